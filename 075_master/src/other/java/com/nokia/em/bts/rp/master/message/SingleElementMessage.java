package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends <code>SingleElementMessage</code> to check whether single element
 * occurs in XML or not.
 */
public class SingleElementMessage extends DefaultMessage {
  
 /**
   * Inits SingleElementMessage .
   *
   * @param      callId
   *             node 
   *            
   */
  public SingleElementMessage(int callId, Node node)
    throws InstantiationException {

  super(callId); 

     NodeList children = node.getOwnerDocument().
    getElementsByTagName(TAG_NAME);

    // no matching element in the document
    if (children.getLength() == 0) {
      code = 34;
      return; // bypass exception  
    }

    // analyze content of the first match
    if(children.item(0).getFirstChild().getNodeValue()
       .trim().compareTo(EXPECTED_VALUE) == 0) {

      code =  37;
      return; // bypass exception 
    }

    // everything else -> terminate with exception
    throw new InstantiationException(ERROR_UNKNOWN);
  }

  /**
   * Inits <code>SingleElementMessage<> for set code
   *
   * @param      callId
   *             code
   */
  public SingleElementMessage(int callId, int code) {
    super(callId);
    this.code = code;
  }

 /**
   * Gets Code List of Exception.
   *
   * @return       int code returned.
   */
  public int getCode() {
    return code;
  }

  private static final String TAG_NAME =
    "".intern();


  private static final String EXPECTED_VALUE = "".intern();

  /**
   * Defines Code List of Exception during parsing.
   */
  private int code;

  private static final String ERROR_UNKNOWN =
    "".intern();

}
