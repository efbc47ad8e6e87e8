package com.nokia.em.elm.comm.q1;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

/**
 * Defines functionality that all Q1 bean should provide
 *
 *
 */
public interface Q1Bean  {
    /**
     *   @return TRUE if bean supports K-command-communication, FALSE otherwise
     */
    boolean isKCommandSupported();

    /**
     * Handles initialization of fields from byte stream
     *
     * @param byteStream byte stream
     *
     * @return TRUE if bean was initialized with data from stream,
     *            FALSE if end of session was reached and no bytes can be read from stream
     */
    boolean initFromByteStream(ByteArrayInputStream byteStream);

    /**
     *   @return TRUE if bean supports M-command-communication, FALSE otherwise
     */
    boolean isMCommandSupported();

    /**
    * Handles initialization of fields from a Iterator of strings
    *
    * @param lines iterator of response lines
    *
    * @return TRUE if bean was initialized with data from the lines,
    *            FALSE if no more lines can be used
    */
    boolean initFromString(Iterator lines);

}
