/*
 * Gives code in the com.ixtatia.datetimepicker package a flat set of int id constants, each copied
 * from the field with the same name in com.online.mapa.mapareal.R.id. Every field is public static
 * final and only reads the target class, never another field of this class, so the order of
 * declarations has no effect on any value. There are no methods and no mutable state; callers only
 * read the constants. To add a name, write one more line whose right-hand side names a field that
 * exists in the target class, or this file stops compiling.
 */
package com.ixtatia.datetimepicker;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one; an
 * instance would carry no state, because every member is static and is reached through the class
 * name, as in R$id.cancel_button.
 */
public final class R$id {
    /**
     * The fields are sorted by plain character code, and upper-case letters (65 to 90) come before
     * lower-case ones (97 to 122), so ALT through TOP_START open the list. Keep that order when
     * inserting so a name can be found by scanning.
     */
    public static final int ALT = com.online.mapa.mapareal.R.id.ALT;
    public static final int BOTTOM_END = com.online.mapa.mapareal.R.id.BOTTOM_END;
    public static final int BOTTOM_START = com.online.mapa.mapareal.R.id.BOTTOM_START;
    public static final int CTRL = com.online.mapa.mapareal.R.id.CTRL;
    public static final int FUNCTION = com.online.mapa.mapareal.R.id.FUNCTION;
    public static final int META = com.online.mapa.mapareal.R.id.META;
    public static final int NO_DEBUG = com.online.mapa.mapareal.R.id.NO_DEBUG;
    /**
     * Each value is exactly the int held by the target field of the same name; nothing here
     * offsets, combines or checks it, so a wrong value can only come from the target class.
     */
    public static final int SHIFT = com.online.mapa.mapareal.R.id.SHIFT;
    public static final int SHOW_ALL = com.online.mapa.mapareal.R.id.SHOW_ALL;
    public static final int SHOW_PATH = com.online.mapa.mapareal.R.id.SHOW_PATH;
    public static final int SHOW_PROGRESS = com.online.mapa.mapareal.R.id.SHOW_PROGRESS;
    public static final int SYM = com.online.mapa.mapareal.R.id.SYM;
    public static final int TOP_END = com.online.mapa.mapareal.R.id.TOP_END;
    public static final int TOP_START = com.online.mapa.mapareal.R.id.TOP_START;
    /**
     * From here on the names begin with a lower-case letter, and sorting stays character by
     * character; a name that is a prefix of another sorts first, so accelerate precedes
     * accessibility_..., and autoComplete precedes autoCompleteToEnd and autoCompleteToStart.
     */
    public static final int accelerate = com.online.mapa.mapareal.R.id.accelerate;
    public static final int accessibility_action_clickable_span = com.online.mapa.mapareal.R.id.accessibility_action_clickable_span;
    /**
     * The 32 numbered accessibility custom actions, suffixes 0 to 31 each appearing once, are
     * ordered as text, not as numbers: _1 is followed by _10 through _19, then _2, _20 through
     * _29, then _3, _30, _31, and finally _4 through _9.
     */
    public static final int accessibility_custom_action_0 = com.online.mapa.mapareal.R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = com.online.mapa.mapareal.R.id.accessibility_custom_action_1;
    public static final int accessibility_custom_action_10 = com.online.mapa.mapareal.R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = com.online.mapa.mapareal.R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = com.online.mapa.mapareal.R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = com.online.mapa.mapareal.R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = com.online.mapa.mapareal.R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = com.online.mapa.mapareal.R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = com.online.mapa.mapareal.R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = com.online.mapa.mapareal.R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = com.online.mapa.mapareal.R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = com.online.mapa.mapareal.R.id.accessibility_custom_action_19;
    public static final int accessibility_custom_action_2 = com.online.mapa.mapareal.R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = com.online.mapa.mapareal.R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = com.online.mapa.mapareal.R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = com.online.mapa.mapareal.R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = com.online.mapa.mapareal.R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = com.online.mapa.mapareal.R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = com.online.mapa.mapareal.R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = com.online.mapa.mapareal.R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = com.online.mapa.mapareal.R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = com.online.mapa.mapareal.R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = com.online.mapa.mapareal.R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = com.online.mapa.mapareal.R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = com.online.mapa.mapareal.R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = com.online.mapa.mapareal.R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = com.online.mapa.mapareal.R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = com.online.mapa.mapareal.R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = com.online.mapa.mapareal.R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = com.online.mapa.mapareal.R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = com.online.mapa.mapareal.R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = com.online.mapa.mapareal.R.id.accessibility_custom_action_9;
    /**
     * An underscore (95) sorts after capitals but before lower-case letters, which is why
     * action_bar through action_text come before actions: at the seventh character '_' (95) is
     * smaller than 's' (115).
     */
    public static final int action_bar = com.online.mapa.mapareal.R.id.action_bar;
    public static final int action_bar_activity_content = com.online.mapa.mapareal.R.id.action_bar_activity_content;
    public static final int action_bar_container = com.online.mapa.mapareal.R.id.action_bar_container;
    public static final int action_bar_root = com.online.mapa.mapareal.R.id.action_bar_root;
    public static final int action_bar_spinner = com.online.mapa.mapareal.R.id.action_bar_spinner;
    public static final int action_bar_subtitle = com.online.mapa.mapareal.R.id.action_bar_subtitle;
    public static final int action_bar_title = com.online.mapa.mapareal.R.id.action_bar_title;
    public static final int action_container = com.online.mapa.mapareal.R.id.action_container;
    public static final int action_context_bar = com.online.mapa.mapareal.R.id.action_context_bar;
    public static final int action_divider = com.online.mapa.mapareal.R.id.action_divider;
    public static final int action_image = com.online.mapa.mapareal.R.id.action_image;
    public static final int action_menu_divider = com.online.mapa.mapareal.R.id.action_menu_divider;
    public static final int action_menu_presenter = com.online.mapa.mapareal.R.id.action_menu_presenter;
    public static final int action_mode_bar = com.online.mapa.mapareal.R.id.action_mode_bar;
    public static final int action_mode_bar_stub = com.online.mapa.mapareal.R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = com.online.mapa.mapareal.R.id.action_mode_close_button;
    public static final int action_text = com.online.mapa.mapareal.R.id.action_text;
    public static final int actions = com.online.mapa.mapareal.R.id.actions;
    public static final int activity_chooser_view_content = com.online.mapa.mapareal.R.id.activity_chooser_view_content;
    /**
     * Short names such as add, always and auto are fields in their own right; each still reads
     * only its own counterpart in the target class, so a short or generic name carries no special
     * meaning in this file.
     */
    public static final int add = com.online.mapa.mapareal.R.id.add;
    public static final int alertTitle = com.online.mapa.mapareal.R.id.alertTitle;
    public static final int aligned = com.online.mapa.mapareal.R.id.aligned;
    public static final int always = com.online.mapa.mapareal.R.id.always;
    public static final int animateToEnd = com.online.mapa.mapareal.R.id.animateToEnd;
    public static final int animateToStart = com.online.mapa.mapareal.R.id.animateToStart;
    public static final int arrival = com.online.mapa.mapareal.R.id.arrival;
    public static final int arrivalTime = com.online.mapa.mapareal.R.id.arrivalTime;
    public static final int asConfigured = com.online.mapa.mapareal.R.id.asConfigured;
    public static final int async = com.online.mapa.mapareal.R.id.async;
    public static final int auto = com.online.mapa.mapareal.R.id.auto;
    public static final int autoComplete = com.online.mapa.mapareal.R.id.autoComplete;
    public static final int autoCompleteToEnd = com.online.mapa.mapareal.R.id.autoCompleteToEnd;
    public static final int autoCompleteToStart = com.online.mapa.mapareal.R.id.autoCompleteToStart;
    public static final int availableAmount = com.online.mapa.mapareal.R.id.availableAmount;
    public static final int availableLabel = com.online.mapa.mapareal.R.id.availableLabel;
    public static final int badge = com.online.mapa.mapareal.R.id.badge;
    public static final int baseline = com.online.mapa.mapareal.R.id.baseline;
    public static final int beginning = com.online.mapa.mapareal.R.id.beginning;
    public static final int blocking = com.online.mapa.mapareal.R.id.blocking;
    /**
     * bookingButton precedes bottom because at the third character 'o' (111) is smaller than 't'
     * (116); comparing code points this way places any new name without ambiguity.
     */
    public static final int bookingButton = com.online.mapa.mapareal.R.id.bookingButton;
    public static final int bottom = com.online.mapa.mapareal.R.id.bottom;
    public static final int bottomPaddingView = com.online.mapa.mapareal.R.id.bottomPaddingView;
    public static final int bottomSheetButton = com.online.mapa.mapareal.R.id.bottomSheetButton;
    public static final int bottomSheetContainer = com.online.mapa.mapareal.R.id.bottomSheetContainer;
    public static final int bottomSheetDescription = com.online.mapa.mapareal.R.id.bottomSheetDescription;
    public static final int bottomSheetTitle = com.online.mapa.mapareal.R.id.bottomSheetTitle;
    public static final int bounce = com.online.mapa.mapareal.R.id.bounce;
    public static final int button = com.online.mapa.mapareal.R.id.button;
    public static final int buttonContainer = com.online.mapa.mapareal.R.id.buttonContainer;
    public static final int buttonPanel = com.online.mapa.mapareal.R.id.buttonPanel;
    public static final int calendar_grid = com.online.mapa.mapareal.R.id.calendar_grid;
    public static final int calendar_picker = com.online.mapa.mapareal.R.id.calendar_picker;
    /**
     * cancel, cancelButton and cancel_button are three separate fields, each bound to its own
     * target field. They sort in that order because the shortest prefix comes first and 'B' (66)
     * is smaller than '_' (95). Code that picks one of them gets that target's value, so they
     * cannot be swapped without checking the target class.
     */
    public static final int cancel = com.online.mapa.mapareal.R.id.cancel;
    public static final int cancelButton = com.online.mapa.mapareal.R.id.cancelButton;
    public static final int cancel_button = com.online.mapa.mapareal.R.id.cancel_button;
    public static final int card = com.online.mapa.mapareal.R.id.card;
    public static final int cardHeader = com.online.mapa.mapareal.R.id.cardHeader;
    public static final int cards = com.online.mapa.mapareal.R.id.cards;
    public static final int center = com.online.mapa.mapareal.R.id.center;
    public static final int center_vertical = com.online.mapa.mapareal.R.id.center_vertical;
    public static final int chain = com.online.mapa.mapareal.R.id.chain;
    public static final int checkImage = com.online.mapa.mapareal.R.id.checkImage;
    public static final int checkStart = com.online.mapa.mapareal.R.id.checkStart;
    public static final int checkbox = com.online.mapa.mapareal.R.id.checkbox;
    public static final int checked = com.online.mapa.mapareal.R.id.checked;
    public static final int chip = com.online.mapa.mapareal.R.id.chip;
    public static final int chip_group = com.online.mapa.mapareal.R.id.chip_group;
    public static final int chooser_recyclerview = com.online.mapa.mapareal.R.id.chooser_recyclerview;
    public static final int chooser_title = com.online.mapa.mapareal.R.id.chooser_title;
    public static final int chronometer = com.online.mapa.mapareal.R.id.chronometer;
    public static final int clear = com.online.mapa.mapareal.R.id.clear;
    public static final int clear_text = com.online.mapa.mapareal.R.id.clear_text;
    public static final int closeAction = com.online.mapa.mapareal.R.id.closeAction;
    public static final int collapseActionView = com.online.mapa.mapareal.R.id.collapseActionView;
    public static final int collapsedBackground = com.online.mapa.mapareal.R.id.collapsedBackground;
    /**
     * column precedes column_reverse because a prefix always sorts before any longer name that
     * starts with it; the same rule puts row before row_reverse and wrap before wrap_content and
     * wrap_reverse further down.
     */
    public static final int column = com.online.mapa.mapareal.R.id.column;
    public static final int column_reverse = com.online.mapa.mapareal.R.id.column_reverse;
    public static final int confirm_button = com.online.mapa.mapareal.R.id.confirm_button;
    public static final int container = com.online.mapa.mapareal.R.id.container;
    public static final int content = com.online.mapa.mapareal.R.id.content;
    public static final int contentPanel = com.online.mapa.mapareal.R.id.contentPanel;
    public static final int continuationCircle = com.online.mapa.mapareal.R.id.continuationCircle;
    public static final int coordinator = com.online.mapa.mapareal.R.id.coordinator;
    public static final int cos = com.online.mapa.mapareal.R.id.cos;
    public static final int custom = com.online.mapa.mapareal.R.id.custom;
    public static final int customPanel = com.online.mapa.mapareal.R.id.customPanel;
    public static final int cut = com.online.mapa.mapareal.R.id.cut;
    public static final int dash = com.online.mapa.mapareal.R.id.dash;
    /**
     * date, date_pager and date_picker_actions show the prefix rule twice: date is shortest, and
     * date_pager precedes date_picker_actions because 'a' (97) is smaller than 'i' (105) at the
     * seventh character.
     */
    public static final int date = com.online.mapa.mapareal.R.id.date;
    public static final int date_pager = com.online.mapa.mapareal.R.id.date_pager;
    public static final int date_picker_actions = com.online.mapa.mapareal.R.id.date_picker_actions;
    public static final int day_view_adapter_class = com.online.mapa.mapareal.R.id.day_view_adapter_class;
    public static final int decelerate = com.online.mapa.mapareal.R.id.decelerate;
    public static final int decelerateAndComplete = com.online.mapa.mapareal.R.id.decelerateAndComplete;
    public static final int decor_content_parent = com.online.mapa.mapareal.R.id.decor_content_parent;
    public static final int default_activity_button = com.online.mapa.mapareal.R.id.default_activity_button;
    public static final int deltaRelative = com.online.mapa.mapareal.R.id.deltaRelative;
    public static final int departure = com.online.mapa.mapareal.R.id.departure;
    public static final int departure_arrival = com.online.mapa.mapareal.R.id.departure_arrival;
    public static final int description = com.online.mapa.mapareal.R.id.description;
    public static final int design_bottom_sheet = com.online.mapa.mapareal.R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = com.online.mapa.mapareal.R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = com.online.mapa.mapareal.R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = com.online.mapa.mapareal.R.id.design_menu_item_text;
    public static final int design_navigation_view = com.online.mapa.mapareal.R.id.design_navigation_view;
    /**
     * destinationSearch precedes destinationSearchParent under the prefix rule; originSearch and
     * originSearchParent keep the same pattern later in the list.
     */
    public static final int destinationSearch = com.online.mapa.mapareal.R.id.destinationSearch;
    public static final int destinationSearchParent = com.online.mapa.mapareal.R.id.destinationSearchParent;
    public static final int dialog_button = com.online.mapa.mapareal.R.id.dialog_button;
    public static final int disableHome = com.online.mapa.mapareal.R.id.disableHome;
    public static final int displayEnd = com.online.mapa.mapareal.R.id.displayEnd;
    public static final int divider = com.online.mapa.mapareal.R.id.divider;
    public static final int doneButton = com.online.mapa.mapareal.R.id.doneButton;
    public static final int drag = com.online.mapa.mapareal.R.id.drag;
    /**
     * The seven drag fields, drag followed by dragDown, dragEnd, dragLeft, dragRight, dragStart
     * and dragUp, sort by the first capital after the shared prefix: D (68), E (69), L (76), R
     * (82), S (83), U (85).
     */
    public static final int dragDown = com.online.mapa.mapareal.R.id.dragDown;
    public static final int dragEnd = com.online.mapa.mapareal.R.id.dragEnd;
    public static final int dragLeft = com.online.mapa.mapareal.R.id.dragLeft;
    public static final int dragRight = com.online.mapa.mapareal.R.id.dragRight;
    public static final int dragStart = com.online.mapa.mapareal.R.id.dragStart;
    public static final int dragUp = com.online.mapa.mapareal.R.id.dragUp;
    public static final int dropdown_menu = com.online.mapa.mapareal.R.id.dropdown_menu;
    public static final int easeIn = com.online.mapa.mapareal.R.id.easeIn;
    public static final int easeInOut = com.online.mapa.mapareal.R.id.easeInOut;
    public static final int easeOut = com.online.mapa.mapareal.R.id.easeOut;
    public static final int editText = com.online.mapa.mapareal.R.id.editText;
    public static final int edit_query = com.online.mapa.mapareal.R.id.edit_query;
    public static final int emptyCard = com.online.mapa.mapareal.R.id.emptyCard;
    public static final int emptyStateImage = com.online.mapa.mapareal.R.id.emptyStateImage;
    public static final int end = com.online.mapa.mapareal.R.id.end;
    /**
     * endName, endPlatformNumber, endStopCircle and endTime mirror startName, startPlatformNumber,
     * startStopCircle and startTime further down. The two groups are independent fields, so
     * renaming one of them does not rename its partner.
     */
    public static final int endName = com.online.mapa.mapareal.R.id.endName;
    public static final int endPlatformNumber = com.online.mapa.mapareal.R.id.endPlatformNumber;
    public static final int endStopCircle = com.online.mapa.mapareal.R.id.endStopCircle;
    public static final int endTime = com.online.mapa.mapareal.R.id.endTime;
    public static final int error = com.online.mapa.mapareal.R.id.error;
    public static final int eta = com.online.mapa.mapareal.R.id.eta;
    public static final int etaRoot = com.online.mapa.mapareal.R.id.etaRoot;
    public static final int etaUnit = com.online.mapa.mapareal.R.id.etaUnit;
    public static final int expand_activities_button = com.online.mapa.mapareal.R.id.expand_activities_button;
    public static final int expanded_menu = com.online.mapa.mapareal.R.id.expanded_menu;
    public static final int expiration = com.online.mapa.mapareal.R.id.expiration;
    public static final int extraMessagesContainer = com.online.mapa.mapareal.R.id.extraMessagesContainer;
    public static final int fade = com.online.mapa.mapareal.R.id.fade;
    public static final int fill = com.online.mapa.mapareal.R.id.fill;
    public static final int filled = com.online.mapa.mapareal.R.id.filled;
    public static final int filter = com.online.mapa.mapareal.R.id.filter;
    public static final int filter_chip = com.online.mapa.mapareal.R.id.filter_chip;
    public static final int firstRow = com.online.mapa.mapareal.R.id.firstRow;
    public static final int fixed = com.online.mapa.mapareal.R.id.fixed;
    public static final int flex_end = com.online.mapa.mapareal.R.id.flex_end;
    public static final int flex_start = com.online.mapa.mapareal.R.id.flex_start;
    public static final int flip = com.online.mapa.mapareal.R.id.flip;
    public static final int forever = com.online.mapa.mapareal.R.id.forever;
    public static final int formattedTimeInfo = com.online.mapa.mapareal.R.id.formattedTimeInfo;
    public static final int fragment_container_view_tag = com.online.mapa.mapareal.R.id.fragment_container_view_tag;
    /**
     * The fullMspPanelSharing... and mspPanel... names are used as they stand. Each must match its
     * target field letter for letter, because the right-hand side names the target field directly.
     */
    public static final int fullMspPanelSharingPrimaryButton = com.online.mapa.mapareal.R.id.fullMspPanelSharingPrimaryButton;
    public static final int fullMspPanelSharingPrimaryLabelText = com.online.mapa.mapareal.R.id.fullMspPanelSharingPrimaryLabelText;
    public static final int fullMspPanelSharingPrimaryPrimaryText = com.online.mapa.mapareal.R.id.fullMspPanelSharingPrimaryPrimaryText;
    public static final int fullMspPanelSharingPrimarySecondaryText = com.online.mapa.mapareal.R.id.fullMspPanelSharingPrimarySecondaryText;
    public static final int fullMspPanelSharingPrimaryTitleText = com.online.mapa.mapareal.R.id.fullMspPanelSharingPrimaryTitleText;
    public static final int fullMspPanelSharingSecondaryButton = com.online.mapa.mapareal.R.id.fullMspPanelSharingSecondaryButton;
    public static final int fullMspPanelSharingSecondaryImageView = com.online.mapa.mapareal.R.id.fullMspPanelSharingSecondaryImageView;
    public static final int fullMspPanelSharingSecondaryPrimaryText = com.online.mapa.mapareal.R.id.fullMspPanelSharingSecondaryPrimaryText;
    public static final int fullMspPanelSharingSecondarySecondaryText = com.online.mapa.mapareal.R.id.fullMspPanelSharingSecondarySecondaryText;
    /**
     * ghost_view precedes ghost_view_holder under the prefix rule, just as icon precedes iconEnd
     * and icon_group.
     */
    public static final int ghost_view = com.online.mapa.mapareal.R.id.ghost_view;
    public static final int ghost_view_holder = com.online.mapa.mapareal.R.id.ghost_view_holder;
    public static final int gone = com.online.mapa.mapareal.R.id.gone;
    public static final int group_divider = com.online.mapa.mapareal.R.id.group_divider;
    public static final int guidelineCenter = com.online.mapa.mapareal.R.id.guidelineCenter;
    public static final int headSign = com.online.mapa.mapareal.R.id.headSign;
    public static final int headerDivider = com.online.mapa.mapareal.R.id.headerDivider;
    public static final int headerText = com.online.mapa.mapareal.R.id.headerText;
    public static final int headline = com.online.mapa.mapareal.R.id.headline;
    public static final int helper = com.online.mapa.mapareal.R.id.helper;
    public static final int helpitem = com.online.mapa.mapareal.R.id.helpitem;
    public static final int home = com.online.mapa.mapareal.R.id.home;
    public static final int homeAsUp = com.online.mapa.mapareal.R.id.homeAsUp;
    public static final int honorRequest = com.online.mapa.mapareal.R.id.honorRequest;
    public static final int horizontal = com.online.mapa.mapareal.R.id.horizontal;
    public static final int icon = com.online.mapa.mapareal.R.id.icon;
    /**
     * iconEnd, iconSearch, iconStart and iconStartBig all come before icon_group because every
     * capital letter sorts below '_' (95); iconStart precedes iconStartBig under the prefix rule.
     */
    public static final int iconEnd = com.online.mapa.mapareal.R.id.iconEnd;
    public static final int iconSearch = com.online.mapa.mapareal.R.id.iconSearch;
    public static final int iconStart = com.online.mapa.mapareal.R.id.iconStart;
    public static final int iconStartBig = com.online.mapa.mapareal.R.id.iconStartBig;
    public static final int icon_group = com.online.mapa.mapareal.R.id.icon_group;
    public static final int ifRoom = com.online.mapa.mapareal.R.id.ifRoom;
    public static final int ignore = com.online.mapa.mapareal.R.id.ignore;
    public static final int ignoreRequest = com.online.mapa.mapareal.R.id.ignoreRequest;
    public static final int image = com.online.mapa.mapareal.R.id.image;
    public static final int imageEnd = com.online.mapa.mapareal.R.id.imageEnd;
    public static final int includedAmount = com.online.mapa.mapareal.R.id.includedAmount;
    public static final int includedLabel = com.online.mapa.mapareal.R.id.includedLabel;
    public static final int info = com.online.mapa.mapareal.R.id.info;
    public static final int infoMessage = com.online.mapa.mapareal.R.id.infoMessage;
    public static final int input = com.online.mapa.mapareal.R.id.input;
    public static final int interactiveLoadingIndicator = com.online.mapa.mapareal.R.id.interactiveLoadingIndicator;
    public static final int interactivePinStick = com.online.mapa.mapareal.R.id.interactivePinStick;
    public static final int interactivePinStickShadow = com.online.mapa.mapareal.R.id.interactivePinStickShadow;
    public static final int intermediateStepDescription = com.online.mapa.mapareal.R.id.intermediateStepDescription;
    /**
     * The intermediateStep... fields run Description, EndDot, EndText, EndTime, Icon, Line,
     * StartDot, StartText, StartTime, ordered by the capitals D (68), E (69), I (73), L (76), S
     * (83), with ties broken by the next differing letter.
     */
    public static final int intermediateStepEndDot = com.online.mapa.mapareal.R.id.intermediateStepEndDot;
    public static final int intermediateStepEndText = com.online.mapa.mapareal.R.id.intermediateStepEndText;
    public static final int intermediateStepEndTime = com.online.mapa.mapareal.R.id.intermediateStepEndTime;
    public static final int intermediateStepIcon = com.online.mapa.mapareal.R.id.intermediateStepIcon;
    public static final int intermediateStepLine = com.online.mapa.mapareal.R.id.intermediateStepLine;
    public static final int intermediateStepStartDot = com.online.mapa.mapareal.R.id.intermediateStepStartDot;
    public static final int intermediateStepStartText = com.online.mapa.mapareal.R.id.intermediateStepStartText;
    public static final int intermediateStepStartTime = com.online.mapa.mapareal.R.id.intermediateStepStartTime;
    public static final int intermediateStopIcon = com.online.mapa.mapareal.R.id.intermediateStopIcon;
    public static final int intermediateStopName = com.online.mapa.mapareal.R.id.intermediateStopName;
    public static final int intermediateStops = com.online.mapa.mapareal.R.id.intermediateStops;
    public static final int invisible = com.online.mapa.mapareal.R.id.invisible;
    public static final int italic = com.online.mapa.mapareal.R.id.italic;
    public static final int item_touch_helper_previous_elevation = com.online.mapa.mapareal.R.id.item_touch_helper_previous_elevation;
    public static final int jumpToEnd = com.online.mapa.mapareal.R.id.jumpToEnd;
    public static final int jumpToStart = com.online.mapa.mapareal.R.id.jumpToStart;
    public static final int label = com.online.mapa.mapareal.R.id.label;
    public static final int labelDuration = com.online.mapa.mapareal.R.id.labelDuration;
    public static final int labelPrice = com.online.mapa.mapareal.R.id.labelPrice;
    public static final int labelText = com.online.mapa.mapareal.R.id.labelText;
    public static final int labeled = com.online.mapa.mapareal.R.id.labeled;
    public static final int largeLabel = com.online.mapa.mapareal.R.id.largeLabel;
    public static final int layout = com.online.mapa.mapareal.R.id.layout;
    public static final int left = com.online.mapa.mapareal.R.id.left;
    /**
     * line1 and line3 are plain fields; their digits are part of the name, and each reads the
     * target field with the same name.
     */
    public static final int line1 = com.online.mapa.mapareal.R.id.line1;
    public static final int line3 = com.online.mapa.mapareal.R.id.line3;
    public static final int lineIcon = com.online.mapa.mapareal.R.id.lineIcon;
    public static final int lineName = com.online.mapa.mapareal.R.id.lineName;
    public static final int linePill = com.online.mapa.mapareal.R.id.linePill;
    public static final int linear = com.online.mapa.mapareal.R.id.linear;
    public static final int linkCard = com.online.mapa.mapareal.R.id.linkCard;
    /**
     * listItem and list_item are distinct fields; listItem sorts first because 'I' (73) is smaller
     * than '_' (95), the same rule that orders cancelButton before cancel_button.
     */
    public static final int listItem = com.online.mapa.mapareal.R.id.listItem;
    public static final int listMode = com.online.mapa.mapareal.R.id.listMode;
    public static final int list_item = com.online.mapa.mapareal.R.id.list_item;
    public static final int loginTitle = com.online.mapa.mapareal.R.id.loginTitle;
    public static final int logo = com.online.mapa.mapareal.R.id.logo;
    public static final int mainContent = com.online.mapa.mapareal.R.id.mainContent;
    public static final int mainIcon = com.online.mapa.mapareal.R.id.mainIcon;
    public static final int masked = com.online.mapa.mapareal.R.id.masked;
    public static final int message = com.online.mapa.mapareal.R.id.message;
    public static final int middle = com.online.mapa.mapareal.R.id.middle;
    public static final int mini = com.online.mapa.mapareal.R.id.mini;
    public static final int minimumHeightEnforcer = com.online.mapa.mapareal.R.id.minimumHeightEnforcer;
    public static final int month_grid = com.online.mapa.mapareal.R.id.month_grid;
    public static final int month_navigation_bar = com.online.mapa.mapareal.R.id.month_navigation_bar;
    public static final int month_navigation_fragment_toggle = com.online.mapa.mapareal.R.id.month_navigation_fragment_toggle;
    public static final int month_navigation_next = com.online.mapa.mapareal.R.id.month_navigation_next;
    public static final int month_navigation_previous = com.online.mapa.mapareal.R.id.month_navigation_previous;
    public static final int month_title = com.online.mapa.mapareal.R.id.month_title;
    public static final int motion_base = com.online.mapa.mapareal.R.id.motion_base;
    public static final int movableTopPart = com.online.mapa.mapareal.R.id.movableTopPart;
    /**
     * mspList precedes mspPanelPrimaryButton because 'L' (76) is smaller than 'P' (80), and every
     * msp... name comes before the mtrl_... group because 's' (115) is smaller than 't' (116).
     */
    public static final int mspList = com.online.mapa.mapareal.R.id.mspList;
    public static final int mspPanelPrimaryButton = com.online.mapa.mapareal.R.id.mspPanelPrimaryButton;
    public static final int mspPanelPrimaryLabelText = com.online.mapa.mapareal.R.id.mspPanelPrimaryLabelText;
    public static final int mspPanelPrimaryPrimaryText = com.online.mapa.mapareal.R.id.mspPanelPrimaryPrimaryText;
    public static final int mspPanelPrimarySecondaryText = com.online.mapa.mapareal.R.id.mspPanelPrimarySecondaryText;
    public static final int mspPanelPrimaryTitleText = com.online.mapa.mapareal.R.id.mspPanelPrimaryTitleText;
    public static final int mspPanelSecondaryButton = com.online.mapa.mapareal.R.id.mspPanelSecondaryButton;
    /**
     * The twenty mtrl_... fields form one contiguous block because they share that prefix; within
     * it, mtrl_calendar_... precedes mtrl_card_... because at the eighth character 'l' (108) is
     * smaller than 'r' (114).
     */
    public static final int mtrl_calendar_day_selector_frame = com.online.mapa.mapareal.R.id.mtrl_calendar_day_selector_frame;
    public static final int mtrl_calendar_days_of_week = com.online.mapa.mapareal.R.id.mtrl_calendar_days_of_week;
    public static final int mtrl_calendar_frame = com.online.mapa.mapareal.R.id.mtrl_calendar_frame;
    public static final int mtrl_calendar_main_pane = com.online.mapa.mapareal.R.id.mtrl_calendar_main_pane;
    public static final int mtrl_calendar_months = com.online.mapa.mapareal.R.id.mtrl_calendar_months;
    public static final int mtrl_calendar_selection_frame = com.online.mapa.mapareal.R.id.mtrl_calendar_selection_frame;
    public static final int mtrl_calendar_text_input_frame = com.online.mapa.mapareal.R.id.mtrl_calendar_text_input_frame;
    public static final int mtrl_calendar_year_selector_frame = com.online.mapa.mapareal.R.id.mtrl_calendar_year_selector_frame;
    public static final int mtrl_card_checked_layer_id = com.online.mapa.mapareal.R.id.mtrl_card_checked_layer_id;
    public static final int mtrl_child_content_container = com.online.mapa.mapareal.R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = com.online.mapa.mapareal.R.id.mtrl_internal_children_alpha_tag;
    public static final int mtrl_picker_fullscreen = com.online.mapa.mapareal.R.id.mtrl_picker_fullscreen;
    public static final int mtrl_picker_header = com.online.mapa.mapareal.R.id.mtrl_picker_header;
    public static final int mtrl_picker_header_selection_text = com.online.mapa.mapareal.R.id.mtrl_picker_header_selection_text;
    public static final int mtrl_picker_header_title_and_selection = com.online.mapa.mapareal.R.id.mtrl_picker_header_title_and_selection;
    public static final int mtrl_picker_header_toggle = com.online.mapa.mapareal.R.id.mtrl_picker_header_toggle;
    public static final int mtrl_picker_text_input_date = com.online.mapa.mapareal.R.id.mtrl_picker_text_input_date;
    public static final int mtrl_picker_text_input_range_end = com.online.mapa.mapareal.R.id.mtrl_picker_text_input_range_end;
    public static final int mtrl_picker_text_input_range_start = com.online.mapa.mapareal.R.id.mtrl_picker_text_input_range_start;
    public static final int mtrl_picker_title_text = com.online.mapa.mapareal.R.id.mtrl_picker_title_text;
    public static final int multiply = com.online.mapa.mapareal.R.id.multiply;
    public static final int name = com.online.mapa.mapareal.R.id.name;
    public static final int navigation_header_container = com.online.mapa.mapareal.R.id.navigation_header_container;
    public static final int never = com.online.mapa.mapareal.R.id.never;
    public static final int noBenefitsCard = com.online.mapa.mapareal.R.id.noBenefitsCard;
    public static final int noDataIndicator = com.online.mapa.mapareal.R.id.noDataIndicator;
    public static final int noPriceIndicator = com.online.mapa.mapareal.R.id.noPriceIndicator;
    public static final int noProgramCard = com.online.mapa.mapareal.R.id.noProgramCard;
    public static final int none = com.online.mapa.mapareal.R.id.none;
    public static final int normal = com.online.mapa.mapareal.R.id.normal;
    public static final int notification_background = com.online.mapa.mapareal.R.id.notification_background;
    public static final int notification_main_column = com.online.mapa.mapareal.R.id.notification_main_column;
    public static final int notification_main_column_container = com.online.mapa.mapareal.R.id.notification_main_column_container;
    public static final int now = com.online.mapa.mapareal.R.id.now;
    public static final int nowrap = com.online.mapa.mapareal.R.id.nowrap;
    public static final int off = com.online.mapa.mapareal.R.id.off;
    public static final int on = com.online.mapa.mapareal.R.id.on;
    public static final int organisation = com.online.mapa.mapareal.R.id.organisation;
    /**
     * originSearch and originSearchParent sort after organisation because at the fourth character
     * 'g' (103) is smaller than 'i' (105).
     */
    public static final int originSearch = com.online.mapa.mapareal.R.id.originSearch;
    public static final int originSearchParent = com.online.mapa.mapareal.R.id.originSearchParent;
    public static final int outline = com.online.mapa.mapareal.R.id.outline;
    public static final int packed = com.online.mapa.mapareal.R.id.packed;
    public static final int pager_container = com.online.mapa.mapareal.R.id.pager_container;
    public static final int panelTextEnd = com.online.mapa.mapareal.R.id.panelTextEnd;
    public static final int parallax = com.online.mapa.mapareal.R.id.parallax;
    public static final int parent = com.online.mapa.mapareal.R.id.parent;
    public static final int parentPanel = com.online.mapa.mapareal.R.id.parentPanel;
    public static final int parentRelative = com.online.mapa.mapareal.R.id.parentRelative;
    public static final int parent_matrix = com.online.mapa.mapareal.R.id.parent_matrix;
    public static final int password_toggle = com.online.mapa.mapareal.R.id.password_toggle;
    public static final int path = com.online.mapa.mapareal.R.id.path;
    public static final int pathRelative = com.online.mapa.mapareal.R.id.pathRelative;
    public static final int payActivitySelectCountryRecyclerView = com.online.mapa.mapareal.R.id.payActivitySelectCountryRecyclerView;
    public static final int paymentOptionItem = com.online.mapa.mapareal.R.id.paymentOptionItem;
    public static final int paymentOptionsList = com.online.mapa.mapareal.R.id.paymentOptionsList;
    public static final int percent = com.online.mapa.mapareal.R.id.percent;
    public static final int pin = com.online.mapa.mapareal.R.id.pin;
    public static final int placeHolder = com.online.mapa.mapareal.R.id.placeHolder;
    public static final int placeHolderHint = com.online.mapa.mapareal.R.id.placeHolderHint;
    /**
     * plus15 precedes plus5 because the digits are compared as characters: '1' (49) is smaller
     * than '5' (53), so the number fifteen comes before five.
     */
    public static final int plus15 = com.online.mapa.mapareal.R.id.plus15;
    public static final int plus5 = com.online.mapa.mapareal.R.id.plus5;
    public static final int position = com.online.mapa.mapareal.R.id.position;
    public static final int postLayout = com.online.mapa.mapareal.R.id.postLayout;
    public static final int primary = com.online.mapa.mapareal.R.id.primary;
    /**
     * primaryButton, primaryEnd, primaryEndContainer, primaryEndLeadingIcon, primarySuccessful and
     * primaryText follow primary under the prefix rule, and among themselves order by B, E, S, T;
     * the two primaryEnd... names follow primaryEnd because it is their prefix.
     */
    public static final int primaryButton = com.online.mapa.mapareal.R.id.primaryButton;
    public static final int primaryEnd = com.online.mapa.mapareal.R.id.primaryEnd;
    public static final int primaryEndContainer = com.online.mapa.mapareal.R.id.primaryEndContainer;
    public static final int primaryEndLeadingIcon = com.online.mapa.mapareal.R.id.primaryEndLeadingIcon;
    public static final int primarySuccessful = com.online.mapa.mapareal.R.id.primarySuccessful;
    public static final int primaryText = com.online.mapa.mapareal.R.id.primaryText;
    public static final int program = com.online.mapa.mapareal.R.id.program;
    public static final int progressBar = com.online.mapa.mapareal.R.id.progressBar;
    public static final int progressBarIndeterminate = com.online.mapa.mapareal.R.id.progressBarIndeterminate;
    public static final int progressEnd = com.online.mapa.mapareal.R.id.progressEnd;
    public static final int progress_circular = com.online.mapa.mapareal.R.id.progress_circular;
    public static final int progress_horizontal = com.online.mapa.mapareal.R.id.progress_horizontal;
    public static final int providerIcon = com.online.mapa.mapareal.R.id.providerIcon;
    public static final int question = com.online.mapa.mapareal.R.id.question;
    public static final int radio = com.online.mapa.mapareal.R.id.radio;
    public static final int rectangles = com.online.mapa.mapareal.R.id.rectangles;
    public static final int reverseSawtooth = com.online.mapa.mapareal.R.id.reverseSawtooth;
    public static final int right = com.online.mapa.mapareal.R.id.right;
    public static final int right_icon = com.online.mapa.mapareal.R.id.right_icon;
    public static final int right_side = com.online.mapa.mapareal.R.id.right_side;
    public static final int rounded = com.online.mapa.mapareal.R.id.rounded;
    public static final int row = com.online.mapa.mapareal.R.id.row;
    public static final int row_reverse = com.online.mapa.mapareal.R.id.row_reverse;
    public static final int save_non_transition_alpha = com.online.mapa.mapareal.R.id.save_non_transition_alpha;
    public static final int save_overlay_view = com.online.mapa.mapareal.R.id.save_overlay_view;
    public static final int sawtooth = com.online.mapa.mapareal.R.id.sawtooth;
    public static final int scale = com.online.mapa.mapareal.R.id.scale;
    public static final int scallop = com.online.mapa.mapareal.R.id.scallop;
    public static final int screen = com.online.mapa.mapareal.R.id.screen;
    public static final int scrim = com.online.mapa.mapareal.R.id.scrim;
    public static final int scrollIndicatorDown = com.online.mapa.mapareal.R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = com.online.mapa.mapareal.R.id.scrollIndicatorUp;
    public static final int scrollView = com.online.mapa.mapareal.R.id.scrollView;
    public static final int scrollable = com.online.mapa.mapareal.R.id.scrollable;
    public static final int scrollableContent = com.online.mapa.mapareal.R.id.scrollableContent;
    /**
     * The ten search_... fields share a prefix, and within them search_badge, search_bar and
     * search_button order by the third letter after the underscore: 'd' (100), 'r' (114), 't'
     * (116).
     */
    public static final int search_badge = com.online.mapa.mapareal.R.id.search_badge;
    public static final int search_bar = com.online.mapa.mapareal.R.id.search_bar;
    public static final int search_button = com.online.mapa.mapareal.R.id.search_button;
    public static final int search_close_btn = com.online.mapa.mapareal.R.id.search_close_btn;
    public static final int search_edit_frame = com.online.mapa.mapareal.R.id.search_edit_frame;
    public static final int search_go_btn = com.online.mapa.mapareal.R.id.search_go_btn;
    public static final int search_mag_icon = com.online.mapa.mapareal.R.id.search_mag_icon;
    public static final int search_plate = com.online.mapa.mapareal.R.id.search_plate;
    public static final int search_src_text = com.online.mapa.mapareal.R.id.search_src_text;
    public static final int search_voice_btn = com.online.mapa.mapareal.R.id.search_voice_btn;
    /**
     * The secondary... names follow the pattern of the primary... names but are not in one-to-one
     * step with them: there is no secondaryEndContainer or secondaryEndLeadingIcon here, so code
     * that pairs them must not assume a partner exists.
     */
    public static final int secondary = com.online.mapa.mapareal.R.id.secondary;
    public static final int secondaryButton = com.online.mapa.mapareal.R.id.secondaryButton;
    public static final int secondaryEnd = com.online.mapa.mapareal.R.id.secondaryEnd;
    public static final int secondarySuccessful = com.online.mapa.mapareal.R.id.secondarySuccessful;
    public static final int secondaryText = com.online.mapa.mapareal.R.id.secondaryText;
    public static final int select_dialog_listview = com.online.mapa.mapareal.R.id.select_dialog_listview;
    public static final int selected = com.online.mapa.mapareal.R.id.selected;
    public static final int selection = com.online.mapa.mapareal.R.id.selection;
    public static final int selector = com.online.mapa.mapareal.R.id.selector;
    public static final int set = com.online.mapa.mapareal.R.id.set;
    public static final int shevronForward = com.online.mapa.mapareal.R.id.shevronForward;
    public static final int shortcut = com.online.mapa.mapareal.R.id.shortcut;
    public static final int showCustom = com.online.mapa.mapareal.R.id.showCustom;
    public static final int showHome = com.online.mapa.mapareal.R.id.showHome;
    public static final int showTitle = com.online.mapa.mapareal.R.id.showTitle;
    public static final int sin = com.online.mapa.mapareal.R.id.sin;
    public static final int skeletonDuration = com.online.mapa.mapareal.R.id.skeletonDuration;
    public static final int skeletonPrice = com.online.mapa.mapareal.R.id.skeletonPrice;
    public static final int slide = com.online.mapa.mapareal.R.id.slide;
    public static final int smallLabel = com.online.mapa.mapareal.R.id.smallLabel;
    public static final int snackbar_action = com.online.mapa.mapareal.R.id.snackbar_action;
    public static final int snackbar_text = com.online.mapa.mapareal.R.id.snackbar_text;
    public static final int space_around = com.online.mapa.mapareal.R.id.space_around;
    public static final int space_between = com.online.mapa.mapareal.R.id.space_between;
    public static final int space_evenly = com.online.mapa.mapareal.R.id.space_evenly;
    public static final int spacer = com.online.mapa.mapareal.R.id.spacer;
    public static final int spline = com.online.mapa.mapareal.R.id.spline;
    public static final int split_action_bar = com.online.mapa.mapareal.R.id.split_action_bar;
    public static final int spread = com.online.mapa.mapareal.R.id.spread;
    public static final int spread_inside = com.online.mapa.mapareal.R.id.spread_inside;
    public static final int square = com.online.mapa.mapareal.R.id.square;
    /**
     * src_atop, src_in and src_over order by the letter after the underscore, 'a' (97), 'i' (105),
     * 'o' (111); each name still reads its own target field.
     */
    public static final int src_atop = com.online.mapa.mapareal.R.id.src_atop;
    public static final int src_in = com.online.mapa.mapareal.R.id.src_in;
    public static final int src_over = com.online.mapa.mapareal.R.id.src_over;
    public static final int standard = com.online.mapa.mapareal.R.id.standard;
    /**
     * start and startHorizontal through startVertical open the start... group under the prefix
     * rule, and staticLayout follows startVertical because at the fourth character 't' (116) is
     * larger than 'r' (114).
     */
    public static final int start = com.online.mapa.mapareal.R.id.start;
    public static final int startHorizontal = com.online.mapa.mapareal.R.id.startHorizontal;
    public static final int startName = com.online.mapa.mapareal.R.id.startName;
    public static final int startPlatformNumber = com.online.mapa.mapareal.R.id.startPlatformNumber;
    public static final int startStopCircle = com.online.mapa.mapareal.R.id.startStopCircle;
    public static final int startTime = com.online.mapa.mapareal.R.id.startTime;
    public static final int startVertical = com.online.mapa.mapareal.R.id.startVertical;
    public static final int staticLayout = com.online.mapa.mapareal.R.id.staticLayout;
    public static final int staticPostLayout = com.online.mapa.mapareal.R.id.staticPostLayout;
    public static final int statisticsBar = com.online.mapa.mapareal.R.id.statisticsBar;
    public static final int statusBadge = com.online.mapa.mapareal.R.id.statusBadge;
    public static final int stop = com.online.mapa.mapareal.R.id.stop;
    public static final int stopsCircleContainer = com.online.mapa.mapareal.R.id.stopsCircleContainer;
    public static final int stretch = com.online.mapa.mapareal.R.id.stretch;
    public static final int submenuarrow = com.online.mapa.mapareal.R.id.submenuarrow;
    public static final int submit_area = com.online.mapa.mapareal.R.id.submit_area;
    public static final int subtitle = com.online.mapa.mapareal.R.id.subtitle;
    public static final int success = com.online.mapa.mapareal.R.id.success;
    public static final int swipe_left = com.online.mapa.mapareal.R.id.swipe_left;
    public static final int swipe_right = com.online.mapa.mapareal.R.id.swipe_right;
    public static final int switchSuggestion = com.online.mapa.mapareal.R.id.switchSuggestion;
    public static final int tabBar = com.online.mapa.mapareal.R.id.tabBar;
    public static final int tabMode = com.online.mapa.mapareal.R.id.tabMode;
    /**
     * The eight tag_... fields are ordered accessibility, screen, transition, unhandled by their
     * first letter after the prefix; tag_unhandled_key_event_manager precedes
     * tag_unhandled_key_listeners because 'e' (101) is smaller than 'l' (108).
     */
    public static final int tag_accessibility_actions = com.online.mapa.mapareal.R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = com.online.mapa.mapareal.R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = com.online.mapa.mapareal.R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = com.online.mapa.mapareal.R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = com.online.mapa.mapareal.R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = com.online.mapa.mapareal.R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = com.online.mapa.mapareal.R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = com.online.mapa.mapareal.R.id.tag_unhandled_key_listeners;
    public static final int ternaryButton = com.online.mapa.mapareal.R.id.ternaryButton;
    /**
     * Both test_checkbox_... names read target fields like every other line; ending in
     * android_button_tint or app_button_tint changes nothing about how the value is obtained.
     */
    public static final int test_checkbox_android_button_tint = com.online.mapa.mapareal.R.id.test_checkbox_android_button_tint;
    public static final int test_checkbox_app_button_tint = com.online.mapa.mapareal.R.id.test_checkbox_app_button_tint;
    public static final int text = com.online.mapa.mapareal.R.id.text;
    public static final int text2 = com.online.mapa.mapareal.R.id.text2;
    /**
     * textEndContainer through textSpacerNoTitle, all capital-led, come before text_input_end_icon
     * because capitals sort below '_' (95). text2 sits before them because '2' (50) is smaller
     * than 'E' (69).
     */
    public static final int textEndContainer = com.online.mapa.mapareal.R.id.textEndContainer;
    public static final int textIconSet = com.online.mapa.mapareal.R.id.textIconSet;
    public static final int textInput = com.online.mapa.mapareal.R.id.textInput;
    public static final int textInputWrapper = com.online.mapa.mapareal.R.id.textInputWrapper;
    public static final int textRoot = com.online.mapa.mapareal.R.id.textRoot;
    public static final int textSpacerNoButtons = com.online.mapa.mapareal.R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = com.online.mapa.mapareal.R.id.textSpacerNoTitle;
    public static final int text_input_end_icon = com.online.mapa.mapareal.R.id.text_input_end_icon;
    public static final int text_input_start_icon = com.online.mapa.mapareal.R.id.text_input_start_icon;
    /**
     * textinput_counter follows text_input_start_icon because at the fifth character '_' (95) is
     * smaller than 'i' (105).
     */
    public static final int textinput_counter = com.online.mapa.mapareal.R.id.textinput_counter;
    public static final int textinput_error = com.online.mapa.mapareal.R.id.textinput_error;
    public static final int textinput_helper_text = com.online.mapa.mapareal.R.id.textinput_helper_text;
    /**
     * themePinWalkingTimePrimary and themePinWalkingTimeSecondary precede theme_linearlayout
     * because 'P' (80) is smaller than '_' (95).
     */
    public static final int themePinWalkingTimePrimary = com.online.mapa.mapareal.R.id.themePinWalkingTimePrimary;
    public static final int themePinWalkingTimeSecondary = com.online.mapa.mapareal.R.id.themePinWalkingTimeSecondary;
    public static final int theme_linearlayout = com.online.mapa.mapareal.R.id.theme_linearlayout;
    public static final int theme_mailclient_list_item_container = com.online.mapa.mapareal.R.id.theme_mailclient_list_item_container;
    public static final int theme_tag_change_card_color_data = com.online.mapa.mapareal.R.id.theme_tag_change_card_color_data;
    public static final int theme_tag_text_resize_data = com.online.mapa.mapareal.R.id.theme_tag_text_resize_data;
    /**
     * The name is spelled waling, and the target field is spelled the same way; renaming it here
     * without renaming the target would leave the right-hand side naming a field that does not
     * exist.
     */
    public static final int theme_waling_time_left_part = com.online.mapa.mapareal.R.id.theme_waling_time_left_part;
    public static final int time = com.online.mapa.mapareal.R.id.time;
    public static final int timeAndStopsSummary = com.online.mapa.mapareal.R.id.timeAndStopsSummary;
    /**
     * time_picker, time_picker_buttons and time_picker_layout follow the prefix rule, and
     * time_picker_buttons precedes time_picker_layout because 'b' (98) is smaller than 'l' (108).
     */
    public static final int time_picker = com.online.mapa.mapareal.R.id.time_picker;
    public static final int time_picker_buttons = com.online.mapa.mapareal.R.id.time_picker_buttons;
    public static final int time_picker_layout = com.online.mapa.mapareal.R.id.time_picker_layout;
    public static final int title = com.online.mapa.mapareal.R.id.title;
    public static final int titleDividerNoCustom = com.online.mapa.mapareal.R.id.titleDividerNoCustom;
    public static final int title_template = com.online.mapa.mapareal.R.id.title_template;
    public static final int toolbar = com.online.mapa.mapareal.R.id.toolbar;
    public static final int toolbarProgress = com.online.mapa.mapareal.R.id.toolbarProgress;
    public static final int top = com.online.mapa.mapareal.R.id.top;
    public static final int topPanel = com.online.mapa.mapareal.R.id.topPanel;
    public static final int topPart = com.online.mapa.mapareal.R.id.topPart;
    public static final int touch_outside = com.online.mapa.mapareal.R.id.touch_outside;
    public static final int trailingContainer = com.online.mapa.mapareal.R.id.trailingContainer;
    /**
     * The five transition_... fields order by the word after the prefix: current, layout,
     * position, scene, transform. transition_scene_layoutid_cache precedes transition_transform
     * because 's' (115) is smaller than 't' (116).
     */
    public static final int transition_current_scene = com.online.mapa.mapareal.R.id.transition_current_scene;
    public static final int transition_layout_save = com.online.mapa.mapareal.R.id.transition_layout_save;
    public static final int transition_position = com.online.mapa.mapareal.R.id.transition_position;
    public static final int transition_scene_layoutid_cache = com.online.mapa.mapareal.R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = com.online.mapa.mapareal.R.id.transition_transform;
    public static final int triangle = com.online.mapa.mapareal.R.id.triangle;
    public static final int typeIcon = com.online.mapa.mapareal.R.id.typeIcon;
    public static final int unchecked = com.online.mapa.mapareal.R.id.unchecked;
    public static final int uniform = com.online.mapa.mapareal.R.id.uniform;
    public static final int unlabeled = com.online.mapa.mapareal.R.id.unlabeled;
    public static final int up = com.online.mapa.mapareal.R.id.up;
    public static final int useLogo = com.online.mapa.mapareal.R.id.useLogo;
    public static final int usedAmount = com.online.mapa.mapareal.R.id.usedAmount;
    public static final int usedLabel = com.online.mapa.mapareal.R.id.usedLabel;
    public static final int userImage = com.online.mapa.mapareal.R.id.userImage;
    public static final int validityDescription = com.online.mapa.mapareal.R.id.validityDescription;
    public static final int validityIcon = com.online.mapa.mapareal.R.id.validityIcon;
    public static final int validityProgress = com.online.mapa.mapareal.R.id.validityProgress;
    public static final int vehicleImage = com.online.mapa.mapareal.R.id.vehicleImage;
    public static final int vehicleName = com.online.mapa.mapareal.R.id.vehicleName;
    public static final int vertical = com.online.mapa.mapareal.R.id.vertical;
    public static final int view = com.online.mapa.mapareal.R.id.view;
    public static final int view_offset_helper = com.online.mapa.mapareal.R.id.view_offset_helper;
    /**
     * virtualStopEnd precedes virtualStopStart because 'E' (69) is smaller than 'S' (83); both
     * come before visible because at the third character 'r' (114) is larger than 's' (115) is
     * false, so the order is decided there: 'r' is smaller than 's'.
     */
    public static final int virtualStopEnd = com.online.mapa.mapareal.R.id.virtualStopEnd;
    public static final int virtualStopStart = com.online.mapa.mapareal.R.id.virtualStopStart;
    public static final int visible = com.online.mapa.mapareal.R.id.visible;
    /**
     * visible_removing_fragment_view_tag follows visible under the prefix rule; like every field
     * here it is only read, and because it is final, no code can reassign it after the class is
     * initialized.
     */
    public static final int visible_removing_fragment_view_tag = com.online.mapa.mapareal.R.id.visible_removing_fragment_view_tag;
    public static final int warning = com.online.mapa.mapareal.R.id.warning;
    public static final int warningContainer = com.online.mapa.mapareal.R.id.warningContainer;
    public static final int warningMessage = com.online.mapa.mapareal.R.id.warningMessage;
    public static final int warningMessageIcon = com.online.mapa.mapareal.R.id.warningMessageIcon;
    /**
     * withText sorts before wrap because 'i' (105) is smaller than 'r' (114) at the second
     * character; wrap, wrap_content and wrap_reverse then close the list under the prefix rule.
     */
    public static final int withText = com.online.mapa.mapareal.R.id.withText;
    public static final int wrap = com.online.mapa.mapareal.R.id.wrap;
    public static final int wrap_content = com.online.mapa.mapareal.R.id.wrap_content;
    /**
     * wrap_reverse is the last field; a name that sorts after it, such as one starting with 'x',
     * 'y' or 'z', belongs below this line, before the closing brace.
     */
    public static final int wrap_reverse = com.online.mapa.mapareal.R.id.wrap_reverse;
}
