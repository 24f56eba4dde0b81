package dortanor.photosuit.lovecouple;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;

public class Couple_FrameActivity extends Activity {

	GridView gridviewFrame;
	String imageUrls[];
	ImageView imageViewBack;
	/**
	 * File name of the last tapped frame, for example f1.png. Because it is static, it outlives
	 * this screen after finish.
	 */
	public static String iname;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	InterstitialAd entryInterstitialAd;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	@Override
	public void onBackPressed() {
		// Back leaves the screen first, then shows the ad only if loading has finished. An ad
		// still loading is not shown.
		super.onBackPressed();
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_activity_frame);

		entryInterstitialAd = new InterstitialAd(Couple_FrameActivity.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);
		initImageLoader();
		gridviewFrame = (GridView) findViewById(R.id.gridviewFrame);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(Couple_FrameActivity.this);
		edit = prefs.edit();


		// Per-display options for the grid. The empty drawable stands in while loading, for a null
		// URI and on failure. RGB_565 uses two bytes per pixel against four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.couple_ic_empty)
				.showImageForEmptyUri(R.drawable.couple_ic_empty)
				.showImageOnFail(R.drawable.couple_ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// ************* To Get The Frame Images ******************

		try {
			imageUrls = getImage();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// ************* TO EXIT ******************
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

		gridviewFrame.setAdapter(new ImageAdapter(this));

		gridviewFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {


				// name holds an s-prefixed index, so position 3 gives s3. The key position holds
				// the file name, not the index.
				edit.putString("name", "s" + position);

				String imagename = imageUrls[position];
				iname = imagename
						.substring(imagename.lastIndexOf("/") + 1);
				edit.putString("position", iname);
				// commit writes synchronously, so both values are stored before the editor
				// activity is started.
				edit.commit();

				Intent intentCreation = new Intent(getApplicationContext(),
						Couple_PhotoEditorActivity.class);
				startActivity(intentCreation);
				finish();

				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

	}

	// METHOD TO GET IMAGES FROM THE ASSETS
	private String[] getImage() throws IOException {
		String[] files = getAssets().list("set");
		for (int i = 0; i < files.length; i++) {
			files[i] = "assets://set/" + files[i];
		}

		return files;
	}

	/**
	 * Configures the process-wide ImageLoader singleton with a weak-reference memory cache. Its
	 * default options add memory and disc caching, RGB_565 and a 400 ms fade-in. The grid passes
	 * the options built in onCreate, which are used instead of these defaults.
	 */
	private void initImageLoader() {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	// ************GRID VIEW ADAPTER****************
	public class ImageAdapter extends BaseAdapter {

		public Activity activity;
		private LayoutInflater inflater = null;
		int width;

		public ImageAdapter(Activity activity) {

			this.activity = activity;
			inflater = activity.getLayoutInflater();

			DisplayMetrics displayMetrics = activity.getResources()
					.getDisplayMetrics();
			int screen_width = displayMetrics.widthPixels;
			// Half the screen width. For example, 1080 px gives 540, and getView sizes each cell
			// to 510 by 440 px.
			width = screen_width / 2;
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return imageUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			LinearLayout linear;
			ImageView imageView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Only newly inflated rows are looked up and sized. Recycled rows reuse the holder
			// stored in their tag, keep their layout params and have only the image rebound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.couple_raw_item, null);

				holder.linear = (LinearLayout) convertView
						.findViewById(R.id.linear);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);

				holder.linear.setLayoutParams(new LinearLayout.LayoutParams(
						width - 30, 440));
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			imageLoader.displayImage(imageUrls[position], holder.imageView,
					options);
			Log.d("adapterlog", imageUrls[position]);

			return convertView;
		}
	}
}
