package check;

/** A class with comment faults. */
public class Bad {
    /** */
    public int count;

    /**
     * Adds, see {@link Nowhere}.
     * @return the sum
     */
    public int add(int a) {
        return a;
    }

    /**
     * Uses {@foo bar}.
     * @see
     */
    public void other() {
    }
}
