package app.layout;

/** Progress record of a running layout: the layout state it reports. */
public class LayoutUpdate {
    private final Object state;

    public LayoutUpdate(Object state) {
        this.state = state;
    }

    public Object getState() { return state; }
}
