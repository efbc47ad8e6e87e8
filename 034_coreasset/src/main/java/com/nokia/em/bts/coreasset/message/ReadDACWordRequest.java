/*
 * Builds the XML content of a DAC word read request. The request is addressed either to the
 * default target or to one unit, depending on whether a unit id was supplied.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.Optional;

public class ReadDACWordRequest extends BTSMessage {

    private Optional<String> myUnitId = Optional.empty();

    public ReadDACWordRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    public ReadDACWordRequest(int intSeqNbr, BTSMessage.Type type) {
        super(intSeqNbr, type);
    }

    public ReadDACWordRequest(int intSeqNbr, BTSMessage.Type type, int unitId) {
        super(intSeqNbr, type);
        // Only this constructor fills the Optional, storing the id as decimal text.
        myUnitId = Optional.of(Integer.toString(unitId));
    }

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        // For example, unitId 5 gives
        // "<ReadDACWordRequest><_unitId>5</_unitId></ReadDACWordRequest>". Without an id, the
        // content is the self-closing element.
        if(myUnitId.isPresent()) {
            sb.append("<ReadDACWordRequest>");
            sb.append("<_unitId>" + myUnitId.get() + "</_unitId>");
            sb.append("</ReadDACWordRequest>");
        } else {
            sb.append("<ReadDACWordRequest/>");
        }
        return sb.toString();
    }
}
