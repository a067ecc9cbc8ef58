package com.vellavex.formation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Activity.MODE_PRIVATE);
	}
	
	static MainActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	// The colour a player, a shirt or a pitch shows: each placeholder is one solid colour.
	static int color(Drawable drawable) {
		if (drawable instanceof ColorDrawable) {
			return ((ColorDrawable) drawable).getColor();
		}
		return ((BitmapDrawable) drawable).getBitmap().getPixel(16, 20);
	}
	
	static int color(Activity activity, int id) {
		return color(((ImageView) activity.findViewById(id)).getDrawable());
	}
	
	@Test
	public void startShowsTheBoardAndTheInstructionsOnce() {
		MainActivity activity = start();
		ViewGroup pitch = activity.findViewById(R.id.linear6);
		assertEquals(11, pitch.getChildCount());
		for (int i = 0; i < pitch.getChildCount(); i++) {
			View player = pitch.getChildAt(i);
			assertEquals(View.VISIBLE, player.getVisibility());
			assertTrue(player.getX() >= 0 && player.getX() + player.getWidth() <= pitch.getWidth());
			assertTrue(player.getY() >= 0 && player.getY() + player.getHeight() <= pitch.getHeight());
		}
		assertEquals(298f, activity.findViewById(R.id.linear50).getTranslationX(), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quick Instructions", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Yes", sp().getString("DialogHome", ""));
		
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void boardLogicRunsOnceStorageIsAnswered() {
		sp().edit().putString("Name1", "Keeper").putString("Shirts", "Jersey3").putString("Pitch", "Pitch1")
			.putString("X10", "40").putString("Y10", "50").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
		TextView keeper = activity.findViewById(R.id.textview12);
		assertEquals("", keeper.getText().toString());
		
		activity.onRequestPermissionsResult(1000, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals("Keeper", keeper.getText().toString());
		assertEquals(0xFF43A047, color(activity, R.id.imageview2));
		assertEquals(0xFF1B5E20, color(activity.findViewById(R.id.linear6).getBackground()));
		assertEquals(40f, activity.findViewById(R.id.linear9).getTranslationX(), 0);
	}
}
