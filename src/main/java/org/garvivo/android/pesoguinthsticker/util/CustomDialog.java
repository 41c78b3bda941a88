/*
 * A plain Dialog whose only addition is setDialogView, which must come before show because the
 * no-title feature can be requested only before content is set.
 */
package org.garvivo.android.pesoguinthsticker.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	// Shows the view as an untitled dialog.
	public void setDialogView(View view) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}
}
