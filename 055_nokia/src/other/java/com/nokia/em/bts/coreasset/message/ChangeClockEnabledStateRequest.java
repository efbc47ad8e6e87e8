/*
 * Builds a request to enable or disable a named clock, optionally with an automatic activation
 * setting. The three-argument constructor chains to the four-argument one with no activation, and
 * the five-argument one also sets the source type. Each constructor turns the state into text
 * through getValue. getContent then writes the clock name, the state and the optional activation
 * as an XML-like snippet.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeClockEnabledStateRequest extends BTSMessage
{
    private ClockEnabledStateListener.Clock myClockName;
    private String myEnabledState;
    private ClockEnabledStateListener.AutomaticActivation myAuto;

    public ChangeClockEnabledStateRequest(int intSeqNbr, ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State state)
    {
        // Passing null here makes getContent leave out the automatic activation element.
        this(intSeqNbr, clock, state, null);
    }

    public ChangeClockEnabledStateRequest(int intSeqNbr, ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State state, ClockEnabledStateListener.AutomaticActivation auto)
    {
        super(intSeqNbr);
        myClockName = clock;
        // The state is converted once at construction, so getEnabledState returns the same text
        // that goes into the message.
        myEnabledState = getValue(state);
        myAuto = auto;
    }

    public ChangeClockEnabledStateRequest(int intSeqNbr, ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State state, ClockEnabledStateListener.AutomaticActivation auto, Type type)
    {
        super(intSeqNbr, type);
        myClockName = clock;
        myEnabledState = getValue(state);
        myAuto = auto;
    }

    public final String getEnabledState()
    {
        return myEnabledState;
    }

    public final ClockEnabledStateListener.Clock getClockName()
    {
        return myClockName;
    }

    @Override
    public String getContent()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append("ChangeClockEnabledStateRequest");
        sb.append("><_clockName>");
        sb.append(myClockName);

        sb.append("</_clockName><_enabledState>");
        sb.append(myEnabledState);
        sb.append("</_enabledState>");

        // The activation element is written only when an activation was given; for example (clock,
        // ENABLED, null) yields just the clockName element and an enabledState of "enabled".
        if (myAuto != null)
        {
            sb.append("<_automaticActivation>");
            sb.append(myAuto.toString());
            sb.append("</_automaticActivation>");
        }

        sb.append("</");
        sb.append("ChangeClockEnabledStateRequest");
        sb.append(">");

        return sb.toString();
    }

    private String getValue(ClockEnabledStateListener.State state)
    {
        // A null state throws a NullPointerException here, because switching on a null enum does
        // so.
        switch (state)
        {
        case ENABLED:
            return "enabled";
        case DISABLED:
            return "disabled";
        default:
            return "";
        }
    }
}
