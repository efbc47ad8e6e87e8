/*
 * Holds one table row of key data: an enabled flag, a modified flag, a description and a key
 * value, with the column order given by the VALUE_INDEX constants. Two static rows serve as
 * prototypes: a blank enabled-and-modified row, and a disabled new-row placeholder that carries a
 * prompt text. createNew() copies an instance's four fields into a fresh object. Equality and
 * hashing look only at description and value, so two rows that differ only in their flags compare
 * equal.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

public class KeyFile {
	
	private Boolean isEnabled;
	private Boolean isModified;
	private String myKeyDescription;
	private String myKeyValue;
	
	private final static String DEFAULT_STRING = "";
	private final static String NEW_ROW_DEFAULT_DESCRIPTION_STRING  = "<Enter key description>";
	
	public final static int VALUE_INDEX_EDITING = 0;
	public final static int VALUE_INDEX_KEY_DESC = 1;
	public final static int VALUE_INDEX_KEY_VALUE = 2;
	
	/**
	 * These are shared instances with setters, so changing one through a setter changes it for
	 * every user of the constant.
	 */
	public final static KeyFile DEFAULT_MODIFIED_ENABLED_KEY_FILE = new KeyFile(Boolean.TRUE,Boolean.TRUE,DEFAULT_STRING,DEFAULT_STRING);
	public final static KeyFile DEFAULT_NEW_ROW_KEY_FILE = new KeyFile(Boolean.FALSE,Boolean.FALSE,NEW_ROW_DEFAULT_DESCRIPTION_STRING,DEFAULT_STRING);
	
	/**
	 * Both convenience constructors create an enabled, unmodified row.
	 */
	public KeyFile() {
		this(Boolean.TRUE,Boolean.FALSE, DEFAULT_STRING, DEFAULT_STRING);
	}
	
	public KeyFile(String description, String value) {
		this(Boolean.TRUE,Boolean.FALSE,description, value);
	}
	
	public KeyFile(Boolean enabled, Boolean modified, String keyDescription, String keyValue) {
		isEnabled = enabled;
		isModified = modified;
		myKeyDescription = keyDescription;
		myKeyValue = keyValue;		
	}
	
	public Boolean isEnabled() {
		return isEnabled;
	}
	
	public void setEnabled(Boolean enabled) {
		isEnabled = enabled;
	}
	
	public Boolean isModified() {
		return isModified;
	}
	
	public String getKeyDescription() {
		// A null field is returned as DEFAULT_STRING, so callers never get null from either
		// getter.
		return myKeyDescription == null ? DEFAULT_STRING : myKeyDescription;
	}
	
	public String getKeyValue() {
		return myKeyValue == null ? DEFAULT_STRING : myKeyValue;
	}
	
	public void setKeyValue(String value) {
		myKeyValue = value;
	}
	
	public void setKeyDescription(String description) {
		myKeyDescription = description;
	}
	
	public void setModified(Boolean modified) {
		isModified = modified;
	}
	
	@Override
    public int hashCode()
    {
        // The hash is 17 * 31 + c, that is 527 plus the sum of the two string hashes, so rows that
        // are equal under equals() get the same hash.
        int result = 31;
        final int c =
            myKeyDescription.hashCode() +
                myKeyValue.hashCode();
        return 17 * result + c;
    }
	
	@Override
	public boolean equals(Object other)
    {
        if(this == other)
        {
            return true;
        }
        if(!(other instanceof KeyFile))
        {
            return false;
        }
        KeyFile keyFile = (KeyFile)other;
        return (myKeyDescription.equals(keyFile.getKeyDescription()) &&
            myKeyValue.equals(keyFile.getKeyValue()));
    }
	
	@Override
	public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SSHPublicKey: ");
        builder.append("[ Key Description: ");
        builder.append(myKeyDescription);
        builder.append(", ");
        builder.append("Key Value: ");
        builder.append(myKeyValue);
        builder.append(" ]");
        return builder.toString();
	}

	/**
	 * The return type is Object, so callers cast to KeyFile; the Boolean and String references are
	 * shared, not deep-copied, and both types are immutable.
	 */
	public Object createNew() {
		
		return new KeyFile(
				this.isEnabled,
		        this.isModified,
		        this.myKeyDescription,
				this.myKeyValue);
	}
}
