/*
 * Acts as the top-level GUI operational for the whole site. On construction it registers itself
 * with the software-file receiver and the hardware service, listens for hardware model events, and
 * binds to the service's site model. Binding a model, which hwModelCreated also reruns, reloads
 * the cabinet XML and rebinds the cabinet, logical and LCG child operationals; it creates each
 * child only the first time. User block and unblock actions arrive through guiActionPerformed, and
 * model property changes arrive through propertyChange, which updates the cabinet's actions and
 * icon. invokeInterrupt and invokeResume toggle the interrupted flag, clear pending block state,
 * switch the cabinet's actions and then notify the cabinet on the event dispatch thread.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.component.block.BTSBlockUnblock;
import com.nokia.em.bts.gui.common.component.block.BlockDataStore;
import com.nokia.em.bts.gui.common.component.block.BlockUnblock;
import com.nokia.em.bts.gui.common.component.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.nora.component.WNCabinetOperational;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateManager;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * The operational component representing the whole site, holding its
 * cabinet, logical and LCG operationals.
 */
public class SiteOperational extends ObjectOperational implements BTSHwModelListener {
	private static final long serialVersionUID = 1L;

	// associated object main components
	protected CabinetOperational myCabinetOperational = null;
	protected LogicalOperational myLogicalOperational = null;
	protected LCGOperational myLcgOperational = null;

	// associated factory.
	protected BTSFactory myFactory = null; 

	/**
	 * Unblock visitor that guiActionPerformed stores when the user confirms an unblock.
	 * blockOperationsInterrupted puts it into the event that releases the state-manager block, so
	 * it is still null there if no unblock has been confirmed yet.
	 */
	protected BlockUnblock myUnblockSiteResetVisitor  = null;

    /**
     * Constructor. Constructs the object and associates it with the site
     * model of the hardware service.
     */
	public SiteOperational() {
		super();

		// Clears the interrupted flag before binding. getDeviceStatus reads this flag, and
		// UnitBorder reads it through the static ObjectOperational.isInterrupted().
		setInterrupted(false);

		// take SWFileReceiver service and set site operational into it
		(PoseidonRuntime.getRuntime().getService(
				SWFileReceiver.class)).setSiteOperational(this);

		getHWService().setSiteOperational(this);
		// The listener is wrapped by CoreUtils.spinOver, and closeRequest removes it with the same
		// wrapping call.
		getHWService().addHWModelListener(CoreUtils.spinOver(this));

		// Runs last because setHwModel loads the cabinet XML and creates the child operationals
		// from the hardware service's site model.
		setHwModel(getHWService().getSiteModel());
	}

    /**
     * Loads the cabinet xml named by the cabinet's appearance.
     */
    private void loadXml() {
		try {
			// The cabinet appearance string is used as a system class-path resource name. Any
			// exception here, including one from the XMLCabinet constructor, is rethrown as a
			// RuntimeException, so a missing or bad cabinet file aborts setHwModel and with it the
			// constructor.
			InputStream input = ClassLoader.getSystemResourceAsStream(getHwModel().getCabinet().getAppearance());

			myLogger.info("Getting cabinet xml " + getHwModel().getCabinet().getAppearance());

			setXML(new XMLCabinet(input));
		} catch (Exception ex) {
			throw new RuntimeException("SiteOperational: File Not Found", ex);		
		}		
    }



    //==========================================================================
    // Base_Object
    //==========================================================================

	@Override
	public XMLCabinet getXML() {
		// modify return
		return (XMLCabinet) super.getXML();
	}

	@Override
	public int doGetNumber() {
		// Fixed values that never depend on the model: the number is -1 and the variant is an
		// empty string.
		return -1;
	}

	@Override
	public String doGetVariant() {
		return "";
	}



    //==========================================================================
    // Operational
    //==========================================================================
	
	@Override
	@Deprecated
	public Site getModelObject() {
		// modify return
		return (Site) super.getModelObject();
	}
	
	@Override
	public SiteModel getHwModel() {
		return (SiteModel) super.getHwModel();
	}

    /**
	 * Associates the given model with the site details. This method reloads
	 * the cabinet xml.
     * 
     * @param hwModel - The hardware model to associate.
     */
    @Override
    public void setHwModel(ObjectModel hwModel) {
        // Each child is created only while its field is null. A repeat call, such as from
        // hwModelCreated, reuses the children and only rebinds them to the new cabinet model, so
        // the freshly reloaded XML reaches only children created in this call.
        super.setHwModel(hwModel);
        
        // set model
        myModel = hwModel.getCAModel();

		loadXml();

		if (myCabinetOperational == null) {
			// The concrete cabinet type built here is WNCabinetOperational, and this site is
			// passed to it together with the cabinet model object and the loaded XML.
			myCabinetOperational = new WNCabinetOperational(this, getModelObject().getCabinet(), getXML());
		}
		myCabinetOperational.setHwModel(getHwModel().getCabinet());

		if (myLogicalOperational == null) {
			myLogicalOperational = new LogicalOperational(getHwModel().getCabinet(), getXML());
		}
		myLogicalOperational.setHwModel(getHwModel().getCabinet());

		if (myLcgOperational == null) {
			// The LCG operational is constructed with the whole site model but is rebound to the
			// cabinet model on the next line, as the other two children are.
			myLcgOperational = new LCGOperational(getHwModel(), getXML());
		}
		myLcgOperational.setHwModel(getHwModel().getCabinet());
    }
    

	/**
	 * Associates the given cabinet with the site details.
	 * @param cabinet - The operational cabinet to associate.
	 */
    public void setOperationalCabinet(CabinetOperational cabinet) {
		myCabinetOperational = cabinet;
	}

	/**
	 * Getter for the associated cabinet.
	 * 
	 * @return The operational cabinet associated with the site details.
	 */
    public CabinetOperational getOperationalCabinet() {
		return myCabinetOperational;
	}
    

	/**
	 * Getter for the detail's logical operational.
	 * 
	 * @return The logical operational associated with the site details.
     */
    public LogicalOperational getLogicalOperational() {
		return myLogicalOperational;
	}


	public LCGOperational getLCGOperational() {
		return myLcgOperational;
	}

    /**
     * Returns the localized text for the given device status code.
     */
	@Override
	public String getDeviceStatus(int status) {
		// While interrupted, every code yields the unknown string. Otherwise each listed code maps
		// to its DeviceStatus_ key; for example, 41 gives DeviceStatus_OnAir and 55 gives
		// DeviceStatus_Blocked, and an unlisted code such as 0 falls to DeviceStatus_Unknown.
		if (isInterrupted()) 
			return getUnknownString();
		
		String deviceStatus = null;

		switch (status) {
		case 37:
			deviceStatus = getResourceString("DeviceStatus_NotCommissioned");
			break;

		case 38:
			
			deviceStatus = getResourceString("DeviceStatus_Commissioned");
			break;

		case 39:
		
			deviceStatus = getResourceString("DeviceStatus_Configured");
			break;

		case 40:
	
			deviceStatus = getResourceString("DeviceStatus_IntegratedToRan");
			break;

		case 41:
	
			deviceStatus = getResourceString("DeviceStatus_OnAir");
			break;

		case 42:
	
			deviceStatus = getResourceString("DeviceStatus_TestDedicated");
			break;

		case 57:
	
			deviceStatus = getResourceString("DeviceStatus_Unblocked");
			break;

		case 62:
	
			deviceStatus = getResourceString("DeviceStatus_DeferredBlock");
			break;

		case 66:
	
			deviceStatus = getResourceString("DeviceStatus_Operational");
			break;

		case 55:
	
			deviceStatus = getResourceString("DeviceStatus_Blocked");
			break;

		default:
	
			deviceStatus = getResourceString("DeviceStatus_Unknown");
			break;
		}

		return deviceStatus;
	}

	// block/unblock site
    public void block(){
		// Blocks the site by handing the site hardware model a BTSBlockUnblock visitor built over
		// the cabinet operational.
		BlockUnblock blockSiteVisitor = new BTSBlockUnblock(myCabinetOperational, 1);
		getHwModel().block(blockSiteVisitor);
    }

	/**
	 * Undoes block and unblock state after an interrupt. It releases a held state-manager block,
	 * resets block actions on the cabinet, its units and the logical cells, closes block dialogs
	 * and the progress display, and empties BlockDataStore.
	 */
	public void blockOperationsInterrupted() {
		// release a pending state manager block
		try {
			PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
			// The release event carries the stored unblock visitor and false. Any failure here is
			// only logged, so the local cleanup below still runs.
			if (stateManager.isBlocked()) {
				PBlockEvent event = new PBlockEvent(myUnblockSiteResetVisitor, false);
				stateManager.block(event);
			}
		} catch (Exception ex) {
			log("ModuleSite cannot release PStateManager.block()", 5);
		}

		// The unblock-ongoing flag is set to true again after resetBlockActions, so invokeResume
		// still finds it and records the unblocked event.
		if (myCabinetOperational.isUnblockOngoing()) {
			myCabinetOperational.resetBlockActions();
			myCabinetOperational.setUnblockOngoing(true);
		} else {
			myCabinetOperational.resetBlockActions();
		}

		BlockUnblockDialogs.closeOpenDialogs();
		BlockDataStore.clear();
		myCabinetOperational.closeBTSBlockProgress();

		for (ObjectOperational oo : myCabinetOperational.getUnits()) {
			oo.resetBlockActions();
		}

		for (ObjectOperational oo : getLogicalOperational().getCells()) {
			oo.resetBlockActions();
		}

	}

	public void invokeInterrupt() {

		// Also empty block data store
		try {
			// Cleanup failures are logged and do not stop the interrupt.
			blockOperationsInterrupted();
		} catch (Exception e) {
			log("SiteOperational: Block clearing on interrupt.", 5);
		}

		log("SiteOperational: Invoking interrupt");

		if (myLcgOperational!=null){
			myLcgOperational.invokeInterrupt();
		}
		
		// While this flag is set, getDeviceStatus returns the unknown string, and units that are
		// neither dead nor disabled paint the disconnected border on the repaints below.
		setInterrupted(true);
		
		myCabinetOperational.setEnabledActions(false);
		myCabinetOperational.setEnabledUnitActions(false);
		myCabinetOperational.setEnabledCellActions(false);
	
		
		for(UnitOperational uo : myCabinetOperational.getUnits()){
			uo.getCabinetOperational().closeBalloonMessage();
		}

		//  Repaint cabinet
		myCabinetOperational.repaint();
		
		//  Repaint Cell
		for (CellOperational ccell : getLogicalOperational().getCells()) {
			ccell.repaint();
		}

		// Tells the cabinet to react to the new state, on the event dispatch thread.
		doActionPerformed(myCabinetOperational);
	}
	
	/**
	 * If an unblock was ongoing when the interrupt hit, the flag is cleared and the unblocked
	 * event is recorded under the site name. An exception from recording the event is ignored.
	 */
	public void invokeResume() {
		//Works in a reverse way to invokeInterrupt
		setInterrupted(false);
		myCabinetOperational.exitStatusUpdated();
		
		if (myLcgOperational!=null){
			myLcgOperational.invokeResume();
		}

		if (myCabinetOperational.isUnblockOngoing()){
			myCabinetOperational.setUnblockOngoing(false);
			try {
				StaticInfo.addEvent("BTSUnblocked_Event",getModelObject().getName());

			} catch (Exception e) {}
		}
		
		myCabinetOperational.setEnabledActions(true);
		myCabinetOperational.setEnabledUnitActions(true);
		myCabinetOperational.setEnabledCellActions(true);

		doActionPerformed(myCabinetOperational);

	}
	/**
	 * Calls actionPerformed on the given listener on the event dispatch thread.
	 * @param target the listener to perform the actionPerformed on
	 */
	private void doActionPerformed(final ActionListener target) {
		// Calls the listener directly when already on the event dispatch thread and otherwise
		// queues the call. The event passed is always null.
		if (SwingUtilities.isEventDispatchThread()) {
			target.actionPerformed(null);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					target.actionPerformed(null);
				}
			});
		}
	}
	
    /**
     * Removes myself as a listener. This is to be used prior to destruction.
     */
	public void closeRequest() {
		// remove listeners
		getModelObject().removeObjectChangeListener(CoreUtils.spinOver(this));
		// Each removal wraps this object with spinOver, as it was when added. Afterwards the
		// cabinet and logical fields are null, so this is meant to be the last call on the object.
		getHwModel().removePropertyChangeListener(CoreUtils.spinOver(this));
		getHWService().removeHWModelListener(CoreUtils.spinOver(this));

		// close associated cabinet operational
		if (myCabinetOperational != null) {
			myCabinetOperational.destroy();
		}
		myCabinetOperational = null;

		// close logical operational
		if (myLogicalOperational != null) {
			myLogicalOperational.closeRequest();
		}
		myLogicalOperational = null;

		// detach from model
		myModel = null;

		// reset XML
		setXML(null);
	}

    /**
     * Updates the cabinet actions and display on block and operational state changes.
     */
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();

		// The property name is compared ignoring case. UNBLOCKED enables all cabinet, unit and
		// cell actions; BLOCKED closes the block progress and leaves only cabinet actions enabled;
		// any other blockState value only reselects and focuses the cabinet.
		if (name.equalsIgnoreCase("blockState")) {

			if (event.getNewValue().equals(ObjectModel.BlockState.UNBLOCKED)) {
				myCabinetOperational.setEnabledActions(true);
				myCabinetOperational.setEnabledCellActions(true);
				myCabinetOperational.setEnabledUnitActions(true);
			} else if (event.getNewValue().equals(ObjectModel.BlockState.BLOCKED)) {
				myCabinetOperational.closeBTSBlockProgress();
				myCabinetOperational.setEnabledActions(true);
				myCabinetOperational.setEnabledCellActions(false);
				myCabinetOperational.setEnabledUnitActions(false);
			}
			myCabinetOperational.setSelected(true);
			myCabinetOperational.requestFocusInWindow();
		} 
        else if ( name.equalsIgnoreCase("operationalState") ) {
            CabinetOperational operationalCabinet = getOperationalCabinet();
            operationalCabinet.setEnabledUnitActions(true);
        }

        // refresh complete
		GUIMessage guiMessage = new GUIMessage(myCabinetOperational,
				null, 1, 3);
		// Runs for every event, whatever its name, after the state-specific handling above.
		guiMessage
				.sendObjectChangedMessage(
						myCabinetOperational,
						myCabinetOperational,
						myCabinetOperational
								.getGUIListener());

		if (myCabinetOperational != null) {
			if (myCabinetOperational.getGUIListener() != null) {
				if (myCabinetOperational.isSelected()) {
					// The message is passed directly to the cabinet as type 1 only when the
					// cabinet has a GUI listener and is selected.
					guiMessage.setMessageType(1);
					myCabinetOperational.objectChanged(myCabinetOperational, guiMessage);
				}
			}
		}

		// redraw the cabinet icon.
		ImageIcon icon = myCabinetOperational.getStateIcon();
		// The normal and selected icons both get the current state icon, so the cabinet shows its
		// state whether or not it is selected.
		myCabinetOperational.setIcon(icon);
		myCabinetOperational.setSelectedIcon(icon);

		// repaint cabinet
		myCabinetOperational.repaint();
	}

	public void objectReconstructed() {
		log(this.getClass().getName() + ": objectReconstructed");
	}

    /**
     * Handles the BTS block (18) and unblock (19) actions.
     */
	public void guiActionPerformed(GuiActionEvent event) {
		// Block (18) and unblock (19) proceed only when the dialog returns the matching button
		// key, compared ignoring case. Unblock also marks itself as ongoing and keeps cabinet
		// actions enabled. It stores its visitor for blockOperationsInterrupted. Every other ID
		// goes to the superclass.
		switch(event.getGuiID()) {
		case 18: 
			String deviceName = getModelObject().getName();
			if (BlockUnblockDialogs.showBTSBlock(deviceName).equalsIgnoreCase("BU.BTSBlockButton")) {
				this.block();
			}
			break;
		case 19: 
			String deviceName2 = getModelObject().getName();
			if (BlockUnblockDialogs.showBTSUnblock(deviceName2).equalsIgnoreCase("BU.BTSUnblockButton")) {
				getOperationalCabinet().setUnblockOngoing(true);
				myCabinetOperational.setEnabledActions(true);
				myUnblockSiteResetVisitor = new BTSBlockUnblock(myCabinetOperational, 2);
				getModelObject().unblock(myUnblockSiteResetVisitor);
			}
			break;
		default:
			// Make sure the super class is also called
			super.guiActionPerformed(event);
		}
	}

	public void resetStarted() {
		// Records a localized reset event and logs the reset. The failure and initializing
		// callbacks below do nothing.
		StaticInfo.addEvent(getResourceString("SiteResetting_Event"), null, true);
		log(getModelObject().getName()  + ": Reset started", 3);
		
	}

	public void resetFailed(int errorCode) {
	}

	public void initializingCompleted(int errorCode) {
	}

	public void initializingFailed(int errorCode) {
	}

	public void hwModelCreated() {
		// A newly created hardware model is rebound through setHwModel, which reloads the XML and
		// reuses the existing children.
		setHwModel(getHWService().getSiteModel());
	}

	public void hwModelDestroyed() {
	}

	@Override
	public boolean exists() {
		// Always reports that the site exists.
		return true;
	}
}
