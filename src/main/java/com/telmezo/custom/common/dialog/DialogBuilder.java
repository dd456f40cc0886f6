package com.telmezo.custom.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.view.ViewUtil;

/**
 * The app's standard dialogs, in the colours of the application.
 */
public final class DialogBuilder
{
	public interface ConfirmationDialogListener
	{
		void onYes();
	}

	private DialogBuilder()
	{
	}

	/**
	 * Asks to confirm an action: the yes button calls the listener, cancel just closes.
	 */
	public static AlertDialog confirmation( Context context, UserApplication application, String text, String yesLabel, final ConfirmationDialogListener listener )
	{
		AlertDialog dialog = new AlertDialog.Builder( context )
			.setMessage( text )
			.setPositiveButton( yesLabel, new DialogInterface.OnClickListener()
			{
				@Override public void onClick( DialogInterface dialog, int which )
				{
					listener.onYes();
				}
			} )
			.setNegativeButton( android.R.string.cancel, null )
			.show();

		int color = ViewUtil.getPrimaryColor( context, application );
		dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( color );
		dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).setTextColor( color );
		return dialog;
	}
}
