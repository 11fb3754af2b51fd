/*
 * An unchecked exception that carries only a message and no cause.
 */
package app.loader

class AsyncTaskException(message: String) : RuntimeException(message)
