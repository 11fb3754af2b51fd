package app.loader

/** Kept by a scan controller for the reader sessions it runs. */
interface SessionListener
