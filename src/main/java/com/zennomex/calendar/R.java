package com.zennomex.calendar;

public final class R {
    public static final class attr {
        public static final int tsquare_dayBackground=0x7f010004;
        public static final int tsquare_dayTextColor=0x7f010005;
        public static final int tsquare_displayHeader=0x7f010007;
        public static final int tsquare_dividerColor=0x7f010003;
        public static final int tsquare_headerTextColor=0x7f010008;
        public static final int tsquare_state_current_month=0x7f01000a;
        public static final int tsquare_state_highlighted=0x7f01000f;
        public static final int tsquare_state_holiday=0x7f010010;
        public static final int tsquare_state_range_first=0x7f01000c;
        public static final int tsquare_state_range_last=0x7f01000e;
        public static final int tsquare_state_range_middle=0x7f01000d;
        public static final int tsquare_state_relax=0x7f010011;
        public static final int tsquare_state_selectable=0x7f010009;
        public static final int tsquare_state_today=0x7f01000b;
        public static final int tsquare_state_work=0x7f010012;
        public static final int tsquare_titleTextColor=0x7f010006;
    }
    public static final class color {
        public static final int calendar_active_month_bg=0x7f090000;
        public static final int calendar_bg=0x7f090001;
        public static final int calendar_divider=0x7f090002;
        public static final int calendar_highlighted_day_bg=0x7f090003;
        public static final int calendar_inactive_month_bg=0x7f090004;
        public static final int calendar_selected_day_bg=0x7f090005;
        public static final int calendar_selected_range_bg=0x7f090006;
        public static final int calendar_text_active=0x7f090007;
        public static final int calendar_text_active1=0x7f090008;
        public static final int calendar_text_head=0x7f090009;
        public static final int calendar_text_highlighted=0x7f09000a;
        public static final int calendar_text_inactive=0x7f09000b;
        public static final int calendar_text_selected=0x7f09000c;
        public static final int calendar_text_selector=0x7f09001b;
        public static final int calendar_text_unselectable=0x7f09000d;
        public static final int colorAccent=0x7f09000e;
        public static final int colorPrimary=0x7f09000f;
        public static final int colorPrimaryDark=0x7f090010;
        public static final int color_black=0x7f090011;
        public static final int colorbreak=0x7f090014;
        public static final int colorl_457ABC=0x7f090015;
        public static final int colorwork=0x7f090016;
        public static final int main_color=0x7f090019;
        public static final int tiltle_bule=0x7f09001a;
    }
    public static final class dimen {
        public static final int calendar_day_headers_paddingbottom=0x7f0a0002;
        public static final int calendar_month_title_bottommargin=0x7f0a0003;
        public static final int calendar_month_topmargin=0x7f0a0004;
        public static final int calendar_text_medium=0x7f0a0005;
        public static final int calendar_text_small=0x7f0a0006;
    }
    public static final class drawable {
        public static final int calendar_bg_selector=0x7f020008;
        public static final int calendar_select_bg=0x7f020009;
        public static final int head=0x7f02001b;
        public static final int ic_back=0x7f020023;
        public static final int ic_launcher=0x7f020024;
        public static final int indicate=0x7f02002c;
        public static final int relax=0x7f020039;
        public static final int selected=0x7f02003d;
        public static final int selected_relax=0x7f02003e;
        public static final int selected_work=0x7f02003f;
        public static final int shapering=0x7f020043;
        public static final int unselected_relax=0x7f020045;
        public static final int unselected_work=0x7f020046;
        public static final int work=0x7f020048;
    }
    public static final class id {
        public static final int back_iv=0x7f0b000c;
        public static final int calendar_grid=0x7f0b005a;
        public static final int calendar_view=0x7f0b0017;
        public static final int day_view_adapter_class=0x7f0b0001;
        public static final int li_header=0x7f0b000e;
        public static final int li_indicate=0x7f0b0015;
        public static final int rel_end=0x7f0b0012;
        public static final int rel_start=0x7f0b000f;
        public static final int tip_end=0x7f0b0013;
        public static final int tip_start=0x7f0b0010;
        public static final int title=0x7f0b0044;
        public static final int tv_end_date=0x7f0b0014;
        public static final int tv_start_date=0x7f0b0011;
        public static final int v_divider=0x7f0b000d;
        public static final int v_indicate=0x7f0b0016;
    }
    public static final class layout {
        public static final int activity_calendar=0x7f040003;
        public static final int month=0x7f040015;
        public static final int mycalender=0x7f040018;
        public static final int week=0x7f04001c;
    }
    public static final class string {
        public static final int Fri=0x7f0c0001;
        public static final int Mon=0x7f0c0002;
        public static final int Sat=0x7f0c0003;
        public static final int Sun=0x7f0c0004;
        public static final int Thur=0x7f0c0005;
        public static final int Tues=0x7f0c0006;
        public static final int Wed=0x7f0c0007;
        public static final int YYYY_MM_DD_format=0x7f0c0008;
        public static final int cancel=0x7f0c0019;
        public static final int day_name_format=0x7f0c0030;
        public static final int end_time=0x7f0c003e;
        public static final int invalid_date=0x7f0c0046;
        public static final int month_name_format=0x7f0c0054;
        public static final int ok=0x7f0c0057;
        public static final int select_date=0x7f0c0061;
        public static final int start_time=0x7f0c0063;
    }
    public static final class style {
        public static final int CalendarCell=0x7f0d0005;
        public static final int CalendarCell_CalendarDate=0x7f0d0006;
        public static final int CalendarCell_DayHeader=0x7f0d0007;
        public static final int CalendarTitle=0x7f0d0008;
    }
    public static final class styleable {
        public static final int[] CalendarPickerView={16842964, 2130771971, 2130771972, 2130771973, 2130771974,
                2130771975, 2130771976};
        public static final int[] calendar_cell={2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        public static final int CalendarPickerView_android_background=0;
        public static final int CalendarPickerView_tsquare_dayBackground=2;
        public static final int CalendarPickerView_tsquare_dayTextColor=3;
        public static final int CalendarPickerView_tsquare_displayHeader=5;
        public static final int CalendarPickerView_tsquare_dividerColor=1;
        public static final int CalendarPickerView_tsquare_headerTextColor=6;
        public static final int CalendarPickerView_tsquare_titleTextColor=4;
        public static final int calendar_cell_tsquare_state_current_month=1;
        public static final int calendar_cell_tsquare_state_highlighted=6;
        public static final int calendar_cell_tsquare_state_holiday=7;
        public static final int calendar_cell_tsquare_state_range_first=3;
        public static final int calendar_cell_tsquare_state_range_last=5;
        public static final int calendar_cell_tsquare_state_range_middle=4;
        public static final int calendar_cell_tsquare_state_relax=8;
        public static final int calendar_cell_tsquare_state_selectable=0;
        public static final int calendar_cell_tsquare_state_today=2;
        public static final int calendar_cell_tsquare_state_work=9;
    }
}
