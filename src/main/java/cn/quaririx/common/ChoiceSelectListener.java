/*
 * Records a tapped item on the owning listener so the next dialog preselects it, shows the item's
 * text with its index as tag, then closes the dialog.
 */
package cn.quaririx.common;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {

    final ChoiceClickListener owner;

    ChoiceSelectListener(ChoiceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        this.owner.selected = item;
        this.owner.targetTv.setText(owner.items[item]);
        this.owner.targetTv.setTag(item);
        dialog.dismiss();
    }
}
