// Stand-in for the Firebase Realtime Database client: tells a listener that a read was refused.
package com.google.firebase.database;

/**
 * No code or message, unlike Firebase's DatabaseError.
 */
public class DatabaseError {
}
