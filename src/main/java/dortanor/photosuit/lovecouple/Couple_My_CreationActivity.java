/*
 * Lists every entry of the app's folder on external storage as an absolute path. It hands the
 * list, with the shared ImageLoader, to Couple_MyCreationAdapter, which shows the pictures and
 * opens the share screen on a tap.
 */
package dortanor.photosuit.lovecouple;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the pictures saved in the app's folder. Tapping one opens Couple_ShareActivity through
 * Couple_MyCreationAdapter.
 */
public class Couple_My_CreationActivity extends Activity {

	GridView gridViewCreation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_activity_my_creation);
		gridViewCreation = (GridView) findViewById(R.id.gridViewCreation);

		ArrayList<String> imgList = new ArrayList<String>();
		// listFiles gives null when the folder is missing, which leaves the grid empty. Entries
		// come in listFiles order and are not filtered to images.
		File[] files = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name)).listFiles();
		if (files != null) {
			for (File file : files) {
				imgList.add(file.getAbsolutePath());
			}
		}
		// The ImageLoader is the one that the start screen sets up.
		gridViewCreation.setAdapter(new Couple_MyCreationAdapter(this, imgList, ImageLoader.getInstance()));
	}
}
