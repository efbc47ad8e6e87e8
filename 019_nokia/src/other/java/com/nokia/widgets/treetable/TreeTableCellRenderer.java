package com.nokia.widgets.treetable;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.tree.ExtendedTree;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * <p>
 * Class <code>TreeTableCellRenderer</code> is a <code>JTree</code> to be used
 * in the renderer of a treetable.
 * 
 * 
 */
public class TreeTableCellRenderer extends ExtendedTree implements TableCellRenderer {

	/**
	 * Default constructor.
	 * 
	 * @param treeModel
	 *            model for this tree
	 * @param table
	 *            the parent table
	 */
	public TreeTableCellRenderer(TreeModel treeModel, JTable table) {
		super(treeModel);
		this.table = table;

		putClientProperty(s[3], true);
	}

	@Override
	protected void setExpandedState(javax.swing.tree.TreePath path, boolean state) {
		// Save the current client property value of the table
		Object savedProperty = table.getClientProperty(s[2]);

		table.putClientProperty(s[0], Boolean.FALSE);

		super.setExpandedState(path, state);

		// Put back the saved value
		table.putClientProperty(s[1], savedProperty);
	}

	@Override
	protected void processMouseEvent(MouseEvent mev) {
		// Mouse events with Control or Shift held down are ignored
		if (!mev.isControlDown() && !mev.isShiftDown()) {
                    super.processMouseEvent(mev);
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable component, Object value, boolean isSelected, boolean hasFocus, int inRow, int inColumn) {

		int checkFlag = TreeTable.checkFlag;

		this.row = inRow;

		// Map the row index to the model used to paint this table.
		if (component.getModel() instanceof RowMappingModel) {
			row = ((RowMappingModel) component.getModel()).toModelRow(row);
		}

		// Needed to paint focused outline
		this.selected = hasFocus;
		this.column = inColumn;

		putClientProperty(s[6], null);

		if (isSelected) {
			setBackground(selectionBackground);
			setForeground(component.getSelectionForeground());
			putClientProperty(s[7], new int[] { inRow });
			if (checkFlag == 0) {
				return this;
			}
		}

		// Use shared logic with table renderers to match style
		if (ComponentUtil.isStripedRow(component, inRow)) {
			setBackground(inRow % 2 == 0 ? altBackground : stripeBackground);
			if (checkFlag == 0) {
				return this;
			}
		}

		setBackground(null);
		return this;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Keep the given x and width, but start at the top and make the
		// height as large as the table so that every row is covered
		super.setBounds(x, 0, w, table.getHeight());
	}

	@Override
	public boolean isRowSelected(int nRow) {
		// Needed to paint focused outline
		int curRow = nRow;
		if (table != null && table.getModel() instanceof RowMappingModel) {
			curRow = ((RowMappingModel) table.getModel()).toViewRow(curRow);
		}
		return super.isRowSelected(curRow);
	}

	@Override
	public void paint(Graphics g) {
		// To support multiple cell renderers with same JTree instance, set
		// origo to paint correct row content
		g.translate(0, -row * getRowHeight() - 1);
		super.paint(g);

		// Needed to paint focused outline
		if (selected) {

			// Get single respresentative selected column for width
			final int curRow = table.getSelectedRow();
			if (curRow < 0) {
				return;
			}
			final Rectangle rect = table.getCellRect(curRow, column, false);

			final Rectangle rowBounds = getRowBounds(row);

			// The focused row starts from zero; width and height are one
			// pixel smaller than the cell and the row.
			final Rectangle r = new Rectangle(0, rowBounds.y, rect.width - 1, rowBounds.height - 1);
			GraphicsUtil.drawFocusRect((Graphics2D) g, r);
		}
	}

	private int row;
	private boolean selected;
	private int column;
	private Color selectionBackground = new Color(ColorPalette.getSelectionBackground().getRGB());
	private Color stripeBackground = new Color(UIManager.getColor(s[4]).getRGB());
	private Color altBackground = new Color(UIManager.getColor(s[5]).getRGB());
	private JTable table;

	/**
	 * String constants
	 */
	private final static String[] s;
	static {
		String[] str = new String[8];
		str[0] = char2str("".toCharArray());
		str[1] = char2str("".toCharArray());
		str[2] = char2str("".toCharArray());
		str[3] = char2str("".toCharArray());
		str[4] = char2str("".toCharArray());
		str[5] = char2str("".toCharArray());
		str[6] = char2str("".toCharArray());
		str[7] = char2str("".toCharArray());
		s = str;
	}

	/**
	 * Converts an char array to string by xoring it with key.
	 */
	private static String char2str(char[] arr) {
		int i = 0;
		while (arr.length > i) {
			final int KEY[] = { 28, 66, 6, 13, 71 };
			arr[i] = (char) (arr[i] ^ KEY[i % 5]);
			i++;
		}
		return new String(arr).intern();
	}
}
