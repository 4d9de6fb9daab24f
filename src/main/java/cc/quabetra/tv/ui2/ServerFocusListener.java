/*
 * Focus listener for one server row of DetailActivity. Gaining focus shows the row's indicator,
 * tints its icon, writes the server's badge and subtitle into the activity's quality hint and
 * posts a DispatchRunnable to the quality scroll view. Losing focus keeps the indicator only for
 * the primary row and tints the icon back. The row's indicator and icon may be absent, but both
 * activity views must already be set.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.ui.DetailActivity;
import cc.quabetra.tv.R;

import kotlin.jvm.internal.Intrinsics;

public final class ServerFocusListener implements View.OnFocusChangeListener {

    public final DetailActivity activity;
    public final boolean isPrimary;
    public final GenericServerItem server;

    public ServerFocusListener(DetailActivity activity, boolean isPrimary, GenericServerItem server) {
        this.activity = activity;
        this.isPrimary = isPrimary;
        this.server = server;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        DetailActivity act = this.activity;
        Intrinsics.checkNotNullParameter(act, "this$0");
        GenericServerItem svr = this.server;
        Intrinsics.checkNotNullParameter(svr, "$server");
        View focusIndicator = view.findViewById(R.id.viewFocusIndicator);
        ImageView imgServer = view.findViewById(R.id.imgServerAction);
        boolean isPrimary = this.isPrimary;
        if (hasFocus) {
            if (focusIndicator != null) {
                focusIndicator.setVisibility(View.VISIBLE);
            }
            if (imgServer != null) {
                // Primary rows tint gold in both states; others switch between the primary text
                // color on focus and the secondary text color off it.
                imgServer.setColorFilter(ContextCompat.getColor(act, isPrimary ? R.color.k4k_gold : R.color.k4k_text_primary));
            }
            TextView txtQuality = act.txtQualityFocusedHint;
            if (txtQuality != null) {
                txtQuality.setText(svr.getBadge() + " · " + svr.getSubtitle());
                View qualitysv = act.scrollQualityServers;
                if (qualitysv != null) {
                    // post defers the runnable to a later pass of the UI thread's queue, after
                    // this focus change completes.
                    qualitysv.post(new DispatchRunnable(view, 4, act));
                    return;
                }
                // Reached only when the scroll view is unset; the Intrinsics call always throws,
                // so the throw null is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("scrollQualityServers");
                throw null;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("txtQualityFocusedHint");
                throw null;
            }
        } else {
            if (focusIndicator != null) {
                // INVISIBLE rather than GONE keeps the indicator's layout space, so the row
                // doesn't resize when focus leaves.
                int visibility = this.isPrimary
                        ? View.VISIBLE
                        : View.INVISIBLE;
                focusIndicator.setVisibility(visibility);
            }
            if (imgServer != null) {
                imgServer.setColorFilter(ContextCompat.getColor(act, isPrimary ? R.color.k4k_gold : R.color.k4k_text_secondary));
            }
        }
    }
}
