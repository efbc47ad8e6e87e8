package com.nokia.em.bts.rp.master.connection;

/**
 * Class encapsulating BTS state and handler connection data.
 */
public class ConnectionDescriptor {
    /**
     * Constructs connection descriptor with a default name and version which is considered valid.
     */
    protected ConnectionDescriptor() {
        address = null;
        name = STRINGS[0];
        version = STRINGS[1];
        valid = true;
        nameSet = false;
        versionSet = false;
    }
    
    /**
     * Obtains the configured address of the descriptor.
     * @return BTS address.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Queries whether this connection descriptor is valid/usable for connecting to a BTS.
     * @return {@code true} if connection descriptor can be used for connection.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Gets extracted BTS name.
     * @return BTS name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets extracted BTS version. 
     * @return BTS version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Queries whether connection descriptor is currently enabled.
     * @return {@code true} if connection descriptor is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets connection descriptor enabled state.
     * @param enabled enabled flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets connection address.
     * @param address BTS address to set.
     */
    protected void setAddress(String address) {
        this.address = address;
    }
    
    /**
     * Sets BTS name.
     * @param name BTS name.
     */
    protected void setName(String name) {
        nameSet = true;
        this.name = name;
    }

    /**
     * Sets BTS version.
     * @param version BTS version.
     */
    protected void setVersion(String version) {
        versionSet = true;
        this.version = version;
    }

    /**
     * Sets flag specifying whether this connection descriptor is valid for connection.
     * @param valid validity flag.
     */
    protected void setValid(boolean valid) {
        this.valid = valid;
    }
    
    /**
     * Queries whether the descriptor is complete.
     * @return {@code true} if name and version of the descriptor are set.
     */
    protected boolean isComplete() {
        return nameSet && versionSet;
    }
    
    /**
     * Copies data from other descriptor to this.
     * @param from descriptor to copy data from.
     */
    protected void copyFrom(ConnectionDescriptor from) {
        address = from.getAddress();
        valid = from.isValid();
        setName(from.getName());
        setVersion(from.getVersion());
        copied = true;
    }
    
    /**
     * Sets exception which occurred when attempt to create new subscriber for this connection descriptor failed.
     * @param cause exception cause.
     */
    protected void setError(Exception cause) {
        error = cause;
    }

    /**
     * Gets the exception which occurred during attempt to create new subscriber for this connection descriptor,
     * or null if there was no error.
     * @return exception occurred during attempt to create new subscriber, or {@code null} if subscriber
     * has been created.
     */
    protected Exception getError() {
        return error;
    }

    /**
     * Queries whether this connection descriptor was copied from another descriptor.
     * @return {@code true} if connection descriptor was copied.
     */
    protected boolean isCopied() {
        return copied;
    }
    
    private Exception error;
    private String address;
    private String name;
    private String version;
    private boolean valid;
    private boolean nameSet;
    private boolean versionSet;
    private boolean copied = false;
    private boolean enabled = false;
    
    private static final String[] STRINGS;
    static {
        String[] values = { "", "" };
        for (int index = 0; index < values.length; index++) {
            char[] c = values[index].toCharArray();
            for (int i = 0, j = c.length; i < j; i++) {
                c[i] ^= (i % 5) == 0 ? 0x6F :
                (i % 5) == 1 ? 0x11 :
                (i % 5) == 2 ? 0x5E :
                (i % 5) == 3 ? 0x2E :
                0x0F;
            }
            values[index] = new String(c).intern();
        }
        STRINGS = values;
    }
    
}
