package androidx.media3.datasource;

import cc.quabetra.tv.ui2.Predicate;

import java.util.Map;

public final class a implements Predicate {
    public final int a;

    public a(int i) {
        this.a = i;
    }

    @Override
    public final boolean apply(Object obj) {
        // Field a picks the test: 0 treats obj as a Map.Entry, any other value casts it to String.
        switch (this.a) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            default:
                return (String) obj != null;
        }
    }
}
