/*
 * Outbound request asking the BTS for its active test list; the body is always an empty
 * ActiveTestListRequest element, whichever constructor is used.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ActiveTestListRequest extends BTSMessage {

    public ActiveTestListRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    public ActiveTestListRequest(int intSeqNbr, Type type) {
        super(intSeqNbr, type);
    }

    @Override
    public String getContent() {
        return "<ActiveTestListRequest/>";
    }
}
