package b.f.a;

import b.layout.LayoutModel;

/** Label model of a table label whose content may be resized (written as model "flexible"). */
public class FlexibleLabel implements LayoutModel {
}
