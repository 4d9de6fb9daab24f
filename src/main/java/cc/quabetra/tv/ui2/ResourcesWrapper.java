/*
 * Abstract Resources subclass whose constructor passes a single null argument to the superclass.
 */
package cc.quabetra.tv.ui2;

import android.content.res.Resources;

public abstract class ResourcesWrapper extends Resources {
    protected ResourcesWrapper() {
        super(null);
    }
}
