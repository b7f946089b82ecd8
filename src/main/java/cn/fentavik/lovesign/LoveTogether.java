/*
 * Hosts a Cocos2d-x game inside an Android activity and connects it to the payment, ad and social
 * SDKs. The native library loads first. onCreate then copies a bundled SQLite asset into the app's
 * files directory, stores a preference flag, constructs Base and calls Create on its static iap
 * and ad handlers. Every later lifecycle callback calls the matching method on both handlers, so
 * Base.iap and Base.ad must exist before any of them runs. onResume and onPause also pass
 * Base.mActivity to the game SDK, which is why it is assigned before Base is constructed.
 */
package cn.fentavik.lovesign;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.Aries.sdk.game.Aries4GameBasic;
import com.melrorio.sdk.MelroRioSNS;
import com.melrorio.sdk.MyWindowManager;
import com.fentavik.Base;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LoveTogether extends Cocos2dxActivity {
	
	static {
	    // Loaded in the static initializer, so the native game code is available before the
	    // Cocos2dx superclass runs onCreate.
	    System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try {
			// The copy runs on every launch and overwrites any existing file; failures such as a
			// missing asset or directory are swallowed and startup continues.
			copyDataBase();
		} catch (Exception e1) {
		}
		
		// read_preferences returns "none" when the key is absent, so only the first launch writes
		// "true".
		if(!read_preferences().equals("true"))
		{
			write_preferences("true");
		}
		Base.mActivity = this;
		// Base's constructor sets up the static iap and ad handlers
		new Base();
		
		// Create is called immediately after construction because every later lifecycle callback
		// dereferences these two handlers.
		Base.iap.Create();
		Base.ad.Create();

		//sdk1的初始化
		Base.channelName = Aries4GameBasic.getInstance().getPublishChannelName(this);
	    String version = getAppVersion();
	    // For example, channel "abc" and version "1.2" give "abc_ps_1.2"; if getAppVersion returns
	    // null, the result is "abc_ps_null".
	    Base.control = Base.channelName + "_ps_" + version;
		
		MelroRioSNS.setDebug(false);
		MelroRioSNS.initMelroRioSDK(this, MelroRioSNS.RANK_MAX, MelroRioSNS.RANK_NO_FRIEND,
				MelroRioSNS.SHARE_GLOBAL);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5/6/5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	private void copyDataBase() throws IOException{ 
		InputStream myInput = getAssets().open("jt_database.sqlite"); 
		// The path is built by hand, so FileOutputStream throws if the files directory does not
		// exist yet; onCreate catches that exception.
		String outFileName = "/data/data/"+getPackageName()+"/files/jt_database.sqlite"; 
		OutputStream myOutput = new FileOutputStream(outFileName); 
		byte[] buffer = new byte[1024]; 
		int length; 
		// read returns -1 at the end of the stream, which ends the loop.
		while ((length = myInput.read(buffer))>0){ 
		myOutput.write(buffer, 0, length); 
		} 
		myOutput.flush(); 
		myOutput.close(); 
		myInput.close(); 
	} 
	
	/**
	 * Callbacks that mirror the activity lifecycle plus an activity-result hook, spelled as
	 * declared here.
	 */
	public interface LifeCycle
	{
		void Start();
		void Resume();
		void Pause();
		void Stop();
		void Restart();
		void Destory();
		void Create();
		void ActivityResult(int requestCode, int resultCode, Intent data);
	}
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	Base.iap.Start();
		Base.ad.Start();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		Base.iap.Resume();
		Base.ad.Resume();
		
		Aries4GameBasic.getInstance().onResume(Base.mActivity);
		MelroRioSNS.getSwitchControl(this);
		// The small window created here is removed again in onStop.
		MyWindowManager.createSmallWindow(getApplicationContext());
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Base.iap.Pause();
		Base.ad.Pause();
		Aries4GameBasic.getInstance().onPause(Base.mActivity);
	}
    @Override
    protected void onRestart() {
    	super.onRestart();
    	Base.iap.Restart();
		Base.ad.Restart();
    	
    }
	@Override
	protected void onStop() {
		super.onStop();
		Base.iap.Stop();
		Base.ad.Stop();
		MyWindowManager.removeSmallWindow(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Base.iap.Destory();
		Base.ad.Destory();
		Aries4GameBasic.getInstance().destroy();
		// Killing the process after teardown ends the whole app, so nothing queued after onDestroy
		// runs.
		android.os.Process.killProcess(android.os.Process.myPid());  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the payment handler receives activity results; the ad handler does not.
		Base.iap.ActivityResult(requestCode, resultCode, data);
	} 

	public void creatShortCut(Activity activity, String app_name, int drawable_id) {

		Intent mainIntent = new Intent();
		mainIntent.setClass(activity, activity.getClass());
		mainIntent.setAction(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second shortcut if one already exists.
		shortcutintent.putExtra("duplicate", false);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app_name);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				activity.getApplicationContext(), drawable_id);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
		activity.sendBroadcast(shortcutintent);

	}
	
	public void write_preferences(String in) {
		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String packagename = pInfo.packageName;

			// The preferences file is named after the package name and read_preferences uses the
			// same file; commit writes synchronously and any exception is ignored.
			SharedPreferences sharedata = getSharedPreferences(packagename, MODE_PRIVATE);
			SharedPreferences.Editor sk = sharedata.edit();

			sk.putString("quicklunch", in);
			sk.commit();

		} catch (Exception e4) {

		}

	}

	public String read_preferences() {
		// 读取;
		String data = "";
		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String packagename = pInfo.packageName;

			SharedPreferences sharedata = getSharedPreferences(packagename, MODE_PRIVATE);

			// The default "none" marks a missing key; if an exception occurs, data keeps its
			// initial "".
			data = sharedata.getString("quicklunch", "none");

		} catch (Exception e4) {

		}

		// Guarantees a non-null return, which onCreate relies on when it calls equals on the
		// result.
		if (data == null) {
			data = "";

		} else {
			if (data.equals(""))
				data = "";
		}
		return data;
	}
	
	private String getAppVersion() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// Returns versionName; if the package lookup fails, the method falls through to return
			// null.
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        return null;
    }
}
