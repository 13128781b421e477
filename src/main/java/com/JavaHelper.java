/*
 * Holds one AdHelper and one PlayHelper in static fields, built from one Cocos2dx activity, so the
 * static entry points onPlayEvent and onAdEvent can reach them. The instance methods fan the
 * activity's lifecycle calls out to the helpers. The constructor must run before either static
 * method, since the static fields stay null until then.
 */
package com;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JavaHelper {

	public static AdHelper sAdHelper;
	public static PlayHelper sPlayHelper;
	public static Activity mainAct;
	/**
	 * Building a second instance replaces the static helpers for every caller.
	 */
	public JavaHelper(Cocos2dxActivity ac)
	{	
		sAdHelper = new AdHelper(ac);
		sPlayHelper = new PlayHelper(ac);
		mainAct = ac;
	}
	
	public static void onPlayEvent(final int eid,final String skey, final int value) {
		sPlayHelper.onGameEvent(eid,skey,value);
	}
	
	public static void onAdEvent(final int adid) {
		sAdHelper.onAdEvent(adid);	
	}
	
	   /**
	    * onStart and onStop reach both helpers, but onResume and onPause reach only the ad helper.
	    */
	   public void onStart() {
		   sAdHelper.onStart();
		   sPlayHelper.onStart();
	    }

	    public void onResume()	{
	    	sAdHelper.onResume();
	    }

	   public void onPause() 
	   {
	    	sAdHelper.onPause();
	    }

	    public void onStop() 
	    {
	    	sAdHelper.onStop();
	    	sPlayHelper.onStop();
	    }

	    public void onDestroy() 
	    {
	    	sAdHelper.onDestroy();
	    	sPlayHelper.onDestroy();
	    }
	    
	    
	    /**
	     * Only the play helper receives activity results.
	     */
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	sPlayHelper.onActivityResult(requestCode, resultCode, data);
	    }

	    /**
	     * The back press is decided by the ad plugin alone.
	     */
	    public boolean onBackPressed() {
	        if (sAdHelper.onBackPressed())
	            return true;
	        else
	            return false;
	    }
 
}
