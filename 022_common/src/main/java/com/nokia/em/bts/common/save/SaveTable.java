package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.DialogView;
import com.nokia.em.bts.common.eac.model.EACTableModel;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.helper.WriterInterFace;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Saves the data of one or more table models as formatted text to a file,
 * or returns it as a text preview.
 */
public class SaveTable extends DialogView implements WriterInterFace
{
    private static Logger myLogger = Logger.getLogger(SaveTable.class);
    protected static final ResourceBundle myRB = I18n.getI18n().getBundle(SaveTable.class);
    /** listModels is list of TableModel */
    protected List<TableModel> listModels = null;
    /** listTitles is list of String */
    protected List<String> listTitles = null;
    /** myFileWriterHelper is that FileWriterHelper */
    private FileWriterHelper myFileWriterHelper;
    /** myWriter is that PrintWriter */
    private PrintWriter myWriter;
    /** strMainTitle os that String */
    protected String strMainTitle;
    /** strFileName is that String */
    protected String strFileName;
    /** outputFile is that PrintStream */
    protected PrintStream outputFile;
    /** blnAppend is that boolean value */
    protected boolean blnAppend = false;
    /** blnPreview is that boolean value */
    protected boolean blnPreview;
    /** previewWriter is that StringWriter */
    private StringWriter previewWriter;
    /** frameParent is that JFrame */
    private JFrame frameParent;
    /**
     * Keyed by model instance; columns are listed by index for the model they belong to.
     */
    private Map<EACTableModel, List<Integer>> myModelColumnsNotToPrint;
    /**
     * Chooses between the helper's header/footer writers and the plain text header/footer.
     */
    protected boolean myPrintLinens;
    /** myStrFooter is the String */
    private String myStrFooter;

    /**
     * The constructor for SaveTable class.
     * 
     * @param parentController, parentController
     * @param mainView, mainView
     * @param model, model
     * @param strTitle, strTitle
     * @param fileName, fileName
     */
    public SaveTable(Controller parentController, JFrame mainView, TableModel model, String strTitle, String fileName)
    {
        this(parentController, mainView, model, strTitle, fileName, false);
    }

    /**
     * The constructor for SaveTable class.
     * 
     * @param control, control
     * @param mainView, mainView
     * @param saveTableObject, saveTableObject
     */
    public SaveTable(Controller control, JFrame mainView, SaveTableObject saveTableObject)
    {
        this(control, mainView, saveTableObject, false);
    }

    /**
     * The constructor for SaveTable class.
     * 
     * @param control, control
     * @param mainView, mainView
     * @param model, model
     * @param strTitle, strTitle
     */
    public SaveTable(Controller control, JFrame mainView, TableModel model, String strTitle)
    {
        this(control, mainView, model, strTitle, null, false);
    }

    /**
     * The constructor for SaveTable class.
     * 
     * @param control is Controller
     * @param mainView is JFrame
     * @param strTitle is String
     * @param fileName is String
     */
    public SaveTable(Controller control, JFrame mainView, String strTitle, String fileName)
    {
        this(control, mainView, null, strTitle, fileName, false);
    }

    /**
     * The constructor for SaveTable class.
     *
     * @param control is Controller
     * @param mainView is JFrame
     * @param model is TableModel
     * @param strTitle is String
     * @param fileName is String
     * @param append is boolean
     */
    public SaveTable(Controller control, JFrame mainView, TableModel model, String strTitle, String fileName,
            boolean append)
    {
        super(control, mainView);
        frameParent = mainView;
        // Store the parameters
        strMainTitle = strTitle;
        this.strFileName = fileName;
        this.blnAppend = append;
        this.listModels = new ArrayList<TableModel>();
        this.listTitles = new ArrayList<String>();
        if (model != null)
        {
            this.listModels.add(model);
        }
    }

    /**
     * The constructor for SaveTable class.
     *
     * @param control is Controller
     * @param mainView is JFrame
     * @param tableModels is List
     * @param tableTitles is List
     * @param strTitle is String
     * @param fileName is String
     * @param append is boolean
     */
    public SaveTable(Controller control, JFrame mainView, List tableModels, List tableTitles, String strTitle,
            String fileName, boolean append)
    {
        super(control, mainView);
        frameParent = mainView;
        // Store the parameters
        this.strMainTitle = strTitle;
        this.strFileName = fileName;
        this.blnAppend = append;
        this.listModels = tableModels;
        this.listTitles = tableTitles;
        // Repeats the assignment above; the lists are used as passed, without copying, so later
        // changes by the caller show up in the output.
        this.blnAppend = append;
    }

    /**
     * The constructor for SaveTable class.
     *
     * @param control is Controller
     * @param mainView is JFrame
     * @param saveTableObject is SaveTableObject
     * @param append is boolean
     */
    public SaveTable(Controller control, JFrame mainView, SaveTableObject saveTableObject, boolean append)
    {
        super(control, mainView);
        frameParent = mainView;
        strMainTitle = saveTableObject.getTitle();
        this.strFileName = saveTableObject.getFilename();
        this.blnAppend = append;
        this.listModels = saveTableObject.getModels();
        this.listTitles = saveTableObject.getTitles();
    }

    /**
     * Start a background thread saving the TableModel data
     * 
     */
    public final void start()
    {
        blnPreview = false;
        new CachedThread("TableDataSaver")
        {
            public void run()
            {
                // Execute only if we have file name defined
                if (strFileName != null)
                {
                    // Runs on a separate thread; with no file name, nothing is written and no
                    // error is shown.
                    save();
                }
            }
        }.start();
    }

    /**
     * Start in the current thread saving the TableModel data
     * 
     */
    public final void synchronousStart()
    {
        blnPreview = false;

        if (this.strFileName != null)
        {
            save();
        }
    }

    /**
     * Returns a data preview as text
     * 
     * @return String containing data preview
     */
    public final String getDataPreview()
    {
        this.previewWriter = new StringWriter();
        blnPreview = true;
        save();
        // Preview output goes to the StringWriter only; no file is opened or closed.
        return this.previewWriter.toString();
    }

    /**
     * Adds new TableModel to save
     * 
     * @param model TableModel to add
     */
    public void addModel(TableModel model)
    {
        this.listModels.add(model);
    }

    /**
     * Adds new title for a TableModel
     * 
     * @param title Title to add
     */
    public void addTitle(String title)
    {
        this.listTitles.add(title);
    }

    /**
     * Specifies which columns should not be printed to the file
     * @param modelColumnsNotToPrint Map which contains table model and
     * columns not be printed for that model
     */
    public void setColumnsNotToPrint(Map<EACTableModel, List<Integer>> modelColumnsNotToPrint)
    {
        myModelColumnsNotToPrint = modelColumnsNotToPrint;
    }

    /**
     * This method does actual data printing
     *
     */
    protected void saveData() throws IOException
    {
        // Declare variables
        int j = 0;
        int i = 0;
        // 100 stays as the rule width for models with one column or fewer, since checkWidths runs
        // only for more than one column.
        int intTotalWidth = 100;
        TableModel model;
        String str = "";

        if (!this.blnPreview)
        {
            // Opening the stream truncates the file unless append is set. A missing or unwritable
            // path throws IOException here, and save() reports it.
            OutputStream outputStream = new FileOutputStream(this.strFileName, this.blnAppend);
            initializeFields(outputStream);
            myFileWriterHelper = new FileWriterHelper(this);
        }

        // Print header
        if (myPrintLinens) 
        {
            myFileWriterHelper.writeHeader();
        } 
        else
        {
            // In preview mode myFileWriterHelper is created only by an earlier file save; without
            // one this header call has nothing to use.
            println(myFileWriterHelper.getHeader());
        }

        for (j = 0; j < this.listModels.size(); ++j)
        {
            model = this.listModels.get(j);
            int columnCount = model.getColumnCount();
            // Stays all zeros when checkWidths is skipped, so single-column values get no padding.
            int[] columnWidths = new int[columnCount];
            if (columnCount > 1)
            {
                intTotalWidth = checkWidths(columnWidths, model);
            }

            // - - - - - - - - - - - - - - - - - - - - - - - - - - - -
            // Write list title
            // - - - - - - - - - - - - - - - - - - - - - - - - - - - -
            if (listTitles.size() > 1)
            {
                // Titles are written only when more than one title is given; a missing title for a
                // model prints as an empty line.
                String title = listTitles.size() > j ? listTitles.get(j) : "";
                println(title);
                println("");
            }
            int col;
            // The loop stops before the last column, so col is left at the last index for the
            // unpadded header below. With zero columns, col is 0 and getColumnName(0) is still
            // called.
            for (col = 0; col < columnCount - 1; col++)
            {
                if (isColumnToBePrinted(model, col))
                {
                    // Pad the colName with spaces
                    str = model.getColumnName(col);
                    if (str.length() > 0)
                    {
                        print(str);
                        // - - - - - - - - - - - - - - - -
                        // Add spaces to fill up the column
                        // - - - - - - - - - - - - - - - -
                        for (i = 0; i < (columnWidths[col] - str.length()); i++)
                        {
                            print(" ");
                        }
                    }
                }
            }

            // - - - - - - - - - - - - - - - - - -
            // End last column without adding spaces
            // - - - - - - - - - - - - - - - - - -
            if (isColumnToBePrinted(model, col))
            {
                str = model.getColumnName(col);
                if (str.length() > 0)
                {
                    print(str);
                }
            }

            // - - - - - - - - - - - - - - - - - -
            // End line
            // - - - - - - - - - - - - - - - - - -
            println("");
            drawLines(intTotalWidth);
            saveRows(model, columnWidths);

            // - - - - - - - - - - - - - - - - - -
            // Separate sections with new line
            // - - - - - - - - - - - - - - - - - -
            println("");
        }
        if (myPrintLinens)
        {
            myFileWriterHelper.writeFooter();
        } 
        else
        {
            // - - - - - -
            // End document
            // - - - - - -
            drawLines(intTotalWidth);
            // Footer is written only when it has been set.
            if (myStrFooter != null)
            {
                print(myStrFooter);
            }
        }

        close();

        if (!this.blnPreview && myWriter.checkError())
        {
            throw new IOException("Failed to write " + this.strFileName);
        }
    }

    /**
     * This method handles the string printing
     * 
     * @param token, token
     */
    protected final void print(String token)
    {
        if (this.blnPreview)
        {
            this.previewWriter.write(token);
        }
        else
        {
            myWriter.print(token);
        }
    }

    /**
     * Prints the token followed by a line feed
     * 
     * @param token, token
     */
    protected final void println(String token)
    {
        // Const.LF is used for every line end regardless of platform.
        print(token + Const.LF);
    }

    /**
     * Draws a horizontal line of dashes
     * 
     * @param intTotalWidth, intTotalWidth
     */
    private void drawLines(int intTotalWidth)
    {
        // - - - - - - - - -
        // Draw horizontal line
        // - - - - - - - - -
        for (int i = 0; i < intTotalWidth; i++)
        {
            // The loop prints intTotalWidth dashes and println adds one more, so a width of 79
            // gives an 80-dash line.
            print("-");
        }
        println("-");
    }

    /**
     * This method closes the PrintWriter
     */
    protected final void close()
    {
        if (!this.blnPreview)
        {
            myWriter.flush();
            myWriter.close();
        }
    }

    /**
     * Prints the rows of the model, padding each value to its column width
     * 
     * @param model, model
     * @param columnWidths, columnWidths
     */
    protected void saveRows(TableModel model, int[] columnWidths)
    {
        // Declare variables
        Object obj;
        // - - - - - - - - -
        // Create strings from
        // rows and write to file
        // - - - - - - - - -
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        int row = 0;
        while (row < rowCount)
        {
            for (int col = 0; col < columnCount; col++)
            {
                if (isColumnToBePrinted(model, col))
                {
                    obj = model.getValueAt(row, col);
                    StringBuilder stringBuilder = new StringBuilder();

                    if (obj instanceof Date)
                    {
                        try
                        {
                            DateFormat df = TimestampFormatter.getLongFormatter();
                            stringBuilder.append(df.format(obj));
                        }
                        catch (Exception ex)
                        {
                            myLogger.debug("Failed to format Date & time: ", ex);
                        }
                    }
                    else if (obj instanceof Boolean)
                    {
                        // Booleans are written as localized yes and no texts instead of true and
                        // false.
                        stringBuilder.append(myRB
                                .getString("true".equalsIgnoreCase(obj.toString()) ? "yes_Text" : "no_Text"));
                    }
                    else
                    {
                        stringBuilder.append(String.valueOf(obj));
                    }

                    // - - - - - - - - - - - - - - -
                    // Pad entry with spaces to make
                    // columns in same width
                    // - - - - - - - - - - - - - - -
                    int length = stringBuilder.length();
                    // Widths come from checkWidths; a value longer than its width (e.g. a
                    // long-format date) gets no padding and is not cut.
                    for (int i = 0; i < (columnWidths[col] - length); i++)
                    {
                        stringBuilder.append(" ");
                    }
                    print(stringBuilder.toString());
                }
            }
            row++;
            print(Const.LF);
        }
    }

    /**
     * Calculates the width of each printed column and the total line width
     * 
     * @param columnWidths, filled with the width of each column
     * @param model, model
     * @return int, total width, at least 79
     */
    protected int checkWidths(int[] columnWidths, TableModel model)
    {
        // Starts at -3 so the rule width comes out 3 less than the sum of column widths; for
        // example, widths 10, 12 and 8 give 27, which is raised to 79.
        int intTotal = -3;
        String str = "";
        int columnCount = model.getColumnCount();
        int rowCount = model.getRowCount();
        for (int col = 0; col < columnCount; col++)
        {
            if (isColumnToBePrinted(model, col))
            {
                // Each column is at least its header plus 2 spaces wide.
                int maxWidth = model.getColumnName(col).length() + 2;
                for (int row = 0; row < rowCount; row++)
                {
                    Object obj = model.getValueAt(row, col);

                    if (obj instanceof Date)
                    {
                        try
                        {
                            DateFormat df = TimestampFormatter.getMediumFormatter();
                            // The medium format is used for sizing while rows print the long
                            // format, so the widths can differ from the printed dates.
                            str = df.format(obj);
                        }
                        catch (Exception ex)
                        {
                            myLogger.debug("Failed to format Date & time. ", ex);
                        }
                    }
                    else
                    {
                        // Null values count as the 4-character text "null", the same as
                        // String.valueOf produces when printing.
                        str = String.valueOf(obj);
                    }
                    int colWidth = str.length() + 2; 
                    if (colWidth > maxWidth)
                    {
                        maxWidth = colWidth;
                    }
                }

                columnWidths[col] = maxWidth;
                intTotal += maxWidth;
            }
        }

        // Minimum width is 79
        intTotal = Math.max(intTotal, 79);

        return intTotal;
    }

    /**
     * This method calls saveData and checks if it throws an exception
     */
    private void save()
    {
        try
        {
            saveData();
        }
        catch (IOException e)
        {
            myLogger.debug("Failed to save data. ", e);

            // Don't display a warning if snapshot opening is going on
            if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()
                   )
            {
                String strTitle = myRB.getString("BtsManagerMainView.Title") + ": "
                        + myRB.getString("CheckPath.Title");
                String strMessage = myRB.getString("FailedToWriteText1") + " " + "\"" + this.strFileName + "\" "
                        + myRB.getString("CheckPathText") + "\n\n";

                PStaticDialogs.showInformationDialog(this.frameParent, strTitle, strTitle, strMessage, null);
            }
        }
    }

    /**
     * This method checks if a column is black listed
     * @param model table model
     * @param col column index
     * @return true if can be printed else false
     */
    private boolean isColumnToBePrinted(TableModel model, int col)
    {
        // Matches the model by map key equality, so only EACTableModel keys can ever exclude
        // columns.
        if (myModelColumnsNotToPrint != null && myModelColumnsNotToPrint.containsKey(model) && myModelColumnsNotToPrint.get(model).contains(col))
        {
            return false;
        }
        return true;
    }

    /**
     * This method sets printLines
     * 
     * @param printLines, printLines
     */
    public void setPrintLines(boolean printLines)
    {
        myPrintLinens = printLines;
    }

    /**
     * Writer setup for file output; it is called with the stream just opened in saveData.
     */
    public void initializeFields(OutputStream outputStream)
    {
        myWriter = new PrintWriter(outputStream);
    }

    public PrintWriter getWriter()
    {
        return myWriter;
    }

    @Override
    public String getTitle()
    {
        return strMainTitle;
    }
}
