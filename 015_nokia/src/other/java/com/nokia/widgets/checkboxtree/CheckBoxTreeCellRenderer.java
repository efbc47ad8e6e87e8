package com.nokia.widgets.checkboxtree;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The default CheckBoxTree Cell Renderer, which places a checkbox in front
 * of the node drawn by the original tree cell renderer.
 */
public class CheckBoxTreeCellRenderer extends JPanel 
                               implements TreeCellRenderer, Serializable, Accessible {
    /** 
     * The CheckBox to show. 
     */
    protected TriStateCheckBox checkBox = null;
    
    /** 
     * The Strut to show. 
     */
    protected JComponent strut = null;

    /** 
     * The original node renderer for drawing the node labels. 
     */
    protected TreeCellRenderer renderer = null;

    private static final String strings[];

    static {
        String[] str_0 = new String[9];
        str_0[0] = decode("");
        str_0[1] = decode("");
        str_0[2] = decode("");
        str_0[3] = decode("");
        str_0[4] = decode("");
        str_0[5] = decode("");
        str_0[6] = decode("");
        str_0[7] = decode("");
        str_0[8] = decode("");
        strings = str_0;
    }

    /**
     * Decodes an entry of the XOR-obfuscated string table.
     */
    private static String decode(String encoded) {
        char[] c = encoded.toCharArray();
        for (int ptr = 0; ptr < c.length; ptr++) {
            int key;
            switch (ptr % 5) {
            case 0: key = 120; break;
            case 1: key = 100; break;
            case 2: key = 72; break;
            case 3: key = 106; break;
            default: key = 86;
            }
            c[ptr] = (char) (c[ptr] ^ key);
        }
        return new String(c).intern();
    }

    /**
     * Constructor of the CheckBoxTreeCellRenderer class. 
     */
    public CheckBoxTreeCellRenderer() {
        this(null);
    }

    /**
     * Constructor of the CheckBoxTreeCellRenderer class by given the 
     * original TreeCellRenderer. 
     * 
     * @param defaultRenderer
     *            the default tree cell renderer used inside this renderer.
     */
    public CheckBoxTreeCellRenderer(TreeCellRenderer defaultRenderer) {
        int flag = CheckBoxTree.flag;

        setName(strings[2]);
        checkBox = new TriStateCheckBox();

        strut = (JComponent) Box.createHorizontalStrut(
                checkBox.getPreferredSize().width);
                
        checkBox.setSizeVariant(strings[1]);
        checkBox.setName(strings[3]);
        
        checkBox.setOpaque(false);
        strut.setOpaque(false);

        setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
        putClientProperty(strings[0], 
            checkBox.getPreferredSize().width + 2);
        setLayout(new BorderLayout(2, 0));
        renderer = defaultRenderer;
        if (flag != 0) {
            InstanceCounter.count++;
        }
    }

    /**
     * Return the original tree cell renderer for the tree. 
     * 
     * @return The original tree cell renderer
     */
    public TreeCellRenderer getRenderer() {
        return renderer;
    }

    /**
     * Assign the default tree cell renderer for the checkbox tree.
     * 
     * @param defaultRenderer
     *            The original tree cell renderer
     */
    public void setDefaultTreeRenderer(TreeCellRenderer defaultRenderer) {
        renderer = defaultRenderer;
    }

    /**
     * Return the checkbox used to render the tree nodes. 
     * 
     * @return the checkbox of this renderer
     */
    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }
    
    /**
     * TreeCellRenderer method, which is the render for the tree.
     * Return a component that was configured to render the current cell.
     * 
     * @param tree
     *            - the JTree that is asking the renderer to draw
     * @param value
     *            - the value of the cell to be rendered
     * @param selected
     *            - is the cell selected
     * @param expanded
     *            - is the cell expanded
     * @param leaf
     *            - is the cell is leaf
     * @param row
     *            - the cell row index
     * @param hasFocus
     *            - does the cell have focus
     * @return
     *            - this renderer, configured to draw the node
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, 
                                                  final Object value,
                                                  final boolean selected, 
                                                  final boolean expanded,
                                                  final boolean leaf, 
                                                  final int row, 
                                                  final boolean hasFocus) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                                           @Override
                                           public void run() {
                                               configureRenderer(tree, value, selected,
                                                       expanded, leaf, row, hasFocus);
                                           }
                                       });
            if (CheckBoxTree.flag == 0) {
                return this;
            }
        }
        configureRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }

    private void configureRenderer(JTree tree, Object value, 
            boolean selected, boolean expanded, boolean leaf, int row, 
            boolean hasFocus) {
        int flag = CheckBoxTree.flag;
        applyComponentOrientation(tree.getComponentOrientation());
        TreePath treePath = tree.getPathForRow(row);
        if (treePath != null && tree instanceof CheckBoxTree) {
            CheckState state = ((CheckBoxTree) tree).getCheckState();
            if (state != null) {
                checkBox.getModel().setArmed(false);
                checkBox.setEnabled(true);
                checkStatus: {
                    if (state.isChecked(treePath, state.isCascading())) {
                        checkBox.setSelected(true);
                        if (flag == 0) {
                            break checkStatus;
                        }
                    }
                    if (state.isCascading() && state.isPartiallyChecked(treePath)) {
                        checkBox.setPending(true);
                        if (flag != 0) {
                            checkBox.setSelected(false);
                        }
                    } else {
                        checkBox.setSelected(false);
                    }
                }
                boolean enabled = tree.isEnabled()
                        && ((CheckBoxTree) tree).isCheckBoxEnabled() 
                        && ((CheckBoxTree) tree).isCheckBoxEnabled(treePath);
                checkBox.setEnabled(enabled);
                Point rollPoint = (Point) tree.getClientProperty(CheckBoxTreeCellRenderer.strings[4]);
                if (rollPoint != null) {
                    if (row == (int) rollPoint.getX()) {
                        checkBox.getModel().setRollover(true);
                        if (flag != 0) {
                            checkBox.getModel().setRollover(false);
                        }
                    } else {
                        checkBox.getModel().setRollover(false);
                    }
                }

                rollPoint = (Point) tree.getClientProperty(
                                                    CheckBoxTreeCellRenderer.strings[8]);

                if (rollPoint != null) {
                    if (row == (int) rollPoint.getX()) {
                        checkBox.getModel().setPressed(true);
                        checkBox.getModel().setArmed(true);
                        if (flag != 0) {
                            checkBox.getModel().setPressed(false);
                        }
                    } else {
                        checkBox.getModel().setPressed(false);
                    }
                }
            }
        }

        if (renderer != null) {
            JComponent comp = (JComponent) renderer.getTreeCellRendererComponent(
                            tree, value, selected, expanded, leaf, row,
                            hasFocus);
                            
            if (treePath != null && tree instanceof CheckBoxTree 
                && !((CheckBoxTree) tree).isCheckBoxVisible(treePath)) {
                remove(checkBox);
                add(strut, CheckBoxTreeCellRenderer.strings[7]);
            } else {
                remove(strut);
                add(checkBox, CheckBoxTreeCellRenderer.strings[5]);
                if (flag != 0) {
                    remove(checkBox);
                    add(strut, CheckBoxTreeCellRenderer.strings[7]);
                }

            }
            add(comp);
        }
        setBackground(selected ? UIManager.getColor(CheckBoxTreeCellRenderer.strings[6]) : Color.WHITE);
    }
    
    @Override
    public String getToolTipText(MouseEvent e) {
        if (renderer instanceof JComponent) {
            Point framep = e.getPoint();
            framep.translate(-checkBox.getWidth(), 0);
            MouseEvent me = new MouseEvent((JComponent) renderer,
                    e.getID(), e.getWhen(), e.getModifiers(),
                    framep.x, framep.y, e.getClickCount(), e.isPopupTrigger());
            String tooltiptext = ((JComponent) renderer).getToolTipText(me);
            if (tooltiptext != null) {
                return tooltiptext;
            }
        }
        return super.getToolTipText(e);
    }

    /**
     * Set the open icon for the tree, which shows when a node expands.
     * 
     * @param newIcon
     *            - the icon to be assigned
     */
    public void setOpenIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer) renderer).setOpenIcon(newIcon);
    }
    
    /**
     * Get the open the icon of the Tree.
     * 
     * @return the open icon for the tree
     */
    public Icon getOpenIcon2() {
        return ((DefaultTreeCellRenderer) renderer).getOpenIcon();
    }

    /**
     * Set the closed icon for the tree, which shows when a node closed.
     * 
     * @param newIcon
     *            - the icon to be assigned
     */
    public void setClosedIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer) renderer).setClosedIcon(newIcon);
    }

    /**
     * Get the close the icon of the Tree.
     * 
     * @return the close icon for the tree node
     */
    public Icon getClosedIcon2() {
        return ((DefaultTreeCellRenderer) renderer).getClosedIcon();
    }
    
    /**
     * Set the leaf icon for the tree, which shows when the node is a leaf node.
     * 
     * @param newIcon
     *            - the icon to be assigned
     */
    public void setLeafIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer) renderer).setLeafIcon(newIcon);
    }
    
    /**
     * Get the leaf icon for the tree.
     * 
     * @return the leaf icon for the tree
     */
    public Icon getLeafIcon2() {
        return ((DefaultTreeCellRenderer) renderer).getLeafIcon();
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null
                && this.renderer instanceof JComponent) {
            accessibleContext = 
                          ((JComponent) this.renderer).getAccessibleContext();
        }
        return accessibleContext;
    }
}
