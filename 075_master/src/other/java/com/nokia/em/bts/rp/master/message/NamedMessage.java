package com.nokia.em.bts.rp.master.message;

/*
 * <code>NamedMessage</code> provides its own message label.
 */
public class NamedMessage extends Message {

  /**
   * Inits <code>NamedMessage</code> with callId.
   *
   * @param       callId
   */
  public NamedMessage(int callId) {
    super(callId);                                     
  }                                                    
                                                                                          
  /**
   * Inits <code>NamedMessage</code> with callId.
   *
   * @param       callId
   *              context
   */
  public NamedMessage(int callId, MessageContext context) {
    super(callId, context);                            
  }                                                    
                                                       
  /* (non-Javadoc)
   * @see com.nokia.em.bts.rp.master.message.Message#getLabel()
   */
  @Override
  public String getLabel() {
    return LABEL; 
  }
  
  /**
   * Message label.
   */
  private static final String LABEL =
    "".intern();

}
