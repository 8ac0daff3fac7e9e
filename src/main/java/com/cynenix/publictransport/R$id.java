/*
 * Declares 926 public static final int constants in one final class. Each binds a name to a fixed
 * Android id-type resource identifier, from 2131296256 for ALT up to 2131297605 for
 * zipCodeTextFieldLayout. There are no methods and no mutable state, so there is no call order to
 * respect: other code reads a constant and passes it to platform calls such as findViewById or
 * View.setTag. Values are not contiguous, and they rise with the names in character-code order
 * rather than in the order the fields are written. Each field is a compile-time constant, so its
 * value is copied into every class that reads it when that class is compiled.
 */
package com.cynenix.publictransport;

/**
 * Declared final, so no subclass can add to or shadow these names. No constructor is written, so
 * Java supplies a public no-argument one, but an instance holds nothing because every member is
 * static. javac inlines constant int fields at each use site instead of reading them at run time.
 * A changed value here therefore reaches other classes only once they are recompiled.
 */
public final class R$id {
    /**
     * At 2131296256 this is the smallest value declared, and zipCodeTextFieldLayout's 2131297605
     * is the largest, so subtracting ALT from any field gives an offset from 0 to 1349. Only 926
     * fields share those 1350 integers, which leaves 424 values in the range that name nothing
     * here. A number that merely lies between the bounds is therefore no proof that it is one of
     * these ids.
     */
    public static final int ALT = 2131296256;
    /**
     * ALWAYS (2131296257) and the lowercase always further down (2131296375) are separate fields
     * with separate values, because Java names are case-sensitive. Choosing the wrong casing still
     * compiles but refers to a different id, 118 apart in this pair.
     */
    public static final int ALWAYS = 2131296257;
    /**
     * BOTTOM_END (2131296258) comes before BOTTOM_START (2131296259) because E sorts before S, and
     * TOP_END and TOP_START repeat that order. Code must not assume that a start id is numerically
     * lower than its end counterpart, or that paired names differ by any fixed step.
     */
    public static final int BOTTOM_END = 2131296258;
    public static final int BOTTOM_START = 2131296259;
    public static final int CTRL = 2131296260;
    public static final int FUNCTION = 2131296261;
    public static final int META = 2131296262;
    /**
     * NEVER (2131296263) and lowercase never (2131297031) differ by 768. A switch can therefore
     * give them separate case labels, and confusing the two produces a different id rather than a
     * compile error.
     */
    public static final int NEVER = 2131296263;
    public static final int NO_DEBUG = 2131296264;
    public static final int OVER = 2131296265;
    public static final int SHIFT = 2131296266;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS happen to sit on consecutive integers, 2131296267 to
     * 2131296269. Neighbouring values are incidental, as the gaps further down show, so no id
     * should be computed from another by adding one.
     */
    public static final int SHOW_ALL = 2131296267;
    public static final int SHOW_PATH = 2131296268;
    public static final int SHOW_PROGRESS = 2131296269;
    public static final int SYM = 2131296270;
    public static final int TOP_END = 2131296271;
    public static final int TOP_START = 2131296272;
    /**
     * UNDER, at 2131296273, is the last name that starts with a capital letter, and accelerate
     * takes the very next integer, 2131296274. Every capitalised name here is numbered ahead of
     * all lowercase ones, matching character-code order where capitals precede lowercase letters.
     */
    public static final int UNDER = 2131296273;
    public static final int accelerate = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    public static final int accessibility_actions = 2131296276;
    /**
     * The 32 accessibility_custom_action fields, with suffixes 0 to 31, are numbered in the
     * character order of the suffix, not its numeric value. _0 is 2131296277 and _1 is 2131296278,
     * then _10 through _19 take 2131296279 to 2131296288, and _2 arrives only at 2131296289.
     * Adding n to _0 therefore gives the wrong field for any n above 1; for n = 2 it lands on _10.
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
     * _2, at 2131296289, directly follows _19 (2131296288), and _3 (2131296300) likewise follows
     * _29 and precedes _30 and _31. Any mapping from an action index to its id has to read these
     * fields one by one rather than derive them arithmetically.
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
    public static final int accessibility_custom_action_4 = 2131296303;
    public static final int accessibility_custom_action_5 = 2131296304;
    public static final int accessibility_custom_action_6 = 2131296305;
    public static final int accessibility_custom_action_7 = 2131296306;
    public static final int accessibility_custom_action_8 = 2131296307;
    /**
     * _9 is 2131296308, the highest of the group although its index is only 9. The group spans
     * 2131296277 to 2131296308, exactly 32 integers with no gap. A range test can tell whether a
     * value is one of these ids, but it cannot tell which index the value belongs to.
     */
    public static final int accessibility_custom_action_9 = 2131296308;
    /**
     * accessibility_hint takes 2131296309, the next integer after _9, because accessibility_h
     * sorts after every accessibility_custom_action name.
     */
    public static final int accessibility_hint = 2131296309;
    public static final int accessibility_label = 2131296310;
    public static final int accessibility_role = 2131296311;
    public static final int accessibility_state = 2131296312;
    public static final int accessibility_value = 2131296313;
    /**
     * action_bar is 2131296317 while accessibility_value just above is 2131296313, so 2131296314
     * to 2131296316 belong to no field here. Code must not step from one field's value to the next
     * by adding one.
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
    public static final int actions = 2131296334;
    public static final int activateFingerprint = 2131296335;
    /**
     * activityTicketDetailTabLayout jumps to 2131296357 from activateFingerprint's 2131296335,
     * leaving 21 integers unused between two declarations that sit next to each other.
     */
    public static final int activityTicketDetailTabLayout = 2131296357;
    public static final int activityTicketDetailViewPager = 2131296358;
    public static final int activity_chooser_view_content = 2131296359;
    public static final int add = 2131296360;
    /**
     * findViewById returns null when the inflated hierarchy contains no view carrying this
     * integer. A caller must therefore check the result before use whenever the current layout
     * might not include a view with this id.
     */
    public static final int addButton = 2131296361;
    public static final int addPaymentBottomSheet = 2131296362;
    public static final int additionalMessage = 2131296363;
    public static final int address = 2131296364;
    public static final int addressContainer = 2131296365;
    public static final int addressTextField = 2131296366;
    public static final int addressTextFieldLayout = 2131296367;
    public static final int adjust_height = 2131296368;
    public static final int adjust_width = 2131296369;
    public static final int agencyActionSheetList = 2131296370;
    public static final int agencyButton = 2131296371;
    public static final int alertTitle = 2131296372;
    public static final int aligned = 2131296373;
    /**
     * always is 2131296375, far from ALWAYS at 2131296257. The two are distinct ids, and a lookup
     * written with one will never find a view tagged with the other.
     */
    public static final int always = 2131296375;
    public static final int android_pay = 2131296376;
    public static final int android_pay_dark = 2131296377;
    public static final int android_pay_light = 2131296378;
    public static final int android_pay_light_with_border = 2131296379;
    public static final int animateToEnd = 2131296380;
    public static final int animateToStart = 2131296381;
    public static final int animationWrapper = 2131296382;
    public static final int appBar = 2131296383;
    public static final int arrival = 2131296385;
    public static final int arrivalTime = 2131296386;
    public static final int asConfigured = 2131296387;
    public static final int async = 2131296388;
    public static final int auto = 2131296389;
    /**
     * autoComplete (2131296390) and autocomplete (2131296393) differ only in one letter's case.
     * autoCompleteToEnd and autoCompleteToStart fall between them because capital C sorts before
     * lowercase c, so the two spellings are three ids apart and not interchangeable.
     */
    public static final int autoComplete = 2131296390;
    public static final int autoCompleteToEnd = 2131296391;
    public static final int autoCompleteToStart = 2131296392;
    public static final int autocomplete = 2131296393;
    public static final int availableAmount = 2131296395;
    public static final int availableLabel = 2131296396;
    public static final int backButton = 2131296398;
    public static final int background = 2131296399;
    public static final int badge = 2131296400;
    public static final int baseline = 2131296402;
    public static final int beginning = 2131296404;
    public static final int birthDate = 2131296405;
    public static final int birthDateLayout = 2131296406;
    public static final int birthdateContainer = 2131296407;
    public static final int blocking = 2131296408;
    public static final int book_now = 2131296409;
    public static final int bookingAppBar = 2131296410;
    public static final int bookingButton = 2131296411;
    public static final int bookingToolbar = 2131296412;
    public static final int bottom = 2131296413;
    public static final int bottomContent = 2131296414;
    public static final int bottomPaddingView = 2131296416;
    public static final int bottomSheet = 2131296417;
    public static final int bottomSheetButton = 2131296418;
    public static final int bottomSheetContainer = 2131296419;
    public static final int bottomSheetDescription = 2131296420;
    public static final int bottomSheetEmptyState = 2131296421;
    public static final int bottomSheetTitle = 2131296423;
    public static final int bounce = 2131296424;
    public static final int budgetPlaceHolder = 2131296432;
    public static final int budgetSwitch = 2131296433;
    public static final int budgets = 2131296434;
    /**
     * Generic names such as this are easily used in several layouts. findViewById returns the
     * first matching descendant it finds, so calling it on a container that holds two views with
     * the same id returns only one of them.
     */
    public static final int button = 2131296435;
    public static final int buttonBuy = 2131296436;
    public static final int buttonContainer = 2131296437;
    public static final int buttonPanel = 2131296438;
    public static final int buttonPlaceHolder = 2131296439;
    public static final int button_default_neutral = 2131296440;
    public static final int buyButton = 2131296441;
    public static final int buy_now = 2131296442;
    public static final int buy_with = 2131296443;
    public static final int buy_with_google = 2131296444;
    public static final int calendar_grid = 2131296445;
    public static final int calendar_picker = 2131296446;
    /**
     * cancel (2131296447), cancelButton (2131296448) and cancel_button (2131296450) are three
     * separate ids. 2131296449 is unused between the last two, and the camel-case name sorts first
     * because B precedes the underscore.
     */
    public static final int cancel = 2131296447;
    public static final int cancelButton = 2131296448;
    public static final int cancel_button = 2131296450;
    public static final int canceled = 2131296451;
    public static final int card = 2131296452;
    public static final int cardHeader = 2131296453;
    public static final int cards = 2131296454;
    public static final int catalyst_redbox_title = 2131296455;
    public static final int ccCVC = 2131296456;
    public static final int ccCVCWrapper = 2131296457;
    public static final int ccNumber = 2131296458;
    public static final int ccNumberWrapper = 2131296459;
    public static final int ccOwner = 2131296460;
    public static final int ccOwnerWrapper = 2131296461;
    public static final int ccValid = 2131296462;
    public static final int center = 2131296463;
    public static final int centerCrop = 2131296464;
    public static final int centerInside = 2131296465;
    /**
     * center_vertical is 2131296467, after centerCrop (2131296464) and centerInside (2131296465),
     * because the underscore sorts after capital letters but before lowercase ones. The skipped
     * 2131296466 matches no field.
     */
    public static final int center_vertical = 2131296467;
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
    public static final int city = 2131296483;
    public static final int cityLayout = 2131296484;
    public static final int cityTextField = 2131296485;
    public static final int cityTextFieldLayout = 2131296486;
    public static final int classic = 2131296487;
    public static final int clear = 2131296488;
    public static final int clearFilter = 2131296489;
    public static final int clear_text = 2131296490;
    public static final int closeAction = 2131296493;
    public static final int collapseActionView = 2131296497;
    public static final int collapsedBackground = 2131296498;
    public static final int column = 2131296499;
    public static final int column_reverse = 2131296500;
    /**
     * companyTextField takes 2131296511, while column_reverse just above is 2131296500, so ten
     * integers in between name nothing here.
     */
    public static final int companyTextField = 2131296511;
    public static final int companyTextFieldLayout = 2131296512;
    public static final int confirm_button = 2131296513;
    public static final int connectionsSwipeRefreshLayout = 2131296522;
    public static final int container = 2131296531;
    public static final int content = 2131296538;
    public static final int contentListViewFrame = 2131296541;
    public static final int contentPanel = 2131296542;
    public static final int continuationCircle = 2131296543;
    public static final int coordinator = 2131296544;
    public static final int cos = 2131296546;
    public static final int country = 2131296547;
    public static final int countryContainer = 2131296548;
    public static final int countryTextField = 2131296549;
    public static final int countryTextFieldLayout = 2131296550;
    public static final int creditcard = 2131296553;
    /**
     * custom (2131296555) and customPanel (2131296556) differ by one. A shorter name always
     * precedes any name it is a prefix of, which keeps each base name just ahead of its longer
     * variants.
     */
    public static final int custom = 2131296555;
    public static final int customPanel = 2131296556;
    public static final int cut = 2131296558;
    public static final int dark = 2131296560;
    public static final int dash = 2131296561;
    public static final int date = 2131296562;
    public static final int date_pager = 2131296563;
    public static final int date_picker_actions = 2131296564;
    public static final int day_view_adapter_class = 2131296565;
    public static final int decelerate = 2131296566;
    public static final int decelerateAndComplete = 2131296567;
    public static final int decor_content_parent = 2131296568;
    public static final int default_activity_button = 2131296569;
    public static final int delete = 2131296570;
    public static final int deltaRelative = 2131296571;
    public static final int departure = 2131296572;
    public static final int departureDetailBackButton = 2131296573;
    public static final int departureDetailBottomSheet = 2131296574;
    public static final int departureDetailModalView = 2131296575;
    public static final int departureDetailsEmptyView = 2131296576;
    public static final int departureDetailsMapView = 2131296578;
    public static final int departureInfo = 2131296579;
    public static final int departureLineName = 2131296580;
    public static final int departure_arrival = 2131296581;
    public static final int description = 2131296582;
    public static final int design_bottom_sheet = 2131296583;
    public static final int design_menu_item_action_area = 2131296584;
    public static final int design_menu_item_action_area_stub = 2131296585;
    public static final int design_menu_item_text = 2131296586;
    public static final int design_navigation_view = 2131296587;
    public static final int destinationSearch = 2131296588;
    public static final int destinationSearchParent = 2131296589;
    public static final int dialog_button = 2131296590;
    /**
     * departureDetailsHeader is written after dialog_button, but its value 2131296577 lies between
     * departureDetailsEmptyView (2131296576) and departureDetailsMapView (2131296578). Field order
     * in the source has no effect on values in Java, so a declaration can be moved without
     * changing any number, and the listing position is not a guide to a value.
     */
    public static final int departureDetailsHeader = 2131296577;
    public static final int directPurchaseButton = 2131296593;
    public static final int disableHome = 2131296594;
    public static final int discountBalances = 2131296598;
    public static final int discountItem = 2131296599;
    public static final int displayEnd = 2131296600;
    public static final int divider = 2131296605;
    public static final int donate_with = 2131296607;
    public static final int donate_with_google = 2131296608;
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
    public static final int editAddress = 2131296622;
    public static final int editText = 2131296623;
    public static final int edit_query = 2131296624;
    public static final int emailAddress = 2131296625;
    public static final int emailIcon = 2131296626;
    public static final int emptyCard = 2131296627;
    public static final int emptyStateContainer = 2131296628;
    public static final int emptyStateImage = 2131296629;
    public static final int emptyStateText = 2131296630;
    /**
     * emptyView is 2131296632, while emptyStateText above is 2131296630. The integer 2131296631
     * between them belongs to no field.
     */
    public static final int emptyView = 2131296632;
    public static final int emptyViewContainer = 2131296633;
    public static final int end = 2131296636;
    public static final int endName = 2131296637;
    public static final int endPlatformNumber = 2131296638;
    public static final int endStopCircle = 2131296639;
    public static final int endTime = 2131296640;
    /**
     * error (2131296648) and errorMessage (2131296650) are not adjacent integers, so 2131296649 is
     * unused. As elsewhere, only the sorted order of the names is stable, not the spacing between
     * them.
     */
    public static final int error = 2131296648;
    public static final int errorMessage = 2131296650;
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
    /**
     * fingerprint_container is written first, yet its value 2131296672 is higher than
     * fingerprintDescription (2131296670) and fingerprintStatus (2131296671). Both capital letters
     * sort before the underscore, so the numbers keep character-code order even though the
     * declarations do not.
     */
    public static final int fingerprint_container = 2131296672;
    public static final int fingerprintDescription = 2131296670;
    public static final int fingerprintStatus = 2131296671;
    public static final int firstRow = 2131296673;
    public static final int firstname = 2131296674;
    public static final int firstnameLayout = 2131296675;
    public static final int fitBottomStart = 2131296676;
    public static final int fitCenter = 2131296677;
    public static final int fitEnd = 2131296678;
    public static final int fitStart = 2131296679;
    public static final int fitXY = 2131296681;
    public static final int fixed = 2131296682;
    public static final int flex_end = 2131296683;
    public static final int flex_start = 2131296684;
    public static final int flip = 2131296685;
    public static final int focusCrop = 2131296686;
    public static final int forever = 2131296687;
    public static final int formattedTimeInfo = 2131296688;
    public static final int fps_text = 2131296689;
    public static final int fragmentBarcodePermissionToolbar = 2131296690;
    public static final int fragmentConnectionsEmpty = 2131296691;
    public static final int fragmentConnectionsLoading = 2131296692;
    public static final int fragmentConnectionsRecyclerView = 2131296693;
    public static final int fragmentContainer = 2131296694;
    public static final int fragmentHolder = 2131296695;
    /**
     * fragmentParkAndRideCapacity is 2131296702, while fragmentHolder above is 2131296695. That
     * leaves six unused integers between two fields that appear consecutively.
     */
    public static final int fragmentParkAndRideCapacity = 2131296702;
    public static final int fragmentParkAndRideLinesContainer = 2131296703;
    public static final int fragmentParkAndRideName = 2131296704;
    public static final int fragmentParkAndRideSelectedStation = 2131296705;
    /**
     * fragmentStationMonitorEmptyDepartures opens a run at 2131296717 that includes the skeleton
     * fields declared a few entries later. Their values interleave with this run in name order
     * rather than appearing after it.
     */
    public static final int fragmentStationMonitorEmptyDepartures = 2131296717;
    public static final int fragmentStationMonitorEmptyStop = 2131296718;
    public static final int fragmentStationMonitorHeader = 2131296720;
    public static final int fragmentStationMonitorLines = 2131296721;
    public static final int fragmentStationMonitorLoading = 2131296722;
    public static final int fragmentStationMonitorPanel = 2131296723;
    public static final int fragmentStationMonitorRecyclerView = 2131296724;
    /**
     * fragmentStationMonitorFirstLineSkeleton is written after RecyclerView (2131296724), but
     * 2131296719 places it between EmptyStop (2131296718) and Header (2131296720), since F sorts
     * between E and H. Only the value matters to callers, never the declaration position.
     */
    public static final int fragmentStationMonitorFirstLineSkeleton = 2131296719;
    public static final int fragmentStationMonitorSecondLineSkeleton = 2131296725;
    /**
     * Android's View.setTag(int, Object) takes keys that are application resource ids such as this
     * one and throws IllegalArgumentException for keys that are not. Any field here is acceptable
     * as such a key, while an arbitrary small integer is not.
     */
    public static final int fragment_container_view_tag = 2131296736;
    public static final int fullMspPanelSharingPrimaryButton = 2131296738;
    public static final int fullMspPanelSharingPrimaryLabelText = 2131296739;
    public static final int fullMspPanelSharingPrimaryPrimaryText = 2131296740;
    public static final int fullMspPanelSharingPrimarySecondaryText = 2131296741;
    public static final int fullMspPanelSharingPrimaryTitleText = 2131296742;
    public static final int fullMspPanelSharingSecondaryButton = 2131296743;
    public static final int fullMspPanelSharingSecondaryImageView = 2131296744;
    public static final int fullMspPanelSharingSecondaryPrimaryText = 2131296745;
    public static final int fullMspPanelSharingSecondarySecondaryText = 2131296746;
    public static final int genderContainer = 2131296747;
    public static final int genderSpinner = 2131296748;
    public static final int genderText = 2131296749;
    public static final int ghost_view = 2131296751;
    public static final int ghost_view_holder = 2131296752;
    public static final int gone = 2131296753;
    public static final int googleMaterial2 = 2131296754;
    public static final int google_wallet_classic = 2131296756;
    public static final int google_wallet_grayscale = 2131296757;
    public static final int google_wallet_monochrome = 2131296758;
    public static final int grayscale = 2131296761;
    public static final int group_divider = 2131296762;
    public static final int guidelineCenter = 2131296764;
    /**
     * headSign (2131296766) and lineHeadsign (2131296867) are unrelated fields 101 apart. A view
     * tagged with one is not found by a lookup using the other.
     */
    public static final int headSign = 2131296766;
    public static final int headerContainer = 2131296767;
    public static final int headerDivider = 2131296768;
    public static final int headerText = 2131296769;
    public static final int headline = 2131296770;
    public static final int helper = 2131296773;
    public static final int helpitem = 2131296774;
    public static final int holo_dark = 2131296777;
    public static final int holo_light = 2131296778;
    public static final int home = 2131296779;
    public static final int homeAsUp = 2131296780;
    public static final int honorRequest = 2131296781;
    public static final int horizontal = 2131296782;
    public static final int hybrid = 2131296784;
    public static final int icon = 2131296785;
    public static final int iconEnd = 2131296786;
    public static final int iconSearch = 2131296787;
    public static final int iconStart = 2131296788;
    public static final int iconStartBig = 2131296789;
    public static final int icon_group = 2131296790;
    public static final int icon_only = 2131296791;
    public static final int ifRoom = 2131296792;
    public static final int ignore = 2131296793;
    public static final int ignoreRequest = 2131296794;
    public static final int illustration = 2131296795;
    public static final int image = 2131296796;
    public static final int imageEnd = 2131296797;
    public static final int imageView = 2131296799;
    /**
     * includedAmount is 2131296803, while imageView above is 2131296799, so three integers between
     * these neighbours match no field.
     */
    public static final int includedAmount = 2131296803;
    public static final int includedLabel = 2131296804;
    public static final int info = 2131296805;
    public static final int infoCard = 2131296806;
    public static final int infoMessage = 2131296807;
    public static final int informationViewInfo = 2131296811;
    public static final int informationViewMore = 2131296812;
    public static final int informationViewTitle = 2131296813;
    public static final int infowindow_description = 2131296814;
    public static final int infowindow_title = 2131296815;
    public static final int input = 2131296817;
    public static final int interactiveLoadingIndicator = 2131296819;
    public static final int interactivePinStick = 2131296820;
    public static final int interactivePinStickShadow = 2131296821;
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
    public static final int journeysRecyclerView = 2131296842;
    public static final int jumpToEnd = 2131296843;
    public static final int jumpToStart = 2131296844;
    public static final int label = 2131296845;
    public static final int labelDescription = 2131296846;
    public static final int labelDuration = 2131296847;
    public static final int labelError = 2131296848;
    public static final int labelInfo = 2131296849;
    public static final int labelPrice = 2131296850;
    public static final int labelText = 2131296851;
    public static final int labelTitle = 2131296852;
    public static final int labeled = 2131296853;
    public static final int largeLabel = 2131296855;
    public static final int lastname = 2131296856;
    public static final int lastnameLayout = 2131296857;
    public static final int laterButton = 2131296858;
    public static final int layout = 2131296859;
    public static final int left = 2131296860;
    public static final int light = 2131296861;
    /**
     * line1 (2131296862) and line3 (2131296863) are consecutive integers. No line2 field exists,
     * so a number in a name says nothing about the value: line3 is line1 plus one, not plus two.
     */
    public static final int line1 = 2131296862;
    public static final int line3 = 2131296863;
    public static final int lineBlock = 2131296864;
    public static final int lineConnector = 2131296865;
    public static final int lineDetails = 2131296866;
    public static final int lineHeadsign = 2131296867;
    public static final int lineIcon = 2131296868;
    public static final int lineName = 2131296869;
    public static final int linePill = 2131296870;
    public static final int lineSpacer = 2131296871;
    public static final int lineTimes = 2131296872;
    /**
     * lineTimes2 is 2131296873, one above lineTimes, because a name sorts right after its own
     * prefix. The suffix 2 does not mean the value is twice anything or sits two away.
     */
    public static final int lineTimes2 = 2131296873;
    public static final int lineWrapper1 = 2131296874;
    public static final int linear = 2131296875;
    public static final int linkCard = 2131296877;
    public static final int list = 2131296879;
    public static final int listItem = 2131296880;
    public static final int listItemConnectionBuyButton = 2131296881;
    public static final int listItemConnectionContainer = 2131296882;
    public static final int listItemConnectionDurationText = 2131296883;
    public static final int listItemConnectionRealtimeContainer = 2131296884;
    public static final int listItemConnectionRealtimeIcon = 2131296885;
    public static final int listItemConnectionRealtimeText = 2131296886;
    public static final int listItemConnectionStepRecyclerView = 2131296887;
    public static final int listItemConnectionTimeText = 2131296888;
    public static final int listItemStepDivider = 2131296890;
    public static final int listItemStepVehicleImage = 2131296892;
    public static final int listItemStepWalkContainer = 2131296893;
    public static final int listItemStepWalkImage = 2131296894;
    public static final int listItemStepWalkText = 2131296895;
    public static final int listItemStepWalkVehicleText = 2131296896;
    public static final int listMode = 2131296897;
    /**
     * list_item (2131296898) and listItem (2131296880) are different ids 18 apart. The
     * listItemConnection and listItemStep fields and listMode all sort between them, because
     * capital letters precede the underscore.
     */
    public static final int list_item = 2131296898;
    public static final int listitemLineStationmonitor = 2131296901;
    public static final int loader = 2131296902;
    public static final int loginTitle = 2131296908;
    public static final int logo = 2131296910;
    public static final int logo_only = 2131296911;
    public static final int mainContent = 2131296913;
    public static final int mainIcon = 2131296914;
    public static final int masked = 2131296919;
    public static final int match_parent = 2131296920;
    public static final int material = 2131296921;
    public static final int message = 2131296923;
    public static final int middle = 2131296924;
    public static final int min_max = 2131296925;
    public static final int mini = 2131296926;
    public static final int minimumHeightEnforcer = 2131296927;
    /**
     * monochrome is 2131296949, while minimumHeightEnforcer just above is 2131296927, leaving 21
     * integers between them that name no field here.
     */
    public static final int monochrome = 2131296949;
    public static final int month_grid = 2131296950;
    public static final int month_navigation_bar = 2131296951;
    public static final int month_navigation_fragment_toggle = 2131296952;
    public static final int month_navigation_next = 2131296953;
    public static final int month_navigation_previous = 2131296954;
    public static final int month_title = 2131296955;
    public static final int motion_base = 2131296956;
    public static final int movableTopPart = 2131296957;
    public static final int mspList = 2131296958;
    public static final int mspPanelPrimaryButton = 2131296959;
    public static final int mspPanelPrimaryLabelText = 2131296960;
    public static final int mspPanelPrimaryPrimaryText = 2131296961;
    public static final int mspPanelPrimarySecondaryText = 2131296962;
    public static final int mspPanelPrimaryTitleText = 2131296963;
    public static final int mspPanelSecondaryButton = 2131296964;
    public static final int mspTemplateLoadingStatePrimaryButton = 2131296965;
    public static final int mspTemplateLoadingStatePrimaryFirstLine = 2131296966;
    public static final int mspTemplateLoadingStatePrimarySecondLine = 2131296967;
    public static final int mspTemplateLoadingStatePrimaryTitle = 2131296968;
    public static final int mspTemplateLoadingStateSecondaryFirstLine = 2131296969;
    public static final int mspTemplateSearchFragmentEmptyState = 2131296970;
    public static final int mspTemplateSearchFragmentFullMspPanelSharing = 2131296971;
    public static final int mspTemplateSearchFragmentHelpView = 2131296972;
    public static final int mspTemplateSearchFragmentInformationView = 2131296973;
    public static final int mspTemplateSearchFragmentLoadingStatePrimary = 2131296974;
    public static final int mspTemplateSearchFragmentLoadingStateSecondary = 2131296975;
    public static final int mspTemplateSearchFragmentNavigateToVehicle = 2131296976;
    public static final int mspTemplateSearchFragmentOptionsHeader = 2131296977;
    public static final int mspTemplateTripResultDuration = 2131296978;
    public static final int mspTemplateTripResultPrice = 2131296979;
    public static final int mspTemplateVehicleLoadingStatePrimaryButton = 2131296980;
    public static final int mspTemplateVehicleLoadingStatePrimaryFirstLine = 2131296981;
    public static final int mspTemplateVehicleLoadingStatePrimarySecondLine = 2131296982;
    public static final int mspTemplateVehicleLoadingStatePrimaryThirdLine = 2131296983;
    public static final int mspTemplateVehicleLoadingStateSecondaryFirstLine = 2131296984;
    public static final int mspTemplateVehicleLoadingStateSecondarySecondLine = 2131296985;
    public static final int msp_cameraPreview = 2131296986;
    public static final int msp_template_StationEmptyState = 2131296987;
    public static final int msp_template_StationLoadingState = 2131296988;
    public static final int msp_template_StationRecyclerView = 2131296989;
    public static final int msp_template_fragmentVehicleDetailHelpView = 2131296990;
    public static final int msp_template_fragmentVehicleDetailInformationView = 2131296991;
    public static final int msp_template_fragmentVehicleEmptyState = 2131296992;
    public static final int msp_template_fragmentVehicleFullMspPanelSharing = 2131296993;
    public static final int msp_template_fragmentVehicleLoadingState = 2131296994;
    public static final int msp_template_fragmentVehicleNavigateToVehicle = 2131296995;
    public static final int msp_template_fragmentVehicleOptionsHeader = 2131296996;
    public static final int msp_template_ride_hailingMessageToDriverView = 2131296997;
    public static final int msp_template_ride_hailingMspPanelPrimary = 2131296998;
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
    /**
     * These ids are plain ints, so nothing in the declarations prevents passing one where a
     * different kind of resource or an ordinary number is expected. Comparisons between ids are
     * simple == tests on the int value.
     */
    public static final int mtrl_internal_children_alpha_tag = 2131297009;
    public static final int mtrl_picker_fullscreen = 2131297010;
    public static final int mtrl_picker_header = 2131297011;
    public static final int mtrl_picker_header_selection_text = 2131297012;
    public static final int mtrl_picker_header_title_and_selection = 2131297013;
    public static final int mtrl_picker_header_toggle = 2131297014;
    public static final int mtrl_picker_text_input_date = 2131297015;
    public static final int mtrl_picker_text_input_range_end = 2131297016;
    public static final int mtrl_picker_text_input_range_start = 2131297017;
    public static final int mtrl_picker_title_text = 2131297018;
    public static final int multiply = 2131297020;
    public static final int name = 2131297021;
    public static final int nameTextField = 2131297022;
    public static final int nameTextFieldLayout = 2131297023;
    public static final int navigation_header_container = 2131297026;
    public static final int negativeButton = 2131297027;
    public static final int networkPlanDescription = 2131297028;
    public static final int networkPlanSwipeRefreshLayout = 2131297029;
    public static final int networkPlanThumbnail = 2131297030;
    /**
     * never is 2131297031, distinct from uppercase NEVER at 2131296263. The 768-value difference
     * means a case label for one never matches the other.
     */
    public static final int never = 2131297031;
    /**
     * noBenefitsCard jumps to 2131297047 from never's 2131297031. The 15 integers between these
     * two neighbours belong to no field here.
     */
    public static final int noBenefitsCard = 2131297047;
    public static final int noDataIndicator = 2131297048;
    public static final int noPriceIndicator = 2131297049;
    public static final int noProgramCard = 2131297050;
    public static final int none = 2131297053;
    public static final int normal = 2131297054;
    public static final int notification_background = 2131297058;
    public static final int notification_main_column = 2131297059;
    public static final int notification_main_column_container = 2131297060;
    public static final int now = 2131297061;
    public static final int nowrap = 2131297062;
    public static final int off = 2131297065;
    public static final int on = 2131297066;
    /**
     * optionBody is 2131297132, while on just above is 2131297066, so 65 integers between these
     * adjacent declarations match nothing in this class. A range check built from neighbouring
     * fields would wrongly admit all of them.
     */
    public static final int optionBody = 2131297132;
    public static final int optionWithCheckBox = 2131297133;
    public static final int optionWithoutCheckBox = 2131297134;
    public static final int organisation = 2131297135;
    public static final int originSearch = 2131297136;
    public static final int originSearchParent = 2131297137;
    public static final int outline = 2131297138;
    public static final int packed = 2131297139;
    public static final int pager_container = 2131297141;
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
    public static final int payFragmentAppBar = 2131297165;
    public static final int payFragmentDelete = 2131297166;
    public static final int payFragmentToolbar = 2131297167;
    public static final int payRoot = 2131297168;
    public static final int paymentOptionItem = 2131297170;
    public static final int paymentOptionsList = 2131297171;
    public static final int paymentProfiles = 2131297172;
    public static final int paymentSelector = 2131297173;
    public static final int paymentStatus = 2131297174;
    public static final int paypal = 2131297177;
    public static final int pdfProgress = 2131297179;
    public static final int pdfView = 2131297180;
    public static final int percent = 2131297182;
    public static final int phone = 2131297183;
    public static final int phoneContainer = 2131297184;
    public static final int phoneLayout = 2131297185;
    public static final int pillContainerView = 2131297186;
    public static final int pin = 2131297187;
    public static final int pinFlipper = 2131297190;
    public static final int pinFragmentHolder = 2131297191;
    public static final int pinProgressIndicator = 2131297192;
    public static final int pinReset = 2131297193;
    public static final int pinRoot = 2131297194;
    /**
     * pinView, pinView1 and pinView2 take the consecutive values 2131297196 to 2131297198. pinView
     * has no suffix and is a separate name, not an alias for index 0 or 1, and 2131297195 just
     * below it is unused.
     */
    public static final int pinView = 2131297196;
    public static final int pinView1 = 2131297197;
    public static final int pinView2 = 2131297198;
    public static final int placeHolder = 2131297199;
    public static final int placeHolderHint = 2131297200;
    public static final int planAppBar = 2131297201;
    public static final int planRecyclerView = 2131297202;
    public static final int planToolbar = 2131297203;
    public static final int platformNumber = 2131297204;
    public static final int platformNumberStatusContainer = 2131297205;
    /**
     * plus15 (2131297206) comes before plus5 (2131297207) because the character 1 sorts before 5.
     * The numbers in the names bear no relation to which value is larger.
     */
    public static final int plus15 = 2131297206;
    public static final int plus5 = 2131297207;
    public static final int position = 2131297208;
    public static final int positiveButton = 2131297209;
    public static final int postLayout = 2131297210;
    public static final int postalCityContainer = 2131297211;
    public static final int postalcode = 2131297212;
    public static final int postalcodeLayout = 2131297213;
    public static final int primary = 2131297214;
    public static final int primaryButton = 2131297215;
    public static final int primaryEnd = 2131297216;
    public static final int primaryEndContainer = 2131297217;
    public static final int primaryEndLeadingIcon = 2131297218;
    public static final int primaryPanel = 2131297219;
    public static final int primarySuccessful = 2131297220;
    public static final int primaryText = 2131297221;
    public static final int production = 2131297222;
    public static final int profileCard = 2131297223;
    public static final int program = 2131297224;
    public static final int progress = 2131297225;
    public static final int progressBar = 2131297226;
    public static final int progressBarIndeterminate = 2131297227;
    public static final int progressEnd = 2131297228;
    public static final int progress_circular = 2131297231;
    public static final int progress_horizontal = 2131297232;
    public static final int providerIcon = 2131297233;
    public static final int publictransportConnectionMasterEmptyConnectionDescription = 2131297235;
    public static final int publictransportConnectionMasterEmptyConnectionTitle = 2131297236;
    public static final int publictransportServiceAlertsIcon = 2131297237;
    public static final int publictransportServiceAlertsMessage = 2131297238;
    public static final int publictransport_linearlayout = 2131297239;
    public static final int publictransport_root = 2131297240;
    public static final int question = 2131297242;
    public static final int radio = 2131297243;
    public static final int react_test_id = 2131297245;
    public static final int realtime = 2131297246;
    public static final int realtimeIcon = 2131297247;
    public static final int rectangles = 2131297248;
    /**
     * A widely used name such as recyclerView may exist in several layouts at once. Calling
     * findViewById on the nearest enclosing view, rather than the whole window, keeps the lookup
     * from returning another screen's view with the same id.
     */
    public static final int recyclerView = 2131297249;
    public static final int retryButton = 2131297253;
    public static final int reverseSawtooth = 2131297255;
    public static final int right = 2131297256;
    public static final int right_icon = 2131297257;
    public static final int right_side = 2131297258;
    public static final int rn_frame_file = 2131297259;
    public static final int rn_frame_method = 2131297260;
    public static final int rn_redbox_dismiss_button = 2131297261;
    public static final int rn_redbox_line_separator = 2131297262;
    public static final int rn_redbox_loading_indicator = 2131297263;
    public static final int rn_redbox_reload_button = 2131297264;
    public static final int rn_redbox_report_button = 2131297265;
    public static final int rn_redbox_report_label = 2131297266;
    public static final int rn_redbox_stack = 2131297267;
    public static final int rootView = 2131297268;
    public static final int root_container = 2131297269;
    public static final int rounded = 2131297270;
    public static final int row = 2131297271;
    public static final int row_reverse = 2131297272;
    public static final int salutationSwitch = 2131297276;
    public static final int sandbox = 2131297277;
    public static final int satellite = 2131297278;
    public static final int saveButton = 2131297279;
    public static final int save_non_transition_alpha = 2131297281;
    public static final int save_overlay_view = 2131297282;
    public static final int sawtooth = 2131297283;
    public static final int scale = 2131297284;
    public static final int scallop = 2131297285;
    public static final int scan = 2131297286;
    public static final int scanContainer = 2131297287;
    public static final int scheduledTime = 2131297288;
    public static final int screen = 2131297290;
    public static final int scrim = 2131297291;
    public static final int scrollIndicatorDown = 2131297294;
    public static final int scrollIndicatorUp = 2131297295;
    public static final int scrollView = 2131297296;
    public static final int scrollable = 2131297297;
    public static final int scrollableContent = 2131297298;
    /**
     * scrollview (2131297299) and scrollView (2131297296) are separate ids three apart, with
     * scrollable and scrollableContent between them. Lowercase v sorts after capital V and after
     * the a in scrollable.
     */
    public static final int scrollview = 2131297299;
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
    public static final int selectedPaymentProfile = 2131297321;
    public static final int selection = 2131297322;
    public static final int selectionDetails = 2131297323;
    public static final int selector = 2131297324;
    public static final int serviceAlert = 2131297328;
    public static final int serviceInformationButton = 2131297329;
    public static final int serviceInformationDivider = 2131297330;
    public static final int serviceInformationRecyclerView = 2131297331;
    public static final int set = 2131297332;
    public static final int shevronForward = 2131297334;
    public static final int shortcut = 2131297335;
    public static final int showCustom = 2131297336;
    public static final int showHome = 2131297337;
    public static final int showTitle = 2131297338;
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
    public static final int spinner = 2131297372;
    public static final int spline = 2131297373;
    public static final int split_action_bar = 2131297374;
    public static final int spread = 2131297375;
    public static final int spread_inside = 2131297376;
    public static final int square = 2131297377;
    public static final int src_atop = 2131297378;
    public static final int src_in = 2131297379;
    public static final int src_over = 2131297380;
    public static final int staleStatusLabel = 2131297383;
    public static final int staleWarningView = 2131297384;
    public static final int standard = 2131297385;
    public static final int start = 2131297386;
    public static final int startHorizontal = 2131297387;
    public static final int startName = 2131297388;
    public static final int startPlatformNumber = 2131297389;
    public static final int startStopCircle = 2131297390;
    public static final int startTime = 2131297391;
    public static final int startVertical = 2131297392;
    public static final int state = 2131297393;
    public static final int stateLayout = 2131297394;
    public static final int staticLayout = 2131297395;
    public static final int staticPostLayout = 2131297396;
    public static final int stationMonitorOptionsActionSheetList = 2131297397;
    public static final int stationName = 2131297398;
    public static final int statisticsBar = 2131297399;
    public static final int statusBadge = 2131297400;
    public static final int step = 2131297402;
    public static final int stop = 2131297404;
    public static final int stopCircle = 2131297405;
    public static final int stopsCircleContainer = 2131297406;
    public static final int streetAddress = 2131297407;
    public static final int streetAddressLayout = 2131297408;
    public static final int stretch = 2131297409;
    public static final int strict_sandbox = 2131297410;
    public static final int subhead = 2131297411;
    public static final int submenuarrow = 2131297412;
    public static final int submit_area = 2131297414;
    public static final int subtitle = 2131297415;
    public static final int success = 2131297416;
    public static final int surnameTextField = 2131297420;
    public static final int surnameTextFieldLayout = 2131297421;
    public static final int swipe = 2131297422;
    public static final int swipe_left = 2131297424;
    public static final int swipe_right = 2131297425;
    public static final int switchSuggestion = 2131297427;
    public static final int switcher = 2131297428;
    public static final int tabBar = 2131297429;
    public static final int tabMode = 2131297430;
    /**
     * The tag_ fields are valid keys for View.setTag(int, Object) and View.getTag(int). Each key
     * stores its own value, so different keys on one view do not overwrite each other, while
     * reusing a key replaces that key's earlier value.
     */
    public static final int tag_accessibility_actions = 2131297431;
    public static final int tag_accessibility_clickable_spans = 2131297432;
    public static final int tag_accessibility_heading = 2131297433;
    public static final int tag_accessibility_pane_title = 2131297434;
    public static final int tag_screen_reader_focusable = 2131297435;
    public static final int tag_transition_group = 2131297436;
    public static final int tag_unhandled_key_event_manager = 2131297437;
    public static final int tag_unhandled_key_listeners = 2131297438;
    public static final int terms = 2131297439;
    public static final int ternaryButton = 2131297440;
    public static final int terrain = 2131297441;
    public static final int test = 2131297442;
    public static final int test_checkbox_android_button_tint = 2131297443;
    public static final int test_checkbox_app_button_tint = 2131297444;
    /**
     * text (2131297445) and text2 (2131297446) are adjacent, because a base name immediately
     * precedes its own extension in the sort.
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
    /**
     * textView is 2131297459, while textSpacerNoTitle above is 2131297455, so three integers in
     * between name no field here.
     */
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
    public static final int theme_waling_time_left_part = 2131297473;
    public static final int ticketChildFragment = 2131297475;
    public static final int ticketOptionReactRootView = 2131297476;
    public static final int ticketPurchaseButton = 2131297477;
    public static final int ticketStatus = 2131297478;
    public static final int tilAutocomplete = 2131297479;
    public static final int time = 2131297480;
    public static final int timeAndStopsSummary = 2131297481;
    public static final int timePickerButton = 2131297482;
    public static final int timePickerLayout = 2131297483;
    public static final int timePickerText = 2131297484;
    public static final int timeUnit = 2131297485;
    public static final int time_picker = 2131297486;
    public static final int time_picker_buttons = 2131297487;
    public static final int time_picker_layout = 2131297488;
    public static final int title = 2131297492;
    public static final int titleBlock = 2131297493;
    public static final int titleDescriptionSwitcher = 2131297494;
    public static final int titleDividerNoCustom = 2131297495;
    public static final int title_container = 2131297496;
    public static final int title_template = 2131297497;
    public static final int toggle = 2131297498;
    public static final int toggleFingerprintLayout = 2131297499;
    /**
     * toolbar (2131297500) and toolbarContainer (2131297502) skip 2131297501, which matches no
     * field in this class.
     */
    public static final int toolbar = 2131297500;
    public static final int toolbarContainer = 2131297502;
    public static final int toolbarEdit = 2131297503;
    public static final int toolbarProgress = 2131297505;
    public static final int toolbarSave = 2131297506;
    public static final int toolbarSaveDisabled = 2131297507;
    public static final int top = 2131297508;
    public static final int topPanel = 2131297509;
    public static final int topPart = 2131297510;
    public static final int touch_outside = 2131297511;
    public static final int trailingContainer = 2131297512;
    public static final int transition_current_scene = 2131297517;
    public static final int transition_layout_save = 2131297518;
    public static final int transition_position = 2131297519;
    public static final int transition_scene_layoutid_cache = 2131297520;
    public static final int transition_transform = 2131297521;
    public static final int triangle = 2131297522;
    public static final int tripDetailBottomSheet = 2131297523;
    public static final int tripDetailMapView = 2131297524;
    public static final int tripDetailModalView = 2131297525;
    public static final int tripDetailsList = 2131297526;
    public static final int turnOnCameraButton = 2131297528;
    public static final int typeIcon = 2131297537;
    public static final int typeName = 2131297538;
    /**
     * unchecked (2131297539) and checked (2131296477) are unrelated values 1062 apart. Neither can
     * be derived from the other by negation or any offset.
     */
    public static final int unchecked = 2131297539;
    public static final int uniform = 2131297540;
    public static final int unlabeled = 2131297542;
    public static final int up = 2131297543;
    public static final int useLogo = 2131297544;
    public static final int usedAmount = 2131297545;
    public static final int usedLabel = 2131297546;
    public static final int userImage = 2131297549;
    public static final int userProfileAppBar = 2131297550;
    public static final int userProfileRoot = 2131297551;
    public static final int userProfileToolbar = 2131297552;
    public static final int validAndCVCWrapper = 2131297553;
    public static final int validityDescription = 2131297554;
    public static final int validityIcon = 2131297555;
    public static final int validityProgress = 2131297556;
    public static final int vehicleImage = 2131297557;
    public static final int vehicleName = 2131297558;
    public static final int vertical = 2131297559;
    public static final int view = 2131297560;
    public static final int view_offset_helper = 2131297562;
    /**
     * view_tag_instance_handle and view_tag_native_id, like the tag_ fields above, are usable as
     * setTag keys. Values stored under them are kept separately per key on each view.
     */
    public static final int view_tag_instance_handle = 2131297563;
    public static final int view_tag_native_id = 2131297564;
    public static final int viewmodeBirthdate = 2131297565;
    public static final int viewmodeCountry = 2131297566;
    public static final int viewmodeGender = 2131297567;
    public static final int viewmodeGenderLabel = 2131297568;
    public static final int viewmodeName = 2131297569;
    public static final int viewmodePhone = 2131297570;
    public static final int viewmodePlzCity = 2131297571;
    public static final int viewmodeState = 2131297572;
    public static final int viewmodeStreet = 2131297573;
    /**
     * virtualStopEnd is 2131297577 and virtualStopStart is 2131297579, so 2131297578 in between is
     * unused. The end id is again lower than the start id because E sorts before S.
     */
    public static final int virtualStopEnd = 2131297577;
    public static final int virtualStopStart = 2131297579;
    public static final int visible = 2131297580;
    public static final int visible_removing_fragment_view_tag = 2131297581;
    public static final int walkingDistanceText = 2131297585;
    public static final int walkingIcon = 2131297586;
    public static final int warning = 2131297587;
    public static final int warningContainer = 2131297588;
    public static final int warningMessage = 2131297590;
    public static final int warningMessageIcon = 2131297591;
    public static final int webView = 2131297592;
    public static final int wide = 2131297598;
    public static final int withText = 2131297599;
    public static final int wrap = 2131297600;
    public static final int wrap_content = 2131297601;
    public static final int wrap_reverse = 2131297602;
    public static final int wrapper = 2131297603;
    public static final int zipCodeTextField = 2131297604;
    /**
     * At 2131297605 this is the largest value in the class. Subtracting ALT's 2131296256 gives
     * 1349, the top of the offset range that every field here falls within.
     */
    public static final int zipCodeTextFieldLayout = 2131297605;
}
