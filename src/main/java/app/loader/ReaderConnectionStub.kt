package app.loader

/**
 * The connection an HCE session event is about: the reader talking to the HCE service, of which
 * nothing more is known.
 */
class ReaderConnectionStub
