/*
 * Swing tree UI built on the Metal tree UI that paints in layers: an opaque background fill,
 * optional alternating row bands, full-width selection fills and a focus outline, then the Metal
 * rows. Each row's renderer is tinted, has its search terms highlighted before painting and
 * cleared afterwards, and gets a pressed effect, focus lines and a dotted line under collapsed
 * last children drawn on top. Hover state lives in a Point client property installed as (-1,-1),
 * whose x the mouse and property handlers update in place to the hovered row. A pressed flag,
 * raised by the wrapping mouse listener while each press is handled, widens getPathBounds so a
 * press anywhere across the row reaches the node. Client property and UIManager keys are read by
 * index from the static string tables.
 */
package com.jalsalor.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.labels.highlight.HighlightPainter;
import com.jalsalor.widgets.tree.SearchMatch;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ColorPalette;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.ScaleUtils;

/**
 * Tree UI that paints alternating row colors, full-width selection and focus, hover feedback and
 * highlighted search matches.
 */
public class HighlightTreeUI extends MetalTreeUI {

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static final String[] STRINGS = decodeAll(new int[] { 78, 96, 6, 116, 47 },
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "");

    /**
     * Separate tables for the inner handlers, each decoded with its own key by decodeAll, so an
     * index only has meaning within its own table.
     */
    private static final String[] MOUSE_HANDLER_STRINGS = decodeAll(new int[] { 111, 34, 37, 106, 41 },
            "", "");

    private static final String[] PROPERTY_HANDLER_STRINGS = decodeAll(new int[] { 66, 27, 46, 80, 107 },
            "", "", "", "", "");

    /**
     * One handler per UI instance; installListeners registers it as both mouse and motion listener
     * and uninstallListeners removes the same object, so the field must not be reassigned between
     * the two calls.
     */
    protected MouseInputAdapter mouseHandler = new MouseHandler();

    protected FocusListener focusHandler = new FocusHandler();

    protected PropertyChangeListener propertyHandler = new PropertyHandler();

    /**
     * Width 1, butt caps, dash pattern of 1 pixel drawn then 2 skipped with phase 1;
     * paintLastChildLine uses it for the dotted separator.
     */
    private Stroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0,
            new float[] { 1.0f, 2.0f }, 1.0f);

    /**
     * Raised by MouseListenerDelegate.mousePressed while the wrapped press is handled;
     * getPathBounds reads it to widen node bounds during that call.
     */
    private boolean pressed = false;

    /**
     * XORs each char with key[pos % key.length], cycling the key, so with a 5-entry key the char
     * at pos 7 uses key[2]; applying the same key twice restores the input. Each result is
     * interned so equal strings share one instance. An empty key array makes the modulo throw for
     * any non-empty input.
     */
    private static String[] decodeAll(int[] key, String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * A fresh instance per component, because each instance holds per-tree state: the pressed flag
     * and its own listeners.
     */
    public static ComponentUI createUI(JComponent c) {
        return new HighlightTreeUI();
    }

    @Override
    protected TreeCellRenderer createDefaultCellRenderer() {
        // Search highlighting in paintRow acts on JLabel components, or containers holding them,
        // produced by this renderer.
        return new com.jalsalor.widgets.tree.HighlightTreeCellRenderer();
    }

    @Override
    protected MouseListener createMouseListener() {
        // Wraps the Metal listener so mousePressed can raise the pressed flag around it; other
        // events pass straight through.
        return new MouseListenerDelegate(super.createMouseListener());
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Registration lets the tooltip manager query the tree, so renderer tooltips can appear.
        ToolTipManager.sharedInstance().registerComponent(tree);
        LookAndFeel.installBorder(tree, STRINGS[26]);

        // Row height depends on touch mode and is scaled for the display; PropertyHandler repeats
        // this computation when its watched property changes.
        boolean touch = ComponentUtil.isTouchMode((Component) tree);
        String rowHeightKey = touch ? STRINGS[25] : STRINGS[24];
        int rowHeightValue = ScaleUtils.scale(UIManager.getInt(rowHeightKey));
        tree.setRowHeight(rowHeightValue);
        // Hover state starts at (-1,-1), meaning no hovered row; the handlers mutate this Point in
        // place with move, so changing it fires no property change event.
        tree.putClientProperty(STRINGS[23], new Point(-1, -1));
        tree.setShowsRootHandles(true);
        tree.setExpandsSelectedPaths(true);
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // MouseHandler extends MouseInputAdapter, so the same object serves as both mouse and
        // motion listener.
        tree.addMouseListener(mouseHandler);
        tree.addMouseMotionListener(mouseHandler);
        tree.addFocusListener(focusHandler);
        tree.addPropertyChangeListener(propertyHandler);
    }

    @Override
    protected void uninstallListeners() {
        // Removes exactly the objects installListeners added, so hover and focus repaints stop
        // once the UI is uninstalled.
        super.uninstallListeners();
        tree.removeMouseListener(mouseHandler);
        tree.removeMouseMotionListener(mouseHandler);
        tree.removeFocusListener(focusHandler);
        tree.removePropertyChangeListener(propertyHandler);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Layer order matters: background, row bands, selection fills, then paint; each later
        // layer covers the earlier ones, so the rows' renderers draw over band and selection
        // colors.
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        paintRowBands(g);
        // When this client property is TRUE the full-width selection fill and focus outline are
        // skipped.
        if (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[27]))) {
            paintSelectedRows(g);
        }
        paint(g, c);
    }


    @Override
    public Rectangle getPathBounds(JTree tree, TreePath path) {
        Rectangle pathBounds = super.getPathBounds(tree, path);
        // Full-row selection defaults to on when the property is absent.
        boolean fullRowSelect = ClientPropertyUtil.getBoolean(tree, STRINGS[5], true);
        // Widening applies only while a press is handled. Example with a row at x=40, width 60 in
        // a 300-wide tree: a leaf becomes x=0, width 300; a non-leaf keeps x=40 and gets width
        // 260, so only the space to its right is added.
        if (this.pressed && fullRowSelect) {
            if (pathBounds != null) {
                if (this.treeModel.isLeaf(path.getLastPathComponent())) {
                    pathBounds.x = 0;
                }
                pathBounds.width = tree.getWidth() - pathBounds.x;
            }
            return pathBounds;
        }
        return pathBounds;
    }

    private void paintRowBands(Graphics g) {
        // Rows are found from the clip, so only rows intersecting the repainted area are filled.
        if (ClientPropertyUtil.isSet(tree, STRINGS[21])) {
            Rectangle clip = g.getClipBounds();
            TreePath firstVisiblePath = getClosestPathForLocation(tree, 0, clip.y);
            TreePath lastVisiblePath = getClosestPathForLocation(tree, 0, clip.y + clip.height - 1);
            int row = getRowForPath(tree, firstVisiblePath);
            int lastRow = getRowForPath(tree, lastVisiblePath);
            // If either end of the clip maps to no row (-1), nothing is banded; otherwise even
            // rows get one color and odd rows the other, each filled across the full tree width.
            if (row > -1 && lastRow > -1) {
                while (row <= lastRow) {
                    if (getPathForRow(tree, row) != null) {
                        Rectangle bounds = tree.getRowBounds(row);
                        if (bounds != null) {
                            g.setColor(row % 2 == 0 ? UIManager.getColor(STRINGS[20]) : UIManager.getColor(STRINGS[22]));
                            g.fillRect(0, bounds.y, tree.getWidth(), bounds.height);
                        }
                    }
                    ++row;
                }
            }
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // When this client property is TRUE, cached node sizes are dropped on every paint so the
        // layout re-measures rows with the current renderer.
        if (this.treeState != null && Boolean.TRUE.equals(c.getClientProperty(STRINGS[7]))) {
            this.treeState.invalidateSizes();
        }
        // The empty-tree message is drawn before super.paint, and only when the tree has no rows.
        if (this.tree != null && this.tree.getRowCount() <= 0) {
            ColorUtil.paintEmptyText(g, this.tree, getEmptyText());
        }
        super.paint(g, c);
    }

    protected String getEmptyText() {
        // Lookup order: the tree's own client property, then the UIManager default; any object
        // found is converted with toString, and null is returned when neither exists.
        Object emptyText = this.tree.getClientProperty(STRINGS[2]);
        if (emptyText == null) {
            emptyText = UIManager.get(STRINGS[3]);
        }
        return emptyText == null ? null : emptyText.toString();
    }

    protected void paintSelectedRows(Graphics g) {

        // Null when nothing is selected, in which case only the focus outline is drawn.
        int[] selected = tree.getSelectionRows();
        // The focus row is -1 when the tree lacks focus; clamping to 0 means a focused tree with
        // no lead path outlines the first row, while the isFocusOwner check below keeps an
        // unfocused tree from drawing any outline.
        int focusRow = getFocusRow();
        if (focusRow < 0) {
            focusRow = 0;
        }

        /* selected rows */
        if (selected != null) {
            for (int rowToPaint : selected) {
                Rectangle rect = tree.getRowBounds(rowToPaint);
                if (rect != null) {
                    // The renderer is asked for each selected row's component only to read its
                    // background, so the renderer decides the fill color; a null background falls
                    // back to the look-and-feel selection color.
                    Component rendererComponent = this.currentCellRenderer.getTreeCellRendererComponent(tree, tree.getPathForRow(rowToPaint).getLastPathComponent(), tree.isRowSelected(rowToPaint), false, false, rowToPaint, focusRow == rowToPaint);
                    Color bgColor = rendererComponent.getBackground();
                    if (bgColor == null) {
                        g.setColor(LafColors.getSelectionBackground());
                    } else {
                        g.setColor(bgColor);
                    }

                    // Filled from x=0 across the full width, so selection spans the whole row
                    // rather than just the node.
                    g.fillRect(0, rect.y, tree.getWidth(), rect.height);
                }
            }
        }

        /* draw focus */
        if (focusRow >= 0 && tree.isFocusOwner()) {
            Rectangle rect = tree.getRowBounds(focusRow);
            if (rect != null) {
                g.setColor(AppLookAndFeel.getCurrentTheme().getFocusColor());
                // Inset by one pixel on the right and bottom so the outline stays inside the row
                // bounds.
                g.drawRect(0, rect.y, tree.getWidth() - 1, rect.height - 1);
            }
        }
    }

    @Override
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle boundsBuffer, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
        // The row being edited is left to the editor component, so no renderer is painted beneath
        // it.
        if (this.editingComponent != null && this.editingRow == row) {
            return;
        }

        int focusRow = getFocusRow();
        // Same fallback as paintSelectedRows: a focused tree without a lead path treats row 0 as
        // the focus row.
        if (tree.isFocusOwner() && focusRow < 0) {
            focusRow = 0;
        }
        String searchText = (String) tree.getClientProperty(STRINGS[11]);
        boolean isSelected = tree.isRowSelected(row);
        Component cellComponent = this.currentCellRenderer.getTreeCellRendererComponent(this.tree, path.getLastPathComponent(), isSelected, isExpanded, isLeaf, row, (focusRow == row));
        // Alternating backgrounds are applied to the renderer component after it is configured for
        // this row, so the band color is painted with it.
        applyRowBackground(cellComponent, row, isSelected);
        int topMargin = 0;

        if (cellComponent instanceof JComponent) {
            JComponent comp = (JComponent) cellComponent;
            comp.putClientProperty(STRINGS[16], isSelected);
            // Read from the component with a default of 4 and used as the horizontal inset of the
            // pressed-effect rectangle.
            topMargin = ClientPropertyUtil.getInt(comp, STRINGS[15], 4);
        }

        JLabel paintable = null;
        // Highlights are applied to the renderer component before it is painted and removed at the
        // end of this method, because the component may be reused for later rows.
        paintable = highlightMatches(path, paintable, searchText, cellComponent);

        // draw click feedback
        boolean drawPressedEffect = false;
        // The hover Point's x holds the hovered row, so a match marks this row as the one under
        // the pointer; disabled trees show no feedback.
        Point currentPosition = (Point) tree.getClientProperty(STRINGS[14]);
        if (currentPosition != null) {
            drawPressedEffect = row == (int) currentPosition.getX() && tree.isEnabled();
        }

        rendererPane.paintComponent(g, cellComponent, tree, boundsBuffer.x, boundsBuffer.y, boundsBuffer.width, boundsBuffer.height, true);

        // Example: boundsBuffer.x=20, topMargin 4, preferred width 100, height 24 give a clicked
        // rectangle at x=24, width 95, height 22, inside an outer area from x=1 to the tree width
        // minus 3. The effect is skipped on selected rows and when the property is FALSE.
        if (drawPressedEffect && !isSelected && ClientPropertyUtil.getBoolean(tree, STRINGS[10], true)) {
            Rectangle clicked = new Rectangle(boundsBuffer.x + topMargin,
                                              boundsBuffer.y,
                                              cellComponent.getPreferredSize().width - topMargin - 1,
                                              boundsBuffer.height - 2);
            ColorUtil.paintPressedEffect(g, cellComponent, 1, boundsBuffer.y, tree.getWidth() - 3, boundsBuffer.height - 1, clicked);
        }

        // draw focus
        if (focusRow == row && tree.isFocusOwner() && !Boolean.TRUE.equals(tree.getClientProperty(STRINGS[13]))) {
            paintFocusLine(g, boundsBuffer);
        }

        if (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[12]))) {
            paintLastChildLine((Graphics2D) g, boundsBuffer, path, row);
        }

        // cleanup highlight
        if (paintable != null) {
            clearHighlight(paintable);
        }

    }

    /**
     * Non-selected rows only, so the renderer's selection color is not overridden; even rows take
     * the first UIManager color and odd rows the second.
     */
    protected void applyRowBackground(Component rendererComponent, int row, boolean isSelected) {
        if (ClientPropertyUtil.isSet(tree, STRINGS[18]) && !isSelected) {
            rendererComponent.setBackground(row % 2 == 0 ? UIManager.getColor(STRINGS[17]) : UIManager.getColor(STRINGS[19]));
        }
    }

    /**
     * Returns the JLabel whose highlights the caller must clear, or the passed paintable when the
     * component is not a label; a null or empty search text leaves everything untouched.
     */
    protected JLabel highlightMatches(TreePath path, JLabel paintable, String searchText, Component cellComponent) {
        if (searchText != null && !searchText.isEmpty()) {
            if (cellComponent instanceof JLabel) {
                paintable = (JLabel) cellComponent;
                String labelText = paintable.getText();
                if (labelText != null) {
                    // The search text is split by this pattern into terms, each highlighted on its
                    // own; earlier highlights are kept because the clear flag is false, so the
                    // ranges of all terms accumulate.
                    String[] searchTextArr = searchText.split(STRINGS[8]);
                    String normalizedLabel = labelText;
                    for (String searchString : searchTextArr) {
                        highlightTextOrClear(paintable, searchString, false);
                        // The current match gets its own color only in the row whose path equals
                        // the match path, and only when the label contains the term, compared
                        // case-insensitively.
                        SearchMatch match = (SearchMatch) tree.getClientProperty(STRINGS[9]);
                        if (match != null && path.equals(match.getPath())) {
                            if (normalizedLabel.toLowerCase().contains(searchString.toLowerCase())) {
                                highlightSearchResult(paintable, match);
                            }
                        }
                    }
                }
                return paintable;
            }
            // Non-label components are searched recursively for nested labels.
            paintable = highlightChildren(path, paintable, searchText, cellComponent);
        }
        return paintable;
    }

    /**
     * Walks the container depth-first, sending each JLabel through highlightMatches and descending
     * into nested containers; it returns the paintable it was given.
     */
    protected JLabel highlightChildren(TreePath path, JLabel paintable, String searchText, Component cellComponent) {
        if (cellComponent instanceof Container) {
            Container container = (Container) cellComponent;
            Component[] children = container.getComponents();
            for (final Component child : children) {
                if (child instanceof JLabel) {
                    highlightMatches(path, paintable, searchText, child);
                } else if (child instanceof Container) {
                    highlightChildren(path, paintable, searchText, child);
                }
            }
        }
        return paintable;
    }

    /**
     * Draws two horizontal lines on the top and bottom pixel rows of the cell bounds, spanning the
     * node's bounds rather than the full tree width.
     */
    private void paintFocusLine(Graphics g, Rectangle boundsBuffer) {
        g.setColor(AppLookAndFeel.getCurrentTheme().getFocusColor());
        g.drawLine(boundsBuffer.x, // first line: from left to right
                boundsBuffer.y,
                boundsBuffer.x + boundsBuffer.width,
                boundsBuffer.y);

        g.drawLine(boundsBuffer.x, // second line: from left to right
                boundsBuffer.y + boundsBuffer.height - 1,
                boundsBuffer.x + boundsBuffer.width,
                boundsBuffer.y + boundsBuffer.height - 1);
    }

    /**
     * The lead selection row stands in for the focus row; -1 when the tree is not the focus owner.
     */
    protected int getFocusRow() {
        if (this.tree.isFocusOwner()) {
            return getRowForPath(this.tree, this.tree.getLeadSelectionPath());
        }
        return -1;
    }

    /**
     * Draws a dotted line under a collapsed node that is the last child of its parent, marking
     * where its sibling group ends; the root is skipped. Color and stroke are restored afterwards
     * so later painting is unaffected.
     */
    private void paintLastChildLine(Graphics2D g, Rectangle rowRect, TreePath node, int row) {
        TreePath parentPath = node.getParentPath();
        if (parentPath == null) {
            // this is the root node
            return;
        }
        // The closest path to the tree's bottom edge gives its last row; no line is drawn there
        // since no row follows it.
        int lastVisibleRow = getRowForPath(tree, getClosestPathForLocation(tree, 0, tree.getHeight()));

        TreePath lastChild = getLastChildPath(parentPath);
        if (row != lastVisibleRow && !tree.isExpanded(row) && lastChild != null && lastChild.equals(node)) {
            Color old = g.getColor();
            Stroke oldStroke = g.getStroke();
            g.setColor(UIManager.getColor(STRINGS[6]));
            g.setStroke(this.dashedStroke);
            g.drawLine(0, rowRect.y + rowRect.height - 1, this.tree.getWidth() - 1, rowRect.y + rowRect.height - 1);
            g.setColor(old);
            g.setStroke(oldStroke);
        }
    }

    protected void highlightSearchResult(JLabel label, SearchMatch match) {
        // Example: offset 3 with match text "abc" highlights from 3 to 6.
        highlightRange(label, match.getOffset(), match.getOffset() + match.getText().length(), ColorPalette.getCurrentMatchColor());
    }

    public void highlightText(JLabel paintable, final String text) {
        // Public variant that also clears existing highlights when the text does not occur in the
        // label.
        highlightTextOrClear(paintable, text, true);
    }

    private void highlightTextOrClear(JLabel paintable, final String text, boolean clearHighlightIfNoMatch) {
        // Matching is case-insensitive by lowercasing both sides; offsets found in the lowercased
        // copy are applied to the label.
        String source = paintable.getText().toLowerCase();
        // The indexOf check skips compiling a pattern when the term does not occur literally; a
        // null term also goes to the else branch.
        if (text != null && source.indexOf(text.toLowerCase()) >= 0) {
            // The term passes through this replacement before being compiled as a regular
            // expression, and every find is highlighted with the general match color.
            final Pattern pattern = Pattern.compile(text.toLowerCase().replaceAll(STRINGS[1], STRINGS[0]));
            Matcher matcher = pattern.matcher(source);
            while (matcher.find()) {
                highlightRange(paintable, matcher.start(), matcher.end(), ColorPalette.getMatchColor());
            }
        } else if (clearHighlightIfNoMatch) {
            clearHighlight(paintable);
        }
    }

    public void highlightRange(JLabel paintable, int start, int end, Color highlightColor) {
        ColorUtil.highlightRange(paintable, start, end, highlightColor);
    }

    /**
     * Highlights live in a painter stored as a client property on the label; clearing does nothing
     * when the label has none.
     */
    public void clearHighlight(JLabel paintable) {
        HighlightPainter highlightPainter = (HighlightPainter) paintable.getClientProperty(STRINGS[4]);

        if (highlightPainter != null) {
            highlightPainter.clear();
        }
    }

    //
    // Inner Classes:
    //

    private class MouseHandler extends MouseInputAdapter {

        @Override
        public void mouseEntered(MouseEvent e) {
            // Entering is handled like a move so the row under the pointer is marked at once.
            mouseMoved(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Resets the shared Point in place to (-1,-1) after keeping a copy of the old row,
            // then repaints that row across the full width so its hover feedback disappears.
            Point currentPosition = (Point) tree.getClientProperty(MOUSE_HANDLER_STRINGS[0]);
            Point currentPositionCopy = (Point) currentPosition.clone();
            currentPosition.move(-1, -1);
            int currentRow = (int) currentPositionCopy.getX();
            Rectangle toUpdateBounds = tree.getRowBounds(currentRow);
            if (toUpdateBounds != null) {
                toUpdateBounds.x = 0;
                toUpdateBounds.width = tree.getWidth();
                tree.repaint(toUpdateBounds);
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            Point currentPosition = (Point) tree.getClientProperty(MOUSE_HANDLER_STRINGS[1]);
            int oldRow = (int) currentPosition.getX();
            // The closest row need not be under the pointer, for example below the last row; the
            // contains check below turns such a position into -1. A row without bounds yields an
            // empty rectangle that contains no point, also giving -1.
            int newRow = tree.getClosestRowForLocation(e.getX(), e.getY());
            Rectangle mouseRowBounds = tree.getRowBounds(newRow);
            if (mouseRowBounds == null) {
                mouseRowBounds = new Rectangle(0, 0);
            } else {
                mouseRowBounds.x = 0;
                mouseRowBounds.width = tree.getWidth();
            }
            if (!mouseRowBounds.contains(e.getPoint())) {
                newRow = -1;
            }
            // Only x changes; y keeps its stored value.
            currentPosition.move(newRow, (int) currentPosition.getY());
            // Both the old and new rows are repainted across the full tree width so the feedback
            // follows the pointer.
            Rectangle oldRowBounds = tree.getRowBounds(oldRow);
            if (oldRowBounds != null) {
                oldRowBounds.x = 0;
                oldRowBounds.width = tree.getWidth();
                tree.repaint(oldRowBounds);
            }
            if (mouseRowBounds != null) {
                mouseRowBounds.x = 0;
                mouseRowBounds.width = tree.getWidth();
                tree.repaint(mouseRowBounds);
            }
        }
    }

    /**
     * Repaints the lead row across the full width whenever focus changes, so focus outlines and
     * lines appear or disappear; row 0 is used when there is no lead, and the whole tree is
     * repainted when that row has no bounds.
     */
    private class FocusHandler extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            if (HighlightTreeUI.this.tree == null) {
                return;
            }

            int focusRow = HighlightTreeUI.this.tree.getLeadSelectionRow();
            Rectangle bounds = HighlightTreeUI.this.tree.getRowBounds(Math.max(focusRow, 0));
            if (bounds == null) {
                HighlightTreeUI.this.tree.repaint();
                return;
            }
            // The bounds are copied before being widened.
            bounds = new Rectangle(bounds);
            bounds.x = 0;
            bounds.width = tree.getWidth();
            HighlightTreeUI.this.tree.repaint(bounds);
        }

        @Override
        public void focusGained(FocusEvent e) {
            // Gaining focus needs the same repaint as losing it.
            focusLost(e);
        }
    }

    /**
     * Reacts to two properties: one recomputes the touch-dependent row height and relayouts, the
     * other, when set to null, resets the hover Point to (-1,-1).
     */
    private class PropertyHandler implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if (PROPERTY_HANDLER_STRINGS[1].equals(prop)) {
                boolean touchModeEnabled = ComponentUtil.isTouchMode((Component) tree);
                String rowHeightPropKey = touchModeEnabled ? PROPERTY_HANDLER_STRINGS[3] : PROPERTY_HANDLER_STRINGS[2];
                int rowHeight = ScaleUtils.scale(UIManager.getInt(rowHeightPropKey));
                tree.setRowHeight(rowHeight);
                // revalidate and repaint make the new row height take effect in layout and on
                // screen at once.
                tree.revalidate();
                tree.repaint();
                return;
            }
            if (PROPERTY_HANDLER_STRINGS[0].equals(e.getPropertyName()) && e.getNewValue() == null) {
                if (tree != null) {
                    Point currentPosition = (Point) tree.getClientProperty(PROPERTY_HANDLER_STRINGS[4]);
                    if (currentPosition != null) {
                        currentPosition.move(-1, -1);
                    }
                }
            }
        }
    }

    /**
     * Forwards each MouseListener event unchanged to the wrapped listener, except that presses are
     * bracketed by the pressed flag.
     */
    private class MouseListenerDelegate implements MouseListener {
        MouseListener delegate;

        public MouseListenerDelegate(MouseListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            this.delegate.mouseClicked(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The flag is lowered once the call returns, so getPathBounds widens bounds only for
            // calls made inside the wrapped press handling.
            HighlightTreeUI.this.pressed = true;
            this.delegate.mousePressed(e);
            HighlightTreeUI.this.pressed = false;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            this.delegate.mouseReleased(e);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            this.delegate.mouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            this.delegate.mouseExited(e);
        }
    }
}
