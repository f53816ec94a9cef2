package b.e.a.output;

import b.e.a.input.MappingReadContext;

/** A write context that holds its own objects and asks the wrapped context (may be null) for the rest. */
public class MappingWriteContext extends MappingReadContext implements WriteContext {
    public MappingWriteContext(WriteContext parent) {
        super(parent == null ? null : parent::get);
    }
}
