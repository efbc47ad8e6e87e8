/*
 * Draws each JTree row as a panel made of a tri-state checkbox, or an equally wide spacer, plus
 * the component returned by a wrapped tree renderer. Every render call leads to updateNode. When
 * called off the event dispatch thread, the update is queued with invokeLater. updateNode reads
 * the checked and partial state from the CheckableTree's TreeCheckState. It then takes hover and
 * press state from tree client properties whose X value holds a row number, and rebuilds the
 * panel's children. Tooltips, icons and accessibility are handed on to the wrapped renderer.
 */
package com.nokia.widgets.checkboxtree;

import com.nokia.laf.util.LafPaintUtil;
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

public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer, Serializable, Accessible {
        
    protected TriStateCheckBox checkBox = null;
    /**
     * A strut as wide as the checkbox, so row content stays aligned when a row's checkbox is
     * hidden.
     */
    protected JComponent spacer = null;
    /**
     * May be null; updateNode then adds no children and only updates check state and background.
     */
    protected TreeCellRenderer defaultRenderer;
    private static final String[] STRINGS;

    // Decodes the XOR-encoded string table.
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 108;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

	public CheckBoxTreeCellRenderer() {
        // Builds a renderer with no wrapped renderer; call setDefaultTreeRenderer before the icon
        // accessors are used.
        this(null);
    }
    
	public CheckBoxTreeCellRenderer(TreeCellRenderer defaultTreeRenderer) {
        super();
        setName(STRINGS[8]);
        checkBox = new TriStateCheckBox(); 
        
        // The width is captured once here; the strut does not follow later size changes of the
        // checkbox.
        spacer =  (JComponent)Box.createHorizontalStrut(checkBox.getPreferredSize().width);

        checkBox.setSizeVariant(STRINGS[5]);
        checkBox.setName(STRINGS[7]);
        checkBox.setOpaque(false);
        spacer.setOpaque(false);
        this.setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
        // Stores the checkbox width plus 2, the same 2 pixels as the layout's horizontal gap.
        this.putClientProperty(STRINGS[6], checkBox.getPreferredSize().width + 2);
        this.setLayout(new BorderLayout(2, 0));
        this.defaultRenderer = defaultTreeRenderer;
        
        if (CheckableTree.compatFlag)
        LafPaintUtil.counter++;
    }
 
    public TreeCellRenderer getDefaultTreeRenderer() {
        return defaultRenderer;
    }
 
    public void setDefaultTreeRenderer(TreeCellRenderer renderer) {
        defaultRenderer = renderer;
    }
 
    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }
    
    /**
     * The parameters are final so the Runnable below can use them.
     */
    public Component getTreeCellRendererComponent(final JTree tree, 
            final Object value, final boolean selected, final boolean expanded, 
            final boolean leaf, final int row, final boolean hasFocus) {
        
        // Off the event dispatch thread, this call returns the panel in its previous state, and
        // the update runs later on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateNode(tree, value, selected, expanded, leaf, row, hasFocus);
                }
            });
            // With compatFlag set, the update also runs at once on the calling thread.
            if (!CheckableTree.compatFlag)
            return this;
        }
        
        updateNode(tree, value, selected, expanded, leaf, row, hasFocus);
        return this; 
    }
    private void updateNode(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        boolean l = CheckableTree.compatFlag;
    
        applyComponentOrientation(tree.getComponentOrientation());
        // Null when the row is out of range; the check state block is then skipped and the
        // checkbox is shown without state changes.
        TreePath treePath = tree.getPathForRow(row);
        
        if (treePath != null && tree instanceof CheckableTree) {
            TreeCheckState state = ((CheckableTree)tree).getCheckState();
            if (state != null) {
                checkBox.getModel().setArmed(false);
                checkBox.setEnabled(true);
                boolean isChecked = false;
                // A checked path sets isChecked, which skips the pending logic below, unless
                // compatFlag is set.
                if (state.isPathChecked(treePath, state.isPropagationEnabled())) {
                    checkBox.setSelected(true);
                    if (!l) {
                        isChecked = true;
                    }
                }
                
                /**
                 * if not checked, see whether this tree path is shown as pending.
                 */
                if (!isChecked) {
                    // Partial state is shown only while propagation is enabled; otherwise an
                    // unchecked path just clears the box.
                    if (state.isPropagationEnabled()  && state.isPartiallyChecked(treePath)) { 
                        checkBox.setPending(true);
                        if (l) {
                            checkBox.setSelected(false);
                        }
                    } else {
                        checkBox.setSelected(false);
                    }
                }
                
                boolean isRowEnabled  = tree.isEnabled() && ((CheckableTree) tree).isCheckingEnabled() && ((CheckableTree) tree).isCheckEnabled(treePath);
                // If tree or row is not enabled, then also disable the checkbox.
                checkBox.setEnabled(isRowEnabled);                
                Point p = null;
                // The point's X holds a row index, not a pixel: with X equal to 3, only row 3 gets
                // rollover. A missing property leaves rollover as the last row set it.
                p = (Point) tree.getClientProperty(STRINGS[3]);
                if (p != null) {
                    if (row != (int)p.getX()) {
                        checkBox.getModel().setRollover(false);
                    } else {
                        checkBox.getModel().setRollover(true);
                        if (l) {
                            checkBox.getModel().setRollover(false);
                        }
                    }                    
                }  
                
                
                // Works the same way for the pressed row, which is also armed so it paints as
                // being pressed.
                p = (Point) tree.getClientProperty(STRINGS[2]);
                if (p != null) {
                    if (row != (int)p.getX()) {
                        checkBox.getModel().setPressed(false);
                        
                    } else {
                        checkBox.getModel().setPressed(true);
                        checkBox.getModel().setArmed(true);
                        if (l) {
                            checkBox.getModel().setPressed(false);
                        }
                    }                    
                }  
            }
        }
        if (defaultRenderer != null) {
            JComponent c = (JComponent)defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // A checkbox is shown unless a CheckableTree reports it hidden for this path. Removing
            // the other part first keeps only one of checkbox and spacer in the panel.
            if (treePath == null || !(tree instanceof CheckableTree) || ((CheckableTree)tree).isCheckBoxVisible(treePath)) {
                remove(spacer);
                add(checkBox, STRINGS[4]);
                if (l) {
                    remove(checkBox);
                    add(spacer,STRINGS[1]);
                }
            } else {
                remove(checkBox);
                add(spacer,STRINGS[1]);
            }
            
            // With no constraint, BorderLayout places the wrapped renderer's component in the
            // center.
            add(c);
        }
        // Selected rows use a UIManager color; all other rows are painted white.
        setBackground(selected ? UIManager.getColor(STRINGS[0]) : Color.WHITE);
    }
        
    /**
     * Moves the mouse point left by the checkbox width so it lands in the wrapped component's
     * coordinates. If that component gives no tip, the panel's own tooltip is used.
     */
    public String getToolTipText(MouseEvent event) {
        if (defaultRenderer instanceof JComponent) {
            Point p = event.getPoint();
            p.translate( -checkBox.getWidth(), 0);
            MouseEvent newEvent = new MouseEvent((JComponent)defaultRenderer, 
                    event.getID(), 
                    event.getWhen(),
                    event.getModifiers(),
                    p.x,
                    p.y,
                    event.getClickCount(),
                    event.isPopupTrigger());
            String tipText = ((JComponent) defaultRenderer).getToolTipText(newEvent);
            if(tipText != null) {
                return tipText;
            }
        }
        return super.getToolTipText(event);
    }
    
	/**
	 * These accessors cast the wrapped renderer, so they need a DefaultTreeCellRenderer and fail
	 * with a ClassCastException or NullPointerException otherwise.
	 */
	public void setOpenIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer)defaultRenderer).setOpenIcon(newIcon);
    }
    
    public Icon getOpenIcon2() {
        return ((DefaultTreeCellRenderer) defaultRenderer).getOpenIcon();
    }
    
    public void setClosedIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer)defaultRenderer).setClosedIcon(newIcon);
    } 
    
    public Icon getClosedIcon2() {
        return ((DefaultTreeCellRenderer) defaultRenderer).getClosedIcon();
    }
    
    public void setLeafIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer)defaultRenderer).setLeafIcon(newIcon);
    }
    
    public Icon getLeafIcon2() {
        return ((DefaultTreeCellRenderer) defaultRenderer).getLeafIcon();
    }
    
    /**
     * Returns the AccessibleContext associated with the Default Tree Cell Renderer
     */
    public AccessibleContext getAccessibleContext() {
        // The wrapped renderer's context is cached on the first call, so a later
        // setDefaultTreeRenderer does not change it. It stays null while the wrapped renderer is
        // not a JComponent.
        if (accessibleContext == null) {
            if (defaultRenderer instanceof JComponent) {
                accessibleContext = ((JComponent) defaultRenderer).getAccessibleContext();
            }
        }
        return accessibleContext;
    }
    
}
