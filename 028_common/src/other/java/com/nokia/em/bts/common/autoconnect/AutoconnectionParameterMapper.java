/*
 * Maps ParameterName keys to and from the string fields of an AutoConnTrsParams bean, and pairs
 * each value with a translated label. createEntry joins getValue and getLabel into a map entry
 * that holds a LabeledValue, and setValue writes a string back into the bean. Only five names have
 * labels; every other name gets a null label. Names with no getter case get a null value.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.AbstractMap;

public class AutoconnectionParameterMapper {

	private Translator translator;

	public AutoconnectionParameterMapper(){
		translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
	}

	public AbstractMap.SimpleEntry<AutoconnectionSettings.ParameterName, LabeledValue> createEntry(
			AutoconnectionSettings.ParameterName aPropertyName, AutoConnTrsParams aParamsBean) {
		// Either part may be null: BTSID, for example, yields a value but a null label.
		String value = getValue(aPropertyName, aParamsBean);
		String label = getLabel(aPropertyName);
		LabeledValue props = new LabeledValue(value, label);
		AbstractMap.SimpleEntry<AutoconnectionSettings.ParameterName, LabeledValue> returned =
				new AbstractMap.SimpleEntry<AutoconnectionSettings.ParameterName, LabeledValue>(aPropertyName, props); 
		return returned;
	}
	
	public String getLabel(AutoconnectionSettings.ParameterName aPropertyName){
		String value = null;
		// A null aPropertyName throws NullPointerException at this enum switch, before any lookup.
		switch (aPropertyName) {
		case CMPCASERVER:
			// Entries 0 to 4 of messages are the label keys, in the order the cases appear here.
			value = messages[0];
			break;
		case DEFAULTGATEWAY:
			value = messages[1];
			break;
		case SECURITYGATEWAY:
			value = messages[2];
			break;
		case MANAGEMENTPLANE:
			value = messages[3];
			break;
		case IDENTIFICATIONSERVER:
			value = messages[4];
			break;
		default:
			value = null;
			break;
		}
		// A null key is returned as is and never passed to the translator.
		if (null == value)
			return value;
		else
			return translator.translate(value);
		
	}
	
	public String getValue(AutoconnectionSettings.ParameterName aPropertyName, AutoConnTrsParams aParamsBean){
		String value = null;
		// The bean is touched only when a case matches, so a null bean throws NullPointerException
		// for any of the eleven handled names.
		switch (aPropertyName) {
		case BTSID:
			value = aParamsBean.getBtsId();
			break;
		case CMPCASERVER:
			value = aParamsBean.getCmpCaServer();
			break;
		case VLANID:
			value = aParamsBean.getVlanId();
			break;
		case DEFAULTGATEWAY:
			value = aParamsBean.getDefaultGateway();
			break;
		case SUBNETPREFIX:
			value = aParamsBean.getSubnetPrefix();
			break;
		case SECURITYGATEWAY:
			value = aParamsBean.getSecurityGateway();
			break;
		case CMPCASERVERPORT:
			value = aParamsBean.getCmpCaServerPort();
			break;
		case CMPCASUBJECTNAME:
			value = aParamsBean.getCmpCaSubjectName();
			break;
		case MANAGEMENTPLANE:
			value = aParamsBean.getManagementPlane();
			break;
		case IDENTIFICATIONSERVER:
			value = aParamsBean.getIdentificationServer();
			break;
		case CMPCADIRECTORY:
			value = aParamsBean.getCmpCaDirectory();
			break;
		default:
			value = null;
			break;
		}
		return value;	
	}

	public void setValue(AutoconnectionSettings.ParameterName key, String value, AutoConnTrsParams bean) {
		// The flag is read once, so a change during the call has no effect. With the flag false,
		// VLANID sets only the VLAN id; with it true, VLANID also sets the BTS id and the subnet
		// prefix.
		boolean b = AutoconnectManager.verbose;
		// when the flag is set, each case falls through into the following setters
		switch(key)
		{
			case CMPCASERVER:
				bean.setCmpCaServer(value);
				if(!b)return;
			case DEFAULTGATEWAY:
				bean.setDefaultGateway(value);
				if(!b)return;
			case IDENTIFICATIONSERVER:
				bean.setIdentificationServer(value);
				if(!b)return;
			case MANAGEMENTPLANE:
				bean.setManagementPlane(value);
				if(!b)return;
			case SECURITYGATEWAY:
				bean.setSecurityGateway(value);
				if(!b)return;
			case CMPCASERVERPORT:
				bean.setCmpCaServerPort(value);
				if(!b)return;
			case CMPCASUBJECTNAME:
				bean.setCmpCaSubjectName(value);
				if(!b)return;
			case CMPCADIRECTORY:
				bean.setCmpCaDirectory(value);
				if(!b)return;
			case VLANID:
				bean.setVlanId(value);
				if(!b)return;
			case BTSID:
				bean.setBtsId(value);
				if(!b)return;
			case SUBNETPREFIX:
				// SUBNETPREFIX is the last case, so every fall-through path ends here.
				bean.setSubnetPrefix(value);
				return;
			default:
				return;
		}
	}

	// Reverses the XOR scrambling of the string table.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles by index modulo 5, and XOR with the same key restores each char.
			// intern returns the shared canonical String.
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Static fields are initialised when the class loads, before any instance exists, so getLabel
	 * always sees this array filled even though it is declared last.
	 */
	private static final String[] messages = {
		 decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
	};


}
