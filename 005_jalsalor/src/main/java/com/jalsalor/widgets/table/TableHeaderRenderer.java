/*
 * Renders JTable column headers as toggle buttons drawn by an inner UI delegate, with a composite
 * icon that can show a count badge, a sort arrow and a filter marker.
 * getTableCellRendererComponent sets text, font, colours, alignment, enabled state and icon from
 * the table, its header and, when present, a SortableTableModel or EditableTableModel. It stores
 * the header and the badge count in fields. HeaderButtonUI reads the stored header to paint the
 * background and manage tooltips, and sets filterActive during update; BadgeIcon reads
 * filterActive and badgeCount when it sizes and paints. One instance serves every column, so the
 * badge count and any automatic alignment are worked out again on each call.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.RolloverToggleButtonUI;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;
import com.nokia.widgets.util.ScaleUtils;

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
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableHeaderRenderer extends JToggleButton implements TableCellRenderer
{
	private static final String[] lookupStrings = {
		decode("", 19, 59, 36, 105, 93),
		decode("", 19, 59, 36, 105, 93),
		decode("", 19, 59, 36, 105, 93),
		decode("", 19, 59, 36, 105, 93),
		decode("", 19, 59, 36, 105, 93),
		decode("", 19, 59, 36, 105, 93)
	};
	
	/**
	 * Set only through setGroupHeaderRenderer; once true it forces leading alignment, disables the
	 * button, skips the badge and sort icons and may switch to the table's group font.
	 */
	private boolean groupHeader = false;
	/**
	 * Starts at -1 and is set to 0 or the counted value on every render with a table that has a
	 * header; BadgeIcon draws a badge only when it is above 0.
	 */
	private int badgeCount = -1;
	/**
	 * Written by HeaderButtonUI.update from the component's client property and read by BadgeIcon,
	 * so the icon's width follows the most recent paint pass.
	 */
	private boolean filterActive = false;
	
	/**
	 * Set during rendering and read by the UI delegate, which has no other link to the header when
	 * painting.
	 */
	protected JTableHeader header;
	
	protected final static Icon ascendingIcon;
	protected final static Icon descendingIcon;
	
	/**
	 * True once an alignment has been set from outside; the automatic alignment code resets it to
	 * false after its own setHorizontalAlignment calls, because the override below would otherwise
	 * mark those calls as explicit.
	 */
	protected boolean alignmentSet = false;
	
	static 
	{
		// Both arrows are built once at class load from the control text colour; only the last
		// argument differs between them.
		ascendingIcon = new ArrowIcon(4, 4, CustomMetalLookAndFeel.getControlTextColor(), 1);
		descendingIcon = new ArrowIcon(4, 4, CustomMetalLookAndFeel.getControlTextColor(), 5);
	}
	
	protected static final Insets defaultMargin = new Insets(4,8,3,8);
	protected static final Insets compactMargin = new Insets(3,4,2,4);
	
	// Decodes a string obfuscated with a repeating five-value XOR key
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key cycles with the character index, so for example index 7 uses key2 and index
			// 10 uses key0 again.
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
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public TableHeaderRenderer()
	{
		// Installs the delegate directly; updateUI does the same, so a look-and-feel change keeps
		// HeaderButtonUI instead of the default toggle button UI.
		setUI(new HeaderButtonUI());
		// The constructor default for this property; rendering later replaces it with the column's
		// sorted state unless the table holds a non-TRUE value under the same key.
		putClientProperty(lookupStrings[0], Boolean.TRUE);
		
		setOpaque(false);
		setIconTextGap(5);
	}
	
	public void setGroupHeaderRenderer()
	{
		groupHeader = true;
	}
	
	@Override
	public void updateUI()
	{
		setUI(new HeaderButtonUI());
	};
	
	@Override
	public void setHorizontalAlignment(int alignment) 
	{
		super.setHorizontalAlignment(alignment);
		alignmentSet = true;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, 
			boolean hasFocus,
			int row, int column) 
	{
		if (value instanceof Icon) 
		{
			setIcon((Icon) value);
			// Icon values are centred unless the caller chose an alignment; the flag is then
			// cleared so that next column's call decides again.
			if (!alignmentSet)
			{
				setHorizontalAlignment(CENTER);
				alignmentSet = false;
			}
		}
		else if (value != null)
		{
			setText(value.toString());
		}
		
		// Compact tables get a smaller margin of 3/4/2/4 in place of 4/8/3/8.
		setMargin(ComponentUtil.isCompact(table) ? compactMargin : defaultMargin);
		setBorder(UIManager.getBorder(lookupStrings[5]));
		
		if (table != null)
		{
			if (table.getTableHeader() == null)
			{
				return this;
			}

			// Do not count cells if the table has no rows.
			badgeCount = 0;
			if (PropertyUtil.getBoolean(table, lookupStrings[2], false) && table.getRowCount() > 0)
			{
				badgeCount = countEditableCells(table, column);
			}
			
			JTableHeader header = table.getTableHeader();
			Object hProp = table.getClientProperty(lookupStrings[0]);
			boolean isSorted = isSorted(column, header);
			
			// A null or TRUE property on the table lets the button's property follow the sorted
			// state; any other value leaves the button's current value unchanged.
			if (hProp == null || Boolean.TRUE.equals(hProp))
			{
				putClientProperty(lookupStrings[0], isSorted);
			}

			setHorizontalTextPosition(LEADING);
			setRolloverEnabled(true);

			this.header = header;
			Color cordon = header.getForeground();

			// The rollover state is driven by the sorted state, so a sorted column keeps the
			// rollover look while the mouse is elsewhere.
			getModel().setRollover(isSorted);
			// A disabled table shows the UIManager colour under lookupStrings[1] in place of the
			// header foreground.
			setForeground(table.isEnabled() ? cordon : UIManager.getColor(lookupStrings[1]));
			setBackground(header.getBackground());

			if (groupHeader)
			{
				Object value2 = table.getClientProperty(lookupStrings[4]);
				// Only a Font found under the table property gives the group header the borderless
				// white style; without one it uses the header font in bold.
				if (value2 != null && value2 instanceof Font)
				{
					setFont((Font) value2);
					setBorder(BorderFactory.createEmptyBorder());
					setForeground(UIManager.getColor(lookupStrings[3]));
					setBackground(Color.WHITE);
				} 
				else 
				{
					setFont(header.getFont().deriveFont(Font.BOLD));
				}
			} 
			else
			{
				setFont(header.getFont());
			}

			// Automatic alignment by column class: Number subclasses go right, Boolean goes
			// centre, anything else goes leading; a null class leaves the previous alignment.
			if (!alignmentSet && table != null && column >= 0 && column < table.getColumnCount())
			{
				Class currentClass = table.getColumnClass(column);
				if (currentClass != null)
				{
					if (Number.class.isAssignableFrom(currentClass))
					{
						setHorizontalAlignment(RIGHT);
					}
					else if (Boolean.class.isAssignableFrom(currentClass))
					{
						setHorizontalAlignment(CENTER);
					}
					else
					{
						setHorizontalAlignment(LEADING);
					}
					alignmentSet = false;
				}
			}

			if (groupHeader)
			{
				setHorizontalAlignment(LEADING);
			}

			// Group headers are always disabled; for sortable models this value is replaced below
			// by the model's per-column flag.
			setEnabled (header.isEnabled() && table.isEnabled() && !groupHeader);

			TableColumnModel columnModel = header.getColumnModel();
			if (column >= columnModel.getColumnCount() || column < 0)
			{
				return this;
			}

			TableColumn tmpColumn = columnModel.getColumn (column);
			int modelColumn = tmpColumn.getModelIndex();

			// One BadgeIcon instance serves as normal, rollover and disabled icon, so the badge
			// and filter marker show in every button state.
			if (GraphicsUtil.isDefaultIcon(getIcon()) && !groupHeader)
			{
				BadgeIcon ic = new BadgeIcon();
				setIcon (ic);
				setRolloverIcon (ic);
				setDisabledIcon (ic);
			}

			boolean setSort = false;
			if (table.getModel()!=null && table.getModel() instanceof SortableTableModel)
			{
				setSort = true;
			}
			if (setSort && !groupHeader)
			{
				SortableTableModel model = (SortableTableModel) table.getModel();
				// isColumnEnabled and getMnemonicIndex take the view column, while the sort icon
				// and mnemonic use the model index from the column model.
				setEnabled (model.isColumnEnabled (column));
				applySortIcon (model, modelColumn);
				setMnemonic (model.getMnemonic (modelColumn));

				int index = model.getMnemonicIndex (column);

				// An index of 0 or less leaves the displayed mnemonic index unchanged.
				if (index > 0)
				{
					setDisplayedMnemonicIndex (index);
				}
			} 
			else
			{
				setBackground(header.getBackground());
			}

			// The gap drops to 0 when the icon has no width, for example a BadgeIcon with no
			// badge, arrow or filter, so the text is not shifted.
			setIconTextGap(getIcon()!=null && getIcon().getIconWidth() > 0 ? 5 : 0);
		}

		return this;
	}
	
	private int countEditableCells(JTable table, int column)
	{
		if (!table.isEnabled())
		{
			return 0;
		}
		TableModel model = table.getModel();
		if (!(model instanceof EditableTableModel))
		{
			return 0;
		}
		EditableTableModel tabelModel = (EditableTableModel)model;
		int count = 0;

		int modelColumnIndex = table.convertColumnIndexToModel(column);
		for (int i = 0; i < table.getRowCount(); i++)
		{
			// Editable cells count directly; conditional cells count only once their condition has
			// been evaluated and found fulfilled, so unevaluated ones are left out.
			if (tabelModel.isCellEditable(i, modelColumnIndex))
			{
				if (!tabelModel.isConditionalCell(i, modelColumnIndex))
				{
					count++;
				}
				else if (tabelModel.isConditionEvaluated(i, modelColumnIndex))
				{
					if (tabelModel.isConditionFulfilled(i, modelColumnIndex))
					{
						count++;
					}
				}
			}
		}

		return count;
	}

	protected boolean isSorted(int column, JTableHeader header)
	{
		return ComponentUtil.isSortedColumn(header, column);
	}
	
	private void applySortIcon (SortableTableModel model, int column)
	{
		// set the sort indicator
		Icon icon = getIcon();
		// BadgeIcon is a UIResource, so the icon from an earlier render is replaced each time,
		// while an icon supplied by the caller is kept.
		if (icon != null && !(icon instanceof UIResource))
		{
			// Preserve a custom icon
			return;
		}
		
		boolean ascending = true;
		// A sort direction of 1 means ascending; any other value, including an unsorted column,
		// selects the descending arrow.
		if (model.getSortDirection (column) != 1)
		{
			ascending = false;
		}
		else
		{
			ascending = true;
		}
		BadgeIcon ic = new BadgeIcon();
		if (model.getPrimarySortColumn () == column)
		{
			ic.setIcon(ascending ? ascendingIcon : descendingIcon);
		}
		else if (model.getSecondarySortColumn () == column)
		{
			ic.setIcon(ascending ? ascendingIcon : descendingIcon);
		}
		else if (model.getTertiarySortColumn () == column)
		{
			ic.setIcon(ascending ? ascendingIcon : descendingIcon);
		}
		else
		{
			// Columns outside the three sort levels still get a BadgeIcon, so the badge and filter
			// marker can be drawn without an arrow.
			ic.setIcon(null);
		}
		setIcon (ic);
		setRolloverIcon (ic);
	}
	
	class HeaderButtonUI extends RolloverToggleButtonUI
	{
		private static final String[] lookupStrings = {
			decode("", 123, 51, 57, 16, 39),
			decode("", 123, 51, 57, 16, 39),
			decode("", 123, 51, 57, 16, 39),
			decode("", 123, 51, 57, 16, 39),
			decode("", 123, 51, 57, 16, 39),
			decode("", 123, 51, 57, 16, 39),
			decode("", 123, 51, 57, 16, 39),
			decode("", 123, 51, 57, 16, 39)
		};
		
		@Override
		protected Color getDisabledTextColor()
		{
			// While the table is enabled, a disabled button such as a group header keeps the
			// header foreground for its text.
			if (TableHeaderRenderer.this.header != null && TableHeaderRenderer.this.header.getTable() != null)
			{
				if (TableHeaderRenderer.this.header.getTable().isEnabled())
				{
					return TableHeaderRenderer.this.header.getForeground();
				}
			}
			return super.getDisabledTextColor();
		}
		
		@Override
		protected void installKeyboardActions(AbstractButton b)
		{
			// dummy implementation: no key binding
		}
		
		@Override
		public void update(Graphics g, JComponent c)
		{
			TableHeaderRenderer.this.filterActive = PropertyUtil.getBoolean(c, lookupStrings[3], false);
			if (!((AbstractButton) c).isContentAreaFilled())
			{
				paint (g, c);
				return;
			}
			
			JTableHeader header = TableHeaderRenderer.this.header;		

			// if the renderer is painted into the table, there is no linked header
			if (header == null)
			{
				Container parent = getParent().getParent();
				if (parent instanceof JTableHeader)
					header = (JTableHeader)parent;
			}
			
			boolean isDisabled = (header != null && (!header.isEnabled())) || (header != null && header.getTable() != null && !header.getTable().isEnabled());
			
			if (c.isOpaque ())
			{
				PaintUtil.paintHeaderBackground (header, g);
			}
		    
			Object key = GraphicsUtil.setupRendering (g);
			
			// The table's group flag is copied onto the component and suppresses the top-rounded
			// shape.
			boolean isGroup = (header != null && header.getTable() != null && Boolean.TRUE.equals(header.getTable().getClientProperty(lookupStrings[2])));
			c.putClientProperty(lookupStrings[2], isGroup);
			boolean paintTop = Boolean.TRUE.equals(c.getClientProperty(lookupStrings[6])) && !isGroup;
			boolean inverted = Boolean.TRUE.equals(c.getClientProperty(lookupStrings[5]));
			Shape back = null;
			int arc = ColorPalette.getArcSize();
			// Four shapes: top row plus inverted gives a rounded shape, top row alone or inverted
			// alone give partially rounded shapes, and the plain case a rectangle from (1,1).
			if (paintTop)
			{
				if (inverted)
				{
					back = GraphicsUtil.createRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 5);
				}
				else
				{
					back = GraphicsUtil.createPartiallyRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 3, 5);
				}
			}
			else
			{
				if (inverted)
				{
					back = GraphicsUtil.createPartiallyRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 7, 5);
				}
				else
				{
					back = new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
				}
			}
			
			// A background set by the caller, not a UIResource, replaces the default white fill.
			Color gray = TableHeaderRenderer.this.getBackground() instanceof UIResource ? CustomMetalLookAndFeel.getWhite() : TableHeaderRenderer.this.getBackground();
			
			// A disabled header or table gets a flat fill and returns before the gradient, then
			// still paints text and icon.
			if (isDisabled)
			{
				g.setColor (GraphicsUtil.useThemeDisabledColor(header) ? UIManager.getColor(lookupStrings[4]) : ColorPalette.getDisabledBackground());
				((Graphics2D)g).fill(back);
				
				GraphicsUtil.restoreRendering(g, key);
				paint (g, c);
				return;
			}
			
			PaintUtil.paintGradient(c, g, new Color[]{gray, gray}, back);

			Color lstripeBottom = TableHeaderRenderer.this.getBackground() instanceof UIResource ? UIManager.getColor(lookupStrings[7]) : TableHeaderRenderer.this.getBackground();
			
			// The second gradient covers the lower part only: for height 24 it starts at y = 24/3
			// + 3 = 11 and is 2*24/3 - 3 = 13 high, reaching the bottom.
			PaintUtil.paintGradient(c, g, new Color[]{gray, lstripeBottom}, new Rectangle2D.Double(1, c.getHeight() / 3 + 3, (c.getWidth() - 2) ,(2 * c.getHeight() / 3) - 3));
			
			GraphicsUtil.restoreRendering(g, key);			
			paint (g, c);
		}
		
		@Override
		protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text)
		{
			super.paintText(g, b, textRect, text);			
			// Tooltips are managed only with a linked header that has no tooltip of its own, the
			// lookupStrings[1] property set to TRUE, and text present.
			if (TableHeaderRenderer.this.header == null || 
					TableHeaderRenderer.this.header.getToolTipText() != null ||
					!Boolean.TRUE.equals(b.getClientProperty(lookupStrings[1])) || 
					TableHeaderRenderer.this.getText() == null)
			{
				return;
			}
			
			// When the drawn text differs from the full text and starts or ends with
			// lookupStrings[0], the full text becomes the tooltip; otherwise it is cleared.
			if (text != null && 
					(!TableHeaderRenderer.this.getText().equals(text)) &&
					(text.endsWith(lookupStrings[0]) || text.startsWith(lookupStrings[0])))
			{
				TableHeaderRenderer.this.setToolTipText (TableHeaderRenderer.this.getText());
				return;
			}
			TableHeaderRenderer.this.setToolTipText (null);
		}
	}
	
	private class BadgeIcon implements Icon, UIResource
	{
		private final int gap = 4;
		private Icon icon;
		
		private static final String[] lookupStrings = {
			decode("", 42, 96, 111, 122, 14),
			decode("", 42, 96, 111, 122, 14)
		};
		
		public void setIcon(Icon icon)
		{
			this.icon = icon;
		}
		
		/**
		 * The badge is drawn first and the arrow shifted right by the badge width plus the 4 pixel
		 * gap; the filter marker is placed 4 pixels from the component's right edge, not next to
		 * the arrow.
		 */
		public void paintIcon(Component c, Graphics g, int x1, int y)
		{
			int x = x1;
			if (TableHeaderRenderer.this.badgeCount > 0)
			{
				int dx = paintBadge(c, g, x, y);
				x += dx + gap;
			}
			if (icon != null)
			{
				icon.paintIcon(c, g, x, y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
			}
			
			if (TableHeaderRenderer.this.filterActive)
			{
				Icon filterIcon = IconFactory.getFilterIcon();
				filterIcon.paintIcon(c, g, c.getWidth() - filterIcon.getIconWidth() - 4, TableHeaderRenderer.this.getHeight() / 2 - filterIcon.getIconHeight() / 2);
			}
		}
		
		private int paintBadge(Component c, Graphics g, int x, int y)
		{
			Object key = GraphicsUtil.setupRendering (g);
			int width = badgeWidth();
			float fontSize = ScaleUtils.scale(10);
			// The badge is as tall as the scaled font size plus 6 and as wide as badgeWidth.
			RectangularShape shape = GraphicsUtil.createRoundRect ((JComponent)c, x, y, width, (int)(fontSize + 6), 14);
			
			g.setColor(UIManager.getColor(lookupStrings[0]));
			((Graphics2D)g).fill(shape);
			
			g.setColor(UIManager.getColor(lookupStrings[1]));
			Font oldFont = g.getFont();
			g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
			FontMetrics fm = g.getFontMetrics();
			// The count is centred horizontally in the badge with its baseline one ascent below
			// the top; the font is restored afterwards.
			int xs = width / 2 - fm.stringWidth(String.valueOf(TableHeaderRenderer.this.badgeCount)) / 2;
			g.drawString(String.valueOf(TableHeaderRenderer.this.badgeCount), x + xs, y + fm.getAscent());
			g.setFont(oldFont);
			
			GraphicsUtil.restoreRendering (g, key);
			
			return width;
		}
	
		private int badgeWidth()
		{
			// Grows by 5 unscaled pixels per extra digit: a count of 7 gives scale(14), 123 gives
			// scale(24).
			return ScaleUtils.scale(14 + (String.valueOf(TableHeaderRenderer.this.badgeCount).length() - 1) * 5);
		}
		
		/**
		 * Must match paintIcon: badge width plus 4 when an arrow follows, plus the arrow width,
		 * plus filter width plus 1, less 4 without an arrow; with badge 14, arrow width a and
		 * filter f this is 14 + 4 + a + f + 1.
		 */
		public int getIconWidth()
		{
			int w = 0;
			if (TableHeaderRenderer.this.badgeCount > 0)
			{
				w += badgeWidth();
				if (icon != null)
				{
					w += 4;
				}
			}
			if (icon != null)
			{
				w += icon.getIconWidth();
			}
			
			if (TableHeaderRenderer.this.filterActive)
			{
				w += IconFactory.getFilterIcon().getIconWidth() + 1;
				if (icon == null)
				{
					w -= 4;
				}
			}
			
			return w;
		}

		public int getIconHeight() 
		{
			// Fixed at 16 whatever the content; paintIcon uses it to centre the arrow vertically.
			return 16;
		}
	}
}
