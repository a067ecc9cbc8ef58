// Stand-in for the Firebase Realtime Database client: why a read was refused.
package com.google.firebase.database;

public class DatabaseError {
	
	static final int UNAVAILABLE = -10;
	
	private final int code;
	private final String message;
	
	DatabaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
