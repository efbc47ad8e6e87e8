/*
 * Renders one row of a JTree as a Swing panel, in one of two layouts. Items of type 2 get a block
 * of column tables with an optional title and header groups; every other item gets a status row
 * with an expand arrow, a name label, status and elapsed-time labels and optional toggle and menu
 * buttons. renderNode is the entry point for each row: it clears the previous children and table
 * listeners and then branches to layoutItem or layoutNode, so one panel instance is reused across
 * rows and its fields keep state from the row rendered last. A Swing timer refreshes the elapsed
 * label while an item is in state 1 and fires nodeChanged so the tree repaints that row. Search
 * state is read from tree client properties and turned into highlights on the name label, header
 * cells and table cells, and dispose releases references and stops the timer.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.util.TextUtils;
import com.jalsalor.laf.LabelStyler;
import com.jalsalor.laf.LafPalette;
import com.jalsalor.laf.LafRegistrar;
import com.jalsalor.laf.util.LafColorUtil;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.buttons.IconButton;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.WidgetIcons;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.labels.highlight.DefaultHighlightModel;
import com.jalsalor.widgets.labels.highlight.HighlightModel;
import com.jalsalor.widgets.labels.highlight.HighlightStyle;
import com.jalsalor.widgets.layout.ColumnLayout;
import com.jalsalor.widgets.layout.WidgetLayout;
import com.jalsalor.widgets.table.BaseCellRenderer;
import com.jalsalor.widgets.table.TableSearchMatch;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.util.HighlightColors;
import com.jalsalor.widgets.util.ScaleUtil;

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

public class TreeNodePanel extends WidgetPanel {

    /**
     * Opaque white shared by item rows, tables, headers and cell renderers, so every part of a
     * column block paints the same background.
     */
    private static final Color whiteColor = new Color(255, 255, 255);
    /**
     * Created in updateButtons and only reset by dispose, so after a row that needed a button the
     * field keeps that instance for later rows; paint and getToolTipText read it.
     */
    protected IconButton menuButton = null;
    protected IconButton toggleButton = null;
    /**
     * A single label reused for every row; layoutNode and createItemPanel reset its text and
     * highlights on each render, and it can live in this panel or in an item panel.
     */
    private LocalizedLabel nameLabel = null;
    private ResourceNode messages;
    /**
     * Handed to NodeContainerActionListener as the name argument when the toggle button is
     * clicked.
     */
    private String contextName;
    protected LocalizedLabel statusLabel;
    protected LocalizedLabel elapsedLabel;
    /**
     * Started by updateLabels for state 1 and stopped by every other state; each tick runs
     * ElapsedTimeUpdater.
     */
    protected Timer elapsedTimer;
    /**
     * Stays -1 until the first state-1 render records the start time.
     */
    protected long startTime = -1;
    protected int elapsedMinutes;
    protected int elapsedSeconds;
    /**
     * The node last passed to renderNode; the timer's nodeChanged call targets this node, not the
     * node that started the timer.
     */
    protected DefaultMutableTreeNode currentNode;
    protected TreeModel treeModel;
    protected Controller controller;

    /**
     * Filled by initSizes: rowSize is used for type-0 rows, contentSize narrows with depth for
     * nested rows, and minimumContentSize is the base width for column-item panels.
     */
    protected Dimension rowSize;
    protected Dimension contentSize;
    private Dimension minimumContentSize;

    /**
     * Button bounds recorded during paint, so that tooltips can be resolved by mouse position
     * instead of through the buttons themselves.
     */
    private Rectangle toggleBounds;
    private Rectangle menuBounds;

    /**
     * Tables built for the current row; each still has listeners on its model, which
     * clearTableListeners removes before the next render.
     */
    private List<WidgetTable> tables = new ArrayList<WidgetTable>();

    /**
     * Filled once by the static block below and read by index throughout the class as UIManager
     * keys, layout constraints, component names, message keys and client-property keys.
     */
    private static final String stringTable[] = new String[19];

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };

        for (int i = 0; i < encoded.length; i++) {
            // Every entry is decoded with the same five values; the static block runs at class
            // load, so the table is complete before any constructor reads it.
            stringTable[i] = decode(encoded[i], 94, 126, 14, 46, 110);
        }
    }

    /**
     * Restores an obfuscated string by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3,
            int key4) {
        // toCharArray returns a new array, so the characters can be rewritten in place without
        // touching the argument.
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // The value used depends on the character's position modulo 5, for example index 7
            // gives 7 % 5 = 2 and uses key2, while index 10 gives 0 and uses key0.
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

            // XOR with the same value is its own inverse, so calling decode a second time with the
            // same five values returns the original string.
            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Runs on every timer tick and shows whole minutes and seconds since startTime in the elapsed
     * label.
     */
    protected class ElapsedTimeUpdater implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            long timeNow = System.currentTimeMillis();
            // Example: 754,000 ms since start gives 754 seconds, which is 12 minutes and 34
            // seconds and is shown as 12:34.
            int ellapsedSeconds = (int) ((timeNow - startTime) / 1000);

            elapsedMinutes = ellapsedSeconds / 60;
            elapsedSeconds = ellapsedSeconds % 60;

            StringBuffer formattedTime = new StringBuffer(5);

            String minutes =
                (elapsedMinutes < 10) ? elapsedMinutes + "" : String.valueOf(elapsedMinutes);
            String seconds =
                (elapsedSeconds < 10) ? elapsedSeconds + "" : String.valueOf(elapsedSeconds);

            formattedTime.append(minutes);
            formattedTime.append(':');
            formattedTime.append(seconds);
            // Setting the label is not enough on its own: nodeChanged below makes the tree
            // re-render the current node's row with the new text. The cast requires the model to
            // be a DefaultTreeModel.
            elapsedLabel.setText(formattedTime.toString());
            elapsedLabel.updateUI();
            ((DefaultTreeModel) treeModel).nodeChanged(currentNode);
        }
    }

    public TreeNodePanel(Controller controller, String contextName, TreeModel treeModel) {

        // Messages are looked up for the runtime class, so a subclass gets its own resource node.
        this.messages = I18nManager.getInstance().getResourceNode(getClass());
        this.contextName = contextName;
        this.treeModel = treeModel;
        this.controller = controller;
        nameLabel = LocalizedLabel.create();

        // initSizes reads this.controller, so it has to run after the controller field is assigned
        // above.
        initSizes();

        statusLabel = new LocalizedLabel("", SwingConstants.RIGHT);
        statusLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);

        elapsedLabel = new LocalizedLabel(stringTable[18], SwingConstants.LEFT);
        elapsedLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);

        // Built with delay 0 and then set to repeat every 500 ms; it does not run until
        // updateLabels starts it for a state-1 item.
        elapsedTimer = new Timer(0, new ElapsedTimeUpdater());
        elapsedTimer.setDelay(500);
        elapsedTimer.setRepeats(true);
    }

    /**
     * Clears the node, model, controller and button references, unhooks the current tables from
     * their models, and stops the timer so no further ticks call nodeChanged.
     */
    public void dispose() {
        currentNode = null;
        messages = null;
        menuButton = null;
        toggleButton = null;
        controller = null;
        treeModel = null;
        clearTableListeners();

        if (elapsedTimer != null) {
            elapsedTimer.stop();
            elapsedTimer = null;
        }

    }

    /**
     * Called once for each row that is drawn. removeAll and clearTableListeners come first because
     * the same panel is reused, so children and model listeners from the previous row would
     * otherwise accumulate.
     */
    public void renderNode(Object nodeObj, boolean isSelected, int row, JTree tree,
            WidgetPanel parentPanel) {

        this.removeAll();
        this.clearTableListeners();

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeObj;
        this.currentNode = node;

        // The user object must be a BaseTreeItem; type 2 goes to the column-table layout, and any
        // other type goes to layoutNode, which casts the same object to NodeInfo.
        BaseTreeItem item = (BaseTreeItem) node.getUserObject();

        if (item.getType() == 2) {
            layoutItem(tree, node, item, parentPanel);
            return;
        }

        layoutNode(isSelected, row, tree, node);

    }

    /**
     * A JTable built on a model registers itself on that model. For the wrapper model that
     * registration is forwarded to the inner model, and the removal below is forwarded the same
     * way; detach then removes the wrapper's own cache listener.
     */
    private void clearTableListeners() {

        if (tables != null) {
            for (WidgetTable table : tables) {
                table.getModel().removeTableModelListener(table);

                if (table.getModel() instanceof ColumnAlignmentTableModel) {
                    ((ColumnAlignmentTableModel) table.getModel()).detach();
                }
            }
            // Emptied so the list only ever holds the tables of the row being rendered.
            tables.clear();
        }
    }

    @Override
    public String getToolTipText(MouseEvent mouseEvent) {

        // The toggle is tested before the menu, and the default tooltip is used when neither is
        // hit or when no paint has recorded bounds yet.
        if ((toggleBounds != null) && (toggleBounds.contains(mouseEvent.getPoint()))) {
            return toggleButton.getToolTipText();
        }

        else if ((menuBounds != null) && (menuBounds.contains(mouseEvent.getPoint()))) {
            return menuButton.getToolTipText();
        }

        else {
            return super.getToolTipText(mouseEvent);
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // Bounds are read after super.paint, once the layout has placed the buttons for this row.
        super.paint(graphics);

        if (toggleButton != null) {
            toggleBounds = toggleButton.getBounds();
        }

        if (menuButton != null) {
            menuBounds = menuButton.getBounds();
        }

    }

    private void layoutNode(boolean selected, int row, JTree tree, DefaultMutableTreeNode node) {

        // Search text and the current match come from the tree's client properties; each is null
        // when the tree is null or the property is unset, except that the text becomes empty for a
        // null tree.
        NodeInfo item = (NodeInfo) node.getUserObject();
        String searchText = getSearchText(tree);
        TreePathLocation searchMatch = getSearchMatch(tree);
        Dimension size = null;

        // Non-zero types climb the parent chain until they reach a type-0 ancestor, counting
        // levels. With the default sizes (597 and 585, a difference of 12), a direct child gets
        // depth 0 and width 585, and a grandchild gets 573. The climb relies on such an ancestor
        // existing.
        if (item.getType() != 0) {

            BaseTreeItem parentItem = item.getParent();
            int depth = 0;
            while (true) {
                if (parentItem.getType() == 0) {
                    size =
                        new Dimension(
                            contentSize.width - (depth * (rowSize.width - contentSize.width)), 25);
                    // Colours are rebuilt from their RGB value, which produces a plain, fully
                    // opaque Color instead of the instance returned by the look and feel.
                    setBackground(new Color(UIManager.getColor(stringTable[2]).getRGB()));
                    break;
                }

                depth++;
                parentItem = parentItem.getParent();
            }

        }

        else {
            setBackground(new Color(LafPalette.getContainerBackground().getRGB()));
            nameLabel.setForeground(new Color(UIManager.getColor(stringTable[1]).getRGB()));
            statusLabel.setForeground(nameLabel.getForeground());
            nameLabel.setOffsetForeground(null);
            size = rowSize;
        }

        // The row widens to the label's pixel width plus 38 whenever that reaches the computed
        // width; for example, a 600 px label gives 638, which replaces 597 and keeps the height.
        int textWidth =
            this.getFontMetrics(nameLabel.getFont()).stringWidth(item.getLabel()) + 38;

        if (textWidth >= size.width) {
            size = new Dimension(textWidth, size.height);
        }

        // All three sizes get the same value so the parent layout can neither shrink nor stretch
        // the row.
        setSize(size);
        setPreferredSize(size);
        setMinimumSize(size);

        // Half the border thickness, rounded up, is taken from 2: a thickness of 1 gives ceil(0.5)
        // = 1 and a gap of 1, and a thickness of 3 gives 2 and a gap of 0.
        int vgap = (int) Math.ceil(((double) LafRegistrar.getBorderThickness()) / 2);
        WidgetLayout layout = new WidgetLayout(6, 4, 2 - vgap);
        layout.setFillWidth(false);
        layout.setFillHeight(false);

        setLayout(layout);

        // A new arrow button is built on every render; leaf nodes keep it but disabled.
        IconButton expandButton = createRowButton(selected, row, tree, item.getType());
        add(expandButton, stringTable[3]);

        if (node.isLeaf()) {
            expandButton.setEnabled(false);
        }

        // The icon is set only when the item has one, so an item without an icon keeps whatever
        // icon the shared label was last given.
        nameLabel.setText(item.getLabel());
        Icon icon = item.getIcon();

        if (icon != null) {
            nameLabel.setIcon(icon);
        }

        add(nameLabel, stringTable[3]);
        add(statusLabel, stringTable[0]);
        add(elapsedLabel, stringTable[0]);

        // Old marks are cleared before the new ones are applied; the status and elapsed labels are
        // cleared but never highlighted.
        nameLabel.clearHighlights();
        // Row 0, column 0 and offset 0 are the coordinates a search match must carry to land on
        // the name label.
        highlightText(tree, node, nameLabel, 0, 0, searchText, searchMatch, 0);
        statusLabel.clearHighlights();
        elapsedLabel.clearHighlights();

        // Buttons are created before the labels are updated because updateLabels enables or
        // disables the buttons that updateButtons just added.
        updateButtons(node);
        updateLabels(item);

    }

    /**
     * The arrow points south when the flag passed in is true and east otherwise. Its listener
     * toggles the expansion of the row index captured at render time.
     */
    private IconButton createRowButton(boolean selected, int row, JTree tree, int type) {

        IconButton button = new IconButton();
        button.setName(stringTable[14]);
        button.setMargin(new Insets(3, 0, 0, 0));
        button.setRolloverEnabled(false);
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        removeActionListeners(button);
        button.addActionListener(new ExpandToggleListener(tree, row));
        button.setEnabled(true);

        // The arrow colour is looked up by name; the arrow is 8 by 4.
        Color color = LafColorUtil.getColor(stringTable[13]);
        ArrowIcon icon;

        if (selected) {
            icon = new ArrowIcon(8, 4, color, SwingConstants.SOUTH);
        }

        else {
            icon = new ArrowIcon(8, 4, color, SwingConstants.EAST);
        }

        button.setIcon(icon);

        return button;
    }

    /**
     * Adds buttons according to the item's flags; when both flags are set the toggle is added
     * before the menu. Each button needed is a new instance that replaces the field.
     */
    private void updateButtons(DefaultMutableTreeNode node) {

        NodeInfo item = (NodeInfo) node.getUserObject();

        if (item.hasMenu()) {

            if (item.hasToggle()) {
                createToggleButton();
                add(toggleButton, stringTable[11]);
                toggleButton.setEnabled(true);
                toggleButton.setVisible(true);
                toggleButton.setBackground(this.getBackground());
            }

            createMenuButton();
            add(menuButton, stringTable[11]);
            menuButton.setBackground(this.getBackground());
            menuButton.setEnabled(true);
            menuButton.setVisible(true);
        }

        else if (item.hasToggle()) {
            createToggleButton();
            add(toggleButton, stringTable[11]);
            toggleButton.setEnabled(true);
            toggleButton.setVisible(true);
            toggleButton.setBackground(this.getBackground());
        }

        // Runs whenever the field is set, including a button created for an earlier row. Replacing
        // the listeners each time makes a click act on this row's node only.
        if (menuButton != null) {
            String toolTipText = messages.getString(stringTable[10]);
            Object[] args = { item.getLabel() };

            // MessageFormat replaces the {0} placeholder in the message pattern with the item's
            // label.
            toolTipText = MessageFormat.format(toolTipText, args);
            menuButton.setToolTipText(toolTipText);
            removeActionListeners(menuButton);
            menuButton.addActionListener(new NodeButtonListener(node));
            menuButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }

        if (toggleButton != null) {
            String toolTipText = messages.getString(stringTable[9]);
            Object[] args = { item.getLabel() };

            toolTipText = MessageFormat.format(toolTipText, args);
            toggleButton.setToolTipText(toolTipText);
            removeActionListeners(toggleButton);
            // The toggle passes this panel as the container, together with the context name given
            // to the constructor.
            toggleButton.addActionListener(new NodeContainerActionListener(node, this, contextName));
            toggleButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
    }

    private void createMenuButton() {
        // Border and content fill are turned off so only the icon paints, blending with the row
        // background set by updateButtons.
        this.menuButton = new IconButton(WidgetIcons.getMenuIcon());
        this.menuButton.setName(stringTable[17]);
        this.menuButton.setMargin(new Insets(0, 0, 0, 0));
        this.menuButton.setBorderPainted(false);
        this.menuButton.setContentAreaFilled(false);
    }

    private void createToggleButton() {
        this.toggleButton = new IconButton(WidgetIcons.getToggleIcon());
        this.toggleButton.setName(stringTable[12]);
        this.toggleButton.setMargin(new Insets(0, 0, 0, 0));
        this.toggleButton.setBorderPainted(false);
        this.toggleButton.setContentAreaFilled(false);
    }

    /**
     * Sets labels, timer and buttons from the item's state code. In state 1 a default text and
     * running icon are used, the clock is started if needed and the buttons are disabled. State 2
     * stops the clock and disables the name and buttons. State 3 blanks and disables everything.
     * State 4 stops the clock but keeps its text and enables the buttons. Any other value blanks
     * the labels and enables the buttons.
     */
    protected void updateLabels(NodeInfo item) {
        int status = item.getState();
        String statusText = item.getStatusText();
        Icon statusIcon = item.getStatusIcon();

        nameLabel.setEnabled(true);
        if (status == 1) {

            if (statusText != null) {
                statusLabel.setText(statusText);
            }

            else {
                statusLabel.setText(messages.getString(stringTable[6]));
            }

            if (!item.isIconHidden()) {
                if (statusIcon != null) {
                    statusLabel.setIcon(statusIcon);
                }

                else {
                    statusLabel.setIcon(WidgetIcons.getRunningIcon());
                }
            }

            // Starting only when the timer is not already running means repeated renders of a
            // running row keep the original start time instead of resetting it.
            if (!elapsedTimer.isRunning()) {
                elapsedLabel.setEnabled(true);
                elapsedMinutes = 0;
                elapsedSeconds = 0;

                // The start time is recorded just before start so the first tick shows close to
                // zero.
                startTime = System.currentTimeMillis();
                elapsedTimer.start();
            }

            statusLabel.setEnabled(true);

            if (menuButton != null) {
                menuButton.setEnabled(false);
            }

            if (toggleButton != null) {
                toggleButton.setEnabled(false);
            }
        }

        else if (status == 2) {
            // The clock is stopped before the labels change so a late tick cannot rewrite the
            // elapsed text that this branch clears.
            elapsedTimer.stop();

            if (statusText != null) {
                statusLabel.setText(statusText);
            }

            else {
                statusLabel.setText(messages.getString(stringTable[8]));
            }

            if (!item.isIconHidden()) {

                if (statusIcon != null) {
                    statusLabel.setIcon(statusIcon);
                }

                else {
                    statusLabel.setIcon(WidgetIcons.getFailedIcon());
                }
            }

            elapsedLabel.setText(null);
            elapsedLabel.setEnabled(false);
            statusLabel.setEnabled(true);
            nameLabel.setEnabled(false);

            if (menuButton != null) {
                menuButton.setEnabled(false);
            }

            if (toggleButton != null) {
                toggleButton.setEnabled(false);
            }
        }

        else if (status == 3) {
            // The text and icon assigned here are cleared a few lines below, so a state-3 row ends
            // with an empty, disabled status label.
            if (statusText != null) {
                statusLabel.setText(statusText);
            }

            if ((statusIcon != null) && !item.isIconHidden()) {
                statusLabel.setIcon(statusIcon);
            }

            elapsedTimer.stop();
            nameLabel.setEnabled(false);
            elapsedLabel.setText(null);
            elapsedLabel.setEnabled(false);
            statusLabel.setText(null);
            statusLabel.setIcon(null);
            statusLabel.setEnabled(false);

            if (menuButton != null) {
                menuButton.setEnabled(false);
            }

            if (toggleButton != null) {
                toggleButton.setEnabled(false);
            }
        }

        else if (status == 4) {
            if (statusText != null) {
                statusLabel.setText(statusText);
            }

            else {
                statusLabel.setText(messages.getString(stringTable[7]));
            }

            if (!item.isIconHidden()) {
                if (statusIcon != null) {
                    statusLabel.setIcon(statusIcon);
                }

                else {
                    statusLabel.setIcon(WidgetIcons.getPassedIcon());
                }
            }

            // In state 4 the elapsed text is not cleared, so the value from the last tick stays
            // visible.
            elapsedTimer.stop();
            elapsedLabel.setEnabled(true);
            statusLabel.setEnabled(true);
            statusLabel.setEnabled(true);

            if (menuButton != null) {
                menuButton.setEnabled(true);
            }

            if (toggleButton != null) {
                toggleButton.setEnabled(true);
            }
        } else {
            // As in state 3, any assigned text and icon are cleared below; the label ends empty
            // but enabled.
            if (statusText != null) {
                statusLabel.setText(statusText);
            }

            if ((statusIcon != null) && !item.isIconHidden()) {
                statusLabel.setIcon(statusIcon);
            }

            elapsedTimer.stop();
            elapsedLabel.setText(null);
            elapsedLabel.setEnabled(false);
            statusLabel.setEnabled(false);
            statusLabel.setText(null);
            statusLabel.setIcon(null);
            statusLabel.setEnabled(true);

            if (menuButton != null) {
                menuButton.setEnabled(true);
            }

            if (toggleButton != null) {
                toggleButton.setEnabled(true);
            }
        }
    }

    /**
     * Stacks a column block: a white background, then a title panel when the item is titled and
     * has both a label and a parent, then the table row.
     */
    private void layoutItem(JTree tree, DefaultMutableTreeNode node, BaseTreeItem item,
            WidgetPanel parentPanel) {

        setBackground(whiteColor);
        setLayout(new ColumnLayout(0, 0, 0, 0));

        ColumnTreeItem columnItem = (ColumnTreeItem) item;
        boolean titled = (columnItem).isTitled();
        WidgetPanel titlePanel = null;

        if (titled) {

            if ((columnItem.getLabel() != null) && (columnItem.getParent() != null)) {

                if (parentPanel != null) {
                    // Changing these gaps alters the caller's FlowLayout, so it affects every
                    // component that panel lays out, not only this one.
                    LayoutManager parentLayout = parentPanel.getLayout();

                    if (parentLayout instanceof FlowLayout) {
                        ((FlowLayout) parentLayout).setHgap(4);
                        ((FlowLayout) parentLayout).setVgap(8);
                    }
                }

                titlePanel = createItemPanel(tree, node, columnItem);
                titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
                add(titlePanel);
            }
        }

        createTableRow(tree, node, columnItem);

    }

    /**
     * Moves the shared name label into a new item panel, showing the item's label or an empty
     * string when it is null. The panel is sized by computeRowSize and widened by the label width
     * plus 38, as in layoutNode.
     */
    private WidgetPanel createItemPanel(JTree tree, DefaultMutableTreeNode node,
            ColumnTreeItem item) {

        String text = item.getLabel();

        if (text == null) {
            text = "";
        }

        WidgetPanel itemPanel = null;

        String searchText = getSearchText(tree);
        TreePathLocation searchMatch = getSearchMatch(tree);
        Dimension size = computeRowSize(item);

        int textWidth = this.getFontMetrics(nameLabel.getFont()).stringWidth(text) + 38;

        if (textWidth >= size.width) {
            size = new Dimension(textWidth, size.height);
        }

        itemPanel = new WidgetPanel();
        itemPanel.setBackground(new Color(UIManager.getColor(stringTable[2]).getRGB()));
        itemPanel.setSize(size);
        itemPanel.setPreferredSize(size);
        itemPanel.setMinimumSize(size);
        itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.LINE_AXIS));
        nameLabel.setText(text);
        nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // An AWT component has a single parent, so adding the shared label here takes it out of
        // any panel that held it before.
        itemPanel.add(nameLabel);
        nameLabel.clearHighlights();
        highlightText(tree, node, nameLabel, 0, 0, searchText, searchMatch, 0);

        return itemPanel;
    }

    /**
     * Depth starts at -1, so an item whose parent is type 0 (or that has no parent) gets a wider
     * panel. With 573 and 585 (a difference of 12), a parent of type 0 gives 573 + 12 = 585, and
     * one more non-zero level gives 573. The height is fixed at 18.
     */
    private Dimension computeRowSize(ColumnTreeItem item) {
        int depth = -1;
        BaseTreeItem parentItem = item.getParent();

        if (parentItem != null) {
            while (true) {

                if (parentItem.getType() == 0) {
                    break;
                }

                depth++;
                parentItem = parentItem.getParent();
            }
        }

        int width =
            minimumContentSize.width - (depth * (contentSize.width - minimumContentSize.width));

        return new Dimension(width, 18);
    }

    /**
     * Builds one table for a column item. Headers count only when the flag is set and the name
     * list is non-empty. The item's model is wrapped so cells can be aligned by content, and
     * without a model an empty table is used.
     */
    private void createTableRow(JTree tree, DefaultMutableTreeNode node, ColumnTreeItem item) {

        boolean hasValidHeaders = false;

        if (item.hasColumnHeaders() && (item.getColumnNames() != null)
                && (item.getColumnNames().size() != 0)) {
            hasValidHeaders = true;
        }

        WidgetTable table;

        if (item.getTableModel() != null) {
            ColumnAlignmentTableModel model = new ColumnAlignmentTableModel(item.getTableModel());
            table = new WidgetTable(model);
        }

        else {
            table = new WidgetTable();
        }

        table.setDefaultRenderer(Object.class, new ValueCellRenderer(item.isSecondColumnDimmed()));

        if (hasValidHeaders) {
            JTableHeader header = table.getTableHeader();
            header.setBorder(WidgetBorders.createHeaderBorder());
            header.setBackground(whiteColor);
            header.setReorderingAllowed(false);
            header.setDefaultRenderer(new SearchHighlightRenderer(tree, node));

            // Turns true at the first column name that is not an empty string, null included, and
            // then stays true; for example ["", "Size"] is false after column 0 and true after
            // column 1. If every name is empty, the header border is removed below.
            boolean hasNotNullHeader = false;

            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
                // Names are read by the table's column index, so the list needs an entry for each
                // column in the model.
                Object columnName = item.getColumnNames().get(i);

                if (!hasNotNullHeader && "".equals(columnName)) {
                    hasNotNullHeader = false;
                }

                else {
                    hasNotNullHeader = true;
                }

                table.getColumnModel().getColumn(i).setHeaderValue(columnName);
                table.getColumnModel().getColumn(i).setResizable(false);
            }

            if (!hasNotNullHeader) {
                header.setBorder(BorderFactory.createEmptyBorder());
            }

            // The keys are column indexes; a header group with the span's label is added at each
            // key, in a plain version of the header font.
            Map<Integer, ColumnSpan> columnSpans = item.getColumnSpans();

            if (columnSpans.size() > 0) {
                table.setHeaderGroupFont(header.getFont().deriveFont(Font.PLAIN));

                for (Integer groupIndex : columnSpans.keySet()) {
                    table.addHeaderGroup(groupIndex, columnSpans.get(groupIndex).getLabel());
                }
            }

        }

        // The preferred widths read below are the ones in effect after this fit.
        table.setShowGrid(false);
        table.setRowHeight(ScaleUtil.scale(19));
        table.setBackground(whiteColor);
        table.setBorder(BorderFactory.createEmptyBorder());
        table.setRowSelectionAllowed(false);
        table.setFocusable(false);
        table.fitColumnsToContent();

        if (hasValidHeaders) {
            JTableHeader header = table.getTableHeader();
            header.setBackground(whiteColor);
            this.add(header);
            Map<Integer, ColumnSpan> columnSpans = item.getColumnSpans();

            // Holds how many further columns belong to the group being sized. Example: a span over
            // columns 2 to 4 has widths 40, 50 and 60, summing to 150; a 180 px label wins, so
            // each column gets 180 / 3 = 60 and the last gets 72. The next two columns are then
            // skipped, and integer division drops remainders.
            int skip = 0;

            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {

                // columns covered by a header group were already sized with the group
                if (skip > 0) {
                    skip--;
                    continue;
                }

                int columnWidth = table.getColumnModel().getColumn(i).getPreferredWidth();
                table.getColumnModel().getColumn(i).setMinWidth(columnWidth);

                if (columnSpans.keySet().contains(i)) {
                    String spanText = columnSpans.get(i).getLabel();

                    // An AWT Button is used only as a source of FontMetrics for the table font.
                    Button measuringButton = new Button();
                    FontMetrics fontMetrics = measuringButton.getFontMetrics(table.getFont());
                    int spanTextWidth = SwingUtilities.computeStringWidth(fontMetrics, spanText);
                    columnWidth = 0;

                    skip =
                        columnSpans.get(i).getEndColumn() - columnSpans.get(i).getStartColumn()
                            + 1;

                    for (int j = 0; j < skip; j++) {
                        columnWidth += table.getColumnModel().getColumn(i + j).getPreferredWidth();
                    }

                    columnWidth = Math.max(columnWidth, spanTextWidth) / skip;
                    skip--;

                    for (int j = 0; j < skip + 1; j++) {

                        if (j == skip) {
                            columnWidth += 12;
                        }

                        table.getColumnModel().getColumn(i + j).setMinWidth(columnWidth);
                    }
                }
            }

            // The header added to this panel gets the total column width and its own preferred
            // height, so it lines up with the table below it.
            int headerWidth =
                table.getTableHeader().getColumnModel().getTotalColumnWidth();

            int headerHeight = table.getTableHeader().getPreferredSize().height;
            Dimension headerSize = new Dimension(headerWidth, headerHeight);
            header.setPreferredSize(headerSize);
        }

        // Only the last column is capped: its maximum width is the row width minus the preferred
        // widths of the earlier columns, and the item records that width. For example, 573 minus
        // 100 and 150 gives 323.
        Dimension maxSize = computeRowSize(item);
        int consumed = 0;

        for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {

            if (j == table.getColumnModel().getColumnCount() - 1) {
                int availableWidth = maxSize.width - consumed;
                table.getColumnModel().getColumn(j).setMaxWidth(availableWidth);
                item.setWidth(availableWidth);
            }

            consumed += table.getColumnModel().getColumn(j).getPreferredWidth();

        }

        // Fits the columns again now that the minimum and maximum widths have changed.
        table.fitColumnsToContent();
        configureTable(table, tree, node);

        // The table is shown only if it has rows, or has headers and must always be visible; it is
        // tracked either way so that its listeners are removed on the next render.
        if ((table.getRowCount() > 0)
                || (hasValidHeaders && item.isAlwaysVisible())) {
            add(table);
        }

        tables.add(table);

    }

    /**
     * Gives the table the search text and, when the tree's current match is in this node, stores a
     * table-relative match for the table to use.
     */
    private void configureTable(WidgetTable table, JTree tree, DefaultMutableTreeNode node) {

        String searchText = getSearchText(tree);
        TreePathLocation searchMatch = getSearchMatch(tree);

        table.setSearchText(searchText);

        TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
        TreePath nodePath = new TreePath(nodes);

        // A match's row counts a header row and a title row before the data. For example, a match
        // at row 3 in a titled item with headers becomes table row 1.
        if ((searchMatch != null) && nodePath.equals(searchMatch.getPath())) {
            int row = 0;

            if (((ColumnTreeItem) node.getUserObject()).hasColumnHeaders()) {
                row++;
            }

            if (((ColumnTreeItem) node.getUserObject()).isTitled()
                    && (((ColumnTreeItem) node.getUserObject()).getLabel() != null)) {
                row++;
            }

            TableSearchMatch initialSearch =
                new TableSearchMatch(searchText, searchMatch.getRow() - row,
                    searchMatch.getColumn(), searchMatch.getStart());

            table.putClientProperty(stringTable[15], initialSearch);
        }

    }

    /**
     * Returns null for a null tree or when the property is not set; the property must hold a
     * TreePathLocation.
     */
    private static TreePathLocation getSearchMatch(JTree tree) {
        TreePathLocation searchMatch = null;

        if (tree != null) {
            searchMatch = (TreePathLocation) tree.getClientProperty(stringTable[4]);
        }

        return searchMatch;
    }

    /**
     * Returns an empty string for a null tree but null when the property is not set, so callers
     * check for both.
     */
    private static String getSearchText(JTree tree) {
        String searchText = "";

        if (tree != null) {
            searchText = (String) tree.getClientProperty(stringTable[16]);
        }

        return searchText;
    }

    /**
     * Does nothing without search text. Otherwise it gives the label the text, and applies the
     * active colour only when the match is in this node at the given row and column, starting at
     * the match start plus offset.
     */
    private void highlightText(JTree tree, DefaultMutableTreeNode node, LocalizedLabel textLabel,
            int row, int column, String searchText, TreePathLocation searchMatch, int offset) {

        if ((searchText == null) || (searchText.length() == 0)) {
            return;
        }

        TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
        TreePath nodePath = new TreePath(nodes);
        textLabel.setSearchText(searchText);

        if ((searchMatch != null) && nodePath.equals(searchMatch.getPath())
                && (searchMatch.getText() != null) && (row == searchMatch.getRow())
                && (column == searchMatch.getColumn())) {
            int initialAppliedStyle = searchMatch.getStart() + offset;
            // The highlight length is the match text's length after the pattern replacement; for
            // example, a start of 4 with 3 characters left marks 4 to 7.
            textLabel.highlight(initialAppliedStyle, initialAppliedStyle
                    + searchMatch.getText().replaceAll(stringTable[5], "").length(),
                HighlightColors.getActiveColor());
        }
    }

    /**
     * Initializes sizes
     */
    private void initSizes() {

        // With a controller size available, the row is its width minus 49 and each narrower size
        // is 12 less; for example, 800 gives 751, 739 and 727. Otherwise fixed widths of 597, 585
        // and 573 are used, with the same 12 px steps.
        if ((controller instanceof TreeViewController)) {
            Dimension contentSize = ((TreeViewController) controller).getSize();

            if (contentSize != null) {
                rowSize = new Dimension((int) contentSize.getWidth() - 49, 25);
                this.contentSize = new Dimension(rowSize.width - 12, 25);
                this.minimumContentSize = new Dimension(this.contentSize.width - 12, 18);
                return;
            }

        }

        rowSize = new Dimension(597, 25);
        contentSize = new Dimension(585, 25);
        minimumContentSize = new Dimension(573, 18);
    }

    /**
     * Removes every action listener, so the listener added after this call is the button's only
     * one.
     */
    private void removeActionListeners(JButton button) {
        ActionListener[] listeners = button.getActionListeners();

        if (listeners == null) {
            return;
        }

        for (int i = 0, len = listeners.length; i < len; i++) {
            button.removeActionListener(listeners[i]);
        }
    }

    /**
     * Holds a row index captured when the row was rendered; a click collapses that row if it is
     * expanded and expands it otherwise.
     */
    private static class ExpandToggleListener implements ActionListener {
        private int row;
        private JTree tree = null;

        private ExpandToggleListener(JTree tree, int row) {
            this.tree = tree;
            this.row = row;
        }

        public void actionPerformed(ActionEvent event) {

            if (tree.isExpanded(row)) {
                tree.collapseRow(row);
            }

            else {
                tree.expandRow(row);
            }

        }
    }

    /**
     * Reads the node's item at click time and calls its handler with the item's action, the item
     * and its label.
     */
    private static class NodeButtonListener implements ActionListener {
        private DefaultMutableTreeNode node = null;

        private NodeButtonListener(DefaultMutableTreeNode node) {
            this.node = node;
        }

        public void actionPerformed(ActionEvent event) {
            NodeInfo userObject = ((NodeInfo) node.getUserObject());
            userObject.getHandler().invoke(userObject.getAction(), userObject, userObject.getLabel());
        }
    }

    /**
     * Like NodeButtonListener, but calls the handler with the item's target, the panel that built
     * the button, the item, its label and the context name.
     */
    private static class NodeContainerActionListener implements ActionListener {
        private DefaultMutableTreeNode node = null;
        private Container container;
        private String name;

        private NodeContainerActionListener(DefaultMutableTreeNode node, Container container,
                String name) {
            this.node = node;
            this.container = container;
            this.name = name;
        }

        public void actionPerformed(ActionEvent event) {
            NodeInfo userObject = ((NodeInfo) node.getUserObject());
            userObject.getHandler().invoke(userObject.getTarget(), this.container, userObject,
                userObject.getLabel(), name);
        }
    }

    /**
     * An inner class because it reads the panel's messages. Each call first resets text, icon and
     * colours, then handles the value in order: tree items, image icons, the dimmed second column,
     * and plain text wrapped in the last column.
     */
    private class ValueCellRenderer extends BaseCellRenderer {

        private static final long serialVersionUID = 9086667039252415598L;
        private static final String stringTable[] = new String[4];

        static {
            String[] encoded = { "", "", "", "" };

            for (int i = 0; i < encoded.length; i++) {
                // Uses its own string table, decoded with its own five values in the same way as
                // the outer one.
                stringTable[i] = decode(encoded[i], 54, 127, 6, 16, 53);
            }
        }

        private boolean dimSecondColumn = false;

        public ValueCellRenderer(boolean dimmSecondColumn) {
            this.dimSecondColumn = dimmSecondColumn;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                boolean focused, int row, int column) {
            super.getTableCellRendererComponent(table, value, selected, focused, row, column);
            setBackground(whiteColor);

            // The cast requires the table's model to be the wrapper; alignment is cached per
            // column there.
            int alignment =
                ((ColumnAlignmentTableModel) table.getModel()).getColumnAlignment(column);

            setHorizontalAlignment(alignment);
            this.putClientProperty(stringTable[3], WidgetConstants.LABEL_TYPE_DEFAULT);

            setVerticalAlignment(SwingConstants.CENTER);
            setVerticalTextPosition(SwingConstants.CENTER);
            // The renderer component is reused for every cell, so text and icon from the previous
            // cell must be cleared.
            setText("");
            setIcon(null);
            setForeground(UIManager.getColor(stringTable[2]));

            if (value instanceof TreeItem) {
                TreeItem item = ((TreeItem) value);
                setText(item.getText());

                // The item's icon value is compared with the label-type constants to pick the
                // style property, and LabelStyler then applies it. The result is copied into a
                // plain opaque Color from its RGB value.
                if (WidgetConstants.LABEL_TYPE_EMPHASIZED.equals(item.getIcon())) {
                    this.putClientProperty(stringTable[3], WidgetConstants.LABEL_TYPE_EMPHASIZED);
                }

                else if (WidgetConstants.LABEL_TYPE_MUTED.equals(item.getIcon())) {
                    this.putClientProperty(stringTable[3], WidgetConstants.LABEL_TYPE_MUTED);
                }

                else {
                    this.putClientProperty(stringTable[3], WidgetConstants.LABEL_TYPE_DEFAULT);
                }

                LabelStyler styler = new LabelStyler();
                styler.apply(this);
                setForeground(new Color(getForeground().getRGB()));

                // Alignments come from getSpacing and getDepth as they stand, replacing the column
                // alignment set above.
                setHorizontalAlignment(item.getSpacing());
                setVerticalAlignment(item.getDepth());
                return this;
            }

            if (value instanceof ImageIcon) {
                setIcon(((ImageIcon) value));
                return this;
            }

            // In a dimmed table the second column always shows one message in grey (153, 153,
            // 153), whatever the cell value.
            if (dimSecondColumn && (column == 1)) {
                setText(messages.getString(stringTable[1]));
                setForeground(new Color(153, 153, 153));
                return this;
            }

            String textToDisplay = value == null ? "" : value.toString();

            // Only the last column wraps. The space is its maximum width minus the width of a
            // fixed string; for example, 323 - 20 = 303, so a 400 px text is wrapped and moved to
            // the top.
            if (column == table.getColumnCount() - 1) {

                FontMetrics fontMetrics = table.getFontMetrics(getFont());
                int textWidth =
                    SwingUtilities.computeStringWidth(fontMetrics, textToDisplay);
                int wrapperWidth =
                    SwingUtilities.computeStringWidth(fontMetrics, stringTable[0]);
                int maxDrawSpace = table.getColumnModel().getColumn(column).getMaxWidth();
                int availableDrawSpace = maxDrawSpace - wrapperWidth;

                if (availableDrawSpace < textWidth) {
                    textToDisplay =
                        TextUtils.wrapToWidth(fontMetrics, textToDisplay, availableDrawSpace);
                    setVerticalAlignment(SwingConstants.TOP);
                    setVerticalTextPosition(SwingConstants.TOP);
                }
            }

            setText(textToDisplay);

            return this;

        }
    }

    /**
     * A read-only wrapper around the item's model that forwards reads and listener calls to it and
     * works out each column's alignment. The cache is cleared whenever the inner model reports a
     * change.
     */
    private static class ColumnAlignmentTableModel implements TableModel, TableModelListener {

        private TableModel model;
        private Map<Integer, Integer> columnTypes;

        public ColumnAlignmentTableModel(TableModel model) {
            this.model = model;
            // Registers for inner-model changes so the alignment cache cannot go stale; detach
            // must be called to undo this, which clearTableListeners does.
            this.model.addTableModelListener(this);
            this.columnTypes = new HashMap<Integer, Integer>();
        }

        public void detach() {
            this.model.removeTableModelListener(this);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Always false, so no cell is editable through this wrapper, whatever the inner model
            // allows.
            return false;
        }

        public int getRowCount() {
            return model.getRowCount();
        }

        public int getColumnCount() {
            return model.getColumnCount();
        }

        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        public Class<?> getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return model.getValueAt(row, column);
        }

        public void setValueAt(Object value, int row, int column) {
            model.setValueAt(value, row, column);
        }

        /**
         * Listeners are added to the inner model, so the events they receive have the inner model
         * as their source.
         */
        public void addTableModelListener(TableModelListener listener) {
            model.addTableModelListener(listener);
        }

        public void removeTableModelListener(TableModelListener listener) {
            model.removeTableModelListener(listener);
        }

        /**
         * A column is right-aligned only if every row holds a Number, so a column with no rows is
         * also right-aligned. For example, [1, 2.5] gives RIGHT, while [1, "n/a"] gives LEFT as
         * soon as row 1 is reached; the result is cached.
         */
        public int getColumnAlignment(int column) {

            if (columnTypes.get(column) != null) {
                return columnTypes.get(column);
            }

            for (int i = 0; i < getRowCount(); i++) {

                if (!(getValueAt(i, column) instanceof java.lang.Number)) {
                    columnTypes.put(column, SwingConstants.LEFT);
                    return SwingConstants.LEFT;
                }

            }

            columnTypes.put(column, SwingConstants.RIGHT);

            return SwingConstants.RIGHT;
        }

        public void tableChanged(TableModelEvent e) {
            columnTypes.clear();
        }

    }

    /**
     * Renders header cells and marks every case-insensitive match of the tree's search text, using
     * the active colour for the match that the tree marks as current.
     */
    private static class SearchHighlightRenderer extends BaseCellRenderer {

        private static final long serialVersionUID = 8203653721706454361L;
        private static final String stringTable[] = new String[3];

        static {
            String[] encoded = { "", "", "" };

            for (int i = 0; i < encoded.length; i++) {
                stringTable[i] = decode(encoded[i], 76, 45, 80, 57, 48);
            }
        }

        private JTree tree;
        private DefaultMutableTreeNode node;

        public SearchHighlightRenderer(JTree tree, DefaultMutableTreeNode node) {
            this.tree = tree;
            this.node = node;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                boolean focused, int row, int column) {
            super.getTableCellRendererComponent(table, value, selected, focused, row, column);
            setBackground(whiteColor);

            LabelStyler styler = new LabelStyler();
            styler.apply(this);
            // LabelStyler runs before the text is set, and the highlight step below works on the
            // text set here.
            setText(value.toString());
            highlightSearchMatches(column);

            return this;
        }

        private void highlightSearchMatches(int column) {

            String searchText = getSearchText(tree);

            if ((searchText == null) || (searchText.length() == 0)) {
                return;
            }

            TreePathLocation searchMatch = getSearchMatch(tree);

            HighlightModel highlighter = new DefaultHighlightModel();

            TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
            TreePath nodePath = new TreePath(nodes);
            String regex = null;

            if ((searchText != null) && (searchText.length() > 0)) {
                // The search text is rewritten into a regular expression by a replacement from
                // this class's string table, and then lower-cased, so matching ignores case as far
                // as lower-casing does.
                regex = searchText.replaceAll(stringTable[0], stringTable[1]);
            }

            if (regex != null) {
                Pattern pattern = Pattern.compile(regex.toLowerCase());
                Matcher matcher = pattern.matcher(this.getText().toLowerCase());
                // Header cells count as row 0, or row 1 when the item shows a title, matching how
                // configureTable counts the rows above the data.
                int row = 0;

                if (((ColumnTreeItem) node.getUserObject()).isTitled()
                        && (((ColumnTreeItem) node.getUserObject()).getLabel() != null)) {
                    row++;
                }

                while (matcher.find()) {

                    // A match is drawn in the active colour only if the node, column, row and
                    // start offset all equal the tree's current match; other matches get the
                    // default style.
                    if (((searchMatch != null) && nodePath.equals(searchMatch.getPath())
                            && (searchMatch.getColumn() == column) && (searchMatch.getRow() == row))
                            && (matcher.start() == searchMatch.getStart())) {
                        highlighter.addHighlight(matcher.start(), matcher.end(),
                            new HighlightStyle(HighlightColors.getActiveColor()));
                    }

                    else {
                        highlighter.addHighlight(matcher.start(), matcher.end(), new HighlightStyle());
                    }

                }
            }

            // The highlights are stored on the renderer as a client property, replacing those from
            // the previous header cell.
            this.putClientProperty(stringTable[2], highlighter);
        }
    }
}
