package app.graphtree;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;

/**
 * Helper for HierarchyManager
 */
class ModelEventHandler implements GraphListener
{
  /**
   * The manager whose tree, maps and listeners are updated for every graph event received.
   */
  private final HierarchyManager manager;

  ModelEventHandler(HierarchyManager manager)
  {
    this.manager = manager;
  }

  public void onGraphEvent(GraphEvent arg0)
  {
    // Events of type 12 and 13 are passed on as tree events 10 and 11; other types not listed here
    // are ignored.
    switch (arg0.getType()) {
    case 12: 
      this.manager.fire(new TreeEvent(this.manager, (byte)10, null, null));
      break;
    
    case 13: 
      this.manager.fire(new TreeEvent(this.manager, (byte)11, null, null));
      break;
    
    case 0: 
    case 6: 
      Node2 localObject1 = (Node2)arg0.getData();
      Graph localObject2 = arg0.getGraph();
      
      // The new tree node is linked under the tree node registered as root for the event's graph.
      Node2 localObject3 = (Node2)HierarchyManager.graphRoots(this.manager).get(localObject2);
      
      Node2 localNode = HierarchyManager.nodeTree(this.manager).newNode();
      // The map entry is added before linking, so a listener reacting to the link can already look
      // up the tree node.
      HierarchyManager.parentMap(this.manager).put(localObject1, localNode);
      HierarchyManager.mapper(this.manager).register(localNode, localObject1);
      HierarchyManager.nodeTree(this.manager).linkNode(localNode, localObject3);
      

      this.manager.fire(new TreeEvent(this.manager, (byte)0, arg0.getGraph(), arg0.getData()));
      break;
    
    case 3: 
      Node2 localObject4 = (Node2)arg0.getData();
      // The tree node must be looked up before the map entry is removed, or it could no longer be
      // found.
      Node2 localNode1 = (Node2)HierarchyManager.parentMap(this.manager).get(localObject4);
      HierarchyManager.nodeTree(this.manager).removeNode(localNode1);
      HierarchyManager.parentMap(this.manager).remove(localObject4);
      
      break;
    

    case 2: 
      Node2 localObject5 = (Node2)arg0.getData();
      // A group node hands its children on and is detached before its own removal is recorded.
      if (this.manager.isGroupNode(localObject5)) {
        this.manager.fire(new NodeList2(this.manager.childrenOf(localObject5)));
        this.manager.detachNode(localObject5);
      }
      
      Node2 localObject6 = this.manager.parentOf(localObject5);
      if (this.manager.isGroupNode(localObject6)) {
        // A node whose parent is a group node is handed on to the group node of the event's graph.
        this.manager.fire(new NodeList2(localObject5), this.manager.getGroupNode(arg0.getGraph()));
      }
      
      HierarchyManager.registryOf(this.manager, arg0.getGraph()).removeNode((Node2)arg0.getData());
      this.manager.fire(new TreeEvent(this.manager, (byte)1, arg0.getGraph(), arg0.getData()));
      
      break;
    
    case 11: 
      NodeList2 localNodeList = (NodeList2)arg0.getData();
      // An empty list produces no tree event. All nodes are taken to share the graph of the first
      // node.
      if (localNodeList.size() > 0) {
        Graph localObject7 = localNodeList.firstNode().getGraph();
        Graph localObject8 = arg0.getGraph();
        
        Node2 localNode3 = this.manager.getGroupNode(localObject7);
        Node2 localNode4 = this.manager.getGroupNode(localObject8);
        if (this.manager.canMove(localNode4, localNode3)) {
          Node2 localObject9 = HierarchyManager.treeNodeOf(this.manager, localNode3);
          NodeList2 localNodeList1 = HierarchyManager.toTreeNodes(this.manager, localNodeList);
          for (NodeCursor localObject10 = localNodeList1.nodes(); localObject10.hasCurrent();) {
            Node2 localNode5 = localObject10.current();
            Node2 localNode6 = HierarchyManager.treeNodeOf(this.manager, localNode5);
            Edge localEdge = localNode6.incomingEdge();
            HierarchyManager.reparent(this.manager, localNode6, localObject9, localEdge, this.manager.hasSubgraph(localNode5));
            localObject10.next();
          }
          this.manager.fire(new TreeEvent(this.manager, (byte)3, HierarchyManager.nodesOf(this.manager, HierarchyManager.childList(this.manager, localObject9)), localNodeList1));
        }
        else
        {
          Node2 localObject9 = HierarchyManager.treeNodeOf(this.manager, this.manager.parentOf(localNode4));
          NodeList2 localNodeList2 = HierarchyManager.toTreeNodes(this.manager, localNodeList);
          for (NodeCursor localObject10 = localNodeList2.nodes(); localObject10.hasCurrent();) {
            Node2 localNode7 = localObject10.current();
            Node2 localNode8 = HierarchyManager.treeNodeOf(this.manager, localNode7);
            Edge localEdge = localNode8.incomingEdge();
            // Unlike the branch above, group nodes are also reparented as if they had a subgraph.
            boolean bool = (this.manager.hasSubgraph(localNode7)) || (this.manager.isGroupNode(localNode7));
            HierarchyManager.reparent(this.manager, localNode8, localObject9, localEdge, bool);
            localObject10.next();
          }
          this.manager.fire(new TreeEvent(this.manager, (byte)3, localObject8, localNodeList2));
        }
      }
      
      break;

    default: 
      break;
    }
  }
}
