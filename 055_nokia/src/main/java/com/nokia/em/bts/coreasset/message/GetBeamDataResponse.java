/*
 * Turns a GetBeamDataResponse XML element into Java collections. The constructor checks the
 * element name, creates the collections and hands the node to parseGetBeamDataResponse, which
 * dispatches each child by name. Beams children go to parseBeam, which routes Vertical and
 * Horizontal nodes through parseDirection into two string sets of widths. Ports children go to
 * parsePort, which builds RAEPortData objects, and _cause and _operationFeedback fill fields
 * inherited from AbstractRAEResponse. Parsing happens once, in the constructor, and the getters
 * return the collections themselves.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEPortData;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GetBeamDataResponse class contains getter and data for GetBeamDataResponse
 */
public class GetBeamDataResponse extends AbstractRAEResponse
{
    /**
     * Element names used when parsing are matched exactly, except PORT and the three port-field
     * names, which parsePort compares ignoring case.
     */
    private static final String GETBEAMDATARESPONSE = "GetBeamDataResponse";
    private static final String BEAMS = "Beams";
    private static final String PORTS = "Ports";
    private static final String PORT = "Port";
    private static final String VERTICAL = "Vertical";
    private static final String HORIZONTAL = "Horizontal";
    private static final String WIDTH = "_width";
    private static final String CAUSE = "_cause";

    private static final String PORT_NODE = "_port";
    private static final String IDENTITY_NODE = "_identity";
    private static final String POLARIZATION_NODE = "_polarization";

    private static final String OPERATION_FEEDBACK = "_operationFeedback";
    private Set<String> myVerticalWidths;
    private Set<String> myHorizontalWidths;
    private List<RAEPortData> myRAEPortDatas;

    /**
     * Constructor of GetBeamDataResponse
     *
     * @param intSeqNbr - sequence number
     * @param xmlNode   -  Node
     */
    public GetBeamDataResponse(int intSeqNbr, Node xmlNode)
    {
        super(intSeqNbr);

        // When the root element has another name the constructor stops here, so the three
        // collections stay null and every getter returns null rather than an empty collection.
        if(!GETBEAMDATARESPONSE.equals(xmlNode.getNodeName()))
        {
            return;
        }

        myVerticalWidths = new HashSet<String>();
        myHorizontalWidths = new HashSet<String>();
        myRAEPortDatas = new ArrayList<RAEPortData>();

        parseGetBeamDataResponse(xmlNode);
    }

    /**
     * parse GetBeamDataResponse message
     *
     * @param xmlNode - Node
     */
    private void parseGetBeamDataResponse(Node xmlNode)
    {
        NodeList beamDataNodeList = xmlNode.getChildNodes();

        for(int beamDataIndex = 0; beamDataIndex < beamDataNodeList.getLength(); beamDataIndex++)
        {
            Node beamDataNode = beamDataNodeList.item(beamDataIndex);

            // Children are matched by node name, so text and whitespace nodes (named #text in DOM)
            // and unknown elements fall through the switch and are ignored; a repeated _cause or
            // _operationFeedback overwrites the earlier value.
            switch(beamDataNode.getNodeName())
            {
                case BEAMS:
                {
                    parseBeam(beamDataNode);
                    break;
                }
                case PORTS:
                {
                    parsePort(beamDataNode);
                    break;
                }
                case CAUSE:
                {
                    myCause = getCause(beamDataNode.getTextContent());
                    break;
                }
                case OPERATION_FEEDBACK:
                {
                    myOperationFeedback = Tools.xmlToString(beamDataNode);
                    break;

                }
            }
        }

    }

    private void parseBeam(Node beamDataNode)
    {
        NodeList beamList = beamDataNode.getChildNodes();

        for(int index = 0; index < beamList.getLength(); index++)
        {
            Node directionNode = beamList.item(index);

            if(VERTICAL.equals(directionNode.getNodeName()))
            {
                // Both directions share parseDirection and differ only in the target set, so
                // vertical and horizontal widths never mix.
                parseDirection(directionNode, myVerticalWidths);
            }
            else if(HORIZONTAL.equals(directionNode.getNodeName()))
            {
                parseDirection(directionNode, myHorizontalWidths);
            }
        }
    }

    /**
     * Collects the text of every _width child of a direction node into the given set and skips
     * other children; as the set is a HashSet, duplicates collapse and document order is lost,
     * e.g. two _width elements both holding 30 leave one entry.
     */
    private void parseDirection(Node node, Set rangeSet)
    {
        NodeList directioNodeList = node.getChildNodes();

        for(int widthIndex = 0; widthIndex < directioNodeList.getLength(); widthIndex++)
        {
            Node widthNode = directioNodeList.item(widthIndex);
            String nodeName = widthNode.getNodeName();
            String nodeValue = widthNode.getTextContent();

            if(WIDTH.equals(nodeName))
            {
                rangeSet.add(nodeValue);
            }
        }
    }

    private void parsePort(Node beamDataNode)
    {
        NodeList portList = beamDataNode.getChildNodes();

        for(int index = 0; index < portList.getLength(); index++)
        {
            Node portNode = portList.item(index);
            RAEPortData raePortData = new RAEPortData();

            // The name check ignores case, so Port, port and PORT all qualify; each qualifying
            // element adds one RAEPortData to the list even if none of its fields appear.
            if(PORT.equalsIgnoreCase(portNode.getNodeName()))
            {
                NodeList portInfoList = portNode.getChildNodes();

                for(int portInfoIndex = 0; portInfoIndex < portInfoList.getLength(); portInfoIndex++)
                {
                    Node portInfoNode = portInfoList.item(portInfoIndex);
                    String nodeName = portInfoNode.getNodeName();
                    String nodeValue = portInfoNode.getTextContent();

                    // Field names are compared ignoring case; unknown children are skipped.
                    if(PORT_NODE.equalsIgnoreCase(nodeName))
                    {
                        raePortData.setPort(nodeValue);
                    }
                    else if(IDENTITY_NODE.equalsIgnoreCase(nodeName))
                    {
                        raePortData.setIdentity(nodeValue);
                    }
                    else if(POLARIZATION_NODE.equalsIgnoreCase(nodeName))
                    {
                        raePortData.setPolarization(nodeValue);
                    }
                }

                myRAEPortDatas.add(raePortData);
            }
        }
    }

    /**
     * getter for vertical Widths
     *
     * @return vertical Widths
     */
    public Set<String> getVerticalWidths()
    {
        // Returns the live HashSet, whose iteration order is not the document order.
        return myVerticalWidths;
    }

    /**
     * getter for horizontal Widths
     *
     * @return horizontal Widths
     */
    public Set<String> getHorizontalWidths()
    {
        return myHorizontalWidths;
    }

    /**
     * Returns the internal list itself, in document order of the Port elements, so changes made by
     * a caller alter this response's data.
     */
    public List<RAEPortData> getRAEPortDatas()
    {
        return myRAEPortDatas;
    }
}
