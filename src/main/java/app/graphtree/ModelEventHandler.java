/*
 * Turns graph events from the hierarchy's graphs into TreeEvents fired by the HierarchyManager,
 * and keeps the manager's node tree in step with them. Each graph node has a tree node, recorded
 * in parentMap and in the mapper, and linked under the tree node that stands for its graph.
 * Removal events drop that tree node and fire member lists for group nodes. Move events reparent
 * tree nodes under a target chosen by canMove.
 */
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
  private final HierarchyManager manager;

  ModelEventHandler(HierarchyManager manager)
  {
    this.manager = manager;
  }

  public void onGraphEvent(GraphEvent event)
  {
    switch (event.getType()) {
    // Graph events of type 12 and 13 pass through as tree events 10 and 11 with no graph or data.
    case 12: 
      this.manager.fire(new TreeEvent(this.manager, (byte)10, null, null));
      break;
    
    case 13: 
      this.manager.fire(new TreeEvent(this.manager, (byte)11, null, null));
      break;
    
    // For types 0 and 6 the data is a node. Its new tree node is mapped both ways before it is
    // linked under the tree root of its graph, and the graph must already have an entry in
    // graphRoots.
    case 0: 
    case 6: 
      Node2 addedNode = (Node2)event.getData();
      Graph graph = event.getGraph();
      
      Node2 graphRoot = (Node2)HierarchyManager.graphRoots(this.manager).get(graph);
      
      Node2 addedTreeNode = HierarchyManager.nodeTree(this.manager).newNode();
      HierarchyManager.parentMap(this.manager).put(addedNode, addedTreeNode);
      HierarchyManager.mapper(this.manager).register(addedTreeNode, addedNode);
      HierarchyManager.nodeTree(this.manager).linkNode(addedTreeNode, graphRoot);
      

      this.manager.fire(new TreeEvent(this.manager, (byte)0, event.getGraph(), event.getData()));
      break;
    
    // Drops the node's tree node and its entry in parentMap; no TreeEvent is fired for this type.
    case 3: 
      Node2 removedNode = (Node2)event.getData();
      Node2 removedTreeNode = (Node2)HierarchyManager.parentMap(this.manager).get(removedNode);
      HierarchyManager.nodeTree(this.manager).removeNode(removedTreeNode);
      HierarchyManager.parentMap(this.manager).remove(removedNode);
      
      break;
    

    // For a group node, its children are fired as a list and the node is detached before the
    // node's own parent is checked.
    case 2: 
      Node2 nodeToRemove = (Node2)event.getData();
      if (this.manager.isGroupNode(nodeToRemove)) {
        this.manager.fire(new NodeList2(this.manager.childrenOf(nodeToRemove)));
        this.manager.detachNode(nodeToRemove);
      }
      
      // If the parent is a group, the node is fired as a one-element list together with the group
      // node of the event's graph.
      Node2 parent = this.manager.parentOf(nodeToRemove);
      if (this.manager.isGroupNode(parent)) {
        this.manager.fire(new NodeList2(nodeToRemove), this.manager.getGroupNode(event.getGraph()));
      }
      
      // The node is taken out of its graph's registry before tree event 1 is fired.
      HierarchyManager.registryOf(this.manager, event.getGraph()).removeNode((Node2)event.getData());
      this.manager.fire(new TreeEvent(this.manager, (byte)1, event.getGraph(), event.getData()));
      
      break;
    
    // The moved nodes all take their source graph from the first node; an empty list is ignored.
    case 11: 
      NodeList2 nodes = (NodeList2)event.getData();
      if (nodes.size() > 0) {
        Graph nodesGraph = nodes.firstNode().getGraph();
        Graph eventGraph = event.getGraph();
        
        Node2 nodesGroup = this.manager.getGroupNode(nodesGraph);
        Node2 eventGroup = this.manager.getGroupNode(eventGraph);
        // When canMove allows it, the nodes go under the tree node of their own graph's group
        // node; otherwise they go under the parent of the event graph's group node.
        if (this.manager.canMove(eventGroup, nodesGroup)) {
          Node2 newParent = HierarchyManager.treeNodeOf(this.manager, nodesGroup);
          // toTreeNodes gives the nodes to reparent, and each keeps its incoming edge, which
          // reparent receives.
          NodeList2 topNodes = HierarchyManager.toTreeNodes(this.manager, nodes);
          for (NodeCursor cursor = topNodes.nodes(); cursor.hasCurrent();) {
            Node2 node = cursor.current();
            Node2 treeNode = HierarchyManager.treeNodeOf(this.manager, node);
            Edge edge = treeNode.incomingEdge();
            HierarchyManager.reparent(this.manager, treeNode, newParent, edge, this.manager.hasSubgraph(node));
            cursor.next();
          }
          this.manager.fire(new TreeEvent(this.manager, (byte)3, HierarchyManager.nodesOf(this.manager, HierarchyManager.childList(this.manager, newParent)), topNodes));
        }
        else
        {
          Node2 newParent = HierarchyManager.treeNodeOf(this.manager, this.manager.parentOf(eventGroup));
          NodeList2 topNodes = HierarchyManager.toTreeNodes(this.manager, nodes);
          for (NodeCursor cursor = topNodes.nodes(); cursor.hasCurrent();) {
            Node2 node = cursor.current();
            Node2 treeNode = HierarchyManager.treeNodeOf(this.manager, node);
            Edge edge = treeNode.incomingEdge();
            // In this branch, group nodes as well as nodes with a subgraph are moved with their
            // children.
            boolean withChildren = (this.manager.hasSubgraph(node)) || (this.manager.isGroupNode(node));
            HierarchyManager.reparent(this.manager, treeNode, newParent, edge, withChildren);
            cursor.next();
          }
          // This branch fires the event graph itself instead of the new parent's children.
          this.manager.fire(new TreeEvent(this.manager, (byte)3, eventGraph, topNodes));
        }
      }
      
      break;

    default: 
      break;
    }
  }
}
