package app.layout.hierarchy;

import app.graph.DataProvider;
import app.layout.group.Hierarchy;
import app.util.DataProviderAdapter;

/** Node filter: true for the nodes that have a level and are no group nodes. */
class LevelProvider extends DataProviderAdapter
    {
    private final Hierarchy hierarchy;
    private final DataProvider levels;

    LevelProvider( final Hierarchy hierarchy, final DataProvider levels )
        {
        this.hierarchy = hierarchy;
        this.levels = levels;
        }

    public boolean getBool( final Object node )
        {
        return levels.get( node ) != null && !hierarchy.isGroupNode( (app.graph.Node2)node );
        }
    }
