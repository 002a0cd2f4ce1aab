package com.tools.app.ui

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Row 0 is the header and takes both columns; the items below sit two per row.
 */
class OcrAllSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    /**
     * Assumes a two-span grid, so a span of 2 makes the header fill its row.
     */
    override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
}
