/*
 * SHOWS A ONE-BUTTON ALERT WITH A TITLE, A MESSAGE AND AN OPTIONAL SUCCESS OR FAIL ICON; PRESSING
 * OK ONLY CLOSES IT.
 */
package com.talvabex.forums;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	//STATUS TRUE OR FALSE PICKS THE ICON; NULL SHOWS NONE
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(message);
		if (status != null) {
			alert.setIcon(status ? R.drawable.success : R.drawable.fail);
		}
		// THE OK BUTTON ONLY DISMISSES THE DIALOG, SO THE CALLER GETS NO CALLBACK AND NO RESULT.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}
}
