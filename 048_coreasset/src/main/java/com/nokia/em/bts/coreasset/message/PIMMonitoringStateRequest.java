/*
 * Builds the XML body of an outbound request that switches PIM monitoring on or off for a set of
 * units. getContent joins the start tag, one _configObjectId element per unit id in list order,
 * the _enabledState element, an optional _interval element and the end tag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class PIMMonitoringStateRequest extends BTSMessage {
	private static final String XML_TAG = "PIMMonitoringStateRequest";

	private List<Integer> myUnitIds;
	private boolean myEnabled;
	private int myInterval;

	public PIMMonitoringStateRequest(int sequenceNumber, List<Integer> unitIds, boolean enabled, Type type) {
		// -1 marks "no interval", so this constructor's output omits _interval.
		this(sequenceNumber, unitIds, enabled, -1, type);
	}

	public PIMMonitoringStateRequest(int sequenceNumber, List<Integer> unitIds, boolean enabled, int interval, Type type) {
		super(sequenceNumber, type);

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
		StringBuilder builder = new StringBuilder();
		// An empty unit list yields no _configObjectId elements at all.
		for (Integer unitId : myUnitIds) {
			builder.append(String.format("<_configObjectId>%d</_configObjectId>", unitId));
		}
		return builder.toString();
	}

	private String buildEnabledState() {
		return String.format("<_enabledState>%s</_enabledState>", (myEnabled ? "enabled" : "disabled"));
	}

	protected String buildInterval() {
		// Only negative values are dropped; 0 still produces <_interval>0</_interval>.
		return (myInterval < 0) ? "" : String.format("<_interval>%d</_interval>", myInterval);
	}
}
