/*
 * Value holder for one Rx cable route: the WAF, WTR and WIC names with their ports, plus an
 * external gain value. Every setter turns null into an empty string, so values set through them
 * are never null. isUnitsDefined tells whether the route is either fully empty or complete enough
 * to use.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

public class RxCabling
{
  private String myStrWAF;
  private String myStrWAFPort;
  private String myStrWTR;
  private String myStrWTRPort;
  private String myStrWIC;
  private String myStrWICPort;
  private RxCabling myRxCabling;
  private String strExtGainValue = "";

  public RxCabling(String strWAF, String strWAFPort, String strWTRUI, String strWTRUIPort, String strWICFilter, String strWICFilterPort, String strExtGain) {
    setWAF(strWAF);
    setWAFPort(strWAFPort);
    setWTR(strWTRUI);
    setWTRPort(strWTRUIPort);
    setWIC(strWICFilter);
    setWICPort(strWICFilterPort);
    setExternalGainValue(strExtGain);
  }

  /**
   * Package-private, like its setter.
   */
  final String getExternalGainValue()
  {
    return this.strExtGainValue;
  }

  public String getWAF() {
    return this.myStrWAF;
  }

  public String getWIC() {
    return this.myStrWIC;
  }

  public String getWICPort() {
    return this.myStrWICPort;
  }

  public String getWAFPort() {
    return this.myStrWAFPort;
  }

  public String getWTR() {
    return this.myStrWTR;
  }

  public String getWTRPort() {
    if (this.myStrWTRPort == null) this.myStrWTRPort = "";
    return this.myStrWTRPort;
  }

  public RxCabling getRxCabling() {
    return this.myRxCabling;
  }

  public void setWAF(String strWAF) {
    this.myStrWAF = (strWAF == null ? "" : strWAF);
  }

  public void setWIC(String strWIC) {
    this.myStrWIC = (strWIC == null ? "" : strWIC);
  }

  public void setWICPort(String strPort) {
    this.myStrWICPort = (strPort == null ? "" : strPort);
  }

  public void setWAFPort(String strPort) {
    this.myStrWAFPort = (strPort == null ? "" : strPort);
  }

  public void setWTR(String strWTR) {
    this.myStrWTR = (strWTR == null ? "" : strWTR);
  }

  public void setWTRPort(String strPort) {
    this.myStrWTRPort = (strPort == null ? "" : strPort);
  }

  /**
   * A route whose units are all empty counts as defined. Otherwise it needs a WTR and a WTR port,
   * plus a WAF port unless the WAF name contains WOU; with boolExtGain the WIC and its port are
   * required too. For example, a WTR with its port set and a WAF without WOU and no WAF port gives
   * false.
   */
  public boolean isUnitsDefined(boolean boolExtGain)
  {
    boolean boolDefined = true;

    if (!areAllUnitsEmpty()) {
      if (getWTR() == null || getWTRPort() == null || getWAFPort() == null || 
        getWTR().equals("") || getWTRPort().equals("") || 
        (getWAF().indexOf("WOU") == -1 && getWAFPort().equals("")))
      {
        boolDefined = false;
      }

      if ((boolExtGain) && (boolDefined) && ((getWIC() == null) || (getWICPort() == null) || (getWIC().equals("")) || (getWICPort().equals("")))) {
        boolDefined = false;
      }
    }
    return boolDefined;
  }

  public boolean areAllUnitsEmpty()
  {
    boolean allEmpty = false;

    // The WAF name itself is not checked, so a route with only a WAF set still counts as all
    // empty.
    if ((getWTR().equals("")) && (getWAFPort().equals("")) && (getWTRPort().equals("")) && (getWIC().equals("")) && (getWICPort().equals("")))
    {
      allEmpty = true;
    }

    return allEmpty;
  }

  final void setExternalGainValue(String strGain) {
    this.strExtGainValue = (strGain == null ? "" : strGain);
  }
}
