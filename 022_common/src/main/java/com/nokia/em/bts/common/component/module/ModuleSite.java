package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GeneralSite;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.DialogStateEvent;
import com.nokia.em.bts.common.dialog.IOptionDialogStateListener;
import com.nokia.em.bts.common.eqview.block.BlockDataStore;
import com.nokia.em.bts.common.eqview.block.BlockUnblock;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockSiteReset;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockUnblock;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateManager;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;

/**
 * Site object of a module BTS.
 */
public class ModuleSite extends EqObject implements GeneralSite, BTSHwModelListener,
							Service, IOptionDialogStateListener {
	private static final long serialVersionUID = 1L;
	// XML file name
	private String cabinetXmlFileName = null;
	// Visitor of the ongoing unblock or site reset operation.
	protected BlockUnblock myUnblockSiteResetVisitor = null;
	// Service to retrieve HW model.
	private BTSHwModelService myHwService = null;
	// Is listening to HW model events.
	protected boolean myHwModelListen = false;
	// Dialogs opened by this object.
	protected List<JDialog> mySubDialogs = new ArrayList<JDialog>();

	/**
	 * Constructor.
	 */
	public ModuleSite() {
		initHwService();
		// Builds the model from the service; the service must be set first by initHwService().
		ObjectModel hwModel = getHwService().getSiteModel(AbstractSiteModel.class);
		log("\n"+getPrefixForLog(hwModel)+":Ctor.");
		initXML();
		setHwModel(hwModel);
		addHwModelListener();
	}
	
	/**
	 * Constructor, with given HW model.
	 * @param model - hw model.
	 */
	public ModuleSite(AbstractSiteModel model) {
		initHwService();
		log("\n"+getPrefixForLog(model)+":Ctor.");
		initXML();
		setHwModel(model);
		addHwModelListener();
	}

	@Override
	public void scale() {
		// Site object does not have graphical representation.
	}

	/**
	 * Get Service to retrieve HW model.
	 */
	protected void initHwService() {
		// Get HW model from Service.
		myHwService =
			PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	}
	
	/**
	 * Initialize XML representations.
	 */
	protected void initXML() {
		// Load cabinet XML from resources.
		cabinetXmlFileName = getResourceString("CabinetXMLFileName");
		InputStream in = null;
		// A missing or unreadable XML leaves XML unset and only logs; the stream is still closed
		// in finally.
		try {
			in = ClassLoader.getSystemResourceAsStream(cabinetXmlFileName);
			setXML(new XMLCabinet(in));
		} catch (Exception xmlEx) {
			// XML file not found or not readable.
	    	log(cabinetXmlFileName+" flexi Site : File Not Found", 5);
	    	return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					log(cabinetXmlFileName + " flexi Site : Failed to close file input stream.", 2);
				}
			}
		}
	}
	

	/**
	 * Add HW model listener.
	 */
	protected void addHwModelListener() {
		// Start listening to HW model events.
		if (isImmutable() &&
		    myHwService != null) {
			log(getPrefixForLog()+":Add HW model listener.");
			myHwService.addHWModelListener(
				CoreUtils.spinOver(this));
			myHwModelListen = true;
		}
	}
	
	/**
	 * Remove HW model listener.
	 */
	protected void removeHwModelListener() {
		// Stop listening to HW model events.
		if (myHwModelListen &&
		    myHwService != null) {
			log(getPrefixForLog()+":Remove HW model listener.");
			myHwService.removeHWModelListener(
				CoreUtils.spinOver(this));
			myHwModelListen = false;
		}
	}

	/**
	 * Get site CA model.
	 * @return Site object.
	 */
	public Site getModelObject() {
		// Get site CA model from HW Model.
		if (getHwModel() == null) return null;
		return (Site) getHwModel().getCAModel();
	}

	/**
	 * Get site HW model.
	 * @return AbstractSiteModel object.
	 */
	public AbstractSiteModel getHwModel() {
		// Get site model.
		return (AbstractSiteModel) myHwModel;
	}

	/**
	 * Get site XML.
	 * @return cabinet XML.
	 */
	public XMLCabinet getXML() {
		// Get site XML.
		return (XMLCabinet) super.getXML();
	}
	/**
	 * Get BTS HW Model service
	 * @return BTSHwModelService
	 */
	protected BTSHwModelService getHwService(){
		return myHwService;
	}

	/**
	 * Get cabinet associated.
	 * @return ModuleCabinet object.
	 */
	public ModuleCabinet getCabinet() {
		// Get site cabinet.
		ModuleCabinet cabinet = super.getCabinet();
		// The cabinet is created lazily on first request, and only while a model is set; without a
		// model this returns null.
		if (hasModel() &&
		    cabinet == null) {
			cabinet = createCabinet();
			setCabinet(cabinet);
		}

		return cabinet;
	}
	
	/**
	 * Creates the cabinet of this site; subclasses may override.
	 */
	protected ModuleCabinet createCabinet(){
		// Assumes a HW model is present; callers reach it only through getCabinet() after
		// hasModel().
		return new ModuleCabinet(this, getHwModel().getCabinet(), getXML());
	}

	public void blockOperationsInterrupted(){

		blockUnblockBTSView();
		BlockUnblockDialogs.closeOpenDialogs();

		BlockDataStore.clear();
		//BTS own actions
		getCabinet().getSite().setBlockOngoing(false);
		//CABINET OWN ACTIONS
		getCabinet().closeBTSBlockProgress();
		// Captured before resetBlockActions(), which may change what the model reports.
		AbstractSiteModel hwModel = getHwModel();
		ObjectModel.BlockOperation blocking = (hwModel != null) ? hwModel.getBlockOperation() : null;
		ObjectModel.ResetState resetting = (hwModel != null) ? hwModel.getResetState() : null;
		resetBlockActions();
		// The block operation and reset state were read before resetBlockActions() so they survive
		// the reset; an unblock that is not part of a site reset keeps its ongoing icon.
		if (blocking == ObjectModel.BlockOperation.UNBLOCKING &&
			resetting != ObjectModel.ResetState.ONGOING){
			//retain unblock ongoing icon
			setUnblockOngoing(true);
		}
	}

	private void blockUnblockBTSView() {
		try{
			PStateManager manager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
			// Releases the view only if it is currently blocked, passing the same visitor and
			// false; the visitor reference is dropped once released.
			if(manager.isBlocked()) {
				manager.block(new PBlockEvent(myUnblockSiteResetVisitor, false));
				myUnblockSiteResetVisitor = null;
			}
		}catch(Exception e){
			log("ModuleSite cannot release PStateManager.block()", 5);
		}
	}

	/**
	 * When the Site object is stopped.
	 */
	public void invokeInterrupt() {
		log("\n\n" + getPrefixForLog() +
				":invokeInterrupt()");
		closeSubDialogs();

		// Inform cabinet object.
		ModuleCabinet cab = getCabinet();
		if (cab != null) {
			cab.disconnected();
		}
		// Remove old block- and unblock actions.
		if (cab != null){
			blockOperationsInterrupted();
		}
		if (cab != null) {
			// Set now open Cabinet object as selected.
			cab.setCabinetHatSelected();
		}
	}
	/**
	 * Called when the site connection is resumed.
	 */
	public void invokeResume() {
		log("\n\n" + getPrefixForLog() +
		":invokeResume()");
		
		ModuleCabinet cab = getCabinet();
		if (cab != null) {
		  cab.connected();
		}
		
		setSize(getSize());
	}
	/**
	 * When object is destroyed.
	 */
	@Override
	protected void destructed() {
		// Stop listening to HW model events.
		removeHwModelListener();

		// Remove cabinet reference - let garbage collect.
		assert myCabinet.isDead();
		myCabinet = null;
		// Debug log.
		log(getPrefixForLog()+":destructed.");
	}
	
	/**
	 * Close request for the site object.
	 */
	public void closeRequest() {
		log("\n"+getPrefixForLog()+":closeRequest()");
		// Destroy this site.
		destroy();
	}
	
	/**
	 * Destroy this object.
	 */
	public void destroy() {
		// Debug log.
		log("\n" + getPrefixForLog()+":destroy()"+":"+getHwModel());

		// die() runs before the cabinet is destroyed, and objectDestructed() runs last, which in
		// turn leads to destructed() clearing myCabinet.
		die();

		// Destroy the cabinet associated.
		ModuleCabinet cab = getCabinet();
		if (cab != null) {
			cab.destroy();
		}
		
		// Do finishing actions for destroy.
		objectDestructed();
	}
	
	/**
	 * Set model reference and register this object for the model's
	 * property change events.
	 */
	public void setHwModel(ObjectModel model) {
		// Same model means listeners are already registered; returning early avoids adding
		// duplicate property listeners.
		if (myHwModel == model) return;
		if (!hasModel())
			log(getPrefixForLog(model)+":setHwModel("+model+")");
		else
			log(getPrefixForLog()+":setHwModel("+model+")");
		
		// A null model means the site has lost its HW model, so the cabinet UI is disabled before
		// detaching.
		if (model==null) {
			if (getCabinet()!=null) {
				getCabinet().enableUI(false);
			}
		}

		// Listeners are moved from the old model to the new one around super.setHwModel(); add and
		// remove must use the same spinOver(this) wrapper.
		if (myHwModel != null) {
			myHwModel.removePropertyChangeListener("blockState", 
					CoreUtils.spinOver(this));
			myHwModel.removePropertyChangeListener("RefreshPropertyView", 
					CoreUtils.spinOver(this));
		}
		
		super.setHwModel(model);
		
		if (myHwModel != null) {
			myHwModel.addPropertyChangeListener("blockState",
					CoreUtils.spinOver(this));
			myHwModel.addPropertyChangeListener("RefreshPropertyView", 
					CoreUtils.spinOver(this));
		}
	}
	
	/**
	 * Block the site.
	 */
	public void block(){
		getHwModel().block(
				CoreUtils.spinOver(
				new ModuleBTSBlockUnblock(getCabinet(), 1)));
	}
	
	/**
	 * Checks if site has cells with active state.
	 * @return True if Site has an active cell.
	 */
	protected boolean hasActiveCells() {
		for (Object obj : getCabinet().getCells()) {
			ModuleCell cell = (ModuleCell)obj;
			if (cell.getHwModel().isActiveCell())
				return true;
		}

		return false;
	}
	
	/**
	 * Perform a GUI action on this site.
	 * @param ev - action to perform.
	 */
	public void guiActionPerformed(GuiActionEvent ev) {
		// Modeless sites ignore all GUI actions.
		if (isModeless()) return;
		
		String userSelection = null; 
		// 18 block, 19 unblock, 25 help, 66 site reset, 67 cancel site reset; other IDs do
		// nothing.
		switch (ev.getGuiID()) {
			// Block the site.
			case 18: {
				userSelection = BlockUnblockDialogs.showBTSBlock(getHwModel().getInstanceName());
				if ("BU.BTSBlockButton".equalsIgnoreCase(userSelection)) {
					
					block();
				}
				break;
			}
			// Unblock the site.
			case 19 : {
				userSelection = BlockUnblockDialogs.showBTSUnblock(getHwModel().getInstanceName());
				if ("BU.BTSUnblockButton".equalsIgnoreCase(userSelection)){
					setUnblockOngoing(true);
					getCabinet().setEnabledActions(true);
					// Any earlier visitor still holding the view block is released first,
					// otherwise its PStateManager block would never be lifted once the field is
					// overwritten.
					if (myUnblockSiteResetVisitor != null){
						blockUnblockBTSView();
					}
					myUnblockSiteResetVisitor = generateModuleBTSBlockUnblock();
					getHwModel().unblock(CoreUtils.spinOver(myUnblockSiteResetVisitor));
				}
				break;
			}
			// Help for HW model view.
			case 25 : {
				showHelp(getResourceString("Module_BTS_EQ_View_Help"));
				break;
			}
			
			// Site Reset action received.
			case 66:
				// Check if any cells in Site have active states.
				boolean hasCells = hasActiveCells();
				// Cells are checked again after the dialog closes, because a cell may have become
				// active while it was open. If any are active, the dialog is shown again.
				if (hasCells){
					// Show the site reset dialog for a site with active cells.
					userSelection = BlockUnblockDialogs.showSiteReset(getHwModel().getInstanceName(), true);
					if ("BU.SiteResetActiveCellsButton".equalsIgnoreCase(userSelection)){
						setSiteResetState(ObjectModel.ResetState.BLOCKING_BEFORE_RESETTING);
						setBlockOngoing(true);
						getCabinet().setEnabledActions(true);
						if (myUnblockSiteResetVisitor != null){
							blockUnblockBTSView();
						}
						// Visitor constructed with 1 for the block-before-reset path; the
						// no-argument form below is used when resetting without blocking.
						myUnblockSiteResetVisitor = new ModuleBTSBlockSiteReset(getCabinet(), 1);
						getHwModel().block(CoreUtils.spinOver(myUnblockSiteResetVisitor));
					}else if ("BU.SiteResetButton".equalsIgnoreCase(userSelection)){
						setSiteResetState(ObjectModel.ResetState.ONGOING);
						setUnblockOngoing(true);
						getCabinet().setEnabledActions(true);
						if (myUnblockSiteResetVisitor != null){
							blockUnblockBTSView();
						}
						myUnblockSiteResetVisitor = new ModuleBTSBlockSiteReset(getCabinet());
						// The visitor is passed to the reset scenario as a ResetListener, so the
						// same object tracks both the view block and the reset progress.
						ManagerBundle.getScenarioManager().getResetScenario(CoreUtils.spinOver((ResetListener)myUnblockSiteResetVisitor), true).execute();
					}
				}else{
					// Show standard dialog for site reset.
					userSelection = BlockUnblockDialogs.showSiteReset(getHwModel().getInstanceName(), false);
					if ("BU.SiteResetButton".equalsIgnoreCase(userSelection)){
						// Re-checks active cells after the dialog returns; if one became active
						// meanwhile, the whole action is re-entered so the user sees the
						// active-cells variant instead of resetting a live site.
						if(!hasActiveCells()){
							setSiteResetState(ObjectModel.ResetState.ONGOING);
							setUnblockOngoing(true);
							getCabinet().setEnabledActions(true);
							if (myUnblockSiteResetVisitor != null){
								blockUnblockBTSView();
							}
							myUnblockSiteResetVisitor = new ModuleBTSBlockSiteReset(getCabinet());
							ManagerBundle.getScenarioManager().getResetScenario(CoreUtils.spinOver((ResetListener)myUnblockSiteResetVisitor), true).execute();
						}else{
							// cells became active meanwhile, show the dialog again
							guiActionPerformed(ev);
						}
					}
				}
				break;
			// Site Reset canceled.
			case 67:
				setSiteResetState(ObjectModel.ResetState.CANCEL_ONGOING);
				log("cancel site reset button clicked");
				((ModuleBTSBlockSiteReset)myUnblockSiteResetVisitor).resetCancelled();
				getCabinet().setEnabledActions();
				BlockUnblockDialogs.showSiteResetCancelled().setVisible(true);
				break;
		}
	
	}
	
	/**
	 * Method used for generating unblock visitor object, 
	 * needed for overriding it in extending class.
	 */
	protected ModuleBTSBlockUnblock generateModuleBTSBlockUnblock(){
		return new ModuleBTSBlockUnblock(getCabinet(), 2);
	}

	/**
	 * Update my recursive name.
	 */
	protected void doUpdateName() {
		// Get my type.
		myName = getTypeForLog()+"["+getHwModel().getInstanceName()+"]";
	}

	public void hwModelCreated() {
		// Exceptions are logged rather than thrown so the HW model service's listener notification
		// is not disrupted.
		try {
			log("----------- " + getPrefixForLog()+":HW MODEL CREATED" + " -----------");

			// update HW model for this object
			setHwModel(getHwService().getSiteModel(AbstractSiteModel.class));
			ObjectOperational.setInterrupted(false);
			myLogger.debug("set HW model to cabinet");


			// The cabinet model is updated only when both the cabinet and the new site model
			// exist.
			if (getCabinet()!=null){
				if (getHwModel() !=null){
					// check not null in order to avoid null pointer exception
					getCabinet().setHwModel(getHwModel().getCabinet());
					getCabinet().enableUI(true);
				}
			}
		}catch (Exception e) {
			// Log failures during HW model creation.
			myLogger.error("Exception happened when creating HW model", e);
		}
	}
	public void hwModelDestroyed() {
		log("----------- " + getPrefixForLog()+":HW MODEL DESTROYED" + " -----------");
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		// On destroyStarting the UI is disabled and no further processing is done, since the model
		// is going away.
		if (name.equalsIgnoreCase("destroyStarting")) {
			if (getCabinet()!=null) {
				getCabinet().enableUI(false);
			}
			return;
		}
		
		// Object destroyed.
		if (name.equalsIgnoreCase("objectDestroyed")) {
			// Detaches listeners and the model; getCabinet() will then return no new cabinet
			// because hasModel() is false.
			setHwModel(null);
			return;
		}

		// Get my cabinet object.
		ModuleCabinet cabinet = getCabinet();
		if (cabinet != null) {
			// Close any open BTS Block/Unblock Progress Dialogs.
			cabinet.closeBTSBlockProgress();
			//update cabinet icon
			cabinet.updateIcon();
			// A blockState change on an unselected cabinet only selects it; the actions enable and
			// repaint are skipped for that event.
			if (name.equalsIgnoreCase("blockState") &&
				!cabinet.isSelected()) {
				// Set site as selected value.
				cabinet.setCabinetHatSelected();
				return;
			}

			// Update UI.
			setEnabledActions(true);
			cabinet.repaint();
		}
		
		// Runs even without a cabinet, so the properties view refreshes independently of cabinet
		// state.
		if(name.equalsIgnoreCase("RefreshPropertyView")){
			refreshPropertiesView();
		}		
	}

	/**
	 * Check if site exists.
	 * This will always return true for a site.
	 * @return true.  Site always exists.
	 */
	public boolean exists() {
		return true;
	}
	
	/**
	 * Get number of site.
	 * @return site ID.
	 */
	public int getNumber() {
		return getHwModel().getId();
	}
	
	/**
	 * Get object name.
	 * @return site name.
	 */
	public String doGetObjectName() {
		// Modeless sites use a fixed name instead of the model's instance name.
		if (isModeless()) return "Site";
		return getHwModel().getInstanceName();
	}

	/**
	 * Accept visitors.
	 * @param v - visitor to accept.
	 */
	public Object accept(Visitor v, int o, Object a) {
		// Accept visitor.
		return v.visit(this, o, a);
	}

	/**
	 * Site has no icon.
	 */
	protected Icon doGetIcon() {
		return null;
	}

	public void start(){
		
	}
	public void stop(){
		
	}
	
	/**
	 * Close all open dialogs owned by this object.
	 */
	protected void closeSubDialogs() {
		// Dialogs are hidden and disposed but the list is not cleared here; entries are removed in
		// dialogClosed().
		for (JDialog dialog : mySubDialogs) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
	
	/**
	 * Dialog has been closed.
	 * @param sender - object that fired the event.
	 * @param evtArgs - event arguments.
	 */
	public void dialogClosed(Object sender, DialogStateEvent evtArgs) {
		JDialog evtDialog = evtArgs.getDialog();
		// The iterator's remove is used so entries can be dropped while looping; every matching
		// entry is removed.
		for (Iterator<JDialog> iter = mySubDialogs.iterator(); iter.hasNext();) {
			JDialog d = iter.next();
			if (d.equals(evtDialog)) {
				iter.remove();
				d.dispose();
			}
		}
	}

	/**
	 * Dialog has been opened.
	 * @param sender - object that fired the event.
	 * @param evtArgs - event arguments.
	 */
	public void dialogOpened(Object sender, DialogStateEvent evtArgs) {
		mySubDialogs.add(evtArgs.getDialog());
	}

}
