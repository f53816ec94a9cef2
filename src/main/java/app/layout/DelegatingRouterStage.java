package app.layout;

import app.layout.EdgeRouter;
import layout.LayoutGraph;

/**
 * Router that overrides the graph hooks of its superclass and passes them on unchanged.
 **/
class DelegatingRouterStage extends EdgeRouter
{
      /**
       * Both hooks only forward to EdgeRouter, so they behave as the inherited ones.
       */
      protected void doLayout2 (LayoutGraph g)
      {
        super.doLayout2(g);
      }

      protected void canLayout2(LayoutGraph g)
      {
          super.canLayout2(g);
      }
  }
