/*
 * A Swing tree UI delegate built on the Metal tree UI that adds several row decorations. It paints
 * optional alternating row stripes, full-width selection backgrounds, mouse hover tracking, focus
 * frames and lines, dashed lines under last children, placeholder text for an empty tree, and
 * highlighting of search terms on renderer labels. update paints the background layers first, then
 * paint hands over to the Metal painter, which calls paintRow for each visible row. Inner
 * listeners and the painting code share state through tree client properties; the hover handler
 * changes a Point held in one of them in place. Property and UIManager keys are looked up in
 * STRINGS tables that static initializers fill.
 */
package com.nokia.laf;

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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.tree.HighlightTreeCellRenderer;
import com.nokia.widgets.tree.SearchHit;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.laf.LafDefaults;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ScaleUtils;

public class HighlightingTreeUI extends MetalTreeUI
{
    /**
     * Registered as both mouse and mouse motion listener in installListeners, so it sees enter,
     * exit and move events.
     */
    protected MouseInputAdapter mouseHandler = new RowHoverHandler();
    protected FocusListener focusListener = new FocusRepaintListener();
    protected PropertyChangeListener propertyListener = new TreePropertyListener();
    /**
     * One-pixel stroke with butt caps (0), round joins (1), and a dash pattern of 1 on and 2 off
     * starting at phase 1. It is used only for the last-child separator line.
     */
    private Stroke dashedStroke = new BasicStroke(1f, 0, 1, 0f, new float[] {1, 2}, 1f);
    /**
     * True only while the base mouse listener handles a press, so getPathBounds widens bounds only
     * during that call.
     */
    private boolean pressed = false;
    /**
     * Added to the tree here and moved between selection models by TreePropertyListener when the
     * model property changes.
     */
    public TreeSelectionListener selectionListener = new SelectionRepaintListener();
    /**
     * Key table used by index throughout the class, filled once when the class loads.
     */
    private static final String[] STRINGS;

    static
    {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            // Every entry goes through decode with the same five keys.
            STRINGS[i] = decode(encoded[i], 86, 83, 122, 39, 69);
        }
    }

    /** decodes obfuscated text with a five value xor key repeated over the characters */
    private static String decode(String text, int key0, int key1, int key2, int key3, int key4)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key is picked by character position modulo 5; for example, character 7 uses key2
            // because 7 % 5 is 2. XORing twice with the same key gives the input back.
            switch (i % 5)
            {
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
            chars[i] = (char)(chars[i] ^ key);
        }
        // toCharArray gave a private copy, so the input string is left unchanged; intern returns
        // the canonical instance of the result.
        return new String(chars).intern();
    }

    /** factory method for UI delegate */
    public static ComponentUI createUI(JComponent c)
    {
        // A fresh delegate per tree, because each instance holds its own listeners and pressed
        // flag.
        return new HighlightingTreeUI();
    }

    /** replaces default cell renderer with custom renderer */
    @Override
    protected TreeCellRenderer createDefaultCellRenderer()
    {
        return new HighlightTreeCellRenderer();
    }

    /**  custom mouse listener for tracking button press state  */
    @Override
    protected MouseListener createMouseListener()
    {
        // Wraps the base listener so the press flag can be set around its handling.
        return new PressStateMouseListener(super.createMouseListener());
    }

    /** installs default settings for the tree when UI delegate is installed */
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // Registration with the shared tooltip manager lets renderer tooltips show for rows.
        ToolTipManager.sharedInstance().registerComponent(tree);
        LookAndFeel.installBorder(tree, STRINGS[3]);

        // The base height comes from one of two UIManager ints, depending on whether the tree is
        // flagged small, and is then scaled.
        int rowHeight = ComponentUtils.isSmall(tree)
                ? com.nokia.widgets.util.ScaleUtils.scale(UIManager.getInt(STRINGS[2]))
                : com.nokia.widgets.util.ScaleUtils.scale(UIManager.getInt(STRINGS[5]));

        tree.setRowHeight(rowHeight);
        // A point of (-1, -1) means no row is hovered; the stored Point is later changed in place
        // rather than replaced.
        tree.putClientProperty(STRINGS[4], new Point(-1, -1));
        tree.setShowsRootHandles(true);
        tree.setExpandsSelectedPaths(true);
    }

    /** installs tree listeners */
    @Override
    protected void installListeners()
    {
        // Base listeners are installed first, then the decoration listeners.
        super.installListeners();
        tree.addMouseListener(mouseHandler);
        tree.addMouseMotionListener(mouseHandler);
        tree.addFocusListener(focusListener);
        tree.addPropertyChangeListener(propertyListener);
        tree.addTreeSelectionListener(selectionListener);
    }

    /** uninstalls tree listeners */
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        tree.removeMouseListener(mouseHandler);
        tree.removeMouseMotionListener(mouseHandler);
        tree.removeFocusListener(focusListener);
        tree.removePropertyChangeListener(propertyListener);
        tree.removeTreeSelectionListener(selectionListener);
    }


    /** paints background, row stripes and selection backgrounds before the tree itself **/
    @Override
    public void update(Graphics g, JComponent c)
    {
        // The order matters: background fill, stripes, selection backgrounds, then nodes, so each
        // layer paints over the one before it.
        if (c.isOpaque())
        {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        paintRowStripes(g);

        // Selection backgrounds are skipped only when the property is Boolean.TRUE; null or any
        // other value still paints them.
        if (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[25]))) {
            paintSelectionBackground(g);
        }

        paint(g, c);
    }

    /** widens path bounds to the full row width while a mouse press is handled **/
    @Override
    public Rectangle getPathBounds(JTree tree, TreePath path)
    {
        // Can be null when the path has no visible row; the null check below then leaves it as is.
        Rectangle b = super.getPathBounds(tree, path);
        boolean a1 = ClientProperties.getBoolean(tree, STRINGS[27], true);

        // Widens only during a press and when the property is not false, which is the default. A
        // leaf with tree width 300 and bounds x 40 width 80 becomes x 0 width 300. A non-leaf
        // keeps x 40 and gets width 260, so the area left of its node is not widened.
        if (pressed && a1)
        {
            if (b != null)
            {
                if (treeModel.isLeaf(path.getLastPathComponent()))
                {
                    b.x = 0;
                }
                b.width = tree.getWidth() - b.x;
            }
            return b;
        }
        return b;
    }

    /** paints row stripes when enabled with client properties, method is no-op when not enabled **/
    private void paintRowStripes(Graphics g)
    {
        if (ClientProperties.isTrue(tree, STRINGS[8]))
        {
            Rectangle clip = g.getClipBounds();

            // Finds the rows nearest the top and bottom of the clip, so only rows in the damaged
            // area get striped.
            TreePath leadPath = getClosestPathForLocation(tree, 0, clip.y);
            int leadRow = getRowForPath(tree, leadPath);

            TreePath endPath = getClosestPathForLocation(tree, 0, clip.y + clip.height - 1);
            int endRow = getRowForPath(tree, endPath);

            // When either end maps to no row (-1), no stripes are painted.
            if (leadRow > -1 && endRow > -1)
            {
                for (int i = leadRow; i <= endRow; i++) {
                    TreePath path = getPathForRow(tree, i);
                    if (path != null) {
                        Rectangle paintBounds = tree.getRowBounds(i);
                        if (paintBounds != null) {
                            // Even rows take the first color and odd rows the second; for example,
                            // row 3 uses STRINGS[9].
                            g.setColor(i % 2 == 0 ? UIManager.getColor(STRINGS[7])
                                    : UIManager.getColor(STRINGS[9]));
                            // Fills the whole tree width, not just the node bounds.
                            g.fillRect(0, paintBounds.y, tree.getWidth(), paintBounds.height);
                        }
                    }
                }
            }
        }
    }

    /** recalculates cached sizes when requested and paints placeholder text for an empty tree */
    @Override
    public void paint(Graphics g, JComponent c)
    {
        // clear all cached node sizes when requested by client property, so everything is recalculated
        if (treeState != null &&
                Boolean.TRUE.equals(c.getClientProperty(STRINGS[6])))
        {
            // While the property stays TRUE, every paint discards all cached node sizes, so each
            // node is measured again.
            treeState.invalidateSizes();
        }

        // placeholder text
        if (tree != null && tree.getRowCount() <= 0)
        {
            // Placeholder text is drawn before the base painting, which has no rows to draw over
            // it.
            GraphicsUtil.paintEmptyText(g, tree, getPlaceholderText());
        }

        super.paint(g, c);
    }

    /** @return placeholder text from tree client property, or from UIManager when not set **/
    protected String getPlaceholderText()
    {
        // A per-tree client property takes precedence over the UIManager default; the result is
        // null when neither is set.
        Object o = tree.getClientProperty(STRINGS[1]);
        if (o == null)
        {
            o = UIManager.get(STRINGS[0]);
        }
        return o == null ? null : o.toString();
    }

    /** paints backgrounds of selected rows and the focus frame **/
    protected void paintSelectionBackground(Graphics g)
    {
        int[] selectedRows = tree.getSelectionRows();
        int focusedRow = getFocusedRow();
        // With no focused lead row this falls back to row 0, which is passed as the renderer's
        // hasFocus row.
        focusedRow = focusedRow >= 0 ? focusedRow : 0;

        if (selectedRows != null)
        {
            for (int row : selectedRows)
            {
                Rectangle r = tree.getRowBounds(row);
                if (r != null)
                {
                    // The renderer is asked for its component only to read the background it would
                    // use for this row; expanded and leaf are passed as false.
                    Component component = currentCellRenderer.getTreeCellRendererComponent(tree, tree.getPathForRow(row)
                            .getLastPathComponent(), tree.isRowSelected(row), false, false, row, focusedRow == row);

                    Color color = component.getBackground();
                    if (color == null)
                    {
                        // A renderer without a background color falls back to the look and feel's
                        // selection background.
                        g.setColor(LafDefaults.getSelectionBackground());
                    } else
                    {
                        g.setColor(color);
                    }
                    // Selection color spans the full tree width, not just the node bounds.
                    g.fillRect(0, r.y, tree.getWidth(), r.height);
                }
            }
        }

        // The frame is drawn only while the tree owns focus.
        if (focusedRow >= 0 && tree.isFocusOwner())
        {
            Rectangle r = tree.getRowBounds(focusedRow);
            if (r != null)
            {
                g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
                // Width and height are reduced by 1 so the right and bottom edges of the frame
                // stay inside the row.
                g.drawRect(0, r.y, tree.getWidth() - 1, r.height - 1);
            }
        }
    }

    /** renders row **/
    @Override
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row,
            boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
    {
        // The row being edited is not rendered, because the editor component sits there.
        if (editingComponent != null && editingRow == row)
        {
            return;
        }

        int focusedRow = getFocusedRow();
        // A focused tree with no lead row treats row 0 as focused, which matches
        // paintSelectionBackground.
        if (tree.isFocusOwner() && focusedRow < 0)
        {
            focusedRow = 0;
        }
        String searchText = (String)tree.getClientProperty(STRINGS[18]);

        // render cell
        boolean isSelected = tree.isRowSelected(row);

        Component component = currentCellRenderer.getTreeCellRendererComponent(tree, path.getLastPathComponent(),
                isSelected, isExpanded, isLeaf, row, focusedRow == row);
        // Stripe color is set on the renderer before painting, so the striped background shows in
        // the cell.
        applyRowBackground(component, row, isSelected);

        int hoverOffset = 0;
        if (component instanceof JComponent)
        {
            JComponent jComponent = (JComponent)component;
            jComponent.putClientProperty(STRINGS[16], isSelected);
            // Left inset of the hover rectangle, read from the renderer with a default of 4.
            hoverOffset = ClientProperties.getInt(jComponent, STRINGS[13], Integer.valueOf(4));
        }

        // Only a renderer that is itself a JLabel comes back here. Labels found inside containers
        // are highlighted but not returned, so the clearing at the end of this method applies only
        // to the first case.
        JLabel label = highlightLabels(path, null, searchText, component);

        boolean isRowMousedOver = false;
        Point mouseOverLocation = (Point)tree.getClientProperty(STRINGS[14]);
        if (mouseOverLocation != null)
        {
            // The hovered row is kept in the point's x; a disabled tree shows no hover.
            isRowMousedOver = row == (int)mouseOverLocation.getX() && tree.isEnabled();
        }

        rendererPane.paintComponent(g, component, tree, bounds.x, bounds.y, bounds.width, bounds.height, true);
        if (isRowMousedOver && !isSelected
                && ClientProperties.getBoolean(tree, STRINGS[12], true))
        {
            // The hover rectangle runs from the offset to the renderer's preferred width. For
            // bounds x 20, offset 4 and preferred width 100, it gives x 24, width 95 and height
            // bounds.height - 2.
            Rectangle r = new Rectangle(bounds.x + hoverOffset, bounds.y,
                    component.getPreferredSize().width - hoverOffset - 1, bounds.height - 2);
            GraphicsUtil.paintHotTrack(g, component, 1, bounds.y, tree.getWidth() - 3, bounds.height - 1, r);
        }

        // Focus lines are drawn on the focused row unless the property is TRUE.
        if (focusedRow == row && tree.isFocusOwner() && !Boolean.TRUE.equals(
                tree.getClientProperty(STRINGS[17])))
        {
            paintFocusBorder(g, bounds);
        }
        // The last-child separator is on unless the property is TRUE.
        if (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[15])))
        {
            paintLastChildSeparator((Graphics2D)g, bounds, path, row);
        }

        // clear highlight painters
        if (label != null)
        {
            // Highlights are removed after painting because the renderer component is reused for
            // the next row.
            clearHighlight(label);
        }
    }

    /** sets alternating background on not selected rows when enabled with client properties **/
    protected void applyRowBackground(Component component, int row, boolean isSelected)
    {
        // Only unselected rows get stripe colors, so selected rows keep the renderer's selection
        // background.
        if (ClientProperties.isTrue(tree, STRINGS[23]) && !isSelected)
        {
            component.setBackground(row % 2 == 0 ? UIManager.getColor(STRINGS[22])
                    : UIManager.getColor(STRINGS[24]));
        }
    }

    /** finds labels instances from component hierarchy and sets highlight painter on corresponding labels**/
    protected JLabel highlightLabels(TreePath path, JLabel label, String searchText, Component component)
    {
        if (searchText != null && !searchText.isEmpty())
        {
            if (component instanceof JLabel)
            {
                JLabel l = (JLabel)component;

                if (l.getText() != null)
                {
                    // The search text is split into terms by the STRINGS[21] regex, and each term
                    // is highlighted on its own.
                    for (String text : searchText.split(STRINGS[21]))
                    {
                        highlightText(l, text, false);

                        // the search hit stored in the tree is highlighted on the label of its path
                        SearchHit hit = (SearchHit)tree.getClientProperty(STRINGS[20]);
                        // The stored hit range is painted only on the hit's own path, and only
                        // when the label contains the term, ignoring case.
                        if (hit != null && path.equals(hit.getPath()) && l.getText().toLowerCase().contains(text.toLowerCase()))
                        {
                            highlightRange(l, hit);
                        }
                    }
                }
                label = l;
            } else
            {
                highlightChildLabels(path, label, searchText, component);
            }
        }
        return label;
    }

    /** performs label look up from component children and sets highlight painter on corresponding labels**/
    protected JLabel highlightChildLabels(TreePath path, JLabel label, String searchText, Component component)
    {
        if (component instanceof Container)
        {
            // Walks the children depth first; each JLabel found goes back through highlightLabels,
            // and nested containers are searched in turn.
            for (Component child : ((Container)component).getComponents())
            {
                if (child instanceof JLabel)
                {
                    highlightLabels(path, label, searchText, child);
                } else if (child instanceof Container)
                {
                    highlightChildLabels(path, label, searchText, child);
                }
            }
        }
        return label;
    }

    /** paints focus border **/
    private void paintFocusBorder(Graphics g, Rectangle b)
    {
        g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        // Only top and bottom lines are drawn across the row, with no side edges.
        g.drawLine(b.x, b.y, b.x + b.width, b.y);
        g.drawLine(b.x, b.y + b.height - 1, b.x + b.width, b.y + b.height - 1);
    }

    /** @return lead selection row when the tree has focus, otherwise -1 **/
    protected int getFocusedRow()
    {
        if (tree.isFocusOwner())
        {
            // Gives -1 when the lead path has no row, as well as when the tree lacks focus.
            return getRowForPath(tree, tree.getLeadSelectionPath());
        }
        return -1;
    }

    /** paints last child node separator line **/
    private void paintLastChildSeparator(Graphics2D g, Rectangle bounds, TreePath path, int row)
    {
        TreePath parentPath = path.getParentPath();

        if (parentPath != null)
        {
            // Row nearest the bottom of the tree, used so no separator is drawn under the last
            // row.
            int lastRow = getRowForPath(tree, getClosestPathForLocation(tree, 0, tree.getHeight()));
            TreePath lastChildPath = getLastChildPath(parentPath);

            // The line goes only under a collapsed node that is the last child of its parent and
            // not the final row; an expanded node is followed by its own children.
            if (row != lastRow && !tree.isExpanded(row) && lastChildPath != null && lastChildPath.equals(path))
            {
                // Color and stroke are saved and restored so later painting with the same Graphics
                // is not affected.
                Color origColor = g.getColor();
                Stroke origStroke = g.getStroke();
                g.setColor(UIManager.getColor(STRINGS[19]));
                g.setStroke(dashedStroke);
                g.drawLine(0, bounds.y + bounds.height - 1, tree.getWidth() - 1, bounds.y + bounds.height - 1);

                g.setColor(origColor);
                g.setStroke(origStroke);
            }
        }
    }

    /** highlights the text range of the search hit **/
    protected void highlightRange(JLabel label, SearchHit searchHit)
    {
        // The range ends at the index plus the hit label's length; index 5 with label "abc"
        // highlights 5 to 8.
        paintHighlight(label, searchHit.getIndex(), searchHit.getIndex() + searchHit.getLabel().length(),
                LafDefaults.searchHitColor());
    }

    /** paints highlight to label text. Text that is same as given search text is highlighted **/
    public void highlightText(JLabel label, String text)
    {
        // This public form also clears existing highlights when the term is not found.
        highlightText(label, text, true);
    }

    /** paints pattern highlight*/
    private void highlightText(JLabel label, String pattern, boolean clearIfNotFound)
    {

        String labelText = pattern;
        // Both the label text and the term are lower-cased, so matching ignores case.
        String orgLabelText = label.getText().toLowerCase();

        if (labelText != null && orgLabelText.indexOf(labelText.toLowerCase()) >= 0)
        {
            // The regex is built from the lower-cased term after a replacement, and every match
            // found in the label text gets its own highlight range.
            Pattern p = Pattern.compile(labelText.toLowerCase().replaceAll(STRINGS[10], STRINGS[11]));

            Matcher m = p.matcher(orgLabelText);
            while (m.find())
            {
                paintHighlight(label, m.start(), m.end(), LafDefaults.matchColor());
            }
        } else if (clearIfNotFound)
        {
            clearHighlight(label);
        }
    }

    /** paints highlight from start to end indexes **/
    public void paintHighlight(JLabel label, int start, int end, Color color)
    {
        GraphicsUtil.highlightRange(label, start, end, color);
    }

    /** clears highlight from label **/
    public void clearHighlight(JLabel label)
    {
        // The highlighter lives in a label client property; when none is set, there is nothing to
        // clear.
        LabelHighlighter painter = (LabelHighlighter)label.getClientProperty(STRINGS[26]);
        if (painter != null)
        {
            painter.removeAllHighlights();
        }
    }

    /** private classes*/
    private class SelectionRepaintListener implements TreeSelectionListener
    {

        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // Repaints the bounds of row 0 only; nothing is repainted when the tree has no rows.
            Rectangle bounds = tree != null ? tree.getRowBounds(0) : null;
            if (bounds != null)
            {
                tree.repaint(bounds);
            }
        }

    }

    private class RowHoverHandler extends MouseInputAdapter
    {
        private static final String[] STRINGS;

        static
        {
            // Separate key table for the hover handler, decoded with its own five keys.
            String[] encoded = {"", ""};
            STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++)
            {
                STRINGS[i] = decode(encoded[i], 55, 34, 42, 114, 71);
            }
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Entering is handled like a move, so hover shows as soon as the cursor comes in.
            mouseMoved(e);
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // The previous point is copied before the shared Point is reset in place to (-1, -1),
            // so the old row can still be repainted.
            Point c = (Point)tree.getClientProperty(STRINGS[0]);
            Point lastMouseOverRow = (Point)c.clone();
            c.move(-1, -1);

            int row = (int)lastMouseOverRow.getX();
            Rectangle r = tree.getRowBounds(row);
            if (r != null)
            {
                r.x = 0;
                r.width = tree.getWidth();
                tree.repaint(r);
            }
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            // tree row hover handling
            Point c = (Point)tree.getClientProperty(STRINGS[1]);
            // The previously hovered row, read from x before it is overwritten.
            int lastMouseOverRow = (int)c.getX();

            // The closest row can be the nearest one even when the cursor lies past the last row;
            // the contains check below turns that case into -1.
            int row = tree.getClosestRowForLocation(e.getX(), e.getY());
            Rectangle r = tree.getRowBounds(row);

            if (r == null)
            {
                r = new Rectangle(0, 0);
                if (NokiaLookAndFeel.abortFlag != 0)
                {
                    r.x = 0;
                    r.width = tree.getWidth();
                }
            } else
            {
                r.x = 0;
                r.width = tree.getWidth();
            }

            // a row is hovered only while the cursor is inside its bounds
            row = r.contains(e.getPoint()) ? row : -1;

            // Only x is updated in place; y keeps its value.
            c.move(row, (int)c.getY());

            // The old row and then the new row are repainted at full width, so one loses its hover
            // and the other gains it.
            Rectangle b = tree.getRowBounds(lastMouseOverRow);
            if (b != null)
            {
                b.x = 0;
                b.width = tree.getWidth();
                tree.repaint(b);
            }

            if (r != null)
            {
                r.x = 0;
                r.width = tree.getWidth();
                tree.repaint(r);
            }
        }
    }

    private class TreePropertyListener implements PropertyChangeListener
    {
        private static final String[] STRINGS;

        static
        {
            // Separate key table for the property listener.
            String[] encoded = {"", "", "", "", "", ""};
            STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++)
            {
                STRINGS[i] = decode(encoded[i], 13, 38, 27, 59, 54);
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (STRINGS[1].equals(evt.getPropertyName()))
            {
                // Recomputes the row height exactly as installDefaults does, then revalidates and
                // repaints for the new height.
                int rowHeight = ComponentUtils.isSmall(tree)
                        ? com.nokia.widgets.util.ScaleUtils.scale(UIManager.getInt(STRINGS[2]))
                        : com.nokia.widgets.util.ScaleUtils.scale(UIManager.getInt(STRINGS[5]));

                tree.setRowHeight(rowHeight);
                tree.revalidate();
                tree.repaint();
                return;
            }
            // When this property becomes null, the hover Point is reset in place; without a stored
            // Point there is nothing to reset.
            if (STRINGS[0].equals(evt.getPropertyName()) && evt.getNewValue() == null && tree != null)
            {
                Point c = (Point)tree.getClientProperty(STRINGS[3]);
                if (c == null)
                {
                    return;
                }
                c.move(-1, -1);
                return;
            }

            // On a selection model change, the repaint listener moves from the old model to the
            // new one, so selection events keep arriving.
            if (STRINGS[4].equals(evt.getPropertyName()))
            {
                Object oldValue = evt.getOldValue();
                if (oldValue instanceof TreeSelectionModel)
                {
                    ((TreeSelectionModel)oldValue).removeTreeSelectionListener(selectionListener);
                }
                Object newValue = evt.getNewValue();
                if (newValue instanceof TreeSelectionModel)
                {
                    ((TreeSelectionModel)newValue).addTreeSelectionListener(selectionListener);
                }
            }
        }
    }

    private class FocusRepaintListener extends FocusAdapter
    {

        @Override
        public void focusLost(FocusEvent e)
        {
            if (tree == null)
            {
                return;
            }
            int row = tree.getLeadSelectionRow();
            // A missing lead row (-1) falls back to row 0 through Math.max.
            Rectangle b = tree.getRowBounds(Math.max(row, 0));

            if (b == null)
            {
                // With no row bounds, the whole tree is repainted.
                tree.repaint();
                return;
            }

            Rectangle r = new Rectangle(b);
            r.x = 0;
            r.width = tree.getWidth();
            tree.repaint(r);
        }

        @Override
        public void focusGained(FocusEvent e)
        {
            // Gaining focus repaints the same lead row as losing it does, so the focus decoration
            // is redrawn in both cases.
            focusLost(e);
        }
    }

    private class PressStateMouseListener implements MouseListener
    {
        /**
         * The base tree mouse listener; every event is passed on to it.
         */
        MouseListener delegate;

        public PressStateMouseListener(MouseListener delegate)
        {
            this.delegate = delegate;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            delegate.mouseClicked(e);
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // The flag is set only for the duration of the base handler, so getPathBounds calls
            // made while it handles the press see widened bounds.
            pressed = true;
            delegate.mousePressed(e);
            pressed = false;
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            delegate.mouseReleased(e);
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            delegate.mouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            delegate.mouseExited(e);
        }
    }
}
