package app.loader

/** No system service name is known for the class. */
class UnknownSystemServiceException(serviceClass: String) : RuntimeException(serviceClass)
