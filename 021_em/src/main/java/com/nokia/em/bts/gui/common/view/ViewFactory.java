/*
 * Builds the main BTS GUI panel and switches what it shows between the hardware, commissioning and
 * PM views. The constructor places a heading bar and a center split (equipment view on the left,
 * properties on the right) into the upper part of the alarm split pane myFrame, and buildUI wires
 * the controllers and starts tracking the alarm divider. Each getView call first applies the saved
 * or screen-derived divider locations once, then swaps the upper component, restores that view's
 * alarm divider and re-registers the listener. getSettings persists the HW locations, and destroy
 * detaches the GUI listeners of the mediators collected in myCurrentViews.
 */
package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.commissioning.BTSSMCommissioningHandler;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.ViewFocusHandler;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ViewFactory extends AbstractViewFactory
                         implements GUIEventMediator {

    /**
     * The listener is created once and is repeatedly removed and re-added around layout changes,
     * so the same instance must be used for both calls.
     */
    private PropertyChangeListener myAlarmDividerLocationHandler;
    /**
     * Alarm divider positions remembered per view; zero or less means none has been recorded, so
     * the view falls back to a default.
     */
    private int comissionAlarmDividerLocation   = 0;
    private int pmAlarmDividerLocation   = 0;
    private int hwAlarmDividerLocation   = 0;
    /**
     * Set after the first setDividerLocations call, even if that call failed, so settings are
     * applied at most once.
     */
    private boolean myDividerLocationsSet = false;
    /**
     * Holds the objects that receive objectChanged broadcasts and whose GUI listeners destroy
     * detaches.
     */
    protected Vector<Object> myCurrentViews;

    public ViewFactory(BTSFactory factory) {
        // Passes a null ObjectOperational to the full constructor.
        this(null,factory);
    }

    public ViewFactory(ObjectOperational aObjectOperational, BTSFactory aViewFactory) {
        super(aObjectOperational,
              aViewFactory);
        myAlarmDividerLocationHandler = new AlarmDividerLocationHandler();
        myCurrentViews = new Vector<Object>();
        myLogger = Logger.getLogger(getClass());
        // The heading bar must exist before it is added to the top panel below; myCenterView and
        // myFrame come from the superclass.
        myTaskViewHeadingBar = createTaskViewHeadingBar();

        // Build the component hierarchy and add it to the center panel.
        // Top component: heading bar above the center view.
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(myTaskViewHeadingBar, BorderLayout.NORTH);
        topPanel.add(myCenterView, BorderLayout.CENTER);
        myFrame.setTopComponent(topPanel);
        getCenterPanel().add(myFrame, BorderLayout.CENTER);
    }

    public void setPropertyView(JPanelViewBase aPropertyView) {

        myCenterView.setRightComponent(aPropertyView);
    }

    public void setEquipmentView(JPanelViewBase aEquipmentView) {

        myEquipmentPane.setViewportView(aEquipmentView);
        // The equipment view goes into the scroll pane, and the scroll pane fills the left side of
        // the center split.
        myCenterView.setLeftComponent(myEquipmentPane);
    }

    @Override
    public void buildUI() {
        super.buildUI();


        JPanelViewBase equipmentView = (JPanelViewBase)getEquipmentController().getView();
        EqViewController eqViewController = getEquipmentController();
        // Routes equipment events back here; adding the controller to myCurrentViews lets
        // objectChanged reach it and lets destroy remove its listener.
        eqViewController.setGUIListener(this);
        myCurrentViews.add(eqViewController);
        JPanelViewBase propertiesView = (JPanelViewBase)getPropertiesViewListener().getView();
        PAlarmView alarmView = getAlarmMediator().getAlarmView();
        PAlarmDetailsView alarmDetailsView = getAlarmMediator().getDetailsView();
        getAlarmMediator().setGUIListener(this);

        setEquipmentView(equipmentView);
        setPropertyView(propertiesView);
        setAlarmView(alarmView);
        JPanelViewBase pmView = getPMMainController().getPMView();

        // Register the views with the utility
        ViewFocusHandler.getHandler().setComponents(
                new Component[]{equipmentView,
                        propertiesView,
                        pmView,
                        alarmView,
                        alarmDetailsView}
        );

        // Track divider location changes of the alarm split pane.
        myFrame.addPropertyChangeListener(myAlarmDividerLocationHandler);


    }

    public void destroy(){

        // Only entries that implement GUIEventMediator get removeGUIListener; then the list is
        // emptied, so later objectChanged calls reach none of them.
        super.destroy();

        for ( int i = 0; i < myCurrentViews.size(); i++ ){
            Object mediator = myCurrentViews.get(i);
            if ( mediator instanceof GUIEventMediator ){
                GUIEventMediator med = (GUIEventMediator)mediator;
                med.removeGUIListener();
            }
        }
        myCurrentViews.removeAllElements();
    }

    public void getSettings( PSettings settings ){
        settings.set("btsgui.verticaldividerabs",myCenterView.getDividerLocation());
        // Only the HW alarm divider and the center divider are persisted; the commissioning and PM
        // positions last only for the session.
        settings.set("btsgui.alarmdividerabs",hwAlarmDividerLocation);
    }

    public void objectChanged(Object o,GUIMessage message){

        super.objectChanged(o,message);
        // Forwards the change to every object in myCurrentViews after the superclass has handled
        // it.
        message.sendObjectChangedMessage(this,o,myCurrentViews);
    }

    public void setDividerLocations(){
        if ( myDividerLocationsSet )
            return ;

        PSettings settings = StaticInfo.getSettings();
        try{
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int screenW = (int)screenSize.getWidth();
            int screenH = (int)screenSize.getHeight();
            // -1 marks a missing setting; it is replaced by a default scaled from a 1024x768
            // reference. For example, a 1280-pixel-wide screen gives 516 * 1280 / 1024 = 645.
            hwAlarmDividerLocation = settings.get("btsgui.alarmdividerabs",-1);
            if ( hwAlarmDividerLocation == -1 ){
                hwAlarmDividerLocation = 516 * screenW / 1024;
            }
            myFrame.setDividerLocation( hwAlarmDividerLocation );
            int verticalDividerLocation =  settings.get("btsgui.verticaldividerabs",-1);
            if ( verticalDividerLocation == -1 ){
                // Multiplying before dividing keeps integer precision: for a screen height of
                // 1024, 470 * 1024 / 768 = 626.
                verticalDividerLocation = 470 * screenH / 768;
            }
            myCenterView.setDividerLocation( verticalDividerLocation );


        }
        catch(IllegalArgumentException ex){
            // The error is only logged, and the flag below is still set, so a failing location is
            // not retried.
            myLogger.error(ex);
        }
        myDividerLocationsSet = true;
    }

    public void removePropertyChangeListener(){
        if ( null != myFrame ){
            myFrame.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property Change Listener removed");
        }
    }

    /**
     * Accepts the view to be opened as input and initializes/unloads the views accordingly.
     * Also returns the center panel, which consist of the equipment view and the property view (right JSplitPane),
     * and the alarm view below them (bottom JSplitPane).
     */
    public Component getView(ViewType aType){

        // Runs on every call, but the flag limits its work to the first call.
        setDividerLocations();

        if ( aType.equals(ViewType.HW_VIEW)) {
            myLogger.info(" View Change Request, try open BTS HW view");
            // The current view is set before the listener is removed. Later divider events are
            // therefore credited to the new view, and removing the listener keeps the moves caused
            // by rebuilding the layout from being stored as user choices.
            setCurrentView( aType );
            myFrame.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");
            StaticInfo.setPopupMenusVisible(true);
            // The HW layout is rebuilt from scratch because the other views replaced the upper
            // component of myFrame.
            getCenterPanel().removeAll();
            setEquipmentView((JPanelViewBase) getEquipmentController().getView() );
            JPanel topPanel = new JPanel(new BorderLayout());
            topPanel.add( myTaskViewHeadingBar, BorderLayout.NORTH);
            topPanel.add(myCenterView, BorderLayout.CENTER);
            myFrame.setTopComponent(topPanel);
            setAlarmView( getAlarmMediator().getAlarmView() );
            getCenterPanel().add(myFrame,BorderLayout.CENTER);

            // Re-applies a positive center divider location after the center view was re-added; a
            // zero or negative location is left to the layout.
            if ( myCenterView.getDividerLocation() > 0)
                myCenterView.setDividerLocation(myCenterView.getDividerLocation());

            myFrame.setDividerLocation( hwAlarmDividerLocation );
            getCenterPanel().revalidate();
            getCenterPanel().repaint();
            myFrame.addPropertyChangeListener(myAlarmDividerLocationHandler);
            // 77 pixels plus four times the font size increment keeps part of the alarm view
            // visible in the HW view.
            setAlarmViewMinimumSize( 77 );
            myLogger.info("Property change listener added.");
        }else if ( aType.equals(ViewType.COMMISSIONING_VIEW)) {
            myLogger.info(" View Change Request, try open BTS Commissioning view");
            setCurrentView( aType );
            // Captures the HW alarm divider before leaving, if none is known yet, so the HW branch
            // can restore it later.
            if ( hwAlarmDividerLocation <= 0 )
                hwAlarmDividerLocation =  myFrame.getDividerLocation();
            myFrame.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");
            StaticInfo.setPopupMenusVisible(false);
            // For a JSplitPane the left component is the same slot as the top component, so this
            // replaces the heading bar and center split.
            myFrame.setLeftComponent((JPanel)getCommissioningView());
            setAlarmView( getAlarmMediator().getAlarmView() );
            // With no stored position, 1.0 pushes the divider fully down; the zero minimum size
            // set below lets the alarm view collapse.
            if ( comissionAlarmDividerLocation <= 0 )
                myFrame.setDividerLocation(1.0d);
            else
                myFrame.setDividerLocation( comissionAlarmDividerLocation );
            myFrame.revalidate();
            getCenterPanel().revalidate();
            myFrame.addPropertyChangeListener(myAlarmDividerLocationHandler);
            setAlarmViewMinimumSize( 0 );
            myLogger.info("Property change listener added.");
            // Fired after the layout is ready, with a null payload.
            StaticInfo.addEvent("CommissioningStarted_Event", null, false);
        }else if ( aType.equals(ViewType.PM_VIEW)) {
            myLogger.info(" View Change Request, try open BTS PM view");
            setCurrentView( aType );
            if ( hwAlarmDividerLocation <= 0 )
                hwAlarmDividerLocation =  myFrame.getDividerLocation();
            myFrame.removePropertyChangeListener(myAlarmDividerLocationHandler);
            myLogger.info("Property change listener removed.");
            setAlarmView( getAlarmMediator().getAlarmView() );
            myFrame.setLeftComponent(getPMMainController().getPMView());
            // The PM view takes keyboard focus before the controller is told it is displayed.
            getPMMainController().getPMView().requestFocusInWindow();
            getPMMainController().viewDisplayed();

            if ( pmAlarmDividerLocation <= 0 )
                myFrame.setDividerLocation(1.0d);
            else
                myFrame.setDividerLocation( pmAlarmDividerLocation );

            getCenterPanel().revalidate();
            getCenterPanel().repaint();
            myFrame.addPropertyChangeListener(myAlarmDividerLocationHandler);
            setAlarmViewMinimumSize( 0 );
            myLogger.info("Property change listener added.");
        }

        // The same center panel is returned for every view type; for an unknown type, only the
        // divider setup runs.
        return getCenterPanel();
    }

    private void setAlarmViewMinimumSize( int size ){
        // Only a positive size gets the font-based extra. For example, 77 with an increment of 2
        // gives 85, while 0 stays 0 so the view can collapse. The width stays at the preferred
        // width.
        if ( size > 0 ){
            size += (4*NetLookAndFeel.getFontSizeIncrement());
        }
        getAlarmMediator().getAlarmView().setMinimumSize(
                new Dimension(
                        (int)getAlarmMediator().getAlarmView().getPreferredSize().getWidth(),
                        size ));
    }

    private View getCommissioningView() {
        // Looks up the commissioning handler as a runtime service; getView casts the returned view
        // to JPanel.
        BTSSMCommissioningHandler handler = PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class);
        return handler.getSiteMgrCommissionController().getView();
    }


    private class AlarmDividerLocationHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent aEvt){
            // Other property events from myFrame are ignored; the divider location is stored in
            // the field for the current view only, and other view types store nothing.
            if ("dividerLocation".equals(aEvt.getPropertyName())){
                if ( getCurrentView() == ViewType.COMMISSIONING_VIEW ){
                    comissionAlarmDividerLocation = myFrame.getDividerLocation();
                    myLogger.info("Commissioning alarm view divider location = " + comissionAlarmDividerLocation);
                }
                else if ( getCurrentView() == ViewType.PM_VIEW ){
                    pmAlarmDividerLocation = myFrame.getDividerLocation();
                    myLogger.info("PM alarm view divider location = " + pmAlarmDividerLocation);
                }
                else if ( getCurrentView() == ViewType.HW_VIEW ){
                    hwAlarmDividerLocation = myFrame.getDividerLocation();
                    myLogger.info("BTS HW alarm view divider location = " + hwAlarmDividerLocation);
                }
            }
        }
    }

}
