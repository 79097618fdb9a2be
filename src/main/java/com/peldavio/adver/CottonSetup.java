/*
 * Keeps one shared set of collection entries and a flag that says whether the collection should
 * appear. getCollection stores the caller's handler and request values. The internal handler then
 * takes message 3000, whose obj holds the entries when arg1 is 1. For those entries it marks the
 * ones whose package is installed and loads each icon from the entry's file path. Message 3001
 * sets the flag and sends 10000 to the caller's handler.
 */
package com.peldavio.adver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.peldavio.adver.bean.CollectionBean;
import com.peldavio.library.system.Common;

import java.util.HashMap;
import java.util.List;

public class CottonSetup{
	private static CottonSetup instance;
	private String collection_path;
	private String appid;
	private Context context;
	private String region;
	private CollectionBean[] col;
	private boolean isAppearCollection;
	public CollectionBean[] getCol() {
		return col;
	}
	public void setCol(CollectionBean[] col) {
		this.col = col;
	}
	public boolean isAppearCollection() {
		return isAppearCollection;
	}
	public void setAppearCollection(boolean isAppearCollection) {
		this.isAppearCollection = isAppearCollection;
	}
	/**
	 * Puts every installed package name into a map, then sets installed on each entry whose
	 * package name is a key. Flags are only ever set to true here, never cleared.
	 */
	private void checkCollection(){
		if(col==null)
			return;
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
		HashMap<String, String> hash = new HashMap<String, String>();
		for(int i=0; i<packs.size(); ++i){
			hash.put(packs.get(i).packageName, packs.get(i).packageName);
		}
		for(int i=0; i<col.length; ++i){
			if(hash.containsKey(col[i].getPakageName())){
				col[i].setInstalled(true);
			}
		}
		hash.clear();
	}
	private CottonSetup(Context context){
		this.context = context;
	}
	public String getCollection_path() {
		return collection_path;
	}

	public void setCollection_path(String collection_path) {
		this.collection_path = collection_path;
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 3000:
				if(msg.arg1 == 1){
					col = (CollectionBean[])msg.obj;
					// 설치된 어플 체크
					if(col!=null){
						checkCollection();
						for(int i=0; i<col.length; ++i){
							// Each icon is built from the file at the entry's path, after the
							// installed check has run.
							col[i].setImgIcon(new BitmapDrawable(col[i].getFilePath()));
						}
					}
				}
				// Runs whether or not arg1 was 1, using the appid and region last stored by
				// getCollection.
				isAppearCollection(appid, region, 0);
			break;
		case 3001:
			Common.Debug("open2 : "+msg.arg1);
			// An arg1 of 0 shows the collection and any other value hides it. callbackHandler must
			// already be set by getCollection, or sending 10000 fails.
			if(msg.arg1 == 0)	// 나타날건가??
				isAppearCollection = true;
			else
				isAppearCollection = false;
			callbackHandler.sendEmptyMessage(10000);
			break;
			}
		};
	};
	private Handler callbackHandler;
	/**
	 * Only stores its arguments; the 3000 branch and the 3001 notification read them later.
	 */
	public void getCollection(Handler handler, String appid, String region, String collection_path){
		this.callbackHandler = handler;
		this.collection_path = collection_path;
		this.appid = appid;
		this.region = region;
	}
	public void isAppearCollection(String appid, String region, int who){
	}
	/**
	 * The first caller's context is kept, and later calls return the same instance and ignore
	 * their context.
	 */
	public static CottonSetup getInstance(Context context){
		if(instance == null)
			instance = new CottonSetup(context);
		return instance;
	}
}
