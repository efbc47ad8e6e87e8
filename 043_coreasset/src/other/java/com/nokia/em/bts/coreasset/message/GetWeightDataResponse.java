/*
 * Parses a GetWeightDataResponse XML element into weight data grouped by group id, together with
 * the cause and operation feedback. The constructor checks the root name and then walks down
 * through parseGetWeightDataResponse, parseGroups, parseGroup and parseWeightData, each handling
 * one level of nesting, while parseGroup stores each finished set in the shared map. At every
 * level, child elements whose names are not among the constants are ignored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightData;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetWeightDataResponse extends AbstractRAEResponse {

	public GetWeightDataResponse(int intSeqNbr, Node xmlNode) {
		super(intSeqNbr);
		
		// If the node has another name nothing is parsed, and getWeightDataGroups returns null
		// because the map is only created after this check.
		if (!GETWEIGHTDATARESPONSE.equals(xmlNode.getNodeName())) {
			return ;
		}
		myGroups = new HashMap<Integer, Set<RAEWeightData>>();
		parseGetWeightDataResponse(xmlNode);
	
	}

	private void parseGetWeightDataResponse(Node xmlNode) {
		NodeList groupsNodeList = xmlNode.getChildNodes();
		for (int groupsIndex = 0; groupsIndex < groupsNodeList.getLength(); groupsIndex++) {
			Node groupsNode = groupsNodeList.item(groupsIndex);
			switch (groupsNode.getNodeName()) {
			case GROUPS:
				parseGroups(groupsNode);
				break;
			case CAUSE:
				// The text is turned into the cause value through the inherited getCause.
				myCause = getCause(groupsNode.getTextContent());
				break;
			case OPERATION_FEEDBACK:
				myOperationFeedback = Tools.xmlToString(groupsNode);
			default:
				break;
			}
		}
	}

	private void parseGroups(Node groupsNode) {
		NodeList groupList = groupsNode.getChildNodes();
		for (int groupIndex = 0; groupIndex < groupList.getLength(); groupIndex++) {
			Node groupNode = groupList.item(groupIndex);
			if (GROUP.equals(groupNode.getNodeName())) {
				parseGroup(groupNode);
			}
		}
	}

	private void parseGroup(Node groupNode) {
		NodeList groupInfoNodeList = groupNode.getChildNodes();
		// A group without a _groupId child is stored under id 0, and a later group with the same
		// id replaces the earlier set in the map; non-numeric id text makes Integer.valueOf throw.
		int groupId = 0;
		// A fresh set is made per group, so groups never share entries; the field only holds the
		// group currently being parsed.
		myGroup = new HashSet<RAEWeightData>();
		for (int groupInfoIndex = 0; groupInfoIndex < groupInfoNodeList.getLength(); groupInfoIndex++) {
			Node groupInfoNode = groupInfoNodeList.item(groupInfoIndex);
			String nodeName = groupInfoNode.getNodeName();
			RAEWeightData weightData = new RAEWeightData();
			if (GROUPID.equals(nodeName)) {
				groupId = Integer.valueOf(groupInfoNode.getTextContent());
			} else if (WEIGHTDATA.equals(nodeName)) {
				parseWeightData(groupInfoNode,weightData);
				myGroup.add(weightData);
			}
		}
		myGroups.put(groupId, myGroup);
	}

	private void parseWeightData(Node groupInfoNode, RAEWeightData weightData) {
		NodeList weightNodeList = groupInfoNode.getChildNodes();
		for(int weightIndex=0; weightIndex < weightNodeList.getLength(); weightIndex++) {
			Node weightNode = weightNodeList.item(weightIndex);
			String nodeName = weightNode.getNodeName();
			String nodeValue = weightNode.getTextContent();
			if (PORT.equals(nodeName)) {
				weightData.setPort(nodeValue);
			} else if (AMPLITUDE.equals(nodeName)) {
				weightData.setAmplitude(nodeValue);
			} else if (PHASE.equals(nodeName)) {
				weightData.setPhase(nodeValue);
			}
		}
	}
	
	/**
	 * Map from group id to that group's weight entries; null when the root element did not match.
	 */
	public Map<Integer, Set<RAEWeightData>> getWeightDataGroups() {
		return myGroups;
	}

	private Set<RAEWeightData> myGroup;

	private Map<Integer, Set<RAEWeightData>> myGroups;

	private static final String GETWEIGHTDATARESPONSE = "GetWeightDataResponse";
	private static final String GROUPS = "Groups";
	private static final String GROUP = "Group";
	private static final String GROUPID = "_groupId";
	private static final String WEIGHTDATA = "Weightdata";
	private static final String PORT = "_port";
	private static final String AMPLITUDE = "_amplitude";
	private static final String PHASE = "_phase";
	private static final String CAUSE = "_cause";
	private static final String OPERATION_FEEDBACK = "_operationFeedback";
}
