package app.talnozo;

import app.graph.EdgeChain;
import app.graph.NodeIterator;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenu;

/** A package of modules: named, with child packages and modules looked up by name. */
public class PackageNode
{
    private final String name;
    private final EdgeChain children = new EdgeChain();
    private final Map modules = new LinkedHashMap();

    public PackageNode( final String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /** Adds a child package and returns it. */
    public PackageNode addPackage( final PackageNode child )
    {
        children.add( child );
        return child;
    }

    /** Registers a module under its name. */
    public void addModule( final String moduleName, final RouterModule module )
    {
        modules.put( moduleName, module );
    }

    /** Cursor over the child packages. */
    public NodeIterator children()
    {
        return children.cursor();
    }

    /** Cursor over the module names, in the order they were added. */
    public NodeIterator moduleNames()
    {
        return new EdgeChain( modules.keySet() ).cursor();
    }

    public RouterModule getModule( final String moduleName )
    {
        return (RouterModule) modules.get( moduleName );
    }

    public JMenu createMenu( final ModuleExecutor executor )
    {
        return new PackageMenuBuilder( this, executor ).createMenu();
    }
}
