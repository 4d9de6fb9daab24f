/*
 * Resolves three hidden selection methods of AbsListView and AdapterView by reflection once, when
 * the class is first loaded, and makes them accessible for later invoke calls; callers must check
 * reflectionAvailable before using any of the stored Method objects.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class AbsListViewReflection {
    public static final Method positionSelectorMethod;
    public static final Method setSelectedPositionIntMethod;
    public static final Method setNextSelectedPositionIntMethod;
    /**
     * True only if all three lookups succeeded; a failed lookup leaves that Method and every later
     * one null, though earlier ones stay set.
     */
    public static final boolean reflectionAvailable;

    static {
        boolean flag = true;
        Method numRef = null;
        Method numRef2 = null;
        Method numRef3 = null;
        try {
            numRef = AbsListView.class.getDeclaredMethod("positionSelector", int.class, View.class, boolean.class, float.class, float.class);
            numRef.setAccessible(true);
            numRef2 = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            numRef2.setAccessible(true);
            numRef3 = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            numRef3.setAccessible(true);
        } catch (NoSuchMethodException e) {
            flag = false;
        }
        positionSelectorMethod = numRef;
        setSelectedPositionIntMethod = numRef2;
        setNextSelectedPositionIntMethod = numRef3;
        reflectionAvailable = flag;
    }
}
