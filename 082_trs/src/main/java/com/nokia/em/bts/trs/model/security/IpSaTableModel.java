/*
 * A Swing table model that shows a single IpSecurityAssociation as one row with one column holding
 * its description. The column is built once in the constructor, with widths read from the class's
 * resource bundle, and the view gets it through getTableColumnModel. setUsedModel swaps in the
 * association and fires a data-changed event so that attached tables refresh.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The model for the table showing the configuration of a single IpSecAssociation.
 */
public class IpSaTableModel extends AbstractTableModel {

	public static final int ASSOCIATION_DESCRIPTION_COLUMN_INDEX = 0;

	private IpSecurityAssociation myIpSa;
	private ResourceBundle myResourceBundle;
	private DefaultTableColumnModel myColumnModel;


	public IpSaTableModel() {
		// The bundle must be loaded before initColumnModel runs, because that method reads the
		// column width from it.
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		initColumnModel();
	}

	public DefaultTableColumnModel getTableColumnModel() {
		return myColumnModel;
	}

	private void initColumnModel() {
		// The same bundle entry, parsed as an integer, sets the initial, minimum and preferred
		// widths; a non-numeric entry makes Integer.parseInt throw NumberFormatException, and the
		// constructor then fails.
		TableColumn ipSaDescriptionColumn = new TableColumn(ASSOCIATION_DESCRIPTION_COLUMN_INDEX,
				Integer.parseInt(myResourceBundle.getString("IpSecAssociationView.IpSADescriptionColumnWidth_Text")));
		ipSaDescriptionColumn.setMinWidth(Integer.parseInt(myResourceBundle
				.getString("IpSecAssociationView.IpSADescriptionColumnWidth_Text")));
		ipSaDescriptionColumn.setPreferredWidth(Integer.parseInt(myResourceBundle
				.getString("IpSecAssociationView.IpSADescriptionColumnWidth_Text")));

		myColumnModel = new DefaultTableColumnModel();
		myColumnModel.addColumn(ipSaDescriptionColumn);
	}

	public void destroy() {
		myIpSa = null;
	}

	public void clear() {
	}

	/**
	 * Set the model that contains the data shown in the Ip Sec association detail table.
	 * 
	 * @param ipSa
	 *            Model that contains the data shown in this table.
	 */
	public void setUsedModel(IpSecurityAssociation ipSa) {
		clear();
		this.myIpSa = ipSa;
		fireTableDataChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return myColumnModel.getColumnCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// There is always one row, even before a model is set.
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// rowIndex does not select anything, since getIpSecAssociationAtRow returns the single
		// association. A model must have been set before column 0 is read, because its description
		// is used there; other columns give an empty string.
		Object retval = "";
		IpSecurityAssociation ipSaRow = getIpSecAssociationAtRow(rowIndex);

		switch (columnIndex) {
		case ASSOCIATION_DESCRIPTION_COLUMN_INDEX:
			retval = ipSaRow.getDescription();
			break;
		}

		return retval;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> retval = String.class;

		switch (columnIndex) {
		case ASSOCIATION_DESCRIPTION_COLUMN_INDEX:
			retval = String.class;
			break;

		default:
			break;
		}
		return retval;
	}

	public IpSecurityAssociation getIpSecAssociationAtRow(int rowIndex) {

		return myIpSa;
	}
}
