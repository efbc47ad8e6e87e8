package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.CounterNodeData;
import com.nokia.em.bts.common.pm.CounterNodeInfo;
import com.nokia.em.bts.common.pm.GroupTreeNode;
import com.nokia.em.bts.common.pm.PerformanceChartFactory;
import com.nokia.em.bts.common.pm.PerformanceNodeSelector;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Counter value chart view panel.
 * 
 */
public class PmDetailPanel extends PmBasePanel {

    /** Last clicked node in counter selection tree. */
    private DefaultMutableTreeNode lastNode;
    /** True, if the last selected tree node belongs to a counter group. */
    private boolean nodeSelected;
    /** Chart component shown in the detail panel. */
    private JComponent detailComponent = null;
    /** Performance items selected identifier. */
    private String selectedId = null;
    /** Performance items selected human readable name. */
    private String selectedName = null;

    /** Layout constraint, property keys and component name, stored encoded. */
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
                    key = 50;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for PM panels.
     * 
     * @param aModelHolder Contains performance management model components.
     * @param aParent Parent container for the PM panels.
     */
    public PmDetailPanel(ModelHolder aModelHolder, JPanel aParent) {
        super(aModelHolder, aParent);
        buildLayout();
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
            descriptionLabel.setText(" ");
            infoLabel.setText(" ");
            selectedId = null;
            selectedName = null;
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
                if (null != detailComponent) {
                    container.setDetailsAvailable(true);
                    detailPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
                    detailPanel.add(wrapInScrollPane(detailComponent), TEXTS[0]);
                }
            }
        }
        repaint();
        revalidate();
    }
    
    /**
     * Wraps component in scroll pane.
     * @param aComponent component
     * @return scroll pane
     */
    private JScrollPane wrapInScrollPane(JComponent aComponent) {
        JScrollPane scroll = new JScrollPane(aComponent);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        scroll.putClientProperty(TEXTS[2], false);
        scroll.putClientProperty(TEXTS[1], false);
        return scroll;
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
        PerformanceNodeSelector item =
                (PerformanceNodeSelector) list.getSelectedValue();
        if (null != item) {
            selectedName = item.toString();
            selectedId = item.getId();
            String key = ((CounterNodeData) aNode.getUserObject()).getKey();
            // Check that the group info matches the parent node
            if (info.getGroupName().equalsIgnoreCase(parentNode.toString())) {
                if (key != null) {
                    if (null != detailComponent) {
                        detailComponent.removeAll();
                    }
                    detailComponent = PerformanceChartFactory.getInstance().buildCachedChart(
                            selectedName,
                            selectedId,
                            null,
                            key,
                            info);
                    if (null != detailComponent) {
                        detailComponent.setName(TEXTS[3]);
                    }
                }
                descriptionLabel.setText(info.getDescription(key));
                panelCreated = true;
            }
        }
        return panelCreated;
    }
}
