/*
 * Outbound BTS request whose content is a fixed empty XML element, so instances differ only in
 * their sequence number.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class PrepareMultipleCoreModelRequest extends BTSMessage {

    public PrepareMultipleCoreModelRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    public String getContent() {
        return "<PrepareMultipleCoreModelRequest></PrepareMultipleCoreModelRequest>";
    }
}
