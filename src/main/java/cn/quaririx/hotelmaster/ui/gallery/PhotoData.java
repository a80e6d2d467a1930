/*
 * Static store for photo lists and the JSON array of photos that the gallery activity reads in
 * onCreate, where each entry is read by index as a URL string.
 */
package cn.quaririx.hotelmaster.ui.gallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class PhotoData {
	
	protected static ArrayList pathList = new ArrayList();
	protected static ArrayList urlList = new ArrayList();
	
	protected static Map bitmapCache = new HashMap();

	protected static JSONArray photos = new JSONArray();

	public static JSONArray getPhotos() {
		return photos;
	}

	public static void setPhotos(JSONArray photos) {
		PhotoData.photos = photos;
	}
}
