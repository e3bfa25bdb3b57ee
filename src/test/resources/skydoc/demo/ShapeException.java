package demo;

/** Thrown for a shape that cannot be made. */
public class ShapeException extends RuntimeException {
}
