package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;

/**
 * Builds a request that changes a reference clock's enabled state, with optional automatic
 * activation.
 */
public class ChangeClockEnabledStateRequest extends BTSMessage {

	private ClockEnabledStateListener.Clock myClockName;
	private String myEnabledState;
	private ClockEnabledStateListener.AutomaticActivation myAuto;

	/**
	 * constructor for ChangeClockEnabledStateRequest
	 * 
	 * @param seqNumber message sequence number within the session
	 * @param clockName reference clock for which state change is required
	 * @param state state of the clock
	 * @param automaticActivation automatic activation, omitted from the message if null
	 * 
	 */
	public ChangeClockEnabledStateRequest(final int seqNumber,
		final ClockEnabledStateListener.Clock clockName,
		final ClockEnabledStateListener.State state,
		final ClockEnabledStateListener.AutomaticActivation automaticActivation) {
		super(seqNumber);
		// clockName must not be null, because toString is called on it below. state must not be
		// null either, because the switch in getValue would throw.
		this.myClockName = clockName;
		this.myEnabledState = getValue(state);
		StringBuilder msg = new StringBuilder();
		msg.append(getXMLVersion());
		msg.append("<BTSMessage>");
		msg.append(createBTSMessageHdr());
		msg.append("<ChangeClockEnabledStateRequest><_clockName>");
		// The element text is the enum's toString, so renaming a Clock constant changes the
		// message sent.
		msg.append(myClockName.toString());
		msg.append("</_clockName><_enabledState>");
		msg.append(myEnabledState);
		msg.append("</_enabledState>");
		// When automaticActivation is null, myAuto stays null and the element is left out
		// entirely.
		if (automaticActivation != null) {
			this.myAuto = automaticActivation;
			msg.append("<_automaticActivation>");
			msg.append(myAuto.toString());
			msg.append("</_automaticActivation>");
		}
		msg.append("</ChangeClockEnabledStateRequest></BTSMessage>");
		this.setCodedMessage(msg.toString());
	}

	/**
	 * Constructor for creating ChangeClockEnabledStateRequest without automaticActivation element
	 * 
	 * @param seqNumber message sequence number within the session
	 * @param clockName reference clock for which state change is required
	 * @param state state of the clock
	 */
	public ChangeClockEnabledStateRequest(final int seqNumber, final ClockEnabledStateListener.Clock clockName, final ClockEnabledStateListener.State state) {
		// Delegates with null so that the _automaticActivation element is omitted.
		this(seqNumber, clockName, state, null);
	}

	/**
	 * gives the requested enabled state of the clock
	 * 
	 * @return enabled state of clock
	 */
	public final String getEnabledState() {
		return this.myEnabledState;
	}

	/**
	 * gives the name of the clock
	 * 
	 * @return clock name
	 */
	public final ClockEnabledStateListener.Clock getClockName() {
		return this.myClockName;
	}

	/**
	 * @param state which constant is required
	 * 
	 * @return value of State constant
	 */
	private String getValue(final ClockEnabledStateListener.State state) {
		// Any State constant not listed in the switch yields an empty _enabledState.
		String ret = "";
		switch(state) {
		case ENABLED:
			ret = "enabled";
			break;
		case DISABLED:
			ret = "disabled";
			break;
		}
		return ret;
	}

}
