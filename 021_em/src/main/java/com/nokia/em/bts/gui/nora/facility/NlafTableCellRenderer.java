package com.nokia.em.bts.gui.nora.facility;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renderer with customizable combobox capability. <br>
 * <em><b>Scope</b></em> <br>
 */
public class NlafTableCellRenderer extends DefaultTableCellRenderer {

	/** Customizable combobox capability */
	private TableCellComboBox rendererCombo;


	/**
	 * CTOR - sets up a renderer without combobox.
	 */
	public NlafTableCellRenderer(){
		super();
	}


   /**
    * CTOR - sets up a renderer without combobox using the given alignment.
    * @param horizontalAlignment Alignment
    */
   public NlafTableCellRenderer(final int horizontalAlignment){
      this();
      setHorizontalAlignment(horizontalAlignment);
   }

   /**
    * CTOR - sets up a combobox for every cell (
    * <CODE>TableCellRenderer</CODE> instance) if called with
    * <CODE>TableColumn</CODE>.
    * @param column TableColumn instance
    * @param fontScaleFactor Font scale factor
    * @param transparent transparent
    */
   public NlafTableCellRenderer(final TableColumn column, final float fontScaleFactor, final boolean transparent){
      this();
      rendererCombo = new TableCellComboBox(column, fontScaleFactor);
      if(transparent){
         // A transparent combo keeps an empty border on the arrow button and loses its own border;
         // normalizeBorder then keeps the button borderless.
         rendererCombo.clearBorder();
         rendererCombo.setBorder(null);
      }
   }


	/**
	 * The real implementation of rendering a value of Nlaf Tables.
	 * <BR>
	 * Before the cell must be rendered, the <CODE>prepareRenderer()</CODE> method
	 * of the table is called. The renderer (<CODE>NlafTableCellRenderer</CODE>)
	 * instance of this class is returned by a call to
	 * <CODE>getTableCellRenderer(row, column)</CODE>).
	 * Then a call to <CODE>getTableCellRendererComsponent()</CODE>) is made to obtain
	 * the Component to paint.
	 * <BR>
	 * This implementation asks the <CODE>value</CODE> parameter if it's
	 * <CODE>Boolean</CODE> and returns a {@link #BoxRenderer BoxRenderer}
	 * instance which is mimics a <CODE>JCheckBox</CODE>. In case of other value
	 * type this method behaves exactly the same as superclass despite the fact
	 * that it is overridden in this calss.
	 *
	 * @param table
	 *            the table
	 * @param value
	 *            the value
	 * @param isSelected
	 *            highlights isSelected cells
	 * @param hasFocus
	 *            highlights hasFocus cells
	 * @param row
	 *            for the given row
	 * @param column
	 *            for the given column
	 * @return Component
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component comp;
		if (rendererCombo != null) {
			comp = rendererCombo;
			// One combo instance is shared by every cell, so it is refilled with only the current
			// value each time it renders.
			rendererCombo.removeAllItems();
			rendererCombo.addItem(value);
			// The selection colours and focus border follow hasFocus only, not isSelected.
			if (hasFocus) {
				rendererCombo.setForeground(table.getSelectionForeground());
				rendererCombo.setBackground(table.getSelectionBackground());
				rendererCombo.showFocusBorder();
			} else {
				rendererCombo.setForeground(table.getForeground());
				rendererCombo.setBackground(table.getBackground());
				rendererCombo.normalizeBorder();
			}
		} else {
			// Only an exact Boolean class match gets a checkbox; any other value falls through to
			// the label rendering of the superclass.
			if (value != null && value.getClass().equals(Boolean.class))
				comp = new BoxRenderer(((Boolean) value).booleanValue(), hasFocus);
			else
				comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						row, column);
		}
		((JComponent) comp).setOpaque(true);
		return comp;
	}

	/**
	 * The Class BoxRenderer mimics the <CODE>JCheckBox</CODE>. It's used for
	 * rendering boolean values in the tables.
	 * <BR>
	 *
	 */
	private final class BoxRenderer extends JCheckBox {

		/**
		 * Constructor
		 * <BR>
		 *
		 * @param selected
		 */
		private BoxRenderer(boolean selected, boolean hasFocus) {
			super("", selected);
			setHorizontalAlignment(SwingConstants.CENTER);
			// The focused cell shows the table focus highlight; an empty border otherwise keeps
			// the box inside the cell without a visible edge.
			setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder")
					: new EmptyBorder(new Insets(0, 0, 0, 0)));
			setBorderPainted(true);
		}

	}
}
