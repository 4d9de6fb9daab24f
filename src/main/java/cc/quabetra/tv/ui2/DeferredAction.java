/*
 * Runnable that carries an int value and a target object and performs one action picked by kind.
 * Kind 0 moves focus in a DetailActivity to the episode row at that position, falling back to the
 * first episode row and then to the first season row. Kinds 1 and 2 pass the value to a Kotlin
 * function or as a font request failure reason. Any other kind sets a side sheet's state to the
 * value.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.ui.DetailActivity;

import com.google.android.material.sidesheet.SideSheetBehavior;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The argument order (value, kind, target) differs from the field order.
     */
    public DeferredAction(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.value;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                DetailActivity activity = (DetailActivity) target;
                RecyclerView episodes = activity.recyclerEpisodes;
                if (episodes == null) {
                    // An unset lateinit list raises the uninitialized-property error rather than
                    // failing with a plain NullPointerException.
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerEpisodes");
                    throw null;
                }
                // This is null when the row at that position is not laid out, for example when it
                // is scrolled far off screen.
                RecyclerView.ViewHolder holder = episodes.findViewHolderForAdapterPosition(i);
                View itemView;
                if (holder != null) {
                    itemView = holder.itemView;
                } else if (episodes.getChildCount() > 0) {
                    // When the wanted row has no holder, the first visible episode row receives
                    // focus.
                    itemView = episodes.getChildAt(0);
                    if (itemView == null) {
                        return;
                    }
                } else {
                    // No episode rows yet: fall back to the first season row.
                    ViewGroup seasons = activity.recyclerSeasons;
                    if (seasons == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerSeasons");
                        throw null;
                    }
                    if (seasons.getChildCount() <= 0) {
                        return;
                    }
                    itemView = seasons.getChildAt(0);
                    if (itemView == null) {
                        return;
                    }
                }
                itemView.requestFocus();
                return;
            }
            // Passes the value to the function, boxed as an Integer.
            case 1:
                ((Function1) target).invoke(Integer.valueOf(i));
                return;
            // Reports a failed font request, using the value as the failure reason.
            case 2:
                ((FontRequestCallback) target).onTypefaceRequestFailed(i);
                return;
            // Kinds above 2 all land here and treat the value as the target sheet state.
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // startSettling is private (material 1.11); the public setState settles the sheet to state i.
                sideSheetBehavior.setState(i);
                return;
        }
    }
}
