package cc.quabetra.tv.ui2;

import android.graphics.PointF;

/**
 * Indexed source of PointF values; the interface fixes no index range or null rule.
 */
public interface PointSource {

    /**
     * Returns the [PointF] at the given [index].
     */
    public PointF getPointAt(int index);

}
