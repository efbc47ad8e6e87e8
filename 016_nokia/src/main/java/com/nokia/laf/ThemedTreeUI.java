/*
 * Paints a Swing tree on top of the Metal tree UI with full-width row backgrounds: optional
 * stripes, a selection fill taken from the renderer, a focus outline, a hovered-row track,
 * search-match highlights inside renderer labels and a dashed line under the last child of a
 * parent. update paints the background layers first and then paint, whose superclass calls
 * paintRow once per visible row. The mouse, focus, property and selection handlers share the
 * tree's client properties, above all a Point whose x holds the hovered row or -1. They repaint
 * only the rows whose look changed. A pressed flag set while a mouse press is handled widens path
 * bounds so a click anywhere on a row hits it.
 */
package com.nokia.laf;


import com.nokia.widgets.util.DefaultColors;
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
import com.nokia.widgets.util.ColorScheme;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ScaleUtils;

public class ThemedTreeUI
extends MetalTreeUI
{

	/**
	 * One handler instance serves as both mouse and motion listener, so installListeners and
	 * uninstallListeners can add and remove the same object.
	 */
	protected MouseInputAdapter mouseHandler = new MouseHandler();
	protected FocusListener focusHandler = new FocusHandler();
	protected PropertyChangeListener propertyHandler = new PropertyHandler();
	/**
	 * Width 1, butt caps and round joins, with a dash array of {1, 2}: one pixel drawn and two
	 * skipped, which gives the dotted last-child line.
	 */
	private Stroke dashedStroke = new BasicStroke(1.0F, 0, 1, 0.0F, new float[] {
	    1.0F, 2.0F }, 1.0F);
	/**
	 * True only while DelegatingMouseListener is inside the delegate's mousePressed; getPathBounds
	 * reads it to widen hit areas just for that call.
	 */
	private boolean pressed = false;

	public TreeSelectionListener selectionHandler = new SelectionHandler();

	private static final String[] STRINGS = decodeStrings(new String[] {
	    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
	    "" }, 108, 25, 32, 25, 103);

	private static final String[] MOUSE_STRINGS = decodeStrings(new String[] {
	    "", "" }, 58, 35, 81, 69, 4);

	private static final String[] PROPERTY_STRINGS = decodeStrings(new String[] {
	    "", "", "", "", "", "" }, 124, 12, 54, 87, 97);

	public ThemedTreeUI()
	{
	}

	/**
	 * Decodes strings that are stored XOR-ed with a repeating five-value key.
	 */
	private static String[] decodeStrings(final String[] encoded, final int key0, final int key1, final int key2,
			final int key3, final int key4)
	{
		// Each character is combined with one of five keys chosen by its position modulo 5, so
		// characters 0, 5, 10 use key0, characters 1, 6, 11 use key1, and so on.
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			final char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int key;
				switch (j % 5)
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
				chars[j] = (char) (chars[j] ^ key);
			}
			// Interned so the decoded keys are shared String instances.
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * A new instance per component, since each holds its own pressed flag and handler objects.
	 */
	@SuppressWarnings("unused") public static ComponentUI createUI(final JComponent component)
	{
		return new ThemedTreeUI();
	}

	protected TreeCellRenderer createDefaultCellRenderer()
	{
		return new HighlightTreeCellRenderer();
	}

	@Override
	protected MouseListener createMouseListener()
	{
		// Wraps the superclass listener so the pressed flag can be set around its press handling.
		return new DelegatingMouseListener(super.createMouseListener());
	}

	protected void installDefaults()
	{
		super.installDefaults();
		// Registering with the tooltip manager lets the tree show renderer tooltips.
		ToolTipManager.sharedInstance().registerComponent(tree);
		LookAndFeel.installBorder(tree, STRINGS[18]);
		// The base height comes from one of two UIManager integers, picked by whether the tree is
		// flagged as small, and is then scaled.
		final int cellHeight = com.nokia.widgets.util.ScaleUtils.scale(ComponentChecks.isSmall(tree)
						? UIManager.getInt(STRINGS[20])
						: UIManager.getInt(STRINGS[17]));
		tree.setRowHeight(cellHeight);
		// A Point at (-1, -1) means no row is hovered; the handlers later move it in place rather
		// than replacing it.
		tree.putClientProperty(STRINGS[19], new Point(-1, -1));
		tree.setShowsRootHandles(true);
		tree.setExpandsSelectedPaths(true);
	}

	protected void installListeners()
	{
		super.installListeners();
		tree.addMouseListener(mouseHandler);
		tree.addMouseMotionListener(mouseHandler);
		tree.addFocusListener(focusHandler);
		tree.addPropertyChangeListener(propertyHandler);
		tree.addTreeSelectionListener(selectionHandler);
	}

	protected void uninstallListeners()
	{
		super.uninstallListeners();
		tree.removeMouseListener(mouseHandler);
		tree.removeMouseMotionListener(mouseHandler);
		tree.removeFocusListener(focusHandler);
		tree.removePropertyChangeListener(propertyHandler);
		tree.removeTreeSelectionListener(selectionHandler);
	}
	
	/**
	 * The order matters: background, then stripes, then the full-width selection fill, and only
	 * then the rows through paint, so the renderer output is drawn over those fills. A true client
	 * property skips the selection fill.
	 */
	public void update(final Graphics graphics, final JComponent component)
	{
		if (component.isOpaque())
		{
			graphics.setColor(component.getBackground());
			graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
		}
		paintStripes(graphics);
		if (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[9])))
		{
			paintSelection(graphics);
		}
		paint(graphics, component);
	}
	/**
	 * While a press is handled and the full-width property is on (it defaults to true), the bounds
	 * stretch to the tree's right edge, and leaf rows also start at x 0. With a tree 300 wide and
	 * bounds x 40, width 80, a parent row becomes x 40, width 260 and a leaf becomes x 0, width
	 * 300. The expand handle left of a parent row keeps its own hit area.
	 */
	public Rectangle getPathBounds(final JTree tree, final TreePath path) {
		Rectangle bounds = super.getPathBounds(tree, path);
		boolean fullWidth = ComponentProperties.getBooleanPropertyOrDefault(tree, STRINGS[0], true);
		if (pressed && fullWidth) {
			if (bounds != null) {
				if (treeModel.isLeaf(path.getLastPathComponent())) {
					bounds.x = 0;
				}
				bounds.width = tree.getWidth() - bounds.x;
			}
		}
		return bounds;
	}
	
	/**
	 * Only runs when the stripe property is true; it fills whole-width bands for the rows that
	 * meet the clip.
	 */
	private void paintStripes(final Graphics graphics) {
		if (!ComponentProperties.getBooleanProperty(tree, STRINGS[25]))
		{
			return;
		}

		Rectangle clipBounds = graphics.getClipBounds();
		// The first and last rows are found from the closest paths at the clip's top and bottom
		// edges. With 20-pixel rows and a clip at y 40, height 60, that is rows 2 to 4.
		int startRow = getRowForPath(tree, getClosestPathForLocation(tree, 0,
				clipBounds.y));
		int endRow = getRowForPath(tree, getClosestPathForLocation(tree, 0,
				clipBounds.y + clipBounds.height - 1));

		if (startRow <= -1 || endRow <= -1) return;
		for (int i = startRow; i <= endRow; i++) {
			TreePath path = getPathForRow(tree, i);
			if (path != null) {
				Rectangle bounds = tree.getRowBounds(i);
				if (bounds != null) {
					// Even rows take one UIManager color and odd rows another, so the bands
					// alternate from the first row.
					if (i % 2 == 0)
						graphics.setColor(UIManager.getColor(STRINGS[26]));
					else
						graphics.setColor(UIManager.getColor(STRINGS[27]));
					graphics.fillRect(0, bounds.y, tree.getWidth(), bounds.height);
				}
			}
			// A nonzero shared abort flag stops the loop early; the same check appears in the
			// other painting and highlighting loops.
			if (NokiaLookAndFeel.abortFlag != 0) break;
		}

	}

	public void paint(final Graphics graphics, final JComponent component)
	{
		// When this client property is true, cached node sizes are dropped before painting so rows
		// are measured again.
		if (treeState != null && Boolean.TRUE.equals(component.getClientProperty(STRINGS[8])))
		{
			treeState.invalidateSizes();
		}
		// A tree with no rows shows the empty-state text from getTooltipText before the superclass
		// paints.
		if (tree != null && tree.getRowCount() <= 0)
		{
			GraphicsUtil.paintEmptyText(graphics, tree, getTooltipText());
		}
		super.paint(graphics, component);
	}

	/**
	 * The tree's own client property comes first and a UIManager default second; null results when
	 * neither is set.
	 */
	protected String getTooltipText()
	{
		Object text = tree.getClientProperty(STRINGS[5]);
		if (text == null)
		{
			text = UIManager.get(STRINGS[4]); 
		}
		return text == null ? null : text.toString();
	}

	/**
	 * The fill color for each selected row comes from its renderer, configured as in paintRow, so
	 * selection looks the same as the renderer's own background. When that background is null, the
	 * look and feel's selection background is used.
	 */
	protected void paintSelection(final Graphics graphics)
	{
		final int[] rows = tree.getSelectionRows();
		int focusRow = getFocusRow();
		// Clamping to 0 means that when the tree owns focus but has no lead row, row 0 gets the
		// focus outline.
		if (focusRow < 0)
		{
			focusRow = 0;
		}
		if (rows != null)
		{
			for (int row : rows)
			{
				Rectangle bounds = tree.getRowBounds(row);
				if (bounds != null || NokiaLookAndFeel.abortFlag != 0)
				{
					boolean hasFocus = focusRow == row;
					Component component = currentCellRenderer.getTreeCellRendererComponent(tree,
							tree.getPathForRow(row).getLastPathComponent(), tree.isRowSelected(row), false, false, row,
							hasFocus);
					Color bkg = component.getBackground();
					if (bkg == null)
					{
						graphics.setColor(LafDefaults.getSelectionBackground());
						if (NokiaLookAndFeel.abortFlag != 0)
							graphics.setColor(bkg);
					}
					else
					{
						graphics.setColor(bkg);
					}					
					graphics.fillRect(0, bounds.y, tree.getWidth(), bounds.height);
					
				}
				if (NokiaLookAndFeel.abortFlag != 0) break;
			}
		}

		// The outline is a one-pixel rectangle one pixel inside the row's full-width band.
		if (focusRow >= 0 && tree.isFocusOwner())
		{
			Rectangle bounds = tree.getRowBounds(focusRow);
			if (bounds != null)
			{
				graphics.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
				graphics.drawRect(0, bounds.y, tree.getWidth() - 1, bounds.height - 1);
			}
		}
	}

	/**
	 * Called by the superclass for each visible row after update has laid down the fills. Every
	 * row reuses one renderer component, so per-row state set here, such as highlights and the
	 * selected flag, must be set or cleared for each row.
	 */
	protected void paintRow(final Graphics graphics, final Rectangle clipBounds, final Insets insets,
			final Rectangle bounds, final TreePath path, final int row, final boolean isExpanded,
			final boolean hasBeenExpanded, final boolean isLeaf)
	{
		// The row being edited is left to the editor component.
		if (editingComponent != null && editingRow == row)
		{
			return;
		}
		int focusRow = getFocusRow();
		if (tree.isFocusOwner() && focusRow < 0)
		{
			focusRow = 0;
		}
		String searchString = (String) tree.getClientProperty(STRINGS[14]);
		JLabel highlightLabel = null;
		boolean isSelected = tree.isRowSelected(row);
		Component component = currentCellRenderer.getTreeCellRendererComponent(tree, path.getLastPathComponent(),
				isSelected, isExpanded, isLeaf, row, focusRow == row);
		applyRowBackground(component, row, isSelected);
		int SelectionOffset = 0;
		if (component instanceof JComponent)
		{
			JComponent comp = (JComponent) component;
			comp.putClientProperty(STRINGS[13], isSelected);
			// The offset sets how far the hot-track inner rectangle is indented from the row's x,
			// defaulting to 4 pixels.
			SelectionOffset = ComponentProperties.getIntegerProperty(comp, STRINGS[10], 4);
		}
		highlightLabel = highlightMatches(path, highlightLabel, searchString, component);
		boolean hotTrackingOn = false;
		// The x of this Point is the hovered row kept by MouseHandler; hover counts only on an
		// enabled tree.
		Point point = (Point) tree.getClientProperty(STRINGS[12]);
		if (point != null)
		{
			hotTrackingOn = row == (int) point.getX() && tree.isEnabled();
		}
		rendererPane.paintComponent(graphics, component, tree, bounds.x, bounds.y, bounds.width, bounds.height, true);
		if (hotTrackingOn && !isSelected
				&& ComponentProperties.getBooleanPropertyOrDefault(tree, STRINGS[11], true))
		{
			// The inner rectangle spans the renderer's preferred width less the offset. With
			// bounds.x 20, offset 4 and preferred width 100, it starts at x 24 and is 95 wide and
			// bounds.height - 2 tall.
			Rectangle rect = component.getBounds();
			rect.x = bounds.x + SelectionOffset;
			rect.y = bounds.y;
			rect.width = component.getPreferredSize().width - SelectionOffset - 1;
			rect.height = bounds.height - 2;
			GraphicsUtil.paintHotTrack(graphics, component, 1, bounds.y, tree.getWidth() - 3, bounds.height - 1, rect);
		}
		if (focusRow == row && tree.isFocusOwner()
				&& !Boolean.TRUE.equals(tree.getClientProperty(STRINGS[16])))
		{
			paintFocusLines(graphics, bounds);
		}
		if (!Boolean.TRUE.equals(tree.getClientProperty(STRINGS[15])))
		{
			paintLastChildLine((Graphics2D) graphics, bounds, path, row);
		}
		// Highlights are cleared after painting so they do not carry over to the next row drawn
		// with the same renderer component.
		if (highlightLabel != null)
		{
			clearHighlight(highlightLabel);
		}
	}

	/**
	 * Stripe colors are pushed into the renderer only when the property is on and the row is not
	 * selected, so selected rows keep the selection background.
	 */
	protected void applyRowBackground(final Component component, final int row, final boolean selected)
	{
		if (!ComponentProperties.getBooleanProperty(tree, STRINGS[2]) || selected)
		{
			return;
		}
		if (row % 2 == 0)
		{
			component.setBackground(UIManager.getColor(STRINGS[1]));
		}
		else
		{
			component.setBackground(UIManager.getColor(STRINGS[3]));
		}
	}

	/**
	 * The search string is split into tokens, and every occurrence of each token is marked in the
	 * match color. When the tree's current SearchHit has this row's path and the label text
	 * contains the token, ignoring case, the hit's range is painted again in the current-match
	 * color. A JLabel renderer is returned for paintRow to clear later. Any other component is
	 * searched for nested labels.
	 */
	protected JLabel highlightMatches(final TreePath path, final JLabel highlightLabel, final String searchString,
			final Component component)
	{
		JLabel label = highlightLabel;
		if (searchString != null && !searchString.isEmpty())
		{
			if (component instanceof JLabel)
			{
				label = (JLabel) component;
				String labelString = label.getText();
				if (labelString != null)
				{
					final String[] tokens = searchString.split(STRINGS[24]);
					for (final String token : tokens)
					{
						highlightTextMatches(label, token, false);
						SearchHit match = (SearchHit) tree.getClientProperty(STRINGS[23]);
						if (match != null && path.equals(match.getPath())
								&& labelString.toLowerCase().contains(token.toLowerCase()))
						{
							applyHighlight(label, match);
						}
						if (NokiaLookAndFeel.abortFlag != 0) break;
					}
				}
				if (NokiaLookAndFeel.abortFlag == 0)
				{
					return label;
				}
			}
			label = highlightChildren(path, label, searchString, component);
		}
		return label;
	}

	/**
	 * Walks the component tree depth first, highlighting each JLabel and recursing into
	 * containers. It returns the label it was given.
	 */
	protected JLabel highlightChildren(final TreePath path, final JLabel highlightLabel, final String searchString,
			final Component component)
	{
		JLabel label = highlightLabel;
		if (component instanceof Container)
		{
			Container container = (Container) component;
			for (final Component cmpnt : container.getComponents())
			{
				if (cmpnt instanceof JLabel)
				{
					highlightMatches(path, label, searchString, cmpnt);
					if (NokiaLookAndFeel.abortFlag == 0) continue;
				}
				if (cmpnt instanceof Container)
				{
					highlightChildren(path, label, searchString, cmpnt);
				}
				if (NokiaLookAndFeel.abortFlag != 0) break;
			}
		}
		return label;
	}

	private void paintFocusLines(final Graphics graphics, final Rectangle bounds)
	{
		graphics.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
		graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
		graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
	}

	/**
	 * Gives -1 whenever the tree does not own focus, so focus decorations vanish when focus moves
	 * away.
	 */
	protected int getFocusRow()
	{
		if (tree.isFocusOwner())
		{
			return getRowForPath(tree, tree.getLeadSelectionPath());
		}
		else
		{
			return -1;
		}
	}

	/**
	 * A dashed line marks the bottom of a row that is its parent's last child and is not expanded.
	 * Root rows, which have no parent path, never get it, and neither does the row found at the
	 * tree's full height.
	 */
	private void paintLastChildLine(final Graphics2D g2, final Rectangle bounds, final TreePath path, final int row)
	{
		TreePath parentPath = path.getParentPath();
		if (parentPath != null)
		{
			int height = tree.getHeight();
			int lastVisibleRow = getRowForPath(tree, getClosestPathForLocation(tree, 0, height));
			TreePath last = getLastChildPath(parentPath);
			if (row != lastVisibleRow && !tree.isExpanded(row) && last != null && last.equals(path))
			{ 
				// Color and stroke are saved and restored so later row painting is not drawn
				// dashed.
				Color color = g2.getColor();
				Stroke stroke = g2.getStroke();
				g2.setColor(UIManager.getColor(STRINGS[7]));
				g2.setStroke(this.dashedStroke);
				g2.drawLine(0, bounds.y + bounds.height - 1, tree.getWidth() - 1, bounds.y + bounds.height - 1);
				g2.setColor(color);
				g2.setStroke(stroke);
			}
		}
	}

	protected void applyHighlight(final JLabel label, final SearchHit searchMatch)
	{
		// The range ends at the hit index plus the length of the hit's label. A hit at index 3
		// with label "abc" highlights characters 3 to 6.
		paintHighlight(label, searchMatch.getIndex(), searchMatch.getIndex() + searchMatch.getLabel().length(),
				DefaultColors.getCurrentMatchColor());
	}

	/**
	 * Unlike the per-token path in highlightMatches, this public entry clears old highlights when
	 * nothing matches.
	 */
	public void highlightText(final JLabel label, final String searchString)
	{
		highlightTextMatches(label, searchString, true);
	}

	/**
	 * The label's text must not be null. Matching ignores case, because both the text and the
	 * search string are lowercased. The string is turned into a regular expression by one
	 * replaceAll before compiling, and each find paints one range.
	 */
	private void highlightTextMatches(final JLabel label, final String searchString, boolean restoreOld) {
		String content = label.getText().toLowerCase();
		if (searchString == null || content.indexOf(searchString.toLowerCase()) < 0) {
			if (restoreOld) clearHighlight(label);
			return;
		}
		String pattern = searchString.toLowerCase().replaceAll(STRINGS[21], STRINGS[22]);
		Pattern searchPattern = Pattern.compile(pattern);
		Matcher match = searchPattern.matcher(content);
		while (match.find()) {
			paintHighlight(label, match.start(), match.end(), DefaultColors.getMatchColor());
			if (NokiaLookAndFeel.abortFlag != 0) break;
		}

	}

	public void paintHighlight(final JLabel l, final int match_start, final int match_end, final Color color)
	{
		GraphicsUtil.highlightRange(l, match_start, match_end, color);
	}

	public void clearHighlight(final JLabel label)
	{
		// The highlighter is kept on the label as a client property, and nothing happens when none
		// has been installed.
		LabelHighlighter highlightPainter = (LabelHighlighter) label.getClientProperty(STRINGS[6]);
		if (highlightPainter != null)
		{
			highlightPainter.removeAllHighlights();
		}
	}
	@SuppressWarnings("unused")
	private class DelegatingMouseListener
	implements MouseListener
	{
		MouseListener delegate;
		/**
		 * Only the press is changed. Every other event goes straight to the wrapped superclass
		 * listener.
		 */
		public DelegatingMouseListener(MouseListener delegate) {
			this.delegate = delegate;
		}
		public void mouseClicked(MouseEvent e) {
			delegate.mouseClicked(e);
		}
		public void mousePressed(MouseEvent e) {
			// Set before and cleared after the delegate, so the widened bounds from getPathBounds
			// apply only inside this call.
			pressed = true;
			delegate.mousePressed(e);
			pressed = false;
		}
		public void mouseReleased(MouseEvent e) {
			delegate.mouseReleased(e);
		}
		public void mouseEntered(MouseEvent e) {
			delegate.mouseEntered(e);
		}
		public void mouseExited(MouseEvent e) {
			delegate.mouseExited(e);
		}
		
	}
	@SuppressWarnings("unused")
    private class MouseHandler
			extends MouseInputAdapter
	{

		/**
		 * Entering is handled as a move so the hovered row is updated at once.
		 */
		public void mouseEntered(final MouseEvent e)
		{
			mouseMoved(e);
		}

		public void mouseExited(final MouseEvent e)
		{
			Point clientProperty = (Point) tree.getClientProperty(MOUSE_STRINGS[1]);
			// A copy is taken first, because move mutates the shared Point and the old row is
			// still needed for the repaint.
			Point oldHotPoint = (Point) clientProperty.clone();
			clientProperty.move(-1, -1);
			int oldHotRow = (int) oldHotPoint.getX();
			Rectangle rect = tree.getRowBounds(oldHotRow);
			if (rect != null)
			{
				rect.x = 0;
				rect.width = tree.getWidth();
				tree.repaint(rect);
			}
		}

		/**
		 * Only the x of the shared Point changes, so y is kept. The old and new rows are each
		 * repainted across the full width.
		 */
		public void mouseMoved(final MouseEvent mouseEvent)
		{
			Point clientProperty = (Point) tree.getClientProperty(MOUSE_STRINGS[0]);
			int oldRow = (int) clientProperty.getX();
			Rectangle oldRect = null;
			int hoverRow = tree.getClosestRowForLocation(mouseEvent.getX(), mouseEvent.getY());
			Rectangle hoverRect = tree.getRowBounds(hoverRow);
			if (hoverRect == null)
			{
				hoverRect = new Rectangle(0, 0);
				if (NokiaLookAndFeel.abortFlag != 0)
				{
					hoverRect.x = 0;
					hoverRect.width = tree.getWidth();
				}

			}
			else
			{
				hoverRect.x = 0;
				hoverRect.width = tree.getWidth();
			}
			int rowAtPoint;
			// Only a pointer inside the full-width row band counts as hovering. Below the last
			// row, the closest row's band misses the pointer and the row becomes -1. A null row
			// bound becomes an empty rectangle, which contains no point and also gives -1.
			if (hoverRect.contains(mouseEvent.getPoint()))
			{
				rowAtPoint = hoverRow;
			}
			else
			{
				rowAtPoint = -1;
			}

			clientProperty.move(rowAtPoint, (int) clientProperty.getY());
			oldRect = tree.getRowBounds(oldRow);
			if (oldRect != null)
			{
				oldRect.x = 0;
				oldRect.width = tree.getWidth();
				tree.repaint(oldRect);
			}
			if (hoverRect != null)
			{
				hoverRect.x = 0;
				hoverRect.width = tree.getWidth();
				tree.repaint(hoverRect);
			}
		}
	}
	@SuppressWarnings("unused")
    private class FocusHandler
			extends FocusAdapter
	{

		/**
		 * Focus decorations depend on focus ownership, so the lead row is repainted across the
		 * full width when focus changes. A missing lead, -1, becomes row 0, and the whole tree is
		 * repainted when that row has no bounds.
		 */
		public void focusLost(final FocusEvent focusEvent)
		{
			if (tree == null) return;
			int selRow = tree.getLeadSelectionRow();
			Rectangle leadBounds = tree.getRowBounds(Math.max(selRow, 0));
			if (leadBounds == null)
			{
				tree.repaint();
				return;
			}
			Rectangle r = new Rectangle(leadBounds);
			r.x = 0;
			r.width = tree.getWidth();
			tree.repaint(r);
		}

		public void focusGained(final FocusEvent focusEvent)
		{
			focusLost(focusEvent);
		}
	}

	@SuppressWarnings("unused")
    private class PropertyHandler
			implements PropertyChangeListener
	{

		/**
		 * Handles three properties. The first recomputes the scaled row height, choosing the small
		 * or the regular value, then revalidates. The second resets the hovered Point to (-1, -1)
		 * when its new value is null. The third moves the selection listener from the old
		 * selection model to the new one. While the abort flag is zero, a handled property returns
		 * at once.
		 */
		public void propertyChange(final PropertyChangeEvent propertyChangeEvent)
		{
			String propertyName = propertyChangeEvent.getPropertyName();
			if (PROPERTY_STRINGS[3].equals(propertyName)) 
			{
				int cellHeight = ComponentChecks.isSmall(tree)
					? UIManager.getInt(PROPERTY_STRINGS[4])
					: UIManager.getInt(PROPERTY_STRINGS[1]);
				final int rowHeight = com.nokia.widgets.util.ScaleUtils.scale(cellHeight);
				tree.setRowHeight(rowHeight);
				tree.revalidate();
				tree.repaint();
				if (NokiaLookAndFeel.abortFlag == 0) return;
			}
			if (PROPERTY_STRINGS[5].equals(propertyChangeEvent.getPropertyName()))
			{
				if (propertyChangeEvent.getNewValue() == null && tree != null)
				{
					Point hotTracked = (Point) tree.getClientProperty(PROPERTY_STRINGS[2]);
					if (hotTracked != null)
					{
						hotTracked.move(-1, -1);
					}
					if (NokiaLookAndFeel.abortFlag == 0) return;
				}
			}
			if (PROPERTY_STRINGS[0].equals(propertyChangeEvent.getPropertyName()))
			{
				Object oldObject = propertyChangeEvent.getOldValue();
				if ((oldObject instanceof TreeSelectionModel)) {
					((TreeSelectionModel) oldObject).removeTreeSelectionListener(selectionHandler);
				}
				Object newObject = propertyChangeEvent.getNewValue();
				if ((newObject instanceof TreeSelectionModel))
				{
					((TreeSelectionModel) newObject).addTreeSelectionListener(selectionHandler);
				}
			}

		}
	}
	@SuppressWarnings("unused")
    private class SelectionHandler
			implements TreeSelectionListener
	{

		/**
		 * A selection change repaints only the bounds of row 0, and nothing when that row has
		 * none.
		 */
		public void valueChanged(final TreeSelectionEvent treeSelectionEvent)
		{
			if (tree == null)
				return;
			Rectangle r = tree.getRowBounds(0);
			if (r != null)
			{
				tree.repaint(r);
			}
		}
	}
}
