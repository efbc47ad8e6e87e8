package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.TimestampFormatter;
import com.nokia.widgets.util.SystemUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model for file name and last mod time.
 * 
 */
public class CLSnapshotFileTableModel implements TableModel
{
    // Columns to be shown in user's point of view
    private static final int COLUMS_TO_BE_SHOWN = 2;
    private static final int FILE_NAME_INDEX = 0;
    private static final int LAST_MODIFIED_INDEX = 1;
    
    // Map index between this model and last modified column in file chooser
    private static final int SHELL_FOLDER_LAST_MODIFIED_INDEX = 3;

    // Date format used
    protected final DateFormat myDateFormat;
    
    // Reference to some other table model is mapping data
    private TableModel mySourceModel;
    
    // A resource bundle
    private ResourceBundle myResouceBundle;
    
    /**
     * Constructor.
     * 
     * @param model
     *            - a model from which data is being mapped to return.
     */
    public CLSnapshotFileTableModel(TableModel model)
    {
        super();
        
        // Date format of the default locale
        myDateFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());      
        
        // Store reference
        mySourceModel = model;

        // Use resource bundle
        myResouceBundle = I18n.getI18n().getBundle(this.getClass());
    }

    public int getRowCount()
    {
        return mySourceModel.getRowCount();
    }

    public int getColumnCount()
    {
        return COLUMS_TO_BE_SHOWN;
    }

    public String getColumnName(int columnIndex)
    {
        // Init header
        String name = "";
        
        // Any index other than 0 or 1 gets an empty header.
        if(columnIndex == FILE_NAME_INDEX)
        {
            // Name to first column
            name = myResouceBundle.getString("CLSnapshotView.FileChooser.Header.Name_Text");
        }
        else if(columnIndex == LAST_MODIFIED_INDEX)
        {
            // Date to second column
            name = myResouceBundle.getString("CLSnapshotView.FileChooser.Header.Date_Text");
        }
        return name;
    }

    public Class<?> getColumnClass(int index)
    {
        // Map index for timestamp column
        int columnIndex = index;
        // The date column here is column 3 in the file chooser's source model, so the index is
        // mapped before querying it.
        if(index == LAST_MODIFIED_INDEX)
            columnIndex = SHELL_FOLDER_LAST_MODIFIED_INDEX;

        // Source models with fewer columns report Object instead of throwing.
        if (mySourceModel.getColumnCount() <= columnIndex)
        {
            return Object.class;
        }
        else
        {
            return mySourceModel.getColumnClass(columnIndex);
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    // Values come from the source model's first column (File objects); the
    // last modified column is derived from that File.
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = "";

        if(mySourceModel.getColumnCount() > columnIndex &&
            mySourceModel.getRowCount() > rowIndex)
        {
            value = mySourceModel.getValueAt(rowIndex, FILE_NAME_INDEX);
        }
       
        // Only the date column gets a derived value. Other columns return the File from the
        // source's first column unchanged, or "" when the row or column is out of range.
        if ((columnIndex == LAST_MODIFIED_INDEX) && (value instanceof File))
        {
            
            Object modified = null;
            if(SystemUtils.isAfterJava15())
            {
                try
                {
                    // Look up the last modified value via ShellFolder reflectively
                    Class<?> shellFolderClass = Class.forName("sun.awt.shell.ShellFolder");
                    Method method = shellFolderClass.getMethod(
                        "getFolderColumnValue", File.class, int.class);
                    // Any failure in the reflective call is swallowed, which leaves modified null
                    // so the File's own timestamp is used.
                    modified = method.invoke(this, (File) value,
                        SHELL_FOLDER_LAST_MODIFIED_INDEX);
                }
                catch(Exception e)
                {
                    // Catch every possible exception/error
                }

                if(modified == null)
                {
                    // Fetch the last modified value by other means
                    Date date = new Date(((File) value).lastModified());
                    return TimestampFormatter
                        .applyMediumFormat(date);
                }
                else if((modified instanceof String) && (((String) modified).length() > 10))
                {
                    try
                    {
                        // Create date back from the string
                        Date date = myDateFormat.parse(((String) modified));
                        modified = TimestampFormatter.applyMediumFormat(date);
                    }
                    catch(ParseException e)
                    {
                        // Returns the "as is" flow here
                    }
                }
                else if(modified instanceof Date)
                {
                    // Format the date object returned by the shell folder
                    modified = TimestampFormatter.applyMediumFormat((Date) modified);
                }
                else
                {
                    // Return empty string
                    return "";
                }
            }
            else
            {
                // Before Java 1.5 the timestamp always comes straight from File.lastModified.
                Date date = new Date(((File) value).lastModified());
                return TimestampFormatter.applyMediumFormat(date); 
            }
            return modified;
        }
        return value;
        
    }

    public void setValueAt(Object aValue, int rowIndex, int colIndex)
    {
        int columnIndex = colIndex;
        // Writes use the same index mapping as getColumnClass. Out-of-range cells are silently
        // ignored.
        if(colIndex == LAST_MODIFIED_INDEX)
            columnIndex = SHELL_FOLDER_LAST_MODIFIED_INDEX;

        if(mySourceModel.getColumnCount() > columnIndex &&
            mySourceModel.getRowCount() > rowIndex)
        {
            mySourceModel.setValueAt(aValue, rowIndex, columnIndex);
        }
    }

    public void addTableModelListener(TableModelListener l)
    {
        // Listeners are attached to the source model, so its change events reach this model's
        // views directly.
        mySourceModel.addTableModelListener(l);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        mySourceModel.removeTableModelListener(l);
    }

}
