/*
 * Builds a city picker dialog that takes 80% of the display height. Its autocomplete box filters a
 * list built from the application attributes "cityNames" and "cityPinyin". Tapping the box or the
 * underlined "more" link goes to DropDownClickListener, and picking a suggestion goes to
 * CityPickItemClickListener. Every cell of the hot-city table shares one DialogItemClickListener.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.FilterableListAdapter;
import cn.quaririx.hotelmaster.R;

import java.util.List;

public class CityPickerDialog extends Dialog {
    /**
     * Null until setCallback is called. The listeners are given this dialog and can read this
     * package-private field.
     */
    TextSelectListener callback;

    public CityPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setCallback(TextSelectListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_city);
        // 使用80%最大高度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A display 800 pixels high gives a dialog height of 640; the cast drops any fraction.
        params.height = (int) (display.getHeight() * 0.8);
        getWindow().setAttributes(params);

        final AutoCompleteTextView editText = (AutoCompleteTextView) this.findViewById(R.id.city_input_box);
        AjaxApplication app = AjaxApplication.getInstance();
        // Both lists are cast unchecked from application attributes. Anything stored under these
        // keys that is not a List makes this line fail with ClassCastException.
        FilterableListAdapter adapter = new FilterableListAdapter(getContext(),
                android.R.layout.simple_dropdown_item_1line,
                (List<String>) app.getAttribute("cityNames"),
                (List<String>) app.getAttribute("cityPinyin"));
        editText.setAdapter(adapter);
        editText.setOnItemClickListener(new CityPickItemClickListener(this));
        // 点击下拉列表
        editText.setOnClickListener(new DropDownClickListener(this, editText));
        TextView moreText = (TextView) this.findViewById(R.id.more_hot_cities);
        // 设置下划线
        moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreText.setOnClickListener(new DropDownClickListener(this, editText));
        // 热门城市列表点击事件
        DialogItemClickListener itemClickedListener = new DialogItemClickListener(this);
        TableLayout cityList = (TableLayout) this.findViewById(R.id.hot_cities);
        // Walks every row of the hot-city table and every child in each row. The layout may hold
        // only TableRow children, because any other child type fails the cast.
        for (int i = 0; i < cityList.getChildCount(); i++) {
            TableRow row = (TableRow) cityList.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(itemClickedListener);
            }
        }
    }
}
