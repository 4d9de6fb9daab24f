/*
 * Receives either a produced value or the Throwable that ended the work.
 */
package cc.quabetra.tv.ui2;

public interface ResultCallback {
    void onSuccess(Object value);
    void onFailure(Throwable throwable);
}
