package app.game;

/**
 * The line through (x1, y1) and (x2, y2) as y = slope * x + intercept.
 */
public final class LineEquation {
    public float x1, y1, x2, y2;
    public float slope;
    public float intercept;
}
