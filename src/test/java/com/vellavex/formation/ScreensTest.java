/*
 * Robolectric tests go from the board to the Pitch, Shirts and Edit Players screens and back,
 * checking what the board shows afterwards. open() builds the screen from the intent the gear menu
 * started. back() builds a new board from the intent the finished screen started, so each trip
 * follows the real intents.
 */
package com.vellavex.formation;

import static com.vellavex.formation.MainActivityTest.choose;
import static com.vellavex.formation.MainActivityTest.color;
import static com.vellavex.formation.MainActivityTest.sp;
import static com.vellavex.formation.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	
	// From the board's gear menu to the screen that the menu item starts.
	static <T extends Activity> T open(String title, Class<T> type) {
		MainActivity board = start();
		choose(board, title);
		// The started intent is used as it is, so the screen sees exactly what the menu sent.
		return Robolectric.buildActivity(type, shadowOf(board).getNextStartedActivity()).setup().get();
	}
	
	// The screen closes and brings up the board anew.
	static MainActivity back(Activity screen) {
		assertTrue(screen.isFinishing());
		Intent board = shadowOf(screen).getNextStartedActivity();
		// Masking accepts any other flags as long as CLEAR_TOP is set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, board.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return Robolectric.buildActivity(MainActivity.class, board).setup().get();
	}
	
	@Test
	public void chosenPitchShowsBehindThePlayers() {
		PitchActivity screen = open("Pitch", PitchActivity.class);
		((ViewGroup) screen.findViewById(R.id.grid)).getChildAt(2).performClick();
		// Grid child 2 must leave the board with a 0xFF1B5E20 pitch.
		assertEquals(0xFF1B5E20, color(back(screen).findViewById(R.id.linear6).getBackground()));
	}
	
	@Test
	public void chosenShirtDressesTheOutfieldAndNotTheKeeper() {
		ShirtActivity screen = open("Shirts", ShirtActivity.class);
		((ViewGroup) screen.findViewById(R.id.grid)).getChildAt(7).performClick();
		// Tapping child 7 stores its tag, Jersey7, under Shirts.
		assertEquals("Jersey7", sp().getString("Shirts", ""));
		MainActivity board = back(screen);
		// The ten outfield shirts take the chosen colour while the keeper's shirt, imageview37,
		// keeps 0xFFFDD835.
		for (int shirt : new int[] {R.id.imageview2, R.id.imageview31, R.id.imageview32, R.id.imageview26, R.id.imageview30,
				R.id.imageview29, R.id.imageview28, R.id.imageview38, R.id.imageview35, R.id.imageview27}) {
			assertEquals(0xFF212121, color(board, shirt));
		}
		assertEquals(0xFFFDD835, color(board, R.id.imageview37));
	}
	
	@Test
	public void savedNamesShowUnderTheirPlayers() {
		sp().edit().putString("Name1", "Old keeper").putString("Name3", "Old").commit();
		NamesActivity screen = open("Edit Players", NamesActivity.class);
		ViewGroup fields = screen.findViewById(R.id.linear1);
		assertEquals("Old keeper", ((EditText) fields.getChildAt(0)).getText().toString());
		// Field 3 is emptied to show that an empty name replaces the stored "Old" instead of being
		// skipped.
		for (int i = 0; i < 11; i++) {
			((EditText) fields.getChildAt(i)).setText(i == 2 ? "" : "P" + (i + 1));
		}
		screen.findViewById(R.id.button1).performClick();
		MainActivity board = back(screen);
		// Board name views in field order, from textview12 for Name1 down to textview1 for Name11.
		int[] names = {R.id.textview12, R.id.textview11, R.id.textview10, R.id.textview9, R.id.textview8, R.id.textview7,
				R.id.textview6, R.id.textview5, R.id.textview4, R.id.textview3, R.id.textview1};
		for (int i = 0; i < 11; i++) {
			assertEquals(i == 2 ? "" : "P" + (i + 1), ((TextView) board.findViewById(names[i])).getText().toString());
		}
	}
}
