package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.util.StringUtils;
import com.nokia.laf.LabelStyler;
import com.nokia.laf.ThemeColors;
import com.nokia.laf.ThemeMetrics;
import com.nokia.laf.util.LafColors;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.WidgetStyles;
import com.nokia.widgets.buttons.WidgetButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.labels.highlight.DefaultHighlightModel;
import com.nokia.widgets.labels.highlight.HighlightModel;
import com.nokia.widgets.labels.highlight.HighlightStyle;
import com.nokia.widgets.layout.InsetLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.TableHighlight;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.util.ColorUtils;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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

/**
 * <p>
 * Renders a row of the tree view: folder and item rows with status, timer and action buttons, and extended rows
 * with an optional title and a table.
 * </p>
 */
public class TreeNodeRenderer extends WidgetPanel
{
    // default sizes used by initSizes(): innerSize = fullSize - 12, nestedSize = innerSize - 12
    private static final int FULL_WIDTH = 597;
    private static final int INNER_WIDTH = 585;
    private static final int NESTED_WIDTH = 573;
    private static final int ROW_HEIGHT = 25;
    private static final int ITEM_HEIGHT = 25;
    private static final int SUB_ROW_HEIGHT = 18;
    /**
     * Added to the measured width of a title so that a row or title panel is wide enough for the
     * text plus the space the row needs around it.
     */
    private static final int TEXT_PADDING = 38;
    /**
     * Lower bound for the maximal width given to the last table column in buildTable, even when
     * the indented row leaves less room.
     */
    private static final int MIN_LAST_COLUMN_WIDTH = 150;

    /**
     * Background of extended rows, their tables and table headers, and of header and value cells.
     */
    private static final Color BACKGROUND_COLOR = new Color(255, 255, 255);

    // encoded string table, decoded once at class initialization
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Button fields keep the last created button between rows; configureButtons replaces them only
     * for items with info or menu, and paint and getToolTipText read them.
     */
    protected WidgetButton infoButton = null;
    protected WidgetButton menuButton = null;
    private TextLabel titleLabel = null;
    /**
     * Localized messages for status texts, tooltips and the placeholder; nulled by release.
     */
    private LocalizedNode messages = null;
    private String contextKey;

    protected TextLabel statusLabel = null;
    protected TextLabel timerLabel = null;
    /**
     * One timer per renderer instance, so every status-1 row this instance renders shows the same
     * running count once it has started.
     */
    protected Timer elapsedTimer;
    /**
     * Wall-clock milliseconds when the timer was last started; -1 until the first status-1 row.
     */
    protected long startTime = -1;
    protected int minutes;
    protected int seconds;

    /**
     * Node of the most recent renderNode call; the elapsed-time listener reports this node as
     * changed on each tick.
     */
    protected DefaultMutableTreeNode currentNode;
    protected TreeModel treeModel;
    protected Controller controller;
    /**
     * Widths used for indentation: fullSize for folder rows, innerSize for top-level items,
     * nestedSize for extended rows; each step differs by a fixed gap.
     */
    protected Dimension fullSize;
    protected Dimension innerSize;
    private Dimension nestedSize;

    /**
     * Button bounds cached by paint, since the tooltip lookup in getToolTipText runs on the
     * painted image rather than on live child components.
     */
    private Rectangle menuBounds;
    private Rectangle infoBounds;

    /**
     * Tables built during the current rendering, kept so that the next renderNode or release can
     * unhook them from their models.
     */
    private List<WidgetTable> tables = new ArrayList<WidgetTable>();

    public TreeNodeRenderer(final Controller controller, final String contextKey, final TreeModel treeModel)
    {
        // Messages are looked up for the runtime class, so a subclass gets its own bundle.
        this.messages = I18nManager.getInstance().forClass(this.getClass());
        this.contextKey = contextKey;
        this.treeModel = treeModel;
        this.controller = controller;

        this.titleLabel = TextLabel.create();

        // Must run after controller is assigned above, because initSizes reads it to choose
        // between the controller's size and the default constants.
        this.initSizes();

        // Status and timer labels are created once and reused for every item row; only their text,
        // icon and enabled state change per row.
        this.statusLabel = new TextLabel("", SwingConstants.RIGHT);
        this.statusLabel.setLabelType(WidgetStyles.LABEL_PLAIN);
        this.timerLabel = new TextLabel(STRINGS[0], SwingConstants.LEFT);
        this.timerLabel.setLabelType(WidgetStyles.LABEL_PLAIN);

        // The delay passed to the constructor is replaced by 500 ms before start, so the
        // elapsed-time label is refreshed twice a second and repeats until stopped.
        this.elapsedTimer = new Timer(0, new ElapsedTimeListener());
        this.elapsedTimer.setDelay(500);
        this.elapsedTimer.setRepeats(true);
    }

    /**
     * Decodes an entry of the encoded string table.
     */
    private static String decode(final String encoded)
    {
        // XORs each character with one of five keys chosen by its index modulo 5; applying the
        // same keys again restores the input, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Release the objects which might hold references from previous rendering and stop the elapsed-time timer.
     */
    public void release()
    {
        // Clearing these references lets the tree, model and controller be collected even if the
        // renderer itself is still referenced; later rendering of an item row would reach the
        // nulled messages and timer.
        this.currentNode = null;
        this.messages = null;
        this.infoButton = null;
        this.menuButton = null;
        this.controller = null;
        this.treeModel = null;

        // Tables are unhooked before the timer is stopped so no wrapped model keeps listeners
        // pointing into this renderer.
        this.clearTableListeners();
        if (this.elapsedTimer != null)
        {
            this.elapsedTimer.stop();
            this.elapsedTimer = null;
        }
    }

    /**
     * 
     * @param value
     * @param selected
     * @param row
     * @param tree
     * @param parentRenderer 
     */
    public void renderNode(final Object value, final boolean selected, final int row, final JTree tree, final WidgetPanel parentRenderer)
    {
        // The same instance renders every row, so children and table listeners from the previous
        // row are removed first.
        this.removeAll();
        this.clearTableListeners();
        // value must be a DefaultMutableTreeNode whose user object is a TreeNode2; for
        // non-extended rows it must also be a FolderItem, as layoutNodeRow casts it.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        currentNode = node;
        TreeNode2 treeNode = (TreeNode2) node.getUserObject();
        if (treeNode.getType() == 2) // extended row
        {
            this.layoutExtendedRow(tree, node, treeNode, parentRenderer);

            // With TreeNode2.debugMode off an extended row ends here; with it on, the item-row
            // layout is also run for the same node.
            if (!TreeNode2.debugMode)
            {
                return;
            }
        }
        this.layoutNodeRow(selected, row, tree, node);
    }

    /**
     * Detach the alignment table models of the tables built by this renderer and forget the tables.
     */
    private void clearTableListeners()
    {
        if (this.tables != null)
        {
            for (WidgetTable widgetTable : tables)
            {
                // getModel returns the AlignmentTableModel, which forwards the removal to the
                // wrapped model, where WidgetTable registered itself through the wrapper.
                widgetTable.getModel().removeTableModelListener(widgetTable);
                // detach removes the wrapper's own listener from the wrapped model; without it the
                // node's table model would keep every wrapper ever built.
                if (widgetTable.getModel() instanceof AlignmentTableModel)
                    ((AlignmentTableModel) widgetTable.getModel()).detach();
            }
            tables.clear();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
     */
    @Override
    public String getToolTipText(final MouseEvent event_p)
    {
        // Bounds are null until the first paint with the button present, in which case the normal
        // tooltip lookup is used.
        if (menuBounds != null && menuBounds.contains(event_p.getPoint()))
        {
            return this.menuButton.getToolTipText();
        }
        if (infoBounds != null && infoBounds.contains(event_p.getPoint()))
        {
            return this.infoButton.getToolTipText();
        }
        return super.getToolTipText(event_p);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    @Override
    public void paint(final Graphics graphics_p)
    {
        // Child bounds are valid only after layout and painting, so they are captured after
        // super.paint for later tooltip hit tests.
        super.paint(graphics_p);

        if (menuButton != null)
        {
            menuBounds = menuButton.getBounds();
        }
        if (infoButton != null)
        {
            infoBounds = infoButton.getBounds();
        }
    }

    /**
     * Creates the rendering of a folder or item row: expand handle, title, status, timer and action buttons,
     * laid out with a {@link SpacedLayout}.
     * 
     * @param selected 
     * @param row 
     * @param tree 
     * @param node 
     */
    private void layoutNodeRow(final boolean selected, final int row, final JTree tree, final DefaultMutableTreeNode node)
    {
        Dimension size = null;

        // Filter text and selection state are read once and passed to the title highlighting
        // below.
        FolderItem nodeData = (FolderItem) node.getUserObject();
        String searchText = getFilterText(tree);
        SearchMatch selectionState = getSelectionState(tree);

        // Kind 0 is drawn as a folder row at full width; any other kind as an indented item row of
        // ROW_HEIGHT.
        if (nodeData.getKind() == 0)
        {
            // Colors are rewrapped with new Color(getRGB()) so the stored value is a plain Color,
            // never a UIResource subclass, whatever the theme returned.
            this.setBackground(new Color(ThemeColors.getFolderBackground().getRGB()));
            titleLabel.setForeground(new Color(UIManager.getColor(STRINGS[12]).getRGB()));
            statusLabel.setForeground(titleLabel.getForeground());
            titleLabel.setOffsetForeground(null);
            size = this.fullSize;
        }
        else
        {
            // count the levels up to the top-level item
            boolean checked = false;
            // Walks up from the parent item until a node of type 0 is reached; the chain must
            // reach one, since no null check stops the loop.
            TreeNode2 p = nodeData.getParentItem();
            int offset = 0;
            while (!checked)
            {
                if (p.getType() == 0)
                {
                    checked = true;
                }
                else
                {
                    offset++;
                    p = p.getParent();
                }
            }

            // extra is the gap between full and inner width (12 with the defaults); each level
            // below the top-level item narrows the row by that gap.
            int extra = this.fullSize.width - this.innerSize.width;
            // With the defaults, an item whose parent item is type 0 gets offset 0 and width 585;
            // one level deeper gives 585 - 12 = 573.
            int width = this.innerSize.width - (offset * extra);
            size = new Dimension(width, ROW_HEIGHT);
            this.setBackground(new Color(UIManager.getColor(STRINGS[13]).getRGB()));
        }

        //title
        int titleSize = getFontMetrics(this.titleLabel.getFont()).stringWidth(nodeData.getLabel()) + TEXT_PADDING;
        // A title wider than the row widens the row: a label 600 pixels wide gives 638, which
        // replaces 597 for a folder row.
        if (titleSize >= size.width)
        {
            size = new Dimension(titleSize, size.height);
        }

        // Size, preferred and minimum size are all set so the tree's row layout cannot shrink the
        // row below its computed width.
        this.setSize(size);
        this.setPreferredSize(size);
        this.setMinimumSize(size);

        // Half the theme row spacing, rounded up, reduces the third SpacedLayout argument: a
        // spacing of 3 gives nlines 2 and an argument of 0.
        int nlines = (int) Math.ceil(ThemeMetrics.getRowSpacing() / 2.0);
        SpacedLayout layout = new SpacedLayout(6, 4, 2 - nlines);
        layout.setWrapping(false);
        layout.setCentered(false);
        this.setLayout(layout);
        // The toggle button is added first so it keeps the first place in the layout order, before
        // title, status and timer.
        WidgetButton button = createToggleButton(selected, row, tree);
        this.add(button, STRINGS[15]);

        // A leaf has nothing to expand, so its arrow stays visible but is disabled.
        if (node.isLeaf())
        {
            button.setEnabled(false);
        }

        // The shared title label keeps the icon from an earlier row when this item has no icon,
        // since the icon is only set when non-null.
        this.titleLabel.setText(nodeData.getLabel());

        Icon icon = nodeData.getIcon();

        if (icon != null)
        {
            this.titleLabel.setIcon(icon);
        }

        // Entries of STRINGS serve here as layout constraints; the same table also supplies
        // UIManager keys, component names, message keys and client property keys, always by index.
        this.add(this.titleLabel, STRINGS[11]);
        this.add(this.statusLabel, STRINGS[16]);

        this.add(this.timerLabel, STRINGS[14]);

        // The label is refreshed before highlighting so the highlight is added to the label's
        // current text.
        this.titleLabel.refresh();
        //highlight
        applySearchHighlight(tree, node, titleLabel, 0, 0, searchText, selectionState, 0);

        this.statusLabel.refresh();
        this.timerLabel.refresh();

        // Buttons are configured after the labels so they follow them in layout order, and before
        // updateStatus, which enables or disables them.
        this.configureButtons(node);

        // Last step: sets status text, icons, timer and the enabled state of title and buttons
        // from the item's status.
        this.updateStatus(nodeData);
    }

    /**
     * Creates the expand handle of a row.
     * 
     * @param selected 
     * @param row 
     * @param tree 
     * @return 
     */
    private WidgetButton createToggleButton(final boolean selected, final int row, final JTree tree)
    {
        // Read once so the arrow choice below is consistent within one call.
        final boolean debug = TreeNode2.debugMode;

        //set expandhandle image    
        WidgetButton button = new WidgetButton();
        button.setName(STRINGS[9]);
        button.setMargin(new Insets(3, 0, 0, 0));
        button.setRolloverEnabled(false);
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        // The button is new, so this finds no listeners; a single ExpandRowListener bound to this
        // row index is then added.
        removeActionListeners(button);
        // The row index is captured now; the listener expands or collapses whatever row has that
        // index when the button fires.
        button.addActionListener(new ExpandRowListener(tree, row));
        button.setEnabled(true);
        Color arrowColor = LafColors.getColor(STRINGS[10]);

        // A selected row shows a south-pointing arrow and returns; otherwise, or with debugMode
        // on, the east-pointing arrow is set.
        if (selected)
        {
            button.setIcon(new ArrowIcon(8, 4, arrowColor, SwingConstants.SOUTH));
            if (!debug)
            {
                return button;
            }
        }

        button.setIcon(new ArrowIcon(8, 4, arrowColor, SwingConstants.EAST));

        return button;
    }

    /**
     * @param node 
     * 
     */
    private void configureButtons(final DefaultMutableTreeNode node)
    {
        // The labelled block lets the info branch skip the menu-only branch with break when
        // debugMode is off.
        final boolean debug = TreeNode2.debugMode;
        FolderItem nodeData = (FolderItem) node.getUserObject();
        buttons:
        {
            // An item with info gets a menu button first, when it has one, then the info button,
            // so the menu button precedes the info button.
            if (nodeData.hasInfo())
            {
                if (nodeData.hasMenu())
                {
                    // A new button is created per rendering, replacing the field, so listener and
                    // tooltip below belong to this node.
                    this.createMenuButton();
                    this.add(this.menuButton, STRINGS[20]);
                    this.menuButton.setEnabled(true);
                    this.menuButton.setVisible(true);
                    this.menuButton.setBackground(this.getBackground());
                }

                this.createInfoButton();
                this.add(this.infoButton, STRINGS[21]);
                this.infoButton.setBackground(this.getBackground());
                this.infoButton.setEnabled(true);
                this.infoButton.setVisible(true);

                // Without debugMode the menu-only branch is skipped here; otherwise a second menu
                // button is created and added.
                if (!debug)
                {
                    break buttons;
                }
            }

            // Reached for items without info, where the menu button, if any, is added under a
            // different layout constraint than in the info case.
            if (nodeData.hasMenu())
            {
                this.createMenuButton();
                this.add(this.menuButton, STRINGS[23]);
                this.menuButton.setEnabled(true);
                this.menuButton.setVisible(true);
                this.menuButton.setBackground(this.getBackground());
            }
        }

        // The field checks use whatever the fields hold, which is the button just created when
        // hasInfo or hasMenu was true above.
        if (this.infoButton != null)
        {
            // The localized pattern gets the item label as its only argument, for example the
            // label inserted into an 'information for {0}' style message.
            String tooltip = MessageFormat.format(this.messages.getString(STRINGS[22]),
                    new Object[]{nodeData.getLabel()});
            this.infoButton.setToolTipText(tooltip);
            // Removing existing listeners keeps a reused button from firing for earlier rows
            // before the node-bound listener is added.
            removeActionListeners(this.infoButton);   //clean the previous listener
            this.infoButton.addActionListener(new NodeActionListener(node));

            this.infoButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }

        if (this.menuButton != null)
        {
            String tooltip = MessageFormat.format(this.messages.getString(STRINGS[24]),
                    new Object[]{nodeData.getLabel()});
            this.menuButton.setToolTipText(tooltip);
            removeActionListeners(this.menuButton);  //clean the previous listener
            // The renderer itself is passed as the container so the controller can place a context
            // menu relative to this row.
            this.menuButton.addActionListener(new ContextActionListener(node, this, contextKey));

            this.menuButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
    }

    private void createInfoButton()
    {
        // Name, margin, border and content settings are identical for both buttons; only icon and
        // name differ.
        this.infoButton = new WidgetButton(IconLibrary.getInfoIcon());
        this.infoButton.setName(STRINGS[7]);
        this.infoButton.setMargin(new Insets(0, 0, 0, 0));
        this.infoButton.setBorderPainted(false);
        this.infoButton.setContentAreaFilled(false);
    }

    private void createMenuButton()
    {
        this.menuButton = new WidgetButton(IconLibrary.getMenuIcon());
        this.menuButton.setName(STRINGS[2]);
        this.menuButton.setMargin(new Insets(0, 0, 0, 0));
        this.menuButton.setBorderPainted(false);
        this.menuButton.setContentAreaFilled(false);
    }

    /**
     * @param nodeData_p
     */
    protected void updateStatus(final FolderItem nodeData_p)
    {
        boolean DEBUG = TreeNode2.debugMode;
        // Status codes handled below are 1 (ongoing), 2 (failed), 3 (disabled) and 4 (done); any
        // other value takes the final block.
        int status = nodeData_p.getStatus();
        String statusText = nodeData_p.getStatusText();
        Icon icon = nodeData_p.getStatusIcon();

        // Reset first, because the shared title label may have been disabled by a failed or
        // disabled row rendered earlier.
        this.titleLabel.setEnabled(true);

        if (status == 1) // ongoing
        {
            // The item's own status text wins; without one the localized default for the status is
            // shown; debugMode forces the default.
            if (statusText != null)
            {
                this.statusLabel.setText(statusText);

                if (DEBUG)
                {
                    this.statusLabel.setText(this.messages.getString(STRINGS[3]));
                }
            }
            else
            {
                this.statusLabel.setText(this.messages.getString(STRINGS[3]));
            }

            // The item's icon wins over the busy icon unless the item hides status icons, in which
            // case no icon is set.
            if (!nodeData_p.isStatusIconHidden())
            {
                if (icon != null)
                {
                    this.statusLabel.setIcon(icon);

                    if (DEBUG)
                    {
                        this.statusLabel.setIcon(IconLibrary.getBusyIcon());
                    }
                }
                else
                {
                    this.statusLabel.setIcon(IconLibrary.getBusyIcon());
                }
            }

            // The timer is started only once; while it runs, further ongoing rows keep the same
            // start time and count.
            if (!this.elapsedTimer.isRunning())
            {
                this.timerLabel.setEnabled(true);
                this.minutes = 0;
                this.seconds = 0;
                // Minutes and seconds are reset together with the start time so the label starts
                // from zero on the next tick.
                this.startTime = System.currentTimeMillis();
                this.elapsedTimer.start();
            }
            this.statusLabel.setEnabled(true);

            // Actions are disabled while the item is running.
            if (this.infoButton != null)
            {
                this.infoButton.setEnabled(false);
            }

            // Returning here when there is no menu button also ends the status handling, so later
            // status blocks are never reached.
            if (this.menuButton == null)
            {
                return;
            }

            this.menuButton.setEnabled(false);

            // Without debugMode an ongoing item stops here; with it the following status blocks
            // also run.
            if (!DEBUG)
            {
                return;
            }
        }

        // Failed: stops the timer, blanks and disables the timer label and greys out the title
        // while keeping the status text visible.
        if (status == 2) // failed
        {
            // Stopping the timer freezes the shared count for every row this instance renders.
            this.elapsedTimer.stop();

            if (statusText != null)
            {
                this.statusLabel.setText(statusText);
                if (DEBUG)
                {
                    this.statusLabel.setText(this.messages.getString(STRINGS[4]));
                }
            }
            else
            {
                this.statusLabel.setText(this.messages.getString(STRINGS[4]));
            }

            if (!nodeData_p.isStatusIconHidden())
            {
                if (icon != null)
                {
                    this.statusLabel.setIcon(icon);

                    if (DEBUG)
                    {
                        this.statusLabel.setIcon(IconLibrary.getFailedIcon());
                    }
                }
                else
                {
                    this.statusLabel.setIcon(IconLibrary.getFailedIcon());
                }
            }
            // Text is cleared before disabling so no stale elapsed time shows on a failed row.
            this.timerLabel.setText(null);
            this.timerLabel.setEnabled(false);

            this.statusLabel.setEnabled(true);
            // Only failed and disabled rows grey out the title; the other statuses leave it
            // enabled from the reset above.
            this.titleLabel.setEnabled(false);

            if (this.infoButton != null)
            {
                this.infoButton.setEnabled(false);
            }

            if (this.menuButton == null)
            {
                return;
            }

            this.menuButton.setEnabled(false);

            if (!DEBUG)
            {
                return;
            }
        }

        // Disabled: the row ends with title, timer and status label all cleared or disabled and
        // both buttons disabled.
        if (status == 3) // disabled
        {
            if (statusText != null)
            {
                this.statusLabel.setText(statusText);
            }

            if (icon != null && !nodeData_p.isStatusIconHidden())
            {
                this.statusLabel.setIcon(icon);
            }

            // The text and icon set just above are replaced by null below, so a disabled row shows
            // no status.
            this.elapsedTimer.stop();
            this.titleLabel.setEnabled(false);
            this.timerLabel.setText(null);
            this.timerLabel.setEnabled(false);
            this.statusLabel.setText(null);
            this.statusLabel.setIcon(null);
            this.statusLabel.setEnabled(false);

            if (this.infoButton != null)
            {
                this.infoButton.setEnabled(false);
            }

            if (this.menuButton == null)
            {
                return;
            }

            this.menuButton.setEnabled(false);

            if (!DEBUG)
            {
                return;
            }
        }

        // Done: the item's text or the localized done text, the done icon unless hidden, and the
        // timer stopped.
        if (status == 4) // done
        {
            if (statusText != null)
            {
                this.statusLabel.setText(statusText);

                if (DEBUG)
                {
                    this.statusLabel.setText(this.messages.getString(STRINGS[5]));
                }
            }
            else
            {
                this.statusLabel.setText(this.messages.getString(STRINGS[5]));
            }

            if (!nodeData_p.isStatusIconHidden())
            {
                if (icon != null)
                {
                    this.statusLabel.setIcon(icon);
                    if (DEBUG)
                    {
                        this.statusLabel.setIcon(IconLibrary.getDoneIcon());
                    }
                }
                else
                {
                    this.statusLabel.setIcon(IconLibrary.getDoneIcon());
                }
            }

            // The timer label keeps its last text and stays enabled, so the final elapsed time
            // remains visible on a finished row.
            this.elapsedTimer.stop();

            this.timerLabel.setEnabled(true);
            this.statusLabel.setEnabled(true);

            this.statusLabel.setEnabled(true);

            // Actions are enabled again once the item is done.
            if (this.infoButton != null)
            {
                this.infoButton.setEnabled(true);
            }

            if (this.menuButton == null)
            {
                return;
            }

            this.menuButton.setEnabled(true);

            if (!DEBUG)
            {
                return;
            }
        }

        // Any other status: the label is given the item's text and icon and then cleared, leaving
        // an empty but enabled status label.
        if (statusText != null)
        {
            this.statusLabel.setText(statusText);
        }

        if (icon != null && !nodeData_p.isStatusIconHidden())
        {
            this.statusLabel.setIcon(icon);
        }

        // No elapsed time is shown for an unknown status, and the timer is stopped.
        this.elapsedTimer.stop();
        this.timerLabel.setText(null);
        this.timerLabel.setEnabled(false);

        this.statusLabel.setEnabled(false);
        this.statusLabel.setText(null);
        this.statusLabel.setIcon(null);
        this.statusLabel.setEnabled(true);

        // Unlike the running, failed and disabled cases, unknown statuses leave both buttons
        // enabled.
        if (this.infoButton != null)
        {
            this.infoButton.setEnabled(true);
        }

        if (this.menuButton != null)
        {
            this.menuButton.setEnabled(true);
        }

    }

    /**
     * Creates the rendering of an extended row: an indented title panel when the node has a title and a parent,
     * followed by the node's table. The row uses an {@link InsetLayout}; a {@link FlowLayout} of the parent renderer
     * gets its gaps adjusted.
     * 
     * @param tree 
     * @param node 
     * @param treeNode 
     * @param parentRenderer 
     */
    private void layoutExtendedRow(final JTree tree, final DefaultMutableTreeNode node, final TreeNode2 treeNode,
            final WidgetPanel parentRenderer)
    {
        // Extended rows always use the fixed white background instead of the theme colors used for
        // item rows.
        this.setBackground(BACKGROUND_COLOR);
        this.setLayout(new InsetLayout(0, 0, 0, 0));
        // Reached only for type 2 nodes, whose TreeNode2 must be an ExtendedTreeNode.
        ExtendedTreeNode extendedTreeNode = (ExtendedTreeNode) treeNode;

        //title needed and parent 
        if (extendedTreeNode.hasTitle() && extendedTreeNode.getTitle() != null && extendedTreeNode.getParent() != null)
        {
            // The parent renderer is optional; only a FlowLayout there gets its gaps changed, any
            // other layout is left alone.
            if (parentRenderer != null)
            {
                LayoutManager layout = parentRenderer.getLayout();
                if (layout instanceof FlowLayout)
                {
                    ((FlowLayout) layout).setHgap(4);
                    ((FlowLayout) layout).setVgap(8);
                }
            }

            // The title panel is indented 6 pixels from the left and added before the header and
            // table.
            WidgetPanel p = this.createLabelPanel(tree, node, extendedTreeNode);
            p.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
            this.add(p);
        }

        // buildTable adds the header and table after the title panel, so they appear below it in
        // the inset layout.
        this.buildTable(tree, node, extendedTreeNode);
    }

    private WidgetPanel createLabelPanel(final JTree tree, final DefaultMutableTreeNode node,
            final ExtendedTreeNode extendedTreeNode)
    {
        // A null title is replaced by an empty string so measuring and setting text cannot fail.
        String title = extendedTreeNode.getTitle();
        if (title == null)
        {
            title = ""; //$NON-NLS-1$
        }
        String searchText = getFilterText(tree);
        SearchMatch selectionState = getSelectionState(tree);
        // The panel starts at the indented width and grows to the title width when the title is
        // longer.
        Dimension size = this.computeIndentedSize(extendedTreeNode);
        // Uses the same measuring rule as item rows: text width plus TEXT_PADDING.
        int titleSize = getFontMetrics(this.titleLabel.getFont()).stringWidth(title) + TEXT_PADDING;
        if (titleSize >= size.width)
        {
            size = new Dimension(titleSize, size.height);
        }

        WidgetPanel p = new WidgetPanel();
        // Rewrapped as a plain Color, as for the item-row backgrounds.
        p.setBackground(new Color(UIManager.getColor(STRINGS[1]).getRGB()));
        p.setSize(size);
        p.setPreferredSize(size);
        p.setMinimumSize(size);
        // BoxLayout along the line axis lays the title label out at its own width from the left.
        p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
        this.titleLabel.setText(title);

        this.titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The shared title label is moved into this panel; adding a component to a container
        // removes it from its previous parent.
        p.add(this.titleLabel);
        this.titleLabel.refresh();

        // Row and column 0 are passed, so the selected-match highlight appears only when the
        // SearchMatch points at row 0, column 0 of this node.
        applySearchHighlight(tree, node, this.titleLabel, 0, 0, searchText, selectionState, 0);
        return p;
    }

    /**
     * @param extendedTreeNode 
     * @return 
     */
    private Dimension computeIndentedSize(final ExtendedTreeNode extendedTreeNode)
    {
        //
        // compute the depth under folder level
        //
        boolean checked = false;
        // Counts levels between the node's parent and the nearest type 0 ancestor; without a
        // parent the offset stays -1.
        TreeNode2 p = extendedTreeNode.getParent();
        // Starting at -1 makes a node directly under a type 0 parent one step wider than
        // nestedSize: 573 + 12 = 585 with the defaults.
        int offset = -1;
        if (p != null)
        {
            // The ancestor chain must reach a type 0 node, since no null check stops the loop.
            while (!checked)
            {
                if (p.getType() == 0)
                {
                    checked = true;
                }
                else
                {
                    offset++;
                    p = p.getParent();
                }
            }
        }

        //
        // indent each table and column
        //
        int extra = this.innerSize.width - this.nestedSize.width;
        // With the defaults extra is 585 - 573 = 12; a parent one level below the type 0 node
        // gives offset 0 and width 573, two levels give 561.
        int width = this.nestedSize.width - (offset * extra);
        Dimension size = new Dimension(width, SUB_ROW_HEIGHT);
        return size;
    }

    /**
     * Creates the table for the values of the given extended node, with its column header when the node has
     * column names, and adds it to this row.
     * 
     * @param tree 
     * @param node 
     * @param extendedTreeNode 
     */
    private void buildTable(final JTree tree, final DefaultMutableTreeNode node, final ExtendedTreeNode extendedTreeNode)
    {
        boolean DEBUG = TreeNode2.debugMode;
        boolean hasColumns = false;
        // A header is built only when the node asks for columns and supplies a non-empty list of
        // column names.
        if (extendedTreeNode.hasColumns() && extendedTreeNode.getColumnNames() != null
                && extendedTreeNode.getColumnNames().size() != 0)
        {
            hasColumns = true;
        }

        WidgetTable table;

        // Without a node table model the table keeps its default model, which is not an
        // AlignmentTableModel, while ValueCellRenderer casts the model to that type.
        if (extendedTreeNode.getTableModel() != null)
        {
            // The wrapper adds itself as listener of the node's model here; clearTableListeners
            // later calls detach to remove it.
            AlignmentTableModel alignmentTableModel = new AlignmentTableModel(extendedTreeNode.getTableModel());
            table = new WidgetTable(alignmentTableModel);
        }
        else
        {
            table = new WidgetTable();
        }

        // The placeholder flag is fixed per table when the renderer is created.
        table.setDefaultRenderer(Object.class, new ValueCellRenderer(extendedTreeNode.isPlaceholderShown()));

        // Header values and renderer are set before the layout updates so header widths take part
        // in the column layout.
        if (hasColumns)
        {
            this.configureHeader(tree, node, extendedTreeNode, table);
        }

        // Rows are fixed at a scaled 19 pixels and are neither selectable nor focusable, since the
        // table is only painted inside the tree row.
        table.setShowGrid(false);
        table.setRowHeight(ScaleUtils.scale(19));
        table.setBackground(BACKGROUND_COLOR);
        table.setBorder(BorderFactory.createEmptyBorder());

        table.setRowSelectionAllowed(false);
        table.setFocusable(false);

        // A first layout pass gives the columns preferred widths, which the width loop below
        // reads.
        if (table.getRowCount() > 0)
        {
            table.updateRowLayout();

            if (DEBUG)
            {
                table.updateColumnLayout();
            }
        }
        else
        {
            // An empty table gets only the column layout.
            table.updateColumnLayout();
        }

        if (hasColumns)
        {
            // The header is added as its own child because the table is not inside a JScrollPane,
            // which would otherwise show it.
            JTableHeader tableHeader = table.getTableHeader();
            tableHeader.setBackground(BACKGROUND_COLOR);
            this.add(tableHeader);
            // Column groups are applied after the header is in place and before the last column
            // width is computed.
            this.applyColumnGroups(extendedTreeNode, table);
            // empty tables whose empty state is hidden keep a header as wide as all columns
            if (!extendedTreeNode.isEmptyVisible() && table.getRowCount() == 0)
            {
                // The header takes the total column width, since an empty table that is not added
                // would otherwise leave the header without that width.
                tableHeader.setPreferredSize(new Dimension(table.getTableHeader().getColumnModel().getTotalColumnWidth(),
                        table.getTableHeader().getPreferredSize().height));
            }
            tableHeader.setBorder(WidgetBorders.createBorder());
        }

        //compute indent
        Dimension size = this.computeIndentedSize(extendedTreeNode);
        // Accumulates preferred widths of the columns before the one being checked.
        int width = 0;
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
        {
            // Only the last column's width is capped, so the row stays near the indented size
            // while earlier columns keep their preferred widths.
            if (i == table.getColumnModel().getColumnCount() - 1)
            {
                //last column gets the remaining width or minimum
                int remainingWidth = size.width - width;
                // Example: size.width 585 and earlier columns of 200 and 150 give 235; earlier
                // columns of 300 and 200 give 85, raised to 150.
                remainingWidth = remainingWidth < MIN_LAST_COLUMN_WIDTH ? MIN_LAST_COLUMN_WIDTH : remainingWidth;
                table.getColumnModel().getColumn(i).setMaxWidth(remainingWidth);
                // The node stores the width so it is available beyond this rendering.
                extendedTreeNode.setLastColumnWidth(remainingWidth);
            }

            // Added after the check, so the last column's own width never counts toward the
            // remaining width.
            width += table.getColumnModel().getColumn(i).getPreferredWidth();
        }

        // Second layout pass so the layout reflects the last column's new maximal width.
        if (table.getRowCount() > 0)
        {
            table.updateRowLayout();
            if (DEBUG)
            {
                table.updateColumnLayout();
            }
        }
        else
        {
            table.updateColumnLayout();
        }

        // Runs for every table, so the filter text is set even when no match is selected.
        markSelectedRow(table, tree, node);
        // An empty table is shown only when it has columns and the node wants its empty state
        // visible.
        if (table.getRowCount() > 0 || (hasColumns && extendedTreeNode.isEmptyVisible()))
        {
            this.add(table);
        }
        // Tracked even when not added, so the next clearTableListeners also detaches this table's
        // model.
        tables.add(table);
    }

    /**
     * Sets the minimal column widths so that each column group fits its title.
     * 
     * @param extendedTreeNode 
     * @param table 
     */
    private void applyColumnGroups(final ExtendedTreeNode extendedTreeNode, final WidgetTable table)
    {
        boolean DEBUG = TreeNode2.debugMode;

        // Keys are the first column index of each group; the map must not be null.
        Map<Integer, ColumnGroup> columnGroups = extendedTreeNode.getColumnGroups();
        // Number of following columns that belong to the group just processed and whose widths
        // that group already set.
        int skip = 0;
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
        {
            // Without debugMode, columns inside a group are skipped so the minimal width set by
            // the group is not overwritten.
            if (skip > 0)
            {
                skip--;
                // With debugMode on, the column falls through and its minimal width is reset to
                // its preferred width.
                if (!DEBUG)
                {
                    continue;
                }
            }

            // minimal column width is set to its currently preferred width
            int mww = table.getColumnModel().getColumn(i).getPreferredWidth();
            table.getColumnModel().getColumn(i).setMinWidth(mww);
            // a group spreads the width of its title over its columns
            if (columnGroups.keySet().contains(i))
            {
                // A plain AWT Button is created only to obtain font metrics for measuring the
                // group title.
                Button b = new Button();
                String title = columnGroups.get(i).getLabel();
                int titleSize = SwingUtilities.computeStringWidth(b.getFontMetrics(table.getFont()), title);
                int currentGroupSize = 0;
                // A group covering columns 2 to 4 gives skip 2, so three columns starting at i are
                // summed; i + skip must be a valid column index.
                skip = columnGroups.get(i).getEnd() - columnGroups.get(i).getStart();
                // Sums the preferred widths of the group's columns, e.g. 40 + 50 + 30 = 120.
                for (int j = 0; j < skip + 1; j++)
                {
                    currentGroupSize = currentGroupSize
                            + table.getColumnModel().getColumn(i + j).getPreferredWidth();
                }

                // The group is at least as wide as its title: a 180-pixel title raises 120 to 180.
                currentGroupSize = Math.max(currentGroupSize, titleSize);
                // Integer division spreads the width evenly: 180 / 3 = 60; any remainder is
                // dropped.
                currentGroupSize = currentGroupSize / (skip + 1);
                for (int j = 0; j < skip + 1; j++)
                {
                    int maxWidth = currentGroupSize;
                    // The last column of the group gets 12 extra pixels, so the example yields
                    // minimal widths 60, 60 and 72.
                    if (j == skip)
                    {
                        int vGap = 12;
                        maxWidth += vGap;
                    }
                    // Only minimal widths change, so columns can still grow beyond them.
                    table.getColumnModel().getColumn(i + j).setMinWidth(maxWidth);
                }
            }
        }
    }

    /**
     * @param tree 
     * @param node 
     * @param extendedTreeNode 
     * @param table 
     * 
     */
    private void configureHeader(final JTree tree, final DefaultMutableTreeNode node, final ExtendedTreeNode extendedTreeNode,
            final WidgetTable table)
    {
        // Header reordering and column resizing are disabled, since the header is painted as part
        // of the tree and column indexes must match the node's names and groups.
        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.setBackground(BACKGROUND_COLOR);
        tableHeader.setReorderingAllowed(false);
        // The header renderer receives tree and node so it can match the selected search result
        // against this node's path.
        tableHeader.setDefaultRenderer(new TreeHeaderRenderer(tree, node));
        // Client property key taken from the string table by index; its value is always true.
        tableHeader.putClientProperty(STRINGS[6], true);

        // Turns true once any column name differs from the empty string; if none does, the header
        // border is removed.
        boolean hasHeaderText = false;
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
        {
            // The column names list must have at least as many entries as the table has columns.
            Object value = extendedTreeNode.getColumnNames().get(i);
            hasHeaderText = hasHeaderText || !"".equals(value);
            table.getColumnModel().getColumn(i).setHeaderValue(value);

            table.getColumnModel().getColumn(i).setResizable(false);
        }
        if (!hasHeaderText)
        {
            tableHeader.setBorder(BorderFactory.createEmptyBorder());
        }

        // Group titles are registered with the table only when the node defines groups, using the
        // header font in plain style.
        Map<Integer, ColumnGroup> columnGroups = extendedTreeNode.getColumnGroups();
        if (columnGroups.size() > 0)
        {
            table.setHeaderGroupFont(tableHeader.getFont().deriveFont(Font.PLAIN));
            for (Integer key : columnGroups.keySet())
            {
                table.setGroupTitle(key, columnGroups.get(key).getLabel());
            }
        }
    }

    /**
     * @param table 
     * @param tree 
     * @param node 
     * 
     */
    private void markSelectedRow(final WidgetTable table, final JTree tree, final DefaultMutableTreeNode node)
    {
        String searchText = getFilterText(tree);
        SearchMatch selectionState = getSelectionState(tree);

        table.setFilterText(searchText);
        // The tree model must be a DefaultTreeModel, since the path to the node is built from it.
        TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
        TreePath p = new TreePath(nodes);
        // Only the node holding the selected search match gets a TableHighlight.
        if (selectionState != null && p.equals(selectionState.getPath()))
        {
            // the header and title rows are not part of the table model
            int offset = 0;
            // The SearchMatch row index counts the title row and the header row before the table
            // rows, so those are subtracted: index 3 with both present gives table row 1.
            if (((ExtendedTreeNode) node.getUserObject()).hasColumns())
            {
                offset++;
            }
            if (((ExtendedTreeNode) node.getUserObject()).hasTitle()
                    && ((ExtendedTreeNode) node.getUserObject()).getTitle() != null)
            {
                offset++; // rowOffset
            }
            // Carries the filter text, the adjusted row, the match column and the character offset
            // for the table to paint.
            table.putClientProperty(STRINGS[18], new TableHighlight(searchText, selectionState
                    .getRowIndex()
                    - offset, selectionState.getColumnIndex(), selectionState.getOffset()));
        }
    }

    /**
     * @param tree 
     * @return
     */
    private static SearchMatch getSelectionState(final JTree tree)
    {
        // Null when there is no tree or the tree has no selection property.
        SearchMatch p = null;

        if (tree != null)
        {
            // The client property must hold a SearchMatch or be absent; any other type fails the
            // cast.
            p = (SearchMatch) tree.getClientProperty(STRINGS[17]);
        }

        return p;
    }

    /**
     * @param tree 
     * @return
     */
    private static String getFilterText(final JTree tree)
    {
        // Empty text without a tree; a tree without the property gives null, which callers check
        // before use.
        String searchText = ""; //$NON-NLS-1$

        if (tree != null)
        {
            searchText = (String) tree.getClientProperty(STRINGS[19]);
        }

        return searchText;
    }

    /**
     * @param tree
     * @param node
     * @param titleLabel_p
     * @param row
     * @param column
     * @param searchText
     * @param selectionState
     * @param addOffset
     */
    private void applySearchHighlight(final JTree tree, final DefaultMutableTreeNode node, final TextLabel titleLabel_p,
            final int row, final int column, final String searchText, final SearchMatch selectionState, final int addOffset)
    {
        // Nothing is highlighted for null or empty filter text; the label's search text is then
        // left as it was.
        if (searchText != null && searchText.length() != 0)
        {
            // Requires a DefaultTreeModel, as in markSelectedRow.
            TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
            TreePath p = new TreePath(nodes);
            // Setting the search text lets the label mark every occurrence; the stronger highlight
            // below is added only for the selected match.
            titleLabel_p.setSearchText(searchText);

            // The selected match must be on this node's path and at the given row and column; any
            // mismatch returns with only the search text set.
            if (selectionState != null && p.equals(selectionState.getPath()))
            {
                if (selectionState.getHighlightText() == null)
                {
                    return;
                }

                if (row != selectionState.getRowIndex())
                {
                    return;
                }
                if (column != selectionState.getColumnIndex())
                {
                    return;
                }
                // Example: offset 4, addOffset 0 and a highlight text of length 3 after the
                // replaceAll give the range 4 to 7.
                int start = selectionState.getOffset() + addOffset;
                // Characters matching the table pattern are removed before measuring, so they do
                // not widen the highlighted range.
                int end = start
                        + selectionState.getHighlightText().replaceAll(STRINGS[8], "").length();
                titleLabel_p.addHighlight(start, end, ColorUtils.getHighlightColor());
            }
        }
    }

    private void initSizes()
    {
        // The controller's size is used only when it is a TreeViewController with a non-null size;
        // otherwise the defaults below apply.
        if (this.controller instanceof TreeViewController)
        {
            Dimension size = ((TreeViewController) this.controller).getSize();
            if (size != null)
            {
                // Example: a controller width of 700 gives full 651, inner 639 and nested 627.
                int extra = 49;
                int fullWidth = (int) size.getWidth() - extra;
                int innerGap = 12;
                int NestedGap = 12;
                this.fullSize = new Dimension(fullWidth, ROW_HEIGHT);
                // Inner and nested widths step down by 12 each, the same gaps as the default
                // constants.
                this.innerSize = new Dimension(fullSize.width - innerGap, ROW_HEIGHT);
                this.nestedSize = new Dimension(innerSize.width - NestedGap, SUB_ROW_HEIGHT);

                return;
            }
        }

        // Defaults keep the same 12-pixel steps: 597, 585 and 573.
        this.fullSize = new Dimension(FULL_WIDTH, ROW_HEIGHT);
        this.innerSize = new Dimension(INNER_WIDTH, ROW_HEIGHT);
        this.nestedSize = new Dimension(NESTED_WIDTH, SUB_ROW_HEIGHT);
    }

    /**
     * 
     * @param button 
     * 
     */
    private void removeActionListeners(final JButton button)
    {
        // A copy of the listener array is iterated, so removing listeners during the loop does not
        // disturb it.
        ActionListener[] listeners = button.getActionListeners();
        if (listeners != null)
        {
            for (int i = 0, n = listeners.length; i < n; i++)
            {
                // Each listener is removed individually; a button with no listeners is left
                // unchanged.
                button.removeActionListener(listeners[i]);
            }
        }
    }

    /**
     * <p>
     * Expands or collapses the given row of the tree when the expand handle is pressed.
     */
    private static class ExpandRowListener implements ActionListener
    {
        /**
         * Tree and row index are captured when the row is rendered; the action applies to that row
         * index.
         */
        private JTree tree = null;
        private int row;

        /**
         * @param tree jtree
         * @param row row 
         */
        private ExpandRowListener(final JTree tree, final int row)
        {
            this.tree = tree;
            this.row = row;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            boolean DEBUG = TreeNode2.debugMode;
            // Expanded rows are collapsed and return; collapsed rows are expanded. With debugMode
            // on, a collapse is followed by an expand.
            if (this.tree.isExpanded(this.row))
            {
                this.tree.collapseRow(this.row);

                if (!DEBUG)
                {
                    return;
                }
            }

            // Expanding a collapsed row makes the tree render its children on the next layout.
            this.tree.expandRow(this.row);
        }
    }

    /**
     * <p>
     * Passes the info action of a {@link FolderItem} to the item's controller.
     */
    private static class NodeActionListener implements ActionListener
    {
        private DefaultMutableTreeNode node = null;

        /**
         * @param node node
         */
        private NodeActionListener(final DefaultMutableTreeNode node)
        {
            this.node = node;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(final ActionEvent event_p)
        {
            // Uses the item's own controller rather than the renderer's, so it keeps working after
            // release has nulled the renderer's controller.
            FolderItem nodeValue = (FolderItem) this.node.getUserObject();
            Controller controller = nodeValue.getController();

            // Action id, the item and its label are passed on; an item without a controller would
            // fail here.
            controller.onAction(nodeValue.getActionId(), nodeValue, nodeValue.getLabel());
        }
    }

    /**
     * <p>
     * Passes the menu action of a {@link FolderItem} to the item's controller, together with the container and the
     * context key of the renderer.
     */
    private static class ContextActionListener implements ActionListener
    {
        private DefaultMutableTreeNode node = null;
        /**
         * The renderer passed at creation, handed to the controller as the container of the
         * action.
         */
        private Container container;
        private String contextKey;

        /**
         * @param node node
         * @param container container
         * @param contextKey context key
         */
        private ContextActionListener(final DefaultMutableTreeNode node, final Container container,
                final String contextKey)
        {
            this.node = node;
            this.container = container;
            this.contextKey = contextKey;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(final ActionEvent event_p)
        {
            FolderItem nodeValue = (FolderItem) this.node.getUserObject();
            Controller controller = nodeValue.getController();

            // Menu target, container, item, label and the renderer's context key are all passed so
            // the controller can build the menu for this row.
            controller.onContextAction(nodeValue.getMenuTarget(), this.container, nodeValue, nodeValue.getLabel(),
                    this.contextKey);
        }
    }

    /**
     * <p>
     * This {@link ActionListener} calculates and updates the elapsed time in the rendering.
     */
    protected class ElapsedTimeListener implements ActionListener
    {
        /*
         * (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(final ActionEvent event_p)
        {
            // Called on the Swing event thread every 500 ms while the timer runs.
            long currentTime = System.currentTimeMillis();
            // Whole seconds since startTime; the int cast limits the range to about 68 years of
            // seconds.
            int elapsedTime = (int) ((currentTime - TreeNodeRenderer.this.startTime) / 1000);

            // Example: 125 seconds give minutes 2 and seconds 5; minutes are not capped at 60.
            TreeNodeRenderer.this.minutes = elapsedTime / 60;
            TreeNodeRenderer.this.seconds = (elapsedTime % 60);

            // Buffer capacity 5 fits minutes, colon and seconds for counts below 100 minutes; it
            // grows beyond that.
            StringBuffer ep = new StringBuffer(5);
            String mf = TreeNodeRenderer.this.minutes < 10 ? new StringBuilder("") //$NON-NLS-1$
                    .append(TreeNodeRenderer.this.minutes).toString() : String.valueOf(TreeNodeRenderer.this.minutes);

            String sf = TreeNodeRenderer.this.seconds < 10 ? new StringBuilder("") //$NON-NLS-1$
                    .append(TreeNodeRenderer.this.seconds).toString() : String.valueOf(TreeNodeRenderer.this.seconds);

            ep.append(mf);
            ep.append(':');
            ep.append(sf);
            // After the label text is set, the tree model is told that the last rendered node
            // changed, so the tree lays out and redraws that row with the new time; treeModel must
            // be a DefaultTreeModel and currentNode non-null.
            TreeNodeRenderer.this.timerLabel.setText(ep.toString());
            TreeNodeRenderer.this.timerLabel.updateUI();

            ((DefaultTreeModel) TreeNodeRenderer.this.treeModel).nodeChanged(TreeNodeRenderer.this.currentNode);
        }
    }

    /**
     * <p> 
     * Read-only wrapper of a {@link TableModel} that caches the horizontal alignment of each column.
     * </p>
     */
    private static class AlignmentTableModel implements TableModel, TableModelListener
    {
        /**
         * Wrapped model; every TableModel call except isCellEditable is forwarded to it.
         */
        private TableModel model;
        /**
         * Column index to SwingConstants alignment, filled lazily and cleared on every change of
         * the wrapped model.
         */
        private Map<Integer, Integer> alignmentCache;

        /**
         * @param model 
         * 
         */
        public AlignmentTableModel(final TableModel model)
        {
            this.model = model;
            // The wrapper listens itself so tableChanged can drop stale alignments.
            this.model.addTableModelListener(this);
            this.alignmentCache = new HashMap<Integer, Integer>();
        }

        /**
         * Must be called before the wrapper is dropped; clearTableListeners does so for each table
         * built by this renderer.
         */
        public void detach()
        {
            this.model.removeTableModelListener(this);
        }

        /**
         * Always false, regardless of the wrapped model, so the rendered tables cannot start
         * editing.
         */
        public boolean isCellEditable(final int rowIndex, final int columnIndex)
        {
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount()
        {
            return this.model.getRowCount();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount()
        {
            return this.model.getColumnCount();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(final int columnIndex)
        {
            return this.model.getColumnName(columnIndex);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnClass(int)
         */
        public Class<?> getColumnClass(final int columnIndex)
        {
            return this.model.getColumnClass(columnIndex);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(final int rowIndex, final int columnIndex)
        {
            return this.model.getValueAt(rowIndex, columnIndex);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
        {
            this.model.setValueAt(aValue, rowIndex, columnIndex);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
         */
        public void addTableModelListener(final TableModelListener l)
        {
            // Listeners are registered on the wrapped model directly, so events they receive name
            // the wrapped model as source.
            this.model.addTableModelListener(l);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
         */
        public void removeTableModelListener(final TableModelListener l)
        {
            // Forwarded like addTableModelListener, so removal through the wrapper matches
            // registration through it.
            this.model.removeTableModelListener(l);
        }

        /**
         * Columns holding only numbers are right aligned, all others left aligned.
         * 
         * @param column 
         * @return 
         */
        public int getColumnAlignment(final int column)
        {
            // A cached value is returned without scanning the rows again.
            if (this.alignmentCache.get(column) != null)
            {
                return this.alignmentCache.get(column).intValue();
            }

            // Scans rows until the first non-Number value; a null value counts as non-Number.
            for (int i = 0; i < this.getRowCount(); i++)
            {
                // One text cell makes the whole column left aligned, e.g. values 1, 2 and a string
                // give LEFT.
                if (!(this.getValueAt(i, column) instanceof Number))
                {
                    this.alignmentCache.put(column, SwingConstants.LEFT);
                    return SwingConstants.LEFT;
                }
            }

            // Reached when all values are Numbers, and also for a table with no rows, which is
            // right aligned.
            this.alignmentCache.put(column, SwingConstants.RIGHT);
            return SwingConstants.RIGHT;
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
         */
        @Override
        public void tableChanged(final TableModelEvent event_p)
        {
            // reset cache if the tablemodel changed
            this.alignmentCache.clear();
        }
    }

    /**
     * <p> 
     * Header renderer that highlights the matches of the tree's filter text.
     * </p>
     */
    private static class TreeHeaderRenderer extends BaseCellRenderer
    {
        private static final long serialVersionUID = 8203653721706454361L;
        private JTree tree;
        private DefaultMutableTreeNode node;

        // encoded string table, decoded once at class initialization
        private static final String[] HEADER_STRINGS = {
                decode(""), decode(""), decode("")
        };

        /**
         * @param tree
         * @param node
         */
        public TreeHeaderRenderer(final JTree tree, final DefaultMutableTreeNode node)
        {
            // Tree and node are kept to compare the node's tree path with the selected search
            // match.
            this.tree = tree;
            this.node = node;
        }

        /**
         * Decodes an entry of the encoded string table.
         */
        private static String decode(final String encoded)
        {
            // Same scheme as the outer decode but with its own five keys, so each table can only
            // be read by its own decode.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 36;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /*
         * (non-Javadoc)
         * @see 
         * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int column)
        {
            // The base call sets the default state; background, styling, text and highlight are
            // then set again for this header cell.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setBackground(BACKGROUND_COLOR);
            new LabelStyler().apply(this);
            // value must be non-null; header values are the node's column names set in
            // configureHeader.
            this.setText(value.toString());
            // A row of -2 is treated as the cell-editor case and passed as a flag.
            applyHighlight(column, row == -2);
            // Non-opaque, so the background set above is not filled by the label itself.
            this.setOpaque(false);

            return this;
        }

        /**
         * @param column 
         * @param cellEditor 
         */
        private void applyHighlight(final int column, final boolean cellEditor)
        {
            final boolean debug = TreeNode2.debugMode;

            // Without filter text no highlight model is stored, leaving the property from an
            // earlier cell in place.
            String searchText = getFilterText(this.tree);
            if (searchText == null || searchText.length() == 0)
            {
                return;
            }
            SearchMatch selectionState = getSelectionState(this.tree);
            HighlightModel labelHighlightModel = new DefaultHighlightModel();
            String highlightText;
            Pattern labelPattern;
            // Path of this renderer's node, compared below with the path of the selected match.
            TreeNode[] nodes = ((DefaultTreeModel) this.tree.getModel()).getPathToRoot(this.node);
            TreePath p = new TreePath(nodes);
            highlightText = null;
            if (searchText != null)
            {
                if (searchText.length() > 0)
                {
                    // The filter text passes through a replaceAll with two table entries before
                    // being compiled as a pattern.
                    highlightText = searchText.replaceAll(HEADER_STRINGS[0], HEADER_STRINGS[1]);
                }
            }
            if (highlightText != null)
            {
                // Pattern and text are both lowercased, so matching ignores case for letters whose
                // lowercase forms match.
                labelPattern = Pattern.compile(highlightText.toLowerCase());
                Matcher m = labelPattern.matcher(this.getText().toLowerCase());
                // the title row comes before the header row
                int row = 0;
                if (((ExtendedTreeNode) this.node.getUserObject()).hasTitle()
                        && ((ExtendedTreeNode) this.node.getUserObject()).getTitle() != null)
                {
                    row++;
                }
                // In the cell-editor case the row becomes -2, so the selected match must carry row
                // -2 to be highlighted.
                if (cellEditor)
                {
                    row = -2;
                }
                // Every match gets a highlight; the one that is the selected search result gets
                // the highlight color.
                while (m.find())
                {
                    // The selected match is identified by path, column, header row index and the
                    // start offset of the match.
                    if (selectionState != null && p.equals(selectionState.getPath())
                            && selectionState.getColumnIndex() == column
                            && selectionState.getRowIndex() == row
                            && m.start() == selectionState.getOffset())
                    {
                        labelHighlightModel.addHighlight(m.start(), m.end(), new HighlightStyle(ColorUtils
                                .getHighlightColor()));

                        // Without debugMode the selected match gets only the colored style; with
                        // it, a plain style is also added for the same range.
                        if (!debug)
                        {
                            continue;
                        }
                    }
                    // Matches other than the selected one get the default HighlightStyle.
                    labelHighlightModel.addHighlight(m.start(), m.end(), new HighlightStyle());
                }
            }
            // The model is handed to the label painting through a client property keyed by a table
            // entry.
            this.putClientProperty(HEADER_STRINGS[2], labelHighlightModel);
        }
    }

    /**
     * Renders table cells holding {@link CellValue}s, icons or other values. The column alignment comes from the
     * {@link AlignmentTableModel}; values of the last column are abbreviated to its maximal width.
     */
    private class ValueCellRenderer extends BaseCellRenderer
    {
        private static final long serialVersionUID = 9086667039252415598L;
        /**
         * When true, column 1 shows a gray localized placeholder for values that are neither
         * CellValue nor ImageIcon.
         */
        private boolean showPlaceholder = false;

        // encoded string table, decoded once at class initialization
        private static final String[] CELL_STRINGS = {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")
        };

        /**
         * @param placeholderShown 
         */
        public ValueCellRenderer(final boolean placeholderShown)
        {
            // Fixed per table in buildTable from the node's placeholder flag.
            this.showPlaceholder = placeholderShown;
        }

        /**
         * Decodes an entry of the encoded string table.
         */
        private static String decode(final String encoded)
        {
            // Same scheme as the other decode methods with a third set of keys.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /*
         * (non-Javadoc)
         * @see 
         * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean,
         * boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int column)
        {
            final boolean debug = TreeNode2.debugMode;

            // The base call runs first; text, icon and foreground are then reset because this
            // renderer is reused for every cell.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The model cast requires the table to have been built over an AlignmentTableModel.
            setBackground(BACKGROUND_COLOR);
            //set column alignment in table rather than cell level
            this.setHorizontalAlignment(((AlignmentTableModel) table.getModel()).getColumnAlignment(column));
            // Client property keys here all come from the cell string table, by index.
            this.putClientProperty(CELL_STRINGS[5], WidgetStyles.LABEL_PLAIN);
            this.setVerticalAlignment(SwingConstants.CENTER);
            this.setVerticalTextPosition(SwingConstants.CENTER);
            // Cleared so text and icon from the previous cell never show in this one.
            this.setText("");
            this.setIcon(null);
            this.setForeground(UIManager.getColor(CELL_STRINGS[4]));

            //# PROPERTIES, CellValue allows cell properties such as alignment and styling
            if (value instanceof CellValue)
            {
                // A CellValue sets its own text, style and alignment, overriding the column
                // alignment set above.
                CellValue cellValue = (CellValue) value;

                this.setText(cellValue.getText());

                styles:
                {
                    // Bold sets one property and leaves the block without debugMode; italic or any
                    // other style is handled below.
                    if (WidgetStyles.STYLE_BOLD.equals(cellValue.getStyle()))
                    {
                        this.putClientProperty(CELL_STRINGS[2], WidgetStyles.STYLE_BOLD);
                        if (!debug)
                        {
                            break styles;
                        }
                    }
                    // Italic sets its property; any style other than bold and italic gets the
                    // plain label type.
                    if (WidgetStyles.STYLE_ITALIC.equals(cellValue.getStyle()))
                    {
                        this.putClientProperty(CELL_STRINGS[0], WidgetStyles.STYLE_ITALIC);

                        if (debug)
                        {
                            this.putClientProperty(CELL_STRINGS[3], WidgetStyles.LABEL_PLAIN);
                        }
                    }
                    else
                    {
                        this.putClientProperty(CELL_STRINGS[3], WidgetStyles.LABEL_PLAIN);
                    }
                }
                // The styler applies the properties set above before the foreground is copied.
                new LabelStyler().apply(this);
                // Rewrapped as a plain Color so the styler's color is not a UIResource instance.
                this.setForeground(new Color(this.getForeground().getRGB()));
                // The CellValue alignment replaces the column alignment from the model.
                this.setHorizontalAlignment(cellValue.getHorizontalAlignment());
                this.setVerticalAlignment(cellValue.getVerticalAlignment());

                // A CellValue is complete here without debugMode; with it, the icon, placeholder
                // and text steps also run.
                if (!debug)
                {
                    return this;
                }
            }

            //# CONTENTS, can render Icons or auto-detect Text as representation for the value
            if (value instanceof ImageIcon)
            {
                // An icon cell shows the icon with empty text and returns without debugMode.
                this.setIcon((ImageIcon) value);

                if (!debug)
                {
                    return this;
                }
            }

            // The placeholder applies only to column 1 and replaces whatever value that column
            // holds.
            if (this.showPlaceholder && column == 1)
            {
                this.setText(TreeNodeRenderer.this.messages.getString(CELL_STRINGS[1]));
                this.setForeground(new Color(153, 153, 153));

                if (!debug)
                {
                    return this;
                }
            }

            // A null value renders as an empty string.
            String text = value == null ? "" : value.toString(); //$NON-NLS-1$
            // abbreviate values that do not fit into the last column
            if (column == table.getColumnCount() - 1)
            {
                // Only the last column is abbreviated, since only its maximal width is capped in
                // buildTable.
                FontMetrics fm = table.getFontMetrics(this.getFont());
                int valueLength = SwingUtilities.computeStringWidth(fm, text);
                int abbrLength = SwingUtilities.computeStringWidth(fm, CELL_STRINGS[6]);
                // The available width is the column's maximal width minus the width of the
                // abbreviation marker.
                int columnLength = table.getColumnModel().getColumn(column).getMaxWidth() - abbrLength;
                // Example: maximal width 150 and a marker 10 wide give 140; a 180-pixel value is
                // shortened and top-aligned, a 120-pixel value is left as is.
                if (columnLength < valueLength)
                {
                    // StringUtils.abbreviate receives the font metrics and the available width of
                    // 140 from the example.
                    text = StringUtils.abbreviate(fm, text, columnLength);
                    this.setVerticalAlignment(SwingConstants.TOP);
                    this.setVerticalTextPosition(SwingConstants.TOP);
                }
            }
            // The final text, abbreviated or not, replaces the text set by the base call.
            this.setText(text);

            return this;
        }

    }
}
