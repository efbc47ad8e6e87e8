/*
 * Decides whether the service access dialog may only send a full configuration, and supplies the
 * localized info texts shown when sending is restricted. checkOnlyFullCommissioningFlags resets a
 * shared static flag, runs the SCF-missing check and then the SCF-version check, and returns the
 * flag. checkIfOnlyFullCommissioningAllowed, getOnlyFullCommissioningAllowedFlag and
 * getOnlyFullInfoLabelText all read that flag afterwards. The flag reflects whichever check last
 * ran, so a fresh check must come before the label text is read.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Helper class to disable/enable dialog UI elements according to configuration change notification
 * or SCF download status.
 * 
 */
public final class ServiceAccessCCNHelper {

  private static final String CCN_ONGOING_KEY =
      "SendViewExt.SendAll_Disable_CCNIsOnGoing";
  private static final String LNCELID_CHANGE_KEY =
      "SendViewExt.SendAll_Disable_LNCELIDChange";
  private static final String INCORRECT_SCF_VERSION_KEY =
      "SendViewExt.SendAll_Disable_IncorrectSCFVersion";
  private static final String HAS_CREATE_PARAMS_KEY =
      "SendViewExt.SendAll_Disable_HasCreateParameters";
  private static final String BTSID_CHANGE_KEY =
      "SendViewExt.SendAll_Disable_BTSIDChange";
  private static final String SCF_MISSING_KEY =
      "SendViewExt.SendAll_Disable_SCFMissing";
  private static final String INVALID_RNW_KEY =
	      "SendViewExt.SendAll_Disable_InvalidRNW";

  private static final String NEW_LINE = "\n";
  private static final String ONLY_CHANGES_STRING = "Only changes";
  /**
   * Holds 0 when sending is not restricted, 2 when no SCF was received, or 7 when the SCF version
   * differs; no other value is written in this class.
   */
  private static int myOnlyFullCommissioningAllowedFlag;

  private static Logger myLogger = Logger.getLogger(ServiceAccessCCNHelper.class);

  private static ResourceBundle myRB = I18n.getI18n().getBundle(ServiceAccessCCNHelper.class);

  private ServiceAccessCCNHelper() {}

  /**
   * Maps each restriction code to a resource key. Only codes 2 and 7 are produced by the checks
   * here, and code 13 is read directly by getCCNIsOngoingLabelText.
   */
  static private Map<Integer, String> infoLabelMap = new HashMap<Integer, String>();

  static {

    infoLabelMap.put(Integer.valueOf(1), INVALID_RNW_KEY);
    infoLabelMap.put(Integer.valueOf(2), SCF_MISSING_KEY);
    infoLabelMap.put(Integer.valueOf(3), BTSID_CHANGE_KEY);
    infoLabelMap.put(Integer.valueOf(4), HAS_CREATE_PARAMS_KEY);
    infoLabelMap.put(Integer.valueOf(7), INCORRECT_SCF_VERSION_KEY);
    infoLabelMap.put(Integer.valueOf(10), LNCELID_CHANGE_KEY);
    infoLabelMap.put(Integer.valueOf(13), CCN_ONGOING_KEY);

  }

  public static boolean checkIfOnlyFullCommissioningAllowed() {
    return (checkOnlyFullCommissioningFlags() > 0);
  }

  public static String getOnlyFullInfoLabelText() {

    // The flag is boxed by autoboxing, so for example flag 7 finds the incorrect SCF version key.
    Object infoLabel = infoLabelMap.get(getOnlyFullCommissioningAllowedFlag());

    String infoLabelText = "";

    if (infoLabel != null) {
      infoLabelText = infoLabel.toString();
    }

    // Newlines are removed after conversion so the text fits on one label line.
    return convertInfoLabelText(myRB.getString(infoLabelText)).replace(NEW_LINE, "");

  }

  public static int getOnlyFullCommissioningAllowedFlag() {
    return myOnlyFullCommissioningAllowedFlag;
  }

  public static int checkOnlyFullCommissioningFlags() {
    // Resetting first makes each run start from "not restricted". If both conditions hold, the
    // version check runs last and leaves 7 instead of 2.
    myOnlyFullCommissioningAllowedFlag = 0;

    checkIfSCFMissing();

    checkIfIncorrectSCFVersion();

    return myOnlyFullCommissioningAllowedFlag;
  }

  public static String getCCNIsOngoingLabelText() {

    Object infoLabel = infoLabelMap.get(Integer.valueOf(13));

    if (infoLabel != null) {
      return convertInfoLabelText(myRB.getString(infoLabel.toString())).replace(NEW_LINE, "");
    }

    return "";
  }

  private static void checkIfIncorrectSCFVersion() {

    RAMLEntry btsEntry =
        PoseidonRuntime.getRuntime().getService(SCFReceiver.class)
            .getSCFEntry();

    // The check is skipped when either version is unknown. A mismatch only counts when the BTS
    // entry really carries a version.
    if ((StaticInfo.getSCFVersion() != null) && (btsEntry != null)) {
      if ((btsEntry.getVersion() != null) &&
          !btsEntry.getVersion().equals(StaticInfo.getSCFVersion())) {

        myOnlyFullCommissioningAllowedFlag = 7;
        myLogger
            .debug("Checking if only full commissioning allowed because incorrect SCF version in BTS site");
      }
    }

  }

  private static void checkIfSCFMissing() {

    SCFReceiver scfReceiver =
        PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

    // Failing this check sets 2, but a later version mismatch in the same run overwrites it.
    if (!scfReceiver.isSCFReceived()) {
      myOnlyFullCommissioningAllowedFlag = 2;
      myLogger.debug("only full commissioning is allowed because BTS SCF is not received");
    }

  }

  private static String convertInfoLabelText(String text) {

    // Example: "Only changes sending disabled" loses the phrase, becomes "sending disabled" after
    // trim, and then "Sending disabled". At least one character must remain here, since
    // substring(0, 1) takes the first one.
    String sendAllInfoLabelText = text.replace(ONLY_CHANGES_STRING, "").trim();

    String firstChar = sendAllInfoLabelText.substring(0, 1);

    return sendAllInfoLabelText.replaceFirst(firstChar, firstChar.toUpperCase());

  }

}
