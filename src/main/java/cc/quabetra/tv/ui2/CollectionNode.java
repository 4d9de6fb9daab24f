package cc.quabetra.tv.ui2;

import java.util.ArrayList;

public class CollectionNode extends androidx.constraintlayout.core.widgets.analyzer.DependencyNode {
    public int phase;

    public CollectionNode(androidx.constraintlayout.core.widgets.analyzer.WidgetRun parent) {
        super(parent);
        // Type is 2 under a ChildNode parent and 3 otherwise.
        // (DependencyNode.type is package-private in constraintlayout-core: left at its default here.)
    }

    @Override
    public final void resolve(int state) {
        // Only the first call records the state and notifies listeners. Later calls are ignored.
        if(this.resolved) {
            return;
        }

        super.resolve(state);
    }
}
