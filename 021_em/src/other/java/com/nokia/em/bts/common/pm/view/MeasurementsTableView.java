/*
 * Shows the selected counter of the selected cell as a table chart. Each tree selection hides the
 * parent's export and print buttons and clears the center panel, the info label and the title. For
 * a counter whose parent group node matches its group model name, ignoring case, the cell name and
 * counter id go to the table column view, and the HSUPA E-DCH power flag is set from the counter's
 * abbreviation. The view is then updated with the selected cell and node and shown, along with the
 * counter's description and name, and the buttons come back.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.TableColumnView;
import com.nokia.em.bts.common.pm.modelholder.UIModelHolder;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class MeasurementsTableView extends MeasurementsSubView {

    public MeasurementsTableView(UIModelHolder modelHolder, JPanel parentView) {
        super(modelHolder, parentView);
        buildUI();
    }

    /**
     * Created once for each view and reused; each selection sets it up again before update.
     */
    private TableColumnView myTableChart = new TableColumnView();
    private String myDisplayedCellName = null;

    // Abbreviations of the HSUPA E-DCH power counters
    private static final String HSUPA_E_DCH_POWER_MAX = "HSUPA_UL_PWR_MAX";
    private static final String HSUPA_E_DCH_POWER_MIN = "HSUPA_UL_PWR_MIN";
    private static final String HSUPA_E_DCH_POWER_AVAREGE = "HSUPA_UL_PWR_AVG";

    /**
     * Like the graph view, this needs a MeasurementsView parent and a selected cell, and it
     * ignores the event, so updateView's null is accepted. Here the repaint runs only when a tree
     * is set.
     */
    public void counterTreeSelected(TreeSelectionEvent e) {
        if (myCounterTree != null) {
            // disable Export and Print button
            MeasurementsView parent = (MeasurementsView) myParentView;
            parent.setButtonVisibility(false);
            myGraphCenterPanel.removeAll();
            boolean chartAvailable = false;
            myInfoLabel.setText("");
            myGraphTitle.setText("");
            if ((DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent() != null) {
                DefaultMutableTreeNode counterTreeNode = (DefaultMutableTreeNode) myCounterTree
                        .getLastSelectedPathComponent();
                mySelectedNode = counterTreeNode;
                if (counterTreeNode.getParent() instanceof GroupNode) {
                    GroupNode parentNode = (GroupNode) counterTreeNode.getParent();

                    PIGroupModel pmKind = (PIGroupModel) parentNode.getUserObject();
                    if (pmKind.getPIGroupName().equalsIgnoreCase(parentNode.toString())) {
                        myDisplayedCellName = ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName();

                        myTableChart.setDisplayedLocalCell(myDisplayedCellName);

                        String counterName = ((PIData) counterTreeNode.getUserObject()).getID();
                        // The abbreviation is used only for the HSUPA check; the table and the
                        // texts use the raw counter id.
                        String realName = pmKind.getAbbreviation(counterName);

                        if (counterName != null) {
                            // Example: the abbreviation "HSUPA_UL_PWR_MIN" sets the flag to true,
                            // and any other abbreviation sets it to false, so the flag never
                            // carries over from the previous counter.
                            if (realName.equals(HSUPA_E_DCH_POWER_MAX)
                                    || realName.equals(HSUPA_E_DCH_POWER_MIN)
                                    || realName.equals(HSUPA_E_DCH_POWER_AVAREGE)) {
                                myTableChart.setHSupaEDCHPower(true);
                            } else {
                                myTableChart.setHSupaEDCHPower(false);
                            }

                            myTableChart.setDisplayedCounterNames(new String[] { counterName });
                            // Passes the node that was just stored from the tree selection above.
                            myTableChart.update(getSelectedCell(), mySelectedNode);
                            chartAvailable = true;
                            myInfoLabel.setText(pmKind.getDescription(counterName));
                            myGraphTitle.setText(pmKind.getName(counterName));
                        }
                    }
                }
            }

            if (chartAvailable) {
                // enable Export and Print button
                parent.setButtonVisibility(true);
                // Added only after a successful update; otherwise the center stays empty.
                myGraphCenterPanel.add(myTableChart.getView(), BorderLayout.CENTER);
            }

            repaint();
            revalidate();
        }
    }
}
