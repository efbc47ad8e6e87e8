/*
 * Presents GPSApplicationsModel as an editable four-column Swing table with a modified icon, name,
 * path and delete flag. Below the real applications it shows one extra row, backed by a
 * placeholder GPSApplication kept in myNewApplication. Entering a non-blank name there moves the
 * placeholder into the applications model, and a new placeholder is created on the next access.
 * Path cells are combos offering the current path, or a Select prompt, plus a browse icon; picking
 * the icon asks GPSUIModel for a file. Editability, deleted, disabled, mandatory and missing
 * states all come from each application's modified and delete flags, and every edit refreshes the
 * whole table.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.jalsalor.widgets.table.PValidatableTableModel;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * The table model for the GPS application table.
 * 
 */
public class GPSApplicationsTableModel extends AbstractTableModel implements PEditTableModel,
                                                                             PValidatableTableModel {
    /**
     * Used only to open a file chooser when the browse icon is picked in the path column.
     */
    GPSUIModel myUIModel;
    protected GPSApplicationsModel myApplicationsModel;

    /**
     * These indices order the columns as modified, name, path, delete, and also index
     * myColumnNames.
     */
    public static final int COL_DELETE = 3;
    public static final int COL_MODIFIED = 0;
    public static final int COL_NAME = 1;
    public static final int COL_PATH = 2;
    private ResourceBundle myRB;
    protected String[] myColumnNames;

    private ImageIcon myBrowseIcon;
    private GPSApplication myNewApplication;

    public GPSApplicationsTableModel(GPSApplicationsModel applicationsModel, GPSUIModel uiModel) {
        myApplicationsModel = applicationsModel;
        myUIModel = uiModel;
        myRB = I18n.getI18n().getBundle(this.getClass());
        // The array length of 4 is what getColumnCount reports.
        myColumnNames = new String[4];
        myColumnNames[COL_MODIFIED] = myRB.getString("GPSMaintenanceAccess.ApplicationTable.header.I");
        myColumnNames[COL_NAME] = myRB.getString("GPSMaintenanceAccess.ApplicationTable.header.Name");
        myColumnNames[COL_PATH] = myRB.getString("GPSMaintenanceAccess.ApplicationTable.header.Path");
        myColumnNames[COL_DELETE] = myRB.getString("GPSMaintenanceAccess.ApplicationTable.header.X");
        myBrowseIcon = myRB.getImageIcon("IntroductionView.Template.Browse.Icon");
        myBrowseIcon.setDescription(myRB.getString("IntroductionView.Template.Browse.Text"));
    }

    /**
     * Returns a two-entry combo with the first entry selected: the path, or the Select prompt when
     * the path is null or empty, followed by the browse icon. For example, a path "" gives [Select
     * text, icon] with Select text current.
     */
    public PComboValue createPathPComboValue(GPSApplication ga) {
        final String gaPath = ga.getPath();
        final String selectText = myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select");
        Object options[] = null;
        String selectedOption;

        if ((gaPath != null) && (gaPath.length() != 0)) {
            selectedOption = gaPath;
        } else {
            selectedOption = selectText;
        }
        options = new Object[2];
        options[0] = selectedOption;
        options[1] = myBrowseIcon;
        return new PComboValue(selectedOption, options);
    }

    /**
     * Retrieve a GPS Application.
     *
     * May be a new GPS application object
     *
     * @param row row to fetch Application from
     */
    private GPSApplication getApplication(int row) {
        // Any row at or past the list size is the placeholder. It is created with empty strings
        // rather than null so that the getName().trim() check in isCellEditable works on it.
        if (isNewApplication(row)) {
            if (myNewApplication == null)
                myNewApplication = new GPSApplication("", "");
            return myNewApplication;
        }

        return myApplicationsModel.getApplication(row);
    }

    /** {@inheritDoc} */
    public Class<?> getCellClass(int row, int col) {
        return getColumnClass(col);
    }

    /** {@inheritDoc} */
    public String getCellToolTipText(int row, int col) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(int i) {
        // An index outside the four columns yields null.
        Class result = null;
        switch (i) {
        case COL_MODIFIED:
            result = PTextIconValue.class;
            break;
        case COL_NAME:
            result = String.class;
            break;
        case COL_PATH:
            result = PComboValue.class;
            break;
        case COL_DELETE:
            result = Boolean.class;
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    public int getColumnCount() {
        return myColumnNames.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int columnIndex) {
        return myColumnNames[columnIndex];
    }

    private PTextIconValue getModifiedIcon(boolean modified) {
        PTextIconValue text = new PTextIconValue("");
        text.setIcon(modified ? myRB.getImageIcon("ModifiedPen_Icon") : myRB.getImageIcon("EditedPlaceholder_Icon"));
        return text;
    }

    /** {@inheritDoc}.
     */
    public int getRowCount() {
        // The +1 is the placeholder row, so an empty list still shows one editable row.
        return myApplicationsModel.getApplications().size() + 1;
    }

    /**
     * {@inheritDoc}.
     */
    public Object getValueAt(int row, int col) {
        GPSApplication appl = getApplication(row);
        Object result = null;

        switch (col) {
        case COL_MODIFIED:
            result = getModifiedIcon(appl.isModified());
            break;
        case COL_NAME:
            result = appl.getName();
            break;
        case COL_PATH:
            result = createPathPComboValue(appl);
            break;
        case COL_DELETE:
            // Autoboxed to Boolean to match the class that getColumnClass reports for this column.
            result = appl.isSelectedToDelete();
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isCellDeleted(int row, int col) {
        GPSApplication appl = getApplication(row);
        return appl.isSelectedToDelete();
    }

    /**
     * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#isCellDisabled(int,
     *      int)
     */
    public boolean isCellDisabled(int row, int col) {
        // Cells of applications selected for deletion are disabled
        return isCellDeleted(row, col);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        GPSApplication appl = getApplication(row);
        boolean result = false;
        switch (col) {
        case COL_MODIFIED:
            break;
        case COL_NAME:
            // A name can be edited unless the row is marked for deletion. A path also needs a name
            // that is not exactly "", so the placeholder gets no path until it is named. The
            // delete flag needs a non-blank trimmed name but stays editable on deleted rows, so a
            // deletion can be undone.
            result = !appl.isSelectedToDelete();
            break;
        case COL_PATH:
            result = !appl.isSelectedToDelete() && !"".equals(appl.getName());
            break;
        case COL_DELETE:
            result = !"".equals(appl.getName().trim());
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isCellModified(int row, int col) {
        // Every column of a row reports the same modified flag as the row's application.
        GPSApplication addr = getApplication(row);
        return addr.isModified();
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isMandatory(int row, int col) {
        GPSApplication appl = getApplication(row);
        // For example, naming the placeholder "Foo" makes it modified, since its stored original
        // name was "", so its path becomes mandatory.
        if (appl.isModified() && col == COL_PATH) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isMissing(int row, int col) {
        if (col == COL_PATH) {
            if (isMandatory(row, col)) {
                // The path counts as missing when the combo's current value is the Select prompt,
                // which createPathPComboValue uses for a null or empty path. For example, "Foo"
                // with path "" is mandatory and shows Select, so it is missing.
                Object path = ((PComboValue)getValueAt(row, col)).getCurrentValue();
                if(path.equals(myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isNewApplication(int row) {
        // Only the single row at index size is the placeholder, since getRowCount is size + 1.
        return row >= myApplicationsModel.getApplications().size();
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isValid(int row, int column) {
        // no validation yet.
        return true;
    }

    private void setGPSApplicationPath(GPSApplication ga, Object value) {
        // The icon means browse. A cancelled chooser (null) sets the existing path again; setPath
        // then finds it equal to the stored original, so an unmodified application stays
        // unmodified.
        Object result = ((PComboValue)value).getCurrentValue();
        if (result instanceof ImageIcon) {
            String selectedFile = myUIModel.selectFile();
            ga.setPath(selectedFile != null ? selectedFile : ga.getPath());
        } else {
            ga.setPath((String)result);
        }
    }

    /**
     * {@inheritDoc}.
     */
    public void setValueAt(Object value, int row, int col) {
        // Fetched before the edit so that changes to the last row go to myNewApplication rather
        // than to the list.
        GPSApplication appl = getApplication(row);
        switch (col) {
        case COL_MODIFIED:
            break;
        case COL_NAME:
            appl.setName((String)value);
            break;
        case COL_PATH:
            setGPSApplicationPath(appl, value);
            break;
        case COL_DELETE:
            appl.setSelectedToDelete(((Boolean)value).booleanValue());
            break;
        }

        // Only a non-blank name edit moves the placeholder into the list, where it becomes the row
        // at index size - 1. A blank name stays on the placeholder, which keeps being reused.
        if (isNewApplication(row) && col == COL_NAME && !value.toString().trim().equals("")) {
            myApplicationsModel.addApplication(myNewApplication);
            myNewApplication = null;
        }
        // A full data change is needed because adding an application changes the row count and the
        // placeholder row.
        fireTableDataChanged();
    }
}
