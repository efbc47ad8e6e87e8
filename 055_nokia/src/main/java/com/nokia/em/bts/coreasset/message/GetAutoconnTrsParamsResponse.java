/*
 * Fills an autoconnection parameters bean from an inbound response. The bean is marked ACTIVE
 * before any parsing, so the status does not depend on the message content. Each child element is
 * matched by name and its trimmed text goes to the matching setter, while unknown names are
 * ignored without logging. getParams returns the bean itself, not a copy.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetAutoconnTrsParamsResponse extends BTSInboundMessage {
	public GetAutoconnTrsParamsResponse(int intSeqNbr, Node xmlNode) throws Exception {

		super(intSeqNbr);

		myParams.setStatus(AutoconnectionParametersBean.Status.ACTIVE);

		NodeList nodeList = xmlNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			// parse
			Node targetNode = nodeList.item(i).getFirstChild();

			// Whitespace text nodes and empty elements have no first child and are skipped here.
			// The first child is expected to be text, because a non-text node returns a null value
			// and the trim call then throws.
			if (targetNode != null) {
				if (nodeList.item(i).getNodeName().equals("_eNBIpAddress")) {
					myParams.setIpAddress(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_netmask")) {
					myParams.setNetMask(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_netPrefixLength")) {
					myParams.setNetPrefixLength(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_defaultGateway")) {
					myParams.setDefaultGateway(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_vlanId")) {
					myParams.setVlanId(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_identificationServerIpAddress")) {
					myParams.setIdentiServerIpAddress(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_vnpGatewayIpAddress")) {
					myParams.setVnpGatewayIpAddress(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_cmpServerIpAddress")) {
					myParams.setCmpServerIpAddress(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_cmpServerPort")) {
					myParams.setCmpServerPort(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_cmpSubjectName")) {
					myParams.setCmpSubjectName(targetNode.getNodeValue().trim());
				} else if (nodeList.item(i).getNodeName().equals("_cmpDirectory")) {
					myParams.setCmpDirectory(targetNode.getNodeValue().trim());
				}
			}
		}
	}

	public AutoconnectionParametersBean getParams() {
		return myParams;
	}

	private AutoconnectionParametersBean myParams = new AutoconnectionParametersBean();
}
