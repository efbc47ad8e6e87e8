package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Ethernet Port Security Controller
 *
 * EthernetPortSecurityController handles Ethernet Port Security events from
 * EthernetPortSecurityView and implements appropriate update logic to Ethernet
 * Port Security message sender and EthernetPortSecurityView model.
 *
 * EthernetPortSecurityController also listens Ethernet Port Security events from
 * application and maps them on corresponding view.
 *
 */
public final class EthernetPortSecurityController extends ControllerBase implements
	EthernetPortSecurityViewHandler, BTSExecutable, ConfigurationChangeBufferListener{


	// Current view
	private EthernetPortSecurityView myEthernetPortSecurityView;
	private EthernetPortSecurityViewMediator myEthernetPortSecurityViewUpdater;
	private EthernetPortSecurityEventMediator myEthernetPortSecurityEventHandler;
	private EthernetPortSecurityService myEthernetPortSecurityService;
	private Logger myLogger = Logger.getLogger(this.getClass());
	private ResourceBundle myRB;
	private static final String SNAPSHOT_FILE_NAME_KEY = "Snapshot_EthernetPortSecurityFileName";
	private static final String SNAPSHOT_DIRECTORY_KEY = "Snapshot_EthernetPortSecurityDirectory";

	/**
	 * Constructor
	 */
	public EthernetPortSecurityController () {
		myRB = I18n.getI18n().getBundle(this.getClass());

		//-- View creation
		myEthernetPortSecurityView = new EthernetPortSecurityView (this,
				this,
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
				"BTS_EthernetPortSecurity");

		setView(myEthernetPortSecurityView);

		//-- Create the view updater class.
		myEthernetPortSecurityViewUpdater =
			new	EthernetPortSecurityViewMediator (myEthernetPortSecurityView);

		//-- Create Event handler for log msgs.
		myEthernetPortSecurityEventHandler = new EthernetPortSecurityEventMediator ();

		//-- Action to Service model maps
		myEthernetPortSecurityService =
			(EthernetPortSecurityService) PoseidonRuntime.getRuntime().getService(
					EthernetPortSecurityService.class);
		// The same service feeds two listeners: one posts log events, one updates the view.
		myEthernetPortSecurityService.addListener (myEthernetPortSecurityEventHandler);
		//-- Action to View maps
		myEthernetPortSecurityService.addListener (myEthernetPortSecurityViewUpdater);

		// When a snapshot is being opened, the state comes from the snapshot file instead of from
		// the live BTS.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			// Use snapshot open to carry out the check.
			String state = readSnapshotEthernetPortSecurityState();
			myEthernetPortSecurityService.setSnapshotEthernetPortSecurityState(state);
		}
		
		// Removing first keeps the controller from being registered twice with the receiver.
		removeCCNBufferListener();
		// Add Controller as a listener to CCN receiver component
		ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
		ccnReceiver.addConfigurationChangeBufferListener(this);
	}
	
	private void removeCCNBufferListener(){
		ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
		ccnReceiver.removeConfigurationChangeBufferListener(this);		
	}

	/**
	 * Show Ethernet Port Security view
	 */
	public void showRequest () {
		// No resynch is requested while the view shows an operation in progress.
		if(!myEthernetPortSecurityView.getProgressState()){
			myEthernetPortSecurityService.synchEPSState();
		}
		myEthernetPortSecurityView.repaint();
		myEthernetPortSecurityView.setVisible(true);
	}

	// Reads the status saved in the snapshot file; the last line of the file is the status.
 	private String readSnapshotEthernetPortSecurityState() {
 		// The disabled text is returned if the file is missing, unreadable or empty.
 		String state = myRB.getString("EthernetPortSecurityCurrentStatusValueDisable_Text");
 		String s = System.getProperty("file.separator");
 		String file = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()
 				+ s + myRB.getString(SNAPSHOT_DIRECTORY_KEY) + s
 				+ myRB.getString(SNAPSHOT_FILE_NAME_KEY);
 		BufferedReader br = null;
 		try {
 			br = new BufferedReader(new FileReader(new File(file)));
 			String sCurrentLine;
 			// Every line overwrites state, so only the last line is kept; for lines "a", "b", the
 			// result is "b".
 			while ((sCurrentLine = br.readLine()) != null) {
 				state = sCurrentLine;
 			}

 		} catch (Exception e) {
 			myLogger.error("Failed to read snapshot ethernet port security state.", e);
 		} finally {
 			if (br != null){
 				try {
 					br.close();
 				} catch (IOException e) {
 					myLogger.debug("Failed to close file input stream");
 				}
 			}
 		}
 		return state;
 	}

	/**
	 * BTSExecutable implementation
	 */
	public void execute () {
		showRequest();
	}

	/**
	 * Enable Ethernet Port Security
	 */
	public void enableButtonActionPerformed() {
		myEthernetPortSecurityService.changeEthernetSecurityStatus(true);
	}

	/**
	 * Disable Ethernet Port Security
	 */
	public void disableButtonActionPerformed() {
		myEthernetPortSecurityService.changeEthernetSecurityStatus(false);
	}

	/**
	 * Re-synch the EPS State (and the View)
	 */
	public boolean updateEPSState() {
		// If the update is refused, listeners are told the status was already changed, and the
		// caller skips refreshing the enable state.
		if (!myEthernetPortSecurityService.updateEPSState()) {
			myEthernetPortSecurityService.doStatusAlreadyChangedAction();
			return false;
		}
		return true;
	}

	public boolean isAccessOngoing(){
		return myEthernetPortSecurityService.isAccessOngoing();
	}

	public void configurationChangeNotificationMessageReceived(){
		// Notifications are ignored during an ongoing access or before commissioning; buttons stay
		// disabled until the buffer-empty callback.
		if(myEthernetPortSecurityService.isAccessOngoing() || myEthernetPortSecurityService.isNotCommissioned()){
			return;
		}
		myEthernetPortSecurityView.setButtonStatusVisible(true);
		myEthernetPortSecurityView.setButtonStatusText("Commissioning data processing...");
		myEthernetPortSecurityView.disableButtons();
	}
	
	public void configurationChangeNotificationBufferEmpty(){
		if(myEthernetPortSecurityService.isAccessOngoing() || myEthernetPortSecurityService.isNotCommissioned()){
			return;
		}
		// The button status is cleared even when the update is refused.
		if(updateEPSState()){
			myEthernetPortSecurityView.setAccessEnabled(myEthernetPortSecurityService.getEnableState());
		}
		myEthernetPortSecurityView.setButtonStatusText("");
		myEthernetPortSecurityView.setButtonStatusVisible(false);
	}

}
