package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;

/**
 * Enveloping bean for a textual password set. The contents of this class are:
 * <ul>
 * <li>{@link #STRUCT_SIZE_PASSWORD}</li>
 * <li>{@link #password}=current password</li>
 * </ul>
 * @see Q1BeanAdapter
 */
public class Q1Password extends Q1BeanAdapter {

    /****************************************************************************
     * Constants.                                                               *
     ****************************************************************************/

    //
    // Class constants.
    //

    /** Password struct size. */
    public static final int STRUCT_SIZE_PASSWORD = Long.SIZE / Byte.SIZE;


    /****************************************************************************
     * Member variables.                                                        *
     ****************************************************************************/

    /** The password textual string.*/
    private String password;

    /*************************************************************************
     * The constructor.                                                      *
     *************************************************************************/

    /** The constructor. */
    public Q1Password() {
        // Do nothing
    }

    /*************************************************************************
     * Protected methods.                                                    *
     *************************************************************************/

    /** {@link Q1BeanAdapter#getStructSize()}.
     * @return struct size of a dump
     * @see Q1BeanAdapter#getStructSize()
     */
    public int getStructSize() {
        // A password dump is 8 bytes long, taken from the size of a long.
        return STRUCT_SIZE_PASSWORD;
    }

    /** {@link Q1BeanAdapter#initFields(byte[])}.
     * @see Q1BeanAdapter#initFields(byte[])
     */
    protected void initFields(final byte[] i_buf) {
        // Trailing and leading whitespace is trimmed from the text, so any padding around the
        // password is not part of the returned value.
        password = Q1Utils.getASCIIFromByteArray(i_buf).trim();
    }

    /** {@link MCommandStringBean#isKCommandSupported()}.
     * @return always true
     * @see MCommandStringBean#isKCommandSupported()
     */
    public boolean isKCommandSupported() {
        return true;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

}
