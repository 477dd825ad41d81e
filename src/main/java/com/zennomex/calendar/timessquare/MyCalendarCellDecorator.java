/*
 * Fulfils the cell decorator callback but leaves each cell unchanged.
 */
package com.zennomex.calendar.timessquare;

import java.util.Date;

public class MyCalendarCellDecorator implements CalendarCellDecorator {
    @Override
    public void decorate(CalendarCellView cellView, Date date) {
    }
}
