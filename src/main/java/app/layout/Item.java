package app.layout;

/** An item placed at an edge end; ItemComparator orders items by the end's coordinate. */
class Item {
    final EdgeEnd location;

    Item(EdgeEnd location) {
        this.location = location;
    }
}
