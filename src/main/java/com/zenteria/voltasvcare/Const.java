/*
 * Collects the app's shared constants: server base URLs, API login values, and the names under
 * which values are stored and passed around. Fields declared in an interface are implicitly
 * public, static and final, so any class can read them as Const.X, and a class that implements
 * Const can use them unqualified. Many keys come in sets of five, with suffixes such as SEC,
 * THIRD, FOUR or FOURTH, and FIFTH. A lookup only hits when the exact string matches, letter case
 * included.
 */
package com.zenteria.voltasvcare;

public interface Const {

    /**
     * Every base URL here ends with a slash, so a relative endpoint path can be appended directly.
     * All of them point at the host that KEY_HOST_NAME names, so moving servers means editing each
     * URL and that constant together.
     */
    String KEY_BASE_URL = "https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/";

    String KEY_BASE_URL_FINANCE = "https://api.service.example/siebel/v1.0/service/UPBGRestTechURLBS/";

    String KEY_BASE_URL_TEST = "https://api.service.example/dms/";

    String KEY_BASE_URL_RESEND_SMS = "https://api.service.example/siebel/v1.0/service/RestAPIResendSMS/";
    String KEY_BASE_URL_UPDATECHECKSR = "https://api.service.example/siebel/v1.0/service/UPBGUpdateCheckSRAPIBS/";

    String KEY_BASE_URL_SERIAL_DETAILS = "https://api.service.example/siebel/v1.0/service/UPBGGetSerialDetailsBS/";

    String KEY_BASE_URL_WARRANTY = "https://api.service.example/siebel/v1.0/service/RestAPI/";

    String KEY_BASE_URL_ACTIVATION_SMS = "https://api.service.example/siebel/v1.0/service/RestAPISendActivationKey/";

    /**
     * Unlike the base URLs, this is a full endpoint with its own query parameters and no trailing
     * slash, so a path appended to it would land inside the query string.
     */
    String KEY_URL = "https://api.service.example/siebel/app/eai_anon/enu?SWEExtSource=SecureWebService&SWEExtCmd=Execute&WSSOAP=1";

    String KEY_BASE_URL_MAP = "https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIAreaMapBS/";

    String SHARED_PREF_NAME = "apiFetch";
    String KEY_API_STRING = "apiString";
    /**
     * Most constants below are names of stored or passed entries. KEY_API_USERNAME,
     * KEY_API_PASSWORD, KEY_DEALER_ID and KEY_HOST_NAME instead hold literal values, and the KEY_
     * prefix does not tell the two kinds apart.
     */
    String KEY_API_USERNAME = "mobileapp";
    String KEY_API_PASSWORD = "YOUR_API_PASSWORD";
    String KEY_DEALER_ID = "1-H6LH1";
    String KEY_HOST_NAME = "api.service.example";
    /**
     * Holds the generated int id of a raw Android resource, not the resource's bytes; reading it
     * needs Resources, for example openRawResource, and renaming the file under res/raw changes
     * the R.raw field named here.
     */
    int KEY_SERVER_CERTIFICATE = R.raw.vcareapi_voltasworld_com;
    String KEY_PART_ATTACHED = "partAttached";
    String KEY_SERIAL_ATTACHED = "serialAttached";

    String KEY_SOURCE_MAP = "SOURCEMAP";

    /**
     * The stored string is spelled workManger, so matching code must use this constant; the
     * spelling workManager would not match.
     */
    String KEY_WORK_MANAGER_TAG = "workManger";

    String KEY_FAULT_DATABASE_VERSION = "dbVersionFault";
    String KEY_PURCHASE_DATABASE_VERSION = "dbVersionPurchase";
    /**
     * These two hold values rather than key names, and they are equal, so any check against either
     * one passes or fails together until one of them is changed.
     */
    String KEY_PURCHASE_FROM_VERSION_NAME = "1.0";
    String KEY_FAULT_FOUND_VERSION_NAME = "1.0";
    String KEY_SERIAL_SCAN_COUNT = "serialScanCount";
    String KEY_SERIAL_SPLIT = "SerialSplit";
    String KEY_CHARGING_LIST = "ChargingList";
    String KEY_CHARGING_MAP = "ChargingMap";
    String KEY_GAS_CHARGING_DESC = "gasChargingDesc";
    String KEY_SPLIT_SCAN_COUNT = "serialSplitCount";
    String KEY_SPLIT_NUMBER = "SplitNumber";
    String KEY_PROMO_COUNTER = "promocounter";
    String KEY_CONSUMPTION_COUNT = "consumptioncount";

    String IMAGE_COUNT_DELETE = "imagecountdelete";


    String KEY_TECH_PROFILE = "techImage";

    String KEY_FLS_FREEZE_FLAG = "freezeFlag";

    String ASSETIDFLAG = "assetIdFlag";

    String DETAILPURCHASEFROMTYPE = "detailpurchasefromtype";

    String KEY_PREV_UNIT_STATUS = "previousUnitStatus";

    String KEY_UUID_WORKER = "UUIDTag";

    String RESOLUTION_FILLED = "RESOLUTION_FILLED";

    String PURCHASE_FROM_ONLINE = "purchasefromonline";

    String BACK_IMAGE_UPLOAD_FLAG = "backUploadFlag";

    String PDF_VALUE = "pdfvalue";
    String WEB_VIEW_VALUE = "webviewvalue";

    String KEY_VISIT_START_DATE = "visitStartDate";

    /**
     * The PCB keys and fragment-name keys come in ordinal sets of five. Their values are spelled
     * one by one (the second PCB key reads secondfrgpcb), so they must be taken from here rather
     * than built from a pattern.
     */
    String KEY_FIRST_FRAG_PCB = "firstfragpcb";
    String KEY_SECOND_FRAG_PCB = "secondfrgpcb";
    String KEY_THIRD_FRAG_PCB = "thirdfragpcb";
    String KEY_FOURTH_FRAG_PCB = "fourthfragpcb";
    String KEY_FIFTH_FRAG_PCB = "fifthfragpcb";

    String KEY_FIRST_FRAG_NAME = "firstFragment";
    String KEY_SECOND_FRAG_NAME = "secondFragment";
    String KEY_THIRD_FRAG_NAME = "thirdFragment";
    String KEY_FOURTH_FRAG_NAME = "fourthFragment";
    String KEY_FIFTH_FRAG_NAME = "fifthFragment";


    /*
     * keys for expandableView
     * */
    String EXPANDABLE_LIST_DATA = "expandablelistdata";

    String KEY_SR_NUMBER_INTENT = "SRNUMBERINTENT";

    String KEY_GROUP = "Group";
    String KEY_HASH_MAP_PREF = "hashMapPref";

    String KEY_SUMMARY = "keysummary";

    /**
     * OPEN and KEY_OPEN_PREF share the string Open, and PENDING and KEY_PENDING_PREF share
     * Pending, so the two constants in each pair are interchangeable wherever strings are
     * compared.
     */
    String STATUS = "status";
    String OPEN = "Open";
    String OPENTODAY = "OpenToday";
    String TODAY = "Today";
    /**
     * AllSr differs from KEY_ALL_PREF (AllSR) only in the case of its last letter; because Java
     * string comparison is case-sensitive, the two never match each other.
     */
    String AllSr = "AllSr";
    String PENDING = "Pending";
    String NA = "N/A";
    String ATTACH_REQUEST = "attachrequest";

    String KEY_ALL_PREF = "AllSR";
    String KEY_OPEN_PREF = "Open";
    String KEY_PENDING_PREF = "Pending";
    String KEY_OPEN_TODAY_PREF = "openToday";
    String KEY_TODAY_APP_PREF = "todayAppointment";
    String KEY_POSITION = "position";
    String KEY_PARTFLAGLIST = "keypartflaglist";
    String KEY_LABOURFLAGLIST = "keylabourflaglist";
    String KEY_SCHEMETYPELIST = "keyschemetypelist";
    String KEY_SCHEMECODELIST = "keyschemecodelist";
    String KEY_ACTIONABLEITEMLIST = "keyactionableitemlist";

    String KEY_SPINNER_POSITION = "SpinnerPosition";

    String KEY_RESOLUTION_FLAG = "keyresolutionflag";

    String KEY_UPDATE_FLAG = "keyUpdateFlag";
    String KEY_IMAGE_FLAG = "upbgimageflag";
    String KEY_CHECKSR_FLAG = "upbgchecksrflag";
    String KEY_REPEATPROMO = "repeatpromo";
    String KEY_REPEAT_PM = "repeatPM";
    String KEY_OUT_OF_WARRANTY_SPINNER = "outOfWarrantySPosition";
    String KEY_PM_FLAG = "pmflag";
    String KEY_SERIALINPUT = "serialinput";
    String KEY_SPLITINPUT = "splitinput";
    String KEY_PHONE_NUMBER = "phoneNumber";
    String KEY_DATETIME = "keydatetime";

    String KEY_CAPACITY = "keycapacity";

    String KEY_PRE_VALIDATIONS = "keyprevalidations";
    String KEY_ONLINE_PURCHASEM = "keyonlinepurchasem";

    String KEY_REPEADEMO = "repeatDemo";

    String KEY_DETAIL_UPDATE = "keyDetailUpdate";
    String KEY_WARRANTY = "keywarranty";

    String KEY_UPDATESR = "keyupdatesr";

    String KEY_W_SCHEME = "keywscheme";
    String KEY_AGREEMENT_ID = "agreementId";
    String KEY_SR_ID = "sr_Id";

    /**
     * Fault-found keys for slots two to five; the base-slot key, KEY_FAULT_FOUND_KEY, is declared
     * further down. Suffix case varies (SEC in capitals, fIFTH mixed), and lookups must keep it
     * exactly.
     */
    String KEY_FAULT_FOUND_KEY_SEC = "faultfoundkeySEC";
    String KEY_FAULT_FOUND_KEY_THIRD = "faultfoundkeythird";
    String KEY_FAULT_FOUND_KEY_FOURTH = "faultfoundkeyfourth";
    String KEY_FAULT_FOUND_KEY_FIFTH = "faultfoundkeyfIFTH";
    /**
     * Base fault-group key; its counterparts for slots two to five are declared further down, next
     * to the fault-found base key.
     */
    String KEY_FAULT_GROUP_KEY = "faultgroupkey";

    String SCHEME_FLAG = "schemeFlag";


    String KEY_CUSTOMER_PRICE = "customerPrice";

    String KEY_MANUFACTURING_DATE = "manufacturingDate";

    String KEY_PURCHASE_DATE = "purchaseDate";

    String KEY_REGISTERED_NUMBER = "registeredNumber";
    String KEY_MAY_BE_WARRANTY = "mayWarranty";
    /**
     * The manual and scanned mobile constants hold text with a space and capitals, Manual Mobile
     * and Scanned Mobile, and any comparison must include both.
     */
    String KEY_INPUT_MOBILE = "Input";
    String KEY_MANUAL_MOBILE = "Manual Mobile";
    String KEY_SCAN_MOBILE = "Scanned Mobile";

    String KEY_ALTERNATE_NUMBER = "alternateNumber";
    String KEY_LOT = "lot";

    String KEY_PURCHASE_FROM = "purchaseFrom";
    String KEY_ACCOUNT_ID = "Account_Id";
    String KEY_END_DATE = "EndDate";
    String KEY_START_DATE = "StartDate";
    String KEY_AGREEMENT_NUM = "AgreementNumber";
    String KEY_TCR = "tcr";

    String KEY_TECHID = "techId";
    /**
     * KEY_SR_NUM holds Serialno, while KEY_SERIAL below holds Serial; they are separate keys even
     * though both name a serial.
     */
    String KEY_SR_NUM = "Serialno";
    String KEY_P_FROM = "pFrom";
    String KEY_MOBILE_REMARKS = "mobileRemarks";
    String KEY_P_DATE = "pDate";
    String KEY_M_DATE = "mDate";
    String KEY_FEE_AMOUNT = "feeAmount";
    String KEY_CALL_TYPE = "callType";
    String KEY_DATE = "date";
    String KEY_DATE_TIME = "dateTime";
    String KEY_VISIT_ID = "visitId";

    /**
     * These capitalised entry names are distinct from the KEY_API_USERNAME and KEY_API_PASSWORD
     * values near the top.
     */
    String KEY_USERNAME = "Username";
    String KEY_PASSWORD = "Password";

    String KEY_VISIT_STATUS = "visitStatus";
    String KEY_VISIT_SUB_STATUS = "visitSubStatus";

    String KEY_CLOSURE_FLAG = "ClosureFlag";

    String KEY_TRACK_VISIT_ID = "trackVisitId";
    String KEY_REMARKS = "remarks";

    String KEY_REPEAT_CALL = "repeatCall";
    String KEY_PROMO = "PromoCode";
    String KEY_SYMPTOM = "SymptomCode";
    String KEY_OPEN_DATE = "openDate";
    String KEY_UPDATE_KEY = "UpdateKey";
    String KEY_UNIT_STATUS = "UnitStatus";
    String KEY_SERIAL = "Serial";
    String KEY_AMC = "amc";
    String KEY_BILL_IMAGE = "Bill Image";
    String KEY_PART_IMAGE = "Part Image";
    String KEY_SERIAL_IMAGE = "Serial Image";
    String KEY_SERVER_DATE = "serverDate";
    String KEY_APP_VERSION = "appVersion";


    String KEY_LOT_NUM_REQUIRED = "lotNumRequired";


    String KEY_SOURCE_CAMERA = "Camera";
    String KEY_SOURCE_GALLERY = "Gallery";

    String KEY_CUST_NAME = "custName";
    String KEY_PREV_VISIT = "previousVisit";

    String KEY_SA_PHONE = "SA Phone";

    String KEY_ATTEND_DATE = "attendDate";

    String KEY_BILL_ATTACHED = "billAttached";

    String KEY_IMAGE_COUNT = "ImageCount";

    String KEY_MAP_NOTIFICATION_SR = "notificationSR";

    String KEY_PURCHASE_ROW_ID = "purchaseRowId";

    String KEY_CURRENT_SR = "currentSR";

    String KEY_ACTIVE_SR = "ActiveSrNumber";

    String KEY_CONTENT_VISITED = "contentVisited";

    String KEY_REOPEN_COUNT = "reopenCount";

    String BACK_IMAGE_UPLOAD = "backImageUpload";


    String CHECKSRERROR_MESSAGE = "checksrerrormessage";


    String WARRANTY_SCHEME = "warrantyscheme";
    /**
     * The resolution keys form four sets (product group, category, capacity, serial number) of
     * five slots each: no suffix, SEC, THIRD, FOUR and FIFTH. Slot four here uses FOUR, whereas
     * the action-taken and fault sets use FOURTH.
     */
    String RESOLUTION_PRODUCT_GROUP = "resolutionprodgroup";
    String RESOLUTION_PRODUCT_GROUP_SEC = "resolutionprodgroupsec";
    String RESOLUTION_PRODUCT_GROUP_THIRD = "resolutionprodgroupthird";
    String RESOLUTION_PRODUCT_GROUP_FOUR = "resolutionprodgroupfour";
    String RESOLUTION_PRODUCT_GROUP_FIFTH = "resolutionprodgroupfifth";


    String RESOLUTION_PRODUCT_CATEGORY = "resolutionprodcateg";
    String RESOLUTION_PRODUCT_CATEGORY_SEC = "resolutionprodcategsec";
    String RESOLUTION_PRODUCT_CATEGORY_THIRD = "resolutionprodcategthird";
    String RESOLUTION_PRODUCT_CATEGORY_FOUR = "resolutionprodcategfour";
    String RESOLUTION_PRODUCT_CATEGORY_FIFTH = "resolutionprodcategfifth";


    String RESOLUTION_PRODUCT_CAPACITY = "resolutionprodcapacity";
    String RESOLUTION_PRODUCT_CAPACITY_SEC = "resolutionprodcapacitysec";
    String RESOLUTION_PRODUCT_CAPACITY_THIRD = "resolutionprodcapacitythird";
    String RESOLUTION_PRODUCT_CAPACITY_FOUR = "resolutionprodcapacityfour";
    String RESOLUTION_PRODUCT_CAPACITY_FIFTH = "resolutionprodcapacityfifth";

    String RESOLUTION_SERIAL_NO = "resolutionserialno";
    String RESOLUTION_SERIAL_NO_SEC = "resolutionserialnosec";
    String RESOLUTION_SERIAL_NO_THIRD = "resolutionserialnothird";
    String RESOLUTION_SERIAL_NO_FOUR = "resolutionserialnofour";
    String RESOLUTION_SERIAL_NO_FIFTH = "resolutionserialnofifth";

    String LOGGED_IN = "LoggedIn";
    String CHECK_SR_STATUS = "checkSRStatus";

    String KEY_CATEGORY = "Category";

    /**
     * Action-taken keys for all five slots. As with the fault keys, the fifth value ends in fIFTH,
     * so its casing must be kept as written.
     */
    String KEY_ACTION_TAKEN_KEY = "actiontakenkey";
    String KEY_ACTION_TAKEN_KEY_SEC = "actiontakenkeySEC";
    String KEY_ACTION_TAKEN_KEY_THIRD = "actiontakenkeythird";
    String KEY_ACTION_TAKEN_KEY_FOURTH = "actiontakenkeyfourth";
    String KEY_ACTION_TAKEN_KEY_FIFTH = "actiontakenkeyfIFTH";

    String KEY_FAULT_FOUND_KEY = "faultfoundkey";

    /**
     * Fault-group keys for slots two to five, completing the set begun by KEY_FAULT_GROUP_KEY.
     */
    String KEY_FAULT_GROUP_KEY_SEC = "faultgroupkeySEC";
    String KEY_FAULT_GROUP_KEY_THIRD = "faultgroupkeythird";
    String KEY_FAULT_GROUP_KEY_FOURTH = "faultgroupkeyfourth";
    String KEY_FAULT_GROUP_KEY_FIFTH = "faultgroupkeyfIFTH";

    String KEY_ACCOUNT_TYPE = "accountType";
    String KEY_PURCHASED_FROM_FREE = "pFromFree";

    String KEY_P_DATE_REQUIRED = "purchasedaterequired";
    String KEY_P_FROM_REQUIRED = "purchasefromrequired";
    String KEY_P_DATE_NULL_CHECK = "purchaseDateNullCheck";
    String KEY_P_FROM_NULL_CHECK = "purchaseFromNullCheck";
}
