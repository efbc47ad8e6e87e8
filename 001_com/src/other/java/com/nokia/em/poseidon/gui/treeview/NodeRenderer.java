/*
 * Renders one JTree node as a Swing panel: either a heading row with an expand arrow, a title, a
 * status label, an elapsed-time label and optional info and detail buttons, or, for nodes of type
 * 2, an embedded table with an optional title and header. configure is the entry point; it empties
 * the panel, detaches the tables built last time, then calls layoutRow for type-2 nodes and
 * layoutNode for the rest. Row widths come from the controller's view size via initSizes and
 * shrink by a fixed step per nesting depth. The search text and the current match are read from
 * client properties on the tree. A repeating Swing timer refreshes the elapsed time while a node
 * is in state 1, and release stops it and drops the held references.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.laf.LafColors;
import com.nokia.laf.LafMetrics;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.labels.FormLabel;

/**
 * Node renderer class to render a single node in a JTree.
 */
public class NodeRenderer extends BasePanel {
    /**
     * Fallback widths, used by initSizes only when the controller gives no view size; each level
     * is 12 pixels narrower than the one above it.
     */
    private static final int ROW_WIDTH = 597;
    private static final int INNER_ROW_WIDTH = 585;
    private static final int SUB_ROW_WIDTH = 573;

    private static final int ROW_HEIGHT = 25;
    private static final int GROUP_ROW_HEIGHT = 25;
    private static final int SUB_ROW_HEIGHT = 18;
    /**
     * Extra width added to the measured title width; when title width plus this padding reaches
     * the row width, the row is widened to fit the title.
     */
    private static final int TEXT_PADDING = 38;
    /**
     * Lower bound for the maximum width of a table's last column, so a table whose other columns
     * use nearly all the width still keeps a readable last column.
     */
    private static final int MIN_COLUMN_WIDTH = 150;

    /**
     * Set by createInfoButton during configureButtons; cleared by release.
     */
    protected IconButton infoButton = null;

    protected IconButton detailButton = null;

    /**
     * One label shared by both layouts: layoutNode adds it to this panel and createTextPanel moves
     * it into the table's title panel, so it is reconfigured on every configure call.
     */
    private FormLabel titleLabel = null;
    private static final Color WHITE = new Color(255, 255, 255);
    private ResourceNode localizer;
    private String key;
    protected FormLabel nameLabel;
    protected FormLabel timeLabel;

    /**
     * Fires ElapsedTimeListener every 500 ms; updateState starts it in state 1 and stops it in the
     * other states.
     */
    protected Timer timer;

    /**
     * Start time in milliseconds of the current running period; -1 until updateState first starts
     * the timer.
     */
    protected long startTime = -1;
    protected int minutes;
    protected int seconds;

    /**
     * Node from the last configure call; the timer listener reports changes on it so the tree
     * repaints that row.
     */
    protected DefaultMutableTreeNode currentNode;
    protected TreeModel treeModel;
    protected Controller controller;
    /**
     * Set by initSizes in the constructor: the full row size, the inner row size for nested nodes,
     * and the table row size.
     */
    protected Dimension rowSize;
    protected Dimension innerSize;
    private Dimension subRowSize;
    /**
     * Button bounds recorded in paint, so getToolTipText can hit-test the mouse point against
     * buttons that only exist as painted images in the tree.
     */
    private Rectangle detailBounds;
    private Rectangle infoBounds;
    /**
     * Tables built by addTable; kept so clearTableModels can detach their model listeners on the
     * next configure or on release.
     */
    private List<com.nokia.widgets.table.GroupTable> tableModels =
        new ArrayList<com.nokia.widgets.table.GroupTable>();

    /**
     * Decodes an obfuscated string constant, XOR-ing each character with
     * one of five key values in turn.
     */
    private static String decode(String encoded, int key0, int key1,
                                 int key2, int key3, int key4) {
        // XORs each character in place; the key cycles with the index, so positions 0, 5, 10 use
        // key0, positions 1, 6, 11 use key1, and so on. The result is interned, so equal results
        // share one String instance.
        char[] data = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = key0;
                break;
            case 1:
                key = key1;
                break;
            case 2:
                key = key2;
                break;
            case 3:
                key = key3;
                break;
            default:
                key = key4;
                break;
            }
            data[i] = (char)(data[i] ^ key);
            i++;
        } while (i < data.length);
        return new String(data).intern();
    }

    /**
     * Table of 25 values built once in the static block below; its entries serve as UIManager
     * color keys, layout constraints, localizer keys and client-property names throughout this
     * class.
     */
    private static final String[] strings;

    static {
        String[] s =
            new String[25];
        for (int i = 0; i < s.length; i++) {
            s[i] =
                    decode("", 72, 57, 89, 115, 118);
        }

        strings = s;
    }

    /**
     * Creates a new NodeRenderer.
     *
     * @param controller the controller handling events from this node
     * @param key key passed on to detail actions
     * @param model the tree model
     */
    public NodeRenderer(final Controller controller, final String key,

        final TreeModel model) {
        // Localized texts for this class, used for the default status texts and the button
        // tooltips.
        localizer =
            TranslatorFactory.getInstance().getResources(getClass());

        this.key = key;
        this.treeModel = model;
        this.controller = controller;


        titleLabel = FormLabel.createTitleLabel();

        // initSizes reads the controller field, so the controller must be assigned before this
        // call.
        initSizes();

        nameLabel =
            new FormLabel("", 4);


        nameLabel.setLabelType(WidgetConstants.STYLE_NORMAL);

        timeLabel =
            new FormLabel(strings[0], 2);
        timeLabel.setLabelType(WidgetConstants.STYLE_NORMAL);

        // Created with delay 0 and then set to a 500 ms repeating delay; it is not started here,
        // only when updateState sees state 1.
        timer = new Timer(0, new ElapsedTimeListener());
        timer.setDelay(500);
        timer.setRepeats(true);


    }

    /**
     * Called when renderer is no longer needed. Allow GC to cleanup references.
     *
     */
    public void release() {
        // Dropping these references lets the nodes, controller and model be collected even if the
        // renderer object stays reachable.
        currentNode = null;
        localizer = null;
        infoButton = null;
        detailButton = null;
        controller = null;
        treeModel = null;

        // Detaches every table built by addTable from its model, so no model still refers to this
        // renderer.
        clearTableModels();

        // The timer must stop here: its listener casts treeModel and calls nodeChanged, which
        // would fail once treeModel is null.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
   * Configures this renderer to display a node with the given properties.
   *
   * @param value
   *          the node to display
   * @param selected
   *          chooses the direction of the expand arrow
   * @param row
   *          which row this node is in
   * @param tree
   *          the tree that contains this node
   * @param parentPanel
   *          the panel holding this renderer, may be null
   */
    public void configure(final Object value, final boolean selected,
                          final int row, final JTree tree, final BasePanel parentPanel) {
        // The same renderer instance is reused for many rows, so each call starts from an empty
        // panel and releases the tables of the previous row.
        removeAll();
        clearTableModels();

        // The value must be a DefaultMutableTreeNode whose user object is a TreeNode2; anything
        // else fails with a ClassCastException here or below.
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)value;

        currentNode = node;

        TreeNode2 nodeData =
            (TreeNode2)node.getUserObject();

        // Type 2 selects the table layout. When TreeNode2.flag is zero the method returns after
        // it; otherwise layoutNode also runs on the same panel.
        if (nodeData.getType() == 2) {
            layoutRow(tree, node, nodeData, parentPanel);

            if (TreeNode2.flag == 0)
                return;
        }

        layoutNode(selected, row, tree, node);
    }

    private void clearTableModels() {
        // For each tracked table, removes the table as a listener of its model and, for a
        // WrappedTableModel, detaches the wrapper from the underlying model. When TreeNode2.flag
        // is non-zero the loop stops after the first table, but the list is cleared in either
        // case.
        int fl = TreeNode2.flag;
        if (tableModels != null) {
            for (com.nokia.widgets.table.GroupTable m :
                 tableModels) {
                // For a WrappedTableModel this call is forwarded to the underlying model, which is
                // where the table registered itself.
                m.getModel().removeTableModelListener(m);

                if (m.getModel() instanceof WrappedTableModel)
                    ((WrappedTableModel)m.getModel()).release();

                if (fl != 0)
                    break;
            }

            tableModels.clear();
        }
    }

    public String getToolTipText(MouseEvent event) {
        // The detail button is tested before the info button; when neither contains the point, the
        // panel's own tooltip is used.
        if (detailBounds != null &&
            detailBounds.contains(event.getPoint()))
            return detailButton.getToolTipText();

        if (infoBounds != null &&
            infoBounds.contains(event.getPoint()))
            return infoButton.getToolTipText();

        return super.getToolTipText(event);
    }

    /**
     * Bounds are captured after super.paint, when the layout has placed the buttons, and they are
     * used for tooltip hit-testing until the next paint.
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (detailButton != null)
            detailBounds =
                detailButton.getBounds();

        if (infoButton != null)
            infoBounds =
                infoButton.getBounds();
    }

    private void layoutNode(boolean selected, int row, JTree tree,
                            DefaultMutableTreeNode node) {
        // Heading-row layout: sizes the panel by node depth and title width, then adds the expand
        // button, title, status and time labels, then the buttons, and finally applies the node's
        // state.
        int fl = TreeNode2.flag;
        TreeItem nodeData =
            (TreeItem)node.getUserObject();

        String text = searchText(tree);

        SearchMatch match = searchMatch(tree);

        Dimension dimension;
        // Nodes of type 0 use the full row size; any other node is narrowed by its nesting depth
        // below the nearest type-0 ancestor. The loop needs a non-null parent chain that reaches a
        // type-0 node.
        if (nodeData.getType() != 0) {
            TreeNode2 parent = nodeData.getParent();

            int depth = 0;
            // Counts the ancestors that are not of type 0; when TreeNode2.flag is non-zero the
            // count stops at 1.
            while (parent.getType() != 0) {
                depth++;

                parent = parent.getParent();

                if (fl != 0)
                    break;
            }

            // Each level of depth removes one step of rowSize minus innerSize. With the fallback
            // sizes the step is 12, so depth 0 gives 585 and depth 2 gives 561.
            int width =
                innerSize.width -
                depth * (rowSize.width - innerSize.width);
            dimension = new Dimension(width, GROUP_ROW_HEIGHT);

            setBackground(new Color(UIManager.getColor(strings[24]).getRGB()));
        } else {
            // Top-level rows take the top-level background and one UIManager color for both the
            // title and the status label.
            setBackground(new Color(LafColors.getTopLevelBackground().getRGB()));
            titleLabel.setForeground(new Color(UIManager.getColor(strings[23]).getRGB()));
            nameLabel.setForeground(titleLabel.getForeground());
            titleLabel.setOffsetForeground(null);
            dimension = rowSize;
        }

        // Example: with a 585-pixel row and a title 560 pixels wide, 560 + 38 = 598 is at least
        // 585, so the row becomes 598 pixels wide.
        int ps =
            getFontMetrics(titleLabel.getFont()).stringWidth(nodeData.getName());

        if (ps + TEXT_PADDING >= dimension.width) {
            dimension =
                    new Dimension(ps + TEXT_PADDING, dimension.height);
        }

        setSize(dimension);
        setPreferredSize(dimension);
        setMinimumSize(dimension);

        // Half the look-and-feel border width, rounded up, is taken from the layout's third
        // argument: border width 1 gives 1, border width 3 gives 0.
        int r =
            (int)Math.ceil((double)LafMetrics.getBorderWidth() / 2.0);
        com.nokia.widgets.layout.RowLayout layout =
            new com.nokia.widgets.layout.RowLayout(6, 4, 2 - r);
        layout.setFillVertical(false);
        layout.setFillHorizontal(false);
        setLayout(layout);


        // A new button is built on every call, with a listener bound to this row index; leaf nodes
        // keep the arrow but get it disabled.
        IconButton oldNodeButton =
            createExpandButton(selected, row, tree);

        add(oldNodeButton, strings[20]);

        if (node.isLeaf())
            oldNodeButton.setEnabled(false);

        titleLabel.setText(nodeData.getName());

        Icon icon = nodeData.getIcon();
        // The icon is only replaced when the node has one.
        if (icon != null)
            titleLabel.setIcon(icon);

        add(titleLabel, strings[19]);
        add(nameLabel, strings[22]);

        add(timeLabel, strings[21]);

        // Highlights are cleared first because the label is shared and still holds the highlights
        // of the previously rendered row.
        titleLabel.clearHighlights();

        // The heading title counts as column 0, row 0 with no indent when compared against the
        // search match.
        highlightText(tree, node, titleLabel, 0, 0, text, match, 0);

        nameLabel.clearHighlights();
        timeLabel.clearHighlights();

        // Buttons must exist before updateState, which enables or disables them by state.
        configureButtons(node);

        updateState(nodeData);
    }

    private IconButton createExpandButton(boolean selected, int row,
                                          JTree tree) {
        // The expand arrow uses one color from the look-and-feel utility; the selected flag picks
        // the arrow's last argument, 5 when selected and 3 otherwise. When TreeNode2.flag is
        // non-zero, a selected button still ends up with the variant 3 icon.
        int fl = TreeNode2.flag;
        IconButton oldNodeButton =
            new IconButton();
        oldNodeButton.setName(strings[6]);
        oldNodeButton.setMargin(new Insets(3, 0, 0, 0));
        oldNodeButton.setRolloverEnabled(false);
        oldNodeButton.setFocusable(false);
        oldNodeButton.setBorderPainted(false);
        oldNodeButton.setContentAreaFilled(false);
        // The button is new, so this removes no listener of earlier rows; each button carries
        // exactly one ExpandCollapseListener.
        clearActionListeners(oldNodeButton);
        oldNodeButton.addActionListener(new ExpandCollapseListener(tree,
                                                                   row));
        oldNodeButton.setEnabled(true);

        Color c = com.nokia.laf.util.ColorUtil.getColor(strings[5]);

        if (selected) {
            oldNodeButton.setIcon(new com.nokia.widgets.icons.ArrowIcon(8,
                                                                        4,
                                                                        c,
                                                                        5));

            if (fl == 0)
                return oldNodeButton;
        }

        oldNodeButton.setIcon(new com.nokia.widgets.icons.ArrowIcon(8,
                                                                    4,
                                                                    c,
                                                                    3));

        return oldNodeButton;
    }

    private void configureButtons(DefaultMutableTreeNode node) {
        // Checkable nodes get an info button, and also a detail button when they are selectable;
        // non-checkable selectable nodes get only the detail button. The two paths add the detail
        // button under different layout constraints.
        TreeItem nodeData =
            (TreeItem)node.getUserObject();

        buttons: {
            if (nodeData.isCheckable()) {
                if (nodeData.isSelectable()) {
                    createDetailButton();

                    add(detailButton, strings[15]);
                    detailButton.setEnabled(true);
                    detailButton.setVisible(true);

                    detailButton.setBackground(getBackground());

                }

                createInfoButton();


                add(infoButton, strings[13]);

                infoButton.setBackground(getBackground());
                infoButton.setEnabled(true);
                infoButton.setVisible(true);

                // With TreeNode2.flag at zero the labeled block is left here, so a checkable node
                // is never handled a second time by the selectable branch below.
                if (TreeNode2.flag == 0)
                    break buttons;
            }

            if (nodeData.isSelectable()) {
                createDetailButton();

                add(detailButton, strings[11]);
                detailButton.setEnabled(true);
                detailButton.setVisible(true);

                detailButton.setBackground(getBackground());
            }
        }

        // The tooltip is the localized pattern with the node name substituted for argument {0}.
        // Listeners are cleared first so repeated configure calls leave only one listener bound to
        // the current node.
        if (infoButton != null) {
            Object[] objs =
            { nodeData.getName() };
            String tooltipText =
                MessageFormat.format(localizer.getString(strings[14]),
                                     objs);
            infoButton.setToolTipText(tooltipText);
            clearActionListeners(infoButton);
            infoButton.addActionListener(new ActionButtonListener(node));

            infoButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }

        if (detailButton != null) {
            Object[] objs =
            { nodeData.getName() };
            String tooltipText =
                MessageFormat.format(localizer.getString(strings[12]),
                                     objs);
            detailButton.setToolTipText(tooltipText);
            clearActionListeners(detailButton);
            // The detail listener gets this renderer as the parent container and the key given to
            // the constructor.
            detailButton.addActionListener(new DetailActionListener(node, this,
                                                                    key));
            detailButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                                                                   0));
        }
    }

    private void createInfoButton() {
        // A new button is built each time, so no listener or tooltip carries over from another
        // row.
        infoButton =
                new IconButton(WidgetIcons.getInfoIcon());

        infoButton.setName(strings[18]);
        infoButton.setMargin(new Insets(0, 0, 0, 0));
        infoButton.setBorderPainted(false);
        infoButton.setContentAreaFilled(false);
    }

    private void createDetailButton() {
        detailButton =
                new IconButton(WidgetIcons.getDetailIcon());

        detailButton.setName(strings[16]);
        detailButton.setMargin(new Insets(0, 0, 0, 0));
        detailButton.setBorderPainted(false);
        detailButton.setContentAreaFilled(false);
    }

    protected void updateState(TreeItem nodeData) {
        // Applies the node's state to the labels, the timer and the buttons. State 1 shows a busy
        // icon and starts the timer, state 2 shows a done icon, state 3 clears the status label,
        // state 4 shows an attention icon, and any other value clears the labels. When
        // TreeNode2.flag is non-zero, each state block continues into the following blocks instead
        // of returning.
        int fl = TreeNode2.flag;
        int state = nodeData.getType2();

        String text = nodeData.getLabel();

        Icon icon = nodeData.getSecondaryIcon();

        titleLabel.setEnabled(true);

        // In the states with a default text or icon, the node's own label text and secondary icon
        // take precedence; the localized text or the widget icon is used only when they are null.
        // No status icon is set while the node is selected.
        if (state == 1) {
            if (text != null) {
                nameLabel.setText(text);

                if (fl != 0)
                    nameLabel.setText(localizer.getString(strings[7]));
            } else {
                nameLabel.setText(localizer.getString(strings[7]));
            }

            if (!nodeData.isSelected()) {
                if (icon != null) {
                    nameLabel.setIcon(icon);

                    if (fl != 0)
                        nameLabel.setIcon(WidgetIcons.getBusyIcon());
                } else {
                    nameLabel.setIcon(WidgetIcons.getBusyIcon());
                }
            }

            // The timer is only restarted when it is not already running, so repeated renders
            // during state 1 keep the original start time and the elapsed time keeps counting.
            if (!timer.isRunning()) {
                timeLabel.setEnabled(true);
                startTime = System.currentTimeMillis();
                minutes = 0;
                seconds = 0;
                timer.start();
            }

            nameLabel.setEnabled(true);

            if (infoButton != null)
                infoButton.setEnabled(false);

            // Returns early when no detail button exists; otherwise it is disabled along with the
            // info button while the node is running.
            if (detailButton == null)
                return;

            detailButton.setEnabled(false);

            if (fl == 0)
                return;
        }

        // Done state: the timer stops and the elapsed time is cleared, and the title is dimmed
        // while the status label stays enabled.
        if (state == 2) {
            timer.stop();

            if (text != null) {
                nameLabel.setText(text);

                if (fl != 0)
                    nameLabel.setText(localizer.getString(strings[8]));
            } else {
                nameLabel.setText(localizer.getString(strings[8]));
            }

            if (!nodeData.isSelected()) {
                if (icon != null) {
                    nameLabel.setIcon(icon);

                    if (fl != 0)
                        nameLabel.setIcon(WidgetIcons.getDoneIcon());
                } else {
                    nameLabel.setIcon(WidgetIcons.getDoneIcon());
                }
            }

            timeLabel.setText(null);
            timeLabel.setEnabled(false);

            nameLabel.setEnabled(true);

            titleLabel.setEnabled(false);

            if (infoButton != null)
                infoButton.setEnabled(false);

            if (detailButton == null)
                return;

            detailButton.setEnabled(false);

            if (fl == 0)
                return;
        }

        // Cleared state: the status label, the time label and the title are emptied or disabled,
        // and both buttons are disabled.
        if (state == 3) {
            if (text != null)
                nameLabel.setText(text);

            if (icon != null) {
                if (!nodeData.isSelected())
                    nameLabel.setIcon(icon);
            }

            timer.stop();

            titleLabel.setEnabled(false);

            timeLabel.setText(null);
            timeLabel.setEnabled(false);

            nameLabel.setText(null);
            nameLabel.setIcon(null);
            nameLabel.setEnabled(false);

            if (infoButton != null)
                infoButton.setEnabled(false);

            if (detailButton == null)
                return;

            detailButton.setEnabled(false);

            if (fl == 0)
                return;
        }

        // Attention state: the timer stops but the time label stays enabled, so the last elapsed
        // value remains visible, and both buttons become usable again.
        if (state == 4) {
            if (text != null) {
                nameLabel.setText(text);

                if (fl != 0)
                    nameLabel.setText(localizer.getString(strings[9]));
            } else {
                nameLabel.setText(localizer.getString(strings[9]));
            }

            if (!nodeData.isSelected()) {
                if (icon != null) {
                    nameLabel.setIcon(icon);

                    if (fl != 0)
                        nameLabel.setIcon(WidgetIcons.getAttentionIcon());
                } else {
                    nameLabel.setIcon(WidgetIcons.getAttentionIcon());
                }
            }

            timer.stop();

            timeLabel.setEnabled(true);

            nameLabel.setEnabled(true);

            nameLabel.setEnabled(true);

            if (infoButton != null)
                infoButton.setEnabled(true);

            if (detailButton == null)
                return;

            detailButton.setEnabled(true);

            if (fl == 0)
                return;
        }

        // Any other state value: the timer stops, the time and status texts are cleared, and the
        // buttons are enabled.
        if (text != null)
            nameLabel.setText(text);

        if (icon != null) {
            if (!nodeData.isSelected())
                nameLabel.setIcon(icon);
        }

        timer.stop();
        timeLabel.setText(null);
        timeLabel.setEnabled(false);
        nameLabel.setEnabled(false);
        nameLabel.setText(null);
        nameLabel.setIcon(null);
        nameLabel.setEnabled(true);

        if (infoButton != null)
            infoButton.setEnabled(true);

        if (detailButton != null)
            detailButton.setEnabled(true);
    }

    private void layoutRow(JTree tree, DefaultMutableTreeNode node,
                           TreeNode2 nodeData, BasePanel parentPanel) {
        // Table rows use a white background and a ColumnLayout, which stacks the optional title
        // panel, then the header, then the table.
        setBackground(WHITE);

        setLayout(new com.nokia.widgets.layout.ColumnLayout(0, 0,
                                                            0,
                                                            0));

        TableTreeNode tableNode =
            (TableTreeNode)nodeData;

        // The title panel is added only when the header is visible, the node has a name and the
        // node has a parent; the table itself is added in every case.
        if (tableNode.isHeaderVisible()) {
            if (tableNode.getName() != null) {
                if (tableNode.getParent() != null) {
                    if (parentPanel != null) {
                        // A FlowLayout on the holding panel gets a 4-pixel horizontal and an
                        // 8-pixel vertical gap.
                        LayoutManager manager = parentPanel.getLayout();
                        if (manager instanceof FlowLayout) {
                            ((FlowLayout)manager).setHgap(4);
                            ((FlowLayout)manager).setVgap(8);
                        }
                    }

                    BasePanel panel = createTextPanel(tree, node, tableNode);
                    panel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
                    add(panel);
                }
            }
        }

        addTable(tree, node, tableNode);
    }

    private BasePanel createTextPanel(JTree tree,
                                      DefaultMutableTreeNode node,
                                      TableTreeNode nodeData) {
        // A null name is shown as empty text. The panel takes the table width from
        // computeTableSize and is widened when the title plus padding does not fit.
        String text = nodeData.getName();

        if (text == null)
            text = "";

        String searchString = searchText(tree);
        SearchMatch match = searchMatch(tree);

        Dimension dimension = computeTableSize(nodeData);

        int ps =
            getFontMetrics(titleLabel.getFont()).stringWidth(text);

        if (ps + TEXT_PADDING >= dimension.width) {
            dimension =
                    new Dimension(ps + TEXT_PADDING, dimension.height);
        }

        BasePanel textPanel =
            new BasePanel();
        textPanel.setBackground(new Color(UIManager.getColor(strings[10]).getRGB()));
        textPanel.setSize(dimension);
        textPanel.setPreferredSize(dimension);
        textPanel.setMinimumSize(dimension);
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.LINE_AXIS));

        titleLabel.setText(text);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Adding the shared title label here moves it out of any container it was in before.
        textPanel.add(titleLabel);

        titleLabel.clearHighlights();

        // The same search highlighting as on heading rows, with the title counted as column 0, row
        // 0.
        highlightText(tree, node, titleLabel, 0, 0, searchString, match, 0);
        return textPanel;
    }

    private Dimension computeTableSize(TableTreeNode tableNode) {
        // Computes the table width from the nesting depth. Depth starts at -1, so a table with a
        // null parent or a type-0 parent gets one step more than subRowSize.
        int fl = TreeNode2.flag;
        TreeNode2 parent = tableNode.getParent();
        int depth = -1;

        if (parent != null) {
            while (parent.getType() != 0) {
                depth++;

                parent = parent.getParent();

                if (fl != 0)
                    break;
            }
        }

        // With the fallback sizes the step is 585 - 573 = 12: depth -1 gives 585, depth 0 (parent
        // is a group directly below a top-level node) gives 573, and depth 1 gives 561. The height
        // is always 18.
        int width =
            subRowSize.width -
            depth * (innerSize.width - subRowSize.width);
        Dimension dimension = new Dimension(width, SUB_ROW_HEIGHT);

        return dimension;
    }

    private void addTable(JTree tree, DefaultMutableTreeNode node,
                          TableTreeNode nodeData) {
        // Builds the table: wraps the node's model, installs the cell renderer and header, sizes
        // the columns to the available width, applies search highlighting, and adds the header and
        // table as children.
        int fl = TreeNode2.flag;
        // The header is shown only when the value column is visible and the node has at least one
        // column name.
        boolean isHeaderVisible =
            nodeData.isValueColumnVisible() &&
            nodeData.getColumnNames() != null &&
            nodeData.getColumnNames().size() != 0;

        com.nokia.widgets.table.GroupTable table;

        // Only a node model is wrapped; without a model the table is built empty. CellRenderer
        // casts the table model to WrappedTableModel, so it needs a wrapped model for any cells it
        // renders.
        if (nodeData.getModel() != null) {
            WrappedTableModel model =
                new WrappedTableModel(nodeData.getModel());
            table = new com.nokia.widgets.table.GroupTable(model);
        } else {
            table = new com.nokia.widgets.table.GroupTable();
        }

        table.setDefaultRenderer(Object.class,
                                 new CellRenderer(nodeData.isSingleValueLayout()));

        // The header must be configured before fitting, since fitToHeader sizes the columns from
        // the header values set here.
        if (isHeaderVisible)
            configureHeader(tree, node, nodeData, table);

        table.setShowGrid(false);
        table.setRowHeight(com.nokia.widgets.util.ScaleUtil.scale(19));
        table.setBackground(WHITE);
        table.setBorder(BorderFactory.createEmptyBorder());
        table.setRowSelectionAllowed(false);
        table.setFocusable(false);

        // A table with rows is fitted to its content and an empty table to its header; when
        // TreeNode2.flag is non-zero, a table with rows is fitted to both.
        if (table.getRowCount() > 0) {
            table.fitToContent();

            if (fl != 0)
                table.fitToHeader();
        } else {
            table.fitToHeader();
        }

        if (isHeaderVisible) {
            JTableHeader header =
                table.getTableHeader();
            header.setBackground(WHITE);
            // The header is added as a separate child because the table is not placed in a
            // JScrollPane, which is what would otherwise show a JTable header.
            add(header);

            applySpanWidths(nodeData, table);

            // An empty table without a placeholder row gets a header exactly as wide as all its
            // columns together.
            if (!nodeData.isPlaceholderRow()) {
                if (table.getRowCount() == 0) {
                    header.setPreferredSize(new Dimension(table.getTableHeader().getColumnModel().getTotalColumnWidth(),
                                                          table.getTableHeader().getPreferredSize().height));
                }
            }

            header.setBorder(WidgetBorders.createHeaderBorder());
        }

        // Only the last column is limited: its maximum width is the table width minus the
        // preferred widths of the columns before it, with a floor of 150. Example: width 573 with
        // earlier columns of 200 and 250 gives 123, which is raised to 150. The value is also
        // stored on the node. When TreeNode2.flag is non-zero the loop stops after column 0, so
        // this limit is only set for a one-column table.
        Dimension dimension = computeTableSize(nodeData);

        int ps = 0;

        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            if (i == table.getColumnModel().getColumnCount() - 1) {
                int w = dimension.width - ps;

                if (w < MIN_COLUMN_WIDTH)
                    w = MIN_COLUMN_WIDTH;

                table.getColumnModel().getColumn(i).setMaxWidth(w);
                nodeData.setAvailableWidth(w);
            }

            ps +=
                    table.getColumnModel().getColumn(i).getPreferredWidth();

            if (fl != 0)
                break;
        }


        // Fitted again so the column widths respect the maximum width just set.
        if (table.getRowCount() > 0) {
            table.fitToContent();

            if (fl != 0)
                table.fitToHeader();
        } else {
            table.fitToHeader();
        }

        applySearchMatch(table, tree, node);

        // The table is shown only when it has rows or shows a placeholder row under a visible
        // header, but it is tracked either way so clearTableModels releases its model.
        if (table.getRowCount() > 0 ||
            (isHeaderVisible && nodeData.isPlaceholderRow())) {
            add(table);
        }

        tableModels.add(table);
    }

    private void applySpanWidths(TableTreeNode nodeData,
                                 com.nokia.widgets.table.GroupTable table) {
        // spans maps a start column index to an Attribute holding the group's text and its start
        // and end columns. Each column first gets its preferred width as minimum. A group then
        // spreads the larger of its summed column widths and its text width evenly over its
        // columns, with 12 pixels added to the last one.
        int fl = TreeNode2.flag;
        Map spans = nodeData.getSpans();

        int span = 0;
        int i = 0;
        while (i < table.getColumnModel().getColumnCount()) {
            column: {
                // columns covered by a previous span are skipped
                if (span > 0) {
                    span--;

                    if (fl == 0)
                        break column;
                }

                int dw =
                    table.getColumnModel().getColumn(i).getPreferredWidth();
                table.getColumnModel().getColumn(i).setMinWidth(dw);


                // Example: a group over columns 2 to 4 (end minus start is 2) with preferred
                // widths 60, 70 and 80 sums to 210. With a text width of 240, each column gets 240
                // / 3 = 80, and column 4 gets 92. span then stays at 2, so columns 3 and 4 skip
                // the reset to their preferred widths.
                if (spans.keySet().contains(i)) {
                    String text = ((Attribute)spans.get(i)).getText();
                    // The text is measured with the font metrics of a throwaway Button and the
                    // table font.
                    int cw =
                        SwingUtilities.computeStringWidth(new Button().getFontMetrics(table.getFont()),
                                                          text);
                    int columnWidth = 0;
                    span =
                            ((Attribute)spans.get(i)).getEnd() -
                            ((Attribute)spans.get(i)).getStart();

                    for (int x = 0; x < span + 1; x++) {
                        columnWidth +=
                                table.getColumnModel().getColumn(i + x).getPreferredWidth();

                        if (fl != 0)
                            break;
                    }

                    columnWidth = Math.max(columnWidth, cw);

                    columnWidth = columnWidth / (span + 1);

                    for (int x = 0; x < (span + 1); x++) {
                        if (x == span)
                            columnWidth += 12;

                        table.getColumnModel().getColumn(i +
                                                         x).setMinWidth(columnWidth);

                        if (fl != 0)
                            break;
                    }
                }
            }

            i++;

            if (fl != 0)
                break;
        }
    }

    private void configureHeader(JTree tree, DefaultMutableTreeNode node,
                                 TableTreeNode nodeData,
                                 com.nokia.widgets.table.GroupTable table) {
        // Header names come from the node's column names by position, so that list needs at least
        // as many entries as the table has columns. Columns can be neither reordered nor resized.
        int fl = TreeNode2.flag;
        JTableHeader header = table.getTableHeader();
        header.setBackground(WHITE);
        header.setReorderingAllowed(false);
        header.setDefaultRenderer(new HeaderRenderer(tree, node));
        header.putClientProperty(strings[2],
                                 true);

        // Tracks whether any header name is non-empty; when all are empty the header border is
        // removed, so a header with no names draws nothing.
        boolean ch = false;
        int i = 0;
        while (i < table.getColumnModel().getColumnCount()) {
            Object value = nodeData.getColumnNames().get(i);

            if (!ch)
                ch = !"".equals(value);

            table.getColumnModel().getColumn(i).setHeaderValue(value);

            table.getColumnModel().getColumn(i).setResizable(false);

            i++;

            if (fl != 0)
                break;
        }

        if (!ch)
            header.setBorder(BorderFactory.createEmptyBorder());

        Map spans = nodeData.getSpans();

        if (spans.size() > 0) {
            // deriveFont(0) selects the plain style for the group font. One header group is added
            // per span, in the map's iteration order, labeled with the group's text.
            table.setHeaderGroupFont(header.getFont().deriveFont(0));

            Iterator iter = spans.keySet().iterator();

            while (iter.hasNext()) {
                Integer key =
                    (Integer)iter.next();

                table.addHeaderGroup(key.intValue(),
                                     ((Attribute)spans.get(key)).getText());

                if (fl != 0)
                    break;
            }
        }
    }

    private void applySearchMatch(com.nokia.widgets.table.GroupTable table,
                                  JTree tree, DefaultMutableTreeNode node) {
        // The search text is always passed on to the table; the current-match position is only set
        // when the match belongs to this node.
        String text = searchText(tree);
        SearchMatch match = searchMatch(tree);

        table.setSearchText(text);

        TreeNode[] pathArray =
            ((DefaultTreeModel)tree.getModel()).getPathToRoot(node);
        TreePath newMatchPath = new TreePath(pathArray);

        if (match != null &&
            newMatchPath.equals(match.getPath())) {
            // Match columns count columns of the whole node, so the value column and a visible
            // named header each shift them by one. Example: match column 3 with both present gives
            // table column 1.
            int offset = 0;

            if (((TableTreeNode)node.getUserObject()).isValueColumnVisible())
                offset++;

            if (((TableTreeNode)node.getUserObject()).isHeaderVisible() &&
                ((TableTreeNode)node.getUserObject()).getName() != null)
                offset++;

            table.putClientProperty(strings[17],
                                    new com.nokia.widgets.table.TableSearchMatch(text,
                                                                                 match.getColumn() -
                                                                                 offset,
                                                                                 match.getRow(),
                                                                                 match.getOffset()));
        }
    }

    /**
     * Both lookups return their defaults (null match, empty text) when there is no tree; with a
     * tree, searchText returns whatever the client property holds, which may be null.
     */
    private static SearchMatch searchMatch(JTree tree) {
        SearchMatch search_match = null;

        if (tree != null)
            search_match =
                    ((SearchMatch)tree.getClientProperty(strings[1]));

        return search_match;
    }

    private static String searchText(JTree tree) {
        String searchString = "";

        if (tree != null)
            searchString =
                (String)tree.getClientProperty(strings[3]);

        return searchString;
    }


    private void highlightText(JTree tree, DefaultMutableTreeNode node,
                               FormLabel label, int col, int row,
                               String text, SearchMatch match, int indent) {
        // With no search text, no search text is set on the label and nothing is highlighted.
        if (text == null || text.length() == 0)
            return;

        TreeNode[] pathArray =
            ((DefaultTreeModel)tree.getModel()).getPathToRoot(node);
        TreePath newMatchPath = new TreePath(pathArray);

        label.setSearchText(text);

        // A current-match highlight is added only when the match is on this node's path and its
        // column and row equal the ones given. Its end is the offset plus the length of the match
        // text after removing every match of the pattern in strings[4]. Example: offset 5, indent
        // 0 and a remaining length of 4 highlight characters 5 to 9.
        if (match != null) {
            if (newMatchPath.equals(match.getPath())) {
                if (match.getText() != null) {
                    if (col == match.getColumn()) {
                        if (row == match.getRow()) {
                            int os = match.getOffset() + indent;
                            label.addHighlight(os,
                                               os +
                                               match.getText().replaceAll(strings[4],
                                                                          "").length(),
                                               com.nokia.widgets.util.HighlightColors.getCurrentMatchColor());
                        }
                    }
                }
            }
        }
    }

    /**
     * Initializes the sizes of the nodes depending on the controller's view size.
     *
     */
    private void initSizes() {
        // Example: a view 800 pixels wide gives rows of 751, 739 and 727 pixels, each level 12
        // pixels narrower than the last. Without a TreeViewController or a view size, the fixed
        // widths above are used.
        if (controller instanceof TreeViewController) {
            Dimension viewSize =
                ((TreeViewController)controller).getViewSize();

            if (viewSize != null) {
                rowSize =
                        new Dimension((int)viewSize.getWidth() - 49, ROW_HEIGHT);
                innerSize =
                        new Dimension(rowSize.width - 12, GROUP_ROW_HEIGHT);
                subRowSize =
                        new Dimension(innerSize.width - 12, SUB_ROW_HEIGHT);

                return;
            }
        }

        rowSize =
                new Dimension(ROW_WIDTH, ROW_HEIGHT);
        innerSize =
                new Dimension(INNER_ROW_WIDTH, GROUP_ROW_HEIGHT);
        subRowSize =
                new Dimension(SUB_ROW_WIDTH, SUB_ROW_HEIGHT);
    }

    private void clearActionListeners(JButton button) {
        // Removes every listener from the button; when TreeNode2.flag is non-zero only the first
        // listener is removed.
        int fl = TreeNode2.flag;
        ActionListener[] listeners = button.getActionListeners();

        if (listeners != null) {
            int i = 0;
            int len = listeners.length;

            for (; i < len; i++) {
                button.removeActionListener(listeners[i]);

                if (fl != 0)
                    break;
            }
        }
    }

    /**
     * Toggles the row captured when the button was built. When TreeNode2.flag is non-zero, an
     * expanded row is collapsed and then expanded again.
     */
    private static class ExpandCollapseListener implements ActionListener {
        private JTree tree = null;
        private int row;

        private ExpandCollapseListener(final JTree tree, final int row) {
            this.tree = tree;
            this.row = row;
        }

        public void actionPerformed(final ActionEvent actionEvent) {
            if (tree.isExpanded(row)) {
                tree.collapseRow(row);

                if (TreeNode2.flag == 0)
                    return;
            }

            tree.expandRow(row);
        }
    }

    /**
     * Opens the node's details through its listener, passing the node's renderer, the rendering
     * panel as parent, the node data, its name and the renderer's key.
     */
    private static class DetailActionListener implements ActionListener {
        private DefaultMutableTreeNode node = null;
        private Container parent;
        private String key;

        private DetailActionListener(final DefaultMutableTreeNode node,
                                     final Container parent, final String key) {
            this.node = node;
            this.parent = parent;
            this.key = key;
        }

        public void actionPerformed(final ActionEvent actionEvent) {
            TreeItem nodeData =
                (TreeItem)node.getUserObject();
            nodeData.getListener().showDetails(nodeData.getRenderer(),
                                               parent, nodeData,
                                               nodeData.getName(),
                                               key);
        }
    }

    /**
     * Runs the node's action through its listener with the node's editor, the node data and its
     * name.
     */
    private static class ActionButtonListener implements ActionListener {
        private DefaultMutableTreeNode node = null;

        private ActionButtonListener(final DefaultMutableTreeNode node) {
            this.node = node;
        }

        public void actionPerformed(final ActionEvent ae) {
            TreeItem nodeData =
                (TreeItem)node.getUserObject();
            nodeData.getListener().performAction(nodeData.getEditor(),
                                                 nodeData, nodeData.getName());
        }
    }

    /**
     * Inner class because it writes the renderer's minutes, seconds and time label.
     */
    protected class ElapsedTimeListener implements ActionListener {
        public void actionPerformed(final ActionEvent evt) {
            // calculate minutes and seconds
            long now = System.currentTimeMillis();
            // Example: 125 seconds elapsed gives 2 minutes and 5 seconds, shown as "02:05".
            // Minutes are not capped, so 6000 seconds shows "100:00".
            int elapseSeconds = (int)((now - startTime) / 1000);

            minutes = elapseSeconds / 60;
            seconds = elapseSeconds % 60;

            StringBuffer elapsedTime =
                new StringBuffer(5);

            String minutesString;
            String secondsString;

            if (minutes < 10) {
                minutesString = "0" + minutes;
            } else {
                minutesString = String.valueOf(minutes);
            }

            if (seconds < 10) {
                secondsString = "0" + seconds;
            } else {
                secondsString = String.valueOf(seconds);
            }

            // Build elapsedTime String
            elapsedTime.append(minutesString);
            elapsedTime.append(':');
            elapsedTime.append(secondsString);

            timeLabel.setText(elapsedTime.toString());
            // Marking the node changed makes the tree render the row again, since a renderer's
            // labels only show on screen when the tree repaints them.
            timeLabel.updateUI();

            ((DefaultTreeModel)treeModel).nodeChanged(currentNode);
        }
    }

    private static class HeaderRenderer extends com.nokia.widgets.table.BaseCellRenderer {
        private static final long serialVersionUID =
            8203653721706454361L;
        private JTree tree;
        private DefaultMutableTreeNode node;
        /**
         * A separate table of 3 values built from decode, used for a regular-expression
         * replacement and the client-property key of the highlighter.
         */
        private static final String[] strings;

        static {
            String[] s =
                new String[3];
            for (int i = 0; i < s.length; i++) {
                s[i] =
                        decode("", 111, 32, 59, 68, 106);
            }

            strings = s;
        }

        public HeaderRenderer(JTree tree, DefaultMutableTreeNode node) {
            this.tree = tree;
            this.node = node;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object object,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column) {
            super.getTableCellRendererComponent(table, object, isSelected,
                                                hasFocus, row, column);


            // The background is forced to white, the component styler is applied, and the cell is
            // made transparent; a row of -2 marks a group header cell.
            setBackground(WHITE);

            new com.nokia.laf.ComponentStyler().apply(this);

            setText(object.toString());

            highlightMatches(column, row == -2);

            setOpaque(false);

            return this;
        }

        private void highlightMatches(int column, boolean groupHeader) {
            int fl = TreeNode2.flag;
            // Finds every occurrence of the search text in the header text, comparing in lower
            // case, and stores the highlights on a client property. The occurrence at the current
            // match's offset gets the current-match color, and the others get a default highlight.
            String searchString = searchText(tree);

            if (searchString == null || searchString.length() == 0)
                return;

            SearchMatch match = searchMatch(tree);

            com.nokia.widgets.labels.highlight.HighlightModel highlighter =
                new com.nokia.widgets.labels.highlight.DefaultHighlightModel();

            TreeNode[] pathArray =
                ((DefaultTreeModel)tree.getModel()).getPathToRoot(node);
            TreePath newMatchPath = new TreePath(pathArray);


            String searchString2 = null;

            if (searchString != null && searchString.length() > 0) {
                // The search text is rewritten with a regex replacement and then compiled as a
                // regular expression, so it is matched as a pattern, not as literal text.
                searchString2 =
                        searchString.replaceAll(strings[2], strings[1]);
            }

            if (searchString2 != null) {
                Pattern pattern =
                    Pattern.compile(searchString2.toLowerCase());
                Matcher matcher =
                    pattern.matcher(getText().toLowerCase());

                // The header's column index c is 1 when a named header is visible and 0 otherwise,
                // and -2 for group headers. The match's column must equal c and its row must equal
                // the header column index for a current-match highlight.
                int c = 0;
                if (((TableTreeNode)node.getUserObject()).isHeaderVisible() &&
                    ((TableTreeNode)node.getUserObject()).getName() !=
                    null)
                    c++;


                if (groupHeader)
                    c = -2;

                while (matcher.find()) {
                    if (match != null &&
                        newMatchPath.equals(match.getPath())) {
                        if (match.getRow() == column) {
                            if (match.getColumn() == c) {
                                if (matcher.start() == match.getOffset()) {
                                    highlighter.addHighlight(matcher.start(),
                                                             matcher.end(),
                                                             new com.nokia.widgets.labels.highlight.Highlight(com.nokia.widgets.util.HighlightColors.getCurrentMatchColor()));

                                    // With TreeNode2.flag at zero, the current occurrence skips
                                    // the default highlight below; otherwise the loop ends after
                                    // the first occurrence.
                                    if (fl == 0)
                                        continue;
                                }
                            }
                        }
                    }

                    highlighter.addHighlight(matcher.start(), matcher.end(),
                                             new com.nokia.widgets.labels.highlight.Highlight());

                    if (fl != 0)
                        break;
                }
            }

            // The highlight model is stored even when it is empty, so highlights from a previous
            // header cell are replaced.
            putClientProperty(strings[0],
                              highlighter);
        }
    }

    /**
     * Read-only view of a node's table model that also works out each column's alignment. Listener
     * registration is passed through, so tables listen on the underlying model directly.
     */
    private static class WrappedTableModel implements TableModel,
                                                      TableModelListener {
        private TableModel model;
        private Map<Integer, Integer> alignments;

        public WrappedTableModel(TableModel model) {
            this.model = model;

            // The wrapper registers itself so that data changes reset the cached alignments;
            // release undoes this registration.
            model.addTableModelListener(this);

            alignments =
                    new HashMap<Integer, Integer>();
        }

        public void release() {
            model.removeTableModelListener(this);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        public int getRowCount() {
            return model.getRowCount();
        }

        public int getColumnCount() {
            return model.getColumnCount();
        }

        public String getColumnName(int columnIndex) {
            return model.getColumnName(columnIndex);
        }

        public Class<?> getColumnClass(int columnIndex) {
            return model.getColumnClass(columnIndex);
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return model.getValueAt(rowIndex, columnIndex);
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            model.setValueAt(aValue, rowIndex, columnIndex);
        }

        public void addTableModelListener(TableModelListener l) {
            model.addTableModelListener(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            model.removeTableModelListener(l);
        }

        public int columnAlignment(int i) {
            // A column is right-aligned only when every row holds a Number; a table with no rows
            // also gives right alignment. The result is cached per column until tableChanged
            // clears it, and when TreeNode2.flag is non-zero only row 0 is checked.
            int fl = TreeNode2.flag;
            if (alignments.get(i) != null) {
                return alignments.get(i).intValue();
            } else {
                for (int k = 0; k < getRowCount(); k++) {
                    if (!(getValueAt(k, i) instanceof Number)) {
                        alignments.put(i, SwingConstants.LEFT);

                        return SwingConstants.LEFT;
                    }

                    if (fl != 0)
                        break;
                }

                alignments.put(i, SwingConstants.RIGHT);

                return SwingConstants.RIGHT;
            }
        }

        public void tableChanged(TableModelEvent e) {
            alignments.clear();
        }
    }

    private class CellRenderer extends com.nokia.widgets.table.BaseCellRenderer {
        private static final long serialVersionUID =
            9086667039252415598L;
        /**
         * When true, column 1 shows a fixed localized text instead of the cell value.
         */
        private boolean singleValue =
            false;
        private static final String[] strings;

        static {
            String[] s =
                new String[7];
            for (int i = 0; i < s.length; i++) {
                s[i] =
                        decode("", 1, 12, 37, 77, 51);
            }

            strings = s;
        }

        public CellRenderer(boolean singleValue) {
            this.singleValue = singleValue;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object object,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column) {
            // The component is reused for every cell, so text, icon, foreground and alignment are
            // reset before each value is applied. Column alignment comes from the wrapped model,
            // so the table's model must be a WrappedTableModel.
            int fl = TreeNode2.flag;
            super.getTableCellRendererComponent(table, object, isSelected,
                                                hasFocus, row, column);

            setBackground(WHITE);
            setHorizontalAlignment(((WrappedTableModel)table.getModel()).columnAlignment(column));
            putClientProperty(strings[6],
                              WidgetConstants.STYLE_NORMAL);
            setVerticalAlignment(SwingConstants.CENTER);
            setVerticalTextPosition(SwingConstants.CENTER);
            setText("");
            setIcon(null);
            setForeground(UIManager.getColor(strings[3]));

            // A CellValue supplies its own text, style and alignments; the style is stored as a
            // client property before the component styler runs, and the resulting foreground is
            // copied into a plain Color.
            if (object instanceof CellValue) {
                CellValue cellValue =
                    (CellValue)object;
                setText(cellValue.getText());

                style: {
                    if (WidgetConstants.STYLE_PRIMARY.equals(cellValue.getStyle())) {
                        putClientProperty(strings[1],
                                          WidgetConstants.STYLE_PRIMARY);

                        if (fl == 0)
                            break style;
                    }

                    if (WidgetConstants.STYLE_SECONDARY.equals(cellValue.getStyle())) {
                        putClientProperty(strings[4],
                                          WidgetConstants.STYLE_SECONDARY);

                        if (fl != 0)
                            putClientProperty(strings[0],
                                              WidgetConstants.STYLE_NORMAL);
                    } else {
                        putClientProperty(strings[0],
                                          WidgetConstants.STYLE_NORMAL);
                    }
                }

                new com.nokia.laf.ComponentStyler().apply(this);

                setForeground(new Color(getForeground().getRGB()));
                setHorizontalAlignment(cellValue.getHorizontalAlignment());
                setVerticalAlignment(cellValue.getVerticalAlignment());

                if (fl == 0)
                    return this;
            }

            if (object instanceof ImageIcon) {
                setIcon((ImageIcon)object);

                if (fl == 0)
                    return this;
            }

            // In single-value layout, column 1 shows the localized text in gray (153, 153, 153).
            if (singleValue && column == 1) {
                setText(localizer.getString(strings[2]));
                setForeground(new Color(153, 153, 153));

                if (fl == 0)
                    return this;
            }

            String value = "";

            if (object != null)
                value = object.toString();

            // Only the last column wraps: when the text is wider than the column's maximum width
            // minus the width of strings[5], it is wrapped to that width and aligned to the top.
            // Example: maximum 150 and extra 10 leave 140, so a 200-pixel text is wrapped.
            if (column == table.getColumnCount() - 1) {
                FontMetrics metrics =
                    table.getFontMetrics(getFont());
                int textWidth =
                    SwingUtilities.computeStringWidth(metrics,
                                                      value);
                int extraWidth =
                    SwingUtilities.computeStringWidth(metrics,
                                                      strings[5]);

                int width =
                    table.getColumnModel().getColumn(column).getMaxWidth() -
                    extraWidth;

                if (width < textWidth) {
                    value =
                            StringUtil.wrap(metrics, value, width);
                    setVerticalAlignment(SwingConstants.TOP);
                    setVerticalTextPosition(SwingConstants.TOP);
                }
            }

            setText(value);

            return this;
        }
    }
}
