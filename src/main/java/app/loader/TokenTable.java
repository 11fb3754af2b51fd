package app.loader;

/** The card-side BER-TLV and cipher helpers (ByteCodec) under their table name. */
public interface TokenTable {
}
