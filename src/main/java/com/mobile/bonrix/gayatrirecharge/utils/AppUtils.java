/*
 * Holds the app's shared constants and a few small static helpers. The constants are preference
 * key strings, SMS text templates, and request URL templates whose angle-bracket tokens mark the
 * values that change per request. Mutable static fields (strings, cached bank and beneficiary
 * lists, an index and a login flag) hold state that any caller can read or overwrite for the life
 * of the process, and they reset when the process restarts. The helpers manage one wake lock kept
 * in a static field, time fragment transitions, join strings with commas, check connectivity and
 * hide the soft keyboard. acquireWakeLock and releaseWakeLock are meant to be used as a pair
 * around the work that needs the screen on.
 */
package com.mobile.bonrix.gayatrirecharge.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.mobile.bonrix.gayatrirecharge.model.BankBean;
import com.mobile.bonrix.gayatrirecharge.model.BankIfscBean;
import com.mobile.bonrix.gayatrirecharge.model.BenificiaryListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the class is used through its name and needs no instance.
 */
public class AppUtils {

    /**
     * Base address with no trailing slash, so a path added to it must begin with one.
     */
    public static final String SERVER_URL = "http://fcmlight.vendor.example";

    /**
     * The <cli> token sits inside the path rather than the query, so the value filled in becomes a
     * folder name, and the trailing slash lets a file name be appended directly.
     */
    public static final String DOWNLOAD_IMAGE_URL = "http://fcmlight.vendor.example/upload/<cli>/";

    /**
     * The Cmd value is fixed here, so only the <mobile_number> and <pin> tokens vary.
     */
    public static final String OFFER_URL = "https://topup.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=ANDROID";

    public static final String OFFER_SUBMIT_URL = "https://topup.example/ReCharge/AndroidApi.asmx";

    public static final String OFFER_IMAGE_URL = "https://topup.example/Recharge";

    public static final String UT_PREFERENCE = "";

    public static final String UN_PREFERENCE = "un_name";

    public static final String DTHCODE_PREFERENCE = "dthcode";
    public static final String DTHCODE_PREFERENCE1 = "dthcode1";

    public static final String UN_TYPE = "un_type";

    public static final String UN_AMOUNT = "un_amt";

    public static final String UB_PREFERENCE = "ub_balance";

    public static final String DMRVerificationCharges_PREF = "DMRVerificationChargespref";
    public static final String NewMsg_PREFERENCE = "newmsg";

    public static final String LIMIT_AMOUNT_PREF = "limitamount";
    public static final String lstatus = "lstatus";

    public static final String remitterId_PREF = "remitterId";

    /**
     * The keys below are plain strings, and any reader must use exactly the same spelling as the
     * writer; PIN_EDIT_TEXT_PREFERENCE and PIN share the value "pin", so they address the same
     * entry.
     */
    public static final String PREF = "NewPref";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String USERID_PREFERENCE = "userid";

    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String PASSWORD_PREFERENCE = "password";

    public static final String WS_KEY_PIN = "pinNo";
    public static final String WS_KEY_USER_ID = "userID";

    public static final String PIN = "pin";
    public static final String MOB = "mob";

    public static final String CLIENT_NAME = "onus";
    /**
     * LOGIN_FRAGMENT and HOME_FRAGMENT are distinct ids (1 and 2), so a switch on them can tell
     * the two screens apart.
     */
    public static final int LOGIN_FRAGMENT = 1;
    public static final int HOME_FRAGMENT = 2;
    public static final String DISPLAY_MESSAGE_ACTION = "com.bonrix.mobilerecharge.airtailallinone.DISPLAY_MESSAGE";
    /**
     * This base ends in "?", and RECHARGE_REQUEST_URL_PARAMETERS has no leading "?", so joining
     * the two strings gives a complete query; the "/"-ended RECHARGE_REQUEST_URL1 instead expects
     * a method name after it.
     */
    public static final String RECHARGE_REQUEST_URL = "https://topup.example/ReCharge/APIs.aspx?";
    public static final String RECHARGE_REQUEST_URL1 = "https://topup.example/ReCharge/AndroidApi.asmx/";
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";
    /**
     * Unlike the base-plus-parameters pairs, this template is complete, and only <mob> and <pin>
     * need filling.
     */
    public static final String BALANCE_URL = "https://topup.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>";

    /**
     * The parameter strings below start with "?", so each is appended straight to this base
     * without another separator.
     */
    public static final String DTH_PAYMENT_REQUEST_URL = "https://topup.example/ReCharge/APIAndroid.aspx";
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
    /**
     * Same query as the payment parameters plus a ServiceId token, so both share the <comm>
     * command slot.
     */
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";

    public static final String MONEY_TRANSFER_REQUEST_URL = "https://topup.example/Recharge/cbrmoneytransfer.asmx/";
    /**
     * Ends in "?", so the charge parameters are appended directly after it.
     */
    public static final String MONEY_TRANSFER_CHARGES_REQUEST_URL = "https://topup.example/ReCharge/cbrmoneytransfer.asmx//DMRCharges?";

    /**
     * The inner query is passed as the single Url value, with its own key=value pairs joined by
     * %7C (a percent-encoded "|"), so the outer query sees one parameter; a literal "|" or "&"
     * typed in place of %7C would split or corrupt it.
     */
    public static final String BSNLLANDLINE_INFO_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlLL%7Cstdcode=<stdcd>";

    public static final String BSNLPREPAID_INFO_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>";
    /**
     * Same pipe-joined form as the prepaid template but with no circle token, so only <mobi> is
     * filled.
     */
    public static final String BSNLPOSTPAID_INFO_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=Bsnlpost";


    public static final String VALIDATECHECK_BSNL_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/Validity_Check?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>";

    public static final String VALIDATECHECK_VODAFONE_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/Validity_Check?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=Vodafone";

    /**
     * The three optional tokens are separate query fields; one left unreplaced would be sent as
     * its literal token text.
     */
    public static final String BILLFETCHUTILITY_PARAMETERS = "https://topup.example/Recharge/BBPSInstantPay.asmx/BillFetch?Spkey=<opcd>&Account=<accno>&optional1=<op1>&optional2=<op2>&optional3=<op3>";

    public static final String JIONAME_INFO_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jioname";

    public static final String JIONAME_GETOTP_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>";

    public static final String JIONAME_SENDOTP_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jiocheck%7Cotp=<otp>";

    public static final String DTH_INFO_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    public static final String ELECTRICITY_INFO_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    public static final String GAS_INFO_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    public static final String SIMPLE_PLAN_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_MPLAN_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";

    public static final String ROFFER_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    /**
     * Unlike the %7C-joined templates, the PLAN_URL1 and DTHINFO_URL1 lookups below also pass
     * their fields as ordinary "&"-separated query pairs.
     */
    public static final String ROFFER_URL1 = "http://planapi.in/api/Mobile/RofferCheck?apimember_id=YOUR_PLANAPI_MEMBER_ID&api_password=YOUR_PLANAPI_PASSWORD&mobile_no=<mob>&operator_code=<ocd>";


    public static final String DTH_PLANSIMPLE_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_MPLAN_API_KEY%7Coperator=<optr>";

    public static final String DTH_REFRESH_URL = "http://submplan.topup.example/MPLAN/Services/API.asmx/DTH_Heavy?Url=apikey=YOUR_MPLAN_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    public static final String PLAN_URL1 = "http://planapi.in/api/Mobile/Operatorplan?apimember_id=YOUR_PLANAPI_MEMBER_ID&api_password=YOUR_PLANAPI_PASSWORD&cricle=<cir>&operatorcode=<ocd>";

    public static final String DTHINFO_URL1 = "http://planapi.in/api/Mobile/DTHINFOCheck?apimember_id=YOUR_PLANAPI_MEMBER_ID&api_password=YOUR_PLANAPI_PASSWORD&mobile_no=<mob>&Opcode=<ocd>";


    public static final String MYOUTSTANDINGSTATEMENT_URL = "https://topup.example/Recharge/AndroidApi.asmx/GetMyOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Pid=<pid>&StartDate=<sdt>&EndDate=<edt>";

    /**
     * Uses the same endpoint as GETCOMMBYCID_URL but leaves Cid empty, so nothing needs to be
     * filled beyond <mob> and <pin>.
     */
    public static final String OUTSTANDINGDOWNLINE_URL = "https://topup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&Cid=";

    public static final String OUTSTANDINGSTATEMENT_URL = "https://topup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&StartDate=<sdt>&EndDate=<edt>";

    public static final String GETCOMMBYCID_URL = "https://topup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>";

    public static final String ADJUSTOUTSTANDING_URL = "https://topup.example/Recharge/AndroidApi.asmx/OutstadingAdjustment?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentUsername=<pnm>&ChildId=<cid>&ChildUsername=<cnm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>";

    public static final String ADDOUTSTANDING_URL = "https://topup.example/Recharge/AndroidApi.asmx/AddOutstanding?MobileNo=<mob>&PinNo=<pin>&RequestedMoNo=<rmo>&AdvanceCommision=<adcm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>";

    /**
     * Differs from COLLECTIONWITHTFR_URL by the extra AdvCommission and PartialBalanceTransfer
     * fields, so the two templates take different token sets.
     */
    public static final String COLLECTIONWITHTFRPARTIAL_URL = "https://topup.example/Recharge/AndroidApi.asmx/PaymentCollectionWithPartialTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvCommission=<advcomm>&Flat=<flt>&Amounts=<amt>&PartialBalanceTransfer=<prtamt>&Remarks=<rmk>";

    public static final String COLLECTIONWITHTFR_URL = "https://topup.example/ReCharge/AndroidApi.asmx/PaymentCollectionWithTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&Flat=<flt>&Amounts=<amt>&Remarks=<rmk>";

    public static final String COLLECTION_URL = "https://topup.example/ReCharge/AndroidApi.asmx/PaymentCollection?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvanceCommision=<advcomm>&Amounts=<amt>&Remarks=<rmk>";

    public static final String PAYREQLIST_PARAMETERS = "https://topup.example/ReCharge/AndroidApi.asmx/ChiledPaymentRequestList?MobileNo=<mob>&PinNo=<pin>&StartDate=<dt1>&EndDate=<dt2>";

    /**
     * Holds three separate amount tokens (<ramt>, <appamt>, <btamt>), so requested, approved and
     * transferred amounts can each get their own value.
     */
    public static final String PAYPARTIALTFR_URL_PARAMETERS = "https://topup.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";

    public static final String DMRTRANSLIST_PARAMETERS = "https://topup.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All";


    /**
     * Ends in "/", so an operation name and its query are appended after it.
     */
    public static final String DMR_REQUEST_URL1 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/";
    public static final String LoadBanks_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/INSBankList?MobileNo=<mobile_number>&PinNo=<pinno>";
    public static final String CreateAccount_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/CreateAccount?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&name=<flname>&pincode=<pincd>";
    public static final String ResendOTP_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobileno=<validation_mobileno>&remiterId=<rmtid>&beneficiaryId=<benid>";
    public static final String ValidateCustomer_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>";


    public static final String BANKDETAIL_URL = "https://topup.example/Recharge/AndroidApi.asmx/GetMyBankDetail?MobileNo=<mob>&PinNo=<pin>";

    public static final String FOSREPORT_URL = "https://topup.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID";

    public static final String CHILDTREE_URL_PARAMETERS = "https://topup.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";

    public static final String EDITCOMMISSION_URL = "https://topup.example/Recharge/AndroidApi.asmx/UpdateOutstandingCommission?MobileNo=<mob>&PinNo=<pin>&CId=<cid>&AdvanceCommision=<comm>";

    public static final String OUTSTANDINGBALANCE_URL = "https://topup.example/Recharge/AndroidApi.asmx/OutstadingBalance?MobileNo=<mob>&PinNo=<pin>";

    /**
     * Same endpoint as CHILDTREE_URL_PARAMETERS with UserId and UserMobileNo left blank, so only
     * <mob> and <pin> are filled.
     */
    public static final String GETCHILD_URL_PARAMETERS = "https://topup.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";

    public static final String CREATEUSER_URL_PARAMETERS = "https://topup.example/ReCharge/AndroidApi.asmx/CreateUser?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentMobileNo=<pmob>&UserName=<uname>&UserMobileNo=<umob>";

    public static final String PAYMENTSMS_PREFERENCE = "paysms";

    /**
     * <amnt> (balance) and <amt> (payment) are different tokens: replacing "<amt>" does not touch
     * "<amnt>", because the characters after "<am" differ ("t>" versus "nt>").
     */
    public static final String PAYMENTSMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>";

    public static final String PURCHASESMS_PREFERENCE = "pursms";

    public static final String PURCHASESMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>";

    public static final String OUTSTANDINGSMS_PREFERENCE = "outsms";

    /**
     * Takes a <parent> token in place of the payment amount, so it is filled with a different set
     * of values from the payment and purchase texts.
     */
    public static final String OUTSTANDINGSMS_STRING = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";

    /**
     * These three keys are not final, so any code can reassign them, and every later read or write
     * then uses the new key.
     */
    public static String Outstanding_PID_PREF = "pidoutstanding";

    public static String Outstanding_CID_PREF = "cidoutstanding";

    public static String Outstanding_MOB_PREF = "moboutstanding";

    public static final String SUB_PROFILE_VIEW_SHARED_PREFERENCE_KEY = "sub_profie_view_shared_preference_key";

    public static final String VALIDATE_MOB_PREF = "valimob";

    /**
     * Mutable session strings shared by all callers; they start empty, so a reader before any
     * assignment gets "".
     */
    public static String RECHARGE_REQUEST_MOBILENO = "";

    public static String RECHARGE_REQUEST_PIN = "";

    public static String date = "";

    /**
     * Shared index that starts at 0 and can be overwritten by any caller.
     */
    public static int position = 0;

    /**
     * The single lock held by this class; null means none is currently referenced.
     */
    static PowerManager.WakeLock wakeLock;

    public static String consumedlimit = "";
    public static String remaininglimit = "";
    /**
     * Any lock already referenced is released first, so repeated calls keep only one lock alive in
     * the static field.
     */
    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on at full brightness, ACQUIRE_CAUSES_WAKEUP turns the
        // screen on when the lock is taken, and ON_AFTER_RELEASE lets the screen stay on briefly
        // after release.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "WakeLock");

        // Acquired with no timeout, so the lock is held until releaseWakeLock or the next
        // acquireWakeLock releases it.
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) wakeLock.release();
        // Clearing the field means a later acquireWakeLock or releaseWakeLock will not release
        // this same lock again.
        wakeLock = null;
    }

    /**
     * The reference is final, but the list contents are shared and mutable, so callers fill and
     * clear it in place rather than replacing it.
     */
    public static final ArrayList<BenificiaryListModel> benificiaryListModels = new ArrayList<>();


    /**
     * Sets a 1000 ms fade as the fragment's exit transition; it only configures the transition,
     * which runs when that fragment is later replaced or removed.
     */
    public static void fade(final Fragment currentfragment) {
        Fade Fade = new Fade();
        Fade.setDuration(1000);
        currentfragment.setExitTransition(Fade);
    }

    /**
     * Builds a shared-element enter transition from the platform move transition, with a 500 ms
     * start delay and a 1000 ms duration, so it ends 1500 ms after it starts.
     */
    public static void transitionSet(Fragment fragment, Context context) {
        TransitionSet transitionSetForEnter = new TransitionSet();
        transitionSetForEnter.addTransition(TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move));
        transitionSetForEnter.setDuration(1000);
        transitionSetForEnter.setStartDelay(500);
        fragment.setSharedElementEnterTransition(transitionSetForEnter);
    }

    /**
     * The 1500 ms delay lines up with the end of the transitionSet move (500 ms delay + 1000 ms),
     * so the fade-in runs from 1500 ms to 2500 ms, after the moved elements settle.
     */
    public static void fadeEnter(final Fragment nextFragment) {
        Fade Fade = new Fade();
        Fade.setStartDelay(1500);
        Fade.setDuration(1000);
        nextFragment.setEnterTransition(Fade);
    }

    // Joins the non-empty entries with commas.
    public static String arrayToString(String[] data) {
        // Accumulates into one builder, and its length decides whether a separator is needed.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // While nothing has been kept yet, a non-empty entry is added with no leading comma;
            // for {"", "a", null, "b"} the first kept entry is "a" and the result is "a,b".
            if (sb.length() == 0) {
                if (data[i] != null && !data[i].equals("")) {
                    sb.append(data[i]);
                }
            } else if (data[i] != null && !data[i].equals("")) {
                sb.append("," + data[i]);
            }
        }
        // An empty array, or one whose entries are all null or "", yields "".
        return sb.toString();
    }

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case gives
        // false before isConnected is called.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This reports only whether the active network is in the connected state; it sends no
        // request to any server.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void hideKeyBoard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view in the window has focus.
        View view = context.getCurrentFocus();
        if (view == null) {
            // A fresh view stands in when nothing has focus, so getWindowToken can be called
            // without a null dereference.
            view = new View(context);
        }
        // Flag 0 asks for the keyboard to be hidden with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shared, mutable bank lists that start empty; whatever a caller loads into them stays visible
     * to every other caller until it is changed or the process ends.
     */
    public static List<BankBean> allbanklist = new ArrayList<>();
    public static List<BankIfscBean> allbankifsclist = new ArrayList<>();

    /**
     * Holds both <validation_mobileno> and <validation_mobileno2>; replacing the first token does
     * not touch the second, because the character after "mobileno" differs (">" versus "2").
     */
    public static final String AddBeneficiary_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>";

    public static final String BeneficiaryDelete_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>";

    /**
     * Charges_DMT1 and Charges_DMT2 spell the pin field Pinno, while most other templates use
     * PinNo, so each template's exact query names must be kept when editing.
     */
    public static final String Charges_DMT1 = "https://topup.example/Recharge/moneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&Pinno=<pinno>&Amount=<amt>";

    public static final String Charges_DMT2 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/DMRCharges?MobileNo=<mobile_number>&Pinno=<pinno>&Amount=<amt>";

    public static final String ResendOTP_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";

    public static final String ValidateCust_DMT3 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/ValidateCustomer?MobileNo=<MobileNo>&PinNo=<PinNo>&MobileNumber=<MobileNumber>";

    public static final String AddRecipient_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/AddRecipient?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&name=<accname>&accountno=<accno>&ifsc=<ifsccd>&remiterId=<rmtid>";

    public static final String ALL_BENEFICIARY = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/AllBeneficiary?MobileNo=<MobileNo>&PinNo=<PinNo>&MobileNumber=<MobileNumber>";

    public static final String BankList = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/BankList?MobileNo=<MobileNo>&PinNo=<PinNo>";

    public static final String BankVerify = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/AllBankDetailByEKOAPI?MobileNo=<MobileNo>&PinNo=<PinNo>&BankCode=<BankCode>";

    public static final String Register_Cust_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&Name=<flname>";

    public static final String RegisterOTP_Cust_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/VerifyCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&OTP=<otp>";

    public static final String SendMoney_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&transferamount=<amt>&pinnumber=<pin>&ttype=<tfrtyp>&recipientId=<benid>&benname=<rname>&benmobileno=<rmob>&benbank=<banknm>&accountno=<raccno>&ifsc=<ifsccd>";

    public static final String CheckStatus_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/CheckStatus?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&CreatedDate=<crdt>&RechargeId=<rid>&TransactionId=<tid>";

    public static final String ValidateBene_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&recipientId=<benid>&benmobileno=<rmob>&benbank=<banknm>&benname=<rname>&accountno=<raccno>&ifsc=<ifsccd>&pinnumber=<pin>";

    /**
     * reqno has no token and is sent empty, so only the listed tokens vary.
     */
    public static final String verifyDeleteBenRequest_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/verifyDeleteBenRequest?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&reqno=&beneficiaryId=<benid>&otp=<otp>&remiterId=<rmtid>";

    public static final String DeleteBeneficiary_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&remiterId=<rmtid>&recipientId=<benid>";

    /**
     * requestno is likewise sent empty, and the other fields match verifyDeleteBenRequest_DMT1.
     */
    public static final String VerifyBeneficiary_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/VerifyBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&requestno=&beneficiaryId=<benid>&otp=<otp>&remiterId=<rmtid>";

    public static final String VarifyAcc_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>";

    public static final String TransactionList_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";

    /**
     * The OTP field takes its own <pinno2> token, separate from <pinno>, so the login pin and this
     * value can be filled independently.
     */
    public static final String TransferMoney_DMT2 = "https://topup.example/ReCharge/EKOMoneytransfer.asmx/TransferMoney?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=<idvalue>&MerchantDocumentId=<idno>&Pincode=<pcode>";


    public static final String TransactionListByUser_DMT1 = "https://topup.example/Recharge/INSMoneyTransfer.asmx/TransactionListByUser?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<sdt>&EndDate=<edt>";
    public static final String Check_DMR_Status = "https://www.topup.example/Recharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&Pinno=<pinno>";

    // For operator detection
    public static final String Operator_Api = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
    /**
     * The path carries operator, circle and mobile number in that order, with no query string.
     */
    public static final String Plan_Api = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";
    /**
     * The digits given for <mob> follow a fixed "91" prefix in the phone value, and <msg> becomes
     * the text parameter, so its content needs URL encoding before it is inserted.
     */
    public static final String Whatsapp_Api = "https://api.whatsapp.com/send?phone=91<mob>&text=<msg>";
    public static String MOBILE = "";
    public static String REMID = "";
    /**
     * Shared flag that starts false and stays as last set until the process restarts.
     */
    public static boolean LOGIN_STATUS = false;
}
