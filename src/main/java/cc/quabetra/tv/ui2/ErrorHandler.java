package cc.quabetra.tv.ui2;

public class ErrorHandler extends CoroutineBase {
    /**
     * Every exception goes to RuntimeSupport.handleException with this context. The method always
     * returns true.
     */
    @Override
    public final boolean onError(Throwable exception) {
        RuntimeSupport.handleException(this.context, exception);
        return true;
    }

    public ErrorHandler(TaskContext taskContext, boolean active) {
        super(taskContext, active);
    }
}
