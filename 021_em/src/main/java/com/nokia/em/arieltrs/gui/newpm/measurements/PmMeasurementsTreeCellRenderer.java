/*
 * Draws the navigation tree's nodes in one of two ways. A ModifiablePmTreeNode becomes a panel
 * with a check box, showing the node text, whether measurement is enabled, and a pen icon if the
 * node was modified. Any other DefaultMutableTreeNode goes to a text-only renderer whose label
 * depends on the type of its user object. Each of the two renderers is a single instance reused
 * for every cell, so each call resets every property it shows. isCheckboxClicked lets a caller
 * test a point, in the panel's own coordinates, against the check box square.
 */
package com.nokia.em.arieltrs.gui.newpm.measurements;

import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Implementation of <code>TreeCellRenderer</code>. It is able to handle two
 * different types of node: modifiable nodes shown with a checkbox and plain
 * tree nodes.
 */
public class PmMeasurementsTreeCellRenderer implements TreeCellRenderer {
    /**
     * Custom node renderer for tree.
     */
    private final PDefaultTreeCellRenderer myMutableTreeNodeCellRenderer = new PDefaultTreeCellRenderer() {

        /**
         * @see com.jalsalor.widgets.tree.PDefaultTreeCellRenderer#getClosedIcon()
         */
        public Icon getClosedIcon() {
            // Returning null from these four icon getters leaves plain tree nodes with text only,
            // with no folder or leaf icons.
            return null;
        }

        /**
         * @see com.jalsalor.widgets.tree.PDefaultTreeCellRenderer#getDisabledIcon()
         */
        public Icon getDisabledIcon() {
            return null;
        }

        /**
         * @see javax.swing.tree.DefaultTreeCellRenderer#getLeafIcon()
         */
        public Icon getLeafIcon() {
            return null;
        }

        /**
         * @see javax.swing.tree.DefaultTreeCellRenderer#getOpenIcon()
         */
        public Icon getOpenIcon() {
            return null;
        }

        /**
         * @see com.jalsalor.widgets.tree.PDefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
         *      java.lang.Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(javax.swing.JTree tree,
                Object value,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            // The superclass call applies selection and focus styling; the text it sets is
            // replaced below.
            super.getTreeCellRendererComponent(tree,
                    value,
                    selected,
                    expanded,
                    leaf,
                    row,
                    hasFocus);
            
            // This cast is safe here because the outer renderer only sends DefaultMutableTreeNode
            // values to this renderer.
            final DefaultMutableTreeNode o = (DefaultMutableTreeNode)value;
            final Object userObject = o.getUserObject();
            String aString;
            if (userObject instanceof String) {
                aString = (String)userObject;
            } else if (userObject instanceof PmMeasurementPropertyControl.IpMeasumentTypes) {
                // The IP constant gets the IP label and any other constant of this enum gets the
                // ICMP label, both read once in the constructor.
                aString = (userObject == PmMeasurementPropertyControl.IpMeasumentTypes.IP) ? 
                        myIpNodeText:myIcmpNodeText;
            } else if (userObject instanceof List){
                // For a list, the text comes from the user object of its first element. An empty
                // list throws IndexOutOfBoundsException, and a first element that is not a
                // PmChartModel throws ClassCastException.
                PmChartModel model = (PmChartModel) (((List)userObject).get(0));
                aString = getNodeText(model.getUserObject());
            }else{
                // Any other user object, including null, gets its text from the shared
                // location-text helper.
                aString = getNodeText(userObject);
            }

            setText(aString);
            // Mirrors the tree's enabled state, so a disabled tree also greys out its plain nodes.
            setEnabled(tree.isEnabled());
            return this;
        }
    };

    /** Custom checkbox for PmMeasurementsTreeCellRenderer */
    private NodeCheckBox myNodeCheckBox;

    /** Text for IcmpIpNodes in tree */
    private String myIcmpNodeText;

    /**
     * Label used for nodes whose user object is the IP constant.
     */
    private String myIpNodeText;

    /** Bundle with resources for this view */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    /**
     * Both node labels are read from the bundle once, and the single check box panel is built
     * once, then reused for every cell.
     */
    public PmMeasurementsTreeCellRenderer() {
        myIpNodeText = myResourceBundle.getString("PmGui.PmMeasurementsViewIpNodeLabel_Text");
        myIcmpNodeText = myResourceBundle.getString("PmGui.PmMeasurementsViewIcmpNodeLabel_Text");
        myNodeCheckBox = new NodeCheckBox();
    }

    /**
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(javax.swing.JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        // Values of any type other than these two fall through and get null.
        if (value instanceof PmMeasurementsView.ModifiablePmTreeNode) {
        	return getModifiableTreeNodeRendererComponent((PmMeasurementsView.ModifiablePmTreeNode) value, selected, tree.isEnabled());
        } else if (value instanceof DefaultMutableTreeNode) {
        	return myMutableTreeNodeCellRenderer.getTreeCellRendererComponent(tree,
        			value,
        			selected,
        			expanded,
        			leaf,
        			row,
        			hasFocus);
        }

        return null;
    }

    /**
     * Returns false whenever the panel was last rendered disabled, because the panel checks its
     * own enabled state.
     */
    public boolean isCheckboxClicked(int aX, int aY) {
        return myNodeCheckBox.isCheckBoxClicked(aX, aY);
    }

    /**
     * The one shared panel is reconfigured in full on each call, so no state from the previously
     * drawn node carries over.
     */
    private Component getModifiableTreeNodeRendererComponent(PmMeasurementsView.ModifiablePmTreeNode aNode, 
            boolean isSelected, boolean isEnabled) {
    	Object userObject = aNode.getUserObject();
    	
    	myNodeCheckBox.setText(getNodeText(userObject));
    	myNodeCheckBox.setSelected(aNode.isPmEnabled());
    	myNodeCheckBox.setModified(aNode.isModified());
    	myNodeCheckBox.setEnabled(isEnabled);
    	
    	return myNodeCheckBox;
    }

    /**
     * Both renderers use this helper, so plain nodes and check box nodes get their text the same
     * way.
     */
    private String getNodeText(Object aObject) {
        return PmPropertiesControlBase.getLocationText(aObject, myResourceBundle);
    }

    /**
     * This class is used for display node in navigation tree for MO
     */
    private class NodeCheckBox extends JPanel {
        /** Icon used for nodes that have been modified */
        private Icon myModifiedIcon;

        /**
         * Place holder for stamp, used for keeping proper checkbox x position
         * for nodes without stamp .
         */
        private Icon myModifiedIconPlaceHolder;

        /** Shows if measurement is enabled'ed, or disabled */
        private JCheckBox myPmEnabledCheckbox;

        /** Shows if some modification were done on MO */
        private PLabel myModifiedLabel;

        /** Bounds of checkbox */
        private Rectangle myCheckBoxBounds;

        /**
         * The hit area is a fixed 13 by 13 square, not the check box's real size.
         */
        private static final int CHECKBOX_RECTANGLE_WIDTH = 13;
        
        private static final int CHECKBOX_RECTANGLE_HEIGHT = 13;

        protected NodeCheckBox() {
            buildUI();
        }

        /**
         * Checks whether the given point lies within the checkbox bounds.
         */
        public boolean isCheckBoxClicked(int aX, int aY) {
            // The test runs in panel coordinates. For example, with a 16-pixel-wide modified icon
            // and a top inset of 4, x from 16 to 28 and y from 4 to 16 count as hits.
            return isEnabled() && myCheckBoxBounds.contains(aX, aY);
        }

        /**
         * @see javax.swing.JComponent#setEnabled(boolean)
         */
        public void setEnabled(boolean aB) {
            // JPanel does not pass setEnabled on to its children, so the label and the check box
            // are greyed out explicitly.
            myModifiedLabel.setEnabled(aB);
            myPmEnabledCheckbox.setEnabled(aB);

            super.setEnabled(aB);
        }

        /**
		 * Sets the status on modified icon.
		 */
        public void setModified(boolean aModified) {
            // The placeholder icon keeps the label's width fixed, so the check box does not shift
            // sideways between modified and unmodified nodes.
            myModifiedLabel.setIcon(aModified ? myModifiedIcon : myModifiedIconPlaceHolder);
        }

        /**
         * Sets the status of checkbox.
         */
        public void setSelected(boolean aSelected) {
            this.myPmEnabledCheckbox.setSelected(aSelected);
        }

        /**
         * Sets the text of checkbox.
         */
        public void setText(String aText) {
            this.myPmEnabledCheckbox.setText(aText);
        }

        private void buildUI() {
            setLayout(new BorderLayout());
            myModifiedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
            myModifiedIconPlaceHolder = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
            myModifiedLabel = new PLabel(myModifiedIconPlaceHolder);

            myPmEnabledCheckbox = new JCheckBox();
            myPmEnabledCheckbox.setOpaque(false);

            add(myModifiedLabel, BorderLayout.WEST);
            add(myPmEnabledCheckbox, BorderLayout.CENTER);

            // The label sits WEST of the check box, so the hit area starts at the modified icon's
            // width. Its y offset is the check box's top inset.
            int modYIcon = myModifiedIcon.getIconWidth();
            int headMarginY = myPmEnabledCheckbox.getInsets().top;

            myCheckBoxBounds = new Rectangle(modYIcon, headMarginY, CHECKBOX_RECTANGLE_WIDTH, CHECKBOX_RECTANGLE_HEIGHT);

            // Opaque, so the panel paints its own background behind the transparent check box.
            setOpaque(true);
        }
    }// End NodeCheckBox

}
