// Stand-in for the Firebase Realtime Database client: a path in the JSON file that FirebaseDatabase names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

public class DatabaseReference {
	
	private final String path;
	private final Handler main = new Handler(Looper.getMainLooper());
	
	DatabaseReference(String path) {
		this.path = path;
	}
	
	// Reads the file now and hands each child under this path to the listener on the main thread.
	public void addChildEventListener(final ChildEventListener listener) {
		// The file is read once per call: later edits to it are never delivered, unlike Firebase,
		// which keeps reporting changes until the listener is removed.
		String file = System.getProperty("firebase.database.file");
		if (file == null) {
			return;
		}
		try {
			Object node = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
			for (String part : path.split("/")) {
				node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
			}
			if (!(node instanceof JSONObject)) {
				return;
			}
			JSONObject children = (JSONObject) node;
			String previous = null;
			for (Iterator<String> keys = children.keys(); keys.hasNext();) {
				final String key = keys.next();
				final DataSnapshot child = new DataSnapshot(key, DataSnapshot.toJava(children.get(key)));
				final String before = previous;
				main.postAtTime(new Runnable() {
					@Override
					public void run() {
						listener.onChildAdded(child, before);
					}
				}, listener, SystemClock.uptimeMillis());
				previous = key;
			}
		} catch (Exception e) {
			main.postAtTime(new Runnable() {
				@Override
				public void run() {
					listener.onCancelled(new DatabaseError());
				}
			}, listener, SystemClock.uptimeMillis());
		}
	}
	
	// Drops what is still on its way to the listener.
	public void removeEventListener(ChildEventListener listener) {
		main.removeCallbacksAndMessages(listener);
	}
}
