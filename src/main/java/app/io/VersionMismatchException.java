package app.io;

import java.io.IOException;

/** Thrown by readState and deserializers that meet a stream version they cannot read. */
public class VersionMismatchException extends IOException {
   public VersionMismatchException() {
      super("unsupported version");
   }

   public VersionMismatchException(byte id, byte version) {
      super("unsupported version " + version + " of object type " + id);
   }
}
