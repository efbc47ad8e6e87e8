package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.widgets.text.PTextField;

/**
 * This class contain method to validate every text field of ACNonOpBackhaulParam view. In addition, the method is for globally
 * validating the whole text field in the view.
 */
public class ACNonOpBackhaulParamsTextfieldValidator
{
    ACNonOpBackhaulParamsView myView;

    /**
     * This constructor is to enable accessing ACNonOpBackhaulParamView variables and method.
     * @param view ACNonOpBackhaulParamView
     */
    public ACNonOpBackhaulParamsTextfieldValidator(ACNonOpBackhaulParamsView view)
    {
        myView=view;
    }

    /**
     * Return true if all mandatory field has value and its format is valid. Mandatory field are Primary oMS,
     * Primary Serving Gateway, CMP Server, CMP Port, CA Subject Name, CMP Directory.
     * @return true if all mandatory field has value and its format is valid
     */
	protected boolean isMandatoryFieldsHasValue()
	{
        // Secondary values and the init security gateway pair are not mandatory; they are checked
        // only for format in isAllFieldsValueValid.
        return !myView.getPrimaryOMSTextfield().isInvalidOrMissing()&&
               !myView.getPrimaryServingSecGatewayTextField().isInvalidOrMissing()&&
               !myView.getCMPServerTextfield().isInvalidOrMissing()&&
               !myView.getCMPServerPortTextField().isInvalidOrMissing()&&
               !myView.getCASubjectNameTextField().isInvalidOrMissing()&&
               !myView.getCMPDirectoryTextield().isInvalidOrMissing()
               ;
	}

    /**
     * Return true is any field's value has changed.
     * @return true is any field's value has changed.
     */
    protected boolean isAnyFieldsModified()
    {
        // A field counts as modified when its text differs from getUnmodifiedValue, so typing and
        // then restoring the original text is not a modification.
        return !myView.getPrimaryOMSTextfield().getUnmodifiedValue().equals(myView.getPrimaryOMSTextfield().getText())||
        !myView.getSecondaryOMSTextfield().getUnmodifiedValue().equals(myView.getSecondaryOMSTextfield().getText())||
        !myView.getPrimaryInitSecGatewayTextfield().getUnmodifiedValue().equals(myView.getPrimaryInitSecGatewayTextfield().getText())||
        !myView.getSecondaryInitSecGatewayTextfield().getUnmodifiedValue().equals(myView.getSecondaryInitSecGatewayTextfield().getText())||
        !myView.getPrimaryServingSecGatewayTextField().getUnmodifiedValue().equals(myView.getPrimaryServingSecGatewayTextField().getText())||
        !myView.getSecondaryServingSecGatewayTextField().getUnmodifiedValue().equals(myView.getSecondaryServingSecGatewayTextField().getText())||
        !myView.getCMPServerTextfield().getUnmodifiedValue().equals(myView.getCMPServerTextfield().getText())||
        !myView.getCMPServerPortTextField().getUnmodifiedValue().equals(myView.getCMPServerPortTextField().getText())||
        !myView.getCASubjectNameTextField().getUnmodifiedValue().equals(myView.getCASubjectNameTextField().getText())||
        !myView.getCMPDirectoryTextield().getUnmodifiedValue().equals(myView.getCMPDirectoryTextield().getText())
        ;
    }

    /**
     * Return true if all field's value is valid.
     * @return true if all field's value is valid.
     */
    protected boolean isAllFieldsValueValid()
    {
        // The pair checks only reject a secondary whose format disagrees with a valid primary; the
        // per-field format rules come from isAllValidFormat over the view's value map.
        return !isSecondaryFieldFormatInvalid(myView.getPrimaryOMSTextfield(),myView.getSecondaryOMSTextfield())&&
               !isSecondaryFieldFormatInvalid(myView.getPrimaryInitSecGatewayTextfield(),myView.getSecondaryInitSecGatewayTextfield())&&
               !isSecondaryFieldFormatInvalid(myView.getPrimaryServingSecGatewayTextField(),myView.getSecondaryServingSecGatewayTextField())&&
               ACNonOpBackhaulParamsFormatValidator.isAllValidFormat(myView.getFieldValueMap())
                ;
    }

    /**
     * Return true if primary's field value was set then the secondary's field should has not valid value.
     * @param primaryField primary field value.
     * @param secondField secondary field value.
     * @return true if primary's field value was set then secondary's field should has not valid value.
     */
    protected boolean isSecondaryFieldFormatInvalid(IpFqdnTextField primaryField,IpFqdnTextField secondField)
    {
        // True only when the primary has a valid format, the secondary is not empty, and the two
        // are not both valid fields of the same format. An empty secondary is always accepted, and
        // nothing is checked here when the primary is invalid.
        return isValidFormat(primaryField.getText()) && !secondField.getText().isEmpty() && !isFieldsEqualFormat(primaryField,secondField);
    }

    private boolean isFieldsEqualFormat(PTextField firstField,PTextField secondField)
    {
        // Both fields must pass their own validity check before isSameFormat compares them, so an
        // invalid secondary never counts as matching.
        return !firstField.isInvalidOrMissing() && !secondField.isInvalidOrMissing() && ACNonOpBackhaulParamsFormatValidator.isSameFormat(firstField.getText(),secondField.getText());
    }

    protected boolean isValidFormat(String value)
    {
        return ACNonOpBackhaulParamsFormatValidator.isValidFormat(value);
    }

    /**
     * Return true if both rage parameters are empty.
     * @param primaryValue primary value
     * @param secondaryValue secondary value.
     * @return true if both primary and secondary are empty.
     */
	protected boolean isBothEmpty(String primaryValue,String secondaryValue)
	{
        return primaryValue.isEmpty() && secondaryValue.isEmpty();
	}

    /**
     * Return true if all field is empty.
     * @return all field is empty is true
     */
    protected boolean isAllFieldEmpty()
    {
        // Uses the raw text, so a field holding only spaces is not empty here.
        return myView.getPrimaryOMSTextfield().getText().isEmpty() &&
               myView.getSecondaryOMSTextfield().getText().isEmpty() &&
               myView.getPrimaryInitSecGatewayTextfield().getText().isEmpty() &&
               myView.getSecondaryInitSecGatewayTextfield().getText().isEmpty() &&
               myView.getPrimaryServingSecGatewayTextField().getText().isEmpty() &&
               myView.getSecondaryServingSecGatewayTextField().getText().isEmpty() &&
               myView.getCMPServerTextfield().getText().isEmpty() &&
               myView.getCMPServerPortTextField().getText().isEmpty() &&
               myView.getCMPDirectoryTextield().getText().isEmpty() &&
               myView.getCASubjectNameTextField().getText().isEmpty();
    }
}
