package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message to send new autoconnection config parameters to BTS SW.
 * 
 * 
 */
public class AutoconnTrsParamsUpdateRequest extends BTSMessage {

    /**
     * The Autoconnection parameters for local and remote TRS
     */
    private AutoconnectionParametersBean myParams;

    /**
     * Constructor for normal use. The message type is set to OTHER, so the
     * method getContent() must be implemented.
     * 
     * @param i
     *            the sequence number of the message
     * 
     * @param params
     *            Autoconnection parameters for local and remote TRS
     */
    public AutoconnTrsParamsUpdateRequest(int i, AutoconnectionParametersBean params) {
        super(i);
        myParams = params;
    }

    /**
     * Constructor with the message type set explicitly.
     * 
     * @param i
     *            the sequence number of the message
     * 
     * @param params
     *            Autoconnection parameters for local and remote TRS
     * 
     * @param type
     *            the message type
     */
    public AutoconnTrsParamsUpdateRequest(int i, AutoconnectionParametersBean params, Type type) {
        super(i, type);
        myParams = params;
    }

    /**
     * Constructs the contents of the message and returns it. If OTHER is the
     * message type, then this method must be overridden
     * 
     * @return the contents of the message
     */
    public String getContent() {
        // The body is built entirely by the bean. A null bean throws here, not in the constructor.
        return myParams.createParamsUpdateRequestMessage();
    }
}
