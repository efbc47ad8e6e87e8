/*
 * Site-level equipment object that ties the site hardware model to its cabinet view and to block,
 * unblock and site-reset actions. On construction it gets the hardware model service from the
 * runtime, loads the cabinet XML, binds the site model and, for immutable objects, registers as a
 * model listener. GUI actions show confirmation dialogs and then start block/unblock visitors or a
 * reset scenario. The last visitor is kept in myUnblockSiteResetVisitor for later cancel and
 * release. Model events, interrupt and resume are passed on to the cabinet. Most handlers
 * dereference the cabinet directly, so it must be set via setCabinet or getCabinetInstance before
 * they run.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.eqview.block.BlockDataStore;
import com.nokia.em.bts.common.eqview.block.BlockUnblock;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockSiteReset;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateManager;

import java.beans.PropertyChangeEvent;
import java.io.InputStream;
import java.util.List;

import javax.swing.Icon;

/**
 * EQ Object - Site : From BTSHwModelListener
 * Information and reaction on hardware model events for the site.
 */
public class ModuleSite extends EqObject implements BTSHwModelListener, Service 
{
  private static final long 		serialVersionUID = 1L;
  /**
   * Looked up on the system class path when the object is constructed.
   */
  private static final String CABINET_XML_FILE_NAME = "Cabinet.xml";
  
  
  /**
   * Stays null until setCabinet or getCabinetInstance assigns it; destructed sets it back to null.
   */
  protected ModuleCabinet myCabinet = null;
  /**
   * Holds the visitor from the last unblock or site reset. blockOperationsInterrupted and the
   * reset-cancel action read it.
   */
  protected BlockUnblock myUnblockSiteResetVisitor = null;
  
  private BTSHwModelService 	myHwService = null;
  /**
   * Records that a listener was added, so removeHwModelListener unregisters at most once per
   * registration.
   */
  protected boolean myHwModelListen = false;

	/**
	 * 
	 * Standard constructor.
	 *
	 */
	public ModuleSite() 
	{
		// Must run first, because getHwService below and addHwModelListener both need the service.
		initHwService();
		ObjectModel model = (ObjectModel)getHwService().getSiteModel(SiteModel.class);
		log("\n" + getPrefixForLog(model) + ":Ctor.");
		// Clears the shared interrupted flag, so a new site starts in a non-interrupted state.
		ObjectOperational.setInterrupted( false );//reset the flag for site
		initXML();
		setHwModel(model);
		addHwModelListener();
	}
	
	/**
	 * 
	 * Standard constructor.
	 *
	 */
	public ModuleSite(SiteModel model) 
	{
		initHwService();
		log("\n" + getPrefixForLog(model) + ":Ctor.");
		ObjectOperational.setInterrupted( false );//reset the flag for site
		initXML();
		setHwModel(model);
		addHwModelListener();
	}
	
	public void scale()
	{	
	}

	protected void initHwService()
	{
		myHwService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);		
	}

	protected void initXML()
	{
		InputStream is = null;
		// The catch covers only exceptions thrown by the lookup itself; after it, the stream is
		// passed straight to XMLCabinet.
		try
		{
			is = ClassLoader.getSystemResourceAsStream(CABINET_XML_FILE_NAME);
		}
		catch (Exception e) 
		{
			log(CABINET_XML_FILE_NAME + " flexi Site : File Not Found", 5);
			return;
		}
		setXML(new XMLCabinet(is));		
	}

	protected void addHwModelListener()
	{
		// Only immutable site objects listen to model creation and destruction events.
		if (isImmutable() && myHwService != null)
		{
			log(getPrefixForLog() + ":Add HW model listener.");
			myHwService.addHWModelListener(CoreUtils.spinOver(this));
			myHwModelListen = true;
		}
	}
	
	protected void 	removeHwModelListener()
	{
		if (myHwModelListen && myHwService != null)
		{
			log(getPrefixForLog() + ":Remove HW model listener.");
			myHwService.removeHWModelListener(CoreUtils.spinOver(this));
			myHwModelListen = false;
		}  
	}

	
	public Site getModelObject()
	{
		if (getHwModel() == null)
		{
			return null;
		}
		return (Site)getHwModel().getCAModel();
	}
	
	public SiteModel getHwModel()
	{
		return (SiteModel)myHwModel;
	}
	
	public XMLCabinet	getXML()
	{
		return (XMLCabinet)super.getXML();
	}
	
	protected BTSHwModelService getHwService()
	{
		return myHwService;
	}

	public ModuleCabinet getCabinet()
	{
		return myCabinet;
	}
	
	public void	setCabinet(ModuleCabinet cabinet)
	{
		myCabinet = cabinet;
	}
	
	/**
	 * Creates the cabinet on first call from the site model's cabinet and this site's XML; later
	 * calls return the same instance.
	 */
	public ModuleCabinet getCabinetInstance()
	{
		if (getCabinet() == null)
		{
			setCabinet(new ModuleCabinet(this, getHwModel().getCabinet(), getXML()));
		}
		return getCabinet();
	}

	/**
	 * This method will stop any ongoing block/unblock visitors or any operation
	 * scheduled by them.
	 */
	public void blockOperationsInterrupted() 
	{
		try
		{
	    // Releases a global block by posting a non-blocking event for the stored visitor; any
	    // failure is only logged, and the cleanup below still runs.
	    PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
	    if (stateManager.isBlocked())
	    {
	      PBlockEvent blockEvent = new PBlockEvent(myUnblockSiteResetVisitor, false);
	      stateManager.block(blockEvent);
	    }
		}
		catch(Exception e)
		{
			log("ModuleSite cannot release PStateManager.block()", 5);
		}
		
		// Closes dialogs, clears stored block data and ends the progress display; getCabinet must
		// not be null here.
		BlockUnblockDialogs.closeOpenDialogs();
		BlockDataStore.clear();	
		getCabinet().closeBTSBlockProgress();
		
		SiteModel hwModel = getHwModel();
		// The block and reset states are read before resetBlockActions, for the restart check
		// below; a missing model gives null for both.
		ObjectModel.BlockOperation blockOperationState = (hwModel != null) ? hwModel.getBlockOperation() : null;
		ObjectModel.ResetState resetState = (hwModel != null) ? hwModel.getResetState() : null;

		resetBlockActions();

		//if (and only if) a pending unblock exist, the unblock sequence has to be started again.
		if ((blockOperationState == ObjectModel.BlockOperation.UNBLOCKING) && (resetState != ObjectModel.ResetState.ONGOING))
		{
			// Only an unblock that was in progress outside an ongoing reset is marked as ongoing
			// again.
			setUnblockOngoing( true );
		}
	}
	
	public void invokeInterrupt()
	{		
		log("\n\n" + getPrefixForLog() + ":invokeInterrupt()");
		// The cabinet is disconnected first, then block work is interrupted, then the cabinet hat
		// is selected; all three steps are skipped without a cabinet.
		ModuleCabinet cabinet = getCabinet();
		if (cabinet != null)
		  cabinet.disconnected();
	   	
		if (cabinet != null)
			blockOperationsInterrupted();
		if (cabinet != null)
			cabinet.setCabinetHatSelected();
	}
	
	public void invokeResume()
	{
		log("\n\n" + getPrefixForLog() + ":invokeResume()");
		ModuleCabinet cabinet = getCabinet();
		if (cabinet != null)
		  cabinet.connected();
		// Re-applies the current size after the cabinet reconnects.
		setSize(getSize());		
	}
	

	/**
	 * Object is tidied away and no longer exists
	 */
	protected void destructed()
	{
		// Unregisters from the hardware service and expects the cabinet to be dead already.
		removeHwModelListener();
		assert(myCabinet.isDead());
		myCabinet = null;
		log(getPrefixForLog() +":destructed.");
	}
  
  public void closeRequest()
  {
    // This is the request influence used by equipment View - now use destroy
    log("\n" + getPrefixForLog()+":closeRequest()");
  	destroy();
  }
  
	public void	destroy()
	{
		log("\n" + getPrefixForLog() + ":destroy()" + ":" + getHwModel());
		// Marks this object dead before destroying the cabinet, then reports that it was
		// destructed.
		die();
		
		ModuleCabinet cabinet = getCabinet();
		if (cabinet != null)
		{
			cabinet.destroy();
		}		
		objectDestructed();
	}
	
	
	public void setHwModel(final ObjectModel model)
	{
		// Setting the same model again does nothing, so the "blockState" listener is never added
		// twice.
		if (myHwModel == model)
		{
			return;
		}
		if (!hasModel())
		{
			log(getPrefixForLog(model) + ":setHwModel(" + model +")");
		}
		else
		{
			log(getPrefixForLog() + ":setHwModel(" + model +")");
		}
		// A null model disables the cabinet UI before the listener is removed.
		if (model == null && getCabinet() != null)
		{
			getCabinet().enableUI(false);
		}
		// The "blockState" listener moves from the old model to the new one around the base-class
		// update.
		if (myHwModel != null)
		{
			myHwModel.removePropertyChangeListener("blockState", CoreUtils.spinOver(this));
		}
		super.setHwModel(model);
		if (myHwModel != null)
		{
			myHwModel.addPropertyChangeListener("blockState", CoreUtils.spinOver(this));
		}
	}
	
	public void block()
	{
		// Starts the block from a fresh visitor on the cabinet; unlike unblock, this visitor is
		// not stored.
		getHwModel().block(CoreUtils.spinOver(new ModuleBTSBlockUnblock(getCabinet(), 1)));
	}
	
  private boolean hasActiveCells()
  {
    // Requires a cabinet and returns true at the first cell whose model reports it as active.
    List<ModuleCell>       cells = getCabinet().getCells();
    for (ModuleCell c : cells)
    {
      if (c.getHwModel().isActiveCell())
      {
        return true;
      }
    }
    return false;
  }
  
  public void guiActionPerformed(final GuiActionEvent ev)
  {
    StaticInfo.getBTSApplication();
    int id = ev.getGuiID();
    switch (id)
    {
    case 18: // block
    {
      // Each dialog returns a button key; only the matching confirm key starts the action, and any
      // other answer does nothing.
      String action = BlockUnblockDialogs.showBTSBlock(getHwModel().getName());
      if (action.equalsIgnoreCase("BU.BTSBlockButton"))
      {
        block();
      }
    }
    break;
    case 19: // unblock
    {
      String action = BlockUnblockDialogs.showBTSUnblock(getHwModel().getName());
      if (action.equalsIgnoreCase("BU.BTSUnblockButton"))
      {
        setUnblockOngoing( true );
        getCabinet().setEnabledActions(true);
        // The visitor is stored so an interrupt can release the state-manager block later.
        myUnblockSiteResetVisitor = new ModuleBTSBlockUnblock(getCabinet(), 2);
        getHwModel().unblock(CoreUtils.spinOver(myUnblockSiteResetVisitor));
      }
    }
    break;
    case 25: // help
      showHelp(getResourceString("Module_BTS_EQ_View_Help"));
      break;
    case 66: // site reset
    {
      // With active cells, the user chooses between blocking first and then resetting, or
      // resetting without a block.
      if (hasActiveCells())
      {
        String action = BlockUnblockDialogs.showSiteReset(getHwModel().getName(), true);
        if (action.equalsIgnoreCase("BU.SiteResetActiveCellsButton"))
        {
          // The reset state is marked ongoing before the block visitor starts, so the site is
          // already in reset when block events arrive.
          setSiteResetState(ObjectModel.ResetState.ONGOING);
          setBlockOngoing( true );
          getCabinet().setEnabledActions(true);
          myUnblockSiteResetVisitor = new ModuleBTSBlockSiteReset(getCabinet(), 1);
          getHwModel().block(CoreUtils.spinOver(myUnblockSiteResetVisitor));
        }
        else if (action.equalsIgnoreCase("BU.SiteResetButton"))
        {
          //Site has active cells, but the user anyway wants to reset the site without blocking
          setSiteResetState(ObjectModel.ResetState.ONGOING);
          setUnblockOngoing( true );
          getCabinet().setEnabledActions(true);
          // The direct path runs the reset scenario at once, with the stored visitor as its reset
          // listener.
          myUnblockSiteResetVisitor = new ModuleBTSBlockSiteReset(getCabinet());
          ManagerBundle.getScenarioManager().getResetScenario(CoreUtils.spinOver((ResetListener)myUnblockSiteResetVisitor), true).execute();
        }
      }
      else // Site Reset but not active cells
      {
        String action = BlockUnblockDialogs.showSiteReset(getHwModel().getName(), false);
        // Any answer other than confirming the reset ends the action.
        if (!action.equalsIgnoreCase("BU.SiteResetButton"))
        {
          break;
        }
        // Cells are checked again after the dialog, because they may have become active while it
        // was open. If they have, the handler calls itself again and shows the active-cells
        // dialog.
        if (!hasActiveCells())
        {
          setSiteResetState(ObjectModel.ResetState.ONGOING);
          setUnblockOngoing( true );
          getCabinet().setEnabledActions(true);
          myUnblockSiteResetVisitor = new ModuleBTSBlockSiteReset(getCabinet());
          ManagerBundle.getScenarioManager().getResetScenario(CoreUtils.spinOver((ResetListener)myUnblockSiteResetVisitor), true).execute();
        }
        else
        {
          // This case means that the BTS now contains some active cells!
          // Simulate a new request for ActionReset, showing proper popup with already detected active cells.
          guiActionPerformed(ev);
        }
      }
    }
    break;
    case 67: // site reset cancelled by user
    {
      // Requires the stored visitor to be a site-reset visitor; it is told of the cancel before
      // the actions are re-enabled and the notice is shown.
      setSiteResetState(ObjectModel.ResetState.CANCEL_ONGOING);
      ((ModuleBTSBlockSiteReset)myUnblockSiteResetVisitor).resetCancelled();
      getCabinet().setEnabledActions();
      BlockUnblockDialogs.showSiteResetCancelled().setVisible(true);
    }
    break;
    default:
    break;
    }
  }

	/**
	 * Update name. Overrides super
	 */
	protected void doUpdateName() 
	{
		// For example, a site model named "S1" gives the log type followed by "[S1]".
		myName = getTypeForLog() + "[" + getHwModel().getName() + "]";		
	}


////--------------------------------- BTSHwModelListener (start) --------------------------------------//	
    /**
     * {@inheritDoc}
     */
    public void hwModelCreated()
    {
    	log("----------- " + getPrefixForLog() + ":HW MODEL CREATED -----------"); 
    	// Rebinds to the site model newly created by the service, clears the interrupted flag,
    	// then points the cabinet at the new cabinet model and re-enables its UI; the cabinet must
    	// already exist.
    	setHwModel(getHwService().getSiteModel(SiteModel.class));
		ObjectOperational.setInterrupted( false );//reset the flag for site
		getCabinet().setHwModel(getHwModel().getCabinet());
		getCabinet().enableUI(true);
    }

    /**
     * {@inheritDoc}
     */
    public void hwModelDestroyed()
    {
    	log("----------- " + getPrefixForLog() + ":HW MODEL DESTROYED -----------"); 
    }  
////--------------------------------- BTSHwModelListener (end) --------------------------------------//	
    
  /**
   * A property change listener listens on property changes.
   */
  public void propertyChange(final PropertyChangeEvent evt)
  {
    // The base class handles the event first; the checks below run in order, and the first match
    // returns.
    super.propertyChange(evt);

    String property = evt.getPropertyName();
    
    // If destroy starting ModelDestroyed event has not arrived so disable UI
    if (property.equalsIgnoreCase("destroyStarting"))
    {
      // Disables the cabinet UI as soon as destruction starts, before the model-destroyed event.
      if (getCabinet()!=null)
      {
        getCabinet().enableUI(false);
      }

      return;
    }
    
    // setHwModel(null) also disables the cabinet UI and removes the "blockState" listener.
    if (property.equalsIgnoreCase("objectDestroyed"))
    {
      // Don't listen any more
      setHwModel(null);
      return;
    }
    
    ModuleCabinet cabinet = getCabinet();
    
    //Ignore if cabinet is null.
    if (cabinet == null)
    {
      return;
    }
    // Every other event closes any block progress display before the cabinet is updated.
    cabinet.closeBTSBlockProgress();
    
    if (property.equalsIgnoreCase("blockState"))
    {
        // A block-state change only reselects the cabinet hat; other properties re-enable actions
        // and repaint instead.
        cabinet.setCabinetHatSelected();
    }
    else
    {
      setEnabledActions(true);
      cabinet.repaint();
    }
  }

  public boolean exists()
  {
    // A site always counts as existing.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public int getNumber()
  {
    // The site number is the model's id, so a hardware model must be set.
    return getHwModel().getId();
  }

  /**
   * {@inheritDoc}
   */
  public String doGetObjectName()
  {
    return getHwModel().getName();
  }

	@Override
	public Object accept(Visitor visitor, final int cmd, Object arg) 
	{
		return visitor.visit(this, cmd, arg);
	}

	@Override
	protected Icon doGetIcon() 
	{
		// The site supplies no icon of its own.
		return null;
	}

	/**
	 * Service lifecycle hooks; starting and stopping do nothing for a site.
	 */
	public void start() {
	}

	public void stop() {
	}
}
