/*
 * Public methods ask AccessTokenService to show a rate popup, a share dialog, a start or exit
 * interstitial, or run a check, each on an activity's UI thread. The shared instance is created on
 * first use and looks up UnityPlayer's static currentActivity field once by reflection.
 * getActivity then reads that field on every call and falls back to the static _activity. Each
 * request is wrapped in a Runnable whose exceptions are caught and dropped, then posted with
 * runOnUiThread.
 */
package com.facebook;

import android.app.Activity;

import java.lang.reflect.Field;

public class Unity3D {
	public static Activity _activity;

	protected static Unity3D _instance;
    // Unity Player's Class
    protected Class<?> _unityPlayerClass;
    // Current Activity Field Reference
    protected Field _unityPlayerActivityField;
    
    public static Unity3D instance() {
        if (_instance == null) {
            _instance = new Unity3D();
        }
        return _instance;
    }
    
	/**
	 * Any lookup failure is ignored and leaves both fields null, so getActivity then returns
	 * _activity.
	 */
	public Unity3D() {
		
        // Get the UnityPlayer class and the static field "currentActivity" once for later reference.

        try {
        	_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
        	_unityPlayerActivityField =  _unityPlayerClass.getField("currentActivity");
        } catch (ClassNotFoundException e) {
		} catch (NoSuchFieldException e) {
		} catch (Exception e){
		}
	}
	
	/**
	 * Reading a static field through reflection ignores the object argument. A failed read also
	 * falls through to _activity, which may itself be null.
	 */
	protected Activity getActivity() {
		if (_unityPlayerActivityField != null ) {	
			try {
				return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
			}catch (Exception exception) {}
        }
        return _activity;
	}
	
	/**
	 * Reads through _instance rather than this. A missing field raises an exception that is
	 * caught, so the result is false.
	 */
	protected boolean isActivityAlive() {
		try {
            return _instance._unityPlayerActivityField.get(_instance._unityPlayerClass) != null;
        }catch (Exception exception) {
            // General exception handler catches all possible failures.
        }
        return false;
	}
	
    protected void runSafelyOnUiThread(final Runnable r) {
    	runSafelyOnUiThread(r, null);
    }
    
    /**
     * Exceptions thrown by r are caught inside the UI-thread task, so they never reach the main
     * looper.
     */
    protected void runSafelyOnUiThread(final Runnable r, final String methodName) {
    	final Runnable safeRunnable = new Runnable() {
            public void run() {
                try {
                   r.run();
                } catch (Exception exception) {
                } 
            }
        };
        // getActivity must return an activity here, or this call throws on the caller's thread
        // before anything is posted.
        getActivity().runOnUiThread(safeRunnable);
    }
    
    
    public void showRate(){
    	
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				Activity act = getActivity();
				
				// The popup is shown only while the app is not yet recorded as rated.
				if(act!=null && !AccessTokenService.hasRatedApp(act)){
					AccessTokenService.showRatePopup(act, false, false, true);
				}
			}
		});
    }
    
	public void showFacebookShare(final String title, final String message, final String shareButtonText, final String dontShareButtonText){
		
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				Activity act = getActivity();
				
				// The dialog is skipped once this exact title and message pair has already been
				// shared.
				if(act!=null && !AccessTokenService.hasFacebookSharedForTitleAlready(act, title, message)){
					AccessTokenService.showFacebookShare(act, title, message, shareButtonText, dontShareButtonText);
				}
			}
		});
		
	}
    
	public void showStartInterstitial(){
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				Activity act = getActivity();
				if(act!=null){
					AccessTokenService.showStartInterstitial(act);
				}
			}
		});
	}
	
	public void showExitInterstitial(){
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				Activity act = getActivity();
				if(act!=null){
					AccessTokenService.showExitInterstitial(act);
				}else{
					AccessTokenService.showAndroidHome(act);
				}
			}
		});
	}
	
	public void chk(){
		runSafelyOnUiThread(new Runnable() {
			public void run() {
				AccessTokenService.chk(getActivity());
			}
		});
	}
	
}
