/*
 * Holds the outcome of checking one autoconnection parameter: which field failed, why it failed,
 * and optional balloon header and text for the UI. ERRORFIELD lists the parameters that can be
 * checked, and ERRORTYPE lists the kinds of failure. isValid is a separate flag that no
 * constructor sets.
 */
package com.nokia.em.bts.common.autoconnect;

public class AutoconnParasValidationResult {

  public enum ERRORFIELD {SELECTEDFILE,
    MANAGEMENTPLANE,
    DEFAULTGATEWAY,
    IDENTIFICATIONSERVER,
    CMPCASERVER,
    SECURITYGATEWAY,
    CMPCASERVERPORT,
    CMPCASUBJECTNAME,
    CMPCADIRECTORY,
    VLANID,
    BTSID,
    SUBNETPREFIX,
    NE3SIP}

  public enum ERRORTYPE {EMPTY,
    NOTIP,
    INCORRECTIP,
    NOTAUTOCONNPARAFILE,
    FILEPARTIALINCORRECT,
    OUTOFRANGE}

  private ERRORFIELD myField;
  private ERRORTYPE myType;
  private String balloonText;
  private String balloonHeader;
  /**
   * Defaults to false, so a result reads as invalid until setValid(true) is called.
   */
  private boolean isValid;

  /**
   * Leaves field, type and balloon strings null; callers fill them through the setters.
   */
  public AutoconnParasValidationResult() {
  }

  /**
   * Balloon text and header stay null with this constructor.
   */
  public AutoconnParasValidationResult(ERRORFIELD field, ERRORTYPE type) {
    myField = field;
    myType = type;
  }

  public AutoconnParasValidationResult(ERRORFIELD field, ERRORTYPE type, String ballonText, String ballonHeader) {
    myField = field;
    myType = type;
    this.balloonText = ballonText;
    this.balloonHeader = ballonHeader;
  }

  public ERRORFIELD getErrorField() {
    return myField;
  }

  public void setErrorField(ERRORFIELD field) {
    myField = field;
  }

  public ERRORTYPE getErrorType() {
    return myType;
  }

  public void setErrorType(ERRORTYPE type) {
    myType = type;
  }

  public String getBalloonText() {
    return balloonText;
  }

  public void setBalloonText(String ballonText) {
    this.balloonText = ballonText;
  }

  public String getBalloonHeader() {
    return balloonHeader;
  }

  public boolean isValid() {
    return isValid;
  }

  public void setValid(boolean valid) {
    isValid = valid;
  }
}
