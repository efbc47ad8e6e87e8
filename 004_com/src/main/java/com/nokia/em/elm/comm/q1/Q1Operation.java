package com.nokia.em.elm.comm.q1;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;

/**
 * Base class for all Q1 operations
 */
public class Q1Operation extends Operation {

    public Q1Operation() {
        super();
    }

    /**
     * The command ID is stored only here; the no-argument constructor leaves it at 0.
     */
    public Q1Operation(Q1Command command, int commandId) {
        super();
        this.commandId = commandId;

        // set the Q1 Command
        setCommand(command);
    }

    /**
     * Getter for answer length.
     *
     * @return <code>int</code> length of the answer. Calling method shall check
     *         the value. If given <code>byte[]</code> is <code>null</code> or
     *         the length of it is not enough (4 bytes), returns <code>0</code>.
     */
    public int getAnswerLength() {
        Object answer = getResponse();
        byte[] arr = null;
        if (answer instanceof Q1CommandResponse) {
            arr = ((Q1CommandResponse)answer).getResponse();
        }
        return getAnswerLength(arr);
    }

    /**
     * Reads the 16-bit payload length from bytes 2 and 3, big endian; e.g. header bytes {0, 0,
     * 0x01, 0x02} give 258. The result is always in 0..65535.
     */
    private int getAnswerLength(byte[] msg) {
        int length;

        length = 0;
        // Requires at least one byte past the 4-byte header, so a header-only reply with no
        // payload reads as length 0, just like a null array.
        if ((msg != null) && (msg.length > Q1HEADERSIZE)) {
            // Length is stored big endian in header bytes 2 and 3
            length += (Q1Utils.unsignedByteToInt(msg[2]) << 8) +
                    (Q1Utils.unsignedByteToInt(msg[3]) << 0);
        }

        return length;
    }

    /**
     * Getter for answer format
     *
     * @return <code>int</code> type of the answer. Values for the type:
     * <br>0: unknown
     * <br>CHAR_ASCII (30): ascii string
     * <br>CHAR_US_FRM (31): unsigned short
     * <br>CHAR_UI_FRM (32): unsigned integer
     * <br>CHAR_IN_FRM (33): integer
     * <br>CHAR_FL_FRM (34): floating point
     * <br>CHAR_BCD_FRM (35): BCD formatted string
     * <br>CHAR_UL_FRM (36): unsigned long
     * <br>CHAR_L_FRM (37): long
     */
    public int getAnswerFormat() {
        Object answer = getResponse();
        byte[] arr = null;
        if (answer instanceof Q1CommandResponse) {
            arr = ((Q1CommandResponse)answer).getResponse();
        }
        return getAnswerFormat(arr);
    }

    private int getAnswerFormat(byte[] msg) {
        int format;

        format = CHAR_UNKNOWN;
        // Needs only two bytes, unlike the length check, so a format can be reported for a reply
        // too short to carry a length.
        if ((msg != null) && (msg.length > 1)) {
            // Byte 1 of the header is the format code, sign-extended from byte; codes 30 to 37 and
            // 0 fit, while values above 127 would come back negative.
            format = msg[1];
        }

        return format;
    }

    /**
     * Getter for K formatted answer
     *
     * @return <code>byte[]</code> containing the answer. If given
     *         <code>byte[]</code> is <code>null</code> or the length of it is
     *         too small, returns <code>null</code>.
     */
    public byte[] getResponseAsK() {
        Object answer = getResponse();
        byte[] retVal = null;
        if (answer instanceof Q1CommandResponse) {
            byte[] arr =
                ((Q1CommandResponse)answer).getResponse();
            int answerLength = getAnswerLength(arr);
            // The array must hold the header plus the declared payload length.
            if ((arr != null) && (arr.length > Q1HEADERSIZE) &&
                (arr.length >= Q1HEADERSIZE + answerLength)) {
                retVal = new byte[answerLength];
                // Copies answerLength bytes starting right after the header, so the result
                // excludes the 4 header bytes.
                for (int i = Q1HEADERSIZE; i < Q1HEADERSIZE + answerLength; i++) {
                    retVal[i - Q1HEADERSIZE] = arr[i];
                }
            }
        }
        return retVal;
    }

    /**
     * Getter for M formatted answer
     *
     * @return <code>String</code> containing the answer. If given
     *         <code>byte[]</code> is <code>null</code> or the length of it is
     *         too small, returns <code>null</code>.
     */
    public String getResponseAsM() {
        byte[] arr = null;
        String response = null;

        arr = getResponseAsK();
        if (arr != null) {
            // Decodes with the platform default charset, not Q1_ENCODING, so non-ASCII bytes may
            // decode differently from getStringFromQ1Bytes.
            response = new String(arr);
        }

        return response;
    }

    /**
     * Getter for commandId.
     *
     * @return Command ID
     */
    public int getCommandId() {
        return commandId;
    }


    /**
	 * Get Q1BeanMapperImpl object initialized with byte array
	 * from last performed operation.
	 *
	 * @return initialized Q1BeanMapper object
	 */
    public Q1BeanMapper getInitializedMapper() {
        Q1BeanMapper mapper = new Q1BeanMapperImpl();
        // Casts without an instanceof check, so a non-Q1 response throws ClassCastException; with
        // no response the mapper is returned without source bytes.
        Q1CommandResponse response = (Q1CommandResponse)getResponse();
        if (response != null) {
            mapper.setSourceBytes(response.getResponse());
        }
        return mapper;
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////// CONSTANTS //////////////////////////////////
    //////////
    ///////////////////////////////////////////////////////////////////////////

    /** M format */
    public static final int CHAR_ASCII = 30;

    /** 16 bit (short) */
    public static final int CHAR_US_FRM = 31;

    /** 32 bit, unsigned (int) */
    public static final int CHAR_UI_FRM = 32;

    /** 32 bit int */
    public static final int CHAR_IN_FRM = 33;

    /** float as 4 bytes in byte array */
    public static final int CHAR_FL_FRM = 34;

    /** not to be used */
    public static final int CHAR_BCD_FRM = 35;

    /** not to be used */
    public static final int CHAR_UL_FRM = 36;

    /** not to be used */
    public static final int CHAR_L_FRM = 37;

    /** unknown type */
    public static final int CHAR_UNKNOWN = 0;

    /** node return value ok */
    public static final char NODERESP_OK = '\r';

    /** command not supported */
    public static final char NODERESP_ILLEGALCMD = '?';

    /** node returns access-1 */
    public static final char NODERESP_MISSINGRIGHTS = '!';

    /** node returns functional error */
    public static final char NODERESP_FUNCTIONALERROR = '#';

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////// PRIVATE VARIABLES
    ///////////
    ///////////////////////////////////////////////////////////////////////////

    private int commandId;

    ///////////////////////////////////////////////////////////////////////////
    //////////// CONSTANTS
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private static final int Q1HEADERSIZE = 4;
    
}
