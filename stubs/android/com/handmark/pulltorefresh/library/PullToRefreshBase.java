// Stand-in for Android-PullToRefresh's base widget (Chris Banes' library as patched in the app),
// written from the app's calls: a vertical LinearLayout of header label, refreshable view and
// footer label. Pulling past a threshold at the top (or bottom) of the view and releasing shows
// the header (or footer) in its refreshing state and calls the listener; onRefreshComplete hides
// both again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull moves the label by half the finger's travel. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final Label header;
    private final Label footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float initialX;
    private float initialY;
    private float distance;
    private Label pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A pull must pass a fixed 64 dp before releasing refreshes, whereas the library measures
        // it against the size of its header.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        header = new Label(context, "下拉刷新", "松开后刷新", "正在刷新...");
        footer = new Label(context, "上拉加载更多", "松开后加载", "加载中...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called once from the constructor to make the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first item at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last item at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    public final boolean isFooterShown() {
        return footer.getVisibility() == VISIBLE;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        // The labels are hidden at once here, where the library scrolls them back out of view with
        // an animation.
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.pullLabel = label;
                if (includeEnd) footer.pullLabel = label;
                refreshLabels();
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.refreshingLabel = label;
                if (includeEnd) footer.refreshingLabel = label;
                refreshLabels();
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.releaseLabel = label;
                if (includeEnd) footer.releaseLabel = label;
                refreshLabels();
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return pulling != null || startPull(ev);
            default:
                return pulling != null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return isEnabled() && mode != Mode.DISABLED && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null && !startPull(ev)) {
                    return false;
                }
                float travel = (ev.getY() - initialY) / FRICTION;
                distance = pulling == header ? travel : -travel;
                pulling.show(distance >= threshold ? pulling.releaseLabel : pulling.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling == null) {
                    return false;
                }
                Label label = pulling;
                pulling = null;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold) {
                    refreshing = true;
                    label.show(label.refreshingLabel);
                    if (listener != null) {
                        // The listener runs at once on release, unlike the library, which calls it
                        // only after the header has scrolled into its refreshing position.
                        listener.onRefresh(this);
                    }
                } else {
                    label.setVisibility(GONE);
                }
                return true;
            default:
                return false;
        }
    }

    private void down(MotionEvent ev) {
        initialX = ev.getX();
        initialY = ev.getY();
        distance = 0;
        pulling = null;
    }

    /** Starts a pull once the finger has moved vertically past the touch slop at a ready end. */
    private boolean startPull(MotionEvent ev) {
        if (refreshing || !isEnabled() || mode == Mode.DISABLED) {
            return false;
        }
        float dy = ev.getY() - initialY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - initialX)) {
            return false;
        }
        if (dy > 0 && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START) && isReadyForPullStart()) {
            pulling = header;
        } else if (dy < 0 && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END) && isReadyForPullEnd()) {
            pulling = footer;
        } else {
            return false;
        }
        pulling.show(pulling.pullLabel);
        return true;
    }

    private void refreshLabels() {
        for (Label label : new Label[] {header, footer}) {
            if (label.getVisibility() == VISIBLE) {
                label.show(refreshing ? label.refreshingLabel
                        : distance >= threshold ? label.releaseLabel : label.pullLabel);
            }
        }
    }

    /** The header or footer: one line of text, hidden until pulled into view. */
    private static final class Label extends TextView {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;

        Label(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void show(CharSequence text) {
            setText(text);
            setVisibility(VISIBLE);
        }
    }
}
