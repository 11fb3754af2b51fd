package app.loader;

/** The card-side BER-TLV and cipher helpers (ByteCodec2) under their table name. */
public interface TokenTable {
}
