package com.nokia.em.bts.rp.master.message;

/**
 * <code>DefaultMessage</code> is a message with an empty label.
 */
public class DefaultMessage extends Message {

  /**
   * Inits DefaultMessage with callId.
   *
   * @param      callId
   */
  public DefaultMessage(int callId) {
    super(callId);
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.rp.master.message.Message#getLabel()
   */
  @Override
  protected String getLabel() {
    return LABEL; 
  }
  
  /**
   * Label of <code>DefaultMessage</code>.
   */
  private static final String LABEL =
    "".intern();
 
  // when set, ChildNodeMessage stops after the first child node
  public static boolean strictMode;

}
