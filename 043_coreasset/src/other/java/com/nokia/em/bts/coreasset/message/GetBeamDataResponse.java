/*
 * Parses a GetBeamDataResponse XML node into two sets of beam widths (vertical and horizontal) and
 * a list of port records. It also sets the inherited cause and operation-feedback fields. The
 * constructor checks the root name and then calls parseGetBeamDataResponse. That method dispatches
 * on each child: Beams goes through parseBeam into parseDirection, and Ports goes through
 * parsePort.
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
 * Java class for RAE GetBeamData response
 */
public class GetBeamDataResponse extends AbstractRAEResponse {

  private final static String GETBEAMDATARESPONSE = "GetBeamDataResponse";
  private final static String BEAMS = "Beams";
  private final static String PORTS = "Ports";
  private final static String PORT = "Port";
  private final static String VERTICAL = "Vertical";
  private final static String HORIZONTAL = "Horizontal";
  private final static String WIDTH = "_width";
  private final static String CAUSE = "_cause";
  private final static String PORT_NODE = "_port";
  private final static String IDENTITY_NODE = "_identity";
  private final static String POLARIZATION_NODE = "_polarization";
  private final static String OPERATION_FEEDBACK = "_operationFeedback";

  private Set<String> myVerticalWidths;
  private Set<String> myHorizontalWidths;
  private List<RAEPortData> myRAEPortDatas;

  /**
   * When the root name does not match, the constructor returns before the collections are created,
   * so every getter then returns null.
   */
  public GetBeamDataResponse(final int intSeqNbr, final Node xmlNode) {
    super(intSeqNbr);
    if (!GETBEAMDATARESPONSE.equals(xmlNode.getNodeName())) {
      return;
    }
    myVerticalWidths = new HashSet<>();
    myHorizontalWidths = new HashSet<>();
    myRAEPortDatas = new ArrayList<>();

    parseGetBeamDataResponse(xmlNode);
  }

  /**
   * Parses the GetBeamDataResponse
   *
   * @param xmlNode xml format message
   */
  private void parseGetBeamDataResponse(final Node xmlNode) {
    NodeList beamDataNodeList = xmlNode.getChildNodes();
    for (int beamDataIndex = 0; beamDataIndex < beamDataNodeList.getLength(); beamDataIndex++) {
      Node beamDataNode = beamDataNodeList.item(beamDataIndex);
      // Whitespace text nodes are named "#text" and fall to the default case.
      switch (beamDataNode.getNodeName()) {
        case BEAMS:
          parseBeam(beamDataNode);
          break;
        case PORTS:
          parsePort(beamDataNode);
          break;
        case CAUSE:
          myCause = getCause(beamDataNode.getTextContent());
          break;
        case OPERATION_FEEDBACK:
          // The whole _operationFeedback element is kept as serialized XML rather than as its
          // text.
          myOperationFeedback = Tools.xmlToString(beamDataNode);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Parses Beam information
   *
   * @param beamDataNode Beam information
   */
  private void parseBeam(Node beamDataNode) {
    NodeList beamList = beamDataNode.getChildNodes();
    for (int index = 0; index < beamList.getLength(); index++) {
      Node directionNode = beamList.item(index);
      if (VERTICAL.equals(directionNode.getNodeName())) {
        // Both directions share parseDirection and differ only in the target set. A HashSet drops
        // repeated widths and does not keep their order. For example, widths 30, 30 and 60 leave
        // two entries.
        parseDirection(directionNode, myVerticalWidths);
      } else if (HORIZONTAL.equals(directionNode.getNodeName())) {
        parseDirection(directionNode, myHorizontalWidths);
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
    NodeList directioNodeList = node.getChildNodes();
    for (int widthIndex = 0; widthIndex < directioNodeList.getLength(); widthIndex++) {
      Node widthNode = directioNodeList.item(widthIndex);
      String nodeName = widthNode.getNodeName();
      // getTextContent concatenates all descendant text and is not trimmed, so " 30" and "30"
      // count as different widths.
      String nodeValue = widthNode.getTextContent();
      if (WIDTH.equals(nodeName)) {
        direction.add(nodeValue);
      }
    }
  }

  /**
   * Parses port information
   *
   * @param beamDataNode parsed information
   */
  private void parsePort(final Node beamDataNode) {
    NodeList portList = beamDataNode.getChildNodes();
    for (int index = 0; index < portList.getLength(); index++) {
      Node portNode = portList.item(index);
      // A record is created for every child but is added only for Port elements. Port and field
      // names match case-insensitively here, while Beams, Vertical and Horizontal are
      // case-sensitive. A missing field leaves that record property unset.
      RAEPortData raePortData = new RAEPortData();
      if (PORT.equalsIgnoreCase(portNode.getNodeName())) {
        NodeList portInfoList = portNode.getChildNodes();
        for (int portInfoIndex = 0; portInfoIndex < portInfoList.getLength(); portInfoIndex++) {
          Node portInfoNode = portInfoList.item(portInfoIndex);
          String nodeName = portInfoNode.getNodeName();
          String nodeValue = portInfoNode.getTextContent();
          if (PORT_NODE.equalsIgnoreCase(nodeName)) {
            raePortData.setPort(nodeValue);
          } else if (IDENTITY_NODE.equalsIgnoreCase(nodeName)) {
            raePortData.setIdentity(nodeValue);
          } else if (POLARIZATION_NODE.equalsIgnoreCase(nodeName)) {
            raePortData.setPolarization(nodeValue);
          }
        }
        myRAEPortDatas.add(raePortData);
      }
    }
  }

  /**
   * Returns the live set, or null if the root name did not match.
   */
  public Set<String> getVerticalWidths() {
    return myVerticalWidths;
  }

  public Set<String> getHorizontalWidths() {
    return myHorizontalWidths;
  }

  public List<RAEPortData> getRAEPortDatas() {
    return myRAEPortDatas;
  }

}
