/*
 * Shows a chart of the counter picked in the shared counter tree, for the cell picked in the
 * shared cell list. Each tree selection hides the parent view's export and print buttons and
 * clears the center panel, the info label, the title and the displayed cell fields. A chart is
 * built through the chart factory only when the selected node's parent is a group node whose group
 * model name matches that node's text, ignoring case. Only in that case are the buttons shown
 * again and the chart put in the center panel.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMChartFactory;
import com.nokia.em.bts.common.pm.modelholder.UIModelHolder;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class MeasurementsGraphView extends MeasurementsSubView {

    /**
     * Holds the chart from the last build and is kept across selections, so its children can be
     * removed before the reference is replaced.
     */
    private JComponent chartView = null;

    /**
     * Reset to null on every tree selection and set again only when a counter under a group node
     * is selected.
     */
    private String myDisplayedCellName = null;
    /**
     * The string form of the selected cell list entry, handed to the chart factory together with
     * the cell name.
     */
    private String myDisplayedCellId = null;

    public MeasurementsGraphView(UIModelHolder modelHolder, JPanel parentView) {
        super(modelHolder, parentView);
        buildUI();
    }

    /**
     * The parent view is cast to MeasurementsView, so this view must be created with such a
     * parent. The event is never read, so the null that updateView passes is accepted.
     */
    public void counterTreeSelected(TreeSelectionEvent e) {
        if (myCounterTree != null) {
            // disable Export and Print button
            MeasurementsView parent = (MeasurementsView) myParentView;
            parent.setButtonVisibility(false);
            myGraphCenterPanel.removeAll();
            boolean chartAvailable = false;
            myInfoLabel.setText(" ");
            myGraphTitle.setText("");
            myDisplayedCellName = null;
            myDisplayedCellId = null;
            // The root, or any node whose parent is not a GroupNode, leaves the center empty and
            // the buttons hidden.
            if ((DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent() != null) {
                DefaultMutableTreeNode counterTreeNode = (DefaultMutableTreeNode) myCounterTree
                        .getLastSelectedPathComponent();
                mySelectedNode = counterTreeNode;
                if (counterTreeNode.getParent() instanceof GroupNode) {
                    GroupNode parentNode = (GroupNode) counterTreeNode.getParent();

                    PIGroupModel pmKind = (PIGroupModel) parentNode.getUserObject();
                    // A cell must be selected in the list at this point; the id comes from the
                    // entry's toString and the name from its LocalCellModel.
                    myDisplayedCellId = myLocalCellList.getSelectedValue().toString();

                    myDisplayedCellName = ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName();

                    String counterName = ((PIData) counterTreeNode.getUserObject()).getID();

                    // check if new countergroup is selected
                    if (pmKind.getPIGroupName().equalsIgnoreCase(parentNode.toString())) {
                        if (counterName != null) {
                            if (chartView != null) {
                                // The old chart is emptied before the factory result replaces the
                                // reference.
                                chartView.removeAll();
                            }
                            chartView = PMChartFactory.getInstance().getCountersChartView(myDisplayedCellId,
                                    myDisplayedCellName, null, counterName, pmKind);
                        }

                        myInfoLabel.setText(pmKind.getDescription(counterName));
                        chartAvailable = true;
                    }
                }
            }
            // add chart to panel only if a counter of the matching group is selected
            if (chartAvailable) {
                // enable Export and Print button
                parent.setButtonVisibility(true);
                myGraphCenterPanel.add(chartView, BorderLayout.CENTER);
            }

        }

        // Runs even when no tree is set, so every call ends with a layout refresh.
        repaint();
        revalidate();
    }
}
