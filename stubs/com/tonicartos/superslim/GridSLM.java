// Stand-in for SuperSLiM's GridSLM (com.tonicartos.superslim): the id of the grid-style section
// and its layout params (with the column width).
package com.tonicartos.superslim;

import android.view.ViewGroup;

public class GridSLM {
    public static final int ID = 2;

    private GridSLM() {
    }

    public static class LayoutParams extends LayoutManager.LayoutParams {
        private int columnWidth = -1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutManager.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                columnWidth = ((LayoutParams) source).columnWidth;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (other instanceof LayoutManager.LayoutParams) {
                return new LayoutParams((LayoutManager.LayoutParams) other);
            }
            if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            }
            return new LayoutParams(other);
        }

        /** Width of one grid column in px (for grid sections). */
        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public int getColumnWidth() {
            return columnWidth;
        }
    }
}
