/*
 * Reads a GetDirectionDataResponse XML element into two string sets of vertical and horizontal
 * tilts, plus the cause and operation feedback fields inherited from AbstractRAEResponse. The
 * constructor checks the root name and then calls parseGetDirectionDataResponse, which sends the
 * Tilts child to parseTilts. parseTilts routes Vertical and Horizontal children through
 * parseDirection, which keeps the text of each _tilt element. All parsing happens during
 * construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GetDirectionDataResponse class contains getter and data for GetDirectionDataResponse
 */
public class GetDirectionDataResponse extends AbstractRAEResponse
{
    private static final String GETDIRECTIONDATARESPONSE = "GetDirectionDataResponse";
    private static final String TILTS = "Tilts";
    private static final String VERTICAL = "Vertical";
    private static final String HORIZONTAL = "Horizontal";
    private static final String TILT = "_tilt";
    private static final String CAUSE = "_cause";
    private static final String OPERATION_FEEDBACK = "_operationFeedback";
    private Set<String> myVerticalTilts;
    private Set<String> myHorizontalTilts;

    /**
     * Constructor of GetDirectionDataResponse
     *
     * @param intSeqNbr - sequence number
     * @param xmlNode   -  Node
     */
    public GetDirectionDataResponse(int intSeqNbr, Node xmlNode)
    {
        super(intSeqNbr);

        // A root with any other name leaves both tilt sets null, so the getters return null
        // instead of empty sets.
        if(!GETDIRECTIONDATARESPONSE.equals(xmlNode.getNodeName()))
        {
            return;
        }

        myVerticalTilts = new HashSet<String>();
        myHorizontalTilts = new HashSet<String>();

        parseGetDirectionDataResponse(xmlNode);
    }

    /**
     * parse GetDirectionDataResponse message
     *
     * @param xmlNode - Node
     */
    private void parseGetDirectionDataResponse(Node xmlNode)
    {
        NodeList directionDataNodeList = xmlNode.getChildNodes();

        for(int directionDataIndex = 0; directionDataIndex < directionDataNodeList.getLength(); directionDataIndex++)
        {
            Node directionDataNode = directionDataNodeList.item(directionDataIndex);

            // Only Tilts, _cause and _operationFeedback are acted on; text nodes and other
            // elements are skipped, and a later duplicate overwrites the cause or feedback.
            switch(directionDataNode.getNodeName())
            {
                case TILTS:
                {
                    parseTilts(directionDataNode);
                    break;
                }
                case CAUSE:
                {
                    myCause = getCause(directionDataNode.getTextContent());
                    break;
                }
                case OPERATION_FEEDBACK:
                {
                    myOperationFeedback = Tools.xmlToString(directionDataNode);
                    break;
                }
            }
        }

    }

    private void parseTilts(Node tiltDataNode)
    {
        NodeList tiltList = tiltDataNode.getChildNodes();

        for(int index = 0; index < tiltList.getLength(); index++)
        {
            Node directionNode = tiltList.item(index);

            // Names are compared exactly, so an element spelled vertical in lowercase is ignored.
            if(VERTICAL.equals(directionNode.getNodeName()))
            {
                parseDirection(directionNode, myVerticalTilts);
            }
            else if(HORIZONTAL.equals(directionNode.getNodeName()))
            {
                parseDirection(directionNode, myHorizontalTilts);
            }
        }
    }

    /**
     * Only _tilt children count, and their text is stored as-is without parsing; repeats collapse
     * because the set is a HashSet, e.g. tilts 2, 4, 2 leave the two entries 2 and 4.
     */
    private void parseDirection(Node node, Set directionSet)
    {
        NodeList directioNodeList = node.getChildNodes();

        for(int widthIndex = 0; widthIndex < directioNodeList.getLength(); widthIndex++)
        {
            Node widthNode = directioNodeList.item(widthIndex);
            String nodeName = widthNode.getNodeName();
            String nodeValue = widthNode.getTextContent();

            if(TILT.equals(nodeName))
            {
                directionSet.add(nodeValue);
            }
        }
    }

    /**
     * getter for vertical Tilts
     *
     * @return vertical Tilts
     */
    public Set<String> getVerticalTilts()
    {
        // Returns the live set, whose iteration order is not the document order.
        return myVerticalTilts;
    }

    /**
     * getter for horizontal Tilts
     *
     * @return horizontal Tilts
     */
    public Set<String> getHorizontalTilts()
    {
        return myHorizontalTilts;
    }

}
