package dortanor.photosuit.lovecouple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class Couple_MyCreationAdapter extends BaseAdapter {

	private class ViewHolder {
		LinearLayout flThumbContainer;
		ImageView ivThumb;

	}

	String id;
	String bucket;
	private final Context mContext;
	private LayoutInflater inflater;

	ImageLoader imageLoader;
	ArrayList<String> data = new ArrayList<String>();
	int width = 0;
	int height;

	@SuppressWarnings("deprecation")
	public Couple_MyCreationAdapter(Context c, ArrayList<String> imgList, ImageLoader imgloader) {

		this.mContext = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Copies the paths, so remove changes only this list and not the caller's.
		this.data.addAll(imgList);
		this.imageLoader = imgloader;

		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		// Cells are half the screen width minus 30 px wide and 440 px tall. For example, a 720 px
		// screen gives 330 by 440.
		width = screen_width / 2;
	}

	@Override
	public int getCount() {
		return data.size();

	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shifts later items down by one. The grid changes only once notifyDataSetChanged is called,
	 * which this method does not do.
	 */
	void remove(int pos) {
		data.remove(pos);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// convertView is ignored, so each call inflates a fresh row and builds new options.
		view = inflater.inflate(R.layout.couple_main_row_image_listadapter, null);

		ViewHolder view_holder = new ViewHolder();

		view_holder.ivThumb = (ImageView) view.findViewById(R.id.ivImageThumb);
		view_holder.flThumbContainer = (LinearLayout) view.findViewById(R.id.flThumbContainer);
		view_holder.flThumbContainer.setLayoutParams(new LinearLayout.LayoutParams(width - 30, 440));
		view.setTag(view_holder);

		// A transparent stub shows while loading and for an empty URI. IN_SAMPLE_POWER_OF_2
		// decodes at a power-of-two subsample, and loading starts after a 100 ms delay.
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.color.trans).showImageForEmptyUri(R.color.trans).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
				.delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();

		imageLoader.displayImage("file://" + data.get(position), view_holder.ivThumb, options);

		view_holder.ivThumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Couple_ShareActivity.class);
				// position is captured when the row is built, while data is read at tap time.
				intent.putExtra("ImagePath", data.get(position));
				mContext.startActivity(intent);

			}
		});

		return view;
	}

}
