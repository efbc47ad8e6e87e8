/*
 * Builds the coded XML for an auto connection parameter update, wrapping the caller's text in
 * AutoconnParamsUpdateRequest after the version line and message header.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * Request to update the auto connection parameters.
 */

public class AutoconnParamsUpdateRequest extends BTSMessage
{
    public AutoconnParamsUpdateRequest (int requestId, String param)
    {
        super(requestId);
                
        StringBuffer strBufMessage = new StringBuffer();
        strBufMessage.append(getXMLVersion ());
        strBufMessage.append("<BTSMessage>");
        strBufMessage.append(createBTSMessageHdr());
        strBufMessage.append("<AutoconnParamsUpdateRequest>");
        // Appended verbatim with no escaping, so param must already be valid XML content.
        strBufMessage.append(param);
        strBufMessage.append("</AutoconnParamsUpdateRequest>");
        strBufMessage.append("</BTSMessage>");  
        
        setCodedMessage( strBufMessage.toString() );
    }
}
