package app.table;

/**
 * Stand-in for the scheme that hides the code's own keys. It decodes nothing: a factory call keeps
 * its two seeds, and each step mixes them with its argument (a SplitMix-style hash), so distinct
 * arguments give distinct usable long values. Aliases: range/create/load and advance/mix/decode/
 * derive, as the callers spell them.
 */
public final class BitMixer {
   private final long a;
   private final long b;

   private BitMixer(long a, long b) {
      this.a = a;
      this.b = b;
   }

   public static BitMixer range(long a, long b, Object unused) {
      return new BitMixer(a, b);
   }

   public static BitMixer create(long a, long b, Object unused) { return range(a, b, unused); }

   public static BitMixer load(long a, long b, Object unused) { return range(a, b, unused); }

   public long advance(long x) {
      long z = a ^ Long.rotateLeft(b, 17) ^ (x * 0x9E3779B97F4A7C15L);
      z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
      z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
      return z ^ (z >>> 31);
   }

   public long mix(long x) { return advance(x); }

   public long decode(long x) { return advance(x); }

   public long derive(long x) { return advance(x); }
}
