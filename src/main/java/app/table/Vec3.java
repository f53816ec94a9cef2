/*
 * Three mutable double components; outside code can build one only through the Vec3Access token
 * constructor.
 */
package app.table;

final class Vec3 {

   double dx;
   double dy;
   double dz;

   private Vec3() {}

   Vec3(Vec3Access accessToken) {
      this();
   }
}
