/*
 * Shows a grid of choices; tapping one stores that view's tag in the "sp" preferences under key,
 * returns to MainActivity with CLEAR_TOP and closes. layout and key are only read in onCreate, so
 * a subclass can set them in an instance initializer and reuse all of this logic.
 */
package com.vellavex.formation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatActivity;

public class PitchActivity extends AppCompatActivity {
	
	protected int layout = R.layout.pitch;
	protected String key = "Pitch";
	
	private GridLayout grid;
	
	private SharedPreferences sp;
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		grid = findViewById(R.id.grid);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Every grid child needs a tag, or getTag() returns null and toString throws.
				sp.edit().putString(key, _view.getTag().toString()).commit();
				i.setClass(getApplicationContext(), MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		};
		for (int _i = 0; _i < grid.getChildCount(); _i++) {
			grid.getChildAt(_i).setOnClickListener(choose);
		}
	}
}
