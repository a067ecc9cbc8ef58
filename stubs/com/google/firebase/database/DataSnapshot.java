// Stand-in for the Firebase Realtime Database client: one child's key and its value as plain Java objects.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataSnapshot {
	
	private final String key;
	private final Object value;
	
	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		// Only casts; Firebase converts to the indicated type, so here a wrong type fails later,
		// where the caller uses it.
		return (T) value;
	}
	
	// Objects become maps and arrays lists, as the real client gives them.
	static Object toJava(Object json) {
		if (json instanceof JSONObject) {
			HashMap<String, Object> map = new HashMap<>();
			for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, toJava(((JSONObject) json).opt(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			ArrayList<Object> list = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) json).length(); i++) {
				list.add(toJava(((JSONArray) json).opt(i)));
			}
			return list;
		}
		return json == JSONObject.NULL ? null : json;
	}
}
