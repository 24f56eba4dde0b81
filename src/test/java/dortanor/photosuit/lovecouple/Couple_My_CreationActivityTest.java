/*
 * Fills the app's folder with two small JPEGs, opens my creations from the start screen and
 * follows a tap on the first thumbnail into the share screen. The tests then check what the share
 * screen shows and what it sends. The helper is shared, so both tests start from the same intent.
 */
package dortanor.photosuit.lovecouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** Jobs 6 and 7: my creations, from the start screen, and the share screen it opens. */
public class Couple_My_CreationActivityTest extends AppTestBase {

	/** Saves two pictures, opens my creations from the start screen and taps the first cell. */
	private static Intent tapFirstCreation() throws Exception {
		Couple_MainActivity main = launch();
		File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
		// The folder exists because launch() creates it, and both pictures are 300x400.
		writeJpeg(new File(folder, "1.jpg"), 300, 400, Color.RED);
		writeJpeg(new File(folder, "2.jpg"), 300, 400, Color.GREEN);
		main.findViewById(R.id.iv_myCreation).performClick();
		Couple_My_CreationActivity creations = Robolectric.buildActivity(Couple_My_CreationActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		GridView grid = (GridView) creations.findViewById(R.id.gridViewCreation);
		assertEquals(2, grid.getAdapter().getCount());
		// The tap goes to the thumbnail view inside the cell, where the adapter's listener sits,
		// not through the grid's item click.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImageThumb).performClick();
		Intent toShare = shadowOf(creations).getNextStartedActivity();
		assertEquals(Couple_ShareActivity.class.getName(), toShare.getComponent().getClassName());
		// Compares with the adapter's own first item, because listFiles order decides which file
		// comes first.
		assertEquals(grid.getAdapter().getItem(0), toShare.getStringExtra("ImagePath"));
		return toShare;
	}

	@Test
	public void savedPicturesShowAndOpenShareScreen() throws Exception {
		Intent toShare = tapFirstCreation();
		assertTrue(new File(toShare.getStringExtra("ImagePath")).isFile());
	}

	@Test
	public void shareScreenSendsPicture() throws Exception {
		Intent toShare = tapFirstCreation();
		Couple_ShareActivity share = Robolectric.buildActivity(Couple_ShareActivity.class, toShare).setup().get();
		ImageView shown = (ImageView) share.findViewById(R.id.imageViewShare);
		// A width of 300 shows that the file is decoded at full size.
		assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		share.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(toShare.getStringExtra("ImagePath"))), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
