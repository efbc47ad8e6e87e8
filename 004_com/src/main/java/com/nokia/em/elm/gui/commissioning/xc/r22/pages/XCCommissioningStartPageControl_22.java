package com.nokia.em.elm.gui.commissioning.xc.r22.pages;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.gui.commissioning.CommConstants;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageBuilder;
import com.nokia.em.elm.gui.commissioning.CommissioningPageHelper;
import com.nokia.em.elm.gui.commissioning.CommissioningStartPageControl;
import com.nokia.em.elm.gui.commissioning.CommissioningTableTarget;
import com.nokia.em.elm.gui.commissioning.CommissioningTarget;
import com.nokia.em.elm.gui.commissioning.ConfigurationPage;
import com.nokia.em.elm.gui.commissioning.HopStatusPageControl;
import com.nokia.em.elm.gui.commissioning.ReportPageControl;
import com.nokia.em.elm.gui.commissioning.xc.XCItemHandler;
import com.nokia.em.elm.gui.commissioning.xc.r22.NE3SRefreshPollOperation;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.elm.model.hw.xc.r22.NE3SCommissioningPowerupRadiosOperation;
import com.nokia.em.elm.model.hw.xc.r22.NE3SCommissioningSearchHardwareOperation;
import com.nokia.em.elm.model.hw.xc.r22.NE3SReReadHwOperation;
import com.nokia.em.elm.model.licence.xc.LMModelGroupXC;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.trs.model.WaitOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class XCCommissioningStartPageControl_22 extends
		CommissioningStartPageControl implements ConfigurationPage {

	LazyGroupOperation groupOp = null;

	protected HashMap<String, String> delayedBuildObjects = new HashMap<String, String>();

	public XCCommissioningStartPageControl_22(CommissioningMainControl mc) {
		super(mc);

		commissioningStartView = new XCComissioningStartPageView_22(this,
				hwGroup, cmGroup);

		setView(commissioningStartView);
		this.setBackEnabled(false);
		this.setFinishEnabled(false);
		this.setNextEnabled(false);		
		fireControllerCreated();
	}

	/**
	 * Cancel shall just stop whatever operation was being executed
	 */
	@Override
	protected boolean onCancel() {
		if (groupOp != null)
			groupOp.cancel();
		return true;
	}

	// RADIO UNITS

	/**
	 * Get hold of the devices selected in the table. If any of them must be
	 * installed or powered up, the hardware is configured first (which then
	 * changes the operation mode); otherwise the operation mode is changed
	 * directly.
	 */
	@Override
	public void scanButtonPressed(List<String> units) {

		if (needsPowerOrInstall(units)) {
			// Install and power up the units before changing the mode
			configureHardware(units);
		} else {
			// Change the operation mode only
			changeOperationMode(units);
		}
	}

	/**
	 * Checks the status of the units and decides whether the install command
	 * must be given or not
	 */
	protected boolean needsPowerOrInstall(List<String> units) {
		CMModelObjectImpl cmMO;
		CMModelObjectImpl parentCmMO;
		String parentSDN;

		// Returns true on the first unit that needs work; false only if every unit passes.
		for (Iterator<String> iter = units.iterator(); iter.hasNext();) {
			String sdn = iter.next();

			String unitSDN = SDNParser.getUnit(sdn);
			ElmUnit unit = hwGroup.getUnitBySDN(sdn);

			cmMO = (CMModelObjectImpl) cmGroup.getManagedObject(sdn, null);

			// Fetch parent cablePower value instead
			parentSDN = SDNParser.getParent(sdn);
			parentCmMO = (CMModelObjectImpl) cmGroup.getManagedObject(parentSDN,
					null);

			boolean isIDU = SDNParser.isRadioIndoorUnit(sdn);

			// Check if objects exist, if not --> install
			if (cmMO == null) {
				if (unit != null) {
					if (!unit.isInstalled())
						return true;
					continue;
				} else {
					// Check cablePower for parent object
					String cablePowerAttr = getCablePowerAttributeName(sdn);					
					if (!isIDU && parentCmMO != null
							&& !parentCmMO.getCfgItem(cablePowerAttr)
									.getValueAsString().equalsIgnoreCase("Off"))
						return true;
					continue;
				}
			}

			// XCIU units need a single cable power "On"; XFBU units need both flexbus cable
			// interfaces "On". Other unit types need nothing here.
			if (unitSDN.contains("XCIU")) {
				if (!cmMO.getCfgItem("cableInterfacePower").getValueAsString()
						.equalsIgnoreCase("On")) {
					return true;
				}
			} else if (unitSDN.contains("XFBU")) {
				if (!cmMO.getCfgItem("cableInterfacePowerFB1")
						.getValueAsString().equalsIgnoreCase("On")
						|| !cmMO.getCfgItem("cableInterfacePowerFB2")
								.getValueAsString().equalsIgnoreCase("On")) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * For an XFBU SDN whose MO number is 2 this gives "cableInterfacePowerFB2"; any other SDN
	 * gives "cableInterfacePower".
	 */
	private String getCablePowerAttributeName(String sdn) {
		String attrName = "cableInterfacePower";
		if (sdn.contains("XFBU")) {
			String fbuNumber = SDNParser.getMoNumberAsString(sdn);
			attrName += "FB" + fbuNumber;
		}
		return attrName;
	}

	/**
	 * Install & configure radio units
	 */
	protected void configureHardware(List<String> units) {

		groupOp = new LazyGroupOperation(hwGroup);
		ModelOperationImpl op;
		final List<String> sdnList = units;

		final List<String> uninstalledUnits = new ArrayList<String>();
		final List<String> installUnits = new ArrayList<String>();
		
		final AbstractHwOperationFactory opFactory = (AbstractHwOperationFactory) hwGroup
				.getOperationFactory();

		String hopUnitSdn = "";
		boolean hopfound = false;

		for (String str : units) {
			String tempsdn = "";

			if (SDNParser.isRadioIndoorUnit(str)) {
				// add devices and hops to the lists
				tempsdn = str;
				hopfound = true;
			}
			if (tempsdn != "" && hwGroup.getUnitBySDN(tempsdn) != null
					&& !hwGroup.getUnitBySDN(tempsdn).isInstalled()) {
				uninstalledUnits.add(tempsdn);
			}
		}
		// Hop units are installed only when at least one indoor radio unit is selected. Every
		// existing hop unit from index 1 to 6 under each XC_HOPUNITS prefix is installed, for
		// example prefix P gives P-1 through P-6, and those not found in the hardware tree are
		// skipped.
		if (hopfound == true) {
			// Install all existing hop units together with the uninstalled indoor units
			for (String hu : XC_HOPUNITS) {
				for (int i = 1; i <= 6; i++) {
					hopUnitSdn = hu + "-" + Integer.toString(i);
					
					ElmUnit hopunit = hwGroup.getUnitBySDN(hopUnitSdn);
					if (hopunit!=null) {
						installUnits.add(hopUnitSdn);
					}
				}
			}
			// The indoor units that were not installed go into the same install batch as the hops,
			// and afterwards only those units are polled.
			installUnits.addAll(uninstalledUnits);
			 op = opFactory.getInstallUnitsOperation(installUnits);
			groupOp.addOperation(op);

			// Poll for the units which were not installed before
			if (uninstalledUnits.size() > 0) {
				op = new NE3SRefreshPollOperation(hwGroup, uninstalledUnits);
				groupOp.addOperation(op);
			}

		}

		// powerup radios of the units
		op = new NE3SCommissioningPowerupRadiosOperation(hwGroup,
				new ArrayList<String>(units));
		groupOp.addOperation(op);
		op = new NE3SCommissioningSearchHardwareOperation(hwGroup,
				new ArrayList<String>(units), false);
		groupOp.addOperation(op);
		op = new NE3SReReadHwOperation(hwGroup);
		groupOp.addOperation(op);

		final List<String> installUnitsTemp = installUnits;
		final List<String> installQueue = new ArrayList<String>();

		// Built lazily so the decision uses the hardware tree as it stands after the install,
		// power-up, search and re-read steps above have run, not as it stood when the button was
		// pressed.
		groupOp.addOperationCreator(new LazyGroupOperation.OperationCreator() {
			@Override
			public ModelOperationImpl create() {
				ModelOperationImpl resultOp;

				try {
					Thread.sleep(2000);
				}

				catch (InterruptedException ex) {

				}

				for (String sdn : sdnList) {
					boolean isInstalled = false;
					boolean isPresent = false;
					if ((hwGroup.getUnitBySDN(sdn) != null)
							&& (hwGroup.getUnitBySDN(sdn).isInstalled() == true))
						isInstalled = true;

					for (String tempSdn : installUnitsTemp) {
						if (sdn.equals(tempSdn)) {
							isPresent = true;
						}
					}

					// A unit is queued only if it was neither part of the first install batch nor
					// already installed, so the same SDN is not installed twice.
					if (!isPresent && !isInstalled) {
						// Encountered a new unit, install it

						// Special case added to handle the following scenario:
						// 1) XFBU installation will not create the XFBUO ODUs
						// These will be detected at OSS refresh is configured
						// for automatic scan
						// 2) If no automatic is configured, then the tree will
						// have a missing parent error. To avoid this, the sdns
						// must be added to the installation queue
						// 3) Since XFBU install does not allow the install
						// command on XFBUO sdn, we must install the unit of the
						// parent and hence we must fetch it.

						if (sdn.contains("XFH[PO4]")) {
							ElmUnit temp = null;
							try {
								temp = hwGroup
										.getMatchingUnits(sdn, false).get(0);
								opFactory.getInstallUnitOperation(temp.getSDN());
								installQueue.add(temp.getSDN());
							} catch (Exception ex) {
								// Unit was not found in the hardware tree,
								// report error
								Logger logger = Logger.getLogger(getClass());
								String errorString = "Could not find all configurable units: "
										+ sdn;
								logger.debug(errorString);
								continue;
							}
						} else {
							installQueue.add(sdn);

						}
					}
				}

				// Returning null adds no install step to the group.
				if (installQueue.size() == 0) {
					resultOp = null;
				} else
					resultOp = opFactory.getInstallUnitsOperation(installQueue);
				return resultOp;
			}
		});

		// Search the hardware again if new units were queued for install
		groupOp
				.addOperationCreator(new LazyGroupOperation.OperationCreator() {
					@Override
					public ModelOperationImpl create() {
						ModelOperationImpl resultOp;

						if (installQueue.size() == 0)
							resultOp = null;
						else
							resultOp = new NE3SCommissioningSearchHardwareOperation(
									hwGroup, new ArrayList<String>(sdnList),
									true);

						return resultOp;
					}
				});

		// When the mode stays the same, the later mode change may add no refresh of its own, so
		// the selected targets are polled as part of this group instead.
		if (!needsModeChange()) {
				List<String> oldWayPolledUnits = new ArrayList<String>();
			for (CommissioningTarget t : getSelectedCommissioningTargets())
				oldWayPolledUnits.add(t.toString());
			if (oldWayPolledUnits.size() > 0) {
				op = new NE3SRefreshPollOperation(cmGroup, oldWayPolledUnits);
				groupOp.addOperation(op);
			}
		}

		// The fixed 5 s wait sits between install and the hardware and licence refreshes so that
		// the refreshes see the newly installed units.
		op = new WaitOperation(hwGroup, 5, "Waiting For Install");
		groupOp.addOperation(op);

		op = hwGroup.getOperationFactory().getRefreshOperation(null);
		groupOp.addOperation(op);

		// Refresh the licence model
		op = ((LMModelGroupXC) this.getMainControl()
				.getModelRoot().getModelGroup("lm"))
				.getOperationFactory().getRefreshOperation(null);
		groupOp.addOperation(op);
		// Depending on the scan mode, there will be newly created MOs. Fetch
		// all
		// MO in the CM database
		groupOp.addOperationCreator(new LazyGroupOperation.OperationCreator() {
			@Override
			public ModelOperationImpl create() {
				ModelOperationImpl op = cmGroup
						.getOperationFactory().createNewMOsRefreshOperation();
				return op;
			}
		});

		PProgressController controller = new PProgressController(getProgressParent(), "dada");
		commissioningStartView.getProgressPanel().setController(controller);
		controller.setProgressView(commissioningStartView.getProgressPanel());

		groupOp.addProgressListener(controller);
		groupOp.addProgressListener(new com.nokia.em.poseidon.frameworks.progress.PProgressListener() {
			public void operationUpdated(PProgressEvent pProgressEvent) {
			}

			public void operationCompleted(PProgressEvent progE) {
				Object o = ((ModelProgressEvent) progE).getModelOperation();
				if (((ModelOperationImpl) o).isCancelled()) {
					return;
				}
				
				Throwable error = ((ModelProgressEvent) progE).getError();
				
				if (error != null) {					
					commissioningStartView.showError(error);
				}				

				// Blocks the listener thread in 200 ms steps until no hardware refresh is running,
				// so the table is rebuilt from the finished tree and the mode change below starts
				// on up-to-date units.
				while (hwGroup.getOngoingRefreshOperation() != null) {
					try {
						Thread.sleep(200);
					} catch (Exception ex) {

					}
				}
				commissioningStartView.setHwScanOngoing(false);				
				commissioningStartView.updateTable();
				commissioningStartView.updateUIState();

				// Launch the change operation mode now for the units selected
				// in the table

				changeOperationMode(commissioningStartView.getSelectedUnits(true));

			}
		});
		
		commissioningStartView.setHwScanOngoing(true);
		controller.start(true);
		
		// Raised to half of Integer.MAX_VALUE, which keeps it high without risk of overflow if the
		// framework adds to it.
		groupOp.upgradePriority(Integer.MAX_VALUE / 2);
		groupOp.run();
		
	}

	/**
	 * This method checks whether or not the operation mode has been changed:
	 * compares the mode selected in the table to the current protection
	 * method of the XCOM object
	 */
	private boolean needsModeChange() {

		
		// In XC mode there is only a single XCOM object
		CMModelObjectImpl xcomMO = (CMModelObjectImpl) cmGroup
				.getManagedObject("CM/FHXC-1/XCOM-1");
		String protectionMethod = xcomMO.getCfgItem("protectionMethod")
				.getValueAsString();
		// Collect the configuration from the table ... this doesn't depend
		// on
		// whether the units are protected or not
		String modeString= ((XCComissioningStartPageView_22) getView())
		.getSelectedOperationModeString();
		
		if (modeString==null)
			return false;
						
		
		// -
		if ((modeString.equalsIgnoreCase("-") && protectionMethod.equals("none"))
				// HSB
				|| (modeString.equalsIgnoreCase("HSB") && protectionMethod
						.equals("hsbnolic"))
				// HSB with LIC
				|| (modeString.equalsIgnoreCase("HSB with LIC") && protectionMethod
						.equals("HSB"))) {
			// The mode is not changing
			return false;
		}

		return true;
	}

	/**
	 * This method changes the mode of operation. For XC, there is only a single
	 * COM which is common to all targets. This simplifies the modify operation
	 * 
	 * List<String> hwUnitNames of the current targets, used to select the
	 * objects to refresh after the mode change.
	 */
	protected void changeOperationMode(List<String> hwUnitNames) {

		// Abort if any of the requested devices does not exist in the
		// hardware tree
		for (Iterator<String> iter = hwUnitNames.iterator(); iter.hasNext();) {
			String str = iter.next();
			String[] s = str.split(";");

			for (int i = 0; i < s.length; i++) {
				if (hwGroup.getUnitBySDN(s[i]) == null) {
					// Must not be let through, this is an exception
					Logger logger = Logger.getLogger(getClass());
					String errorString = "Unit required for operation is missing: "
							+ s[i];
					logger.error(errorString);
					return;
				}
			}
		}

		List<String> protUnits = null;

		CMModelObjectImpl origCOM = (CMModelObjectImpl) cmGroup
				.getManagedObject("CM/FHXC-1/XCOM-1");
		// The modify operations are computed as the difference between the stored COM and this
		// edited copy, so the stored object stays untouched until the operation runs.
		CMModelObjectImpl newCOM = (CMModelObjectImpl) origCOM.getCopy();

		// Collect the configuration from the table ... this doesn't depend
		// on
		// whether the units are protected or not
		String mode = ((XCComissioningStartPageView_22) getView())
				.getSelectedOperationModeString();
		
		if (mode==null)
			return;
				
		
		// -
		if (mode.equalsIgnoreCase("-")) {
			// Set operation mode to single
			newCOM.getCfgItem("operationMode").setValueAsString("Single");
			// Set protection to none
			newCOM.getCfgItem("protectionMethod").setValueAsString("none");
			// Depending on if the objects are protected or not, the mogumet
			// insert should not be trigged
			protUnits = getRequiredProtObjects(CommConstants.Mode.XC_SINGLE, hwUnitNames);

		}

		// HSB
		else if (mode.equalsIgnoreCase("HSB")) {
			// Set operation mode to ProtectedTerminal
			newCOM.getCfgItem("operationMode").setValueAsString(
					"ProtectedTerminal");
			// Set protection to hsbnolic
			newCOM.getCfgItem("protectionMethod").setValueAsString("hsbnolic");
			// Depending on if the objects are protected or not, the mogumet
			// insert should not be trigged
			protUnits = getRequiredProtObjects(CommConstants.Mode.XC_PROTECTED_NOLIC,
					hwUnitNames);

		}
		// HSB with LIC
		else if (mode.equalsIgnoreCase("HSB with LIC")) {
			// Set operation mode to ProtectedTerminal
			newCOM.getCfgItem("operationMode").setValueAsString(
					"ProtectedTerminal");
			// Set protection to HSB
			newCOM.getCfgItem("protectionMethod").setValueAsString("HSB");

			// Depending on if the objects are protected or not, the mogumet
			// insert should not be trigged
			protUnits = getRequiredProtObjects(CommConstants.Mode.XC_PROTECTED, hwUnitNames);

		} else {
			// An unrecognised mode label makes no change.
			return;
		}

		List<ModelOperationImpl> modifyOps = (List<ModelOperationImpl>) cmGroup
				.getOperationFactory().getModifyOperations(origCOM, newCOM);

		groupOp = new LazyGroupOperation(hwGroup);

		// An empty list means the copy matches the stored COM, so no modify, wait or protection
		// refresh is added. The refresh steps below still run.
		if (modifyOps.size() == 0) {

			Logger logger = Logger.getLogger(this.getClass());
			logger.trace("NULL operation");

		} else {

			// Only the first modify operation is used. The 30 s wait lets the element apply the
			// mode before the protection objects are polled.
			groupOp.addOperation(modifyOps.get(0));
			groupOp.addOperation(new WaitOperation(hwGroup, 30,
					"Waiting For Operation Mode Change"));
			Logger logger = Logger.getLogger(this.getClass());
			logger.trace("Changing protection mode");

			if (protUnits.size() > 0) {
				// Refresh the LI:s and the related services
				groupOp.addOperation(new NE3SRefreshPollOperation(cmGroup,protUnits));
			}
		}

		// In protected modes disable aisFromBerAlarm on the XCIU units
		if (mode.equalsIgnoreCase("HSB") || mode.equalsIgnoreCase("HSB with LIC") ) {
			
			XCItemHandler xcItemHandler = new XCItemHandler(getMainControl()
					.getModelRoot());
			CfgItem item = xcItemHandler.loadCfgItem("FHXC-1/XCIU-1", null,
					"aisFromBerAlarm");
			CfgItem item2 = xcItemHandler.loadCfgItem("FHXC-1/XCIU-3", null,
					"aisFromBerAlarm");

			if (item != null) {
				CfgBoolean boolItem = (CfgBoolean) item;
				boolItem.setSelected(false);
			}
			if (item2 != null) {
				CfgBoolean boolItem2 = (CfgBoolean) item2;
				boolItem2.setSelected(false);
			}
			List<ModelOperationImpl> ops = xcItemHandler.getModifyOperations();
			Iterator<ModelOperationImpl> iter2 = ops.iterator();
			while (iter2.hasNext()) {
				groupOp.addOperation(iter2.next());
			}
		}

		// Trigger refresh of the moguments afterwards
		ModelOperationImpl op = hwGroup.createRefreshOperation(null);
		groupOp.addOperation(op);
		
		// Depending on the scan mode, there will be newly created MOs. Fetch
		// all
		// MO in the CM database
		groupOp.addOperationCreator(new LazyGroupOperation.OperationCreator() {
			@Override
			public ModelOperationImpl create() {
				ModelOperationImpl op = cmGroup
						.getOperationFactory().createNewMOsRefreshOperation();
				return op;
			}
		});
				
		commissioningStartView.setHwScanOngoing(true);
		commissioningStartView.updateUIState();
		
		PProgressController controller = new PProgressController(getProgressParent(), "dada");
		commissioningStartView.getProgressPanel().setController(controller);
		controller.setProgressView(commissioningStartView.getProgressPanel());

		groupOp.addProgressListener(controller);
		groupOp.addProgressListener(new PProgressListener() {
			public void operationUpdated(PProgressEvent pProgressEvent) {
			}
			
			
			public void operationCompleted(PProgressEvent progE) {
				Object o = ((ModelProgressEvent) progE).getModelOperation();
				if (((ModelOperationImpl) o).isCancelled()) {
					return;
				}
				
				while (hwGroup.getOngoingRefreshOperation() != null) {
					try {
						Thread.sleep(200);
					} catch (Exception ex) {

					}
				}
								
				commissioningStartView.setHwScanOngoing(false);
				commissioningStartView.updateTable();
				commissioningStartView.updateUIState();
				
				// Release the resources for the controller, otherwise it
				// will fail to attach to another progress listener
				controller.reset();
				
				Throwable error = ((ModelProgressEvent) progE).getError();
				
				if (error != null) {					
					commissioningStartView.showError(error);
				}				
			}
		});
		commissioningStartView.setHwScanOngoing(true);
		controller.start(true);
		groupOp.upgradePriority(Integer.MAX_VALUE / 2);
		groupOp.run();				
		
	}

	/**
	 * In single mode, each selected XCOU or XFH unit contributes its XCID-1 child and its hop.
	 * Protected modes always refresh the fixed XCIU-1 and XCIU-3 objects together with the
	 * selected XCIU-2 and XFH units, and the LIC variant adds the LI objects before falling
	 * through.
	 */
	private List<String> getRequiredProtObjects(CommConstants.Mode mode,
			List<String> hwUnitNames) {
		// Go through the list of requested unit names and add the XCID and
		// hop objects which must be refreshed for the given mode

		List<String> protUnits = new ArrayList<String>();

		// Provide MO:s which require refresh, this will trigger a mogument
		// insertion
		switch (mode) {
		case XC_SINGLE:
			// Return directly XFH:s of objects which are not protected
			for (Iterator<String> iter = hwUnitNames.iterator(); iter.hasNext();) {
				String sdn = iter.next();
				if (sdn.contains("XCOU") || sdn.contains("XFH")) {
					protUnits.add(sdn + "/" + "XCID" + "-1");
					protUnits.add(CommissioningPageHelper
							.parseXHOPSdnFromRadioSdn(sdn));
				}
			}
			break;
		case XC_PROTECTED:

			// No need to go through the list, it is just THESE objects
			protUnits.add("FHXC-1/XHOP-011031");
			protUnits.add("FHXC-1/X4LI-4/XCID-1");
			protUnits.add("FHXC-1/X4LI-6/XCID-1");
			protUnits.add("FHXC-1/X4IF-5/XCID-1");

			// NO break statement, ok to fall through here
		case XC_PROTECTED_NOLIC:
			protUnits.add("FHXC-1/XHOP-011031");
			protUnits.add("FHXC-1/XCIU-1/XCOU-1/XCID-1");
			protUnits.add("FHXC-1/XCIU-3/XCOU-1/XCID-1");
			// Go through the list and add the requested XCIU-2 XCOU and XFH
			// units
			for (Iterator<String> iter = hwUnitNames.iterator(); iter.hasNext();) {
				String sdn = iter.next();
				if (sdn.contains("FHXC-1/XCIU-2/XCOU-1") || sdn.contains("XFH")) {
					protUnits.add(sdn + "/" + "XCID" + "-1");
					protUnits.add(CommissioningPageHelper
							.parseXHOPSdnFromRadioSdn(sdn));
				}
			}
			break;
		}

		return protUnits;
	}

	@Override
	public boolean allowReturn() {
		return false;
	}

	// HMVC CONTROLLER LISTENER

	@Override
	public void controllerCreated(ControllerEvent e) {
		commissioningStartView.showProgress(true);
		super.controllerCreated(e);
	}

	@Override
	public void controllerDestroyed(ControllerEvent e) {
		commissioningStartView.showProgress(false);
		super.controllerDestroyed(e);
	}

	// ///////////////////////////////////////////////////////////////
	// Config page methods

	@Override
	protected boolean onNext() {

		// Create groups for all commissioned targets
		List<CommissioningTarget> targets = ((XCComissioningStartPageView_22) commissioningStartView)
				.getTargets();
		for (CommissioningTarget target : targets) {
			CommissioningTableTarget tableTarget = (CommissioningTableTarget) target;
			CommissioningPageBuilder.buildAndAddGroup(getMainControl(),
					tableTarget.getHwUnitsAsString(), tableTarget
							.getModeString());

		}

		// Add hop group for all existing hops
		PWizardGroup finalConfigGroup = new PWizardGroup("Finalizing");

		List<String> radioUnitSdns = getSelectedRadioUnitSdns();
		List<String> linkSdns2 = new ArrayList<String>();

		boolean multiTarget = false;
		CommConstants.Mode mode = ((XCComissioningStartPageView_22) commissioningStartView)
				.getSelectedOperationMode();
		// Any mode other than XC_SINGLE, i.e. a protected mode, parses hops as multi-target.
		if (mode != null && mode != CommConstants.Mode.XC_SINGLE) {
			multiTarget = true;
		}

		linkSdns2.addAll(CommissioningPageHelper.parseXHOPSdnsFromRadioSdns(
				radioUnitSdns, multiTarget));

		if (radioUnitSdns.size() > 0) {
			// An FHXC element gets hop pages from the parsed hop SDNs; any other element gets the
			// radio unit SDNs. The page is added only when radio units are selected.
			if (hwGroup.getNetworkElement() instanceof FHXCModelImpl) {
				// Pass the hop SDNs parsed from the radio units
				finalConfigGroup.addPage(new HopStatusPageControl(
						this.getMainControl(), linkSdns2));
			} else {
				// for XFH offer the radio unit
				finalConfigGroup.addPage(new HopStatusPageControl(this
						.getMainControl(), radioUnitSdns));
			}

		}

		// The report page is always the last page of the finalizing group.
		finalConfigGroup.addPage(new ReportPageControl(this.getMainControl()));

		getMainControl().getWizardModel().addGroup(finalConfigGroup);

		return true;
	}

	// Keep list of the SDNs around
	@Override
	public void addGroup(String group, String name) {
		this.delayedBuildObjects.put(group, name);
	}

	@Override
	public void removeGroup(String sdn) {
		this.delayedBuildObjects.remove(sdn);
	}

	/**
	 * Used to check if the LI units are present in the hardware tree
	 */
	public boolean areLICSPresent() {
		// If we have all three LI units

		ElmUnit licUnit1 = hwGroup.getUnitBySDN("FHXC-1/X4LI-4");
		ElmUnit licUnit2 = hwGroup.getUnitBySDN("FHXC-1/X4LI-6");
		ElmUnit licUnit3 = hwGroup.getUnitBySDN("FHXC-1/X4IF-5");

		// True only when all three LI units exist.
		if (licUnit1 != null && licUnit2 != null && licUnit3 != null)
			return true;

		return false;

	}

	public String getCurrentProtectionMethod() {
		// Protection method of the XCOM object, null if it does not exist
		CMModelObjectImpl xcomMO = (CMModelObjectImpl) cmGroup
				.getManagedObject("CM/FHXC-1/XCOM-1");
		if (xcomMO != null)
			return xcomMO.getCfgItem("protectionMethod").getValueAsString();

		return null;

	}

	/**
	 * Create a regular expression for matching the radio units connected to
	 * a flexbus unit cable interface
	 * 
	 * @param fbuIndex
	 * @param fhIndex
	 * @return
	 */
	private String createRegexpForCableInterface(int fbuIndex, int fhIndex) {
		return "FHXC-1/XFBU-" + fbuIndex + "/XFH[PO4]-" + fhIndex;
	}

	@Override
	public List<CommissioningTarget> getSelectedCommissioningTargets() {
		List<CommissioningTarget> targets = new ArrayList<CommissioningTarget>();

		return ((XCComissioningStartPageView_22) this.commissioningStartView)
				.getTargets();
	}
}
