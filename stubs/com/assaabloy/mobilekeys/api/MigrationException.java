// Stand-in for the mobile-keys SDK's error of a failed data migration (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public class MigrationException extends Exception {
    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
