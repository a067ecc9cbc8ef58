/*
 * Shows an editable football lineup: eleven draggable player cards on a pitch, each with a shirt
 * image and a name, plus a floating button whose popup menu opens other screens, shares a snapshot
 * and rates the app. Startup runs in a fixed order: onCreate binds views and listeners in
 * initialize, asks for storage permissions, then initializeLogic reads names, shirt, pitch and
 * card positions from the "sp" preferences. onStop writes each card's translation back to the same
 * keys that _position reads. A database listener on "lineup" fills the banner image, its link and
 * the ad unit id that the Edit Players menu action uses.
 */
package com.vellavex.formation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * One timer for the whole activity; each back press schedules a reset task on it, and
	 * onDestroy cancels it, which also drops any reset still pending.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout custom_ad;
	private FloatingActionButton _fab;
	private LinearLayout linear1;
	private ImageView imageview39;
	private LinearLayout linear6;
	private LinearLayout linear9;
	private LinearLayout linear44;
	private LinearLayout linear45;
	private LinearLayout linear39;
	private LinearLayout linear43;
	private LinearLayout linear42;
	private LinearLayout linear41;
	private LinearLayout linear51;
	private LinearLayout linear48;
	private LinearLayout linear40;
	private LinearLayout linear50;
	private ImageView imageview2;
	private TextView textview1;
	private ImageView imageview31;
	private TextView textview3;
	private ImageView imageview32;
	private TextView textview4;
	private ImageView imageview26;
	private TextView textview5;
	private ImageView imageview30;
	private TextView textview6;
	private ImageView imageview29;
	private TextView textview7;
	private ImageView imageview28;
	private TextView textview8;
	private ImageView imageview38;
	private TextView textview9;
	private ImageView imageview35;
	private TextView textview10;
	private ImageView imageview27;
	private TextView textview11;
	private ImageView imageview37;
	private TextView textview12;
	private LinearLayout linearsave;
	
	private SharedPreferences sp;
	private AlertDialog.Builder dia;
	/**
	 * Kept in a field so that onDestroy can detach exactly the listener that initialize attached
	 * to "lineup".
	 */
	private ChildEventListener _lineup_child_listener;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private InterstitialAd admob;
	private AdListener _admob_ad_listener;
	
	/**
	 * Back presses within the reset window. onBackPressed adds one per press, and a timer task
	 * sets it back to 0 after 220 ms.
	 */
	private double timecount = 0;
	private double x = 0;
	private double y = 0;
	private HashMap<String, Object> map1 = new HashMap<>();
	private String image = "";
	/**
	 * Link opened when the banner image is tapped; it stays empty until the database child "11"
	 * arrives, and while empty the tap does nothing.
	 */
	private String url = "";
	/**
	 * Ad unit id taken from the database; it is still empty if Edit Players is chosen before child
	 * "11" has loaded.
	 */
	private String ad = "";
	private String pro = "";
	private String url_demo = "";
	/**
	 * Shared intent reused by the banner click and the menu actions. Some actions replace it with
	 * a new ACTION_VIEW intent, and others only change its target class.
	 */
	private Intent i = new Intent();
	private TimerTask timer;
	
	/**
	 * Database node whose children are delivered to _lineup_child_listener; only the child keyed
	 * "11" is read.
	 */
	private DatabaseReference lineup = _firebase.getReference("lineup");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// initialize must run before initializeLogic, because initializeLogic and the methods it
		// calls use the views and the preferences object bound here.
		initialize(savedInstanceState);
		FirebaseApp.initializeApp(this);
		// If either storage permission is missing, initializeLogic is put off until the permission
		// result arrives. Otherwise it runs at once.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
			|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// initializeLogic runs for this request code whatever the grant results are, so the screen
		// is set up even when the user denies storage access.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds every view, opens the private "sp" preferences, and wires the click, menu, database
	 * and ad listeners. It reads no saved state, so it is safe to call before permissions are
	 * settled.
	 */
	private void initialize(Bundle savedInstanceState) {
		
		_fab = findViewById(R.id._fab);
		
		custom_ad = findViewById(R.id.custom_ad);
		
		linear1 = findViewById(R.id.linear1);
		
		imageview39 = findViewById(R.id.imageview39);
		
		linearsave = findViewById(R.id.linearsave);
		linear6 = findViewById(R.id.linear6);
		linear9 = findViewById(R.id.linear9);
		linear44 = findViewById(R.id.linear44);
		linear45 = findViewById(R.id.linear45);
		linear39 = findViewById(R.id.linear39);
		linear43 = findViewById(R.id.linear43);
		linear42 = findViewById(R.id.linear42);
		linear41 = findViewById(R.id.linear41);
		linear51 = findViewById(R.id.linear51);
		linear48 = findViewById(R.id.linear48);
		linear40 = findViewById(R.id.linear40);
		linear50 = findViewById(R.id.linear50);
		imageview2 = findViewById(R.id.imageview2);
		textview1 = findViewById(R.id.textview1);
		imageview31 = findViewById(R.id.imageview31);
		textview3 = findViewById(R.id.textview3);
		imageview32 = findViewById(R.id.imageview32);
		textview4 = findViewById(R.id.textview4);
		imageview26 = findViewById(R.id.imageview26);
		textview5 = findViewById(R.id.textview5);
		imageview30 = findViewById(R.id.imageview30);
		textview6 = findViewById(R.id.textview6);
		imageview29 = findViewById(R.id.imageview29);
		textview7 = findViewById(R.id.textview7);
		imageview28 = findViewById(R.id.imageview28);
		textview8 = findViewById(R.id.textview8);
		imageview38 = findViewById(R.id.imageview38);
		textview9 = findViewById(R.id.textview9);
		imageview35 = findViewById(R.id.imageview35);
		textview10 = findViewById(R.id.textview10);
		imageview27 = findViewById(R.id.imageview27);
		textview11 = findViewById(R.id.textview11);
		imageview37 = findViewById(R.id.imageview37);
		textview12 = findViewById(R.id.textview12);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		dia = new AlertDialog.Builder(this);
		
		// The banner opens the remote link in any app that handles ACTION_VIEW; with no link
		// loaded, the tap is ignored.
		imageview39.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (!url.equals("")) {
					i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			}
		});
		
		// Each tap first asks Unity Ads to show the "Inter" placement, then builds a new popup
		// menu. Menu items are matched by their title text, so a renamed title must also be
		// renamed in its switch case.
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				UnityAds.show(MainActivity.this, "Inter");
				// Below Android O the menu has icons and also offers Share Tactics and an
				// interstitial ad. From O on it has neither.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					final PopupMenu menu = new PopupMenu(MainActivity.this, _fab);
					Menu items = menu.getMenu();
					items.add("Pitch").setIcon(R.drawable.pitch);
					items.add("Shirts").setIcon(R.drawable.shirts);
					items.add("Edit Players").setIcon(R.drawable.edit);
					items.add("Share Tactics").setIcon(R.drawable.share);
					items.add("How to Use").setIcon(R.drawable.howto);
					items.add("Rate App").setIcon(R.drawable.rate);
					menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						 @Override
						 public boolean onMenuItemClick(android.view.MenuItem item) {
							   switch (item.getTitle().toString()) {
								   case "Pitch": {
									i.setClass(getApplicationContext(), PitchActivity.class);
									startActivity(i);
									return true;
								}
								
									case "Shirts": {
										i.setClass(getApplicationContext(), ShirtActivity.class);
										startActivity(i);
										return true;
									}
										
									case "Edit Players"
							   : {
										i.setClass(getApplicationContext(), NamesActivity.class);
										startActivity(i);
										// A fresh interstitial is built on every Edit Players
										// choice; _admob_ad_listener shows it as soon as it loads,
										// over the names screen that has just been started.
										admob = new InterstitialAd(getApplicationContext());
										admob.setAdListener(_admob_ad_listener);
										admob.setAdUnitId(ad);
										admob.loadAd(new AdRequest.Builder().build());
										return true;
									}
										
									case "How to Use": {
										LayoutInflater layoutInflater = MainActivity.this.getLayoutInflater();
										// Inflates the help layout into a focusable, centred
										// popup; both of its buttons only dismiss it.
										View popupView = layoutInflater.inflate(R.layout.window, null);
										final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
										
										Button button = popupView.findViewById(R.id.button1);
										
										Button close = popupView.findViewById(R.id.button2);
										button.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												popupWindow.dismiss();
											}
										});
										close.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												popupWindow.dismiss();
											}
										});
										popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
										
										return true;
									}
										
									case "Rate App": {
										
										i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vellavex.formation"));
										startActivity(i);
										return true;
									}
										
									case "Share Tactics": {
										// Takes a snapshot of the lineup container as it is drawn
										// now, including dragged card positions, and hands it to
										// storeImage for sharing.
										storeImage(getBitmapFromView(linearsave));
										return true;
									}
										
									default:break;
								 }
							   return false;
						 }
						
					});
					
					// Force the popup menu to show item icons via its hidden helper
					try {
						// The loop looks for the PopupMenu field named mPopup and calls
						// setForceShowIcon(true) on its value through reflection. If any step
						// throws, the trace is printed and the menu is still shown, without icons.
						Field[] fields = menu.getClass().getDeclaredFields();
						for (Field field : fields) {
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(menu);
								Class<?> classPopupHelper = Class.forName(menuPopupHelper
								.getClass().getName());
								Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon",
								boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					menu.show();
				}
				else {
					// Same menu as above but without icons, without Share Tactics, and Edit
					// Players here only opens the names screen, with no interstitial.
					final PopupMenu menu = new PopupMenu(MainActivity.this, _fab);
					Menu items = menu.getMenu();
					items.add("Pitch");
					items.add("Shirts");
					items.add("Edit Players");
					items.add("How to Use");
					items.add("Rate App");
					menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						   @Override
						   public boolean onMenuItemClick(android.view.MenuItem item) {
							   switch (item.getTitle().toString()) {
								   case "Pitch": {
									i.setClass(getApplicationContext(), PitchActivity.class);
									startActivity(i);
									return true;
								}
								
									case "Shirts": {
										i.setClass(getApplicationContext(), ShirtActivity.class);
										startActivity(i);
										return true;
									}
										
									case "Edit Players"
							   : {
										i.setClass(getApplicationContext(), NamesActivity.class);
										startActivity(i);
										return true;
									}
										
									case "How to Use": {
										
										LayoutInflater layoutInflater = MainActivity.this.getLayoutInflater();
										View popupView = layoutInflater.inflate(R.layout.window, null);
										final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
										
										Button button = popupView.findViewById(R.id.button1);
										
										Button close = popupView.findViewById(R.id.button2);
										button.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												popupWindow.dismiss();
											}
										});
										close.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												popupWindow.dismiss();
											}
										});
										popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
										return true;
									}
										
									case "Rate App": {
										i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vellavex.formation"));
										startActivity(i);
										
										return true;
									}
										
										default:break;
								   
								
							}
							   return false;
						   }
						
					});
					// The same reflective icon call runs here, although none of these items has an
					// icon set.
					try {
						Field[] fields = menu.getClass().getDeclaredFields();
						for (Field field : fields){
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(menu);
								Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
								Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					menu.show();
				}
			}
		});
		
		// Only onChildAdded does any work, so later edits to child "11" are not picked up until
		// the activity is created again.
		_lineup_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Child "11" is expected to hold image, url, ad and pro fields. The image is
				// loaded into the banner with Glide, and the other three values are kept in
				// fields.
				if (_childKey.equals("11")) {
					image = _childValue.get("image").toString();
					Glide.with(getApplicationContext()).load(Uri.parse(_childValue.get("image").toString())).into(imageview39);
					url = _childValue.get("url").toString();
					ad = _childValue.get("ad").toString();
					pro = _childValue.get("pro").toString();
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				
			}
		};
		lineup.addChildEventListener(_lineup_child_listener);
		
		// Shows the interstitial as soon as it finishes loading. Failure, open and close events
		// are ignored.
		_admob_ad_listener = new AdListener() {
			@Override
			public void onAdLoaded() {
				admob.show();
			}
			@Override
			public void onAdFailedToLoad(int _param1) {
			}
			@Override
			public void onAdOpened() {
			}
			@Override
			public void onAdClosed() {
			}
		};
	}
	
	/**
	 * Runs once the permission step is settled. It shows first-run dialogs, checks for the pro
	 * version, then restores names, drag handlers, pitch, shirts and card positions in that order.
	 */
	private void initializeLogic() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// The instructions dialog keeps showing on each launch until "Got it!" is pressed, which
		// stores "Yes" under DialogHome.
		if (sp.getString("DialogHome", "").equals("")) {
			dia.setTitle("Quick Instructions");
			dia.setMessage("-Drag and drop players to any position on the screen. \n\n-Click the \"Gear\" for more Edit options. ");
			dia.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					sp.edit().putString("DialogHome", "Yes").commit();
				}
			});
			dia.create().show();
		}
		// The pro version is detected by the presence of its data directory
		if (sp.getString("Pro", "").equals("")) {
			if (FileUtil.isDirectory(FileUtil.getExternalStorageDir().concat("/Android/data/com.etest.lineup11pro/"))) {
				// "Pro" is written only when OK is pressed. If the dialog is dismissed another
				// way, it appears again at the next launch, and the ad container is hidden either
				// way.
				dia.setTitle("PRO VERSION ACTIVATED");
				dia.setMessage("Thanks For Purchasing pro version.\nWe are working hard to improve this App. \n\nPS \nLineup11 Team");
				dia.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						sp.edit().putString("Pro", "Yes").commit();
					}
				});
				dia.create().show();
				custom_ad.setVisibility(View.GONE);
			}
		}
		else {
			// Once "Pro" is stored, the ad container is hidden only while the directory still
			// exists; if it is gone, the container keeps its layout visibility.
			if (FileUtil.isDirectory(FileUtil.getExternalStorageDir().concat("/Android/data/com.etest.lineup11pro/"))) {
				custom_ad.setVisibility(View.GONE);
			}
		}
		// Names are filled before the cards are positioned; the text does not depend on position.
		_getNames();
		
					// Makes each of the eleven player cards draggable on its own touch listener.
					_Move(linearsave, linear9);
					_Move(linearsave, linear44);
					_Move(linearsave, linear45);
					_Move(linearsave, linear39);
					_Move(linearsave, linear43);
					_Move(linearsave, linear42);
					_Move(linearsave, linear41);
					_Move(linearsave, linear51);
					_Move(linearsave, linear48);
					_Move(linearsave, linear40);
					_Move(linearsave, linear50);
		// _initialposition first places every card at its default, and _position then overwrites
		// each card that has a saved X key.
		_pitch();
		_Shirts();
		_initialposition();
		_position();
	}
	
	/**
	 * Writes the bitmap to image.jpg in the external cache directory, overwriting any earlier
	 * snapshot, then opens a share chooser with that file. A write failure is only logged, and
	 * then no chooser appears.
	 */
	private void storeImage(Bitmap image) {
		File photo = new File(getExternalCacheDir() + "/image.jpg");
		if(photo==null){
			Log.d("MainActivity", "Error creating media file, check storage permissions: ");
			return;
		}
		
		try {
			FileOutputStream fos = new FileOutputStream(photo);
			// The quality argument has no effect for PNG, which is lossless, so the file holds PNG
			// data whatever its extension.
			image.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			Log.d("MainActivity", "File not found: " + e.getMessage());
			return;
		} catch (IOException e) {
			Log.d("MainActivity", "Error accessing file: " + e.getMessage());
			return;
		}
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("*/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getExternalCacheDir() + "/image.jpg")));
		startActivity(Intent.createChooser(shareIntent, "Share Tactics"));
	}
	/**
	 * The bitmap has the view's current laid-out size, so it must be called after layout:
	 * createBitmap rejects a width or height of 0.
	 */
	private Bitmap getBitmapFromView(View view){
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
			
		Canvas canvas = new Canvas(returnedBitmap);
		// The background is painted first so that the snapshot is not transparent. White is used
		// when the view has no background.
		Drawable bgDrawable =view.getBackground();
		if (bgDrawable != null)
		bgDrawable.draw(canvas);
		else
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
			
		return returnedBitmap;
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * A single back press does not exit. Only a second press before the reset timer fires shows
	 * the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		timecount +=1;
		// Example: the first press gives 1 and schedules a reset at 220 ms. A second press 150 ms
		// later gives 2 and shows the dialog. If the second press comes at 300 ms, the count has
		// already been reset to 0, so that press gives only 1.
		if (timecount==2) {
			dia.setTitle("");
			dia.setMessage("Do you want to Exit? ");
			dia.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			dia.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			dia.create().show();
		}
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timecount = 0;
					}
				});
			}
		};
		// The reset runs on the UI thread through runOnUiThread, so timecount is changed only on
		// that thread.
		_timer.schedule(timer, 220);
		_names();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is detached so that database callbacks stop reaching a destroyed activity.
		// The timer is cancelled, so it can no longer be scheduled.
		lineup.removeEventListener(_lineup_child_listener);
		_timer.cancel();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stores each card's translation as a whole-number string under the keys _position reads,
		// for example linear50 under X/Y and linear9 under X10/Y10. The long cast truncates, so
		// 298.7 is saved as "298".
		sp.edit().putString("X", String.valueOf((long)(linear50.getTranslationX()))).commit();
		sp.edit().putString("Y", String.valueOf((long)(linear50.getTranslationY()))).commit();
		sp.edit().putString("X1"
		, String.valueOf((long)(linear51.getTranslationX()))).commit();
		sp.edit().putString("Y1", String.valueOf((long)(linear51.getTranslationY()))).commit();
		sp.edit().putString("X2", String.valueOf((long)(linear48.getTranslationX()))).commit();
		sp.edit().putString("Y2", String.valueOf((long)(linear48.getTranslationY()))).commit();
		sp.edit().putString("X3", String.valueOf((long)(linear42.getTranslationX()))).commit();
		sp.edit().putString("Y3", String.valueOf((long)(linear42.getTranslationY()))).commit();
		sp.edit().putString("X4", String.valueOf((long)(linear40.getTranslationX()))).commit();
		sp.edit().putString("Y4", String.valueOf((long)(linear40.getTranslationY()))).commit();
		sp.edit().putString("X5", String.valueOf((long)(linear39.getTranslationX()))).commit();
		sp.edit().putString("Y5", String.valueOf((long)(linear39.getTranslationY()))).commit();
		sp.edit().putString("X6", String.valueOf((long)(linear41.getTranslationX()))).commit();
		sp.edit().putString("Y6", String.valueOf((long)(linear41.getTranslationY()))).commit();
		sp.edit().putString("X7", String.valueOf((long)(linear43.getTranslationX()))).commit();
		sp.edit().putString("Y7", String.valueOf((long)(linear43.getTranslationY()))).commit();
		sp.edit().putString("X8", String.valueOf((long)(linear45.getTranslationX()))).commit();
		sp.edit().putString("Y8", String.valueOf((long)(linear45.getTranslationY()))).commit();
		sp.edit().putString("X9", String.valueOf((long)(linear44.getTranslationX()))).commit();
		sp.edit().putString("Y9", String.valueOf((long)(linear44.getTranslationY()))).commit();
		sp.edit().putString("X10", String.valueOf((long)(linear9.getTranslationX()))).commit();
		sp.edit().putString("Y10", String.valueOf((long)(linear9.getTranslationY()))).commit();
	}
	
	/**
	 * Attaches a drag handler to _object. Each card's listener keeps its own touch-down point and
	 * start position, and the _view argument is not used. If attaching the listener throws, the
	 * error is logged and shown in a dialog.
	 */
	public void _Move(final View _view, final View _object) {
		try {
			_object.setOnTouchListener(new View.OnTouchListener() {
				PointF DownPT = new PointF();
				PointF StartPT = new PointF();
				
				@Override
				public boolean onTouch(View view, MotionEvent event) { 
					
					switch (event.getAction()) 
					{ 
					case MotionEvent.ACTION_DOWN: 
						{ 
							// Remember the initial position. 
							DownPT.x = event.getX(); 
							DownPT.y = event.getY(); 
							// getX/getY here are the card's position in its parent, while the
							// event coordinates are relative to the card itself.
							StartPT = new PointF(_object.getX(), _object.getY()); 
							break; 
						} 
						case MotionEvent.ACTION_MOVE: {  
							// Compute the distance the object have been moved 
							PointF mv = new PointF(event.getX() - 
							DownPT.x 
							, event.getY() - 
							DownPT.y 
							); 
							// move the object 
							_object.setX((int) (StartPT.x + 
							mv.x 
							)); 
							_object.setY((int) (StartPT.y + 
							mv.y 
							)); 
							// Example: touch down at local (10,10) with the card at (100,200). The
							// finger moves 5 px right, so the event reads (15,10), the offset is
							// (5,0) and the card moves to (105,200). Because the card moved under
							// the finger, the next event again reads near (10,10), so the start
							// point is renewed after each step.
							StartPT = new PointF(_object.getX(), _object.getY()); 
							  break; 
						}
						default:break;
					} 
					// Every event is consumed, which keeps the card receiving the move events of
					// the gesture.
					return true; 
				} 
			});
			 
		} 
		catch (Exception e) { 
			Log.e("Error: ", e.toString()); 
			String errorMessage=e.toString();
			AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(this);
			dialogBuilder.setTitle("Error").setMessage(errorMessage)
			.setCancelable(false)
			.setNegativeButton("ОК", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int id) {}
			});
			dialogBuilder.create().show();
		} 
		
	} 

	
	/**
	 * Replaces the view's background with a rounded solid shape. The colour must be a string
	 * Color.parseColor accepts, such as "#FF0000", or it throws. The radius is truncated to whole
	 * pixels.
	 */
	public void _setCornerRadius(final View _view, final double _radius, final String _color) {
		GradientDrawable gd= new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_radius);
		_view.setBackground(gd);
	}
	
	
	public void _names() {
		
	}
	
	
	/**
	 * Name keys run in the opposite order to the text views: Name1 goes to textview12 and Name11
	 * to textview1. A missing key shows an empty name.
	 */
	public void _getNames() {
		textview12.setText(sp.getString("Name1", ""));
		textview11.setText(sp.getString("Name2", ""));
		textview10.setText(sp.getString("Name3", ""));
		textview9.setText(sp.getString("Name4", ""));
		textview8.setText(sp.getString("Name5", ""));
		textview7.setText(sp.getString("Name6", ""));
		textview6.setText(sp.getString("Name7", ""));
		textview5.setText(sp.getString("Name8", ""));
		textview4.setText(sp.getString("Name9", ""));
		textview3.setText(sp.getString("Name10", ""));
		textview1.setText(sp.getString("Name11", ""));
	}
	
	
	/**
	 * Sets the same shirt drawable on ten shirt images; imageview37 is never changed here. The
	 * stored values are distinct, so at most one block matches. An unknown or empty value leaves
	 * the layout's images in place.
	 */
	public void _Shirts() {
		
			if(sp.getString("Shirts", "").equals("Image2")) {
				imageview2.setImageResource(R.drawable.jersey1);
				imageview31.setImageResource(R.drawable.jersey1);
				imageview32.setImageResource(R.drawable.jersey1);
				imageview26.setImageResource(R.drawable.jersey1);
				imageview30.setImageResource(R.drawable.jersey1);
				imageview29.setImageResource(R.drawable.jersey1);
				imageview28.setImageResource(R.drawable.jersey1);
				imageview38.setImageResource(R.drawable.jersey1);
				imageview35.setImageResource(R.drawable.jersey1);
				imageview27.setImageResource(R.drawable.jersey1);
			}
			if(sp.getString("Shirts", "").equals("Image1")) {
				imageview2.setImageResource(R.drawable.jersey2);
				imageview31.setImageResource(R.drawable.jersey2);
				imageview32.setImageResource(R.drawable.jersey2);
				imageview26.setImageResource(R.drawable.jersey2);
				imageview30.setImageResource(R.drawable.jersey2);
				imageview29.setImageResource(R.drawable.jersey2);
				imageview28.setImageResource(R.drawable.jersey2);
				imageview38.setImageResource(R.drawable.jersey2);
				imageview35.setImageResource(R.drawable.jersey2);
				imageview27.setImageResource(R.drawable.jersey2);
			}
			if(sp.getString("Shirts", "").equals("Image")) {
				imageview2.setImageResource(R.drawable.jercheck);
				imageview31.setImageResource(R.drawable.jercheck);
				imageview32.setImageResource(R.drawable.jercheck);
				imageview26.setImageResource(R.drawable.jercheck);
				imageview30.setImageResource(R.drawable.jercheck);
				imageview29.setImageResource(R.drawable.jercheck);
				imageview28.setImageResource(R.drawable.jercheck);
				imageview38.setImageResource(R.drawable.jercheck);
				imageview35.setImageResource(R.drawable.jercheck);
				imageview27.setImageResource(R.drawable.jercheck);
			}
			if(sp.getString("Shirts", "").equals("Jersey3")) {
				imageview2.setImageResource(R.drawable.jersey3);
				imageview31.setImageResource(R.drawable.jersey3);
				imageview32.setImageResource(R.drawable.jersey3);
				imageview26.setImageResource(R.drawable.jersey3);
				imageview30.setImageResource(R.drawable.jersey3);
				imageview29.setImageResource(R.drawable.jersey3);
				imageview28.setImageResource(R.drawable.jersey3);
				imageview38.setImageResource(R.drawable.jersey3);
				imageview35.setImageResource(R.drawable.jersey3);
				imageview27.setImageResource(R.drawable.jersey3);
			}
			if(sp.getString("Shirts", "").equals("Jersey5")) {
				imageview2.setImageResource(R.drawable.jersey5);
				imageview31.setImageResource(R.drawable.jersey5);
				imageview32.setImageResource(R.drawable.jersey5);
				imageview26.setImageResource(R.drawable.jersey5);
				imageview30.setImageResource(R.drawable.jersey5);
				imageview29.setImageResource(R.drawable.jersey5);
				imageview28.setImageResource(R.drawable.jersey5);
				imageview38.setImageResource(R.drawable.jersey5);
				imageview35.setImageResource(R.drawable.jersey5);
				imageview27.setImageResource(R.drawable.jersey5);
			}
			if(sp.getString("Shirts", "").equals("Jersey4")) {
				imageview2.setImageResource(R.drawable.jersey4);
				imageview31.setImageResource(R.drawable.jersey4);
				imageview32.setImageResource(R.drawable.jersey4);
				imageview26.setImageResource(R.drawable.jersey4);
				imageview30.setImageResource(R.drawable.jersey4);
				imageview29.setImageResource(R.drawable.jersey4);
				imageview28.setImageResource(R.drawable.jersey4);
				imageview38.setImageResource(R.drawable.jersey4);
				imageview35.setImageResource(R.drawable.jersey4);
				imageview27.setImageResource(R.drawable.jersey4);
			}
			if(sp.getString("Shirts", "").equals("Jersey6")) {
				imageview2.setImageResource(R.drawable.jersey6);
				imageview31.setImageResource(R.drawable.jersey6);
				imageview32.setImageResource(R.drawable.jersey6);
				imageview26.setImageResource(R.drawable.jersey6);
				imageview30.setImageResource(R.drawable.jersey6);
				imageview29.setImageResource(R.drawable.jersey6);
				imageview28.setImageResource(R.drawable.jersey6);
				imageview38.setImageResource(R.drawable.jersey6);
				imageview35.setImageResource(R.drawable.jersey6);
				imageview27.setImageResource(R.drawable.jersey6);
			}
			// Stored values and drawable names differ from here on; for example "Jersey7" selects
			// jersey8. Both names must stay in step with whatever writes "Shirts".
			if(sp.getString("Shirts", "").equals("Jersey7")) {
				imageview2.setImageResource(R.drawable.jersey8);
				imageview31.setImageResource(R.drawable.jersey8);
				imageview32.setImageResource(R.drawable.jersey8);
				imageview26.setImageResource(R.drawable.jersey8);
				imageview30.setImageResource(R.drawable.jersey8);
				imageview29.setImageResource(R.drawable.jersey8);
				imageview28.setImageResource(R.drawable.jersey8);
				imageview38.setImageResource(R.drawable.jersey8);
				imageview35.setImageResource(R.drawable.jersey8);
				imageview27.setImageResource(R.drawable.jersey8);
			}
			if(sp.getString("Shirts", "").equals("Jersey8")) {
				imageview2.setImageResource(R.drawable.jersey9);
				imageview31.setImageResource(R.drawable.jersey9);
				imageview32.setImageResource(R.drawable.jersey9);
				imageview26.setImageResource(R.drawable.jersey9);
				imageview30.setImageResource(R.drawable.jersey9);
				imageview29.setImageResource(R.drawable.jersey9);
				imageview28.setImageResource(R.drawable.jersey9);
				imageview38.setImageResource(R.drawable.jersey9);
				imageview35.setImageResource(R.drawable.jersey9);
				imageview27.setImageResource(R.drawable.jersey9);
			}
			if(sp.getString("Shirts", "").equals("Jersey9")) {
				imageview2.setImageResource(R.drawable.jersey10);
				imageview31.setImageResource(R.drawable.jersey10);
				imageview32.setImageResource(R.drawable.jersey10);
				imageview26.setImageResource(R.drawable.jersey10);
				imageview30.setImageResource(R.drawable.jersey10);
				imageview29.setImageResource(R.drawable.jersey10);
				imageview28.setImageResource(R.drawable.jersey10);
				imageview38.setImageResource(R.drawable.jersey10);
				imageview35.setImageResource(R.drawable.jersey10);
				imageview27.setImageResource(R.drawable.jersey10);
			}
			if(sp.getString("Shirts", "").equals("Jersey11")) {
				imageview2.setImageResource(R.drawable.jersey11);
				imageview31.setImageResource(R.drawable.jersey11);
				imageview32.setImageResource(R.drawable.jersey11);
				imageview26.setImageResource(R.drawable.jersey11);
				imageview30.setImageResource(R.drawable.jersey11);
				imageview29.setImageResource(R.drawable.jersey11);
				imageview28.setImageResource(R.drawable.jersey11);
				imageview38.setImageResource(R.drawable.jersey11);
				imageview35.setImageResource(R.drawable.jersey11);
				imageview27.setImageResource(R.drawable.jersey11);
			}
			if(sp.getString("Shirts", "").equals("Jersey12")) {
				imageview2.setImageResource(R.drawable.jersey12);
				imageview31.setImageResource(R.drawable.jersey12);
				imageview32.setImageResource(R.drawable.jersey12);
				imageview26.setImageResource(R.drawable.jersey12);
				imageview30.setImageResource(R.drawable.jersey12);
				imageview29.setImageResource(R.drawable.jersey12);
				imageview28.setImageResource(R.drawable.jersey12);
				imageview38.setImageResource(R.drawable.jersey12);
				imageview35.setImageResource(R.drawable.jersey12);
				imageview27.setImageResource(R.drawable.jersey12);
			}
			if(sp.getString("Shirts", "").equals("Jersey13")) {
				imageview2.setImageResource(R.drawable.jersey13);
				imageview31.setImageResource(R.drawable.jersey13);
				imageview32.setImageResource(R.drawable.jersey13);
				imageview26.setImageResource(R.drawable.jersey13);
				imageview30.setImageResource(R.drawable.jersey13);
				imageview29.setImageResource(R.drawable.jersey13);
				imageview28.setImageResource(R.drawable.jersey13);
				imageview38.setImageResource(R.drawable.jersey13);
				imageview35.setImageResource(R.drawable.jersey13);
				imageview27.setImageResource(R.drawable.jersey13);
			}
			if(sp.getString("Shirts", "").equals("Jersey14")) {
				imageview2.setImageResource(R.drawable.jersey14);
				imageview31.setImageResource(R.drawable.jersey14);
				imageview32.setImageResource(R.drawable.jersey14);
				imageview26.setImageResource(R.drawable.jersey14);
				imageview30.setImageResource(R.drawable.jersey14);
				imageview29.setImageResource(R.drawable.jersey14);
				imageview28.setImageResource(R.drawable.jersey14);
				imageview38.setImageResource(R.drawable.jersey14);
				imageview35.setImageResource(R.drawable.jersey14);
				imageview27.setImageResource(R.drawable.jersey14);
			}
			if(sp.getString("Shirts", "").equals("Jersey15")) {
				imageview2.setImageResource(R.drawable.jersey15);
				imageview31.setImageResource(R.drawable.jersey15);
				imageview32.setImageResource(R.drawable.jersey15);
				imageview26.setImageResource(R.drawable.jersey15);
				imageview30.setImageResource(R.drawable.jersey15);
				imageview29.setImageResource(R.drawable.jersey15);
				imageview28.setImageResource(R.drawable.jersey15);
				imageview38.setImageResource(R.drawable.jersey15);
				imageview35.setImageResource(R.drawable.jersey15);
				imageview27.setImageResource(R.drawable.jersey15);
			}
			if(sp.getString("Shirts", "").equals("Jersey17")) {
				imageview2.setImageResource(R.drawable.jersey17);
				imageview31.setImageResource(R.drawable.jersey17);
				imageview32.setImageResource(R.drawable.jersey17);
				imageview26.setImageResource(R.drawable.jersey17);
				imageview30.setImageResource(R.drawable.jersey17);
				imageview29.setImageResource(R.drawable.jersey17);
				imageview28.setImageResource(R.drawable.jersey17);
				imageview38.setImageResource(R.drawable.jersey17);
				imageview35.setImageResource(R.drawable.jersey17);
				imageview27.setImageResource(R.drawable.jersey17);
			}
		
	}
	
	
	/**
	 * Restores each card from its saved X/Y pair. Presence is tested only on the X key, so a saved
	 * X with a missing Y makes Double.parseDouble("") throw.
	 */
	public void _position() {
		// When a key is missing, every card is reset to its default. Cards restored by earlier
		// branches are reset too, and only later branches overwrite them again.
		if (sp.getString("X", "").equals("")) {
			_initialposition();
		}
		else {
			// Saved values are whole-number strings from onStop, for example "298", parsed and
			// applied as float translations.
			linear50.setTranslationX((float)(Double.parseDouble(sp.getString("X", ""))));
			linear50.setTranslationY((float)(Double.parseDouble(sp.getString("Y", ""))));
		}
		if (sp.getString("X1"
		, "").equals("")) {
			_initialposition();
		}
		else {
			linear51.setTranslationX((float)(Double.parseDouble(sp.getString("X1", ""))));
			linear51.setTranslationY((float)(Double.parseDouble(sp.getString("Y1", ""))));
		}
		if (sp.getString("X2", "").equals("")) {
			_initialposition();
		}
		else {
			linear48.setTranslationX((float)(Double.parseDouble(sp.getString("X2", ""))));
			linear48.setTranslationY((float)(Double.parseDouble(sp.getString("Y2", ""))));
		}
		if (sp.getString("X3", "").equals("")) {
			_initialposition();
		}
		else {
			linear42.setTranslationX((float)(Double.parseDouble(sp.getString("X3", ""))));
			linear42.setTranslationY((float)(Double.parseDouble(sp.getString("Y3", ""))));
		}
		if (sp.getString("X4", "").equals("")) {
			_initialposition();
		}
		else {
			linear40.setTranslationX((float)(Double.parseDouble(sp.getString("X4", ""))));
			linear40.setTranslationY((float)(Double.parseDouble(sp.getString("Y4", ""))));
		}
		if (sp.getString("X5", "").equals("")) {
			_initialposition();
		}
		else {
			linear39.setTranslationX((float)(Double.parseDouble(sp.getString("X5", ""))));
			linear39.setTranslationY((float)(Double.parseDouble(sp.getString("Y5", ""))));
		}
		if (sp.getString("X6", "").equals("")) {
			_initialposition();
		}
		else {
			linear41.setTranslationX((float)(Double.parseDouble(sp.getString("X6", ""))));
			linear41.setTranslationY((float)(Double.parseDouble(sp.getString("Y6", ""))));
		}
		if (sp.getString("X7", "").equals("")) {
			_initialposition();
		}
		else {
			linear43.setTranslationX((float)(Double.parseDouble(sp.getString("X7", ""))));
			linear43.setTranslationY((float)(Double.parseDouble(sp.getString("Y7", ""))));
		}
		if (sp.getString("X8", "").equals("")) {
			_initialposition();
		}
		else {
			linear45.setTranslationX((float)(Double.parseDouble(sp.getString("X8", ""))));
			linear45.setTranslationY((float)(Double.parseDouble(sp.getString("Y8", ""))));
		}
		if (sp.getString("X9", "").equals("")) {
			_initialposition();
		}
		else {
			linear44.setTranslationX((float)(Double.parseDouble(sp.getString("X9", ""))));
			linear44.setTranslationY((float)(Double.parseDouble(sp.getString("Y9", ""))));
		}
		if (sp.getString("X10", "").equals("")) {
			_initialposition();
		}
		else {
			linear9.setTranslationX((float)(Double.parseDouble(sp.getString("X10", ""))));
			linear9.setTranslationY((float)(Double.parseDouble(sp.getString("Y10", ""))));
		}
	}
	
	
	/**
	 * Puts all eleven cards at fixed pixel translations from their layout positions. These are raw
	 * pixels, not dp, so the spacing looks different on screens of different density.
	 */
	public void _initialposition() {
		
					linear50.setTranslationX(298);
					linear50.setTranslationY(-45);
					linear51.setTranslationX(23);
					linear51.setTranslationY(130);
					linear48.setTranslationX(580);
					linear48.setTranslationY(0);
					linear42.setTranslationX(175);
					linear42.setTranslationY(404);
					linear40.setTranslationX(444);
					linear40.setTranslationY(-17);
					linear39.setTranslationX(69);
					linear39.setTranslationY(272);
					linear41.setTranslationX(532);
					linear41.setTranslationY(-26);
					linear43.setTranslationX(309);
					linear43.setTranslationY(268);
					linear45.setTranslationX(306);
					linear45.setTranslationY(287);
					linear44.setTranslationX(104);
					linear44.setTranslationY(232);
					linear9.setTranslationX(485);
					linear9.setTranslationY(325);
		
	}
	
	
	/**
	 * Sets the pitch background for four known values. Any other value, including none, keeps the
	 * layout's background.
	 */
	public void _pitch() {
		if (sp.getString("Pitch", "").equals("Image1")) {
			linear6.setBackgroundResource(R.drawable.logo23);
		}
		if (sp.getString("Pitch", "").equals("Image")) {
			linear6.setBackgroundResource(R.drawable.logo3);
		}
		if (sp.getString("Pitch", "").equals("Pitch1")) {
			linear6.setBackgroundResource(R.drawable.pitch1);
		}
		if (sp.getString("Pitch", "").equals("Pitch2")) {
			linear6.setBackgroundResource(R.drawable.pitch2);
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's left edge in window coordinates, which include the status bar area,
	 * unlike the translations used for the cards.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are inclusive: min 1 and max 6 gives nextInt(6), which is 0 to 5, plus 1, which
	 * is 1 to 6. max must be at least min, or nextInt throws.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * The sparse array can also hold positions that were unchecked later, so only entries whose
	 * value is true are copied, as doubles.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the current display density; for example 16 dp at density
		// 2.0 gives 32 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
