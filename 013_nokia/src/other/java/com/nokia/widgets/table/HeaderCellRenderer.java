/*
 * Renders table header cells as a toggle button that a custom button UI paints, with a composite
 * icon that can show a count badge, a sort-direction arrow and a filter marker.
 * getTableCellRendererComponent reconfigures this one renderer for each column it stamps: text or
 * icon, margins, font, alignment, enabled state and icon. It also stores the header, badge count
 * and filter flag in fields. The inner UI and BadgeIcon read those fields while painting, so they
 * reflect whichever column was configured last. Client-property and UIManager keys come from
 * string arrays filled in static initializers.
 */
package com.nokia.widgets.table;

import com.nokia.laf.LafButtonUI;
import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ScrollArrowIcon;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class HeaderCellRenderer extends JToggleButton implements TableCellRenderer
{
	/**
	 * Sort arrows, both 4 by 4 in the control text color; the north arrow marks an ascending sort
	 * and the south arrow a descending one.
	 */
	protected static final Icon ascendingIcon;
	protected static final Icon descendingIcon;
	/**
	 * Applied per call: the default margin for left-to-right tables and the narrow margin for
	 * right-to-left tables.
	 */
	protected static final Insets defaultMargin;

	protected static final Insets narrowMargin;
	/**
	 * Renderer key table, filled by the static initializer at the end of the class; the inner
	 * classes keep separate tables whose indexes are unrelated to this one.
	 */
	private static final String[] keys;
	
	static
	{
		ascendingIcon = new ScrollArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), SwingConstants.NORTH);
		descendingIcon = new ScrollArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), SwingConstants.SOUTH);
		defaultMargin = new Insets(4, 8, 3, 8);
		narrowMargin = new Insets(3, 4, 2, 4);
	}
	
	/**
	 * Non-opaque, so HeaderButtonUI.update skips painting the header background behind the cell.
	 */
	public HeaderCellRenderer()
	{
		setUI(new HeaderButtonUI());
		putClientProperty(keys[0], Boolean.TRUE);
		setOpaque(false);
		setIconTextGap(5);
	}
	
	/**
	 * Goes through the overridden setHorizontalAlignment, so alignmentSet becomes true and the
	 * per-column alignment chosen in getTableCellRendererComponent is skipped for this renderer.
	 */
	public HeaderCellRenderer(int alignment)
	{
		this();

		setHorizontalAlignment(alignment);
	}

	/**
	 * A group header gets a bold or client-supplied font and leading alignment, stays disabled,
	 * and receives neither a badge icon nor a sort icon.
	 */
	public void setGroupHeaderRenderer()
	{
		groupHeader = true;
	}

	/**
	 * Installs a fresh HeaderButtonUI, so a look-and-feel change never swaps in a different button
	 * UI.
	 */
	public void updateUI()
	{
		setUI(new HeaderButtonUI());
	}

	/**
	 * Records an explicit alignment; internal callers reset alignmentSet to false right after
	 * their own calls so computed alignments do not stick.
	 */
	public void setHorizontalAlignment(int alignment)
	{
		super.setHorizontalAlignment(alignment);

		alignmentSet = true;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, 
		int row, int column)
	{
        boolean branch = FilterTable.BRANCH_FLAG;

		if(value instanceof Icon)
		{
			setIcon((Icon)value);

			if(!alignmentSet)
			{
				setHorizontalAlignment(SwingConstants.CENTER);
				alignmentSet = false;

				if (branch)
				{
					setText(value.toString());
				}
			}
		}
		else if(value != null)
		{
			setText(value.toString());
		}

        setMargin(ComponentUtil.isRightToLeft(table) ? narrowMargin : defaultMargin);
		setBorder(UIManager.getBorder(keys[1]));

		// Without a header, only content, margin and border are updated; the header, badge count
		// and filter fields keep their values from the previous call.
		if(table == null || table.getTableHeader() == null)
		{
			return this;
		}

		filterActive = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(keys[6]));
		
		// Reset on every call so one column's count cannot carry over to the next. A count is
		// taken only when table property keys[8] is true and the table has rows.
		badgeCount = 0;

		if(ComponentProperties.getBoolean(table, keys[8], false))
		{
			if(table.getRowCount() > 0)
			{
				badgeCount = countEditableCells(table, column);
			}
		}

        JTableHeader header = table.getTableHeader();
        Object columnSorted = table.getClientProperty(keys[5]);
        boolean isSorted = isColumnSorted(column, header);

        // If table property keys[5] is absent or TRUE, the sorted state is copied into renderer
        // property keys[3]; FALSE leaves the earlier value in place.
        if(columnSorted == null || Boolean.TRUE.equals(columnSorted))
		{
			putClientProperty(keys[3], isSorted);
		}

		setHorizontalTextPosition(SwingConstants.LEADING);
		setRolloverEnabled(true);
		// Stored for HeaderButtonUI, which reads it while painting and when choosing the disabled
		// text color.
		this.header = header;
        Color fg = header.getForeground();
		// The rollover state mirrors the sort indicator, so the sorted column paints as if rolled
		// over.
		getModel().setRollover(isSorted);
		setForeground( table.isEnabled() ? fg : UIManager.getColor(keys[2]));
		setBackground(header.getBackground());
		
		if(groupHeader)
		{
			// A Font stored in table property keys[4] switches the group header to an empty
			// border, white background and UIManager color keys[7]; otherwise the header font is
			// used in bold.
			Object font = table.getClientProperty(keys[4]);
			
			if (font != null && font instanceof Font) 
			{
				setFont((Font) font);
				setBorder(BorderFactory.createEmptyBorder());
				setForeground(UIManager.getColor(keys[7]));
				setBackground(Color.WHITE);

				if (branch)
				{
					setFont(header.getFont().deriveFont(Font.BOLD));
					setFont(header.getFont());
				}
			} 
			else 
			{
				setFont(header.getFont().deriveFont(Font.BOLD));

				if (branch)
				{
					setFont(header.getFont());
				}
			}
		}
		else
		{
			setFont(header.getFont());
		}
		//
		// use non-persistent alignment per column
		//
        if(!alignmentSet && table != null && column >= 0 && column < table.getColumnCount())
        {
			Class<?> columnClass = table.getColumnClass(column);
			
			if(columnClass != null)
			{
				// Example: an Integer column is a Number and aligns RIGHT, a Boolean column aligns
				// CENTER, and a String column aligns LEADING.
				if(Number.class.isAssignableFrom(columnClass))
				{
					setHorizontalAlignment(SwingConstants.RIGHT);

					if (branch)
					{
						if(Boolean.class.isAssignableFrom(columnClass))
						{
							setHorizontalAlignment(SwingConstants.CENTER);
						}

						setHorizontalAlignment(SwingConstants.LEADING);
					}
				}
				else if(Boolean.class.isAssignableFrom(columnClass))
				{
					setHorizontalAlignment(SwingConstants.CENTER);

					if (branch)
					{
						setHorizontalAlignment(SwingConstants.LEADING);
					}
				}
				else
				{
                    setHorizontalAlignment(SwingConstants.LEADING);
				}
                alignmentSet = false;
			}
        }

		// Group headers are forced to LEADING, even over an explicit alignment.
		if(groupHeader)
		{
			setHorizontalAlignment(SwingConstants.LEADING);
		}
		
		setEnabled(header.isEnabled() && table.isEnabled() && !groupHeader);
		
		TableColumnModel columnModel = header.getColumnModel();

		// For an index outside the column model, such as -1, the method returns before setting the
		// icon and the mnemonic.
		if (column >= columnModel.getColumnCount() || column < 0)
		{
			return this;
		}

		int modelColumn = columnModel.getColumn(column).getModelIndex();

		// A replaceable icon is swapped for a fresh BadgeIcon, so the badge count and filter
		// marker can paint even when no sort arrow is shown.
		if(LafUtils.isReplaceableIcon(getIcon()) && !groupHeader)
		{
			BadgeIcon badgeIcon = new BadgeIcon();

			setIcon(badgeIcon);
			setRolloverIcon(badgeIcon);
			setDisabledIcon(badgeIcon);
		}

		boolean isFilterTableType = table.getModel() == null ?
			false : table.getModel() instanceof FilteredTableModel;
		
		// isColumnEnabled and getMnemonicIndex receive the view column, while the sort icon and
		// getMnemonic use the model column.
		if(isFilterTableType && !groupHeader)
		{
			FilteredTableModel model = (FilteredTableModel)table.getModel();

			setEnabled(model.isColumnEnabled(column));
			updateSortIcon(model, modelColumn);
			setMnemonic(model.getMnemonic(modelColumn));

			int index = model.getMnemonicIndex(column);

			// An index of 0 or less keeps the displayed index that setMnemonic chose.
			if(index > 0)
			{
				setDisplayedMnemonicIndex(index);

				if (branch)
				{
					setBackground(header.getBackground());
				}
			}
		}
		else
		{
			setBackground(header.getBackground());
		}

        // No gap is left for a missing or zero-width icon, for example a BadgeIcon with no badge,
        // arrow or filter marker.
        setIconTextGap(getIcon() == null || getIcon().getIconWidth() <= 0 ? 0 : 5 );
		
		return this;
	}

	/**
	 * Counts rows whose cell in this column is optional, or is both filled and valid, since &&
	 * binds tighter than ||. Example: optional, required-filled-valid and required-empty rows give
	 * 2. When the branch flag is clear, non-editable cells are skipped. A disabled table or a
	 * model that is not an EditableTableModel yields 0.
	 */
	private int countEditableCells(JTable table, int column)
	{
        boolean branch = FilterTable.BRANCH_FLAG;

		if(!table.isEnabled())
		{
			return 0;
		}

		TableModel tableModel = table.getModel();
		
		if(!(tableModel instanceof EditableTableModel))
		{
			return 0;
		}
		
		EditableTableModel model = (EditableTableModel)tableModel;
		
		int count = 0;
		// The EditableTableModel methods are called with the model column, so the view index is
		// converted first.
		column = table.convertColumnIndexToModel(column);
		
		for(int i = 0; i < table.getRowCount(); i++)
		{
			if(!model.isCellEditable(i, column) && !branch)
			{
				continue;
			}
			
			if(!model.isRequiredCell(i, column) || model.isCellFilled(i, column) && model.isCellValid(i, column))
			{
				count++;
			}
		}
		
		return count;
	}
	
    /**
     * Overridable hook that decides the sorted state used for rollover and for property keys[3];
     * by default it asks ComponentUtil about the header's sort indicator.
     */
    protected boolean isColumnSorted(int column, JTableHeader header)
    {
    	return ComponentUtil.hasSortIndicator(header, column);
	}
    
	/**
	 * A non-UIResource icon set by a caller is kept by the early return, while a BadgeIcon, being
	 * a UIResource, is replaced. A sort direction of 1 means ascending. With the branch flag
	 * clear, the primary, secondary and tertiary sort columns get an arrow, and every other column
	 * gets a badge icon with no arrow.
	 */
	private void updateSortIcon(FilteredTableModel model, final int modelColumn)
	{
        boolean branch = FilterTable.BRANCH_FLAG;

        Icon icon = getIcon();

		if(icon != null && !(icon instanceof UIResource))
		{
			return;
		}

		boolean ascending = model.getSortDirection(modelColumn) == 1;
		BadgeIcon badgeIcon = new BadgeIcon();

		if(model.getPrimarySortColumn() == modelColumn)
		{
			badgeIcon.setIcon2(ascending ? ascendingIcon : descendingIcon);
			

			if (!branch)
			{
				setIcon(badgeIcon);
				setRolloverIcon(badgeIcon);
				
				return;
			}
		}

		if(model.getSecondarySortColumn() == modelColumn)
		{
			badgeIcon.setIcon2(ascending ? ascendingIcon : descendingIcon);

			if (!branch)
			{
				setIcon(badgeIcon);
                setRolloverIcon(badgeIcon);
				
				return;
			}
		}

		if(model.getTertiarySortColumn() == modelColumn)
		{
			badgeIcon.setIcon2(ascending ? ascendingIcon : descendingIcon);
			if (branch)
			{
				badgeIcon.setIcon2(null); 
			}
		}
		else
		{
			badgeIcon.setIcon2(null);
		}
		
		setIcon(badgeIcon);
        setRolloverIcon(badgeIcon);
}
	
	/**
	 * Inner class, so painting reads the enclosing renderer's header, background and filterActive
	 * state.
	 */
	class HeaderButtonUI extends LafButtonUI
	{
		private static final String[] keys;

		static
		{
			// Each of the twelve entries is built by the loop below and interned; together they
			// form this UI's own key table.
			String[] strs = new String[12];

			for(int index = 0; index < strs.length; index++)
			{
				char[] ch = "".toCharArray();
				int start = 0;

				// XOR each character with a key chosen by its position
				do
				{
					char c = ch[start];

					switch(start % 5)
					{
						case 0:
							ch[start] = (char)(c ^ '\b');
							break;

						case 1:
							ch[start] = (char)(c ^ '!');
							break;

						case 2:
							ch[start] = (char)(c ^ 'A');
							break;

						case 3:
							ch[start] = (char)(c ^ 'B');
							break;

						default:
							ch[start] = (char)(c ^ '\023');
							break;
					}

					start++;
				}
				while(start < ch.length);

				strs[index] = new String(ch).intern();
			}

			keys = strs;
		}

		/**
		 * While the header's table is enabled, disabled cells such as group headers still draw
		 * text in the header foreground.
		 */
		protected Color getDisabledTextColor()
		{
			if(header != null && header.getTable() != null && header.getTable().isEnabled())
			{
				return header.getForeground();
			}
			else
			{
				return super.getDisabledTextColor();
			}
		}
		
		
		/**
		 * No keyboard actions are installed, because the renderer is only stamped and never
		 * focused.
		 */
		protected void installKeyboardActions(AbstractButton b)
		{
		}

		public void update(Graphics g, JComponent c)
		{
			AbstractButton b = (AbstractButton)c;
			// Overwrites the flag set during rendering with component property keys[7].
			filterActive = ComponentProperties.getBoolean(c, keys[7], false);

			if(!b.isContentAreaFilled())
			{
				paint(g, c);

				return;
			}
			
			JTableHeader header = HeaderCellRenderer.this.header;
			
			if(header == null)
			{
				// When no header is stored, it is looked up two levels up the parent chain and
				// used only if that ancestor is a JTableHeader.
				Container parent = HeaderCellRenderer.this.getParent().getParent();
				
				if(parent instanceof JTableHeader)
				{
					header = (JTableHeader)parent;
				}
			}

			boolean disabled = header != null && !header.isEnabled() || 
				header != null && header.getTable() != null && !header.getTable().isEnabled();

			if(c.isOpaque())
			{
				PaintHelper.paintBackground(header, g);
			}

			// Graphics state is saved so the color and clip changes of the shape painting are
			// undone before paint draws the text and icon.
			Object state = LafUtils.saveState(g);

			// Table property keys[6] is passed to createBorderShape and mirrored onto the
			// component as keys[8].
			boolean untabbed = header != null && header.getTable() != null && 
				Boolean.TRUE.equals(header.getTable().getClientProperty(keys[6]));
            
            c.putClientProperty(keys[8], untabbed);

            Shape shape = createBorderShape(c, untabbed);
			// The light color is white when the background is a look-and-feel default, otherwise
			// the explicitly set background.
			Color lightColor = HeaderCellRenderer.this.getBackground() instanceof UIResource ? 
				NokiaLookAndFeel.getWhite() : HeaderCellRenderer.this.getBackground(); 
			
			// A disabled header fills its shape with UIManager color keys[10] or the pressed
			// color; with the branch flag clear, painting stops there and goes straight to the
			// content.
			if(disabled)
			{
				g.setColor(LafUtils.isActiveHeader(header) ? UIManager.getColor(keys[10]) : 
					LafPalette.getPressedColor());
				((Graphics2D)g).fill(shape);

                if (!FilterTable.BRANCH_FLAG)
                {
                    LafUtils.restoreState(g, state);
                    paint(g, c);

                    return;
                }
			}

			// Fills the whole shape with the light color, then blends a vertical gradient over the
			// lower part. Example: for height 30 the gradient rectangle starts at y 13 (30 / 3 +
			// 3) and is 17 high (2 * 30 / 3 - 3), inset by 1 on each side.
			PaintHelper.paintShapeGradientVertical(c, g, new Color[] { lightColor, lightColor }, shape);
			boolean basicTheme = Boolean.TRUE.equals(c.getClientProperty(keys[9]));
			Color gradientColor = HeaderCellRenderer.this.getBackground() instanceof UIResource ? 
				UIManager.getColor(keys[5]) : HeaderCellRenderer.this.getBackground();
			Color darkColor = UIManager.getColor(keys[11]); 
			
			PaintHelper.paintShapeGradientVertical(c, g, new Color[] { lightColor, basicTheme ? 
				darkColor : gradientColor }, new Rectangle2D.Double(1d, c.getHeight() / 3 + 3, 
				c.getWidth() - 2d, 2 * c.getHeight() / 3 - 3));
			LafUtils.restoreState(g, state);
			paint(g, c);
		}

		/**
		 * Mode 1 applies when component property keys[4] is TRUE and insets are off. Mode and the
		 * keys[3] flag select one of four outlines: the alternate rounded shape, one of two
		 * rounded shapes with different arguments, or a plain rectangle from (1, 1) at full size.
		 */
		private Shape createBorderShape(JComponent c, boolean insetsEnabled)
		{
			int paintMode = Boolean.TRUE.equals(c.getClientProperty(keys[4])) && !insetsEnabled ? 1 : 0;
			boolean ltr = Boolean.TRUE.equals(c.getClientProperty(keys[3]));
			int radius = LafPalette.getCornerRadius();
			Shape shape;
			
			if(paintMode != 0)
			{
				if(ltr)
				{
					shape = LafUtils.createRoundedShapeAlt(c, 1, 1, c.getWidth() - 1, c.getHeight() -1, radius, 5);
				}
				else
				{
					shape = LafUtils.createRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() -1, radius, 3, 5);
				}
			}
			else
			{
				if(ltr)
				{
					shape = LafUtils.createRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() -1, radius, 7, 5);
				}
				else
				{
					shape = new Rectangle2D.Double(1d, 1d, c.getWidth(), c.getHeight()); 
				}
			}
			return shape;
		}

		/**
		 * When the header has no tooltip and property keys[2] is TRUE, the full text becomes the
		 * tooltip if the drawn text differs from it and ends with keys[0] or starts with keys[1].
		 * Otherwise the tooltip is cleared.
		 */
		protected void paintText(Graphics g, AbstractButton b, Rectangle r, String text)
		{
			super.paintText(g, b, r, text);

			if(HeaderCellRenderer.this.header != null && HeaderCellRenderer.this.header.getToolTipText() == null)
			{
				if(Boolean.TRUE.equals(b.getClientProperty(keys[2])) && HeaderCellRenderer.this.getText() != null)
				{
					if(text != null && !HeaderCellRenderer.this.getText().equals(text) && 
						(text.endsWith(keys[0]) || text.startsWith(keys[1])))
					{
						HeaderCellRenderer.this.setToolTipText(HeaderCellRenderer.this.getText());

						if (!FilterTable.BRANCH_FLAG)
						{
							return;
						}
					}

					HeaderCellRenderer.this.setToolTipText(null);
				}
			}
		}
	}
	
	/**
	 * Composite icon made of an optional count badge, an optional inner icon and a filter marker
	 * at the component's right edge. It reads badgeCount and filterActive when painted, so one
	 * instance follows the renderer's current state.
	 */
	private class BadgeIcon implements Icon, UIResource
	{
		/**
		 * Pixel spacing between the badge and the inner icon, and between the filter marker and
		 * the right edge.
		 */
		private final int gap = 4;
		private Icon icon;
		private static final String[] keys;

		static
		{
			// Two keys, used as UIManager colors in paintBadge: entry 1 fills the badge and entry
			// 0 draws its digits.
			String[] strs = new String[2];

			for(int index = 0; index < strs.length; index++)
			{
				char[] ch = "".toCharArray();
				int start = 0;

				// XOR each character with a key chosen by its position
				do
				{
					char c = ch[start];

					switch(start % 5)
					{
						case 0:
							ch[start] = (char)(c ^ ':');
							break;

						case 1:
							ch[start] = (char)(c ^ '\001');
							break;

						case 2:
							ch[start] = (char)(c ^ 'a');
							break;

						case 3:
							ch[start] = (char)(c ^ '\177');
							break;

						default:
							ch[start] = (char)(c ^ 'f');
							break;
					}

					start++;
				}
				while(start < ch.length);

				strs[index] = new String(ch).intern();
			}

			keys = strs;
		}
		
		public void setIcon2(Icon icon)
		{
			this.icon = icon;
		}
		
		/**
		 * The inner icon follows the badge and gap and is centered against the 16-pixel icon
		 * height, shifted down by 3; at component height 24 it lands at y + 12 - 8 + 3 = y + 7.
		 * The filter marker is placed from the component width, not from x.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			int paintX = x;

			if(HeaderCellRenderer.this.badgeCount > 0)
			{
				paintX += paintBadge(c, g, x, y);
				paintX += gap;
			}

			if(icon != null)
			{
				icon.paintIcon(c, g, paintX,  y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
			}

			if(HeaderCellRenderer.this.filterActive)
			{
				Icon filterIcon = IconFactory.createFilterIcon();
				
				filterIcon.paintIcon(c, g, c.getWidth() - filterIcon.getIconWidth() - gap,
					HeaderCellRenderer.this.getHeight() / 2 - filterIcon.getIconHeight() / 2);
			}
		}
		
		/**
		 * Fills a badge of scaled 10-point text height plus 6, centers the count in bold and
		 * returns the badge width so paintIcon can advance past it. The font is restored
		 * explicitly as well as through the saved state.
		 */
		private int paintBadge(Component c, Graphics g, int x, int y)
		{
			Object state = LafUtils.saveState(g);
			int width = getBadgeWidth();
			float fontSize = SizeUtil.scale(10);
			RectangularShape shape = LafUtils.createBadgeShape((JComponent)c, x, y, width, (int)(fontSize + 6), 
				14);

			g.setColor(UIManager.getColor(keys[1]));
			((Graphics2D) g).fill(shape);
			g.setColor(UIManager.getColor(keys[0]));
			Font font = g.getFont(); 			
			g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
			FontMetrics metrics = g.getFontMetrics();
			int strWidth = metrics.stringWidth(String.valueOf(HeaderCellRenderer.this.badgeCount));
			
			g.drawString(String.valueOf(HeaderCellRenderer.this.badgeCount), x + width / 2 - strWidth / 2, y + metrics.getAscent());
			g.setFont(font);
			LafUtils.restoreState(g, state);

			return width;
		}

		/**
		 * 14 units for one digit plus 5 for each further digit, then scaled: a count of 7 gives
		 * scale(14), and a count of 123 gives scale(24).
		 */
		private int getBadgeWidth()
		{
			return SizeUtil.scale(14 + (String.valueOf(HeaderCellRenderer.this.badgeCount).length() - 1) * 5);   
		}

		/**
		 * Must match paintIcon's layout. Example: count 5 with an arrow of width w gives scale(14)
		 * + 4 + w. The filter marker adds its width plus 1, minus the gap when there is no inner
		 * icon. With nothing to show the width is 0.
		 */
		public int getIconWidth()
		{
			int count = 0;

			if(HeaderCellRenderer.this.badgeCount > 0)
			{
				count += getBadgeWidth();

				if(icon != null)
				{
					count += gap;
				}
			}

			count += icon == null ? 0 : icon.getIconWidth();

			if(HeaderCellRenderer.this.filterActive)
			{
				count += IconFactory.createFilterIcon().getIconWidth() + 1;

				if(icon == null)
				{
					count -= gap;
				}
			}

			return count;
		}

		public int getIconHeight()
		{
			// Fixed height, also used by paintIcon to center the inner icon.
			return 16;
		}
	}
	
	protected JTableHeader header;
	private boolean groupHeader = false;
	/**
	 * Starts at -1 until the first render sets 0 or a count; BadgeIcon draws a badge only when the
	 * value is positive.
	 */
	private int badgeCount = -1;
	private boolean filterActive = false;
	/**
	 * True only after an explicit alignment call; the automatic alignment paths reset it.
	 */
	protected boolean alignmentSet = false;
	
    static
    {
        // Nine renderer keys, built and interned the same way as the inner classes' tables.
        String[] strs = new String[9];

        for(int index = 0; index < strs.length; index++)
        {
            char[] ch = "".toCharArray();
            int start = 0;

            // XOR each character with a key chosen by its position
            do
            {
                char c = ch[start];

                switch(start % 5)
                {
			        case 0:
				        ch[start] = (char)(c ^ '3');
				        break;

			        case 1:
				        ch[start] = (char)(c ^ '\177');
				        break;

			        case 2:
				        ch[start] = (char)(c ^ 'W');
				        break;

			        case 3:
				        ch[start] = (char)(c ^ '\035');
				        break;

			        default:
				        ch[start] = (char)(c ^ '[');
				        break;
                }

                start++;
            }
            while(start < ch.length);

            strs[index] = new String(ch).intern();
        }

        keys = strs;
    }
}
