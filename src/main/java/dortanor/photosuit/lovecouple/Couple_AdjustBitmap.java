/*
 * Loads picked or captured photos subsampled and upright. Gallery URIs go through
 * getCorrectlyOrientedImage, which reads the stream twice, first for the bounds and then for the
 * pixels, and takes the angle from the media provider. Camera files go through decodeFile and then
 * adjustImageOrientation, which turns them by the EXIF tag. Both paths share sampleSize and
 * rotate.
 */
package dortanor.photosuit.lovecouple;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the photo for Couple_CropActivity, subsampled near the asked size, and turns it upright.
 */
public class Couple_AdjustBitmap {

	/**
	 * Decodes a picked image through the ContentResolver, subsampled so that its longer side stays
	 * at or above maxSize but not twice it, and turns it by the media provider's orientation. Throws
	 * IOException when the image cannot be read or decoded.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A stream that the bounds pass has read cannot be rewound, so the URI is opened again for
		// the real decode.
		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.decodeStream(is, null, options);
		is.close();

		boolean tall = options.outHeight > options.outWidth;
		// Only the longer side is bounded, and the 0 given for the other side never stops the
		// loop. A 3000x2000 picture with maxSize 750 is wide, so halving goes on while 3000 stays
		// at least 750, which gives 4 and a 750x500 decode.
		options.inSampleSize = sampleSize(options, tall ? maxSize : 0, tall ? 0 : maxSize);
		options.inJustDecodeBounds = false;
		is = context.getContentResolver().openInputStream(photoUri);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		if (bitmap == null) {
			throw new IOException("Cannot decode " + photoUri);
		}

		// Stays 0 when the provider gives no cursor or no row, and rotate then hands back the same
		// bitmap.
		int orientation = 0;
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				orientation = cursor.getInt(0);
			}
			cursor.close();
		}
		return rotate(bitmap, orientation);
	}

	/** Decodes the camera file subsampled to about height x width. */
	public static Bitmap decodeFile(File file, int height, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = sampleSize(options, height, width);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** Turns the bitmap by the EXIF orientation of the file it came from. */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			// Flipped, normal and undefined tags fall out of the switch and leave the bitmap as
			// decoded, and so does an EXIF read error.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return rotate(bitmap, 90);
				case ExifInterface.ORIENTATION_ROTATE_180:
					return rotate(bitmap, 180);
				case ExifInterface.ORIENTATION_ROTATE_270:
					return rotate(bitmap, 270);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// The largest power of two that keeps the decoded image at least height x width.
	private static int sampleSize(BitmapFactory.Options options, int height, int width) {
		int sample = 1;
		// Both halved sides must still meet their bounds. 4000x3000 against 800x600 passes at 2
		// and at 4 (1000x750) and stops at 8.
		while (options.outHeight / (sample * 2) >= height && options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For 90 and 270 the new bitmap has its width and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
