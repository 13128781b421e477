/*
 * Drives a SocialPlugin for sign-in, leaderboard display and score submission, and MobclickAgent
 * for level analytics, both selected by event id in onGameEvent. Results return to game code
 * through two native methods. Sign-in outcomes arrive through the listener. Failure calls
 * onGameCall(0,1,0), while success first stores the current player and then calls
 * onGameCall(0,0,0). Ids below 30 are dropped while the plugin is unavailable, and ids 30 and
 * above always run.
 */
package com;

import android.content.Intent;
import android.util.Log;

import com.gardetec.fruitsmash.R;
import com.gardetec.social.SocialPlugin;
import com.gardetec.social.game.GamePlayer;
import com.gardetec.social.game.SignInListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PlayHelper
{
	protected SocialPlugin mPlugin;
	protected Cocos2dxActivity mainAct;
	protected GamePlayer mplayer;
	private boolean mIsInit = false;
	private boolean mBuying;
	private int mBuyIndex;
	private String  mBuyingProduct;
	private boolean mIsRequest;

	public PlayHelper(Cocos2dxActivity ac)
	{
		mainAct = ac;
		// Runs before mPlugin is assigned, so it must not use the plugin.
		InitBillData();

		// mplayer is set only on successful sign-in, and case 16 compares list ids against it.
		mPlugin = new SocialPlugin(mainAct,0,new SignInListener(){
			@Override
			public void onSignInFailed() {			
				onGameCall(0,1,0);
			}      
			@Override
			public void onSignInSucceeded() {			
				mplayer = mPlugin.getCurrentPlayer();
				onGameCall(0,0,0);
			}
		},false);	
		
	}
	
	public static native void onGameCallLeaderBoard(String name,String iconurl,String score,String id,int self);     
	public static native void onGameCall(int eventid,int aid,int value);


	public void onGameEvent(int eid ,final String skey, final int value)
	{
		Log.e("PlayHelper", "onGameEvent"+" eid:"+eid+" key:"+skey+" val:"+value);

		// events below 30 need the game service to be available
		if (eid < 30 && mPlugin.isAvailable()== false)
			return;
		
		switch (eid)
		{
		// When signed out, value 0 starts a sign-in whose result comes through the listener. Any
		// other value reports failure at once. For example, value 5 gives onGameCall(0,1,0). When
		// already signed in, success is reported immediately.
		case 10:
			if(mPlugin.isSinedIn()== false){
				if(0 == value ){
					mPlugin.signIn();
				}else{
					onGameCall(0,1,0);
				}
			}else{
				onGameCall(0,0,0);
			}
			break;
		case 11:
			if (mPlugin.isSinedIn())
				mPlugin.signOut();
			break;
		// When signed out, this starts sign-in but does not open the leaderboard afterwards.
		case 12:
			if (mPlugin.isSinedIn())
				mPlugin.showLeaderboard(mainAct.getString(R.string.leaderboard_stars));
			else
				mPlugin.signIn();//first in
			break;
		case 13:
			if(mPlugin.isSinedIn()){
			}
			break;
		// Each player is sent to native code with a self flag of 1 when its id equals the
		// signed-in player's id, and 0 otherwise. A null icon becomes an empty string, while the
		// score is passed unchanged. Nothing is sent when the list is null.
		case 16:
			if (mPlugin.isSinedIn()){
				List<GamePlayer> gplst = mPlayerList;
				if(gplst != null){
					for(int i =0;i< gplst.size();i++){
						Log.e("name = ",gplst.get(i).getNickName());
						if(gplst.get(i).iconUri != null ){
							Log.e("iconurl = ",gplst.get(i).iconUri);
						}
						if(gplst.get(i).score != null)
							Log.e("score = ",gplst.get(i).score);
						String name = gplst.get(i).getNickName();
						String iconurl = gplst.get(i).iconUri;
						String score =  gplst.get(i).score;
						if(iconurl == null)
							iconurl = "";

						Log.e("player id = ", mplayer.id);
						Log.e("glist id = ", gplst.get(i).id);
						if(gplst.get(i).id.equals(mplayer.id)){
							Log.e("this ", "is my self");
							onGameCallLeaderBoard(name,iconurl,score,gplst.get(i).id,1);
						}
						else{ 
							Log.e("this not", "is my self");
							onGameCallLeaderBoard(name,iconurl,score,gplst.get(i).id,0);
						}
					}
				}
			}
			break;
		// The event value itself is submitted as the score.
		case 20:
			if (mPlugin.isSinedIn())
				mPlugin.submitScore(mainAct.getString(R.string.leaderboard_stars), value);
			break;
		case 21:
			if(mPlugin.isSinedIn()){
			}
			break;
		case 22:
			if(mPlugin.isSinedIn()){			
			}
			break;
		case 23:
			if(mPlugin.isSinedIn()){			
			}
			break;
		case 24:
			if(mPlugin.isSinedIn()){
			}
			break;
		// Cases 30 and 31 both record "LevelCount" with 0, differing only in the map key. For
		// example, eid 30 with value 7 records {"Level":"7"}.
		case 30:
			HashMap<String,String> level = new HashMap<String,String>();
	        level.put("Level", ""+value);
	        MobclickAgent.onEventValue(mainAct, "LevelCount", level, 0);
			break;
		case 31:
			HashMap<String,String> enter = new HashMap<String,String>();
	        enter.put("Enter", ""+value);
	        MobclickAgent.onEventValue(mainAct, "LevelCount", enter, 0);
			break;
		default:
			break;
		}
	}

	protected void showTipDialog(){
	};

	protected void onStart() {
		mPlugin.onStart();
	}


	protected void onStop() {
		mPlugin.onStop();
	}

	protected void onDestroy(){

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mPlugin.onActivityResult(requestCode, resultCode, data);
	}



	public void InitBillData()
	{

	}

	/**
	 * Only case 16 reads this list, and nothing in this class assigns it.
	 */
	protected List<GamePlayer> mPlayerList;

}
