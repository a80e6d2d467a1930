/*
 * Draws each hotel as a marker with its price text on a map overlay. The items come from the
 * constructor or setItems, and populate is called each time so the base overlay re-reads size and
 * createItem. draw skips the base drawing and paints every item itself: first the marker, then the
 * price text centred above its anchor.
 */
package cn.quaririx.hotelmaster.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;

import java.util.List;

class HotelOverlay extends ItemizedOverlay {
    /**
     * A raw list of OverlayItem objects. createItem casts each entry, so any other type fails when
     * it is read.
     */
    private List items;
    private Drawable marker;

    public HotelOverlay(Drawable marker, List items) {
        super(boundCenterBottom(marker));
        this.items = items;
        this.marker = marker;
        populate();
    }

    public void setItems(List items) {
        // Clears the old list in place before replacing it. A caller that passes the same list
        // instance back would therefore hand over an emptied list.
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView,
            boolean shadow) {
        float height = marker.getIntrinsicHeight();
        Paint priceTxtPaint = new Paint();
        priceTxtPaint.setColor(Color.WHITE);
        priceTxtPaint.setTextSize(18f);
        priceTxtPaint.setTextAlign(Paint.Align.CENTER);
        priceTxtPaint.setAntiAlias(true);
        priceTxtPaint.setFakeBoldText(true);
        // 文字垂直居中
        Paint.FontMetrics metrics = priceTxtPaint.getFontMetrics();
        float numberHeight = metrics.bottom - metrics.top;
        // 偏移量
        float textTopLast = (height - numberHeight) / 2 + metrics.bottom + 4;

        Projection projection = mapView.getProjection();
        // Runs from last to first, so item 0 is painted last and sits on top where markers
        // overlap.
        for (int i = size() - 1; i >= 0; i--) {
            OverlayItem item = getItem(i);
            // The item's snippet is the price printed on the marker, after a fixed prefix
            // character.
            String hotelPrice = item.getSnippet();
            // 获取酒店的屏幕坐标
            Point p = projection.toPixels(item.getPoint(), null);
            // 绘制图标
            drawAt(canvas, this.marker, p.x, p.y, false);
            // 绘制文字
            canvas.drawText("\uffe5" + hotelPrice, p.x, p.y - textTopLast,
                    priceTxtPaint);
        }
        // Resets the marker bounds to bottom-centre once all items are drawn.
        boundCenterBottom(this.marker);
    }

    @Override
    public int size() {
        return items.size();
    }
}
