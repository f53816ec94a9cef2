/*
 * Data provider that answers every lookup with the single descriptor given at construction,
 * whatever the key, so all keys share it.
 */
package app.layout.node;

import app.util.DataProviderAdapter;

/**
 * Maps every key to the same descriptor.
 */
class DescriptorMapper extends DataProviderAdapter {

  private final Segment2 descriptor;
  private final Segment segment;

  DescriptorMapper(
      final Segment segment,
      final Segment2 descriptor) {
    this.segment = segment;
    this.descriptor = descriptor;
  }

  public Object get(final Object key) {
    return this.descriptor;
  }

}
