/*
 * Checks the current contents of the backhaul parameter view's fields on behalf of that view. It
 * reports whether the mandatory fields are filled, whether any control differs from the value it
 * was loaded with, whether all values have acceptable formats under the selected M-plane IP
 * preference, and whether all address fields are empty. Every check reads the fields afresh
 * through the view given to the constructor, so results always reflect what is on screen. The only
 * state kept is that view reference and a resource bundle. checkIPRange builds the error text for
 * one address field, with a field-specific label for IPv6 input in three of the fields.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.text.PTextField;

public class ACNonOpBackhaulParamsTextfieldValidator
{

    ACNonOpBackhaulParamsView myView;
    /**
     * Supplies the localized field labels that checkIPRange puts into IPv6 error messages.
     */
    private ResourceBundle  myRB = I18n.getI18n().getBundle(getClass());
    
    public ACNonOpBackhaulParamsTextfieldValidator(ACNonOpBackhaulParamsView theView)
    {
        myView = theView;
    }
    
    /**
     * True only when none of the seven required fields reports isInvalidOrMissing. The secondary
     * OMS and gateway fields and the two subject-alt-name fields are optional and never block this
     * check.
     */
    protected boolean isMandatoryFieldsHasValue()
    {
        return !(myView.getPrimaryOMSTextfield().isInvalidOrMissing() || 
            myView.getPrimaryInitSecGatewayTextfield().isInvalidOrMissing() ||
            myView.getPrimaryServingSecGatewayTextField().isInvalidOrMissing() ||
            myView.getCMPServerTextfield().isInvalidOrMissing() || 
            myView.getCMPServerPortTextField().isInvalidOrMissing() ||
            myView.getCASubjectNameTextField().isInvalidOrMissing() ||
            myView.getCMPDirectoryTextield().isInvalidOrMissing());
    }

    /**
     * Compares each of the 13 controls with its getUnmodifiedValue, and any one difference makes
     * the result true. The combo box is compared with its selected item object, the text fields
     * with getText. equals is called on the unmodified value, so that value must be non-null for
     * every control.
     */
    protected boolean isAnyFieldsModified()
    {
        return !myView.getMPlaneIPPreferenceComboBox().getUnmodifiedValue().equals(
            myView.getMPlaneIPPreferenceComboBox().getSelectedItem())
            || !myView.getPrimaryOMSTextfield().getUnmodifiedValue().equals(myView.getPrimaryOMSTextfield().getText())
            || !myView.getSecondaryOMSTextfield().getUnmodifiedValue().equals(
                myView.getSecondaryOMSTextfield().getText())
            || !myView.getPrimaryInitSecGatewayTextfield().getUnmodifiedValue().equals(
                myView.getPrimaryInitSecGatewayTextfield().getText())
            || !myView.getSecondaryInitSecGatewayTextfield().getUnmodifiedValue().equals(
                myView.getSecondaryInitSecGatewayTextfield().getText())
            || !myView.getPrimaryServingSecGatewayTextField().getUnmodifiedValue().equals(
                myView.getPrimaryServingSecGatewayTextField().getText())
            || !myView.getSecondaryServingSecGatewayTextField().getUnmodifiedValue().equals(
                myView.getSecondaryServingSecGatewayTextField().getText())
            || !myView.getCMPServerTextfield().getUnmodifiedValue().equals(myView.getCMPServerTextfield().getText())
            || !myView.getCMPServerPortTextField().getUnmodifiedValue().equals(
                myView.getCMPServerPortTextField().getText())
            || !myView.getCASubjectNameTextField().getUnmodifiedValue().equals(
                myView.getCASubjectNameTextField().getText())
            || !myView.getCMPDirectoryTextield().getUnmodifiedValue().equals(myView.getCMPDirectoryTextield().getText())
            || !myView.getNumberOfAlternativeField().getUnmodifiedValue().equals(myView.getNumberOfAlternativeField().getText())
            || !myView.getDomainOfAlternativeField().getUnmodifiedValue().equals(myView.getDomainOfAlternativeField().getText());
    }
    
    /**
     * The || chain stops at the first problem found, so the map-wide format check and the domain
     * check run only if the pair, OMS and CMP server checks all pass. Each primary/secondary pair
     * must share a format, both OMS fields must fit the M-plane preference, and the CMP server
     * must fit the preference.
     */
    protected boolean isAllFieldsValueValid()
    {
        return !(
                 // if the Primary is valid but Secondary is invalid
                 isSecondaryFieldFormatInvalid(myView.getPrimaryOMSTextfield(),
                     myView.getSecondaryOMSTextfield()) ||
                 isSecondaryFieldFormatInvalid(myView.getPrimaryInitSecGatewayTextfield(),
                     myView.getSecondaryInitSecGatewayTextfield()) ||
                 isSecondaryFieldFormatInvalid(myView.getPrimaryServingSecGatewayTextField(),
                     myView.getSecondaryServingSecGatewayTextField()) ||
                 // if IPv4 is selected but fields has IPv6 address
                 !isFieldIPv4orIPv6Format(myView.getPrimaryOMSTextfield(), myView.getMPlaneIPPreferenceComboBox()) ||
                 !isFieldIPv4orIPv6Format(myView.getSecondaryOMSTextfield(), myView.getMPlaneIPPreferenceComboBox()) ||
                 //if IPv4 is selected (or dual) but CMP server is IPv6 (and not FQDN)
                 isCMPServerIPv6FormatInvalid(myView.getCMPServerTextfield(), myView.getMPlaneIPPreferenceComboBox())  ||
                 //if IPv6 (not Dual) is selected but CMP server is neither IPv6 nor FQDN, and primary init sec gw is not empty
                 isCMPServerFormatInvalid(myView.getCMPServerTextfield(), myView.getMPlaneIPPreferenceComboBox(), myView.getPrimaryInitSecGatewayTextfield()) ||
                 !ACNonOpBackhaulParamsFormatValidator.isAllValidFormat(myView.getFieldValueMap()) ||
                 ACNonOpBackhaulParamsFormatValidator.isInvalidBtsDomainOfSubjectAltNameValue(myView.getDomainOfAlternativeField().getText()));

    }
    
    /**
     * A non-null, non-empty selection other than exactly "IPv4" (for example "IPv6" or a dual
     * value) switches to IPv6 checking, and a null, empty or "IPv4" selection checks for IPv4.
     * FQDNs and empty text pass in both branches, so with any preference an empty field returns
     * true.
     */
    protected boolean isFieldIPv4orIPv6Format(IpFqdnTextField currentField, PComboBox mPlane)
    {
        String selectedMPlane = (String) mPlane.getSelectedItem();
        if (selectedMPlane != null && !(selectedMPlane.equals("IPv4")) && !selectedMPlane.isEmpty())
        {
            return IpAddressHelper.isCombinedIpv6Address(currentField.getText()) || 
                    IpFqdnValidator.isFqdnValid(currentField.getText()) ||
                    currentField.getText().isEmpty();
        }
        else
        {

            return IpAddressHelper.isIpv4Address(currentField.getText()) || 
                    IpFqdnValidator.isFqdnValid(currentField.getText()) ||
                    currentField.getText().isEmpty();
        }
    }
    
    /**
     * Same test as the IPv4 branch of isFieldIPv4orIPv6Format, but it does not consult the combo
     * box.
     */
    protected boolean isFieldIPv4Format(IpFqdnTextField currentField)
    {
        return IpAddressHelper.isIpv4Address(currentField.getText()) || 
        IpFqdnValidator.isFqdnValid(currentField.getText()) ||
        currentField.getText().isEmpty();
    }
    
    /**
     * Same test as the IPv6 branch of isFieldIPv4orIPv6Format, but it does not consult the combo
     * box.
     */
    protected boolean isFieldIPv6Format(IpFqdnTextField currentField)
    {
        return IpAddressHelper.isCombinedIpv6Address(currentField.getText()) || 
        IpFqdnValidator.isFqdnValid(currentField.getText()) ||
        currentField.getText().isEmpty();
    }

    /**
     * Flags an IPv6 CMP server address whenever the preference is anything other than exactly
     * "IPv6", which includes dual. IPv4 addresses and FQDNs are never flagged here. The selected
     * item must be non-null because equals is called on it.
     */
    protected boolean isCMPServerIPv6FormatInvalid(IpFqdnTextField cmpServerField, PComboBox mplaneIPPreferenceComboBox)
    {
        return IpAddressHelper.isCombinedIpv6Address(cmpServerField.getText()) 
                && (!mplaneIPPreferenceComboBox.getSelectedItem().equals("IPv6"));   
    }
    
    /**
     * Flags only when all of these hold: the preference is "IPv6" (null-safe, since the literal is
     * the receiver), the CMP server text is neither IPv6 nor an FQDN, and both the CMP server and
     * the primary init security gateway are non-empty. An IPv4 CMP server therefore passes under
     * "IPv6" while the primary init gateway is empty.
     */
    protected boolean isCMPServerFormatInvalid(IpFqdnTextField cmpServerField, PComboBox mplaneIPPreferenceComboBox,
        IpFqdnTextField primaryInitSecGatewayField)
    {
        return (("IPv6").equals(mplaneIPPreferenceComboBox.getSelectedItem())) && !(IpAddressHelper
            .isCombinedIpv6Address(cmpServerField.getText()) || IpFqdnValidator.isFqdnValid(cmpServerField.getText())) &&
            (!primaryInitSecGatewayField.getText().isEmpty() && !cmpServerField.getText().isEmpty());
    }

    /**
     * The secondary is judged only when the primary is well formed and the secondary is non-empty,
     * so an empty secondary is never flagged. When judged, both fields must pass
     * isInvalidOrMissing and share a format according to isSameFormat.
     */
    protected boolean isSecondaryFieldFormatInvalid(IpFqdnTextField thePrimaryField, IpFqdnTextField theSecondField)
    {
        return (isValidFormat(thePrimaryField.getText()) && !theSecondField.getText().isEmpty() && 
            !isFieldsEqualFormat(thePrimaryField, theSecondField));
    }
    
    private boolean isFieldsEqualFormat(PTextField thePrimary, PTextField theSecond)
    {
        return (!thePrimary.isInvalidOrMissing() && !theSecond.isInvalidOrMissing()) &&
            ACNonOpBackhaulParamsFormatValidator.isSameFormat(thePrimary.getText(), theSecond.getText());
    }
    
    protected boolean isValidFormat(String theFieldText)
    {
        return ACNonOpBackhaulParamsFormatValidator.isValidFormat(theFieldText);
    }

    protected boolean isBothEmpty(String thePrimaryTextfield, String theSecondaryTextfield)
    {
        return (thePrimaryTextfield.isEmpty() && theSecondaryTextfield.isEmpty());
    }

    /**
     * Covers the ten address, CMP and CA fields only. The M-plane combo box and the two
     * subject-alt-name fields are not checked, so they may hold values while this returns true.
     */
    protected boolean isAllFieldEmpty()
    {
        return (myView.getPrimaryOMSTextfield().getText().isEmpty()
            && myView.getSecondaryOMSTextfield().getText().isEmpty()
            && myView.getPrimaryInitSecGatewayTextfield().getText().isEmpty()
            && myView.getSecondaryInitSecGatewayTextfield().getText().isEmpty()
            && myView.getPrimaryServingSecGatewayTextField().getText().isEmpty()
            && myView.getSecondaryServingSecGatewayTextField().getText().isEmpty()
            && myView.getCMPServerTextfield().getText().isEmpty() && myView.getCMPServerPortTextField().getText()
            .isEmpty() && myView.getCMPDirectoryTextield().getText().isEmpty() && myView.getCASubjectNameTextField()
            .getText().isEmpty());
    }

    /**
     * Picks the message by which view field was passed (matched with equals) and whether its text
     * is an IPv6 address. Primary OMS, secondary OMS and CMP server with IPv6 text get
     * getIpv6ErrorMessage with their own label. Every other case, including IPv4 or FQDN text in
     * those three fields, goes to getSingleIpErrorMessage.
     */
    public String checkIPRange(IpFqdnTextField theIpTextField)
    {
        String ipAdress = theIpTextField.getText();
        String errorMsg = null;
        
        if (theIpTextField.equals(myView.getPrimaryOMSTextfield()) && IpAddressHelper.isCombinedIpv6Address(ipAdress))
        {
            errorMsg = ACNonOpBackhaulParamsFormatValidator.getIpv6ErrorMessage(ipAdress,
                myRB.getString("ACNonOpBackhaulParameter_PRIMARYOMS"));
        }
        
        else if (theIpTextField.equals(myView.getSecondaryOMSTextfield()) && IpAddressHelper
            .isCombinedIpv6Address(ipAdress))
        {
            errorMsg = ACNonOpBackhaulParamsFormatValidator.getIpv6ErrorMessage(ipAdress,
                myRB.getString("ACNonOpBackhaulParameter_SECONDARYOMS"));
        }
        
        else if (theIpTextField.equals(myView.getCMPServerTextfield()) && IpAddressHelper.isCombinedIpv6Address(ipAdress))
        {
            errorMsg = ACNonOpBackhaulParamsFormatValidator.getIpv6ErrorMessage(ipAdress,
                myRB.getString("ACNonOpBackhaulParameter_CMPSERVERIP"));
        }
        
        else
        {
            errorMsg = ACNonOpBackhaulParamsFormatValidator.getSingleIpErrorMessage(ipAdress);
        }

        return errorMsg;
    }

}
