/*
 * Turns a backhaul parameters bean, which holds separate IP and FQDN values per endpoint, into the
 * single value each view field should show, and records whether the bean held unusable input. All
 * selection happens in the constructor. The OMS, init security gateway and serving gateway pairs
 * are resolved as pairs, so both take IPs, both take FQDNs, or each side falls back on its own;
 * the CMP server falls back alone. Every rejected input sets one shared flag, read through
 * hasIncorrectParameter. Port, CA subject name and CMP directory are stored raw and filtered only
 * in their "ValidValue" getters.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsView;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import java.util.Map;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsValueSelector
{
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
     * Set to true by getBtsDomainOfSubjectAltName, checkMPlaneIPValue and checkIncorrectParameter
     * and never reset, so one bad input anywhere keeps it true.
     */
    private boolean myHasIncorrectParameter = false;
    private Logger myLogger;
    
    public ACNonOpBackhaulParamsValueSelector(ACNonOpBackhaulParamsBean aBean)
    {
        myLogger = Logger.getLogger(getClass());
        
        // The three paired selections and the CMP server selection may each raise the flag through
        // selectValue before the remaining values are copied.
        selectOMSValue(aBean.getPrimaryiOMSIpAddress(), aBean.getPrimaryiOMSFQDN(), aBean.getSecondaryiOMSIpAddress(),
            aBean.getSecondaryiOMSFQDN());
        
        selectInitSecGatewayValue(aBean.getPrimaryInitSeGWIpAddress(), aBean.getPrimaryInitSeGWFQDN(),
            aBean.getSecondaryInitSeGWIpAddress(), aBean.getSecondaryInitSeGWFQDN());
        
        selectServingGatewayValue(aBean.getPrimarySrvSeGWIpAddress(), aBean.getPrimarySrvSeGWFQDN(),
            aBean.getSecondarySrvSeGWIpAddress(), aBean.getSecondarySrvSeGWFQDN());
        
        myCMPServerValue = selectValue(aBean.getCmpServerIpAddress(), aBean.getCmpServerFQDN());
        checkMPlaneIPValue(aBean.getMPlaneIPreference());
        
        // Stored unchanged even when checkMPlaneIPValue has just rejected it, unlike the domain of
        // subject alt name, which is blanked when invalid.
        myMPlaneIPValue = aBean.getMPlaneIPreference();
        // These raw values never affect the flag; their format is checked only by the matching
        // ValidValue getters.
        myCMPServerPortValue = aBean.getCmpServerPort();
        myCASubjectNameValue = aBean.getCaSubjectName();
        
        myCMPDirectoryValue = aBean.getCmpDirectory();
        myBtsNumberOfSubjectAltNameValue = aBean.getBtsNumberOfSubjectAltName();

        myBtsDomainOfSubjectAltNameValue = getBtsDomainOfSubjectAltName(aBean.getBtsDomainOfSubjectAltName());

    }

    /**
     * An invalid domain is replaced by "" and raises the flag; a valid one is returned as given.
     */
    private String getBtsDomainOfSubjectAltName(String aBtsDomainOfSubjectAltName)
    {
        if (ACNonOpBackhaulParamsFormatValidator.isInvalidBtsDomainOfSubjectAltNameValue(aBtsDomainOfSubjectAltName))
        {
            myHasIncorrectParameter = true;
            return "";
        }
        else
        {
            return aBtsDomainOfSubjectAltName;
        }
    }

    /**
     * An empty preference is accepted. Any other value must equal one of the values (not keys) of
     * the view's M-plane map, or the flag is set. The argument must be non-null because isEmpty is
     * called on it.
     */
    private void checkMPlaneIPValue(String mPlaneIPreference)
    {
        Map<String, String> mplaneMap = ACNonOpBackhaulParamsView.getMPlaneValueMap();
        // check if mplane is not an empty string
        if(!mPlaneIPreference.isEmpty())
        {
            // check if mplane is not one of the known M-plane values
            if(!mplaneMap.containsValue(mPlaneIPreference))
            {
                // mplane has an invalid value
                myHasIncorrectParameter = true;
            }
        }
        
    }

    /**
     * If both IPs are acceptable, both are used; otherwise, if both are FQDNs, both are used.
     * Failing both, primary and secondary are each resolved separately by selectValue, so the
     * primary may end up an IP while the secondary is an FQDN. Only this last branch can set the
     * flag.
     */
    private void selectOMSValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN)
    {
        if(isToSetIPAddress(primaryIP, secondaryIP))
        {
            myPrimaryOMSValue = primaryIP;
            mySecondaryOMSValue = secondaryIP;
        }
        else if(isToSetFQDN(primaryFQDN, secondaryFQDN))
        {
            myPrimaryOMSValue = primaryFQDN;
            mySecondaryOMSValue = secondaryFQDN;
        }
        else 
        {
            myPrimaryOMSValue = selectValue(primaryIP, primaryFQDN);
            mySecondaryOMSValue = selectValue(secondaryIP, secondaryFQDN);
        }
    }
    
    /**
     * Same three-way choice as selectOMSValue, applied to the init security gateway pair.
     */
    private void selectInitSecGatewayValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN)
    {
        if(isToSetIPAddress(primaryIP, secondaryIP))
        {
            myPrimaryInitSecGatewayValue = primaryIP;
            mySecondaryInitSecGatewayValue = secondaryIP;
        }
        else if(isToSetFQDN(primaryFQDN, secondaryFQDN))
        {
            myPrimaryInitSecGatewayValue = primaryFQDN;
            mySecondaryInitSecGatewayValue = secondaryFQDN;
        }
        else 
        {
            myPrimaryInitSecGatewayValue = selectValue(primaryIP, primaryFQDN);
            mySecondaryInitSecGatewayValue = selectValue(secondaryIP, secondaryFQDN);
        }
    }
    
    /**
     * Same three-way choice as selectOMSValue, applied to the serving gateway pair.
     */
    private void selectServingGatewayValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN)
    {
        if(isToSetIPAddress(primaryIP, secondaryIP))
        {
            myPrimaryServingGatewayValue = primaryIP;
            mySecondaryServingGatewayValue = secondaryIP;
        }
        else if(isToSetFQDN(primaryFQDN, secondaryFQDN))
        {
            myPrimaryServingGatewayValue = primaryFQDN;
            mySecondaryServingGatewayValue = secondaryFQDN;
        }
        else 
        {
            myPrimaryServingGatewayValue = selectValue(primaryIP, primaryFQDN);
            mySecondaryServingGatewayValue = selectValue(secondaryIP, secondaryFQDN);
        }
    }

    private boolean isToSetFQDN(String primaryFQDN, String secondaryFQDN)
    {
        return ACNonOpBackhaulParamsFormatValidator.isBothFQDN(primaryFQDN, secondaryFQDN);
    }

    private boolean isToSetIPAddress(String primaryIP, String secondaryIP)
    {
        return ACNonOpBackhaulParamsFormatValidator.isBothValidIPandNotSingleIP(primaryIP, secondaryIP);
    }
    
    /**
     * A valid IP wins over a valid FQDN, and if neither is valid the result is "". The flag check
     * uses the same two validity results before the choice is made.
     */
    private String selectValue(String ipValue, String fqdnValue)
    {
        String finalValue = "";
        boolean isIPValid = ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(ipValue);
        boolean isFQDNValid = IpFqdnValidator.isFqdnValid(fqdnValue);
        
        checkIncorrectParameter(ipValue, fqdnValue, isIPValid, isFQDNValid);
                
        finalValue =  isIPValid ? ipValue : (isFQDNValid ? fqdnValue : "");
        
        return finalValue;
    }

    /**
     * Raises the flag when both values are non-empty and both are invalid, or when exactly one is
     * non-empty and that one is invalid. Example: an IP that is non-empty and invalid together
     * with a valid FQDN fails both conditions, so no flag is set and selectValue returns the FQDN.
     */
    private void checkIncorrectParameter(String ipValue, String fqdnValue, boolean isIPValid, boolean isFQDNValid)
    {
        // check if both in bean are not valid and not empty
        if(!isIPValid && !ipValue.isEmpty() && !isFQDNValid && !fqdnValue.isEmpty())
        {
            myHasIncorrectParameter = true;
            myLogger.debug("ACNonOpBackhaulParamBean has incorect parameter value(s): " + ipValue + " " + fqdnValue);
        }
        // check if either of the value in bean is not valid and not empty
        else if((!isIPValid && !ipValue.isEmpty() && fqdnValue.isEmpty()) || 
            (!isFQDNValid && !fqdnValue.isEmpty() && ipValue.isEmpty()))
        {
            myHasIncorrectParameter = true;
            myLogger.debug("ACNonOpBackhaulParamBean has incorect parameter value(s): " + ipValue + " " + fqdnValue);
        }
        
    }

    public boolean hasIncorrectParameter()
    {
        return myHasIncorrectParameter;
    }
    
    public String getMPlaneIPValue()
    {
        return myMPlaneIPValue;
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
    
    /**
     * Returns "" when the stored port fails isValidCMPServerPort. getCMPServerPortValue gives the
     * raw value instead.
     */
    public String getCMPServerPortValidValue()
    {
        return ACNonOpBackhaulParamsFormatValidator.isValidCMPServerPort(myCMPServerPortValue) ?
            myCMPServerPortValue : "";
    }
    
    public String getCMPServerPortValue()
    {
        return myCMPServerPortValue;
    }
    
    /**
     * Returns "" when the stored CA subject name fails isValidCASubjectName. getCASubjectNameValue
     * gives the raw value.
     */
    public String getCASubjectNameValidValue()
    {
        return ACNonOpBackhaulParamsFormatValidator.isValidCASubjectName(myCASubjectNameValue) ?
            myCASubjectNameValue : "";
    }
    
    public String getCASubjectNameValue()
    {
        return myCASubjectNameValue;
    }
    
    /**
     * Returns "" when the stored directory fails isValidCMPDirectory. getCMPDirectoryValue gives
     * the raw value.
     */
    public String getCMPDiretoryValidValue()
    {
        return ACNonOpBackhaulParamsFormatValidator.isValidCMPDirectory(myCMPDirectoryValue) ?
            myCMPDirectoryValue : "";
    }
    
    public String getCMPDirectoryValue()
    {
        return myCMPDirectoryValue;
    }
    
    public String getBtsNumberOfSubjectAltNameValue()
    {
        return myBtsNumberOfSubjectAltNameValue;
    }
    
    public String getBtsDomainOfSubjectAltNameValue()
    {
        return myBtsDomainOfSubjectAltNameValue;
    }
}
