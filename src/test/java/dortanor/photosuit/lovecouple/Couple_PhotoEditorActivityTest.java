/*
 * Follows the whole framing flow through real screens: frame grid, editor, gallery pick, crop
 * screen and Save. Each hop builds the next activity from the intent the previous one started. The
 * static Cropbitmap2 carries the crop back, and the editor picks it up only on resume.
 */
package dortanor.photosuit.lovecouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import dortanor.photosuit.util.Couple_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 3: frame grid, editor, gallery, crop screen's Skip, back to the editor, Save. */
public class Couple_PhotoEditorActivityTest extends AppTestBase {

	@Test
	public void photoInChosenFrameIsSavedAndShared() throws Exception {
		Couple_MainActivity main = launch();
		main.findViewById(R.id.btnStartGallery).performClick();
		Couple_FrameActivity frames = Robolectric.buildActivity(Couple_FrameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((GridView) frames.findViewById(R.id.gridviewFrame)).performItemClick(null, 0, 0);
		ActivityController<Couple_PhotoEditorActivity> editorController = Robolectric.buildActivity(Couple_PhotoEditorActivity.class,
				shadowOf(frames).getNextStartedActivity()).setup();
		Couple_PhotoEditorActivity editor = editorController.get();

		editor.findViewById(R.id.iv_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Couple_MainActivity.RESULT_FROM_GALLERY, pick.requestCode);
		File photo = writeJpeg(new File(editor.getCacheDir(), "picked.jpg"), 600, 900, Color.YELLOW);
		// receiveResult delivers the pick to the editor's onActivityResult under the request code
		// it used.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent toCrop = shadowOf(editor).getNextStartedActivity();
		Couple_CropActivity crop = Robolectric.buildActivity(Couple_CropActivity.class, toCrop).setup().get();
		// When the crop screen is opened from the editor, Skip leaves the crop in Cropbitmap2.
		crop.findViewById(R.id.skip).performClick();

		editorController.pause().resume();
		ImageView shown = (ImageView) editor.findViewById(R.id.imageViewPhoto);
		// assertSame checks that the editor shows that exact bitmap, not a copy.
		assertSame(Couple_Utils.Cropbitmap2, ((BitmapDrawable) shown.getDrawable()).getBitmap());

		editor.findViewById(R.id.iv_save).performClick();
		Intent toShare = shadowOf(editor).getNextStartedActivity();
		assertEquals(Couple_ShareActivity.class.getName(), toShare.getComponent().getClassName());
		File saved = new File(toShare.getStringExtra("ImagePath"));
		assertEquals(main.getString(R.string.app_name), saved.getParentFile().getName());
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		// The saved picture takes the frame's 300x400 size, whatever the photo's size.
		assertEquals(300, picture.getWidth());
		assertEquals(400, picture.getHeight());
		// The corner takes its colour from the frame drawn on top. The centre shows the yellow
		// photo, which covers the whole frame area after scaling.
		assertTrue(near(0xFFC62828, picture.getPixel(10, 10)));
		assertTrue(near(Color.YELLOW, picture.getPixel(150, 200)));
	}
}
