package demo;

/**
 * A shape that has an area.
 * @see Circle
 * @author Ann Author
 */
public interface Shape {
    /**
     * Returns the area.
     * @return the area in square units
     */
    double area();
}
