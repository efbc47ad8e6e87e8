/*
 * Declares a configuration item that reports level, mode, status and flags as ints and can be
 * reconfigured from a ConfigUnit. The int constants give setting identifiers.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface CoreAssetSettings extends ConfigItemBase {

	public static final int SETTING_ID_25 = 25;
	public static final int SETTING_ID_26 = 26;
	public static final int SETTING_ID_27 = 27;
	public static final int SETTING_ID_28 = 28;
	public static final int SETTING_ID_29 = 29;
	public static final int SETTING_ID_30 = 30;
	public static final int SETTING_ID_31 = 31;
	public static final int SETTING_ID_32 = 32;
	public static final int SETTING_ID_52 = 52;
	public static final int SETTING_ID_53 = 53;


	/**
	 * Takes the unit to apply and an int describing which changes apply; how that int is read is
	 * up to each implementation.
	 */
	public void configure(ConfigUnit config, int configChanges);

	public int getLevel();

	public int getMode();

	public int getStatus();

	public int getFlags();
}
