/*
 * Handles a click on the no-network dialog: it dismisses the dialog, sets the static
 * NoNetDialog.hasNetwork flag and reports the click.
 */
package com.transsion.gamead.proguard;

import android.view.View;

import com.transsion.gamead.view.NoNetDialog;

public final class NoNetDialogClickListener implements View.OnClickListener {
    public final NoNetDialog dialog;

    public NoNetDialogClickListener(NoNetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        NoNetDialog.hasNetwork = true;
        AnalyticsReporter.reportEvent("NoNetDialog", "click", null, null);
    }
}
