package app.table;

/** The cubic a + b t + c t^2 + d t^3. */
final class CubicSegment {
   private final float a;
   private final float b;
   private final float c;
   private final float d;

   CubicSegment(float a, float b, float c, float d) {
      this.a = a;
      this.b = b;
      this.c = c;
      this.d = d;
   }

   float eval(float t) {
      return ((d * t + c) * t + b) * t + a;
   }
}
