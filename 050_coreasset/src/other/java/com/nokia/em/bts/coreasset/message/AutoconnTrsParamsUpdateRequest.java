package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The AutoconnTrsParamsUpdateRequest class is used to send autoconnection
 * transport parameters to BTS.
 *
 */
public class AutoconnTrsParamsUpdateRequest extends BTSMessage
{
	/**
	 * Constructor
	 * 
	 * @param intSeqNbr int, message sequence number
	 * @param parameters AutoconnectionParametersBean
	 */
	public AutoconnTrsParamsUpdateRequest(int intSeqNbr, AutoconnectionParametersBean parameters)
	{
		super(intSeqNbr);

		myParams = parameters;
	}

	/**
	 * getContent.
	 * 
	 * @return String
	 */
	public String getContent()
	{
		// Elements are written in a fixed order, and getter results are appended without escaping,
		// so a null getter result is written as the text "null".
		StringBuilder s = new StringBuilder();

		s.append("<AutoconnTrsParamsUpdateRequest>");
		//IP ADDRESS
		s.append("<_eNBIpAddress>");
		s.append(myParams.getIpAddress());
		s.append("</_eNBIpAddress>");
		//NET MASK
		s.append("<_netmask>");
		s.append(myParams.getNetMask());
		s.append("</_netmask>");
		//DEFAULT GATEWAY
		s.append("<_defaultGateway>");
		s.append(myParams.getDefaultGateway());
		s.append("</_defaultGateway>");
		//VLAN ID
		s.append("<_vlanId>");
		// The VLAN id and CMP port are appended through their own toString form, whatever type the
		// getters return.
		s.append(myParams.getVlanId());
		s.append("</_vlanId>");
		//ID SERVER IP
		s.append("<_identificationServerIpAddress>");
		s.append(myParams.getIdentiServerIpAddress());
		s.append("</_identificationServerIpAddress>");
		//VNP GW IP
		s.append("<_vnpGatewayIpAddress>");
		s.append(myParams.getVnpGatewayIpAddress());
		s.append("</_vnpGatewayIpAddress>");
		//CMPv2 SERVER IP
		s.append("<_cmpServerIpAddress>");
		s.append(myParams.getCmpServerIpAddress());
		s.append("</_cmpServerIpAddress>");
		//CMPv2 SERVER PORT
		s.append("<_cmpServerPort>");
		s.append(myParams.getCmpServerPort());
		s.append("</_cmpServerPort>");
		//CMPv2 SUBJECT NAME
		s.append("<_cmpSubjectName>");
		s.append(myParams.getCmpSubjectName());
		s.append("</_cmpSubjectName>");
		// CMP DIRECTORY
		s.append("<_cmpDirectory>");
		s.append(myParams.getCmpDirectory());
		s.append("</_cmpDirectory>");
		s.append("</AutoconnTrsParamsUpdateRequest>");

		return s.toString();
	}


	private AutoconnectionParametersBean myParams;
}
