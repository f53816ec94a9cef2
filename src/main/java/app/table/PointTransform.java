/*
 * Applies a 2x2 linear map whose columns are the given x axis and y axis points, and stores the
 * result in currentX and currentY. The starting value is the x axis, which is the image of (1,0).
 */
package app.table;

final class PointTransform implements OwnedTransform {
   private final OwnerNode owner;
   private final double m00;
   private final double m10;
   private final double m01;
   private final double m11;
   double currentX;
   double currentY;

   PointTransform(OwnerNode owner, app.geom.Point xAxis, app.geom.Point yAxis) {
      this.owner = owner;
      this.m00 = xAxis.getX();
      this.m10 = xAxis.getY();
      this.currentX = this.m00;
      this.currentY = this.m10;
      this.m01 = yAxis.getX();
      this.m11 = yAxis.getY();
   }

   public Owner getOwner() {
      return this.owner;
   }

   void transform(double x, double y) {
      // Example: axes (2,0) and (0,3) with input (1,1) give (2,3).
      this.currentX = x * this.m00 + y * this.m01;
      this.currentY = x * this.m10 + y * this.m11;
   }
}
