/*
 * Validates BTS autoconnection parameters for IPv6. A null result means the check passed, and a
 * result object names the failing field and error type. Addresses must be IPv6, lie in the global
 * unicast or unique local range with a large enough prefix length, and differ from the management
 * plane address. validateAllIPAddresses also requires all four addresses to be the same IP type.
 * Field entries come from the inherited myFieldsHelper, and myValidatorHelper chains the
 * individual checks. The combined IPv4/IPv6 validator delegates here when the management plane
 * address is IPv6.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.Map;

/**
 * AutoconnectionParametersIPv6Validator class is responsible for validating the fields based on ipv6_format.
 */

public class AutoconnectionParametersIPv6Validator extends AutoconnectionParametersValidator {
	
	/**
	 * Bounds of the unique local block fc00::/7, used together with a prefix length of at least 7.
	 */
	private final String MAX_RANGE_FOR_PREFIX_SEVEN = "FE00::";
	private final String MIN_RANGE_FOR_PREFIX_SEVEN = "FC00::";
	/**
	 * Bounds of the global unicast block 2000::/3, used together with a prefix length of at least
	 * 3.
	 */
	private final String MAX_RANGE_FOR_PREFIX_THREE = "3FFF::";
	private final String MIN_RANGE_FOR_PREFIX_THREE = "2000::";
	/**
	 * Resource key of the out-of-range message; it is formatted with the field name given twice.
	 */
	private static final String KEY_OUT_OF_RANGE_ERROR_TEXT = "AutoConnPara_ValidResult_OutOfRange_Text";

	
	public AutoconnectionParametersIPv6Validator() {

	}
	
    /**
     * Validates Ip address
     * @param ip field Ip address
     * @param field ERRORFIELD of the field
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateIPAddress(String ip, AutoconnParasValidationResult.ERRORFIELD field) {
		// Only the format is checked here; range rules are applied per field by
		// checkIpv6IsInRange.
		if (!IpAddressHelper.isIpv6Address(ip)) {
			return new AutoconnParasValidationResult(field, AutoconnParasValidationResult.ERRORTYPE.NOTIP);
		}

		return null;
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
    @Override
    public AutoconnParasValidationResult validateBTSManagementPlane(AutoconnectionParametersBean paramsBean) {
        // The management plane address is only range-checked against the bean's prefix length,
        // with no dissimilarity test because it is the reference address for the others.
        AutoconnParasValidationResult validResult = checkIpv6IsInRange(paramsBean.getIpAddress(), paramsBean.getNetPrefixLength(),
        		AutoconnParasValidationResult.ERRORFIELD.MANAGEMENTPLANE);
        
        return validResult;
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
    @Override
	public AutoconnParasValidationResult validateDefaultGateway(AutoconnectionParametersBean paramsBean) {
    	Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> defaultGatewayField = myFieldsHelper.createFieldEntry(
                AutoconnParasValidationResult.ERRORFIELD.DEFAULTGATEWAY, paramsBean);
         
                
        Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(
            AutoconnParasValidationResult.ERRORFIELD.MANAGEMENTPLANE, paramsBean);
        
        // The checks are passed in order: the base class default gateway check, then inequality
        // with the management plane address, then the IPv6 range check.
        return myValidatorHelper.validateFromFirstError(paramsBean, bean -> super.validateDefaultGateway(bean),
            bean -> myValidatorHelper.validateIPAddressDissimilarity(defaultGatewayField, managementPlaneField),
            bean -> checkIpv6IsInRange(bean.getDefaultGateway(), bean.getNetPrefixLength(),
            		AutoconnParasValidationResult.ERRORFIELD.DEFAULTGATEWAY));
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
    @Override
    public AutoconnParasValidationResult validateIdentificationServer(AutoconnectionParametersBean paramsBean) {
    	
    	Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> idServerField = myFieldsHelper.createFieldEntry(AutoconnParasValidationResult.ERRORFIELD.IDENTIFICATIONSERVER, paramsBean);
        Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(AutoconnParasValidationResult.ERRORFIELD.MANAGEMENTPLANE, paramsBean);

        // The range check is listed before the test that the address differs from the management
        // plane address.
        return myValidatorHelper.validateFromFirstError(paramsBean, 
        		bean -> checkIpv6IsInRange(bean.getIdentiServerIpAddress(), bean.getNetPrefixLength(), 
        				AutoconnParasValidationResult.ERRORFIELD.IDENTIFICATIONSERVER), 
        		bean -> myValidatorHelper.validateIPAddressDissimilarity(idServerField, managementPlaneField));
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateCMPCAServer(AutoconnectionParametersBean paramsBean) {
    	Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> cmpServerField = myFieldsHelper.createFieldEntry(AutoconnParasValidationResult.ERRORFIELD.CMPCASERVER, paramsBean);
        Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(AutoconnParasValidationResult.ERRORFIELD.MANAGEMENTPLANE, paramsBean);
        
		// An empty CMP server address produces no error, so neither check runs for it.
		if (!paramsBean.getCmpServerIpAddress().isEmpty())
		{
	        return myValidatorHelper.validateFromFirstError(paramsBean, 
	        		bean -> checkIpv6IsInRange(bean.getCmpServerIpAddress(), bean.getNetPrefixLength(), 
	        				AutoconnParasValidationResult.ERRORFIELD.CMPCASERVER),
	        		bean -> myValidatorHelper.validateIPAddressDissimilarity(cmpServerField, managementPlaneField));
		}
		return null;
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateSecurityGateway(AutoconnectionParametersBean paramsBean) {
		Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> securityGatewayField = myFieldsHelper.createFieldEntry(
				AutoconnParasValidationResult.ERRORFIELD.SECURITYGATEWAY, paramsBean);
		Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(
	            AutoconnParasValidationResult.ERRORFIELD.MANAGEMENTPLANE, paramsBean);
		
		// Only inequality with the management plane address is tested; no IPv6 range check is
		// applied to the security gateway.
		return myValidatorHelper.validateIPAddressDissimilarity(securityGatewayField, managementPlaneField);
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateAllIPAddresses(AutoconnectionParametersBean paramsBean) {
		Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> managementPlane = myFieldsHelper.createFieldEntry(
                AutoconnParasValidationResult.ERRORFIELD.MANAGEMENTPLANE, paramsBean);
        Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> defaultGateway = myFieldsHelper.createFieldEntry(
                AutoconnParasValidationResult.ERRORFIELD.DEFAULTGATEWAY, paramsBean);
        Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> identificationServer = myFieldsHelper.createFieldEntry(
                AutoconnParasValidationResult.ERRORFIELD.IDENTIFICATIONSERVER, paramsBean);
        Map.Entry<AutoconnParasValidationResult.ERRORFIELD, FieldData> cmpServer = myFieldsHelper.createFieldEntry(
                AutoconnParasValidationResult.ERRORFIELD.CMPCASERVER, paramsBean);
        
        	// The IPv6 predicate is applied to the management plane, default gateway,
        	// identification server and CMP server entries; the security gateway is not part of
        	// this consistency check.
        	return myValidatorHelper.validateIPTypeConsistency(ip -> IpAddressHelper.isIpv6Address(ip), 
        			managementPlane, defaultGateway, identificationServer, cmpServer);
	}
    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateSubnetPrefixLength(AutoconnectionParametersBean paramsBean) {
		
		// Prefix length must be an integer between NETMASK_MINVALUE and the IPv6 maximum; a
		// failure is reported on SUBNETPREFIX as INCORRECTIP.
		if (!validateIntergerValue(
	            paramsBean.getNetPrefixLength(),
	            AutoconnectionParametersModel.NETMASK_MINVALUE,
	            AutoconnectionParametersModel.NETMASK_MAXVALUE_IPV6))
	    {
			return new AutoconnParasValidationResult(AutoconnParasValidationResult.ERRORFIELD.SUBNETPREFIX,
					AutoconnParasValidationResult.ERRORTYPE.INCORRECTIP);    	
	    }	
	    	return null;
	}
	
	private AutoconnParasValidationResult checkIpv6IsInRange(String ip, String subnetPrefixLength,
			AutoconnParasValidationResult.ERRORFIELD field) {
		
		// A non-integer prefix skips the range check entirely and is left to
		// validateSubnetPrefixLength, which also keeps Integer.parseInt in
		// isIpv6AddressGlobalOrULA from seeing non-numeric text.
		boolean isSubnetPrefixValid = TextUtils.isInteger(subnetPrefixLength);
		if (!isSubnetPrefixValid) {
		    return null;
		}

		// For example, "2001:db8::1" with prefix "64" falls in the 2000:: to 3FFF:: block and 64
		// >= 3, so null is returned.
		if (IpAddressHelper.isIpv6Address(ip) && isIpv6AddressGlobalOrULA(ip, subnetPrefixLength)) {
			return null;
		}
		
		// Builds an OUTOFRANGE result whose message text comes from the resource key and whose
		// header comes from the inherited resource bundle myRB.
		return new AutoconnParasValidationResult(field, AutoconnParasValidationResult.ERRORTYPE.OUTOFRANGE, 
				com.nokia.em.bts.common.component.TextUtils.format(KEY_OUT_OF_RANGE_ERROR_TEXT,
	                myFieldsHelper.getFieldName(field), myFieldsHelper.getFieldName(field)),
	            myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
	}

	private boolean isIpv6AddressGlobalOrULA(String ipAdress, String subnetPrefixLengthString) {
		// For example, "fd00::1" with prefix "6" lies between FC00:: and FE00::, but 6 < 7, so it
		// is rejected.
		int subnetPrefixLength = Integer.parseInt(subnetPrefixLengthString);
		// The global unicast block is tested first; only an address outside it is compared with
		// the unique local bounds.
		if (IpAddressHelper.isIpv6AddressInRange(ipAdress, MIN_RANGE_FOR_PREFIX_THREE, MAX_RANGE_FOR_PREFIX_THREE)) {
			return subnetPrefixLength >= 3;
		} else if (IpAddressHelper.isIpv6AddressInRange(ipAdress, MIN_RANGE_FOR_PREFIX_SEVEN,
				MAX_RANGE_FOR_PREFIX_SEVEN)) {
			return subnetPrefixLength >= 7;
		}else {
			// An address in neither block is rejected whatever its prefix length, for example the
			// link-local "fe80::1", which sorts above FE00::.
			return false;
		}
    }
	
}
