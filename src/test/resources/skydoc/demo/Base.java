package demo;

import java.io.IOException;
import java.io.Writer;

/**
 * Base of the shapes.
 */
public abstract class Base {
    /** Name of the base. */
    public static final String NAME = "base";

    /**
     * Writes the shape.
     * @param out target of the text
     * @exception IOException when writing fails
     * @see java.io.Writer
     */
    public void write(Writer out) throws IOException {
        out.write(NAME);
    }
}
