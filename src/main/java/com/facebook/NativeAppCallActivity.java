/*
 * Starts the app by showing a layout looked up by name, calling AccessTokenService.start, and
 * saving the current time in milliseconds under "last_app_launch". It then opens the Unity player
 * activity by class name. Pressing back runs the default back handling and then calls
 * AccessTokenService.exit.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class NativeAppCallActivity extends Activity {
	
	public static int PLAY_GAME_REQUEST = 1;
	LinearLayout appLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AccessTokenService.getResourceId(this, "activity_main", "layout"));
		
		AccessTokenService.start(this, false, false, null, false, false);
		
		AccessTokenService.putSharedPrefLong(this, "last_app_launch", System.currentTimeMillis());	
		
		Intent intent = new Intent();
		intent.setClassName(getActivity(), "com.unity3d.player.UnityPlayerActivity");
		
		startActivity(intent);
	}
	
    @Override
    public void onBackPressed() {
    	
        super.onBackPressed();
        
        AccessTokenService.exit(this);
    } 
	
	public Activity getActivity(){
		return this;
	}
	
}
