/*
 * Decides whether an autoconnection parameters bean is usable, and clears the parts that are not.
 * validateParameters first gives a file-level error when the bean is null or all of its listed
 * fields are empty. Otherwise it runs every field check through the validator helper, blanks each
 * failing field in the bean through the fields helper, and returns one partial-error result. A
 * null result means everything passed. Subclasses supply the IP address, management plane, server
 * and subnet prefix checks, and the shared integer and length range checks are here.
 */
package com.nokia.em.bts.common.autoconnect;

import static com.nokia.em.bts.common.component.TextUtils.isNullOrEmpty;

import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORFIELD;
import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORTYPE;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.List;
import java.util.Map.Entry;

public abstract class AutoconnectionParametersValidator {

    /**
     * Value written into each field that failed validation, so the bean keeps only values that
     * passed.
     */
    protected static final String EMPTY = "";
    private final String KEY_INCORRECT_FILE_TEXT = "AutoConnPara_ValidResult_IncorrectFile_Text";
    private final String KEY_INCORRECT_PARAMS_TEXT = "AutoConnPara_ValidResult_IncorrectParas_Text";

    /**
     * The bundle is looked up with getClass(), so the texts come from the bundle tied to the
     * concrete subclass rather than to this abstract class.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    
    protected final AutoconnectionParametersValidatorHelper myValidatorHelper = new AutoconnectionParametersValidatorHelper();
    
    protected final AutoconnectionParametersFieldsHelper myFieldsHelper =
            new AutoconnectionParametersFieldsHelper();
    
    /**
     * Returns null when all values pass, and changes the bean as it goes. The empty-bean check
     * runs first, so a null bean returns before any field check could read from it.
     */
    public AutoconnParasValidationResult validateParameters(AutoconnectionParametersBean paramsBean) {
        AutoconnParasValidationResult validResult = validateEmptyBean(paramsBean);
        if (null != validResult) {
            return validResult;
        }

        return validateNonEmptyBeanParameters(paramsBean);
    }
    
    public abstract  AutoconnParasValidationResult validateIPAddress(String ipAddress, ERRORFIELD errorFiled);
    
    public abstract AutoconnParasValidationResult validateBTSManagementPlane(
            AutoconnectionParametersBean paramsBean);
    
    /**
     * An empty default gateway is accepted as is. Otherwise the management plane and gateway
     * entries, built from the bean by the fields helper, go to the validator helper together with
     * the bean's prefix length string.
     */
    public AutoconnParasValidationResult validateDefaultGateway(AutoconnectionParametersBean paramsBean) {
    	
    	 if (isNullOrEmpty(paramsBean.getDefaultGateway())) {
             return null;
         }
    	
    	Entry<ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper
                .createFieldEntry(ERRORFIELD.MANAGEMENTPLANE, paramsBean);
        Entry<ERRORFIELD, FieldData> defaultGatewayField = myFieldsHelper
                .createFieldEntry(ERRORFIELD.DEFAULTGATEWAY, paramsBean);      

        return myValidatorHelper.validateIPNetworkEquivalence(managementPlaneField, defaultGatewayField, paramsBean.getNetPrefixLength());    			         
    }
    
    public abstract AutoconnParasValidationResult validateIdentificationServer(AutoconnectionParametersBean paramsBean);
    
    public abstract  AutoconnParasValidationResult validateCMPCAServer(AutoconnectionParametersBean paramsBean);
    
    public abstract  AutoconnParasValidationResult validateSecurityGateway(AutoconnectionParametersBean paramsBean);
    
    public abstract AutoconnParasValidationResult validateAllIPAddresses(AutoconnectionParametersBean paramsBean);
    
    public abstract AutoconnParasValidationResult validateSubnetPrefixLength(AutoconnectionParametersBean paramsBean);

    /**
     * Both bounds are inclusive. Any exception from parsing counts as invalid, including null,
     * non-numeric text and numbers beyond int range. For example, with bounds 1 and 10, "10"
     * passes, "11" fails and "abc" fails.
     */
    protected boolean validateIntergerValue(String string, int minValue, int maxValue) {
        try {
            if ((Integer.parseInt(string) < minValue) || (Integer.parseInt(string) > maxValue)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * When the bean contains no data, it is empty.
     * 
     * @param paramsBean
     * @return if the paramsBean is valid, return null, else return a result
     *         with NOTAUTOCONNPARAFILE.
     */
    private AutoconnParasValidationResult validateEmptyBean(AutoconnectionParametersBean paramsBean) {
        // The bean counts as a parameters file when it is non-null and at least one of these
        // eleven fields is non-empty. A null bean, or one with every field empty, gets the
        // NOTAUTOCONNPARAFILE result with the incorrect-file texts.
        if ((paramsBean != null)
                && ((!isNullOrEmpty(paramsBean.getSiteId()))
                        || (!isNullOrEmpty(paramsBean.getIpAddress()))
                        || (!isNullOrEmpty(paramsBean.getNetPrefixLength()))
                        || (!isNullOrEmpty(paramsBean.getDefaultGateway())) || (!isNullOrEmpty(paramsBean
                        .getIdentiServerIpAddress())) || (!isNullOrEmpty(paramsBean.getCmpServerIpAddress()))
                        || (!isNullOrEmpty(paramsBean.getCmpServerPort()))
                        || (!isNullOrEmpty(paramsBean.getCmpSubjectName()))
                        || (!isNullOrEmpty(paramsBean.getCmpDirectory()))
                        || (!isNullOrEmpty(paramsBean.getVnpGatewayIpAddress())) || (!isNullOrEmpty(paramsBean
                        .getVlanId())))) {
            return null;
        } else {
            return new AutoconnParasValidationResult(ERRORFIELD.SELECTEDFILE, ERRORTYPE.NOTAUTOCONNPARAFILE,
                    this.myRB.getString(KEY_INCORRECT_FILE_TEXT), myRB.getString("AutoConnPara_ValidResult_IncorrectFileHeader_Text"));
        }
    }

    /**
     * Clears every field that failed validation and reports a partially incorrect file.
     * @param paramsBean
     * @return null if all parameters are valid
     */
    private AutoconnParasValidationResult validateNonEmptyBeanParameters(AutoconnectionParametersBean paramsBean) {
    	 // Every check runs, instead of stopping at the first failure, so one call can clear
    	 // several bad fields.
    	 List<AutoconnParasValidationResult> results = validateAllParameters(paramsBean);      
         
         // Each failed field is reset to EMPTY only after all checks have run, so no check sees a
         // field already cleared by another.
         results.stream().forEach(r -> myFieldsHelper.setFieldValue(r.getErrorField(),
                 EMPTY, paramsBean));

         // Individual failures are not returned; the caller gets one FILEPARTIALINCORRECT result
         // whose texts come from the bundle.
         if (!results.isEmpty()) {
             return new AutoconnParasValidationResult(ERRORFIELD.SELECTEDFILE, ERRORTYPE.FILEPARTIALINCORRECT,
                     this.myRB.getString(KEY_INCORRECT_PARAMS_TEXT), myRB.getString("AutoConnPara_ValidResult_IncorrectParasHeader_Text"));
         }
		return null;
	}

    /**
     * @param paramsBean
     * @return all validation errors found in the bean
     */
    private List<AutoconnParasValidationResult> validateAllParameters(AutoconnectionParametersBean paramsBean) {
    	// The caller treats an empty list as all valid. The fixed checks here cover site ID length
    	// and the CMP and VLAN values, while the prefix-length and IP checks are the subclass
    	// versions.
    	List<AutoconnParasValidationResult> results = myValidatorHelper.validateFromAllErrors(paramsBean,
                
                bean -> validateBTSID(bean),
                bean -> validateSubnetPrefixLength(bean),
               
             // validation of CMP and VLAN parameters
    			bean -> validateCMPServerPort(bean),
    			bean -> validateCMPSubjectName(bean),
    			bean -> validateCMPDirectory(bean),
    			bean -> validateVlanID(bean),
                
                // validation of all IP addresses
                bean -> validateIPAddress(paramsBean.getVnpGatewayIpAddress(),
                        ERRORFIELD.SECURITYGATEWAY),
                bean -> validateIPAddress(paramsBean.getIpAddress(), ERRORFIELD.MANAGEMENTPLANE),
                bean -> validateIPAddress(paramsBean.getDefaultGateway(), ERRORFIELD.DEFAULTGATEWAY),
                bean -> validateIPAddress(paramsBean.getIdentiServerIpAddress(), ERRORFIELD.IDENTIFICATIONSERVER),
                bean -> validateIPAddress(paramsBean.getCmpServerIpAddress(), ERRORFIELD.CMPCASERVER)
                
               );
		return results;
	}

    /**
     * Only the length of the site ID is checked, so an empty or null ID passes. A too-long ID is
     * reported with ERRORTYPE.INCORRECTIP, the same type used by the other non-IP checks here.
     */
    private AutoconnParasValidationResult validateBTSID(AutoconnectionParametersBean paramsBean) {
        if ((!isNullOrEmpty(paramsBean.getSiteId()))
                && (paramsBean.getSiteId().length() > AutoconnectionParametersModel.MAX_SITEIDVALUE_LENGTH)) {
            return new AutoconnParasValidationResult(ERRORFIELD.BTSID, ERRORTYPE.INCORRECTIP);
        }
        return null;
    }
    
    /**
     * A non-empty port must parse as an integer within the model's inclusive port bounds. An empty
     * port is accepted.
     */
    private AutoconnParasValidationResult validateCMPServerPort(AutoconnectionParametersBean paramsBean) {
        if((!isNullOrEmpty(paramsBean.getCmpServerPort())) && (!validateIntergerValue(paramsBean.getCmpServerPort(), 
        		AutoconnectionParametersModel.CMPCASERVER_PORT_MINVALUE, AutoconnectionParametersModel.CMPCASERVER_PORT_MAXVALUE))) {
    		return new AutoconnParasValidationResult(ERRORFIELD.CMPCASERVERPORT,ERRORTYPE.INCORRECTIP);    		
    	}
    	return null;
    }
    
    /**
     * An empty subject name passes; a non-empty one fails only if it is longer than the model
     * maximum.
     */
    private AutoconnParasValidationResult validateCMPSubjectName(AutoconnectionParametersBean paramsBean) {
    	  if ((!isNullOrEmpty(paramsBean.getCmpSubjectName()))
                  && (paramsBean.getCmpSubjectName().length() > AutoconnectionParametersModel.MAX_CASUBJECTNAME_LENGTH)) {
              return new AutoconnParasValidationResult(ERRORFIELD.CMPCASUBJECTNAME, ERRORTYPE.INCORRECTIP);
          }
    	  return null;
    }
    
    /**
     * Unlike the subject name, the directory has both a minimum and a maximum length, checked by
     * the overridable range method.
     */
    private AutoconnParasValidationResult validateCMPDirectory(AutoconnectionParametersBean paramsBean) {
        if((!isNullOrEmpty(paramsBean.getCmpDirectory())) && (!isCMPDirectoryLengthWithinRange(paramsBean))) {
        	return new AutoconnParasValidationResult(ERRORFIELD.CMPCADIRECTORY,ERRORTYPE.INCORRECTIP);    		
    	}
    	return null;    	
    }
    
    /**
     * The maximum is passed before the minimum, matching the parameter order of isValueInBetween.
     * A subclass can override this to apply different directory bounds.
     */
    protected boolean isCMPDirectoryLengthWithinRange(AutoconnectionParametersBean paramsBean) {
     	return isValueInBetween(paramsBean.getCmpDirectory().length(),AutoconnectionParametersModel.MAX_CMPDIRECTORY_LENGTH,
     			AutoconnectionParametersModel.MIN_CMPDIRECTORY_LENGTH);    	
    }
    
    /**
     * The VLAN ID follows the same rule as the port: empty passes, and anything else must be an
     * integer within the model's inclusive VLAN bounds.
     */
    private AutoconnParasValidationResult validateVlanID(AutoconnectionParametersBean paramsBean) {
        if((!isNullOrEmpty(paramsBean.getVlanId())) && (!validateIntergerValue(paramsBean.getVlanId(),
        		AutoconnectionParametersModel.VLANID_MINVALUE, AutoconnectionParametersModel.VLANID_MAXVALUE))) {
        	return new AutoconnParasValidationResult(ERRORFIELD.VLANID,ERRORTYPE.INCORRECTIP);           		
    	}
    	return null;    	
    }
    
    /**
     * The upper bound comes before the lower one, and both are inclusive. For example, (3, 5, 1)
     * gives true and (0, 5, 1) gives false. If the bounds are swapped, no value can pass.
     */
    protected boolean isValueInBetween(int valueTOCheck, int upperRange,int lowerRange) { 	
    	return valueTOCheck <= upperRange && valueTOCheck >= lowerRange;
    }
}
