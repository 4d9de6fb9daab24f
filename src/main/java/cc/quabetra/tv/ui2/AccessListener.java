package cc.quabetra.tv.ui2;

/** A screen told of each access answer of LicenseManager (registered in LicenseManager.listeners). */
public interface AccessListener {
    void applyAccessStatus(boolean allowed, String reason, String announcement, String support, AccessStatus moduleStatus);

    void showUpdateDialog(OtaInfo otaInfo);
}
