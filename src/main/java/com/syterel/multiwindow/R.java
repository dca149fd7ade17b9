package com.syterel.multiwindow;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
        public static final int overshoot=0x7f040002;
        public static final int overshootrev=0x7f040003;
        public static final int rotate=0x7f040004;
        public static final int translate=0x7f040005;
        public static final int translateback=0x7f040006;
        public static final int zoom=0x7f040007;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ad=0x7f020000;
        public static final int ad1=0x7f020001;
        public static final int ad2=0x7f020002;
        public static final int ad3=0x7f020003;
        public static final int ad4=0x7f020004;
        public static final int ad5=0x7f020005;
        public static final int ad6=0x7f020006;
        public static final int ad7=0x7f020007;
        public static final int apps=0x7f020008;
        public static final int back=0x7f020009;
        public static final int cross=0x7f02000a;
        public static final int exit=0x7f02000b;
        public static final int ffg=0x7f02000c;
        public static final int glossy=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int ll=0x7f020010;
        public static final int llback=0x7f020011;
        public static final int makeold=0x7f020012;
        public static final int newback=0x7f020013;
        public static final int newmore=0x7f020014;
        public static final int newrate=0x7f020015;
        public static final int off=0x7f020016;
        public static final int ok2=0x7f020017;
        public static final int okbtn=0x7f020018;
        public static final int on=0x7f020019;
        public static final int pp=0x7f02001a;
        public static final int qucick=0x7f02001b;
        public static final int rate=0x7f02001c;
        public static final int setting=0x7f02001d;
        public static final int share=0x7f02001e;
        public static final int text=0x7f02001f;
        public static final int textback=0x7f020020;
        public static final int theme1panel=0x7f020023;
        public static final int theme1side=0x7f020022;
        public static final int theme2panel=0x7f020025;
        public static final int theme2side=0x7f020024;
        public static final int theme3panel=0x7f020027;
        public static final int theme3side=0x7f020026;
        public static final int theme4panel=0x7f020029;
        public static final int theme4side=0x7f020028;
        public static final int zen=0x7f020021;
    }
    public static final class id {
        public static final int BGLayout=0x7f09001b;
        public static final int action_settings=0x7f090028;
        public static final int ad=0x7f090004;
        public static final int ad0=0x7f09000c;
        public static final int ad00=0x7f09000d;
        public static final int ad1=0x7f09000e;
        public static final int ad2=0x7f09000f;
        public static final int ad3=0x7f090010;
        public static final int ad4=0x7f090011;
        public static final int ad5=0x7f090012;
        public static final int ad6=0x7f090013;
        public static final int ad7=0x7f090014;
        public static final int appBtn=0x7f09001d;
        public static final int appGrid=0x7f090023;
        public static final int appText=0x7f090009;
        public static final int appcross=0x7f090019;
        public static final int appicon=0x7f090008;
        public static final int btnLayout=0x7f090020;
        public static final int confirmBtn=0x7f090024;
        public static final int container=0x7f09001c;
        public static final int crcl=0x7f090027;
        public static final int dk=0x7f090000;
        public static final int exitbtn=0x7f090017;
        public static final int favAppContainer=0x7f09001e;
        public static final int favAppText=0x7f09001a;
        public static final int favAppicon=0x7f090018;
        public static final int gridContainer=0x7f090022;
        public static final int imageButton2=0x7f090006;
        public static final int imageButton3=0x7f090007;
        public static final int imageView1=0x7f090026;
        public static final int imageView2=0x7f090025;
        public static final int linearLayout1=0x7f090005;
        public static final int overBtn=0x7f090021;
        public static final int ratebtn=0x7f090015;
        public static final int scrollView1=0x7f09000b;
        public static final int serviceToggleButton=0x7f090003;
        public static final int settingsBtn=0x7f09001f;
        public static final int sharebtn=0x7f090016;
        public static final int text=0x7f090002;
        public static final int textView1=0x7f09000a;
        public static final int textback=0x7f090001;
        public static final int theme1=0x7f090029;
        public static final int theme1border=0x7f09002d;
        public static final int theme2=0x7f09002a;
        public static final int theme2border=0x7f09002e;
        public static final int theme3=0x7f09002b;
        public static final int theme3border=0x7f09002f;
        public static final int theme4=0x7f09002c;
        public static final int theme4border=0x7f090030;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int app_grid=0x7f030001;
        public static final int dialog_activity1=0x7f030002;
        public static final int fav_app_list=0x7f030003;
        public static final int over_button=0x7f030004;
        public static final int splash=0x7f030005;
        public static final int theme_layout=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int PauseDialog=0x7f070002;
        public static final int PauseDialogAnimation=0x7f070003;
    }
}
