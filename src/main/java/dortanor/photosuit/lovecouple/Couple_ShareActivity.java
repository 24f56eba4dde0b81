/*
 * Keeps the path in a field, so the click listener, which runs later, builds its URI from the same
 * file. The picture is decoded at full size, with no subsampling.
 */
package dortanor.photosuit.lovecouple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture named by the "ImagePath" extra and sends it to another app with ACTION_SEND.
 */
public class Couple_ShareActivity extends Activity {

	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_activity_share);

		imagePath = getIntent().getStringExtra("ImagePath");
		ImageView imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
		imageViewShare.setImageBitmap(BitmapFactory.decodeFile(imagePath));

		findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
				startActivity(Intent.createChooser(share, getString(R.string.share)));
			}
		});
	}
}
