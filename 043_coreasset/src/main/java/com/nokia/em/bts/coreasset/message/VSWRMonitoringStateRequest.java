/*
 * Builds the XML body of a request that turns VSWR monitoring on or off for a list of unit ids,
 * with an optional interval. The sequence number and command type go to BTSMessage, and getContent
 * joins the fragments in a fixed order: start tag, one _configObjectId element per unit id, the
 * enabled state, the interval, then the end tag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class VSWRMonitoringStateRequest extends BTSMessage {
    private static final String XML_TAG = "VSWRMonitoringStateRequest";

    private List<Integer> myUnitIds;
    private boolean myEnabled;
    private int myInterval;

    public VSWRMonitoringStateRequest(int sequenceNumber, List<Integer> unitIds, boolean enabled,
            Type commandType) {
        // Passing -1 as the interval makes buildInterval emit nothing, so this form omits the
        // _interval element.
        this(sequenceNumber, unitIds, enabled, -1, commandType);
    }

    public VSWRMonitoringStateRequest(int sequenceNumber, List<Integer> unitIds, boolean enabled,
            int interval, Type commandType) {
        super(sequenceNumber, commandType);
        myUnitIds = unitIds;
        myEnabled = enabled;
        myInterval = interval;
    }

    @Override
    public String getContent() {
        return buildXMLStartTag()
                + buildConfigObjectId()
                + buildEnabledState()
                + buildInterval()
                + buildXMLEndTag();
    }

    private String buildXMLStartTag() {
        return "<" + XML_TAG + ">";
    }

    private String buildXMLEndTag() {
        return "</" + XML_TAG + ">";
    }

    private String buildConfigObjectId() {
        StringBuilder builder = new StringBuilder();
        // Ids appear in list order, and an empty list produces no id elements.
        for (Integer unitId : myUnitIds) {
            builder.append(String.format("<_configObjectId>%d</_configObjectId>", unitId));
        }

        return builder.toString();
    }

    private String buildEnabledState() {
        // The boolean becomes the text "enabled" or "disabled", not true or false.
        return String.format("<_enabledState>%s</_enabledState>", myEnabled ? "enabled" : "disabled");
    }

    private String buildInterval() {
        // Only negative values are dropped, so an interval of 0 still gives
        // <_interval>0</_interval>.
        return myInterval < 0 ? "" : String.format("<_interval>%d</_interval>", myInterval);
    }
}
