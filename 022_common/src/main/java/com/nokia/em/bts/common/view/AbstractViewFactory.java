/*
 * Base of the main-view factory: the constructor configures shared split and scroll panes, clears
 * the central panel, registers the instance with the Poseidon runtime so code such as BTSPMView
 * can find it by class, and sets the application icons. Subclasses supply getView, buildUI and
 * showProgress. objectChanged is the event hub: it first forwards each GUIMessage to the optional
 * GUI listener, then, when a site is set, refreshes the shared properties controller for
 * selection, deselection, in-tab selection and update messages. The factory, alarm mediator and
 * properties controller are static and so shared by all instances. destroy deregisters the
 * instance and, unless a commissioning session is running, drops panes and references.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.component.GeneralSite;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.module.ModuleGPS;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.view.alarm.AlarmMediator;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.common.view.properties.PropertyListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.PStateHolderAdapter;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

/**
 *  Class handles actions that effect main view 
 * 
 */
public abstract class AbstractViewFactory extends PStateHolderAdapter implements GUIEventMediator{
	
	/** Available view types */
	public enum ViewType { HW_VIEW, PM_VIEW, COMMISSIONING_VIEW, VENDOR_VIEW }

	private final JPanel myMainView = new JPanel();
	protected Logger myLogger = Logger.getLogger(this.getClass());
	
	/**
	 * Mediator that objectChanged forwards every message to before its own handling; set and
	 * cleared through setGUIListener and removeGUIListener, and nulled by destroy.
	 */
	private GUIEventMediator myListener = null;

    // Split panes
	protected  JSplitPane myVerticalSplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	protected  JSplitPane myHorizontalSplitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	protected JScrollPane myEquipmentPane = new JScrollPane();
    protected JScrollPane myPropertiesPane = new JScrollPane();
    	
	/**
	 * Static and created on first use from the static factory, so one mediator serves all
	 * instances.
	 */
	private static AlarmMediator myAlarmMediator=null;
	private EqViewController myEquipmentController=null;
	
	// Properties listener to the BTS view component
	private static PropertiesController thePropertiesViewListener=null;
	
	// Currently selected module site
	protected GeneralSite myModuleSite=null;
    
    /**
     * Holds the hash code of the object last shown in the properties view, not a reference; it
     * starts at 0, and update messages are matched against it by hash code.
     */
    private int mySelectedObject=0;
    /**
     * Set by in-tab selection and cleared by ordinary selection; while set, update messages
     * refresh the properties view only when they come from this exact object.
     */
    private ObjectOperational mySelectedObjectInTab=null;
    
    protected static float myAlarmDividerPosition=0;
    
    protected static final String VERTICALDIVIDER="btsgui.verticaldividerabs";
    protected static final int VERTICALDIVIDER_LOCATION=470;
    protected static final double VERTICALDIVIDER_RESIZEWEIGHT=0.5;
    protected static final int FLEXI_VERTICALDIVIDER_LOCATION=305;   
    protected static final String ALARMDIVIDER="btsgui.alarmdividerabs";
    protected static final int ALARMDIVIDER_LOCATION=480;    
    protected static final double ALARMDIVIDER_RESIZEWEIGHT=1.0;
     
    protected static final int DEFAULT_RESOLUTION_X=1024;
    protected static final int DEFAULT_RESOLUTION_Y=768;
	/**
	 * Static, and every constructor overwrites it, so getAlarmMediator and getEquipmentController
	 * use the factory passed to the most recently built instance.
	 */
	protected static BTSFactory myFactory=null;
	protected ResourceBundle myRB;
	
	/**
	 * HW_VIEW after construction; changed only through setCurrentView.
	 */
	private ViewType myCurrentView;
	
	/** TaskViewHeadingBar that is given to DefaultTaskView */
	protected PTaskViewHeadingBar myTaskViewHeadingBar=null;
	
	// Constructor without site
	public AbstractViewFactory(BTSFactory factory){
		this(null, factory);
	}
	
	public void setEquipmentView( ){
		
	}

	protected abstract boolean showProgress();

	// Constructor
	public AbstractViewFactory(GeneralSite site, BTSFactory factory) {	
	    // The bundle is requested for the runtime subclass, and every resource key used below,
	    // such as the icon and text names, is read from it.
	    myRB = I18n.getI18n().getBundle(this.getClass());
	    
	    myCurrentView = ViewType.HW_VIEW;
		 
	    // Set resize weights for side panes and main pane
        myHorizontalSplitPane.setResizeWeight(0.5);
        // Weight 0.5 shares extra width equally between the horizontal panes; weight 1.0 gives all
        // extra height to the top component of the vertical pane.
        myVerticalSplitPane.setResizeWeight(1.0);

        myEquipmentPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        //Set minimum size of Equipment Pane
        myEquipmentPane.setMinimumSize(new Dimension(250,0));
        myPropertiesPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        
        myModuleSite=site;
		// Overwrites the static factory that every instance shares.
		myFactory=factory;
		
	    // Reset all content of Main panel 
	    getCenterPanel().removeAll();
	    // The central panel is created once per instance and is emptied here, so subclasses start
	    // from an empty BorderLayout panel.
	    getCenterPanel().setLayout(new BorderLayout());
	        
	    // Set the view to 'generic' object handler
	    PoseidonRuntime.getRuntime().addObject(this);
	    
	    // Set the applications icon
	    try {
	        // Any exception while loading or setting the icons is printed and ignored, so
	        // construction still completes.
	        List<Image> imageList = new ArrayList<Image>();
	        imageList.add(myRB.getImageIcon("Application_Icon_32").getImage());	        
	        imageList.add(myRB.getImageIcon("Application_Icon_16").getImage());
	        PoseidonRuntime.getRuntime().getService(MenuBarService.class).
	        setApplicationIcon(myRB.getImageIcon("ApplicationMenubar_Icon"));
	        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().setIconImages(imageList);
	    }
	    catch (Exception e) { e.printStackTrace(); }
	}
	
	public abstract Component getView(ViewType view);

	/**
	 * Needs a constructor to have set myFactory before the first call, since the mediator is
	 * created from it and then cached.
	 */
	public static final AlarmMediator getAlarmMediator(){
		if(myAlarmMediator==null){
		    myAlarmMediator=myFactory.createAlarmMediator();
		}
		return myAlarmMediator;
	}
	
	// Factory method for Equipment
	public final EqViewController getEquipmentController(){
		// Returns null while no factory is set; once created, the controller is cached per
		// instance, and its view is built by the factory with the controller passed in.
		if(this.myEquipmentController==null && myFactory!=null){
			myEquipmentController=new EqViewController();
			myEquipmentController.setView(myFactory.createEquipmentView(myEquipmentController));
		}
		return this.myEquipmentController;
	}
	
	public PropertiesViewListener getPropertiesViewListener(){
        if(thePropertiesViewListener==null) {
	            thePropertiesViewListener=new PropertiesController();
        }
        return thePropertiesViewListener;
	}

    /** Build UI */
    public abstract void buildUI();

    /** Get view's settings from persistent memory */
	public void getSettings(PSettings settings){
	}
	
	// Getter method for main panel
	public JPanel getCenterPanel() {
		return this.myMainView;
	}
	
	/**
	 * Stores current view value
	 * 
	 * @param currentView - Value that tells current view
	 */
	protected void setCurrentView(ViewType currentView) {
        myCurrentView = currentView;
    }

    /**
	 * Method returns current view value
	 * 
	 * @return Value that tells current view
	 */
	public ViewType getCurrentView() {
		return myCurrentView;
	}
	
	public void destroy(){
		
		// Remove view from loitering object list
		PoseidonRuntime.getRuntime().removeObject(this);
		
        // While a commissioning session is running, only the runtime registration is removed and
        // the panes, site and listener are kept.
        if(!isCommissioningActive()){		
			// Reset all content of Main panel 
			myMainView.removeAll();
			
			// Reset all situation dependent pointers
			myListener = null;
			myModuleSite=null;
			myVerticalSplitPane=null;
			myHorizontalSplitPane=null;
			
			if(myEquipmentPane!=null){
			    myEquipmentPane.removeAll();
			    myEquipmentPane=null;
			}
			
			// Debug log
			myLogger.debug("Destroy view factory:"+this.toString());
        }
	}
	
	/**
	 * Check if current commissioning session is active
	 *
	 * @return true if commissioning is active
	 *         false if commissioning not active
	 */
	private boolean isCommissioningActive() {
	    CommissionSession commissionSession = PoseidonRuntime.getRuntime().getService(
			    CommissionSessionFactory.class).getCurrentSession();
		// True only when a current session exists and reports itself running.
		return commissionSession != null && commissionSession.isRunning();
	}
	
	// Signals that objects state has changed
	@Override
	public void objectChanged(Object from,GUIMessage msg){
		
		// First send message to the mediator's (if there is one)
		msg.sendObjectChangedMessage(this,from,myListener);
		
		// Without a site, messages are only forwarded to the listener and the properties view is
		// left alone.
		if(myModuleSite==null){
			return;
		}
		
		GeneralCabinet cabinet=myModuleSite.getCabinet();

		switch(msg.getMessageType()){
			case GUIMessage.GUIMSG_OBJECT_SELECTED:
			case GUIMessage.GUIMSG_CELL_SELECTED:
			case GUIMessage.GUIMSG_CELLGROUP_SELECTED:
			    // Only PropertyListener sources refresh the view, and only once the properties
			    // controller exists; ordinary selection also clears any in-tab selection so later
			    // updates follow the newly selected object.
			    if(msg.getSource() instanceof PropertyListener && thePropertiesViewListener!=null) {
					thePropertiesViewListener.refresh((PropertyListener)msg.getSource());
					this.mySelectedObject=msg.getSource().hashCode();
	                this.refreshDividerLocations();		
					mySelectedObjectInTab = null;
				}
				break;
			case GUIMessage.GUIMSG_OBJECT_DESELECTED:
			case GUIMessage.GUIMSG_CELL_DESELECTED:
			case GUIMessage.GUIMSG_CELLGROUP_DESELECTED:
				// Deselection falls back to showing the site's cabinet and records the cabinet's
				// hash code as the selected object.
				thePropertiesViewListener.refresh((PropertyListener)cabinet);
                this.mySelectedObject=cabinet.hashCode();
                this.refreshDividerLocations();	  
				break;
			case GUIMessage.GUIMSG_OBJECT_SELECT_INTAB:
			    if(msg.getSource() instanceof ObjectOperational) {
			        ObjectOperational object = (ObjectOperational)msg.getSource();
			        // In-tab selection is kept by reference; mySelectedObject keeps its previous
			        // hash code.
			        this.mySelectedObjectInTab = object;
			        thePropertiesViewListener.refresh(object);
			    }
			    break;
			case GUIMessage.GUIMSG_OBJECT_UPDATED:
			    if(msg.getSource() instanceof PropertyListener) {
			    	PropertyListener object=(PropertyListener)msg.getSource();
			    	// A reference match on the in-tab object refreshes and ends handling, skipping
			    	// the hash-code and GPS checks below.
			    	if(this.mySelectedObjectInTab == object){
			    		thePropertiesViewListener.refresh(object);
			    		break;
			    	}
			    	// Otherwise the view is refreshed only when the update comes from the selected
			    	// object, compared by hash code, and no in-tab object is selected.
			    	if(this.mySelectedObject == object.hashCode() && this.mySelectedObjectInTab == null){
		                thePropertiesViewListener.refresh(object);
		                this.mySelectedObject = object.hashCode();
			    	}
				    // For the products checked here, an internal-GPS update also refreshes the
				    // cabinet's system module when the cabinet has exactly one and its hash code
				    // equals mySelectedObject.
				    if ((ProductInfo.isLTEFZM()||ProductInfo.isLTEMacro()) && object instanceof ModuleGPS) {
				        if (((ModuleGPS) object).getHwModel().isInternalGPS() && 1 == cabinet.getSystemModules().size()
				                && (cabinet.getSystemModules().get(0)).hashCode() == mySelectedObject) {
				            thePropertiesViewListener.refresh((PropertyListener)cabinet.getSystemModules().get(0));
				        }
				    }
			    }
				break;
            default:
                break;
		}
	}
	
    /**
     * Moves the horizontal divider left when it would cover part of the right component's
     * preferred width: with width 1000 and preferred right width 300, a divider at 800 moves to
     * 700, while one at 600 stays. Returns early when destroy has nulled the pane or there is no
     * right component.
     */
    private void refreshDividerLocations() {
        if (null == myHorizontalSplitPane || null == myHorizontalSplitPane.getRightComponent()) {
            return;
        }
        int w = myHorizontalSplitPane.getWidth();
        int rw = myHorizontalSplitPane.getRightComponent().getPreferredSize().width;
        if (myHorizontalSplitPane.getDividerLocation() > w - rw) {
            myHorizontalSplitPane.setDividerLocation(w - rw);
        }
    }
	
	@Override
	//implements GUIEventMediator
	public void setGUIListener(GUIEventMediator listener){
	    myListener=listener;
    }
	
	// implements GUIEventMediator
	@Override
	public void removeGUIListener(){
	    myListener=null;
    }

    public void setDividerLocations() {
    }
    
    /**
     * Creates TaskViewHeadingBar.
     * 
     * @return  TaskViewHeadingBar
     */ 
    protected PTaskViewHeadingBar createTaskViewHeadingBar() {
        
        // Create Help action
        Action helpAction = new AbstractAction() {
                        
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the "BTS_Hardware_view" help topic over the main frame.
                PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
                help.showHelp(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), "BTS_Hardware_view");
            }
        };
        helpAction.putValue("Name", myRB.getString("HWView_Help_Text"));
        
        PTaskViewHeadingBar headingBar = new PTaskViewHeadingBar(myRB.getImageIcon("HwTaskViewHeadingBar_Icon"),myRB.getString("HWViewAction_Text"),helpAction);
        // While a snapshot is being opened, the heading bar also shows a status text, prefixed
        // with a space.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            headingBar.setStatusText(" " + myRB.getString("OpenSnapshotStatus_Text")); 
        }
        return headingBar;
    }

    public void removePropertyChangeListener(){        
    }

    /**
     * An empty method to be implemented in subclasses if needed.
     */
    public void buildViewBar() { }

    /**
     * An empty method to be invoked in subclasses if the UI build has failed.
     */
    public void buildFailed() { }
}
