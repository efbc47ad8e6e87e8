package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.alarm.AlarmMediator;
import com.nokia.em.bts.common.view.alarm.AlarmMediatorImpl;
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

/**
 * Base class for different ViewFactories
 * 
 */
public abstract class AbstractViewFactory extends PStateHolderAdapter
		implements GUIEventMediator {

	/**
	 * Different types of views.
	 */
	public enum ViewType {
		HW_VIEW, PM_VIEW, COMMISSIONING_VIEW, VENDOR_VIEW
	}

	/**
	 * Main view that will be visible to the user.
	 */
	private final JPanel myMainView = new JPanel();
	/** Log4j Logger */
	protected Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Listener that GUI messages are passed on to
	 */
	private GUIEventMediator myListener = null;

	/**
	 * Split pane with one pane on top of another
	 */
	protected JSplitPane myVerticalSplitPane = new JSplitPane(
			JSplitPane.VERTICAL_SPLIT);

	/**
	 * Split pane with one pane left of another - right pane is the
	 * Properties View
	 */
	protected JSplitPane myHorizontalSplitPane = new JSplitPane(
			JSplitPane.HORIZONTAL_SPLIT);
	/**
	 * ScrollPane where Equipment View is added - Equipment View
	 */
	protected JScrollPane myEquipmentPane = new JScrollPane();

	/**
	 * Controller/Mediator for Alarm Handling
	 */
	private static AlarmMediator myAlarmMediator = null;

	/**
	 * Equipment View Controller
	 */
	private EqViewController myEquipmentController = null;

	/**
	 * Properties View Listener
	 */
	private static PropertiesController thePropertiesViewListener = null;

	/**
	 * Model for HW View
	 */
	protected ModuleSite myModuleSite = null;

	/**
	 * Hashcode for stored object
	 */
	private int mySelectedObject = 0;

	/**
	 * Default settings for Alarm Divider location
	 */
	protected static float myAlarmDividerPosition = 0.0f;

	protected static final String VERTICALDIVIDER = "btsgui.verticaldividerabs";

	/**
	 * Default absolute pixel location of the vertical divider.
	 */
	protected static final int VERTICALDIVIDER_LOCATION = 470;

	/**
	 * Default resize weight of the vertical divider.
	 */
	protected static final double VERTICALDIVIDER_RESIZEWEIGHT = 0.5d;

	/**
	 * Default vertical divider location on a flexi screen.
	 */
	protected static final int FLEXI_VERTICALDIVIDER_LOCATION = 305;

	protected static final String ALARMDIVIDER = "btsgui.alarmdividerabs";
	/**
	 * Default absolute pixel location of the alarm divider.
	 */
	protected static final int ALARMDIVIDER_LOCATION = 480;

	/**
	 * Default resize weight of the alarm divider.
	 */
	protected static final double ALARMDIVIDER_RESIZEWEIGHT = 0.8d;

	protected static final int DEFAULT_RESOLUTION_X = 1024;
	protected static final int DEFAULT_RESOLUTION_Y = 768;

	/**
	 * Factory used to create different content into views
	 */
	protected BTSFactory myFactory = null;

	/**
	 * Resource bundle
	 */
	protected ResourceBundle myRB;

	/**
	 * Variable to indicate current view.
	 */
	private ViewType myCurrentView;

	/**
	 * Task viewheadingbar instance
	 */
	protected PTaskViewHeadingBar myTaskViewHeadingBar = null;

	/**
	 * Default constructor, no Module Site defined
	 * 
	 * @param theFactory
	 *            Factory that creates views
	 */
	public AbstractViewFactory(BTSFactory theFactory) {
		this(null, theFactory);
	}

	/**
	 * Constructor with initial Module Site model
	 * 
	 * @param theModuleSite
	 *            Model to store to ViewFactory
	 * @param theFactory
	 *            Factory that creates views
	 */
	public AbstractViewFactory(ModuleSite theModuleSite, BTSFactory theFactory) {
		// The bundle is looked up by the runtime class, so each subclass gets its own resource
		// bundle rather than this base class's.
		myRB = I18n.getI18n().getBundle(this.getClass());
		myCurrentView = ViewType.HW_VIEW;
		myHorizontalSplitPane.setResizeWeight(0.5);
		myHorizontalSplitPane.setContinuousLayout(true);

		myVerticalSplitPane.setResizeWeight(0.80d);
		myVerticalSplitPane.setContinuousLayout(true);
		myEquipmentPane.setViewportBorder(BorderFactory.createEmptyBorder());

		myModuleSite = theModuleSite;
		myFactory = theFactory;
		// The center panel is the shared main view; clearing it and setting a BorderLayout gives
		// subclasses an empty container to fill in buildUI.
		this.getCenterPanel().removeAll();
		this.getCenterPanel().setLayout(new BorderLayout());

		// Registering here is what lets the view providers find this factory through
		// PoseidonRuntime.getObject; destroy removes it again.
		PoseidonRuntime.getRuntime().addObject(this);
		// Icon setup failures are only printed, so a missing service or icon never stops the
		// factory from being constructed.
		try {
			MenuBarService theMenubar = (MenuBarService) PoseidonRuntime
					.getRuntime().getService(MenuBarService.class);
			theMenubar.setApplicationIcon(myRB
					.getImageIcon("ApplicationMenubar_Icon"));

			UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime()
					.getService(UserInterface.class);

			ui.getFrame().setIconImage(
					myRB.getImageIcon("Application_Icon").getImage());
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the view specified in parameter
	 * 
	 * @param theViewType
	 *            Type of view to return
	 */
	public abstract Component getView(ViewType theViewType);

	/**
	 * Returns Alarm Mediator. Only one instance (created when first called,
	 * after that only one created instance)
	 */
	public static final AlarmMediator getAlarmMediator() {
		// Lazily created and held in a static field, so every factory instance shares one alarm
		// mediator; the check is not synchronized.
		if (myAlarmMediator == null) {
			myAlarmMediator = new AlarmMediatorImpl(StaticInfo
					.getBTSApplication());
		}
		return myAlarmMediator;
	}

	/**
	 * Returns Equipment Controller
	 */
	public final EqViewController getEquipmentController() {
		// Created on first use per factory; the equipment view is built by the factory and
		// attached to the controller before it is returned.
		if (myEquipmentController == null) {
			myEquipmentController = new EqViewController();
			myEquipmentController.setView(myFactory
					.createEquipmentView(myEquipmentController));
		}
		return myEquipmentController;
	}

	/**
	 * Returns PropertiesView listener instance
	 */
	public PropertiesViewListener getPropertiesViewListener() {
		// The properties controller is static and shared by all factories, and objectChanged uses
		// it directly, so this getter must have run before any message arrives.
		if (thePropertiesViewListener == null) {
			thePropertiesViewListener = new PropertiesController();
		}
		return thePropertiesViewListener;
	}

	/**
	 * build view
	 */
	public abstract void buildUI();
	
	public void buildViewBar() {
	}
	
	public void removePropertyChangeListener() {
		
	}
	
	/**
	 * 
	 * Save active view specific setting to given PSettings -object.
	 * 
	 * @param theSettings
	 */
	public void getSettings(PSettings theSettings) {

	}

	public JPanel getCenterPanel() {
		return myMainView;
	}

	/**
	 * Return the current shown view
	 * 
	 * @return ViewType
	 */
	public ViewType getCurrentView() {
		return myCurrentView;
	}
	/**
	 * Set current view
	 */
	protected void setCurrentView(ViewType theCurrentView){
		myCurrentView=theCurrentView;
	}
	

	/**
	 * Destroys ViewFactory by removing it from PoseidonRuntime objects and
	 * destroying all interesting references
	 */
	public void destroy() {
		// After destroy the split panes and equipment pane are null, so getters, objectChanged and
		// refreshDividerLocations must not be called on this instance again.
		PoseidonRuntime.getRuntime().removeObject(this);
		myMainView.removeAll();
		myListener = null;
		myModuleSite = null;
		myVerticalSplitPane = null;
		myHorizontalSplitPane = null;
		myEquipmentPane.removeAll();
		myEquipmentPane = null;
	}

	/**
	 * From GUIEventMediator: Published when GUI objects have been changed
	 * somehow.
	 * 
	 * @param theEmpty
	 *            Object connected to this message
	 * @param theMessage
	 *            GUI message with information of what was actually changed.
	 */
	public void objectChanged(Object theEmpty, GUIMessage theMessage) {
		// The message is forwarded to the listener first, then the properties view is refreshed
		// according to the message type.
		theMessage.sendObjectChangedMessage(this, theEmpty, myListener);
		switch (theMessage.getMessageType()) {
		case 1:
		case 4:
		case 11:
			if (theMessage.getSource() instanceof PropertyListener) {
				thePropertiesViewListener
						.refresh((PropertyListener) theMessage.getSource());
				// Only the hash code of the selected object is kept, so a later type 3 message
				// matches by hash code, not by identity.
				mySelectedObject = theMessage.getSource().hashCode();
				refreshDividerLocations();

			}
			break;

		case 2:
		case 5:
		case 12:

			// These message types select the cabinet; myModuleSite must be non-null here or this
			// throws.
			thePropertiesViewListener.refresh(myModuleSite
					.getCabinetInstance());
			mySelectedObject = myModuleSite.getCabinetInstance().hashCode();
			refreshDividerLocations();

			break;

		case 3:
			// refresh only if the changed object is the selected one
			if (theMessage.getSource() instanceof PropertyListener) {
				final PropertyListener aListener = (PropertyListener) theMessage
						.getSource();
				// Type 3 refreshes the properties view only when the changed object has the same
				// hash code as the current selection.
				if (mySelectedObject == aListener.hashCode()) {
					thePropertiesViewListener.refresh(aListener);
					mySelectedObject = aListener.hashCode();
				}
			}
			break;

		default:
			// ignore other messages
			break;
		}
	}

	/**
	 * Pulls the horizontal divider left so the properties pane on the right gets at least its
	 * preferred width, e.g. width 1000 and preferred width 300 caps the divider at 700.
	 */
	private void refreshDividerLocations() {
		final int theSplitPaneWidth = myHorizontalSplitPane.getWidth();
		// The right component must already be set, or this throws.
		final int thePropertiesPaneWidth = myHorizontalSplitPane
				.getRightComponent().getPreferredSize().width;
		if (myHorizontalSplitPane.getDividerLocation() > theSplitPaneWidth
				- thePropertiesPaneWidth) {
			myHorizontalSplitPane.setDividerLocation(theSplitPaneWidth
					- thePropertiesPaneWidth);
		}
	}

	/**
	 * 
	 * From GUIEventMediator: Set GUIEventMediator to a listener for
	 * GUIMessages
	 * 
	 * @param theListener
	 *            Set this as listener
	 */
	public void setGUIListener(GUIEventMediator theListener) {
		myListener = theListener;
	}

	/**
	 * 
	 * From GUIEventMediator: Clears current listener setting
	 */
	public void removeGUIListener() {
		myListener = null;
	}

	/**
	 * 
	 * Sets the divider locations according to persistent.
	 * 
	 * 
	 */
	public void setDividerLocations() {
		// should be implemented by extending class
	}

	/**
	 * Creates task view heading bar.
	 * 
	 * @return heading bar
	 */
	protected PTaskViewHeadingBar createTaskViewHeadingBar() {
		final AbstractAction theHelpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class))
						.showHelp(((UserInterface) PoseidonRuntime
								.getRuntime().getService(UserInterface.class))
								.getFrame(), "BTS_Hardware_view");

			}
		};
		theHelpAction.putValue("Name", myRB.getString("HWView_Help_Text"));
		final PTaskViewHeadingBar theHeadingBar = new PTaskViewHeadingBar(
				myRB.getImageIcon("HwTaskViewHeadingBar_Icon"), myRB
						.getString("HWViewAction_Text"), theHelpAction);

		// While a snapshot is opening, the heading bar shows a status text with a leading space as
		// separator.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			theHeadingBar.setStatusText(" "
					+ myRB.getString("OpenSnapshotStatus_Text"));
		}

		return theHeadingBar;
	}
}
