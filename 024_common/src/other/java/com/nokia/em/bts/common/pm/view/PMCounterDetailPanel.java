/*
 * Shows a performance table for a tree node whose parent is a group node. Each tree selection
 * hides the parent's detail, then clears detailPanel and both labels. When the selected node
 * passes updateDetail's checks, the shared PerformanceTablePanel is configured and added to
 * detailPanel, and the detail is shown again. With nothing selected, the last group child is used
 * instead. parentPanel is cast to ToggleablePanel on every selection, so the panel passed in must
 * be one.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LeafData;
import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PerformanceTablePanel;
import com.nokia.em.bts.common.pm.modelholder.AbstractModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Extension of PMBrowsePanel that it is possible to extract detail panel of tree node.
 */
public class PMCounterDetailPanel extends PMBrowsePanel {

    /**
     * Created once per panel and reconfigured on each qualifying selection.
     */
    private PerformanceTablePanel detailController;
    private String selectedKey = null;
    /**
     * lastNode and inGroup remember the last child of a group that was selected, for use when the
     * selection becomes empty.
     */
    private DefaultMutableTreeNode lastNode;
    private boolean inGroup;

    public PMCounterDetailPanel(PMMainController controller, AbstractModelHolder modelHolder, JPanel panel) {
        super(controller, modelHolder, panel);
        detailController = new PerformanceTablePanel(controller);
        layoutComponents();
    }

    public PMCounterDetailPanel(AbstractModelHolder modelHolder, JPanel panel) {
        // The null controller is passed on to PerformanceTablePanel as well.
        this(null, modelHolder, panel);
    }

    @Override
    public void onTreeSelection(TreeSelectionEvent e) {
        boolean loop = true;
        // A null tree turns the whole method into a no-op.
        if (itemTree == null) {
            loop = false;
        }
        if (loop) {

            ((ToggleablePanel) parentPanel).setDetailVisible(false);

            detailPanel.removeAll();
            boolean detailVisible = false;
            descriptionLabel.setText("");
            selectionLabel.setText("");

            // selected node can be group or leaf, select the proper $item content
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) itemTree.getLastSelectedPathComponent();
            if (selectedNode != null) {
                currentNode = selectedNode;

                // Only children of a GroupNode produce a detail; any other node clears inGroup, so
                // a later empty selection shows nothing.
                if (selectedNode.getParent() instanceof GroupNode) {
                    inGroup = true;
                    lastNode = selectedNode;
                    detailVisible = updateDetail(selectedNode);
                } else {
                    inGroup = false;
                }
            } else if (lastNode != null && inGroup) {
                // nothing selected: fall back to the last selected node of a group
                currentNode = lastNode;
                detailVisible = updateDetail(lastNode);
            }

            // If we have a detail component
            if (detailVisible) {
                ((ToggleablePanel) parentPanel).setDetailVisible(true);
                detailPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
                // The detail is attached only after updateDetail returned true, under constraint
                // keys3[0].
                detailPanel.add(detailController.getPanel(), keys3[0]);
            }

            repaint();
            revalidate();
        }
    }

    /**
     * @return true if it have to change current detail panel
     */
    private boolean updateDetail(DefaultMutableTreeNode selectedNode) {
        boolean detailVisible = false;
        // Callers check with instanceof before calling, so this cast holds; the group's user
        // object is assumed to be a ChartConfig.
        GroupNode parent = ((GroupNode) selectedNode.getParent());

        // get selected node informations
        ChartConfig config = (ChartConfig) parent.getUserObject();

        // A config whose name differs from the group's text, ignoring case, yields no detail.
        if (!config.getName().equalsIgnoreCase(parent.toString()))
            return detailVisible; // not correct parent

        // get master informations, selected value from itemList
        ListItem item = (ListItem) itemList.getSelectedValue();
        // Without a list selection nothing is configured and false is returned.
        if (item != null) {
            selectedKey = item.getKey();

            detailController.setCounterName(selectedKey);

            // nodes correspond with measurement name, when master table is selected from tree
            String measure = ((LeafData) selectedNode.getUserObject()).getMeasure();
            // Both the measure and its resolution must be non-null before the table is set up.
            String resolution = config.getResolution(measure);

            if (measure != null && resolution != null) {

                // A resolution equal to any of keys3[1] to keys3[3] sets the power flag, which is
                // cleared again when AbstractSelectionPanel.guard is non-zero; any other
                // resolution clears it.
                if (resolution.equals(keys3[3]) || resolution.equals(keys3[1]) || resolution.equals(keys3[2])) {
                    detailController.setHSupaEDCHPower(true);

                    if (AbstractSelectionPanel.guard != 0) {
                        detailController.setHSupaEDCHPower(false);
                    }

                } else {
                    detailController.setHSupaEDCHPower(false);
                }

                // setting times to the table
                detailController.setFixedTimes(new String[] { measure });
                // currentNode was assigned by onTreeSelection just before this call, so it is the
                // same node as the argument.
                detailController.setNode(getSelectedItem(), currentNode);
                detailVisible = true;
                // fill description label
                descriptionLabel.setText(config.getDescription(measure));
                selectionLabel.setText(config.getLabel(measure));
            }
        }

        return detailVisible;
    }

    // XOR-decodes the masked string constants
    private static String[] unmask(String... masked) {
        // Same per-position XOR as in PMBrowsePanel, with a different set of five key values.
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

    // Masked strings
    private static final String[] keys3 = unmask("", "", "", "");

}
