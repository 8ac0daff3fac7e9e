/*
 * Holds a table of named Android resource identifiers, each a public static final int, so code can
 * refer to views and other resource items by name instead of by number. Nothing here runs or
 * changes at runtime. Each constant is a compile-time constant, so javac copies its value into
 * every class that reads it. Down the list, values rise as the names sort by character code. That
 * is why uppercase names come first and why numbered suffixes run 0, 1, 10, 11 before 2.
 */
package com.cynenix.dialogs;

/**
 * The class is final and has only static constants, so it is used purely as a namespace. Callers
 * read a field such as title and get back a plain int, with no object or lookup involved.
 */
public final class R$id {
    /**
     * BOTTOM_END (2131296258) and BOTTOM_START (2131296259) differ by one, but neighbours are not
     * always consecutive: NO_DEBUG is five past BOTTOM_START. Code must never derive one id from
     * another by adding an offset. It should use the named constant every time.
     */
    public static final int BOTTOM_END = 2131296258;
    public static final int BOTTOM_START = 2131296259;
    /**
     * Names written in capitals sort before all lowercase names because 'N' (78) and 'S' (83) have
     * lower character codes than 'a' (97). That puts these constants at the bottom of the value
     * range. They are grouped by spelling, not by meaning.
     */
    public static final int NO_DEBUG = 2131296264;
    public static final int SHOW_ALL = 2131296267;
    public static final int SHOW_PATH = 2131296268;
    public static final int SHOW_PROGRESS = 2131296269;
    /**
     * TOP_END (2131296271) is one below TOP_START (2131296272) only because "END" sorts before
     * "START". Code must not assume a start id is smaller than its matching end id, or compare ids
     * to decide which side of a pair a view belongs to.
     */
    public static final int TOP_END = 2131296271;
    public static final int TOP_START = 2131296272;
    /**
     * accelerate (2131296274) sits two above TOP_START. Value order carries straight across from
     * the capitalised names into the lowercase ones, with only a small gap at the boundary.
     */
    public static final int accelerate = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    /**
     * The 32 accessibility_custom_action constants carry suffixes 0 through 31, but their values
     * follow the string order of the names, not the numbers. _0 is 2131296277, _1 is 2131296278,
     * and _10 follows at 2131296279. Mapping an index to an id by adding it to _0 therefore picks
     * the wrong constant. An explicit array built from the named fields is needed when an index
     * has to become an id.
     */
    public static final int accessibility_custom_action_0 = 2131296277;
    public static final int accessibility_custom_action_1 = 2131296278;
    public static final int accessibility_custom_action_10 = 2131296279;
    public static final int accessibility_custom_action_11 = 2131296280;
    public static final int accessibility_custom_action_12 = 2131296281;
    public static final int accessibility_custom_action_13 = 2131296282;
    public static final int accessibility_custom_action_14 = 2131296283;
    public static final int accessibility_custom_action_15 = 2131296284;
    public static final int accessibility_custom_action_16 = 2131296285;
    public static final int accessibility_custom_action_17 = 2131296286;
    public static final int accessibility_custom_action_18 = 2131296287;
    public static final int accessibility_custom_action_19 = 2131296288;
    /**
     * _2 (2131296289) follows _19 (2131296288). Tracing index 2 the arithmetic way gives
     * 2131296277 + 2 = 2131296279, which is _10, not _2. This shows the suffix and the value
     * position disagree.
     */
    public static final int accessibility_custom_action_2 = 2131296289;
    public static final int accessibility_custom_action_20 = 2131296290;
    public static final int accessibility_custom_action_21 = 2131296291;
    public static final int accessibility_custom_action_22 = 2131296292;
    public static final int accessibility_custom_action_23 = 2131296293;
    public static final int accessibility_custom_action_24 = 2131296294;
    public static final int accessibility_custom_action_25 = 2131296295;
    public static final int accessibility_custom_action_26 = 2131296296;
    public static final int accessibility_custom_action_27 = 2131296297;
    public static final int accessibility_custom_action_28 = 2131296298;
    public static final int accessibility_custom_action_29 = 2131296299;
    public static final int accessibility_custom_action_3 = 2131296300;
    public static final int accessibility_custom_action_30 = 2131296301;
    public static final int accessibility_custom_action_31 = 2131296302;
    /**
     * _4 through _9 run consecutively from 2131296303 to 2131296308. This tail is the only stretch
     * of the group where suffix order and value order happen to line up.
     */
    public static final int accessibility_custom_action_4 = 2131296303;
    public static final int accessibility_custom_action_5 = 2131296304;
    public static final int accessibility_custom_action_6 = 2131296305;
    public static final int accessibility_custom_action_7 = 2131296306;
    public static final int accessibility_custom_action_8 = 2131296307;
    public static final int accessibility_custom_action_9 = 2131296308;
    /**
     * action_bar jumps to 2131296317, nine past accessibility_custom_action_9 at 2131296308. This
     * is another point where consecutive lines do not hold consecutive values.
     */
    public static final int action_bar = 2131296317;
    public static final int action_bar_activity_content = 2131296318;
    public static final int action_bar_container = 2131296319;
    public static final int action_bar_root = 2131296320;
    public static final int action_bar_spinner = 2131296321;
    public static final int action_bar_subtitle = 2131296322;
    public static final int action_bar_title = 2131296323;
    public static final int action_container = 2131296324;
    public static final int action_context_bar = 2131296325;
    public static final int action_divider = 2131296326;
    public static final int action_image = 2131296327;
    public static final int action_menu_divider = 2131296328;
    public static final int action_menu_presenter = 2131296329;
    public static final int action_mode_bar = 2131296330;
    public static final int action_mode_bar_stub = 2131296331;
    public static final int action_mode_close_button = 2131296332;
    public static final int action_text = 2131296333;
    /**
     * actions (2131296334) comes right after action_text (2131296333). The underscore's code, 95,
     * is lower than that of 's' (115), so all the action_ names sort and number before actions.
     */
    public static final int actions = 2131296334;
    public static final int activity_chooser_view_content = 2131296359;
    public static final int add = 2131296360;
    public static final int alertTitle = 2131296372;
    public static final int aligned = 2131296373;
    public static final int animateToEnd = 2131296380;
    public static final int animateToStart = 2131296381;
    /**
     * arrivalTime and the other camel-case names sit among the snake-case names purely by
     * spelling. A name's style says nothing about where its value falls or which layout declares
     * it.
     */
    public static final int arrivalTime = 2131296386;
    public static final int asConfigured = 2131296387;
    public static final int async = 2131296388;
    public static final int auto = 2131296389;
    public static final int autoComplete = 2131296390;
    public static final int autoCompleteToEnd = 2131296391;
    public static final int autoCompleteToStart = 2131296392;
    /**
     * availableAmount and availableLabel take adjacent values, 2131296395 and 2131296396. The
     * Amount name gets the lower one because 'A' sorts before 'L'. includedAmount/includedLabel
     * and usedAmount/usedLabel further down follow the same pattern.
     */
    public static final int availableAmount = 2131296395;
    public static final int availableLabel = 2131296396;
    public static final int badge = 2131296400;
    public static final int baseline = 2131296402;
    public static final int blocking = 2131296408;
    public static final int bookingButton = 2131296411;
    public static final int bottom = 2131296413;
    public static final int bottomPaddingView = 2131296416;
    public static final int bottomSheetButton = 2131296418;
    public static final int bottomSheetContainer = 2131296419;
    public static final int bottomSheetDescription = 2131296420;
    public static final int bottomSheetTitle = 2131296423;
    public static final int bounce = 2131296424;
    /**
     * button, buttonContainer, buttonPanel and button_default_neutral take 2131296435, 437, 438
     * and 440. Capital 'C' and 'P' sort before the underscore, so camel-case names come before
     * snake-case names that share a prefix.
     */
    public static final int button = 2131296435;
    public static final int buttonContainer = 2131296437;
    public static final int buttonPanel = 2131296438;
    public static final int button_default_neutral = 2131296440;
    /**
     * cancelButton (2131296448) and cancel_button (2131296450) are different constants with
     * different values. Writing one where the other was meant still compiles, but it targets a
     * different id, so a find-view call or click handler can quietly miss its view.
     */
    public static final int cancelButton = 2131296448;
    public static final int cancel_button = 2131296450;
    public static final int card = 2131296452;
    public static final int cardHeader = 2131296453;
    public static final int cards = 2131296454;
    public static final int center = 2131296463;
    public static final int chain = 2131296468;
    public static final int checkImage = 2131296473;
    public static final int checkStart = 2131296474;
    public static final int checkbox = 2131296475;
    public static final int checkboxContainer = 2131296476;
    public static final int checked = 2131296477;
    public static final int chip = 2131296478;
    public static final int chip_group = 2131296479;
    public static final int chooser_recyclerview = 2131296480;
    public static final int chooser_title = 2131296481;
    public static final int chronometer = 2131296482;
    public static final int clear = 2131296488;
    public static final int clear_text = 2131296490;
    public static final int closeAction = 2131296493;
    public static final int collapsedBackground = 2131296498;
    public static final int column = 2131296499;
    public static final int column_reverse = 2131296500;
    /**
     * Every field here is a compile-time constant, so these ids can be used as case labels in a
     * switch on a view id. Two labels with equal values in one switch would not compile; the
     * values listed here are all distinct.
     */
    public static final int confirm_button = 2131296513;
    public static final int container = 2131296531;
    /**
     * Because javac inlines these values into every class that reads them, any class using a
     * constant must be recompiled after its value changes. Otherwise that class keeps the old
     * number and no longer matches.
     */
    public static final int content = 2131296538;
    public static final int contentListViewFrame = 2131296541;
    public static final int contentPanel = 2131296542;
    public static final int continuationCircle = 2131296543;
    public static final int coordinator = 2131296544;
    public static final int cos = 2131296546;
    public static final int custom = 2131296555;
    public static final int customPanel = 2131296556;
    public static final int cut = 2131296558;
    public static final int dash = 2131296561;
    public static final int date_picker_actions = 2131296564;
    public static final int decelerate = 2131296566;
    public static final int decelerateAndComplete = 2131296567;
    public static final int decor_content_parent = 2131296568;
    public static final int default_activity_button = 2131296569;
    public static final int deltaRelative = 2131296571;
    public static final int description = 2131296582;
    public static final int design_bottom_sheet = 2131296583;
    public static final int design_menu_item_action_area = 2131296584;
    public static final int design_menu_item_action_area_stub = 2131296585;
    public static final int design_menu_item_text = 2131296586;
    public static final int design_navigation_view = 2131296587;
    public static final int destinationSearch = 2131296588;
    public static final int destinationSearchParent = 2131296589;
    public static final int dialog_button = 2131296590;
    public static final int displayEnd = 2131296600;
    public static final int divider = 2131296605;
    public static final int doneButton = 2131296609;
    public static final int drag = 2131296611;
    public static final int dragDown = 2131296612;
    public static final int dragEnd = 2131296613;
    public static final int dragLeft = 2131296614;
    public static final int dragRight = 2131296615;
    public static final int dragStart = 2131296616;
    public static final int dragUp = 2131296617;
    public static final int dropdown_menu = 2131296618;
    public static final int easeIn = 2131296619;
    public static final int easeInOut = 2131296620;
    public static final int easeOut = 2131296621;
    public static final int editText = 2131296623;
    public static final int edit_query = 2131296624;
    public static final int emptyCard = 2131296627;
    public static final int emptyStateImage = 2131296629;
    /**
     * end (2131296636) is followed by endName, endPlatformNumber, endStopCircle and endTime at 637
     * to 640. The matching start names further down keep the same suffix order.
     */
    public static final int end = 2131296636;
    public static final int endName = 2131296637;
    public static final int endPlatformNumber = 2131296638;
    public static final int endStopCircle = 2131296639;
    public static final int endTime = 2131296640;
    public static final int error = 2131296648;
    public static final int eta = 2131296652;
    public static final int etaRoot = 2131296653;
    public static final int etaUnit = 2131296654;
    public static final int expand_activities_button = 2131296656;
    public static final int expanded_menu = 2131296657;
    public static final int expiration = 2131296658;
    public static final int extraMessagesContainer = 2131296659;
    public static final int fade = 2131296662;
    public static final int fill = 2131296664;
    public static final int filled = 2131296667;
    public static final int filter = 2131296668;
    public static final int filter_chip = 2131296669;
    public static final int firstRow = 2131296673;
    public static final int fixed = 2131296682;
    public static final int flex_end = 2131296683;
    public static final int flex_start = 2131296684;
    public static final int flip = 2131296685;
    public static final int forever = 2131296687;
    public static final int formattedTimeInfo = 2131296688;
    public static final int fragment_container_view_tag = 2131296736;
    /**
     * The nine fullMspPanelSharing constants run without gaps from 2131296738 to 2131296746.
     * Primary names come before Secondary ones, and within each, Button comes before LabelText,
     * then PrimaryText, SecondaryText and TitleText, purely by spelling.
     */
    public static final int fullMspPanelSharingPrimaryButton = 2131296738;
    public static final int fullMspPanelSharingPrimaryLabelText = 2131296739;
    public static final int fullMspPanelSharingPrimaryPrimaryText = 2131296740;
    public static final int fullMspPanelSharingPrimarySecondaryText = 2131296741;
    public static final int fullMspPanelSharingPrimaryTitleText = 2131296742;
    public static final int fullMspPanelSharingSecondaryButton = 2131296743;
    public static final int fullMspPanelSharingSecondaryImageView = 2131296744;
    public static final int fullMspPanelSharingSecondaryPrimaryText = 2131296745;
    public static final int fullMspPanelSharingSecondarySecondaryText = 2131296746;
    public static final int ghost_view = 2131296751;
    public static final int ghost_view_holder = 2131296752;
    public static final int gone = 2131296753;
    public static final int group_divider = 2131296762;
    public static final int guidelineCenter = 2131296764;
    public static final int headSign = 2131296766;
    public static final int headerDivider = 2131296768;
    public static final int headerText = 2131296769;
    public static final int headline = 2131296770;
    public static final int helper = 2131296773;
    public static final int helpitem = 2131296774;
    public static final int home = 2131296779;
    public static final int honorRequest = 2131296781;
    public static final int horizontal = 2131296782;
    public static final int icon = 2131296785;
    public static final int iconEnd = 2131296786;
    public static final int iconSearch = 2131296787;
    public static final int iconStart = 2131296788;
    public static final int iconStartBig = 2131296789;
    public static final int icon_group = 2131296790;
    public static final int ignore = 2131296793;
    public static final int ignoreRequest = 2131296794;
    public static final int image = 2131296796;
    public static final int imageEnd = 2131296797;
    public static final int imageView = 2131296799;
    public static final int includedAmount = 2131296803;
    public static final int includedLabel = 2131296804;
    public static final int info = 2131296805;
    public static final int infoMessage = 2131296807;
    public static final int input = 2131296817;
    public static final int interactiveLoadingIndicator = 2131296819;
    public static final int interactivePinStick = 2131296820;
    public static final int interactivePinStickShadow = 2131296821;
    /**
     * The intermediateStep and intermediateStop names fill twelve consecutive values, 2131296822
     * to 2131296833. StepEnd names come before StepStart names, so an end id is lower than its
     * start id here too.
     */
    public static final int intermediateStepDescription = 2131296822;
    public static final int intermediateStepEndDot = 2131296823;
    public static final int intermediateStepEndText = 2131296824;
    public static final int intermediateStepEndTime = 2131296825;
    public static final int intermediateStepIcon = 2131296826;
    public static final int intermediateStepLine = 2131296827;
    public static final int intermediateStepStartDot = 2131296828;
    public static final int intermediateStepStartText = 2131296829;
    public static final int intermediateStepStartTime = 2131296830;
    public static final int intermediateStopIcon = 2131296831;
    public static final int intermediateStopName = 2131296832;
    public static final int intermediateStops = 2131296833;
    public static final int invisible = 2131296834;
    public static final int italic = 2131296839;
    public static final int item_touch_helper_previous_elevation = 2131296840;
    public static final int jumpToEnd = 2131296843;
    public static final int jumpToStart = 2131296844;
    public static final int label = 2131296845;
    public static final int labelDuration = 2131296847;
    public static final int labelPrice = 2131296850;
    public static final int labelText = 2131296851;
    public static final int labeled = 2131296853;
    public static final int largeLabel = 2131296855;
    public static final int layout = 2131296859;
    public static final int left = 2131296860;
    /**
     * line1 (2131296862) and line3 (2131296863) hold adjacent values. The digit in a name
     * therefore cannot be used to compute an id.
     */
    public static final int line1 = 2131296862;
    public static final int line3 = 2131296863;
    public static final int lineIcon = 2131296868;
    public static final int lineName = 2131296869;
    public static final int linePill = 2131296870;
    public static final int linear = 2131296875;
    public static final int linkCard = 2131296877;
    public static final int listItem = 2131296880;
    /**
     * listItem (2131296880) and list_item (2131296898) are 18 apart and not interchangeable.
     * listMode (2131296897) sorts between them because 'M' (77) is below the underscore (95).
     */
    public static final int listMode = 2131296897;
    public static final int list_item = 2131296898;
    public static final int loginTitle = 2131296908;
    public static final int logo = 2131296910;
    public static final int mainContent = 2131296913;
    public static final int mainIcon = 2131296914;
    public static final int masked = 2131296919;
    public static final int message = 2131296923;
    public static final int middle = 2131296924;
    public static final int min_max = 2131296925;
    public static final int mini = 2131296926;
    public static final int minimumHeightEnforcer = 2131296927;
    public static final int month_grid = 2131296950;
    public static final int month_navigation_bar = 2131296951;
    public static final int month_navigation_fragment_toggle = 2131296952;
    public static final int month_navigation_next = 2131296953;
    public static final int month_navigation_previous = 2131296954;
    public static final int month_title = 2131296955;
    public static final int motion_base = 2131296956;
    public static final int movableTopPart = 2131296957;
    public static final int mspList = 2131296958;
    /**
     * The mspPanel constants take six consecutive values, 2131296959 to 2131296964. Their suffixes
     * follow the same order as the fullMspPanelSharing group: Primary first, then Secondary.
     */
    public static final int mspPanelPrimaryButton = 2131296959;
    public static final int mspPanelPrimaryLabelText = 2131296960;
    public static final int mspPanelPrimaryPrimaryText = 2131296961;
    public static final int mspPanelPrimarySecondaryText = 2131296962;
    public static final int mspPanelPrimaryTitleText = 2131296963;
    public static final int mspPanelSecondaryButton = 2131296964;
    /**
     * The mtrl_calendar, mtrl_card, mtrl_child, mtrl_internal and mtrl_picker names fill twenty
     * consecutive values, 2131296999 to 2131297018. The run crosses 2131297000 without a break, so
     * the visible change in trailing digits has no meaning.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296999;
    public static final int mtrl_calendar_days_of_week = 2131297000;
    public static final int mtrl_calendar_frame = 2131297001;
    public static final int mtrl_calendar_main_pane = 2131297002;
    public static final int mtrl_calendar_months = 2131297003;
    public static final int mtrl_calendar_selection_frame = 2131297004;
    public static final int mtrl_calendar_text_input_frame = 2131297005;
    public static final int mtrl_calendar_year_selector_frame = 2131297006;
    public static final int mtrl_card_checked_layer_id = 2131297007;
    public static final int mtrl_child_content_container = 2131297008;
    public static final int mtrl_internal_children_alpha_tag = 2131297009;
    public static final int mtrl_picker_fullscreen = 2131297010;
    public static final int mtrl_picker_header = 2131297011;
    public static final int mtrl_picker_header_selection_text = 2131297012;
    public static final int mtrl_picker_header_title_and_selection = 2131297013;
    public static final int mtrl_picker_header_toggle = 2131297014;
    public static final int mtrl_picker_text_input_date = 2131297015;
    /**
     * mtrl_picker_text_input_range_end (2131297016) sorts, and is numbered, one below range_start
     * (2131297017). This is the same end-before-start pattern, so ordering by value does not give
     * start first.
     */
    public static final int mtrl_picker_text_input_range_end = 2131297016;
    public static final int mtrl_picker_text_input_range_start = 2131297017;
    public static final int mtrl_picker_title_text = 2131297018;
    public static final int multiply = 2131297020;
    public static final int name = 2131297021;
    public static final int navigation_header_container = 2131297026;
    public static final int negativeButton = 2131297027;
    public static final int noBenefitsCard = 2131297047;
    public static final int noDataIndicator = 2131297048;
    public static final int noPriceIndicator = 2131297049;
    public static final int noProgramCard = 2131297050;
    public static final int none = 2131297053;
    public static final int normal = 2131297054;
    public static final int notification_background = 2131297058;
    public static final int notification_main_column = 2131297059;
    public static final int notification_main_column_container = 2131297060;
    public static final int nowrap = 2131297062;
    public static final int off = 2131297065;
    public static final int on = 2131297066;
    public static final int organisation = 2131297135;
    public static final int originSearch = 2131297136;
    public static final int originSearchParent = 2131297137;
    public static final int outline = 2131297138;
    public static final int packed = 2131297139;
    public static final int panelTextEnd = 2131297142;
    public static final int parallax = 2131297143;
    public static final int parent = 2131297146;
    public static final int parentPanel = 2131297147;
    public static final int parentRelative = 2131297148;
    public static final int parent_matrix = 2131297149;
    public static final int password_toggle = 2131297161;
    public static final int path = 2131297162;
    public static final int pathRelative = 2131297163;
    public static final int payActivitySelectCountryRecyclerView = 2131297164;
    public static final int paymentOptionItem = 2131297170;
    public static final int paymentOptionsList = 2131297171;
    public static final int percent = 2131297182;
    public static final int pin = 2131297187;
    public static final int placeHolder = 2131297199;
    public static final int placeHolderHint = 2131297200;
    /**
     * position (2131297208) and positiveButton (2131297209) are neighbours only because their
     * spellings are close. Adjacent values imply no link between the items.
     */
    public static final int position = 2131297208;
    public static final int positiveButton = 2131297209;
    public static final int postLayout = 2131297210;
    public static final int primary = 2131297214;
    public static final int primaryButton = 2131297215;
    public static final int primaryEnd = 2131297216;
    public static final int primaryEndContainer = 2131297217;
    public static final int primaryEndLeadingIcon = 2131297218;
    public static final int primarySuccessful = 2131297220;
    public static final int primaryText = 2131297221;
    public static final int program = 2131297224;
    public static final int progressBar = 2131297226;
    public static final int progressBarIndeterminate = 2131297227;
    public static final int progressEnd = 2131297228;
    public static final int progress_circular = 2131297231;
    public static final int progress_horizontal = 2131297232;
    public static final int providerIcon = 2131297233;
    public static final int question = 2131297242;
    public static final int radio = 2131297243;
    public static final int rectangles = 2131297248;
    public static final int recyclerView = 2131297249;
    public static final int reverseSawtooth = 2131297255;
    public static final int right = 2131297256;
    public static final int right_icon = 2131297257;
    public static final int right_side = 2131297258;
    public static final int root_container = 2131297269;
    public static final int rounded = 2131297270;
    public static final int row = 2131297271;
    public static final int row_reverse = 2131297272;
    public static final int save_non_transition_alpha = 2131297281;
    public static final int save_overlay_view = 2131297282;
    public static final int sawtooth = 2131297283;
    public static final int scale = 2131297284;
    public static final int scallop = 2131297285;
    public static final int screen = 2131297290;
    public static final int scrim = 2131297291;
    public static final int scrollIndicatorDown = 2131297294;
    public static final int scrollIndicatorUp = 2131297295;
    /**
     * scrollView (2131297296) and recyclerView (2131297249) are separate ids. A lookup by one
     * never returns the view registered under the other, even when both names describe a scrolling
     * container.
     */
    public static final int scrollView = 2131297296;
    public static final int scrollable = 2131297297;
    public static final int scrollableContent = 2131297298;
    public static final int search_badge = 2131297302;
    public static final int search_bar = 2131297303;
    public static final int search_button = 2131297304;
    public static final int search_close_btn = 2131297305;
    public static final int search_edit_frame = 2131297306;
    public static final int search_go_btn = 2131297307;
    public static final int search_mag_icon = 2131297308;
    public static final int search_plate = 2131297309;
    public static final int search_src_text = 2131297310;
    public static final int search_voice_btn = 2131297311;
    public static final int secondary = 2131297313;
    public static final int secondaryButton = 2131297314;
    public static final int secondaryEnd = 2131297315;
    public static final int secondarySuccessful = 2131297316;
    public static final int secondaryText = 2131297317;
    public static final int select_dialog_listview = 2131297319;
    public static final int selected = 2131297320;
    public static final int selection = 2131297322;
    public static final int selector = 2131297324;
    public static final int shevronForward = 2131297334;
    public static final int shortcut = 2131297335;
    public static final int sin = 2131297348;
    public static final int skeletonDuration = 2131297349;
    public static final int skeletonPrice = 2131297350;
    public static final int slide = 2131297360;
    public static final int smallLabel = 2131297362;
    public static final int snackbar_action = 2131297363;
    public static final int snackbar_text = 2131297364;
    public static final int space_around = 2131297368;
    public static final int space_between = 2131297369;
    public static final int space_evenly = 2131297370;
    public static final int spacer = 2131297371;
    public static final int spline = 2131297373;
    public static final int split_action_bar = 2131297374;
    public static final int spread = 2131297375;
    public static final int spread_inside = 2131297376;
    public static final int square = 2131297377;
    public static final int src_atop = 2131297378;
    public static final int src_in = 2131297379;
    public static final int src_over = 2131297380;
    public static final int standard = 2131297385;
    /**
     * The start names mirror the end group: startName to startTime take 2131297388 to 2131297391.
     * Each start id is exactly 751 above its end counterpart, for example 2131297388 - 2131296637
     * = 751. That offset holds only while no other name sorts between them, so pair them by name.
     */
    public static final int start = 2131297386;
    public static final int startHorizontal = 2131297387;
    public static final int startName = 2131297388;
    public static final int startPlatformNumber = 2131297389;
    public static final int startStopCircle = 2131297390;
    public static final int startTime = 2131297391;
    /**
     * startVertical (2131297392) comes after startTime because 'V' sorts after 'T'.
     * startHorizontal (2131297387) comes before startName because 'H' sorts before 'N'. This is
     * why the two orientation names bracket the others.
     */
    public static final int startVertical = 2131297392;
    public static final int staticLayout = 2131297395;
    public static final int staticPostLayout = 2131297396;
    public static final int statisticsBar = 2131297399;
    public static final int statusBadge = 2131297400;
    public static final int stop = 2131297404;
    public static final int stopsCircleContainer = 2131297406;
    public static final int stretch = 2131297409;
    public static final int submenuarrow = 2131297412;
    public static final int submit_area = 2131297414;
    public static final int subtitle = 2131297415;
    public static final int success = 2131297416;
    public static final int switchSuggestion = 2131297427;
    public static final int tabBar = 2131297429;
    public static final int tabMode = 2131297430;
    /**
     * The eight tag_ names fill 2131297431 to 2131297438 without a gap. When such ids serve as
     * view tag keys, each key is one of these distinct ints, so two keys never collide.
     */
    public static final int tag_accessibility_actions = 2131297431;
    public static final int tag_accessibility_clickable_spans = 2131297432;
    public static final int tag_accessibility_heading = 2131297433;
    public static final int tag_accessibility_pane_title = 2131297434;
    public static final int tag_screen_reader_focusable = 2131297435;
    public static final int tag_transition_group = 2131297436;
    public static final int tag_unhandled_key_event_manager = 2131297437;
    public static final int tag_unhandled_key_listeners = 2131297438;
    public static final int ternaryButton = 2131297440;
    public static final int test_checkbox_android_button_tint = 2131297443;
    public static final int test_checkbox_app_button_tint = 2131297444;
    /**
     * text (2131297445) and text2 (2131297446) come before textEndContainer (2131297448) because
     * the digit '2' (50) sorts below 'E' (69). A name that extends another name does not always
     * land right after it.
     */
    public static final int text = 2131297445;
    public static final int text2 = 2131297446;
    public static final int textEndContainer = 2131297448;
    public static final int textIconSet = 2131297449;
    public static final int textInput = 2131297450;
    public static final int textInputWrapper = 2131297451;
    public static final int textRoot = 2131297453;
    public static final int textSpacerNoButtons = 2131297454;
    public static final int textSpacerNoTitle = 2131297455;
    public static final int textView = 2131297459;
    public static final int text_input_end_icon = 2131297460;
    public static final int text_input_start_icon = 2131297461;
    public static final int textinput_counter = 2131297463;
    public static final int textinput_error = 2131297464;
    public static final int textinput_helper_text = 2131297465;
    public static final int themePinWalkingTimePrimary = 2131297467;
    public static final int themePinWalkingTimeSecondary = 2131297468;
    public static final int theme_linearlayout = 2131297469;
    public static final int theme_mailclient_list_item_container = 2131297470;
    public static final int theme_tag_change_card_color_data = 2131297471;
    public static final int theme_tag_text_resize_data = 2131297472;
    /**
     * theme_waling_time_left_part keeps its spelling here. Any code or layout that refers to it
     * must use exactly this name, because a corrected spelling names a field that does not exist
     * in this class and will not compile.
     */
    public static final int theme_waling_time_left_part = 2131297473;
    public static final int time = 2131297480;
    public static final int timeAndStopsSummary = 2131297481;
    public static final int title = 2131297492;
    public static final int titleDividerNoCustom = 2131297495;
    public static final int title_container = 2131297496;
    public static final int title_template = 2131297497;
    public static final int toolbar = 2131297500;
    public static final int toolbarProgress = 2131297505;
    public static final int top = 2131297508;
    public static final int topPanel = 2131297509;
    public static final int topPart = 2131297510;
    public static final int touch_outside = 2131297511;
    public static final int trailingContainer = 2131297512;
    /**
     * The five transition_ names take consecutive values, 2131297517 to 2131297521, listed in
     * alphabetical order of their suffixes.
     */
    public static final int transition_current_scene = 2131297517;
    public static final int transition_layout_save = 2131297518;
    public static final int transition_position = 2131297519;
    public static final int transition_scene_layoutid_cache = 2131297520;
    public static final int transition_transform = 2131297521;
    public static final int triangle = 2131297522;
    public static final int typeIcon = 2131297537;
    public static final int unchecked = 2131297539;
    public static final int uniform = 2131297540;
    public static final int unlabeled = 2131297542;
    public static final int up = 2131297543;
    public static final int usedAmount = 2131297545;
    public static final int usedLabel = 2131297546;
    public static final int userImage = 2131297549;
    public static final int validityDescription = 2131297554;
    public static final int validityIcon = 2131297555;
    public static final int validityProgress = 2131297556;
    public static final int vehicleImage = 2131297557;
    public static final int vehicleName = 2131297558;
    public static final int vertical = 2131297559;
    public static final int view = 2131297560;
    public static final int view_offset_helper = 2131297562;
    /**
     * virtualStopEnd (2131297577) again sorts below virtualStopStart (2131297579), here with a gap
     * of two. The spacing between a pair's two values varies from one pair to the next.
     */
    public static final int virtualStopEnd = 2131297577;
    public static final int virtualStopStart = 2131297579;
    public static final int visible = 2131297580;
    public static final int visible_removing_fragment_view_tag = 2131297581;
    public static final int warning = 2131297587;
    public static final int warningContainer = 2131297588;
    public static final int warningMessage = 2131297590;
    public static final int warningMessageIcon = 2131297591;
    public static final int wrap = 2131297600;
    public static final int wrap_content = 2131297601;
    /**
     * wrap_reverse (2131297602) is the largest value listed, 16186045 below Integer.MAX_VALUE
     * (2147483647), so every id fits in a positive int. Adding any two ids overflows, though:
     * 2131296258 + 2131296258 already exceeds the limit. Sums or hashes built from ids should use
     * long or rely on wraparound on purpose.
     */
    public static final int wrap_reverse = 2131297602;
}
