package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Get Radio params Request message. Outbound message.
 */
public class RadParamsGetRequest extends BTSMessage {

    private String myBtsSwSc;
    private List<Integer> myParamIndexNumbers = new ArrayList<Integer>();

    /**
     * RadParamsGetRequest - constructor.
     *
     * @param intSeqNbr sequence number.
     * @param btsSwSC BTS SW subsystem code.
     */
    public RadParamsGetRequest(int intSeqNbr, String btsSwSC) {
        super(intSeqNbr);
        myBtsSwSc = btsSwSC;
    }

    /**
     * RadParamsGetRequest - constructor.
     *
     * @param intSeqNbr sequence number.
     * @param btsSwSC BTS SW subsystem code.
     */
    public RadParamsGetRequest(int intSeqNbr, String btsSwSC, BTSMessage.Type type) {
        super(intSeqNbr, type);
        myBtsSwSc = btsSwSC;
    }

    /**
     * RadParamsGetRequest - constructor.
     *
     * @param intSeqNbr sequence number.
     * @param btsSwSC BTS SW subsystem code.
     */
    public RadParamsGetRequest(int intSeqNbr, String btsSwSC, BTSMessage.Type type, List<Integer> paramIndexNumbers) {
        this(intSeqNbr, btsSwSC, type);
        // The list is stored by reference, so changes made by the caller after construction show
        // up in getContent; a null list makes getContent throw.
        myParamIndexNumbers = paramIndexNumbers;
    }

    /**
     * Retrieve message content.
     *
     * @return Message content
     */
    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();
        // Open radParamsGetRequest tag
        s.append("<RadParamsGetRequest>");
        // Field 1
        s.append("<_btsSwSC>");
        s.append(myBtsSwSc);
        s.append("</_btsSwSC>");
        // Each index becomes its own element, in list order; an empty list writes none.
        for (Integer paramIndexNumber : myParamIndexNumbers) {
            // The leading space goes into the content between elements.
            s.append(" <_paramIndexNumber>");
            s.append(paramIndexNumber.toString());
            s.append("</_paramIndexNumber>");
        }
        // Close radParamsGetRequest tag
        s.append("</RadParamsGetRequest>");

        return s.toString();
    }
}
