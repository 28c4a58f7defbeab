package bgy.com.m;

public final class R {
    public static final class array {
        public static final int app_skin_list_entry=0x7f050002;
        public static final int app_skin_list_value=0x7f050003;
        public static final int auto_update_frequency_entry=0x7f050000;
        public static final int auto_update_frequency_value=0x7f050001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int aliceblue=0x7f06002d;
        public static final int antiquewhite=0x7f060023;
        public static final int aqua=0x7f060083;
        public static final int aquamarine=0x7f060064;
        public static final int azure=0x7f06002b;
        public static final int beige=0x7f060028;
        public static final int bisque=0x7f06000e;
        public static final int black=0x7f060092;
        public static final int blanchedalmond=0x7f06000c;
        public static final int blue=0x7f06008e;
        public static final int blueviolet=0x7f06005c;
        public static final int brown=0x7f060051;
        public static final int burlywood=0x7f060035;
        public static final int cadetblue=0x7f060072;
        public static final int chartreuse=0x7f060065;
        public static final int chocolate=0x7f060040;
        public static final int coral=0x7f060018;
        public static final int cornflowerblue=0x7f060071;
        public static final int cornsilk=0x7f060008;
        public static final int crimson=0x7f060038;
        public static final int cyan=0x7f060084;
        public static final int darkblue=0x7f060090;
        public static final int darkcyan=0x7f06008a;
        public static final int darkgoldenrod=0x7f060048;
        public static final int darkgray=0x7f06004f;
        public static final int darkgreen=0x7f06008d;
        public static final int darkgrey=0x7f060050;
        public static final int darkkhaki=0x7f060045;
        public static final int darkmagenta=0x7f06005a;
        public static final int darkolivegreen=0x7f060073;
        public static final int darkorange=0x7f060017;
        public static final int darkorchid=0x7f060053;
        public static final int darkred=0x7f06005b;
        public static final int darksalmon=0x7f060032;
        public static final int darkseagreen=0x7f060058;
        public static final int darkslateblue=0x7f060076;
        public static final int darkslategray=0x7f06007c;
        public static final int darkslategrey=0x7f06007d;
        public static final int darkturquoise=0x7f060088;
        public static final int darkviolet=0x7f060055;
        public static final int deeppink=0x7f06001c;
        public static final int deepskyblue=0x7f060089;
        public static final int dimgray=0x7f06006e;
        public static final int dimgrey=0x7f06006f;
        public static final int dodgerblue=0x7f060081;
        public static final int firebrick=0x7f060049;
        public static final int floralwhite=0x7f060006;
        public static final int forestgreen=0x7f06007f;
        public static final int fuchsia=0x7f06001d;
        public static final int gainsboro=0x7f060037;
        public static final int ghostwhite=0x7f060025;
        public static final int gold=0x7f060012;
        public static final int goldenrod=0x7f06003a;
        public static final int gray=0x7f06005f;
        public static final int green=0x7f06008c;
        public static final int greenyellow=0x7f06004d;
        public static final int grey=0x7f060060;
        public static final int honeydew=0x7f06002c;
        public static final int hotpink=0x7f060019;
        public static final int indianred=0x7f060042;
        public static final int indigo=0x7f060074;
        public static final int ivory=0x7f060002;
        public static final int khaki=0x7f06002e;
        public static final int lavender=0x7f060033;
        public static final int lavenderblush=0x7f06000a;
        public static final int lawngreen=0x7f060066;
        public static final int lemonchiffon=0x7f060007;
        public static final int lightblue=0x7f06004e;
        public static final int lightcoral=0x7f06002f;
        public static final int lightcyan=0x7f060034;
        public static final int lightgoldenrodyellow=0x7f060021;
        public static final int lightgray=0x7f06003d;
        public static final int lightgreen=0x7f060057;
        public static final int lightgrey=0x7f06003e;
        public static final int lightpink=0x7f060014;
        public static final int lightsalmon=0x7f060016;
        public static final int lightseagreen=0x7f060080;
        public static final int lightskyblue=0x7f06005d;
        public static final int lightslategray=0x7f060068;
        public static final int lightslategrey=0x7f060069;
        public static final int lightsteelblue=0x7f06004b;
        public static final int lightyellow=0x7f060003;
        public static final int lime=0x7f060086;
        public static final int limegreen=0x7f06007b;
        public static final int linen=0x7f060022;
        public static final int magenta=0x7f06001e;
        public static final int maroon=0x7f060063;
        public static final int mediumaquamarine=0x7f060070;
        public static final int mediumblue=0x7f06008f;
        public static final int mediumorchid=0x7f060047;
        public static final int mediumpurple=0x7f060056;
        public static final int mediumseagreen=0x7f06007a;
        public static final int mediumslateblue=0x7f060067;
        public static final int mediumspringgreen=0x7f060087;
        public static final int mediumturquoise=0x7f060075;
        public static final int mediumvioletred=0x7f060043;
        public static final int midnightblue=0x7f060082;
        public static final int mintcream=0x7f060026;
        public static final int mistyrose=0x7f06000d;
        public static final int moccasin=0x7f06000f;
        public static final int navajowhite=0x7f060010;
        public static final int navy=0x7f060091;
        public static final int oldlace=0x7f060020;
        public static final int olive=0x7f060061;
        public static final int olivedrab=0x7f06006c;
        public static final int orange=0x7f060015;
        public static final int orangered=0x7f06001b;
        public static final int orchid=0x7f06003b;
        public static final int palegoldenrod=0x7f060030;
        public static final int palegreen=0x7f060054;
        public static final int paleturquoise=0x7f06004c;
        public static final int palevioletred=0x7f060039;
        public static final int papayawhip=0x7f06000b;
        public static final int peachpuff=0x7f060011;
        public static final int peru=0x7f060041;
        public static final int pink=0x7f060013;
        public static final int plum=0x7f060036;
        public static final int powderblue=0x7f06004a;
        public static final int purple=0x7f060062;
        public static final int red=0x7f06001f;
        public static final int rosybrown=0x7f060046;
        public static final int royalblue=0x7f060078;
        public static final int saddlebrown=0x7f060059;
        public static final int salmon=0x7f060024;
        public static final int sandybrown=0x7f06002a;
        public static final int seaShell=0x7f060009;
        public static final int seagreen=0x7f06007e;
        public static final int sienna=0x7f060052;
        public static final int silver=0x7f060044;
        public static final int skyblue=0x7f06005e;
        public static final int slateblue=0x7f06006d;
        public static final int slategray=0x7f06006a;
        public static final int slategrey=0x7f06006b;
        public static final int snow=0x7f060005;
        public static final int springgreen=0x7f060085;
        public static final int steelblue=0x7f060077;
        public static final int tan=0x7f06003f;
        public static final int teal=0x7f06008b;
        public static final int thistle=0x7f06003c;
        public static final int tomato=0x7f06001a;
        public static final int transparent=0x7f060000;
        public static final int turquoise=0x7f060079;
        public static final int violet=0x7f060031;
        public static final int wheat=0x7f060029;
        public static final int white=0x7f060001;
        public static final int whitesmoke=0x7f060027;
        public static final int yellow=0x7f060004;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ic_splash=0x7f020002;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f0a0004;
        public static final int gallery=0x7f0a0002;
        public static final int imageswitcher=0x7f0a0001;
        public static final int menu_settings=0x7f0a0006;
        public static final int menu_update=0x7f0a0007;
        public static final int update_progress=0x7f0a0005;
        public static final int wbvArticlePage=0x7f0a0003;
        public static final int wvb_article=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_article=0x7f030000;
        public static final int activity_image_switcher=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_splash=0x7f030003;
        public static final int progress_update=0x7f030004;
        public static final int setting_popup_window=0x7f030005;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int app_settings=0x7f07000f;
        public static final int auto_update_setting=0x7f070010;
        public static final int auto_update_switch_key=0x7f070012;
        public static final int auto_update_switch_summary_off=0x7f070014;
        public static final int auto_update_switch_summary_on=0x7f070013;
        public static final int auto_update_switch_title=0x7f070011;
        public static final int auto_update_frequency_title=0x7f070015;
        public static final int auto_update_frequency_key=0x7f070016;
        public static final int auto_update_frequency_default_value=0x7f070017;
        public static final int auto_update_frequency_summary=0x7f070018;
        public static final int auto_update_frequency_cancel=0x7f070019;
        public static final int auto_update_last_time_key=0x7f07001a;
        public static final int app_skin_title=0x7f07001c;
        public static final int app_skin_key=0x7f07001b;
        public static final int app_skin_dialog_title=0x7f07001d;
        public static final int app_skin_default_value=0x7f07001e;
        public static final int app_skin_summary=0x7f07001f;
        public static final int app_skin_ok=0x7f070020;
        public static final int hello_world=0x7f070001;
        public static final int menu_settings=0x7f070002;
        public static final int menu_update=0x7f070003;
        public static final int title_activity_main=0x7f070004;
        public static final int title_activity_article=0x7f070005;
        public static final int title_activity_splash=0x7f070006;
        public static final int soft_update_check=0x7f070007;
        public static final int soft_update_no=0x7f070008;
        public static final int soft_update_title=0x7f070009;
        public static final int soft_update_info=0x7f07000a;
        public static final int soft_update_updatebtn=0x7f07000b;
        public static final int soft_update_later=0x7f07000c;
        public static final int soft_updating=0x7f07000d;
        public static final int soft_update_cancel=0x7f07000e;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
    public static final class xml {
        public static final int app_setting_pref=0x7f040000;
    }
}
