/*
 * Opens a single-choice dialog of string-array resource items when its view is clicked,
 * preselecting the last chosen index. Item taps and the cancel button are handled by separate
 * listeners that share this object and update its selection.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

final class ChoiceClickListener implements View.OnClickListener {

    final Activity activity;
    final int titleId;
    final int itemArrayId;
    final TextView targetTv;
    /**
     * Text source for the chosen index; it must hold the same entries, in the same order, as the
     * itemArrayId array shown in the dialog.
     */
    final String[] items;
    int selected;

    ChoiceClickListener(final Activity activity, int titleId, int itemArrayId, TextView targetTextView, String items[]) {
        this.activity = activity;
        this.titleId = titleId;
        this.itemArrayId = itemArrayId;
        this.targetTv = targetTextView;
        this.items = items;
        this.selected = 0;
    }

    @Override
    public void onClick(View v) {
        Dialog sourceDialog = new AlertDialog.Builder(this.activity)
                .setTitle(this.titleId)
                .setSingleChoiceItems(itemArrayId, selected, new ChoiceSelectListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
                .create();
        sourceDialog.setOwnerActivity(activity);
        sourceDialog.show();
    }
}
