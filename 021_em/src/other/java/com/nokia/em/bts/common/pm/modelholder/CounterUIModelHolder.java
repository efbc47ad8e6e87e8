package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.model.PMModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * Model holder for the counter selection view. Each cell gets a tree of
 * measurement names, PI groups and the counters of those groups.
 * 
 */
public class CounterUIModelHolder extends UIModelHolder {
    /**
     * Registers with the PM model and builds the cell list and counter tree through the
     * UIModelHolder constructor.
     */
    public CounterUIModelHolder(PMModel model) {
        super(model);
    }
    
	/**
	 * Adds the PI group under the cell's measurement node, creating that node when the cell has
	 * none with the same measurement name.
	 */
	@Override
	protected void updateCellListElements(LocalCellModel model,
			String cellName, String groupName, PIGroupModel piGroupModel) {
		String measurementName = piGroupModel.getMeasurementName();

		// The group node takes the PI group model as its user object, so its label comes from that
		// model rather than from the group name.
		DefaultMutableTreeNode grp = getChildNodes(piGroupModel.getPMResult()
				.getCounterNames(cellName), groupName);
		grp.setUserObject(piGroupModel);
		// The cell model's user object is the root node made by generateCellModel.
		DefaultMutableTreeNode cellNode = (DefaultMutableTreeNode) model
				.getUserObject();
		DefaultMutableTreeNode measurementNode = null;

		if (cellNode.getChildCount() != 0) {
			DefaultMutableTreeNode childnode = (DefaultMutableTreeNode) cellNode
					.getFirstChild();
			while (childnode != null) {
				if (childnode.getUserObject().toString().equals(
						measurementName)) {
					childnode.add(grp);
					break;
				} else if (childnode.equals(cellNode.getLastChild())) {
					measurementNode = new DefaultMutableTreeNode(
							measurementName);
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
     * Creates the group node holding a node for each counter that has PI data.
     */
    private DefaultMutableTreeNode getChildNodes(String[] counterNs, String groupName) {
       GroupNode groupNode = new GroupNode(groupName);
        for (String counterName : counterNs) {
            // A counter node is labelled with the abbreviation, then relabelled with its PIData
            // when that exists.
            DefaultMutableTreeNode counterNode = new DefaultMutableTreeNode(myModel.getAbbreviation(counterName));
            // counters without a PIData object are left out
            if (myModel.getPIData(counterName) != null) {
                counterNode.setUserObject(myModel.getPIData(counterName));
                groupNode.add(counterNode);
            }
        }
        return groupNode;
    }

}
