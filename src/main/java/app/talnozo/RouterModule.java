package app.talnozo;

/** An executable module of a package; {@link ModuleExecutor} runs it. */
public abstract class RouterModule
{
    /** Runs the module. */
    protected abstract void run();
}
