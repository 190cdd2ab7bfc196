// Stand-in for Firebase Realtime Database, which is not served here: it only hands out a reference
// so that the app's code runs. Nothing is stored or synced.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final DatabaseReference reference = new DatabaseReference();

    /**
     * Unlike Firebase, works without an initialized default FirebaseApp.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return reference;
    }
}
