// Stand-in for SuperSLiM's LayoutManager (com.tonicartos.superslim): a RecyclerView layout
// manager that lays the items out in one vertical, scrolling list (the served LinearLayoutManager
// does the layout) and gives them SuperSLiM's section layout params. Sections are not laid out
// apart: header rows are plain full-width rows (the app only uses LinearSLM sections).
package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** Layout params of a row: its section (first position, section manager) and header mode. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final int HEADER_INLINE = 0x01;
        public static final int HEADER_ALIGN_START = 0x02;
        public static final int HEADER_ALIGN_END = 0x04;
        public static final int HEADER_OVERLAY = 0x08;
        public static final int HEADER_STICKY = 0x10;

        public int headerDisplay = HEADER_INLINE | HEADER_STICKY;
        private int sectionManager = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.MarginLayoutParams) source);
            headerDisplay = source.headerDisplay;
            sectionManager = source.sectionManager;
            firstPosition = source.firstPosition;
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (other instanceof LayoutParams) {
                return new LayoutParams((LayoutParams) other);
            }
            if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            }
            return new LayoutParams(other);
        }

        /** A header laid out as a row of its own (not beside or over the section). */
        public boolean isHeaderInline() {
            return (headerDisplay & HEADER_INLINE) != 0;
        }

        /** The section manager of the row's section (LinearSLM.ID or GridSLM.ID). */
        public void setSlm(int id) {
            sectionManager = id;
        }

        public int getSlm() {
            return sectionManager;
        }

        /** Adapter position of the first row (the header) of this row's section. */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
