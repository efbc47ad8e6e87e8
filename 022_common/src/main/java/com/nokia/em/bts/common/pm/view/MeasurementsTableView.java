/*
 * Shows a single counter of the selected cell as a table in the graph area of the base view. On
 * each counter selection the graph area, title and info text are cleared and the parent view's
 * buttons are hidden. They are shown again only when checkSelection fills the table. A node counts
 * as a counter only when its parent is a GroupNode, and the last such node is kept so that a lost
 * tree selection, such as after a cell change, falls back to it. The parent view must be a
 * MeasurementsView, since it is cast to one.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.TableColumnView;
import com.nokia.em.bts.common.pm.modelholder.DefaultUIModelHolder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class MeasurementsTableView extends MeasurementsSubView {
	private static final String CLOSE_PARENTHESIS = ")";
    private static final String OPEN_PARENTHESIS = "(";
	private static final String SPACE = " ";
    // Graph Builder
	private TableColumnView myTableChart;
	private String myDisplayedCellName = null;
	
	private DefaultMutableTreeNode myPreviousSelectedNode;
	
    private boolean isPreviousCounterTreeNode;
    
    private static final String HSUPA_E_DCH_POWER_MAX = "HSUPA_UL_PWR_MAX";
    private static final String HSUPA_E_DCH_POWER_MIN = "HSUPA_UL_PWR_MIN";
    private static final String HSUPA_E_DCH_POWER_AVAREGE = "HSUPA_UL_PWR_AVG";
	
    public MeasurementsTableView(PMMainController aController, DefaultUIModelHolder aModel,
    		JPanel aParentView) {
        // The base constructor has already taken the list and tree that buildUI lays out.
        super(aController, aModel, aParentView);
        // Table that shows the counter values
        myTableChart = new TableColumnView(aController);
        buildUI();
    }
    
    public MeasurementsTableView(DefaultUIModelHolder aModel, JPanel aParentView) {
    	this(null, aModel, aParentView);
    }
    
    /**
     * Update graph according to PM Counter Selection
     */
    public void counterTreeSelected() {
        // Check if null first, before calling any method
        if (myCounterTree != null) {
            ((MeasurementsView) myParentView).setButtonVisibility(false);
            // Starts from an empty graph area on every call, so a selection that fails the checks
            // below leaves it empty.
            myGraphCenterPanel.removeAll();
            boolean isUpdated = false;
            myInfoLabel.setText("");
            myGraphTitle.setText("");
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) myCounterTree
                    .getLastSelectedPathComponent();
            if (selectedNode != null) {
                mySelectedNode = selectedNode;
                // Only children of a GroupNode are counters; picking any other node clears the
                // fallback flag but keeps the old node.
                if (!(selectedNode.getParent() instanceof GroupNode)) {
                    isPreviousCounterTreeNode = false;
                } else {
                    isPreviousCounterTreeNode = true;
                    myPreviousSelectedNode = selectedNode;
                    isUpdated = checkSelection(selectedNode);
                }
            } else if (myPreviousSelectedNode != null && isPreviousCounterTreeNode) {
                mySelectedNode = myPreviousSelectedNode;
                isUpdated = checkSelection(myPreviousSelectedNode);
            }
            // The table and the buttons appear only after a successful update.
            if (isUpdated) {
                ((MeasurementsView) myParentView).setButtonVisibility(true);
                myGraphCenterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
                myGraphCenterPanel.add(myTableChart.getView(), BorderLayout.CENTER);
            }
            repaint();
            revalidate();
        }
    }
    
    /**
     * Returns true when the table was given a counter and refreshed, and false otherwise; the
     * caller adds the table view to the panel only on true.
     */
    private boolean checkSelection(DefaultMutableTreeNode aSelectedNode) {
        boolean isUpdated = false;
        // Graph Update
        GroupNode parentNode = (GroupNode) aSelectedNode.getParent();
        PIGroupModel selectedGroupModel = (PIGroupModel) parentNode.getUserObject();
        // The table is drawn only when the group model's name matches the parent node's text,
        // ignoring case.
        if (selectedGroupModel.getPIGroupName().equalsIgnoreCase(parentNode.toString())) {
            // PM Graph
            LocalCellModel cellModel = (LocalCellModel) myLocalCellList.getSelectedValue();
            if (cellModel != null) {
            	myDisplayedCellName = cellModel.getCellName();

                myTableChart.setDisplayedLocalCell(myDisplayedCellName);
                // only one at the time
                String strCounterID = ((PIData) aSelectedNode.getUserObject()).getID();
                String strAbbreviation = selectedGroupModel.getAbbreviation(strCounterID);
                // Simple check
                if (strCounterID != null && strAbbreviation != null) {
                	// HSUPA E-DCH power counters get their own chart mode
                	if(strAbbreviation.equals(HSUPA_E_DCH_POWER_MAX) || strAbbreviation.equals(HSUPA_E_DCH_POWER_MIN) || strAbbreviation.equals(HSUPA_E_DCH_POWER_AVAREGE)) {
                		myTableChart.setHSupaEDCHPower(true);
                	} else {
                		myTableChart.setHSupaEDCHPower(false);
                	}
                	myTableChart.setDisplayedCounterNames(new String[] { strCounterID });
                	// Both callers set mySelectedNode to this node beforehand.
                	myTableChart.update(getSelectedCell(), mySelectedNode);
                    isUpdated = true;
                    // Update Text View
                    myInfoLabel.setText(selectedGroupModel.getDescription(strCounterID));
                    // The title is the counter name followed by its ID in parentheses; name Rate
                    // and ID C1 give "Rate (C1)".
                    myGraphTitle.setText(selectedGroupModel.getName(strCounterID) + SPACE + OPEN_PARENTHESIS + strCounterID + CLOSE_PARENTHESIS);
                }
            }
            
        }

        return isUpdated;
    }
}
