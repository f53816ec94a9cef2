package app.layout.hierarchy;

/** Read view of a {@link LayoutModel} (the model of a {@link LayoutEvent}). */
public interface ModelView
    {
    }
