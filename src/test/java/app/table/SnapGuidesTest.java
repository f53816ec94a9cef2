package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.EdgeSet;
import app.graph.Node2;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class SnapGuidesTest {
   @Test
   void draggedNodeSnapsToSideAndCentreOfAnother() {
      GraphModel g = new GraphModel();
      Node2 a = g.createNode();
      Node2 b = g.createNode();
      g.getNodeBounds(a).setFrame(0, 0, 30, 30);
      g.getNodeBounds(b).setFrame(100, 50, 30, 30);
      GraphSource view = new GraphSource(g);
      view.setSize(400, 300);
      EdgeSet frames = g.createNodeMap();
      frames.set(a, new Rectangle2D.Double(0, 0, 30, 30));

      SnapGuides guides = new SnapGuides(view);
      assertEquals(new Point(15, 63.5), guides.snapPoint(new Point(15, 63.5)));
      guides.attach(new Point(15, 15), Collections.singleton(a), Collections.EMPTY_SET, Collections.EMPTY_SET, frames);
      // Centres 63.5 and 65 are within the snap distance 5: a's centre snaps onto b's.
      assertEquals(new Point(15, 65), guides.snapPoint(new Point(15, 63.5)));
      // a's right side 98 snaps onto b's left side 100; y keeps to the centre line.
      assertEquals(new Point(85, 65), guides.snapPoint(new Point(83, 64)));
      // The guides of both snaps are painted: b's left side x=100 and its centre line y=65.
      java.awt.image.BufferedImage img = paint(view);
      assertNotEquals(WHITE, img.getRGB(100, 10));
      assertNotEquals(WHITE, img.getRGB(60, 65));
      assertEquals(WHITE, img.getRGB(60, 40));
      // Out of reach on both axes: unchanged.
      assertEquals(new Point(40, 40), guides.snapPoint(new Point(40, 40)));
      // At zoom 4 the reach is 5/4 in world units.
      view.setZoom(4);
      assertEquals(new Point(15, 63.5), guides.snapPoint(new Point(15, 63.5)));
      guides.dispose();
      assertEquals(new Point(15, 63.5), guides.snapPoint(new Point(15, 63.5)));
      view.setZoom(1);
      assertEquals(WHITE, paint(view).getRGB(100, 10));
   }

   static final int WHITE = 0xffffffff;

   static java.awt.image.BufferedImage paint(GraphSource view) {
      java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
      java.awt.Graphics2D g = img.createGraphics();
      view.paintComponent(g);
      g.dispose();
      return img;
   }
}
