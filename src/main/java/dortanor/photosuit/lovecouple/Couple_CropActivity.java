/*
 * Loads one photo, fixes its orientation, scales it so its longer side is 750 px and shows it in a
 * CropImageView for cropping. The source is Couple_Utils.selectedImageUri when the caller set it,
 * otherwise temp.jpg on external storage or in the app's files folder. The rotate button turns the
 * image 90 degrees per tap. OK saves the cropped region through Couple_Utils.saveBitmapImage,
 * while skip keeps the whole scaled bitmap. Either result goes to the static
 * Couple_Utils.Cropbitmap when the isFromMain extra is true, else to Cropbitmap2, and the screen
 * then closes so the caller can pick it up.
 */
package dortanor.photosuit.lovecouple;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import dortanor.photosuit.util.Couple_Utils;

import java.io.File;
import java.io.IOException;

public class Couple_CropActivity extends Activity {

	/**
	 * Set only on the temp-file path. It uses the same name and folder rule as
	 * Couple_MainActivity.mFileTemp, so both point at the same file.
	 */
	private File mFileTemp;
	Uri selectedImageUri;
	CropImageView cropImageView;
	ImageView imgdummy, OK, skip, iv_Rotate, back;
	TextView tv;
	Bitmap bmp, finalBitmap;
	Boolean isFromMain = false;
	ProgressDialog pd;
	/**
	 * Fixed step for the rotate button: every tap passes 90 to rotateImage.
	 */
	int degrees = 90;
	int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.couple_crop_view);
		findById();

		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		tv = (TextView) findViewById(R.id.title);

		// A non-null shared URI means a gallery pick. Couple_MainActivity clears it for camera
		// results, so control falls through to the temp file.
		if (Couple_Utils.selectedImageUri != null) {
			selectedImageUri = Couple_Utils.selectedImageUri;
			try {
				bmp = Couple_AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri, screenHeight);
				// copy with true gives a mutable ARGB_8888 bitmap whatever config the decoder
				// returned.
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing to crop: close this screen and go back to the one that opened it.
				super.onCreate(savedInstanceState);
				finish();
				return;
			}
		}

		else {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			}
			else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}

			bmp = Couple_AdjustBitmap.decodeFile(mFileTemp, screenHeight, screenWidth);
			bmp = Couple_AdjustBitmap.adjustImageOrientation(mFileTemp, bmp);
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		}

		// Scaling runs after either branch, so both sources reach the crop view with the same 750
		// px bound.
		bmp = getResizedBitmap(bmp, 750);
		cropImageView.setImageBitmap(bmp);
		bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		cropImageView.setImageBitmap(bmp);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Keeps the aspect ratio and sets the longer side to maxSize, scaling up as well as down.
	 * Example: 3000x2000 gives ratio 1.5, so 750x500. 1000x2000 gives ratio 0.5, so 375x750. A
	 * square has ratio 1, takes the else branch and becomes 750x750.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		}
		else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@SuppressLint("NewApi")
	void findById() {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		imgdummy = (ImageView) findViewById(R.id.mydumy);
		iv_Rotate = (ImageView) findViewById(R.id.iv_Rotate);
		skip = (ImageView) findViewById(R.id.skip);
		OK = (ImageView) findViewById(R.id.txtskip);
		back = (ImageView) findViewById(R.id.btnback);

		iv_Rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_Rotate.setImageResource(R.drawable.couple_rotatepress);
				cropImageView.rotateImage(degrees);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				iv_Rotate.setImageResource(R.drawable.couple_rotateunpress);

				// The region inside the crop window is both saved to storage and handed back
				// through a static field.
				finalBitmap = cropImageView.getCroppedImage();
				Couple_Utils.saveBitmapImage(finalBitmap);
				// The caller's isFromMain extra picks which shared slot gets the result, so a
				// first and a second photo keep separate slots.
				if (isFromMain) {

					Couple_Utils.Cropbitmap = finalBitmap;
					finish();
				}
				else {
					Couple_Utils.Cropbitmap2 = finalBitmap;
					finish();
				}
			}
		});

		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_Rotate.setImageResource(R.drawable.couple_rotateunpress);
				if (isFromMain) {
					// Skip hands back the scaled mutable copy from onCreate, uncropped and without
					// saving a file.
					Couple_Utils.Cropbitmap = bmp;
					finish();
				}
				else {
					Couple_Utils.Cropbitmap2 = bmp;
					finish();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (pd != null) {
			pd.dismiss();
		}

	}

	/**
	 * Queries the MediaStore DATA column for the URI and returns that value from the first row.
	 * getColumnIndexOrThrow throws if the column is absent, and the finally block closes the
	 * cursor on both return and exception.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
