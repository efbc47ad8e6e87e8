package com.jalsalor.widgets.checkboxtree;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Instances of this class are used by {@link CheckBoxTree} as cell renderers.
 * This implementation renders a {@link TriStateCheckBox} to the left of
 * whatever is rendered by the delegate renderer.
 *
 * @see com.jalsalor.widgets.tristatecheckbox.TriStateCheckBox
 */
public class CheckBoxTreeCellRenderer extends JPanel
  implements TreeCellRenderer, Serializable
    {
    /**
     * String constants, stored encoded and decoded when the class is loaded.
     */
    private static final String[] strings =
        {
                decode(""),                 // 0
                decode(""),                 // 1
                decode(""),                 // 2
                decode(""),                 // 3
                decode(""),                 // 4
                decode(""),                 // 5
                decode(""),                 // 6
                decode(""),                 // 7
                decode(""),                 // 8
        };

    /** Indicates when the checkbox is selected. */
    protected TriStateCheckBox checkBox = null;

    /** Used to space the CheckBox out where necessary. */
    protected JComponent spacer         = null;

    /** The delegate <code>TreeCellRenderer</code>. */
    protected TreeCellRenderer delegateRenderer;

    /**
     * Decodes a string stored in encoded form.
     *
     * @param encoded the encoded string
     * @return the decoded, interned string
     */
    private static String decode(final String encoded)
        {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
            {
            final int key;
            switch (i % 5)
                {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 76;
                    break;
                }
            chars[i] = (char) (chars[i] ^ key);
            }
        return new String(chars).intern();
        }

    /**
     * Initializes a <code>CheckBoxTreeCellRenderer</code> without a
     * delegate renderer.
     *
     * @see #CheckBoxTreeCellRenderer(TreeCellRenderer)
     */
    public CheckBoxTreeCellRenderer()
        {
        this (null);
        }

    /**
     * Initializes a <code>CheckBoxTreeCellRenderer</code>.
     *
     * @param delegateRenderer the <code>TreeCellRenderer</code> to render
     * the label/icon with.
     */
    public CheckBoxTreeCellRenderer(final TreeCellRenderer delegateRenderer)
        {
        final int flag = CheckBoxTree.bypassFlag;
        this.setName(strings[0]);

        // init the checkbox
        this.checkBox = new TriStateCheckBox();

        // init the spacer.
        this.spacer =
              (JComponent) Box.createHorizontalStrut(
                                           this.checkBox.getPreferredSize().width);

        this.checkBox.setSizeVariant(strings[1]);
        this.checkBox.setName (strings[3]);

        // background colors will show through clearly when "opaque" is
        // false.
        this.checkBox.setOpaque(false);
        this.spacer.setOpaque(false);

        // init the border - added an empty border for top and bottom.
        final Border emptyBorder = BorderFactory.createEmptyBorder(2, 0, 1, 0);
        this.setBorder(emptyBorder);

        // register the width of the check box
        this.putClientProperty(strings[2],
                this.checkBox.getPreferredSize().width + 2);

        // init the layout
        this.setLayout(new BorderLayout(2, 0));

        this.delegateRenderer = delegateRenderer;

        if (flag != 0)
            {
            WidgetFlags.toggleState = !WidgetFlags.toggleState;
            }
        }


    /**
     * Returns the registered {@link TreeCellRenderer}.
     *
     * @return the registered {@link TreeCellRenderer}
     */
    public TreeCellRenderer getDelegateRenderer()
        {
        return this.delegateRenderer;
        }

    /**
     * Sets the delegate renderer, which is used to determine how to actually
     * render the label/icon display.
     *
     * @param delegate the new <code>TreeCellRenderer</code> used to actually do
     * the rendering of the label and icon.
     */
    public void setDefaultTreeRenderer(final TreeCellRenderer delegate)
        {
        this.delegateRenderer = delegate;
        }

    /**
     * Returns the check box used by this renderer.
     *
     * @return the {@link TriStateCheckBox} of this renderer
     */
    public TriStateCheckBox getCheckBox()
        {
        return this.checkBox;
        }

    /**
     * {@inheritDoc}
     * The component which implements this method obtains the necessary
     * checkbox state from the {@link CheckBoxTreeSelection} implementation
     * which is determined via the <code>CheckBoxTree#getCheckBoxSelection()</code>
     * method.
     *
     * @see CheckBoxTreeSelection
     * @see CheckBoxTree#getCheckBoxSelection()
     */
    @Override
  public Component getTreeCellRendererComponent(
            final JTree tree,
            final Object value,
            final boolean selected,
            final boolean expanded,
            final boolean leaf,
            final int row,
            final boolean hasFocus)
        {
        final int flag = CheckBoxTree.bypassFlag;
        this.applyComponentOrientation(tree.getComponentOrientation());

        final TreePath path = tree.getPathForRow(row);
        if (path != null && tree instanceof CheckBoxTree)
            {
            final CheckBoxTreeSelection selectionModel =
                    ((CheckBoxTree)tree).getCheckBoxSelection();

            // update the check box state from the selection model
            if (selectionModel != null)
                {
                this.checkBox.getModel().setArmed(false);
                this.checkBox.setEnabled(true);
                updateState:
                    {
                    if (selectionModel.isPathSelected(path,
                                            selectionModel.isCascading()))
                        {
                        this.checkBox.setSelected(true);
                        if (flag == 0)
                            {
                            break updateState;
                            }
                        }
                    if (selectionModel.isCascading() &&
                                selectionModel.isPathPending(path))
                        {
                        this.checkBox.setPending(true);
                        if (flag != 0)
                            {
                            this.checkBox.setSelected(false);
                            }
                        }
                    else
                        {
                        this.checkBox.setSelected(false);
                        }
                    }

                // ensure that the checkbox is disabled when the tree is.
                final boolean bEnabled = tree.isEnabled() &&
                        ((CheckBoxTree)tree).isCheckBoxEnabled() &&
                        ((CheckBoxTree)tree).isPathCheckable(path);
                this.checkBox.setEnabled (bEnabled);

                // If this row's component was the one having mouse pointer over it
                // set the rollover property of the corresponding checkbox on the
                // column so it can be noticed the hover status.
                final Point mousePointClientProperty =
                    (Point) tree.getClientProperty (strings[8]);
                if (mousePointClientProperty != null)
                        {
                    final int rowIndex = row;
                    final int componentRowIndex = (int) mousePointClientProperty.getX();
                    if (rowIndex == componentRowIndex)
                            {
                            this.checkBox.getModel().setRollover(true);
                            if (flag != 0)
                                {
                                this.checkBox.getModel().setRollover(false);
                                }
                            }
                    else
                            {
                            this.checkBox.getModel().setRollover(false);
                            }
                        }

                // If this row's component was the one having mouse pressed on it set
                // the pressed property of the corresponding checkbox on the column.
                final Point mousePressedProperty =
                    (Point) tree.getClientProperty (strings[6]);
                if (mousePressedProperty != null)
                    {
                    final int rowIndex = row;
                    final int componentRowIndex = (int) mousePressedProperty.getX();
                    if (rowIndex == componentRowIndex)
                            {
                            this.checkBox.getModel().setPressed(true);
                            this.checkBox.getModel().setArmed(true);
                            if (flag != 0)
                                {
                                this.checkBox.getModel().setPressed(false);
                                }
                            }
                    else
                            {
                            this.checkBox.getModel().setPressed(false);
                            }
                        }
                }
            }

        if (this.delegateRenderer != null)
            {
            final JComponent delegate = (JComponent)
                this.delegateRenderer.getTreeCellRendererComponent(tree,
                                                                    value,
                                                                    selected,
                                                                    expanded,
                                                                    leaf,
                                                                    row,
                                                                    hasFocus);
            delegate.setOpaque(false);

            // show the check box unless the tree reports that this path
            // has none; otherwise keep the space with the spacer.
            if (path == null || !(tree instanceof CheckBoxTree)
                    || ((CheckBoxTree)tree).isCheckBoxVisible(path))
                {
                this.remove(this.spacer);
                this.add(this.checkBox, strings[4]);
                if (flag != 0)
                    {
                    this.remove(this.checkBox);
                    this.add(this.spacer, strings[5]);
                    }
                }
            else
                {
                this.remove(this.checkBox);
                this.add(this.spacer, strings[5]);
                }

            this.add(delegate);
            }

        this.setBackground (selected ?
                            UIManager.getColor(strings[7]) : Color.WHITE);
        return this;
        }

   /**
    * Get the tool tip text for the event.
    *
    * @param e mouse event
    * @return String tool tip text, may be null.
    */
    @Override
    public String getToolTipText(final MouseEvent e)
        {
        /* Make sure we know what the delegate class is. */
        if (this.delegateRenderer instanceof JComponent)
            {
            /* Get tool tip from the delegate. */
            Point pnt = e.getPoint();
            /* Delegate does not account for the check box, need to remove
             * the width of the check box.
             */
            pnt.translate((-1 * this.checkBox.getWidth()), 0);
            /* Hack the mouse event to match the delegate class. */
            MouseEvent hackedEvent =
                new MouseEvent((JComponent) this.delegateRenderer,
                              e.getID(),
                              e.getWhen(),
                              e.getModifiers(),
                              pnt.x,
                              pnt.y,
                              e.getClickCount(),
                              e.isPopupTrigger());
            final String s =
                ((JComponent)this.delegateRenderer).getToolTipText(hackedEvent);
            /* See if the delegate had a tool tip to display. */
            if (s != null)
                {
                /* Use the delegate's tool tip. */
                return s;
                }
            }

        /* Use this class's default. */
        return super.getToolTipText(e);
        }

    /**
     * Sets the icon used to represent non-leaf nodes that are expanded.
     * <p>
     * The registered delegate renderer must be a
     * {@link javax.swing.tree.DefaultTreeCellRenderer}.
     * </p>
     *
     * @param newIcon the new <code>Icon</code>
     */
    public void setOpenIcon(final Icon newIcon)
        {
        ((DefaultTreeCellRenderer)this.delegateRenderer).setOpenIcon(newIcon);
        }

    /**
     * Returns the icon used to represent non-leaf nodes that are expanded.
     * <p>
     * The registered delegate renderer must be a
     * {@link javax.swing.tree.DefaultTreeCellRenderer}.
     * </p>
     *
     * @return the <code>Icon</code> used to represent non-leaf nodes that are
     * expanded
     */
    public Icon getOpenIcon2()
        {
        return ((DefaultTreeCellRenderer)this.delegateRenderer).getOpenIcon();
        }

    /**
     * Sets the icon used to represent non-leaf nodes that are not expanded.
     * <p>
     * The registered delegate renderer must be a
     * {@link javax.swing.tree.DefaultTreeCellRenderer}.
     * </p>
     *
     * @param newIcon the new <code>Icon</code>
     */
    public void setClosedIcon(final Icon newIcon)
        {
        ((DefaultTreeCellRenderer)this.delegateRenderer).setClosedIcon(newIcon);
        }

    /**
     * Returns the icon used to represent non-leaf nodes that are not expanded.
     * <p>
     * The registered delegate renderer must be a
     * {@link javax.swing.tree.DefaultTreeCellRenderer}.
     * </p>
     *
     * @return the <code>Icon</code> used to represent non-leaf nodes that are
     * not expanded
     */
    public Icon getClosedIcon2()
        {
        return ((DefaultTreeCellRenderer)this.delegateRenderer).getClosedIcon();
        }

    /**
     * Sets the icon used to represent leaf nodes.
     * <p>
     * The registered delegate renderer must be a
     * {@link javax.swing.tree.DefaultTreeCellRenderer}.
     * </p>
     *
     * @param newIcon the new <code>Icon</code>
     */
    public void setLeafIcon(final Icon newIcon)
        {
        ((DefaultTreeCellRenderer)this.delegateRenderer).setLeafIcon(newIcon);
        }

    /**
     * Returns the icon used to represent leaf nodes.
     * <p>
     * The registered delegate renderer must be a
     * {@link javax.swing.tree.DefaultTreeCellRenderer}.
     * </p>
     *
     * @return the <code>Icon</code> used to represent leaf nodes
     */
    public Icon getLeafIcon2()
        {
        return ((DefaultTreeCellRenderer)this.delegateRenderer).getLeafIcon();
        }
    }
