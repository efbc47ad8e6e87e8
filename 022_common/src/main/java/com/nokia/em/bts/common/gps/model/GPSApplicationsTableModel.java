/*
 * Adapts a GPSApplicationsModel to a four-column editable Swing table: a modified-flag icon, the
 * application name, a path combo box and a delete checkbox. One blank row is always shown after
 * the existing applications. That row is held in myNewApplication until a non-empty name or a real
 * path is typed, and then it is appended to the applications model. Edits pass through setValueAt,
 * which rejects name or path values that the applications model already contains. The validation
 * methods (isMandatory, isMissing, isValid and the hasNo* checks) read the same row data to flag
 * blank mandatory cells and duplicate names or paths.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/// ///////////////////////////////////////////////////////////////////// //
// GPSApplicationsTableModel                                             //
//                                                                       //
// This class represents the Edit Table Model for GPS Applications table //
/// ///////////////////////////////////////////////////////////////////// //

public class GPSApplicationsTableModel extends AbstractTableModel implements PEditTableModel, PValidatableTableModel {
	/**
	 * Used only to open a file chooser when the user picks the browse icon in the path combo box.
	 */
	private GPSUIModel myUIModel;
	protected GPSApplicationsModel myApplicationsModel;
	// Column definitions:
	public static final int COL_DELETE = 3;
	public static final int COL_MODIFIED = 0;
	public static final int COL_NAME = 1;
	public static final int COL_PATH = 2;
	private ResourceBundle myRB;
	protected String[] myColumnNames;
	private ImageIcon myBrowseIcon;
	/**
	 * Backs the trailing blank row; created lazily and set to null once it has been added to the
	 * applications model, so the next blank row gets a fresh instance.
	 */
	private GPSApplication myNewApplication;
	
	/**
	 * Constructor
	 * @param applicationsModel
	 */
	public GPSApplicationsTableModel(GPSApplicationsModel applicationsModel, GPSUIModel model) {
		this.myApplicationsModel    = applicationsModel;
		this.myUIModel = model;
		
		// Initialize table column definitions:
		myRB = I18n.getI18n().getBundle(getClass());
		
		// The array length sets getColumnCount, and the COL_* constants index into it, so every
		// constant must stay within 0..3.
		myColumnNames = new String[4];
		myColumnNames[COL_MODIFIED] = "";
		myColumnNames[COL_NAME]     = myRB.getString("GPSMaintenanceAccess.ApplicationTable.header.Name");
		myColumnNames[COL_PATH]     = myRB.getString("GPSMaintenanceAccess.ApplicationTable.header.Path");
		myColumnNames[COL_DELETE]   = myRB.getString("GPSMaintenanceAccess.ApplicationTable.header.X");
		
		// The description gives the browse icon a text form alongside its image.
		myBrowseIcon = myRB.getImageIcon("IntroductionView.Template.Browse.Icon");
        myBrowseIcon.setDescription(myRB.getString("IntroductionView.Template.Browse.Text"));
	}
	
	/**
	 * Builds the path cell: a null or empty path shows the "Select" placeholder as its current
	 * value. The choices are the placeholder first, then the applications model's selected files,
	 * then the browse icon last.
	 */
	public PComboValue createPathPComboValue(GPSApplication app) {
		String path = app.getPath();
		String defaultValue = myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select");
		String current = null;
		if (path != null && path.length() != 0) {
			current = path;
		}
		else {
			current = defaultValue;
		}
		
		// LinkedHashSet keeps this insertion order and drops any file equal to the placeholder or
		// already listed.
		Set selectedFiles = new LinkedHashSet();
		selectedFiles.add(defaultValue);
		selectedFiles.addAll(myApplicationsModel.getSelectedFiles());
		selectedFiles.add(myBrowseIcon);
		
		return new PComboValue(current, selectedFiles);
	}
	
	/**
	 * Any row at or past the last existing application maps to the shared blank application
	 * instead of the applications model.
	 */
	private GPSApplication getApplication(int rowIndex) {
	    if (isNewApplication(rowIndex)) {
	        if (myNewApplication == null) {
	            myNewApplication = new GPSApplication("", "");
	        }
	        return myNewApplication;
	    }
	    return myApplicationsModel.getApplication(rowIndex);
	}
	
	public Class<?> getCellClass(int row, int column) {
		return getColumnClass(column);
	}
	
	/**
	 * From PEditTableModel
	 */
	public String getCellToolTipText(int row, int column) {
		return null;
	}
	
	/**
	 * From TableModel
	 */
	public Class<?> getColumnClass(int columnIndex) {
		// An index outside the four columns falls through the switch and returns null.
		Class<?> value = null;
	    
	    switch (columnIndex) {
        
        // Modified "flag" as column 0: 
    	case COL_MODIFIED:  
    		value = PTextIconValue.class;
    		break;
    	
        case COL_NAME:      
        	value = String.class;
        	break;

        case COL_PATH:  
        	value = PComboValue.class; 
        	break;

        case COL_DELETE:
        	value = Boolean.class; 
        	break;
       	
        }
		
		return value;
	}
	
	/**
	 * From TableModel
	 */
	public int getColumnCount() {
		return myColumnNames.length;
	}
	
	/**
	 * From TableModel
	 */
	public String getColumnName(int column) {
		return myColumnNames[column];
	}	
	
	/**
	 * Helper method
	 * @param modified
	 */
	private PTextIconValue getModifiedIcon(boolean modified) {
		PTextIconValue iconVal = new PTextIconValue("");
		
		// display the edit icon if modified, otherwise a placeholder icon
		Icon icon = (modified) ? CommonIcons.getEditIcon() : CommonIcons.getPlaceHolderIcon();
		
		iconVal.setIcon(icon);
		return iconVal;
	}	
	
	/**
	 * From TableModel
	 */
	public int getRowCount() {
		// The extra row is the blank entry row for adding an application; with 3 applications the
		// table shows 4 rows.
		return myApplicationsModel.getApplications().size()+1;
	}
	
	/**
	 * From TableModel
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
	    GPSApplication app = getApplication(rowIndex);
		Object value = null;

		switch(columnIndex) {
        
        case COL_MODIFIED:
        	value = getModifiedIcon(app.isModified());
        	break;

        case COL_NAME:
        	value = app.getName();
        	break;
        	
        case COL_PATH:
        	value = createPathPComboValue(app);
        	break;
        	
        case COL_DELETE:
        	value = app.isSelectedToDelete();
        	break;
        }
        
		return value;	
	}
	
	/**
	 * From PEditTableModel
	 */
	public boolean isCellDeleted(int rowIndex, int column) {
		// A row marked for deletion reports its name and path cells as deleted, and through
		// isCellDisabled as disabled; the flag and delete cells are unaffected.
		GPSApplication app = getApplication(rowIndex);	
		boolean value = false;
		
		// Only the name and path columns are marked as deleted.
		if (column == COL_NAME || column == COL_PATH) {
			value = app.isSelectedToDelete();		// disable row value due to DELETE selected
		}
		
		return value;
	}
	
	/**
	 * From PEditTableModel
	 */
	public boolean isCellDisabled(int row, int column) {
        return isCellDeleted(row, column);  // if the application is (selected to be) deleted, then coloring it should suffice
	}
	
	/**
	 * From TableModel
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    GPSApplication app = getApplication(rowIndex);
		boolean value = false;
		
		switch(columnIndex) {
		case COL_NAME:
		case COL_PATH:
			value = !app.isSelectedToDelete();	// if application selected to be deleted then it cannot be edited.
			break;

		// The name is trimmed but the path is not, so a name of only spaces with an empty path
		// leaves the delete box locked. This is always the case for the untouched blank row.
		case COL_DELETE:
			value = app.getName().trim().length() != 0 || app.getPath().length() != 0; // Name and path must not be both empty.
			break;
		}

		return value;
	}
	
	
	/**
	 * From PEditTableModel
	 */
	public boolean isCellModified(int rowIndex, int column) {
		GPSApplication app = getApplication(rowIndex);
		return app.isModified();	// only flag if application actually modified
	}
	
	@Override
	/**
	 * From PValidatableTableModel
	 */
	public boolean isMandatory(int rowIndex, int colIndex) {
		GPSApplication app = getApplication(rowIndex);
		// Name and path are mandatory only for modified applications, so initial/default empty values are not indicated as an error.
		if (app.isModified() && (colIndex == COL_PATH || colIndex == COL_NAME)) {
			return true;
		}
		return false;
	}

	@Override
	/**
	 * From PValidatableTableModel
	 */
	public boolean isMissing(int rowIndex, int colIndex) {
		// A null value, for example from a column index outside the four, counts as missing.
		Object cellValue = getValueAt(rowIndex, colIndex);
		// Abort if no cellValue exists!
		if (cellValue == null) {
			return true;
		}
		// For a modified application, a path still showing the "Select" placeholder counts as
		// missing, and so does a name that trims to empty.
		if (colIndex == COL_PATH && isMandatory(rowIndex, colIndex) && ((PComboValue) cellValue).getCurrentValue().equals(myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select"))) {
			return true;
		}
		if (colIndex == COL_NAME && isMandatory(rowIndex, colIndex) && ((String) cellValue).trim().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * True for the trailing blank row, whose index equals the number of applications.
	 */
	private boolean isNewApplication(int rowIndex) {
        return rowIndex >= myApplicationsModel.getApplications().size();
    }

    @Override
	/**
	 * From PValidatableTableModel
	 */
	public boolean isValid(int rowIndex, int colIndex) {
        // The blank row and the flag and delete columns are never flagged. An empty name or path
        // is left to isMissing rather than reported as a duplicate.
        if (rowIndex > myApplicationsModel.getApplications().size() - 1) {
            return true;
        }
	    if ((colIndex != COL_NAME) && (colIndex != COL_PATH)) {
            return true;
        }
        Object cellValue = getValueAt(rowIndex, colIndex);
		if ((cellValue == null) || cellValue.toString().isEmpty()) {
			return true;
		}
		if (isEntryDuplicated(rowIndex, colIndex)) {
		    return false;
		}
		return true;
	}
	
    /**
     * Counts live applications that match the current row, the row itself included, skipping any
     * marked for deletion. Example: names A, A, B with row 0 checked on the name column gives a
     * count of 2, so it returns true. If the second A is marked for deletion, the count stays at 1
     * and it returns false.
     */
    private boolean isEntryDuplicated(int rowIndex, int colIndex) {
        GPSApplication currentApplication = myApplicationsModel.getApplication(rowIndex);
        int instanceCount = 0;
        
        for (Model app : myApplicationsModel.getApplications()) {
            GPSApplication gpsApplication = (GPSApplication) app;
            if (isMatchFound(rowIndex, colIndex, gpsApplication, currentApplication)) {
                if (gpsApplication.isSelectedToDelete()) {
                    continue;                    
                }
                instanceCount++;
            }
            if (instanceCount > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names are compared exactly, with no trimming. A path only matches when the current row's
     * path cell is not the placeholder, so several rows still showing "Select" are not reported as
     * duplicates of each other.
     */
    private boolean isMatchFound(int rowIndex, int colIndex, GPSApplication gpsApplication, GPSApplication currentApplication) {
        Object cellValue = getValueAt(rowIndex, colIndex);
        if (cellValue == null) {
            return false;
        }
        if (colIndex == COL_NAME) {
            return gpsApplication.getName().equals(currentApplication.getName());
        }
        else if (colIndex == COL_PATH) {           
            return !((PComboValue) cellValue).getCurrentValue().equals(myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select")) && gpsApplication.getPath().equals(currentApplication.getPath());
        }
        return false;  
    }
    
    /**
     * Checks only the existing applications, not the blank row, and stops at the first row whose
     * name or path is duplicated.
     */
    public boolean hasNoDuplicate() {
        for (int row = 0; row < myApplicationsModel.getApplications().size(); row++) {
            if (!isValid(row,COL_NAME)||!isValid(row,COL_PATH)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like hasNoDuplicate, this covers only existing rows. Only modified applications can fail,
     * because isMissing depends on isMandatory.
     */
    public boolean hasNoMissingField() {
        for (int row = 0; row < myApplicationsModel.getApplications().size(); row++) {
            if (isMissing(row,COL_NAME)||isMissing(row,COL_PATH)) {
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Helper method.
	 */
	private void setGPSApplicationPath(GPSApplication app, Object value) {
	    // The chosen combo item is either a path string or the browse icon. The icon opens a file
	    // chooser through the UI model, and cancelling it (a null result) keeps the current path.
	    Object cur = ((PComboValue)value).getCurrentValue();
	    String path = "";
	    if (cur instanceof ImageIcon) {
	        // Launch a Filechooser window
	        path = myUIModel.selectFile();
	        if (path == null) {
	            path = app.getPath();
	        }
	    } else {
	        path = (String)cur;
	    }
        GPSApplication tempApp = new GPSApplication(app.getName(), path);
        // The path is stored only if the applications model does not already contain an
        // application with this name and the new path (as judged by containsModel), and it is
        // never set to the placeholder text.
        if (!myApplicationsModel.containsModel(tempApp) && (!path.equals(myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select")))) {
            app.setPath(path);
        }
	}

	/**
     * Helper method.
     */
    private void setAppName(GPSApplication app, String value) {
        // Same guard as for paths: a rename that would produce a name and path pair the model
        // already contains is silently ignored.
        GPSApplication tempApp = new GPSApplication(value, app.getPath());
        if (!myApplicationsModel.containsModel(tempApp)) {
            app.setName(value);
        }
    }
	    
	/**
	 * From TableModel
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Name and path edits on the blank row may promote it to a real application through
		// addNewEntryField.
		GPSApplication app = getApplication(rowIndex);
		
		switch (columnIndex) {
		case COL_NAME:
		    setAppName(app, (String) value); 
		    addNewEntryField(app, rowIndex, columnIndex);
		    break;
		case COL_PATH:
		    setGPSApplicationPath(app, value);
		    addNewEntryField(app, rowIndex, columnIndex);
		    break;
		case COL_DELETE:
			app.setSelectedToDelete((Boolean) value);
			// Rows at or beyond getNumberOfGPSApplications() are removed from the applications
			// model outright rather than only flagged for deletion.
			if (rowIndex > myApplicationsModel.getNumberOfGPSApplications() - 1) {
			    myApplicationsModel.removeModel(app);
			}
			break;
		}
		// A full data-changed event is needed because an edit can change the row count by adding
		// or removing an application.
		fireTableDataChanged();
	}

    /**
     * The blank row is appended only after an edit on it leaves a usable value in the edited
     * column. The containsModel check keeps the same instance from being added twice.
     */
    private void addNewEntryField(GPSApplication app, int rowIndex, int columnIndex) {
        // add new row field to to the model only if a new row is being filled.
        if(isNewApplication(rowIndex) && isNewEmptyFieldShouldBeCreated(app, columnIndex)) {
            if (!myApplicationsModel.containsModel(myNewApplication)) {
                myApplicationsModel.addApplication(myNewApplication);                
            }
            // Clearing the field makes getApplication create a new empty application for the next
            // blank row.
            myNewApplication = null;
        }
    }

    private boolean isNewEmptyFieldShouldBeCreated(GPSApplication app, int columnIndex) {
        return isApplicationNameAvailable(app, columnIndex) || isApplicationPathAvailable(app, columnIndex);
    }

    /**
     * A path counts as available only if it is non-empty and is not the "Select" placeholder.
     */
    private boolean isApplicationPathAvailable(GPSApplication app, int columnIndex) {
        return columnIndex == COL_PATH &&  !app.getPath().equals(myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select")) && !app.getPath().isEmpty();
    }

    private boolean isApplicationNameAvailable(GPSApplication app, int columnIndex) {
        return columnIndex == COL_NAME && !app.getName().isEmpty();
    }
	
}
