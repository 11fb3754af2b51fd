package app.loader

/** What the reader session manager is given about scanning; the manager reads nothing of it. */
class ScanSupport
