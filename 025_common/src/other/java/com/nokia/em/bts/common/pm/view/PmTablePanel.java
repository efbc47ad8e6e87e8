package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.CounterNodeData;
import com.nokia.em.bts.common.pm.CounterNodeInfo;
import com.nokia.em.bts.common.pm.GroupTreeNode;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PerformanceNodeSelector;
import com.nokia.em.bts.common.pm.PerformanceTablePanel;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Counter value table view panel.
 * 
 */
public class PmTablePanel extends PmBasePanel {
    /** Constant for empty string. */
    private static final String emptyText = "";
    /** Constant for empty detail text. */
    private static final String emptyDetail = "";
    /** Constant for space character. */
    private static final String separator = " ";
    /** Table widget for selected line. */
    private PerformanceTablePanel detailWidget;
    /** identifier of the performance items selected for the table. */
    private String selectedId = null;
    /** Last clicked node in counter selection tree. */
    private DefaultMutableTreeNode lastNode;
    /** True, if the last selected tree node belongs to a counter group. */
    private boolean nodeSelected;

    /** Counter type values and layout constraint, stored encoded. */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores an encoded text.
     * 
     * @param aEncoded encoded text
     * @return the restored text
     */
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for PM panels.
     * 
     * @param aController Controller object for PM plugin
     * @param aModelHolder Contains performance management model components.
     * @param aParent Parent container for the PM panels.
     */
    public PmTablePanel(PMMainController aController, ModelHolder aModelHolder, JPanel aParent) {
        super(aController, aModelHolder, aParent);
        detailWidget = new PerformanceTablePanel(aController);
        buildLayout();
    }

    /**
     * Constructor for PM panels.
     * 
     * @param aModelHolder Contains performance management model components.
     * @param aParent Parent container for the PM panels.
     */
    public PmTablePanel(ModelHolder aModelHolder, JPanel aParent) {
        this(null, aModelHolder, aParent);
    }

    /**
     * Enables the view and fills the performance details panel for the
     * counter selected in the tree.
     */
    @Override
    public void enableView() {
        boolean testMode = PmRootPanel.testMode;
        boolean panelCreated = false;
        if (null != tree) {
            PmContainer container = (PmContainer) parentPanel;
            container.setDetailsAvailable(false);
            detailPanel.removeAll();
            // Clear the description and info texts
            descriptionLabel.setText(emptyText);
            infoLabel.setText(emptyDetail);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (null != node) {
                currentNode = node;
                if (!(node.getParent() instanceof GroupTreeNode) && !testMode) {
                    nodeSelected = false;
                } else {
                    nodeSelected = true;
                    lastNode = node;
                    panelCreated = updateFromNode(node);
                }
            } 
            // When focus loses from the tree, selection will be empty and selection listener
            // will give null, last node is used instead
            if ((null == node || testMode) && (null != lastNode) && nodeSelected) {
                currentNode = lastNode;
                panelCreated = updateFromNode(lastNode);
            }
            if (panelCreated) {
                container.setDetailsAvailable(true);
                detailPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
                detailPanel.add(detailWidget.getPanel(), TEXTS[3]);
            }
            repaint();
            revalidate();
        }
    }
    
    /**
     * Updates components according to selected tree node.
     * @param aNode selected node
     * @return <code>true</code> if updating succeeds
     */
    private boolean updateFromNode(DefaultMutableTreeNode aNode) {
        boolean panelCreated = false;
        GroupTreeNode parentNode =
            (GroupTreeNode) aNode.getParent();
        CounterNodeInfo info =
                (CounterNodeInfo) parentNode.getUserObject();
        // Check that the group info matches the parent node
        if (info.getGroupName().equalsIgnoreCase(parentNode.toString())) {
            PerformanceNodeSelector item =
                    (PerformanceNodeSelector) list.getSelectedValue();
            if (null != item) {
                selectedId = item.getId();
                detailWidget.setCounterKey(selectedId);
                String key = ((CounterNodeData) aNode.getUserObject()).getKey();
                String type = info.getCounterType(key);
                if ((key != null) && (type != null)) {
                    if (type.equals(TEXTS[0]) ||
                        type.equals(TEXTS[1]) ||
                        type.equals(TEXTS[2])) {
                        detailWidget.setShowHeader(true);
                        if (testMode) {
                            detailWidget.setShowHeader(false);    
                        }
                    } else {
                        detailWidget.setShowHeader(false);
                    }
                    String[] keyArray = {key};
                    detailWidget.setCustomColumnNames(keyArray);
                    detailWidget.loadNode(getSelectedItem(), currentNode);
                    panelCreated = true;
                    descriptionLabel.setText(info.getDescription(key));
                    infoLabel.setText(info.getCounterName(key) + separator + emptyText + key + 
                            emptyText);
                }
            }
        }
        return panelCreated;
    }
}
