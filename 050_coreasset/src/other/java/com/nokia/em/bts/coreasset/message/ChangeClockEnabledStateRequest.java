/*
 * Builds the XML body of a request that enables or disables a named clock, optionally with an
 * automatic-activation setting. The state enum is mapped to its text by getValue at construction.
 * getContent writes the _automaticActivation element only when that setting was supplied.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeClockEnabledStateRequest extends BTSMessage
{
	public ChangeClockEnabledStateRequest(int intSeqNbr, ClockEnabledStateListener.Clock clockName,
			ClockEnabledStateListener.State state, ClockEnabledStateListener.AutomaticActivation bActivate)
	{
		super(intSeqNbr);
	
		myClockName = clockName;
		// state must not be null, since switching on a null enum throws NullPointerException.
		myEnabledState = getValue(state);
		myAuto = bActivate;
	}
	
	public ChangeClockEnabledStateRequest(int intSeqNbr, ClockEnabledStateListener.Clock clockName,
			ClockEnabledStateListener.State state)
	{
		// Passing null for the activation makes getContent leave out the _automaticActivation
		// element.
		this(intSeqNbr, clockName, state, null);
	}

	public final String getEnabledState()
	{ return myEnabledState; }

	public final ClockEnabledStateListener.Clock getClockName()
	{ return myClockName; }

	public String getContent() {
		StringBuilder s = new StringBuilder();

		s.append("<ChangeClockEnabledStateRequest><_clockName>");
		// The clock enum is written through its string form, unchanged.
		s.append(myClockName);
		s.append("</_clockName><_enabledState>");
		s.append(myEnabledState);
		s.append("</_enabledState>");
		if (myAuto != null)
		{
		    s.append("<_automaticActivation>");
		    s.append(myAuto.toString());
		    s.append("</_automaticActivation>");
		}
		s.append("</ChangeClockEnabledStateRequest>");
		return s.toString();
	}
	
	private String getValue(ClockEnabledStateListener.State s)
	{
	    switch (s)
	    {
	    case ENABLED:
		return "enabled";
	    case DISABLED:
		return "disabled";
	    }
	    // Reached only for a State constant other than ENABLED or DISABLED, which then produces an
	    // empty _enabledState element.
	    return "";
	}

	private String myEnabledState;
	private ClockEnabledStateListener.Clock myClockName;
	private ClockEnabledStateListener.AutomaticActivation myAuto;
}
