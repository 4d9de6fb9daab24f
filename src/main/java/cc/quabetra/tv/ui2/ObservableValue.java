package cc.quabetra.tv.ui2;

public class ObservableValue extends ObservableData {
    /**
     * Must run on the main thread. Every call bumps version, even when value equals the current
     * data.
     */
    public final void setValue(Object value) {
        assertMainThread("setValue");
        this.version++;
        this.data = value;
        dispatchValue(null);
    }
}
