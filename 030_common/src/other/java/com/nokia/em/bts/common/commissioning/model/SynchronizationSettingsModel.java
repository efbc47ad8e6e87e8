/*
 * Holds synchronization and time settings as plain fields filled through setters, and turns them
 * into a commissioning tree of label/value rows. buildTree creates one root branch, kept in
 * rootNode, with one leaf, then calls the protected row hooks in a fixed order. Subclasses change
 * the report by overriding those hooks, two of which are empty here. Boolean settings are shown
 * through formatBoolean in the YES style and the mode through translateMode; some rows appear only
 * when DHCP, the interval or the cabinet's synchronization support allow it. Labels and mode keys
 * come from strings decoded once when the class loads.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class SynchronizationSettingsModel extends AbstractCommissioningModel implements Observer
{
	protected String mode;
	protected boolean enabled;
	protected boolean ntpEnabled;
	protected boolean ptpEnabled;
	protected boolean dhcpEnabled;
	protected String serverAddress;
	protected boolean intervalEnabled;
	protected int interval;
	private boolean fastSync;
	private boolean backupEnabled;
	private boolean secureMode;
	private boolean dstEnabled;
	private boolean authEnabled;
	/**
	 * Set in the static block at class load, before the label table is built, and fixed from then
	 * on.
	 */
	public static final String primaryKey;
	public static final String secondaryKey;
	public static final String emptyValue = "";
	/**
	 * Starts as an empty array, so getFirstServer can return null without a null check on the
	 * array.
	 */
	protected String[] servers = new String[0];
	protected int upperBound;
	protected int lowerBound;
	protected boolean manual;
	protected String serverName;
	protected String label;
	protected String description;
	private String hostName;
	private String domainName;
	private String gateway;
	private String subnetMask;
	private String primaryServer;
	private String secondaryServer;
	private String timeZone;
	private String ntpServer;
	private String syncProfile;
	protected String region;
	/**
	 * The bundle is chosen by the runtime class, so a subclass reads its labels from its own
	 * bundle.
	 */
	protected MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());
	/**
	 * Replaced on every buildTree call, so it holds the branch from the latest build.
	 */
	protected TreeBranch rootNode;
	
	public SynchronizationSettingsModel(CommissioningModel2 model, CommissioningObserver observer, ModelInitializer initializer)
	{
		super(model, observer, initializer);
	}
	
	public String getMode()
	{
		return this.mode;
	}
	
	public void setMode(String value)
	{
		this.mode = value;
	}
	
	/**
	 * Because equals is called on the decoded key, a null mode simply yields false.
	 */
	public boolean isPrimaryMode()
	{
		return strings[15].equals(this.mode);
	}
	
	public boolean isSecondaryMode()
	{
		return strings[17].equals(this.mode);
	}
	
	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}
	
	/**
	 * True when either NTP or PTP is on; the plain enabled flag is not considered.
	 */
	public boolean hasSyncSource()
	{
		return (isNtpEnabled()) || (isPtpEnabled());
	}
	
	public final void setNtpEnabled(boolean value)
	{
		this.ntpEnabled = value;
	}
	
	public boolean isNtpEnabled()
	{
		return this.ntpEnabled;
	}
	
	public boolean isPtpEnabled()
	{
		return this.ptpEnabled;
	}
	
	public void setPtpEnabled(boolean value)
	{
		this.ptpEnabled = value;
	}
	
	public void setServerName(String value)
	{
		this.serverName = value;
	}
	
	public String getServerName()
	{
		return this.serverName;
	}
	
	public boolean isDhcpEnabled()
	{
		return this.dhcpEnabled;
	}
	
	public void setDhcpEnabled(boolean value)
	{
		this.dhcpEnabled = value;
	}
	
	public String getServerAddress()
	{
		return this.serverAddress;
	}
	
	public void setServerAddress(String value)
	{
		this.serverAddress = value;
	}
	
	/**
	 * Copies the list into a new array, so later changes to the list are not seen; a null list
	 * throws NullPointerException.
	 */
	public void setServers(List<String> list)
	{
		this.servers = list.toArray(new String[list.size()]);
	}
	
	public String[] getServers()
	{
		return this.servers;
	}
	
	/**
	 * Returns null when no servers are set, instead of failing on the empty array.
	 */
	public String getFirstServer()
	{
		String str = null;
		if (this.servers.length > 0) {
			str = this.servers[0];
		}
		return str;
	}
	
	public int getInterval()
	{
		return this.interval;
	}
	
	public void setInterval(int value)
	{
		this.interval = value;
	}
	
	public int getUpperBound()
	{
		return this.lowerBound;
	}
	
	public void setLowerBound(int value)
	{
		this.lowerBound = value;
	}
	
	public int getLowerBound()
	{
		return this.upperBound;
	}
	
	public void setUpperBound(int value)
	{
		this.upperBound = value;
	}
	
	public void setIntervalEnabled(boolean value)
	{
		this.intervalEnabled = value;
	}
	
	public boolean isIntervalEnabled()
	{
		return this.intervalEnabled;
	}
	
	/**
	 * The check is inclusive at both ends and goes through the two getters: if getLowerBound gives
	 * 5 and getUpperBound gives 10, then 5 and 10 pass and 11 fails.
	 */
	public boolean isInRange(int value)
	{
		return (value >= getLowerBound()) && (value <= getUpperBound());
	}
	
	public boolean isFastSync()
	{
		return this.fastSync;
	}
	
	public void setFastSync(boolean value)
	{
		this.fastSync = value;
	}
	
	public boolean isBackupEnabled()
	{
		return this.backupEnabled;
	}
	
	public void setBackupEnabled(boolean value)
	{
		this.backupEnabled = value;
	}
	
	public boolean isSecureMode()
	{
		return this.secureMode;
	}
	
	public void setSecureMode(boolean value)
	{
		this.secureMode = value;
	}
	
	public boolean isDstEnabled()
	{
		return this.dstEnabled;
	}
	
	public void setDstEnabled(boolean value)
	{
		this.dstEnabled = value;
	}
	
	public boolean isAuthEnabled()
	{
		return this.authEnabled;
	}
	
	public void setAuthEnabled(boolean value)
	{
		this.authEnabled = value;
	}
	
	/**
	 * Walks from the cabinet model to the cabinet unit and answers false if either is missing, so
	 * the authentication row check needs no null handling of its own.
	 */
	public boolean isSynchronizationCapable()
	{
		CabinetModel cabinetModel = getCabinetModel();
		if (cabinetModel == null) {
			return false;
		}
		CabinetUnit cabinetUnit = cabinetModel.getCabinetUnit();
		if (cabinetUnit == null) {
			return false;
		}
		return cabinetUnit.supportsSynchronization();
	}
	
	/**
	 * Notifications are accepted and ignored; the fields change only through the setters.
	 */
	@Override
	public void update(Observable observable, Object arg) {}
	
	public void setDescription(String value)
	{
		this.description = value;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public void setLabel(String value)
	{
		this.label = value;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public void setHostName(String value)
	{
		this.hostName = value;
	}
	
	public String getHostName()
	{
		return this.hostName;
	}
	
	public void setDomainName(String value)
	{
		this.domainName = value;
	}
	
	public String getDomainName()
	{
		return this.domainName;
	}
	
	public void setGateway(String value)
	{
		this.gateway = value;
	}
	
	public String getGateway()
	{
		return this.gateway;
	}
	
	public void setSubnetMask(String value)
	{
		this.subnetMask = value;
	}
	
	public String getSubnetMask()
	{
		return this.subnetMask;
	}
	
	public void setPrimaryServer(String value)
	{
		this.primaryServer = value;
	}
	
	public String getPrimaryServer()
	{
		return this.primaryServer;
	}
	
	public void setSecondaryServer(String value)
	{
		this.secondaryServer = value;
	}
	
	public String getSecondaryServer()
	{
		return this.secondaryServer;
	}
	
	public void setTimeZone(String value)
	{
		this.timeZone = value;
	}
	
	public String getTimeZone()
	{
		return this.timeZone;
	}
	
	public void setNtpServer(String value)
	{
		this.ntpServer = value;
	}
	
	public String getNtpServer()
	{
		return this.ntpServer;
	}
	
	public void setSyncProfile(String value)
	{
		this.syncProfile = value;
	}
	
	public String getSyncProfile()
	{
		return this.syncProfile;
	}
	
	public void setRegion(String value)
	{
		this.region = value;
	}
	
	public String getRegion()
	{
		return this.region;
	}
	
	public void setManual(boolean value)
	{
		this.manual = value;
	}
	
	public boolean isManual()
	{
		return this.manual;
	}
	
	/**
	 * Only marks the model as changed through the inherited setChanged; it does not call any
	 * observers itself.
	 */
	public void notifyChanged()
	{
		setChanged();
	}
	
	@Override
	public List<TreeNode2> buildTree(CommissionContext context)
	{
		// The context is not consulted, so every context gets the same tree.
		this.rootNode = new TreeBranch(this.bundle.getString(strings[13]), true, 1, null);
		TreeLeaf config = new TreeLeaf(true, false);
		this.rootNode.addChild(config);
		
		// These calls fix the row order: mode, enabled, NTP, any extra rows, PTP, the optional
		// DHCP server and interval rows, footer rows, fast sync, backup, secure mode, DST and,
		// when supported, authentication.
		addTimeRows(config);
		addNetworkRows(config);
		addFooterRows(config);
		addGatewayRows(config);
		addRegionRows(config);
		addTimeZoneRows(config);
		
		List<TreeNode2> result = new ArrayList<TreeNode2>();
		result.add(this.rootNode);
		return result;
	}
	
	protected void addTimeRows(TreeLeaf config)
	{
		// Adds the mode row first, then the row for the enabled flag.
		addModeRows(config);
		addServerRows(config);
	}
	
	protected void addModeRows(TreeLeaf config)
	{
		Vector<String> row = new Vector<String>();
		row.add(this.bundle.getString(strings[1]));
		row.add(formatMode());
		config.addRow(row);
	}
	
	protected void addServerRows(TreeLeaf config)
	{
		Vector<String> row = new Vector<String>();
		// Appending an empty string makes a null label appear as the text null rather than as a
		// null cell.
		row.add(this.bundle.getString(strings[14]) + "");
		row.add(formatEnabled());
		config.addRow(row);
	}
	
	protected void addNetworkRows(TreeLeaf config)
	{
		addHostRows(config);
		// Runs between the NTP and PTP rows, so any rows added by an override of addExtraRows land
		// there.
		addExtraRows(config);
		addDomainRows(config);
		addOptionRows(config);
	}
	
	protected void addExtraRows(TreeLeaf config) {}
	
	/**
	 * Adds the NTP flag row; the PTP row follows after any extra rows.
	 */
	protected void addHostRows(TreeLeaf config)
	{
		Vector<String> row = new Vector<String>();
		row.add(this.bundle.getString(strings[0]) + "");
		row.add(formatNtpEnabled());
		config.addRow(row);
	}
	
	protected void addDomainRows(TreeLeaf config)
	{
		Vector<String> row = new Vector<String>();
		row.add(this.bundle.getString(strings[6]) + "");
		row.add(formatPtpEnabled());
		config.addRow(row);
	}
	
	protected void addOptionRows(TreeLeaf config)
	{
		// The DHCP server row and the interval row each depend only on their own flag, so a report
		// can have neither, one or both.
		if (isDhcpEnabled())
		{
			Vector<String> row = new Vector<String>();
			row.add(this.bundle.getString(strings[12]));
			row.add(formatServerAddress());
			config.addRow(row);
		}
		if (isIntervalEnabled())
		{
			Vector<String> row = new Vector<String>();
			row.add(this.bundle.getString(strings[11]));
			row.add(formatInterval());
			config.addRow(row);
		}
	}
	
	/**
	 * Adds the fast-sync flag row.
	 */
	protected void addGatewayRows(TreeLeaf config)
	{
		Vector<String> row = new Vector<String>();
		row.add(this.bundle.getString(strings[16]) + "");
		row.add(formatFastSync());
		config.addRow(row);
	}
	
	/**
	 * Adds the backup flag row.
	 */
	protected void addRegionRows(TreeLeaf config)
	{
		Vector<String> row = new Vector<String>();
		row.add(this.bundle.getString(strings[18]) + "");
		row.add(formatBackupEnabled());
		config.addRow(row);
	}
	
	/**
	 * Adds the secure-mode and DST rows, then adds the authentication row only when the cabinet
	 * reports synchronization support.
	 */
	protected void addTimeZoneRows(TreeLeaf config)
	{
		Vector<String> row = new Vector<String>();
		row.add(this.bundle.getString(strings[10]) + "");
		row.add(formatSecureMode());
		config.addRow(row);
		
		row = new Vector<String>();
		row.add(this.bundle.getString(strings[8]) + "");
		row.add(formatDstEnabled());
		config.addRow(row);
		if (isSynchronizationCapable())
		{
			row = new Vector<String>();
			row.add(this.bundle.getString(strings[9]) + "");
			row.add(formatAuthEnabled());
			config.addRow(row);
		}
	}
	
	/**
	 * Empty hook that runs after the option rows and before the fast-sync row.
	 */
	protected void addFooterRows(TreeLeaf config) {}
	
	protected String formatAuthEnabled()
	{
		return formatBoolean(isAuthEnabled(), BooleanFormat.YES);
	}
	
	protected String formatDstEnabled()
	{
		return formatBoolean(isDstEnabled(), BooleanFormat.YES);
	}
	
	protected String formatSecureMode()
	{
		return formatBoolean(isSecureMode(), BooleanFormat.YES);
	}
	
	protected String formatBackupEnabled()
	{
		return formatBoolean(isBackupEnabled(), BooleanFormat.YES);
	}
	
	protected String formatFastSync()
	{
		return formatBoolean(isFastSync(), BooleanFormat.YES);
	}
	
	protected String formatInterval()
	{
		// For an interval of 30 the text is 30, a space and the localized unit label; when the
		// interval is off the result is empty.
		return isIntervalEnabled() ? getInterval() + " " + this.bundle.getString(strings[7]) : "";
	}
	
	protected String formatServerAddress()
	{
		// Returns the stored address as it is, so the value may be null when DHCP is on but no
		// address was set.
		return isDhcpEnabled() ? getServerAddress() : "";
	}
	
	protected String formatPtpEnabled()
	{
		return formatBoolean(isPtpEnabled(), BooleanFormat.YES);
	}
	
	protected String formatNtpEnabled()
	{
		return formatBoolean(isNtpEnabled(), BooleanFormat.YES);
	}
	
	protected String formatEnabled()
	{
		return formatBoolean(isEnabled(), BooleanFormat.YES);
	}
	
	protected String formatMode()
	{
		String mode = getMode();
		return translateMode(mode);
	}
	
	protected String getDefaultValue()
	{
		return null;
	}
	
	/**
	 * Maps the two known mode keys to localized text; any other value, including null, yields an
	 * empty string, which shows as an empty cell.
	 */
	public String translateMode(String source)
	{
		if (strings[2].equals(source)) {
			return this.bundle.getString(strings[3]);
		}
		if (strings[4].equals(source)) {
			return this.bundle.getString(strings[5]);
		}
		return "";
	}
	
	private static final String[] strings;
	static
	{
		// The two mode keys are decoded first; the nineteen table entries then decode in index
		// order, so each position matches the index the row methods use.
		primaryKey = decode("");
		secondaryKey = decode("");
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}
	
	// Strings are stored XOR-encoded with a five-character key; the loop always handles the first character.
	private static String decode(String encoded)
	{
		// Uses a key cycle of its own, so text decoded here reads correctly only with this class's
		// method; index 6 takes the case-1 key because 6 % 5 is 1.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 29;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		// Interning makes each decoded string the canonical instance, so equal texts decoded in
		// different places are the same object.
		return new String(chars).intern();
	}
}
