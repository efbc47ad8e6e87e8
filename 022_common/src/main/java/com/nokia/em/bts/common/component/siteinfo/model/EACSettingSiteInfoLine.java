/*
 * Holds one EAC setting row for the site-information view, where each getter reads a named
 * parameter of the attached RAML item through the attached accessor. Both setters are meant to be
 * called before the getters. Without an accessor, every getter returns "".
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;

public class EACSettingSiteInfoLine extends EACSettingLine {
  private RAMLItem myEacRAMLItem;
  private BTSRAMLAccessor myAccessor;
  private static ResourceBundle theRB = I18n.getI18n().getBundle(EACSettingSiteInfoLine.class);

  public EACSettingSiteInfoLine(EACStateChangeListener.EAC_TYPE type) {
    super(type);
  }

  public RAMLItem getEacRAMLItem() {
    return myEacRAMLItem;
  }

  public void setEacRAMLItem(RAMLItem eacRAMLItem) {
    myEacRAMLItem = eacRAMLItem;
  }

  public BTSRAMLAccessor getAccessor() {
    return myAccessor;
  }

  public void setAccessor(BTSRAMLAccessor accessor) {
    myAccessor = accessor;
  }

  public String getInitialStateForSiteInfo() {
    return getParameterValueForSiteInfo("initState");
  }

  public String getSeverityForSiteInfo() {
    return getParameterValueForSiteInfo("severity");
  }

  public String getPolarityForSiteInfo() {
    return getParameterValueForSiteInfo("polarity");
  }

  public String getDescrForSiteInfo() {
    return getParameterValueForSiteInfo("descr");
  }

  public String getIdForSiteInfo() {
    return getParameterValueForSiteInfo("id");
  }

  public String getInUseForSiteInfo() {
    return getParameterValueForSiteInfo("inUse");
  }

  /**
   * The parameter name here comes from the resource bundle key EACSettings.usedIn3G rather than
   * from a fixed string.
   */
  public String getFRUsedInForSiteInfo() {
    return getParameterValueForSiteInfo(theRB.getString("EACSettings.usedIn3G"));
  }

  public String getStartDelayForSiteInfo() {
    return getParameterValueForSiteInfo("startDelay");
  }

  public String getCancelDelayForSiteInfo() {
    return getParameterValueForSiteInfo("cancelDelay");
  }

  /**
   * Only the accessor is checked for null. The item is passed to the accessor as it is, even when
   * it has not been set.
   */
  private String getParameterValueForSiteInfo(String para) {
    return myAccessor != null ? myAccessor.getRAMLItemParameter(myEacRAMLItem, para) : "";
  }

}
