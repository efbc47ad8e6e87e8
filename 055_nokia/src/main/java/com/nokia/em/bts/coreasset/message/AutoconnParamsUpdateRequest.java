package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message to send new autoconnection config parameters to BTS SW.
 * 
 *
 */
public class AutoconnParamsUpdateRequest extends BTSMessage {

    /**
     * The XML format for the parameters. Node names are taken from the message
     * ICD and any characters that are illegal for XML labels and that are
     * presented in the actual names in the ICD are replaced with underscores.
     * The MOC and the parameter are separated by a dot '.', i.e.
     * <ParameterName> would be <MocName>.<ParameterName> in the messages
     */
    private String myParams;

    /**
     * Constructor for normal use. The message type is set to OTHER, so the
     * method getContent() must be implemented.
     * 
     * @param i
     *            the sequence number of the message
     * 
     * @param xmlParameters
     *            the XML formatted Params
     */
    public AutoconnParamsUpdateRequest(int i, String xmlParameters) {
        // The one-argument super constructor leaves the message type at OTHER, so getContent()
        // builds the body.
        super(i);
        myParams = xmlParameters;
    }

    /**
     * Constructor with the message type set explicitly.
     * 
     * @param i
     *            the sequence number of the message
     * 
     * @param xmlParameters
     *            the XML params message
     * 
     * @param type
     *            the message type
     */
    public AutoconnParamsUpdateRequest(int i, String xmlParameters, Type type) {
        // Delegates so that myParams is set first, then overrides the type. Compare
        // AutoconnTrsParamsUpdateRequest, which passes type to super instead.
        this(i, xmlParameters);
        setType(type);
    }

    /**
     * Constructs the contents of the message and returns it. If OTHER is the
     * message type, then this method must be overridden
     * 
     * @return the contents of the message
     */
    public String getContent() {

        StringBuilder s = new StringBuilder();
        s.append("<AutoconnParamsUpdateRequest>");
        // myParams is inserted verbatim with no escaping, so it must already be well-formed XML
        // fragments.
        s.append(myParams);
        s.append("</AutoconnParamsUpdateRequest>");
        return s.toString();
    }
}
