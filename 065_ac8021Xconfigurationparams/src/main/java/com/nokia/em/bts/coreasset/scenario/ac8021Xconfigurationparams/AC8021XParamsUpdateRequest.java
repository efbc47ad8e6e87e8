/*
 * Wraps an AC8021XParamsBean as an outbound BTS message carrying a sequence number; getContent
 * encloses the bean's request XML, which leaves out the client status parameter, in an
 * AC8021XParamsUpdateRequest element.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class AC8021XParamsUpdateRequest extends BTSMessage {

    private AC8021XParamsBean myBean;

    public AC8021XParamsUpdateRequest(final int intSeqNbr, final AC8021XParamsBean bean) {
        super(intSeqNbr);
        myBean = bean;
    }

    public String getContent() {

        StringBuilder builder = new StringBuilder();
        builder.append("<AC8021XParamsUpdateRequest>");
        builder.append(myBean.toXMLRequestString());
        builder.append("</AC8021XParamsUpdateRequest>");
        return builder.toString();
    }
}
