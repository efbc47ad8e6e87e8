package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.widgets.PTabbedPane;

import java.awt.Component;
import java.util.List;

import javax.swing.border.EmptyBorder;

/**
 * Builds view for notification panel which depends on the technology. In case Monitoring view has one tab all will be
 * displayed in monitoring view. Otherwise monitoring view limits to just contain tabbed pane and elements are placed on
 * prioritized tabs.
 */
public class RxTxMonitoringPanelViewBuilder {

    /**
     * Creates the monitoring panel view as normal panel or tabbed panel, depending on how many tabs there are.
     *
     * @param parentView
     *            main view instance
     * @param tabPanels
     *            list of panels to be integrated in created view
     * @return view for notification panel
     */
    public Component buildPanelView(final RxTxMonitoringView parentView, final List<RxTxMonitoringTabPanel> tabPanels) {

        //if only one tab, return it as it is, else build tabbed view into which tabs are added.
        if (tabPanels.size() > 1) {
            // Tabs are added in list order, so index i matches the tab that gets mnemonic i.
            final PTabbedPane tabbedPanel = new PTabbedPane();

            tabbedPanel.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[] { 1 });
            for (int i = 0; i < tabPanels.size(); i++) {
                tabbedPanel.add(parentView.getString(tabPanels.get(i).getTitleStringBundleId()), tabPanels.get(i));
                tabbedPanel.setMnemonicAt(i, parentView.getMnemonic(tabPanels.get(i).getMnemonicStringBundleId()));
            }

            tabbedPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
            return tabbedPanel;
        } else {
            // With one panel it is returned unwrapped; an empty list throws
            // IndexOutOfBoundsException here.
            return tabPanels.get(0);
        }
    }

}
