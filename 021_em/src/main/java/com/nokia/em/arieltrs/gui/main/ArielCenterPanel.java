package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewView;
import com.nokia.em.arieltrs.gui.hwproperties.HwSubviewsView;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewView;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Class ArielCenterPanel lays out Ariel EQ and Property views
 *  and alarm view next to each other.
 * Both panes can be resized.
 */
public class ArielCenterPanel extends ViewBase {

    // Parent control.
    protected SubviewControlBase myControl;

    // Pane containing alarm view and the Left-Right split pane
    protected JSplitPane myTopBottomSplitPane;

    // Pane containing equipment and property views
    protected JSplitPane myLeftRightSplitPane;

    // Substitutes for EQ and properties views, to avoid
    //  null pointer usage in the split panes
    protected JPanel myEQViewPlaceHolder;
    protected JPanel myPropertyViewPlaceHolder;
    protected JPanel myAlarmsViewPlaceHolder;

    // Current active views
    protected JPanel myEquipmentView;
    protected JPanel myPropertyView;
    protected JPanel myAlarmsView;


    // Settings base string.
    protected String mySettingsBase;

    // Keys to be used for storing divider positions.
    protected static final String SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION = ".leftright.splitpos";
    protected static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = ".topbottom.splitpos";

    /**
     * The position where the vertical alarmDivider is set.
     */
    protected static final int ALARMDIVIDER_LOCATION = 490;

    protected static final int DEFAULT_RESOLUTION_Y = 768;

    /**
     * Default value for left-right split pane divider position.
     */
    protected static final int DEFAULT_LEFT_RIGHT_SPLIT_POS = 180;

    /**
     * Alarm view minimum height for HW, IP and ATM subviews.
     */
    protected static final int DEFAULT_ALARM_VIEW_MAX_VALUE = 77;

    /**
     * Alarm view minimum height for other views.
     */
    protected static final int DEFAULT_ALARM_VIEW_MIN_VALUE = 0;

    /**
     * Temporary save for divider location.
     */
    protected int myTempDividerLocation = 0;

    /**
     * Task and View Heading Bar.
     */
    private PTaskViewHeadingBar myTaskViewHeadingBar;

    /**
     * Alarm details view.
     */
    private JPanel myAlarmDetailsView;

    /**
     * Constructor.
     *
     * @param theControl
    *            Parent control
     * @param theSettingsBase
    *            parent control's settings base
     */
    public ArielCenterPanel(final SubviewControlBase theControl, final String theSettingsBase) {
        super(theControl);

        // Must be assigned before buildUI runs, because buildUI calls restoreSettings, which reads
        // myControl and mySettingsBase.
        myControl = theControl;
        mySettingsBase = theSettingsBase;

        // Do UI initialization
        buildUI();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    protected void buildUI() {

        // The views are substituted with placeholders
        // if they are not set (e.g if no property view is needed),
        // so the split panes never hold null components.
        myEQViewPlaceHolder = new JPanel();
        myPropertyViewPlaceHolder = new JPanel();
        myAlarmsViewPlaceHolder = new JPanel();

        // The placeholders are the initial views. The setters later compare against them to tell a
        // real view from an empty slot.
        myEquipmentView = myEQViewPlaceHolder;
        myPropertyView = myPropertyViewPlaceHolder;
        myAlarmsView = myAlarmsViewPlaceHolder;

        myLeftRightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                myEquipmentView,
                myPropertyView);
        // One-touch expansion is turned off, so the divider can only be moved by dragging.
        myLeftRightSplitPane.setOneTouchExpandable(false); // Disable one touch expandable
        
        myTopBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                myLeftRightSplitPane,
                myAlarmsView
               )
               {   
            @Override
            public void setDividerLocation(int location) {
                // While the pane has no bottom component, any requested location is replaced by
                // the last stored one. This keeps the divider from jumping while the alarm view is
                // swapped out.
                super.setDividerLocation(getRightComponent() == null ? myTempDividerLocation : location);
            }
            
            @Override
            public void remove(Component component) {
                // Divider positions are saved only when a PAlarmView is removed. At that point
                // getDividerLocation still reflects the layout with the alarm view present.
                if (component instanceof PAlarmView) {
                    storeSettings();    // Save divider positions before the alarm view is removed.
                }
                super.remove(component);
            }
            };
            
                                          
       // Revalidate the split pane whenever it is resized.
       myTopBottomSplitPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                // Forces a new layout on each resize, so the divider and its components follow the
                // new size.
                myTopBottomSplitPane.revalidate();
            }
        });
       // One-touch expansion is turned off, so the alarm pane cannot be collapsed with a single
       // click.
       myTopBottomSplitPane.setOneTouchExpandable(false); // Disable one touch expandable

       // Set up the layout manager
       setLayout(new BorderLayout());

       // Set TaskViewHeadingBar
       setTaskViewHeadingBar(buildTaskViewHeadingBar());
       // buildTaskViewHeadingBar returns null unless a subclass overrides it, and then no heading
       // bar is added.
       if (myTaskViewHeadingBar != null) {
           // Add Title panel in the top of the view
           add(myTaskViewHeadingBar, BorderLayout.NORTH);
       }

       // Add the split pane to the center of parent's content area.
       add(myTopBottomSplitPane, BorderLayout.CENTER);

        // Restore the pane sizes.
        restoreSettings();

    }

    /**
     * Builds the task view heading bar. Returns null by default;
     * subclasses may override it.
     *
     * @return The Heading Bar instance, or null.
     */
    public PTaskViewHeadingBar buildTaskViewHeadingBar() {
        return null;
    }

    /**
     * @return Returns the taskViewHeadingBar.
     */
    protected PTaskViewHeadingBar getTaskViewHeadingBar() {
        return myTaskViewHeadingBar;
    }

    /**
     * @param theTaskViewHeadingBar The taskViewHeadingBar to set.
     */
    protected void setTaskViewHeadingBar(PTaskViewHeadingBar theTaskViewHeadingBar) {
        myTaskViewHeadingBar = theTaskViewHeadingBar;
    }


    /**
     * Restores the split pane divider positions from settings.
     *
     */
    public void restoreSettings() {
        // Missing settings fall back to the defaults given here. The left-right divider defaults
        // to 180 pixels.
        PSettings settings = myControl.getMainControl().getSettings();

        // If setting does not exist, use magic default value.
        int leftRightSplitPos = settings.get(mySettingsBase + SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION,
                DEFAULT_LEFT_RIGHT_SPLIT_POS);

        // Set left-right split pane divider position.
        myLeftRightSplitPane.setDividerLocation(leftRightSplitPos);

        /*
         * Set top-bottom split pane divider position.
         * If the screen height is 768 the default value is 490; on other
         * screens the default value is scaled proportionally:
         * 490 * screen height / DEFAULT_RESOLUTION_Y
         */

        int topBottomSplitPos = settings.get(
                mySettingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION, -1);
        // -1 means no stored value. A stored value of -1 would also fall back to the scaled
        // default.
        if (topBottomSplitPos == -1) {
            // Multiplying before dividing keeps integer precision. On a 1080-pixel screen: 490 *
            // 1080 / 768 = 689 after truncation. On a 768-pixel screen the result is exactly 490.
            topBottomSplitPos = ALARMDIVIDER_LOCATION
                    * (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight()
                    / DEFAULT_RESOLUTION_Y;
        }
        myTopBottomSplitPane.setDividerLocation(topBottomSplitPos);
        // Remembered so the overridden setDividerLocation has a position to fall back on when the
        // bottom component is missing.
        myTempDividerLocation = topBottomSplitPos;
    }

    /**
     * Stores the split pane positions to settings.
     *
     */
    public void storeSettings() {
        // Both positions are written under keys prefixed by the settings base, so each parent
        // control keeps its own layout.
        PSettings settings = myControl.getMainControl().getSettings();
        settings.set(mySettingsBase + SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION,
                myLeftRightSplitPane.getDividerLocation());
        settings.set(mySettingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION,
                myTopBottomSplitPane.getDividerLocation());
        // Keeps the fallback position in step with the last saved divider location.
        myTempDividerLocation = myTopBottomSplitPane.getDividerLocation();
    }

    /**
     * Sets (shows) equipment view.
     *
     * @param theEquipmentView The equipment view.
     */
    public void setEquipmentView(JPanel theEquipmentView) {
        // If new view is the same as existing, do nothing
        if ((theEquipmentView != myEquipmentView) && ((theEquipmentView != null) || (myEquipmentView != myEQViewPlaceHolder))) {
            // Store before the swap and restore afterwards. Replacing a split pane component can
            // change the divider location, and this pair puts the previous positions back.
            storeSettings();

            // Remove the existing tree
            myLeftRightSplitPane.remove(myEquipmentView);

            // Set the tree
            if (theEquipmentView != null) {
                myEquipmentView = theEquipmentView;
            } else {
                myEquipmentView = myEQViewPlaceHolder;
            }
            // The placeholder is set instead of null, so the split pane always has two components.
            myLeftRightSplitPane.setLeftComponent(myEquipmentView);

            restoreSettings();
        }
    }

    /**
     * Sets (shows) property view.
     *
     * @param thePropertyView The property view.
     */
    public void setPropertyView(JPanel thePropertyView) {
        // If new view is the same as existing, do nothing
        if ((thePropertyView != myPropertyView) && ((thePropertyView != null) || (myPropertyView != myPropertyViewPlaceHolder))) {
            storeSettings();

            // Remove the existing properties table
            myLeftRightSplitPane.remove(myPropertyView);

            // Set the properties table
            if (thePropertyView != null) {
                myPropertyView = thePropertyView;
            } else {
                myPropertyView = myPropertyViewPlaceHolder;
            }
            // The placeholder is set instead of null, so the split pane always has two components.
            myLeftRightSplitPane.setRightComponent(myPropertyView);

            restoreSettings();
        }
    }

    /**
     * Sets (shows) alarm table.
     *
     * @param theAlarmsView The alarms view.
     */
    public void setAlarmsView(JPanel theAlarmsView) {
        // If new view is the same as existing, do nothing
        if ((theAlarmsView != myAlarmsView) && ((theAlarmsView != null) || (myAlarmsView != myAlarmsViewPlaceHolder))) {
            storeSettings();

            // Remove existing alarm table
            myTopBottomSplitPane.remove(myAlarmsView);

            // Set the alarm table
            if (theAlarmsView != null) {
                myAlarmsView = theAlarmsView;
            } else {
                myAlarmsView = myAlarmsViewPlaceHolder;
            }
            // The placeholder is set instead of null, so the top-bottom pane always has a bottom
            // component.
            myTopBottomSplitPane.setBottomComponent(myAlarmsView);

            // Only these subview types reserve a minimum alarm view height. All others allow the
            // alarm view to collapse to zero.
            if (((this instanceof HwSubviewsView)
                 || (this instanceof IpSubviewView)
                 || (this instanceof AtmSubviewView))) { 
               
                setAlarmViewMinimumSize(DEFAULT_ALARM_VIEW_MAX_VALUE);
             } else {

                 setAlarmViewMinimumSize(DEFAULT_ALARM_VIEW_MIN_VALUE);
             }


            restoreSettings();
        }

    }

    /**
     * Sets alarm views minimum size.
     * @param theMinimumSize size for minimum height of alarm view.
     */
    private void setAlarmViewMinimumSize(final int theMinimumSize) {
        int height = theMinimumSize;
        // A zero minimum stays zero. A positive minimum grows with the font size increment. With
        // an increment of 2, 77 becomes 77 + 4 * 2 = 85.
        if (height > 0) {
            height = theMinimumSize + 4 * NetLookAndFeel.getFontSizeIncrement();
        }

        // The width is taken from the preferred size, so only the height is constrained here.
        myAlarmsView.setMinimumSize(new Dimension((int) myAlarmsView.getPreferredSize().getWidth(),
                                                   height));

    }


    /**
     * @param theAlarmDetailsView The alarmDetailsView to set.
     */
    public void setAlarmDetailsView(JPanel theAlarmDetailsView) {
        myAlarmDetailsView = theAlarmDetailsView;
    }

    @Override
    public void updateGuiState() {
        // Nothing to be done
    }

    @Override
    public void setEditingEnabled(boolean theEditable) {
        // Nothing to be done
    }

    @Override
    public void clear() {
        // Nothing to be done
    }

    /**
     * Simple dummy implementation returning null.
     *
     * @return     a <code>null</code> value.
     */
    @Override
    protected JPanel buildContentArea() {
        // Returns null because the layout is built in buildUI instead.
        return null;
    }

    /**
     * Returns the equipment view.
     *
     * @return Returns the myEquipmentView.
     */
    public JPanel getEquipmentView() {
        return myEquipmentView;
    }

    /**
     * Returns the property view.
     *
     * @return Returns the myPropertyView.
     */
    public JPanel getPropertyView() {
        return myPropertyView;
    }

    /**
     * Returns the alarm list view.
     *
     * @return Returns the myAlarmsView.
     */
    public JPanel getAlarmsView() {
        return myAlarmsView;
    }

    /**
     * Returns the alarm details view.
     *
     * @return Returns the myAlarmDetailsView.
     */
    public JPanel getAlarmDetailsView() {
        return myAlarmDetailsView;
    }

}
