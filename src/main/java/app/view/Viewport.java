package app.view;

/** View port created by GraphComponent.createViewport(..); callers use no member. */
public class Viewport
{
}
