/*
 * Holds image-loading state shared through a static instance: an ordered entry map, an ordered
 * bitmap map, a reference queue, a pending list, a pause flag and a handler. The gallery activity
 * registers its handler here on resume and clears it on destroy. Beyond the two setters, the class
 * contains no logic.
 */
package cn.quaririx.hotelmaster.ui.gallery;

import android.graphics.BitmapFactory;
import android.os.Handler;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ImageCache{
	
    static ImageCache instance = new ImageCache();
    
	public ImageCache(){
		
	}
	
	public static ImageCache getInstance(){
		return instance;
	}
	
	public HashMap cacheMap = new LinkedHashMap();

	protected ReferenceQueue referenceQueue = new ReferenceQueue();
	
	protected Handler handler = null;
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	protected ArrayList pendingList = new ArrayList();
	protected boolean paused = false;
	
	public void setPaused(boolean paused){
		this.paused = paused;
	}
	
	public HashMap bitmapMap = new LinkedHashMap();
	
	//用于解码图像的通用设置
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
}
