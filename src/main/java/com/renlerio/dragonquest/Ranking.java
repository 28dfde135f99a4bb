/*
 * Shows a leaderboard. onCreate checks connectivity, shows a progress dialog and reads the device
 * id. request() then runs on a background thread: it submits the player's force, tower and
 * nickname from the launching intent, fetches the rankings, and fills linban with the top entries
 * followed by the near entries. The worker posts message 0 on success or 1 on any exception. The
 * handler dismisses the dialog and then either binds the adapter or shows an error toast. The
 * worker fills linban, topLength and ID before posting, so the handler only reads them after that
 * message.
 */
package com.renlerio.dragonquest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ranking extends Activity{
	String ID;
	private List<LinBan_Info> linban;
	private ListView listView;
	private LinBanAdapter adapter;
	private String result;
	private ProgressDialog dialogShow;
	private int topLength=0;
	private Button back;
	/**
	 * Runs on the thread that created the activity. Message 0 means the list is ready; any other
	 * value shows the network error toast.
	 */
	Handler handler = new Handler() {// 接收服务器返回的消息用于更新ui
		@Override
		public void handleMessage(android.os.Message msg) {
	               // Dismissed for both outcomes, so the dialog closes whichever message arrives.
	               if (dialogShow != null) {// 如果进度框已创建
						dialogShow.dismiss();// 让进度框消失
					}
			switch (msg.what) {
			case 0:
				// topLength tells the adapter how many leading entries came from top_ranks.
				adapter = new LinBanAdapter(Ranking.this,linban,topLength,ID);
				listView.setAdapter(adapter);// 设置控件显示要适配的数据源
				break;
			default:
				Toast.makeText(Ranking.this, "网络错误...", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.ranking);
		back=findViewById(R.id.button1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Ranking.this.finish();
			}
		});
     // With no connection, nothing is requested and listView and dialogShow stay null.
     if(!IsConnected.Connected(this)){
    	Toast.makeText(this, "网络未连接,请链接网络！", Toast.LENGTH_LONG).show(); 
    }   	
     else{	
			listView = findViewById(R.id.listView1);
		 
			dialogShow =new ProgressDialog(this);
			dialogShow.setCancelable(true);
			dialogShow.setTitle("排行榜");
			dialogShow.setMessage("正在请求...");
			dialogShow.show();
		
			TelephonyManager t = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		    // Read before request(), since the worker sends ID to both server calls.
		    ID = t.getDeviceId();
			request();
     }
	}
	private void request(){
		new Thread(new Runnable(){
			public void run() {
			// An existing list is not refetched, and no message is sent in that case.
			if(linban==null){
				linban=new ArrayList<LinBan_Info>();
				try {
				// Force and tower default to 0 when the intent lacks those extras.
				RPGGameAPI.update_rank(ID,getIntent().getIntExtra("force", 0),getIntent().getIntExtra("tower", 0),getIntent().getStringExtra("nickName"),"1");
				result=RPGGameAPI.get_rank(ID);
		     	JSONObject ranks = new JSONObject(result);
		     	JSONArray topRanks=ranks.getJSONArray("top_ranks");
		     	JSONArray nearRanks=ranks.getJSONArray("near_ranks");
		     	for (int i = 0; i < topRanks.length(); i++) {  
		        JSONObject jsonObject = topRanks.getJSONObject(i);   
		        String nickName = jsonObject.getString("nick_name"); 
		        // A JSON null nick_name is replaced with the placeholder.
		        if(jsonObject.isNull("nick_name")){
		        	nickName="无昵称";
		        }
		        String force = jsonObject.getString("force_power");   
		        String rank = jsonObject.getString("rank");
		        String tower= jsonObject.getString("tower_level"); 
                String deviceId=jsonObject.getString("device_id");
                LinBan_Info info=new LinBan_Info();
                info.setRank(rank);
                info.setNikeName(nickName);
                info.setForce(force);
                info.setTower(tower);
                info.setID(deviceId);
                linban.add(info);
		         }
		     	// For example, 10 top entries occupy indexes 0 to 9, and near entries start at 10.
		     	topLength=topRanks.length();
		     	// Walks backwards, so server order a, b, c is appended as c, b, a.
		     	for (int i = nearRanks.length()-1; i >=0; i--) {  
				JSONObject jsonObject = nearRanks.getJSONObject(i);   
				String nickName = jsonObject.getString("nick_name"); 
				 if(jsonObject.isNull("nick_name")){
				        	nickName="无昵称";
				        }
				String force = jsonObject.getString("force_power");   
				String rank = jsonObject.getString("rank");
				String tower= jsonObject.getString("tower_level"); 
		        String deviceId=jsonObject.getString("device_id");
		        LinBan_Info info=new LinBan_Info();
		        info.setRank(rank);
		        info.setNikeName(nickName);
		        info.setForce(force);
		        info.setTower(tower);
		        info.setID(deviceId);
		        linban.add(info);
				 }
		    	handler.sendEmptyMessage(0);
		    	
			} catch (Exception e) {
                 System.out.println("erro="+e);
                 // Bad JSON or a missing key also lands here. Entries parsed before the failure
                 // stay in linban.
                 handler.sendEmptyMessage(1);
			}	
			}
			}
		}).start();
		
	}

}
