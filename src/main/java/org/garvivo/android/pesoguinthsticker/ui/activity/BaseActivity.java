/*
 * The shared base for screens that show the stamp grid and the star count. Subclasses supply what
 * a tap and a long press do, and call initViews, initData and initListeners. Each onResume
 * rebuilds the adapter from StampRepository and reloads the stars from AppPreferences, so a stamp
 * or star changed on another screen shows after returning. initViews must have run before the
 * first onResume, because initData uses the views it finds. The hooks for a stamp's image and
 * whether it is usable default to the plain resource and to stored ownership.
 */
package org.garvivo.android.pesoguinthsticker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.garvivo.android.pesoguinthsticker.AppPreferences;
import org.garvivo.android.pesoguinthsticker.R;
import org.garvivo.android.pesoguinthsticker.StampRepository;
import org.garvivo.android.pesoguinthsticker.StampRepository.Stamp;

// The stamp collection grid and the star count; the subclass sets the layout before initViews.
public abstract class BaseActivity extends Activity {

	private GridView gridStamp;
	private TextView textStarCount;

	/**
	 * Receives the group and id of the tapped stamp, not its position in the grid.
	 */
	protected abstract void onStampTapped(int groupNo, int stampId);

	/**
	 * Receives only the id; finding the position is left to the subclass.
	 */
	protected abstract void onStampPreviewRequested(int stampId);

	protected void initViews() {
		gridStamp = findViewById(R.id.GridStamp);
		textStarCount = findViewById(R.id.TextStarCount);
	}

	protected void initData() {
		final List<Stamp> stamps = StampRepository.getInstance().getStampList();
		// A new adapter over the repository's own list on every call; layout resource 0 is never
		// inflated, because getView is overridden.
		gridStamp.setAdapter(new ArrayAdapter<Stamp>(this, 0, stamps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused as an ImageView, so every cell must stay one; image
				// and alpha are both set each time, so nothing carries over from the stamp the
				// cell showed before.
				ImageView view = convertView != null ? (ImageView) convertView : new ImageView(BaseActivity.this);
				Stamp stamp = stamps.get(position);
				view.setImageResource(getStampResId(stamp));
				// Locked stamps are dimmed.
				view.setAlpha(canUseStamp(stamp.groupNo, stamp.stampId) ? 1f : 0.3f);
				return view;
			}
		});
		// Read from storage, so a fresh install shows 5.
		updateStarCount(AppPreferences.getInstance().getStarCount());
	}

	protected void initListeners() {
		gridStamp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read back from the adapter, so grid positions follow the order of
				// the stamp list.
				Stamp stamp = (Stamp) parent.getItemAtPosition(position);
				onStampTapped(stamp.groupNo, stamp.stampId);
			}
		});
		gridStamp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onStampPreviewRequested(((Stamp) parent.getItemAtPosition(position)).stampId);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		findViewById(R.id.ButtonSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, SettingActivity.class));
			}
		});
	}

	/**
	 * A hook with no default work.
	 */
	protected void initAds() {
	}

	protected void updateStarCount(int count) {
		textStarCount.setText(String.valueOf(count));
	}

	protected int getStampResId(Stamp stamp) {
		return stamp.resId;
	}

	protected Bitmap getStampBitmap(int groupId, int stampId) {
		// Decodes a new Bitmap on each call from the resource chosen by getStampResId, so an
		// override there changes this result too.
		return BitmapFactory.decodeResource(getResources(), getStampResId(StampRepository.getInstance().findStamp(stampId)));
	}

	/**
	 * Stored ownership by group and id, in the argument order that isOwned expects.
	 */
	protected boolean canUseStamp(int groupId, int stampId) {
		return StampRepository.getInstance().isOwned(groupId, stampId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
