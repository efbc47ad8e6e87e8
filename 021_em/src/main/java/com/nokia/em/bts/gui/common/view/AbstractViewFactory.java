package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.action.rules.impl.SWUpdateRule;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.gui.common.view.alarm.AlarmMediator;
import com.nokia.em.bts.gui.common.view.alarm.AlarmMediatorImpl;
import com.nokia.em.bts.gui.common.view.properties.PropertiesController;
import com.nokia.em.bts.gui.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.gui.common.view.properties.PropertyListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.PStateHolderAdapter;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarService;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

/**
 * Builds the application views inside split panes and relays GUI events, keeping the properties
 * view in step with the current selection.
 */
public abstract class AbstractViewFactory extends PStateHolderAdapter implements
		GUIEventMediator {


    /**
     * Enumeration for the different views used in the application.
     *
     */
    public static enum ViewType {
        HW_VIEW,
        PM_VIEW,
        COMMISSIONING_VIEW;
    }

	protected CommissionController poseidonCommissioningController = null;

	/** The whole GUI map panel. */
	private JPanel myMainView = new JPanel();

	/** Logger */
	protected Logger myLogger = Logger.getLogger(this.getClass());

	/** The listener interested of gui events */
	private GUIEventMediator myListener = null;

	/** The frame which contains the map panel */
	protected JSplitPane myFrame = new JSplitPane(
			JSplitPane.VERTICAL_SPLIT);

	/** The center panel containing: map panel and equipment controller panel */
	protected JSplitPane myCenterView = new JSplitPane(
			JSplitPane.HORIZONTAL_SPLIT);

	/** The view with the Equipment Tree */
	protected JScrollPane myEquipmentPane = new JScrollPane();

	/** Object containing the alarm subscribers */
	private static AlarmMediator myAlarmMediator = null;

	/** Equipment tree */
	private EqViewController myEquipmentController = null;

	/**
	 * This is static and shared by every factory instance; objectChanged uses it directly and
	 * throws NullPointerException if getPropertiesViewListener has not run first.
	 */
	private static PropertiesController thePropertiesViewListener = null;

	/** Keeps track of selected objects */
	private int mySelectedObject = 0;

	/** Alarm divider position. */
	protected static float myAlarmDividerPosition = 0;

	/** Vertical divider name */
	protected static final String VERTICALDIVIDER = "btsgui.verticaldividerabs";

	/** Vertical divider location */
	protected static final int VERTICALDIVIDER_LOCATION = 470;

	/** Vertical divider resize weight */
	protected static final double VERTICALDIVIDER_RESIZEWEIGHT = 0.5D;

	/** Flexi vertical divider location */
	protected static final int FLEXI_VERTICALDIVIDER_LOCATION = 305;

	/** Alarmdivider name */
	protected static final String ALARMDIVIDER = "btsgui.alarmdividerabs";

	/** Alarm divider location */
	protected static final int ALARMDIVIDER_LOCATION = 516;

	/** Alarm divider resize weight */
	protected static final double ALARMDIVIDER_RESIZEWEIGHT = 0.8D;

	/** Default resolution on x axis. */
	protected static final int DEFAULT_RESOLUTION_X = 1024;

	/** Default resolution on max y axis */
	protected static final int DEFAULT_RESOLUTION_Y = 768;

	protected BTSFactory myFactory = null;

	protected ResourceBundle myRB;

	/** The current view. */
	private ViewType myCurrentView;

	protected PTaskViewHeadingBar myTaskViewHeadingBar = null;
	/**
	 * {@link SiteOperational}.
	 */
	protected ObjectOperational mySiteOperational = null;

	/**
	 * Constructor.
	 *
	 * @param theFactory factory for creating the view elements.
	 */
	public AbstractViewFactory(BTSFactory theFactory) {
		this(null, theFactory);
	}

	/**
	 * Constructor.
	 *
	 * @param site {@link SiteOperational}
	 * @param theFactory factory for creating the view elements.
	 */
	public AbstractViewFactory(ObjectOperational site,
			BTSFactory theFactory) {
		// The resize weights give the extra space half to each side of the center split and 80% to
		// the top of the alarm split.
		myRB = I18n.getI18n().getBundle(getClass());
		myCenterView.setResizeWeight(VERTICALDIVIDER_RESIZEWEIGHT);
		myFrame.setResizeWeight(ALARMDIVIDER_RESIZEWEIGHT);
		myEquipmentPane.setViewportBorder(BorderFactory.createEmptyBorder());
		mySiteOperational = site;
		myFactory = theFactory;
		// Sets the layout on whatever panel is current; a panel set later through setCenterPanel
		// keeps its own layout.
		getCenterPanel().setLayout(new BorderLayout());
	}

	/**
     * Method for getting the main gui view corresponding to the view type.
     *
     * @return The application view.
     */
	public abstract Component getView(ViewType viewType);


	/**
	 * Method for getting the alarm mediator object.
	 *
	 * @return The single alarm mediator object
	 */
	public final static AlarmMediator getAlarmMediator() {
		// Created lazily with no synchronisation, so it is meant to be called from one thread,
		// such as the Swing event thread; racing callers may create two instances.
		if (null == myAlarmMediator) {
			myAlarmMediator = new AlarmMediatorImpl(StaticInfo.getBTSApplication());
		}
		return myAlarmMediator;
	}

	/**
	 * Method for getting the controller for the equipment tree view.
	 *
	 * @return The controller for equipment view
	 */
	public final EqViewController getEquipmentController() {
		// Created on first use; setView is called before the controller is returned, so callers
		// always get one with a view attached.
		if (null == myEquipmentController) {
			myEquipmentController = new EqViewController();
			myEquipmentController
					.setView(myFactory
							.createEquipmentView(myEquipmentController));
		}
		return myEquipmentController;
	}

	/**
	 * Creates the shared static controller on first call; it must run before objectChanged
	 * dereferences it.
	 */
	public PropertiesViewListener getPropertiesViewListener() {
		if (null == thePropertiesViewListener) {
			thePropertiesViewListener = new PropertiesController();
		}
		return thePropertiesViewListener;
	}


	/**
	 * The UI configuration must be loaded first so the navigation items and the actions removed
	 * afterwards exist; the menu bar is validated last to show the changes.
	 */
	public void buildUI() {
		// load ui definition - menus, toolbars, actions!

		PoseidonRuntime.getRuntime().getService(UserInterface.class).
			loadUIConfiguration(this.getClass().
					getClassLoader().getResource("btsultramenus.xml"));

		buildViewBar();

		removeUnnecessaryActions();

		PoseidonRuntime.getRuntime().getService(
				MenuBarService.class).getMenuBar().validate();
	}

	/**
	 * Remover unnecessary actions (Menu and toolbar buttons)
	 */
	protected void removeUnnecessaryActions() {
		removeAction("CommissioningFileAction");
		removeAction("CertificateAction");
		removeAction("UserAuthenticationAction");
		removeAction("PreferencesAction");
	}

	/**
	 * Each id is removed from both the menu bar and the toolbar, since the same action can appear
	 * in either.
	 */
	private void removeAction(String actionId) {
		PoseidonRuntime.getRuntime().getService(
				MenuBarService.class).remove(actionId);
		PoseidonRuntime.getRuntime().getService(
				ToolBarService.class).remove(actionId);
	}




	public void getSettings(PSettings theSettings) {
	}

	/**
	 * @return JPanel
	 */
	public JPanel getCenterPanel() {
		return myMainView;
	}

	/**
	 * @param thePanel
	 *            the JPanel to set
	 */
	public void setCenterPanel(JPanel thePanel) { // NOPMD
		myMainView = thePanel;
	}

	/**
	 * Method for getting current view.
	 * @return ViewType - current view.
	 */
	public ViewType getCurrentView() {
	    return myCurrentView;
	}

	/**
	 * Method for setting current view.
	 *
	 * @param view - current view
	 */
    protected void setCurrentView(ViewType view) {
        myCurrentView = view;
    }

	/**
	 * Listeners are notified before the properties view is updated. The numeric cases fall through
	 * in groups: 1, 4 and 11 go to the object case, and 2, 5 and 12 go to the cabinet case.
	 */
	@Override
    public void objectChanged(Object obj, GUIMessage message) {


	       //notify GUI about changes.
	        message.sendObjectChangedMessage(this, obj, myListener);
	        // update properties view
	        switch (message.getMessageType()) {
	        case 1:

	        case 4:

            case 11:
                // an object was selected
                if (message.getSource() instanceof PropertyListener) {
                    thePropertiesViewListener.refresh((PropertyListener) message.getSource());
                    // The selection is remembered only by hashCode, so a later attribute change on
                    // an object with an equal hash also triggers a refresh.
                    mySelectedObject = message.getSource().hashCode();
                }
                break;

            case 2:

            case 5:

            case 12:
                // a cabinet was selected
                if (mySiteOperational instanceof SiteOperational) {
                    thePropertiesViewListener.refresh(((SiteOperational) mySiteOperational).getOperationalCabinet());
                    mySelectedObject = ((Object) ((SiteOperational) mySiteOperational).getOperationalCabinet()).hashCode();
                }
                break;

            case 3:
                // an attribute of the selected object changed
                if (message.getSource() instanceof PropertyListener) {
                    PropertyListener source = ((PropertyListener) message.getSource());
                    // Refreshes only when the changed object is the one currently shown, so
                    // changes to unselected objects are ignored.
                    if (mySelectedObject == source.hashCode()) {
                        thePropertiesViewListener.refresh(source);
                        mySelectedObject = source.hashCode();
                    }
                }
                break;
            default:
                break;
            }

        // Runs after every message, whatever its type.
        refreshDividerLocations();
    }

	/**
	 * Keeps the divider far enough left for the right component's preferred width. With width 1000
	 * and preferred width 300, a divider at 800 moves to 700. A null right component throws
	 * NullPointerException.
	 */
	private void refreshDividerLocations() {
	    int currentWidth = myCenterView.getWidth();
        int propertiesTableWidth = myCenterView.getRightComponent().getPreferredSize().width;
        if (myCenterView.getDividerLocation() > currentWidth - propertiesTableWidth) {
            myCenterView.setDividerLocation(currentWidth - propertiesTableWidth);
        }
    }

    /**
	 * Set the gui listener to the site
	 *
	 * @param theListener
	 *            GUIListener
	 */
	@Override
	public void setGUIListener(GUIEventMediator theListener) {
		myListener = theListener;
	}


	/**
	 * Removes listeners
	 */
	@Override
	public void removeGUIListener() {
		myListener = null;
	}


	/**
	 * Set the given component to the main frame.
	 *
	 * @param theAlarmView
	 *            the component
	 */
	public void setAlarmView(Component theAlarmView) {
		myFrame.setBottomComponent(theAlarmView);
	}

	public void setDividerLocations() { }

	/**
	 * Generates the task view heading bar
	 *
	 * @return PTaskViewHeadingBar
	 */
	protected PTaskViewHeadingBar createTaskViewHeadingBar() {

		AbstractAction helpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent theEvent) {
				PoseidonRuntime.getRuntime().getService(PHelp.class)
						.showHelp(PoseidonRuntime
								.getRuntime().getService(UserInterface.class)
										.getFrame(), myRB.getString("HW_Help"));
			}
		};
		helpAction.putValue(Action.NAME, myRB
				.getString("HW_ContextSensitiveHelpMenuItem_Text"));

		PTaskViewHeadingBar headingBar = new PTaskViewHeadingBar(myRB
				.getImageIcon("HwTaskViewHeadingBar_Icon"), myRB
				.getString("HWViewAction_Text"), helpAction);
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			// The leading space separates the status text from the preceding heading text.
			StringBuilder snapshotName = new StringBuilder(" ");
			snapshotName.append(myRB.getString("OpenSnapshotStatus_Text"));
			headingBar.setStatusText(snapshotName.toString());
	    }
		return headingBar;
	}

	public void buildViewBar() {
		String applicationName = PoseidonRuntime.getRuntime()
				.getApplication(BTSApplication.class).getApplicationName();

		SemUI semUi = PoseidonRuntime.getRuntime().getService(
				SemUI.class);

		semUi.addNavigationItem(BTSHWView.VIEW_ACTION_NAME, new BTSHWView(this),
				applicationName);

		// The commissioning action is kept so SWUpdateRule can be attached; the rule decides when
		// that navigation item is enabled.
		PoseidonAction comAction = semUi.addNavigationItem(
				"ComViewAction",
				new CommissioningView(this), applicationName);


		semUi.addNavigationItem("PMViewAction", new BTSPMView(this), applicationName);

        comAction.addRule(RuleRegistry.getInstance().get(SWUpdateRule.class));
	}


    /**
     * Removes listeners
     */
    public void removePropertyChangeListener() {

    }

    /**
     * Removes the navigation items and the state listener.
     */
    public void destroy() {


            // Removes the same three ids that buildViewBar adds; keep the two lists in step.
            SemUI semUi = PoseidonRuntime.getRuntime().getService(
                    SemUI.class);
            semUi.removeNavigationItem(BTSHWView.VIEW_ACTION_NAME);
            semUi.removeNavigationItem("ComViewAction");
            semUi.removeNavigationItem("PMViewAction");

            PStateManager stateManager = PoseidonRuntime.getRuntime().getService(
	                PStateManager.class);
            // Unregisters this object as a state listener.
            stateManager.removeStateListener(this);
    }

    public PMMainController getPMMainController() {

        return PoseidonRuntime.getRuntime().getService(PMMainController.class);
    }


}
