package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.action.rules.OneRadioInterfaceUsedRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.util.CoreUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * The CellModel class provides the interface for accessing cell related
 * information.
 * 
 * 
 */
public class CellModelImpl extends ModelBase implements CellModel, ChangeStateListener, ObjectChangeListener
{
	/**
	 * Logger for this class
	 */
	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * Resource bundle for this class
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Reference to the cell represented by this class
	 */
	private Cell myCell;

	/**
	 * ID of the cell. This is actually a cell number that is unique inside the
	 * cabinet. Supposed to stay readonly.
	 */
	private String myId;

	/**
	 * Name of the cell.
	 */
	private String myName;

	/**
	 * Attributes of the cell.
	 */
	private Map<String, String> myAttributes;

	/**
	 * Listener of the block or unblock request in progress; replaced by each block() or unblock()
	 * call, so only the latest caller receives the completion or failure callback.
	 */
	private BlockListener myBlockListener;

	/**
	 * True while the last request was block(), false after unblock(); the state change callbacks
	 * use it to choose which listener method to call.
	 */
	private boolean myBlockCase;

	public static final int ADMINISTRATIVE_STATE_UNLOCKED = 0;

	public static final int ADMINISTRATIVE_STATE_LOCKED = 1;

	/**
	 * Private, unlike the other two states, so callers only compare against unlocked and locked;
	 * shutdown is reported only through the text.
	 */
	private static final int ADMINISTRATIVE_STATE_SHUTDOWN = 2;

	private static final String ULTRA_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class)
																	.getString("WCDMA.ULTRA");

	private static final String FLEXI_LTE = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("LTE.MGR");

	private static final String FLEXI_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.BTS");

	private static final String STATE_LOCKED = "locked";

	private static final String STATE_SHUTTING_DOWN = "shutting down";

	/**
	 * Constructor for the cell model
	 * @param cell Cell represented by the model
	 */
	public CellModelImpl(Cell cell)
	{
		// The cell must be assigned first because every later step of the constructor dereferences
		// it; a null cell fails here.
		myCell = cell;
		// The CellModelImpl is a callback for the cell
		myCell.addObjectChangeListener(CoreUtils.spinOver(this));
		// Concatenation with an empty string turns the numeric cell id into text, e.g. id 3 gives
		// "3" and a name of the bundle text plus " 3".
		myId = "" + myCell.getCellId();
		myName = myRB.getString("Local.Cell") + " " + myId;
		myAttributes = new LinkedHashMap<String, String>();
		myLogger.debug("Created cell " + getName());
	}

	/**
	 * Creates the contents of the model.
	 * 
	 */
	protected void createContent()
	{
		// Rebuilds the attribute map on each call; the map is reused, so entries with the same key
		// are overwritten and the insertion order of the first call is kept.
		NetworkModel network = PoseidonRuntime.getRuntime()
																							.getService(NetworkModel.class);

		List<SiteNode> sites = network.getHighlightedSites();
		myAttributes.put(myRB.getString("Global.Cell.Id"), String.valueOf(myCell.getGlobalCellId()));

		// The self defined state row is shown only when the first highlighted site is a WCDMA
		// type; with no highlighted site it is left out.
		if (!sites.isEmpty()
			&& (sites.get(0).getBTSType().equals(FLEXI_WCDMA) || sites.get(0).getBTSType().equals(ULTRA_WCDMA)))
		{
			myAttributes.put(myRB.getString("Local.Cell.State"), getStateText());
		}

		myAttributes.put(myRB.getString("Operational.State"), getOperationalStateText());
		// The administrative state row is added only for LTE, small cell or zone micro managers;
		// an entry put by an earlier call for another site type stays in the map.
		if (!sites.isEmpty() && (sites.get(0).getBTSType().equals(FLEXI_LTE) || HWFactory.createManagerType(sites.get(0)) == SiteType.Manager.SCMGR
				|| HWFactory.createManagerType(sites.get(0)) == SiteType.Manager.LNFZMGR))
			myAttributes.put(myRB.getString("Administrative_State"), getAdministrativeStateText());
		myAttributes.put(myRB.getString("Availability.State"), getAvailabilityText());
		myAttributes.put(myRB.getString("Working.State"), getWorkingStateText());
		myAttributes.put(myRB.getString("Blocking.State"), getBlockingStateText());

	}

	/**
	 * @see com.jalsalor.sb.frameworks.hw.CellModel#getAttributes()
	 */
	public Map<String, String> getAttributes()
	{
		// Content is recomputed on every call so the returned map reflects the current cell state;
		// callers get the live internal map, not a snapshot.
		createContent();
		return myAttributes;
	}

	/**
	 * Gets the 'Self defined state' for this cell.
	 * 
	 * @return Return the current 'Self defined state' of this cell.
	 */
	private String getStateText()
	{
		// Combinations not matched below fall through to the unknown state key, so every pair of
		// values maps to some text.
		String cellState = "DeviceStatus.Unknown";
		int blockingState = myCell.getBlockingState();
		int availability = myCell.getAvailability();
		int workingState = myCell.getState();

		if (workingState == 52)
		{
			if (blockingState == 57)
			{
				if (availability == 46)
				{
					cellState = "DeviceStatus.Operational";
				}
				else if (availability == 47)
				{
					cellState = "DeviceStatus.FunctNotOperationalModule.State";
				}
			}
			else if (blockingState == 62)
			{
				// sub case (1)
				if (availability == 47)
				{
					cellState = "DeviceStatus.FunctNotOperWaitBlockModule.State";
				}
				// sub case (2)
				else if (availability == 46)
				{
					cellState = "DeviceStatus.Operational.WaitBlockModule.State";
				}
			}
			else if (blockingState == 55)
			{
				if (availability == 47)
				{
					cellState = "DeviceStatus.Blocked";
				}
			}
		}
		else if (workingState == 54)
		{
			if (blockingState == 55)
			{
				if (availability == 47)
				{
					cellState = "DeviceStatus.Blocked";
				}
			}
			else if (blockingState == 62)
			{
				if (availability == 47)
				{
					cellState = "DeviceStatus.FaultyModuleWaitBlock";
				}
			}
			else if (blockingState == 57)
			{
				if (availability == 47)
				{
					cellState = "DeviceStatus.Faulty";
				}
			}

		}
		// The chosen value is a bundle key, not display text; it is resolved here in a single
		// place.
		return myRB.getString(cellState);
	}

	public String getAdministrativeStateText()
	{
		// States outside the three known ones give an empty string rather than an unknown text.
		String value = "";
		switch (getAdministrativeState())
		{
			case ADMINISTRATIVE_STATE_UNLOCKED:
				value = myRB.getString("Administrative_State_Unlocked_Text");
				break;
			case ADMINISTRATIVE_STATE_LOCKED:
				value = myRB.getString("Administrative_State_Locked_Text");
				break;
			case ADMINISTRATIVE_STATE_SHUTDOWN:
				value = myRB.getString("Administrative_State_Shutdown_Text");
				break;
			default:
				break;
		}
		return value;
	}

	public int getAdministrativeState()
	{
		// Custom attribute name for the administrative state
		final String ATTRIBUTE_ADMINISTRATIVESTATE = "_administrativeState";
		String tmp = myCell.getCustomAttributeValue(ATTRIBUTE_ADMINISTRATIVESTATE);

		// A missing attribute is treated as unlocked, the same as any unrecognised value.
		if (null == tmp)
		{
			return ADMINISTRATIVE_STATE_UNLOCKED;
		}
		else if (STATE_LOCKED.equals(tmp))
		{
			return ADMINISTRATIVE_STATE_LOCKED;
		}
		else if (STATE_SHUTTING_DOWN.equals(tmp))
		{
			return ADMINISTRATIVE_STATE_SHUTDOWN;
		}
		else
		{
			return ADMINISTRATIVE_STATE_UNLOCKED;
		}
	}

	/**
	 * Returns an icon of this cell related to the administrative state
	 * 
	 * @return Icon as ImageIcon or null if no icon
	 */
	public Icon getAdministrativeStateIcon()
	{
		if (getAdministrativeState() == ADMINISTRATIVE_STATE_LOCKED)
		return myRB.getImageIcon("LockedCell");
		else
			return null ;
	}

	/**
	 * Returns an icon of this cell related to the cell state
	 * 
	 * @return Icon as ImageIcon or null if no icon
	 */
	public Icon getCellStateIcon()
	{
		String iconId = "UnknownState";
		int blockingState = myCell.getBlockingState();
		int availability = myCell.getAvailability();
		int workingState = myCell.getState();

		// Mirrors the branching of getStateText; states that have a text there but no icon here
		// return null directly instead of falling back to the unknown icon.
		if (workingState == 52)
		{
			if (blockingState == 57)
			{
				if (availability == 46)
				{
					iconId = "CellOperational_Icon";
				}
				else if (availability == 47)
				{
					iconId = "CellFunctional_Not_Operational_Icon";
				}
			}
			else if (blockingState == 62)
			{
				// sub case (1)
				if (availability == 47)
				{
					return null;
				}
				// sub case (2)
				if (availability == 46)
				{
					return null;
				}
			}
			else if (blockingState == 55)
			{
				if (availability == 47)
				{
					return null;
				}
			}
		}
		else if (workingState == 54)
		{
			if (blockingState == 55)
			{
				if (availability == 47)
				{
					return null;
				}
			}
			else if (blockingState == 62)
			{
				if (availability == 47)
				{
					iconId = "RejectedState";
				}
			}
			else if (blockingState == 57)
			{
				if (availability == 47)
				{
					iconId = "RejectedState";
				}
			}

		}

		return myRB.getImageIcon(iconId);
		
	}

	/**
	 * This is the indicator showing whether the cell is blocked or not
	 * 
	 * @return Icon as ImageIcon or null if no icon
	 */
	public Icon getBlockingStateIcon()
	{
		switch (getBlockingState())
		{
			case 55:
				return myRB.getImageIcon("Blocked_Icon");
			case 57:
				return null;
			case 62:
				// The deferred icon is requested as a unique instance while the others use the
				// plain lookup.
				return myRB.getUniqueImageIcon("DeferredBlock_Icon");
			default:
				return myRB.getImageIcon("UnknownState");
		}
	}

	/**
	 * @see com.jalsalor.sb.frameworks.hw.CellModel#getId()
	 */
	public String getId()
	{
		return myId;
	}

	/**
	 * @see com.jalsalor.sb.frameworks.hw.CellModel#getName()
	 */
	public String getName()
	{
		return myName;
	}

	/**
	 * Returns custom operationalState of this object.
	 * 
	 * @return <b>String</b>: operationalState of this object. Possible values
	 *         for operationalState are: Enabled/Disabled
	 */
	private String getOperationalStateText()
	{
		String value = "";
		switch (myCell.getOperationalState())
		{
			case 27:
				value = myRB.getString("DeviceStatus.Enabled");
				break;
			case 28:
				value = myRB.getString("DeviceStatus.Disabled");
				break;
			default:
				value = myRB.getString("DeviceStatus.Unknown");
		}
		return value;
	}

	/**
	 * Returns availability of this object.
	 * 
	 * @return <b>String</b>: availability of this object.
	 */
	private String getAvailabilityText()
	{
		String value = "";
		switch (myCell.getAvailability())
		{
			case 46:
				value = myRB.getString("DeviceStatus.Active");
				break;
			case 47:
				value = myRB.getString("DeviceStatus.Inactive");
				break;
			default:
				value = myRB.getString("DeviceStatus.Unknown");
		}
		return value;
	}

	/**
	 * Gets working state of cell as String.
	 * 
	 * @return String showing state.
	 */
	public String getWorkingStateText()
	{
		String value = "";
		switch (myCell.getState())
		{
			case 52:
				value = myRB.getString("DeviceStatus.Working");
				break;
			case 53:
				value = myRB.getString("DeviceStatus.Degraded");
				break;
			case 54:
				value = myRB.getString("DeviceStatus.Faulty");
				break;
			case 58:
				value = myRB.getString("DeviceStatus.Resetting");
				break;
			default:
				value = myRB.getString("DeviceStatus.Unknown");
		}
		return value;
	}

	/**
	 * Returns blocking state of cell as String.
	 * 
	 * @return String showing blocking state.
	 */
	public String getBlockingStateText()
	{
		String value = "";
		switch (myCell.getBlockingState())
		{
			case 55:
				value = myRB.getString("DeviceStatus.Blocked");
				break;
			case 57:
				value = myRB.getString("DeviceStatus.Unblocked");
				break;
			case 62:
				value = myRB.getString("DeviceStatus.DeferredBlock");
				break;
			default:
				value = myRB.getString("DeviceStatus.Unknown");
		}
		return value;
	}

	/**
	 * Returns the blocking state of a cell as an integer value.
	 * 
	 * @return integer value showing the blocking state.
	 */
	public int getBlockingState()
	{
		// Returns -1 with no cell, the same value isCellBlockingStateUnknown tests for.
		if (myCell == null)
		return -1;

		return myCell.getBlockingState();
	}
	
	/**
	 * a method for starting the blocking procedure
	 */
	public void block(BlockListener listener, int priority)
	{
		// The flag and listener are set before the request is sent so that a callback arriving
		// during myCell.block already sees them.
		myBlockCase = true;
		myBlockListener = listener;
		myCell.block(this, priority);
	}

	/**
	 * a method for starting cell unblocking procedure
	 */
	public void unblock(BlockListener listener, int priority)
	{
		myBlockCase = false;
		myBlockListener = listener;
		myCell.unblock(this, priority);
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.ModelBase#destroy()
	 */
	public void destroy()
	{
		// Removes a wrapper produced by spinOver again rather than the one registered in the
		// constructor, so removal depends on how those wrappers compare as equal.
		if (myCell != null)
		myCell.removeObjectChangeListener(CoreUtils.spinOver(this));
	}

	/**
	 * Return boolean value of cell faulty state
	 * 
	 * @return boolean value of cell faulty state
	 */
	public boolean isCellStateFaulty()
	{
		return 54 == myCell.getState();
	}

	/**
	 * Return boolean value of cell unknown state
	 * 
	 * @return boolean value of cell unknown state
	 */
	public boolean isCellStateUnknown()
	{
		return -1 == myCell.getState();
	}

	/**
	 * Return boolean value of cell blocked state
	 * 
	 * @return boolean value of cell blocked state
	 */
	public boolean isCellStateBlocked()
	{
		return 55 == myCell.getBlockingState();
	}

	/**
	 * Return boolean value of cell deferred state
	 * 
	 * @return boolean value of cell deferred state
	 */
	public boolean isCellStateDeferred()
	{
		return 62 == myCell.getBlockingState();
	}

	/**
	 * Return boolean value of cell blocking unknown state
	 * 
	 * @return boolean value of cell blocking unknown state
	 */
	public boolean isCellBlockingStateUnknown()
	{
		return -1 == myCell.getBlockingState();
	}

	/**
	 * This method is invoked when the block/unblock state change request has
	 * been successfully completed
	 */
	public void stateChangeCompleted()
	{
		// Routes completion to the listener stored by the last block or unblock call; it must have
		// been set, since no null check is made.
		if (myBlockCase)
		myBlockListener.blockCompleted(this);
		else
		myBlockListener.unblockCompleted(this);

	}

	/**
	 * This method is invoked if an error occurred during the delay time for the
	 * block/unblock operation. The intNackReason parameter will carry the error
	 * reason
	 */
	public void stateChangeFailed(int intNackReason)
	{
		if (myBlockCase)
		myBlockListener.blockFailed(this);
		else
		myBlockListener.unblockFailed(this);

	}

	/**
	 * This method is invoked when the block/unblock state change request has
	 * been acknowledged
	 */
	public void stateChangeRequestAccepted()
	{

	}

	/**
	 * This method is invoked when the block/unblock state change request has
	 * been denied
	 */
	public void stateChangeRequestDenied(int reason)
	{
		// A denied request is reported to the listener the same way as a failure after acceptance;
		// the reason code is not passed on.
		if (myBlockCase)
		myBlockListener.blockFailed(this);
		else
		myBlockListener.unblockFailed(this);
	}

	/**
	 * Called when either attributes or operational state or lifecycle's state
	 * of object was changed
	 */
	public void objectChanged(BTSConfigObject obj)
	{
		// Any change of the cell is forwarded to model observers, which then call getAttributes to
		// rebuild the content.
		notifyObservers(this);
	}

	/**
	 * Called when removing object from BSC failed
	 */
	public void objectRemoveFailed(int nackReason)
	{

	}

	/**
	 * Called when BTSConfigObject has been attached to BSC
	 */
	public void childAdded(int intObjectId, int intObjectType)
	{

	}

	/**
	 * Called when BTSConfigObject has been removed from BSC
	 */
	public void childRemoved(int intObjectId, int intObjectType)
	{

	}

	/**
	 * Called when removal of the object is started
	 */
	public void objectRemoveRequested()
	{

	}

	/**
	 * Called when BSC has removed an object
	 */
	public void objectRemoved()
	{

	}

}
