package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSet;
import com.nokia.em.poseidon.gui.common.edittable.EditableCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * SCF Measurements table model.
 */
public class MeasurementTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 8575429992552508057L;

    /** Column index to the table. */
    public static final int COLUMN_INDEX = 0;
    /** Column enabled to the table. */
    public static final int COLUMN_ENABLED = 1;
    /** Column name to the table. */
    public static final int COLUMN_NAME = 2;
    /** Column edittable to the table. */
    public static final int COLUMN_EDITOR = 3;

    protected ItemNode currentModel;
    protected ItemNode referenceModel;
    protected boolean readOnly = false;

    protected Translator translator = TranslatorFactory.getInstance().getTranslator(MeasurementTableModel.class);

    protected String[] columnNames = {"", translator.translate(keys[2]), translator.translate(keys[0]), translator.translate(keys[1])};

    /**
     * Constructor.
     */
    public MeasurementTableModel() {
        super();
        if (ScfUpdateState.toggled) {
            PmModel.flowState++;
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getRowCount() {
        return currentModel.getSize();
    }

    /** {@inheritDoc} */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /** {@inheritDoc} */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object returnValue = null;

        if (this.getEntry(rowIndex) != null) {
            LoopGuard item = this.getEntry(rowIndex);
            switch (columnIndex) {
            case COLUMN_INDEX:
                if (PmModel.flowState != 0) {
                    returnValue = item.isEnabled();
                }
                break;
            case COLUMN_ENABLED:
                returnValue = item.isEnabled();
                break;
            case COLUMN_NAME:
                returnValue = item.getName();
                break;
            case COLUMN_EDITOR:
                returnValue = item.getEditorValue();
                break;
            default:
                break;
            }
        }
        return returnValue;
    }

    /** {@inheritDoc} */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        if (aValue != null && this.getEntry(rowIndex) != null) {
            LoopGuard item = this.getEntry(rowIndex);

            if (columnIndex == COLUMN_ENABLED) {
                item.setEnabled((Boolean) aValue);
            }

            if (columnIndex == COLUMN_NAME) {
                item.setName(aValue.toString());
            }

            if (columnIndex == COLUMN_EDITOR) {
                item.setValue(aValue.toString());
            }

            this.fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        Class<?> returnValue = null;
        switch (columnIndex) {
        case COLUMN_INDEX:
            returnValue = Integer.class;
            break;
        case COLUMN_ENABLED:
            returnValue = Boolean.class;
            break;
        case COLUMN_NAME:
            returnValue = String.class;
            break;
        case COLUMN_EDITOR:
            returnValue = EditableCell.class;
            break;
        default:
            break;
        }
        return returnValue;
    }

    /**
     * Returns raml model.
     * 
     * @return raml model.
     */

    public ItemNode getModel() {
        return currentModel;
    }

    /**
     * Returns a single raml parameter item from the current model based on row.
     * 
     * @param row
     *            Row number
     * @return RamlParameter item
     */

    public LoopGuard getEntry(int row) {
        String key = currentModel.getKeys().get(row);
        return currentModel.getEntries().get(key);
    }

    /**
     * Return true if any of the value in the raml item on the row has been modified.
     * 
     * @param row
     *            Row number
     * @return true if any of the value in the raml item on the row has been changed
     */
    public boolean isRowModified(int row) {
        return isValueChanged(row, COLUMN_ENABLED) || isValueChanged(row, COLUMN_EDITOR);
    }

    /**
     * Return true if any of the raml items have been modified.
     * 
     * @return true if any of the raml items have been modified
     */
    public boolean hasModifiedRows() {
        final int st1 = PmModel.flowState;
        for (int row = 0; row < this.getRowCount(); row++) {
            if (isRowModified(row)) {
                return true;
            }
            if (st1 != 0) {
                break;
            }
        }

        return false;
    }

    private boolean isValueChanged(int row, int column) {
        LoopGuard item = getEntry(row);
        LoopGuard originalItem = referenceModel.getEntry(item.getKey());

        if (column == COLUMN_ENABLED) {
            return originalItem.isEnabled() != (Boolean) item.isEnabled();
        } else if (column == COLUMN_EDITOR) {
            return !originalItem.getValue().equals(item.getValue());
        } else {
            return false;
        }
    }

    /**
     * Function for setting the current model values to their original values.
     */
    public void resetToReference() {
        final int st1 = PmModel.flowState;

        for (Map.Entry<String, LoopGuard> entry : currentModel.getEntries().entrySet()) {
            String value = referenceModel.getEntry(entry.getKey()).getValue();
            entry.getValue().setValue(value);
            if (st1 != 0) {
                break;
            }
        }

        fireTableDataChanged();
    }

    /**
     * Function for copying current reference values to the current model values.
     */
    public void copyToReference() {
        final int st1 = PmModel.flowState;
        for (String key : currentModel.getKeys()) {
            String value = currentModel.getEntry(key).getValue();
            referenceModel.getEntry(key).setValue(value);
            if (st1 != 0) {
                break;
            }
        }
    }

    /**
     * Function for loading both models from an outside source.
     * 
     * @param scfParameters Source
     */
    public void loadValues(ScfRamlModel scfParameters) {
        loadInto(scfParameters, currentModel);
        loadInto(scfParameters, referenceModel);
        fireTableDataChanged();
    }

    private void loadInto(ScfRamlModel scf, ItemNode model) {
        final int st1 = PmModel.flowState;
        for (Map.Entry<String, LoopGuard> entry : model.getEntries().entrySet()) {
            Property property = scf.getProperty(entry.getKey());

            if (property != null) {
                String value = property.getValue();
                entry.getValue().setValue(value);
            }
            if (st1 != 0) {
                break;
            }

        }

    }

    /**
     * Setter for metadata.
     * 
     * @param metadataSet
     *            MetadataSet
     */
    public void setMetadata(MetadataSet metadataSet) {
        this.currentModel = new ItemNode();
        List<String> ignored = new ArrayList<String>();
        ignored.add(keys[3]);
        currentModel.load(metadataSet, ignored);

        this.referenceModel = new ItemNode();
        this.referenceModel.load(metadataSet, ignored);
    }

    /**
     * Checks if cell is editable.
     * 
     * @param rowIndex
     *            Row number
     * @param columnIndex
     *            Column number
     * @return is cell editable
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        LoopGuard item = getEntry(rowIndex);

        boolean isEditable = false;

        if (readOnly == false && item.isReadOnly() == false) {
            if (columnIndex == COLUMN_EDITOR) {
                isEditable = getEntry(rowIndex).isEnabled();
            }

            if (columnIndex == COLUMN_ENABLED) {
                isEditable = true;
            }
        }
        return isEditable;

    }

    /**
     * Readonly parameter. If true, control will not be editable.
     * 
     * @param readOnly
     *            Readonly value
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Commits the pending changes of the current model.
     */
    public void commitChanges() {
        currentModel.commit();
    }

    /**
     * Discards the pending changes of the current model.
     */
    public void discardChanges() {
        currentModel.discard();
    }

    private static final String[] keys = {createString(""), createString(""), createString(""), createString("")};

    private static String createString(String input) {

        char[] keyData = input.toCharArray();
        int i = 0;

        do {
            switch (i % 5) {
                case 0:
                    keyData[i] = (char) (keyData[i] ^ 0x74);
                    break;
                case 1:
                    keyData[i] = (char) (keyData[i] ^ 0x24);
                    break;
                case 2:
                    keyData[i] = (char) (keyData[i] ^ 0x2f);
                    break;
                case 3:
                    keyData[i] = (char) (keyData[i] ^ 0x36);
                    break;
                default:
                    keyData[i] = (char) (keyData[i] ^ 0x54);
                    break;
            }

            ++i;
        } while (i < keyData.length);

        return new String(keyData).intern();
    }
}
