package com.jalsalor.sb.ui.btslogsettings;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.util.XMLUtils;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Model for BTS Log Settings.
 */
public class BTSLogSettingsModel extends ModelBase {
	
	/**
	 * These are the selector values accepted by send().
	 */
	public static final int LOG_DATA_LEVEL = 0;
	public static final int FAULT_DIAGNOSIS_LOG = 1;
	
	/** BTS Log level enum. */
	public static enum Loglevel { DISABLED, NORMAL, EXTENDED }
	/** Validity enum. */
	public static enum Validity { PERMANENT, UNTIL_SITE_RESET }
	
	private Logger myLogger;
	private Loglevel myLevel = Loglevel.NORMAL;
    private Validity myValidity = Validity.PERMANENT;
    /**
     * There is one slot per table row, and -1 marks an empty trigger.
     */
    private List<Integer> myTriggers;
    private ResourceBundle myBundle;
    private FaultLogTableModel myTableModel;
    
    private static final String LOG_DATA_LEVEL_FILENAME = "LogDataLevel.xml";
    private static final String LOG_DATA_LEVEL_FILENAME_2 = "LogDataLevel2.xml";
    
    // Tag constants for radparam-file
    private static final String TAG_ROOT = "Loggin"; // NOSONAR
    private static final String TAG_DISABLED = "Disabled"; // NOSONAR
    private static final String TAG_NORMAL = "Normal"; // NOSONAR
    private static final String TAG_EXTENDED = "Extended"; // NOSONAR
    private static final String TAG_INDEX = "_paramIndexNumber"; // NOSONAR
    private static final String TAG_VALUE = "_paramValue"; // NOSONAR
    private static final String TAG_BTSSWSC = "_btsSWSC"; // NOSONAR
    private static final String TAG_RADPARAM = "RadParam"; // NOSONAR
    
    private List<Integer> myTriggersIDs;
    private boolean mySendingOngoing;
    
	public BTSLogSettingsModel() {
		myLogger = Logger.getLogger(getClass());
		myTriggers = new ArrayList<Integer>();
		myTriggersIDs = new ArrayList<Integer>();
		// These IDs are paired by index with the five trigger slots when the map for sending is
		// built.
		myTriggersIDs.add(368);
		myTriggersIDs.add(369);
		myTriggersIDs.add(370);
		myTriggersIDs.add(371);
		myTriggersIDs.add(372);
		// Prefill every row with -1 so that get(row) is valid for each table row from the start.
		for (int i = 0; i < FaultLogTableModel.MAX_TRIG_COUNT; i++) {
			myTriggers.add(-1);
		}
		myBundle = I18n.getI18n().getBundle(getClass());
		myTableModel = new FaultLogTableModel();
	}
	
	/**
	 * Set logging level.
	 * 
	 * @param level Target logging level
	 */
	public void setLevel(Loglevel level) {
		myLevel = level;
		notifyObservers(this);
	}
	
	
	/**
	 * Returns BTS Fault Log Table Model.
	 * 
	 * @return BTS Fault Log Table Model
	 */
	public FaultLogTableModel getTableModel() {
		return myTableModel;
	}
	
	/**
	 * Returns the triggers.
	 * @return The triggers
	 */
	public List<Integer> getTriggers() {
		return myTriggers;
	}
	
	/**
	 * Returns the RadParams for given target site
	 * @param siteNode The target site
	 * @return The RadParams
	 */
	public List<RadParam> getRadParams(SiteNode siteNode) {
		List<RadParam> params = new ArrayList<RadParam>();

		try {
			Document doc;
			// For older sites, use old
			// logdatalevel.xml
			// Else use extended new one
			if ( (siteNode.getBTSType().equals(SiteType.Manager.WCDMAULTRA.getType())
					&& siteNode.getInterfaceVersion()[0] == 1 
					&& siteNode.getInterfaceVersion()[1] < 25) ||
				(siteNode.getBTSType().equals(SiteType.Manager.WCDMAMGR.getType()) &&
				siteNode.getInterfaceVersion()[0] <= 2 &&
				siteNode.getInterfaceVersion()[1] < 25)) {
				doc = XMLUtils.parseDoc(getClass().getClassLoader().
							getResourceAsStream(LOG_DATA_LEVEL_FILENAME));
			} else {
				doc = XMLUtils.parseDoc(getClass().getClassLoader().
							getResourceAsStream(LOG_DATA_LEVEL_FILENAME_2));
			}
			// The tag follows the current log level, so setLevel must be called before this
			// method.
			Node level = XMLUtils.getNode(doc, getLevelTag(), TAG_ROOT);
			List<Node> radParams = XMLUtils.getNodeList(level, TAG_RADPARAM);
			for (Node node : radParams) {
				long key = XMLUtils.getLongNodeValue(node, TAG_INDEX);
				long value = XMLUtils.getLongNodeValue(node, TAG_VALUE);
				String btsSWSC = XMLUtils.getNodeValue(node, TAG_BTSSWSC);
				params.add(new RadParam(key, value, btsSWSC));
			}
		} catch (Exception e) {
			// On any failure the list parsed so far is returned, possibly empty, instead of
			// throwing.
			myLogger.fatal("Can not get rad params",e);
		}
		return params;
	}
	
	/**
	 * Return the xml tag name based on the set
	 * logging level
	 * @return The xml tag name 
	 */
	private String getLevelTag() {
		String value = "";
		switch (myLevel) {
		case DISABLED:
			value = TAG_DISABLED;
			break;
		case NORMAL:
			value = TAG_NORMAL;
			break;
		case EXTENDED:
			value = TAG_EXTENDED;
			break;
		default:
			break;
		}
		return value;
	}
	
	/**
	 * Checks if the value is used in any other row
	 * @param row The row to be skipped
	 * @param value The value to be compared
	 * @return True if another row has the value,
	 *  false otherwise
	 */
	public boolean contains(int row, int value) {
		for (int rowIndex = 0; rowIndex < myTriggers.size(); rowIndex++) {
			// Boxed Integer and int are compared by value here, because the Integer is unboxed.
			if (rowIndex != row && myTriggers.get(rowIndex) == value) {
				return true;
			}
		}
		return false;
	}
	
	/** Set validity for the log level.
	 * @param validity The target validity
	 */
	public void setValidity(Validity validity) {
		myValidity = validity;
		notifyObservers(this);
	}
	
	/**
	 * Sets the trigger value
	 * @param row The row to be set
	 * @param trigger The value to be set
	 */
	public void setTrigger(int row, int trigger) {
		// This throws IndexOutOfBoundsException unless 0 ≤ row < 5.
		myTriggers.set(row, trigger);
		modelUpdated(this);	
	}
	
	/**
	 * Resets all the values of the triggers.
	 */
	public void clearAll() {
		// Refill with -1 so the list length stays equal to the table's row count.
		myTriggers.clear();
		for (int i = 0; i < FaultLogTableModel.MAX_TRIG_COUNT; i++) {
			myTriggers.add(-1);
		}
		notifyObservers(this);
	}
	
	/**
	 * Sends the fault log settings specifed by the target option
	 * @param selected The target option
	 */
	public void send(int selected) {
		NetworkModel nm =
				PoseidonRuntime.getRuntime().getService(NetworkModel.class);
		
		switch (selected) {
		case LOG_DATA_LEVEL:
			// The sending flag is set even for an unknown selector, and nothing here resets it.
			nm.sendBTSLogLevel(this, myValidity);
			break;
		case FAULT_DIAGNOSIS_LOG:
			nm.sendFaultLogTriggers(myValidity, createTriggersMap());
			break;
		default:
			break;
		}
		mySendingOngoing = true;
	}

	/**
	 * Transforms the list of triggers into a map which is used for
	 * sending the fault log triggers.  
	 * @return The map of triggers
	 */
	protected Map<Integer, Integer> createTriggersMap() {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (int i = 0; i < myTriggers.size(); i++) {
			// Trigger i is stored under ID 368+i; for example, row 0 holding 12 gives the entry
			// 368→12.
			map.put(myTriggersIDs.get(i), myTriggers.get(i));
		}
		return map;
	}
	
	/**
	 * Checks if the log level or the trigger table is changed 
	 * @return True if the level is not normal or a trigger is set
	 */
	protected boolean isModified() {
		// NORMAL is treated as the default, so any other level counts as a change.
		if (myLevel != Loglevel.NORMAL) {
			return true;
		} else {
			return isTriggerTableModified();
		}
	}

	protected boolean isTriggerTableModified() {
		for (Integer triggers : myTriggers) {
			// The Integer is unboxed before the comparison with -1, so this compares values.
			if (triggers != -1) {
				return true;
			}
		}
		return false;
	}

	public boolean isSending() {
		return mySendingOngoing;
	}

	
	/**
	 * Table model class for fault log triggers
	 */
	protected class FaultLogTableModel extends DefaultTableModel implements PValidatableTableModel {

		private static final int MAX_TRIG_COUNT = 5;
		
		@Override
		public String getColumnName(int column) {
			return myBundle.getString("BTSLog.FaultDignosis.TriggerNumber");
		}
		
		@Override
		public int getColumnCount() {
			return 1;
		}
		
		@Override
		public int getRowCount() {
			return MAX_TRIG_COUNT;
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}
		
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return Integer.class;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			int trigger = myTriggers.get(row);
			// An empty string is shown for -1, so an unset cell appears blank rather than as -1.
			return (trigger == -1) ? "" : trigger;
		}
		
		@Override
		public void setValueAt(Object value, int row, int column) {
			if (value != null) {
				if ("".equals(value)) {
					// Clearing a cell fires no table event and notifies no observers, unlike
					// setting a number.
					myTriggers.set(row, -1);
					return;
				} else {
					try {
						// "" + value turns both Integer and String input into text; text that is
						// not a number is logged and leaves the cell as it was.
						myTriggers.set(row, Integer.parseInt("" + value));
						fireTableRowsUpdated(0, getRowCount());
						notifyObservers(BTSLogSettingsModel.this);
					} catch (NumberFormatException e) {
						myLogger.debug("Invalid trigger value.");
					}
				}
			}
		}
		
		/* (non-Javadoc)
		 * @see com.jalsalor.widgets.table.PValidatableTableModel#isMandatory(int, int)
		 */
		public boolean isMandatory(int row, int column) {
			return false;
		}
			
		/* (non-Javadoc)
		 * @see com.jalsalor.widgets.table.PValidatableTableModel#isMissing(int, int)
		 */
		public boolean isMissing(int row, int column) {
			return myTriggers.get(row) == -1;
		}
			
		/* (non-Javadoc)
		 * @see com.jalsalor.widgets.table.PValidatableTableModel#isValid(int, int)
		 */
		public boolean isValid(int row, int column) {
			// Check duplicates
			for (int i = 0; i < getTriggers().size(); i++) {
				// Boxed values are compared with equals, because == on Integer objects outside the
				// small cached range compares references.
				if (getTriggers().get(row) != -1 && i != row) {
					if (getTriggers().get(i).equals(getTriggers().get(row))) {
						return false;
					}
				}
			}
			return true;
		}
	}

}
