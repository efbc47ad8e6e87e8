/*
 * Builds the XML body of a BTS message that sets VSWR monitoring state. getContent joins five
 * parts in a fixed order: a root element named after this class, one config object id per unit,
 * the enabled state, an optional interval, and the closing root tag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class VSWRMonitoringStateRequest extends BTSMessage {

    private static final String XML_TAG = VSWRMonitoringStateRequest.class.getSimpleName();
    private List<Integer> myUnitIds;
    private boolean myEnabled;
    private int myInterval;

    /**
     * Passes -1 as the interval, so the built content carries no interval element.
     */
    public VSWRMonitoringStateRequest(int messageId, List<Integer> unitIds, boolean enabled, Type messageType) {
        this(messageId, unitIds, enabled, -1, messageType);
    }
    
    public VSWRMonitoringStateRequest(int messageId, List<Integer> unitIds, boolean enabled, int interval, Type messageType) {
        super(messageId, messageType);
        // The list is kept by reference, so changes the caller makes to it before getContent runs
        // appear in the output.
        myUnitIds = unitIds;
        myEnabled = enabled;
        myInterval = interval;
    }

    @Override
    public String getContent() {
        return buildXMLStartTag() + buildConfigObjectId() + buildEnabledState() + buildInterval() + buildXMLEndTag();
    }

    private String buildXMLStartTag() {
        return "<" + XML_TAG + ">";
    }

    private String buildXMLEndTag() {
        return "</" + XML_TAG + ">";
    }

    private String buildConfigObjectId() {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty list yields no id elements, and a null list throws NullPointerException here.
        for (Integer unitId : myUnitIds) {
            stringBuilder.append(String.format("<_configObjectId>%d</_configObjectId>", unitId));
        }
        return stringBuilder.toString();
    }

    private String buildEnabledState() {
        return String.format("<_enabledState>%s</_enabledState>", (myEnabled ? "enabled" : "disabled"));
    }

    // A negative interval means no interval element is sent
    private String buildInterval() {
        return (myInterval < 0 ? "" : String.format("<_interval>%d</_interval>", myInterval));
    }
    
}
