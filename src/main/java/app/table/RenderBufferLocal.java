package app.table;

/** Gives every thread its own RenderBuffers. */
class RenderBufferLocal extends ThreadLocal {
   protected Object initialValue() {
      return new RenderBuffers();
   }
}
