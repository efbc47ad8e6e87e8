/*
 * Parses a VSWR monitoring notification. Each VSWRMonitoringData child of the XML element becomes
 * one data object, and the objects are collected in document order. Other children are ignored.
 * Within each entry, the config object id and the VSWR value are read as raw text and passed on
 * without conversion.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringData;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VSWRMonitoringNotification extends BTSInboundMessage {

    private static final String VSWR_MONITORING_DATA = "VSWRMonitoringData";
    private static final String CONFIG_OBJECT_ID = "_configObjectId";
    private static final String VSWR_VALUE = "_vswrValue";

    private List<VSWRMonitoringData> myVswrMonitoringDataList;

    public VSWRMonitoringNotification(int sequenceNumber, Node xmlNode) {
        super(sequenceNumber);
        // Built fresh by the constructor and later handed to callers by reference.
        myVswrMonitoringDataList = new ArrayList<>();

        NodeList nodeList = xmlNode.getChildNodes();

        for (int index = 0; index < nodeList.getLength(); index++) {
            Node vswrMonitoringData = nodeList.item(index);
            // A notification with no matching children yields an empty list, not null.
            if (VSWR_MONITORING_DATA.equals(vswrMonitoringData.getNodeName())) {
                VSWRMonitoringData data = parseVswrMonitoringData(vswrMonitoringData);
                myVswrMonitoringDataList.add(data);
            }
        }
    }

    public List<VSWRMonitoringData> getVswrMonitoringDataList() {
        // Returns the internal list itself, so changes made by callers affect this message.
        return myVswrMonitoringDataList;
    }

    /**
     * Both values start as empty strings, so a missing or empty child still produces a data object
     * with "" in that position.
     */
    private VSWRMonitoringData parseVswrMonitoringData(Node vswrMonitoringData) {
        NodeList vswrMonitoringDataChilds = vswrMonitoringData.getChildNodes();
        String configObjectId = "";
        String vswrValue = "";
        for (int idx = 0; idx < vswrMonitoringDataChilds.getLength(); idx++) {
            Node vswrMonitoringDataChild = vswrMonitoringDataChilds.item(idx);
            // Skips elements with no children, such as an empty "_vswrValue", so they cannot
            // overwrite a value read earlier.
            if(vswrMonitoringDataChild.hasChildNodes()) {
                String nodeName = vswrMonitoringDataChild.getNodeName();
                if (CONFIG_OBJECT_ID.equals(nodeName)) {
                    // getTextContent joins all descendant text without trimming. If a name appears
                    // twice, the last occurrence wins.
                    configObjectId = vswrMonitoringDataChild.getTextContent();
                }
                if (VSWR_VALUE.equals(nodeName)) {
                    vswrValue = vswrMonitoringDataChild.getTextContent();
                }
            }
        }
        return new VSWRMonitoringData(configObjectId, vswrValue);
    }
}
