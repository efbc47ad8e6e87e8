/*
 * Builds the main BTS window and switches its content. A vertical split pane holds an upper panel
 * (heading bar over a horizontal split of the equipment and properties panes) above an alarm view.
 * getView swaps the top of that split among the hardware, commissioning, PM and vendor views.
 * buildUI must run on the Swing event thread and re-dispatches itself there when called elsewhere.
 * Until setEquipmentView() is called, it may show a progress panel in place of the equipment view.
 * The inner divider listener records the divider position and alarm height separately for each
 * view type, and getView restores them on each switch; getSettings persists only the hardware
 * view's divider.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.ViewFocusHandler;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.status.StatusPanel;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.navigation.NavigationPanel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ViewFactory extends AbstractViewFactory
{
    protected PPanel myRightView = null;

    /**
     * Objects that receive forwarded objectChanged messages. Entries that are GUIEventMediators
     * have their GUI listener removed when buildUI rebuilds the list. destroy sets the list to
     * null, after which objectChanged stops forwarding.
     */
    protected List myCurrentViews = new ArrayList();
    /**
     * Guards setDividerLocations so the stored or screen-derived defaults are applied only once,
     * although getView calls it on every view switch.
     */
    private boolean myDividerLocationsSet = false;
    /**
     * A single listener instance, so the remove and add calls in buildUI, getView and
     * removePropertyChangeListener always act on the same registered object.
     */
    private final PropertyChangeListener myAlarmDividerLocationHandler = new AlarmDividerLocationHandler();

    /**
     * Per-view pairs: the alarm view height in pixels and the divider location from the top.
     * AlarmDividerLocationHandler records them, and 0 means nothing has been recorded for that
     * view yet.
     */
    private int comissionAlarmViewSize = 0;
    private int comissionAlarmDividerLocation = 0;
	private int pmAlarmViewSize = 0;
	private int pmAlarmDividerLocation = 0;
    private int hwAlarmViewSize = 0;
	private int hwAlarmDividerLocation = 0;
    private int vendorAlarmViewSize = 0;
	private int vendorAlarmDividerLocation = 0;
    /**
     * Minimum alarm height in pixels, enforced only in the hardware view. setAlarmViewMinimumSize
     * adds a font-size-dependent margin to it.
     */
    private static final int DEFAULT_ALARM_VIEW_MIN_VALUE = 85;

    /**
     * The heading bar must exist before the upper panel embeds it. getView rebuilds this same
     * layout for the hardware view because the other views replace the split's top component.
     */
    public ViewFactory(ModuleSite site, BTSFactory factory)
    {
        super(site, factory);

        myTaskViewHeadingBar = createTaskViewHeadingBar();

        JPanel upperPanel = new JPanel(new BorderLayout());
        upperPanel.add(myTaskViewHeadingBar, BorderLayout.NORTH);
        upperPanel.add(myHorizontalSplitPane, BorderLayout.CENTER);

        myVerticalSplitPane.setTopComponent(upperPanel);
        getCenterPanel().add(myVerticalSplitPane, BorderLayout.CENTER);

        myLogger.debug("ViewFactory created:" + this.toString());
    }

    /**
     * Fills the panes and registers this factory as GUI listener of the equipment controller and
     * the alarm mediator. Off the event thread it blocks the caller until the rebuild has run on
     * that thread.
     */
    public void buildUI()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            buildViewBar();

            // Each previously registered mediator has its GUI listener removed before the list is
            // cleared, so a repeated buildUI leaves no earlier registration behind.
            for (int i = 0; i < myCurrentViews.size(); i++)
            {
                Object view = myCurrentViews.get(i);

                if (view instanceof GUIEventMediator)
                {
                    ((GUIEventMediator) view).removeGUIListener();
                }
            }

            myCurrentViews.clear();

            // The equipment view is fetched even when the progress panel is shown, because it is
            // made a focus cycle root below in either case.
            JPanelViewBase eqView = (JPanelViewBase) getEquipmentController().getView();
            // set up EQ listener
            EqViewController ec = getEquipmentController();
            ec.setGUIListener(this);
            myCurrentViews.add(ec);

            JPanelViewBase propView = (JPanelViewBase) getPropertiesViewListener().getView();
            getAlarmMediator().setGUIListener(this);
            setPropertyView(propView);

            // With an interrupted session the equipment view is shown at once. Otherwise an
            // indeterminate progress panel fills the pane until setEquipmentView() replaces it.
            if(StaticInfo.getBTSApplication().getCurrentSession().isInterrupted())
            {
                setEquipmentView(eqView);
            }
            else
            {
                setEquipmentView(createProgress());
            }

            // The alarm view is placed only when the BTS view is active. getView later adds it for
            // the hardware view if the bottom is still empty.
            if(StaticInfo.isBTSViewActive())
            {
                PAlarmView alarmView = getAlarmMediator().getAlarmView();
                setAlarmView(alarmView);
                // Set boundaries for keyboard navigation within alarm panel.
                alarmView.setFocusCycleRoot(true);
            }
            // Set boundaries for keyboard navigation
            propView.setFocusCycleRoot(true);
            eqView.setFocusCycleRoot(true);
            // The divider listener is attached last, so divider changes caused by placing the
            // components above are not recorded as user choices.
            myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
        }
        else
        {
            // Runs buildUI again synchronously on the event thread. Any interruption, or exception
            // raised inside buildUI, is only logged, leaving the UI possibly unbuilt.
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        buildUI();
                    }
                });
            }
            catch (Exception e)
            {
                myLogger.error("invokeAndWait buildUI() failed. " + e.getMessage());
            }

        }

    }

    /**
     * The navigation items of the base manager's views: hardware, commissioning and PM (their
     * providers find the view factory in the runtime).
     */
    public void buildViewBar()
    {
        // The hardware item is registered with an explicit action name and the application name.
        // The commissioning and PM items are added with the single-argument form.
        SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
        semUI.addNavigationItem(BTSHWView.VIEW_ACTION_NAME, new BTSHWView(),
                StaticInfo.getBTSApplication().getApplicationName());
        semUI.addNavigationItem(new CommissioningView());
        semUI.addNavigationItem(new BTSPMView());
    }

    private boolean myShowProgress = true;

    protected boolean showProgress()
    {
    	return myShowProgress;
    }

    /**
     * Set by createProgress, and null until that has run, which is why setEquipmentView() checks
     * it.
     */
    private ProgressController myProgress;
    /**
     * Stops the progress animation if one was started, puts the real equipment view in the pane,
     * then informs a visible commissioning view that equipment data is ready.
     */
    public void setEquipmentView()
    {
    	if(myProgress != null)
    	{
    		myProgress.stop();
    	}

		setEquipmentView((JPanelViewBase) getEquipmentController().getView());

        // let a shown commissioning view know that the equipment info is now available
        updateCommissionEquipmentView();
    }

    /**
     * Sends an "eqinfo" property change to the commissioning controller
     * when the commissioning view is the current view.
     */
    private void updateCommissionEquipmentView()
    {
        BTSSMCommissioningHandler commHandler = PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class);
        final CommissionController commController = commHandler.getSiteMgrCommissionController();
        if(commController != null && getCurrentView() == AbstractViewFactory.ViewType.COMMISSIONING_VIEW)
        {
            // Both old and new values are fresh placeholder objects, so only the property name
            // "eqinfo" identifies the event.
            commController.propertyChange(new PropertyChangeEvent(this,"eqinfo",new Object(),new Object()));
        }
    }


    /*
     * No controller - only create a static view
     */
    public void buildFailed()
    {
        // Used when no equipment controller could be built: both panes show explanatory labels
        // instead of views. The 12-pixel right viewport border spaces the equipment message from
        // the divider.
        myEquipmentPane.setViewportView(createBuildFailedEQView());
        myPropertiesPane.setViewportView(createBuildFailedPropView());
        myEquipmentPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        myHorizontalSplitPane.setLeftComponent(myEquipmentPane);
        myHorizontalSplitPane.setRightComponent(myPropertiesPane);
    }

    private JPanel createBuildFailedEQView()
    {
        return createLabelPanel(myRB.getString("NoSiteConf_EqViewMessage"));
    }

    /**
     * The properties-side message depends on whether a snapshot is being opened.
     */
    private Component createBuildFailedPropView()
    {
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            return createLabelPanel(myRB.getString("NoSiteConf_PropViewMessage"));
        }
        else
        {
            return createLabelPanel(myRB.getString("NoSiteconf_SnapshotMode"));
        }
    }

    /**
     * The label is anchored to the top and inset 12 pixels from the top and left edges.
     */
    private JPanel createLabelPanel(String text)
    {
        JPanel panel = new JPanel(new BorderLayout());
        PLabel label = new PLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0)); // TOP, LEFT, BOTTOM, RIGHT

        label.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        panel.add(label);
        return panel;
    }

    /**
     * Every branch follows one order. It sets the current view, detaches the divider listener so
     * layout changes made during the switch are not recorded for the new view, and installs the
     * components. It then restores that view's saved divider and reattaches the listener. An
     * unknown type only applies the one-time divider defaults.
     */
    public Component getView(ViewType type)
    {
        setDividerLocations();

        if (type.equals(AbstractViewFactory.ViewType.HW_VIEW))
        {
            myLogger.info("View Change Request, try open BTS HW view");
            setCurrentView(type);
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
            // enable the popup menus
            StaticInfo.setPopupMenusVisible(true);

            // The centre panel is emptied and the upper panel rebuilt, because the commissioning,
            // PM and vendor branches replaced the split's top component with their own views.
            getCenterPanel().removeAll();

            // The equipment pane is filled lazily if nothing has been placed in its viewport yet.
            if(myEquipmentPane.getViewport().getView() == null)
            {
                JPanelViewBase eqView = (JPanelViewBase) getEquipmentController().getView();
                myEquipmentPane.setViewportView(eqView);
            }

            // The bottom is empty if buildUI ran while the BTS view was inactive, so the alarm
            // view is added here.
            if(myVerticalSplitPane.getBottomComponent() == null)
            {
                PAlarmView alarmView = getAlarmMediator().getAlarmView();
                setAlarmView(alarmView);
            }

            JPanel upperPanel = new JPanel(new BorderLayout());
            upperPanel.add(myTaskViewHeadingBar, BorderLayout.NORTH);
            upperPanel.add(myHorizontalSplitPane, BorderLayout.CENTER);

            myVerticalSplitPane.setTopComponent(upperPanel);
            getCenterPanel().add(myVerticalSplitPane, BorderLayout.CENTER);

            // The existing positive horizontal divider position is re-applied to the rebuilt
            // layout; a position of 0 or less is left alone.
            if(myHorizontalSplitPane.getDividerLocation()> 0)
            {
                myHorizontalSplitPane.setDividerLocation(myHorizontalSplitPane.getDividerLocation());
            }

            // Keep at least the minimum alarm view height visible below the divider.
            int verticalHeight = 0;
            // The available height is taken from the first content-pane child that is neither the
            // status panel nor the navigation panel.
            Container mainContentFrame =
                    PoseidonRuntime.getRuntime().getService(UserInterface.class)
                    .getFrame().getContentPane();

            if(mainContentFrame !=null)
            {
                for(Component component : mainContentFrame.getComponents())
                {
                    if(!(component instanceof StatusPanel) &&
                            !(component instanceof NavigationPanel))
                    {
                        verticalHeight = component.getHeight();
                        break;
                    }
                }
            }

            // Keeps at least 85 pixels below the divider. For example, with height 700 and a
            // stored location of 650, the gap of 50 is under 85, so the location becomes 615.
            if(verticalHeight >0 &&
                    (verticalHeight-hwAlarmDividerLocation) < DEFAULT_ALARM_VIEW_MIN_VALUE)
            {
                hwAlarmDividerLocation = verticalHeight-DEFAULT_ALARM_VIEW_MIN_VALUE;
            }

            // With no recorded alarm height the absolute location is used. Otherwise
            // setDividerLocation recomputes the position from the recorded alarm height and the
            // current pane height.
            if(0 == hwAlarmViewSize)
            {
                myVerticalSplitPane.setDividerLocation(hwAlarmDividerLocation);
            }
            else
            {
                setDividerLocation(hwAlarmViewSize, hwAlarmDividerLocation);
            }

            getCenterPanel().revalidate();
			myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
            // Only the hardware view enforces a minimum alarm height; the other views set it to 0
            // so their own content can take the space.
            setAlarmViewMinimumSize(DEFAULT_ALARM_VIEW_MIN_VALUE);
            // Remove all focusable components
            ViewFocusHandler.getHandler().removeAll();
            // Focus traversal is limited to the equipment pane, the properties view, the alarm
            // view and the alarm details view.
            ViewFocusHandler.getHandler().addComponent(myEquipmentPane);
            ViewFocusHandler.getHandler().addComponent((JPanelViewBase) getPropertiesViewListener().getView());
            ViewFocusHandler.getHandler().addComponent(getAlarmMediator().getAlarmView());
            ViewFocusHandler.getHandler().addComponent(getAlarmMediator().getAlarmDetailsView());
        }
        else if (type.equals(AbstractViewFactory.ViewType.COMMISSIONING_VIEW))
        {
            myLogger.info(" View Change Request, try open BTS Commissioning view");
            setCurrentView(type);
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");
            // disable the popup menus
            StaticInfo.setPopupMenusVisible(false);
            // Popup menus are disabled and the commissioning divider is restored before the
            // commissioning view replaces the top component. On a vertical split, the left
            // component is the top one.
            setDividerLocation(comissionAlarmViewSize, comissionAlarmDividerLocation);
            View commissioningView =
                    PoseidonRuntime.getRuntime().getService(
                    BTSSMCommissioningHandler.class)

                    .getSiteMgrCommissionController().getView();
            // The controller's view is cast to JPanel, so a view of any other type would throw
            // ClassCastException here.
            myVerticalSplitPane.setLeftComponent((JPanel) commissioningView);
            setAlarmView(getAlarmMediator().getAlarmView());

            myVerticalSplitPane.revalidate();
            getCenterPanel().revalidate();
            myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener added.");
            setAlarmViewMinimumSize(0);
            // Records a commissioning-start event each time this view is opened.
            StaticInfo.addEvent("Commissioning.Started_Event", null, false);

            // set the focus on commissioning view after the view is built
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ((JPanel) commissioningView).requestFocusInWindow();
                }
            }
            );
        }
        else if (type.equals(AbstractViewFactory.ViewType.PM_VIEW))
        {
            myLogger.info(" View Change Request, try open BTS PM view");
            setCurrentView(type);
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
           	myLogger.info("Property change listener removed.");
           	// Unlike commissioning, the alarm view is set before the PM view is installed, and the
           	// divider is restored only after viewDisplayed has been called.
           	setAlarmView(getAlarmMediator().getAlarmView());
            //get pm view
            PMMainController pmControllor = PoseidonRuntime.getRuntime().getService(PMMainController.class);
            myVerticalSplitPane.setLeftComponent(pmControllor.getPMView());
            pmControllor.getPMView().requestFocusInWindow();
            pmControllor.viewDisplayed();
            setDividerLocation(pmAlarmViewSize,pmAlarmDividerLocation);

            getCenterPanel().revalidate();
            getCenterPanel().repaint();
			myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
			setAlarmViewMinimumSize(0);
			myLogger.info("Property change listener added.");
        }
        else if(type.equals(AbstractViewFactory.ViewType.VENDOR_VIEW))
        {
            // Mirrors the commissioning branch, but takes the view from the vendor handler. It
            // raises the same commissioning-start event and makes no deferred focus request.
            myLogger.info(" View Change Request, try open BTS Vendor view");
            setCurrentView(type);
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");
            // disable the popup menus
            StaticInfo.setPopupMenusVisible(false);
            setDividerLocation(vendorAlarmViewSize, vendorAlarmDividerLocation);
            View commissioningView =
                    PoseidonRuntime.getRuntime().getService(
                    BTSSMVendorHandler.class)

                    .getSiteMgrCommissionController().getView();
            myVerticalSplitPane.setLeftComponent((JPanel) commissioningView);
            setAlarmView(getAlarmMediator().getAlarmView());

            myVerticalSplitPane.revalidate();
            getCenterPanel().revalidate();
            myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener added.");
            setAlarmViewMinimumSize(0);
            StaticInfo.addEvent("Commissioning.Started_Event", null, false);
        }
        // The same centre panel is returned for every type, already rearranged for the requested
        // view.
        return getCenterPanel();
    }

    /**
     * Chooses one of three cases. With no recorded location (0), the screen height is used as the
     * location, pushing the divider toward the bottom. If the pane is not yet laid out (height 0),
     * the recorded absolute location is used. Otherwise the recorded alarm height is kept: pane
     * 900 minus alarm 200 gives 700, raised to the top component's minimum height if that is
     * larger, say 750.
     */
    private void setDividerLocation(int alarmViewSize, int alarmDividerLocation)
    {
        int splitPaneHeight = new Double(myVerticalSplitPane.getSize().getHeight()).intValue();
        if(0 == alarmDividerLocation)
        {
            int location = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
            myVerticalSplitPane.setDividerLocation(location);
        }
        else if(0 == splitPaneHeight)
        {
            myVerticalSplitPane.setDividerLocation(alarmDividerLocation);
        }
        else
        {
            int dividerLocation = splitPaneHeight-alarmViewSize;

            int minLeftComponentHeight = new Double(myVerticalSplitPane.getLeftComponent().getMinimumSize().getHeight()).intValue();

            dividerLocation = (dividerLocation >= minLeftComponentHeight ? dividerLocation : minLeftComponentHeight);
            myVerticalSplitPane.setDividerLocation(dividerLocation);
        }
    }
    
    
    /**
     * The controller is kept in myProgress so setEquipmentView() can stop it. The 100-pixel top
     * inset places the bar well below the pane's top edge.
     */
    public JPanel createProgress()
    {
    	ProgressBarModel model = new ProgressBarModel();
        model.setActionButtonVisible(false);
        model.setProgressText("Building BTS hardware view...");
        model.setTimeFieldVisible(true);
        model.setIndeterminatedAnimationDirection(1);
        myProgress = ProgressFactory.createIndeterminateProgressBarControl(model);
        myProgress.start();

        JPanel panel = new JPanel(new PVerticalLayout());
        panel.setBorder(new EmptyBorder(100, 12, 12, 12)); // TOP,
        // LEFT,
        // BOTTOM,
        // RIGHT
        panel.add(myProgress.getView());

        return panel;
    }

    /**
     * Reads "btsgui.alarmdividerabs" and "btsgui.verticaldividerabs", falling back to values
     * scaled from the screen size when a value is missing or not positive.
     */
    public void setDividerLocations()
    {
        if(myDividerLocationsSet)
        {
            return;
        }

        PSettings settings = StaticInfo.getSettings();
        try
        {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            int width = (int)dim.getWidth();
            int height = (int)dim.getHeight();

            // Multiplication happens before division in integer arithmetic. A screen height of 768
            // gives 480 and 1080 gives 675; a width of 1024 gives 305 and 1920 gives 571.
            hwAlarmDividerLocation = settings.get("btsgui.alarmdividerabs", -1);
            //If no stored value, derive a default from the screen height.
            if(hwAlarmDividerLocation<=0)
                hwAlarmDividerLocation = 480*height/768;
            myVerticalSplitPane.setDividerLocation(hwAlarmDividerLocation);

            int nEQPropertyDividerLocation = settings.get("btsgui.verticaldividerabs", -1);
            //If no stored value, derive a default from the screen width.
            if(nEQPropertyDividerLocation<=0)
                nEQPropertyDividerLocation = 305 * width/1024;
            myHorizontalSplitPane.setDividerLocation(nEQPropertyDividerLocation);

        }
        catch (IllegalArgumentException e)
        {
            myLogger.error(e);
        }

        myDividerLocationsSet = true;
    }

    public void setPropertyView(JPanelViewBase view)
    {
        myHorizontalSplitPane.setRightComponent(view);

    }

    /**
     * The viewport is always updated, but the pane goes into the split only while the hardware
     * view is current. The hardware branch of getView installs it otherwise.
     */
    public void setEquipmentView(JPanel view)
    {
        myLogger.debug("Set eqview for factory:" + this.toString());
        myEquipmentPane.setViewportView(view);

        if(getCurrentView()==AbstractViewFactory.ViewType.HW_VIEW)
        {
        	myHorizontalSplitPane.setLeftComponent(myEquipmentPane);
        }

    }

    /**
     * On the vertical split the bottom component is the alarm area, which the divider handler
     * measures.
     */
    public void setAlarmView(Component view)
    {
        myVerticalSplitPane.setBottomComponent(view);
    }

    /**
     * Saves the recorded hardware divider rather than the split's current location, which may
     * belong to another view. The keys match setDividerLocations, so a later factory reads them
     * back.
     */
    public void getSettings(PSettings settings)
    {
        if(settings != null)
        {
            if (myHorizontalSplitPane != null)
            {
                settings.set("btsgui.verticaldividerabs", myHorizontalSplitPane.getDividerLocation());
            }
            settings.set("btsgui.alarmdividerabs", hwAlarmDividerLocation);
        }
    }

    /**
     * After this runs, myCurrentViews is null and objectChanged only reaches the superclass. The
     * help action registered on the heading bar is also removed.
     */
    public void destroy()
    {
        super.destroy();
        if(getEquipmentController() != null)
        {
            getEquipmentController().removeGUIListener();
        }

        myRightView = null;

        if (myCurrentViews != null)
        {
            myCurrentViews.clear();
        }
        myCurrentViews = null;

        //remove help action
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
        help.removeContextSensitiveHelpAction(myTaskViewHeadingBar);
    }

    /**
     * After the superclass has handled the message, it is forwarded to every object in
     * myCurrentViews, with this factory as sender.
     */
    public void objectChanged(Object from, GUIMessage msg)
    {
        super.objectChanged(from,msg);

        if (myCurrentViews == null)
        {
            return;
        }
        msg.sendObjectChangedMessage(this, from, myCurrentViews.toArray());
    }

    /**
     * Lets callers detach the divider listener so later divider changes are no longer recorded.
     */
    public void removePropertyChangeListener()
    {
        if(null != myVerticalSplitPane)
        {
        	myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
        	myLogger.info("Property Change Listener removed");
        }
    }

    /**
     * A positive minimum gets a margin of four times the font-size increment; for example, 85 with
     * an increment of 2 gives 93. A minimum of 0 is passed through unchanged. The width stays the
     * view's preferred width.
     */
    private void setAlarmViewMinimumSize(int minimumSize)
    {
        int size = minimumSize;
        if (size > 0)
        {
            size = minimumSize+(4*NetLookAndFeel.getFontSizeIncrement());
        }

        getAlarmMediator().getAlarmView().setMinimumSize(
                new Dimension((int)getAlarmMediator().getAlarmView().getPreferredSize().getWidth(),
                        size
                )
        );
    }
    /**
     * Reacts only to "dividerLocation" events. It stores the location and alarm height in the
     * field pair for whichever view is current, and ignores events while the bottom component is
     * missing.
     */
    private class AlarmDividerLocationHandler implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if ("dividerLocation".equals(evt.getPropertyName()))
            {
                if(myVerticalSplitPane.getRightComponent() == null)
                {
                    return;
                }

                if(AbstractViewFactory.ViewType.COMMISSIONING_VIEW.equals(getCurrentView()))
                {
                	comissionAlarmDividerLocation = myVerticalSplitPane.getDividerLocation();
                    comissionAlarmViewSize = getAlarmViewSize();
                    myLogger.info("Commissioning alarm view size = "+comissionAlarmViewSize);
                }
                else if(AbstractViewFactory.ViewType.PM_VIEW.equals(getCurrentView()))
                {
                    pmAlarmDividerLocation = myVerticalSplitPane.getDividerLocation();
                    pmAlarmViewSize = getAlarmViewSize();
                    myLogger.info("PM alarm view size = "+pmAlarmViewSize);
                }
                else if(AbstractViewFactory.ViewType.HW_VIEW.equals(getCurrentView()))
                {
                	hwAlarmDividerLocation  = myVerticalSplitPane.getDividerLocation();
                    hwAlarmViewSize = getAlarmViewSize();
                    myLogger.info("BTS HW alarm view size = "+hwAlarmViewSize);
                }
                else if(AbstractViewFactory.ViewType.VENDOR_VIEW.equals(getCurrentView()))
                {
                    vendorAlarmDividerLocation  = myVerticalSplitPane.getDividerLocation();
                    vendorAlarmViewSize = getAlarmViewSize();
                    myLogger.info("BTS vendor alarm view size = "+vendorAlarmViewSize);
                }
            }
		}

        /**
         * Alarm height is pane height minus the divider location; for example, 900 - 650 = 250. A
         * divider at 0 or less, or a negative result, yields 0.
         */
        private int getAlarmViewSize()
        {
            int dividerLocationFromTop = myVerticalSplitPane.getDividerLocation();
            if(dividerLocationFromTop <= 0)
            {
                return 0;
            }

            int alarmViewSize = new Double(myVerticalSplitPane.getSize().getHeight()).intValue() - dividerLocationFromTop;

            return (alarmViewSize > 0 ? alarmViewSize : 0);
        }
    }
    /**
     * When the desired state is a disconnect, it invokes the navigation item registered under
     * "HWViewAction".
     */
    public void changeState(PStateEvent event)
    {
        if(event.getDesiredState() instanceof DisconnectState)
        {
            SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
            semUI.invokeNavigationItem("HWViewAction");
        }
    }
}
