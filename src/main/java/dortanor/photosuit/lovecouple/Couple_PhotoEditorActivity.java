/*
 * Builds a saved picture from two inputs held in different places. The frame is read once from the
 * assets under the name stored in preferences. The photo lives in the static
 * Couple_Utils.Cropbitmap2: picking runs the gallery or camera, then the crop screen fills
 * Cropbitmap2, and onResume shows it when the editor comes back to the front. Save draws both onto
 * a canvas of the frame's size, writes a JPEG and passes its path to the share screen.
 */
package dortanor.photosuit.lovecouple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import dortanor.photosuit.util.Couple_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the frame chosen in Couple_FrameActivity over the user's photo, which comes from the
 * gallery or camera through Couple_CropActivity, and saves both as one picture.
 */
public class Couple_PhotoEditorActivity extends Activity implements View.OnClickListener {

	ImageView imageViewFrame, imageViewPhoto;
	Bitmap frameBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_activity_photo_editor);

		imageViewFrame = (ImageView) findViewById(R.id.imageViewFrame);
		imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);
		findViewById(R.id.imageViewBack).setOnClickListener(this);
		findViewById(R.id.iv_gallery).setOnClickListener(this);
		findViewById(R.id.iv_camera).setOnClickListener(this);
		findViewById(R.id.iv_save).setOnClickListener(this);

		// "position" holds the file name of the frame picked in the grid.
		String frameName = PreferenceManager.getDefaultSharedPreferences(this).getString("position", null);
		// If the asset can't be opened, the error is only printed and frameBitmap stays null, so
		// the frame view stays empty.
		try {
			InputStream in = getAssets().open("set/" + frameName);
			frameBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageViewFrame.setImageBitmap(frameBitmap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The crop screen hands the photo back here when it finishes.
		if (Couple_Utils.Cropbitmap2 != null) {
			imageViewPhoto.setImageBitmap(Couple_Utils.Cropbitmap2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageViewBack:
				finish();
				break;

			case R.id.iv_gallery:
				Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(gallery, Couple_MainActivity.RESULT_FROM_GALLERY);
				break;

			case R.id.iv_camera:
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its picture into the start screen's static mFileTemp, which
				// the crop screen decodes for camera results.
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Couple_MainActivity.mFileTemp));
				startActivityForResult(camera, Couple_MainActivity.RESULT_FROM_CAMERA);
				break;

			case R.id.iv_save:
				savePicture();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks change nothing.
		if (resultCode == Activity.RESULT_OK) {
			// As on the start screen, but without isFromMain, so the crop comes back in Cropbitmap2.
			Couple_Utils.selectedImageUri = requestCode == Couple_MainActivity.RESULT_FROM_GALLERY ? data.getData() : null;
			startActivity(new Intent(Couple_PhotoEditorActivity.this, Couple_CropActivity.class));
		}
	}

	/**
	 * Draws the photo, scaled to cover the frame, and the frame over it into one picture of the
	 * frame's size, writes it as a JPEG into the app's folder and opens the share screen with it.
	 */
	void savePicture() {
		Bitmap picture = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Bitmap photo = Couple_Utils.Cropbitmap2;
		if (photo != null) {
			// The larger ratio makes the photo cover the whole frame, and the overflow is cut
			// evenly on both ends. A 600x900 photo in a 300x400 frame gets max(0.5, 0.44) = 0.5,
			// so it is drawn at 300x450 and shifted up 25 px.
			float scale = Math.max((float) picture.getWidth() / photo.getWidth(), (float) picture.getHeight() / photo.getHeight());
			// save and restore keep the transform off the frame. The frame is then drawn unscaled
			// at 0,0 on top, so the photo shows only through the frame's transparent parts.
			canvas.save();
			canvas.translate((picture.getWidth() - photo.getWidth() * scale) / 2, (picture.getHeight() - photo.getHeight() * scale) / 2);
			canvas.scale(scale, scale);
			canvas.drawBitmap(photo, 0, 0, null);
			canvas.restore();
		}
		canvas.drawBitmap(frameBitmap, 0, 0, null);

		// A missing folder makes FileOutputStream throw, and the catch then returns without
		// opening the share screen.
		File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name),
				System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Intent intent = new Intent(Couple_PhotoEditorActivity.this, Couple_ShareActivity.class);
		intent.putExtra("ImagePath", file.getAbsolutePath());
		startActivity(intent);
	}
}
