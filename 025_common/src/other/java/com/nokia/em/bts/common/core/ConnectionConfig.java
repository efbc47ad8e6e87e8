package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;

import org.apache.log4j.Logger;

/*
 * Represents the current connection configuration
 */
public final class ConnectionConfig implements AppCommListener {
    // Fields
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    private int mode;

    private String name;
    private String label;
    private char[] primaryKey;
    private char[] secondaryKey;
    private final int timeout;
    private Object payload = null;

    private static final int DEFAULT_TIMEOUT = 12000;
    // Default to 6 hours in milliseconds ( hours * min *sec * msec )
    /**
     * refreshinterval in milliseconds unit.
     */
    private static final int DEFAULT_REFRESH_INTERVAL = 6 * 60 * 60 * 1000;

    private int refreshInterval = DEFAULT_REFRESH_INTERVAL;

    private Logger logger = Logger.getLogger(getClass());

    // Constructors

    /**
     * Builds a ConnectionConfig instance.
     * Mode is set to the given value, name and label are set to "", char arrays for keys are empty,
     * value of timeout is set to 0
     */
    ConnectionConfig(int mode) {
        this.mode = mode;
        this.name = "";
        this.label = "";
        this.primaryKey = new char[0];
        this.secondaryKey = new char[0];
        this.timeout = 0;
        registerAppCommListener();
    }

    /**
     * Builds a ConnectionConfig instance.
     * values are read from the properties parameter.
     */
    ConnectionConfig(com.nokia.em.poseidon.util.ConfigProperties properties ) {
        String label = properties.getProperty(strings[1]);
        if(label != null) {
           logger.debug(strings[5] + label);
            if(CoreContext.aborted) {
                label = "";
            }
        }
        else {
            label = "";
        }
        char[] primaryKey = readChars(properties, strings[3]);
        char[] secondaryKey = readChars(properties, strings[2]);
        String aName = properties.getProperty(strings[0]);
        logger.debug(strings[4] + aName);
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.label = label;
        this.name = aName;
        mode = MODE_FOUR;
        timeout = DEFAULT_TIMEOUT;
        registerAppCommListener();
    }

    private char[] readChars(com.nokia.em.poseidon.util.ConfigProperties properties, String key) {
        String value = properties.getProperty(key);
        char[] chars = null;
        if (value != null) {
            chars = value.toCharArray();
            logger.debug(strings[7] + key + strings[6]);
        }
        else {
            logger.debug(strings[9] + key + strings[8]);
            chars = new char[0];
        }
        return chars;
    }

    /**
     * Builds a ConnectionConfig instance.
     *
     * @param mode
     *            mode of connection
     * @param label
     *            the label
     * @param primaryKey
     *            primary key <code>null</code> not permitted
     * @param secondaryKey
     *            secondary key <code>null</code> not permitted
     * @param connectionName
     *            connection name
     *            <code>null</code> not permitted
     */
    ConnectionConfig(int mode, String label, char[] primaryKey, char[] secondaryKey, String connectionName) {
        this(mode, label, primaryKey, secondaryKey, connectionName, DEFAULT_TIMEOUT);
        registerAppCommListener();
    }

    /**
     * Builds a ConnectionConfig instance.
     *
     * @param mode
     *            mode
     * @param label
     *            the label
     * @param primaryKey
     *            primary key , <code>null</code> not permitted
     * @param secondaryKey
     *            secondary key, <code>null</code> not permitted
     * @param connectionName
     *            connection name
     *            <code>null</code> not permitted
     * @param timeout
     *            transfer timeout
     */
    ConnectionConfig(int mode, String label, char[] primaryKey, char[] secondaryKey, String connectionName, int timeout) {
        this.mode = mode;
        this.label = label;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.name = connectionName;
        this.timeout = timeout;
        registerAppCommListener();
    }

    /**
     *
     * @param mode connection mode
     * @param payload payload
     */
    public ConnectionConfig(int mode,Object payload){
        this(mode);
        this.payload = payload;
        registerAppCommListener();
    }


    /**
     * Cloning will not be supported.
     *
     * @throws CloneNotSupportedException ConnectionConfig cannot be cloned
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }


    // Public methods

    /**
     * Obtains the connection mode
     *
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Obtains the connection name
     *
     * @return the connection name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the mode of this object
     *
     * @param mode the mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the name of the connection
     *
     * @param name the connection name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Obtains the label
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label for this configuration
     *
     * @param label the label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The primary key of this configuration
     *
     * @return primary key or <code>null</code>
     */
    public char[] getPrimaryKey() {
        return primaryKey;
    }

    /**
     * The secondary key of this configuration
     *
     * @return secondary key or <code>null</code>
     */
    public char[] getSecondaryKey() {
        return secondaryKey;
    }

    /**
     * Sets the primary key for this configuration, blanking the previous one
     *
     * @param pk primary key or <code>null</code> not permitted
     */
    public void setPrimaryKey(char[] pk) {
        for(int i = 0; i < primaryKey.length; i++) {
            primaryKey[i] = ' ';
            if(CoreContext.aborted) {
                break;
            }
        }
        primaryKey = new char[pk.length];
        for(int i = 0; i < pk.length; i++) {
            primaryKey[i] = pk[i];
            if(CoreContext.aborted) {
                break;
            }
        }
    }

    /**
     * Sets the secondary key for this configuration, blanking the previous one
     *
     * @param sk secondary key or <code>null</code> not permitted
     */
    public void setSecondaryKey(final char[] sk) {
        for(int i = 0; i < secondaryKey.length; i++) {
            secondaryKey[i] = ' ';
            if(CoreContext.aborted) {
                break;
            }
        }
        secondaryKey = new char[sk.length];
        for(int i = 0; i < sk.length; i++) {
            secondaryKey[i] = sk[i];
            if(CoreContext.aborted) {
                break;
            }
        }
    }

    /**
     * <p>Obtains the configured timeout.</p>
     *
     * @return the time-out
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Obtain generic payload data associated with this configuration
     *
     * @return the payload
     */
    public Object getPayload() {
        return payload;
    }

    /**
     * Obtain refresh interval for this configuration
     *
     * @return the refresh interval
     */
    public int getRefreshInterval() {
        return refreshInterval;
    }

    // Register this connectionconfig for listening appcomm messages
    private void registerAppCommListener() {
        AppCommProxy proxy = (AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        proxy.addAppCommListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object processMessage(com.nokia.em.poseidon.services.appcomm.AppCommMessage message) {
        // set secret keys, if there is a notification going on
        if(message.getType() == 12 && message.getPayload()!= null) {
            com.nokia.em.bts.rp.master.security.SecurityCredentials pw = (com.nokia.em.bts.rp.master.security.SecurityCredentials)message.getPayload();
            setSecondaryKey(pw.getSecondaryKey());
            setPrimaryKey(pw.getPrimaryKey());
        }
        return null;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", ""};
        String[] parts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int value;
                switch (position % 5) {
                    case 0:
                        value = 23;
                        break;
                    case 1:
                        value = 64;
                        break;
                    case 2:
                        value = 98;
                        break;
                    case 3:
                        value = 23;
                        break;
                    default:
                        value = 30;
                        break;
                }
                chars[position] = (char) (chars[position] ^ value);
            }
            parts[index] = new String(chars).intern();
        }
        strings = parts;
    }
}
