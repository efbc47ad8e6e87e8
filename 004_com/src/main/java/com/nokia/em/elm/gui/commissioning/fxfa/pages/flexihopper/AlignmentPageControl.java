/*
 * Runs one wizard page for aligning the radio on a given flexbus. It loads the outdoor unit's
 * radio-interface object and the first indoor unit's settings object for editing. While the page
 * is shown, it polls the received signal level. A Swing timer, started on activation and stopped
 * on exit, calls poll every five seconds, and each poll runs a fresh RX level read whose
 * completion listener pushes the value to the view. Sending may first change automatic TX power
 * control through a separate handler, then sends the page's edits.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.commissioning.ReadRxLevelOperation;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.MoHandler;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class AlignmentPageControl extends CommissioningPageController {
	private static final int POLL_INTERVAL_MS = 5000;

	/* Constants */
	static final String MO_RADIOINTERFACE = "BTSFIU_FHOURadioInterface";
	
	static final String MO_IUSETTINGS = "BTSFIU_IU_Settings";
	

	static final String ITEM_CAPACITY_FB1 ="FB1CAPA";
	static final String ITEM_CAPACITY_FB2= "FB2CAPA";
	static final String ITEM_FREQUENCY = "TXFREQ";
	static final String ITEM_MAXTXPOWER="MAXTXPOWER";
	static final String ITEM_FUTUREMODULATION="FUTUREMODULATION";
	static final String ITEM_POWER = "TXPOWERONOFF";
	static final String ITEM_TXFREQLIMITS = "TXFREQLIMITS";
	static final String ITEM_TXPOWERLIMITS = "TXPOWERLIMITS";
	static final String ITEM_AUTOPOWERCTRL = "AUTOTXPOWERCTRL";
	static final String ITEM_RXFREQUENCY = "RXFREQ";	
	
	/* Model members */
	private int flexbusNumber;
	private String radioSDN;
	
	/* Control members */
	private Timer timer;
	/**
	 * Read by the poll listener so that results arriving after the page is left are dropped.
	 */
	private boolean isPageActive = false;

	private MoHandler moHandler;
	private MoHandler moHandler_autoPowerDisable;
	private ElmHwModelGroupImpl hwGroup ;
	/**
	 * The shared listener reads results from whichever read operation was stored here last.
	 */
	private ModelOperationImpl pollOperation = null;
	private PollProgressListener pollProgressListener = null; 
	public AlignmentPageControl(CommissioningMainControl mainControl, int flexbusNumber) {
		this(mainControl, flexbusNumber, "Alignment");		
	}

	public AlignmentPageControl(CommissioningMainControl mainControl, int flexbusNumber, String pageTitle) {
		super(mainControl, pageTitle, "FH.AlignmentPage" + flexbusNumber);
		hwGroup = (ElmHwModelGroupImpl) getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);

		this.flexbusNumber = flexbusNumber;

		// flexbusNumber is 1-based: flexbus 2 uses outdoor unit index 1 and page id
		// FH.AlignmentPage2. A value of 0 or one past the array's end throws
		// ArrayIndexOutOfBoundsException.
		radioSDN = CommonSdns.SDN_OUTDOOR_UNIT[flexbusNumber - 1];
		
		String indoorSdn = CommonSdns.SDN_INDOOR_UNIT[0];
		
		moHandler = new MoHandler(mainControl.getModelRoot());
		
		moHandler.loadManagedObject(radioSDN, MO_RADIOINTERFACE);
		
		moHandler.loadManagedObject(indoorSdn, MO_IUSETTINGS);
		// Separate handler used only to switch off automatic TX power control
		moHandler_autoPowerDisable = new MoHandler(mainControl.getModelRoot());
		moHandler_autoPowerDisable.loadManagedObject(radioSDN, MO_RADIOINTERFACE);

		setView(new AlignmentPageView(this));
		setFinishEnabled(false);
		// Start poll timer:
		timer = new Timer(POLL_INTERVAL_MS, new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				poll();
			}
		});
		// A zero initial delay makes the first poll run right after activation instead of waiting
		// 5000 ms.
		timer.setInitialDelay(0);
		fireControllerCreated();
	}

	void sendChanges(PProgressListener progressListener) {

		// The auto power control change is started before the main edits are sent. Its send has no
		// progress listener, so only moHandler's send reports to the caller.
		startAutoPowerCtrlDisableOperation();
		moHandler.sendChangesToNode(progressListener);
	}

	private void startAutoPowerCtrlDisableOperation() {
			CfgBoolean  editableCfgItem_power = (CfgBoolean) moHandler
					.getEditableCfgItem(radioSDN, AlignmentPageControl.ITEM_POWER);
			boolean power = editableCfgItem_power.isSelected();
			// Only when TX power is selected is the auto power control item set to the first of
			// its choice values. This uses the separate handler, so that send carries none of the
			// page's other edits.
			if (power == true) {
				CfgEnum editableCfgItem_autopowerctrl = (CfgEnum) moHandler_autoPowerDisable.getEditableCfgItem(radioSDN,
						AlignmentPageControl.ITEM_AUTOPOWERCTRL);
				editableCfgItem_autopowerctrl.setValue(editableCfgItem_autopowerctrl.getChoiceValues()[0]);
				moHandler_autoPowerDisable.sendChangesToNode(null);
			}
	}
	
	private void poll() {
		// Do RX level poll:
		try {
			// Skips this tick if any RX level read is still ongoing in the model root, so slow
			// reads never stack up; the next tick tries again.
			if (hwGroup.getModelRootImpl().findOngoingOperation(ReadRxLevelOperation.class) != null)
				return;
			
			pollOperation = new ReadRxLevelOperation(hwGroup, radioSDN);
			// One listener is created on first use and attached to every new read.
			if (pollProgressListener == null)
				pollProgressListener = new PollProgressListener();
			pollOperation.addProgressListener(pollProgressListener);
			pollOperation.run();
		} catch(RuntimeException re) {
			// Runtime failures are logged instead of propagating out of the timer callback.
			Logger.getLogger(getClass()).error("RuntimeException", re);
		}
	}

	private class PollProgressListener implements PProgressListener{
		public void operationUpdated(PProgressEvent pe) {
		}
		
		public void operationCompleted(PProgressEvent pe) {
			try {
				if (!isPageActive) {
					return;
				}
				
				// An unsuccessful read is only logged and its response is still read. A null
				// response throws on the Integer unboxing, and the catch below logs it.
				if (!pollOperation.isSuccessful()){
					Logger.getLogger(this.getClass()).error("NOT SUCCESSFUL."+ pollOperation.getProgress().getError());
				}
				
				int response = (Integer) pollOperation.getResponse();
				((AlignmentPageView) getView()).updateRxLevel(response);				
			} catch(RuntimeException re) {
				Logger.getLogger(this.getClass()).error("RuntimeException", re);
			}			
		}		
	}

	@Override
	public boolean onActivate() {
		isPageActive = true;
		// Start looping
		timer.start();
		return true;
	}

	@Override
	protected void pageExiting() {
		isPageActive = false;
		// Stop timer
		timer.stop();
	}

	/**
	 * Items come from moHandler, the handler whose changes sendChanges sends, not from the auto
	 * power handler.
	 */
	CfgItem getEditableCfgItem(String sdn, String moName) {
		return moHandler.getEditableCfgItem(sdn, moName);
	}
	
	String getMOClassVersion(String sdn, String moName) {
		return moHandler.loadManagedObject(sdn, moName).getClassVersion();
	}


	@Override
	public String getHelpID() {
		return "Help.CommWizard.FxFA.FlexiHopper.Alignment";
	}

	public int getFlexbusNumber() {
		return flexbusNumber;
	}


}
