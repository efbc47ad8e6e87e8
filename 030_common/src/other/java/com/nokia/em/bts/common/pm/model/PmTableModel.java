package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Defines the PM attributes table model
 */
public class PmTableModel extends AbstractTableModel {
	/** Serial version id */
	private static final long serialVersionUID = 8575429992552508057L;
	/** Index */
	public static final int COLUMN_INDEX = 0;
	/** Enabled */
	public static final int COLUMN_ENABLED = 1;
	/** Name */
	public static final int COLUMN_NAME = 2;
	/** Value */
	public static final int COLUMN_EDITOR = 3;
	/** Active (current) model */
	protected PmRowSet currentModel;
	/** Reference content object model */
	protected PmRowSet referenceModel;
	/** Read only */
	protected boolean readOnly = false;
    /** Translation support */
    protected MessageBundle translator = MessageBundleFactory.getInstance().getBundle(PmTableModel.class);
	/** Column names */
	protected String[] columnNames = {
		"", 
		translator.getString(""), translator.getString(""), translator.getString("")};
	
	/** Initializes a new instance of this class */
	public PmTableModel() {
	}
	 
	@Override
	public int getRowCount() {
		return currentModel.size();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return this.columnNames[columnIndex];
	}
	
	@Override
	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object value = null;
		if (getEntry(row) != null) {
			PmRow node = getEntry(row);
			switch(column) {
			case COLUMN_INDEX:
				break;
			case COLUMN_ENABLED:
				value = node.isEnabled();
				break;
			case COLUMN_NAME:
				value = node.getName();
				break;
			case COLUMN_EDITOR:
				value = node.getEditorValue();
				break;
			}
		}
		return value;
	}
	
	@Override
    public void setValueAt(Object aValue, int row, int column) {
		if (aValue != null && getEntry(row) != null) {
			PmRow entry = getEntry(row);
			switch (column) {
	            case COLUMN_ENABLED:
	            	entry.setEnabled((Boolean)aValue);
	            	break;
	            case COLUMN_NAME:
	            	entry.setName(aValue.toString());
	            	break;
	            case COLUMN_EDITOR:
	            	entry.setValue(aValue.toString());
	            	break;
			}
			this.fireTableRowsUpdated(row, row);
		}
    }

	@Override
	public Class<?> getColumnClass(int column) {
		Class<?> clazz = null;
		switch (column) {
		  case COLUMN_INDEX:
			  clazz = Integer.class;
			  break;
		  case COLUMN_ENABLED:
			  clazz = Boolean.class;
			  break;
		  case COLUMN_NAME:
			  clazz = String.class;
			  break;
		  case COLUMN_EDITOR:
			  clazz = EditableCellType.class;
			  break;
		}
		return clazz;
	}
	
	/**
	 * Gets the object model for viewing/editing
	 *
	 * @return objectModel
	 */
	public PmRowSet getModel() {
		return currentModel;
	}
    
	/**
	 * Accesses the node of this tab with the given row index.
	 *
	 * @param row the row index
	 * @return
	 *            the model node at the given row
	 */
	public PmRow getEntry(int row) {
		String key = currentModel.getKeys().get(row);
		return currentModel.getRows().get(key);
	}

    /**
     * Checks if any row of the model has been modified
     *
     * @return whether the model is modified
     */
    public boolean hasModifications() {
    	boolean modified = false;
    	for (int i = 0; i < this.getRowCount(); i++) {
    		if (isRowModified(i) == true) {
    			modified = true;
    			break;
    		}
    	}
        return modified;
    }
	
    
	/**
	 * Checks if the model node with the given row index has been modified
	 *
	 * @param row the row index of the model
	 * @return whether a node is modified
	 */
	public boolean isRowModified(int row) {
		return differsFromReference(row, COLUMN_ENABLED) || differsFromReference(row, COLUMN_EDITOR);
	}

	
	/**
	 * Returns whether the given column differs from the reference model
	 * @param row index of row to check
	 * @param column the row column to check
	 * @return true if an attribute value has been modified
	 */
	private boolean differsFromReference(int row, int column) {
		PmRow currentRow = getEntry(row);
		PmRow referenceRow = referenceModel.getRow(currentRow.getKey());
		if (column == COLUMN_ENABLED) {
			return referenceRow.isEnabled() != currentRow.isEnabled();
		}
		else if (column == COLUMN_EDITOR) {
			return !referenceRow.getValue().equals(currentRow.getValue());
		}
		return false;
	}

	
	/**
	 * Restores the model from default values
	 */
	public void restoreFromReference() {
		for (Map.Entry<String, PmRow> e : currentModel.getRows().entrySet()) {
			String value = referenceModel.getRow(e.getKey()).getValue();
			e.getValue().setValue(value);
		}
		// notify the model that data has changed
		fireTableDataChanged();
	}
	
	/**
	 * Copies content of current model to default model
	 */
	public void copyToReference() {
		for (String key : currentModel.getKeys()) {
			String value = currentModel.getRow(key).getValue();
			referenceModel.getRow(key).setValue(value);
		}
	}
	
	/**
	 * Loads model's data from the given RAML document
	 * @param raml
	 */
	public void loadFromRaml(RamlDocument raml) {
		applyRamlValues(raml, currentModel);
		applyRamlValues(raml, referenceModel);
		fireTableDataChanged();
	}

	private void applyRamlValues(RamlDocument raml, PmRowSet model) {
		for (Map.Entry<String, PmRow> e : model.getRows().entrySet()) {
			RamlAttribute attr = raml.getAttribute(e.getKey());
			if (attr != null) {
				String value = attr.getValue();
				e.getValue().setValue(value);
			}
		}
	}

	/**
	 * Initialize a new model
	 * @param ramlMetadata metadata of raml model
	 */
	public void initModels(RamlMetadata ramlMetadata) {
		currentModel = new PmRowSet();
		List<String> excluded = new ArrayList<String>();
		excluded.add(""); 
		currentModel.init(ramlMetadata, excluded);
		referenceModel = new PmRowSet();
		referenceModel.init(ramlMetadata, excluded);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean result = false;
		if (!readOnly) {
			if (columnIndex == COLUMN_EDITOR) {
				result = (getEntry(rowIndex).isEnabled());
			}
			if (columnIndex == COLUMN_ENABLED) {
				result = true;
			}
			
		}
		return result;
	}

	/** 
	 * Toggles the model to the read only mode
	 * @param state
	 */
	public void setReadOnly(boolean state) {
		this.readOnly = state;
	}

	/**
	 * Saves the content of the current model
	 */
	public void save() {
		this.currentModel.save();
	}
	
	/**
	 * Reloads the current model
	 */
	public void reload() {
		this.currentModel.reload();
    }
}
