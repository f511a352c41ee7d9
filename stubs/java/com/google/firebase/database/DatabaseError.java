package com.google.firebase.database;

/**
 * Stand-in for a failed Firebase read (see FirebaseDatabase).
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
