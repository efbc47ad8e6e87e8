package com.nokia.em.elm.comm.q1;

/**
 * Defines functionality for objects encapsulating raw data bytes accompanied
 * with its format
 *
 *
 */
public interface ByteDataBlock {


    /**
     * @return raw data bytes
     */
    byte[] getAsBytes();


    /**
     * @return format character code
     */
    byte getFormat();
}
