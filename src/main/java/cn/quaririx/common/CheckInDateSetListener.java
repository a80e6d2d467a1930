/*
 * Reacts to a picked check-in date in the GMT+8 zone. It clamps the date to between today and
 * three months ahead, with a toast whenever it moves the date, and writes the result to the
 * check-in view. It then pulls the check-out date, shown in another view, to between one and
 * twenty days after check-in. Last, it runs the optional callback.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class CheckInDateSetListener implements DatePickerDialog.OnDateSetListener {

    final Activity activity;
    final TextView checkInView;
    /**
     * Resource id looked up in the activity on each call; that view must hold a yyyy-MM-dd date.
     */
    final int dueDateViewId;
    final Runnable onChanged;

    CheckInDateSetListener(final Activity activity, TextView checkInView, int dueDateViewId, Runnable onChanged) {
        this.activity = activity;
        this.checkInView = checkInView;
        this.dueDateViewId = dueDateViewId;
        this.onChanged = onChanged;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A fixed-offset zone has no daylight saving, so two midnights differ by a whole number of
        // 24-hour days and the divisions below are exact.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date today = cal.getTime();

        cal.add(Calendar.MONTH, 3);
        Date lastCheckIn = cal.getTime();

        // The time fields are still zero, so the picked date is also a midnight and compares
        // directly with today and the upper bound.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date checkIn = cal.getTime();
        if (checkIn.before(today)) {
            CommonUtils.showToast(activity, "入住时间不能早以今天", true);
            checkIn = today;
        } else if (checkIn.after(lastCheckIn)) {
            CommonUtils.showToast(activity, "入住时间必须是从今天起3个月以内", true);
            checkIn = lastCheckIn;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(cal.getTimeZone());
        String checkInString = df.format(checkIn);
        this.checkInView.setText(checkInString);

        TextView dueDateView = (TextView)activity.findViewById(dueDateViewId);
        String oldDueDateString = dueDateView.getText().toString();
        String[] parts = oldDueDateString.split("-");
        cal.set(Calendar.YEAR, Integer.parseInt(parts[0]));
        cal.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
        Date oldDueDate = cal.getTime();
        // Example: check-in moved to day 10 with check-out on day 35 gives 25, which is above 20,
        // so check-out becomes day 30. A check-out on or before day 10 gives less than 1 and
        // becomes day 11.
        long diffDays = (oldDueDate.getTime() - checkIn.getTime()) / ( 24 * 60 * 60 * 1000);
        if (diffDays < 1) {
            oldDueDate.setTime(checkIn.getTime() + 24 * 60 * 60 * 1000);
            String newDueDateString = df.format(oldDueDate);
            dueDateView.setText(newDueDateString);
        } else if (diffDays > 20) {
            oldDueDate.setTime(checkIn.getTime() + 20 * 24 * 60 * 60 * 1000);
            String newDueDateString = df.format(oldDueDate);
            dueDateView.setText(newDueDateString);
        }
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
