/*
 * Builds a BTS request message that carries a wanted autoconfiguration enabled state. Both
 * constructors hand the sequence number, and optionally a source type, to BTSMessage and keep the
 * state, and getContent renders it as an XML-like snippet.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeAutoconfEnabledStateRequest extends BTSMessage {

    private ChangeAutoconfStateListener.EnabledState myEnabledState;

    public ChangeAutoconfEnabledStateRequest(int intSeqNbr, ChangeAutoconfStateListener.EnabledState enabledState) {
        super(intSeqNbr);
        myEnabledState = enabledState;
    }

    public ChangeAutoconfEnabledStateRequest(int intSeqNbr, ChangeAutoconfStateListener.EnabledState enabledState,
            Type type) {
        super(intSeqNbr, type);
        myEnabledState = enabledState;
    }

    @Override
    public String getContent()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append("ChangeAutoconfEnabledStateRequest");
        sb.append(">");

        // A null state still gives a well-formed snippet holding only the root element,
        // "<ChangeAutoconfEnabledStateRequest></ChangeAutoconfEnabledStateRequest>".
        if (myEnabledState != null)
        {
            sb.append("<_enabledState>");
            // The element text is whatever the state's toString returns.
            sb.append(myEnabledState);
            sb.append("</_enabledState>");
        }

        sb.append("</");
        sb.append("ChangeAutoconfEnabledStateRequest");
        sb.append(">");

        return sb.toString();
    }
}
