/*
 * Runs PitchActivity's choice screen with the shirt layout, storing the tapped tag under "Shirts"
 * instead of "Pitch".
 */
package com.vellavex.formation;

public class ShirtActivity extends PitchActivity {
	
	{
		layout = R.layout.shirt;
		key = "Shirts";
	}
}
