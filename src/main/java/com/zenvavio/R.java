package com.zenvavio;

public final class R 
{
    public static final class attr {
    }
    
    public static final class color {
        public static final int TextScoreColor=0x7f05000a;
        public static final int background_color=0x7f050000;
        public static final int button_color=0x7f050001;
        public static final int nick_color=0x7f050003;
        public static final int nick_title_color=0x7f050006;
        public static final int score_color=0x7f050004;
        public static final int score_title_color=0x7f050007;
        public static final int status_color=0x7f050005;
        public static final int status_title_color=0x7f050008;
        public static final int text_color=0x7f050002;
        public static final int transperent_color=0x7f050009;
    }
    
    public static final class drawable {
        public static final int button_back=0x7f020000;
        public static final int button_ok=0x7f020001;
        public static final int exit_but=0x7f020002;
        public static final int exit_but_on=0x7f020003;
        public static final int hdicon=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int menu_landscape=0x7f020006;
        public static final int menu_portait=0x7f020007;
        public static final int options_but=0x7f020008;
        public static final int options_but_on=0x7f020009;
        public static final int record_but=0x7f02000a;
        public static final int record_but_on=0x7f02000b;
        public static final int star=0x7f02000c;
        public static final int start_but=0x7f02000d;
        public static final int start_but_on=0x7f02000e;
    }
    
    public static final class id {
        public static final int ButtonLayout=0x7f07002a;
        public static final int EffectsSeekBar=0x7f07001c;
        public static final int ExitButton=0x7f070006;
        public static final int HDButton=0x7f07000a;
        public static final int LinearLayout01=0x7f070023;
        public static final int LinearLayout02=0x7f070013;
        public static final int LinearLayout03=0x7f070011;
        public static final int LinearLayout04=0x7f070012;
        public static final int LinearLayout1=0x7f070000;
        public static final int MusicSeekBar=0x7f07001a;
        public static final int NewRecordLayout=0x7f070014;
        public static final int NewRecordNick=0x7f070017;
        public static final int Options=0x7f070018;
        public static final int OptionButton=0x7f070005;
        public static final int RecordsButton=0x7f070004;
        public static final int ScoreView=0x7f070015;
        public static final int StarButton=0x7f07000c;
        public static final int StartButton=0x7f070003;
        public static final int TextView01=0x7f070024;
        public static final int TextView02=0x7f070022;
        public static final int VibrOnDeath=0x7f07001f;
        public static final int VibrOnKick=0x7f070021;
        public static final int can_but=0x7f07001e;
        public static final int frameLayout1=0x7f07000d;
        public static final int frameLayout2=0x7f07000e;
        public static final int frameLayout3=0x7f070010;
        public static final int frameLayout4=0x7f07000f;
        public static final int linearLayout1=0x7f070002;
        public static final int linearLayout2=0x7f070001;
        public static final int linearLayout3=0x7f070007;
        public static final int linearLayout4=0x7f070008;
        public static final int linearLayout5=0x7f070009;
        public static final int linearLayout6=0x7f07000b;
        public static final int ok_but=0x7f07001d;
        public static final int record_table=0x7f070025;
        public static final int tableRow1=0x7f070026;
        public static final int textView1=0x7f07001b;
        public static final int textView2=0x7f070016;
        public static final int textView3=0x7f070020;
        public static final int textView4=0x7f070019;
        public static final int user_nick=0x7f070027;
        public static final int user_score=0x7f070028;
        public static final int user_status=0x7f070029;
    }
    
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int new_record=0x7f030001;
        public static final int options_window=0x7f030002;
        public static final int records_table=0x7f030003;
    }
    
    public static final class raw {
        public static final int apladuse=0x7f040000;
    }
    
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int exit_button=0x7f060004;
        public static final int nick_label=0x7f060006;
        public static final int option_sounds_label=0x7f060005;
        public static final int options_button=0x7f060003;
        public static final int records_button=0x7f060002;
        public static final int score_label=0x7f060007;
        public static final int start_button=0x7f060001;
        public static final int status_label=0x7f060008;
    }
}
