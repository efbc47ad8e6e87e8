package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.alarms.ElmAlarmModelOperationFactory;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerListener;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntry;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The base controller class for all pages.
 * Implementations of this class can live in their own MVC triad
 * (controller and view base types provided)
 * or they can have a common controller for all pages
 * (which handles all view instances).
 * The latter type is suitable for pages that are either very simple
 * (i.e. generics) or have a lot of common functionality.
 */
public abstract class CommissioningPageController extends PWizardPageController implements ControllerListener {
	
    private CommissioningMainControl mainControl;
    private MoHandler moHandler = null;

    /**
     * The parent of the progress controllers this page starts. The wizard page is no hmvc
     * controller, so this parent hands their created and destroyed notifications to the page's
     * controllerCreated and controllerDestroyed.
     */
    private final Controller progressParent = new ControllerBase() {
        @Override
        public void controllerCreatedNotify(ControllerEvent event) {
            super.controllerCreatedNotify(event);
            controllerCreated(event);
        }

        @Override
        public void controllerDestroyedNotify(ControllerEvent event) {
            super.controllerDestroyedNotify(event);
            controllerDestroyed(event);
        }
    };
	  
    /**
     * Constructor for pages without an info label
     *  
     * @param mainControl The main controller
     */
    public CommissioningPageController(CommissioningMainControl mainControl, String localisedTitleMessage) {
        // Call super constructor without an info label
    	super(localisedTitleMessage);
        
        // Memorize main control reference
        this.mainControl = mainControl;
    }
    
    /**
     * Constructor for pages with an info label
     * 
     * @param mainControl The main controller
     * @param localisedInfoMessage The message to display in the info label
     */
    public CommissioningPageController(CommissioningMainControl mainControl, String localisedTitleMessage, String localisedInfoMessage) {
        // Call super constructor with an info label
    	super(localisedTitleMessage, localisedInfoMessage);
        
        // Memorize main control reference
        this.mainControl = mainControl;
    }    
	
    /**
     * Gets the main control
     */
    public CommissioningMainControl getMainControl() {
        return mainControl;
    }
    
    /**
     * Returns true if this page is the current page in the wizard,
     * false otherwise.
     * 
     * @return true if this page is the current page in the wizard
     */
    public boolean isPageActive() {
        return mainControl.getWizardModel().getCurrentPage() == this;
    }
    
    /**
     * Gets the page before this one in the wizard controller.
     * It does not make any checks to see whether the previous button
     * is supposed to be enabled or not. Up to the calling method.
     * 
     * @return The page before this one in the wizard controller 
     */
    @SuppressWarnings("unchecked")
	protected CommissioningPageController getPreviousPage() {
	      // The position is counted across all groups, so pages are numbered as one flat sequence;
	      // the second pass walks the same flattened order to find position idx - 1.
	      int idx = 0;
	      boolean found = false; 
	      Collection<PWizardGroup> groups = mainControl.getWizardModel().getGroups();
	      
	      // Go through all the group/page combinations and find this page
	      for (PWizardGroup group : groups) {
	         Collection<CommissioningPageController> pages = group.getPages();
	         
	         // Go through pages
	         for (CommissioningPageController page : pages) {
	            if (page == this) {
	               found = true;
	               break;
	            }
	            idx++;
	         }
	         
	         // This page is found -> break out
	         if (found) {
	            break;
	         }
	      }
	      
	      // Sanity check
	      if (!found) {
	         // Reached only when this page is not registered in any group of the wizard model.
	         throw new Error();
	      }
	      
	      // If the idx is zero, no more pages can go back
	      if (idx == 0) {
	         // Index 0 is the first page of the first group, which has no predecessor.
	         return null;
	      }
	      
	      int previousIdx = idx - 1;
	      idx = 0;
	      // The groups are fetched again so the second pass starts a fresh iteration over the same
	      // model.
	      groups = mainControl.getWizardModel().getGroups();
	      
	      // Go through all the group/page combinations and find the previous page
	      for (PWizardGroup group : groups) {
	         Collection<CommissioningPageController> pages = group.getPages();
	         
	         // Go through pages
	         for (CommissioningPageController page : pages) {
	            if (idx == previousIdx) {
	               return page;
	            }
	            idx++;
	         }
	      }
	      
	      // Sanity check
	      throw new Error();
	   }
    
    /**
     * The base implementation is empty.
     *
     * {@inheritDoc}
     */
    protected boolean onActivate() {
        return true;
    }
    
    /**
     * The base implementation is empty.
     *
     * {@inheritDoc}
     */
    protected boolean onNext() {
        return true;
    }

    /**
     * The base implementation is empty.
     *
     * {@inheritDoc}
     */
    protected boolean onPrevious() {
        return true;
    }

    /**
     * The base implementation is empty.
     *
     * {@inheritDoc}
     */
    protected boolean onFinish() {
        return true;
    }

    /**
     * The base implementation is empty.
     *
     * {@inheritDoc}
     */
    protected boolean onCancel() {
        return true;
    }
    
    /**
     * This method will call the onActivate() method used by subclasses.
     * It will then call the pageEntering() method in the corresponding view if the view is
     * and instance of @link CommissioningPageView
     *
     * {@inheritDoc}
     */
    @Override
    public final boolean doActivate() {
        // Set the enabled state on the back button according to whether back
        // is allowed from the previous page
        CommissioningPageController previousPage;
        
        // The first page gets no back button; getPreviousPage is only called for later pages, so
        // its null return for index 0 is never dereferenced here.
        if (this.mainControl.getWizardModel().getFirstPage() == this) {
           this.setBackEnabled(false);
        }
        else {
           previousPage = this.getPreviousPage();
           // Whether back is allowed is decided by the page being returned to, not by the current
           // page.
           this.setBackEnabled(previousPage.allowReturn());
        }
        
        // Subclass activation runs before the view is told it is entering, so the view sees state
        // prepared by onActivate.
        boolean result = this.onActivate();
        
        View view = this.getView();
        
        if (view != null && view instanceof CommissioningPageView)
        {
            ((CommissioningPageView)view).pageEntering();
        }
                
        return result;
    }
    
    /**
     * This method will call the onCancel() method used by subclasses.
     * It will then call the pageExiting() method in the corresponding view if the view is
     * and instance of @link CommissioningPageView
     *
     * {@inheritDoc}
     */
    @Override
    public final boolean doCancel() {
        boolean result = this.onCancel();
        
        this.doPageExiting();
        
        return result;
    }
    
    /**
     * This method will call the onFinish() method used by subclasses.
     * It will then call the pageExiting() method in the corresponding view if the view is
     * and instance of @link CommissioningPageView
     *
     * {@inheritDoc}
     */
    @Override
    public final boolean doFinish() {
        boolean result = this.onFinish();
        
        // Rx level alarms are cleared only when the wizard finishes, and before the page exit
        // hooks run.
        this.clearRxLevelAlarms();
        this.doPageExiting();
        
        return result;
    }
    
    @SuppressWarnings("unchecked")
	private void clearRxLevelAlarms() {
    	AlarmModelGroup alarmModelGroup = (AlarmModelGroup)this.mainControl.getModelRoot().getModelGroup(AlarmModelGroup.class);
    	// Only active alarms with code 59 are handled; each is expected to have an AbstractRadio
    	// as its source object, or the cast fails.
    	List<AlarmEntry> list = alarmModelGroup.getActiveAlarmsByCode(59L);
    	for (AlarmEntry alarmEntry : list) {
			AbstractRadio alarmRadio = (AbstractRadio) alarmEntry.getSourceObject();
			ElmNetworkElementImpl hwElement = (ElmNetworkElementImpl) ((ElmHwModelGroupImpl) this.mainControl.getModelRoot().getModelGroup(HwModelGroup.class)).getNetworkElement();
    		// The link is looked up from the alarmed radio's SDN; a null link would fail on the
    		// next line.
    		RadioLink link = hwElement.getLinkFromUnit(alarmRadio.getSDN());
    		// Alarms are cleared only for links that are up; other alarms stay active.
    		if (RadioLink.LinkState.LINK_UP.equals(link.getLinkStatus())) {
    			Collection<String> sdns = new ArrayList<String>();
    			ElmUnit unit = link.getNearEndRadioA();
    			if (unit != null) {
    				sdns.add(unit.getSDN());
    			}
    			unit = link.getFarEndRadioA();
    			if (unit != null)
    				sdns.add(unit.getSDN());
    			RadioLink.LinkMode mode = link.getOperationMode();
    			// Any mode other than Single adds the B side units as well.
    			if (!RadioLink.LinkMode.Single.equals(mode)) {
        			unit = link.getNearEndRadioB();
        			if (unit != null) 
        				sdns.add(unit.getSDN());
        			// This reads the B side far-end radio.
        			unit = link.getFarEndRadioB();
        			if (unit != null)
        				sdns.add(unit.getSDN());    				
    			}
    			ModelOperationImpl operation = ((ElmAlarmModelOperationFactory)((AlarmModelGroupImpl)alarmModelGroup).getOperationFactory()).getClearRxLevelAlarmOperation(sdns);
    			// A clear operation that is already running is not started a second time.
    			if (operation != null && !operation.isRunning()) {
    				operation.run();
    			}
    		}
		}
    }
    
    /**
     * This method will call the onNext() method used by subclasses.
     * It will then call the pageExiting() method in the corresponding view if the view is
     * and instance of @link CommissioningPageView
     *
     * {@inheritDoc}
     */
    @Override
    public final boolean doNext() {
        boolean result = this.onNext();
        
        this.doPageExiting();
        
        return result;
    }
    
    /**
     * This method will call the onPrevious() method used by subclasses.
     * It will then call the pageExiting() method in the corresponding view if the view is
     * and instance of @link CommissioningPageView
     *
     * {@inheritDoc}
     */
    @Override
    public final boolean doPrevious() {
        boolean result = this.onPrevious();
        
        this.doPageExiting();
        
        return result;
    }
    
    /**
     * DoPageExiting calls the pageExiting() method of the
     * view (if the view is an instance of CommissioningPageView).
     */
    private void doPageExiting() {
        // The controller hook runs before the view hook on every exit path: next, previous, cancel
        // and finish.
        this.pageExiting();
        
        View view = this.getView();
        
        if (view != null && view instanceof CommissioningPageView) {
            ((CommissioningPageView)view).pageExiting();
        }
    }
    
    /**
     * This method will be called as the page is exited in any way.
     * It can for instance be used to turn off polling 
     * or to clean up other subscriptions.
     * 
     * <p>The base implementation is empty.
     */
    protected void pageExiting() {
        // Empty
    }
    
    /**
     * Called by the wizard controller to check whether it is allowed
     * to return from the next page.
     * If the page is forward trackable, this method should return false
     * unless the user has confirmed that he really wants to return.
     * This functionality depends on the back functionality being
     * appropriately disabled.
     * 
     * <p>The base implementation returns true.
     * 
     * @return true if it is allowed to go back from the next page
     */
    public boolean allowReturn() {
        return true;
    }
    
    /**
     * Returns the MoHandler for this page
     */
    public final MoHandler getMoHandler() {
        // Created lazily on first request and reused for the life of the page.
        if (moHandler == null) {
            moHandler = new MoHandler(this.getMainControl().getModelRoot());
        }
        
        return moHandler;
    }
   
    /**
     * {@inheritDoc}
     */
    public void helpClicked() {
    	((ElmMainControlImpl)((CommissioningSubviewControl) this.mainControl).getMainControl()).helpRequested(new PHelpRequest(this.getHelpID()));
    }
    
    /**
     * Returns the parent controller for the progress controllers of this page.
     */
    public Controller getProgressParent() {
        return progressParent;
    }

    /**
     * Events of other controllers are not handled; the page acts only on the creation and
     * destruction of its progress controllers.
     */
    public void processControllerEvent(ControllerEvent event) {
        // NOP
    }

    /**
     * {@inheritDoc}
     */
    public void controllerCreated(ControllerEvent event) {
        // NOP
    }
    
    /**
     * {@inheritDoc}
     */
    public void controllerDestroyed(ControllerEvent event) {
        // NOP
    }    
    
    protected boolean isXC() {
    	// True only when the network element in the hardware model group is an FHXC model.
    	return ((ElmHwModelGroupImpl) this.mainControl.getModelRoot().getModelGroup(HwModelGroup.class)).getNetworkElement() instanceof FHXCModelImpl;
    }
}
