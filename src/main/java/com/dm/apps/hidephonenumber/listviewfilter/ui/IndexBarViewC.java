/*
 * setData supplies the list items, the header row positions and the list to notify. onDraw divides
 * the view's height evenly among the sections. A touch's y is mapped into the same bands by
 * FilterAt. PinnedHeaderListViewC forwards its own touch events to onTouchEvent.
 */
package com.dm.apps.hidephonenumber.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dm.apps.hidephonenumber.classes.Contact;
import com.dm.apps.hidephonenumber.listviewfilter.IIndexBarFilter;

import java.util.ArrayList;

/**
 * Column of section letters beside the list. Touching a letter hands its section to the list's
 * filterList. Touches arrive in the list's coordinates; the bar sits at the list's top.
 */
public class IndexBarViewC extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IIndexBarFilter mIndexBarFilter;
    private ArrayList<Contact> mListItems = new ArrayList<>();
    private ArrayList<Integer> mListSections = new ArrayList<>();
    /**
     * True from a down on the bar until up or cancel, so a drag that began on the bar keeps
     * choosing letters even after it leaves the bar.
     */
    private boolean mIsIndexing;

    public IndexBarViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    // The letters are the header rows at the section positions.
    public void setData(PinnedHeaderListViewC listView, ArrayList<Contact> items, ArrayList<Integer> sectionPositions) {
        mIndexBarFilter = listView;
        mListItems = items;
        mListSections = sectionPositions;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mListSections.isEmpty()) {
            return;
        }
        // The bands are equal: with a height of 600 and 4 sections, each band is 150 tall.
        float sectionHeight = getHeight() / (float) mListSections.size();
        for (int i = 0; i < mListSections.size(); i++) {
            String letter = mListItems.get(mListSections.get(i)).getName();
            // The baseline sits half a text height below the band's middle, so the letter appears
            // centred. For band 1 with text size 36 it is 150 + (150 + 36) / 2 = 243.
            canvas.drawText(letter, getWidth() / 2f, sectionHeight * i + (sectionHeight + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getLeft is the bar's left edge within the list, so touches to the left of it
                // belong to the list.
                if (event.getX() < getLeft() || mListSections.isEmpty()) {
                    return false;
                }
                mIsIndexing = true;
                FilterAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsIndexing) {
                    FilterAt(event.getY());
                }
                return mIsIndexing;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasIndexing = mIsIndexing;
                mIsIndexing = false;
                // Reports whether the gesture belonged to the bar, so the list does not also
                // handle its end.
                return wasIndexing;
        }
        return false;
    }

    private void FilterAt(float y) {
        // The fraction of the height picks the band. For example, y = 620 with a height of 600 and
        // 4 sections gives 4, which the next line clamps to 3.
        int section = (int) (y / getHeight() * mListSections.size());
        section = Math.max(0, Math.min(mListSections.size() - 1, section));
        int position = mListSections.get(section);
        // The letter passed on is the name of the header row at that position.
        mIndexBarFilter.filterList(y, position, mListItems.get(position).getName());
    }
}
