package b.f.a;

import b.layout.LayoutModel;

/** Label model of a table label with fixed content (written as model "fixed"). */
public class FixedLabel implements LayoutModel {
}
