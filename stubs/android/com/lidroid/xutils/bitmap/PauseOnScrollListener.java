// Stand-in for xUtils 2.x PauseOnScrollListener: pauses Universal Image Loader (which does the
// loading for BitmapUtils here) while a list scrolls or flings, and resumes it when it stops.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    /**
     * This ignores bitmapUtils; xUtils pauses that object's tasks, while this pauses all Universal
     * Image Loader loads.
     */
    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            return;
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            loader.resume();
        } else if ((scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll)
                || (scrollState == SCROLL_STATE_FLING && pauseOnFling)) {
            loader.pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
