// Stand-in for the Firebase Realtime Database client (firebase-database is not served here and its server can't be had).
// The database's content is the JSON file named by the system property "firebase.database.file"; without it the database is empty.
package com.google.firebase.database;

public class FirebaseDatabase {
	
	private static FirebaseDatabase instance;
	
	/**
	 * Needs no FirebaseApp here; Firebase's getInstance throws without an initialized default app.
	 */
	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(path);
	}
}
