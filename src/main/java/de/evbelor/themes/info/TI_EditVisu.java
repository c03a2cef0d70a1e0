/*
 * Declares a flat table of public static final constants and nothing else, so it holds no mutable
 * state and needs no call order. Most entries are string keys of three kinds. The first are image
 * keys beginning with "img". The second are a handful of keys in the dotted
 * "visu.object.<name>.set" form. The third are property keys for page and object colors. The int
 * constants at the end give the background and border type codes and the default values that sit
 * next to the color keys. Every field is a compile-time constant, so the compiler copies its value
 * into each class that reads it, and a changed value reaches those classes only after they are
 * recompiled as well.
 */
package de.evbelor.themes.info;

/**
 * Only static fields and no methods, so callers read members as TI_EditVisu.NAME; an instance
 * would carry nothing.
 */
public class TI_EditVisu
{
	//Edit
	public static final String IMG_EDIT_SAVE  = "imgEditSave";
	/**
	 * Values here follow the Java name in camel case after an "img" prefix. A lookup must use the
	 * string value itself, since Java string comparison is case-sensitive.
	 */
	public static final String IMG_EDIT_RELOAD  = "imgEditReload";

	//Edit Small
	public static final String IMG_EDIT_SMALL_CLOSE = "imgEditSmallClose";
	/**
	 * The small variants carry "Small" in both name and value, so they are keys of their own and
	 * are distinct from IMG_EDIT_SAVE and IMG_EDIT_RELOAD.
	 */
	public static final String IMG_EDIT_SMALL_COPY = "imgEditSmallCopy";
	public static final String IMG_EDIT_SMALL_DELETE = "imgEditSmallDelete";
	public static final String IMG_EDIT_SMALL_RELOAD  = "imgEditSmallReload";
	public static final String IMG_EDIT_SMALL_SAVE  = "imgEditSmallSave";

	//Edit Visu
	public static final String IMG_EDIT_VISU = "imgEditVisu";
	/**
	 * The Edit Visu group pairs IMG_EDIT_VISU_START_LIVE_MODE with IMG_EDIT_VISU_STOP_LIVE_MODE as
	 * two separate keys, one per direction. No single toggle key covers both.
	 */
	public static final String IMG_EDIT_VISU_NEW_PROJECT  = "imgEditVisuNewProject";
	public static final String IMG_EDIT_VISU_NEW_PAGE = "imgEditVisuNewPage";
	public static final String IMG_EDIT_VISU_ARRANGE = "imgEditVisuArrange";
	public static final String IMG_EDIT_VISU_HALIGNMENT = "imgEditVisuHAlignment";
	public static final String IMG_EDIT_VISU_VALIGNMENT = "imgEditVisuVAlignment";
	public static final String IMG_EDIT_VISU_START_LIVE_MODE = "imgEditVisuStartLiveMode";
	public static final String IMG_EDIT_VISU_STOP_LIVE_MODE = "imgEditVisuStopLiveMode";
	public static final String IMG_EDIT_VISU_FREE_COMPONENT = "imgEditVisuFreeComponent";
	public static final String IMG_EDIT_VISU_DELETE = "imgEditVisuDelete";

	//Edit Security
	public static final String IMG_EDIT_SECURITY = "imgEditSecurity";
	/**
	 * The add and remove user keys extend the "imgEditSecurity" prefix of IMG_EDIT_SECURITY, so a
	 * prefix match on that string returns all three keys of this group.
	 */
	public static final String IMG_EDIT_SECURITY_ADD_USER = "imgEditSecurityAddUser";
	public static final String IMG_EDIT_SECURITY_REMOVE_USER = "imgEditSecurityRemoveUser";
	
	//Edit RAP
	public static final String IMG_EDIT_RAP = "imgEditRap";
	/**
	 * These keys begin with "imgEditRap". The later group whose Java names also start with
	 * IMG_EDIT_RAP_ uses a different prefix.
	 */
	public static final String IMG_EDIT_RAP_BACK = "imgEditRapBack";
	public static final String IMG_EDIT_RAP_ADD = "imgEditRapAdd";
	public static final String IMG_EDIT_RAP_REMOVE = "imgEditRapRemove";
	public static final String IMG_EDIT_RAP_EDIT = "imgEditRapEdit";
	
	//Edit Job
	public static final String IMG_EDIT_JOB_DOC = "imgEditJobDoc";
	/**
	 * The Job group declares 33 keys, all beginning with "imgEditJob". IMG_EDIT_JOB_HYSTERESIS2
	 * maps to "imgEditJobHysteresis2", a separate key from "imgEditJobHysteresis" that differs
	 * only by the trailing digit.
	 */
	public static final String IMG_EDIT_JOB_LOGIC  = "imgEditJobLogic";
	public static final String IMG_EDIT_JOB_ASTROTIMER  = "imgEditJobAstroTimer";
	public static final String IMG_EDIT_JOB_TIME_RECEIVER  = "imgEditJobTimeReceiver";
	public static final String IMG_EDIT_JOB_TIME_SENDER  = "imgEditJobTimeSender";
	public static final String IMG_EDIT_JOB_DATE_RECEIVER  = "imgEditJobDateReceiver";
	public static final String IMG_EDIT_JOB_DATE_SENDER  = "imgEditJobDateSender";
	public static final String IMG_EDIT_JOB_COMPARATOR  = "imgEditJobComparator";
	public static final String IMG_EDIT_JOB_MATHEMATICS  = "imgEditJobMathematics";
	public static final String IMG_EDIT_JOB_COUNTER  = "imgEditJobCounter";
	public static final String IMG_EDIT_JOB_INTEGRATOR  = "imgEditJobIntegrator";
	public static final String IMG_EDIT_JOB_HTTP_REQ  = "imgEditJobHttpReq";
	public static final String IMG_EDIT_JOB_HYSTERESIS  = "imgEditJobHysteresis";
	public static final String IMG_EDIT_JOB_HYSTERESIS2  = "imgEditJobHysteresis2";
	public static final String IMG_EDIT_JOB_IRTRANS_RECV  = "imgEditJobIrTransRecv";
	public static final String IMG_EDIT_JOB_YEARTIMER  = "imgEditJobYearTimer";
	public static final String IMG_EDIT_JOB_WEEKTIMER  = "imgEditJobWeekTimer";
	public static final String IMG_EDIT_JOB_MAIL  = "imgEditJobMail";
	public static final String IMG_EDIT_JOB_RSS_FEED  = "imgEditJobRssFeed";
	public static final String IMG_EDIT_JOB_SMS  = "imgEditJobSms";
	public static final String IMG_EDIT_JOB_SCENE  = "imgEditJobScene";
	public static final String IMG_EDIT_JOB_SMUX  = "imgEditJobSmux";
	public static final String IMG_EDIT_JOB_STAIRCASE  = "imgEditJobStaircase";
	public static final String IMG_EDIT_JOB_DELAYER  = "imgEditJobDelayer";
	public static final String IMG_EDIT_JOB_WAKE_ON_LAN  = "imgEditJobWakeOnLan";
	public static final String IMG_EDIT_JOB_SBCONTROL  = "imgEditJobSbControl";
	public static final String IMG_EDIT_JOB_SLIMSERVER_RECV  = "imgEditJobSlimServerRecv";
	public static final String IMG_EDIT_JOB_XPL_SENDER  = "imgEditJobXplSender";
	public static final String IMG_EDIT_JOB_XPL_RECEIVER  = "imgEditJobXplReceiver";
	public static final String IMG_EDIT_JOB_USENDER  = "imgEditJobUSender";
	public static final String IMG_EDIT_JOB_URECEIVER  = "imgEditJobUReceiver";
	public static final String IMG_EDIT_JOB_REMOTE_BASIC_RECEIVER  = "imgEditJobRemoteBasicReceiver";
	public static final String IMG_EDIT_JOB_UDP_SENDER  = "imgEditJobUdpSender";
	
	//Edit HIC
	public static final String IMG_EDIT_HIC_ADD = "imgEditHicAdd";
	/**
	 * The four list-manipulation keys of the HIC group (add, delete, move up, move down) come
	 * first. The entry-kind keys follow after the blank line.
	 */
	public static final String IMG_EDIT_HIC_DELETE = "imgEditHicDelete";
	public static final String IMG_EDIT_HIC_MOVE_UP = "imgEditHicMoveUp";
	public static final String IMG_EDIT_HIC_MOVE_DOWN = "imgEditHicMoveDown";

	public static final String IMG_EDIT_HIC_ADD_FOLDER = "imgEditHicAddFolder";
	public static final String IMG_EDIT_HIC_CAMERA  = "imgEditHicCamera";
	public static final String IMG_EDIT_HIC_DYNAMIC_PLAYLIST = "imgEditHicDynamicPlaylist";
	public static final String IMG_EDIT_HIC_EIS5 = "imgEditHicEis5";
	public static final String IMG_EDIT_HIC_EIS6 = "imgEditHicEis6";
	public static final String IMG_EDIT_HIC_EIS14 = "imgEditHicEis14";
	public static final String IMG_EDIT_HIC_JALOUSIE = "imgEditHicJalousie";
	public static final String IMG_EDIT_HIC_PLAYLIST = "imgEditHicPlaylist";
	/**
	 * This value is spelled "imgEditHicmusic" with a lowercase "m", unlike the camel case of its
	 * neighbours. Any lookup has to match that exact spelling.
	 */
	public static final String IMG_EDIT_HIC_MUSIC = "imgEditHicmusic";
	public static final String IMG_EDIT_HIC_ON_OFF = "imgEditHicOnOff";
	public static final String IMG_EDIT_HIC_TEMPERATUR = "imgEditHicTemperatur";
	
	//Edit WAP
	public static final String IMG_EDIT_WAP_NEW_FOLDER = "imgEditWapNewFolder";
	/**
	 * The WAP group has its own add, remove and move keys under the "imgEditWap" prefix. They
	 * never equal the "imgEditHic" keys above, even where the actions match.
	 */
	public static final String IMG_EDIT_WAP_ADD = "imgEditWapAdd";
	public static final String IMG_EDIT_WAP_REMOVE = "imgEditWapRemove";
	public static final String IMG_EDIT_WAP_MOVE_UP = "imgEditWapMoveUp";
	public static final String IMG_EDIT_WAP_MOVE_DOWN = "imgEditWapMoveDown";

	//Edit RAP
	public static final String IMG_EDIT_RAP_CALENDAR = "imgRapCalendar";
	/**
	 * The values of this second RAP group start with "imgRap" rather than "imgEditRap". Code that
	 * selects keys by string prefix therefore sees two separate families, even though the Java
	 * names share IMG_EDIT_RAP_.
	 */
	public static final String IMG_EDIT_RAP_OUTPUTS = "imgRapOutputs";
	public static final String IMG_EDIT_RAP_PROFILES = "imgRapProfiles";
	public static final String IMG_EDIT_RAP_ROOMS = "imgRapRooms";
	public static final String IMG_EDIT_RAP_SETTINGS = "imgRapSettings";
	public static final String IMG_EDIT_RAP_STATES = "imgRapStates";
	public static final String IMG_EDIT_RAP_TIMETABLE = "imgRapTimetable";
	public static final String IMG_EDIT_RAP_VIEW_DATA = "imgRapViewData";

	//Dialog
	public static final String IMG_CLOSE_DIALOG  = "imgCloseDialog";
	
	//Toolbar
	public static final String IMG_TOOLBAR_PREV = "imgToolbarPrev";
	/**
	 * Toolbar keys use the "imgToolbar" prefix. Prev, next, home, kiosk mode and logoff are five
	 * independent keys.
	 */
	public static final String IMG_TOOLBAR_NEXT = "imgToolbarNext";
	public static final String IMG_TOOLBAR_HOME = "imgToolbarHome";
	public static final String IMG_TOOLBAR_KIOSK_MODE = "imgToolbarKioskMode";
	public static final String IMG_TOOLBAR_LOGOFF = "imgToolbarLogoff";
	
	//Analog Clock
	public static final String SET_ANALOG_CLOCK = "visu.object.analog_clock.set";
	/**
	 * From here on, each visual object group may open with a SET_ key in dotted
	 * "visu.object.<name>.set" form, followed by a _MENU image key and any state image keys.
	 * Groups without a SET_ key, such as Background Image and BitBar, declare only a _MENU key.
	 */
	public static final String IMG_ANALOG_CLOCK_MENU = "imgAnalogClockMenu";
	public static final String IMG_ANALOG_CLOCK_BACKGROUND = "imgAnalogClockBackground";

	//Background Image
	public static final String IMG_BACKGROUND_IMAGE_MENU = "imgBackgroundImageMenu";

	//BitBar
	public static final String IMG_BITBAR_MENU = "imgBitBarMenu";

	//EIS14 Button
	public static final String SET_EIS14_BUTTON = "visu.object.eis14_button.set";
	/**
	 * The EIS14 button has one key per state, active and inactive, next to its menu key.
	 */
	public static final String IMG_EIS14_BUTTON_MENU = "imgEis14ButtonMenu";
	public static final String IMG_EIS14_BUTTON_ACTIVE = "imgEis14ButtonActive";
	public static final String IMG_EIS14_BUTTON_INACTIVE = "imgEis14ButtonInactive";

	//Camera
	public static final String SET_CAMERA = "visu.object.camera.set";
	public static final String IMG_CAMERA_MENU = "imgCameraMenu";
	/**
	 * "imgCamera" and "imgCameraEvent" are distinct from the edit-side "imgEditHicCamera" declared
	 * earlier. The camera object and the HIC camera entry therefore never share an image key.
	 */
	public static final String IMG_CAMERA = "imgCamera";
	public static final String IMG_CAMERA_EVENT = "imgCameraEvent";
	
	//Date Time
	public static final String IMG_DATE_TIME_MENU = "imgDateTimeMenu";
	
	//Slider
	public static final String SET_SLIDER = "visu.object.slider.set";
	public static final String IMG_SLIDER_MENU = "imgSliderMenu";
	/**
	 * The slider has separate keys for horizontal and vertical orientation, not one key for both.
	 */
	public static final String IMG_SLIDER_HORIZONTAL = "imgSliderHorizontal";
	public static final String IMG_SLIDER_VERTICAL = "imgSliderVertical";

	//Dimming Switch
	public static final String SET_DIMMING_SWITCH = "visu.object.dimming_switch.set";
	public static final String IMG_DIMMING_SWITCH_MENU = "imgDimmingSwitchMenu";
	/**
	 * The dimming switch keys cover two directions times two states, up/down by inactive/active,
	 * giving 2 × 2 = 4 keys besides the menu key.
	 */
	public static final String IMG_DIMMING_SWITCH_UP_INACTIVE = "imgDimmingSwitchUpInactive";
	public static final String IMG_DIMMING_SWITCH_UP_ACTIVE = "imgDimmingSwitchUpActive";
	public static final String IMG_DIMMING_SWITCH_DOWN_INACTIVE = "imgDimmingSwitchDownInactive";
	public static final String IMG_DIMMING_SWITCH_DOWN_ACTIVE = "imgDimmingSwitchDownActive";

	//Display
	public static final String IMG_DISPLAY_MENU = "imgDisplayMenu";

	//Dyn Jalousie
	public static final String SET_DYNJALOUSIE = "visu.object.dynamic_jalousie.set";
	public static final String IMG_DYNJALOUSIE_MENU = "imgDynJalousieMenu";
	/**
	 * The dynamic jalousie group has five actions: move up, move down, step up, step down and
	 * stop. Each action has a plain key and a twin ending in "WA", giving 10 action keys plus the
	 * menu key. The values begin with "imgDynJalousie", so they stay apart from the "imgJalousie"
	 * keys of the Jalousie group.
	 */
	public static final String IMG_DYNJALOUSIE_MOVE_UP = "imgDynJalousieMoveUp";
	public static final String IMG_DYNJALOUSIE_MOVE_DOWN = "imgDynJalousieMoveDown";
	public static final String IMG_DYNJALOUSIE_STEP_UP = "imgDynJalousieStepUp";
	public static final String IMG_DYNJALOUSIE_STEP_DOWN = "imgDynJalousieStepDown";
	public static final String IMG_DYNJALOUSIE_STOP = "imgDynJalousieStop";
	public static final String IMG_DYNJALOUSIE_MOVE_UP_WA = "imgDynJalousieMoveUpWA";
	public static final String IMG_DYNJALOUSIE_MOVE_DOWN_WA = "imgDynJalousieMoveDownWA";
	public static final String IMG_DYNJALOUSIE_STEP_UP_WA = "imgDynJalousieStepUpWA";
	public static final String IMG_DYNJALOUSIE_STEP_DOWN_WA = "imgDynJalousieStepDownWA";
	public static final String IMG_DYNJALOUSIE_STOP_WA = "imgDynJalousieStopWA";

	//Embedded
	public static final String SET_EMBEDDED = "visu.object.embedded.set";
	public static final String IMG_EMBEDDED_MENU = "imgEmbeddedMenu";
	/**
	 * The embedded object has a left and a right scroll key beside its menu key.
	 */
	public static final String IMG_EMBEDDED_SCROLL_LEFT = "imgEmbeddedScrollLeft";
	public static final String IMG_EMBEDDED_SCROLL_RIGHT = "imgEmbeddedScrollRight";

	//WebContainer
	public static final String IMG_WEBCONTAINER_MENU = "imgWebContainerMenu";

	//Monitor
	public static final String SET_MONITOR = "visu.object.monitor.set";
	public static final String IMG_MONITOR_MENU = "imgMonitorMenu";
	/**
	 * The monitor group declares a background key of its own, "imgMonitorBackground". It is
	 * separate from IMG_BACKGROUND_IMAGE_MENU and from the analog clock background key.
	 */
	public static final String IMG_MONITOR_BACKGROUND = "imgMonitorBackground";

	//EIS15 Display
	public static final String IMG_EIS15_DISPLAY_MENU = "imgEis15DisplayMenu";
	
	//EIS15 Text
	public static final String IMG_EIS15_TEXT_MENU = "imgEis15TextMenu";

	//Failure Notice
	public static final String IMG_FAILURE_NOTICE_MENU = "imgFailureNoticeMenu";
	
	//Graph
	public static final String IMG_GRAPH_MENU = "imgGraphMenu";
	
	//Jalousie
	public static final String SET_JALOUSIE = "visu.object.jalousie.set";
	public static final String IMG_JALOUSIE_MENU = "imgJalousieMenu";
	/**
	 * The Jalousie group repeats the shape of the dynamic jalousie group: five actions, each with
	 * a plain and a "WA" key. Its values drop the "Dyn" part of the prefix.
	 */
	public static final String IMG_JALOUSIE_MOVE_UP = "imgJalousieMoveUp";
	public static final String IMG_JALOUSIE_MOVE_DOWN = "imgJalousieMoveDown";
	public static final String IMG_JALOUSIE_STEP_UP = "imgJalousieStepUp";
	public static final String IMG_JALOUSIE_STEP_DOWN = "imgJalousieStepDown";
	public static final String IMG_JALOUSIE_STOP = "imgJalousieStop";
	public static final String IMG_JALOUSIE_MOVE_UP_WA = "imgJalousieMoveUpWA";
	public static final String IMG_JALOUSIE_MOVE_DOWN_WA = "imgJalousieMoveDownWA";
	public static final String IMG_JALOUSIE_STEP_UP_WA = "imgJalousieStepUpWA";
	public static final String IMG_JALOUSIE_STEP_DOWN_WA = "imgJalousieStepDownWA";
	public static final String IMG_JALOUSIE_STOP_WA = "imgJalousieStopWA";

	//Job Editor
	public static final String SET_JOB_EDITOR = "visu.object.job_editor.set";
	/**
	 * The job editor has an icon key besides its menu key. Its SET_ key follows the same dotted
	 * pattern as the other objects.
	 */
	public static final String IMG_JOB_EDITOR_MENU = "imgJobEditorMenu";
	public static final String IMG_JOB_EDITOR_ICON = "imgJobEditorIcon";
	
	//Link
	public static final String IMG_PAGE_LINK_MENU = "imgPageLinkMenu";
	
	//Logic Display
	public static final String IMG_LOGIC_DISPLAY_MENU = "imgLogicDisplayMenu";
	
	//RAP-Room
	public static final String IMG_RAP_ROOM_MENU = "imgRapRoomMenu";
	
	//RSS Feed
	public static final String IMG_RSS_FEED_MENU = "imgRssFeedMenu";
	
	//Shape
	public static final String IMG_SHAPE_MENU = "imgShapeMenu";
	
	//Color Chooser
	public static final String IMG_COLOR_CHOOSER_MENU = "imgColorChooserMenu";
	
	//Top Consumer
	public static final String IMG_TOP_CONSUMER_MENU = "imgTopConsumerMenu";
	
	//Switch
	public static final String SET_SWITCH = "visu.object.switch.set";
	public static final String IMG_SWITCH_MENU = "imgSwitchMenu";
	/**
	 * The switch keys cover on/off by inactive/active, giving four keys in the same 2 × 2 layout
	 * as the dimming switch.
	 */
	public static final String IMG_SWITCH_ON_INACTIVE = "imgSwitchOnInactive";
	public static final String IMG_SWITCH_ON_ACTIVE = "imgSwitchOnActive";
	public static final String IMG_SWITCH_OFF_INACTIVE = "imgSwitchOffInactive";
	public static final String IMG_SWITCH_OFF_ACTIVE = "imgSwitchOffActive";

	//Telegram Time
	public static final String IMG_TELEGRAM_TIME_MENU = "imgTelegramTimeMenu";
	
	//Temperatur Display
	public static final String IMG_TEMPERATUR_DISPLAY_MENU = "imgTemperaturDisplayMenu";

	//Temperatur Switch
	public static final String SET_TEMPERATUR_SWITCH = "visu.object.temperatur_switch.set";
	public static final String IMG_TEMPERATUR_SWITCH_MENU = "imgTemperaturSwitchMenu";
	/**
	 * The temperature switch has plus and minus keys. Both keep the "Temperatur" spelling used in
	 * the constant names.
	 */
	public static final String IMG_TEMPERATUR_SWITCH_PLUS = "imgTemperaturSwitchPlus";
	public static final String IMG_TEMPERATUR_SWITCH_MINUS = "imgTemperaturSwitchMinus";
	
	//Static Text
	public static final String IMG_STATIC_TEXT_MENU = "imgStaticTextMenu";
	
	//Dynamic Text
	public static final String IMG_DYNAMIC_TEXT_MENU = "imgDynamicTextMenu";
	
	//Window Contact
	public static final String SET_WINDOW_CONTACT = "visu.object.window_contact.set";
	public static final String IMG_WINDOW_CONTACT_MENU = "imgWindowContactMenu";
	/**
	 * The window contact has four state keys: closed, tilt, opened and broken.
	 */
	public static final String IMG_WINDOW_CONTACT_CLOSED = "imgWindowContactClosed";
	public static final String IMG_WINDOW_CONTACT_TILT = "imgWindowContactTilt";
	public static final String IMG_WINDOW_CONTACT_OPENED = "imgWindowContactOpened";
	public static final String IMG_WINDOW_CONTACT_BROKEN = "imgWindowContactBroken";

	//RtrDisplay
	public static final String SET_RTR_DISPLAY = "visu.object.rtrdisplay.set";
	/**
	 * The SET_ value "visu.object.rtrdisplay.set" has no underscore inside the object name, while
	 * others such as "visu.object.dimming_switch.set" do. The image values use uppercase "RTR", as
	 * in "imgRTRDisplay". Both must be matched exactly.
	 */
	public static final String IMG_RTR_DISPLAY_MENU = "imgRTRDisplayMenu";
	/**
	 * Four modes (standby, comfort, antifreeze, night setback) each have a plain key and an
	 * _ACTIVE key, giving 8 state keys in total.
	 */
	public static final String IMG_RTR_DISPLAY_STANDBY = "imgRTRDisplayStandby";
	public static final String IMG_RTR_DISPLAY_STANDBY_ACTIVE = "imgRTRDisplayStandbyActive";
	public static final String IMG_RTR_DISPLAY_COMFORT = "imgRTRDisplayComfort";
	public static final String IMG_RTR_DISPLAY_COMFORT_ACTIVE = "imgRTRDisplayComfortActive";
	public static final String IMG_RTR_DISPLAY_ANTIFREEZE = "imgRTRDisplayAntifreeze";
	public static final String IMG_RTR_DISPLAY_ANTIFREEZE_ACTIVE = "imgRTRDisplayAntifreezeActive";
	public static final String IMG_RTR_DISPLAY_NIGHTSETBACK = "imgRTRDisplayNightSetback";
	public static final String IMG_RTR_DISPLAY_NIGHTSETBACK_ACTIVE = "imgRTRDisplayNightSetbackActive";

	//Lamp
	public static final String SET_LAMP = "visu.object.lamp.set";
	public static final String IMG_LAMP_MENU = "imgLampMenu";
	/**
	 * The lamp and the button groups below each declare one key for on and one for off, with no
	 * inactive/active split.
	 */
	public static final String IMG_LAMP_ON = "imgLampOn";
	public static final String IMG_LAMP_OFF = "imgLampOff";
	
	//SeqButton
	public static final String IMG_SEQ_BUTTON_MENU = "imgSeqButtonMenu";

	//Button
	public static final String SET_BUTTON = "visu.object.button.set";
	public static final String IMG_BUTTON_MENU = "imgButtonMenu";
	public static final String IMG_BUTTON_ON = "imgButtonOn";
	public static final String IMG_BUTTON_OFF = "imgButtonOff";

	//Color
	public static final String COLOR_PAGE_BG_TYPE = "pageBgType";
	/**
	 * These color property keys carry no "img" prefix. Their stems resemble the DEFAULT_*
	 * constants below, for example COLOR_OBJECT_BG1 and DEFAULT_COLOR_OBJ_BG1. Nothing in this
	 * class links a key to a default; the pairing exists only through the similar names.
	 */
	public static final String COLOR_PAGE_BG1 = "pageBgColor1";
	public static final String COLOR_PAGE_BG2 = "pageBgColor2";
	public static final String COLOR_OBJECT_BG_TYPE = "objectBgType";
	public static final String COLOR_OBJECT_BG1 = "objectBgColor1";
	public static final String COLOR_OBJECT_BG2 = "objectBgColor2";
	public static final String COLOR_OBJECT_FG1 = "objectFgColor1";
	public static final String COLOR_OBJECT_FG2 = "objectFgColor2";
	public static final String COLOR_OBJECT_BORDER_TYPE = "objectBorderType";
	public static final String COLOR_OBJECT_BORDER_COLOR = "objectBorderColor";
	public static final String COLOR_OBJECT_BORDER_WIDTH = "objectBorderWidth";	
	public static final String COLOR_OBJECT_BORDER_RADIUS = "objectBorderRadius";
	
	//Background Type, Border Type
	public static final int BACKGROUND_NONE = 0;
	/**
	 * Background and border codes are plain ints with overlapping values. BACKGROUND_NONE and
	 * BORDER_NONE are both 0, BACKGROUND_SOLID and BORDER_AUTO both 1, and BACKGROUND_GRADIENT and
	 * BORDER_LINE both 2. The compiler therefore cannot catch a border code passed where a
	 * background code is expected. Each group spans 0 to 2.
	 */
	public static final int BACKGROUND_SOLID = 1;
	public static final int BACKGROUND_GRADIENT = 2;
	public static final int BORDER_NONE = 0;
	public static final int BORDER_AUTO = 1;
	public static final int BORDER_LINE = 2;
	
	//Defaults	
	public static final int DEFAULT_PAGE_BG_TYPE = BACKGROUND_SOLID;
	/**
	 * The color defaults are hex int literals. Like the codes above, they are untyped ints.
	 */
	public static final int DEFAULT_COLOR_PAGE_BG1 = 0xe6e6ff;
	public static final int DEFAULT_COLOR_PAGE_BG2 = 0x2a2a2a;
	/**
	 * DEFAULT_PAGE_BG_TYPE resolves to BACKGROUND_SOLID, which is 1, and this default resolves to
	 * BACKGROUND_GRADIENT, which is 2. Both refer to the named codes, so renumbering a code moves
	 * the default along with it.
	 */
	public static final int DEFAULT_OBJ_BG_TYPE = BACKGROUND_GRADIENT;
	public static final int DEFAULT_COLOR_OBJ_BG1 = 0xaaaaaa;
	public static final int DEFAULT_COLOR_OBJ_BG2 = 0xcccccc;
	/**
	 * This default resolves to BORDER_AUTO, which is 1. Together with a width of 1 and a radius of
	 * 0, these are the object border defaults.
	 */
	public static final int DEFAULT_OBJ_BORDER_TYPE = BORDER_AUTO;
	public static final int DEFAULT_COLOR_OBJ_BORDER = 0xaaaaaa;
	public static final int DEFAULT_OBJ_BORDER_WIDTH = 1;
	public static final int DEFAULT_OBJ_BORDER_RADIUS = 0;	
	public static final int DEFAULT_COLOR_OBJ_FG1 = 0xeeeeee;
	/**
	 * 0xee is written with only two hex digits and equals the int 238. That is a different value
	 * from the 0xeeeeee of DEFAULT_COLOR_OBJ_FG1 above.
	 */
	public static final int DEFAULT_COLOR_OBJ_FG2 = 0xee;
	
}
