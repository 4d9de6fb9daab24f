package cc.quabetra.tv.ui2;

/** Stands for kotlinx.coroutines.JobSupport's private Finishing: a job waiting for its children. */
public abstract class FinishingState {
}
