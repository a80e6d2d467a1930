/*
 * Empty handler for the choice dialog's cancel button: the dialog closes and the previous choice
 * stays.
 */
package cn.quaririx.common;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ChoiceClickListener owner;

    CancelClickListener(ChoiceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
    }
}
