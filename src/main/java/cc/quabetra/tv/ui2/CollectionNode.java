package cc.quabetra.tv.ui2;

import java.util.ArrayList;

public class CollectionNode extends NodeBase {
    public int phase;

    public CollectionNode(Parent parent) {
        super(parent);
        // Type is 2 under a ChildNode parent and 3 otherwise.
        this.type = parent instanceof ChildNode ? 2 : 3;
    }

    @Override
    public final void notifyFinished(int state) {
        // Only the first call records the state and notifies listeners. Later calls are ignored.
        if(this.finished) {
            return;
        }

        this.finished = true;
        this.result = state;
        for(Listener listener: (ArrayList<Listener>)this.listeners) {
            listener.onFinished(listener);
        }
    }
}
