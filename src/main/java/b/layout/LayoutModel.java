package b.layout;

/** Label model of a view label that the table serializer tells apart (FlexibleLabel, FixedLabel). */
public interface LayoutModel {
}
