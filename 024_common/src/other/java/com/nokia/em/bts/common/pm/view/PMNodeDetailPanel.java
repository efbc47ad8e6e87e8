package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LeafData;
import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.PmChartBuilder;
import com.nokia.em.bts.common.pm.modelholder.AbstractModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Extension of PMBrowsePanel that it is possible to extract detail panel of tree node.
 */
public class PMNodeDetailPanel extends PMBrowsePanel {

    private JComponent detailComponent = null;
    private String selectedKey = null;
    private String selectedName = null;
    private DefaultMutableTreeNode lastGroupNode;
    private boolean hasGroupParent;

    public PMNodeDetailPanel(AbstractModelHolder modelHolder, JPanel panel) {
        super(modelHolder, panel);
        layoutComponents();
    }

    @Override
    public void onTreeSelection(TreeSelectionEvent e) {
        boolean loop = true;
        if (itemTree == null) {
            loop = false;
        }
        if (loop) {

            ((ToggleablePanel) parentPanel).setDetailVisible(false);

            detailPanel.removeAll();
            boolean detailVisible = false;
            descriptionLabel.setText(" ");
            selectionLabel.setText(" ");
            selectedKey = null;
            selectedName = null;

            // selected node can be group or leaf, select the proper $item content

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) itemTree.getLastSelectedPathComponent();
            if (null != selectedNode) {
                currentNode = selectedNode;

                if (selectedNode.getParent() instanceof GroupNode) {
                    hasGroupParent = true;
                    lastGroupNode = selectedNode;
                    detailVisible = updateDetail(selectedNode);
                } else {
                    hasGroupParent = false;
                }
            } else if ((lastGroupNode != null) && (hasGroupParent)) {
                // nothing selected: fall back to the last selected node of a group
                currentNode = lastGroupNode;
                detailVisible = updateDetail(lastGroupNode);
            }

            // If we have a detail component
            if (detailVisible && (detailComponent != null)) {
                ((ToggleablePanel) parentPanel).setDetailVisible(true);
                detailPanel.setBorder(BorderFactory.createEmptyBorder(-18, 0, 0, 0));
                detailPanel.add(detailComponent, keys2[1]);
            }
        }
        repaint();
        revalidate();

    }

    /**
     * update detail panel (only if group's item match with current selected chart in the detail panel)
     * 
     * @param selectedNode
     *            node whose parent is a group node
     * @return true if the detail is to be shown
     */
    private boolean updateDetail(DefaultMutableTreeNode selectedNode) {
        boolean detailVisible = false;
        GroupNode parent = ((GroupNode) selectedNode.getParent());

        // get selected node informations
        ChartConfig chartConfig = (ChartConfig) parent.getUserObject();

        // get master informations, selected value from itemList
        ListItem item = (ListItem) itemList.getSelectedValue();
        if (item != null) {
            selectedName = item.toString();
            selectedKey = item.getKey();
            // nodes correspond with measurement name, when master table is selected from tree
            String measure = ((LeafData) selectedNode.getUserObject()).getMeasure();

            if (chartConfig.getName().equalsIgnoreCase(parent.toString())) {
                if (measure != null) {
                    // remove previous component
                    if (detailComponent != null) {
                        detailComponent.removeAll();
                    }
                    // create detail component
                    detailComponent =
                            PmChartBuilder.getInstance().createSecondaryChart(selectedName, selectedKey, null,
                                    measure, chartConfig);
                    if (detailComponent != null) {
                        detailComponent.setName(keys2[0]);
                    }

                }
                // fill description label
                descriptionLabel.setText(chartConfig.getDescription(measure));
                detailVisible = true;
            }
        }
        return detailVisible;
    }

    // XOR-decodes the masked string constants
    private static String[] unmask(String... masked) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

    // Masked strings
    private static final String[] keys2 = unmask("", "");

}
