// Stand-in for Android-PullToRefresh's grid widget: PullToRefreshBase around a real GridView.
// The grid takes numColumns (2 if not given), spacings, stretchMode and columnWidth from the
// widget's XML attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Arrays;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    private static final int[] ATTRS = sorted(android.R.attr.numColumns, android.R.attr.horizontalSpacing,
            android.R.attr.verticalSpacing, android.R.attr.stretchMode, android.R.attr.columnWidth);

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The library builds its grid with the widget's whole AttributeSet, so every GridView
        // attribute applies, while this stub honours only the five attributes in ATTRS.
        GridView grid = new GridView(context);
        grid.setNumColumns(2);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            grid.setNumColumns(a.getInt(at(android.R.attr.numColumns), 2));
            grid.setHorizontalSpacing(a.getDimensionPixelSize(at(android.R.attr.horizontalSpacing), 0));
            grid.setVerticalSpacing(a.getDimensionPixelSize(at(android.R.attr.verticalSpacing), 0));
            grid.setStretchMode(a.getInt(at(android.R.attr.stretchMode), GridView.STRETCH_COLUMN_WIDTH));
            if (a.hasValue(at(android.R.attr.columnWidth))) {
                grid.setColumnWidth(a.getDimensionPixelSize(at(android.R.attr.columnWidth), 0));
            }
            a.recycle();
        }
        return grid;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        if (grid.getChildCount() == 0) {
            return true;
        }
        return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        if (grid.getChildCount() == 0) {
            return true;
        }
        return grid.getLastVisiblePosition() >= grid.getCount() - 1
                && grid.getChildAt(grid.getChildCount() - 1).getBottom()
                        <= grid.getHeight() - grid.getPaddingBottom();
    }

    private static int[] sorted(int... ids) {
        Arrays.sort(ids);
        return ids;
    }

    private static int at(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }
}
