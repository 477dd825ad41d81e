/*
 * A TextView for one calendar day; it has only the constructor used when inflating from XML
 * attributes.
 */
package com.zennomex.calendar.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// One day's cell of the calendar.
public class CalendarCellView extends TextView {

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
