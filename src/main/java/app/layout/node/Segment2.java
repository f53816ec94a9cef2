package app.layout.node;

/** The descriptor object a {@link DescriptorMapper} returns for every key; callers use no member. */
class Segment2 {
}
