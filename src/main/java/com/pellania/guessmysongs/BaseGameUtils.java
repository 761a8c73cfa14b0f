package com.pellania.guessmysongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers for the games services' connection.
 */
public class BaseGameUtils {

	/**
	 * Starts the failure's resolution for requestCode and returns true. Returns false when it can't
	 * start (the client connects again) or when there is none (the fallback message is shown).
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				client.connect();
				return false;
			}
		}
		ShowMessage(activity, fallbackErrorMessage);
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int actualResponseCode,
			int errorDescription) {
		ShowMessage(activity, "Sign in failed, please try again later.");
	}

	static void ShowMessage(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
	}
}
