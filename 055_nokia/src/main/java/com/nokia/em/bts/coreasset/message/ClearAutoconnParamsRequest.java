package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message for clearing autoconnect params.
 *
 *
 */
public class ClearAutoconnParamsRequest extends BTSMessage
{
    /**
     * All three flags default to false, so the shorter constructors produce an empty request.
     */
    private boolean myIsSiteIDSelected;
    private boolean myIsSecuCreSelected;
    private boolean myIsACNonOpBackhaulParamsSelected;

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     */
    public ClearAutoconnParamsRequest(int intSeqNbr)
    {
        super(intSeqNbr);
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param type
     *            Type of the source module of the message.
     */
    public ClearAutoconnParamsRequest(int intSeqNbr, Type type)
    {
        super(intSeqNbr, type);
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param type
     *            Type of the source module of the message.
     * @param isSiteIDSelected
     * @param isSecCreSelected
     */
    public ClearAutoconnParamsRequest(int intSeqNbr, Type type, boolean isSiteIDSelected,
        boolean isSecCreSelected, boolean isACNonOpBackhaulParamsSelected)
    {
        super(intSeqNbr, type);
        myIsSiteIDSelected = isSiteIDSelected;
        myIsSecuCreSelected = isSecCreSelected;
        myIsACNonOpBackhaulParamsSelected = isACNonOpBackhaulParamsSelected;
    }

    /**
     * Gets the content of the message.
     *
     * @return The message snippet.
     */
    @Override
    public String getContent()
    {
        // Each flag that is set adds its own remove element containing true. A flag that is not
        // set is left out rather than sent as false.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<ClearAutoconnParamsRequest>");

        // Element order is fixed: site id, security credentials, backhaul params.
        if (myIsSiteIDSelected)
        {
            buffer.append("<_removeSiteId>");
            buffer.append("true");
            buffer.append("</_removeSiteId>");
        }

        if (myIsSecuCreSelected)
        {
            buffer.append("<_removeSecurityCredentials>");
            buffer.append("true");
            buffer.append("</_removeSecurityCredentials>");
        }

        if (myIsACNonOpBackhaulParamsSelected)
        {
            buffer.append("<_removeACNonOpBackhaulParams>");
            buffer.append("true");
            buffer.append("</_removeACNonOpBackhaulParams>");
        }

        buffer.append("</ClearAutoconnParamsRequest>");

        return buffer.toString();
    }
}
