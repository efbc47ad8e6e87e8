/*
 * Renders one row of a check box tree as a panel that puts a tri-state check box, or a blank strut
 * of the same width, beside the component produced by a wrapped tree cell renderer.
 * getTreeCellRendererComponent funnels into configure, which reads the tree's check box selection,
 * checkability and rollover/pressed client properties to set the box's model, then asks the
 * delegate for its component and lays both out. The one panel is returned for every row, so model
 * state left by one row carries into the next unless configure overwrites it. Tooltips and the
 * accessible context come from the delegate when it is a JComponent.
 */
package com.nokia.widgets.checkboxtree;

import com.nokia.widgets.GlobalFlags;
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
 * Renderer for a cell of a check box tree.
 */
public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer, Serializable, Accessible {

	// TREE RENDERER
	protected TriStateCheckBox checkBox = null;
	/**
	 * Takes the check box's place on rows whose path has no check box, so the delegate's content
	 * stays aligned with rows that do.
	 */
	protected JComponent spacer = null;
    /**
     * May be null; then configure still sets the check box state and background but adds no
     * delegate component and leaves the layout unchanged.
     */
    protected TreeCellRenderer delegate;

    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Decodes an encoded string constant by XOR-ing each character with a
     * rotating key.
     */
    private static String decode(String encoded) {
        // Each character is XOR-ed with one of five keys picked by its position modulo 5 (index 7
        // uses the key for 7 % 5 = 2); XOR is its own inverse, so the same routine both encodes
        // and decodes.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Construct new instance.
     */
    public CheckBoxTreeCellRenderer() {
        this(null);
    }

    public CheckBoxTreeCellRenderer(TreeCellRenderer delegate) {
        super();
        int flowFlag = CheckBoxTree.controlFlag;

        setName(strings[7]);

        checkBox = new TriStateCheckBox();
        // The strut width is read once here, so it matches the check box's preferred width at
        // construction time only.
        spacer = (JComponent) Box.createHorizontalStrut(checkBox.getPreferredSize().width);

        checkBox.setSizeVariant(strings[8]);
        checkBox.setName(strings[5]);
        checkBox.setOpaque(false);
        spacer.setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
        // The stored width is the check box width plus 2, the same 2 pixels as the horizontal gap
        // of the BorderLayout set next.
        putClientProperty(strings[6], checkBox.getPreferredSize().width + 2);
        setLayout(new BorderLayout(2, 0));
        this.delegate = delegate;
        if (flowFlag != 0) {
            GlobalFlags.toggleFlag = !GlobalFlags.toggleFlag;
        }
    }

    // =========================================================================
    // METHODS
    // =========================================================================

    /**
     * Get delegate tree cell renderer.
     */
    public TreeCellRenderer getDefaultTreeRenderer() {
        return delegate;
    }

    /**
     * Set delegate tree cell renderer.
     */
    public void setDefaultTreeRenderer(TreeCellRenderer delegate) {
        this.delegate = delegate;
    }

    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }

	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean selected, final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus) {
        // Off the event dispatch thread, configuration is queued with invokeLater and the panel
        // can be returned before it is configured, so the caller sees whatever state the last
        // configured row left.
        if (! SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                    @Override
					public void run() {
                        configure(tree, value, selected, expanded, leaf, row,
                            hasFocus);
                    }
                });

            if (CheckBoxTree.controlFlag == 0) {
                return this;
            }
        }

        configure(tree, value, selected, expanded, leaf, row, hasFocus);

        return this;
    }

    private void configure(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
		int flowFlag = CheckBoxTree.controlFlag;
        applyComponentOrientation(tree.getComponentOrientation());

        final TreePath path = tree.getPathForRow(row);

        // getPathForRow returns null for a row outside the visible range; such rows, and trees
        // that are not a CheckBoxTree, skip all check box state.
        if ((path != null) && (tree instanceof CheckBoxTree)) {
            final CheckBoxTreeSelection selection = ((CheckBoxTree) tree).getCheckBoxSelection();

            if (selection != null) { // the selection model may not be set up yet
                // make sure we don't show checkbox *pressed* state
                checkBox.getModel().setArmed(false);
                checkBox.setEnabled(true);

                selectionState: {
                    // A fully selected path is shown checked; otherwise, in partial mode, a
                    // partially selected path is marked pending, and any remaining path is shown
                    // unchecked.
                    if (selection.isPathSelected(path, selection.isPartialMode())) {
                        checkBox.setSelected(true);
                        if (flowFlag == 0) {
                            break selectionState;
                        }
                    }

                    if (selection.isPartialMode() && selection.isPartiallySelected(path)) {
                        checkBox.setPending(true);
                        if (flowFlag != 0) {
                            checkBox.setSelected(false);
                        }
                    } else {
                        checkBox.setSelected(false);
                    }
                }

                // The box was enabled above only to set its state; it stays enabled only if the
                // tree is enabled, checking is on and this path is checkable.
                boolean canCheck = (tree.isEnabled() && (((CheckBoxTree) tree).isCheckingEnabled())
                        && (((CheckBoxTree) tree).isPathCheckable(path)));
                checkBox.setEnabled(canCheck);

                // The point's X coordinate holds a row number rather than a pixel position, so X =
                // 3 marks row 3 as hovered; without the property, rollover keeps its value from
                // the last rendered row.
                final Point rollover = (Point) tree.getClientProperty(strings[4]);

                if ((rollover != null)) {
                    if (row == (int) rollover.getX()) {
                        checkBox.getModel().setRollover(true);
                        if (flowFlag != 0) {
                            checkBox.getModel().setRollover(false);
                        }
                    } else {
                        checkBox.getModel().setRollover(false);
                    }
                }

                // Read the same way as the rollover point: a matching row is drawn both pressed
                // and armed, which undoes the disarming done at the start of this block.
                final Point rolloverPressed = (Point) tree.getClientProperty(strings[3]);

                if ((rolloverPressed != null)) {
                    if (row == (int) rolloverPressed.getX()) {
                        checkBox.getModel().setPressed(true);
                        checkBox.getModel().setArmed(true);
                        if (flowFlag != 0) {
                            checkBox.getModel().setPressed(false);
                        }
                    } else {
                        checkBox.getModel().setPressed(false);
                    }
                }
            }
        }

        if (delegate != null) {
            final JComponent component = (JComponent) delegate
                .getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus);

            // The check box is shown when there is no path, the tree is not a CheckBoxTree, or the
            // path has a check box; otherwise the spacer keeps the indentation.
            if (path == null || !(tree instanceof CheckBoxTree) || ((CheckBoxTree) tree).hasCheckBox(path)) {
                remove(spacer);
                add(checkBox, strings[1]);

                if (flowFlag != 0) {
                	remove(checkBox);
                    add(spacer, strings[2]);
            	}

            } else {
                remove(checkBox);
                add(spacer, strings[2]);
            }

            add(component);
        }

        // Selected rows take their color from UIManager under a key from the string table; all
        // other rows are painted white regardless of the tree's background.
        setBackground(selected ? UIManager.getColor(strings[0]) : Color.WHITE);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
        if (delegate instanceof JComponent) {
            Point pt = event.getPoint();
            // Shifts the point left by the check box width so its coordinates are relative to the
            // delegate component, which sits to the side of the box.
            pt.translate(-this.checkBox.getWidth(), 0);
            MouseEvent e = new MouseEvent((JComponent) delegate, event.getID(),
                    event.getWhen(), event.getModifiers(), pt.x, pt.y, event.getClickCount(),
                    event.isPopupTrigger());

            // A null tooltip from the delegate falls back to this panel's own tooltip.
            String toolTipText = ((JComponent) delegate).getToolTipText(e);
            if (toolTipText != null) {
                return toolTipText;
            }
        }

        return super.getToolTipText(event);
	}

	/**
	 * Set the open-node icon.
	 */
	public void setOpenIcon(Icon icon) {
        ((DefaultTreeCellRenderer) delegate).setOpenIcon(icon);
    }

	/**
	 * Return the open-node icon.
	 */
	public Icon getOpenIcon2() {
        // These icon accessors and their setters require the delegate to be a
        // DefaultTreeCellRenderer; any other delegate throws ClassCastException and a null
        // delegate throws NullPointerException.
        return ((DefaultTreeCellRenderer) delegate).getOpenIcon();
    }

    /**
     * Set the closed-node icon.
     */
    public void setClosedIcon(Icon icon) {
        ((DefaultTreeCellRenderer) delegate).setClosedIcon(icon);
    }

    /**
     * Return the closed-node icon.
     */
    public Icon getClosedIcon2() {
        return ((DefaultTreeCellRenderer) delegate).getClosedIcon();
    }

    /**
     * Set the leaf icon.
     */
    public void setLeafIcon(Icon icon) {
        ((DefaultTreeCellRenderer) delegate).setLeafIcon(icon);
    }

    /**
     * Return the leaf icon.
     */
    public Icon getLeafIcon2() {
        return ((DefaultTreeCellRenderer) delegate).getLeafIcon();
    }

    // =========================================================================
    // ACCESSIBILITY SUPPORT
    // =========================================================================

    @Override
    public AccessibleContext getAccessibleContext() {
        // The context is taken from the delegate once and cached; if the delegate is not a
        // JComponent, the inherited field is returned as is, possibly null.
        if ((accessibleContext == null) && (delegate instanceof JComponent)) {
            accessibleContext = ((JComponent) delegate).getAccessibleContext();
        }

        return accessibleContext;
    }
}
