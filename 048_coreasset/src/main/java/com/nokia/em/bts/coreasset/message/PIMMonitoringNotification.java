/*
 * Turns an inbound XML notification into an ordered list of PIMMonitoringData records. The
 * constructor scans only the direct children of the given node. It passes each element named
 * PIMMonitoringData to parsePIMMonitoringData and appends the result, so the list follows document
 * order. All parsing happens at construction, and the getter then hands out that list.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PIMMonitoringData;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PIMMonitoringNotification extends BTSInboundMessage {

	/**
	 * Created in the constructor before any parsing, so it is never null. It is empty when no
	 * PIMMonitoringData child exists, and the getter returns this same list rather than a copy.
	 */
	private List<PIMMonitoringData> myPIMMonitoringDataList;
	private static final String PIM_MONITORING_DATA = "PIMMonitoringData";
	private static final String CONFIG_OBJECT_ID = "_configObjectId";
	private static final String PIM_TARGET_OBJECT_ID = "_pimTargetObjectId";
	private static final String PIM_VALUE = "_pimValue";

	public PIMMonitoringNotification(int sequenceNumber, Node xmlNode) {
		super(sequenceNumber);
		myPIMMonitoringDataList = new ArrayList<PIMMonitoringData>();

		NodeList nodeList = xmlNode.getChildNodes();
		Node pimMonitoringData;
		for (int index = 0; index < nodeList.getLength(); index++) {
			pimMonitoringData = nodeList.item(index);

			if (PIM_MONITORING_DATA.equals(pimMonitoringData.getNodeName())) {
				PIMMonitoringData data = parsePIMMonitoringData(pimMonitoringData);
				myPIMMonitoringDataList.add(data);
			}
		}
	}

	public List<PIMMonitoringData> getPIMMonitoringDataList() {
		return myPIMMonitoringDataList;
	}

	/**
	 * Each of the three values defaults to an empty string when its child is absent. If a child
	 * name repeats, the last occurrence wins, and the text is taken untrimmed.
	 */
	private PIMMonitoringData parsePIMMonitoringData(Node pimMonitoringData) {
		NodeList pimMonitoringDataChilds = pimMonitoringData.getChildNodes();
		String configObjectId = "";
		String pimTargetObjectId = "";
		String pimValue = "";
		for (int idx = 0; idx < pimMonitoringDataChilds.getLength(); idx++) {
			Node pimMonitoringDataChild = pimMonitoringDataChilds.item(idx);
			// Skips empty elements, so <_pimValue/> leaves pimValue as "".
			if (pimMonitoringDataChild.hasChildNodes()) {
				String nodeName = pimMonitoringDataChild.getNodeName();
				if (CONFIG_OBJECT_ID.equals(nodeName)) {
					configObjectId = pimMonitoringDataChild.getTextContent();
				}
				if (PIM_TARGET_OBJECT_ID.equals(nodeName)) {
					pimTargetObjectId = pimMonitoringDataChild.getTextContent();
				}
				if (PIM_VALUE.equals(nodeName)) {
					pimValue = pimMonitoringDataChild.getTextContent();
				}
			}
		}
		return new PIMMonitoringData(configObjectId, pimTargetObjectId, pimValue);
	}
}
