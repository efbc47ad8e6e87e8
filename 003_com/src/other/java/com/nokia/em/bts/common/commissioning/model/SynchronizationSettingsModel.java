/*
 * Holds synchronization, timing and network settings as plain fields with getters and setters, and
 * renders them as a read-only label/value summary for a tree view. buildTree creates a root group
 * node holding one table node and fills it by calling protected row methods and hooks in a fixed
 * order; subclasses override these to add or replace content. Each row pairs a label, looked up in
 * the bundle with an entry of strings as key, with value text from a format method; booleans go
 * through the inherited formatBoolean. Some rows depend on state: the remote address and NTP
 * interval rows on their flags, and the SNMP row on isCapable.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeGroupNode;
import com.nokia.em.poseidon.gui.treeview.TreeTableNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class SynchronizationSettingsModel extends BaseSettingsModel implements Observer {

    /**
     * Compared with equals against entries of strings, so it must hold one of those exact values
     * for isAutoMode, isManualMode or describeMode to match.
     */
    protected String mode;

    protected boolean enabled;

    protected boolean locked;

    protected boolean masterEnabled;
    protected boolean remoteEnabled;
    protected String remoteAddress;

    protected boolean ntpEnabled;
    protected int ntpInterval;
    private boolean alarmEnabled;
    private boolean ptpEnabled;
    private boolean dhcpEnabled;
    private boolean ipv6Enabled;
    private boolean snmpEnabled;

    /**
     * Starts as an empty array rather than null; empty means no servers, which getFirstServer
     * reports as null.
     */
    protected String[] servers = new String[0];

    /**
     * Inclusive bounds for isWithinRange; both start at 0, so until they are set only 0 is in
     * range.
     */
    protected int minValue;
    protected int maxValue;

    protected String ntpServer;
    protected String hostName;
    protected String gateway;
    private String dns;
    private String domain;
    private String snmpServer;
    private String timeZone;
    private String contact;
    private String syncSource;
    private String syncMode;
    private String syncTime;
    private String clockSource;

    /**
     * Looked up with getClass(), so a subclass instance reads its labels from the bundle for that
     * subclass, not for this class.
     */
    protected MessageBundle bundle = TranslatorFactory.getInstance().getBundle(getClass());

    public static final String EMPTY = "";

    public static final String labelItems = decode("");
    public static final String labelSettings = decode("");

    public SynchronizationSettingsModel(CommissioningModel model, ModelFactory factory, ModelInitializer initializer) {
        super(model, factory, initializer);
    }

    public String getMode() {
        return mode;
    }

    /**
     * The only setter here that calls markChanged; every other setter just stores its value.
     */
    public void setMode(String mode) {
        this.mode = mode;
        markChanged();
    }

    /**
     * Checks strings entries 1 and 10 for auto and manual mode, while describeMode checks entries
     * 7 and 6, so these checks and the displayed label use different entries.
     */
    public boolean isAutoMode() {
        return strings[1].equals(mode);
    }

    public boolean isManualMode() {
        return strings[10].equals(mode);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when either locked or master is set; the plain enabled flag does not count.
     */
    public boolean isAnyEnabled() {
        return getLocked() || getMasterEnabled();
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getLocked() {
        return locked;
    }

    public boolean getMasterEnabled() {
        return masterEnabled;
    }

    public void setMasterEnabled(boolean masterEnabled) {
        this.masterEnabled = masterEnabled;
    }


    public void setNtpServer(final String server) {
        ntpServer = server;
    }

    public String getNtpServer() {
        return ntpServer;
    }

    public boolean getRemoteEnabled() {
        return remoteEnabled;
    }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setServers(List<String> list) {
        // Copies the list into a new array, so later edits to the list are not seen; a null list
        // throws NullPointerException on size().
        servers = list.toArray(new String[list.size()]);
    }

    public String[] getServers() {
        return servers;
    }

    public String getFirstServer() {
        if (servers.length > 0) {
            return servers[0];
        }
        return null;
    }

	public int getNtpInterval() {
		return ntpInterval;
	}

	public void setNtpInterval(int ntpInterval) {
		this.ntpInterval = ntpInterval;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setNtpEnabled(boolean ntpEnabled) {
		this.ntpEnabled = ntpEnabled;
	}

	public boolean getNtpEnabled() {
		return ntpEnabled;
	}

	/**
	 * Inclusive at both ends: with min 10 and max 60, 10 and 60 pass and 9 and 61 fail; if min is
	 * greater than max, no value passes.
	 */
	public boolean isWithinRange(int value) {
		if (value >= getMinValue() && value <= getMaxValue()) {
			return true;
		}
		return false;
	}

	public boolean getAlarmEnabled() {
		return alarmEnabled;
	}

	public void setAlarmEnabled(boolean alarmEnabled) {
		this.alarmEnabled = alarmEnabled;
	}

	public boolean getPtpEnabled() {
		return ptpEnabled;
	}

	public void setPtpEnabled(boolean ptpEnabled) {
		this.ptpEnabled = ptpEnabled;
	}

	public boolean getDhcpEnabled() {
		return dhcpEnabled;
	}

	public void setDhcpEnabled(boolean dhcpEnabled) {
		this.dhcpEnabled = dhcpEnabled;
	}

	public boolean getIpv6Enabled() {
		return ipv6Enabled;
	}


	public void setIpv6Enabled(boolean ipv6Enabled) {
		this.ipv6Enabled = ipv6Enabled;
	}


	public boolean getSnmpEnabled() {
		return snmpEnabled;
	}


	public void setSnmpEnabled(boolean snmpEnabled) {
		this.snmpEnabled = snmpEnabled;
	}

	/**
	 * A missing cabinet or board gives false instead of an exception; otherwise the board decides.
	 * This result controls whether addStatusRows adds the SNMP row.
	 */
	public boolean isCapable() {
		CabinetType cabinet = getCabinet();
		if (cabinet == null) {
			return false;
		}
		BoardModel board = cabinet.getBoard();
		if (board == null) {
			return false;
		}
		return board.isCapable();
	}

	/**
	 * Observer notifications are ignored; state changes only through the setters.
	 */
	@Override
	public void update(Observable o, Object arg) {
	}

    public void setHostName(String hostName) {
    	this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setGateway(String gateway) {
    	this.gateway = gateway;
    }

    public String getGateway() {
        return gateway;
    }

    public void setDns(String dns) {
    	this.dns = dns;
    }

    public String getDns() {
        return dns;
    }

    public void setDomain(String domain) {
    	this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setSnmpServer(String snmpServer) {
    	this.snmpServer = snmpServer;
    }

    public String getSnmpServer() {
        return snmpServer;
    }

    public void setTimeZone(String timeZone) {
    	this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setContact(String contact) {
    	this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setSyncSource(String syncSource) {
    	this.syncSource = syncSource;
    }

    public String getSyncSource() {
        return syncSource;
    }

    public void setSyncMode(String syncMode) {
    	this.syncMode = syncMode;
    }

    public String getSyncMode() {
        return syncMode;
    }

    public void setSyncTime(String syncTime) {
    	this.syncTime = syncTime;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setClockSource(String clockSource) {
    	this.clockSource = clockSource;
    }

    public String getClockSource() {
        return clockSource;
    }

/**
 * Replaced on every buildTree call and holds the root of the most recent tree.
 */
protected TreeGroupNode root;

    @Override
    public List<TreeElement> buildTree(CommissionContext ctx) {
        root = new TreeGroupNode(bundle.getString(strings[0]), true, 1, null);

        TreeTableNode table = new TreeTableNode(true, false);
        root.addChild(table);

        // Rows are added to the single table in this order: mode, enabled, locked, placeholder
        // hook, master, optional remote and NTP rows, alarm, PTP, then the beforeBuild and
        // afterBuild hooks, then custom, footer, extra and status rows.
        addServerRows(table);

        addTimingRows(table);

        beforeBuild();

        afterBuild();

        addCustomRows(table);

        addFooterRows(table);

        addExtraRows(table);

        addStatusRows(table);

        // Returns a one-element list holding root; the table node is reached as the root's child.
        List<TreeElement> result = new ArrayList<TreeElement>();
        result.add(root);
        return result;
    }

    /**
     * Empty hook; it gets the shared table, so an override adds rows between the footer and status
     * rows.
     */
    protected void addExtraRows(TreeTableNode table) {
    }

    protected void addTimingRows(TreeTableNode table) {
        addGroupRows(table);
        addAlarmRow(table);
        addPtpRow(table);
    }

    protected void addServerRows(TreeTableNode table) {
        addModeRow(table);

        addEnabledRow(table);
    }

    protected void addModeRow(TreeTableNode table) {
        Vector<Object> row = new Vector<Object>();
        row.add(bundle.getString(strings[18]));
        row.add(formatMode());
        table.addRow(row);
    }

    protected void addEnabledRow(TreeTableNode table) {
        Vector<Object> row = new Vector<Object>();
        row.add(bundle.getString(strings[17]) + EMPTY);
        row.add(formatEnabled());
        table.addRow(row);
    }

    protected void addGroupRows(TreeTableNode table) {
        addLockedRow(table);
        addPlaceholderRows(table);
        addMasterRow(table);
        addRemoteRows(table);
    }

    /**
     * Empty by default; it runs between the locked and master rows, so an override inserts rows
     * there.
     */
    protected void addPlaceholderRows(TreeTableNode table) {
    }

    protected void addLockedRow(TreeTableNode table) {
        Vector<Object> row = new Vector<Object>();
        row.add(bundle.getString(strings[11]) + EMPTY);
        row.add(formatLocked());
        table.addRow(row);
    }

    protected void addMasterRow(TreeTableNode table) {
        Vector<Object> row = new Vector<Object>();
        row.add(bundle.getString(strings[16]) + EMPTY);
        row.add(formatMasterEnabled());
        table.addRow(row);
    }

    protected void addRemoteRows(TreeTableNode table) {
        // Each of these rows appears only when its own flag is set, so the number of table rows
        // depends on remoteEnabled and ntpEnabled.
        if (getRemoteEnabled()) {
            Vector<Object> row = new Vector<Object>();
            row.add(bundle.getString(strings[3]));
            row.add(formatRemoteAddress());
            table.addRow(row);
        }

        if (getNtpEnabled()) {
            Vector<Object> row = new Vector<Object>();
            row.add(bundle.getString(strings[2]));
            row.add(formatNtpInterval());
            table.addRow(row);
        }
    }

    protected void addAlarmRow(TreeTableNode table) {
        Vector<Object> row = new Vector<Object>();
        row.add(bundle.getString(strings[8]) + EMPTY);
        row.add(formatAlarmEnabled());
        table.addRow(row);
    }

    protected void addPtpRow(TreeTableNode table) {
        Vector<Object> row = new Vector<Object>();
        row.add(bundle.getString(strings[12]) + EMPTY);
        row.add(formatPtpEnabled());
        table.addRow(row);
    }

    protected void addStatusRows(TreeTableNode table) {
        Vector<Object> row = new Vector<Object>();
        row.add(bundle.getString(strings[14]) + EMPTY);
        row.add(formatDhcpEnabled());
        table.addRow(row);

        Vector<Object> row1 = new Vector<Object>();
        row1.add(bundle.getString(strings[13]) + EMPTY);
        row1.add(formatIpv6Enabled());
        table.addRow(row1);

        // The DHCP and IPv6 rows always appear; the SNMP row appears only when isCapable finds a
        // cabinet with a capable board.
        if (isCapable()) {
            Vector<Object> row2 = new Vector<Object>();
            row2.add(bundle.getString(strings[15]) + EMPTY);
            row2.add(formatSnmpEnabled());
            table.addRow(row2);
        }
    }

    /**
     * beforeBuild and afterBuild take no table and run one after the other, after the timing rows,
     * not at the start or end of the whole build.
     */
    protected void beforeBuild() {
    }

    protected void afterBuild() {
    }

    protected void addCustomRows(TreeTableNode table) {
    }

    protected void addFooterRows(TreeTableNode table) {
    }

    protected String formatSnmpEnabled() {
        return formatBoolean(getSnmpEnabled(), BooleanStyle.YES);
    }

    protected String formatIpv6Enabled() {
        return formatBoolean(getIpv6Enabled(), BooleanStyle.YES);
    }

    protected String formatDhcpEnabled() {
        return formatBoolean(getDhcpEnabled(), BooleanStyle.YES);
    }

    protected String formatPtpEnabled() {
        return formatBoolean(getPtpEnabled(), BooleanStyle.YES);
    }

    protected String formatAlarmEnabled() {
        return formatBoolean(getAlarmEnabled(), BooleanStyle.YES);
    }

    protected String formatNtpInterval() {
        // Example: an interval of 30 gives "30 " followed by the unit label for strings[9]; when
        // NTP is off the result is empty.
        return getNtpEnabled() ? String.valueOf(getNtpInterval()) + " " + bundle.getString(strings[9]) : "";
    }

    protected String formatRemoteAddress() {
        // Returns null if remote is enabled but no address has been set, and an empty string when
        // remote is off.
        return getRemoteEnabled() ? getRemoteAddress() : "";
    }
    protected String formatMasterEnabled() {
        return formatBoolean(getMasterEnabled(), BooleanStyle.YES);
    }

    protected String formatLocked() {
        return formatBoolean(getLocked(), BooleanStyle.YES);
    }

    protected String formatEnabled() {
        return formatBoolean(getEnabled(), BooleanStyle.YES);
    }

    protected String formatMode() {
        return describeMode(getMode());
    }

    /**
     * Maps two known mode values to their bundle labels and anything else, including null, to an
     * empty string; null is safe because the constant is on the left of equals.
     */
    public String describeMode(String mode) {
        if (strings[7].equals(mode))
            return bundle.getString(strings[5]);
        if (strings[6].equals(mode))
            return bundle.getString(strings[4]);
        return "";
    }

    /**
     * Sets the inherited changed flag directly instead of going through markChanged as setMode
     * does.
     */
    public void notifyChanged() {
        setChanged();
    }

/**
 * Read by position everywhere: entries serve both as bundle keys for row labels and as mode values
 * compared with equals, so reordering the entries changes which label or mode each index refers
 * to.
 */
private static final String[] strings = new String[] {
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode(""),
  decode("")
};

// Strings are stored XOR-obfuscated with a five-value rolling key.
private static String decode(String s)
{
  char[] chars = s.toCharArray();
  for (int i = 0; i < chars.length; i++) {
    int key;
    // The key repeats every five characters, so character 7 uses the same key as character 2, and
    // the same input always gives the same output.
    switch (i % 5) {
      case 0:
        key = 104;
        break;
      case 1:
        key = 73;
        break;
      case 2:
        key = 65;
        break;
      case 3:
        key = 43;
        break;
      default:
        key = 89;
        break;
    }
    chars[i] = (char) (chars[i] ^ key);
  }
  // intern returns the pooled instance, so equal results share one String object.
  return new String(chars).intern();
}
}
