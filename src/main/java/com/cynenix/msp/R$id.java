/*
 * Gives each view identifier a named int constant, so Java code can refer to an identifier by name
 * instead of by its number. All 743 values share the upper 16 bits 0x7f09 and differ only in the
 * low 16 bits, from 0x0000 for ALT up to 0x0545 for zipCodeTextFieldLayout. The fields are listed
 * in character-code order of their names, and the values rise strictly in that same order, so the
 * table also works as a sorted name-to-number map. There are no methods, no mutable state and no
 * required call order. Every member is a compile-time constant, and other classes copy it into
 * their own code when they are compiled.
 */
package com.cynenix.msp;

/**
 * The class holds only static constants and is read only through its fields. The numbers must stay
 * pairwise distinct. Code that compares ids with == or switches on them would otherwise treat two
 * different names as the same view.
 */
public final class R$id {
	/**
	 * Capitalised names come first because the order follows character codes, where 'A' to 'Z' (65
	 * to 90) precede 'a' to 'z' (97 to 122). ALT is 0x7f090000, which is 127 * 16777216 + 9 *
	 * 65536 = 2131296256 and the smallest value in the table.
	 */
	public static final int ALT = 0x7f090000;
	/**
	 * BOTTOM_END is 0x7f090002 right after ALT at 0x7f090000. The low 16 bits are therefore not a
	 * dense index, and a field cannot be found by adding its list position to ALT.
	 */
	public static final int BOTTOM_END = 0x7f090002;
	public static final int BOTTOM_START = 0x7f090003;
	public static final int CTRL = 0x7f090004;
	public static final int FUNCTION = 0x7f090005;
	public static final int META = 0x7f090006;
	/**
	 * META is 0x7f090006 and NO_DEBUG is 0x7f090008. Arithmetic on a neighbour's value, such as
	 * META + 1, does not give another constant in this table.
	 */
	public static final int NO_DEBUG = 0x7f090008;
	/**
	 * SHIFT at 0x7f09000a follows NO_DEBUG at 0x7f090008 with the same step of 2. The uppercase
	 * run steps by 1 elsewhere, so the spacing cannot be predicted from the names.
	 */
	public static final int SHIFT = 0x7f09000a;
	public static final int SHOW_ALL = 0x7f09000b;
	public static final int SHOW_PATH = 0x7f09000c;
	public static final int SHOW_PROGRESS = 0x7f09000d;
	public static final int SYM = 0x7f09000e;
	public static final int TOP_END = 0x7f09000f;
	public static final int TOP_START = 0x7f090010;
	/**
	 * The first lowercase name continues the same ascending sequence after TOP_START (0x7f090010)
	 * instead of starting a new range. Uppercase and lowercase fields therefore share one number
	 * space, and any range check must cover both.
	 */
	public static final int accelerate = 0x7f090012;
	public static final int accessibility_action_clickable_span = 0x7f090013;
	/**
	 * The numeric suffixes sort as text, not as numbers. _1 is 0x7f090016, _10 to _19 follow at
	 * 0x7f090017 to 0x7f090020, and _2 comes only at 0x7f090021. Code that picks one of these 32
	 * ids from an index cannot compute _0 + i and needs an explicit table instead; for example,
	 * index 2 maps to 0x7f090021, not 0x7f090017.
	 */
	public static final int accessibility_custom_action_0 = 0x7f090015;
	public static final int accessibility_custom_action_1 = 0x7f090016;
	public static final int accessibility_custom_action_10 = 0x7f090017;
	public static final int accessibility_custom_action_11 = 0x7f090018;
	public static final int accessibility_custom_action_12 = 0x7f090019;
	public static final int accessibility_custom_action_13 = 0x7f09001a;
	public static final int accessibility_custom_action_14 = 0x7f09001b;
	public static final int accessibility_custom_action_15 = 0x7f09001c;
	public static final int accessibility_custom_action_16 = 0x7f09001d;
	public static final int accessibility_custom_action_17 = 0x7f09001e;
	public static final int accessibility_custom_action_18 = 0x7f09001f;
	public static final int accessibility_custom_action_19 = 0x7f090020;
	/**
	 * Index 2 lands after _19, so _2 minus _0 is 0x21 - 0x15 = 12, not 2. This shows why offset
	 * arithmetic fails for this run.
	 */
	public static final int accessibility_custom_action_2 = 0x7f090021;
	public static final int accessibility_custom_action_20 = 0x7f090022;
	public static final int accessibility_custom_action_21 = 0x7f090023;
	public static final int accessibility_custom_action_22 = 0x7f090024;
	public static final int accessibility_custom_action_23 = 0x7f090025;
	public static final int accessibility_custom_action_24 = 0x7f090026;
	public static final int accessibility_custom_action_25 = 0x7f090027;
	public static final int accessibility_custom_action_26 = 0x7f090028;
	public static final int accessibility_custom_action_27 = 0x7f090029;
	public static final int accessibility_custom_action_28 = 0x7f09002a;
	public static final int accessibility_custom_action_29 = 0x7f09002b;
	/**
	 * _3 sits after _29 at 0x7f09002c, an offset of 0x2c - 0x15 = 23 from _0. _4 appears only
	 * after _31.
	 */
	public static final int accessibility_custom_action_3 = 0x7f09002c;
	public static final int accessibility_custom_action_30 = 0x7f09002d;
	public static final int accessibility_custom_action_31 = 0x7f09002e;
	/**
	 * From _4 to _9 (0x7f09002f to 0x7f090034) the text order matches numeric order again, because
	 * none of those suffixes has a two-digit sibling that sorts between them.
	 */
	public static final int accessibility_custom_action_4 = 0x7f09002f;
	public static final int accessibility_custom_action_5 = 0x7f090030;
	public static final int accessibility_custom_action_6 = 0x7f090031;
	public static final int accessibility_custom_action_7 = 0x7f090032;
	public static final int accessibility_custom_action_8 = 0x7f090033;
	public static final int accessibility_custom_action_9 = 0x7f090034;
	/**
	 * After accessibility_custom_action_9 at 0x7f090034 the next value is 0x7f09003d, a jump of 9.
	 * action_bar is the 49th field but has low bits 0x3d = 61, so a field's place in this list
	 * does not tell its value.
	 */
	public static final int action_bar = 0x7f09003d;
	public static final int action_bar_activity_content = 0x7f09003e;
	public static final int action_bar_container = 0x7f09003f;
	public static final int action_bar_root = 0x7f090040;
	public static final int action_bar_spinner = 0x7f090041;
	public static final int action_bar_subtitle = 0x7f090042;
	public static final int action_bar_title = 0x7f090043;
	public static final int action_container = 0x7f090044;
	public static final int action_context_bar = 0x7f090045;
	public static final int action_divider = 0x7f090046;
	public static final int action_image = 0x7f090047;
	public static final int action_menu_divider = 0x7f090048;
	public static final int action_menu_presenter = 0x7f090049;
	public static final int action_mode_bar = 0x7f09004a;
	public static final int action_mode_bar_stub = 0x7f09004b;
	public static final int action_mode_close_button = 0x7f09004c;
	public static final int action_text = 0x7f09004d;
	/**
	 * '_' (95) sorts before 's' (115), so every action_ name above comes before actions. The
	 * values follow the same order: action_text is 0x7f09004d and actions is 0x7f09004e.
	 */
	public static final int actions = 0x7f09004e;
	public static final int activateFingerprint = 0x7f09004f;
	/**
	 * The value jumps by 0x67 - 0x4f = 24 after activateFingerprint. Gaps in the numbering appear
	 * throughout the table, not only between name groups.
	 */
	public static final int activity_chooser_view_content = 0x7f090067;
	public static final int add = 0x7f090068;
	public static final int addButton = 0x7f090069;
	public static final int addPaymentBottomSheet = 0x7f09006a;
	public static final int address = 0x7f09006c;
	public static final int addressContainer = 0x7f09006d;
	public static final int addressTextField = 0x7f09006e;
	public static final int addressTextFieldLayout = 0x7f09006f;
	public static final int adjust_height = 0x7f090070;
	public static final int adjust_width = 0x7f090071;
	public static final int alertTitle = 0x7f090074;
	public static final int aligned = 0x7f090075;
	public static final int always = 0x7f090077;
	public static final int android_pay = 0x7f090078;
	/**
	 * A name that is a prefix of another sorts first. android_pay (0x7f090078) therefore precedes
	 * android_pay_dark (0x7f090079) and the longer variants after it.
	 */
	public static final int android_pay_dark = 0x7f090079;
	public static final int android_pay_light = 0x7f09007a;
	public static final int android_pay_light_with_border = 0x7f09007b;
	public static final int animateToEnd = 0x7f09007c;
	public static final int animateToStart = 0x7f09007d;
	public static final int appBar = 0x7f09007f;
	public static final int arrivalTime = 0x7f090082;
	public static final int asConfigured = 0x7f090083;
	public static final int async = 0x7f090084;
	public static final int auto = 0x7f090085;
	public static final int autoComplete = 0x7f090086;
	public static final int autoCompleteToEnd = 0x7f090087;
	public static final int autoCompleteToStart = 0x7f090088;
	public static final int availableAmount = 0x7f09008b;
	public static final int availableLabel = 0x7f09008c;
	public static final int badge = 0x7f090090;
	public static final int baseline = 0x7f090092;
	public static final int beginning = 0x7f090094;
	public static final int birthDate = 0x7f090095;
	public static final int birthDateLayout = 0x7f090096;
	public static final int birthdateContainer = 0x7f090097;
	public static final int blocking = 0x7f090098;
	public static final int book_now = 0x7f090099;
	public static final int bookingButton = 0x7f09009b;
	public static final int bottom = 0x7f09009d;
	public static final int bottomPaddingView = 0x7f0900a0;
	public static final int bottomSheet = 0x7f0900a1;
	public static final int bottomSheetButton = 0x7f0900a2;
	public static final int bottomSheetContainer = 0x7f0900a3;
	public static final int bottomSheetDescription = 0x7f0900a4;
	public static final int bottomSheetEmptyState = 0x7f0900a5;
	public static final int bottomSheetTitle = 0x7f0900a7;
	public static final int bounce = 0x7f0900a8;
	public static final int budgetPlaceHolder = 0x7f0900b0;
	public static final int budgetSwitch = 0x7f0900b1;
	public static final int budgets = 0x7f0900b2;
	/**
	 * The run button, buttonContainer, buttonPanel, buttonPlaceHolder, button_default_neutral
	 * shows how separators are ordered. Capitals such as 'C' (67) and 'P' (80) sort before '_'
	 * (95), so camelCase continuations come before underscore ones, and the values 0x7f0900b3 to
	 * 0x7f0900b8 follow that order.
	 */
	public static final int button = 0x7f0900b3;
	public static final int buttonContainer = 0x7f0900b5;
	public static final int buttonPanel = 0x7f0900b6;
	public static final int buttonPlaceHolder = 0x7f0900b7;
	public static final int button_default_neutral = 0x7f0900b8;
	/**
	 * buyButton (0x7f0900b9) precedes buy_now (0x7f0900ba) by the same rule: 'B' (66) comes before
	 * '_' (95).
	 */
	public static final int buyButton = 0x7f0900b9;
	public static final int buy_now = 0x7f0900ba;
	public static final int buy_with = 0x7f0900bb;
	public static final int buy_with_google = 0x7f0900bc;
	/**
	 * cancelButton (0x7f0900c0) and cancel_button (0x7f0900c2) are separate ids. A lookup with one
	 * never finds a view tagged with the other, so the exact spelling matters when referring to
	 * either.
	 */
	public static final int cancelButton = 0x7f0900c0;
	public static final int cancel_button = 0x7f0900c2;
	public static final int card = 0x7f0900c4;
	public static final int cardHeader = 0x7f0900c5;
	public static final int cards = 0x7f0900c6;
	public static final int ccCVC = 0x7f0900c8;
	public static final int ccCVCWrapper = 0x7f0900c9;
	public static final int ccNumber = 0x7f0900ca;
	public static final int ccNumberWrapper = 0x7f0900cb;
	public static final int ccOwner = 0x7f0900cc;
	public static final int ccOwnerWrapper = 0x7f0900cd;
	public static final int ccValid = 0x7f0900ce;
	public static final int center = 0x7f0900cf;
	public static final int center_vertical = 0x7f0900d3;
	public static final int chain = 0x7f0900d4;
	public static final int checkImage = 0x7f0900d9;
	public static final int checkStart = 0x7f0900da;
	public static final int checkbox = 0x7f0900db;
	public static final int checkboxContainer = 0x7f0900dc;
	public static final int checked = 0x7f0900dd;
	public static final int chip = 0x7f0900de;
	public static final int chip_group = 0x7f0900df;
	public static final int chooser_recyclerview = 0x7f0900e0;
	public static final int chooser_title = 0x7f0900e1;
	public static final int chronometer = 0x7f0900e2;
	public static final int city = 0x7f0900e3;
	public static final int cityLayout = 0x7f0900e4;
	public static final int cityTextField = 0x7f0900e5;
	public static final int cityTextFieldLayout = 0x7f0900e6;
	public static final int classic = 0x7f0900e7;
	public static final int clear = 0x7f0900e8;
	public static final int clear_text = 0x7f0900ea;
	public static final int closeAction = 0x7f0900ed;
	public static final int collapseActionView = 0x7f0900f1;
	public static final int collapsedBackground = 0x7f0900f2;
	public static final int column = 0x7f0900f3;
	public static final int column_reverse = 0x7f0900f4;
	public static final int companyTextField = 0x7f0900ff;
	public static final int companyTextFieldLayout = 0x7f090100;
	public static final int confirm_button = 0x7f090101;
	/**
	 * container at 0x7f090113 is 18 above confirm_button at 0x7f090101. The table's density varies
	 * widely from one region to the next.
	 */
	public static final int container = 0x7f090113;
	public static final int content = 0x7f09011a;
	public static final int contentListViewFrame = 0x7f09011d;
	public static final int contentPanel = 0x7f09011e;
	public static final int continuationCircle = 0x7f09011f;
	public static final int coordinator = 0x7f090120;
	public static final int cos = 0x7f090122;
	public static final int country = 0x7f090123;
	public static final int countryContainer = 0x7f090124;
	public static final int countryTextField = 0x7f090125;
	public static final int countryTextFieldLayout = 0x7f090126;
	public static final int creditcard = 0x7f090129;
	public static final int custom = 0x7f09012b;
	public static final int customPanel = 0x7f09012c;
	public static final int cut = 0x7f09012e;
	public static final int dark = 0x7f090130;
	public static final int dash = 0x7f090131;
	public static final int date_picker_actions = 0x7f090134;
	public static final int decelerate = 0x7f090136;
	public static final int decelerateAndComplete = 0x7f090137;
	public static final int decor_content_parent = 0x7f090138;
	public static final int default_activity_button = 0x7f090139;
	public static final int delete = 0x7f09013a;
	public static final int deltaRelative = 0x7f09013b;
	public static final int description = 0x7f090146;
	public static final int design_bottom_sheet = 0x7f090147;
	public static final int design_menu_item_action_area = 0x7f090148;
	public static final int design_menu_item_action_area_stub = 0x7f090149;
	public static final int design_menu_item_text = 0x7f09014a;
	public static final int design_navigation_view = 0x7f09014b;
	public static final int destinationSearch = 0x7f09014c;
	public static final int destinationSearchParent = 0x7f09014d;
	public static final int dialog_button = 0x7f09014e;
	public static final int disableHome = 0x7f090152;
	public static final int discountBalances = 0x7f090156;
	public static final int discountItem = 0x7f090157;
	public static final int displayEnd = 0x7f090158;
	public static final int divider = 0x7f09015d;
	public static final int donate_with = 0x7f09015f;
	public static final int donate_with_google = 0x7f090160;
	public static final int doneButton = 0x7f090161;
	public static final int drag = 0x7f090163;
	public static final int dragDown = 0x7f090164;
	public static final int dragEnd = 0x7f090165;
	public static final int dragLeft = 0x7f090166;
	public static final int dragRight = 0x7f090167;
	public static final int dragStart = 0x7f090168;
	public static final int dragUp = 0x7f090169;
	public static final int dropdown_menu = 0x7f09016a;
	public static final int easeIn = 0x7f09016b;
	public static final int easeInOut = 0x7f09016c;
	public static final int easeOut = 0x7f09016d;
	public static final int editAddress = 0x7f09016e;
	public static final int editText = 0x7f09016f;
	public static final int edit_query = 0x7f090170;
	public static final int emailAddress = 0x7f090171;
	public static final int emailIcon = 0x7f090172;
	public static final int emptyCard = 0x7f090173;
	public static final int emptyStateImage = 0x7f090175;
	public static final int emptyView = 0x7f090178;
	public static final int emptyViewContainer = 0x7f090179;
	public static final int end = 0x7f09017c;
	public static final int endName = 0x7f09017d;
	public static final int endPlatformNumber = 0x7f09017e;
	public static final int endStopCircle = 0x7f09017f;
	public static final int endTime = 0x7f090180;
	public static final int error = 0x7f090188;
	public static final int eta = 0x7f09018c;
	public static final int etaRoot = 0x7f09018d;
	public static final int etaUnit = 0x7f09018e;
	public static final int expand_activities_button = 0x7f090190;
	public static final int expanded_menu = 0x7f090191;
	public static final int expiration = 0x7f090192;
	public static final int extraMessagesContainer = 0x7f090193;
	public static final int fade = 0x7f090196;
	public static final int fill = 0x7f090198;
	public static final int filled = 0x7f09019b;
	public static final int filter = 0x7f09019c;
	public static final int filter_chip = 0x7f09019d;
	public static final int fingerprintDescription = 0x7f09019e;
	public static final int fingerprintStatus = 0x7f09019f;
	public static final int fingerprint_container = 0x7f0901a0;
	public static final int firstRow = 0x7f0901a1;
	public static final int firstname = 0x7f0901a2;
	public static final int firstnameLayout = 0x7f0901a3;
	public static final int fixed = 0x7f0901aa;
	public static final int flex_end = 0x7f0901ab;
	public static final int flex_start = 0x7f0901ac;
	public static final int flip = 0x7f0901ad;
	public static final int forever = 0x7f0901af;
	public static final int formattedTimeInfo = 0x7f0901b0;
	public static final int fragmentBarcodePermissionToolbar = 0x7f0901b2;
	public static final int fragmentHolder = 0x7f0901b7;
	/**
	 * fragment_container_view_tag is 0x7f0901e0, 41 above fragmentHolder at 0x7f0901b7.
	 * "fragmentH" sorts before "fragment_" because 'H' (72) is less than '_' (95).
	 */
	public static final int fragment_container_view_tag = 0x7f0901e0;
	/**
	 * The nine fullMspPanelSharing fields take the consecutive values 0x7f0901e2 to 0x7f0901ea,
	 * ordered by the text that follows the shared prefix.
	 */
	public static final int fullMspPanelSharingPrimaryButton = 0x7f0901e2;
	public static final int fullMspPanelSharingPrimaryLabelText = 0x7f0901e3;
	public static final int fullMspPanelSharingPrimaryPrimaryText = 0x7f0901e4;
	public static final int fullMspPanelSharingPrimarySecondaryText = 0x7f0901e5;
	public static final int fullMspPanelSharingPrimaryTitleText = 0x7f0901e6;
	public static final int fullMspPanelSharingSecondaryButton = 0x7f0901e7;
	public static final int fullMspPanelSharingSecondaryImageView = 0x7f0901e8;
	public static final int fullMspPanelSharingSecondaryPrimaryText = 0x7f0901e9;
	public static final int fullMspPanelSharingSecondarySecondaryText = 0x7f0901ea;
	public static final int genderContainer = 0x7f0901eb;
	public static final int genderSpinner = 0x7f0901ec;
	public static final int genderText = 0x7f0901ed;
	public static final int ghost_view = 0x7f0901ef;
	public static final int ghost_view_holder = 0x7f0901f0;
	public static final int gone = 0x7f0901f1;
	public static final int googleMaterial2 = 0x7f0901f2;
	public static final int google_wallet_classic = 0x7f0901f4;
	public static final int google_wallet_grayscale = 0x7f0901f5;
	public static final int google_wallet_monochrome = 0x7f0901f6;
	public static final int grayscale = 0x7f0901f9;
	public static final int group_divider = 0x7f0901fa;
	public static final int guidelineCenter = 0x7f0901fc;
	public static final int headSign = 0x7f0901fe;
	public static final int headerDivider = 0x7f090200;
	public static final int headerText = 0x7f090201;
	public static final int headline = 0x7f090202;
	public static final int helper = 0x7f090205;
	public static final int helpitem = 0x7f090206;
	public static final int holo_dark = 0x7f090209;
	public static final int holo_light = 0x7f09020a;
	public static final int home = 0x7f09020b;
	public static final int homeAsUp = 0x7f09020c;
	public static final int honorRequest = 0x7f09020d;
	public static final int horizontal = 0x7f09020e;
	public static final int hybrid = 0x7f090210;
	/**
	 * Each field is static final and initialised from a constant expression, so it is a
	 * compile-time constant and can serve as a switch case label. If two fields shared a value, a
	 * switch listing both would not compile.
	 */
	public static final int icon = 0x7f090211;
	public static final int iconEnd = 0x7f090212;
	public static final int iconSearch = 0x7f090213;
	public static final int iconStart = 0x7f090214;
	public static final int iconStartBig = 0x7f090215;
	public static final int icon_group = 0x7f090216;
	public static final int icon_only = 0x7f090217;
	public static final int ifRoom = 0x7f090218;
	public static final int ignore = 0x7f090219;
	public static final int ignoreRequest = 0x7f09021a;
	public static final int illustration = 0x7f09021b;
	public static final int image = 0x7f09021c;
	public static final int imageEnd = 0x7f09021d;
	public static final int imageView = 0x7f09021f;
	public static final int includedAmount = 0x7f090223;
	public static final int includedLabel = 0x7f090224;
	public static final int info = 0x7f090225;
	public static final int infoCard = 0x7f090226;
	public static final int infoMessage = 0x7f090227;
	public static final int informationViewInfo = 0x7f09022b;
	public static final int informationViewMore = 0x7f09022c;
	public static final int informationViewTitle = 0x7f09022d;
	public static final int infowindow_description = 0x7f09022e;
	public static final int infowindow_title = 0x7f09022f;
	public static final int input = 0x7f090231;
	public static final int interactiveLoadingIndicator = 0x7f090233;
	public static final int interactivePinStick = 0x7f090234;
	public static final int interactivePinStickShadow = 0x7f090235;
	public static final int intermediateStepDescription = 0x7f090236;
	public static final int intermediateStepEndDot = 0x7f090237;
	public static final int intermediateStepEndText = 0x7f090238;
	public static final int intermediateStepEndTime = 0x7f090239;
	public static final int intermediateStepIcon = 0x7f09023a;
	public static final int intermediateStepLine = 0x7f09023b;
	public static final int intermediateStepStartDot = 0x7f09023c;
	public static final int intermediateStepStartText = 0x7f09023d;
	public static final int intermediateStepStartTime = 0x7f09023e;
	public static final int intermediateStopIcon = 0x7f09023f;
	public static final int intermediateStopName = 0x7f090240;
	public static final int intermediateStops = 0x7f090241;
	public static final int invisible = 0x7f090242;
	public static final int italic = 0x7f090247;
	public static final int item_touch_helper_previous_elevation = 0x7f090248;
	public static final int jumpToEnd = 0x7f09024b;
	public static final int jumpToStart = 0x7f09024c;
	public static final int label = 0x7f09024d;
	public static final int labelDuration = 0x7f09024f;
	public static final int labelError = 0x7f090250;
	public static final int labelInfo = 0x7f090251;
	public static final int labelPrice = 0x7f090252;
	public static final int labelText = 0x7f090253;
	public static final int labeled = 0x7f090255;
	public static final int largeLabel = 0x7f090257;
	public static final int lastname = 0x7f090258;
	public static final int lastnameLayout = 0x7f090259;
	public static final int layout = 0x7f09025b;
	public static final int left = 0x7f09025c;
	public static final int light = 0x7f09025d;
	/**
	 * Digits (48 to 57) sort before capitals, so line1 and line3 come before lineIcon. line3 is
	 * exactly line1 + 1 at 0x7f09025f.
	 */
	public static final int line1 = 0x7f09025e;
	public static final int line3 = 0x7f09025f;
	public static final int lineIcon = 0x7f090264;
	public static final int lineName = 0x7f090265;
	public static final int linePill = 0x7f090266;
	public static final int linear = 0x7f09026b;
	public static final int linkCard = 0x7f09026d;
	/**
	 * listItem (0x7f090270) and list_item (0x7f090282) are distinct ids. listMode falls between
	 * them because 'M' (77) is less than '_' (95), and 17 values separate listItem from listMode.
	 */
	public static final int listItem = 0x7f090270;
	public static final int listMode = 0x7f090281;
	public static final int list_item = 0x7f090282;
	public static final int loader = 0x7f090286;
	public static final int loginTitle = 0x7f09028c;
	public static final int logo = 0x7f09028e;
	public static final int logo_only = 0x7f09028f;
	public static final int mainContent = 0x7f090291;
	public static final int mainIcon = 0x7f090292;
	public static final int masked = 0x7f090297;
	public static final int match_parent = 0x7f090298;
	public static final int material = 0x7f090299;
	public static final int message = 0x7f09029b;
	public static final int middle = 0x7f09029c;
	public static final int min_max = 0x7f09029d;
	public static final int mini = 0x7f09029e;
	public static final int minimumHeightEnforcer = 0x7f09029f;
	/**
	 * monochrome at 0x7f0902b5 is 22 above minimumHeightEnforcer at 0x7f09029f.
	 */
	public static final int monochrome = 0x7f0902b5;
	public static final int month_grid = 0x7f0902b6;
	public static final int month_navigation_bar = 0x7f0902b7;
	public static final int month_navigation_fragment_toggle = 0x7f0902b8;
	public static final int month_navigation_next = 0x7f0902b9;
	public static final int month_navigation_previous = 0x7f0902ba;
	public static final int month_title = 0x7f0902bb;
	/**
	 * From motion_base (0x7f0902bc) to mtrl_picker_title_text (0x7f0902fa) there are 63 fields
	 * with consecutive values (0x2fa - 0x2bc + 1 = 63). This is the longest gap-free stretch among
	 * the groups that share a prefix.
	 */
	public static final int motion_base = 0x7f0902bc;
	public static final int movableTopPart = 0x7f0902bd;
	/**
	 * A class that reads this field receives a copy of 0x7f0902be when it is compiled. If the
	 * number here changes and that class is not recompiled, it keeps the old value.
	 */
	public static final int mspList = 0x7f0902be;
	public static final int mspPanelPrimaryButton = 0x7f0902bf;
	public static final int mspPanelPrimaryLabelText = 0x7f0902c0;
	public static final int mspPanelPrimaryPrimaryText = 0x7f0902c1;
	public static final int mspPanelPrimarySecondaryText = 0x7f0902c2;
	public static final int mspPanelPrimaryTitleText = 0x7f0902c3;
	public static final int mspPanelSecondaryButton = 0x7f0902c4;
	/**
	 * The mspTemplate fields sort before the msp_ fields below because 'T' (84) is less than '_'
	 * (95). The two naming styles therefore form two separate adjacent runs rather than one
	 * interleaved list.
	 */
	public static final int mspTemplateLoadingStatePrimaryButton = 0x7f0902c5;
	public static final int mspTemplateLoadingStatePrimaryFirstLine = 0x7f0902c6;
	public static final int mspTemplateLoadingStatePrimarySecondLine = 0x7f0902c7;
	public static final int mspTemplateLoadingStatePrimaryTitle = 0x7f0902c8;
	public static final int mspTemplateLoadingStateSecondaryFirstLine = 0x7f0902c9;
	public static final int mspTemplateSearchFragmentEmptyState = 0x7f0902ca;
	public static final int mspTemplateSearchFragmentFullMspPanelSharing = 0x7f0902cb;
	public static final int mspTemplateSearchFragmentHelpView = 0x7f0902cc;
	public static final int mspTemplateSearchFragmentInformationView = 0x7f0902cd;
	public static final int mspTemplateSearchFragmentLoadingStatePrimary = 0x7f0902ce;
	public static final int mspTemplateSearchFragmentLoadingStateSecondary = 0x7f0902cf;
	public static final int mspTemplateSearchFragmentNavigateToVehicle = 0x7f0902d0;
	public static final int mspTemplateSearchFragmentOptionsHeader = 0x7f0902d1;
	public static final int mspTemplateTripResultDuration = 0x7f0902d2;
	public static final int mspTemplateTripResultPrice = 0x7f0902d3;
	public static final int mspTemplateVehicleLoadingStatePrimaryButton = 0x7f0902d4;
	public static final int mspTemplateVehicleLoadingStatePrimaryFirstLine = 0x7f0902d5;
	public static final int mspTemplateVehicleLoadingStatePrimarySecondLine = 0x7f0902d6;
	public static final int mspTemplateVehicleLoadingStatePrimaryThirdLine = 0x7f0902d7;
	public static final int mspTemplateVehicleLoadingStateSecondaryFirstLine = 0x7f0902d8;
	public static final int mspTemplateVehicleLoadingStateSecondarySecondLine = 0x7f0902d9;
	/**
	 * msp_cameraPreview at 0x7f0902da directly follows
	 * mspTemplateVehicleLoadingStateSecondarySecondLine at 0x7f0902d9, so the camelCase run and
	 * the underscore run meet with no gap.
	 */
	public static final int msp_cameraPreview = 0x7f0902da;
	public static final int msp_template_StationEmptyState = 0x7f0902db;
	public static final int msp_template_StationLoadingState = 0x7f0902dc;
	public static final int msp_template_StationRecyclerView = 0x7f0902dd;
	public static final int msp_template_fragmentVehicleDetailHelpView = 0x7f0902de;
	public static final int msp_template_fragmentVehicleDetailInformationView = 0x7f0902df;
	public static final int msp_template_fragmentVehicleEmptyState = 0x7f0902e0;
	public static final int msp_template_fragmentVehicleFullMspPanelSharing = 0x7f0902e1;
	public static final int msp_template_fragmentVehicleLoadingState = 0x7f0902e2;
	public static final int msp_template_fragmentVehicleNavigateToVehicle = 0x7f0902e3;
	public static final int msp_template_fragmentVehicleOptionsHeader = 0x7f0902e4;
	public static final int msp_template_ride_hailingMessageToDriverView = 0x7f0902e5;
	public static final int msp_template_ride_hailingMspPanelPrimary = 0x7f0902e6;
	/**
	 * mtrl_ follows msp_ because 't' (116) is greater than 's' (115). Numbering continues with
	 * mtrl_calendar_day_selector_frame at 0x7f0902e7, right after
	 * msp_template_ride_hailingMspPanelPrimary at 0x7f0902e6.
	 */
	public static final int mtrl_calendar_day_selector_frame = 0x7f0902e7;
	public static final int mtrl_calendar_days_of_week = 0x7f0902e8;
	public static final int mtrl_calendar_frame = 0x7f0902e9;
	public static final int mtrl_calendar_main_pane = 0x7f0902ea;
	public static final int mtrl_calendar_months = 0x7f0902eb;
	public static final int mtrl_calendar_selection_frame = 0x7f0902ec;
	public static final int mtrl_calendar_text_input_frame = 0x7f0902ed;
	public static final int mtrl_calendar_year_selector_frame = 0x7f0902ee;
	public static final int mtrl_card_checked_layer_id = 0x7f0902ef;
	public static final int mtrl_child_content_container = 0x7f0902f0;
	public static final int mtrl_internal_children_alpha_tag = 0x7f0902f1;
	public static final int mtrl_picker_fullscreen = 0x7f0902f2;
	public static final int mtrl_picker_header = 0x7f0902f3;
	public static final int mtrl_picker_header_selection_text = 0x7f0902f4;
	public static final int mtrl_picker_header_title_and_selection = 0x7f0902f5;
	public static final int mtrl_picker_header_toggle = 0x7f0902f6;
	public static final int mtrl_picker_text_input_date = 0x7f0902f7;
	public static final int mtrl_picker_text_input_range_end = 0x7f0902f8;
	public static final int mtrl_picker_text_input_range_start = 0x7f0902f9;
	public static final int mtrl_picker_title_text = 0x7f0902fa;
	public static final int multiply = 0x7f0902fc;
	public static final int name = 0x7f0902fd;
	public static final int nameTextField = 0x7f0902fe;
	public static final int nameTextFieldLayout = 0x7f0902ff;
	public static final int navigation_header_container = 0x7f090302;
	public static final int negativeButton = 0x7f090303;
	public static final int never = 0x7f090307;
	public static final int noBenefitsCard = 0x7f090317;
	public static final int noDataIndicator = 0x7f090318;
	public static final int noPriceIndicator = 0x7f090319;
	public static final int noProgramCard = 0x7f09031a;
	/**
	 * Every value is positive, the smallest being 2131296256, so no field equals -1 or 0. Either
	 * number can therefore serve as a marker for "no id" without clashing with this table.
	 */
	public static final int none = 0x7f09031d;
	public static final int normal = 0x7f09031e;
	public static final int notification_background = 0x7f090322;
	public static final int notification_main_column = 0x7f090323;
	public static final int notification_main_column_container = 0x7f090324;
	public static final int nowrap = 0x7f090326;
	public static final int off = 0x7f090329;
	public static final int on = 0x7f09032a;
	/**
	 * optionBody is 0x7f09036c, 66 above on at 0x7f09032a, which is a gap of 0x42.
	 */
	public static final int optionBody = 0x7f09036c;
	public static final int optionWithCheckBox = 0x7f09036d;
	public static final int optionWithoutCheckBox = 0x7f09036e;
	public static final int organisation = 0x7f09036f;
	public static final int originSearch = 0x7f090370;
	public static final int originSearchParent = 0x7f090371;
	public static final int outline = 0x7f090372;
	public static final int packed = 0x7f090373;
	public static final int panelTextEnd = 0x7f090376;
	public static final int parallax = 0x7f090377;
	public static final int parent = 0x7f09037a;
	public static final int parentPanel = 0x7f09037b;
	public static final int parentRelative = 0x7f09037c;
	public static final int parent_matrix = 0x7f09037d;
	/**
	 * password_toggle at 0x7f090389 follows parent_matrix at 0x7f09037d, a gap of 12.
	 */
	public static final int password_toggle = 0x7f090389;
	public static final int path = 0x7f09038a;
	public static final int pathRelative = 0x7f09038b;
	public static final int payActivitySelectCountryRecyclerView = 0x7f09038c;
	public static final int payFragmentAppBar = 0x7f09038d;
	public static final int payFragmentDelete = 0x7f09038e;
	public static final int payFragmentToolbar = 0x7f09038f;
	public static final int payRoot = 0x7f090390;
	public static final int paymentOptionItem = 0x7f090392;
	public static final int paymentOptionsList = 0x7f090393;
	public static final int paymentProfiles = 0x7f090394;
	public static final int paymentSelector = 0x7f090395;
	public static final int paypal = 0x7f090399;
	public static final int percent = 0x7f09039e;
	public static final int phone = 0x7f09039f;
	public static final int phoneContainer = 0x7f0903a0;
	public static final int phoneLayout = 0x7f0903a1;
	public static final int pin = 0x7f0903a3;
	public static final int pinFlipper = 0x7f0903a6;
	public static final int pinFragmentHolder = 0x7f0903a7;
	public static final int pinProgressIndicator = 0x7f0903a8;
	public static final int pinReset = 0x7f0903a9;
	public static final int pinRoot = 0x7f0903aa;
	/**
	 * pinView (0x7f0903ac) precedes pinView1 and pinView2 because a name that is a prefix of
	 * another sorts first. The three values are consecutive.
	 */
	public static final int pinView = 0x7f0903ac;
	public static final int pinView1 = 0x7f0903ad;
	public static final int pinView2 = 0x7f0903ae;
	public static final int placeHolder = 0x7f0903af;
	public static final int placeHolderHint = 0x7f0903b0;
	public static final int position = 0x7f0903b8;
	public static final int positiveButton = 0x7f0903b9;
	public static final int postLayout = 0x7f0903ba;
	public static final int postalCityContainer = 0x7f0903bb;
	public static final int postalcode = 0x7f0903bc;
	public static final int postalcodeLayout = 0x7f0903bd;
	public static final int primary = 0x7f0903be;
	public static final int primaryButton = 0x7f0903bf;
	public static final int primaryEnd = 0x7f0903c0;
	public static final int primaryEndContainer = 0x7f0903c1;
	public static final int primaryEndLeadingIcon = 0x7f0903c2;
	public static final int primarySuccessful = 0x7f0903c4;
	public static final int primaryText = 0x7f0903c5;
	public static final int production = 0x7f0903c6;
	public static final int profileCard = 0x7f0903c7;
	public static final int program = 0x7f0903c8;
	public static final int progressBar = 0x7f0903ca;
	public static final int progressBarIndeterminate = 0x7f0903cb;
	public static final int progressEnd = 0x7f0903cc;
	public static final int progress_circular = 0x7f0903cf;
	public static final int progress_horizontal = 0x7f0903d0;
	public static final int providerIcon = 0x7f0903d1;
	public static final int question = 0x7f0903da;
	public static final int radio = 0x7f0903db;
	public static final int rectangles = 0x7f0903e0;
	public static final int recyclerView = 0x7f0903e1;
	public static final int reverseSawtooth = 0x7f0903e7;
	public static final int right = 0x7f0903e8;
	public static final int right_icon = 0x7f0903e9;
	public static final int right_side = 0x7f0903ea;
	public static final int rootView = 0x7f0903f4;
	public static final int root_container = 0x7f0903f5;
	public static final int rounded = 0x7f0903f6;
	public static final int row = 0x7f0903f7;
	public static final int row_reverse = 0x7f0903f8;
	public static final int salutationSwitch = 0x7f0903fc;
	public static final int sandbox = 0x7f0903fd;
	public static final int satellite = 0x7f0903fe;
	public static final int saveButton = 0x7f0903ff;
	public static final int save_non_transition_alpha = 0x7f090401;
	public static final int save_overlay_view = 0x7f090402;
	public static final int sawtooth = 0x7f090403;
	public static final int scale = 0x7f090404;
	public static final int scallop = 0x7f090405;
	public static final int scan = 0x7f090406;
	public static final int scanContainer = 0x7f090407;
	public static final int screen = 0x7f09040a;
	public static final int scrim = 0x7f09040b;
	public static final int scrollIndicatorDown = 0x7f09040e;
	public static final int scrollIndicatorUp = 0x7f09040f;
	/**
	 * scrollView (0x7f090410) and scrollview (0x7f090413) differ only in case, yet they are
	 * separate ids. 'V' (86) is less than 'a' (97), which places scrollable and scrollableContent
	 * between them.
	 */
	public static final int scrollView = 0x7f090410;
	public static final int scrollable = 0x7f090411;
	public static final int scrollableContent = 0x7f090412;
	public static final int scrollview = 0x7f090413;
	public static final int search_badge = 0x7f090416;
	public static final int search_bar = 0x7f090417;
	public static final int search_button = 0x7f090418;
	public static final int search_close_btn = 0x7f090419;
	public static final int search_edit_frame = 0x7f09041a;
	public static final int search_go_btn = 0x7f09041b;
	public static final int search_mag_icon = 0x7f09041c;
	public static final int search_plate = 0x7f09041d;
	public static final int search_src_text = 0x7f09041e;
	public static final int search_voice_btn = 0x7f09041f;
	public static final int secondary = 0x7f090421;
	public static final int secondaryButton = 0x7f090422;
	public static final int secondaryEnd = 0x7f090423;
	public static final int secondarySuccessful = 0x7f090424;
	public static final int secondaryText = 0x7f090425;
	public static final int select_dialog_listview = 0x7f090427;
	public static final int selected = 0x7f090428;
	public static final int selection = 0x7f09042a;
	public static final int selectionDetails = 0x7f09042b;
	public static final int selector = 0x7f09042c;
	public static final int shevronForward = 0x7f090436;
	public static final int shortcut = 0x7f090437;
	public static final int showCustom = 0x7f090438;
	public static final int showHome = 0x7f090439;
	public static final int showTitle = 0x7f09043a;
	public static final int sin = 0x7f090444;
	public static final int skeletonDuration = 0x7f090445;
	public static final int skeletonPrice = 0x7f090446;
	public static final int slide = 0x7f090450;
	public static final int smallLabel = 0x7f090452;
	public static final int snackbar_action = 0x7f090453;
	public static final int snackbar_text = 0x7f090454;
	/**
	 * space_around, space_between and space_evenly take 0x7f090458 to 0x7f09045a, following the
	 * text after the shared "space_" prefix ('a' < 'b' < 'e').
	 */
	public static final int space_around = 0x7f090458;
	public static final int space_between = 0x7f090459;
	public static final int space_evenly = 0x7f09045a;
	public static final int spacer = 0x7f09045b;
	public static final int spline = 0x7f09045d;
	public static final int split_action_bar = 0x7f09045e;
	public static final int spread = 0x7f09045f;
	public static final int spread_inside = 0x7f090460;
	public static final int square = 0x7f090461;
	public static final int src_atop = 0x7f090462;
	public static final int src_in = 0x7f090463;
	public static final int src_over = 0x7f090464;
	public static final int standard = 0x7f090469;
	public static final int start = 0x7f09046a;
	public static final int startHorizontal = 0x7f09046b;
	public static final int startName = 0x7f09046c;
	public static final int startPlatformNumber = 0x7f09046d;
	public static final int startStopCircle = 0x7f09046e;
	public static final int startTime = 0x7f09046f;
	public static final int startVertical = 0x7f090470;
	public static final int state = 0x7f090471;
	public static final int stateLayout = 0x7f090472;
	public static final int staticLayout = 0x7f090473;
	public static final int staticPostLayout = 0x7f090474;
	public static final int statisticsBar = 0x7f090477;
	public static final int statusBadge = 0x7f090478;
	public static final int stop = 0x7f09047c;
	public static final int stopsCircleContainer = 0x7f09047e;
	public static final int streetAddress = 0x7f09047f;
	public static final int streetAddressLayout = 0x7f090480;
	public static final int stretch = 0x7f090481;
	public static final int strict_sandbox = 0x7f090482;
	public static final int subhead = 0x7f090483;
	public static final int submenuarrow = 0x7f090484;
	public static final int submit_area = 0x7f090486;
	public static final int subtitle = 0x7f090487;
	public static final int success = 0x7f090488;
	public static final int surnameTextField = 0x7f09048c;
	public static final int surnameTextFieldLayout = 0x7f09048d;
	public static final int swipe = 0x7f09048e;
	public static final int switchSuggestion = 0x7f090493;
	public static final int switcher = 0x7f090494;
	public static final int tabBar = 0x7f090495;
	public static final int tabMode = 0x7f090496;
	/**
	 * tag_ names follow tabBar and tabMode because 'g' (103) is greater than 'b' (98). The eight
	 * tag_ fields are consecutive, 0x7f090497 to 0x7f09049e.
	 */
	public static final int tag_accessibility_actions = 0x7f090497;
	public static final int tag_accessibility_clickable_spans = 0x7f090498;
	public static final int tag_accessibility_heading = 0x7f090499;
	public static final int tag_accessibility_pane_title = 0x7f09049a;
	public static final int tag_screen_reader_focusable = 0x7f09049b;
	public static final int tag_transition_group = 0x7f09049c;
	public static final int tag_unhandled_key_event_manager = 0x7f09049d;
	public static final int tag_unhandled_key_listeners = 0x7f09049e;
	public static final int ternaryButton = 0x7f0904a0;
	public static final int terrain = 0x7f0904a1;
	public static final int test = 0x7f0904a2;
	public static final int test_checkbox_android_button_tint = 0x7f0904a3;
	public static final int test_checkbox_app_button_tint = 0x7f0904a4;
	/**
	 * text (0x7f0904a5) and text2 (0x7f0904a6) precede the camelCase names. Further on, textView
	 * (0x4b3), text_input_end_icon (0x4b4) and textinput_counter (0x4b7) follow the order 'V' <
	 * '_' < 'i'.
	 */
	public static final int text = 0x7f0904a5;
	public static final int text2 = 0x7f0904a6;
	public static final int textEndContainer = 0x7f0904a8;
	public static final int textIconSet = 0x7f0904a9;
	public static final int textInput = 0x7f0904aa;
	public static final int textInputWrapper = 0x7f0904ab;
	public static final int textRoot = 0x7f0904ad;
	public static final int textSpacerNoButtons = 0x7f0904ae;
	public static final int textSpacerNoTitle = 0x7f0904af;
	public static final int textView = 0x7f0904b3;
	public static final int text_input_end_icon = 0x7f0904b4;
	public static final int text_input_start_icon = 0x7f0904b5;
	public static final int textinput_counter = 0x7f0904b7;
	public static final int textinput_error = 0x7f0904b8;
	public static final int textinput_helper_text = 0x7f0904b9;
	/**
	 * The two themePinWalkingTime fields sort before the theme_ fields because 'P' (80) is less
	 * than '_' (95). All seven, from 0x7f0904bb to 0x7f0904c1, are consecutive.
	 */
	public static final int themePinWalkingTimePrimary = 0x7f0904bb;
	public static final int themePinWalkingTimeSecondary = 0x7f0904bc;
	public static final int theme_linearlayout = 0x7f0904bd;
	public static final int theme_mailclient_list_item_container = 0x7f0904be;
	public static final int theme_tag_change_card_color_data = 0x7f0904bf;
	public static final int theme_tag_text_resize_data = 0x7f0904c0;
	public static final int theme_waling_time_left_part = 0x7f0904c1;
	public static final int time = 0x7f0904c8;
	public static final int timeAndStopsSummary = 0x7f0904c9;
	public static final int title = 0x7f0904d4;
	public static final int titleDescriptionSwitcher = 0x7f0904d6;
	public static final int titleDividerNoCustom = 0x7f0904d7;
	public static final int title_container = 0x7f0904d8;
	public static final int title_template = 0x7f0904d9;
	public static final int toggleFingerprintLayout = 0x7f0904db;
	public static final int toolbar = 0x7f0904dc;
	public static final int toolbarEdit = 0x7f0904df;
	public static final int toolbarProgress = 0x7f0904e1;
	public static final int toolbarSave = 0x7f0904e2;
	public static final int toolbarSaveDisabled = 0x7f0904e3;
	public static final int top = 0x7f0904e4;
	public static final int topPanel = 0x7f0904e5;
	public static final int topPart = 0x7f0904e6;
	public static final int touch_outside = 0x7f0904e7;
	public static final int trailingContainer = 0x7f0904e8;
	public static final int transition_current_scene = 0x7f0904ed;
	public static final int transition_layout_save = 0x7f0904ee;
	public static final int transition_position = 0x7f0904ef;
	public static final int transition_scene_layoutid_cache = 0x7f0904f0;
	public static final int transition_transform = 0x7f0904f1;
	/**
	 * triangle at 0x7f0904f2 is 6 below turnOnCameraButton at 0x7f0904f8. Even alphabetic
	 * neighbours can be several values apart.
	 */
	public static final int triangle = 0x7f0904f2;
	public static final int turnOnCameraButton = 0x7f0904f8;
	public static final int typeIcon = 0x7f090501;
	public static final int unchecked = 0x7f090503;
	public static final int uniform = 0x7f090504;
	public static final int unlabeled = 0x7f090506;
	public static final int up = 0x7f090507;
	public static final int useLogo = 0x7f090508;
	public static final int usedAmount = 0x7f090509;
	public static final int usedLabel = 0x7f09050a;
	public static final int userImage = 0x7f09050d;
	public static final int userProfileAppBar = 0x7f09050e;
	public static final int userProfileRoot = 0x7f09050f;
	public static final int userProfileToolbar = 0x7f090510;
	public static final int validAndCVCWrapper = 0x7f090511;
	public static final int validityDescription = 0x7f090512;
	public static final int validityIcon = 0x7f090513;
	public static final int validityProgress = 0x7f090514;
	public static final int vehicleImage = 0x7f090515;
	public static final int vehicleName = 0x7f090516;
	public static final int vertical = 0x7f090517;
	public static final int view = 0x7f090518;
	public static final int view_offset_helper = 0x7f09051a;
	/**
	 * The nine viewmode fields have consecutive values 0x7f09051d to 0x7f090525, each exactly one
	 * above the previous, unlike most of the table.
	 */
	public static final int viewmodeBirthdate = 0x7f09051d;
	public static final int viewmodeCountry = 0x7f09051e;
	public static final int viewmodeGender = 0x7f09051f;
	public static final int viewmodeGenderLabel = 0x7f090520;
	public static final int viewmodeName = 0x7f090521;
	public static final int viewmodePhone = 0x7f090522;
	public static final int viewmodePlzCity = 0x7f090523;
	public static final int viewmodeState = 0x7f090524;
	public static final int viewmodeStreet = 0x7f090525;
	/**
	 * virtualStopEnd (0x7f090529) sorts before virtualStopStart (0x7f09052b) because 'E' (69) is
	 * less than 'S' (83). The two values differ by 2.
	 */
	public static final int virtualStopEnd = 0x7f090529;
	public static final int virtualStopStart = 0x7f09052b;
	public static final int visible = 0x7f09052c;
	public static final int visible_removing_fragment_view_tag = 0x7f09052d;
	public static final int warning = 0x7f090533;
	public static final int warningContainer = 0x7f090534;
	public static final int warningMessage = 0x7f090536;
	public static final int warningMessageIcon = 0x7f090537;
	public static final int wide = 0x7f09053e;
	public static final int withText = 0x7f09053f;
	public static final int wrap = 0x7f090540;
	public static final int wrap_content = 0x7f090541;
	public static final int wrap_reverse = 0x7f090542;
	/**
	 * zipCodeTextField at 0x7f090544 and zipCodeTextFieldLayout are consecutive. A name followed
	 * by the same name plus Layout keeps that adjacency throughout the table, for example
	 * firstname and firstnameLayout.
	 */
	public static final int zipCodeTextField = 0x7f090544;
	/**
	 * This field holds the largest value, 0x7f090545 = 2131297605, which is 1349 above ALT. The
	 * top bit of every value is clear, so signed and unsigned comparisons of any two fields give
	 * the same order.
	 */
	public static final int zipCodeTextFieldLayout = 0x7f090545;

}
