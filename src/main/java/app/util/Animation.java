package app.util;

/** Animation driven by time steps. */
public interface Animation {
    void step(double time);
}
