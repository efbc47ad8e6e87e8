/*
 * Describes an event by an integer type, an account id and an optional payload, and defines the
 * EVENT_ type codes. The constructors chain: the one-argument form sets an empty id and a null
 * payload, and the longer forms add the id and then the payload. The static eventCount is shared
 * state that ServiceAccount increments and that ServiceAccountCallback and ServiceRequestProcessor
 * read.
 */
package com.nokia.em.bts.common.srvc.model;

public class ServiceEvent {

	// values are stored XOR-encoded and decoded on class initialization
	public static final String STRING_C = decode("");
	public static final String STRING_B = decode("");
	public static final String STRING_A = decode("");

    // @formatter:off
    public static final int EVENT_NONE       = 0;
    /**
     * The type codes are not contiguous (for example 52, 34, 138), so compare against the
     * constants and do not rely on order or ranges.
     */
    public static final int EVENT_START      = 1;
    public static final int EVENT_ACTIVATE   = 52;
    public static final int EVENT_DEACTIVATE = 34;
    public static final int EVENT_QUERY      = 4;
    public static final int EVENT_RESET      = 76;
    public static final int EVENT_UPDATE     = 75;
    public static final int EVENT_DELETE     = 138;
    public static final int EVENT_LOCK       = 28;
    public static final int EVENT_UNLOCK     = 68;

    public static final int EVENT_STATUS  = 5;
    public static final int EVENT_INFO    = 6;
    public static final int EVENT_ERROR   = 9;
    public static final int EVENT_WARNING = 10;
    public static final int EVENT_TIMEOUT = 11;
    public static final int EVENT_RETRY   = 12;
    public static final int EVENT_CANCEL  = 13;
    public static final int EVENT_ABORT   = 14;
    public static final int EVENT_DONE    = 15;
    // @formatter:on

    private int type;
    private String accountId;
    private Object payload;

    public static int eventCount;

    public ServiceEvent(int eventType) {

        type = eventType;
        accountId = "";
        payload = null;
    }

    /**
     * The second argument is stored as the account id; ServiceAccountCallback passes its account
     * id here, and HandlerEventListener compares it with the presenter's name.
     */
    public ServiceEvent(int eventType, String message) {
        this(eventType);

        accountId = message;
    }

    public ServiceEvent(int eventType, String message, Object payload) {
        this(eventType, message);

        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public String getAccountId() {
        return accountId;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * XORs each character with a key chosen from a five-value cycle by index modulo 5, then
     * interns the result so that equal constants share one instance.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
