package demo;

/**
 * A circle, a {@link Shape} with a radius.
 * The radius is set at construction.
 * @todo check negative radii
 */
public class Circle extends Base implements Shape {
    /** Radius of the circle. */
    protected double radius;

    /**
     * Creates a circle.
     * @param radius the radius
     * @exception ShapeException when the radius is negative
     */
    public Circle(double radius) throws ShapeException {
        this.radius = radius;
    }

    /**
     * Returns the area.
     * @return pi times the radius squared
     */
    public double area() {
        return Math.PI * radius * radius;
    }

    /**
     * Scales the circle.
     * @param factor the scale factor
     * @deprecated make a new circle instead
     * @see #area
     */
    public void scale(double factor) {
        radius *= factor;
    }

    /**
     * Shown only in the extended build.
     * @condition defined(EXTENDED)
     */
    public void extra() {
    }

    /**
     * Shown only in the basic build.
     * @cond !defined(EXTENDED)
     */
    public void basic() {
    }

    /** A circle's center. */
    public static class Center {
        /** Horizontal position. */
        public int x;
    }
}
