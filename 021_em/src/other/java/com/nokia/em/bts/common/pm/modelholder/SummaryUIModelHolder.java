package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.model.PMModel;

import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * 
 * Model holder for the summary view. Unlike the counter selection view, the
 * measurement nodes of a cell hold PI group nodes only, and a group is listed
 * for a cell only if it has counters that can be seen in summary view.
 * 
 */
public class SummaryUIModelHolder extends UIModelHolder {
    /**
     * Registers with the PM model and builds the cell list and counter tree through the
     * UIModelHolder constructor.
     */
    public SummaryUIModelHolder(PMModel model) {
        super(model);
    }
    
    /**
     * Updates cell list
     */
    @Override
    protected void updateCellList() {
        // Same walk as the base class, except that a cell is skipped for a group with no counters
        // shown in summary view, so such a group never creates a cell entry.
        for (String groupName : myModel.getPIGroupsMap().keySet()) {
            PIGroupModel piGroupModel = myModel.getPIGroupModel(groupName);
            for (String cellName : piGroupModel.getCellNames()) {
                // check whether any of the counters in this group can be seen in summary view
                boolean canBeSeen = doesGroupContainViewableCounters(piGroupModel.getPMResult().getCounterNames(cellName), piGroupModel.getPIDatasMap());
                if (!canBeSeen) {
                    Logger.getLogger(getClass()).debug("Skipping group " + groupName + " because no counters available for summary view.");
                    continue;
                }
                
                LocalCellModel model = null;
                if (!myCellListModel.isEmpty()) {
                    // The list is iterated as an array copy, so a model appended for a new cell is
                    // not visited again in this loop.
                    for (Object obj : myCellListModel.toArray()) {
                        LocalCellModel cellModel = (LocalCellModel) obj;
                        if (cellModel.getCellName().equals(cellName)) {
                            model = (LocalCellModel) obj;
                            break;
                        } else if (myCellListModel.lastElement().equals(obj)) {
                            model = generateCellModel(cellName);
                            myCellListModel.addElement(model);
                        }
                    }
                } else {
                    model = generateCellModel(cellName);
                    myCellListModel.addElement(model);
                }
                updateCellListElements(model, cellName, groupName, piGroupModel);
            }
        }
        // Runs after every group has been added, so default selections see the complete list.
        getCurrentView().setDefaultSelections();
    }
    
    @Override
    protected void updateCellListElements(LocalCellModel model, String cellName, String groupName, PIGroupModel piGroupModel) {
        String measurementName = piGroupModel.getMeasurementName();
        // Unlike the counter view, the group node has no counter children.
        DefaultMutableTreeNode grp = new GroupNode(groupName);
        grp.setUserObject(piGroupModel);   
        DefaultMutableTreeNode cellNode = (DefaultMutableTreeNode) model.getUserObject();
        DefaultMutableTreeNode measurementNode = null;
        
        if (cellNode.getChildCount() != 0) {
            DefaultMutableTreeNode childnode = (DefaultMutableTreeNode) cellNode.getFirstChild();
            while (childnode != null) {
                // Measurement nodes are matched by the text of their user object; the first match
                // takes the group.
                if (childnode.getUserObject().toString().equals(measurementName)) {
                    childnode.add(grp);
                    break;
                } else if (childnode.equals(cellNode.getLastChild())) {
                    measurementNode = new DefaultMutableTreeNode(measurementName);
                    measurementNode.add(grp);
                    cellNode.add(measurementNode);
                    break;
                } else {
                    childnode = childnode.getNextSibling();
                }
            }
        } else {
            measurementNode = new DefaultMutableTreeNode(measurementName);
            measurementNode.add(grp);
            cellNode.add(measurementNode);
        }
    }
    
    /**
     * Returns a boolean telling whether this counter updating group will have any
     * counters to show in summary view at all.
     * @param counterNames  all counters for piGroup
     * @param piDatasMap    all PIData objects linked to counters.
     */
    private boolean doesGroupContainViewableCounters(String[] counterNames, Map<String, PIData> piDatasMap) {
        for (String counterName : counterNames) {
            PIData piData = piDatasMap.get(counterName);
            // Returns on the first counter shown in summary view; an empty counter array gives
            // false.
            if (piData != null && piData.getShowInSumView()) {
                return true;
            }
        }
        return false;
    }
}
