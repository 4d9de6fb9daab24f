package cc.quabetra.tv.ui2;

import android.webkit.WebViewClient;

/** The portal's web view client: pages, links included, stay inside the web view. */
public final class AppWebViewClient extends WebViewClient {
}
