/*
 * Renders a table column header cell as a toggle button whose painting is done by the inner
 * HeaderButtonUI. getTableCellRendererComponent returns the same instance for every cell, and each
 * call sets it up from the table, its header and their client properties: text or icon, margin,
 * fonts, colours, alignment by column class, enabled state and a SortBadgeIcon. The fields it sets
 * (header, filtered, badgeCount) are read later by the UI's update and by SortBadgeIcon while
 * painting, so each cell must be configured before it is painted. The UI fills a clipped outline
 * with vertical gradients and greys it when disabled. When the painted text was shortened, it
 * shows the full text as a tooltip.
 */
package com.nokia.widgets.table;

import com.nokia.laf.BaseButtonUI;
import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.GradientUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DpiScale;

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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The <code>HeaderCellRenderer</code> class represents a default renderer of
 * the table column header. The UI part of this component is represented by the
 * inner class <code>HeaderButtonUI</code>.
 * 
 */
public class HeaderCellRenderer extends JToggleButton implements
		TableCellRenderer {

	/**
	 * Reads and writes fields of the enclosing renderer (header, filtered, tooltip text), so it
	 * works only when attached to a HeaderCellRenderer.
	 */
	class HeaderButtonUI extends BaseButtonUI {

		/**
		 * Keys are built once by decodeAll, which cycles the five-value key 105, 102, 1, 93, 32
		 * over each character position.
		 */
		private static final String[] STRINGS = decodeAll(new String[] { "",
				"", "", "", "", "", "", "", "", "", "", "" }, 105, 102, 1, 93, 32);

		/**
		 * When the table is enabled, disabled text keeps the header's foreground, so a column
		 * disabled through the sorting model still shows normal text colour. The inherited colour
		 * is used when there is no header, no table, or the table itself is disabled.
		 */
		@Override
		protected Color getDisabledTextColor() {
			if (header == null || header.getTable()==null
					||!header.getTable().isEnabled()
					) {
				return super.getDisabledTextColor();
			}
			return header.getForeground();
		}

		/**
		 * Left empty so the renderer gets no key bindings from the button UI.
		 */
		@Override
		protected void installKeyboardActions(AbstractButton button) {
		}

		/**
		 * Masks the header when the component is disabled.
		 */
		@Override
		public void update(Graphics g, JComponent c) {
			// Overwrites the value getTableCellRendererComponent took from the header with the
			// component's own client property, default false. SortBadgeIcon reads this value
			// during the paint call at the end.
			filtered = ClientProperties.getBoolean(c, STRINGS[5], false);
		    // With content-area filling off, none of the custom background below is drawn.
		    if (!((AbstractButton)c).isContentAreaFilled()) {
	            paint(g, c);
	            return;
	        }
			// Falls back to the grandparent component when the renderer was never configured with
			// a header.
			JTableHeader header = HeaderCellRenderer.this.header;
			if (header == null) {
				Container parent = getParent()
						.getParent();
				if (parent instanceof JTableHeader) {
					header = (JTableHeader) parent;
				}
			}
			// Disabled when the header or its table is disabled. With no header it stays enabled.
			boolean enabled = true;
			if (header != null && !header.isEnabled() || (header != null
					&& header.getTable()!=null
					&& !header.getTable().isEnabled())) {
				enabled = false;
			}
			Shape roundedRect = null;
			if (c.isOpaque()) {
				GradientUtil.paintBackground(header,g);
			}
			// State is saved after the opaque fill and restored before paint, so the colours set
			// for the gradients do not carry into text and icon painting.
			Object savedState = GraphicsUtil.saveState(g);
			
			// Rollover is taken from a table client property, not from the button model. It is
			// copied onto the component under STRINGS[3] and shapes the outline.
			boolean mouseOver = header != null && header.getTable()!=null
					&& Boolean.TRUE.equals(header.getTable()
							.getClientProperty(STRINGS[8]));  
			
			c.putClientProperty(STRINGS[3], mouseOver);
			
			roundedRect = createBorderShape(c, mouseOver);
			// Theme (UIResource) backgrounds become the look and feel's white; an explicitly set
			// colour is used as it is.
			Color bkField = getBackground() instanceof UIResource ? NokiaLookAndFeel
					.getWhite()
					: getBackground();
			// A disabled header fills its outline with the theme or palette disabled colour. With
			// FilteringTable.unusedFlag zero, painting ends there; otherwise the gradients are
			// drawn over the fill.
			if(!enabled){
			    g.setColor(GraphicsUtil.hasThemeColors(header)?UIManager.getColor(STRINGS[7]):ColorPalette.getDisabledBackground());
			    Graphics2D g2 = (Graphics2D)g;
			    g2.fill(roundedRect);
			    if(FilteringTable.unusedFlag == 0){
				    GraphicsUtil.restoreState(g, savedState);
					paint(g,c);
					return;
			    }
			}
			 
			
			
			// Header background
			 GradientUtil.paintShapeGradientVertical(c,
			 g, new
			 Color[]{bkField,bkField},
			 roundedRect);

			// The selected property only picks the lower end colour of the second gradient.
			boolean selected = Boolean.TRUE.equals(c
					.getClientProperty(STRINGS[9]));
			Color bottomEdge = getBackground() instanceof UIResource ? UIManager
					.getColor(STRINGS[6])
					: getBackground();
			// Covers the lower two thirds. For a 30-pixel header it starts at y = 30/3 + 3 = 13
			// with height 2*30/3 - 3 = 17, ending at 30, so the top stays a flat fill.
			GradientUtil.paintShapeGradientVertical(
					c,
					g,
					new Color[] {
							bkField,
							selected ? UIManager.getColor(STRINGS[4])
									: bottomEdge },
					new Rectangle2D.Double(1, c.getHeight() / 3 + 3, c
							.getWidth() - 2, 2 * c.getHeight() / 3 - 3));
			GraphicsUtil.restoreState(g, savedState);
			paint(g, c);
		}

		/**
		 * First (ignored during rollover) plus selected gives a rounded shape with 5. First alone
		 * gives a corner shape with 3, selected alone a corner shape with 7. Neither gives a plain
		 * rectangle from (1,1) using the full width and height.
		 */
		private Shape createBorderShape(JComponent c, boolean mouseOver) {
			boolean first = Boolean.TRUE.equals(c
					.getClientProperty(STRINGS[10]))
					&& !mouseOver;
			boolean selected = Boolean.TRUE.equals(c
					.getClientProperty(STRINGS[11]));

			int diameter = ColorPalette.getCornerDiameter();
			if (first) {
				if (selected) {
					return GraphicsUtil.createRoundedShape(c, 1, 1, c
							.getWidth() - 1, c.getHeight() - 1, diameter,
							5);
				}

				return GraphicsUtil.createCornerShape(c, 1, 1, c
						.getWidth() - 1, c.getHeight() - 1, diameter,
						3,
						5);
			}

			if (selected) {

				return GraphicsUtil.createCornerShape(c, 1, 1, c
						.getWidth() - 1, c.getHeight() - 1, diameter,
						7,
						5);
			} else {
				return new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
			}
		}

		/**
		 * Runs only when the header has no tooltip of its own and the button's STRINGS[2] property
		 * is TRUE. The painted string is compared with the full text, and a differing string that
		 * starts or ends with the marker keys counts as shortened.
		 */
		@Override
		protected void paintText(Graphics g, AbstractButton b, Rectangle r,
				String text) {
			super.paintText(g, b, r, text);
			if(header != null){
				if(header.getToolTipText() == null){
					if(Boolean.TRUE.equals(
							b.getClientProperty(STRINGS[2])) && getText() != null){
						String parentText = getText();
						// text can be cut ( relative to button size)
						// if text is shortened, show the full text as tooltip
						if(text != null && !parentText.equals(text) &&
								(text.endsWith(STRINGS[1]) || text.startsWith(STRINGS[0])) ){
							setToolTipText(getText());
							// With unusedFlag zero the full-text tooltip stays; otherwise control
							// falls through and clears it.
							if (FilteringTable.unusedFlag == 0) {
								return;
							}
						}
						// Reached when the text was not shortened, so a tooltip left over from an
						// earlier shortened paint is removed.
						setToolTipText(null);
					}
				}
			}
		}

	}

	/**
	 * Keys for the outer class, built the same way with their own five-value key.
	 */
	private static final String[] STRINGS = decodeAll(new String[] { "", "",
			"", "", "", "", "", "", "" }, 89, 127, 41, 49, 16);

	/** The instance of the column header */
	protected JTableHeader header;

	/** Icons for the ascending and descending mode */
	protected static final Icon ascendingIcon = new ArrowIcon(
			4, 4, NokiaLookAndFeel.getControlTextColor(), 1);
	/**
	 * Both arrows are shared by every renderer and drawn inside SortBadgeIcon. They differ only in
	 * the last constructor argument.
	 */
	protected static final Icon descendingIcon = new ArrowIcon(
			4, 4, NokiaLookAndFeel.getControlTextColor(), 5);

	/**
	 * Set only by setGroupHeaderRenderer and never reset. It switches to the group font, leading
	 * alignment, a disabled look and no sort icon.
	 */
	private boolean groupHeader = false;
	/**
	 * -1 until the first configuration, then 0 or a row count. SortBadgeIcon draws the badge only
	 * when the count is positive.
	 */
	private int badgeCount = -1;
	/**
	 * Written both during configuration and by the UI's update; when true, the filter icon is
	 * painted.
	 */
	private boolean filtered = false;

	/** default margin */
	protected static final Insets defaultMargin = new Insets(4, 8, 3, 8);
	
	public void setGroupHeaderRenderer(){
		groupHeader = true;
	}
	/** margin used in compact tables */
	protected static final Insets compactMargin = new Insets(3, 4, 2, 4);

	/** Decodes the given string constants with a five-value XOR key. */
	private static String[] decodeAll(String[] encoded, int key0, int key1,
			int key2, int key3, int key4) {
		// Each character is XORed with the key picked by its index mod 5; index 0 and 5 use key0,
		// index 7 uses key2. The results are interned, so equal keys share one instance.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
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
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Creates new instance of the renderer.
	 */
	public HeaderCellRenderer() {
		// The custom UI goes in first so later property calls apply to it.
		setUI(new HeaderButtonUI());
		putClientProperty(STRINGS[0], Boolean.TRUE);

		// Non-opaque, so update skips the header background fill unless this is changed.
		setOpaque(false);

		setIconTextGap(5);
	}

	/** Construct new cell renderer, with a given alignment. */
	public HeaderCellRenderer(int alignment) {
		// setHorizontalAlignment marks alignmentSet, so later calls skip the alignment chosen from
		// the column class.
		this();
		setHorizontalAlignment(alignment);
	}

	@Override
	public void updateUI() {
		// Reinstalls the custom UI on each UI refresh, so the standard toggle-button UI is never
		// used.
		setUI(new HeaderButtonUI());
	}

	/**
	 * If user don't want to set the alignment so that we will check the data
	 * type of the cell according to which alignment is an important factor.
	 */
	protected boolean alignmentSet = false;;

	/**
	 * In this method, when user set the different alignment we will set the
	 * alignmentSet true and do not consider the data type of the cell in order
	 * to set the alignment.
	 */
	@Override
	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		// Set by every call, including the renderer's own. Its automatic paths clear the flag
		// again afterwards, so the next cell is recomputed.
		this.alignmentSet = true;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		int unusedFlag = FilteringTable.unusedFlag;
		// An Icon value becomes the icon and is centred unless alignment was already chosen; the
		// flag is then cleared so this does not count as a caller's choice. A null value leaves
		// the text from the previous call in place.
		if (value instanceof Icon) {
			setIcon((Icon) value);
			if (!alignmentSet) {
				this.setHorizontalAlignment(SwingConstants.CENTER);
				this.alignmentSet = false;
				if (unusedFlag != 0) {
					setText(value.toString());
				}
			}
		} else if (value != null) {
			setText(value.toString());
		}

		Insets margin = ComponentUtil.isCompact(table) ? compactMargin
				: defaultMargin;
		setMargin(margin);
		setBorder(UIManager.getBorder(STRINGS[6]));

		// Everything after this needs a table with a header; without one, only the text, margin
		// and border are set.
		if (table != null && table.getTableHeader() != null) {
			this.filtered = Boolean.TRUE.equals(table.getTableHeader()
					.getClientProperty(STRINGS[4]));
			// Reset to zero, then counted only when the table's STRINGS[7] property is true and it
			// has rows.
			badgeCount = 0;
			if (ClientProperties.getBoolean(table,
					STRINGS[7], false)
					&& table.getRowCount() > 0) {
				badgeCount = countEditableRows(table, column);
			}
			JTableHeader header = table.getTableHeader();

			Object backgroundMask = table
					.getClientProperty(STRINGS[1]);

			boolean isRolloverColumn = isRolloverColumn(column, header);

			// Written only when the table's STRINGS[1] property is absent or TRUE; otherwise the
			// value from an earlier call remains.
			if ((backgroundMask == null)
					|| Boolean.TRUE.equals(backgroundMask)) {
				// get the current mouseOver header along the whole header
				// range
				this.putClientProperty(STRINGS[8], isRolloverColumn);
			}
			setHorizontalTextPosition(SwingConstants.LEADING);

			setRolloverEnabled(true);
			this.header = header;
			Color foreground = header.getForeground();
			getModel().setRollover(isRolloverColumn);
			setForeground(table.isEnabled() ? foreground : UIManager
					.getColor(STRINGS[3]));
			setBackground(header.getBackground());
			// The group font comes from the table property when it is a Font, with an empty
			// border, theme foreground and white background. Otherwise the header font is made
			// bold, and a nonzero unusedFlag reverts it to the plain header font.
			if (groupHeader) {
				Object groupProp = table.getClientProperty(STRINGS[5]);
				if (groupProp != null && groupProp instanceof Font) {
					setFont((Font) groupProp);
					setBorder(BorderFactory.createEmptyBorder());
					setForeground(UIManager.getColor(STRINGS[2]));
					setBackground(Color.WHITE);
					
				} else {
					setFont(header.getFont().deriveFont(
							Font.BOLD));
				}
				if(unusedFlag != 0){
					setFont(header.getFont());
				}
				
			} else {
				setFont(header.getFont());
			}

			// According to the Data type of the cell, the alignment of the cell
			// content is changed.
			if (!this.alignmentSet && table != null && column >= 0
					&& column < table.getColumnCount()) {
				Class columnClass = table.getColumnClass(column);
				if (columnClass != null) {
					if (Number.class.isAssignableFrom(columnClass)) {
						this.setHorizontalAlignment(SwingConstants.RIGHT);
						if (unusedFlag != 0) {
							this.setHorizontalAlignment(SwingConstants.LEADING);
						}
					} else if (Boolean.class.isAssignableFrom(columnClass)) {
						this.setHorizontalAlignment(SwingConstants.CENTER);
						if(unusedFlag != 0){
							this.setHorizontalAlignment(SwingConstants.LEADING);
						}
						
					} else {
						this.setHorizontalAlignment(SwingConstants.LEADING);
					}
					this.alignmentSet = false;
				}
			}
			
			// Overrides any alignment for group headers. It also leaves alignmentSet true, so
			// later calls skip the column-class step.
			if(groupHeader){
				this.setHorizontalAlignment(SwingConstants.LEADING);
			}
			
			setEnabled(header.isEnabled()&& table.isEnabled() && !groupHeader);
			TableColumnModel columnModel = header.getColumnModel();
			// An index outside the column model returns before the icon and gap setup.
			if (column >= columnModel.getColumnCount() || column < 0) {
				return this;
			}
			TableColumn tableColumn = columnModel.getColumn(column);
			int modelIndex = tableColumn.getModelIndex();

			// A default icon is replaced by an empty SortBadgeIcon, so the badge and filter icon
			// can still paint.
			if (GraphicsUtil.isDefaultIcon(getIcon()) && !groupHeader) {
				// set default instance of SortBadgeIcon
				SortBadgeIcon sortBagdeIcon = new SortBadgeIcon();
				setIcon(sortBagdeIcon);
				setRolloverIcon(sortBagdeIcon);
				setDisabledIcon(sortBagdeIcon);
			}
			
			// The RowMappingModel supplies the enabled state, the sort icon and the mnemonic by
			// model index. It supplies the displayed mnemonic index by view column, and only
			// values above zero are applied.
			if (table.getModel() != null
					&& table.getModel() instanceof RowMappingModel && !groupHeader) {
				// enabled state, sort icon and mnemonic come from the
				// sorting model
				RowMappingModel modifiedTableModel = (RowMappingModel) table
						.getModel();
				setEnabled(modifiedTableModel.isColumnEnabled(column));
				// get the Sort Icon
				updateSortIcon(modifiedTableModel, modelIndex);
				setMnemonic(modifiedTableModel.getMnemonic(
						modelIndex));
				int displayedMnemonicIndex = modifiedTableModel
						.getDisplayedMnemonicIndex(column);
				if (displayedMnemonicIndex > 0) {
					setDisplayedMnemonicIndex(displayedMnemonicIndex);
					if(unusedFlag != 0){
						setBackground(header.getBackground());
					}
				}
			} else {
				setBackground(header.getBackground());
			}
			
			// The gap is 5 only for an icon with positive width, so an empty SortBadgeIcon (no
			// badge, arrow or filter) reports 0 and does not shift the text.
			setIconTextGap(getIcon() != null && 
					( getIcon().getIconWidth() > 0 ) ? 5 : 0 );
		}
		return this;
	}

	/**
	 * Counts rows whose cell in this column is editable and either not locked or both unlockable
	 * and unlocked. Example: 3 editable rows with row 1 locked and not unlockable gives 2. A
	 * nonzero unusedFlag skips the editable test and visits row 0 even with no rows.
	 */
	private int countEditableRows(JTable table, int column) {
		int unusedFlag = FilteringTable.unusedFlag;
		if (!table.isEnabled()) {
			return 0;
		}
		TableModel model = table.getModel();
		if (!(model instanceof ListeningTableModel)) {
			return 0;
		}

		ListeningTableModel listeningModel = (ListeningTableModel) model;
		int count = 0;
		int modelIndex = table.convertColumnIndexToModel(column);
		for (int i = 0; (unusedFlag != 0 && i == 0) || i < table.getRowCount(); i++) {
			if (listeningModel.isCellEditable(i, modelIndex) || unusedFlag != 0) {
				if (!listeningModel.isCellLocked(i, modelIndex)
						|| (listeningModel.canUnlockCell(i, modelIndex) && listeningModel
								.isCellUnlocked(i, modelIndex))) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Checks whether the mouseOver feature is on in the current column
	 * 
	 * @param column
	 *            the current column
	 * @param header
	 *            the current header instance
	 * @return the boolean representing whether the header cell has focus on
	 */
	protected boolean isRolloverColumn(int column, JTableHeader header) {
		return ComponentUtil.isRolloverColumn(header, column);
	}

	/**
	 * Initializes the sort icon, according the type of sorting (ascending or
	 * descending), and the current sorted column
	 * 
	 * @param model
	 *            the RowMappingModel of the table
	 * @param modelIndex
	 *            the current column model index
	 */
	private void updateSortIcon(RowMappingModel model, int modelIndex) {
		int unusedFlag = FilteringTable.unusedFlag;
		Icon originalIcon = getIcon();
		// SortBadgeIcon is a UIResource, so it is replaced on every call while user icons are
		// kept.
		if (originalIcon != null && !(originalIcon instanceof UIResource)) {
			// do not overwrite user icons
			return;
		}

		// Only a sort order of 1 counts as ascending; any other value shows the descending arrow.
		boolean asc = model.getSortOrder(modelIndex) == 1;
		SortBadgeIcon sortBadgeIcon = new SortBadgeIcon();
		// With unusedFlag zero, the first match among primary, secondary and tertiary shows its
		// arrow, and no match gives an icon without an arrow. With a nonzero flag, every branch
		// falls through and the arrow is cleared before setIcon.
		if (model.getPrimarySortColumn() == modelIndex) {
			sortBadgeIcon.setSortIcon(asc ? ascendingIcon : descendingIcon);
			if (unusedFlag == 0) {
				setIcon(sortBadgeIcon);
				setRolloverIcon(sortBadgeIcon);
				return;
			}
		} 		
		if (model.getSecondarySortColumn() == modelIndex) {
			sortBadgeIcon.setSortIcon(asc ? ascendingIcon : descendingIcon);
			if (unusedFlag == 0) {
				setIcon(sortBadgeIcon);
				setRolloverIcon(sortBadgeIcon);
				return;
			}
		}
		if (model.getTertiarySortColumn() == modelIndex) {
			sortBadgeIcon.setSortIcon(asc ? ascendingIcon : descendingIcon);
			if(unusedFlag != 0){
				sortBadgeIcon.setSortIcon(null);
			}
		}else{
			sortBadgeIcon.setSortIcon(null);
		}
		setIcon(sortBadgeIcon);
		setRolloverIcon(sortBadgeIcon);
	}

	/**
	 * Draws the badge count, sort arrow and filter icon in one icon. It reads the enclosing
	 * badgeCount and filtered fields at paint time, so it reflects the latest configuration.
	 */
	private class SortBadgeIcon implements Icon,UIResource {

		private final int gap = 4;
		private Icon sortIcon;
		private static final String[] STRINGS = decodeAll(new String[] { "",
				"" }, 42, 67, 67, 22, 41);
		
		public void setSortIcon(Icon sortIcon) {
			this.sortIcon = sortIcon;
		}
		
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y){
			int xPos = x;
			// The badge is drawn first, and the arrow starts after its width plus the gap.
			if (badgeCount > 0) {
				xPos += drawBadge(c, g, x, y);
				xPos += gap;
			}
			if(sortIcon != null){
				// Centres on the component's height using the fixed 16-pixel icon height, plus 3.
				// For a 24-pixel component the arrow sits at y + 12 - 8 + 3 = y + 7.
				sortIcon.paintIcon(c, g, xPos, y + c.getHeight()/2 - getIconHeight()/2 + 3);
			}
			// Anchored to the component's right edge rather than the icon's x, and vertically
			// centred on the renderer.
			if(filtered) {
				Icon icon = IconFactory.getFilterIcon();
				icon.paintIcon(c, g, c.getWidth() - icon.getIconWidth() - gap, HeaderCellRenderer.this.getHeight()/2 - icon.getIconHeight()/2);
			}
		}

		/**
		 * Fills a rounded pill whose height is the scaled font size plus 6, draws the count
		 * centred in bold, and returns the badge width so the caller can offset the arrow.
		 */
		private int drawBadge(Component c, Graphics g, int x, int y) {
			Object savedState = GraphicsUtil.saveState(g);
			int w = badgeWidth();
			float fontSize = DpiScale.scale(10);
			RectangularShape shape = GraphicsUtil
					.createRoundRect((JComponent) c, x, y, w, (int) (fontSize + 6), 14);
			g.setColor(UIManager.getColor(STRINGS[0]));
			Graphics2D g2 = (Graphics2D) g;
			g2.fill(shape);
			g.setColor(UIManager.getColor(STRINGS[1]));
			Font f = g.getFont();
			g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
			FontMetrics fontMetrics = g.getFontMetrics();
			int width = fontMetrics.stringWidth(String.valueOf(badgeCount));
			g.drawString(String.valueOf(badgeCount), x + w / 2 - width / 2, y
					+ fontMetrics.getAscent());
			g.setFont(f);
			GraphicsUtil.restoreState(g, savedState);
			return w;
		}

		private int badgeWidth() {
			// 14 for one digit plus 5 per extra digit, before DPI scaling; for 123 that is 14 +
			// 2*5 = 24.
			return DpiScale.scale(14 + (String.valueOf(badgeCount).length() - 1) * 5);
		}

		@Override
		public int getIconWidth() {
			// The badge, a gap only when an arrow follows, the arrow, then the filter width plus
			// 1. With a filter but no arrow one gap is taken back; for example, a 14 badge and a
			// 10 filter give 14 + 11 - 4 = 21.
			int w = 0;
			if (badgeCount > 0) {
				w+= badgeWidth();
				if(sortIcon != null){
					w += gap;
				}
			}
			if(sortIcon != null){
				w+= sortIcon.getIconWidth();
			}
			if(filtered) {
				int i = IconFactory.getFilterIcon().getIconWidth() + 1;
				w+= i;
				if(sortIcon == null)
					w-= gap;
			}
			return w;
		}

		@Override
		public int getIconHeight() {
			// Fixed regardless of which parts are shown; paintIcon relies on it to place the
			// arrow.
			return 16;
		}
	}
}
