/*
 * Message passed through the service event dispatcher, made of an integer code, a text and an
 * optional payload. All three are set only by the constructors and read through getters. The code
 * constants are the values that senders in this package pass as the code.
 */
package com.nokia.em.bts.common.srvc.model;

public class ServiceMessage {

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_52 = 52;
    public static final int CODE_34 = 34;
    public static final int CODE_4 = 4;
    public static final int CODE_76 = 76;
    public static final int CODE_75 = 75;
    public static final int CODE_138 = 138;
    public static final int CODE_28 = 28;
    public static final int CODE_68 = 68;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    

    private int code;
    private String text;
    /**
     * Optional object attached to the message
     */
    private Object payload;
    
    public static int defaultCode = 0;
    public static final String TEXT_TWO = "".intern();
    public static final String TEXT_ONE = "".intern();
    public static final String TEXT_THREE = "".intern();
    
    /**
     * Base constructor that the others chain to. Text starts as an empty string rather than null,
     * and payload as null, so getText returns null only if a caller passes null text.
     */
    public ServiceMessage(int code) {
        this.code = code;
        text = "";
        payload = null;
    }
    
    public ServiceMessage(int code, String text) {
        this(code);
        this.text = text;
    }
    
    /**
     * Chains through both shorter constructors, so code and text are set before the payload.
     */
    public ServiceMessage(int code, String text, Object payload) {
        this(code, text);
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }    
    
    public Object getPayload() {
    	return payload;
    }
}
