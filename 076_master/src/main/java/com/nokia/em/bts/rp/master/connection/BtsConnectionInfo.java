package com.nokia.em.bts.rp.master.connection;

public class BtsConnectionInfo
{
	/**
	 * Name of the BTS.
	 */
	private String name;

	/**
	 * Firmware version of the BTS.
	 */
	private String firmwareVersion;

	/**
	 * Software version of the BTS.
	 */
	private String softwareVersion;

	/**
	 * Flag to indicate the validity of the connection info
	 */
	private boolean valid;
	
	/**
	 * Flag to indicate if firmware version has been set
	 */
	private boolean firmwareVersionSet;

	/**
	 * Flag to indicate if software version has been set
	 */
	private boolean softwareVersionSet;
	
	/**
	 * Last encountered error
	 */
	private Exception error;

	/**
	 * Flag for indicating copy construction
	 */
	private boolean copied = false;
	
	/**
	 * Flag to indicate if the connection info is enabled
	 */
	private boolean enabled = false;

	//default version string
	private static final String defaultString;
	/**
	 * Constructor
	 */
	protected BtsConnectionInfo()
	{
		super();
		//default values for the info
		name = null;
		firmwareVersion = defaultString;
		softwareVersion = defaultString;
		valid = true;
		firmwareVersionSet = false;
		softwareVersionSet = false;
	}
	
	/**
     * Returns the name of the BTS.
     *
     * @return BTS name
     */
	public String getName()
    {
        return name;
    }

	/**
     * Returns the validity of this connection information.
     *
     * @return validity
     */
	public boolean isValid()
	{
	    return valid;
	}

	/**
     * Returns the firmware version of the BTS.
     *
     * @return firmware version
     */
	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	/**
     * Returns the software version of the BTS.
     *
     * @return software version
     */
	public String getSoftwareVersion()
	{
		return softwareVersion;
	}
	
	/**
	 * Checks if the connection information is enabled.
	 * 
	 * @return connection information enabled
	 */
	public boolean isEnabled() 
	{
		return enabled;
	}
	
	/**
	 * Sets the enable state of the connection info
	 * 
	 * @param enable the new enable state of the info
	 */
	public void setEnabled(boolean enable) 
	{
		this.enabled = enable;
	}
	
	protected void setName(String name)
	{
	    this.name = name;
	}

	protected void setFirmwareVersion(String firmwareVersion)
	{
		this.firmwareVersionSet = true;
		this.firmwareVersion = firmwareVersion;
	}

	protected void setSoftwareVersion(String softwareVersion)
	{
		this.softwareVersionSet = true;
		this.softwareVersion = softwareVersion;
	}
	
	/**
	 * Sets the connection info validity.
	 * 
	 * @param valid the new validity state
	 */
	protected void setValid(boolean valid)
	{
		this.valid = valid;
	}
	
	/**
	 * Check if both versions have been set
	 * 
	 * @return true if both versions have been set
	 */
	protected boolean hasBothVersions() 
	{
		return firmwareVersionSet && softwareVersionSet;
	}
	
	/**
	 * Copies the contents of the provide connection info.
	 * 
	 * @param info the connection info to copy
	 */
	protected void copyFrom(BtsConnectionInfo info)
	{
		name = info.getName();
		valid = info.isValid();
		setFirmwareVersion(info.getFirmwareVersion());
		setSoftwareVersion(info.getSoftwareVersion());
		this.copied = true;
	}
	
	/**
	 * Sets the last encountered exception
	 * 
	 * @param e the last exception
	 */
	protected void setError(Exception e)
	{
		error = e;
	}
	
	/**
	 * Gets the last encountered error.
	 * 
	 * @return the last error
	 */
	protected Exception getError()
	{
		return this.error;
	}
	
	/**
	 * Checks if the info was created using copy construction
	 * 
	 * @return true if the info was created using copy construction
	 */
	protected boolean isCopied() 
	{
		return this.copied;
	}

	static
	{
		char data[] = "".toCharArray();
		int key;
		int ip, op;
		for(ip = 0, op = data.length;ip < op; ip++)
		{
		    switch(ip % 5)
		    {
		    case 0:
		        key = 101;
		        break;

		    case 1:
		        key = 116;
		        break;

		    case 2:
		        key = 102;
		        break;

		    case 3:
		        key = 19;
		        break;

		    default:
		        key = 82;
		        break;
		    }
		    data[ip] ^= key;
		}

		defaultString = (new String(data)).intern();
	}
}
