package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's Realtime Database (Google's Maven only): one in-memory JSON-like tree
 * of maps, read and written through references, with the members this app and the event server
 * stand-in use.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = new HashMap<>();

    /**
     * Needs no initialized FirebaseApp, unlike Firebase, which throws without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
