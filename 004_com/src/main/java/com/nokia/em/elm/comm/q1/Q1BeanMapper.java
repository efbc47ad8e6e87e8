package com.nokia.em.elm.comm.q1;

import java.util.List;

/**
 * Defines mapping functionality from bytes sent by Q1 node to entity bean
 *
 */
public interface Q1BeanMapper {

    /**
     *  Answer data format codes
     */
    public static final int CHAR_ASCII   = 0x30; //"0";
    /**
     * Format codes are the ASCII digits '1' to '7' carried in the format byte of the response
     * header.
     */
    public static final int CHAR_US_FRM  = 0x31; //"1";
    public static final int CHAR_UI_FRM  = 0x32; //"2";
    public static final int CHAR_IN_FRM  = 0x33; //"3";
    public static final int CHAR_FL_FRM  = 0x34; //"4";
    public static final int CHAR_BCD_FRM = 0x35; //"5";
    public static final int CHAR_UL_FRM  = 0x36; //"6";
    public static final int CHAR_L_FRM   = 0x37; //"7";
    /**
     * Used when the format byte is absent or unrecognised.
     */
    public static final int CHAR_UNKNOWN   = 0x00;


   //Node response codes definitions
   public static final char NODERESP_OK = 0xD;  //hex 0D = decimal 13
   /**
    * Besides carriage return for success, the node answers with a single punctuation character for
    * each error class.
    */
   public static final char NODERESP_ILLEGALCMD = '?';
   public static final char NODERESP_MISSINGRIGHTS = '!';
   public static final char NODERESP_FUNCTIONALERROR = '#';

    /**
     * Sets source bytes received from Q1 node.
     *
     * @param completeSourceBytes bytes received from Q1 node
     */
    void setSourceBytes(byte[] completeSourceBytes);

    /**
     * Gets Q1Beans from source bytes (response from Q1 node)
     *
     * @param beanClassName name of bean class (with uri information)
     * 
     * @return list of Q1 beans
     */
    List<Q1Bean> getBeans(String beanClassName);

    /**
     * Gets Q1Beans from source bytes (which originate from several separate data blocks)
     *
     * @param beanClassName name of bean class (with uri information)
     *
     * @return list of Q1 beans
     */
    List<Q1Bean> getBeansFromSeparateDataBlocks(String beanClassName);
    
    
    /**
     * Returns the first bean parsed from the source bytes, or null when none could be built.
     */
    Q1Bean getBean(String beanClassName);

    /**
     * Returns the whole response from Q1 node. Can be EMPTY if the command was status report
     * command
     * @return whole response (inside the wrapper)
     */
    String getResponseAsString();


    /**
     * Returns the whole response from Q1 node. Can be EMPTY if the command was status report
     * command
     * @return whole response
     */
    byte[] getResponseAsK();

    /**
     * Returns format of the response (one of constants defined in this interface. usually this is CHAR_ASCII)
     * @return whole response formatted
     */
    int getAnswerFormat();


    /**
     * Returns length of the response from Q1 node.
     * @return length of the response
     */
    int getAnswerLength();
}
