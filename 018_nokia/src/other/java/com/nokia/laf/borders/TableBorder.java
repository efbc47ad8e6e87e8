/*
 * Border for JTable and JTableHeader. Insets and painting both branch on table or header, and on
 * whether the table is custom, meaning a FilterableTable or the header of one. For a table,
 * paintBorder fills a rounded bottom cap in a background colour that depends on row count. It then
 * strokes the outline twice, with the clip split six rows above the bottom so that band gets its
 * own colour, and draws short vertical grid ticks in the cap. Last, the LafPaintUtil frame is
 * painted with y or height stretched by 1000, so the frame's top edge (a table with a visible
 * header) or bottom edge (a header) falls outside the painted area.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Defaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
   This border is used by tables, headers
*/
public class TableBorder extends BaseBorder {
	
	/**
	 * Keys are used by index: 0 and 1 are the enabled and disabled grid colours, 2 and 3 the
	 * normal and alternate bottom outline, 4 a boolean client property name, and 5 the background
	 * used for an odd row count.
	 */
	private static final String[] uiKeys = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * Read once at class initialisation.
	 */
	private static final int arcSize = Defaults.getArcSize();

	public TableBorder() {
		// Passed to BaseBorder; getBorderInsets starts from what BaseBorder derives from these
		// values and then overrides fields.
		super(2, 2, 6, 2);
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Updates insets based on the border.
	 */
	@Override
	public Insets getBorderInsets(Component component) {
		return getBorderInsets(component, new Insets(0, 0, 0, 0));
	}
	
	/**
	 * Updates insets based on the border.
	 */
	@Override
	public Insets getBorderInsets(Component component, Insets insets) {
		// BaseBorder fills the caller's Insets first; the later branches override only the fields
		// they name.
		super.getBorderInsets(component, insets);
		
		// Plain tables and headers narrow the side insets to 1; a table then overrides these again
		// below.
		if (!isCustomTable(component)) {
			insets.left = 1;
			insets.right = 1;
		}
		
        // Tables get top 0, bottom 6, left 3 and right 2 whether or not they are custom; the
        // bottom 6 is the band where the cap and grid ticks are painted.
        if ((component instanceof JTable)) {
            insets.top = 0;
            insets.bottom = 6;

            insets.left = 3;
            insets.right = 2;
            
            if (!legacyLayout) {
            	return insets;
            }
        }
        // Headers keep BaseBorder's top inset but get bottom 0; their sides, 2 and 3, override the
        // plain value of 1.
        if (component instanceof JTableHeader) {
            insets.bottom = 0;

            insets.right = 3;
            insets.left = 2;
        }
        
        return insets;
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        Object hints = LafPaintUtil.saveState(g);
        Color color = g.getColor();
       	boolean customTable = isCustomTable(component);
        
        if ((component instanceof JTable)) {
        	JTable table = (JTable)component;
        	// JComponent.getInsets returns the border's insets, so when this border is installed
        	// on the table these are the values from getBorderInsets.
        	Insets insets = table.getInsets();
        	int leftInset = insets.left;
        	int bottomInset = insets.bottom;
        	// Plain tables widen the shapes by 2 pixels. An empty table makes the cap 1 row taller
        	// and starts it 1 row higher.
        	int offset = (customTable)?0:2;
        	int rowOffset = (table.getRowCount() == 0)?1:0;

        	// Worked example for a plain table with rows, x 0, width 300, height 200 and insets
        	// left 3, right 2, bottom 6: the cap is at x 2 and y 194, with width 298 and height 4.
        	Shape s = LafPaintUtil.createShape(table, x + leftInset - 1, height - bottomInset - rowOffset, width - leftInset - insets.right + 1 + offset, 4 + rowOffset, arcSize, 1, true);
        	
        	g.setColor(getBackgroundColor(table));
        	if (table.isEnabled() || table.getRowCount() > 0) { // Fill when enabled or when there are rows
        		((Graphics2D)g).fill(s);
        	}

        	Shape clip = g.getClip();
        	
        	// With y 0, this limits the first outline pass to every row except the bottom 6.
        	g.clipRect(x, y, width, y + height - 6);
        	
            g.setColor(LafPaintUtil.getTableLineColor(table));

            // The outline runs from the top to 4 rows past the bottom inset and is stroked twice
            // under complementary clips.
            s = LafPaintUtil.createShape(table, x + leftInset - 1, y, width - leftInset - insets.right + 1 + offset, y + height - bottomInset + 4, arcSize, 1, true);
            ((Graphics2D)g).draw(s);

        	g.setClip(clip);
        	g.clipRect(x, y + height - 6, width, 6);
        	
            // The bottom six rows get their own outline colour, switched to the alternate key when
            // LafPaintUtil.useAlternateOutline says so.
            g.setColor(UIManager.getColor(LafPaintUtil.useAlternateOutline(table) ? uiKeys[3] : uiKeys[2]));
            ((Graphics2D)g).draw(s);
        	
        	g.setClip(clip);
        	
        	paintVerticalLines(g, table, height, bottomInset);
        	
        	// A disabled table keeps the cap, the outline and the grid ticks but gets no frame.
        	if (!component.isEnabled()) {
        		return;
        	}
        	
        	if (LafPaintUtil.isHeaderVisible((Component)((JTable)component).getTableHeader())) {
            	// Moving y up by 1000 and growing height by the same amount keeps the bottom edge
            	// fixed and pushes the frame's top edge out of view.
            	y = y - 1000;
            	height = height + 1000;
        	}
        }
        if ((component instanceof JTableHeader)) {
        	JTableHeader tableHeader = (JTableHeader)component;
        	
        	// A header with no table is still framed; only the header of a disabled table skips
        	// the frame.
        	if (tableHeader.getTable() != null) {
        		if (!tableHeader.getTable().isEnabled()) {
        			return;
        		}
        	}
        	
        	// Growing height by 1000 pushes the header frame's bottom edge out of view, while its
        	// top stays in place.
        	height = height + 1000;
        }

        if (component instanceof JTableHeader && !customTable) {
        	// Extends a plain header's frame 1 pixel to the left and 2 to the right (x-1 through
        	// x+width+2).
        	x--;
        	width = width + 3;
        }
        LafPaintUtil.paintFrame(component, g, x, y, width, height, getContentInsets(component), arcSize);

        LafPaintUtil.restoreState(g, hints);
        g.setColor(color);
    }

    /**
     * Only a FilterableTable, or a header whose table is one, counts as custom; everything else,
     * including null, is plain.
     */
    private static boolean isCustomTable(Component component) {
    	if (component instanceof JTable) {
    		return (component instanceof FilterableTable);
    	}
    	if (component instanceof JTableHeader) {
    		return ((JTableHeader)component).getTable() instanceof FilterableTable;
    	}

    	return false;
    }
    
	protected Insets getContentInsets(Component component) {
		if (!isCustomTable(component)) {
			// A plain header gets 2 on every side and a plain table gets 1,1,2,1; custom
			// components get 2 on every side.
			return ((component instanceof JTableHeader))?new Insets(2, 2, 2, 2):new Insets(1, 1, 2, 1);
		} else {
			return new Insets(2, 2, 2, 2);
		}
	}
	
	protected Color getBackgroundColor(JTable table) {
		if (!table.isEnabled()) {
			return Defaults.getDisabledBackground();
		}

		// The alternate colour applies only when the row count is odd and this client property
		// reads true. For example, 3 rows give the uiKeys[5] colour, while 0 or 4 rows give white.
		boolean customTable = ClientProperties.getBoolean(table, uiKeys[4], true);
		
		return (table.getRowCount() != 0 && table.getRowCount() % 2 != 0 && customTable) ? UIManager.getColor(uiKeys[5]) : NokiaLookAndFeel.getWhite();
	}

	private void paintVerticalLines(Graphics g, JTable table, int height, int bottomInset) {
		// Paint vertical lines
        if (table.getRowCount() > 0 && table.getShowVerticalLines()) {
            // The line after the dragged column is skipped.
            int draggedColumnIndex = getDraggedColumnIndex(table);

            // A grid colour that is still a UIResource is replaced by the enabled or disabled key;
            // a colour the application set is used as is.
            g.setColor((table.getGridColor() instanceof UIResource)?UIManager.getColor(table.isEnabled()?uiKeys[0]:uiKeys[1]):table.getGridColor());
            
            // One tick is drawn after each column except the last. With legacyLayout set, column 0
            // is drawn even when it is the only column.
            for (int i = 0; (legacyLayout && i == 0) || i < table.getColumnCount() - 1; i++) {
                if (draggedColumnIndex != i) {
                    Rectangle rect = table.getCellRect(0, i, false);
                    
                    if (rect.width > 0) { // Draw lines only between columns with positive width
                    	// Each tick runs from 1 row above the bottom inset to 2 rows below it;
                    	// with height 200 and bottom 6 it covers rows 193 to 196.
                    	g.drawLine(rect.x + rect.width, height - bottomInset - 1, rect.x + rect.width, height - bottomInset + 2);
                    }
                }
			}
        }
	}
	
	protected int getDraggedColumnIndex(JTable table) {
		JTableHeader tableHeader = table.getTableHeader();
		TableColumn draggedColumn = (tableHeader != null)?tableHeader.getDraggedColumn():null;
		
		// Converts the model index to a view index. The result is -1 when there is no header or no
		// drag, and -1 never equals a loop index.
		return (draggedColumn == null)?-1:table.convertColumnIndexToView(draggedColumn.getModelIndex());
	}
}
