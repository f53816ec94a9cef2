package layout;

/** Layout of a node: the box given by its upper left corner and its size. */
public interface Rect {
    double getX();

    double getY();

    double getWidth();

    double getHeight();

    void setLocation(double x, double y);

    void setSize(double width, double height);

    /** Moves the box so that its center is at (x, y); the size stays. */
    default void setCenter(double x, double y) {
        setLocation(x - getWidth() / 2, y - getHeight() / 2);
    }

    default double getCenterX() { return getX() + getWidth() / 2; }

    default double getCenterY() { return getY() + getHeight() / 2; }
}
