/*
 * Writes the signed-in user's profile and notices to a private SharedPreferences file named
 * user_data. saveUserData puts every argument as a string under a fixed key in one editor and
 * applies it once, so all values land together. saveNotices turns the notice list into one JSON
 * string. Both overwrite earlier values and neither reads anything back, so readers must open the
 * same file by PREFS_NAME and use the same keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's data and notices, kept in the app's SharedPreferences with one key a value.
 */
public class LocalStore {

    /**
     * Public so other code can open the same file; renaming it leaves values already stored under
     * the old name out of reach.
     */
    public static final String PREFS_NAME = "user_data";

    /**
     * Fetched once in the constructor; Android returns the same SharedPreferences object for the
     * same name within a process, so several LocalStore instances share one in-memory copy.
     */
    private final SharedPreferences prefs;

    public LocalStore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores each value of a login reply under its own key, named as its parameter.
     */
    public void saveUserData(Context context, String status, String mobile, String deviceId,
            String balance, String lastLogin, String lastActivity, String email, String showAd,
            String adUnitId, String apiToken, String language, String firstName, String lastName,
            String enableMobile, String enablePostpaid, String enableDth, String enableDataCard,
            String enableElectricity, String enableGas, String enableInsurance,
            String enableMoneyTransferImps, String enableDthConnection, String enableBusBooking,
            String dob, String role, String lastRechargeProviderName, String lastRechargeMobile,
            String lastRechargeAmount, String lastRechargeTimestamp, String lastRechargeStatus,
            String allowAddBalance, String allowReverseBalance, String allowRequestPayment,
            String allowUpdatePaymentRequests, String showBackground, String backgroundImagePath,
            String enableClareImps, String separateDmrBalance, String dmrBalance, String iconPath,
            String enableMembers, String aadhaarNumber, String panCard, String gstin,
            String isAadhaarVerified, String isPanCardVerified, String isGstinVerified,
            String aadhaarFilePath, String panCardFilePath, String validateAadhaarAndPan,
            String gstinFilePath, String showCustomerMobileInElectricity, String enableTranserveDmr,
            String downlineMasterDistPackage, String downlineDistributorPackage,
            String downlineRetailerPackage, String allowCreateVendor, String allowCreateDealer,
            String allowCreateMdealer, String allowCreateSdealer, String enableInstantPayDmr,
            String enableEkoImps, String kycAadhaarNumber, String kycPanCard,
            String kycAadhaarFilePath, String kycAadhaarFile2Path, String kycPanCardFilePath,
            String kycProfilePicturePath, String kycShopPicturePath, String enableKyc,
            String kycStatus, String kycRemark) {
        // Every argument is a String passed by position, so swapping two at a call site compiles
        // and silently stores each value under the other's key; the key names here are what
        // readers look up.
        SharedPreferences.Editor editor = prefs.edit();
        // A null argument removes that key instead of storing null, so a reply missing a value
        // erases the value saved by an earlier login.
        editor.putString("status", status);
        editor.putString("mobile", mobile);
        editor.putString("deviceId", deviceId);
        editor.putString("balance", balance);
        editor.putString("lastLogin", lastLogin);
        editor.putString("lastActivity", lastActivity);
        editor.putString("email", email);
        editor.putString("showAd", showAd);
        editor.putString("adUnitId", adUnitId);
        editor.putString("apiToken", apiToken);
        editor.putString("language", language);
        editor.putString("firstName", firstName);
        editor.putString("lastName", lastName);
        // The enable and allow flags stay as the reply's strings; nothing here turns them into
        // booleans, so readers compare text.
        editor.putString("enableMobile", enableMobile);
        editor.putString("enablePostpaid", enablePostpaid);
        editor.putString("enableDth", enableDth);
        editor.putString("enableDataCard", enableDataCard);
        editor.putString("enableElectricity", enableElectricity);
        editor.putString("enableGas", enableGas);
        editor.putString("enableInsurance", enableInsurance);
        editor.putString("enableMoneyTransferImps", enableMoneyTransferImps);
        editor.putString("enableDthConnection", enableDthConnection);
        editor.putString("enableBusBooking", enableBusBooking);
        editor.putString("dob", dob);
        editor.putString("role", role);
        editor.putString("lastRechargeProviderName", lastRechargeProviderName);
        editor.putString("lastRechargeMobile", lastRechargeMobile);
        editor.putString("lastRechargeAmount", lastRechargeAmount);
        editor.putString("lastRechargeTimestamp", lastRechargeTimestamp);
        editor.putString("lastRechargeStatus", lastRechargeStatus);
        editor.putString("allowAddBalance", allowAddBalance);
        editor.putString("allowReverseBalance", allowReverseBalance);
        editor.putString("allowRequestPayment", allowRequestPayment);
        editor.putString("allowUpdatePaymentRequests", allowUpdatePaymentRequests);
        editor.putString("showBackground", showBackground);
        editor.putString("backgroundImagePath", backgroundImagePath);
        editor.putString("enableClareImps", enableClareImps);
        editor.putString("separateDmrBalance", separateDmrBalance);
        editor.putString("dmrBalance", dmrBalance);
        editor.putString("iconPath", iconPath);
        editor.putString("enableMembers", enableMembers);
        editor.putString("aadhaarNumber", aadhaarNumber);
        editor.putString("panCard", panCard);
        editor.putString("gstin", gstin);
        editor.putString("isAadhaarVerified", isAadhaarVerified);
        editor.putString("isPanCardVerified", isPanCardVerified);
        editor.putString("isGstinVerified", isGstinVerified);
        editor.putString("aadhaarFilePath", aadhaarFilePath);
        editor.putString("panCardFilePath", panCardFilePath);
        editor.putString("validateAadhaarAndPan", validateAadhaarAndPan);
        editor.putString("gstinFilePath", gstinFilePath);
        editor.putString("showCustomerMobileInElectricity", showCustomerMobileInElectricity);
        editor.putString("enableTranserveDmr", enableTranserveDmr);
        editor.putString("downlineMasterDistPackage", downlineMasterDistPackage);
        editor.putString("downlineDistributorPackage", downlineDistributorPackage);
        editor.putString("downlineRetailerPackage", downlineRetailerPackage);
        editor.putString("allowCreateVendor", allowCreateVendor);
        editor.putString("allowCreateDealer", allowCreateDealer);
        editor.putString("allowCreateMdealer", allowCreateMdealer);
        editor.putString("allowCreateSdealer", allowCreateSdealer);
        editor.putString("enableInstantPayDmr", enableInstantPayDmr);
        editor.putString("enableEkoImps", enableEkoImps);
        editor.putString("kycAadhaarNumber", kycAadhaarNumber);
        editor.putString("kycPanCard", kycPanCard);
        editor.putString("kycAadhaarFilePath", kycAadhaarFilePath);
        editor.putString("kycAadhaarFile2Path", kycAadhaarFile2Path);
        editor.putString("kycPanCardFilePath", kycPanCardFilePath);
        editor.putString("kycProfilePicturePath", kycProfilePicturePath);
        editor.putString("kycShopPicturePath", kycShopPicturePath);
        editor.putString("enableKyc", enableKyc);
        editor.putString("kycStatus", kycStatus);
        editor.putString("kycRemark", kycRemark);
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new values before the file is written.
        editor.apply();
    }

    /**
     * Stores the notices, in order, as a JSON array of their message and type under "notices".
     */
    public void saveNotices(List<Notice> notices) {
        // An empty list stores the string [] rather than removing the key.
        JSONArray array = new JSONArray();
        // The array keeps list order, so notices read back in the order given.
        for (Notice notice : notices) {
            JSONObject object = new JSONObject();
            // org.json drops a key whose value is null, so a notice without a message or type is
            // saved without that field.
            try {
                object.put("message", notice.getMessage());
                object.put("type", notice.getType());
            } catch (Exception e) {
                CrashLogger.logException(e);
            }
            // Added even if a put failed, so the array length always equals the list size.
            array.put(object);
        }
        // Replaces any earlier notices whole; this is a separate edit from saveUserData, so the
        // two writes are not applied together.
        prefs.edit().putString("notices", array.toString()).apply();
    }
}
