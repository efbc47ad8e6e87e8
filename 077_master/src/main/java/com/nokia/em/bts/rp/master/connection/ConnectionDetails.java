/*
 * Holds one connection entry's address, label, description and flags. Getters are public, while
 * setters are package-level, so only this package or subclasses fill it in. Label and description
 * start from the class's string table and count as set only once their setters run, which is what
 * isComplete checks. copyFrom pulls every visible value from another instance through the setters,
 * so a copy counts as complete, and then marks itself copied. The active flag is the only value
 * outside code can change.
 */
package com.nokia.em.bts.rp.master.connection;

public class ConnectionDetails
{
    private String address = null;
    /**
     * These field initializers read the static table, which the class's static block fills before
     * any instance exists.
     */
    private String label = strings[1];
    private String description = strings[0];
    private boolean enabled = true;
    /**
     * These stay false until setLabel or setDescription is called, even if the value passed equals
     * the default.
     */
    private boolean labelSet = false;
    private boolean descriptionSet = false;
    /**
     * Last failure recorded for this entry; copyFrom leaves it and the active flag untouched.
     */
    private Exception error;
    private boolean copied = false;
    private boolean active = false;

    protected ConnectionDetails() {}

    public String getAddress()
    {
        return address;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getLabel()
    {
        return label;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean flag)
    {
        active = flag;
    }

    protected void setAddress(String address)
    {
        this.address = address;
    }

    protected void setLabel(String string)
    {
        labelSet = true;
        label = string;
    }

    protected void setDescription(String string)
    {
        descriptionSet = true;
        description = string;
    }

    protected void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    protected boolean isComplete()
    {
        // False for a fresh instance and true once both setters have run, in either order.
        return labelSet && descriptionSet;
    }

    protected void copyFrom(ConnectionDetails source)
    {
        address = source.getAddress();
        enabled = source.isEnabled();
        // Going through the setters rather than assigning the fields sets both set-flags, so
        // isComplete is true after any copy.
        setLabel(source.getLabel());
        setDescription(source.getDescription());
        copied = true;
    }

    protected void setError(Exception e)
    {
        error = e;
    }

    protected Exception getError()
    {
        return error;
    }

    protected boolean isCopied()
    {
        return copied;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static 
    {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
