/*
 * Handles a picked check-out date against the check-in date shown in another view. An earlier date
 * is refused with a toast and the target view keeps its text. The same day becomes the next day. A
 * stay over twenty days is cut to twenty, and a dialog opens whose phone number is made tappable.
 * The resulting date is written as yyyy-MM-dd in the GMT+8 zone.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class CheckOutDateSetListener implements DatePickerDialog.OnDateSetListener {

    final Activity activity;
    final int checkInViewId;
    final TextView target;

    CheckOutDateSetListener(final Activity activity, int checkInViewId, TextView target) {
        this.activity = activity;
        this.checkInViewId = checkInViewId;
        this.target = target;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Time fields are zeroed before the date is set, so both dates are midnights in a
        // fixed-offset zone and their difference is a whole number of days.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date dueDate = cal.getTime();

        TextView checkInView = (TextView)this.activity.findViewById(checkInViewId);
        String checkInDateString = checkInView.getText().toString();
        String[] parts = checkInDateString.split("-");
        cal.set(Calendar.YEAR, Integer.parseInt(parts[0]));
        cal.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
        Date checkInDate = cal.getTime();
        if (dueDate.before(checkInDate)) {
            CommonUtils.showToast(activity, "离店日期不能早于入住日期!", true);
        } else {
            // Date.equals compares millisecond values, which match only when the check-in day
            // itself was picked.
            if (dueDate.equals(checkInDate)) {
                dueDate.setTime(dueDate.getTime() + 24 * 60 * 60 * 1000);
            } else {
                long diffDays = (dueDate.getTime() - checkInDate.getTime()) / ( 24 * 60 * 60 * 1000);
                // Example: check-in on day 1 and a pick of day 25 gives 24, so the date becomes
                // day 21.
                if (diffDays > 20) {
                    dueDate.setTime(checkInDate.getTime() + 20 * 24 * 60 * 60 * 1000);
                    AlertDialog alertDialog = new AlertDialog.Builder(this.activity)
                            .setTitle("提示")
                            .setMessage("如果您需要入住酒店超过20天\n请拨打400-555-0100\n我们将竭诚为您服务")
                            .create();
                    alertDialog.setOwnerActivity(activity);
                    alertDialog.show();

                    // The message view exists only once the dialog has been shown, so linking must
                    // come after show().
                    TextView alertMessage = (TextView)alertDialog.findViewById(android.R.id.message);
                    Linkify.addLinks(alertMessage, Linkify.PHONE_NUMBERS);
                    alertMessage.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(cal.getTimeZone());
            String newDueDateString = df.format(dueDate);
            this.target.setText(newDueDateString);
        }
    }
}
