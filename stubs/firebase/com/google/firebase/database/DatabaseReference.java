// Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): holds nothing.
package com.google.firebase.database;

/**
 * Empty, unlike Firebase's reference with child and setValue.
 */
public class DatabaseReference {
}
