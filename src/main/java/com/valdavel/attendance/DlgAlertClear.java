/*
 * Builds an OK/Cancel alert showing clear_confirm and forwards each button press to the hosting
 * activity, passing this fragment so the host can tell which dialog answered.
 */
package com.valdavel.attendance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks to confirm clearing a date range; the hosting activity gets OK or Cancel through
 * NoticeDialogListener.
 */
public class DlgAlertClear extends DialogFragment {

	public interface NoticeDialogListener {
		public void onDialogPositiveClick(DialogFragment dialog);
		public void onDialogNegativeClick(DialogFragment dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The host activity must implement NoticeDialogListener; otherwise this cast throws
		// ClassCastException as soon as the dialog is created, before any button is shown.
		final NoticeDialogListener lsnr = (NoticeDialogListener)getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.clear_confirm)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					lsnr.onDialogPositiveClick(DlgAlertClear.this);
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					lsnr.onDialogNegativeClick(DlgAlertClear.this);
				}
			});
		// AlertDialog buttons dismiss the dialog on their own, so neither listener callback has to
		// close it.
		return builder.create();
	}
}
