package io.realm;

import android.content.Context;

/**
 * Stand-in for Realm's object store (Realm has no JVM build): an in-memory store with Realm's
 * names, holding only the members this app calls.
 */
public class Realm {

    public static synchronized void init(Context context) {
    }
}
