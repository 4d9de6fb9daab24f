/*
 * Adapts framework android.transition classes to FragmentTransitionImpl, so fragment transactions
 * can animate with them. Transitions arrive as Object and are cast to Transition or TransitionSet;
 * several methods return early on null. Target edits recurse through TransitionSet children and
 * change only leaf transitions without id, name or type filters. Merging always builds new
 * TransitionSets, either sequential or parallel.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;
import java.util.List;

public final class TransitionImpl extends FragmentTransitionImpl {
    /**
     * Returns true when a transition is limited by target ids, names or types. addTargets and
     * replaceTargets leave such leaves unchanged.
     */
    public static boolean hasTargetFilters(Transition transition) {
        return (!FragmentTransitionImpl.isNullOrEmpty(transition.getTargetIds()) || !FragmentTransitionImpl.isNullOrEmpty(transition.getTargetNames()) || !FragmentTransitionImpl.isNullOrEmpty(transition.getTargetTypes()));
    }

    @Override
    public final void addTarget(Object transition, View view) {
        if (transition != null) {
            ((Transition) transition).addTarget(view);
        }
    }

    @Override
    public final void addTargets(Object transitionObject, ArrayList views) {
        Transition transition = (Transition) transitionObject;
        if (transition == null) {
            return;
        }
        // Sets are walked recursively. A leaf gets the views only if it has no filters and no
        // targets yet, so any leaf that already has a target keeps exactly what it had.
        boolean isSet = transition instanceof TransitionSet;
        int i = 0;
        if (isSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (; i < transitionCount; i++) {
                addTargets(transitionSet.getTransitionAt(i), views);
            }
        } else if (!hasTargetFilters(transition) && FragmentTransitionImpl.isNullOrEmpty(transition.getTargets())) {
            int size = views.size();
            for (; i < size; i++) {
                transition.addTarget((View) views.get(i));
            }
        }
    }

    @Override
    public final void beginDelayedTransition(ViewGroup viewGroup, Object transition) {
        // A null transition makes the framework fall back to its default transition.
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) transition);
    }

    @Override
    public final boolean canHandle(Object transition) {
        return transition instanceof Transition;
    }

    @Override
    public final Object cloneTransition(Object transition) {
        if (transition != null) {
            // Returns a copy; null stays null.
            return ((Transition) transition).clone();
        }
        return null;
    }

    @Override
    public final Object mergeTransitionsInSequence(Object first, Object second, Object third) {
        Transition transition = (Transition) first;
        Transition secondTransition = (Transition) second;
        Transition thirdTransition = (Transition) third;
        // setOrdering(1) is sequential ordering, so when both exist the first finishes before the
        // second starts.
        if (transition != null && secondTransition != null) {
            transition = new TransitionSet().addTransition(transition).addTransition(secondTransition).setOrdering(1);
        } else if (transition == null) {
            // If only one of the first two exists, it is used alone. If neither exists, the result
            // so far is null.
            transition = secondTransition != null ? secondTransition : null;
        }
        // Without a third transition, the result is null, a single transition, or the sequential
        // set.
        if (thirdTransition == null) {
            return transition;
        }
        // The third joins that result in a set with default together ordering, so it runs
        // alongside the sequence. For example, exit, enter and shared transitions give "(exit then
        // enter) together with shared".
        TransitionSet transitionSet = new TransitionSet();
        if (transition != null) {
            transitionSet.addTransition(transition);
        }
        transitionSet.addTransition(thirdTransition);
        return transitionSet;
    }

    @Override
    public final Object mergeTransitionsTogether(Object first, Object second, Object third) {
        // A new set is always returned, empty when all three inputs are null, and its members run
        // in parallel.
        TransitionSet transitionSet = new TransitionSet();
        if (first != null) {
            transitionSet.addTransition((Transition) first);
        }
        if (second != null) {
            transitionSet.addTransition((Transition) second);
        }
        if (third != null) {
            transitionSet.addTransition((Transition) third);
        }
        return transitionSet;
    }

    /**
     * Registers a listener built from the view and its list. A null transition throws here, unlike
     * the methods that check for null.
     */
    @Override
    public final void scheduleHideFragmentView(Object transition, View view, ArrayList views) {
        ((Transition) transition).addListener(new ViewTransitionListener(view, views));
    }

    /**
     * Registers one listener that holds this helper plus the enter, exit and shared transitions
     * with their view lists.
     */
    @Override
    public final void scheduleRemoveTargets(Object transition, Object enterTransition, ArrayList enteringViews, Object exitTransition, ArrayList exitingViews, Object sharedTransition, ArrayList sharedViews) {
        ((Transition) transition).addListener(new TargetsTransitionListener(this, enterTransition, enteringViews, exitTransition, exitingViews, sharedTransition, sharedViews));
    }

    @Override
    public final void setEpicenter(Object transitionObject, View view) {
        // A null view leaves the epicenter unchanged. Screen bounds are captured now, so a later
        // move of the view does not shift the epicenter.
        if (view != null) {
            Transition transition = (Transition) transitionObject;
            final Rect rect = new Rect();
            getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public final Rect onGetEpicenter(Transition callbackTransition) {
                    return rect;
                }
            });
        }
    }

    @Override
    public final void setEpicenter(Object transition, final Rect rect) {
        // This overload checks the transition rather than the rect. The same Rect object is
        // returned on each call, so later edits to it by the caller move the epicenter.
        if (transition != null) {
            ((Transition) transition).setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public final Rect onGetEpicenter(Transition callbackTransition) {
                    return rect;
                }
            });
        }
    }

    /**
     * Registers a listener wrapping the runnable; the transition must be non-null.
     */
    public final void addRunnableListener(final Runnable runnable, Object transition) {
        ((Transition) transition).addListener(new RunnableTransitionListener(runnable));
    }

    @Override
    public final void setSharedElementTargets(Object transition, View view, ArrayList views) {
        // The set's own targets are replaced by every listed view plus its descendants, added
        // breadth-first, and then the given view.
        TransitionSet transitionSet = (TransitionSet) transition;
        List targets = transitionSet.getTargets();
        targets.clear();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            FragmentTransitionImpl.bfsAddViewChildren(targets, (View) views.get(i));
        }
        // The view is added to the caller's list too, so this call changes that list.
        targets.add(view);
        views.add(view);
        // The set's targets are already filled in above, so this call only reaches child leaves,
        // giving the list to those without filters or targets.
        addTargets(transitionSet, views);
    }

    @Override
    public final void swapSharedElementTargets(Object transition, ArrayList oldViews, ArrayList newViews) {
        TransitionSet transitionSet = (TransitionSet) transition;
        // A null set is ignored. Otherwise the set's targets become exactly newViews, and
        // replaceTargets updates children that were aimed at oldViews.
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(newViews);
            replaceTargets(transitionSet, oldViews, newViews);
        }
    }

    @Override
    public final Object wrapTransitionInSet(Object transition) {
        if (transition == null) {
            return null;
        }
        // Null stays null; otherwise a new set containing just this transition is returned.
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) transition);
        return transitionSet;
    }

    @Override
    public final void removeTarget(Object transition, View view) {
        if (transition != null) {
            ((Transition) transition).removeTarget(view);
        }
    }

    public final void replaceTargets(Object transitionObject, ArrayList oldViews, ArrayList newViews) {
        Transition transition = (Transition) transitionObject;
        // A null transition is not checked here and fails in hasTargetFilters.
        boolean isSet = transition instanceof TransitionSet;
        int i = 0;
        if (isSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (; i < transitionCount; i++) {
                replaceTargets(transitionSet.getTransitionAt(i), oldViews, newViews);
            }
        } else if (!hasTargetFilters(transition)) {
            List targets = transition.getTargets();
            // A leaf changes only if its targets equal the old views as a set. For example,
            // targets [a, b], old [b, a] and new [c]: c is added, then a and b are removed,
            // leaving [c].
            if (targets != null && targets.size() == oldViews.size() && targets.containsAll(oldViews)) {
                // A null new list counts as empty, so a matching leaf loses all its old targets.
                int newCount = newViews == null ? 0 : newViews.size();
                while (i < newCount) {
                    transition.addTarget((View) newViews.get(i));
                    i++;
                }
                // Removals come after the additions, so a view that appears in both lists ends up
                // removed.
                for (int size = oldViews.size() - 1; size >= 0; size--) {
                    transition.removeTarget((View) oldViews.get(size));
                }
            }
        }
    }
}
