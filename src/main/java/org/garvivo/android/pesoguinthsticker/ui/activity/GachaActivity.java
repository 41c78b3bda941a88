/*
 * All the work happens in onCreate. It collects every stamp not yet owned, or the whole list when
 * none is left, and picks one uniformly at random. The pick is stored as owned in StampRepository
 * and as received in AppPreferences, and its image stays on screen until the close button finishes
 * the activity. The star count is not touched here.
 */
package org.garvivo.android.pesoguinthsticker.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.garvivo.android.pesoguinthsticker.AppPreferences;
import org.garvivo.android.pesoguinthsticker.R;
import org.garvivo.android.pesoguinthsticker.StampRepository;
import org.garvivo.android.pesoguinthsticker.StampRepository.Stamp;

/**
 * Draws a stamp not owned yet (any stamp once all are owned), grants it and shows it.
 */
public class GachaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gacha);
		StampRepository repository = StampRepository.getInstance();
		List<Stamp> candidates = new ArrayList<Stamp>();
		for(Stamp stamp : repository.getStampList()) {
			if(!repository.isOwned(stamp.groupNo, stamp.stampId)) {
				candidates.add(stamp);
			}
		}
		// Once all stamps are owned, the draw runs over all of them, so a stamp can come up again
		// and setOwned simply writes true a second time.
		if(candidates.isEmpty()) {
			candidates = repository.getStampList();
		}
		// nextInt(size) gives 0 to size-1, so with exactly one unowned stamp the draw is certain;
		// the tests rely on this.
		Stamp stamp = candidates.get(new Random().nextInt(candidates.size()));
		repository.setOwned(stamp.stampId, stamp.groupNo, true);
		AppPreferences.getInstance().markStampReceived(stamp.stampId, true);
		((ImageView) findViewById(R.id.ImageStamp01)).setImageResource(stamp.resId);
		findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
