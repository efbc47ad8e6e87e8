/*
 * Extends the Metal tree look and feel to paint alternating row stripes, full-width selection
 * backgrounds, lead-focus lines, a hover outline and a dashed line under the last child of a
 * collapsed sibling group, and to highlight search matches inside renderer labels. Client
 * properties on the tree, looked up by keys from the static strings table, switch these features
 * on and carry shared state, most of all a Point whose x holds the hovered row, with -1 meaning
 * none. update paints the background, stripes and selection, then calls paint, and the base class
 * calls paintRow for each visible row. RowHoverHandler keeps that Point current, and paintRow
 * reads it. Mouse presses pass through a wrapper that raises the pressed flag so getPathBounds
 * widens rows during the press.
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

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.labels.highlight.Highlighter;
import com.jalsalor.widgets.tree.SearchHit;
import com.jalsalor.widgets.util.WidgetColors;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;
import com.nokia.widgets.util.ScaleUtil;

/**
 * This class is an altered {@link MetalTreeUI} that paints
 * connecting lines and gives clients the possibility for row paints.
 */
public class StripedTreeUI extends MetalTreeUI {
    
    /**
     * One instance serves as both mouse and motion listener, so uninstallListeners can remove
     * exactly the object that installListeners added.
     */
    protected MouseInputAdapter mouseHandler = new RowHoverHandler();
    protected FocusListener focusHandler = new FocusRepaintListener();
    protected PropertyChangeListener propertyHandler = new PropertyChangeHandler();
    
    /**
     * One pixel wide with a dash pattern of 1 on and 2 off; paintLastChildLine uses it to draw the
     * separator under a last child.
     */
    private Stroke dashedStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0, new float[] {1, 2}, 1);
    
    /**
     * True only while DelegatingMouseListener is inside the delegated mousePressed call;
     * getPathBounds reads it to decide whether to widen the bounds.
     */
    private boolean pressed = false;

    
    /**
     * Creates a new instance.
     * 
     * @see MetalTreeUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent c) {
        // Each tree gets its own instance because the handlers and the pressed flag hold state for
        // a single tree.
        return new StripedTreeUI();
    }
    
    /**
     * @see MetalTreeUI#createDefaultCellRenderer()
     */
    protected TreeCellRenderer createDefaultCellRenderer() {
        return new com.jalsalor.widgets.tree.TreeNodeRenderer();
    }
    
    /**
     * @see BasicTreeUI#createMouseListener()
     */
    protected MouseListener createMouseListener() {
        // Wraps the base class listener so that each press can be bracketed by the pressed flag
        // without changing how the base class handles clicks.
        return new DelegatingMouseListener(super.createMouseListener());
    }
    
    /**
     * Sets defaults for the tree widget.
     * 
     * @see BasicTreeUI#installDefaults()
     */
    protected void installDefaults() {
        // Runs first so the base defaults and the tree field are set before they are overridden
        // below.
        super.installDefaults();
        
        // Registration with the shared ToolTipManager lets renderer tooltips appear for rows.
        ToolTipManager.sharedInstance().registerComponent(tree);
        
        LookAndFeel.installBorder(tree, strings[3]);
        
        // The compact check picks one of two UIManager integers, and the result goes through
        // ScaleUtil.scale; PropertyChangeHandler repeats this calculation when its watched
        // property changes.
        int defaultRowHeight =
            ScaleUtil.scale(
                ComponentUtil.isCompact((Component) tree)
                    ? UIManager.getInt(strings[2])
                    : UIManager.getInt(strings[4]));

        // A fixed row height is applied. The Point stored in the client property next must exist
        // before any listener fires, because the hover handler mutates it in place and does not
        // create it.
        tree.setRowHeight(defaultRowHeight);
        
        // create pointer point and store in client property
        tree.putClientProperty(strings[5], new Point(-1, -1));
        
        // Handles are shown for top-level nodes too, so the first level can be collapsed.
        tree.setShowsRootHandles(true);
        tree.setExpandsSelectedPaths(true);
    }
    
    /**
     * @see BasicTreeUI#installListeners()
     */
    protected void installListeners() {
        // The base listeners go in first; ours are added after them and removed after them in
        // uninstallListeners.
        super.installListeners();
        
        tree.addMouseListener(mouseHandler);
        tree.addMouseMotionListener(mouseHandler);
        tree.addFocusListener(focusHandler);
        tree.addPropertyChangeListener(propertyHandler);
    }
    
    /**
     * @see BasicTreeUI#uninstallListeners()
     */
    protected void uninstallListeners() {
        // Mirrors installListeners so that a UI swap leaves no listeners on the tree.
        super.uninstallListeners();
        
        tree.removeMouseListener(mouseHandler);
        tree.removeMouseMotionListener(mouseHandler);
        tree.removeFocusListener(focusHandler);
        tree.removePropertyChangeListener(propertyHandler);
    }
    
    /**
     * @see MetalTreeUI#update(Graphics, JComponent)
     */
    public void update(Graphics g, JComponent c) {
        // Layers are painted back to front: background, stripes, selection fills and then node
        // content, so each layer covers the one before it.
        if (c.isOpaque()) {
        	g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        
        paintStripes(g);
        
        // paint the selection background
        if (!Boolean.TRUE.equals(tree.getClientProperty(strings[1]))) {
            // Selection fills are skipped when the client property under strings[1] is TRUE; the
            // same flag also suppresses the focus lines in paintRow.
            paintSelectionBackground(g);
        }
        
        // Called last so that renderers and lines draw over the stripe and selection fills.
        paint(g, c);
    }
    
    /**
     * @see BasicTreeUI#getPathBounds(JTree, javax.swing.tree.TreePath)
     */
    public Rectangle getPathBounds(JTree tre, TreePath path) {
        // The base bounds cover only the node's cell and are null for a path that is not shown.
        Rectangle result = super.getPathBounds(tre, path);
        
        // The property defaults to true, so widening is on unless a client turns it off.
        boolean extendedMode = PropertyUtil.getBoolean(tre, strings[17], true);
        // Only while a press is being handled do the delegated press code's hit tests see the row
        // as reaching the tree's right edge; at other times callers get the normal bounds.
        if (this.pressed && extendedMode) {
            // extend to the full row width while a mouse press is handled
            if (result != null) {
                // Leaf rows also start at x 0. For example, a leaf at x 40 in a tree 300 wide
                // becomes x 0 and width 300, while a non-leaf at x 20 keeps x 20 and gets width
                // 280.
                if (treeModel.isLeaf(path.getLastPathComponent())) {
                    result.x = 0;
                }
                result.width = tre.getWidth() - result.x;
            }
        }
        
        return result;
    }
    
    /**
     * Paints the stripes in tree, when the property is set.
     */
    private void paintStripes(Graphics g) {
        // paint the striped background
        if (!PropertyUtil.isTrue(tree, strings[12])) {
            return;
        }
        
        // Only the rows that meet the clip area are filled, which keeps a partial repaint cheap.
        Rectangle clipBounds = g.getClipBounds();

        int ty = clipBounds.y;
        // The last pixel row inside the clip; a clip at y 100 with height 50 gives 149.
        int tby = (ty + clipBounds.height) - 1;
        
        TreePath path;
        int row;
        
        // The closest path is taken at x 0 for the top and bottom clip edges, so an edge below the
        // last row maps to the last row rather than to nothing.
        TreePath beginLocation = getClosestPathForLocation(tree, 0, ty);
        int beginRow = getRowForPath(tree, beginLocation);
        
        TreePath endLocation = getClosestPathForLocation(tree, 0, tby);
        int endRow = getRowForPath(tree, endLocation);
        
        // getRowForPath gives -1 when there is no path, as in an empty tree, and then no stripes
        // are painted.
        if (beginRow > -1 && endRow > -1) {
            
            for (row = beginRow; row <= endRow; row++) {
                path = getPathForRow(tree, row);
                if (path != null) {
                    Rectangle rowRectangle = tree.getRowBounds(row);
                    
                    // Even rows use the color under strings[11] and odd rows the color under
                    // strings[10], filled across the full width; paintRow gives unselected
                    // renderers the same colors so the cell matches its stripe.
                    g.setColor((row % 2 == 0)
                        ? UIManager.getColor(strings[11])
                        : UIManager.getColor(strings[10]));
                    g.fillRect(0, rowRectangle.y, tree.getWidth(), rowRectangle.height);
                }
            }
        }
    }
    
    /**
     * @see MetalTreeUI#paint(Graphics, JComponent)
     */
    public void paint(Graphics g, JComponent c) {
        // When this client property is TRUE, the cached node sizes are dropped on every paint, so
        // renderer sizes are measured again each time.
        if (treeState != null && Boolean.TRUE.equals(c.getClientProperty(strings[7]))) {
            treeState.invalidateSizes();
        }
        // An empty tree shows the text from getHighlightText in place of rows.
        if (tree != null && tree.getRowCount() <= 0) {
            GraphicsUtil.paintEmptyText(g, tree, getHighlightText());
        }
        super.paint(g, c);
    }
    
    protected String getHighlightText() {
        // A per-tree client property takes precedence over the UIManager default; the result is
        // null when neither is set.
        Object message = tree.getClientProperty(strings[9]);
        if (message == null) {
            message = UIManager.get(strings[8]);
        }
        return message == null ? null : message.toString();
    }
    
    /**
     * Paints the selection background, if any.
     */
    private void paintSelectionBackground(Graphics g) {
        
        // getSelectionRows returns null when nothing is selected, which the check below handles.
        int[] rows = tree.getSelectionRows();
        
        // Stays -1 unless the tree owns focus, so the focus outline and hasLeadFocus depend on
        // focus.
        final int focusedRow = getFocusedRow();
        if (rows != null) {
            int currentRow;
            for (int row : rows) {
                currentRow = row;
                Rectangle bounds = tree.getRowBounds(currentRow);

                // rowBounds may be null
                if (bounds != null
                    || ThemeManager.flags != 0) {
                    // paint selection background in selection color
                    TreeCellRenderer renderer = this.currentCellRenderer;
                    // The renderer is configured with fixed false values for leaf and expanded,
                    // since only its background color is used here.
                    Object path = tree.getPathForRow(currentRow).getLastPathComponent();
                    boolean isSelected = tree.isRowSelected(currentRow);
                    boolean isLeaf = false;
                    boolean isExpanded = false;
                    boolean hasLeadFocus = (focusedRow == currentRow);
                    final Component comp =
                        renderer.getTreeCellRendererComponent(
                                tree,
                                path,
                                isSelected,
                                isLeaf,
                                isExpanded,
                                currentRow,
                                hasLeadFocus);
                    
                    // custom bg
                    Color bg = comp.getBackground();
                    // A renderer without a background falls back to the shared selection
                    // background.
                    if (bg == null) {
                        g.setColor(ArcConstants.getSelectionBackground());
                        if (ThemeManager.flags != 0) {
                            g.setColor(bg);
                        }
                    } else {
                        g.setColor(bg);
                    }
                    
                    // The fill spans the full tree width rather than only the cell, so the
                    // selection reads as a whole-row band.
                    g.fillRect(0, bounds.y, tree.getWidth(), bounds.height);
                }
            }
        }
        
        // the lead focus
        if (focusedRow >= 0 && tree.isFocusOwner()) {
            // The outline is drawn after all the selection fills so it sits on top of them;
            // subtracting 1 from width and height keeps the stroke inside the row.
            Rectangle rowBounds = tree.getRowBounds(focusedRow);
            g.setColor(ThemeManager.getCurrentTheme().getFocusColor());
            g.drawRect(0, rowBounds.y, tree.getWidth() - 1, rowBounds.height - 1);
        }
    }
    
    /**
     * Paints the specified row.
     * 
     * @see BasicTreeUI#paintRow(Graphics, Rectangle, Insets, Rectangle,
     *			   TreePath, int, boolean, boolean, boolean)
     */
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets
                 insets, Rectangle bounds, TreePath path,
                 int row, boolean isExpanded, boolean hasBeenExpanded,
                 boolean isLeaf) {
        // The row being edited is left to the editor component, which paints itself over that row.
        if (editingComponent != null && editingRow == row) {
            return;
        }
        
        JLabel additionalCellRenderer = null;
        
        // Computed once per row so the renderer call and the focus check below agree.
        final int focusedRow = getFocusedRow();
        
        // Tree value
        Object value = path.getLastPathComponent();
        // The search query is read from a client property and cast to String; null or empty
        // disables highlighting.
        String searchQuery = (String) tree.getClientProperty(strings[18]);
        
        // Configure the renderer to paint the current node
        boolean selected = tree.isRowSelected(row);
        // The renderer component is shared across rows, so each per-row change below (background,
        // client property, highlight) must be overwritten or cleared before the next row is
        // painted.
        Component componentToBePainted = currentCellRenderer.getTreeCellRendererComponent(
                tree, value, selected,
                isExpanded, isLeaf, row, (focusedRow == row));
        
        // highlight zebra stripes
        if (PropertyUtil.isTrue(tree, strings[12]) && !selected) {
            // Unselected rows get the same alternating colors as paintStripes, while selected rows
            // keep the renderer's own background.
            componentToBePainted.setBackground((row % 2 == 0)
                ? UIManager.getColor(strings[11])
                : UIManager.getColor(strings[10]));
        }
        
        // Defaults to 4 when the renderer has no such property; it insets the hover outline so
        // that the outline starts after the indentation.
        int indentation = 0;
        if (componentToBePainted instanceof JComponent) {
            JComponent componentToBePainted2 = (JComponent) componentToBePainted;
            
            // determine selection node
            componentToBePainted2.putClientProperty(strings[20], selected);
            
            // get tree indentation
            indentation = PropertyUtil.integerValue(componentToBePainted2, strings[22], Integer.valueOf(4));
        }
        
        /*
         * highlight search matches
         */
        if (searchQuery != null && !"".equals(searchQuery)) {
            // Returns the label that received highlights so they can be cleared after painting.
            additionalCellRenderer = highlightLabel(path, additionalCellRenderer, searchQuery, componentToBePainted);
        }
        
        // the pointer
        boolean pointed = false;
        // The hover Point's x holds the row under the mouse; a disabled tree shows no hover.
        Point pointedAt = (Point) tree.getClientProperty(strings[5]);
        if (pointedAt != null) {
            // A row counts as hovered only when its index equals the stored x, which
            // RowHoverHandler sets to -1 when the mouse is outside every row.
            pointed = (row == (int) pointedAt.getX()) &&
                      tree.isEnabled();
        }
        
        // final paint
        rendererPane.paintComponent(
            g,                // g - the graphics object to draw on
            componentToBePainted,    // c - the component to draw
            tree,            // p - the parent component in which c is to be drawn
            bounds.x,        // x - the x location to draw c.
            bounds.y,        // y - the y location to draw c.
            bounds.width,    // w - the width to scale c to.
            bounds.height,   // h - the height to scale c to.
            true             // shouldValidate - indicates if c should be considered a valid component
        );
        
        // paint cell border for pointed-at nodes
        if (pointed && !selected && PropertyUtil.getBoolean(tree, strings[19], true)) {
            
            // For example, bounds x 20, indentation 4 and preferred width 80 give an inner
            // rectangle from x 24 that is 75 wide; the outer border runs from x 1 across tree
            // width minus 3.
            @SuppressWarnings("synthetic-access")
            Rectangle intersectionRectangle = new Rectangle(bounds.x + indentation, bounds.y,
                (componentToBePainted.getPreferredSize().width - indentation) - 1, bounds.height - 2);
            
            // paintRowBorder draws the hover frame, using the inner rectangle computed above.
            GraphicsUtil.paintRowBorder(g, componentToBePainted, 1, bounds.y,
                tree.getWidth() - 3, bounds.height - 1, intersectionRectangle);
        }

        // paint focus border if focused (based on row bounds)
        // do not paint when multiple selection mode is active
        if (focusedRow == row && tree.isFocusOwner() &&
              !Boolean.TRUE.equals(tree.getClientProperty(strings[1]))) {
            
            // Only the top and bottom edges are drawn, across the cell bounds rather than the full
            // row.
            paintFocusLines(g, bounds);
        }
        
        // ~----------------------------------------------------------------
        // paint the dashed line to the last child
        
        if (!Boolean.TRUE.equals(tree.getClientProperty(strings[21]))) {
            // The separator is drawn unless the client property under strings[21] is TRUE.
            paintLastChildLine((Graphics2D) g, bounds, path, row);
        }
        
        if (additionalCellRenderer != null) {
            // Clears highlights so the shared renderer label does not carry them into the next row
            // it paints.
            clearHighlight(additionalCellRenderer);
        }
    }
    
    /**
     * Provides node text highlighting.
     * 
     * @param path the Path
     * @param additionalCellRenderer the JLabel to be highlighted
     * @param searchQuery the search query
     * @param tableCellRenderer the tableCellRenderer
     * @return the highlighted JLabel
     */
    protected JLabel highlightLabel(TreePath path, JLabel additionalCellRenderer,
                String searchQuery, Component tableCellRenderer) {
        // A label renderer is highlighted directly; any other renderer is searched for nested
        // labels.
        if (tableCellRenderer instanceof JLabel) {
            additionalCellRenderer = (JLabel) tableCellRenderer;
            
            if (additionalCellRenderer.getText() != null) {
                
                // The query is split on the regex under strings[14] and each token is highlighted
                // with clearing off, so the highlights from all tokens accumulate on the label.
                String[] s = searchQuery.split(strings[14]);
                for (String element : s) {
                    highlightMatches(additionalCellRenderer, element, false);
                    // highlight the current search hit
                    SearchHit tokenInSubString = (SearchHit) tree.getClientProperty(strings[13]);
                    // The current hit is re-applied in its own color once per token, so it stays
                    // on top of the ordinary match color.
                    if (tokenInSubString != null && path.equals(tokenInSubString.getPath())) {
                        highlightSearchMatch(additionalCellRenderer, tokenInSubString);
                    }
                }
                
                if (ThemeManager.flags != 0) {
                    highlightNestedLabels(path, additionalCellRenderer, searchQuery, tableCellRenderer);
                }
            }
        
        } else {
            // For a renderer that is not a label, the label passed in is returned unchanged, and
            // the nested labels are highlighted through recursion.
            highlightNestedLabels(path, additionalCellRenderer, searchQuery, tableCellRenderer);
        }
        return additionalCellRenderer;
    }
    
    /**
     * Highlights the labels nested in the given component.
     * 
     * @param path the Path
     * @param additionalCellRenderer the JLabel to be highlighted
     * @param searchQuery the search query
     * @param tableCellRenderer the tableCellRenderer
     * @return the highlighted JLabel
     */
    protected JLabel highlightNestedLabels(TreePath path, JLabel additionalCellRenderer,
            String searchQuery, Component tableCellRenderer) {
        // Walks the direct children; labels go through highlightLabel, and child containers are
        // searched recursively to any depth.
        if (tableCellRenderer instanceof Container) {
            Container c = (Container) tableCellRenderer;
            for (Component component : c.getComponents()) {
                if (component instanceof JLabel) {
                    highlightLabel(path, additionalCellRenderer, searchQuery, component);
                    if (ThemeManager.flags == 0) {
                        continue;
                    }
                }
                // recursive approach:
                if (component instanceof Container) {
                    highlightNestedLabels(path, additionalCellRenderer, searchQuery, component);
                }
            }
        }
        return additionalCellRenderer;
    }
    
    /**
     * Paints lead selection lines around rectangle.
     */
    private void paintFocusLines(Graphics g, Rectangle rowBounds) {
        // Uses the current theme's focus color, the same one that paintSelectionBackground uses
        // for the full-row outline.
        g.setColor(ThemeManager.getCurrentTheme().getFocusColor());
        // The top edge runs along the cell's first pixel row.
        g.drawLine(rowBounds.x,
                rowBounds.y,
                rowBounds.x + rowBounds.width,
                rowBounds.y);
        // The bottom edge sits at y plus height minus 1, the cell's last pixel row, so it stays
        // inside the row.
        g.drawLine(rowBounds.x,
                rowBounds.y + rowBounds.height - 1,
                rowBounds.x + rowBounds.width,
                rowBounds.y + rowBounds.height - 1);
    }
    
    /**
     * The focused row index.
     */
    private int getFocusedRow() {
        // -1 when the tree lacks focus; getRowForPath also yields -1 when there is no lead path.
        int result = -1;
        if (tree.isFocusOwner()) {
            // The lead selection path, not the whole selection, defines the focused row.
            result = getRowForPath(tree, tree.getLeadSelectionPath());
        }
        return result;
    }
    
    /**
     * Paints the last child connecting lines.
     */
    private void paintLastChildLine(Graphics2D g, Rectangle rowBounds, TreePath path, int row) {
        // A node with no parent gets no line.
        TreePath parentPath = path.getParentPath();
        if (parentPath != null) {
            // The closest path to the tree's bottom edge gives the index of the last visible row.
            int rowOfLastTree =
                getRowForPath(tree, getClosestPathForLocation(tree, 0, tree.getHeight()));
            
            TreePath lastChild = getLastChildPath(parentPath);
            // A line is drawn for the last child of its parent, when that row is collapsed and is
            // not the tree's last visible row, marking the end of a sibling group.
            if (row != rowOfLastTree
                && !tree.isExpanded(row)
                && lastChild != null
                && lastChild.equals(path)) {
                
                // The color and stroke are saved and restored because the same Graphics object
                // paints the following rows.
                Color backup = g.getColor();
                Stroke backupStroke = g.getStroke();
                
                g.setColor(UIManager.getColor(strings[0]));
                g.setStroke(this.dashedStroke);
                
                // The dashed line runs across the full width on the row's last pixel row.
                g.drawLine(0, rowBounds.y + rowBounds.height - 1,
                               tree.getWidth() - 1, rowBounds.y + rowBounds.height - 1);
                
                g.setColor(backup);
                g.setStroke(backupStroke);
            }
        }
    }
    
    private void highlightSearchMatch(JLabel additionalCellRenderer, SearchHit tokenInSubString) {
        // The end comes from the start plus the hit text length; a hit at index 3 with text of
        // length 3 gives the range 3 to 6.
        final int beginIndex = tokenInSubString.getIndex();
        int endIndex = tokenInSubString.getIndex() + tokenInSubString.getText().length();
        
        // highlight search matches
        Color color = WidgetColors.getCurrentMatchColor();
        // The current-match color distinguishes this hit from the ordinary match color used in
        // highlightMatches.
        applyHighlight(additionalCellRenderer, beginIndex, endIndex, color);
    }
    
    /**
     * Highlights the matches of the search query in the label.
     * 
     * @param c the component to highlight
     * @param searchQuery the search query
     */
    public void highlightText(JLabel c, String searchQuery) {
        // Public entry for a single label; unlike the per-row path, it clears old highlights when
        // nothing matches.
        highlightMatches(c, searchQuery, true);
    }
    
    private void highlightMatches(JLabel c, String searchQuery, boolean clearHighlight) {
        // Both the text and the query are lowercased, so matching ignores case.
        String text = c.getText().toLowerCase();
        // A plain indexOf test runs first so the pattern is compiled only when the query occurs in
        // the text.
        if (searchQuery != null && text.indexOf(searchQuery.toLowerCase()) >= 0) {
            // Before compilation, the lowercased query is rewritten by replaceAll with the pair of
            // strings from strings[16] and strings[15].
            Pattern p = Pattern.compile(searchQuery.toLowerCase().replaceAll(strings[16], strings[15]));
            Matcher matcher = p.matcher(text);

            // Every match in the text is highlighted, and the match offsets in the lowercased text
            // are used as offsets into the label.
            while (matcher.find()) {
                int startIdx = matcher.start();
                int endIdx = matcher.end();

                Color color = WidgetColors.getMatchColor();
                applyHighlight(c, startIdx, endIdx, color);
            }
        } else if (clearHighlight) {
            // Reached only when nothing matched and the caller asked for clearing.
            clearHighlight(c);
        }
    }
    
    /**
     * Wrap the Highlighter in a method to provide method overwriting.
     * 
     * @param c the component to highlight
     * @param beginIndex start index
     * @param endIndex end index
     * @param color to highlight in.
     */
    public void applyHighlight(JLabel c, int beginIndex, int endIndex, Color color) {
        // Subclasses can override this hook to change how a highlighted range is painted.
        GraphicsUtil.highlight(c, beginIndex, endIndex, color);
    }
    
    /**
     * Wraps the Highlighter in a method to provide method overwriting.
     * 
     * @param additionalCellRenderer the component to highlight
     */
    public void clearHighlight(JLabel additionalCellRenderer) {
        // clears highlighting when the cellRenderer is reused:
        Highlighter helper = (Highlighter) additionalCellRenderer.getClientProperty(strings[6]);
        if (helper != null) {
            helper.clear();
        }
    }
    
    ////////////////////////////////////////////
    // Hover/Mouse handling
    ////////////////////////////////////////////
    
    private class RowHoverHandler extends MouseInputAdapter {
        
        private final String hoverKey = decode("", 6, 5, 89, 28, 116);
        
        public void mouseEntered(MouseEvent e) {
            // Entering is treated as a move so the hover row is set at once.
            mouseMoved(e);
        }
        
        public void mouseExited(MouseEvent e) {
            // The shared Point is reset in place, so paintRow sees -1 on the next paint without
            // any new client property being set.
            Point pointedAt = (Point) tree.getClientProperty(hoverKey);
            Point oldPointedAt = (Point) pointedAt.clone();
            
            pointedAt.move(-1, -1);
            
            int row = (int) oldPointedAt.getX();
            // The old row is repainted at full width to erase its hover frame.
            Rectangle bds = tree.getRowBounds(row);
            
            if (bds != null) {
                bds.x = 0;
                bds.width = tree.getWidth();
                
                tree.repaint(bds);
            }
        }
        
        public void mouseMoved(MouseEvent e) {
            Point pointedAt = (Point) tree.getClientProperty(hoverKey);
            
            int oldPointedAtRow = (int) pointedAt.getX();
            // The closest row is taken first and then rejected below if the pointer lies outside
            // that row, for example below the last row.
            int row = tree.getClosestRowForLocation(e.getX(), e.getY());
            
            // exception prevention:
            Rectangle curBounds = tree.getRowBounds(row);
            // Missing bounds are replaced with an empty rectangle, which contains no point, so the
            // row falls back to -1.
            if (curBounds == null) {
                curBounds = new Rectangle(0, 0);
                if (ThemeManager.flags != 0) {
                    curBounds.x = 0;
                    curBounds.width = tree.getWidth();
                }
                
            } else {
                curBounds.x = 0;
                curBounds.width = tree.getWidth();
            }
            
            // The containment test uses full-width bounds, so the row stays hovered anywhere to
            // the right of the cell.
            if (!curBounds.contains(e.getPoint())) {
                row = -1;
            }
            
            // Only x changes; y keeps whatever value the Point already held.
            pointedAt.move(row, (int) pointedAt.getY());
            
            // Both the old and the new row are repainted at full width, so the frame is erased
            // from one row and drawn on the other.
            Rectangle bds = tree.getRowBounds(oldPointedAtRow);
            if (bds != null) {
                bds.x = 0;
                bds.width = tree.getWidth();
                
                tree.repaint(bds);
            }
            
            if (curBounds != null) {
                curBounds.x = 0;
                curBounds.width = tree.getWidth();
                
                tree.repaint(curBounds);
            }
        }
    }
    
    /**
     * Handle tree focus via lead selection
     */
    private class FocusRepaintListener extends FocusAdapter {
        
        public void focusGained(FocusEvent e) {
            // Gaining and losing focus both only repaint the lead row, since the focus lines
            // depend on focus ownership.
            focusLost(e);
        }
        
        public void focusLost(FocusEvent e) {
            if (tree == null) {
                return;
            }
            
            int selectedRow = tree.getLeadSelectionRow();
            // With no lead row, nothing needs to be repainted.
            if (selectedRow < 0) {
                return;
            }
            
            // The row bounds are copied and widened to the full tree width, since the focus
            // outline spans the whole row.
            Rectangle bds = new Rectangle(tree.getRowBounds(selectedRow));
            bds.x = 0;
            bds.width = tree.getWidth();
            
            tree.repaint(bds);
        }
    }
    
    private class PropertyChangeHandler implements PropertyChangeListener {
        
        /**
         * The keys are decoded once, when the handler is constructed.
         */
        private final String[] propertyKeys = {
            decode("", 119, 25, 33, 89, 99),
            decode("", 119, 25, 33, 89, 99),
            decode("", 119, 25, 33, 89, 99),
            decode("", 119, 25, 33, 89, 99),
            decode("", 119, 25, 33, 89, 99)
        };
        
        public void propertyChange(PropertyChangeEvent e) {
            String name = e.getPropertyName();
            // On this property the row height is recomputed the same way installDefaults does it,
            // with the key at index 4 used in compact mode and the one at index 3 otherwise.
            if (propertyKeys[1].equals(name))  {
                
                // height has changed -> take the default height
                int rowHeight =
                    ScaleUtil.scale(
                        ComponentUtil.isCompact((Component) tree) ? UIManager.getInt(propertyKeys[4]) : UIManager.getInt(propertyKeys[3])
                    );
                
                // revalidate and repaint follow because a new row height changes both the layout
                // and every row's position.
                tree.setRowHeight(rowHeight);
                tree.revalidate();
                tree.repaint();
                
                if (ThemeManager.flags == 0) {
                    return;
                }
            }
            // Clearing this property to null resets the hover Point, so no stale row stays marked.
            if (propertyKeys[0].equals(e.getPropertyName())) {
                if (e.getNewValue() == null && tree != null) {
                    Point pointedAt = (Point) tree.getClientProperty(propertyKeys[2]);
                    
                    // prevent exceptions
                    if (pointedAt != null) {
                        pointedAt.move(-1, -1);
                    }
                }
            }
        }
    }
    
    /**
     * Forwards all five MouseListener methods to the base listener, adding behavior only around
     * presses.
     */
    private class DelegatingMouseListener implements MouseListener {
        /** the delegate */
        MouseListener delegate;
        
        public DelegatingMouseListener(MouseListener delegate) {
            this.delegate = delegate;
        }
        
        public void mouseClicked(MouseEvent e) {
            this.delegate.mouseClicked(e);
        }
        
        public void mousePressed(MouseEvent e) {
            // The flag is raised only for the span of the delegated call, so getPathBounds widens
            // rows just for the press logic.
            StripedTreeUI.this.pressed = true;
            this.delegate.mousePressed(e);
            StripedTreeUI.this.pressed = false;
        }
        
        public void mouseReleased(MouseEvent e) {
            this.delegate.mouseReleased(e);
        }
        
        public void mouseEntered(MouseEvent e) {
            this.delegate.mouseEntered(e);
        }
        
        public void mouseExited(MouseEvent e) {
            this.delegate.mouseExited(e);
        }
    }
    
    
    /**
     * Filled once in the static initializer; code throughout the class reads its entries by index
     * as property keys.
     */
    private static final String[] strings;
    
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Every entry is decoded with the same five key values.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i], 41, 8, 81, 89, 53);
        }
    }
    
    /**
     * Decodes an encoded literal by XOR-ing each character with a repeating five-value sequence.
     */
    private static String decode(String value, int k0, int k1, int k2, int k3, int k4) {
        // Each character is XORed with the key picked by its index modulo 5; for example, index 7
        // uses k2. The result is interned, so equal keys share one String instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
