package com.telterel.yijiaren.otoservices.houserepair;

import android.app.Dialog;
import android.widget.TextView;

import com.telterel.yijiaren.R;

import org.robolectric.shadows.ShadowDialog;

/** Reads the app's message dialog for the home repair tests (their user is the shared TestUser). */
final class RepairTestUser {
    private RepairTestUser() { }

    /** The text of the showing message dialog (public_msg_dialog), or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() || d.findViewById(R.id.tv_content) == null ? null
                : ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }
}
