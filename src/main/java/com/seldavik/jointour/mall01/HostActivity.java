/*
 * Hosts the app's main screens as child activities inside one ActivityGroup, switched by a
 * RadioGroup of five tabs. Checking a tab starts its activity through the LocalActivityManager and
 * shows that activity's decor view in the content frame. The user tab shows either login or user
 * info, depending on whether SeldavikApp holds a user bean. Back leads to the home tab, and a
 * second back press within 2 seconds exits the app.
 */
package com.seldavik.jointour.mall01;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.seldavik.jointour.R;
import com.seldavik.jointour.collection.CollectionActivity;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.order.OrderListActivity;
import com.seldavik.jointour.trips.TripsMapActivity;
import com.seldavik.jointour.user.LoginActivity;
import com.seldavik.jointour.user.UserInfoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class HostActivity extends  ActivityGroup {

	private FrameLayout content;
	private RadioGroup tabs;
	/**
	 * True during the 2-second window after the first back press; a second press in that window
	 * exits.
	 */
	private boolean isExit = false;
	public static HostActivity aaa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.app_host);
		//检查是否已创建快捷方式
		if(!SeldavikApp.getInstance().hasShortcut(HostActivity.this,getString(R.string.app_name))){
			// Adds a home-screen shortcut only when hasShortcut reports none, so opening the host
			// again does not add a duplicate.
			SeldavikApp.getInstance().creatShortCut(HostActivity.this, getString(R.string.app_name), R.drawable.icon);
		}		
		
		content = (FrameLayout) findViewById(android.R.id.tabcontent);		
		tabs = (RadioGroup) findViewById(R.id.tabs);
		// Each case starts the tab's activity under a fixed id. Tab03 goes through UserTab so it
		// can choose the screen by login state.
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.tab01:
					Intent intent01 = new Intent(HostActivity.this,MainActivity.class);
					setTab("tab01", intent01);
					break;
				case R.id.tab02:
					Intent intent02 = new Intent(HostActivity.this,OrderListActivity.class);
					intent02.putExtra("titleName", "订单列表");
					setTab("tab02", intent02);

					break;
				case R.id.tab03:
					UserTab(); //图标点击
				
					break;
				case R.id.tab04:
					Intent intent04 = new Intent(HostActivity.this,TripsMapActivity.class);
					intent04.putExtra("titleName", "景区地图");
					setTab("tab04", intent04);
					break;
				case R.id.tab05:
					Intent intent05 = new Intent(HostActivity.this,CollectionActivity.class);
					intent05.putExtra("titleName", "收藏");
					setTab("tab05", intent05);
					break;
				}				
			}
		});
		// Checking tab01 here fires the listener above, so the home screen loads as soon as the
		// host is created.
		tabs.check(R.id.tab01);
	}
	/**
	 * Maps a child's result code to a tab: 1 goes home, 2 reloads the user tab and 3 opens the
	 * order list; other codes are ignored.
	 */
	protected void onActivityResult(int requestCode ,int resultCode ,Intent data){
		switch(resultCode){
		case 1:
			tabs.check(R.id.tab01);
			break;
		case 2:
			UserTab();
			break;
		case 3:
			tabs.check(R.id.tab02);
		}	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!getLocalActivityManager().getCurrentId().equals("tab01")) {
				if(tabs.getCheckedRadioButtonId() == R.id.tab01) setTab("tab01", new Intent(this, MainActivity.class)); // e.g. the guides opened from the home tab
				tabs.check(R.id.tab01);
			}
			// Runs on every back press, so a press that returns to home from another tab also
			// counts as the first of the two exit presses.
			exitBy2Click();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	//点2回触发事件
	private void exitBy2Click() {
		if(!isExit){
			isExit = true;
			Toast.makeText(this,	"再按一次退出程序", Toast.LENGTH_SHORT).show();
			// A new Timer each time clears the flag after 2000 ms and then cancels itself so its
			// thread ends.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask(){

				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}}, 2000);
		}else{
			// The second press within the window finishes the host and then ends the whole
			// process.
			finish();
			System.exit(0);
		}
	}
	
	/**
	 * 选项卡 页面
	 * @param id
	 * @param intent
	 */
	public  void setTab(String id,Intent intent){
		// Clearing the frame first keeps only the newly started child's view on screen.
		content.removeAllViews();
		content.addView(getLocalActivityManager().startActivity(id, intent).getDecorView());
	}
	private void UserTab() {
		// 点击选项卡 进入对应的页面
		if(tabs.getCheckedRadioButtonId() != R.id.tab03) {
			// Checking tab03 fires the tab listener, which calls this method again with tab03 now
			// checked and so takes the branch below.
			tabs.check(R.id.tab03);
		}else {			
			// A null user bean counts as logged out and opens the login screen in the tab;
			// otherwise the tab shows user info.
			if(SeldavikApp.getInstance().getUserBean() == null) {
				Intent intent = new Intent(HostActivity.this,LoginActivity.class);
				intent.putExtra("titleName", "用户登陆");
				setTab("tab03",intent);				
			}else {
				Intent intent = new Intent(HostActivity.this,UserInfoActivity.class);
				intent.putExtra("titleName", "用户中心");
				setTab("tab03",intent);
			}
		}
	}

}
