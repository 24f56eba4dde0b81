/*
 * Checks the start screen and what it opens. launch resets shared state and makes the app's
 * folder, the buttons open the frame grid and my creations, the frame grid saves the choice and
 * opens the editor, and picking results route to the crop screen. Each test starts from launch()
 * and inspects the started intents through Robolectric shadows rather than running the next
 * screen.
 */
package dortanor.photosuit.lovecouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ImageView;

import dortanor.photosuit.util.Couple_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import java.io.File;

/** Jobs 1, 2 and 5: the start screen, the frame grid and the start screen's result routing. */
public class Couple_MainActivityTest extends AppTestBase {

	@Test
	public void startScreenOpensFromLauncher() {
		// Sets dirty values first, so the asserts below prove that starting the app resets them.
		Couple_Utils.counter = 3;
		Couple_Utils.Cropbitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Couple_MainActivity main = launch();

		assertTrue(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)).isDirectory());
		assertEquals(0, Couple_Utils.counter);
		assertNull(Couple_Utils.Cropbitmap);
		Menu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		// Both calls must return true: the options menu inflates and the settings item is handled.
		assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.action_settings)));

		main.findViewById(R.id.btnStartGallery).performClick();
		// btnStartGallery opens the frame grid, not the gallery.
		assertEquals(Couple_FrameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.iv_myCreation).performClick();
		assertEquals(Couple_My_CreationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void frameGridStoresChoiceAndOpensEditor() throws Exception {
		Couple_MainActivity main = launch();
		main.findViewById(R.id.btnStartGallery).performClick();
		Intent toFrames = shadowOf(main).getNextStartedActivity();
		Couple_FrameActivity frames = Robolectric.buildActivity(Couple_FrameActivity.class, toFrames).setup().get();

		GridView grid = (GridView) frames.findViewById(R.id.gridviewFrame);
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the third frame. Its image loads on Universal Image Loader threads, so the
		// test waits until the bitmap has the frame's 300 px width.
		final ImageView cell = (ImageView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.image);
		idleUntil(() -> ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() == 300);
		assertEquals(400, ((BitmapDrawable) cell.getDrawable()).getBitmap().getHeight());

		grid.performItemClick(null, 2, 2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(frames);
		assertEquals("s2", prefs.getString("name", null));
		// A click on index 2 stores "s2" under "name" and the asset file name under "position",
		// the key from which the editor opens its frame.
		assertEquals("frame3.png", prefs.getString("position", null));
		assertEquals(Couple_PhotoEditorActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
		assertTrue(frames.isFinishing());

		// A second grid built from the same intent checks that the back button closes it.
		Couple_FrameActivity again = Robolectric.buildActivity(Couple_FrameActivity.class, toFrames).setup().get();
		again.findViewById(R.id.imageViewBack).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void cameraOrGalleryResultOpensCropScreenFromMain() {
		Couple_MainActivity main = launch();
		main.onActivityResult(Couple_MainActivity.RESULT_FROM_GALLERY, Activity.RESULT_CANCELED, null);
		// A cancelled result starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7"));
		main.onActivityResult(Couple_MainActivity.RESULT_FROM_GALLERY, Activity.RESULT_OK, picked);
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals(Couple_CropActivity.class.getName(), crop.getComponent().getClassName());
		assertTrue(crop.getBooleanExtra("isFromMain", false));
		// Gallery results copy the picked URI into the shared field and open the crop screen with
		// isFromMain set.
		assertEquals(picked.getData(), Couple_Utils.selectedImageUri);

		main.onActivityResult(Couple_MainActivity.RESULT_FROM_CAMERA, Activity.RESULT_OK, null);
		assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("isFromMain", false));
		// Camera results clear the URI but still set isFromMain.
		assertNull(Couple_Utils.selectedImageUri);
	}
}
