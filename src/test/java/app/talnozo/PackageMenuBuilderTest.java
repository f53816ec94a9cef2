/*
 * Builds a JMenu from a tree of PackageNode objects: each child package becomes a submenu and each
 * module becomes an item, in the order they were added. Clicking an item passes the matching
 * RouterModule to the ModuleExecutor. The item's action command picks the module by name from its
 * package, and a name the package lacks runs nothing.
 */
package app.talnozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class PackageMenuBuilderTest
{
    /**
     * The module records its name in log when it runs, so the order of clicks can be read back
     * from log.
     */
    private static RouterModule module( final String name, final List<String> log )
    {
        return new RouterModule()
        {
            protected void run()
            {
                log.add( name );
            }
        };
    }

    @Test
    void menuHasSubmenuPerChildPackageAndItemPerModuleAndRunsTheChosenOne()
    {
        final List<String> log = new ArrayList<>();
        final PackageNode root = new PackageNode( "root" );
        final PackageNode layout = root.addPackage( new PackageNode( "layout" ) );
        final PackageNode routing = root.addPackage( new PackageNode( "routing" ) );
        layout.addModule( "Tree", module( "tree", log ) );
        routing.addModule( "Orthogonal", module( "orthogonal", log ) );
        routing.addModule( "Polyline", module( "polyline", log ) );

        // Packages were added layout then routing, so layout is item 0 and routing is item 1; in
        // routing, Orthogonal is item 0 and Polyline is item 1.
        final JMenu menu = new PackageMenuBuilder( root, new ModuleExecutor() ).createMenu();

        assertEquals( "root", menu.getText() );
        assertEquals( 2, menu.getItemCount() );
        final JMenu sub = (JMenu) menu.getItem( 1 );
        assertEquals( "routing", sub.getText() );
        assertEquals( 2, sub.getItemCount() );
        assertEquals( "Polyline", sub.getItem( 1 ).getText() );

        // Each click runs exactly one module through the executor, so log follows click order:
        // polyline, then tree.
        sub.getItem( 1 ).doClick();
        ( (JMenu) menu.getItem( 0 ) ).getItem( 0 ).doClick();
        assertEquals( List.of( "polyline", "tree" ), log );
    }

    @Test
    void unknownModuleNameRunsNothing()
    {
        final List<RouterModule> run = new ArrayList<>();
        final PackageNode root = new PackageNode( "root" );
        root.addModule( "A", module( "a", new ArrayList<>() ) );
        // This executor records the module instead of running it, so the test can see which module
        // a click chose.
        final ModuleExecutor executor = new ModuleExecutor()
        {
            public void execute( final RouterModule m )
            {
                run.add( m );
            }
        };
        final JMenu menu = new PackageMenuBuilder( root, executor ).createMenu();
        final JMenuItem item = menu.getItem( 0 );
        // The action command is the name used to find the module; "B" is not in root, so the click
        // executes nothing.
        item.setActionCommand( "B" );
        item.doClick();
        assertTrue( run.isEmpty() );
        item.setActionCommand( "A" );
        item.doClick();
        // With "A" restored, the click hands root's own module object to the executor.
        assertSame( root.getModule( "A" ), run.get( 0 ) );
    }
}
