package com.zennomex.calendar.timessquare;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCalendarCellDecoratorTest {

    @Test
    public void decorateLeavesTheCellAsItWas() {
        CalendarCellView cell = new CalendarCellView(RuntimeEnvironment.getApplication(), null);
        cell.setText("19");
        cell.setTextColor(Color.RED);
        cell.setEnabled(false);

        CalendarCellDecorator decorator = new MyCalendarCellDecorator();
        decorator.decorate(cell, new Date());

        assertEquals("19", cell.getText().toString());
        assertEquals(Color.RED, cell.getCurrentTextColor());
        assertEquals(false, cell.isEnabled());
    }
}
