/*
 * Answers what an ACNonOpBackhaulParamsView must know before accepting input: whether required
 * fields are filled, whether anything differs from the loaded values, whether every field is
 * valid, and which range error message applies to an IP field. Every check reads the live state of
 * the view's text fields and M-plane combo box through its getters at call time, and no state is
 * held besides the view reference. Format rules come from ACNonOpBackhaulParamsFormatValidator,
 * IpFqdnValidator and IpAddressHelper. The M-plane selection decides whether IPv4 or IPv6
 * addresses are accepted in the OMS and CMP server fields.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.text.PTextField;

public class ACNonOpBackhaulParamsTextfieldValidator {

  ACNonOpBackhaulParamsView myView;

  public ACNonOpBackhaulParamsTextfieldValidator(ACNonOpBackhaulParamsView view) {
    myView = view;
  }

  /**
   * Only the primary member of each OMS and gateway pair is required, together with the CMP
   * server, port, CA subject name and directory; the three secondary fields and the M-plane combo
   * box are not checked here.
   */
  protected boolean isMandatoryFieldsHasValue() {
    return (!myView.getPrimaryOMSTextfield().isInvalidOrMissing())
        && (!myView.getPrimaryInitSecGatewayTextfield().isInvalidOrMissing())
        && (!myView.getPrimaryServingSecGatewayTextField().isInvalidOrMissing())
        && (!myView.getCMPServerTextfield().isInvalidOrMissing())
        && (!myView.getCMPServerPortTextField().isInvalidOrMissing())
        && (!myView.getCASubjectNameTextField().isInvalidOrMissing())
        && (!myView.getCMPDirectoryTextield().isInvalidOrMissing());
  }

  /**
   * Compares each field's unmodified value with its current content using equals, so any
   * difference, including clearing a field, counts; the combo box is compared by its selected item
   * object.
   */
  protected boolean isAnyFieldsModified() {
    return (!myView.getMPlaneIPPreferenceComboBox().getUnmodifiedValue()
        .equals(myView.getMPlaneIPPreferenceComboBox().getSelectedItem()))
        || (!myView.getPrimaryOMSTextfield().getUnmodifiedValue()
            .equals(myView.getPrimaryOMSTextfield().getText()))
        || (!myView.getSecondaryOMSTextfield().getUnmodifiedValue()
            .equals(myView.getSecondaryOMSTextfield().getText()))
        || (!myView.getPrimaryInitSecGatewayTextfield().getUnmodifiedValue()
            .equals(myView.getPrimaryInitSecGatewayTextfield().getText()))
        || (!myView.getSecondaryInitSecGatewayTextfield().getUnmodifiedValue()
            .equals(myView.getSecondaryInitSecGatewayTextfield().getText()))
        || (!myView.getPrimaryServingSecGatewayTextField().getUnmodifiedValue()
            .equals(myView.getPrimaryServingSecGatewayTextField().getText()))
        || (!myView.getSecondaryServingSecGatewayTextField().getUnmodifiedValue()
            .equals(myView.getSecondaryServingSecGatewayTextField().getText()))
        || (!myView.getCMPServerTextfield().getUnmodifiedValue()
            .equals(myView.getCMPServerTextfield().getText()))
        || (!myView.getCMPServerPortTextField().getUnmodifiedValue()
            .equals(myView.getCMPServerPortTextField().getText()))
        || (!myView.getCASubjectNameTextField().getUnmodifiedValue()
            .equals(myView.getCASubjectNameTextField().getText()))
        || (!myView.getCMPDirectoryTextield().getUnmodifiedValue()
            .equals(myView.getCMPDirectoryTextield().getText()));
  }

  /**
   * The chain short-circuits in order: pair consistency, OMS address family against the M-plane
   * choice, the two CMP server rules, and last the whole-map format check on getFieldValueMap,
   * which runs only if all the view-specific rules passed.
   */
  protected boolean isAllFieldsValueValid() {
    return (!isSecondaryFieldFormatInvalid(myView.getPrimaryOMSTextfield(),
        myView.getSecondaryOMSTextfield()))
        && (!isSecondaryFieldFormatInvalid(myView.getPrimaryInitSecGatewayTextfield(),
            myView.getSecondaryInitSecGatewayTextfield()))
        && (!isSecondaryFieldFormatInvalid(myView.getPrimaryServingSecGatewayTextField(),
            myView.getSecondaryServingSecGatewayTextField()))
        && isFieldIPv4orIPv6Format(myView.getPrimaryOMSTextfield(),
            myView.getMPlaneIPPreferenceComboBox())
        && isFieldIPv4orIPv6Format(myView.getSecondaryOMSTextfield(),
            myView.getMPlaneIPPreferenceComboBox())
        && !isCMPServerIPv6FormatInvalid(myView.getCMPServerTextfield(),
            myView.getMPlaneIPPreferenceComboBox())
        && !isCMPServerFormatInvalid(myView.getCMPServerTextfield(),
            myView.getMPlaneIPPreferenceComboBox(), myView.getPrimaryInitSecGatewayTextfield())
        && ACNonOpBackhaulParamsFormatValidator.isAllValidFormat(myView.getFieldValueMap());
  }

  /**
   * An "IPv4" or empty selection accepts IPv4, FQDN or empty text; any other selection accepts a
   * combined IPv6 address instead of IPv4. The selected item is cast to String and dereferenced,
   * so a null or non-String selection throws. Example: with "IPv6" selected, empty text still
   * passes through the last term.
   */
  protected boolean isFieldIPv4orIPv6Format(IpFqdnTextField field, PComboBox ComboBox) {
    String selectedMPlane = (String) ComboBox.getSelectedItem();
    if (selectedMPlane.equals("IPv4") || selectedMPlane.isEmpty()) {
      return IpAddressHelper.isIpv4Address(field.getText())
          || IpFqdnValidator.isFqdnValid(field.getText()) || field.getText().isEmpty();
    }
    return IpAddressHelper.isCombinedIpv6Address(field.getText())
        || IpFqdnValidator.isFqdnValid(field.getText()) || field.getText().isEmpty();
  }

  /**
   * Same test as the IPv4 branch of isFieldIPv4orIPv6Format, without consulting the combo box.
   */
  protected boolean isFieldIPv4Format(IpFqdnTextField field) {
    return IpAddressHelper.isIpv4Address(field.getText())
        || IpFqdnValidator.isFqdnValid(field.getText()) || field.getText().isEmpty();
  }

  /**
   * Same test as the IPv6 branch of isFieldIPv4orIPv6Format, without consulting the combo box.
   */
  protected boolean isFieldIPv6Format(IpFqdnTextField field) {
    return IpAddressHelper.isCombinedIpv6Address(field.getText())
        || IpFqdnValidator.isFqdnValid(field.getText()) || field.getText().isEmpty();
  }

  /**
   * Rejects an IPv6 CMP server whenever the selection is anything other than "IPv6", including an
   * empty selection; text that is not a combined IPv6 address never fails this check.
   */
  protected boolean isCMPServerIPv6FormatInvalid(IpFqdnTextField cmpServerField,
      PComboBox mplaneIPPreferenceComboBox) {
    return IpAddressHelper.isCombinedIpv6Address(cmpServerField.getText())
        && !mplaneIPPreferenceComboBox.getSelectedItem().equals("IPv6");

  }

  /**
   * Applies only with "IPv6" selected: then a CMP server that is neither a combined IPv6 address
   * nor an FQDN is invalid, but not while the CMP server text or the primary initial security
   * gateway text is empty.
   */
  protected boolean isCMPServerFormatInvalid(IpFqdnTextField cmpServerField,
      PComboBox mplaneIPPreferenceComboBox, IpFqdnTextField primaryInitSecGatewayField) {
    return (mplaneIPPreferenceComboBox.getSelectedItem().equals("IPv6"))
        && !IpAddressHelper.isCombinedIpv6Address(cmpServerField.getText())
        && !IpFqdnValidator.isFqdnValid(cmpServerField.getText())
        && !primaryInitSecGatewayField.getText().isEmpty() && !cmpServerField.getText().isEmpty();
  }

  /**
   * A secondary value is judged only when the primary text has a valid format. A non-empty
   * secondary is then invalid unless neither field is invalid or missing and isSameFormat accepts
   * the two texts; an empty secondary always passes.
   */
  protected boolean isSecondaryFieldFormatInvalid(IpFqdnTextField primaryField,
      IpFqdnTextField secondField) {
    return isValidFormat(primaryField.getText()) && !secondField.getText().isEmpty()
        && !isFieldsEqualFormat(primaryField, secondField);
  }

  private boolean isFieldsEqualFormat(PTextField firstField, PTextField secondField) {
    return !firstField.isInvalidOrMissing() && !secondField.isInvalidOrMissing()
        && ACNonOpBackhaulParamsFormatValidator.isSameFormat(firstField.getText(),
            secondField.getText());
  }

  protected boolean isValidFormat(String value) {
    return ACNonOpBackhaulParamsFormatValidator.isValidFormat(value);
  }

  protected boolean isBothEmpty(String primaryValue, String secondaryValue) {
    return primaryValue.isEmpty() && secondaryValue.isEmpty();
  }

  /**
   * Covers the ten text fields only; the M-plane combo box is ignored, so a view with just a
   * preference selected still counts as empty.
   */
  protected boolean isAllFieldEmpty() {
    return (myView.getPrimaryOMSTextfield().getText().isEmpty())
        && (myView.getSecondaryOMSTextfield().getText().isEmpty())
        && (myView.getPrimaryInitSecGatewayTextfield().getText().isEmpty())
        && (myView.getSecondaryInitSecGatewayTextfield().getText().isEmpty())
        && (myView.getPrimaryServingSecGatewayTextField().getText().isEmpty())
        && (myView.getSecondaryServingSecGatewayTextField().getText().isEmpty())
        && (myView.getCMPServerTextfield().getText().isEmpty())
        && (myView.getCMPServerPortTextField().getText().isEmpty())
        && (myView.getCMPDirectoryTextield().getText().isEmpty())
        && (myView.getCASubjectNameTextField().getText().isEmpty());
  }

  /**
   * Chooses the message by field identity and content: equals against the view's own primary OMS,
   * secondary OMS and CMP server fields selects the IPv6 message, labelled by ERRORFIELD, when the
   * text is a combined IPv6 address. Any other field, or those three holding non-IPv6 text, gets
   * the single-IP message.
   */
  public String checkIPRange(IpFqdnTextField ipTextField) {
    String ipAdress = ipTextField.getText();
    String errorMsg = null;
    if (ipTextField.equals(myView.getPrimaryOMSTextfield())
        && IpAddressHelper.isCombinedIpv6Address(ipAdress)) {
      errorMsg = ACNonOpBackhaulParamsFormatValidator.getIpv6ErrorMessage(ipAdress,
          ERRORFIELD.PRIMARYOMS.toString());
    } else if (ipTextField.equals(myView.getSecondaryOMSTextfield())
        && IpAddressHelper.isCombinedIpv6Address(ipAdress)) {
      errorMsg = ACNonOpBackhaulParamsFormatValidator.getIpv6ErrorMessage(ipAdress, ERRORFIELD.SECONDARYOMS.toString());
    } else if (ipTextField.equals(myView.getCMPServerTextfield())
        && IpAddressHelper.isCombinedIpv6Address(ipAdress)) {
      errorMsg = ACNonOpBackhaulParamsFormatValidator.getIpv6ErrorMessage(ipAdress, ERRORFIELD.CMPSERVERIP.toString());
    } else {
      errorMsg = ACNonOpBackhaulParamsFormatValidator.getSingleIpErrorMessage(ipAdress);
    }
    return errorMsg;
  }

  /**
   * toString returns the human label rather than the constant name, and checkIPRange passes that
   * label into the IPv6 error message, so editing a label changes the text users see.
   */
  public enum ERRORFIELD {
    PRIMARYOMS("Primary OMS IP"),
    SECONDARYOMS("Secondary OMS IP"),
    CMPSERVERIP("CMP/CA Server IP");

    private final String myFeildName;

    private ERRORFIELD(String feildName) {
      myFeildName = feildName;
    }

    @Override
    public String toString() {
      return myFeildName;
    }
  }

}
