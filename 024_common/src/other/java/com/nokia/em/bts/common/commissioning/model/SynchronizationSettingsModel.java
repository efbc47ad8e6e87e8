package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Model class for synchronization.
 * 
 */
public class SynchronizationSettingsModel extends CommissioningModelBase implements Observer
{
	protected MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());

	protected TreeNode2 rootNode;

	protected String syncMode;

	protected boolean referenceEnabled;

	protected boolean locked;

	protected boolean holdover;

	protected boolean primary;

	protected String referenceName;

	protected boolean syncEstablished;

	protected int priority;

	protected String[] entries = new String[0];

	protected int minValue;

	protected int maxValue;

	protected String identity;

	protected String primaryAddress;

	protected String secondaryAddress;

	private String alternateAddress;

	private String portName;

	private String vlanTag;

	private String gateway;

	private String subnetMask;

	private String dnsServer;

	private String ntpServer;

	private String timeZone;

	private String domainName;

	private boolean autoSync;

	private boolean redundant;

	private boolean master;

	private boolean backup;

	private boolean local;

	public SynchronizationSettingsModel(AbstractCommissioningModel parent, ScfHandler siteSettings, ScfHandler cabinetScf,
			InitOptions initOptions)
	{
		super(parent, siteSettings, cabinetScf, initOptions);
	}

	/**
	 * Returns sync mode.
	 * 
	 * @return syncMode
	 */
	public String getSyncMode()
	{
		return syncMode;
	}

	/**
	 * Sets sync mode.
	 * 
	 * @param syncMode
	 *            The syncMode to set
	 */
	public void setSyncMode(String syncMode)
	{
		this.syncMode = syncMode;
	}

	/**
	 * @return true if syncMode is the primary mode, else false
	 */
	public boolean isPrimaryMode()
	{
		return TEXTS[1].equals(syncMode);
	}

	/**
	 * @return true if syncMode is the secondary mode, else false
	 */
	public boolean isSecondaryMode()
	{
		return TEXTS[7].equals(syncMode);
	}

	/**
	 * Returns reference enablement.
	 * 
	 * @return referenceEnabled
	 */
	public boolean isReferenceEnabled()
	{
		return referenceEnabled;
	}

	/**
	 * Sets reference enablement.
	 * 
	 * @param referenceEnabled
	 *            The referenceEnabled to set
	 */
	public void setReferenceEnabled(boolean referenceEnabled)
	{
		this.referenceEnabled = referenceEnabled;
	}

	/**
	 * @return true if locked or in holdover
	 */
	public boolean isSyncEnabled()
	{
		return isLocked() || isHoldover();
	}

	/**
	 * @param locked
	 *            the locked to set
	 */
	public final void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * @return the locked
	 */
	public final boolean isLocked()
	{
		return locked;
	}

	/**
	 * @return the holdover
	 */
	public boolean isHoldover()
	{
		return holdover;
	}

	/**
	 * @param holdover
	 *            the holdover to set
	 */
	public void setHoldover(boolean holdover)
	{
		this.holdover = holdover;
	}

	/**
	 * @param identity
	 *            the identity to set
	 */
	public void setIdentity(String identity)
	{
		this.identity = identity;
	}

	/**
	 * @return the identity
	 */
	public String getIdentity()
	{
		return identity;
	}

	/**
	 * @return the primary
	 */
	public boolean isPrimary()
	{
		return primary;
	}

	/**
	 * @param primary
	 *            the primary to set
	 */
	public void setPrimary(boolean primary)
	{
		this.primary = primary;
	}

	/**
	 * @return the referenceName
	 */
	public String getReferenceName()
	{
		return referenceName;
	}

	/**
	 * @param referenceName
	 *            the referenceName to set
	 */
	public void setReferenceName(String referenceName)
	{
		this.referenceName = referenceName;
	}

	/**
	 * @param entries
	 *            the entries to set
	 */
	public void setEntries(List<String> entries)
	{
		this.entries = entries.toArray(new String[entries.size()]);
	}

	/**
	 * @return the entries
	 */
	public String[] getEntries()
	{
		return entries;
	}

	/**
	 * @return the first entry of entries or null if list is empty
	 */
	public String getFirstEntry()
	{
		if (entries.length > 0)
		{
			return entries[0];
		}
		return null;
	}

	/**
	 * @return the priority
	 */
	public int getPriority()
	{
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	/**
	 * @return the maxValue
	 */
	public int getMaxValue()
	{
		return maxValue;
	}

	/**
	 * @param maxValue
	 *            the maxValue to set
	 */
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}

	/**
	 * @return the minValue
	 */
	public int getMinValue()
	{
		return minValue;
	}

	/**
	 * @param minValue
	 *            the minValue to set
	 */
	public void setMinValue(int minValue)
	{
		this.minValue = minValue;
	}

	public void setSyncEstablished(boolean syncEstablished)
	{
		this.syncEstablished = syncEstablished;
	}

	public boolean isSyncEstablished()
	{
		return syncEstablished;
	}

	/**
	 * @return true if priority lies between min and max value, both included
	 */
	public boolean isWithinRange(int priority)
	{
		if (priority < getMinValue() || priority > getMaxValue())
		{
			return false;
		}

		return true;
	}

	public boolean isAutoSync()
	{
		return autoSync;
	}

	public void setAutoSync(boolean autoSync)
	{
		this.autoSync = autoSync;
	}

	public boolean isRedundant()
	{
		return redundant;
	}

	public void setRedundant(boolean redundant)
	{
		this.redundant = redundant;
	}

	public boolean isMaster()
	{
		return master;
	}

	public void setMaster(boolean master)
	{
		this.master = master;
	}

	public boolean isBackup()
	{
		return backup;
	}

	public void setBackup(boolean backup)
	{
		this.backup = backup;
	}

	public boolean isLocal()
	{
		return local;
	}

	public void setLocal(boolean local)
	{
		this.local = local;
	}
	
	/** @return false if cabinet model or unit is missing, else what the unit reports */
	public boolean isCapable()
	{
		CabinetModel model = getCabinetModel();
		if(model == null)
			return false;
		CabinetUnit unit = model.getCabinetUnit();
		if(unit == null)
			return false;
		return unit.isCapable();
	}

	/** @see java.util.Observer#update(java.util.Observable, java.lang.Object) */
	@Override
	public void update(Observable o, Object arg)
	{
	}

	/**
	 * @param primaryAddress
	 *            the primaryAddress to set
	 */
	public void setPrimaryAddress(String primaryAddress)
	{
		this.primaryAddress = primaryAddress;
	}

	/**
	 * @return the primaryAddress
	 */
	public String getPrimaryAddress()
	{
		return primaryAddress;
	}

	/**
	 * @param secondaryAddress
	 *            the secondaryAddress to set
	 */
	public void setSecondaryAddress(String secondaryAddress)
	{
		this.secondaryAddress = secondaryAddress;
	}

	/**
	 * @return the secondaryAddress
	 */
	public String getSecondaryAddress()
	{
		return secondaryAddress;
	}

	/**
	 * @param alternateAddress
	 *            the alternateAddress to set
	 */
	public void setAlternateAddress(String alternateAddress)
	{
		this.alternateAddress = alternateAddress;
	}

	/**
	 * @return the alternateAddress
	 */
	public String getAlternateAddress()
	{
		return alternateAddress;
	}

	/**
	 * @param portName
	 *            the portName to set
	 */
	public void setPortName(String portName)
	{
		this.portName = portName;
	}

	/**
	 * @return the portName
	 */
	public String getPortName()
	{
		return portName;
	}

	/**
	 * @param vlanTag
	 *            the vlanTag to set
	 */
	public void setVlanTag(String vlanTag)
	{
		this.vlanTag = vlanTag;
	}

	/**
	 * @return the vlanTag
	 */
	public String getVlanTag()
	{
		return vlanTag;
	}

	/**
	 * @param gateway
	 *            the gateway to set
	 */
	public void setGateway(String gateway)
	{
		this.gateway = gateway;
	}

	/**
	 * @return the gateway
	 */
	public String getGateway()
	{
		return gateway;
	}

	/**
	 * @param subnetMask
	 *            the subnetMask to set
	 */
	public void setSubnetMask(String subnetMask)
	{
		this.subnetMask = subnetMask;
	}

	/**
	 * @return the subnetMask
	 */
	public String getSubnetMask()
	{
		return subnetMask;
	}

	/**
	 * @param dnsServer
	 *            the dnsServer to set
	 */
	public void setDnsServer(String dnsServer)
	{
		this.dnsServer = dnsServer;
	}

	/**
	 * @return the dnsServer
	 */
	public String getDnsServer()
	{
		return dnsServer;
	}

	/**
	 * @param ntpServer
	 *            the ntpServer to set
	 */
	public void setNtpServer(String ntpServer)
	{
		this.ntpServer = ntpServer;
	}

	/**
	 * @return the ntpServer
	 */
	public String getNtpServer()
	{
		return ntpServer;
	}

	/**
	 * @param timeZone
	 *            the timeZone to set
	 */
	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}

	/**
	 * @return the timeZone
	 */
	public String getTimeZone()
	{
		return timeZone;
	}

	/**
	 * @param domainName
	 *            the domainName to set
	 */
	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}

	/**
	 * @return the domainName
	 */
	public String getDomainName()
	{
		return domainName;
	}

	/**
	 * Creates basic node structure and returns a list holding the root node.
	 * Override if different kind of structure is needed.
	 */
	@Override
	public List<TreeNode> buildNodes(CommissionContext aCommissionContext)
	{
		rootNode = new TreeNode2(bundle.getText(TEXTS[8]), true, 1, null);
		TreeOptions options = new TreeOptions(true, false);
		rootNode.setOptions(options);
		addBasicRows(options);
		addStatusRows(options);
		addReferenceRow(options);
		addAutoSyncRow(options);
		addLevelRows(options);

		List<TreeNode> nodes = new ArrayList<TreeNode>();
		nodes.add(rootNode);
		return nodes;
	}

	/**
	 * Creates common basic rows into tree. Override to modify basic row
	 * behaviour.
	 * 
	 * @param options
	 */
	protected void addBasicRows(TreeOptions options)
	{
		addModeRow(options);
		addEnabledRow(options);
	}

	/**
	 * Creates sync mode row into tree
	 * 
	 * @param options
	 */
	protected void addModeRow(TreeOptions options)
	{
		Vector<String> vector = new Vector<String>();
		vector.add(bundle.getText(TEXTS[11]));
		vector.add(describeMode());
		options.addRow(vector);
	}

	protected void addEnabledRow(TreeOptions options)
	{
		Vector<String> vector;
		vector = new Vector<String>();
		vector.add(bundle.getText(TEXTS[0]) + EMPTY_TEXT);
		vector.add(describeEnabled());
		options.addRow(vector);

	}

	protected void addStatusRows(TreeOptions options)
	{
		// Locked
		addLockedRow(options);
		// Extra rows
		addExtraRows(options);
		// Holdover
		addHoldoverRow(options);
		// Slave
		addSlaveRows(options);
	}

	/** Hook for subclasses; adds nothing by default. */
	protected void addExtraRows(TreeOptions options)
	{
	}

	protected void addLockedRow(TreeOptions options)
	{
		Vector<String> vector = new Vector<String>();
		vector.add(bundle.getText(TEXTS[9]) + EMPTY_TEXT);
		vector.add(describeLocked());
		options.addRow(vector);
	}

	protected void addHoldoverRow(TreeOptions options)
	{
		Vector<String> holdover = new Vector<String>();
		holdover.add(bundle.getText(TEXTS[10]) + EMPTY_TEXT);// EMPTY_TEXT is added to
														// make String
		holdover.add(describeHoldover());
		options.addRow(holdover);
	}

	protected void addSlaveRows(TreeOptions options)
	{
		if (isPrimary())
		{
			Vector<String> vector;
			// Slave Reference
			vector = new Vector<String>();
			vector.add(bundle.getText(TEXTS[13]));
			vector.add(describeReference());
			options.addRow(vector);
		}
		/** Synch Established */
		if (isSyncEstablished())
		{
			Vector<String> priorityVector = new Vector<String>();
			priorityVector.add(bundle.getText(TEXTS[12]));
			priorityVector.add(describePriority());
			options.addRow(priorityVector);
		}
	}

	protected void addReferenceRow(TreeOptions options)
	{
		Vector<String> vector;
		vector = new Vector<String>();
		vector.add(bundle.getText(TEXTS[2]) + EMPTY_TEXT);
		vector.add(describeAutoSync());
		options.addRow(vector);
	}

	protected void addAutoSyncRow(TreeOptions options)
	{
		Vector<String> vector = new Vector<String>();
		vector.add(bundle.getText(TEXTS[6]) + EMPTY_TEXT);
		vector.add(describeRedundant());
		options.addRow(vector);
	}

	protected void addLevelRows(TreeOptions options)
	{
		Vector<String> vector = new Vector<String>();
		vector.add(bundle.getText(TEXTS[5]) + EMPTY_TEXT);
		vector.add(describeMaster());
		options.addRow(vector);

		vector = new Vector<String>();
		vector.add(bundle.getText(TEXTS[4]) + EMPTY_TEXT);
		vector.add(describeBackup());
		options.addRow(vector);
		
		if(isCapable())
		{
			vector = new Vector<String>();
			vector.add(bundle.getText(TEXTS[3]) + EMPTY_TEXT);
			vector.add(describeLocal());
			options.addRow(vector);
		}
	}

	protected String describeLocal()
	{
		return toAnswerText(isLocal(), Answer.YES);
	}

	protected String describeBackup()
	{
		return toAnswerText(isBackup(), Answer.YES);
	}

	protected String describeMaster()
	{
		return toAnswerText(isMaster(), Answer.YES);
	}

	protected String describeRedundant()
	{
		return toAnswerText(isRedundant(), Answer.YES);
	}

	protected String describeAutoSync()
	{
		return toAnswerText(isAutoSync(), Answer.YES);
	}

	protected String describePriority()
	{
		return isSyncEstablished() ? String.valueOf(getPriority()) + " " + bundle.getText(TEXTS[18]) : EMPTY_TEXT;
	}

	protected String describeReference()
	{
		return isPrimary() ? getReferenceName() : EMPTY_TEXT;
	}

	protected String describeHoldover()
	{
		return toAnswerText(isHoldover(), Answer.YES);
	}

	protected String describeLocked()
	{
		return toAnswerText(isLocked(), Answer.YES);
	}

	protected String describeEnabled()
	{
		return toAnswerText(isReferenceEnabled(), Answer.YES);
	}

	protected String describeMode()
	{
		return toModeText(getSyncMode());
	}

	/**
	 * @param syncMode
	 * @return localized text of the given mode, or empty text if unknown
	 */
	public String toModeText(String syncMode)
	{
		if (TEXTS[17].equals(syncMode))
		{
			return bundle.getText(TEXTS[14]);
		}
		else if (TEXTS[15].equals(syncMode))
		{
			return bundle.getText(TEXTS[16]);
		}
		else
		{
			return EMPTY_TEXT;
		}
	}
	
	
	/** Public method that can be called when change is done. */
	public void markChanged()
	{
		setChanged();
	}

	public static final String primaryLabel;
	public static final String secondaryLabel;
	
	
	public static final String EMPTY_TEXT = "";	

	/** Text keys, stored encoded and decoded at class load */
	private static final String[] TEXTS;

	static
	{
		secondaryLabel = decode("");
		primaryLabel = decode("");
		String[] texts = new String[19];
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		texts[3] = decode("");
		texts[4] = decode("");
		texts[5] = decode("");
		texts[6] = decode("");
		texts[7] = decode("");
		texts[8] = decode("");
		texts[9] = decode("");
		texts[10] = decode("");
		texts[11] = decode("");
		texts[12] = decode("");
		texts[13] = decode("");
		texts[14] = decode("");
		texts[15] = decode("");
		texts[16] = decode("");
		texts[17] = decode("");
		texts[18] = decode("");
		TEXTS = texts;
	}

	/** Reverses the XOR encoding of a text key. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 73;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 105;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
