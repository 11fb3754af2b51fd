/*
 * Holds a request's two texts and its kind, set once in the constructor and read back through
 * accessors named after their position.
 */
package app.loader;

/** A pending request: two texts and its kind. */
public class ReaderRequest {
    private final String first;
    private final String second;
    private final RequestKinds.Kind third;

    public ReaderRequest(String first, String second, RequestKinds.Kind third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String first() {
        return first;
    }

    public String second() {
        return second;
    }

    public RequestKinds.Kind third() {
        return third;
    }
}
