package cc.quabetra.tv.ui2;

import java.util.Map;

public final class NonNullKeyPredicate implements Predicate {
    public final int a;

    public NonNullKeyPredicate(int i) {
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
