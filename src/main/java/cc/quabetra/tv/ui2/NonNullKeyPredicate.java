package cc.quabetra.tv.ui2;

import java.util.Map;

public final class NonNullKeyPredicate implements Predicate {
    public final int kind;

    public NonNullKeyPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object obj) {
        // kind picks the test: 0 treats obj as a Map.Entry, any other value casts it to String.
        switch (this.kind) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            default:
                return (String) obj != null;
        }
    }
}
