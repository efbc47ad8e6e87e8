package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Message LicencedAck tells whether the use of a licenced option was denied.
 */
public class LicencedAck extends BTSMessage
{
  // PRIVATE ATTRIBUTES

  /** Was licence acknowleded */
  private boolean myAck;
  
  private static final String OPTIONSTATE_NODENAME = "_licenceOptionState";
  private static final String OPTIONSTATE_DENIED_NODEVALUE = "useDenied";
  
  public LicencedAck(int binSeqNro, Node msgTemplate) throws Exception
  {
    super(binSeqNro);
    // Acknowledged unless a _licenceOptionState element holds exactly "useDenied"; unknown
    // children are ignored, not rejected.
    myAck = true; // Tentative: be positive
    NodeList  licOptState = msgTemplate.getChildNodes();
    for (int i = 0; i < licOptState.getLength(); i++)
    {
      if (licOptState.item(i).getNodeName().compareTo(LicencedAck.OPTIONSTATE_NODENAME) == 0  &&
            (licOptState.item(i).getFirstChild() != null))
      {
        String tmp =licOptState.item(i).getFirstChild().getNodeValue().trim();
        // Any useDenied state clears the flag, and later elements never set it back.
        if (tmp.equals(LicencedAck.OPTIONSTATE_DENIED_NODEVALUE ))
          myAck = false;
      }
    }
  }
  
  /**
   * Getter for Ack
   * @return false if the option state was "useDenied", true otherwise
   */
  public final boolean isAck()
  {
    return myAck;
  }
  
}
