package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * GetRAEPropertiesRequest class contains data for GetRAEPropertiesRequest
 */
public class GetRAEPropertiesRequest extends BTSMessage
{
    private int myUnitId;

    /**
     * Constructor of GetRAEPropertiesRequest
     *
     * @param intSeqNbr - sequence number
     * @param unitId    -  unit id
     */
    public GetRAEPropertiesRequest(int intSeqNbr, int unitId)
    {
        super(intSeqNbr);
        myUnitId = unitId;
    }

    /**
     * Build GetRAEPropertiesRequest message
     */
    @Override
    public String getContent()
    {
        // Builds the request body with only the unit id inside the root element.
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append("GetRAEPropertiesRequest");
        sb.append(">");
        sb.append("<_unitId>");
        sb.append(myUnitId);
        sb.append("</_unitId>");
        sb.append("</");
        sb.append("GetRAEPropertiesRequest");
        sb.append(">");

        return sb.toString();
    }

}
