package app.loader;

/**
 * A named entry of the JSON map that JsonMapWriter fills; its toString() is the entry's key.
 */
public interface MethodSlot {
}
