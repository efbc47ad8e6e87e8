/*
 * Builds an outbound request that switches a clock on or off and writes it as XML in getContent.
 * Each constructor stores the clock, turns the State into its wire text once through getValue, and
 * may keep an automatic-activation value. The six-argument constructor also sets a unit id. Each
 * optional value becomes an XML element only when it is set.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeClockEnabledStateRequest extends BTSMessage {

	private ClockEnabledStateListener.Clock myClockName;
	/**
	 * Holds the wire text rather than the enum: "enabled", "disabled", or an empty string for any
	 * other State value.
	 */
	private String myEnabledState;
	private ClockEnabledStateListener.AutomaticActivation myAuto;
	private String myUnitId;

	public ChangeClockEnabledStateRequest(int intSeqNbr,
			ClockEnabledStateListener.Clock clock,
			ClockEnabledStateListener.State state,
			ClockEnabledStateListener.AutomaticActivation auto) {
		super(intSeqNbr);
		myClockName = clock;
		// getValue switches on state, so state must not be null; a null state throws
		// NullPointerException here.
		myEnabledState = getValue(state);
		myAuto = auto;
	}

	public ChangeClockEnabledStateRequest(int intSeqNbr,
			ClockEnabledStateListener.Clock clock,
			ClockEnabledStateListener.State state) {
		// Passes a null automatic activation, which makes getContent leave out the
		// <_automaticActivation> element.
		this(intSeqNbr, clock, state, null);
	}

	public ChangeClockEnabledStateRequest(int intSeqNbr,
			ClockEnabledStateListener.Clock clock,
			ClockEnabledStateListener.State state,
			ClockEnabledStateListener.AutomaticActivation auto,
			BTSMessage.Type type) {
		super(intSeqNbr, type);
		myClockName = clock;
		myEnabledState = getValue(state);
		myAuto = auto;
	}

	public ChangeClockEnabledStateRequest(int intSeqNbr,
			ClockEnabledStateListener.Clock clock,
			ClockEnabledStateListener.State state,
			ClockEnabledStateListener.AutomaticActivation auto,
			BTSMessage.Type type, String unitId) {
		this(intSeqNbr, clock, state, auto, type);
		// Only this constructor sets the unit id; every other constructor leaves it null.
		this.myUnitId = unitId;
	}

	public final String getEnabledState() {
		return myEnabledState;
	}

	public final ClockEnabledStateListener.Clock getClockName() {
		return myClockName;
	}

	public String getContent() {
		StringBuilder sb = new StringBuilder();
		sb.append("<ChangeClockEnabledStateRequest>");
		// A null or empty unit id leaves out the <_unitId> element, so the body starts directly
		// with <_clockName>.
		if (this.myUnitId != null && !this.myUnitId.isEmpty()) {
			sb.append("<_unitId>");
			sb.append(this.myUnitId);
			sb.append("</_unitId>");
		}
		sb.append("<_clockName>" + myClockName);
		sb.append("</_clockName><_enabledState>");
		sb.append(myEnabledState);
		sb.append("</_enabledState>");

		if (myAuto != null) {
			sb.append("<_automaticActivation>");
			sb.append(myAuto.toString());
			sb.append("</_automaticActivation>");
		}
		sb.append("</ChangeClockEnabledStateRequest>");

		return sb.toString();
	}

	private String getValue(ClockEnabledStateListener.State s) {
		switch (s) {
		case ENABLED:
			return "enabled";
		case DISABLED:
			return "disabled";
		default:
			return "";
		}
	}
}
