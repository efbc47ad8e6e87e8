/*
 * Swing dialog that lets the user pick a file, checks it, starts an import through the
 * ImportController taken from the view context, and shows progress per row in a table. The Browse
 * and Start buttons reach chooseFile and startImport through two small listener classes. The
 * protected methods fill and update the table: setRows loads Entry rows, updateProgress and
 * advanceProgress move a JProgressBar in the status column, and finishLoading, markStopped,
 * validateEntries, showErrors and showInfo each end the run by enabling both buttons and clearing
 * the busy flag. That flag, set in startImport, decides whether showDialog resets the table and
 * whether closing asks for confirmation.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.ViewContext;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.open.FileChooser;
import com.nokia.em.bts.common.open.FileOpenListener;
import com.nokia.em.bts.common.util.DialogUtil;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.balloon.BalloonTip;
import com.jalsalor.widgets.labels.TextLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Dialog for importing one chosen file; it is also the FileOpenListener that the file chooser
 * consults through validateFile before accepting a name.
 */
public class AntennaImportDialog extends DialogView implements FileOpenListener
{
    /** margin around the dialog in pixels */
    private static final int PADDING = 12;

    /** gap between components in pixels */
    private static final int GAP = 6;

    /** Message bundle. */
    private final MessageBundle messages;

    /** Controller of this view. */
    private final ImportController controller;
    
    private final JButton browseButton = new JButton();
    private final JButton startButton = new JButton();
    /**
     * Created in buildLayout2; every table method below reads and writes rows only through this
     * model.
     */
    private ProgressTableModel progressModel;
    /**
     * Holds whatever the file chooser returned in chooseFile and is handed unchanged to the
     * controller by startImport.
     */
    private String fileName; // selected filename
    /**
     * True from startImport until a finishing method runs; while set, showDialog keeps the current
     * rows and doClose asks before closing.
     */
    private boolean busy = false; // import in progress
    private ProgressTable antennaTable;
    /**
     * Set when a row first gets a progress bar; the next updateProgress for that row uses it once
     * to rescale the bar from the progress made so far, then clears it.
     */
    private boolean progressPending;

    private WidgetPanel statusPanel;
    private TextLabel statusLabel;
    private TextLabel pathLabel;
    private BalloonTip balloon; // current pop-up, if any
    /**
     * Kept as a field because validateFile reads its file field and dialog while the chooser is
     * open.
     */
    private FileChooser fileChooser;  // used during file open dialog

    private static Logger log = Logger.getLogger(AntennaImportDialog.class);

    /**
     * Texts and bundle keys looked up by position; filled once at class load from the table below.
     */
    private static final String[] strings2;

    static
    {
        // Fifty-one entries are decoded in order, so every index used in this class must stay
        // below that count.
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "" };
        strings2 = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings2[i] = decode(encoded[i]);
        }
    }

    // Decode an obfuscated string literal.
    private static String decode(final String encoded)
    {
        // Each character is XORed with a mask picked by its position modulo five, so the mask
        // pattern repeats every five characters; interning lets equal results share one String
        // instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 76;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
/**
 * Casts the view context to ImportController, so the context passed in must be one. A failure
 * while building the layout is only logged, so fields created there, such as the model and table,
 * may stay null.
 */
public AntennaImportDialog(final ViewContext context)
{
    super(context, strings2[21]);
    this.messages = I18nProvider.getInstance().getBundle(getClass());
    this.controller = (ImportController) context;

    try
    {
        buildLayout2();
    }
    catch (Exception e)
    {
        log.error(strings2[20], e);
    }
}
    
    public void showDialog()
    {
        // Only when idle is the table cleared and Browse made the sole usable button; during an
        // import the dialog reappears with its rows and disabled buttons unchanged.
        if (!busy)
        {
            setRows(new ArrayList());

            browseButton.setEnabled(true);
            startButton.setEnabled(false);
            browseButton.requestFocus();
            // The empty table takes no focus until chooseFile finds rows in it.
            antennaTable.setFocusable(false);
        }
        
    	super.setVisible(true);

    }

    /**
     * Set the rows displayed in the table.
     */
    protected final void setRows(final List rows)
    {
        // The model keeps the given list itself rather than a copy, and the change event makes the
        // table redraw all rows.
        progressModel.setRows(rows);
        progressModel.fireTableDataChanged();
    }

    /**
     * Set the status shown to the user.
     */
    protected final void setStatus( final String message)
    {
        statusLabel.setText(message);
        // Revalidating lets the box layout resize the row for text of a new length.
        statusPanel.revalidate();
    }

    /**
     * Update the progress bar of the named row; rows before it that still
     * show a progress bar or no status get a final status.
     */
    protected final void updateProgress(final String name, final long estimateMillis)
    {
        // The first pass only checks that some row matches the name ignoring case; an unknown name
        // leaves the table untouched.
        final List rows = progressModel.getRows();
        boolean found = false;
        for (int i = 0; i < rows.size(); i++)
        {
            if (rows.get(i).toString().equalsIgnoreCase(name))
            {
                found = true;
            }
        }
        if (found)
        {
            // The second pass walks rows in order up to the match: each earlier row still showing
            // a bar gets one final status text, each earlier row with empty status gets another,
            // and rows with other text keep it.
            for (int i = 0; i < rows.size(); i++)
            {
                try
                {
                    if (name.equalsIgnoreCase(rows.get(i).toString()))
                    {
                        // On the first update for a row a bar is created with its maximum taken
                        // from the estimate and the row's count; for example estimateMillis 3200
                        // and count 5 give 3200 / 1600 * 5 = 10.
                        if (!(progressModel.getValueAt(i, 1) instanceof JProgressBar))
                        {
                            final JProgressBar progress = new JProgressBar();
                            int max = (int) estimateMillis / 1600 * DialogUtil.parseInt(progressModel.getValueAt(i, 2).toString());
                            progress.setMaximum(max);
                            progressModel.setValueAt(progress, i, 1);
                            // recalibrate the estimate on the next update
                            progressPending = true;
                        }
                        else if (progressPending)
                        {
                            // On the next update the bar is rescaled from the share already done:
                            // with count 5 the remaining count is 4, and value 5 of maximum 10
                            // gives estimatedMax 4 * 5 * 10 / 5 = 40 and estimatedStart 40 * 5 /
                            // 10 = 20, so the bar keeps its fraction.
                            progressPending = false;
                            final JProgressBar progress = (JProgressBar) progressModel.getValueAt(i, 1);
                            final int value = progress.getValue();
                            int max = progress.getMaximum();
                            final int remaining = DialogUtil.parseInt(progressModel.getValueAt(i, 2).toString()) - 1;
                            int estimatedMax = max;
                            int estimatedStart = value;
                            try
                            {
                                // When value equals max this divides by zero; the catch logs the
                                // inputs and estimatedMax and estimatedStart keep the bar's
                                // current maximum and value.
                                estimatedMax = remaining * value * max / (max - value);
                                estimatedStart = estimatedMax * value / max;
                            }
                            catch (Exception ex)
                            {
                                log.error(strings2[19] + name + "" + estimateMillis + "" + value + "" + max + "" + remaining + strings2[17], ex);
                            }
                            try
                            {
                                // A zero or negative estimate, as when the remaining count is
                                // zero, leaves the bar unchanged.
                                if ( estimatedMax > 0 )
                                {
                                    progress.setMaximum( estimatedMax);
                                    progress.setValue( estimatedStart);
                                }
                            }
                            catch (Exception e)
                            {
                                throw e;
                            }
                        }
                        progressModel.fireTableDataChanged();
                        // Scrolls the active row into view; the break means rows after it are
                        // never touched.
                        antennaTable.scrollRectToVisible(antennaTable.getCellRect(i, 0, true));
                        break;
                    }
                    else
                    {
                        if (progressModel.getValueAt(i, 1) instanceof JProgressBar)
                        {
                            progressModel.setValueAt(messages.getString(strings2[16]), i, 1);
                            progressModel.fireTableDataChanged();
                        }
                        else
                        {
                            try
                            {
                                if ("".equalsIgnoreCase(progressModel.getValueAt(i, 1).toString()))
                                {
                                    progressModel.setValueAt(messages.getString(strings2[18]), i, 1);
                                    progressModel.fireTableDataChanged();
                                }
                            }
                            catch (Exception e)
                            {
                                throw e;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
    }

    /**
     * Advance the progress bar of the named row by one step.
     */
    protected final void advanceProgress(final String name)
    {
        // Adds one to each row that matches the name and already shows a bar; a call made before
        // updateProgress created the bar has no effect, and the bar's model never lets the value
        // pass its maximum.
        final List rows = progressModel.getRows();
        for (int i = 0; i < rows.size(); i++)
        {
            if (name.equalsIgnoreCase(rows.get(i).toString()))
            {
                if (progressModel.getValueAt(i, 1) instanceof JProgressBar)
                {
                    final JProgressBar progress = (JProgressBar) progressModel.getValueAt(i, 1);
                    progress.setValue(progress.getValue() + 1);
                    progressModel.fireTableDataChanged();
                }
            }
        }
    }

    /**
     * Sets one fixed status on each row whose name matches a suffix, skipping a row whose name
     * equals one localized text, then shows a message and ends the busy state.
     */
    protected final void validateEntries(final List suffixes)
    {
        // Mark the rows whose name ends with one of the given suffixes
        for (int i = 0; i < progressModel.getRowCount(); i++)
        {
            final String antennaDir = progressModel.getValueAt(i, 0).toString().toUpperCase();

            // Elements of the list must be Strings, otherwise the loop throws ClassCastException.
            for (String suf : (List<String>) suffixes)
            {
                if (suf.length() < 2)
                {
                    continue;
                }

                // Only the first two characters of a suffix are compared, both sides upper-cased;
                // for example suffix "ab12" matches a row named "Site_AB" but not "Site_A".
                if (antennaDir.endsWith(suf.substring(0, 2).toUpperCase()) &&
                		!progressModel.getValueAt(i, 0).toString()
                                .equalsIgnoreCase(messages.getString(strings2[23])))
                {
                    progressModel.setValueAt(messages.getString(strings2[24]), i, 1);
                }
            }
        }

        DialogUtils.showMessage(this, messages.getString(strings2[22]),
                messages.getString(strings2[26]), messages.getString(strings2[25]), null);
        progressModel.fireTableDataChanged();
        browseButton.setEnabled(true);
        startButton.setEnabled(true);
        busy = false;
    }

    /**
     * Finish loading files.
     */
    protected final void finishLoading()
    {
        // Rows still showing a bar and rows with empty status each get a different final text;
        // rows already holding other text keep it.
        final List rows = progressModel.getRows();
        for (int i = 0; i < rows.size(); i++)
        {
            if (progressModel.getValueAt(i, 1) instanceof JProgressBar)
            {
                progressModel.setValueAt(messages.getString(strings2[32]), i, 1);
            }
            else if ( "".equalsIgnoreCase(progressModel
                    .getValueAt(i, 1).toString()))
            {
                progressModel.setValueAt(messages.getString(strings2[31]), i, 1);
            }
        }
        progressModel.fireTableDataChanged();
        messages.getString(strings2[33]);
        messages.getString(strings2[30]);
        browseButton.setEnabled(true);
        startButton.setEnabled(true);
        busy = false;
    }

    /**
     * Mark the import as stopped.
     */
    protected final void markStopped()
    {
        // Same marking as finishLoading but with the stopped texts, followed by a scroll to the
        // last row.
        final List rows = progressModel.getRows();
        for (int i = 0; i < rows.size(); i++)
        {
            if (progressModel.getValueAt(i, 1) instanceof JProgressBar)
            {
                progressModel.setValueAt(messages.getString(strings2[8]), i, 1);
            }
            else if ( "".equalsIgnoreCase(progressModel.getValueAt(i, 1).toString()))
            {
                progressModel.setValueAt(messages.getString(strings2[9]), i, 1);
            }
        }
        progressModel.fireTableDataChanged();
        antennaTable.scrollRectToVisible(antennaTable.getCellRect(antennaTable.getRowCount() - 1, 0, true));

        browseButton.setEnabled(true);
        startButton.setEnabled(true);
        busy = false;
    }

    /**
     * Show the given error messages.
     */
    protected final void showErrors(final List errors)
    {
        // Builds one line per error, each a localized label, a space and the message; elements
        // must be Strings, and an empty list yields empty text.
        String errorText = "";
        for (Iterator iterator = errors.iterator(); iterator.hasNext();)
        {
            final String error = (String) iterator.next();
            errorText = errorText + messages.getString(strings2[28]) + " " + error + "\n";
        }
        DialogUtils.showMessage(this, messages.getString(strings2[27]),
                messages.getString(strings2[29]), errorText, null);
        browseButton.setEnabled(true);
        startButton.setEnabled(true);
        busy = false;
    }

    /**
     * Show an information dialog and re-enable the controls.
     */
    protected final void showInfo()
    {
        // The info dialog is shown before the buttons are enabled and busy is cleared.
        DialogUtils.createInfoDialog(this,
                messages.getString(strings2[44]),
                messages.getString(strings2[45]),
                messages.getString(strings2[46]),
                null).setVisible(true);
        browseButton.setEnabled(true);
        startButton.setEnabled(true);
        busy = false;
    }

    /**
     * Disable controls for load.
     */
    protected final void disableControls()
    {
        // Unlike the finishing methods, this leaves the busy flag as it is.
        browseButton.setEnabled(false);
        startButton.setEnabled(false);
    }

    /**
     * Disable the controls.
     */
    protected final void lockControls()
    {
        // Has the same effect as disableControls.
        disableControls();
    }

    /**
     * Enable the controls.
     */
    protected final void enableControls()
    {
        // Leaves the busy flag as it is, so closing still asks for confirmation if an import was
        // started.
        browseButton.setEnabled(true);
        startButton.setEnabled(true);
    }

    /**
     * Lays out a status row of caption, spacer, status text and glue above a scroll pane with the
     * table, puts Start among the dialog buttons and adds Browse beside it, then binds
     * localization, initializes the controller, sets the title, packs and positions the dialog.
     * The controller is initialized only after the model and table exist.
     */
    private void buildLayout2() throws Exception
    {
        final WidgetPanel panel = getContentPanel();
        panel.setLayout(new BorderLayout(0, GAP));
        panel.putClientProperty(strings2[3], LabelTypes.CONTENT);
        panel.setBorder(BorderFactory.createCompoundBorder(panel
                .getBorder(), BorderFactory.createEmptyBorder(
                PADDING, PADDING, PADDING, PADDING)));

        browseButton.setName(strings2[5]);
        browseButton.addActionListener(new BrowseListener(this));
        startButton.setName(strings2[4]);
        startButton.addActionListener(new StartImportListener(this));
        // Start stays disabled until validateFile accepts a file.
        startButton.setEnabled(false);

        setButtons(new JButton[] { startButton });
        addButtons(new JButton[] { browseButton });

        pathLabel = new TextLabel(messages.getString(strings2[2]));
        pathLabel.setLabelType(LabelTypes.CAPTION);

        statusPanel = new WidgetPanel();
        final BoxLayout layout = new BoxLayout(statusPanel, BoxLayout.X_AXIS);
        statusPanel.setLayout(layout);
        statusLabel = new TextLabel("");
        statusLabel.setLabelType(LabelTypes.STATUS);
        statusPanel.add(pathLabel);
        statusPanel.add(Box.createHorizontalStrut(PADDING));
        statusPanel.add(statusLabel);
        statusPanel.add(Box.createHorizontalGlue());

        progressModel = new ProgressTableModel(messages);
        antennaTable = new ProgressTable(progressModel);
        antennaTable.getTableHeader().setReorderingAllowed(false);
        antennaTable.getTableHeader().setResizingAllowed(false);
        antennaTable.getTableHeader().setUpdateTableInRealTime(true);
        final JScrollPane pane = new JScrollPane(antennaTable);

        try
        {
            // The viewport takes the content panel's background so the area below the last row
            // matches the dialog.
            pane.getViewport().setBackground(getContentPanel().getBackground());
            if (antennaTable.getRowCount() == 0)
            {
                antennaTable.setFocusable(false);
            }
        }
        catch (final Exception e)
        {
            throw e;
        }

        // The two constraint strings from the table place the status row and the table pane in the
        // border layout.
        panel.add(statusPanel, strings2[0]);
        panel.add(pane, strings2[1]);

        // bind the localizer to this dialog
        final Localizer localizer = LocalizerFactory.getLocalizer(strings2[7]);
        localizer.setResourceBundle(messages);
        localizer.addBinding(new SwingLocalizerBinding(this));

        controller.initialize();

        setTitle(messages.getString(strings2[6]));
        pack();
        setLocation(DialogUtil.getDialogLocation(this));
    }
    
    /**
     * Read-only table model over a list of Entry rows: column 0 is the name and column 1 a status
     * holding either text or a JProgressBar. Index 2 reads and writes the row's count, though
     * getColumnCount reports only two columns, so the table never displays it.
     */
    private static final class ProgressTableModel extends AbstractTableModel
    {
        ProgressTableModel(final MessageBundle messages)
        {
            this.messages = messages;
            this.rows = new Vector();
            columns[0] = new ColumnInfo(messages.getString(strings[1]), 100, 0);
            columns[1] = new ColumnInfo(messages.getString(strings[0]), 100, 0);
        }

        public List getRows()
        {
            return rows;
        }

        public int getRowCount()
        {
            // A null list counts as zero rows.
            return rows == null ? 0 : rows.size();
        }

        public int getColumnCount()
        {
            return columns.length;
        }

        public String getColumnName(int columnIndex)
        {
            return columns[columnIndex].getTitle();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        protected void setRows(List rows)
        {
            this.rows = rows;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // An out-of-range row or an unknown column returns an empty string instead of
            // throwing.
            if (0 <= rowIndex && rowIndex < getRowCount())
            {
                Entry row = (Entry) rows.get(rowIndex);
                switch (columnIndex)
                {
                    case 0:
                        return row.getName();
                    case 1:
                        return row.getStatus();
                    case 2:
                    {
                        return String.valueOf( row.getCount());
                    }
                }
            }
            return "";
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            // Writes to out-of-range rows are ignored; columns 0 and 2 call toString on the value,
            // so it must not be null there.
            if (0 <= rowIndex && rowIndex < getRowCount())
            {
                Entry row = (Entry) rows.get(rowIndex);
                switch (columnIndex)
                {
                    case 0:
                        row.setName( aValue.toString());
                        break;
                    case 1:
                        // The status is stored as given, which lets a JProgressBar sit in the cell
                        // for ProgressTable to draw.
                        row.setStatus( aValue);
                        break;
                    case 2:
                        // The count column is written as text and parsed back to a number.
                        row.setCount( DialogUtil.parseInt(aValue.toString()));
                        break;
                }
            }
        }

        private final MessageBundle messages;
        private final ColumnInfo[] columns = new ColumnInfo[2];
        /**
         * The constructor replaces this initial list with an empty Vector, and setRows later puts
         * the caller's list in its place.
         */
        private List rows = new ArrayList();
        /**
         * Bundle keys for the two column titles, filled once at class load.
         */
        private static final String[] strings;

        static
        {
            final String[] encoded = { "", "" };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++)
            {
                strings[i] = decode(encoded[i]);
            }
        }

        // Decode an obfuscated string literal.
        private static String decode(final String encoded)
        {
            // Same position-based XOR scheme as the outer decode, but with its own five masks.
            final char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                final int mask;
                switch (i % 5)
                {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }
    }

    /**
     * Holds a column's title and widths; only the title has a getter, used for the header text.
     */
    private static final class ColumnInfo
    {
        ColumnInfo(String title, int width, int minWidth)
        {
            this.title = title;
            this.width = width;
            this.minWidth = minWidth;
        }

        public String getTitle()
        {
            return title;
        }

        private final String title;
        private final int width;
        private final int minWidth;
    }

    /**
     * Called when the browse button is clicked; opens the file chooser.
     */
    final void chooseFile()
    {
        // A new chooser is built on each click, owned by the application's main frame and with
        // this dialog as listener, so validateFile checks each candidate name before open returns.
        fileChooser = new FileChooser(
        		((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                messages.getString(strings2[49]),
                strings2[47],
                messages.getString(strings2[50]),
                messages.getString(strings2[48]),
                this);
        fileName = fileChooser.open();
        
        // After the chooser closes, focus goes to the table if it has rows, otherwise back to
        // Browse.
        if (antennaTable.getRowCount() > 0)
        {
            antennaTable.setFocusable(true);
            antennaTable.requestFocus();
        }
        else
        {
            browseButton.requestFocus();
        }
    }

    /**
     * Display a popup ballon.
     */
    private void showBalloon(final JComponent parent, final JDialog dialog, final String message, final String title)
    {
        // Closing the previous balloon first keeps at most one balloon on screen.
        if (balloon != null)
        {
            balloon.close();
        }
        this.balloon = new BalloonTip(parent, dialog, title, message, 2, 0);
        balloon.display();
    }

    /**
     * Cancel any ballon popup
     */
    private void hideBalloon()
    {
        // Disposing and clearing the field makes a second call do nothing.
        if (balloon != null)
        {
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * Called when START button clicked.
     */
    final void startImport()
    {
        // Hands the chosen file to the controller, then disables both buttons and marks the dialog
        // busy until a finishing method clears it.
        controller.importFile(fileName);
        busy = true;
        browseButton.setEnabled(false);
        startButton.setEnabled(false);
        busy = true;
    }

    @Override
    protected final void doClose()
    {
        // While busy, a two-option question is shown: choosing the second option keeps the dialog
        // open, anything else closes it without clearing the table. When idle, the rows and status
        // are cleared and only Browse stays enabled before closing.
        if (busy)
        {
            final String dialogTitle = messages.getString(strings2[14]);
            final String messageText = messages
                    .getString(strings2[15]) + strings2[11];
            final String[] options = new String[] { strings2[13], strings2[12] };

            if (DialogUtils.showOptionDialog(this, dialogTitle,
                    messages.getString(strings2[10]), messageText, options, 0, null)
                    .equals(options[1]))
            {
                return;
            }
            super.doClose();
            return;
        }
        setRows(new Vector());
        setStatus("");

        browseButton.setEnabled(true);
        startButton.setEnabled(false);
        super.doClose();
    }

    // File open callback, called when chosen from file dialog.
    @Override
    public boolean validateFile( final String filename)
    {
        final JComponent buddy = fileChooser.getFileField();
        final JDialog dialog = fileChooser.getDialog();

        // Any balloon from an earlier attempt is removed before checking the new name.
        hideBalloon();
        if (filename == null)
        {
            return false;
        }
        for (int i = 0; i < filename.length(); i++)
        {
            final char ch = filename.charAt(i);
            if (ch < ' ' || ch > '~' || ch == '&' || ch == '<' || ch == '>')
            {
                showBalloon(buddy, dialog, messages.getString(strings2[42]),
                        messages.getString(strings2[34]));
                return false;
            }
        }
        // Only the name is upper-cased before the ending is compared, so lower-case endings in the
        // name still match.
        if (!filename.toUpperCase().endsWith(strings2[39]))
        {
            showBalloon(buddy, dialog, messages.getString(strings2[43]),
                    messages.getString(strings2[36]));
            return false;
        }
        try
        {
            if (!controller.isValidFile(filename))
            {
                showBalloon(buddy, dialog, messages.getString(strings2[38]),
                        messages.getString(strings2[40]));
                return false;
            }
            startButton.setEnabled(true);
            return true;
        }
        catch (final Exception e)
        {
            log.error(strings2[35], e);
            showBalloon(buddy, dialog, messages.getString(strings2[41]),
                    messages.getString(strings2[37]));
        }
        return false;
    }

    /**
     * JTable whose status column draws a JProgressBar stored in the cell as the component itself;
     * every other cell uses the default renderers.
     */
    private static final class ProgressTable extends JTable
    {
        private final TableModel model;

        private ProgressTable(final AbstractTableModel model)
        {
            super(model);
            // The model is kept so the renderer can read cells by the table's row and column,
            // which match the model's because column reordering is disabled in buildLayout2.
            this.model = model;
        }

        public TableCellRenderer getCellRenderer(final int intRow,
                final int intCol)
        {
            if (intCol != 1)
            {
                return super.getCellRenderer(intRow, intCol);
            }
            if (model.getValueAt(intRow, intCol) instanceof JProgressBar)
            {
                // A new renderer is made for each bar cell; it ignores value and selection and
                // returns the bar from the model, so a selected row's bar looks the same.
                return new TableCellRenderer()
                {
                    public Component getTableCellRendererComponent(
                            final JTable table, final Object value,
                            final boolean isSelected, final boolean hasFocus,
                            final int row, final int column)
                    {
                        return (JProgressBar) model.getValueAt(intRow, intCol);
                    }
                };
            }
            return super.getCellRenderer(intRow, intCol);
        }
    }

}
