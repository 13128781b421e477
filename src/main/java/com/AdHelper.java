/*
 * Turns integer ad event codes into calls on one AdPlugin built from the host activity, and
 * forwards that activity's lifecycle and back-button calls to the same plugin. onAdEvent and
 * onAdControlEvent each pick a plugin action by code, and unknown codes do nothing. The plugin
 * exists from construction on, so events and lifecycle calls can arrive in any order after that.
 */
package com;

import android.app.Activity;
import android.util.Log;

import com.gardetec.ad.AdPlugin;
import com.gardetec.fruitsmash.R;

public class AdHelper
{
	public int pauseCount = 0;
	public int levelPassCount = 0;
	public int levelFailCount = 0;
	public Activity mainAct;

	public AdPlugin sAdPlugin ;
	public AdHelper(Activity ac)
	{
		// Every other method calls through this single plugin instance.
		sAdPlugin = new AdPlugin(ac, true, true);
		sAdPlugin.setBannerPos(10, 11);
		mainAct = ac;
	}

	/**
	 * Codes 2, 3 and 4 all show the same interstitial. For example, aid 10 shares the app_name
	 * string resource.
	 */
	public void onAdEvent(int aid)
	{
		Log.e("AdHelper", " onAdEvent:"+ aid );
		switch(aid)
		{
		case 0:
			sAdPlugin.showSplashInterstitial();
			break;
		case 2:			
			sAdPlugin.showInterstitial();
			break;
		case 3:
			sAdPlugin.showInterstitial();
			break;
		case 4:
			sAdPlugin.showInterstitial();
			break;
		case 5:
			sAdPlugin.switchQuitViewInUIThread();
			break;
		case 10:
			sAdPlugin.share(mainAct.getString(R.string.app_name));
			break;
		case 11:
			sAdPlugin.rate();
			break;
		case 12:
			sAdPlugin.showBanner();
			break;
		case 13:
			sAdPlugin.hideBanner();
			break;
			
		default:
			break;
		}
		// This closing log runs for every code, including unmatched ones that hit default.
		Log.e("GameAdHelper", aid + " over");
	}
	
	/**
	 * Banner codes differ from onAdEvent: here 2 shows and 3 hides the banner, where onAdEvent
	 * uses 12 and 13.
	 */
	public void onAdControlEvent(int aid)
	{
		Log.e("AdHelper", " onAdControlEvent:"+ aid );
		switch(aid)
		{
		case 2:
			sAdPlugin.showBanner();
			break;
		case 3:
			sAdPlugin.hideBanner();
			break;
		default:
			break;
		}
	}
	
	   public void onStart() {
		   sAdPlugin.onStart();
	    }
	    public void onResume()	{
	    	sAdPlugin.onResume();
	    }
	   public void onPause() 
	   {
	    	sAdPlugin.onPause();
	    }

	    public void onStop()
	    {
	    	sAdPlugin.onStop();		
	    }

	    public void onDestroy()
	    {
	    	sAdPlugin.onDestroy();		
	    }
	    
	    /**
	     * Returns the plugin's answer unchanged; true means the plugin handled the press.
	     */
	    public boolean onBackPressed() {
	        if (sAdPlugin.onBackPressed())
	            return true;
	        else
	            return false;
	    }
}
