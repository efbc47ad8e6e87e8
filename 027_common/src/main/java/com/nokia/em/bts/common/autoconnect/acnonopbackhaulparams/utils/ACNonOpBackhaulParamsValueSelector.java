/*
 * Turns one parameter bean into the values to show or use, choosing for each server address
 * between an IP and an FQDN and blanking values that fail validation. All selection runs in the
 * constructor, which fills the fields once. The getters then only read them, except the port, CA
 * subject name and CMP directory "ValidValue" getters, which validate at call time. Validation
 * steps record bad input in one shared flag, read through hasIncorrectParameter.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ne3sserverconfigure.NE3SIPServerConfigureTableModel;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsView;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsValueSelector {
	private static final String EMPTY = "";
	/**
	 * Escaped because String.split takes a regular expression, where a bare "|" would be
	 * alternation and match the empty string.
	 */
	private static final String SEPARATOR_VERTICAL_LINE = "\\|";
	private static final String SEPARATOR_COMMA = ",";
	private static final String SEPARATOR_EQUALITY_SIGN = "=";
	private static final String SEPARATOR_BLANK = " ";
	/**
	 * Keys expected on the left of "=" in each NE3S server pair; any other key is ignored.
	 */
	private static final String NE_FQDN = "_fqdn";
	private static final String NE_IP_ADDRESS = "_ipAddress";

	/**
	 * Each selected value starts as EMPTY, so a getter returns "" for any slot the constructor
	 * leaves unset.
	 */
	private String myMPlaneIPValue = EMPTY;
	private String myPrimaryOMSValue = EMPTY;
	private String mySecondaryOMSValue = EMPTY;
	private String myPrimaryInitSecGatewayValue = EMPTY;
	private String mySecondaryInitSecGatewayValue = EMPTY;
	private String myPrimaryServingGatewayValue = EMPTY;
	private String mySecondaryServingGatewayValue = EMPTY;
	private String myIKEVerificationModeValue = EMPTY;
	private String myIKEPrimaryInitSecGatewayValue = EMPTY;
	private String myIKESecondaryInitSecGatewayValue = EMPTY;
	private String myIKEPrimaryServingGatewayValue = EMPTY;
	private String myIKESecondaryServingGatewayValue = EMPTY;
	private String myCMPServerValue = EMPTY;
	private String myCMPServerPortValue = EMPTY;
	private String myCASubjectNameValue = EMPTY;
	private String myCMPDirectoryValue = EMPTY;
	private String myBtsNumberOfSubjectAltNameValue = EMPTY;
	private String myBtsDomainOfSubjectAltNameValue = EMPTY;
	private String myNE3SIPServersValue = EMPTY;
	/**
	 * Substituted when the bean's IKE verification mode is empty.
	 */
	private String ACCEPT_ANY = "Accept any";
	/**
	 * Only ever set to true, never reset, so one bad parameter anywhere keeps it true for this
	 * instance's life.
	 */
	private boolean myHasIncorrectParameter = false;
	private Logger myLogger;
	
	public ACNonOpBackhaulParamsValueSelector(ACNonOpBackhaulParamsBean bean){
		// Assigned before any selection because checkIncorrectParameter logs through it when it
		// finds a bad value.
		myLogger = Logger.getLogger(getClass());
		//selection of oms value
		selectOMSValue(bean.getPrimaryiOMSIpAddress(), bean.getPrimaryiOMSFQDN(), 
				bean.getSecondaryiOMSIpAddress(), bean.getSecondaryiOMSFQDN());
		//selection of init sec gate way value
		selectInitSecGatewayValue(bean.getPrimaryInitSeGWIpAddress(), bean.getPrimaryInitSeGWFQDN(), 
				bean.getSecondaryInitSeGWIpAddress(), bean.getSecondaryInitSeGWFQDN());
		//selection of serving gateway value
		selectServingGatewayValue(bean.getPrimarySrvSeGWIpAddress(), bean.getPrimarySrvSeGWFQDN(),
				bean.getSecondarySrvSeGWIpAddress(), bean.getSecondarySrvSeGWFQDN());
		//selection of cmp server value
		myCMPServerValue = selectValue(bean.getCmpServerIpAddress(), bean.getCmpServerFQDN());
		
		// The M-plane preference is only checked, not filtered: it is stored on the next line even
		// when it sets the flag.
		checkMPlaneIPValue(bean.getMPlaneIPreference());
		myMPlaneIPValue = bean.getMPlaneIPreference();
		myCMPServerPortValue = bean.getCmpServerPort();
		myCASubjectNameValue = bean.getCaSubjectName();
		myCMPDirectoryValue = bean.getCmpDirectory();
		myBtsNumberOfSubjectAltNameValue = bean.getBtsNumberOfSubjectAltName();
		// Unlike the IKE, domain and M-plane values, the port, CA subject name, directory and
		// subject-alt-name number are stored unchecked and never set the flag.
		myBtsDomainOfSubjectAltNameValue = getBtsDomainOfSubjectAltName(bean.getBtsDomainOfSubjectAltName());
		myIKEVerificationModeValue =bean.getIKEVerificationMode().isEmpty()?ACCEPT_ANY:bean.getIKEVerificationMode();
		myIKEPrimaryInitSecGatewayValue =getIKEIdentitySecurityGateway(bean.getIKEPrimaryInitialSecurityGateway());
		myIKESecondaryInitSecGatewayValue =getIKEIdentitySecurityGateway(bean.getIKESeondaryInitialSecurityGateway());
		myIKEPrimaryServingGatewayValue = getIKEIdentitySecurityGateway(bean.getIKEPrimaryServingSecurityGateway());
		myIKESecondaryServingGatewayValue = getIKEIdentitySecurityGateway(bean.getIKESecondaryServingSecurityGateway());
		myNE3SIPServersValue = selectorNE3SIPServers(bean.getNE3SIPServers());
	}
	
	/**
	 * Parses "|"-separated servers, each a comma list of key=value pairs, and picks one address
	 * per server via selectValue. For example, "_ipAddress=X,_fqdn=Y|_fqdn=Z" yields X if it is a
	 * valid IP, otherwise Y if it is a valid FQDN, and then Z if valid. The resulting list is
	 * handed to the table model for formatting.
	 */
	private String selectorNE3SIPServers(String ne3sIpServers) {
		List<String> list = new ArrayList<String>();
		String[] itemStrings = ne3sIpServers.split(SEPARATOR_VERTICAL_LINE);
		for(String item : itemStrings){
			String[] itemString = item.split(SEPARATOR_COMMA);
			String ipValue = EMPTY;
			String fqdnValue = EMPTY;
			for(String ipString : itemString){
				// A pair without "=" leaves keyValue with one element, and a matching key without
				// "=" then throws ArrayIndexOutOfBoundsException on keyValue[1].
				String[] keyValue = ipString.split(SEPARATOR_EQUALITY_SIGN, -1);
				// If a key repeats within one server, the later pair wins.
				if(keyValue[0].equals(NE_FQDN)){
					fqdnValue = keyValue[1];
				} else if(keyValue[0].equals(NE_IP_ADDRESS)){
					ipValue = keyValue[1];
				}
			}
			String selectValue = selectValue(ipValue, fqdnValue);
			// Servers whose IP and FQDN both fail are dropped instead of leaving a gap.
			if(!TextUtils.isNullOrEmpty(selectValue)){
				list.add(selectValue);
			}
		}
		// Keeps only the first eight servers in input order.
		if(list.size() > 8){
			list = list.subList(0, 8);
		}
		return NE3SIPServerConfigureTableModel.parseList2String(list);
	}
	
	/**
	 * Returns the domain unchanged when valid; otherwise sets the flag and returns EMPTY.
	 */
	private String getBtsDomainOfSubjectAltName(
			String btsDomainOfSubjectAltName) {
		if(ACNonOpBackhaulParamsFormatValidator.isInvalidBtsDomainOfSubjectAltNameValue(btsDomainOfSubjectAltName)){
			myHasIncorrectParameter = true;
			return EMPTY;
		}
		return btsDomainOfSubjectAltName;
	}

	/**
	 * Used for all four IKE gateway identities: an invalid one is blanked and sets the flag.
	 */
	private String  getIKEIdentitySecurityGateway(String btsIKEIdentitySecurityGateway) {
		if(ACNonOpBackhaulParamsFormatValidator.isInvalidIKEIdentitySecurityGateway(btsIKEIdentitySecurityGateway)){
			myHasIncorrectParameter = true;
			return EMPTY;
		}
		return btsIKEIdentitySecurityGateway;
	}
	
	/**
	 * An empty preference is accepted; a non-empty one must equal one of the view's M-plane map
	 * values, matched against values, not keys.
	 */
	private void checkMPlaneIPValue(String mPlaneIPreference) {
		Map<String, String> mplaneMap = ACNonOpBackhaulParamsView.getMPlaneValueMap();
		if(!mPlaneIPreference.isEmpty()){
			if(!mplaneMap.containsValue(mPlaneIPreference)){
				myHasIncorrectParameter = true;
			}				
		}
	}

	/**
	 * Prefers one address kind for the pair. If the validator accepts both IPs, both IPs are used;
	 * else if both are FQDNs, both FQDNs are used. Only otherwise is each side chosen separately
	 * via selectValue, so only this last branch can set the flag.
	 */
	private void selectOMSValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN) {
		if(isToSetIPAddress(primaryIP,secondaryIP)){
			myPrimaryOMSValue = primaryIP;
			mySecondaryOMSValue = secondaryIP;
		} else if(isToSetFQDN(primaryFQDN, secondaryFQDN)){
			myPrimaryOMSValue = primaryFQDN;
			mySecondaryOMSValue = secondaryFQDN;
		} else{
			myPrimaryOMSValue = selectValue(primaryIP,primaryFQDN);
			mySecondaryOMSValue = selectValue(secondaryIP,secondaryFQDN);
		}
	}
	
	/**
	 * Same pairwise choice as selectOMSValue, applied to the initial security gateways.
	 */
	private void selectInitSecGatewayValue(String primaryIP, String primaryFQDN, String secondaryIP, String secondaryFQDN) {
		if(isToSetIPAddress(primaryIP,secondaryIP)){
			myPrimaryInitSecGatewayValue = primaryIP;
			mySecondaryInitSecGatewayValue = secondaryIP;
		} else if(isToSetFQDN(primaryFQDN,secondaryFQDN)){
			myPrimaryInitSecGatewayValue = primaryFQDN;
			mySecondaryInitSecGatewayValue = secondaryFQDN;
		} else{
			myPrimaryInitSecGatewayValue = selectValue(primaryIP,primaryFQDN);
			mySecondaryInitSecGatewayValue = selectValue(secondaryIP,secondaryFQDN);
		}
	}
	
	/**
	 * Same pairwise choice as selectOMSValue, applied to the serving security gateways.
	 */
	private void selectServingGatewayValue(String primaryIP, String primaryFQDN,String secondaryIP, String secondaryFQDN) {
		if( isToSetIPAddress(primaryIP,secondaryIP)){
			myPrimaryServingGatewayValue = primaryIP;
			mySecondaryServingGatewayValue = secondaryIP;
		} else if(isToSetFQDN(primaryFQDN,secondaryFQDN)){
			myPrimaryServingGatewayValue = primaryFQDN;
			mySecondaryServingGatewayValue = secondaryFQDN;
		} else{
			myPrimaryServingGatewayValue = selectValue(primaryIP,primaryFQDN);
			mySecondaryServingGatewayValue = selectValue(secondaryIP,secondaryFQDN);
		}
	}
	
	private boolean isToSetIPAddress(String primaryIP, String secondaryIP){
		return ACNonOpBackhaulParamsFormatValidator.isBothValidIPandNotSingleIP(primaryIP, secondaryIP);
	}
	
	private boolean isToSetFQDN(String primaryFQDN, String secondaryFQDN){
		return ACNonOpBackhaulParamsFormatValidator.isBothFQDN(primaryFQDN, secondaryFQDN);
	}
	
	/**
	 * A valid IP beats a valid FQDN; if neither is valid the result is EMPTY. For example, an
	 * invalid IP "abc" with a valid FQDN returns the FQDN without setting the flag.
	 */
	private String selectValue(String ipValue, String fqdnValue){
		boolean isIPValid = ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(ipValue);
		boolean isFQDNValid = IpFqdnValidator.isFqdnValid(fqdnValue);
		checkIncorrectParameter(ipValue, fqdnValue, isIPValid, isFQDNValid);
		return (isIPValid ? ipValue : (isFQDNValid ? fqdnValue : EMPTY));
	}
	
	/**
	 * Net effect: the flag is set exactly when neither value is valid and at least one of them is
	 * non-empty. Two empty inputs pass silently. An invalid value paired with a valid one is also
	 * not flagged.
	 */
	private void checkIncorrectParameter(String ipValue, String fqdnValue, boolean isIPValid, boolean isFQDNValid){
		if(!isIPValid && !ipValue.isEmpty() && !isFQDNValid && !fqdnValue.isEmpty()){
			myHasIncorrectParameter = true;
			myLogger.debug("ACNonOpBackhaulParamBean has incorect parameter value(s): " + ipValue + SEPARATOR_BLANK + fqdnValue);
		} else if((!isIPValid && !ipValue.isEmpty() && fqdnValue.isEmpty())||(!isFQDNValid && !fqdnValue.isEmpty() && ipValue.isEmpty())){
			myHasIncorrectParameter = true;
			myLogger.debug("ACNonOpBackhaulParamBean has incorect parameter value(s): " + ipValue + SEPARATOR_BLANK + fqdnValue);
		}
	}
	
	/**
	 * True if any constructor check found bad input, including cases where the bad value was
	 * replaced by EMPTY.
	 */
	public boolean hasIncorrectParameter(){
		return myHasIncorrectParameter;
	}
	
	public String getMPlaneIPValue(){
		return myMPlaneIPValue;
	}
	
	public String getPrimaryOMSValidValue(){
		return myPrimaryOMSValue;
	}
	
	public String getSecondaryOMSValidValue(){
		return mySecondaryOMSValue;
	}
	
	public String getPrimaryInitSecGatewayValidValue(){
		return myPrimaryInitSecGatewayValue;
	}

	public String getIKEPrimaryInitSecGatewayValidValue(){
		return myIKEPrimaryInitSecGatewayValue;
	}
	public String getIKEVerificationModeValidValue(){
		return myIKEVerificationModeValue;
	}
	
	public String getSecondaryInitSecGatewayValidValue(){
		return mySecondaryInitSecGatewayValue;
	}
	
	public String getIKESecondaryInitSecGatewayValidValue(){
		return myIKESecondaryInitSecGatewayValue;
	}
	public String getPrimaryServingGatewayValidValue(){
		return myPrimaryServingGatewayValue;
	}
	
	public String getIKEPrimaryServingGatewayValidValue(){
		return myIKEPrimaryServingGatewayValue;
	}
	public String getSecondaryServingGatewayValidValue(){
		return mySecondaryServingGatewayValue;
	}
	
	public String getIKESecondaryServingGatewayValidValue(){
		return myIKESecondaryServingGatewayValue;
	}
	
	public String getCMPServerValidValue(){
		return myCMPServerValue;
	}
	
	public String getCMPServerPortValidValue(){
		// Checked on each call against the stored raw port, which getCMPServerPortValue returns
		// unfiltered.
		return  ACNonOpBackhaulParamsFormatValidator.isValidCMPServerPort(myCMPServerPortValue) ? myCMPServerPortValue : EMPTY;
	}
	public String getCMPServerPortValue(){
		return myCMPServerPortValue;
	}
	
	public String getCASubjectNameValidValue(){
		// Same call-time check as the port: an invalid name yields EMPTY here but is still
		// returned by getCASubjectNameValue.
		return ACNonOpBackhaulParamsFormatValidator.isValidCASubjectName(myCASubjectNameValue) ? myCASubjectNameValue : EMPTY;
	}
	public String getCASubjectNameValue(){
		return myCASubjectNameValue;
	}
	
	public String getCMPDiretoryValidValue(){
		// Call-time counterpart of getCMPDirectoryValue, returning EMPTY for an invalid directory.
		return  ACNonOpBackhaulParamsFormatValidator.isValidCMPDirectory(myCMPDirectoryValue) ? myCMPDirectoryValue : EMPTY;
	}
	
	public String getCMPDirectoryValue(){
		return myCMPDirectoryValue;
	}
	
	public String getBtsNumberOfSubjectAltNameValue(){
		return myBtsNumberOfSubjectAltNameValue;
	}
	
	public String getBtsDomainOfSubjectAltNameValue(){
		return myBtsDomainOfSubjectAltNameValue;
	}
	
	public String getNE3SIPServersValue(){
		// Already capped at eight servers and formatted by the table model in the constructor.
		return myNE3SIPServersValue;
	}
}
