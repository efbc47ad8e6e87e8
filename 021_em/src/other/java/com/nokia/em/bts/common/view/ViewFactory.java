/*
 * Builds the main site screen and relays GUI messages between its parts. buildUI registers the
 * factory as listener on the equipment controller and the alarm mediator, and objectChanged
 * forwards each message to the views collected in myCurrentViews. A private listener on the
 * vertical split records the alarm divider per view type. getView detaches that listener while it
 * swaps the upper component, so the swap's own divider moves are not stored. Only the HW position
 * is written back to settings.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.ViewFocusHandler;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 *
 * The ViewFactory lays out the equipment, properties and alarm views in
 * split panes and switches between the HW, commissioning, PM and vendor
 * views, remembering the alarm divider location of each.
 *
 */

public class ViewFactory extends AbstractViewFactory
{
    protected PPanel myRightView = null;
    /**
     * Views that receive relayed messages; buildUI refills it, and after destroy sets it to null,
     * objectChanged stops relaying.
     */
    protected Vector myCurrentViews = new Vector();
    /**
     * Makes setDividerLocations apply settings and screen-based defaults only once per factory, so
     * later view switches keep the user's positions.
     */
    private boolean myDividerLocationsSet = false;
    /**
     * One shared instance, so the same object can be removed and re-added around each view swap.
     */
    private final PropertyChangeListener myAlarmDividerLocationHandler;

    /**
     * Per-view alarm divider positions in pixels; a value of 0 or less means not yet known. For
     * the commissioning, PM and vendor views, getView then uses 1.0, which puts the divider at the
     * bottom.
     */
    private int comissionAlarmDividerLocation = 0;
    private int pmAlarmDividerLocation = 0;
    private int hwAlarmDividerLocation = 0;
    private int vendorDividerLocation = 0;

    /**
     *
     * Instantiate a new ViewFactory.
     *
     */
    public ViewFactory(final ModuleSite pParentController,
            final BTSFactory pFactory)
    {
        super(pParentController, pFactory);
        myAlarmDividerLocationHandler = new AlarmDividerLocationHandler();
        // The heading bar is created before the north panel that holds it; getView rebuilds the
        // same north panel when the HW view is requested.
        myTaskViewHeadingBar = createTaskViewHeadingBar();

        final JPanel myNorthPanel = new JPanel(new BorderLayout());
        myNorthPanel.add(myTaskViewHeadingBar, BorderLayout.NORTH);
        myNorthPanel.add(myHorizontalSplitPane, BorderLayout.CENTER);

        myVerticalSplitPane.setTopComponent(myNorthPanel);
        getCenterPanel().add(myVerticalSplitPane, BorderLayout.CENTER);
    }

    @Override
    public void buildUI()
    {
        buildViewBar();

        // Remove first registered listeners
        for (int i = 0; i < myCurrentViews.size(); i++)
        {
            // Each previously registered mediator has its upward listener cleared before the list
            // is emptied, so a repeated buildUI does not leave old views still sending to this
            // factory.
            final Object myTmp = myCurrentViews.get(i);
            if (myTmp instanceof GUIEventMediator)
            {
                ((GUIEventMediator) myTmp).removeGUIListener();
            }
        }
        myCurrentViews.removeAllElements();

        final JPanelViewBase myEQView = (JPanelViewBase) getEquipmentController()
                .getView();
        // The equipment controller is both a relay target in myCurrentViews and a sender to this
        // factory, so messages flow both ways.
        final EqViewController myController = getEquipmentController();
        myController.setGUIListener(this);
        myCurrentViews.add(myController);

        final JPanelViewBase myPropView = (JPanelViewBase) getPropertiesViewListener()
                .getView();
        final PAlarmView myAlarmView = getAlarmMediator().getAlarmView();
        final PAlarmDetailsView myAlarmDetailsView = getAlarmMediator()
                .getAlarmDetailsView();
        getAlarmMediator().setGUIListener(this);

        setPropertyView(myPropView);
        setEquipmentView(myEQView);

        setAlarmView(myAlarmView);
        // Each main pane becomes its own focus cycle root; ViewFocusHandler then receives the
        // ordered list of panes to move focus between.
        myPropView.setFocusCycleRoot(true);
        myEQView.setFocusCycleRoot(true);
        myAlarmView.setFocusCycleRoot(true);

        // The PM view joins the focus order only when the PM service is registered; otherwise four
        // components are passed.
        if (PoseidonRuntime.getRuntime().getService(PMMainController.class) != null)
        { // PM exists in site mgr...
            final PMMainController myPMController = (PMMainController) PoseidonRuntime
                    .getRuntime().getService(PMMainController.class);
            final JPanelViewBase myPMView = myPMController
                    .getPMView();
            ViewFocusHandler.getHandler().setComponents(
                    new Component[]
                    { myEQView, myPropView, myPMView, myAlarmView,
                            myAlarmDetailsView });
        }
        else
        {
            ViewFocusHandler.getHandler().setComponents(
                    new Component[]
                    { myEQView, myPropView, myAlarmView, myAlarmDetailsView });
        }

        // Attached only after the layout is assembled, so it records divider moves from then on.
        myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
    }

    /** {@inheritDoc} */
    public Component getView(final ViewType pViewType)
    {
        // Runs in full only on the first request because of myDividerLocationsSet. A view type
        // that matches none of the branches changes nothing and just returns the center panel.
        setDividerLocations();

        if (pViewType.equals(ViewType.HW_VIEW))
        {
            myLogger.info("View Change Request, try open BTS HW view");
            setCurrentView(pViewType);

            // Detached during the rebuild so the swap's own divider changes are not stored as the
            // HW position; it is re-attached near the end of this branch.
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
            StaticInfo.setPopupMenusVisible(true);
            getCenterPanel().removeAll();

            setEquipmentView((JPanelViewBase) getEquipmentController()
                    .getView());

            // The north panel is recreated because the other views replace the vertical split's
            // top component; for a vertical split, setLeftComponent sets the top.
            final JPanel myNorthPanel = new JPanel(new BorderLayout());
            myNorthPanel.add(myTaskViewHeadingBar, BorderLayout.NORTH);
            myNorthPanel.add(myHorizontalSplitPane, BorderLayout.CENTER);
            myVerticalSplitPane.setTopComponent(myNorthPanel);

            setAlarmView(getAlarmMediator().getAlarmView());
            getCenterPanel().add(myVerticalSplitPane, BorderLayout.CENTER);

            // Re-applies the current horizontal position only when it is positive; 0 or a negative
            // value is left to the split pane.
            if (myHorizontalSplitPane.getDividerLocation() > 0)
            {
                myHorizontalSplitPane.setDividerLocation(myHorizontalSplitPane
                        .getDividerLocation());
            }
            myVerticalSplitPane.setDividerLocation(hwAlarmDividerLocation);

            getCenterPanel().revalidate();

            myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);

            // The HW view passes 77, which setAlarmViewMinimumSize enlarges by four font-size
            // increments; the other views pass 0 so their alarm pane can shrink to nothing.
            setAlarmViewMinimumSize(77);
        }
        else if (pViewType.equals(ViewType.COMMISSIONING_VIEW))
        {
            myLogger.info(" View Change Request, try open BTS Commissioning view");
            setCurrentView(pViewType);

            // Captures the HW divider once if it is still unset, so a later return to the HW view
            // has a position to restore.
            if(hwAlarmDividerLocation <= 0)
                hwAlarmDividerLocation = myVerticalSplitPane.getDividerLocation();
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");
            StaticInfo.setPopupMenusVisible(false);

            // With no stored commissioning position, 1.0 moves the divider to the bottom and gives
            // the commissioning view the full height.
            if(comissionAlarmDividerLocation <= 0)
                myVerticalSplitPane.setDividerLocation(1.0);
            else
                myVerticalSplitPane.setDividerLocation(comissionAlarmDividerLocation);

            final View myComissionView = ((BTSSMCommissioningHandler) PoseidonRuntime
                    .getRuntime().getService(BTSSMCommissioningHandler.class))
                    .getSiteMgrCommissionController().getView();
            // The commissioning handler's view is cast to JPanel and replaces the top component of
            // the vertical split.
            myVerticalSplitPane.setLeftComponent((JPanel) myComissionView);

            setAlarmView(getAlarmMediator().getAlarmView());

            myVerticalSplitPane.revalidate();
            getCenterPanel().revalidate();

            myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener added.");

            setAlarmViewMinimumSize(0);
            // Each entry into the commissioning view posts Commissioning.Started_Event.
            StaticInfo.addEvent("Commissioning.Started_Event", null, false);
        }
        else if (pViewType.equals(ViewType.PM_VIEW))
        {
            myLogger.info(" View Change Request, try open BTS PM view");
            setCurrentView(pViewType);

            if(hwAlarmDividerLocation <= 0)
                hwAlarmDividerLocation = myVerticalSplitPane.getDividerLocation();
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");

            setAlarmView(getAlarmMediator().getAlarmView());

            final PMMainController myPMController = (PMMainController) PoseidonRuntime
                    .getRuntime().getService(PMMainController.class);

            myVerticalSplitPane.setLeftComponent(myPMController.getPMView());
            // The PM view takes focus and the controller is told it is displayed only after the
            // view is placed in the split.
            myPMController.getPMView().requestFocusInWindow();
            myPMController.viewDisplayed();

            if(pmAlarmDividerLocation <= 0)
                myVerticalSplitPane.setDividerLocation(1.0);
            else
                myVerticalSplitPane.setDividerLocation(pmAlarmDividerLocation);

            getCenterPanel().revalidate();
            getCenterPanel().repaint();

            myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
            setAlarmViewMinimumSize(0);
            myLogger.info("Property change listener added.");
        }
        else if (pViewType.equals(ViewType.VENDOR_VIEW))
        {
            myLogger.info(" View Change Request, try open BTS Vendor view");
            setCurrentView(pViewType);

            if(hwAlarmDividerLocation <= 0)
                hwAlarmDividerLocation = myVerticalSplitPane.getDividerLocation();
            myVerticalSplitPane.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");
            StaticInfo.setPopupMenusVisible(false);

            if(vendorDividerLocation <= 0)
                myVerticalSplitPane.setDividerLocation(1.0);
            else
                myVerticalSplitPane.setDividerLocation(vendorDividerLocation);

            final View myComissionView = ((BTSSMVendorHandler) PoseidonRuntime
                    .getRuntime().getService(BTSSMVendorHandler.class))
                    .getSiteMgrCommissionController().getView();
            // The vendor handler's view takes the top of the vertical split the same way as the
            // commissioning view.
            myVerticalSplitPane.setLeftComponent((JPanel) myComissionView);
            setAlarmView(getAlarmMediator().getAlarmView());

            myVerticalSplitPane.revalidate();
            getCenterPanel().revalidate();

            myVerticalSplitPane.addPropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener added.");

            setAlarmViewMinimumSize(0);
            // The vendor view posts the same commissioning start event as the commissioning view.
            StaticInfo.addEvent("Commissioning.Started_Event", null, false);
        }

        return getCenterPanel();
    }

    @Override
    public void setDividerLocations()
    {
        if (myDividerLocationsSet)
        {
            return;
        }
        // Pixel positions come from settings; a missing key returns -1, which selects a default
        // scaled to the screen.
        final PSettings pSettings = StaticInfo.getSettings();

        try
        {
            final Dimension mySize = Toolkit.getDefaultToolkit().getScreenSize();
            final int mySizeX = (int) mySize.getWidth();
            final int mySizeY = (int) mySize.getHeight();

            hwAlarmDividerLocation = pSettings.get( "btsgui.alarmdividerabs", -1 );
            if (hwAlarmDividerLocation == -1)
            {
                // Scales 480 on a 768-pixel-high screen to the real height; a 1080-pixel-high
                // screen gives 480*1080/768 = 675.
                final int myDefaultDefaultValue = 480 * mySizeY / 768;
                hwAlarmDividerLocation = myDefaultDefaultValue;
            }
            myVerticalSplitPane.setDividerLocation( hwAlarmDividerLocation );

            int myHorizontalDividerLocation = pSettings.get(
                    "btsgui.verticaldividerabs", -1);
            // if value not found used calculated default value based on integer division
            if (myHorizontalDividerLocation == -1)
            {
                // Scales 305 on a 1024-pixel-wide screen; a 1920-pixel-wide screen gives
                // 305*1920/1024 = 585600/1024, truncated to 571.
                myHorizontalDividerLocation = 305 * mySizeX / 1024;
            }
            myHorizontalSplitPane.setDividerLocation(myHorizontalDividerLocation);
        }
        catch (final IllegalArgumentException e)
        {
            myLogger.error(e);
        }
        // Set even after an exception, so a failed attempt is not retried.
        myDividerLocationsSet = true;
    }

    public void setPropertyView(final JPanelViewBase pView)
    {
        myHorizontalSplitPane.setRightComponent(pView);
    }

    public void setEquipmentView(final JPanelViewBase pView)
    {
        // The equipment view goes into the shared scroll pane, which then becomes the left part of
        // the horizontal split.
        myEquipmentPane.setViewportView(pView);
        myHorizontalSplitPane.setLeftComponent(myEquipmentPane);
    }

    public void setAlarmView(final java.awt.Component pComponent)
    {
        myVerticalSplitPane.setBottomComponent(pComponent);
    }

    public void getSettings(final PSettings pSettings)
    {
        pSettings.set("btsgui.verticaldividerabs", myHorizontalSplitPane
                .getDividerLocation());
        // Saves the hwAlarmDividerLocation field rather than the live divider, so the HW value is
        // stored even while another view is showing. The commissioning, PM and vendor positions
        // are never saved.
        pSettings.set("btsgui.alarmdividerabs", hwAlarmDividerLocation);
    }

    public void destroy()
    {
        super.destroy();
        // The controller may be null, so its listener is cleared only when one exists.
        if (getEquipmentController() != null)
        {
            getEquipmentController().removeGUIListener();
        }
        myRightView = null;
        myCurrentViews.clear();
        // From here on, objectChanged returns early without relaying.
        myCurrentViews = null;

    }

    public void objectChanged(final Object pSource, final GUIMessage pMessage)
    {
        // The base class handles the message first; relaying follows only for a non-null message
        // while the view list exists.
        super.objectChanged(pSource, pMessage);
        if (pMessage == null || myCurrentViews == null)
            return;
        // toArray selects the array overload, which skips the message's source and pSource.
        pMessage.sendObjectChangedMessage(this, pSource, myCurrentViews
                .toArray());
    }

    /**
     * Lets callers detach the divider listener; buildUI and getView attach it again.
     */
    public void removePropertyChangeListener()
    {
        if (null != myVerticalSplitPane)
        {
            myVerticalSplitPane
                    .removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property Change Listener removed");
        }
    }

    private void setAlarmViewMinimumSize(final int pPanelSize)
    {
        // Positive sizes grow by four font-size increments, so 77 with an increment of 2 becomes
        // 85; 0 stays 0. The width is copied from the preferred width, so only the height is
        // constrained.
        int myAlarmViewMinimumSize = pPanelSize;
        if (myAlarmViewMinimumSize > 0)
        {
            myAlarmViewMinimumSize += 4 * NetLookAndFeel.getFontSizeIncrement();
        }
        getAlarmMediator().getAlarmView().setMinimumSize(
                new Dimension((int) getAlarmMediator().getAlarmView()
                        .getPreferredSize().getWidth(),
                        myAlarmViewMinimumSize));
    }

    public void changeState(PStateEvent pStateEvent)
    {
        // When the desired state is a DisconnectState, navigation switches back to the HW view
        // through the HWViewAction item.
        if (pStateEvent.getDesiredState() instanceof DisconnectState)
        {
            ((SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class))
                    .invokeNavigationItem("HWViewAction");
        }
    }

    /**
     * On each dividerLocation event, stores the vertical divider position in the field of
     * whichever view is current; other properties and unmatched view types are ignored.
     */
    private class AlarmDividerLocationHandler implements PropertyChangeListener
    {
        /** {@inheritDoc} */
        public void propertyChange(final PropertyChangeEvent pEvent)
        {
            if ("dividerLocation".equals(pEvent.getPropertyName()))
            {
                if (AbstractViewFactory.ViewType.COMMISSIONING_VIEW
                        .equals(getCurrentView()))
                {
                    comissionAlarmDividerLocation = myVerticalSplitPane
                            .getDividerLocation();
                    myLogger
                            .info("Commissioning alarm view divider location = "
                                    + comissionAlarmDividerLocation);
                }
                else if (AbstractViewFactory.ViewType.PM_VIEW
                        .equals(getCurrentView()))
                {
                    pmAlarmDividerLocation = myVerticalSplitPane
                            .getDividerLocation();
                    myLogger.info("PM alarm view divider location = "
                            + pmAlarmDividerLocation);
                }
                else if (AbstractViewFactory.ViewType.HW_VIEW
                        .equals(getCurrentView()))
                {
                    hwAlarmDividerLocation = myVerticalSplitPane
                            .getDividerLocation();
                    myLogger.info("BTS HW alarm view divider location = "
                            + hwAlarmDividerLocation);
                }
                else if (AbstractViewFactory.ViewType.VENDOR_VIEW
                        .equals(getCurrentView()))
                {
                    vendorDividerLocation = myVerticalSplitPane
                            .getDividerLocation();
                    myLogger.info("BTS vendor alarm view divider location = "
                            + vendorDividerLocation);
                }
            }
        }
    }
}
