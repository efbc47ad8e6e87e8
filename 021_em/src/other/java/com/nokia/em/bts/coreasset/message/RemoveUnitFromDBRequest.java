/*
 * Builds the XML request to remove one unit from the database. The given unit id is written as
 * decimal text in the only field, _unitId, inside the BTS message envelope.
 */
package com.nokia.em.bts.coreasset.message;

public class RemoveUnitFromDBRequest extends BTSMessage
{
    
    public RemoveUnitFromDBRequest(int p_llibSap, int p_unitId)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<RemoveUnitFromDBRequest>"
                +   "<_unitId>"    + Integer.toString(p_unitId)    + "</_unitId>"
                +"</RemoveUnitFromDBRequest>"
                + "</BTSMessage>");
    }
}
