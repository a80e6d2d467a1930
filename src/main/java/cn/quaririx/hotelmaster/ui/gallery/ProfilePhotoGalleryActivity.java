/*
 * Full-screen viewer for the photos held in PhotoData, in which a Gallery strip drives an
 * ImageSwitcher that shows the selected photo. onCreate reads the start index from the intent
 * extra selected_index, wires up the gallery and switcher, and loads the first photo. onItemClick
 * picks a slide direction and loads the tapped photo. onResume registers this activity's handler
 * with the shared ImageCache and unpauses it, and onDestroy clears it. The static currentIndex
 * tracks which photo is shown.
 */
package cn.quaririx.hotelmaster.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ProfilePhotoGalleryActivity extends AjaxActivity implements AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory {

	public ProfilePhotoGalleryActivity(){
		
	}
	
	/**
	 * The switcher calls this for each of its views, so each view becomes a black, centred
	 * MyImageView carrying the shared touch listener.
	 */
	public View makeView() {
		ImageView imageView = new MyImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		imageView.setOnTouchListener(touchListener);
		return imageView;
	}

	/**
	 * The result code 100 is set before super.onBackPressed finishes the activity, so the caller
	 * receives it.
	 */
	public void onBackPressed(){
		Intent intent = new Intent();
		ProfilePhotoGalleryActivity.this.setResult(100,intent);
		super.onBackPressed();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingCount = 0;
		created = true;
		imageCache = ImageCache.getInstance();
		instance = new ProfilePhotoGalleryActivity();
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		
		// requestWindowFeature has to run before setContentView, or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profilephotogalleryactivity);
		photoUrls = PhotoData.getPhotos();
		// One flag per photo, sized from the JSON array when the activity is created.
		loaded = new boolean[photoUrls.length()];
		placeholder = new BitmapDrawable(getResources());
		
		Bundle bundle = getIntent().getExtras();
		//get the selected view index
		currentIndex = bundle.getInt("selected_index");
		
		photoAdapter = new GalleryAdapter(this,this);
		photoGallery = (Gallery)findViewById(R.id.profile_photo_gallery); 
		photoGallery.setAdapter(photoAdapter);
		photoGallery.setSelection(currentIndex);		
		photoGallery.setOnItemClickListener(this);
		
		//switcher view
		imageSwitcher = (ImageSwitcher)findViewById(R.id.profile_photo_switcher);
		// Created before setFactory below, because makeView attaches it to every switcher view.
		touchListener = new PhotoTouchListener(this,
				context,imageSwitcher,photoGallery,photoUrls);
		imageSwitcher.setFactory(this);
				
		try {
			// The switcher shows the default list image until loadImage delivers the photo; a JSON
			// error is only logged, which leaves the default image in place.
			String curUrl = photoUrls.getString(currentIndex);
			imageSwitcher.setImageResource(R.drawable.list_item_default);
			loadImage(curUrl,imageSwitcher);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		imageSwitcher.setLongClickable(true);
	}
	
	public void onDestroy(){
		super.onDestroy();
		imageCache.setHandler(null);
		handler = null;
    } 
	public void onItemClick(AdapterView gallery, View imageview, int position, long id) {
		// Tapping the photo already shown does nothing. Moving to a higher index slides left and a
		// lower one slides right; e.g. going from 2 to 5 uses slideLeftIn and slideLeftOut, then
		// sets currentIndex to 5.
		if(ProfilePhotoGalleryActivity.currentIndex != position){
			String curUrl;
			if(ProfilePhotoGalleryActivity.currentIndex<position){
				imageSwitcher.setInAnimation(slideLeftIn);
				imageSwitcher.setOutAnimation(slideLeftOut);
			}
			if(ProfilePhotoGalleryActivity.currentIndex>position){
				imageSwitcher.setInAnimation(slideRightIn);
				imageSwitcher.setOutAnimation(slideRightOut);
			}
			try {
				curUrl = photoUrls.getString(position);
				loadImage(curUrl,imageSwitcher);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			((ImageView)imageSwitcher.getCurrentView()).setScaleType(ImageView.ScaleType.FIT_CENTER);
			ProfilePhotoGalleryActivity.currentIndex = position;
		}
	}
	
	public Handler handler = new GalleryHandler(this);
	 
	protected int pageIndex = 0;
	
	protected JSONArray photoUrls;
	protected Gallery photoGallery;
	protected ImageSwitcher imageSwitcher;
	/**
	 * Static, so it is shared across instances and outlives this one; onCreate overwrites it from
	 * the intent.
	 */
	protected static int currentIndex = 0;
	protected GalleryAdapter photoAdapter;
	protected boolean visible = true;
	protected Context context = this;
	protected static boolean created = false;
	
	protected PhotoTouchListener touchListener;
	protected Animation slideLeftIn,slideLeftOut,slideRightIn,slideRightOut;
	protected ProfilePhotoGalleryActivity instance;

	protected static Map cache = new HashMap();
	
	protected int preloadCount = 3;
	protected int maxCount = 4;
	protected ImageCache imageCache;
	protected int pendingTasks = 0;
	protected BitmapDrawable placeholder;	
	public static boolean[] loaded;
	public static int pendingCount = 0;
	
	protected void onPause(){
		super.onPause();
	}
	
	/**
	 * Each time the activity returns to the foreground, this resets pendingTasks and reconnects
	 * the shared cache to this activity's handler.
	 */
	protected void onResume(){
		super.onResume();
		visible = true;
		pendingTasks = 0;
		imageCache.setHandler(handler);
		imageCache.setPaused(false);
	}
	
	protected void onStop(){
		super.onStop();
		visible = false;
	}
}
