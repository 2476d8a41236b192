/*
 * Holds int constants under the nested Ids class in two blocks: a long list in name order, and a
 * shorter list whose values fill the gaps left in the first. Each name maps to one value, and in
 * the shown lists no value is repeated across the blocks. Because they are static final ints with
 * constant initialisers, they are compile-time constants that Java copies into any class using
 * them. A changed value therefore takes effect only after those classes are recompiled.
 */
package com.selvavia.firecontrolsystem;

/**
 * Serves only as a namespace for the nested Ids class and declares no fields of its own.
 */
public final class AppRes {
    /**
     * Names are sorted by plain character order, where uppercase letters come before lowercase. In
     * the first block the values rise in that same order, so a name's value can be located from
     * its sort position and the entries around it.
     */
    public static final class Ids {

        /**
         * The all-uppercase names come first because capital letters sort before small ones, and
         * they take the six lowest values, 0x7f080000 to 0x7f080005.
         */
        public static final int ALT = 0x7f080000;
        public static final int CTRL = 0x7f080001;
        public static final int FUNCTION = 0x7f080002;
        public static final int META = 0x7f080003;
        public static final int SHIFT = 0x7f080004;
        public static final int SYM = 0x7f080005;
        /**
         * Lowercase names begin right after SYM at 0x7f080005, so aboutSoftwareContainer gets
         * 0x7f080006.
         */
        public static final int aboutSoftwareContainer = 0x7f080006;
        public static final int aboutSoftwareEnterIcon = 0x7f080007;
        public static final int aboutSoftwareIcon = 0x7f080008;
        public static final int aboutSoftwareTitle = 0x7f080009;
        public static final int action0 = 0x7f08000a;
        public static final int action_bar = 0x7f08000b;
        public static final int action_bar_activity_content = 0x7f08000c;
        public static final int action_bar_container = 0x7f08000d;
        public static final int action_bar_root = 0x7f08000e;
        public static final int action_bar_spinner = 0x7f08000f;
        public static final int action_bar_subtitle = 0x7f080010;
        public static final int action_bar_title = 0x7f080011;
        public static final int action_container = 0x7f080012;
        public static final int action_context_bar = 0x7f080013;
        public static final int action_divider = 0x7f080014;
        public static final int action_image = 0x7f080015;
        public static final int action_menu_divider = 0x7f080016;
        public static final int action_menu_presenter = 0x7f080017;
        public static final int action_mode_bar = 0x7f080018;
        public static final int action_mode_bar_stub = 0x7f080019;
        public static final int action_mode_close_button = 0x7f08001a;
        public static final int action_text = 0x7f08001b;
        public static final int actions = 0x7f08001c;
        public static final int activity_chooser_view_content = 0x7f08001d;
        public static final int add = 0x7f08001e;
        public static final int alarmFalse = 0x7f08001f;
        public static final int alarmList = 0x7f080020;
        public static final int alarmSelected = 0x7f080021;
        public static final int alarmTrue = 0x7f080022;
        /**
         * The value skips from alarmTrue's 0x7f080022 to 0x7f080024. The missing 0x7f080023 is
         * alarmTypeGroup in the second block, which sorts between these two names because r comes
         * before y.
         */
        public static final int alarmUnknown = 0x7f080024;
        public static final int alertTitle = 0x7f080025;
        public static final int all = 0x7f080026;
        public static final int always = 0x7f080027;
        public static final int async = 0x7f080028;
        public static final int auto = 0x7f080029;
        public static final int barrier = 0x7f08002a;
        public static final int beginning = 0x7f08002b;
        public static final int blocking = 0x7f08002c;
        public static final int bottom = 0x7f08002d;
        /**
         * Skips 0x7f08002e, which belongs to bottomNavigation in the second block and sorts
         * between bottom and buttonPanel.
         */
        public static final int buttonPanel = 0x7f08002f;
        public static final int cancel = 0x7f080030;
        public static final int cancel_action = 0x7f080031;
        public static final int cardItem = 0x7f080032;
        public static final int center = 0x7f080033;
        public static final int center_horizontal = 0x7f080034;
        public static final int center_vertical = 0x7f080035;
        public static final int chains = 0x7f080036;
        public static final int checkUpdateContainer = 0x7f080037;
        public static final int checkUpdateEnterIcon = 0x7f080038;
        public static final int checkUpdateIcon = 0x7f080039;
        public static final int checkUpdateTips = 0x7f08003a;
        public static final int checkUpdateTitle = 0x7f08003b;
        public static final int checkbox = 0x7f08003c;
        public static final int chronometer = 0x7f08003d;
        public static final int clip_horizontal = 0x7f08003e;
        public static final int clip_vertical = 0x7f08003f;
        public static final int collapseActionView = 0x7f080040;
        public static final int comment = 0x7f080041;
        /**
         * Follows comment at 0x7f080041 after a jump of three, because commentContainer and
         * commentRecyclerView in the second block hold 0x7f080042 and 0x7f080043.
         */
        public static final int confirm = 0x7f080044;
        public static final int contact = 0x7f080045;
        public static final int container = 0x7f080046;
        public static final int content = 0x7f080047;
        public static final int contentPanel = 0x7f080048;
        public static final int coordinator = 0x7f080049;
        public static final int currentValue = 0x7f08004a;
        public static final int custom = 0x7f08004b;
        public static final int customPanel = 0x7f08004c;
        public static final int dataBinding = 0x7f08004d;
        public static final int decor_content_parent = 0x7f08004e;
        public static final int default_activity_button = 0x7f08004f;
        /**
         * 0x7f080050 is taken by deleteAlarms, which sorts after default_activity_button because f
         * comes before l.
         */
        public static final int design_bottom_sheet = 0x7f080051;
        public static final int design_menu_item_action_area = 0x7f080052;
        public static final int design_menu_item_action_area_stub = 0x7f080053;
        public static final int design_menu_item_text = 0x7f080054;
        public static final int design_navigation_view = 0x7f080055;
        public static final int deviceIcon = 0x7f080056;
        /**
         * deviceList, in the second block, holds 0x7f080057 between deviceIcon and deviceName.
         */
        public static final int deviceName = 0x7f080058;
        public static final int dimensions = 0x7f080059;
        public static final int direct = 0x7f08005a;
        public static final int disableHome = 0x7f08005b;
        public static final int divider = 0x7f08005c;
        public static final int editAlarm = 0x7f08005d;
        public static final int edit_query = 0x7f08005e;
        public static final int end = 0x7f08005f;
        public static final int end_padder = 0x7f080060;
        public static final int enterAlways = 0x7f080061;
        public static final int enterAlwaysCollapsed = 0x7f080062;
        public static final int enterIcon = 0x7f080063;
        public static final int exitUntilCollapsed = 0x7f080064;
        public static final int expand_activities_button = 0x7f080065;
        public static final int expanded_menu = 0x7f080066;
        /**
         * The gap at 0x7f080067 is feedbackContent, which sorts between expanded_menu and fill.
         */
        public static final int fill = 0x7f080068;
        public static final int fill_horizontal = 0x7f080069;
        public static final int fill_vertical = 0x7f08006a;
        public static final int filled = 0x7f08006b;
        public static final int fixed = 0x7f08006c;
        public static final int forever = 0x7f08006d;
        public static final int from = 0x7f08006e;
        public static final int ghost_view = 0x7f08006f;
        public static final int gone = 0x7f080070;
        public static final int group_divider = 0x7f080071;
        public static final int groups = 0x7f080072;
        /**
         * handleResult at 0x7f080073 sits between groups and handleTime.
         */
        public static final int handleTime = 0x7f080074;
        public static final int handleTitle = 0x7f080075;
        public static final int handleUser = 0x7f080076;
        public static final int handleWay = 0x7f080077;
        public static final int handled = 0x7f080078;
        public static final int home = 0x7f080079;
        public static final int homeAsUp = 0x7f08007a;
        public static final int icon = 0x7f08007b;
        public static final int icon_group = 0x7f08007c;
        public static final int ifRoom = 0x7f08007d;
        public static final int image = 0x7f08007e;
        public static final int imei = 0x7f08007f;
        public static final int info = 0x7f080080;
        public static final int info1 = 0x7f080081;
        /**
         * Numbered names sort as text, not as numbers: info1, info10 and info11 take 0x7f080081 to
         * 0x7f080083, before info2 at 0x7f080084.
         */
        public static final int info10 = 0x7f080082;
        public static final int info11 = 0x7f080083;
        public static final int info2 = 0x7f080084;
        public static final int info3 = 0x7f080085;
        public static final int info4 = 0x7f080086;
        public static final int info5 = 0x7f080087;
        public static final int info6 = 0x7f080088;
        public static final int info7 = 0x7f080089;
        public static final int info8 = 0x7f08008a;
        public static final int info9 = 0x7f08008b;
        public static final int input = 0x7f08008c;
        public static final int inputRoot = 0x7f08008d;
        public static final int invisible = 0x7f08008e;
        public static final int isOnline = 0x7f08008f;
        public static final int isSilence = 0x7f080090;
        public static final int italic = 0x7f080091;
        public static final int itemTips = 0x7f080092;
        public static final int item_touch_helper_previous_elevation = 0x7f080093;
        public static final int ivMobileLogo = 0x7f080094;
        public static final int labeled = 0x7f080095;
        public static final int largeLabel = 0x7f080096;
        public static final int left = 0x7f080097;
        public static final int line1 = 0x7f080098;
        /**
         * There is no gap here even though there is no line2, because values count the names that
         * exist, not the digits in them, so line3 directly follows line1.
         */
        public static final int line3 = 0x7f080099;
        public static final int list = 0x7f08009a;
        public static final int listMode = 0x7f08009b;
        public static final int listRoot = 0x7f08009c;
        public static final int list_item = 0x7f08009d;
        public static final int logOutContainer = 0x7f08009e;
        public static final int logOutIcon = 0x7f08009f;
        public static final int logOutIconEnterIcon = 0x7f0800a0;
        public static final int logOutTips = 0x7f0800a1;
        public static final int logOutTitle = 0x7f0800a2;
        public static final int login = 0x7f0800a3;
        /**
         * map and mapView take 0x7f0800a4 and 0x7f0800a5, between login and masked.
         */
        public static final int masked = 0x7f0800a6;
        public static final int maxValue = 0x7f0800a7;
        public static final int media_actions = 0x7f0800a8;
        public static final int message = 0x7f0800a9;
        public static final int middle = 0x7f0800aa;
        public static final int minValue = 0x7f0800ab;
        public static final int mini = 0x7f0800ac;
        public static final int mtrl_child_content_container = 0x7f0800ad;
        public static final int mtrl_internal_children_alpha_tag = 0x7f0800ae;
        public static final int multiply = 0x7f0800af;
        /**
         * mute fills 0x7f0800b0, between multiply and nav.
         */
        public static final int nav = 0x7f0800b1;
        /**
         * navView at 0x7f0800b2 comes before navigation because uppercase V sorts before lowercase
         * i.
         */
        public static final int navigation = 0x7f0800b3;
        public static final int navigation_header_container = 0x7f0800b4;
        public static final int never = 0x7f0800b5;
        /**
         * noComment holds 0x7f0800b6 and noDevice holds 0x7f0800b8, on either side of noData.
         */
        public static final int noData = 0x7f0800b7;
        public static final int none = 0x7f0800b9;
        public static final int normal = 0x7f0800ba;
        public static final int notification_background = 0x7f0800bb;
        public static final int notification_main_column = 0x7f0800bc;
        public static final int notification_main_column_container = 0x7f0800bd;
        public static final int onAttachStateChangeListener = 0x7f0800be;
        public static final int onDateChanged = 0x7f0800bf;
        public static final int outline = 0x7f0800c0;
        public static final int packed = 0x7f0800c1;
        public static final int parallax = 0x7f0800c2;
        public static final int parent = 0x7f0800c3;
        public static final int parentPanel = 0x7f0800c4;
        public static final int parent_matrix = 0x7f0800c5;
        public static final int percent = 0x7f0800c6;
        public static final int phone = 0x7f0800c7;
        public static final int pin = 0x7f0800c8;
        public static final int pos = 0x7f0800c9;
        public static final int progress = 0x7f0800ca;
        public static final int progress_circular = 0x7f0800cb;
        public static final int progress_horizontal = 0x7f0800cc;
        /**
         * pwd takes 0x7f0800cd, between progress_horizontal and radio.
         */
        public static final int radio = 0x7f0800ce;
        public static final int right = 0x7f0800cf;
        public static final int right_icon = 0x7f0800d0;
        public static final int right_side = 0x7f0800d1;
        public static final int root = 0x7f0800d2;
        public static final int save_image_matrix = 0x7f0800d3;
        public static final int save_non_transition_alpha = 0x7f0800d4;
        public static final int save_scale_type = 0x7f0800d5;
        public static final int screen = 0x7f0800d6;
        public static final int scroll = 0x7f0800d7;
        public static final int scrollIndicatorDown = 0x7f0800d8;
        public static final int scrollIndicatorUp = 0x7f0800d9;
        public static final int scrollView = 0x7f0800da;
        public static final int scrollable = 0x7f0800db;
        public static final int search = 0x7f0800dc;
        public static final int search_badge = 0x7f0800dd;
        public static final int search_bar = 0x7f0800de;
        public static final int search_button = 0x7f0800df;
        public static final int search_close_btn = 0x7f0800e0;
        public static final int search_edit_frame = 0x7f0800e1;
        public static final int search_go_btn = 0x7f0800e2;
        public static final int search_mag_icon = 0x7f0800e3;
        public static final int search_plate = 0x7f0800e4;
        public static final int search_src_text = 0x7f0800e5;
        public static final int search_voice_btn = 0x7f0800e6;
        public static final int select_dialog_listview = 0x7f0800e7;
        public static final int selected = 0x7f0800e8;
        public static final int setIcon = 0x7f0800e9;
        public static final int setItem = 0x7f0800ea;
        public static final int shortcut = 0x7f0800eb;
        /**
         * showComment takes 0x7f0800ec, between shortcut and showCustom.
         */
        public static final int showCustom = 0x7f0800ed;
        public static final int showHome = 0x7f0800ee;
        public static final int showTitle = 0x7f0800ef;
        public static final int smallLabel = 0x7f0800f0;
        public static final int snackbar_action = 0x7f0800f1;
        public static final int snackbar_text = 0x7f0800f2;
        public static final int snap = 0x7f0800f3;
        public static final int snapMargins = 0x7f0800f4;
        public static final int spacer = 0x7f0800f5;
        public static final int split_action_bar = 0x7f0800f6;
        public static final int spread = 0x7f0800f7;
        public static final int spread_inside = 0x7f0800f8;
        public static final int src_atop = 0x7f0800f9;
        public static final int src_in = 0x7f0800fa;
        public static final int src_over = 0x7f0800fb;
        public static final int standard = 0x7f0800fc;
        public static final int start = 0x7f0800fd;
        public static final int status_bar_latest_event_content = 0x7f0800fe;
        public static final int stretch = 0x7f0800ff;
        public static final int submenuarrow = 0x7f080100;
        /**
         * submit and submitContainer take 0x7f080101 and 0x7f080102. submit_area comes after them
         * because the underscore sorts after uppercase C.
         */
        public static final int submit_area = 0x7f080103;
        public static final int tab = 0x7f080104;
        public static final int tabMode = 0x7f080105;
        public static final int tab_alarm_center = 0x7f080106;
        public static final int tab_device = 0x7f080107;
        public static final int tab_set = 0x7f080108;
        public static final int tag_transition_group = 0x7f080109;
        public static final int tag_unhandled_key_event_manager = 0x7f08010a;
        public static final int tag_unhandled_key_listeners = 0x7f08010b;
        public static final int text = 0x7f08010c;
        public static final int text2 = 0x7f08010d;
        public static final int textSpacerNoButtons = 0x7f08010e;
        public static final int textSpacerNoTitle = 0x7f08010f;
        public static final int textStart = 0x7f080110;
        public static final int textWatcher = 0x7f080111;
        public static final int text_input_password_toggle = 0x7f080112;
        public static final int textinput_counter = 0x7f080113;
        public static final int textinput_error = 0x7f080114;
        public static final int textinput_helper_text = 0x7f080115;
        public static final int time = 0x7f080116;
        public static final int title = 0x7f080117;
        public static final int titleDividerNoCustom = 0x7f080118;
        public static final int title_template = 0x7f080119;
        public static final int toDetails = 0x7f08011a;
        /**
         * toSearch and toolbar take 0x7f08011b and 0x7f08011c, between toDetails and top.
         */
        public static final int top = 0x7f08011d;
        public static final int topPanel = 0x7f08011e;
        public static final int touch_outside = 0x7f08011f;
        public static final int transition_current_scene = 0x7f080120;
        public static final int transition_layout_save = 0x7f080121;
        public static final int transition_position = 0x7f080122;
        public static final int transition_scene_layoutid_cache = 0x7f080123;
        public static final int transition_transform = 0x7f080124;
        public static final int tvContact = 0x7f080125;
        public static final int tvName = 0x7f080126;
        public static final int tvRight = 0x7f080127;
        /**
         * tvVersionName takes 0x7f080128, between tvRight and uniform.
         */
        public static final int uniform = 0x7f080129;
        public static final int unlabeled = 0x7f08012a;
        public static final int up = 0x7f08012b;
        /**
         * uploadCheck fills 0x7f08012c, between up and useLogo.
         */
        public static final int useLogo = 0x7f08012d;
        public static final int userFrom = 0x7f08012e;
        /**
         * userName and vibrateContainer hold 0x7f08012f and 0x7f080130, between userFrom and
         * vibrateSet.
         */
        public static final int vibrateSet = 0x7f080131;
        /**
         * vibrateSwitch holds 0x7f080132, between vibrateSet and viewPager.
         */
        public static final int viewPager = 0x7f080133;
        public static final int view_offset_helper = 0x7f080134;
        public static final int visible = 0x7f080135;
        public static final int voiceSetContainer = 0x7f080136;
        /**
         * voiceType at 0x7f080137 sits just before voiceTypeSet, whose name it prefixes.
         */
        public static final int voiceTypeSet = 0x7f080138;
        public static final int voice_set_enter_icon = 0x7f080139;
        public static final int voice_set_enter_tips = 0x7f08013a;
        public static final int voice_set_icon = 0x7f08013b;
        public static final int voice_set_title = 0x7f08013c;
        /**
         * volumeContainer takes 0x7f08013d before volumeSet, and volumeValue takes 0x7f08013f
         * after it.
         */
        public static final int volumeSet = 0x7f08013e;
        public static final int withText = 0x7f080140;
        public static final int wrap = 0x7f080141;
        /**
         * The highest value in the class, 0x7f080142.
         */
        public static final int wrap_content = 0x7f080142;


        /**
         * The second block is also sorted by name with rising values, but each of its values lies
         * inside the first block's range, in a gap left there. A new constant must avoid every
         * value already used in either block, or two names would become indistinguishable.
         */
        public static final int alarmTypeGroup = 0x7f080023;
        public static final int bottomNavigation = 0x7f08002e;
        public static final int commentContainer = 0x7f080042;
        public static final int commentRecyclerView = 0x7f080043;
        public static final int deleteAlarms = 0x7f080050;
        public static final int deviceList = 0x7f080057;
        public static final int feedbackContent = 0x7f080067;
        public static final int handleResult = 0x7f080073;
        public static final int map = 0x7f0800a4;
        public static final int mapView = 0x7f0800a5;
        public static final int mute = 0x7f0800b0;
        public static final int navView = 0x7f0800b2;
        public static final int noComment = 0x7f0800b6;
        public static final int noDevice = 0x7f0800b8;
        public static final int pwd = 0x7f0800cd;
        public static final int showComment = 0x7f0800ec;
        public static final int submit = 0x7f080101;
        public static final int submitContainer = 0x7f080102;
        public static final int toSearch = 0x7f08011b;
        public static final int toolbar = 0x7f08011c;
        public static final int tvVersionName = 0x7f080128;
        public static final int uploadCheck = 0x7f08012c;
        public static final int userName = 0x7f08012f;
        public static final int vibrateContainer = 0x7f080130;
        public static final int vibrateSwitch = 0x7f080132;
        public static final int voiceType = 0x7f080137;
        public static final int volumeContainer = 0x7f08013d;
        /**
         * The last entry of the second block; its value 0x7f08013f still lies below the first
         * block's top value.
         */
        public static final int volumeValue = 0x7f08013f;
    }
}
