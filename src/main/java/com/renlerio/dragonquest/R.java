package com.renlerio.dragonquest;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_pre=0x7f020001;
        public static final int chuanmen_btn_btn=0x7f020002;
        public static final int divide=0x7f020003;
        public static final int hiapk=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int main_bg=0x7f020006;
        public static final int school_top=0x7f020007;
        public static final int select_center=0x7f020008;
        public static final int wenxia=0x7f020009;
    }
    public static final class id {
        public static final int app=0x7f050000;
        public static final int appIcon=0x7f050001;
        public static final int button1=0x7f050008;
        public static final int description=0x7f050005;
        public static final int listView1=0x7f05000e;
        public static final int notification=0x7f050003;
        public static final int progress_bar=0x7f050006;
        public static final int progress_text=0x7f050002;
        public static final int relativeLayout1=0x7f050007;
        public static final int textView1=0x7f050009;
        public static final int textView2=0x7f05000a;
        public static final int textView3=0x7f05000b;
        public static final int textView4=0x7f05000c;
        public static final int textView5=0x7f05000d;
        public static final int title=0x7f050004;
    }
    public static final class layout {
        public static final int download_notification=0x7f030000;
        public static final int ranking=0x7f030001;
        public static final int ranking_item=0x7f030002;
        public static final int splash=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
