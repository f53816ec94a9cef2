package graph.layout;

/**
 * One recorded change: type (1 insert, -1 remove, 0 set, 2 add, -2 delete), source, index and
 * the number of elements concerned.
 */
final class Event {
  final byte type;
  final Object source;
  final int index;
  final int amount;

  Event(byte type, Object source, int index) {
    this(type, source, index, 1);
  }

  Event(byte type, Object source, int index, int amount) {
    this.type = type;
    this.source = source;
    this.index = index;
    this.amount = amount;
  }
}
