package app.loader;

/** Receives the result of a timed operation. */
public interface ResultListener<T> {
    /**
     * Given the result of the operation.
     */
    void onResult(T result);
}
