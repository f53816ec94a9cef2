package app.talnozo;

/** Runs the modules chosen from a package menu. */
public class ModuleExecutor
{
    public void execute( final RouterModule module )
    {
        module.run();
    }
}
