/*
 * Robolectric tests drive MainActivity as a user would, through taps, drags, menu picks and back
 * presses. They then check what the board shows, stores in the "sp" preferences, logs and starts.
 * ScreensTest reuses the static helpers. database() names a JSON file in a system property and
 * beforeAndroid8() lowers SDK_INT; restore() undoes both after every test.
 */
package com.vellavex.formation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * Without these the board asks for storage with request code 1000.
	 */
	static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Activity.MODE_PRIVATE);
	}
	
	/**
	 * Granting storage before setup() lets the board run its logic during creation rather than
	 * after a permission answer.
	 */
	static MainActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	// The colour a player, a shirt or a pitch shows: each placeholder is one solid colour.
	static int color(Drawable drawable) {
		if (drawable instanceof ColorDrawable) {
			return ((ColorDrawable) drawable).getColor();
		}
		// Samples pixel (16, 20), which must lie inside the bitmap; any other drawable class
		// throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap().getPixel(16, 20);
	}
	
	static int color(Activity activity, int id) {
		return color(((ImageView) activity.findViewById(id)).getDrawable());
	}
	
	// Taps the gear, then the menu item with this title; gives the menu.
	static PopupMenu choose(MainActivity activity, String title) {
		activity.findViewById(R.id._fab).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < menu.getMenu().size(); i++) {
			MenuItem item = menu.getMenu().getItem(i);
			// A title matching nothing, such as "", clicks no item and so only opens the menu.
			if (item.getTitle().equals(title)) {
				shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
			}
		}
		return menu;
	}
	
	static String titles(PopupMenu menu) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.getMenu().size(); i++) {
			// Title then ";", with "+" before the ";" for an item with an icon: Pitch plain and
			// Shirts with an icon give "Pitch;Shirts+;".
			titles.append(menu.getMenu().getItem(i).getTitle()).append(menu.getMenu().getItem(i).getIcon() == null ? ";" : "+;");
		}
		return titles.toString();
	}
	
	/**
	 * Writes {"lineup": {"11": lineup11}} to a temporary file and names it in the
	 * firebase.database.file property, so a reference to lineup/11 hands lineup11's fields to its
	 * listener as children.
	 */
	static void database(String lineup11) throws Exception {
		File file = File.createTempFile("database", ".json");
		Files.write(file.toPath(), ("{\"lineup\": {\"11\": " + lineup11 + "}}").getBytes(StandardCharsets.UTF_8));
		System.setProperty("firebase.database.file", file.getPath());
	}
	
	/**
	 * Setting SDK_INT to N_MR1, API 25, sends the code under test down its pre-Android 8 branches
	 * until restore() resets it.
	 */
	static void beforeAndroid8() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
	}
	
	@After
	public void restore() {
		System.clearProperty("firebase.database.file");
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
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
		// Confirming the dialog stores DialogHome as "Yes"; idling the main looper lets anything
		// the click posted run before the preference is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Yes", sp().getString("DialogHome", ""));
		
		// reset() forgets the first dialog, so the null below proves that the second start, with
		// DialogHome already "Yes", shows none.
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void boardLogicRunsOnceStorageIsAnswered() {
		sp().edit().putString("Name1", "Keeper").putString("Shirts", "Jersey3").putString("Pitch", "Pitch1")
			.putString("X10", "40").putString("Y10", "50").commit();
		// Storage is not granted here, so the board requests it with code 1000 and leaves the
		// names empty until the answer comes.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
		TextView keeper = activity.findViewById(R.id.textview12);
		assertEquals("", keeper.getText().toString());
		
		activity.onRequestPermissionsResult(1000, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals("Keeper", keeper.getText().toString());
		// Jersey3 colours imageview2 0xFF43A047, Pitch1 paints linear6 0xFF1B5E20, and X10 = 40
		// becomes linear9's translationX.
		assertEquals(0xFF43A047, color(activity, R.id.imageview2));
		assertEquals(0xFF1B5E20, color(activity.findViewById(R.id.linear6).getBackground()));
		assertEquals(40f, activity.findViewById(R.id.linear9).getTranslationX(), 0);
	}
	
	@Test
	public void dragMovesAPlayerAndItsPlaceIsKept() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		View player = controller.setup().get().findViewById(R.id.linear9);
		float x = player.getX();
		float y = player.getY();
		long time = SystemClock.uptimeMillis();
		// A down at (10, 10) followed by a move to (60, 40) must shift the player by exactly (50,
		// 30).
		player.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
		assertEquals(x + 50, player.getX(), 0);
		assertEquals(y + 30, player.getY(), 0);
		
		// The saved X10 is the whole part of translationX, so 50.7 would be stored as "50".
		controller.pause().stop();
		assertEquals(String.valueOf((long) player.getTranslationX()), sp().getString("X10", ""));
		assertEquals(player.getTranslationY(), start().findViewById(R.id.linear9).getTranslationY(), 0);
	}
	
	@Test
	public void gearMenuHasFiveItemsAndAsksUnityForAnAd() {
		// An empty title only opens the menu; at SDK 35 there is no Share Tactics item and no item
		// has an icon.
		assertEquals("Pitch;Shirts;Edit Players;How to Use;Rate App;", titles(choose(start(), "")));
		assertEquals("no ad shown for Inter", ShadowLog.getLogsForTag("UnityAds").get(0).msg);
	}
	
	@Test
	public void shareTacticsBeforeAndroid8SharesThePictureOfThePitch() {
		MainActivity activity = start();
		beforeAndroid8();
		PopupMenu menu = choose(activity, "Share Tactics");
		// At API 25 Share Tactics appears and every item has an icon.
		assertEquals("Pitch+;Shirts+;Edit Players+;Share Tactics+;How to Use+;Rate App+;", titles(menu));
		File picture = new File(activity.getExternalCacheDir(), "image.jpg");
		assertTrue(picture.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
	
	@Test
	public void editPlayersBeforeAndroid8AsksAdMobWithTheDatabasesAdUnit() throws Exception {
		// Only the ad field matters here; the board should pass unit-7 to the interstitial it
		// loads.
		database("{\"image\": \"\", \"url\": \"\", \"ad\": \"unit-7\", \"pro\": \"\"}");
		MainActivity activity = start();
		// The database callbacks are posted to the main looper, so idling delivers the ad unit
		// before the menu is used.
		shadowOf(Looper.getMainLooper()).idle();
		beforeAndroid8();
		choose(activity, "Edit Players");
		assertEquals(NamesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("no ad filled for unit-7", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}
	
	@Test
	public void howToUseOpensAPopupThatEitherButtonCloses() {
		MainActivity activity = start();
		for (int button : new int[] {R.id.button1, R.id.button2}) {
			choose(activity, "How to Use");
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(button).performClick();
			assertFalse(popup.isShowing());
		}
	}
	
	@Test
	public void rateAppOpensTheStorePageEvenAfterAnotherScreen() {
		MainActivity activity = start();
		// Pitch starts another screen first; Rate App must still start a view intent with no
		// component, leaving the system to pick the app for the store link.
		choose(activity, "Pitch");
		choose(activity, "Rate App");
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertNull(rate.getComponent());
		assertEquals("https://play.google.com/store/apps/details?id=com.vellavex.formation", rate.getDataString());
	}
	
	@Test
	public void promoBannerShowsTheDatabasesImageAndOpensItsLink() throws Exception {
		File image = File.createTempFile("promo", ".png");
		Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		database("{\"image\": \"" + Uri.fromFile(image) + "\", \"url\": \"https://example.com/promo\", \"ad\": \"\", \"pro\": \"\"}");
		MainActivity activity = start();
		ImageView banner = activity.findViewById(R.id.imageview39);
		// The image arrives asynchronously, so this polls up to 100 times, 50 ms apart, idling the
		// main looper each time.
		for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull(banner.getDrawable());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_ad).getVisibility());
		choose(activity, "Pitch");
		banner.performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertNull(open.getComponent());
		assertEquals("https://example.com/promo", open.getDataString());
	}
	
	@Test
	public void bannerTappedBeforeItsLinkLoadsOpensNothing() {
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, so
		// a tap that tried to open an unloaded link would fail the test instead of passing
		// silently.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity activity = start();
		activity.findViewById(R.id.imageview39).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void backTwiceAsksToExitAndYesCloses() {
		// With DialogHome set to "Yes" no instructions dialog appears, so the first back shows
		// nothing, the second asks to exit, and Yes finishes the activity.
		sp().edit().putString("DialogHome", "Yes").commit();
		MainActivity activity = start();
		activity.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit? ", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
