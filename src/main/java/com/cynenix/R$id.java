/*
 * Maps names to integer identifiers, one public static final int per name, which other classes
 * read as R$id.name. The class holds no mutable state and has no methods. Each value is a
 * compile-time constant, so a caller's compiled code carries the number itself rather than a
 * reference to this field. Every value starts with 0x7F09, and the fields are listed in character
 * order of their names, uppercase names first. Values rise down the list but skip numbers, so one
 * identifier cannot be computed from another by adding an offset; they are only good for equality
 * tests and switch cases.
 */
package com.cynenix;

/**
 * Being final, the class cannot be subclassed. With no constructor declared, Java supplies a
 * default one, but an instance would carry nothing because every field is static. Reading a
 * constant such as R$id.toolbar does not even trigger initialization of this class, since the
 * language folds compile-time constants into the reader.
 */
public final class R$id {
  /**
   * Lowest value in the class. In decimal it is 2131296256, which is 0x7F000000 (2130706432) plus
   * 0x90000 (589824); a debugger or log that prints the decimal form shows this number for ALT.
   */
  public static final int ALT = 0x7F090000;

  /**
   * Holds 0x7F090002 while ALT holds 0x7F090000, so names that sit next to each other here need
   * not differ by one, and no value between them belongs to any field in this class.
   */
  public static final int BOTTOM_END = 0x7F090002;

  public static final int BOTTOM_START = 0x7F090003;

  /**
   * Values are compared as plain ints, so CTRL (0x7F090004) and META (0x7F090006) can sit side by
   * side as separate case labels of one switch.
   */
  public static final int CTRL = 0x7F090004;

  public static final int FUNCTION = 0x7F090005;

  public static final int META = 0x7F090006;

  public static final int NO_DEBUG = 0x7F090008;

  /**
   * The high bit of every value is clear, so each is a positive int. SHIFT, at 0x7F09000A, cannot
   * collide with the platform's View.NO_ID, which is -1.
   */
  public static final int SHIFT = 0x7F09000A;

  public static final int SHOW_ALL = 0x7F09000B;

  public static final int SHOW_PATH = 0x7F09000C;

  public static final int SHOW_PROGRESS = 0x7F09000D;

  public static final int SYM = 0x7F09000E;

  public static final int TOP_END = 0x7F09000F;

  /**
   * Last of the all-uppercase names. Uppercase letters (0x41 to 0x5A) sort before lowercase ones,
   * so TOP_START at 0x7F090010 comes before accelerate at 0x7F090012. In decimal, 0x10 is 16,
   * giving 2131296272.
   */
  public static final int TOP_START = 0x7F090010;

  /**
   * First lowercase name. The letter a (0x61) sorts after every uppercase letter, so this value is
   * higher than every uppercase field above it.
   */
  public static final int accelerate = 0x7F090012;

  public static final int accessibility_action_clickable_span = 0x7F090013;

  /**
   * Suffixes are ordered as text, not as numbers: _0, _1, _10, _11 … _19, _2, _20 and so on. Code
   * that maps an action index to an identifier needs an explicit table or switch over these
   * fields, not arithmetic on this value.
   */
  public static final int accessibility_custom_action_0 = 0x7F090015;

  public static final int accessibility_custom_action_1 = 0x7F090016;

  /**
   * Sits between _1 (0x7F090016) and _11 (0x7F090018) because the names are compared character by
   * character: after the shared "_1", a name that continues with '0' sorts before one that
   * continues with '1'.
   */
  public static final int accessibility_custom_action_10 = 0x7F090017;

  public static final int accessibility_custom_action_11 = 0x7F090018;

  public static final int accessibility_custom_action_12 = 0x7F090019;

  public static final int accessibility_custom_action_13 = 0x7F09001A;

  public static final int accessibility_custom_action_14 = 0x7F09001B;

  public static final int accessibility_custom_action_15 = 0x7F09001C;

  public static final int accessibility_custom_action_16 = 0x7F09001D;

  public static final int accessibility_custom_action_17 = 0x7F09001E;

  public static final int accessibility_custom_action_18 = 0x7F09001F;

  public static final int accessibility_custom_action_19 = 0x7F090020;

  /**
   * Worked example of the ordering trap: action_0 is 0x7F090015, and adding 2 gives 0x7F090017,
   * which is accessibility_custom_action_10. The field named _2 actually holds 0x7F090021, one
   * above _19.
   */
  public static final int accessibility_custom_action_2 = 0x7F090021;

  public static final int accessibility_custom_action_20 = 0x7F090022;

  public static final int accessibility_custom_action_21 = 0x7F090023;

  public static final int accessibility_custom_action_22 = 0x7F090024;

  public static final int accessibility_custom_action_23 = 0x7F090025;

  public static final int accessibility_custom_action_24 = 0x7F090026;

  public static final int accessibility_custom_action_25 = 0x7F090027;

  public static final int accessibility_custom_action_26 = 0x7F090028;

  public static final int accessibility_custom_action_27 = 0x7F090029;

  public static final int accessibility_custom_action_28 = 0x7F09002A;

  public static final int accessibility_custom_action_29 = 0x7F09002B;

  public static final int accessibility_custom_action_3 = 0x7F09002C;

  public static final int accessibility_custom_action_30 = 0x7F09002D;

  /**
   * The largest suffix, 31, sits at 0x7F09002E. The last field of the block is _9, at 0x7F090034,
   * so neither the first nor the last value bounds the suffixes numerically.
   */
  public static final int accessibility_custom_action_31 = 0x7F09002E;

  public static final int accessibility_custom_action_4 = 0x7F09002F;

  public static final int accessibility_custom_action_5 = 0x7F090030;

  public static final int accessibility_custom_action_6 = 0x7F090031;

  public static final int accessibility_custom_action_7 = 0x7F090032;

  public static final int accessibility_custom_action_8 = 0x7F090033;

  public static final int accessibility_custom_action_9 = 0x7F090034;

  /**
   * Callers must use the name exactly as spelled here. The compiler rejects any other spelling,
   * and a string lookup under a different name would not yield 0x7F09003A.
   */
  public static final int acitivityConsentDetailToolbar = 0x7F09003A;

  /**
   * The digit '0' (0x30) sorts before every letter, so action0 precedes actionItem (0x7F09003C)
   * and the action_ names that follow.
   */
  public static final int action0 = 0x7F09003B;

  public static final int actionItem = 0x7F09003C;

  /**
   * The underscore (0x5F) sorts after uppercase letters but before lowercase ones. That is why
   * action_bar comes after actionItem yet well before actions, which sits at 0x7F09004E.
   */
  public static final int action_bar = 0x7F09003D;

  public static final int action_bar_activity_content = 0x7F09003E;

  public static final int action_bar_container = 0x7F09003F;

  public static final int action_bar_root = 0x7F090040;

  public static final int action_bar_spinner = 0x7F090041;

  public static final int action_bar_subtitle = 0x7F090042;

  public static final int action_bar_title = 0x7F090043;

  public static final int action_container = 0x7F090044;

  public static final int action_context_bar = 0x7F090045;

  public static final int action_divider = 0x7F090046;

  public static final int action_image = 0x7F090047;

  public static final int action_menu_divider = 0x7F090048;

  public static final int action_menu_presenter = 0x7F090049;

  public static final int action_mode_bar = 0x7F09004A;

  public static final int action_mode_bar_stub = 0x7F09004B;

  public static final int action_mode_close_button = 0x7F09004C;

  public static final int action_text = 0x7F09004D;

  /**
   * Differs from action_text (0x7F09004D) only past the shared prefix; the plain "actions" sorts
   * after every "action_" name because 's' (0x73) follows '_' (0x5F).
   */
  public static final int actions = 0x7F09004E;

  /**
   * Values here run 0x7F09004F through 0x7F09005A without a break. That is still no promise that
   * neighbouring names hold neighbouring numbers elsewhere in the class.
   */
  public static final int activateFingerprint = 0x7F09004F;

  public static final int activityConsentDescription = 0x7F090050;

  public static final int activityConsentDetailDescription = 0x7F090051;

  public static final int activityConsentDetailScrollView = 0x7F090052;

  public static final int activityConsentDivider = 0x7F090053;

  public static final int activityConsentNegativeButton = 0x7F090054;

  public static final int activityConsentPositiveButton = 0x7F090055;

  public static final int activityConsentRecyclerView = 0x7F090056;

  public static final int activityConsentTitle = 0x7F090057;

  /**
   * One of three activityDebugTracking names, at 0x7F090058 to 0x7F09005A. A switch over them must
   * list each constant, since they share no range marker.
   */
  public static final int activityDebugTrackingClear = 0x7F090058;

  public static final int activityDebugTrackingCsvExport = 0x7F090059;

  public static final int activityDebugTrackingText = 0x7F09005A;

  /**
   * Jumps from 0x7F09005A to 0x7F090067, a gap of 13, which shows again that position in the list
   * says nothing exact about the number.
   */
  public static final int activity_chooser_view_content = 0x7F090067;

  public static final int add = 0x7F090068;

  public static final int addButton = 0x7F090069;

  public static final int addPaymentBottomSheet = 0x7F09006A;

  public static final int address = 0x7F09006C;

  public static final int addressContainer = 0x7F09006D;

  public static final int addressTextField = 0x7F09006E;

  public static final int addressTextFieldLayout = 0x7F09006F;

  /**
   * adjust_height and adjust_width differ by one (0x7F090070 and 0x7F090071). Like every pair
   * here, they may be told apart only by equality.
   */
  public static final int adjust_height = 0x7F090070;

  public static final int adjust_width = 0x7F090071;

  public static final int alertTitle = 0x7F090074;

  public static final int aligned = 0x7F090075;

  public static final int always = 0x7F090077;

  public static final int android_pay = 0x7F090078;

  public static final int android_pay_dark = 0x7F090079;

  public static final int android_pay_light = 0x7F09007A;

  public static final int android_pay_light_with_border = 0x7F09007B;

  public static final int animateToEnd = 0x7F09007C;

  public static final int animateToStart = 0x7F09007D;

  /**
   * appBar (0x7F09007F) precedes appBarLayout (0x7F090080) because a name that is a prefix of
   * another sorts first.
   */
  public static final int appBar = 0x7F09007F;

  public static final int appBarLayout = 0x7F090080;

  public static final int arrivalTime = 0x7F090082;

  public static final int asConfigured = 0x7F090083;

  public static final int async = 0x7F090084;

  public static final int auto = 0x7F090085;

  public static final int autoComplete = 0x7F090086;

  public static final int autoCompleteToEnd = 0x7F090087;

  public static final int autoCompleteToStart = 0x7F090088;

  public static final int automatic = 0x7F09008A;

  public static final int availableAmount = 0x7F09008B;

  public static final int availableLabel = 0x7F09008C;

  /**
   * Holds 0x7F09008D. Because it is a compile-time constant, changing it here without recompiling
   * the classes that read it would leave those classes using the old number.
   */
  public static final int back = 0x7F09008D;

  public static final int badge = 0x7F090090;

  public static final int baseline = 0x7F090092;

  public static final int beginning = 0x7F090094;

  public static final int birthDate = 0x7F090095;

  public static final int birthDateLayout = 0x7F090096;

  public static final int birthdateContainer = 0x7F090097;

  public static final int blocking = 0x7F090098;

  public static final int book_now = 0x7F090099;

  public static final int bookingButton = 0x7F09009B;

  public static final int bottom = 0x7F09009D;

  /**
   * The values of bottomNavigation, bottomPaddingView and bottomSheet are 0x7F09009F, 0x7F0900A0
   * and 0x7F0900A1; hex digits roll over from 9F to A0, so do not read them as decimal.
   */
  public static final int bottomNavigation = 0x7F09009F;

  public static final int bottomPaddingView = 0x7F0900A0;

  /**
   * Separate from design_bottom_sheet (0x7F090147). Looking up a view under one of these never
   * returns the view tagged with the other.
   */
  public static final int bottomSheet = 0x7F0900A1;

  public static final int bottomSheetButton = 0x7F0900A2;

  public static final int bottomSheetContainer = 0x7F0900A3;

  public static final int bottomSheetDescription = 0x7F0900A4;

  public static final int bottomSheetEmptyState = 0x7F0900A5;

  public static final int bottomSheetTitle = 0x7F0900A7;

  public static final int bounce = 0x7F0900A8;

  public static final int box_count = 0x7F0900A9;

  public static final int browser_actions_header_text = 0x7F0900AA;

  public static final int browser_actions_menu_item_icon = 0x7F0900AB;

  public static final int browser_actions_menu_item_text = 0x7F0900AC;

  public static final int browser_actions_menu_items = 0x7F0900AD;

  public static final int browser_actions_menu_view = 0x7F0900AE;

  public static final int budgetPlaceHolder = 0x7F0900B0;

  public static final int budgetSwitch = 0x7F0900B1;

  public static final int budgets = 0x7F0900B2;

  /**
   * The single word "button" holds 0x7F0900B3, distinct from buttonContainer, buttonPanel and
   * every other button-named field; a shared prefix does not make values match.
   */
  public static final int button = 0x7F0900B3;

  public static final int buttonContainer = 0x7F0900B5;

  public static final int buttonPanel = 0x7F0900B6;

  public static final int buttonPlaceHolder = 0x7F0900B7;

  public static final int button_default_neutral = 0x7F0900B8;

  public static final int buyButton = 0x7F0900B9;

  public static final int buy_now = 0x7F0900BA;

  public static final int buy_with = 0x7F0900BB;

  public static final int buy_with_google = 0x7F0900BC;

  /**
   * cancelButton (0x7F0900C0), cancel_action (0x7F0900C1) and cancel_button (0x7F0900C2) are three
   * distinct ids. Code that uses the camel-case one will not match a view tagged with the
   * underscore one.
   */
  public static final int cancelButton = 0x7F0900C0;

  public static final int cancel_action = 0x7F0900C1;

  /**
   * See cancelButton above: only the underscore spelling yields 0x7F0900C2.
   */
  public static final int cancel_button = 0x7F0900C2;

  public static final int card = 0x7F0900C4;

  public static final int cardHeader = 0x7F0900C5;

  public static final int cards = 0x7F0900C6;

  /**
   * Uppercase letters inside a name follow the same ordering rule, so ccCVC sorts before
   * ccCVCWrapper, ccNumber, ccOwner and ccValid, which run on to 0x7F0900CE.
   */
  public static final int ccCVC = 0x7F0900C8;

  public static final int ccCVCWrapper = 0x7F0900C9;

  public static final int ccNumber = 0x7F0900CA;

  public static final int ccNumberWrapper = 0x7F0900CB;

  public static final int ccOwner = 0x7F0900CC;

  public static final int ccOwnerWrapper = 0x7F0900CD;

  public static final int ccValid = 0x7F0900CE;

  /**
   * center is 0x7F0900CF and center_vertical is 0x7F0900D3; the three values between them go to no
   * field in this class.
   */
  public static final int center = 0x7F0900CF;

  public static final int center_vertical = 0x7F0900D3;

  public static final int chain = 0x7F0900D4;

  public static final int checkImage = 0x7F0900D9;

  public static final int checkStart = 0x7F0900DA;

  /**
   * checkbox (0x7F0900DB) and checkboxContainer (0x7F0900DC) differ by one only because the prefix
   * rule puts the shorter name first.
   */
  public static final int checkbox = 0x7F0900DB;

  public static final int checkboxContainer = 0x7F0900DC;

  public static final int checked = 0x7F0900DD;

  public static final int chip = 0x7F0900DE;

  public static final int chip_group = 0x7F0900DF;

  public static final int chooser_recyclerview = 0x7F0900E0;

  public static final int chooser_title = 0x7F0900E1;

  public static final int chronometer = 0x7F0900E2;

  public static final int city = 0x7F0900E3;

  public static final int cityLayout = 0x7F0900E4;

  public static final int cityTextField = 0x7F0900E5;

  public static final int cityTextFieldLayout = 0x7F0900E6;

  public static final int classic = 0x7F0900E7;

  public static final int clear = 0x7F0900E8;

  public static final int clear_text = 0x7F0900EA;

  public static final int closeAction = 0x7F0900ED;

  public static final int codeInput = 0x7F0900EF;

  public static final int codeInputLayout = 0x7F0900F0;

  public static final int collapseActionView = 0x7F0900F1;

  public static final int collapsedBackground = 0x7F0900F2;

  /**
   * column (0x7F0900F3) and column_reverse (0x7F0900F4) are ordinary ids with no link to any
   * orientation flag of the platform; their meaning comes only from where callers use them.
   */
  public static final int column = 0x7F0900F3;

  public static final int column_reverse = 0x7F0900F4;

  /**
   * Names with this com_ prefix run from 0x7F0900F5 to 0x7F0900FE without a break, and
   * companyTextField follows at 0x7F0900FF because 'p' sorts after the underscore.
   */
  public static final int com_facebook_body_frame = 0x7F0900F5;

  public static final int com_facebook_button_xout = 0x7F0900F6;

  public static final int com_facebook_device_auth_instructions = 0x7F0900F7;

  public static final int com_facebook_fragment_container = 0x7F0900F8;

  public static final int com_facebook_login_fragment_progress_bar = 0x7F0900F9;

  public static final int com_facebook_smart_instructions_0 = 0x7F0900FA;

  public static final int com_facebook_smart_instructions_or = 0x7F0900FB;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7F0900FC;

  public static final int com_facebook_tooltip_bubble_view_text_body = 0x7F0900FD;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7F0900FE;

  public static final int companyTextField = 0x7F0900FF;

  public static final int companyTextFieldLayout = 0x7F090100;

  public static final int confirm_button = 0x7F090101;

  public static final int confirmation_code = 0x7F090102;

  /**
   * Seven connectionMaster names take 0x7F090103 through 0x7F090109, ordered by the text after the
   * shared prefix (AppBar, Bottomsheet, Fullscreen, Map, Root, TabBar, Toolbar).
   */
  public static final int connectionMasterAppBar = 0x7F090103;

  public static final int connectionMasterBottomsheet = 0x7F090104;

  public static final int connectionMasterFullscreenContent = 0x7F090105;

  public static final int connectionMasterMap = 0x7F090106;

  public static final int connectionMasterRootView = 0x7F090107;

  public static final int connectionMasterTabBarView = 0x7F090108;

  public static final int connectionMasterToolbar = 0x7F090109;

  /**
   * Holds 0x7F090112 and sorts just before container (0x7F090113) because 'C' (0x43) sorts before
   * 'a' (0x61).
   */
  public static final int contCynenixMapFragment = 0x7F090112;

  /**
   * In decimal, 0x7F090113 is 2131296256 plus 275, giving 2131296531; that figure is what a
   * decimal printout shows for container.
   */
  public static final int container = 0x7F090113;

  public static final int containerDivider = 0x7F090116;

  public static final int content = 0x7F09011A;

  public static final int contentContainer = 0x7F09011B;

  public static final int contentContainerCoordinator = 0x7F09011C;

  public static final int contentListViewFrame = 0x7F09011D;

  public static final int contentPanel = 0x7F09011E;

  public static final int continuationCircle = 0x7F09011F;

  public static final int coordinator = 0x7F090120;

  public static final int coordinatorLayout = 0x7F090121;

  /**
   * cos and sin are independent values (0x7F090122 and 0x7F090444). Nothing in this class relates
   * one to the other numerically.
   */
  public static final int cos = 0x7F090122;

  public static final int country = 0x7F090123;

  public static final int countryContainer = 0x7F090124;

  public static final int countryTextField = 0x7F090125;

  public static final int countryTextFieldLayout = 0x7F090126;

  public static final int couponEditText = 0x7F090127;

  public static final int coupons = 0x7F090128;

  public static final int creditcard = 0x7F090129;

  public static final int creditsRecycler = 0x7F09012A;

  /**
   * custom (0x7F09012B) is followed by customPanel and customerServiceButton; "customP" sorts
   * before "custome" because uppercase 'P' precedes lowercase 'e'.
   */
  public static final int custom = 0x7F09012B;

  public static final int customPanel = 0x7F09012C;

  public static final int customerServiceButton = 0x7F09012D;

  public static final int cut = 0x7F09012E;

  public static final int dark = 0x7F090130;

  public static final int dash = 0x7F090131;

  public static final int date_picker_actions = 0x7F090134;

  public static final int decelerate = 0x7F090136;

  public static final int decelerateAndComplete = 0x7F090137;

  public static final int decor_content_parent = 0x7F090138;

  public static final int default_activity_button = 0x7F090139;

  /**
   * Holds 0x7F09013A. Since every field is public and final, no caller can reassign it, and the
   * compiler rejects any attempt to.
   */
  public static final int delete = 0x7F09013A;

  public static final int deltaRelative = 0x7F09013B;

  public static final int description = 0x7F090146;

  public static final int design_bottom_sheet = 0x7F090147;

  public static final int design_menu_item_action_area = 0x7F090148;

  public static final int design_menu_item_action_area_stub = 0x7F090149;

  public static final int design_menu_item_text = 0x7F09014A;

  public static final int design_navigation_view = 0x7F09014B;

  /**
   * destinationSearch and destinationSearchParent hold 0x7F09014C and 0x7F09014D; originSearch and
   * originSearchParent hold a separate pair further down, so each search field has its own id.
   */
  public static final int destinationSearch = 0x7F09014C;

  public static final int destinationSearchParent = 0x7F09014D;

  public static final int dialog_button = 0x7F09014E;

  public static final int disableHome = 0x7F090152;

  public static final int disclaimer = 0x7F090155;

  public static final int discountBalances = 0x7F090156;

  public static final int discountItem = 0x7F090157;

  public static final int displayEnd = 0x7F090158;

  public static final int display_always = 0x7F090159;

  public static final int divider = 0x7F09015D;

  public static final int donate_with = 0x7F09015F;

  public static final int donate_with_google = 0x7F090160;

  public static final int doneButton = 0x7F090161;

  public static final int downloadButton = 0x7F090162;

  /**
   * The seven drag names fill 0x7F090163 through 0x7F090169 in text order (drag, Down, End, Left,
   * Right, Start, Up), not in any spatial order.
   */
  public static final int drag = 0x7F090163;

  public static final int dragDown = 0x7F090164;

  public static final int dragEnd = 0x7F090165;

  public static final int dragLeft = 0x7F090166;

  public static final int dragRight = 0x7F090167;

  public static final int dragStart = 0x7F090168;

  public static final int dragUp = 0x7F090169;

  public static final int dropdown_menu = 0x7F09016A;

  public static final int easeIn = 0x7F09016B;

  public static final int easeInOut = 0x7F09016C;

  public static final int easeOut = 0x7F09016D;

  public static final int editAddress = 0x7F09016E;

  public static final int editText = 0x7F09016F;

  public static final int edit_query = 0x7F090170;

  /**
   * Holds 0x7F090171, unrelated to the emailIcon that follows except by sort order.
   */
  public static final int emailAddress = 0x7F090171;

  public static final int emailIcon = 0x7F090172;

  public static final int emptyCard = 0x7F090173;

  public static final int emptyStateImage = 0x7F090175;

  public static final int emptyStateView = 0x7F090177;

  public static final int emptyView = 0x7F090178;

  public static final int emptyViewContainer = 0x7F090179;

  public static final int emptyViewDescription = 0x7F09017A;

  public static final int emptyViewTitle = 0x7F09017B;

  /**
   * end (0x7F09017C) precedes endName, endPlatformNumber, endStopCircle and endTime because the
   * bare prefix sorts first; end_padder comes after all of them because the underscore follows
   * uppercase letters.
   */
  public static final int end = 0x7F09017C;

  public static final int endName = 0x7F09017D;

  public static final int endPlatformNumber = 0x7F09017E;

  public static final int endStopCircle = 0x7F09017F;

  public static final int endTime = 0x7F090180;

  public static final int end_padder = 0x7F090181;

  public static final int enterCodeButton = 0x7F090184;

  public static final int enterEmailContinueButton = 0x7F090185;

  public static final int enterEmailEditText = 0x7F090186;

  public static final int enterEmailInputLayout = 0x7F090187;

  /**
   * Holds 0x7F090188. The three numbers after endPlatform-style names up to enterCodeButton
   * (0x7F090184) show that nearby fields can still be several apart.
   */
  public static final int error = 0x7F090188;

  /**
   * eta, etaRoot and etaUnit take 0x7F09018C to 0x7F09018E in prefix-first order.
   */
  public static final int eta = 0x7F09018C;

  public static final int etaRoot = 0x7F09018D;

  public static final int etaUnit = 0x7F09018E;

  public static final int expand_activities_button = 0x7F090190;

  public static final int expanded_menu = 0x7F090191;

  public static final int expiration = 0x7F090192;

  public static final int extraMessagesContainer = 0x7F090193;

  public static final int facebook_login = 0x7F090195;

  public static final int fade = 0x7F090196;

  public static final int faq = 0x7F090197;

  /**
   * fill (0x7F090198) is followed by filled at 0x7F09019B, skipping two numbers, so even a name
   * and its one-letter extension need not differ by one.
   */
  public static final int fill = 0x7F090198;

  public static final int filled = 0x7F09019B;

  public static final int filter = 0x7F09019C;

  public static final int filter_chip = 0x7F09019D;

  public static final int fingerprintDescription = 0x7F09019E;

  public static final int fingerprintStatus = 0x7F09019F;

  public static final int fingerprint_container = 0x7F0901A0;

  public static final int firstRow = 0x7F0901A1;

  public static final int firstname = 0x7F0901A2;

  public static final int firstnameLayout = 0x7F0901A3;

  /**
   * Jumps from firstnameLayout (0x7F0901A3) to fixed at 0x7F0901AA, seven numbers apart with no
   * field in between.
   */
  public static final int fixed = 0x7F0901AA;

  public static final int flex_end = 0x7F0901AB;

  public static final int flex_start = 0x7F0901AC;

  public static final int flip = 0x7F0901AD;

  public static final int forever = 0x7F0901AF;

  public static final int formattedTimeInfo = 0x7F0901B0;

  public static final int fragmentBarcodePermissionToolbar = 0x7F0901B2;

  /**
   * fragmentHolder holds 0x7F0901B7, while the fragmentBarcodePermissionToolbar just above holds
   * 0x7F0901B2; the values between them belong to no field here.
   */
  public static final int fragmentHolder = 0x7F0901B7;

  public static final int fragmentLegalAppBar = 0x7F0901B8;

  public static final int fragmentLegalRecyclerView = 0x7F0901B9;

  public static final int fragmentLegalToolbar = 0x7F0901BA;

  public static final int fragmentMainLocateMeButton = 0x7F0901BB;

  public static final int fragmentMainLocateMeButtonContainer = 0x7F0901BC;

  public static final int fragmentMainSearchField = 0x7F0901BD;

  /**
   * The fragmentSettings group runs from 0x7F0901C5 to 0x7F0901CC. A switch over settings views
   * must name each constant, since no range check over these numbers is defined in this class.
   */
  public static final int fragmentSettingsAppBar = 0x7F0901C5;

  public static final int fragmentSettingsDebugAnalyticsView = 0x7F0901C6;

  public static final int fragmentSettingsDevOptionsText = 0x7F0901C7;

  public static final int fragmentSettingsEnvironment = 0x7F0901C8;

  public static final int fragmentSettingsListItemConsent = 0x7F0901C9;

  public static final int fragmentSettingsListItemPinReset = 0x7F0901CA;

  public static final int fragmentSettingsRoot = 0x7F0901CB;

  public static final int fragmentSettingsToolbar = 0x7F0901CC;

  /**
   * The platform's View.setTag(int, Object) rejects keys whose top byte is zero. Every value here
   * starts with 0x7F, so any of these fields, this one included, meets that rule if passed as a
   * key.
   */
  public static final int fragment_container_view_tag = 0x7F0901E0;

  public static final int fullMspPanelSharingPrimaryButton = 0x7F0901E2;

  public static final int fullMspPanelSharingPrimaryLabelText = 0x7F0901E3;

  public static final int fullMspPanelSharingPrimaryPrimaryText = 0x7F0901E4;

  public static final int fullMspPanelSharingPrimarySecondaryText = 0x7F0901E5;

  public static final int fullMspPanelSharingPrimaryTitleText = 0x7F0901E6;

  public static final int fullMspPanelSharingSecondaryButton = 0x7F0901E7;

  public static final int fullMspPanelSharingSecondaryImageView = 0x7F0901E8;

  public static final int fullMspPanelSharingSecondaryPrimaryText = 0x7F0901E9;

  public static final int fullMspPanelSharingSecondarySecondaryText = 0x7F0901EA;

  public static final int genderContainer = 0x7F0901EB;

  public static final int genderSpinner = 0x7F0901EC;

  public static final int genderText = 0x7F0901ED;

  /**
   * ghost_view (0x7F0901EF) sorts before ghost_view_holder (0x7F0901F0) by the prefix rule, so the
   * two differ by one.
   */
  public static final int ghost_view = 0x7F0901EF;

  public static final int ghost_view_holder = 0x7F0901F0;

  /**
   * Distinct from the platform's View.GONE, which is 8. This field holds 0x7F0901F1, so the two
   * cannot stand in for each other, for example as an argument to setVisibility.
   */
  public static final int gone = 0x7F0901F1;

  public static final int googleMaterial2 = 0x7F0901F2;

  public static final int google_login = 0x7F0901F3;

  public static final int google_wallet_classic = 0x7F0901F4;

  public static final int google_wallet_grayscale = 0x7F0901F5;

  public static final int google_wallet_monochrome = 0x7F0901F6;

  public static final int grayscale = 0x7F0901F9;

  public static final int group_divider = 0x7F0901FA;

  public static final int guidelineCenter = 0x7F0901FC;

  public static final int hardware = 0x7F0901FD;

  public static final int headSign = 0x7F0901FE;

  public static final int headerDivider = 0x7F090200;

  public static final int headerText = 0x7F090201;

  public static final int headline = 0x7F090202;

  public static final int helper = 0x7F090205;

  public static final int helpitem = 0x7F090206;

  public static final int holder = 0x7F090208;

  public static final int holo_dark = 0x7F090209;

  public static final int holo_light = 0x7F09020A;

  /**
   * home (0x7F09020B) and homeAsUp (0x7F09020C) are separate ints; matching one does not match the
   * other.
   */
  public static final int home = 0x7F09020B;

  public static final int homeAsUp = 0x7F09020C;

  public static final int honorRequest = 0x7F09020D;

  public static final int horizontal = 0x7F09020E;

  public static final int horizontalSpace = 0x7F09020F;

  public static final int hybrid = 0x7F090210;

  /**
   * Holds 0x7F090211. The icon-prefixed names that follow (iconEnd through icon_only) run up to
   * 0x7F090217 in text order, with the underscore ones last.
   */
  public static final int icon = 0x7F090211;

  public static final int iconEnd = 0x7F090212;

  public static final int iconSearch = 0x7F090213;

  public static final int iconStart = 0x7F090214;

  public static final int iconStartBig = 0x7F090215;

  public static final int icon_group = 0x7F090216;

  public static final int icon_only = 0x7F090217;

  public static final int ifRoom = 0x7F090218;

  public static final int ignore = 0x7F090219;

  public static final int ignoreRequest = 0x7F09021A;

  public static final int illustration = 0x7F09021B;

  /**
   * image (0x7F09021C), imageEnd, imageUser and imageView (0x7F09021F) are four distinct ids; code
   * that tests for imageView will not match image.
   */
  public static final int image = 0x7F09021C;

  public static final int imageEnd = 0x7F09021D;

  public static final int imageUser = 0x7F09021E;

  public static final int imageView = 0x7F09021F;

  public static final int includedAmount = 0x7F090223;

  public static final int includedLabel = 0x7F090224;

  public static final int info = 0x7F090225;

  public static final int infoCard = 0x7F090226;

  public static final int infoMessage = 0x7F090227;

  public static final int informationViewInfo = 0x7F09022B;

  public static final int informationViewMore = 0x7F09022C;

  public static final int informationViewTitle = 0x7F09022D;

  public static final int infowindow_description = 0x7F09022E;

  public static final int infowindow_title = 0x7F09022F;

  public static final int inline = 0x7F090230;

  /**
   * input (0x7F090231) and inputLayout (0x7F090232) follow the prefix-first rule, like textInput
   * and textInputWrapper further down.
   */
  public static final int input = 0x7F090231;

  public static final int inputLayout = 0x7F090232;

  public static final int interactiveLoadingIndicator = 0x7F090233;

  public static final int interactivePinStick = 0x7F090234;

  public static final int interactivePinStickShadow = 0x7F090235;

  /**
   * The intermediateStep and intermediateStop names fill 0x7F090236 to 0x7F090241; "Step" sorts
   * before "Stop" because 'e' precedes 'o'.
   */
  public static final int intermediateStepDescription = 0x7F090236;

  public static final int intermediateStepEndDot = 0x7F090237;

  public static final int intermediateStepEndText = 0x7F090238;

  public static final int intermediateStepEndTime = 0x7F090239;

  public static final int intermediateStepIcon = 0x7F09023A;

  public static final int intermediateStepLine = 0x7F09023B;

  public static final int intermediateStepStartDot = 0x7F09023C;

  public static final int intermediateStepStartText = 0x7F09023D;

  public static final int intermediateStepStartTime = 0x7F09023E;

  public static final int intermediateStopIcon = 0x7F09023F;

  public static final int intermediateStopName = 0x7F090240;

  public static final int intermediateStops = 0x7F090241;

  public static final int invisible = 0x7F090242;

  public static final int invoiceHeader = 0x7F090243;

  public static final int invoiceSectionHeader = 0x7F090244;

  public static final int invoices = 0x7F090245;

  public static final int italic = 0x7F090247;

  /**
   * Another name that reads like a tag key. Its value 0x7F090248 has a nonzero top byte, as
   * View.setTag(int, Object) requires of any key passed to it.
   */
  public static final int item_touch_helper_previous_elevation = 0x7F090248;

  public static final int itemizationRecycler = 0x7F090249;

  public static final int jumpToEnd = 0x7F09024B;

  public static final int jumpToStart = 0x7F09024C;

  /**
   * label (0x7F09024D) precedes labelDuration at 0x7F09024F; one number between them is skipped,
   * and labeled comes after labelText because 'e' follows 'T'.
   */
  public static final int label = 0x7F09024D;

  public static final int labelDuration = 0x7F09024F;

  public static final int labelError = 0x7F090250;

  public static final int labelInfo = 0x7F090251;

  public static final int labelPrice = 0x7F090252;

  public static final int labelText = 0x7F090253;

  public static final int labeled = 0x7F090255;

  public static final int large = 0x7F090256;

  public static final int largeLabel = 0x7F090257;

  public static final int lastname = 0x7F090258;

  public static final int lastnameLayout = 0x7F090259;

  public static final int layout = 0x7F09025B;

  public static final int left = 0x7F09025C;

  public static final int light = 0x7F09025D;

  /**
   * line1 (0x7F09025E) and line3 (0x7F09025F) are adjacent values, so the digit in a name says
   * nothing about how far apart the values are.
   */
  public static final int line1 = 0x7F09025E;

  public static final int line3 = 0x7F09025F;

  public static final int lineIcon = 0x7F090264;

  public static final int lineName = 0x7F090265;

  public static final int linePill = 0x7F090266;

  public static final int linear = 0x7F09026B;

  public static final int linkAdditionalOrganisation = 0x7F09026C;

  public static final int linkCard = 0x7F09026D;

  public static final int linkText = 0x7F09026E;

  /**
   * listItem (0x7F090270) and list_item (0x7F090282) are 18 apart and fully independent. Use the
   * one the matching view was given.
   */
  public static final int listItem = 0x7F090270;

  public static final int listMode = 0x7F090281;

  public static final int list_item = 0x7F090282;

  public static final int listitemConsentCheckbox = 0x7F090283;

  public static final int listitemConsentText = 0x7F090284;

  /**
   * loader, loading, loadingAnimation and loadingHeadline run from 0x7F090286 to 0x7F090289;
   * "loader" sorts first because 'e' precedes 'i'.
   */
  public static final int loader = 0x7F090286;

  public static final int loading = 0x7F090287;

  public static final int loadingAnimation = 0x7F090288;

  public static final int loadingHeadline = 0x7F090289;

  public static final int locateMe = 0x7F09028A;

  public static final int loginPanel = 0x7F09028B;

  public static final int loginTitle = 0x7F09028C;

  public static final int login_body = 0x7F09028D;

  public static final int logo = 0x7F09028E;

  public static final int logo_only = 0x7F09028F;

  public static final int lottie_layer_name = 0x7F090290;

  public static final int mainContent = 0x7F090291;

  public static final int mainIcon = 0x7F090292;

  /**
   * Holds 0x7F090293. A map view found under this id is a different lookup from pinDropMapView
   * (0x7F0903A5) or mapContainer (0x7F090294).
   */
  public static final int mainMapView = 0x7F090293;

  public static final int mapContainer = 0x7F090294;

  public static final int marketingSection = 0x7F090296;

  public static final int masked = 0x7F090297;

  /**
   * Holds 0x7F090298, a positive id. The platform's ViewGroup.LayoutParams.MATCH_PARENT is -1, so
   * this field cannot replace that constant as a size.
   */
  public static final int match_parent = 0x7F090298;

  public static final int material = 0x7F090299;

  public static final int media_actions = 0x7F09029A;

  public static final int message = 0x7F09029B;

  public static final int middle = 0x7F09029C;

  public static final int min_max = 0x7F09029D;

  public static final int mini = 0x7F09029E;

  public static final int minimumHeightEnforcer = 0x7F09029F;

  /**
   * moBeHeader (0x7F0902A0) sorts before every mobility name because uppercase 'B' precedes
   * lowercase 'b'.
   */
  public static final int moBeHeader = 0x7F0902A0;

  public static final int mobilityActivitySettingsConsentsRecyclerView = 0x7F0902A1;

  public static final int mobilityCouponsAdapterItemBalanceViewAmountLeft = 0x7F0902A2;

  public static final int mobilityCouponsAdapterItemBalanceViewExplanation = 0x7F0902A3;

  public static final int mobilityCouponsAdapterItemBalanceViewName = 0x7F0902A4;

  public static final int mobilityCouponsToolbarContainer = 0x7F0902A5;

  public static final int mobilityDialogForceUpdateButton = 0x7F0902A6;

  public static final int mobilityFragmentBookingsDirectPurchaseContainer = 0x7F0902A7;

  public static final int mobilityFragmentBookingsEmptyStateGroup = 0x7F0902A8;

  public static final int mobilityFragmentBookingsEmptyViewHeadline = 0x7F0902A9;

  public static final int mobilityFragmentBookingsEmptyViewImage = 0x7F0902AA;

  public static final int mobilityFragmentBookingsEmptyViewText = 0x7F0902AB;

  public static final int mobilityFragmentBookingsRecyclerView = 0x7F0902AC;

  public static final int mobilityFragmentBookingsSwipeRefreshLayout = 0x7F0902AD;

  public static final int mobilityFragmentSignInButton = 0x7F0902AE;

  public static final int mobilityWebViewFragmentAppBar = 0x7F0902AF;

  public static final int mobilityWebViewFragmentToolbar = 0x7F0902B0;

  /**
   * The three mobility_nav names hold 0x7F0902B1 (account), 0x7F0902B2 (bookings) and 0x7F0902B3
   * (planner); that order follows the letters, not any order on screen.
   */
  public static final int mobility_nav_account = 0x7F0902B1;

  public static final int mobility_nav_bookings = 0x7F0902B2;

  public static final int mobility_nav_planner = 0x7F0902B3;

  public static final int modalView = 0x7F0902B4;

  public static final int monochrome = 0x7F0902B5;

  public static final int month_grid = 0x7F0902B6;

  public static final int month_navigation_bar = 0x7F0902B7;

  public static final int month_navigation_fragment_toggle = 0x7F0902B8;

  public static final int month_navigation_next = 0x7F0902B9;

  public static final int month_navigation_previous = 0x7F0902BA;

  public static final int month_title = 0x7F0902BB;

  public static final int motion_base = 0x7F0902BC;

  public static final int movableTopPart = 0x7F0902BD;

  /**
   * mspList (0x7F0902BE) sorts before the mspPanel names because 'L' precedes 'P'.
   */
  public static final int mspList = 0x7F0902BE;

  public static final int mspPanelPrimaryButton = 0x7F0902BF;

  public static final int mspPanelPrimaryLabelText = 0x7F0902C0;

  public static final int mspPanelPrimaryPrimaryText = 0x7F0902C1;

  public static final int mspPanelPrimarySecondaryText = 0x7F0902C2;

  public static final int mspPanelPrimaryTitleText = 0x7F0902C3;

  public static final int mspPanelSecondaryButton = 0x7F0902C4;

  /**
   * The mspTemplate names run 0x7F0902C5 to 0x7F0902D9, then msp_cameraPreview follows at
   * 0x7F0902DA, because 'T' (0x54) sorts before the underscore (0x5F).
   */
  public static final int mspTemplateLoadingStatePrimaryButton = 0x7F0902C5;

  public static final int mspTemplateLoadingStatePrimaryFirstLine = 0x7F0902C6;

  public static final int mspTemplateLoadingStatePrimarySecondLine = 0x7F0902C7;

  public static final int mspTemplateLoadingStatePrimaryTitle = 0x7F0902C8;

  public static final int mspTemplateLoadingStateSecondaryFirstLine = 0x7F0902C9;

  public static final int mspTemplateSearchFragmentEmptyState = 0x7F0902CA;

  public static final int mspTemplateSearchFragmentFullMspPanelSharing = 0x7F0902CB;

  public static final int mspTemplateSearchFragmentHelpView = 0x7F0902CC;

  public static final int mspTemplateSearchFragmentInformationView = 0x7F0902CD;

  public static final int mspTemplateSearchFragmentLoadingStatePrimary = 0x7F0902CE;

  public static final int mspTemplateSearchFragmentLoadingStateSecondary = 0x7F0902CF;

  public static final int mspTemplateSearchFragmentNavigateToVehicle = 0x7F0902D0;

  public static final int mspTemplateSearchFragmentOptionsHeader = 0x7F0902D1;

  public static final int mspTemplateTripResultDuration = 0x7F0902D2;

  public static final int mspTemplateTripResultPrice = 0x7F0902D3;

  public static final int mspTemplateVehicleLoadingStatePrimaryButton = 0x7F0902D4;

  public static final int mspTemplateVehicleLoadingStatePrimaryFirstLine = 0x7F0902D5;

  public static final int mspTemplateVehicleLoadingStatePrimarySecondLine = 0x7F0902D6;

  public static final int mspTemplateVehicleLoadingStatePrimaryThirdLine = 0x7F0902D7;

  public static final int mspTemplateVehicleLoadingStateSecondaryFirstLine = 0x7F0902D8;

  public static final int mspTemplateVehicleLoadingStateSecondarySecondLine = 0x7F0902D9;

  /**
   * First of the msp_ names. Lowercase letters after the underscore, as in msp_template, still
   * sort after msp_cameraPreview by the usual character order.
   */
  public static final int msp_cameraPreview = 0x7F0902DA;

  public static final int msp_template_StationEmptyState = 0x7F0902DB;

  public static final int msp_template_StationLoadingState = 0x7F0902DC;

  public static final int msp_template_StationRecyclerView = 0x7F0902DD;

  public static final int msp_template_fragmentVehicleDetailHelpView = 0x7F0902DE;

  public static final int msp_template_fragmentVehicleDetailInformationView = 0x7F0902DF;

  public static final int msp_template_fragmentVehicleEmptyState = 0x7F0902E0;

  public static final int msp_template_fragmentVehicleFullMspPanelSharing = 0x7F0902E1;

  public static final int msp_template_fragmentVehicleLoadingState = 0x7F0902E2;

  public static final int msp_template_fragmentVehicleNavigateToVehicle = 0x7F0902E3;

  public static final int msp_template_fragmentVehicleOptionsHeader = 0x7F0902E4;

  public static final int msp_template_ride_hailingMessageToDriverView = 0x7F0902E5;

  public static final int msp_template_ride_hailingMspPanelPrimary = 0x7F0902E6;

  /**
   * The mtrl_ names run without a gap from 0x7F0902E7 to 0x7F0902FA; multiply then sits at
   * 0x7F0902FC, skipping one number.
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7F0902E7;

  public static final int mtrl_calendar_days_of_week = 0x7F0902E8;

  public static final int mtrl_calendar_frame = 0x7F0902E9;

  public static final int mtrl_calendar_main_pane = 0x7F0902EA;

  public static final int mtrl_calendar_months = 0x7F0902EB;

  public static final int mtrl_calendar_selection_frame = 0x7F0902EC;

  public static final int mtrl_calendar_text_input_frame = 0x7F0902ED;

  public static final int mtrl_calendar_year_selector_frame = 0x7F0902EE;

  public static final int mtrl_card_checked_layer_id = 0x7F0902EF;

  public static final int mtrl_child_content_container = 0x7F0902F0;

  public static final int mtrl_internal_children_alpha_tag = 0x7F0902F1;

  public static final int mtrl_picker_fullscreen = 0x7F0902F2;

  public static final int mtrl_picker_header = 0x7F0902F3;

  public static final int mtrl_picker_header_selection_text = 0x7F0902F4;

  public static final int mtrl_picker_header_title_and_selection = 0x7F0902F5;

  public static final int mtrl_picker_header_toggle = 0x7F0902F6;

  public static final int mtrl_picker_text_input_date = 0x7F0902F7;

  public static final int mtrl_picker_text_input_range_end = 0x7F0902F8;

  public static final int mtrl_picker_text_input_range_start = 0x7F0902F9;

  public static final int mtrl_picker_title_text = 0x7F0902FA;

  public static final int multiply = 0x7F0902FC;

  /**
   * Holds 0x7F0902FD. nameTextField and nameTextFieldLayout follow at 0x7F0902FE and 0x7F0902FF,
   * and the low bytes roll over to 0x300 at navigationHeader.
   */
  public static final int name = 0x7F0902FD;

  public static final int nameTextField = 0x7F0902FE;

  public static final int nameTextFieldLayout = 0x7F0902FF;

  public static final int navigationHeader = 0x7F090300;

  public static final int navigationView = 0x7F090301;

  public static final int navigation_header_container = 0x7F090302;

  /**
   * negativeButton (0x7F090303) and positiveButton (0x7F0903B9) are unrelated numbers, so a
   * handler cannot flip between them by arithmetic.
   */
  public static final int negativeButton = 0x7F090303;

  /**
   * never (0x7F090307) and never_display (0x7F090308) are distinct ints; the longer name sorts
   * after the shorter one.
   */
  public static final int never = 0x7F090307;

  public static final int never_display = 0x7F090308;

  public static final int noBenefitsCard = 0x7F090317;

  public static final int noDataIndicator = 0x7F090318;

  public static final int noPriceIndicator = 0x7F090319;

  public static final int noProgramCard = 0x7F09031A;

  /**
   * Holds 0x7F09031D, a nonzero value. A test of an id against 0 never matches this field.
   */
  public static final int none = 0x7F09031D;

  public static final int normal = 0x7F09031E;

  public static final int notWorkingHelpText = 0x7F09031F;

  public static final int notification_background = 0x7F090322;

  public static final int notification_main_column = 0x7F090323;

  public static final int notification_main_column_container = 0x7F090324;

  public static final int nowrap = 0x7F090326;

  /**
   * off (0x7F090329) and on (0x7F09032A) are adjacent ids, not a boolean pair; comparing them as
   * numbers gives no on/off meaning.
   */
  public static final int off = 0x7F090329;

  public static final int on = 0x7F09032A;

  /**
   * open_graph sits at 0x7F090365, 59 above on at 0x7F09032A; no field in this class takes the
   * numbers between.
   */
  public static final int open_graph = 0x7F090365;

  public static final int optionBody = 0x7F09036C;

  public static final int optionWithCheckBox = 0x7F09036D;

  public static final int optionWithoutCheckBox = 0x7F09036E;

  public static final int organisation = 0x7F09036F;

  public static final int originSearch = 0x7F090370;

  public static final int originSearchParent = 0x7F090371;

  public static final int outline = 0x7F090372;

  public static final int packed = 0x7F090373;

  public static final int page = 0x7F090374;

  public static final int panelTextEnd = 0x7F090376;

  public static final int parallax = 0x7F090377;

  /**
   * parent (0x7F09037A) precedes parentPanel, parentRelative and parent_matrix (0x7F09037D) by
   * prefix-first and uppercase-before-underscore ordering.
   */
  public static final int parent = 0x7F09037A;

  public static final int parentPanel = 0x7F09037B;

  public static final int parentRelative = 0x7F09037C;

  public static final int parent_matrix = 0x7F09037D;

  /**
   * password_toggle holds 0x7F090389, and path follows at 0x7F09038A; the names differ from the
   * second letter yet the values differ by one.
   */
  public static final int password_toggle = 0x7F090389;

  public static final int path = 0x7F09038A;

  public static final int pathRelative = 0x7F09038B;

  /**
   * The pay-prefixed names run from 0x7F09038C (payActivitySelectCountryRecyclerView) to
   * 0x7F090390 (payRoot), ordered by the letter after "pay".
   */
  public static final int payActivitySelectCountryRecyclerView = 0x7F09038C;

  public static final int payFragmentAppBar = 0x7F09038D;

  public static final int payFragmentDelete = 0x7F09038E;

  public static final int payFragmentToolbar = 0x7F09038F;

  public static final int payRoot = 0x7F090390;

  public static final int paymentOptionItem = 0x7F090392;

  public static final int paymentOptionsList = 0x7F090393;

  public static final int paymentProfiles = 0x7F090394;

  public static final int paymentSelector = 0x7F090395;

  public static final int paymentsRecycler = 0x7F090397;

  public static final int paymentsSectionHeader = 0x7F090398;

  public static final int paypal = 0x7F090399;

  public static final int percent = 0x7F09039E;

  public static final int phone = 0x7F09039F;

  public static final int phoneContainer = 0x7F0903A0;

  public static final int phoneLayout = 0x7F0903A1;

  /**
   * pin holds 0x7F0903A3. The pin-prefixed names that follow up to pinView2 (0x7F0903AE) all hold
   * different values.
   */
  public static final int pin = 0x7F0903A3;

  public static final int pinDropContainer = 0x7F0903A4;

  public static final int pinDropMapView = 0x7F0903A5;

  public static final int pinFlipper = 0x7F0903A6;

  public static final int pinFragmentHolder = 0x7F0903A7;

  public static final int pinProgressIndicator = 0x7F0903A8;

  public static final int pinReset = 0x7F0903A9;

  public static final int pinRoot = 0x7F0903AA;

  public static final int pinSelectionMapContainer = 0x7F0903AB;

  /**
   * pinView (0x7F0903AC), pinView1 (0x7F0903AD) and pinView2 (0x7F0903AE) happen to be consecutive
   * because nothing sorts between them. Code should still name each constant rather than add an
   * index to pinView.
   */
  public static final int pinView = 0x7F0903AC;

  public static final int pinView1 = 0x7F0903AD;

  public static final int pinView2 = 0x7F0903AE;

  public static final int placeHolder = 0x7F0903AF;

  public static final int placeHolderHint = 0x7F0903B0;

  /**
   * Holds 0x7F0903B8; placeHolderHint just above holds 0x7F0903B0, so seven numbers between them
   * go to no field here.
   */
  public static final int position = 0x7F0903B8;

  public static final int positiveButton = 0x7F0903B9;

  public static final int postLayout = 0x7F0903BA;

  public static final int postalCityContainer = 0x7F0903BB;

  public static final int postalcode = 0x7F0903BC;

  public static final int postalcodeLayout = 0x7F0903BD;

  /**
   * primary (0x7F0903BE) precedes primaryButton, primaryEnd and the rest of its group;
   * primarySuccessful then jumps to 0x7F0903C4, skipping one number.
   */
  public static final int primary = 0x7F0903BE;

  public static final int primaryButton = 0x7F0903BF;

  public static final int primaryEnd = 0x7F0903C0;

  public static final int primaryEndContainer = 0x7F0903C1;

  public static final int primaryEndLeadingIcon = 0x7F0903C2;

  public static final int primarySuccessful = 0x7F0903C4;

  public static final int primaryText = 0x7F0903C5;

  public static final int production = 0x7F0903C6;

  public static final int profileCard = 0x7F0903C7;

  public static final int program = 0x7F0903C8;

  /**
   * progressBar (0x7F0903CA) and progress_bar (0x7F0903CE) are different ids four apart. Use the
   * spelling that matches the view being looked up.
   */
  public static final int progressBar = 0x7F0903CA;

  public static final int progressBarIndeterminate = 0x7F0903CB;

  public static final int progressEnd = 0x7F0903CC;

  public static final int progressOverlay = 0x7F0903CD;

  public static final int progress_bar = 0x7F0903CE;

  public static final int progress_circular = 0x7F0903CF;

  public static final int progress_horizontal = 0x7F0903D0;

  public static final int providerIcon = 0x7F0903D1;

  public static final int qrCodeButton = 0x7F0903D9;

  public static final int question = 0x7F0903DA;

  public static final int radio = 0x7F0903DB;

  public static final int rectangles = 0x7F0903E0;

  /**
   * In decimal, 0x7F0903E1 is 2131296256 plus 993, giving 2131297249.
   */
  public static final int recyclerView = 0x7F0903E1;

  public static final int redeemButton = 0x7F0903E2;

  public static final int restart = 0x7F0903E4;

  public static final int reverse = 0x7F0903E6;

  public static final int reverseSawtooth = 0x7F0903E7;

  public static final int right = 0x7F0903E8;

  public static final int right_icon = 0x7F0903E9;

  public static final int right_side = 0x7F0903EA;

  /**
   * rootView (0x7F0903F4) and root_container (0x7F0903F5) are separate ids, as are payRoot,
   * pinRoot and textRoot elsewhere in the class.
   */
  public static final int rootView = 0x7F0903F4;

  public static final int root_container = 0x7F0903F5;

  public static final int rounded = 0x7F0903F6;

  public static final int row = 0x7F0903F7;

  public static final int row_reverse = 0x7F0903F8;

  public static final int salutationSwitch = 0x7F0903FC;

  public static final int sandbox = 0x7F0903FD;

  public static final int satellite = 0x7F0903FE;

  /**
   * saveButton (0x7F0903FF) and savePinLocationButton (0x7F090400) straddle a roll-over of the low
   * bytes from 0x3FF to 0x400.
   */
  public static final int saveButton = 0x7F0903FF;

  public static final int savePinLocationButton = 0x7F090400;

  public static final int save_non_transition_alpha = 0x7F090401;

  public static final int save_overlay_view = 0x7F090402;

  public static final int sawtooth = 0x7F090403;

  public static final int scale = 0x7F090404;

  public static final int scallop = 0x7F090405;

  public static final int scan = 0x7F090406;

  public static final int scanContainer = 0x7F090407;

  public static final int screen = 0x7F09040A;

  /**
   * Holds 0x7F09040B. Being a compile-time constant, it can appear directly as a switch case
   * label.
   */
  public static final int scrim = 0x7F09040B;

  public static final int scrollIndicatorDown = 0x7F09040E;

  public static final int scrollIndicatorUp = 0x7F09040F;

  /**
   * scrollView (0x7F090410) and scrollview (0x7F090413) differ only in the case of one letter.
   * Java names are case-sensitive, so each gives its own value and they never match each other.
   */
  public static final int scrollView = 0x7F090410;

  public static final int scrollable = 0x7F090411;

  public static final int scrollableContent = 0x7F090412;

  public static final int scrollview = 0x7F090413;

  public static final int searchHeader = 0x7F090414;

  public static final int searchProviderLayer = 0x7F090415;

  public static final int search_badge = 0x7F090416;

  /**
   * The search_ names run from 0x7F090416 to 0x7F09041F; searchHeader and searchProviderLayer come
   * before them because uppercase letters sort before the underscore.
   */
  public static final int search_bar = 0x7F090417;

  public static final int search_button = 0x7F090418;

  public static final int search_close_btn = 0x7F090419;

  public static final int search_edit_frame = 0x7F09041A;

  public static final int search_go_btn = 0x7F09041B;

  public static final int search_mag_icon = 0x7F09041C;

  public static final int search_plate = 0x7F09041D;

  public static final int search_src_text = 0x7F09041E;

  public static final int search_voice_btn = 0x7F09041F;

  public static final int secondListHeader = 0x7F090420;

  /**
   * secondary (0x7F090421) precedes secondaryButton, secondaryEnd, secondarySuccessful and
   * secondaryText (0x7F090425) by the prefix-first rule.
   */
  public static final int secondary = 0x7F090421;

  public static final int secondaryButton = 0x7F090422;

  public static final int secondaryEnd = 0x7F090423;

  public static final int secondarySuccessful = 0x7F090424;

  public static final int secondaryText = 0x7F090425;

  public static final int sectionHeader = 0x7F090426;

  public static final int select_dialog_listview = 0x7F090427;

  /**
   * selected (0x7F090428) and selection (0x7F09042A) are two apart; selectionDetails and selector
   * follow at 0x7F09042B and 0x7F09042C.
   */
  public static final int selected = 0x7F090428;

  public static final int selection = 0x7F09042A;

  public static final int selectionDetails = 0x7F09042B;

  public static final int selector = 0x7F09042C;

  public static final int selfIntegrationBottomSheetEmptyState = 0x7F09042E;

  public static final int self_integration_root = 0x7F09042F;

  public static final int shevronForward = 0x7F090436;

  public static final int shortcut = 0x7F090437;

  public static final int showCustom = 0x7F090438;

  public static final int showHome = 0x7F090439;

  public static final int showTitle = 0x7F09043A;

  /**
   * Holds 0x7F090443; the numbers between showTitle (0x7F09043A) and this value go to no field in
   * this class.
   */
  public static final int sign_with_email = 0x7F090443;

  public static final int sin = 0x7F090444;

  public static final int skeletonDuration = 0x7F090445;

  public static final int skeletonPrice = 0x7F090446;

  public static final int slide = 0x7F090450;

  public static final int small = 0x7F090451;

  public static final int smallLabel = 0x7F090452;

  public static final int snackbar_action = 0x7F090453;

  public static final int snackbar_text = 0x7F090454;

  /**
   * software holds 0x7F090457 and hardware holds 0x7F0901FD; they are ordinary ids, not flag
   * values to be ORed or compared by size.
   */
  public static final int software = 0x7F090457;

  public static final int space_around = 0x7F090458;

  public static final int space_between = 0x7F090459;

  public static final int space_evenly = 0x7F09045A;

  public static final int spacer = 0x7F09045B;

  public static final int spline = 0x7F09045D;

  public static final int split_action_bar = 0x7F09045E;

  /**
   * spread (0x7F09045F) and spread_inside (0x7F090460) follow the prefix-first rule and differ by
   * one.
   */
  public static final int spread = 0x7F09045F;

  public static final int spread_inside = 0x7F090460;

  public static final int square = 0x7F090461;

  public static final int src_atop = 0x7F090462;

  public static final int src_in = 0x7F090463;

  public static final int src_over = 0x7F090464;

  public static final int standard = 0x7F090469;

  /**
   * start holds 0x7F09046A. As with end, every start-prefixed camel-case name that follows holds a
   * higher, distinct value.
   */
  public static final int start = 0x7F09046A;

  public static final int startHorizontal = 0x7F09046B;

  public static final int startName = 0x7F09046C;

  public static final int startPlatformNumber = 0x7F09046D;

  public static final int startStopCircle = 0x7F09046E;

  public static final int startTime = 0x7F09046F;

  public static final int startVertical = 0x7F090470;

  public static final int state = 0x7F090471;

  public static final int stateLayout = 0x7F090472;

  public static final int staticLayout = 0x7F090473;

  public static final int staticPostLayout = 0x7F090474;

  /**
   * statisticsBar sits at 0x7F090477, two above staticPostLayout; "stati" plus 's' sorts after
   * "stati" plus 'c'.
   */
  public static final int statisticsBar = 0x7F090477;

  public static final int statusBadge = 0x7F090478;

  public static final int status_bar_latest_event_content = 0x7F090479;

  /**
   * Holds 0x7F09047C. The platform's own system ids start with 0x01, so this value can never equal
   * one of them.
   */
  public static final int stop = 0x7F09047C;

  public static final int stopsCircleContainer = 0x7F09047E;

  public static final int streetAddress = 0x7F09047F;

  public static final int streetAddressLayout = 0x7F090480;

  public static final int stretch = 0x7F090481;

  public static final int strict_sandbox = 0x7F090482;

  public static final int subhead = 0x7F090483;

  public static final int submenuarrow = 0x7F090484;

  public static final int submit_area = 0x7F090486;

  public static final int subtitle = 0x7F090487;

  public static final int success = 0x7F090488;

  public static final int suggestionContent = 0x7F090489;

  public static final int suggestionRecyclerView = 0x7F09048A;

  public static final int suggestionWrapper = 0x7F09048B;

  public static final int surnameTextField = 0x7F09048C;

  public static final int surnameTextFieldLayout = 0x7F09048D;

  /**
   * swipe (0x7F09048E) and swipeContainer (0x7F09048F) differ by one only because nothing sorts
   * between them.
   */
  public static final int swipe = 0x7F09048E;

  public static final int swipeContainer = 0x7F09048F;

  public static final int switchItem = 0x7F090492;

  public static final int switchSuggestion = 0x7F090493;

  public static final int switcher = 0x7F090494;

  public static final int tabBar = 0x7F090495;

  public static final int tabMode = 0x7F090496;

  /**
   * The eight tag_ names run without a gap from 0x7F090497 to 0x7F09049E. Each has the nonzero top
   * byte that View.setTag(int, Object) demands of a key.
   */
  public static final int tag_accessibility_actions = 0x7F090497;

  public static final int tag_accessibility_clickable_spans = 0x7F090498;

  public static final int tag_accessibility_heading = 0x7F090499;

  public static final int tag_accessibility_pane_title = 0x7F09049A;

  public static final int tag_screen_reader_focusable = 0x7F09049B;

  public static final int tag_transition_group = 0x7F09049C;

  public static final int tag_unhandled_key_event_manager = 0x7F09049D;

  public static final int tag_unhandled_key_listeners = 0x7F09049E;

  public static final int ternaryButton = 0x7F0904A0;

  public static final int terrain = 0x7F0904A1;

  /**
   * test (0x7F0904A2) precedes test_checkbox_android_button_tint and
   * test_checkbox_app_button_tint; within those two, "android" sorts before "app" because 'n'
   * precedes 'p'.
   */
  public static final int test = 0x7F0904A2;

  public static final int test_checkbox_android_button_tint = 0x7F0904A3;

  public static final int test_checkbox_app_button_tint = 0x7F0904A4;

  /**
   * text (0x7F0904A5) and text2 (0x7F0904A6) are adjacent, while textEndContainer jumps to
   * 0x7F0904A8.
   */
  public static final int text = 0x7F0904A5;

  public static final int text2 = 0x7F0904A6;

  public static final int textEndContainer = 0x7F0904A8;

  public static final int textIconSet = 0x7F0904A9;

  public static final int textInput = 0x7F0904AA;

  public static final int textInputWrapper = 0x7F0904AB;

  public static final int textName = 0x7F0904AC;

  public static final int textRoot = 0x7F0904AD;

  public static final int textSpacerNoButtons = 0x7F0904AE;

  public static final int textSpacerNoTitle = 0x7F0904AF;

  public static final int textUserMail = 0x7F0904B1;

  public static final int textUserName = 0x7F0904B2;

  public static final int textView = 0x7F0904B3;

  public static final int text_input_end_icon = 0x7F0904B4;

  public static final int text_input_start_icon = 0x7F0904B5;

  public static final int textinput_counter = 0x7F0904B7;

  public static final int textinput_error = 0x7F0904B8;

  public static final int textinput_helper_text = 0x7F0904B9;

  /**
   * The theme-prefixed names run from 0x7F0904BA to 0x7F0904C1; the camel-case ones come first
   * because uppercase letters sort before the underscore.
   */
  public static final int themeBottomSheet = 0x7F0904BA;

  public static final int themePinWalkingTimePrimary = 0x7F0904BB;

  public static final int themePinWalkingTimeSecondary = 0x7F0904BC;

  public static final int theme_linearlayout = 0x7F0904BD;

  public static final int theme_mailclient_list_item_container = 0x7F0904BE;

  public static final int theme_tag_change_card_color_data = 0x7F0904BF;

  public static final int theme_tag_text_resize_data = 0x7F0904C0;

  /**
   * Use the name exactly as written here; it is the only way to reach 0x7F0904C1 from Java source.
   */
  public static final int theme_waling_time_left_part = 0x7F0904C1;

  public static final int ticketCard = 0x7F0904C2;

  public static final int time = 0x7F0904C8;

  public static final int timeAndStopsSummary = 0x7F0904C9;

  /**
   * In decimal, 0x7F0904D4 is 2131296256 plus 1236, giving 2131297492. The values between time
   * (0x7F0904C8) and this one go to no field here.
   */
  public static final int title = 0x7F0904D4;

  public static final int titleDescriptionSwitcher = 0x7F0904D6;

  public static final int titleDividerNoCustom = 0x7F0904D7;

  public static final int title_container = 0x7F0904D8;

  public static final int title_template = 0x7F0904D9;

  public static final int toggleFingerprintLayout = 0x7F0904DB;

  /**
   * In decimal, 0x7F0904DC is 2131297500. The other toolbar-prefixed names (Container, Edit,
   * Progress, Save, SaveDisabled) hold higher, distinct values.
   */
  public static final int toolbar = 0x7F0904DC;

  public static final int toolbarContainer = 0x7F0904DE;

  public static final int toolbarEdit = 0x7F0904DF;

  public static final int toolbarProgress = 0x7F0904E1;

  public static final int toolbarSave = 0x7F0904E2;

  public static final int toolbarSaveDisabled = 0x7F0904E3;

  public static final int top = 0x7F0904E4;

  public static final int topPanel = 0x7F0904E5;

  public static final int topPart = 0x7F0904E6;

  public static final int touch_outside = 0x7F0904E7;

  public static final int trailingContainer = 0x7F0904E8;

  public static final int transit_icon = 0x7F0904E9;

  public static final int transit_wifi = 0x7F0904EA;

  /**
   * The transition_ names run from 0x7F0904ED to 0x7F0904F1 in text order, starting at
   * current_scene and ending at transform.
   */
  public static final int transition_current_scene = 0x7F0904ED;

  public static final int transition_layout_save = 0x7F0904EE;

  public static final int transition_position = 0x7F0904EF;

  public static final int transition_scene_layoutid_cache = 0x7F0904F0;

  public static final int transition_transform = 0x7F0904F1;

  public static final int triangle = 0x7F0904F2;

  public static final int turnOnCameraButton = 0x7F0904F8;

  /**
   * Holds 0x7F090501, well above turnOnCameraButton (0x7F0904F8); the eight numbers between go to
   * no field here.
   */
  public static final int typeIcon = 0x7F090501;

  public static final int unchecked = 0x7F090503;

  public static final int uniform = 0x7F090504;

  /**
   * unknown (0x7F090505) is an ordinary nonzero id. It does not stand for an absent or default
   * value the way 0 or -1 might.
   */
  public static final int unknown = 0x7F090505;

  public static final int unlabeled = 0x7F090506;

  public static final int up = 0x7F090507;

  public static final int useLogo = 0x7F090508;

  public static final int usedAmount = 0x7F090509;

  public static final int usedLabel = 0x7F09050A;

  /**
   * userDialogActionSheetList starts a run of user-prefixed names up to userProfileToolbar
   * (0x7F090510), ordered by the letter after "user".
   */
  public static final int userDialogActionSheetList = 0x7F09050B;

  public static final int userFragmentRoot = 0x7F09050C;

  public static final int userImage = 0x7F09050D;

  public static final int userProfileAppBar = 0x7F09050E;

  public static final int userProfileRoot = 0x7F09050F;

  public static final int userProfileToolbar = 0x7F090510;

  /**
   * Holds 0x7F090511. The uppercase 'A' in the name sorts it before validityDescription,
   * validityIcon and validityProgress.
   */
  public static final int validAndCVCWrapper = 0x7F090511;

  public static final int validityDescription = 0x7F090512;

  public static final int validityIcon = 0x7F090513;

  public static final int validityProgress = 0x7F090514;

  public static final int vehicleImage = 0x7F090515;

  public static final int vehicleName = 0x7F090516;

  /**
   * vertical (0x7F090517) and horizontal (0x7F09020E) are ids, not orientation flags; comparing
   * them with the platform's LinearLayout constants gives no useful result.
   */
  public static final int vertical = 0x7F090517;

  public static final int view = 0x7F090518;

  public static final int view_offset_helper = 0x7F09051A;

  public static final int viewmodeBirthdate = 0x7F09051D;

  public static final int viewmodeCountry = 0x7F09051E;

  public static final int viewmodeGender = 0x7F09051F;

  public static final int viewmodeGenderLabel = 0x7F090520;

  public static final int viewmodeName = 0x7F090521;

  public static final int viewmodePhone = 0x7F090522;

  public static final int viewmodePlzCity = 0x7F090523;

  public static final int viewmodeState = 0x7F090524;

  public static final int viewmodeStreet = 0x7F090525;

  /**
   * viewpump_layout_res (0x7F090526) and viewpump_tag_id (0x7F090527) sort after every viewmode
   * name because lowercase 'p' follows 'm'.
   */
  public static final int viewpump_layout_res = 0x7F090526;

  public static final int viewpump_tag_id = 0x7F090527;

  public static final int virtualStopEnd = 0x7F090529;

  public static final int virtualStopStart = 0x7F09052B;

  /**
   * Holds 0x7F09052C, not the platform's View.VISIBLE, which is 0; gone and invisible likewise
   * hold their own unrelated ids.
   */
  public static final int visible = 0x7F09052C;

  public static final int visible_removing_fragment_view_tag = 0x7F09052D;

  /**
   * warning (0x7F090533) precedes warningContainer, warningMessage and warningMessageIcon; the
   * values from warningContainer onward skip one number before warningMessage.
   */
  public static final int warning = 0x7F090533;

  public static final int warningContainer = 0x7F090534;

  public static final int warningMessage = 0x7F090536;

  public static final int warningMessageIcon = 0x7F090537;

  /**
   * Holds 0x7F090539, lower than wide at 0x7F09053E even though both start with 'w', because 'e'
   * sorts before 'i'.
   */
  public static final int webview = 0x7F090539;

  public static final int wide = 0x7F09053E;

  public static final int withText = 0x7F09053F;

  public static final int wrap = 0x7F090540;

  /**
   * Holds 0x7F090541, a positive id. The platform's ViewGroup.LayoutParams.WRAP_CONTENT is -2, so
   * this field is no substitute for it as a size.
   */
  public static final int wrap_content = 0x7F090541;

  public static final int wrap_reverse = 0x7F090542;

  public static final int zipCodeTextField = 0x7F090544;

  /**
   * Highest value in the class. 0x545 is 1349, so in decimal this is 2131296256 + 1349 =
   * 2131297605. Every other field lies between ALT and this value.
   */
  public static final int zipCodeTextFieldLayout = 0x7F090545;
}
