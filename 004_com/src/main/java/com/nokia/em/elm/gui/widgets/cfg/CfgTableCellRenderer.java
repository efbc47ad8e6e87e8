/*
 * Supplies the component a table cell is drawn with, chosen by the widget that the owning
 * TableWidget holds at that cell. The add-new-row row gets a plain default rendering. Every other
 * row is drawn by a renderer built fresh on each call for that widget's type, with a label
 * renderer as the fallback. Apart from the table widget, no state is kept between cells.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.poseidon.widgets.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * CfgTableCellRenderer class implements TableCellRenderer
 * and delegates the rendering of a widget inside the table
 * to the respective widget.
 */
public class CfgTableCellRenderer implements TableCellRenderer {

	/**
	 * Answers both the add-new-row test and the per-cell widget lookup; if it is null, the first
	 * rendered cell throws.
	 */
	private TableWidget tableWidget;
	
	public CfgTableCellRenderer(TableWidget tableWidget) {
		this.tableWidget = tableWidget;
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component renderer = null;
		// The add-new-row check runs before any widget lookup, so getWidgetAt is never asked for
		// that row.
		if(tableWidget.isAddNewRowRow(row))
			renderer = new PDefaultTableCellRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		else
			renderer = getRendererFromWidget(table,value,isSelected,hasFocus,row,column);
		return renderer;
	}
	
	/**
	 * Extracted method for less clutter
	 * @param row
	 * @param column
	 * @return
	 */
	private Component getRendererFromWidget(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component component;
		// The instanceof tests run top to bottom and the first match wins, so a widget type that
		// subclasses a later-listed type must stay above it.
		AbstractWidget widget = tableWidget.getWidgetAt(row, column);
		// hack for checkboxes
		if(widget instanceof CheckBoxWidget){
			CheckBoxWidget boxWidget = (CheckBoxWidget) widget;
			CheckBoxWidgetCellRendererAndEditor renderAndEdit = new CheckBoxWidgetCellRendererAndEditor(boxWidget,SwingConstants.CENTER);
			component = renderAndEdit.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else if(widget instanceof EnumComboBoxWidget){
			EnumComboBoxWidget enumWidget = (EnumComboBoxWidget) widget;
			ComboBoxWidgetCellRenderer comboRenderer = new ComboBoxWidgetCellRenderer(enumWidget);
			component = comboRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else if(widget instanceof IPOrInterfaceWidget){
			IPOrInterfaceWidget workWidget = (IPOrInterfaceWidget) widget;
			IPOrInterfaceWidgetCellRenderer workingRenderer = new IPOrInterfaceWidgetCellRenderer(workWidget);
			component = workingRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else if(widget instanceof IPWidget){
			IPWidget workWidget = (IPWidget) widget;
			IPWidgetCellRenderer workingRenderer = new IPWidgetCellRenderer(workWidget);
			component = workingRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else if(widget instanceof PasswordWidget){
        	PasswordWidget workWidget = (PasswordWidget) widget;
        	PasswordWidgetCellRenderer workingRenderer = new PasswordWidgetCellRenderer(workWidget);
        	component = workingRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else if(widget instanceof PasswordFieldWidget){
        	PasswordFieldWidget workWidget = (PasswordFieldWidget) widget;
        	PasswordWidgetCellRenderer workingRenderer = new PasswordWidgetCellRenderer(workWidget);
        	component = workingRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else {
			// Any widget type not matched above is shown as its item's value text on a label: red
			// with white text when the item is invalid, otherwise in alternating row colours.
			component = new CfgDefaultLabelCellRenderer(widget).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		return component;
	}	
	
	
}
