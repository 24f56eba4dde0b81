/*
 * Runs every test under Robolectric with native graphics, so JPEG encoding and decoding give real
 * pixels that can be measured. Tests start from launch(), write inputs with writeJpeg, compare
 * colours with near and wait for background image loads with idleUntil.
 */
package dortanor.photosuit.lovecouple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the app's tests: the host, real pixels, and helpers that start the app as the host does
 * and write the photos that the tests use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	/** The image loader is a singleton that the start screen sets up anew in each test. */
	@After
	public void tearDown() {
		// destroy lets the next test's init take effect, because Universal Image Loader ignores
		// init on an instance that is already configured.
		ImageLoader.getInstance().destroy();
	}

	/** Starts the activity of the manifest's launcher entry, with external storage mounted. */
	static Couple_MainActivity launch() {
		// Mounted, so the shadowed external storage accepts the app's folder and files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails at once if the manifest's launcher entry points at another activity.
		assertEquals(Couple_MainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup drives create, start, post-create and resume, so the start screen is fully up.
		return Robolectric.buildActivity(Couple_MainActivity.class, launcher).setup().get();
	}

	static File writeJpeg(File file, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	/** True when two colours differ by a few steps at most in each channel, as JPEG keeps them. */
	static boolean near(int expected, int actual) {
		// Each channel may differ by up to 11: 200 against 189 passes, but 200 against 188 fails.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
	}

	/** Lets Universal Image Loader's threads deliver, for a few seconds at most. */
	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 20 ms cap the wait at about 4 seconds. On timeout the method just returns,
		// and the caller's assertion reports the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
