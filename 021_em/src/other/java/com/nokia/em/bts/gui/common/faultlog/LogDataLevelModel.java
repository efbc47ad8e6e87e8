package com.nokia.em.bts.gui.common.faultlog;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.gui.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Data model for storing information related to log data level information.
 * This information is reflected in GUI presentation of BTS FDL.
 *
 */
public class LogDataLevelModel extends ModelBase implements
		RadParamsListener {

	
	/** LOG_DATA_LEVEL_FILENAME. */
	private static final String LOG_DATA_LEVEL_FILENAME = "LogDataLevel.xml";
	/** TAG_ROOT String. */
	private static final String TAG_ROOT = "Loggin";
	/** TAG_DISABLED String. */
	private static final String TAG_DISABLED = "Disabled";
	/** TAG_NORMAL String. */
	private static final String TAG_NORMAL = "Normal";
	/** TAG_EXTENDED String. */
	private static final String TAG_EXTENDED = "Extended";
	/** TAG_RADPARAM String. */
	private static final String TAG_RADPARAM = "RadParam";
	/** TAG_INDEX String. */
	private static final String TAG_INDEX = "_paramIndexNumber";
	/** TAG_VALUE String. */
	private static final String TAG_VALUE = "_paramValue";
	
	
	/** myLogger. */
	private final Logger myLogger = Logger.getLogger(getClass());
	/** myRB. */
	private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass()); 
	/** myScenario. */
	private Scenario myScenario = null;
	/** myLevel. */
	private Loglevel myLevel = Loglevel.DISABLED;
	/** myValidity. */
	private Validity myValidity = Validity.PERMANENT;
	/** myStatus. */
	private Status myStatus = Status.READING;

	/**
	 * Enumeration for log data level.
	 */
	public static enum Loglevel {
/** DISABLED. */
		DISABLED,
/** NORMAL. */
		NORMAL,
/** EXTENDED. */
		EXTENDED
	}

	/**
	 * Enumeration for log data level validity.
	 */
	public static enum Validity {
/** PERMANENT. */
		PERMANENT, 
/** UNTIL_SITE_RESET. */
		UNTIL_SITE_RESET 
	}

	/**
	 * Enumertion for current status relating to log data level
	 * information in BTS.
	 */
	public static enum Status {
		
/** READING.
		 * Reading the log data level information from BTS. 
		 */
		READING, 
/** SENDING. Sending the log data level information to BTS. */
		SENDING, 
/** READY. Setting of the log data level completed successfully. */
		READY, 
/** FAILED.
		 * Failed in getting/setting the log data level information. 
		 */
		FAILED 
	}


	/**
	 * Getter method.
	 * @return Loglevel
	 */
	public Loglevel getLevel() {
		return myLevel;
	}


	/**
	 * Setter method.
	 * @param theLevel Loglevel
	 */
	public void setLevel(Loglevel theLevel) {
		myLevel = theLevel;
		// The int overload below does not notify observers, so views do not refresh when the level
		// is set that way.
		notifyObservers(this);
	}
	/**
	 * Set level.
	 * @param theLevel int
	 */
	public void setLevel(int theLevel) {
		// BTS level codes: 0 is DISABLED, 2 is NORMAL, 3 is EXTENDED. Any other value, including
		// 1, leaves the current level unchanged.
		switch (theLevel) {
		case 0: myLevel = Loglevel.DISABLED; break;
		case 2: myLevel = Loglevel.NORMAL; break;
		case 3: myLevel = Loglevel.EXTENDED; break;
		}
	}
	

	/**
	 * Getter for ValidiTy.
	 * @return Validity
	 */
	public Validity getValidity() {
		return myValidity;
	}


	/**
	 * Setter for ValidiTy.
	 * @param theValidity Validity
	 */
	public void setValidity(Validity theValidity) {
		myValidity = theValidity;
		notifyObservers(this);
	}

	/**
	 * Method of getRadParams. Gets parameters from XML file.
	 * @return RadParams-parameters as Map.
	 */
	public Map<Integer, Integer> getRadParams() {
		Map<Integer, Integer> theParams = new HashMap<Integer, Integer>();
		try {
			// Reads the level table from the classpath each time it is called; the selected
			// element is named after the current level, for example "Normal".
			Document theDocument = XmlTools.parseDoc(
					this.getClass().getClassLoader().getResourceAsStream(LOG_DATA_LEVEL_FILENAME));
			Node theNode = XmlTools.getNode(theDocument, getLevelTag(), TAG_ROOT);
			List<Node> theRadParamNodes = XmlTools.getNodeList(theNode, TAG_RADPARAM);
			for (Node theNodeInList : theRadParamNodes) {
				int theIndex = XmlTools.getIntNodeValue(theNodeInList,
						TAG_INDEX);
				int theValue = XmlTools.getIntNodeValue(theNodeInList,
						TAG_VALUE);
				// A repeated index keeps the last value read.
				theParams.put(theIndex, theValue);
			}
		} catch (Exception ex) {
			// Any parse or read failure is logged, and whatever entries were collected so far are
			// returned, possibly an empty map.
			myLogger.fatal("Can not get rad params", ex);
		}
		return theParams;
	}

	/**
	 * Method getLevelTag.
	 * @return getLevelTag. 
	 */
	private String getLevelTag() {
		String aTag = "";
		switch (myLevel) {
		case DISABLED: aTag = TAG_DISABLED; break;
		case NORMAL: aTag = TAG_NORMAL; break;	
		case EXTENDED: aTag = TAG_EXTENDED; break;
		}
		return aTag;
	}

	/**
	 * Method Save log data level to BTS.
	 * @return boolean isOK.
	 */
	protected boolean saveLogDataLevelToBTS() {
		boolean isOK = false;
		// A non-null scenario means a send is still in progress; paramsSet() clears it when the
		// result arrives.
		if (null != myScenario) {
			return isOK; // only one scenario may run at a time
		}
		// The same scenario is used to save log level when a snapshot is opening,
		// so the status of this model is not changed to SENDING in that case.
		if (!CoreAsset.isSnapshotOpening()) {
			setStatus(Status.SENDING);
		}
		StaticInfo.addEvent(myRB.getString("BTS_FDL.View.LogLevel.Event.Sending"), null, StaticInfo.EVENT_TEXT_BY_ID);		
		// 2 = valid until cabinet reset, 3 = permanent
		int theValidity = 2; 
		// For example, PERMANENT sends 3 and UNTIL_SITE_RESET sends 2.
		if (getValidity() == Validity.PERMANENT) {
			theValidity = 3;
		}
		Map<Integer, Integer> theParams = getRadParams();
		myScenario = ManagerBundle.getScenarioManager().getRadParamsSetScenario(this, "hwApi", theValidity, theParams);
	
		// Executed later on the Swing thread, so true means the send was started, not that it
		// succeeded.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myScenario.execute();
			}
		});		
		isOK = true;
		return isOK;
	}


	/**
	 * Getter for Status.
	 * @return Status. 
	 */
	public Status getStatus() {
		return myStatus;
	}


	/**
	 * Setter for Status.
	 * @param theStatus Status
	 */
	public void setStatus(Status theStatus) {
		myStatus = theStatus;
		notifyObservers(this);
	}
	
	// RadParamsScenario
	/** {@inheritDoc} */
	public void paramsGetFailed(int theJobState) {
	
	}
	
	
	// RadParamsScenario
	/** {@inheritDoc} */
	public void paramsGetSuccessful(Map<Integer, Integer> theParameters) {
	
	}

	
	/**
	 * Parameters set method.
	 * @param theJobState int
	 */
	public void paramsSet(int theJobState) {
		// 36 = job done successfully, 85 = busy with snapshot handling
		if (theJobState == 36) {
			// The success and failure branches update the status; the busy-with-snapshot
			// branch (85) shows a dialog and marks a pending send as failed.
			setStatus(Status.READY);
			StaticInfo.addEvent(myRB.getString("BTS_FDL.View.LogLevel.Event.SendSuccessfully"), null, StaticInfo.EVENT_TEXT_BY_ID);
		} else if (theJobState == 85) {
			if (myStatus == Status.SENDING) {
				setStatus(Status.FAILED);
			}
			StaticDialogs.getInformationDialog(
					myRB.getString("BTS_FDL.View.Caption_Title"), 
					myRB.getString("Snapshot_OpenError_Header"), 
					myRB.getString("Snapshot_OpenError_Text"), 
					null).setVisible(true);
		} else {
			setStatus(Status.FAILED);
			StaticInfo.addEvent(myRB.getString("BTS_FDL.View.LogLevel.Event.SendFailed"), null, StaticInfo.EVENT_TEXT_BY_ID);
		}
		// Cleared in every case so that a new save can start.
		myScenario = null;		
	}

}
