/*
 * Home screen that starts a session. It loads ads, makes an app-named folder on external storage
 * and resets Couple_Utils.counter. It clears both shared crop bitmaps in onCreate and again in
 * every onResume, so a return here drops earlier crops. Its buttons open the frame grid or the
 * saved creations list, showing the interstitial if it has loaded. For camera and gallery results
 * it sets Couple_Utils.selectedImageUri, to null for the camera so Couple_CropActivity reads
 * temp.jpg instead. It then starts the crop screen with isFromMain true.
 */
package dortanor.photosuit.lovecouple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import dortanor.photosuit.util.Couple_Utils;

import java.io.File;

public class Couple_MainActivity extends Activity implements View.OnClickListener {

	ImageView btnGallery;
	/**
	 * Request codes matched in onActivityResult.
	 */
	public static final int RESULT_FROM_CAMERA = 1;
	public static final int RESULT_FROM_GALLERY = 2;
	public static File mFileTemp;
	ImageView iv_myCreation;
	Uri selectedImageUri;

	ImageLoader imgLoader;
	TextView textViewTitle;
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_activity_mainnew);

		entryInterstitialAd = new InterstitialAd(Couple_MainActivity.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		createFolder();

		Couple_Utils.counter = 0;
		if (Couple_Utils.Cropbitmap != null) {
			Couple_Utils.Cropbitmap = null;
		}

		if (Couple_Utils.Cropbitmap2 != null) {
			Couple_Utils.Cropbitmap2 = null;
		}

		// Same rule as in Couple_CropActivity, so both name one temp.jpg: the external storage
		// root when mounted, else the app's files folder.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		}
		else {
			mFileTemp = new File(getFilesDir(), "temp.jpg");
		}

	    findById();

		initImageLoader();
	}

	private void findById() {
		btnGallery = (ImageView) findViewById(R.id.btnStartGallery);
		btnGallery.setOnClickListener(this);

		iv_myCreation = (ImageView) findViewById(R.id.iv_myCreation);
		iv_myCreation.setOnClickListener(this);
		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnStartGallery:

				Intent i = new Intent(Couple_MainActivity.this, Couple_FrameActivity.class);

				startActivity(i);
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
				break;

			case R.id.iv_myCreation:
				Intent intentCreation = new Intent(getApplicationContext(), Couple_My_CreationActivity.class);
				startActivity(intentCreation);
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, is ignored, and no crop screen opens.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case RESULT_FROM_CAMERA:
					// Clearing the shared URI sends Couple_CropActivity to its temp.jpg branch
					// instead of a stale gallery URI.
					Couple_Utils.selectedImageUri = null;
					Intent newIntent1 = new Intent(Couple_MainActivity.this, Couple_CropActivity.class);
					newIntent1.putExtra("isFromMain", true);
					startActivity(newIntent1);
					break;
				case RESULT_FROM_GALLERY:
					// The gallery returns the picked image as the intent's data URI. It is passed
					// through the static field because the crop screen reads it there, not from an
					// extra.
					selectedImageUri = data.getData();
					Couple_Utils.selectedImageUri = selectedImageUri;
					Intent newIntent2 = new Intent(Couple_MainActivity.this, Couple_CropActivity.class);
					newIntent2.putExtra("isFromMain", true);
					startActivity(newIntent2);
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including from crop, so results left in the shared
		// slots do not survive here.
		if (Couple_Utils.Cropbitmap != null) {
			Couple_Utils.Cropbitmap = null;
		}
		if (Couple_Utils.Cropbitmap2 != null) {
			Couple_Utils.Cropbitmap2 = null;
		}
	}

	public void createFolder() {
		// Path is the external storage root plus the app_name string. mkdirs also creates missing
		// parent folders.
		File f = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	/**
	 * Initialises the same ImageLoader singleton that Couple_FrameActivity uses, here with a 100
	 * ms fade-in.
	 */
	private void initImageLoader() {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(100)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
