package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * 
  * Licenced ACK message, as sent by the BTS.
  *
  */
public class LicencedAck extends BTSInboundMessage
{

    /**
      * True if ACK is positive, false if ACK is negative.
      */
    private boolean myAck;
    
    private static final String OPTIONSTATE_NODENAME = "_licenceOptionState";
    private static final String OPTIONSTATE_DENIED_NODEVALUE = "useDenied";
    
    /**
      * Constructor. The ACK is positive unless the licence option state is "useDenied".
      * @param seqNbr Sequence number.
      * @param node Message content.
      * @throws Exception
      */
    public LicencedAck(final int seqNbr, final Node node) throws Exception
    {
        super(seqNbr);
        
        // Defaults to positive, so a message without an option state, or with an empty one, counts
        // as acknowledged.
        myAck = true;
        
        NodeList nList = node.getChildNodes();
        // Other children are ignored rather than rejected, unlike the licence replies.
        for (int i = 0; i < nList.getLength(); i++)
        {
            if (nList.item(i).getNodeName().compareTo(OPTIONSTATE_NODENAME) == 0
                    && nList.item(i).getFirstChild() != null)
            {
                // Only the exact value "useDenied" after trimming makes the ACK negative; any
                // other state stays positive.
                if(nList.item(i).getFirstChild().getNodeValue().trim().equals(OPTIONSTATE_DENIED_NODEVALUE))
                {
                    myAck = false;
                }
            }
        }
    }

    
    /**
      * Getter.
      * @return True if ACK is positive, false if ACK is negative.
      */
    public final boolean isAck()
    {
        return myAck;
    }
}
