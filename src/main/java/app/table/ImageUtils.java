/*
 * Static helpers for off-screen rendering: they create translucent screen-compatible images, paint
 * a ViewPainter into them through a translated Graphics2D, wrap the result in Snapshot objects and
 * stream a graph's nodes and edges into a GraphSink. ConvolveOp filtering falls back to a plain
 * copy when the operation cannot run.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImagingOpException;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.util.Cache;

final class ImageUtils {

   static final Cache SHARED = new DefaultCache();
   /**
    * Scale factor applied to image sizes and to the graphics before painting; at 1.0 one bounds
    * unit maps to one pixel.
    */
   static final double UNIT = 1.0d;

   private ImageUtils() {}

   static BufferedImage filterImage(ConvolveOp op, BufferedImage src, BufferedImage dst) {
      try {
         // If the convolution throws ImagingOpException, the source is copied unfiltered, so
         // callers still get an image.
         return op.filter(src, dst);
      } catch (ImagingOpException e) {
         return drawImageOnto(src, dst);
      }
   }

   private static BufferedImage drawImageOnto(BufferedImage src, BufferedImage dst) {
      // With no destination, a new image is built from the source's color model at the source
      // size, keeping its premultiplied-alpha setting.
      if (dst == null) {
         ColorModel cm = src.getColorModel();
         dst = new BufferedImage(
               cm,
               cm.createCompatibleWritableRaster(src.getWidth(), src.getHeight()),
               cm.isAlphaPremultiplied(),
               null);
      }
      Graphics2D g2 = dst.createGraphics();
      try {
         g2.drawImage(src, 0, 0, null);
      } finally {
         g2.dispose();
      }
      return dst;
   }

   static void paintNodes(NodeBounds context, final GraphSink target) {
      fillNodes(context, target);
   }

   private static void fillNodes(NodeBounds context, GraphSink target) {
      GraphModel model = context.getModel();
      NodeCursor cursor = context.getGraph().nodeCursor();
      while (cursor.valid()) {
         // Each cursor entry is resolved through the context's model before the sink sees it.
         target.acceptNode(model.resolve(cursor.current()));
         cursor.advance();
      }
   }

   static void paintEdges(NodeBounds context, final GraphSink target) {
      fillEdges(context, target);
   }

   private static void fillEdges(NodeBounds context, GraphSink target) {
      GraphModel model = context.getModel();
      EdgeCursor edges = context.getGraph().edgeCursor();
      while (edges.valid()) {
         target.acceptEdge(model.resolve(edges.current()));
         edges.advance();
      }
   }

   static BufferedImage createScreenImage(Rectangle bounds) {
      // Scales the caller's rectangle in place; the int fields are cast back, so with UNIT at 1.0
      // a width of 250 stays 250.
      bounds.width *= UNIT;
      bounds.height *= UNIT;
      return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
            .createCompatibleImage(
                  bounds.width,
                  bounds.height,
                  Transparency.TRANSLUCENT);
   }

   static BufferedImage renderToImage(ViewPainter view, Rectangle bounds, GraphSource hints) {
      final BufferedImage image = createScreenImage(bounds);
      final Graphics2D g2 = image.createGraphics();
      try {
         // Without a view plain antialiasing is used; otherwise the view's own hints are applied last.
         if (hints != null) {
            if (hints.isAntialiased()) {
               g2.setRenderingHint(
                     RenderingHints.KEY_TEXT_ANTIALIASING,
                     RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
               g2.setRenderingHint(
                     RenderingHints.KEY_ANTIALIASING,
                     RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g2.setRenderingHints(hints.getRenderingHints());
         } else {
            g2.setRenderingHint(
                  RenderingHints.KEY_TEXT_ANTIALIASING,
                  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setRenderingHint(
                  RenderingHints.KEY_ANTIALIASING,
                  RenderingHints.VALUE_ANTIALIAS_ON);
         }
         g2.scale(UNIT, UNIT);
         // Shifts drawing so the top-left corner of the bounds lands at pixel 0,0; for bounds at x
         // 40, y 10, the view's point 40,10 is drawn at the image origin.
         g2.translate(-bounds.x, -bounds.y);
         view.paint(g2);
      } finally {
         g2.dispose();
      }
      return image;
   }

   static Snapshot createSnapshot(ViewPainter source, Rectangle bounds) {
      // The image here is created but not painted; createSnapshotWithView is the variant that
      // renders the view into it.
      return new Snapshot(source, createScreenImage(bounds), bounds);
   }

   static Snapshot createSnapshotWithView(ViewPainter view, Rectangle bounds, GraphSource hints) {
      return new Snapshot(view, renderToImage(view, bounds, hints), bounds);
   }

   static ViewPainter toComponent(final HandleCreator renderer) {
      // A renderer that already is a ViewPainter is returned as is; anything else is wrapped in a
      // PainterAdapter.
      if (renderer instanceof ViewPainter) {
         return (ViewPainter) renderer;
      }
      return new PainterAdapter(renderer);
   }
}
