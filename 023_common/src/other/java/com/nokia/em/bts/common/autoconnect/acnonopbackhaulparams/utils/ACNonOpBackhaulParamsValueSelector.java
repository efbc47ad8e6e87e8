/*
 * Reduces an ACNonOpBackhaulParamsBean to one display value per backhaul field and records whether
 * any supplied value was rejected. The constructor does all the work. For each of the OMS, initial
 * security gateway and serving gateway pairs, it takes both IP addresses or both FQDNs when the
 * format validator accepts the pair, and otherwise picks per field between IP and FQDN. The CMP
 * server goes through the same per-field choice, and the M-plane preference is checked against the
 * view's map. Port, CA subject name and CMP directory are stored raw and only filtered when their
 * valid-value getters are called, so each has a raw and a filtered getter.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsView;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * State is fixed once the constructor returns; no setters exist, and the filtered getters re-run
 * validation on each call rather than caching the result.
 */
public class ACNonOpBackhaulParamsValueSelector {

  private String myMPlaneIPValue = "";
  private String myPrimaryOMSValue = "";
  private String mySecondaryOMSValue = "";
  private String myPrimaryInitSecGatewayValue = "";
  private String mySecondaryInitSecGatewayValue = "";
  private String myPrimaryServingGatewayValue = "";
  private String mySecondaryServingGatewayValue = "";
  private String myCMPServerValue = "";
  private String myCMPServerPortValue = "";
  private String myCASubjectNameValue = "";
  private String myCMPDirectoryValue = "";
  private String myBtsNumberOfSubjectAltNameValue = "";
  private String myBtsDomainOfSubjectAltNameValue = "";
  /**
   * Sticky flag: it is only ever set to true, by checkMPlaneIPValue or checkIncorrectParameter,
   * and never reset, so it reports whether any check made in the constructor failed.
   */
  private boolean myHasIncorrectParameter = false;
  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * The bean's M-plane preference, and any IP or FQDN that reaches selectValue, is dereferenced
   * with isEmpty, so those getters must not return null.
   */
  public ACNonOpBackhaulParamsValueSelector(ACNonOpBackhaulParamsBean bean) {
    selectOMSValue(bean.getPrimaryiOMSIpAddress(), bean.getPrimaryiOMSFQDN(),
        bean.getSecondaryiOMSIpAddress(), bean.getSecondaryiOMSFQDN());
    selectInitSecGatewayValue(bean.getPrimaryInitSeGWIpAddress(), bean.getPrimaryInitSeGWFQDN(),
        bean.getSecondaryInitSeGWIpAddress(), bean.getSecondaryInitSeGWFQDN());
    selectServingGatewayValue(bean.getPrimarySrvSeGWIpAddress(), bean.getPrimarySrvSeGWFQDN(),
        bean.getSecondarySrvSeGWIpAddress(), bean.getSecondarySrvSeGWFQDN());
    myCMPServerValue = selectValue(bean.getCmpServerIpAddress(), bean.getCmpServerFQDN());
    myMPlaneIPValue = checkMPlaneIPValue(bean.getMPlaneIPreference());
    myCMPServerPortValue = bean.getCmpServerPort();
    myCASubjectNameValue = bean.getCaSubjectName();
    myCMPDirectoryValue = bean.getCmpDirectory();
  }

  /**
   * Returns the preference unchanged in every case and only raises the flag when a non-empty value
   * is not among the values of the view's M-plane map; an empty preference passes.
   */
  private String checkMPlaneIPValue(String mPlaneIPreference) {
    HashMap<String, String> mplaneMap = ACNonOpBackhaulParamsView.getMPlaneValueMap();
    if ((!mplaneMap.containsValue(mPlaneIPreference) && !mPlaneIPreference.isEmpty())) {
      myHasIncorrectParameter = true;
    }
    return mPlaneIPreference;
  }

  private void selectOMSValue(String primaryIP, String primaryFQDN, String secondaryIP,
      String secondaryFQDN) {
    // A pair of IPs wins outright, then a pair of FQDNs; in those two branches no per-field check
    // runs, so the flag is untouched. Only the mixed case falls to selectValue, which may raise it
    // for either slot.
    if (isToSetIPAddress(primaryIP, secondaryIP)) {
      myPrimaryOMSValue = primaryIP;
      mySecondaryOMSValue = secondaryIP;
    } else if (isToSetFQDN(primaryFQDN, secondaryFQDN)) {
      myPrimaryOMSValue = primaryFQDN;
      mySecondaryOMSValue = secondaryFQDN;
    } else {
      myPrimaryOMSValue = selectValue(primaryIP, primaryFQDN);
      mySecondaryOMSValue = selectValue(secondaryIP, secondaryFQDN);
    }
  }

  private void selectInitSecGatewayValue(String primaryIP, String primaryFQDN, String secondaryIP,
      String secondaryFQDN) {
    // Same three-way choice as selectOMSValue, applied to the initial security gateway pair.
    if (isToSetIPAddress(primaryIP, secondaryIP)) {
      myPrimaryInitSecGatewayValue = primaryIP;
      mySecondaryInitSecGatewayValue = secondaryIP;
    } else if (isToSetFQDN(primaryFQDN, secondaryFQDN)) {
      myPrimaryInitSecGatewayValue = primaryFQDN;
      mySecondaryInitSecGatewayValue = secondaryFQDN;
    } else {
      myPrimaryInitSecGatewayValue = selectValue(primaryIP, primaryFQDN);
      mySecondaryInitSecGatewayValue = selectValue(secondaryIP, secondaryFQDN);
    }
  }

  private void selectServingGatewayValue(String primaryIP, String primaryFQDN, String secondaryIP,
      String secondaryFQDN) {
    // Same three-way choice as selectOMSValue, applied to the serving gateway pair.
    if (isToSetIPAddress(primaryIP, secondaryIP)) {
      myPrimaryServingGatewayValue = primaryIP;
      mySecondaryServingGatewayValue = secondaryIP;
    } else if (isToSetFQDN(primaryFQDN, secondaryFQDN)) {
      myPrimaryServingGatewayValue = primaryFQDN;
      mySecondaryServingGatewayValue = secondaryFQDN;
    } else {
      myPrimaryServingGatewayValue = selectValue(primaryIP, primaryFQDN);
      mySecondaryServingGatewayValue = selectValue(secondaryIP, secondaryFQDN);
    }
  }

  private boolean isToSetIPAddress(String primaryIP, String secondaryIP) {
    return ACNonOpBackhaulParamsFormatValidator.isBothValidIPandNotSingleIP(primaryIP,
        secondaryIP);
  }

  private boolean isToSetFQDN(String primaryFQDN, String secondaryFQDN) {
    return ACNonOpBackhaulParamsFormatValidator.isBothFQDN(primaryFQDN, secondaryFQDN);
  }

  // Prefers a valid IP address, then a valid FQDN, otherwise an empty value.
  private String selectValue(String ipValue, String fqdnValue) {
    boolean isIPValid = ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(ipValue);
    boolean isFQDNValid = IpFqdnValidator.isFqdnValid(fqdnValue);
    // The check runs on the raw inputs before the choice, so a rejected value still raises the
    // flag even though the returned string drops it.
    checkIncorrectParameter(ipValue, fqdnValue, isIPValid, isFQDNValid);
    return isIPValid ? ipValue : (isFQDNValid ? fqdnValue : "");
  }

  private void checkIncorrectParameter(String ipValue, String fqdnValue, boolean isIPValid,
      boolean isFQDNValid) {

    // A value is flagged only when it is non-empty, invalid and not rescued by the other slot:
    // both given and both invalid, or one given invalid and the other empty. An invalid IP beside
    // a valid FQDN, or the reverse, is not flagged because the valid one is returned, and two
    // empty slots are never flagged.
    if (((!isIPValid && !ipValue.isEmpty()) && (!isFQDNValid && !fqdnValue.isEmpty()))) {
      myHasIncorrectParameter = true;
      myLogger
          .debug("ACNonOpBackhaulParamBean has incorect parameter value(s): " + ipValue + " " + fqdnValue);
    } else if (((!isIPValid && !ipValue.isEmpty()) && fqdnValue.isEmpty())
        || (!isFQDNValid && !fqdnValue.isEmpty()) && ipValue.isEmpty()) {
      myHasIncorrectParameter = true;
      myLogger
          .debug("ACNonOpBackhaulParamBean has incorect parameter value(s): " + ipValue + " " + fqdnValue);
    }
  }

  public boolean hasIncorrectParameter() {
    return myHasIncorrectParameter;
  }

  public String getMPlaneIPValue() {
    return myMPlaneIPValue;
  }

  public String getPrimaryOMSValidValue() {
    return myPrimaryOMSValue;
  }

  public String getSecondaryOMSValidValue() {
    return mySecondaryOMSValue;
  }

  public String getPrimaryInitSecGatewayValidValue() {
    return myPrimaryInitSecGatewayValue;
  }

  public String getSecondaryInitSecGatewayValidValue() {
    return mySecondaryInitSecGatewayValue;
  }

  public String getPrimaryServingGatewayValidValue() {
    return myPrimaryServingGatewayValue;
  }

  public String getSecondaryServingGatewayValidValue() {
    return mySecondaryServingGatewayValue;
  }

  public String getCMPServerValidValue() {
    return myCMPServerValue;
  }

  public String getCMPServerPortValidValue() {
    // An invalid stored port reads as an empty string here, while getCMPServerPortValue still
    // returns it as entered.
    return ACNonOpBackhaulParamsFormatValidator.isValidCMPServerPort(myCMPServerPortValue)
        ? myCMPServerPortValue : "";
  }

  public String getCMPServerPortValue() {
    return myCMPServerPortValue;
  }

  /**
   * Same filter-on-read as the port: invalid names become an empty string, the raw one stays
   * available from getCASubjectNameValue.
   */
  public String getCASubjectNameValidValue() {
    return ACNonOpBackhaulParamsFormatValidator.isValidCASubjectName(myCASubjectNameValue)
        ? myCASubjectNameValue : "";
  }

  public String getCASubjectNameValue() {
    return myCASubjectNameValue;
  }

  /**
   * Same filter-on-read as the port, using the CMP directory format rule.
   */
  public String getCMPDiretoryValidValue() {
    return ACNonOpBackhaulParamsFormatValidator.isValidCMPDirectory(myCMPDirectoryValue)
        ? myCMPDirectoryValue : "";
  }

  public String getCMPDirectoryValue() {
    return myCMPDirectoryValue;
  }

  public String getBtsNumberOfSubjectAltNameValue() {
    return myBtsNumberOfSubjectAltNameValue;
  }

  public String getBtsDomainOfSubjectAltNameValue() {
    return myBtsDomainOfSubjectAltNameValue;
  }
}
