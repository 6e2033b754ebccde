/*
 * The header, index bar and preview are not added as children. The list measures, lays out and
 * draws them itself after its rows, so they appear above the rows. configureHeaderView asks the
 * adapter, when it implements IPinnedHeader, how to show the header for the first visible row; it
 * runs on each layout. Touches go to the index bar first; when the bar picks a letter it calls
 * filterList, which selects the row and shows the preview.
 */
package com.dm.apps.hidephonenumber.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.apps.hidephonenumber.listviewfilter.IIndexBarFilter;
import com.dm.apps.hidephonenumber.listviewfilter.IPinnedHeader;

/**
 * ListView that draws the current section's header pinned at its top, pushed up as the next
 * section arrives, and an index bar at its right edge; picking a letter there jumps to its section
 * and shows the letter in a preview for a moment.
 */
public class PinnedHeaderListViewC extends ListView implements IIndexBarFilter {
    /**
     * How long the preview stays visible after the last letter picked.
     */
    private static final long PREVIEW_DURATION_MS = 500;

    private View mHeaderView;
    /**
     * Set only by configureHeaderView, from the adapter's state for the first visible row.
     */
    private boolean mHeaderViewVisible;
    private IndexBarViewC mIndexBarView;
    private boolean mIndexBarVisibility = true;
    private View mPreviewView;
    private boolean mPreviewVisible;

    /**
     * Hides the preview when the delay set in filterList runs out.
     */
    private final Runnable mHidePreview = new Runnable() {
        @Override
        public void run() {
            mPreviewVisible = false;
            invalidate();
        }
    };

    public PinnedHeaderListViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View headerView) {
        mHeaderView = headerView;
        // A new view must be measured and placed, hence the layout request.
        requestLayout();
    }

    public void setIndexBarView(IndexBarViewC indexBarView) {
        mIndexBarView = indexBarView;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        mPreviewView = previewView;
        requestLayout();
    }

    public void setIndexBarVisibility(boolean visible) {
        mIndexBarVisibility = visible;
        // Only drawing and touch handling read this flag, so a redraw is enough.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (View extra : new View[]{mHeaderView, mIndexBarView, mPreviewView}) {
            if (extra != null) {
                // Measured with the list's own specs, since these views are never added to it as
                // children.
                measureChild(extra, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left, height = bottom - top;
        if (mHeaderView != null) {
            // Placed at the top-left at its measured size; configureHeaderView then moves it for
            // the current row.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
        if (mIndexBarView != null) {
            // Spans the list's full height at its right edge, which puts the bar's top at the
            // list's top.
            mIndexBarView.layout(width - mIndexBarView.getMeasuredWidth(), 0, width, height);
        }
        if (mPreviewView != null) {
            // Centred: a list 1080 wide and a preview 200 wide give a left edge of 440.
            int previewLeft = (width - mPreviewView.getMeasuredWidth()) / 2;
            int previewTop = (height - mPreviewView.getMeasuredHeight()) / 2;
            mPreviewView.layout(previewLeft, previewTop, previewLeft + mPreviewView.getMeasuredWidth(),
                    previewTop + mPreviewView.getMeasuredHeight());
        }
    }

    /**
     * Places the pinned header for the first visible row: hidden on a header row, at the top inside
     * a section, and pushed up by the next header on the section's last row.
     */
    public void configureHeaderView(int position) {
        // Without a header view or an IPinnedHeader adapter there is nothing to place.
        if (mHeaderView == null || !(getAdapter() instanceof IPinnedHeader)) {
            return;
        }
        IPinnedHeader adapter = (IPinnedHeader) getAdapter();
        int state = adapter.getPinnedHeaderState(position);
        mHeaderViewVisible = state != IPinnedHeader.PINNED_HEADER_GONE;
        if (mHeaderViewVisible) {
            int headerHeight = mHeaderView.getHeight();
            int y = 0;
            View firstRow = getChildAt(0);
            // The header moves up only when the first row's bottom has risen above the header's
            // height.
            if (state == IPinnedHeader.PINNED_HEADER_PUSHED_UP && firstRow != null && firstRow.getBottom() < headerHeight) {
                // For a header 60 tall and a first row ending at 40, y is -20, so the header's
                // bottom meets that row's bottom.
                y = firstRow.getBottom() - headerHeight;
            }
            adapter.configurePinnedHeader(mHeaderView, position);
            mHeaderView.layout(0, y, mHeaderView.getWidth(), y + headerHeight);
        }
        // Redraws on every call, including when the header has just become hidden.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows in the order header, index bar, preview, so the preview ends up on
        // top.
        super.dispatchDraw(canvas);
        long drawingTime = getDrawingTime();
        if (mHeaderView != null && mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, drawingTime);
        }
        if (mIndexBarView != null && mIndexBarVisibility) {
            drawChild(canvas, mIndexBarView, drawingTime);
        }
        if (mPreviewView != null && mPreviewVisible) {
            drawChild(canvas, mPreviewView, drawingTime);
        }
    }

    // Touches on the index bar go to it, the rest scroll the list.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event keeps the list's coordinates, which is why IndexBarViewC compares x with its
        // own getLeft.
        if (mIndexBarView != null && mIndexBarVisibility && mIndexBarView.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void filterList(float y, int index, String Letter) {
        // Without a TextView preview the jump still happens, but no letter is shown.
        if (mPreviewView instanceof TextView) {
            ((TextView) mPreviewView).setText(Letter);
            mPreviewVisible = true;
            // Removing the pending hide first restarts the timer, so during a drag across letters
            // the preview stays until 500 ms after the last one.
            removeCallbacks(mHidePreview);
            postDelayed(mHidePreview, PREVIEW_DURATION_MS);
        }
        // Jumps to the header row of the chosen section.
        setSelection(index);
    }
}
