/*
 * Builds per-app configurations: while multi window is enabled, phone-mode apps get a copy of a
 * fixed portrait configuration and have their uids recorded once, and other apps get a copy of the
 * configuration passed in.
 */
package com.android.multiwindow.wmservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class MulActivityService {
	private Context mContext;
	Configuration configuration = new Configuration();
	ArrayList<Integer> authorizedUids;
	void LOGD(String msg){
		Log.d("MulActivityService"," "+msg);
	}
	public MulActivityService(Context context){
		mContext = context;
		configuration.setToDefaults();
		configuration.locale = Locale.getDefault();
		configuration.seq = 1;// init id
		authorizedUids = new ArrayList<Integer>();
	}
	
	public void updateConfiguration(Configuration conf){
		configuration.setTo(conf);
		configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
		// (int)(576/1.6f) evaluates to 360, so width and smallest width are both 360 dp.
		configuration.smallestScreenWidthDp = (int)(576/1.6f);
		configuration.screenWidthDp = (int)(576/1.6f);
		configuration.screenHeightDp = 567;
		configuration.phoneMode = 1;
	}
	
	public Configuration getConfiguration(ApplicationInfo app,Configuration conf){
		Configuration appConf;
        // Until updateConfiguration has run, phone-mode apps get the defaults set in the
        // constructor.
        if(conf.enableMultiWindow() && app.phoneMode){
        	LOGD("----------- phoneUID uid -----"+app.uid);	
        		appConf = new Configuration(configuration);
        		if(!getRight(app.uid)){	
                	authorizedUids.add(app.uid);
                	}
        }else{
        	appConf = new Configuration(conf);

        }
		return appConf;
	}
	
	/**
	 * Linear scan of the recorded uids; true if this uid already received the phone configuration.
	 */
	public boolean getRight(int uid){
		if(authorizedUids != null){
			for(int i=0;i<authorizedUids.size();i++){
				if(uid == authorizedUids.get(i))
					return true;
			}
		}
		return false;
	}
	
	public boolean getEnableMulWindow(){
		return MultiWindow.takeH();
	}
}
