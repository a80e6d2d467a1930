/*
 * Follows list scrolling to drive two things in SearchListActivity. The first is the loading flag,
 * which HotelListAdapter checks to hold back image loads while the list moves. The second is
 * paging: when scrolling stops, LoadNextPageTask is scheduled if the footer row is in view and
 * more hotels exist on the server. At the same stop, pictures that rows held back during the
 * scroll are loaded.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaririx.hotelmaster.R;

class HotelListScrollListener implements OnScrollListener {
    
    final SearchListActivity activity;
    /**
     * Set when a page load is scheduled and cleared by NextPageCallback, so only one page request
     * is in flight at a time.
     */
    boolean loadingMore;
    
    HotelListScrollListener(SearchListActivity activity) {
        this.activity = activity;
        this.loadingMore = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pageIndex holds the position of the last visible row. With 20 hotels and the footer
        // added, the footer sits at position 20.
        activity.pageIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            activity.loading = false;
            int hotelCount = activity.adapter.getCount();
            // A new page is loaded only when no load is pending, the last visible row is the
            // footer (pageIndex equals the adapter count), and the server's total is larger than
            // the rows held. For example, 20 hotels held out of 57 qualifies.
            if (!loadingMore && activity.pageIndex == hotelCount && activity.hotelCount > hotelCount) {
                loadingMore = true;
                // The task runs one second later, posted on the list view's handler.
                activity.findViewById(R.id.hotel_list).postDelayed(new LoadNextPageTask(this), 1000);
            }
            
            // 加载可见列表项的图片
            ListView listView = (ListView) activity.findViewById(R.id.hotel_list);
            // Only rows currently attached to the list are visited; off-screen rows get their
            // image when getView binds them.
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                ViewGroup v = (ViewGroup) listView.getChildAt(i);
                HotelViewHolder holder = (HotelViewHolder) v.getTag();
                if (holder != null) {
                    HotelItem item = holder.item;
                    if (item == null || item.picUrl == null) {
                    } else {
                        ImageView image = (ImageView) v.findViewById(R.id.hotel_image);
                        activity.loadImage(item.picUrl, image);
                        // Clearing picUrl makes each held-back image load start only once.
                        item.picUrl = null;
                    }
                }
            }
            break;
        
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        case OnScrollListener.SCROLL_STATE_FLING:
            // HotelListAdapter reads this flag to skip image loads while the list moves.
            activity.loading = true;
            break;
        }
    }
}
