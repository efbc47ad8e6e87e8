/*
 * Parses an inbound temperature report from its XML element into two string entries, temperature
 * and status. The constructor keeps the serialized element as the coded message and scans the
 * direct children for the two known tags. It stores whatever it found, falling back to
 * Coreasset_Unknown for each value that is absent or unreadable. Callers then read the pair
 * through the map getter.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemperatureReportResponse extends BTSInboundMessage {

    /**
     * TreeMap keeps keys sorted, so iteration yields Status before Temperature; the getter hands
     * out this map itself, not a copy.
     */
    private Map<String, String> myTemperatureParams = new TreeMap<String, String>();

    private static final String TEMPERATURE_NODENAME = "_moduleTemperature";
	private static final String STATUS_NODENAME = "_status";

	public static final String TEMPERATURE = "Temperature";
	public static final String STATUS = "Status";
	
    private Logger myLogger = Logger.getLogger(this.getClass());
    
    public Map<String, String> getTemperatureReportParams() {
        return myTemperatureParams;
    }

    public TemperatureReportResponse(int intSeqNbr, Node xmlNode) throws Exception {
        super(intSeqNbr);

        setCodedMessage(Tools.xmlToString(xmlNode));

        String temperature = "Coreasset_Unknown";
        String status = "Coreasset_Unknown";
        
        NodeList temperatureReportParams = xmlNode.getChildNodes();
        // Whitespace text nodes between elements are children too and end in the info branch; if a
        // tag repeats, its last readable value wins.
        for (int i = 0; i < temperatureReportParams.getLength();i++) {
            try {
                Node temperatureReportParam = temperatureReportParams.item(i);
                if (temperatureReportParam.getNodeName().equals(TEMPERATURE_NODENAME)) {
                	try {
                    // An empty element has no first child, so this throws and the default stays.
                    temperature = temperatureReportParam.getFirstChild().getNodeValue().trim();
                	} catch(Exception ex) {
                		myLogger.warn ("Cannot parse key, using Coreasset_Unknown.", ex);
                	}
                } else if (temperatureReportParam.getNodeName().equals(STATUS_NODENAME)) {
                	try {
                		status = temperatureReportParam.getFirstChild().getNodeValue().trim();
                    } catch(Exception ex) {
                		myLogger.warn ("Cannot parse " + STATUS_NODENAME + ", using Coreasset_Unknown.", ex);
                	}                	
                } else {
                	myLogger.info("Has invalid xml tag, " + temperatureReportParam.getNodeName());
                }
            } catch(Exception e) {
                myLogger.error("Cannot parse param, continuing on next one. ", e);
            }
        }
        
        myLogger.trace("Received temperature param. key:" + temperature + ", value:" + status);
        myTemperatureParams.put(TEMPERATURE, temperature);
        myTemperatureParams.put(STATUS, status);
    }

}
