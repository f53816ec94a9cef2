package app.graphtree;

import app.table.GraphModel;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 *
 * <code>JTree</code> implementation that shows the hierarchy of a
 * <code>HierarchyManager</code>.
 */
public class GraphTree extends JTree
{

  /**
   * Creates a new <code>GraphTree</code> instance for the given hierarchy.
   */
  public GraphTree(HierarchyManager model)
  {
    this(model, new GraphTreeModel(model));
  }

  /**
   * Creates a new <code>GraphTree</code> instance for the given hierarchy
   * using the given <code>TreeModel</code> implementation.
   */
  public GraphTree(HierarchyManager model, TreeModel treeModel)
  {
    // The selection model listens to every graph in the hierarchy, so call detachModels to release
    // it.
    super(treeModel);

    setLargeModel(true);
    setSelectionModel(new GraphSelectionModel(model));
    
    setCellRenderer(new ForceResult());
    
    // Labels can only be edited when the root graph is a GraphModel.
    if (model.getGraph() instanceof GraphModel) {
      setEditable(true);
      setCellEditor(new DefaultTreeCellEditor(this, new DefaultTreeCellRenderer()));
    }
    setLargeModel(true);
  }

  /**
   * Detaches the model components from their sources.
   *
   * Only has an effect if model is a {@link GraphTreeModel}
   * or this tree controls a {@link GraphSelectionModel}.
   */
  public void detachModels()
  {
    TreeModel nm = getModel();
    if (nm instanceof GraphTreeModel) {
      GraphTreeModel gtm = (GraphTreeModel) nm;
      // The tree is switched to an empty model before disposal, so it no longer observes the model
      // being disposed.
      setModel(new DefaultTreeModel(null));
      gtm.dispose();
    }
    TreeSelectionModel tsm = getSelectionModel();
    if (tsm instanceof GraphSelectionModel) {
      GraphSelectionModel sm = (GraphSelectionModel) tsm;
      setSelectionModel(new DefaultTreeSelectionModel());
      sm.dispose();
    }
  }

}
