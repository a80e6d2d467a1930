/*
 * Requests the next page of hotels. It raises PageIndex in the activity's shared request context,
 * then sends the whole context as the request params, with NextPageCallback handling the reply.
 */
package cn.quaririx.hotelmaster.ui;

import a.a.a.a.q;

import org.json.JSONException;

class LoadNextPageTask implements Runnable {
    
    final HotelListScrollListener scrollListener;
    
    LoadNextPageTask(HotelListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        try {
            int pageIndex = scrollListener.activity.ajax.context.getInt("PageIndex");
            // The increment stays in the context, so the next page builds on it: 0 becomes 1, then
            // 2.
            scrollListener.activity.ajax.context.put("PageIndex", pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
            // When PageIndex is missing or not a number, no request is sent.
            return;
        }
        
        q params = new q();
        params.a("params", scrollListener.activity.ajax.context.toString());
        scrollListener.activity.sendRequest("myindex.php?method=GetHotelList", params, null, "读取酒店信息失败", 
                                  new NextPageCallback(this));
    }
}
