/*
 * Plain data holder for one day's holiday record: a flag, a name and a date, each set and read
 * through its own accessor with no checks.
 */
package com.zennomex.calendar.timessquare;

public class HolidayBean {
    private boolean mIsHoliday;
    private String mHolidayName;
    /**
     * Kept as the caller's string, unparsed, so its format is whatever the caller supplies.
     */
    private String mDate;

    public boolean ismIsHoliday() {
        return mIsHoliday;
    }

    public void setmIsHoliday(boolean mIsHoliday) {
        this.mIsHoliday = mIsHoliday;
    }

    public String getmHolidayName() {
        return mHolidayName;
    }

    public void setmHolidayName(String mHolidayName) {
        this.mHolidayName = mHolidayName;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }
}
