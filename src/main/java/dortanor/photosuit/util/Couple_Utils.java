/*
 * Static fields that live as long as the process. The start screen and the editor write
 * selectedImageUri before starting the crop screen, which reads it and writes back one of the two
 * crop fields. Nothing here clears them.
 */
package dortanor.photosuit.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * State that the start screen, the crop screen and the photo editor share: the picked gallery URI
 * and the crop handed back in Cropbitmap (opened from the start screen) or Cropbitmap2.
 */
public class Couple_Utils {

	public static int counter = 0;
	public static Bitmap Cropbitmap, Cropbitmap2;
	public static Uri selectedImageUri;

	/**
	 * Writes the bitmap as crop.jpg under the external storage directory, replacing the last crop.
	 */
	public static void saveBitmapImage(Bitmap bitmap) {
		// The name is fixed, so each call overwrites the last file, and write errors are only
		// printed.
		File file = new File(Environment.getExternalStorageDirectory(), "crop.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
