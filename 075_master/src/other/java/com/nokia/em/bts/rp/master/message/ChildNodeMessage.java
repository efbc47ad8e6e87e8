package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>ChildNodeMessage</code> can be used to check if child Nodes which 
 * conforms to XMLs.
 */
public class ChildNodeMessage extends DefaultMessage {
  
  /**
   * Inits <code>ChildNodeMessage</code> with enabled set "true" .
   *
   * @param       callId
   * @see   Message
   */
  public ChildNodeMessage(int callId) {
    this(callId, true);
  }

  /**
   * Inits <code>ChildNodeMessage</code> with enabled.
   *
   * @param       callId
   *              enabled
   * @see         Message
   */
  public ChildNodeMessage(int callId, boolean enabled) { 
    super(callId);                                
    this.enabled = enabled;                       
    code         = -1;                          
    value        = DEFAULT_VALUE;                  
  }                                               

  /**
   * Inits <code>ChildNodeMessage</code> with enabled.
   *
   * @param       callId
   *              node
   *
   * @see         Message
   */
  public ChildNodeMessage(int callId, Node node)
    throws Exception {
    
    super(callId);

    this.enabled = true; 
    this.code    = -1;
    this.value   = DEFAULT_VALUE; 

    // get children
    NodeList children = node.getChildNodes(); 

    // process children
    int i = 0;
    for(; i < children.getLength(); i++) {

      // process known children with content only
      if(children.item(i).getNodeName().compareTo(NODE_LABEL) == 0
         && children.item(i).getFirstChild() != null) {
          
          // read value
          this.enabled = false;
          this.value = children.item(i).getFirstChild().getNodeValue().trim();
          
          // match content, unmatched content keeps the previous code
          if (this.value.compareTo(VALUE_FOR_CODE_27) == 0) {
            code = 27;  
          } else if (this.value.compareTo(VALUE_FOR_CODE_28) == 0) {
            code = 28;  
          } else if (this.value.compareTo(VALUE_FOR_CODE_29) == 0) {
            code = 29;  
          } else if (this.value.compareTo(VALUE_FOR_CODE_30) == 0) {
            code = 30;  
          } else if (this.value.compareTo(VALUE_FOR_CODE_31) == 0) {
            code = 31;  
          } else if (this.value.compareTo(VALUE_FOR_CODE_37) == 0) {
            code = 37;
          } else if (this.value.compareTo(VALUE_FOR_CODE_125) == 0) {
            code = 125; 
          } else if (this.value.compareTo(VALUE_FOR_CODE_68) == 0) {
            code = 68;  
          }
      }
      else {

        // check for text (may include space characters)
        if(children.item(i).getNodeType() != Node.TEXT_NODE) {
          throw new InstantiationException(MESSAGE_CHILDNODE_LABEL);
        }
        // everything else is a legal entry, just ignore
      }
      // check strict handling
      if(DefaultMessage.strictMode) {
        break;
      }
    } // end process children

    // print message
    setText(getHeader() + MESSAGE_CHILDNODE_VALUE + getDetailText()
      + MESSAGE_CHILDNODE_VALUE2 + getTrailerText()
      + MESSAGE_CHILDNODE_VALUE3);
  }

  /**
   * Gets boolean enabled.
   *
   * @return       boolean enabled returned.
   */
  public final boolean getEnabled() {
    return enabled;
  }

  /**
   * Gets Code List of Exception.
   *
   * @return       int code returned.
   */
  public final int getCode() {
    return code;
  }

  /**
   * Gets String value of Node.
   *
   * @return       String value returned.
   */
  public final String getValue() {
    return value;
  }
  
  /**
   * Defines if <code>ChildNodeMessage<> was handled or not
   */
  private boolean enabled;

  /**
   * Defines Code List of Exception during parsing.
   */
  private int code;

  /**
   * Value of Node.
   */
  private String value;
 
  private static final String VALUE_FOR_CODE_27  =
    "".intern();

  private static final String VALUE_FOR_CODE_28  =
    "".intern();

  private static final String VALUE_FOR_CODE_29  =
    "".intern();

  private static final String VALUE_FOR_CODE_30  =
    "".intern();

  private static final String VALUE_FOR_CODE_31  =
    "".intern();

  private static final String VALUE_FOR_CODE_37  =
    "".intern();

  private static final String VALUE_FOR_CODE_68  =
    "".intern();

  private static final String VALUE_FOR_CODE_125 =
    "".intern();

  private static final String DEFAULT_VALUE = 
    "".intern();

  /**
   * Node label. 
   */
  private static final String NODE_LABEL  =
    "".intern();

  private static final String MESSAGE_CHILDNODE_LABEL  =
    "".intern(); 

  private static final String MESSAGE_CHILDNODE_VALUE =
    "".intern();
                                                                                 
  private static final String MESSAGE_CHILDNODE_VALUE2 =
   "".intern();
                                                                                                                                          
  private static final String MESSAGE_CHILDNODE_VALUE3  =
    "".intern();
  /**
   * Message label.
   */
  private static final String LABEL =
    "".intern();

}
