package app.talnozo;

import app.util.Source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Builds a menu structure from a package node and its modules.
 */
public class PackageMenuBuilder implements ActionListener
{
    private PackageNode packageNode;
    private ModuleExecutor moduleExecutor;
    private static final int logLevel = 5;
    private JMenu menu;

    public PackageMenuBuilder( final PackageNode packageNode, final ModuleExecutor moduleExecutor )
    {
        this.packageNode = packageNode;
        this.moduleExecutor = moduleExecutor;
    }

    /**
     * Child packages come first as nested submenus, then one item per module name; each item uses
     * this builder as its listener.
     */
    public void populateMenu( final JMenu menu )
    {
        Source.log( logLevel, "Create Menu for Package: " + packageNode.getName() );
        for( app.graph.NodeIterator it = packageNode.children(); it.ok();  it.next() )
        {
            final PackageNode childPackageNode = (PackageNode)it.current();
            // The child builds its own submenu with the same executor, so nesting follows the
            // package tree.
            menu.add( childPackageNode.createMenu( moduleExecutor ) );
        }
        for( app.graph.NodeIterator it = packageNode.moduleNames(); it.ok(); it.next() )
        {
            final String moduleName = (String)it.current();
            Source.log( logLevel, "Add item: " + moduleName );
            final JMenuItem moduleItem = new JMenuItem( moduleName );
            // No action command is set, so Swing uses the item text, the module name, which
            // actionPerformed looks up.
            moduleItem.addActionListener( this );
            menu.add( moduleItem );
        }
    }

    /**
     * Creates a menu from the content of the current package node.
     * @return a new menu based on the prescribed packageNode.
     */
    public JMenu createMenu()
    {
        // Each call builds a fresh menu and replaces the one kept in the field.
        menu = new JMenu( packageNode.getName() );
        populateMenu( menu );
        return menu;
    }

    /**
     * Executes the module named by the action command
     * {@link java.awt.event.ActionEvent#getActionCommand()}.
     *
     * @param event the event of one of the module items of the menu.
     */
    public void actionPerformed( final ActionEvent event )
    {
        final String moduleName = event.getActionCommand();
        final RouterModule module = packageNode.getModule( moduleName );
        // A name with no module only prints to standard error; nothing is thrown.
        if (module != null)
        {
            moduleExecutor.execute( module );
        }
        else
        {
            System.err.println( "Cannot execute module: " + moduleName );
        }
    }

}
