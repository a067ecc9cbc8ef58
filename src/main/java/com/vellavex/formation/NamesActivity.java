/*
 * Lets the user edit player names kept in the "sp" preferences as Name1, Name2 and so on. On
 * start, each EditText child of linear1 is filled from its key, or left empty when the key is
 * absent. The button writes every field back under the same key, then returns to MainActivity and
 * closes.
 */
package com.vellavex.formation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class NamesActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private Button button1;
	
	private SharedPreferences sp;
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.names);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		button1 = findViewById(R.id.button1);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Child index 0 maps to Name1, so the layout's field order decides which player a
				// name belongs to; every child must be an EditText or the cast throws.
				for (int _i = 0; _i < linear1.getChildCount(); _i++) {
					sp.edit().putString("Name" + (_i + 1), ((EditText) linear1.getChildAt(_i)).getText().toString()).commit();
				}
				i.setClass(getApplicationContext(), MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		for (int _i = 0; _i < linear1.getChildCount(); _i++) {
			((EditText) linear1.getChildAt(_i)).setText(sp.getString("Name" + (_i + 1), ""));
		}
	}
}
