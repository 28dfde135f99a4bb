/*
 * Hosts the Cocos2d-x game and links its native code to an offer-wall SDK and a ranking screen.
 * onCreate stores the activity, the context and a main-thread handler in static fields, then calls
 * the native initDianle. Native code later calls callBackChannel, and the handler turns that
 * message into a toast or, for channel 2, opens the offer wall. The choice is kept in
 * resumeStatus, and onResume then asks the SDK for the balance, which reaches native code through
 * MyGetTotalMoneyListener.
 */
package com.renlerio.dragonquest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quanovio.Htcmob;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MotaActivity extends Cocos2dxActivity {
	static {
		// Loaded in the static initializer so the native methods below are bound before any of
		// them is called.
		System.loadLibrary("motagame");
	}

	/**
	 * Stays -1 until a channel message arrives and is not reset here, so after channel 2 every
	 * later resume queries the balance again.
	 */
	private int resumeStatus = -1;
	static private Context mContext;
	static private Handler mHandler;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				resumeStatus = RESUME_STATUS_AD_WAPS;
				break;
			case 2:
				resumeStatus = RESUME_STATUS_AD_DIANJOY;
				// Points the SDK at this app's MyView and MyService subclasses before the offer
				// list is shown.
				Htcmob.setCustomActivity("com.renlerio.dragonquest.MyView");
				Htcmob.setCustomService("com.renlerio.dragonquest.MyService");
				Htcmob.showOffers(mContext);
				break;
			default:
				Toast.makeText(mContext, "=点击相应任务=", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private static int RESUME_STATUS_AD_DIANJOY = 2;
	private static int RESUME_STATUS_AD_WAPS = 1;

	
	public static Activity actInstance;

	public static native void getChannelScore(final int num);

	public static native void initDianle(Context mContext);

	private static void initChannel(Context context,Handler handler) {
		mContext = context;
		mHandler = handler;
		initDianle(mContext);
	}
	
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		actInstance = this;
		initChannel(this,handler);
	}
	
	public static Object rtnActivity() {
		return actInstance;
	}

	public void startRanking(int force, int tower ,String nickName){
		Intent intent = new Intent();
		intent.putExtra("force", force);
		intent.putExtra("tower", tower);
		intent.putExtra("nickName", nickName);
		intent.setClass(this, Ranking.class);
        startActivity(intent);
	}
	public void goodComment() {
		
		try {
			Intent	cIntent = new Intent(Intent.ACTION_VIEW);
	        Uri contentUrl = Uri.parse("market://details?id=" + mContext.getPackageName());
	        
	        cIntent.setData(contentUrl);
	        mContext.startActivity(cIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "您并没有安装应用商店", Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (resumeStatus == RESUME_STATUS_AD_DIANJOY) {
			Htcmob.getTotalMoney(mContext, new MyGetTotalMoneyListener());
		} else if (resumeStatus == RESUME_STATUS_AD_WAPS) {
		}
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Needs initChannel to have run first, because it posts to the static mHandler, which moves
	 * handling onto the main thread. Channel values other than 0 to 2 are ignored.
	 */
	public static void callBackChannel(int channelId){
		 switch (channelId) {
		case 0:
			Message msgOne=new Message();    
			msgOne.what=0;
			mHandler.sendMessage(msgOne);
			break;          
		case 1:    
			Message msgTwo=new Message();    
			msgTwo.what=1;
			mHandler.sendMessage(msgTwo);
			break;
		case 2:    
			Message msgThree=new Message();    
			msgThree.what=2;
			mHandler.sendMessage(msgThree);
			break;
		default:
			break;
		}
	}

	private void spendDianleMoney(int spendMoney) {
		Htcmob.spendMoney(mContext, spendMoney, new MySpendMoneyListener());
	}
}
