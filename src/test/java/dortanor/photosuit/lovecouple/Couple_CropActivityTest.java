/*
 * Drives the crop screen the way the app reaches it: each test launches the start screen, feeds a
 * result to its onActivityResult and builds the crop activity from the intent it started. Inputs
 * are real JPEGs, served from a file, from a ShadowContentResolver with a fake orientation cursor,
 * or from the camera file with an EXIF tag. The checks read the decoded bitmap's size and the
 * static crop fields.
 */
package dortanor.photosuit.lovecouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import dortanor.photosuit.util.Couple_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Job 4: the crop screen, opened by the start screen's result routing. */
public class Couple_CropActivityTest extends AppTestBase {

	private static Couple_CropActivity openCrop(Couple_MainActivity main, int requestCode, Intent data) {
		main.onActivityResult(requestCode, Activity.RESULT_OK, data);
		// getNextStartedActivity returns the intent that the start screen just started, so the
		// crop screen sees exactly what the routing set up.
		return Robolectric.buildActivity(Couple_CropActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void galleryPhotoIsCappedRotatedCroppedAndSaved() throws Exception {
		Couple_MainActivity main = launch();
		File photo = writeJpeg(new File(main.getCacheDir(), "picked.jpg"), 3000, 2000, Color.YELLOW);
		Couple_CropActivity crop = openCrop(main, Couple_MainActivity.RESULT_FROM_GALLERY, new Intent().setData(Uri.fromFile(photo)));
		// The 3000x2000 picture comes out 750x500: the longer side is capped at 750 and the shape
		// is kept.
		assertEquals(750, crop.bmp.getWidth());
		assertEquals(500, crop.bmp.getHeight());

		crop.findViewById(R.id.iv_Rotate).performClick();
		// Lets any work that the rotate button posted to the main looper finish before Skip.
		shadowOf(Looper.getMainLooper()).idle();
		crop.findViewById(R.id.txtskip).performClick();
		Bitmap cropped = Couple_Utils.Cropbitmap;
		// The wide picture is tall after one turn and still within 750.
		assertTrue(cropped.getHeight() > cropped.getWidth() && cropped.getHeight() <= 750);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "crop.jpg").length() > 0);
		assertNull(Couple_Utils.Cropbitmap2);
		assertTrue(crop.isFinishing());
	}

	@Test
	public void galleryPhotoIsTurnedByMediaProviderOrientation() throws Exception {
		Couple_MainActivity main = launch();
		byte[] jpeg = Files.readAllBytes(writeJpeg(new File(main.getCacheDir(), "picked.jpg"), 1000, 500, Color.RED).toPath());
		Uri picked = Uri.parse("content://gallery/images/7");
		ShadowContentResolver resolver = shadowOf(main.getApplicationContext().getContentResolver());
		// Each call gets a fresh stream, which matters because getCorrectlyOrientedImage opens the
		// URI twice.
		resolver.registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg));
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.ORIENTATION));
		cursor.setResults(new Object[][] { { 90 } });
		// The cursor answers the orientation query with 90 degrees.
		resolver.setCursor(picked, cursor);

		Couple_CropActivity crop = openCrop(main, Couple_MainActivity.RESULT_FROM_GALLERY, new Intent().setData(picked));
		// The 1000x500 picture is turned to 500x1000 by the cursor's angle and then capped to
		// 375x750.
		assertEquals(375, crop.bmp.getWidth());
		assertEquals(750, crop.bmp.getHeight());
	}

	@Test
	public void unreadableGalleryPhotoClosesCropScreen() throws Exception {
		Couple_MainActivity main = launch();
		Uri picked = Uri.parse("content://gallery/images/8");
		// Every read fails, so decoding gets no image and the crop screen must finish itself.
		shadowOf(main.getApplicationContext().getContentResolver()).registerInputStreamSupplier(picked, () -> new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("read failed");
			}
		});
		assertTrue(openCrop(main, Couple_MainActivity.RESULT_FROM_GALLERY, new Intent().setData(picked)).isFinishing());
	}

	@Test
	public void cameraPhotoIsTurnedByExifAndSkipHandsItBackWhole() throws Exception {
		Couple_MainActivity main = launch();
		writeJpeg(Couple_MainActivity.mFileTemp, 1000, 500, Color.BLUE);
		ExifInterface exif = new ExifInterface(Couple_MainActivity.mFileTemp.getAbsolutePath());
		// ROTATE_90 sends the camera path through adjustImageOrientation's 90-degree turn.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		Couple_CropActivity crop = openCrop(main, Couple_MainActivity.RESULT_FROM_CAMERA, null);
		crop.findViewById(R.id.skip).performClick();
		// Skip hands back the whole turned picture: 1000x500 becomes 500x1000, capped to 375x750.
		assertEquals(375, Couple_Utils.Cropbitmap.getWidth());
		assertEquals(750, Couple_Utils.Cropbitmap.getHeight());
		assertTrue(crop.isFinishing());

		// Opens a second crop screen on the same camera file to check that the back button
		// finishes it too.
		Couple_CropActivity again = openCrop(main, Couple_MainActivity.RESULT_FROM_CAMERA, null);
		again.findViewById(R.id.btnback).performClick();
		assertTrue(again.isFinishing());
	}
}
