package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android Player API's initialization result (see YouTubePlayerView):
 * SERVICE_MISSING is the one error that a user can mend, through the dialog.
 */
public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Shows only the constant's name, not the library's install-or-update prompt.
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
