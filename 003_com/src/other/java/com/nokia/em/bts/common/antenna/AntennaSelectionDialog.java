/*
 * Lets the user pick an antenna file in a file chooser, check it, start a transfer through the
 * controller, and then follow progress per antenna in a table. The status cell of each row holds
 * either text or a live JProgressBar. The protected final methods are the hooks for progress
 * reports: they find rows by antenna name, rewrite status cells in the model and fire table
 * changes. The busy flag is shared state. startTransfer sets it, the finishing methods
 * (markUnmatched, markStopped, markWaiting, showErrors, showWarning) clear it, and showDialog and
 * cancel read it to choose between resetting the table and asking before closing.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.open.FileChooser;
import com.nokia.em.bts.common.open.Openable;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;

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
 * Dialog for selecting an antenna file and showing the transfer progress per antenna.
 */
public class AntennaSelectionDialog
    extends BaseDialog
    implements Openable
{

    /**
     * Bundle looked up for this class; every text the user sees is fetched from it by key.
     */
    private final MessageBundle messages;
    /**
     * The context passed to the constructor cast to AntennaController, so any other context type
     * fails with ClassCastException at construction.
     */
    private final AntennaController controller;

    private final JButton browseButton = new JButton();
    private final JButton startButton = new JButton();

    /**
     * Assigned in buildUi; every row read and write in this dialog goes through it.
     */
    private ProgressTableModel model;

    private FormLabel titleLabel;

    /**
     * File name returned by the chooser in startOpen and handed unchanged to controller.transfer.
     */
    private String selectedFile;
    /**
     * True from startTransfer until a finishing method runs; while true, showDialog keeps the
     * current rows and cancel asks for confirmation.
     */
    private boolean busy = false;
    private ProgressTable table;
    /**
     * A single flag for all rows, set when a row first gets a bar and cleared on the next update
     * of a row that already has one, so the rescale in updateProgress runs once after each new
     * bar.
     */
    private boolean barPending;
    private Panel buttonPanel;
    private FormLabel statusLabel;
    /**
     * Holds at most one balloon; showBalloon closes the previous one before making a new one.
     */
    private Balloon balloon;

    /**
     * Set by startOpen; validateFile reads its field and dialog to anchor error balloons.
     */
    private FileChooser fileChooser;

    private static final int PANEL_PADDING = 12;
    private static final int GAP = 6;

    private static Logger log = Logger.getLogger( AntennaSelectionDialog.class );

    /**
     * Exceptions from buildUi are logged rather than thrown, so construction succeeds even if the
     * UI is only partly built.
     */
    public AntennaSelectionDialog( MvcContext context )
    {
        super( context, strings[51] );

        messages = TranslatorFactory.getInstance().getBundle( getClass() );
        // messages and controller are assigned before buildUi because buildUi reads both and calls
        // controller.initialize.
        controller = (AntennaController) context;

        try
        {
            buildUi();
        }
        catch ( Exception e )
        {
            log.error( strings[52], e );
        }
    }

    /**
     * When no transfer runs, the table is emptied and only Browse is enabled. While busy, the rows
     * and buttons are left as they are, so reopening shows the transfer still in progress.
     */
    public void showDialog()
    {
        if ( !busy )
        {
            setRows(new ArrayList());
            browseButton.setEnabled( true );
            startButton.setEnabled( false );
            browseButton.requestFocus();
            // An empty table takes no focus; startOpen makes it focusable again once rows exist.
            table.setFocusable( false );
        }
        super.setVisible( true );
    }

    /**
     * The model keeps the list reference itself (ProgressTableModel.setRows only assigns it), and
     * the full data-changed event makes the JTable re-read every row.
     */
    protected final void setRows(List list)
    {
        model.setRows(list);
        model.fireTableDataChanged();
    }

    /**
     * Revalidate because the new text can change the label's width in the horizontal BoxLayout.
     */
    protected final void setStatus( String text )
    {
        statusLabel.setText( text );
        buttonPanel.revalidate();
    }

    /**
     * The first pass only checks whether any row's toString equals antennaId, ignoring case; if
     * none does, nothing changes. The second pass walks rows from the top. Earlier rows that hold
     * a bar, or have an empty status, get a finished-state text. At the matching row it creates or
     * rescales the bar and stops, so rows after the match are not touched.
     */
    protected final void updateProgress( String antennaId, long fileSize )
    {
        boolean rowFound = false;
        List tableData = model.getRows();
        for ( int i=0; i < tableData.size(); i++ )
        {
            if ( tableData.get( i ).toString().equalsIgnoreCase( antennaId ) )
            {
                rowFound = true;
            }
        }
        if ( rowFound )
        {
            for ( int i=0; i < tableData.size(); i++ )
            {
                if ( antennaId.equalsIgnoreCase( tableData.get( i ).toString() ) )
                {
                    if ( !( model.getValueAt(i, 1 ) instanceof JProgressBar ) )
                    {
                        // First update for this antenna: show a progress bar instead of the status.
                        JProgressBar progressBar = new JProgressBar();
                        // The cast applies to fileSize before the division, and integer division
                        // truncates. For example, fileSize 16000 and radio count 3 give 16000 /
                        // 1600 = 10, times 3 = 30; fileSize 1000 gives a maximum of 0.
                        int maximum = (int) fileSize / 1600 * NumberUtil.toInt( model.getValueAt( i, 2 ).toString() );
                        progressBar.setMaximum( maximum );
                        model.setValueAt( progressBar, i, 1 );
                        barPending = true;
                    }
                    else if ( barPending )
                    {
                        // Rescale the bar so that it also covers the remaining radios.
                        barPending = false;
                        JProgressBar progressBar = (JProgressBar) model.getValueAt(i, 1);
                        int currentProgress = progressBar.getValue();
                        int currentMax = progressBar.getMaximum();

                        // The radio count comes from hidden column 2, which the model reports as a
                        // String.
                        int remainingRadios = NumberUtil.toInt( model.getValueAt( i, 2 ).toString() ) - 1;
                        int newMax = currentMax;
                        int newProgress = currentProgress;

                        try
                        {
                            // Example: radio count 3 (remainingRadios 2), currentProgress 5 and
                            // currentMax 30 give newMax = 2*5*30/25 = 12 and newProgress = 12*5/30
                            // = 2. When currentProgress equals currentMax the division throws
                            // ArithmeticException; it is logged, and newMax stays at currentMax.
                            newMax = ( remainingRadios * currentProgress * currentMax ) / ( currentMax - currentProgress );
                            newProgress = ( newMax * currentProgress ) / ( currentMax );
                        }
                        catch ( Exception e )
                        {
                            log.error( strings[49]+antennaId+"" +
                                fileSize+"" +
                                currentProgress+"" +
                                currentMax+"" +
                                remainingRadios+strings[48], e );
                        }
                        // A zero or negative result, as with currentProgress 0 or a single radio,
                        // leaves the bar unchanged.
                        if ( newMax > 0 )
                        {
                            progressBar.setMaximum( newMax );
                            progressBar.setValue( newProgress );
                        }
                    }
                    model.fireTableDataChanged();
                    // Scroll so the row being updated stays visible; the break ends the walk at
                    // the first match.
                    table.scrollRectToVisible( table.getCellRect( i, 0, true ) );
                    break;
                }
                else if ( model.getValueAt( i, 1 ) instanceof JProgressBar )
                {
                    // An earlier row whose bar is still shown gets replaced by a text status.
                    model.setValueAt(messages.getString(strings[47]), i, 1 );
                    model.fireTableDataChanged();
                }
                else if ( "".equalsIgnoreCase( model.getValueAt( i, 1 ).toString() ) )
                {
                    // An earlier row that never got a status receives a text status.
                    model.setValueAt(messages.getString(strings[50]), i, 1);
                    model.fireTableDataChanged();
                }
            }
        }

    }
    
    /**
     * Adds one step to the bar of every row whose name matches, ignoring case (there is no break,
     * so duplicates all advance). Rows that have no bar yet are skipped. JProgressBar clamps the
     * value at its maximum.
     */
    protected final void advanceProgress(String antennaId)
    {
        List tableData = model.getRows();
        for (int i = 0; i < tableData.size(); i++)
        {
            if ( antennaId.equalsIgnoreCase( tableData.get(i).toString() ) )
            {
                if ( model.getValueAt( i, 1 ) instanceof JProgressBar)
                {
                    JProgressBar progressBar = (JProgressBar) model.getValueAt( i, 1 );
                    progressBar.setValue( progressBar.getValue() + 1 );
                    model.fireTableDataChanged();
                }
            }
        }
    }

    /**
     * For each row, compares the upper-cased name with the first two characters of each suffix.
     * Suffixes shorter than two characters are skipped, and a row whose name equals the text of
     * key strings[4] is excluded. Example: suffix "ab1" tests for "AB", so a row named "x_ab" is
     * marked. A row matching several suffixes is just set again.
     */
    protected final void markUnmatched(List suffixes)
    {
        for ( int i = 0; i < model.getRowCount(); i++ )
        {
            String value = model.getValueAt(i, 0 ).toString().toUpperCase();
            Iterator it = suffixes.iterator();
            while ( it.hasNext() )
            {
                String next = (String) it.next();
                if ( next.length() < 2 ) continue; 

                if ( value.endsWith( next.substring(0,2).toUpperCase()) && !model.getValueAt( i,0).toString().equalsIgnoreCase( messages.getString( strings[4] )))
                {
                    model.setValueAt( messages.getString(strings[0]), i, 1 );
                }
            }
        }
        // The information dialog is shown before the table refresh and before the buttons and busy
        // flag are reset.
        Dialogs.showInformation( this,
                       messages.getString(strings[2]),
                       messages.getString(strings[1]),
                       messages.getString(strings[3]),
                       null );
        model.fireTableDataChanged();
        browseButton.setEnabled( true );
        startButton.setEnabled( true );
        busy = false;

    }

    /**
     * Ends a transfer: rows with a bar and rows with an empty status get different texts, and
     * other statuses are kept.
     */
    protected final void markStopped()
    {
        List tableData = model.getRows();
        for ( int i=0; i < tableData.size(); i++ )
        {
            if ( model.getValueAt( i, 1 ) instanceof JProgressBar)
            {
                model.setValueAt( messages.getString(strings[45]), i, 1 );
            }
            else
            {
                if ( "".equalsIgnoreCase( model.getValueAt( i, 1 ).toString() ) )
                {
                    model.setValueAt( messages.getString(strings[44]), i, 1 );
                }
            }
        }
        model.fireTableDataChanged();
        
        messages.getString(strings[46]);
        messages.getString(strings[43]);
        
        // Both buttons are re-enabled and busy is cleared so cancel and showDialog behave as when
        // idle.
        browseButton.setEnabled( true );
        startButton.setEnabled( true );
        busy = false;
    }

    /**
     * Same replacement as markStopped with a different pair of texts, plus a scroll to the last
     * row.
     */
    protected final void markWaiting()
    {
        List tableData = model.getRows();
        for ( int i=0; i < tableData.size(); i++ )
        {
            if ( model.getValueAt( i, 1 ) instanceof JProgressBar)
            {
                model.setValueAt( messages.getString(strings[27]), i, 1 );
            }
            else
            {
                if ( "".equalsIgnoreCase( model.getValueAt( i, 1 ).toString() ) )
                {
                    model.setValueAt( messages.getString(strings[28]), i, 1 );
                }
            }
        }
        model.fireTableDataChanged();
        table.scrollRectToVisible( table.getCellRect( table.getRowCount()-1, 0, true ) );

        browseButton.setEnabled( true );
        startButton.setEnabled( true );
        busy = false;
    }
    
    /**
     * Builds one line per entry: the prefix text, a space, the entry and a newline. An empty list
     * gives an empty message. Each element is cast to String.
     */
    protected final void showErrors( List fileList )
    {
        String message = "";
        Iterator it = fileList.iterator();
        while ( it.hasNext() )
        {
            message += messages.getString( strings[19] ) + " " + (String) it.next() + "\n";
        }
        
        Dialogs.showInformation( this,
                        messages.getString( strings[18] ),
                        messages.getString( strings[20] ),
                        message,
                        null );

        browseButton.setEnabled( true );
        startButton.setEnabled( true );
        busy = false;
    }    

    /**
     * Shows the warning, then returns the buttons and busy flag to the idle state.
     */
    protected final void showWarning()
    {
        Dialogs.createWarningDialog( this,
                        messages.getString(strings[9]),
                        messages.getString(strings[8]),
                        messages.getString(strings[7]),
                        null ).setVisible( true );

        browseButton.setEnabled( true );
        startButton.setEnabled( true );
        busy = false;
    }

    /**
     * Disables both buttons without touching busy.
     */
    protected final void disableButtons()
    {
        browseButton.setEnabled( false );
        startButton.setEnabled( false );
    }

    protected final void lockButtons()
    {
        disableButtons();
    }

    protected final void enableButtons()
    {
        browseButton.setEnabled( true );
        startButton.setEnabled( true );
    }

    /**
     * Steps run in order: layout and padding, buttons, header labels, table, container assembly,
     * localization, controller initialization, title, pack, then centering. pack must come after
     * everything is added, and centering after pack, because the location depends on the final
     * size.
     */
    private void buildUi()
        throws Exception
    {
        final Panel panel = getContentPanel();
        panel.setLayout( new BorderLayout( 0, GAP ) );
        panel.putClientProperty(strings[15], LabelType.PANEL);

        // Add some padding.
        panel.setBorder( BorderFactory.createCompoundBorder( panel.getBorder(),
                                                             BorderFactory.createEmptyBorder( PANEL_PADDING,
                                                                                              PANEL_PADDING,
                                                                                              PANEL_PADDING,
                                                                                              PANEL_PADDING ) ) );

        // Initialize the buttons.

        browseButton.setName(strings[13]);
        // Each listener is given this dialog.
        browseButton.addActionListener(new ScanListener(this));
        startButton.setName(strings[16]);
        startButton.addActionListener(new ApplyListener(this));
        // Start stays disabled until validateFile accepts a file.
        startButton.setEnabled( false );
        setMainButtons( new JButton[] { startButton } );
        setExtraButtons( new JButton[] { browseButton } );

        titleLabel = new FormLabel(messages.getString( strings[11]));
        titleLabel.setLabelType( LabelType.TITLE );

        buttonPanel = new Panel();
        BoxLayout boxLayout = new BoxLayout( buttonPanel, BoxLayout.X_AXIS );
        buttonPanel.setLayout( boxLayout );
        statusLabel = new FormLabel( "" );
        statusLabel.setLabelType( LabelType.STATUS );
        buttonPanel.add( titleLabel );
        buttonPanel.add( Box.createHorizontalStrut( PANEL_PADDING ) );
        buttonPanel.add( statusLabel);
        buttonPanel.add( Box.createHorizontalGlue() );
        // The model is created before the table because ProgressTable keeps its own reference to
        // it for rendering.
        model = new ProgressTableModel( messages );
        table = new ProgressTable( model );
        table.getTableHeader().setReorderingAllowed( false );
        table.getTableHeader().setResizingAllowed( false );
        table.getTableHeader().setUpdateTableInRealTime( true );
        JScrollPane scrollPane = new JScrollPane( table );
        try
        {
            scrollPane.getViewport().setBackground( getContentPanel().getBackground() );
            // The new model has no rows, so the table starts unfocusable, matching showDialog.
            if ( table.getRowCount() == 0 )
            {
                table.setFocusable( false );
            }
        }
        catch ( Exception e )
        {
            // Rethrown so the constructor's catch logs it.
            throw e;
        }

        panel.add(buttonPanel, strings[17]);
        panel.add(scrollPane, strings[10]);


        final Localizer l = LocalizerFactory.getLocalizer(strings[12]);
        l.setResourceBundle(messages);
        // Localization runs after all components are added so the whole container is covered.
        l.localize( new ContainerLocalizer( this ) );
        
        // Initialization happens while the dialog is still being built; if it throws, the
        // constructor logs the exception.
        controller.initialize();
        
        setTitle( messages.getString(strings[14]) );
        pack();
        setLocation( NumberUtil.getCenteredLocation( this ) );
    }

    /**
     * Builds the chooser with the application frame and this dialog as the Openable. The selected
     * file is read as soon as the constructor returns. Focus then moves to the table if it has
     * rows, and to Browse otherwise.
     */
    final void startOpen()
    {
        // Prompt user to select a file via a file-chooser.
        fileChooser = new FileChooser(
            ( (UserInterface) PoseidonRuntime.getInstance().getService( UserInterface.class ) ).getFrame(),
            messages.getString(strings[32]),
            strings[30],
            messages.getString(strings[31]),
            messages.getString(strings[29]),
            this );

        // Remember the selected file (if any).
        selectedFile = fileChooser.getSelectedFile();
        if ( table.getRowCount() > 0 ) 
        {
            table.setFocusable( true );
            table.requestFocus();
        }
        else
        {
            browseButton.requestFocus();
        }
    }

    /**
     * Anchors the balloon to the chooser's file field inside the chooser dialog; the numeric
     * arguments 2 and 0 are passed unchanged to Balloon.
     */
    private void showBalloon( final JComponent component,
                              final JDialog dialog,
                              final String message,
                              final String title )
    {
        // Ensure any previous balloon is closed.
        if ( balloon != null ) balloon.close();

        // Create error balloon.
        balloon = new Balloon( component, dialog, title, message, 2, 0 );

        // Display the balloon.
        balloon.display();
    }

    /**
     * Clears the field after dispose so the next showBalloon has nothing left to close.
     */
    private void hideBalloon()
    {
        if ( balloon != null )
        {
            // Close existing balloon.
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * The connection check and the session-busy check both return early and leave the buttons and
     * busy flag unchanged. busy is set and the buttons disabled only after controller.transfer
     * returns.
     */
    final void startTransfer()
    {
        if ( !AppSession.checkConnection( null, messages.getString(strings[5]) ) ) return;
        
        if ( AppSession.isBusy() )
        {
            Dialogs.showMessage( messages.getString(strings[6]) );
            return;
        }
        
        controller.transfer( selectedFile );
        busy = true;
        browseButton.setEnabled( false );
        startButton.setEnabled( false );
        busy = true;
    }

    /**
     * While busy, a two-option confirmation decides the outcome: the second option keeps the
     * dialog open, and any other selection closes it without resetting rows, so the transfer view
     * survives until showDialog. When idle, the table and status are cleared and the buttons reset
     * before closing.
     */
    @Override
    protected final void cancel()
    {
        if ( busy )
        {
            String title = messages.getString(strings[24]);
            String message = messages.getString(strings[23]) + strings[26];
            String[] options = { strings[25], strings[21] };
            
            // Index 0 is the default option; the selection is compared with the options by equals.
            Object selection = Dialogs.showOptionDialog( this, title, messages.getString(strings[22]), message, options, 0, null );
            
            if ( selection.equals( options[1] ) )
                return;

            super.cancel();
            return;
        }
        
        setRows( new Vector() );
        setStatus( "" );
        browseButton.setEnabled( true );
        startButton.setEnabled( false );
        super.cancel();
    }

    /**
     * Checks run in order, each failing with its own balloon: null text, characters, suffix, then
     * controller.isValidFile. Only a pass from the controller enables Start.
     */
    @Override
    public boolean validateFile( String text )
    {
        JComponent component = fileChooser.getFileField();
        JDialog dialog = fileChooser.getDialog();

        hideBalloon();

        // Ensure user has provided some text.
        if ( text == null )
        {
            return false;
        }

        // Ensure file name only contains characters we can display.
        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            // Only printable ASCII from 32 to 126 is allowed, and '&', '<' and '>' are rejected
            // too. For example, "a&b.x" fails at index 1.
            if ( c < 32 || c > 126 || c == '&' || c == '<' || c == '>' )
            {
                showBalloon( component, dialog, messages.getString(strings[40]), messages.getString(strings[38]));
                return false;
            }
        }
        // The name is upper-cased before the suffix test.
        if ( !text.toUpperCase().endsWith( strings[36] ) )
        {
            showBalloon( component, dialog, messages.getString(strings[37]), messages.getString(strings[35]));
            return false;
        }
        // Ensure file is correct.
        try
        {
            if ( controller.isValidFile( text ) )
            {
                startButton.setEnabled( true );
                return true;
            }
            showBalloon( component, dialog, messages.getString(strings[34]), messages.getString(strings[39]));
        }
        catch ( Exception e )
        {
            log.error( strings[33], e );
            showBalloon( component, dialog, messages.getString(strings[42]), messages.getString(strings[41]));
        }

        return false;
    }

    /**
     * XORs each character with a mask chosen by the index mod 5, cycling through five values; for
     * example, index 6 gives 6 % 5 = 1 and mask 101. Applying it twice restores the input, and
     * intern makes equal results share one instance.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int mask;
            switch ( i % 5 )
            {
            case 0:
                mask = 2;
                break;
            case 1:
                mask = 101;
                break;
            case 2:
                mask = 58;
                break;
            case 3:
                mask = 17;
                break;
            default:
                mask = 57;
                break;
            }
            chars[i] = (char) ( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }
    
    /**
     * Holds only the header name; the size and alignment arguments are not stored.
     */
    private static final class ColumnInfo
    {
        private final String name;

        ColumnInfo( String name, int size, int defaultAlignment )
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Chooses a renderer per cell. In column 1, a cell holding a JProgressBar is drawn by
     * returning that bar itself, so the component stored in the model is what appears. Every other
     * cell uses the default renderer.
     */
    private final static class ProgressTable
        extends JTable
    {

        /**
         * Kept separately so the renderer reads from exactly the model passed in.
         */
        private final TableModel model;

        private ProgressTable( AbstractTableModel model )
        {
            super( model );
            this.model = model;
        }


        @Override
        public TableCellRenderer getCellRenderer( final int intRow,
                                                  final int intCol)
        {
            if (intCol != 1)
            {
                return super.getCellRenderer( intRow, intCol );
            }
            if ( model.getValueAt( intRow, intCol) instanceof JProgressBar)
            {
                // A new renderer is created on each call. It ignores the value parameter and
                // re-reads the model at the captured row and column.
                return new TableCellRenderer()
                {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value,
                                                                   boolean isSelected, boolean hasFocus,
                                                                   int row, int column)
                    {
                        Component result = (JProgressBar) model.getValueAt( intRow, intCol);
                        return result;
                    }
                };
            }

            return super.getCellRenderer( intRow, intCol );
        }
    }

    /**
     * Rows are AntennaEntry objects mapped to column 0 (name), column 1 (status) and column 2
     * (radio count as a String). getColumnCount reports only two columns, so the radio count is
     * hidden from the view but reachable through getValueAt and setValueAt, as updateProgress uses
     * it.
     */
    private final static class ProgressTableModel
        extends AbstractTableModel
    {

        private final MessageBundle messages;

        ProgressTableModel( MessageBundle messages )
        {
            this.messages = messages;
            // Instance field initializers run before this body, so columns already exists here
            // even though it is declared further down, and the ArrayList from the rows initializer
            // is replaced.
            rows = new Vector();
            // Inside this nested class, strings refers to the model's own two-entry table, not the
            // outer one.
            columns[0] = new ColumnInfo(messages.getString(strings[0]), 100, 0);
            columns[1] = new ColumnInfo(messages.getString(strings[1]), 100, 0);
        }

        /**
         * Returns the live list, not a copy; callers that change it must fire a table event
         * themselves.
         */
        public List getRows()
        {
            return rows;
        }

        @Override
        public int getRowCount()
        {
            // Guards against setRows(null), which would otherwise make the row count throw.
            return rows == null ? 0 : rows.size();
        }

        @Override
        public int getColumnCount()
        {
            return columns.length;
        }

        @Override
        public String getColumnName( int column )
        {
            // A column index outside 0..1 throws ArrayIndexOutOfBoundsException.
            return columns[column].getName();
        }

        @Override
        public boolean isCellEditable( int row, int col )
        {
            return false;
        }

        @Override
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            // An out-of-range row returns an empty string instead of throwing.
            if ( rowIndex < 0 || rowIndex >= getRowCount() )
            {
                return "";
            }
            
            // Lists given to setRows must hold AntennaEntry objects or this cast fails.
            AntennaEntry row = (AntennaEntry) rows.get( rowIndex );

            switch ( columnIndex )
            {
            case 0:
                
                return row.getName();

            case 1:
                
                return row.getStatus();

            case 2:
                
                // Stored as an int and returned as a String; updateProgress parses it back with
                // NumberUtil.toInt.
                return String.valueOf(row.getRadioCount());
            default:

                return "";
            }
        }

        @Override
        public void setValueAt( Object value, int rowIndex, int columnIndex )
        {
            // Writes to out-of-range rows are silently ignored.
            if ( rowIndex < 0 || rowIndex >= getRowCount() )
            {
                return;
            }

            AntennaEntry row = (AntennaEntry) rows.get( rowIndex );

            switch ( columnIndex )
            {
            case 0:
                
                row.setName(value.toString());
                break;

            case 1:
                
                // The status is an Object so that it can hold either text or a JProgressBar.
                row.setStatus( value );
                break;

            case 2:
                
                row.setRadioCount(NumberUtil.toInt(value.toString()));
                break;

            default:
                break;
            }

        }

        /**
         * Only assigns the reference; the outer setRows fires the change event.
         */
        protected void setRows(List rows)
        {
            this.rows = rows;
        }

        /**
         * Same XOR scheme as the outer decode, with its own five-mask cycle; for example, index 3
         * uses mask 18.
         */
        private static String decode( String encoded )
        {
            char[] chars = encoded.toCharArray();
            for ( int i = 0; i < chars.length; i++ )
            {
                int mask;
                switch ( i % 5 )
                {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 71;
                    break;
                }
                chars[i] = (char) ( chars[i] ^ mask );
            }
            return new String( chars ).intern();
        }

        private final ColumnInfo[] columns = new ColumnInfo[2];
        private List rows = new ArrayList();
        /**
         * Declared before the static block because static initializers run in textual order, and
         * the block writes into this array.
         */
        private final static String[] strings = new String[2];

        /**
         * Fills the model's two-entry table before any ProgressTableModel constructor reads it.
         */
        static
        {
            // Entries are stored XOR-encoded and decoded when the class is loaded.
            String[] encoded = { "", "" };
            for ( int i = 0; i < encoded.length; i++ )
            {
                strings[i] = decode( encoded[i] );
            }
        }
    }

    /**
     * Declared before the static block below, which fills all 53 entries by index when the class
     * loads.
     */
    private static final String[] strings = new String[53];
    
    static
    {
        // Entries are stored XOR-encoded and decoded when the class is loaded.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        // The loop runs over the encoded array's length, so each entry of strings is filled in
        // index order.
        for ( int i = 0; i < encoded.length; i++ )
        {
            strings[i] = decode( encoded[i] );
        }
    }
}
