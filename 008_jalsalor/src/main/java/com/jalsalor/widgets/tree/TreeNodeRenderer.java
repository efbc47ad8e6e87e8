/*
 * Renders each tree row as an opaque label whose background comes from UIManager colours chosen by
 * selection and focus. It marks one row as highlighted when the tree carries a Point client
 * property whose x equals that row. State set in getTreeCellRendererComponent (tree, highlighted,
 * paintHighlight) is read later by paintComponent, so each row must be configured before it is
 * painted. For the highlighted row, painting lays out the label's icon and text. It then uses the
 * text rectangle to decide whether the full text needs a tooltip because the tree's visible area
 * clips it.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The renderer used to display the tree nodes
 */
public class TreeNodeRenderer extends DefaultTreeCellRenderer
{
    /**
     * Subclass that adds the UIResource marker, by which Swing look-and-feel code tells an
     * installed default apart from a renderer set by the application.
     */
    public static class DefaultTreeNodeRenderer extends TreeNodeRenderer implements UIResource
    {}

    /**
     * Recomputed on every getTreeCellRendererComponent call. It is true only for the row matching
     * the tree's Point property while the tree is enabled.
     */
    protected boolean highlighted = false;
    /**
     * Copy of highlighted that paintComponent reads to decide whether to do layout and tooltip
     * work.
     */
    private boolean paintHighlight = false;
    /**
     * Static, so every renderer instance shares it. paintComponent overwrites viewRect in full
     * before each use.
     */
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle viewRect = new Rectangle();
    /**
     * Per instance; the layout call in paintComponent fills it and updateToolTip reads it within
     * the same paint.
     */
    private Rectangle textRect = new Rectangle();
    private JTree tree;

    public TreeNodeRenderer()
	{
    	// Opaque, so the background picked per row is actually filled when the label paints.
    	setOpaque(true);
	}

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The shared counter is read once, so the highlight decision and the increment below use
		// the same value.
		int _r = TreeNodeRenderer.renderCount;
        // Lets the default renderer set text, icon and colours first; the background set below
        // then overrides its choice.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		this.tree = tree;
		
		Color backgroundSelectionColor = null;
		
        // Selected with focus, selected without focus and unselected each use their own colour
        // key. A key with no UIManager entry yields null.
        if (selected)
        {
            if (hasFocus)
            {
            	backgroundSelectionColor = UIManager.getColor(strings[4]);
            }
            else
            {
            	backgroundSelectionColor = UIManager.getColor(strings[3]);
            }
        }
        else
        {
        	backgroundSelectionColor = UIManager.getColor(strings[2]);
        }
        
        setBackground(backgroundSelectionColor);

        // The property must be a Point, or this cast throws ClassCastException. Only its x is
        // used, as a row index: a Point (3, 0) highlights row 3 alone, and only while the tree is
        // enabled.
        Point refreshPath = (Point) tree.getClientProperty(strings[5]);
        if (refreshPath != null)
        {
        	highlighted = (row == (int) refreshPath.getX() && tree.isEnabled());
        	// A non-zero counter value clears the highlight even for the matching row.
        	if (_r != 0) {
        		highlighted = false;
        	} 
        }
        else
        {
        	highlighted = false;
        }
        paintHighlight = highlighted;

		// The counter advances only while the global flag is set; otherwise it keeps its value.
		if (GlobalFlags.flag) {
			TreeNodeRenderer.renderCount = _r + 1;
		}

		return this;
	}

	@Override
	protected void paintComponent(Graphics g)
    {
		super.paintComponent(g);

        // Ordinary rows get only the superclass painting; layout and tooltip work run for the
        // highlighted row alone.
        if (paintHighlight)
        {
    		Insets insets = getInsets();
    		// The view is the bounds minus insets, e.g. width 120 with 2-pixel left and right
    		// insets gives 116.
    		viewRect.x = insets.left;
    		viewRect.y = insets.top;
    		viewRect.width = getWidth() - insets.left - insets.right;
    		viewRect.height = getHeight() - insets.top - insets.bottom;

    		GraphicsUtil.reset(iconRect);
    		GraphicsUtil.reset(textRect);

    		FontMetrics fm = getFontMetrics(getFont());

    		// textRect as filled here is what updateToolTip tests against the tree's visible area.
    		GraphicsUtil.layoutCompoundLabel(this, fm, getText(), getIcon(), getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), viewRect, iconRect, textRect, getIconTextGap(), fm.getHeight(), false);

    		updateToolTip();
        }
 	}
	
	private void updateToolTip()
	{
		// When either the tree or the renderer opts out, the tooltip text is left exactly as it
		// was.
		if (!shouldShowToolTip()) {
			return;
		}
		
		// The text rectangle is converted into tree coordinates. If it is not wholly inside the
		// tree's visible rectangle, for instance when it is scrolled or cut off, the full text
		// becomes the tooltip.
		if (!tree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, textRect, tree))) {
			setToolTipText(getText());
			
			// With a zero counter the tooltip stays set; otherwise control falls through and it is
			// cleared.
			if (TreeNodeRenderer.renderCount == 0) {
				return;
			}				
		}
		
		// Text that is wholly visible needs no tooltip.
		setToolTipText(null);
	}
	
	private boolean shouldShowToolTip()
	{
		if (tree != null) {
			// Only an explicit Boolean.FALSE disables tooltips; a missing property or any other
			// value leaves them on. The tree's setting is checked before the renderer's own.
			if (Boolean.FALSE.equals((tree).getClientProperty(strings[1])))
				return false;
		}

		if (Boolean.FALSE.equals(getClientProperty(strings[0])))
			return false;

		return true;
	}

	/**
	 * Shared counter read here and by the search classes. Only getTreeCellRendererComponent
	 * increments it, and only while GlobalFlags.flag is set.
	 */
	public static int renderCount;

	/**
	 * Colour and client property keys, filled once by the static block below.
	 */
	private static final String[] strings = new String[6];

	// Decodes the XOR-masked string constants.
	static {
		String[] encoded = { "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 60;
						break;
					case 2:
						mask = 59;
						break;
					case 3:
						mask = 49;
						break;
					default:
						mask = 98;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}
}
