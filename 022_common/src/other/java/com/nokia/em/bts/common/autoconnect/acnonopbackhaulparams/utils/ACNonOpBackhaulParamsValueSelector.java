package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

/**
 * This class provides the values for the different parameter's controllers. Primary and Secondary GW, oMS, and CMP
 * parameter's will get the right value here. Also contain other information for adjusting the parameter's value such
 * as hasIncorrectParameter result.
 */
public class ACNonOpBackhaulParamsValueSelector
{
    private String myPrimaryOMSValue="";
    private String mySecondaryOMSValue="";
    private String myPrimaryInitSecGatewayValue="";
    private String mySecondaryInitSecGatewayValue="";
    private String myPrimaryServingGatewayValue="";
    private String mySecondaryServingGatewayValue="";
    private String myCMPServerValue="";
    private String myCMPServerPortValue="";
    private String myCASubjectNameValue="";
    private String myCMPDirectoryValue="";
    /**
     * Set to true by any pair that fails checkIncorrectParameter and never reset, so one bad pair
     * marks the whole bean.
     */
    private boolean myHasIncorrectParameter=false;
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * This constructor call some method to get various parameter's controller value. As well as determining the parameter
     * validness and checking is it should generate different value OR let the same value.
     * @param bean persistent bean containing all parameter's information.
     */
    public ACNonOpBackhaulParamsValueSelector(ACNonOpBackhaulParamsBean bean)
    {
        // Each pair is resolved independently, but all share the myHasIncorrectParameter flag, so
        // the order of these calls does not change the result.
        selectOMSValue(bean.getPrimaryiOMSIpAddress(),
                bean.getPrimaryiOMSFQDN(),
                bean.getSecondaryiOMSIpAddress(),
                bean.getSecondaryiOMSFQDN());

        selectInitSecGatewayValue(bean.getPrimaryInitSeGWIpAddress(),
                bean.getPrimaryInitSeGWFQDN(),
                bean.getSecondaryInitSeGWIpAddress(),
                bean.getSecondaryInitSeGWFQDN());

        selectServingGatewayValue(bean.getPrimarySrvSeGWIpAddress(),
                bean.getPrimarySrvSeGWFQDN(),
                bean.getSecondarySrvSeGWIpAddress(),
                bean.getSecondarySrvSeGWFQDN());

        myCMPServerValue=selectValue(bean.getCmpServerIpAddress(),
                bean.getCmpServerFQDN());

        // Port, subject name and directory are stored unvalidated here; the ...ValidValue getters
        // filter them on each call, while the ...Value getters return them raw.
        myCMPServerPortValue=bean.getCmpServerPort();
        myCASubjectNameValue=bean.getCaSubjectName();
        myCMPDirectoryValue=bean.getCmpDirectory();
    }

    /**
     * A pair where both IPs are valid wins over a pair where both are FQDNs; only when neither
     * holds is each side chosen on its own, which keeps primary and secondary the same kind
     * whenever possible.
     */
    private void selectOMSValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN)
    {
        if(isToSetIPAddress(primaryIP,secondaryIP))
        {
            myPrimaryOMSValue=primaryIP;
            mySecondaryOMSValue=secondaryIP;
        }
        else if(isToSetFQDN(primaryFQDN,secondaryFQDN))
        {
            myPrimaryOMSValue=primaryFQDN;
            mySecondaryOMSValue = secondaryFQDN;
        }

        else
        {
            // Only this fallback path goes through selectValue, so incorrect values are flagged
            // only when the pair does not already match as both IP or both FQDN.
            myPrimaryOMSValue=selectValue(primaryIP,primaryFQDN);
            mySecondaryOMSValue=selectValue(secondaryIP,secondaryFQDN);
        }

    }

    private void selectInitSecGatewayValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN)
    {
        if(isToSetIPAddress(primaryIP,secondaryIP))
        {
            myPrimaryInitSecGatewayValue=primaryIP;
            mySecondaryInitSecGatewayValue=secondaryIP;
        }
        else if(isToSetFQDN(primaryFQDN,secondaryFQDN))
        {
            myPrimaryInitSecGatewayValue=primaryFQDN;
            mySecondaryInitSecGatewayValue=secondaryFQDN;
        }
        else
        {
            myPrimaryInitSecGatewayValue=selectValue(primaryIP,primaryFQDN);
            mySecondaryInitSecGatewayValue=selectValue(secondaryIP,secondaryFQDN);
        }
    }

    private void selectServingGatewayValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN)
    {
        if(isToSetIPAddress(primaryIP,secondaryIP))
        {
            myPrimaryServingGatewayValue=primaryIP;
            mySecondaryServingGatewayValue=secondaryIP;
        }
        else if(isToSetFQDN(primaryFQDN,secondaryFQDN))
        {
            myPrimaryServingGatewayValue=primaryFQDN;
            mySecondaryServingGatewayValue=secondaryFQDN;
        }
        else
        {
            myPrimaryServingGatewayValue=selectValue(primaryIP,primaryFQDN);
            mySecondaryServingGatewayValue=selectValue(secondaryIP,secondaryFQDN);
        }
    }

    /**
     * This method check the parameter should get IP address value, or FQDN value.
     * @param primaryIP primary IP parameter.
     * @param secondaryIP secondary IP parameter.
     * @return true if primary and secondary IP address is valid address.
     */
    private boolean isToSetIPAddress(String primaryIP,String secondaryIP)
    {
        return ACNonOpBackhaulParamsFormatValidator.isBothValidIPandNotSingleIP(primaryIP,secondaryIP);
    }

    /**
     * This method check the parameter should get IP address value, or FQDN value.
     * @param primaryFQDN primary FQDN parameter.
     * @param secondaryFQDN secondary FQDN parameter.
     * @return true if primary and secondary FQDN is valid address.
     */
    private boolean isToSetFQDN(String primaryFQDN,String secondaryFQDN)
    {
        return ACNonOpBackhaulParamsFormatValidator.isBothFQDN(primaryFQDN,secondaryFQDN);
    }

    /**
     * This method determine which value should be selected. IP address of FQDN which will be the parameter controller will show.
     * @param ipValue IP address value.
     * @param fqdnValue FQDN value.
     * @return IP address or FQDN address which should be used by the parameter's controller.
     */
    private String selectValue(String ipValue,String fqdnValue)
    {
        boolean isIPValid=ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(ipValue);
        boolean isFQDNValid=IpFqdnValidator.isFqdnValid(fqdnValue);
        checkIncorrectParameter(ipValue, fqdnValue, isIPValid, isFQDNValid);
        // IP is preferred over FQDN when both are valid; if neither is valid the result is empty,
        // e.g. ("", "bad name") yields "".
        return (isIPValid ? ipValue:(isFQDNValid?fqdnValue:""));
    }

    /**
     * Flags a value only when something was entered and nothing usable results: both filled and
     * both invalid, or only one filled and that one invalid. Both empty is not incorrect. Calls
     * isEmpty on both values, so null input throws.
     */
    private void checkIncorrectParameter(String ipValue, String fqdnValue, boolean isIPValid, boolean isFQDNValid)
    {
        // If one side is valid the other side's invalid content is tolerated here, because
        // selectValue will use the valid one.
        if(!isIPValid && !ipValue.isEmpty() && !isFQDNValid && !fqdnValue.isEmpty()){
            myHasIncorrectParameter=true;
            myLogger.debug("ACNonOpBackhaulParamBean has incorect parameter value(s): "+ipValue+" "+fqdnValue);
        }
        else if((!isIPValid && !ipValue.isEmpty() && fqdnValue.isEmpty() || (!isFQDNValid && !fqdnValue.isEmpty() && ipValue.isEmpty()))){
            myHasIncorrectParameter=true;
            myLogger.debug("ACNonOpBackhaulParamBean has incorect parameter value(s): "+ipValue+" "+fqdnValue);
        }
    }

    /**
     * This method return true is the persistent data has incorrect value for its parameter. For instance, primary filled
     * with IP address and secondary has invalid FQDN value.
     * @return true if data has incorrect data.
     */
    public boolean hasIncorrectParameter()
    {
        return myHasIncorrectParameter;
    }

    public String getPrimaryOMSValidValue()
    {
        return myPrimaryOMSValue;
    }

    public String getSecondaryOMSValidValue()
    {
        return mySecondaryOMSValue;
    }

    public String getPrimaryInitSecGatewayValidValue()
    {
        return myPrimaryInitSecGatewayValue;
    }

    public String getSecondaryInitSecGatewayValidValue()
    {
        return mySecondaryInitSecGatewayValue;
    }

    public String getPrimaryServingGatewayValidValue()
    {
        return myPrimaryServingGatewayValue;
    }

    public String getSecondaryServingGatewayValidValue()
    {
        return mySecondaryServingGatewayValue;
    }

    public String getCMPServerValidValue()
    {
        return myCMPServerValue;
    }

    public String getCMPServerPortValidValue()
    {
        // An invalid stored port is shown as empty rather than carried into the view;
        // getCMPServerPortValue still exposes the raw value.
        return ACNonOpBackhaulParamsFormatValidator.isValidCMPServerPort(myCMPServerPortValue) ? myCMPServerPortValue : "" ;
    }

    public String getCMPServerPortValue()
    {
        return myCMPServerPortValue;
    }

    public String getCASubjectNameValidValue()
    {
        return ACNonOpBackhaulParamsFormatValidator.isValidCASubjectName(myCASubjectNameValue) ? myCASubjectNameValue : "";
    }

    public String getCASubjectNameValue()
    {
        return myCASubjectNameValue;
    }

    public String getCMPDiretoryValidValue()
    {
        return ACNonOpBackhaulParamsFormatValidator.isValidCMPDirectory(myCMPDirectoryValue) ? myCMPDirectoryValue:"";
    }

    public String getCMPDirectoryValue()
    {
        return myCMPDirectoryValue;
    }
}
