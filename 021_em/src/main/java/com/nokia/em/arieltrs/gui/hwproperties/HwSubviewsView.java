/*
 * Tabbed center panel of the hardware subview. On a tab change it clears the equipment-view
 * highlight and selects the network element or the default unit that matches the shown page,
 * passes gained focus on to the selected page, and puts PDH or SDH unit views into the interface
 * tab in place of its component. Listeners are attached in buildUI, after the superclass has built
 * the panel.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.main.ArielTabbedCenterPanel;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HwSubviewsView extends ArielTabbedCenterPanel {

    protected static final int HW_VIEW_DEFAULT_TOP_BOTTOM_SPLIT_POS = 535;
    /**
     * Unit number selected in the equipment view when a unit page is shown.
     */
    private static final int DEFAULT_UNIT_NUMBER = 1;
    /**
     * Interface tab is the second tab, index 1.
     */
    private static final int INTERFACE_TAB_INDEX = 1;
    /**
     * Value indexOfComponent returns for a component not in the tabbed pane.
     */
    private static final int TAB_NOT_IN_PANEL = -1;
    protected HwSubviewsControl myHwControl;

    public HwSubviewsView (HwSubviewsControl hwControl, String componentName) {
        super(hwControl, componentName);
        myHwControl = hwControl;
    }

    private void initListeners() {

        myConfigPagesTabbedPane.addChangeListener (new ChangeListener () {
            public void stateChanged(ChangeEvent e) {
                // Acts only while the panel allows action processing; the highlight is cleared on
                // each such tab change before any new selection.
                if (isProcessActionsEnabled()) {
                    ViewBase curr = (ViewBase) myConfigPagesTabbedPane.getSelectedComponent();
                    ((EmMainControlImpl) myHwControl.getMainControl()).getSharedEquipmentController().
                        clearHighlightedItems();
                    if (curr instanceof NePropertiesView) {
                        ((EmMainControlImpl) myHwControl.getMainControl()).getSharedEquipmentController().
                            selectNetworkElement();
                    }
                    else if (curr instanceof DefaultPdhUnitView || curr instanceof DefaultSdhUnitView) {
                        ((EmMainControlImpl) myHwControl.getMainControl()).getSharedEquipmentController().
                          selectUnit(DEFAULT_UNIT_NUMBER);
                    }
                }
            }
        });

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                ((ViewBase) myConfigPagesTabbedPane.getSelectedComponent()).requestFocusInWindow();
            }
        });

    }
    
    public void dispose() {
        myHwControl = null;
        super.dispose();
    }
    
    public void buildUI() {
        super.buildUI();

        initListeners();
    }
    
    /**
     *  {@inheritDoc}
     */
    public void setPropertyView(JPanel cv) {
        JPanel propertyView = cv;

        // A unit view not yet in the pane replaces the component at index 1 only when at least two
        // tabs exist; with one tab the condition fails and only the superclass handles the view.
        if (myConfigPagesTabbedPane.indexOfComponent(propertyView) == TAB_NOT_IN_PANEL
                && myConfigPagesTabbedPane.getTabCount() >= INTERFACE_TAB_INDEX + 1
                && (propertyView instanceof DefaultPdhUnitView || propertyView instanceof DefaultSdhUnitView)) {
            myConfigPagesTabbedPane.setComponentAt(INTERFACE_TAB_INDEX , propertyView);

            // Repaints the new view at once when the interface tab is the one shown.
            if (myConfigPagesTabbedPane.getSelectedIndex() == INTERFACE_TAB_INDEX) {
                  propertyView.repaint();
            }
        }

        // The superclass is called in every case, after any tab replacement.
        super.setPropertyView(propertyView);
    }
    
    public PTaskViewHeadingBar buildTaskViewHeadingBar() {
        ImageIcon activityIcon = myResourceBundle.getImageIcon("HwTaskViewHeadingbar_Icon");
        String taskName = myResourceBundle.getString("ShowHwViewAction_Text");
        String name = myResourceBundle.getString("ShowHwViewAction_BarText");

        // The heading bar's help action delegates to the control's help-topic lookup; its display
        // name comes from the resource bundle.
        AbstractAction helpAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                myHwControl.showHelpRequest();
            }
        };
        helpAction.putValue(Action.NAME, name);

        return new PTaskViewHeadingBar(activityIcon, taskName, helpAction);
    }
}
