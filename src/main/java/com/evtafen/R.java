package com.evtafen;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int error_message=0x7f050001;
        public static final int screen_background=0x7f050000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int appView=0x7f070003;
        public static final int item_name=0x7f070001;
        public static final int item_quantity=0x7f070002;
        public static final int message=0x7f070000;
    }
    public static final class layout {
        public static final int billing_not_supported=0x7f030000;
        public static final int item_row=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int billing_not_supported_message=0x7f060002;
        public static final int billing_not_supported_title=0x7f060001;
        public static final int restoring_transactions=0x7f060003;
    }
    public static final class xml {
        public static final int plugins=0x7f040000;
    }
}
