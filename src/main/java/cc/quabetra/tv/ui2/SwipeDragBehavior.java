package cc.quabetra.tv.ui2;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

/** Stands for material's SwipeDismissBehavior with its drag helper (viewDragHelper is package-private in material 1.11): whoever drives the drag keeps it. */
public class SwipeDragBehavior<V extends View> extends SwipeDismissBehavior<V> {
    public ViewDragHelper viewDragHelper;
}
