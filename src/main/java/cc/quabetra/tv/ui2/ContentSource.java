/*
 * Interface exposing a clip description, a data object, a link URI and a URI, plus a release call.
 */
package cc.quabetra.tv.ui2;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentSource {
   ClipDescription getClipDescription();

   Object getData();

   Uri getLinkUri();

   Uri getUri();

   void release();
}
