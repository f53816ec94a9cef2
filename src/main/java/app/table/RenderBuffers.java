/*
 * Per-thread bundle of reusable scratch geometry objects, a transform, two GeometryCache instances
 * and Swing components, fetched through current(). Every caller on one thread receives the same
 * instances, so a value left in any buffer can be overwritten by the next code that uses it.
 */
package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RenderBuffers {

   public static RenderBuffers current() {
      // Returns whatever the RenderBufferLocal holds for the calling thread, cast to
      // RenderBuffers.
      return (RenderBuffers) THREAD_LOCAL.get();
   }

   static final ThreadLocal THREAD_LOCAL = new RenderBufferLocal();

   public final AffineTransform transform;
   public final float[] matrix;
   public final JEditorPane editorPane;
   public final JLabel label;
   public final JPanel panel;
   public final Point2D.Double tempPoint;
   public final Point2D.Double tempPoint2;
   public final Point2D.Double tempPoint3;
   public final Rectangle2D.Double tempRect;
   public final Rectangle2D.Double tempRect2;
   public final Line2D.Double tempLine;
   public final Ellipse2D.Double tempEllipse;
   public final double[] coords;
   public final GeometryCache cacheA;
   public final GeometryCache cacheB;

   RenderBuffers() {
      super();
      transform = new AffineTransform();
      matrix = new float[6];
      // Each instance owns its own Swing components; the editor pane is set to HTML content with
      // empty text.
      editorPane = new JEditorPane("text/html", "");
      label = new PlainLabel();
      panel = new JPanel();
      tempPoint = new Point2D.Double();
      tempPoint2 = new Point2D.Double();
      tempPoint3 = new Point2D.Double();
      this.tempRect = new Rectangle2D.Double();
      tempRect2 = new Rectangle2D.Double();
      tempLine = new Line2D.Double();
      tempEllipse = new Ellipse2D.Double();
      coords = new double[2];
      cacheA = new GeometryCache();
      cacheB = new GeometryCache();
   }
}
