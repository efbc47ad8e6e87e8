/*
 * Builds a map from group id to a set of RAEWeightData out of a GetWeightDataResponse XML element.
 * The constructor checks the root name, creates the map and calls parseGetWeightDataResponse,
 * which handles Groups, _cause and _operationFeedback. parseGroups passes each Group to
 * parseGroup, which reads the _groupId and fills one RAEWeightData per Weightdata child through
 * parseWeightData. The map is filled once during construction and returned directly by
 * getWeightDataGroups.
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

/**
 * GetWeightDataResponse class contains getter and data for GetWeightDataResponse
 */
public class GetWeightDataResponse extends AbstractRAEResponse
{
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
    /**
     * Working set for the group being parsed; parseGroup assigns a new set for each Group, so
     * after construction it holds the last group's entries.
     */
    private Set<RAEWeightData> myGroup;
    private Map<Integer, Set<RAEWeightData>> myGroups;

    /**
     * Null when the root name did not match; otherwise keyed by the parsed group ids.
     */
    public Map<Integer, Set<RAEWeightData>> getWeightDataGroups()
    {
        return myGroups;
    }

    /**
     * Constructor of GetWeightDataResponse
     *
     * @param intSeqNbr - sequence number
     * @param xmlNode   -  Node
     */
    public GetWeightDataResponse(int intSeqNbr, Node xmlNode)
    {
        super(intSeqNbr);

        if(!GETWEIGHTDATARESPONSE.equals(xmlNode.getNodeName()))
        {
            return;
        }

        myGroups = new HashMap<Integer, Set<RAEWeightData>>();

        parseGetWeightDataResponse(xmlNode);
    }

    /**
     * parse GetWeightDataResponse message
     *
     * @param xmlNode - Node
     */
    private void parseGetWeightDataResponse(Node xmlNode)
    {
        NodeList groupsNodeList = xmlNode.getChildNodes();

        for(int groupsIndex = 0; groupsIndex < groupsNodeList.getLength(); groupsIndex++)
        {
            Node groupsNode = groupsNodeList.item(groupsIndex);

            switch(groupsNode.getNodeName())
            {
                case GROUPS:
                {
                    parseGroups(groupsNode);
                    break;
                }
                case CAUSE:
                {
                    myCause = getCause(groupsNode.getTextContent());
                    break;
                }
                case OPERATION_FEEDBACK:
                {
                    myOperationFeedback = Tools.xmlToString(groupsNode);
                    break;
                }
            }
        }
    }

    private void parseGroups(Node groupsNode)
    {
        NodeList groupList = groupsNode.getChildNodes();

        for(int groupIndex = 0; groupIndex < groupList.getLength(); groupIndex++)
        {
            Node groupNode = groupList.item(groupIndex);

            if(GROUP.equals(groupNode.getNodeName()))
            {
                parseGroup(groupNode);
            }
        }
    }

    private void parseGroup(Node groupNode)
    {
        NodeList groupInfoNodeList = groupNode.getChildNodes();
        // A Group without _groupId is stored under key 0, and because the id is only used at the
        // final put, its position among the children doesn't matter.
        int groupId = 0;
        myGroup = new HashSet<RAEWeightData>();

        for(int groupInfoIndex = 0; groupInfoIndex < groupInfoNodeList.getLength(); groupInfoIndex++)
        {
            Node groupInfoNode = groupInfoNodeList.item(groupInfoIndex);
            String nodeName = groupInfoNode.getNodeName();
            RAEWeightData weightData = new RAEWeightData();

            if(GROUPID.equals(nodeName))
            {
                // Non-numeric group id text makes Integer.valueOf throw NumberFormatException out
                // of the constructor.
                groupId = Integer.valueOf(groupInfoNode.getTextContent());
            }
            else if(WEIGHTDATA.equals(nodeName))
            {
                // The element name is matched exactly as Weightdata, with a lowercase d.
                parseWeightData(groupInfoNode, weightData);
                // Each Weightdata child adds one entry, even one that holds none of _port,
                // _amplitude or _phase.
                myGroup.add(weightData);
            }
        }

        // put replaces any earlier group with the same id, so two Group elements both with
        // _groupId 1 leave only the second one's set under key 1.
        myGroups.put(groupId, myGroup);
    }

    /**
     * Copies the _port, _amplitude and _phase text into the given object as strings without
     * parsing, and ignores other children.
     */
    private void parseWeightData(Node groupInfoNode, RAEWeightData weightData)
    {
        NodeList weightNodeList = groupInfoNode.getChildNodes();

        for(int weightIndex = 0; weightIndex < weightNodeList.getLength(); weightIndex++)
        {
            Node weightNode = weightNodeList.item(weightIndex);
            String nodeName = weightNode.getNodeName();
            String nodeValue = weightNode.getTextContent();

            if(PORT.equals(nodeName))
            {
                weightData.setPort(nodeValue);
            }
            else if(AMPLITUDE.equals(nodeName))
            {
                weightData.setAmplitude(nodeValue);
            }
            else if(PHASE.equals(nodeName))
            {
                weightData.setPhase(nodeValue);
            }
        }
    }

}
