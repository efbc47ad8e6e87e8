/*
 * Parses a GetDirectionDataResponse XML node into sets of vertical and horizontal tilt values. It
 * also sets the inherited cause and operation-feedback fields. The constructor checks the root
 * name and then calls parseGetDirectionDataResponse. That method passes Tilts children to
 * parseTilts, which fills the matching set through parseDirection.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Java class for RAE GetDirectionData response
 */
public class GetDirectionDataResponse extends AbstractRAEResponse {

  private final static String GETDIRECTIONDATARESPONSE = "GetDirectionDataResponse";
  private final static String TILTS = "Tilts";
  private final static String VERTICAL = "Vertical";
  private final static String HORIZONTAL = "Horizontal";
  private final static String TILT = "_tilt";
  private final static String CAUSE = "_cause";
  private final static String OPERATION_FEEDBACK = "_operationFeedback";

  private Set<String> myVerticalTilts;
  private Set<String> myHorizontalTilts;

  /**
   * When the root name does not match, the sets are never created and both getters return null.
   */
  public GetDirectionDataResponse(final int intSeqNbr, final Node xmlNode) {
    super(intSeqNbr);
    if (!GETDIRECTIONDATARESPONSE.equals(xmlNode.getNodeName())) {
      return;
    }

    myVerticalTilts = new HashSet<>();
    myHorizontalTilts = new HashSet<>();

    parseGetDirectionDataResponse(xmlNode);
  }

  /**
   * Parses the GetDirectionDataResponse
   *
   * @param xmlNode GetDirectionDataResponse
   */

  private void parseGetDirectionDataResponse(final Node xmlNode) {
    NodeList directionDataNodeList = xmlNode.getChildNodes();
    for (int directionDataIndex = 0; directionDataIndex < directionDataNodeList.getLength(); directionDataIndex++) {
      Node directionDataNode = directionDataNodeList.item(directionDataIndex);
      switch (directionDataNode.getNodeName()) {
        case TILTS:
          parseTilts(directionDataNode);
          break;
        case CAUSE:
          myCause = getCause(directionDataNode.getTextContent());
          break;
        case OPERATION_FEEDBACK:
          // The _operationFeedback element is stored as serialized XML, not as its text.
          myOperationFeedback = Tools.xmlToString(directionDataNode);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Parses Tilts
   *
   * @param tiltDataNode Tilts
   */
  private void parseTilts(final Node tiltDataNode) {
    NodeList tiltList = tiltDataNode.getChildNodes();
    for (int index = 0; index < tiltList.getLength(); index++) {
      Node directionNode = tiltList.item(index);
      if (VERTICAL.equals(directionNode.getNodeName())) {
        // The direction name selects which set receives the values. Element names are
        // case-sensitive.
        parseDirection(directionNode, myVerticalTilts);
      } else if (HORIZONTAL.equals(directionNode.getNodeName())) {
        parseDirection(directionNode, myHorizontalTilts);
      }
    }
  }

  /**
   * Parses Direction information
   *
   * @param node  parsed information
   * @param direction direction
   */
  private void parseDirection(final Node node, final Set direction) {
    // Only _tilt children count, and their untrimmed text is added. The set keeps one copy of each
    // value, so tilts "2" and "2" leave one entry.
    NodeList directioNodeList = node.getChildNodes();
    for (int widthIndex = 0; widthIndex < directioNodeList.getLength(); widthIndex++) {
      Node widthNode = directioNodeList.item(widthIndex);
      String nodeName = widthNode.getNodeName();
      String nodeValue = widthNode.getTextContent();
      if (TILT.equals(nodeName)) {
        direction.add(nodeValue);
      }
    }
  }

  /**
   * Returns the live set, or null after a root-name mismatch.
   */
  public Set<String> getVerticalTilts() {
    return myVerticalTilts;
  }

  public Set<String> getHorizontalTilts() {
    return myHorizontalTilts;
  }

}
