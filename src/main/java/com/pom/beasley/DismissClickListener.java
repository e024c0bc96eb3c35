/*
 * Click handler that dismisses the activity's dialog when one is set, and does nothing when it is
 * null.
 */
package com.pom.beasley;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PDActivity activity;

    DismissClickListener(PDActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
    }
}
