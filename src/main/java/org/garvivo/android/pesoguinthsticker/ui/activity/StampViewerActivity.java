/*
 * Fills the screen with a single ImageView showing the stamp at the given position in the id array
 * from StampNavigator. Each tap advances to the next id and wraps after the last, looking every
 * image up again through StampRepository.
 */
package org.garvivo.android.pesoguinthsticker.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.garvivo.android.pesoguinthsticker.StampRepository;

/**
 * Shows one stamp of a list; a tap shows the next.
 */
public class StampViewerActivity extends Activity {

	public final static String EXTRA_STAMP_IDS = "stamp_ids";
	public final static String EXTRA_POSITION = "position";
	/**
	 * Kept in a field so the click listener can advance it.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int[] ids = getIntent().getIntArrayExtra(EXTRA_STAMP_IDS);
		// Defaults to 0 when the extra is absent, and must index into ids.
		position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		final ImageView image = new ImageView(this);
		image.setImageResource(StampRepository.getInstance().findStamp(ids[position]).resId);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps around: with 4 ids, position 3 goes back to 0.
				position = (position + 1) % ids.length;
				image.setImageResource(StampRepository.getInstance().findStamp(ids[position]).resId);
			}
		});
		setContentView(image);
	}
}
