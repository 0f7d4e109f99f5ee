/*
 * Holds how many files have been handled so far, out of the total count.
 */
package app.extract;

public class ExtractProgress {
    public int current;
    public int total;

    public ExtractProgress() {
    }

    public ExtractProgress(int current, int total) {
        this.current = current;
        this.total = total;
    }
}
