/*
 * A hook that lets callers restyle a day's cell view, given that day's date.
 */
package com.zennomex.calendar.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
