/*
 * A modal Swing dialog for editing a table of passive units, where each row holds a name, comment,
 * version, product code and serial number. The constructor stores the model and controller,
 * registers the dialog with the global keyboard focus manager, and builds the UI. initTable
 * installs the model's table model, and initColumns then fits each column with a length-limited
 * editor. The name and product code columns use editable combo boxes whose item lists are merged
 * in from the model. The document listener callbacks append an empty row once a blank row is typed
 * into and drop a row that is cleared. The focus listener on the combo editors autofills the
 * partner column and runs checkEditing, which flags name and product code clashes with other rows
 * in a balloon.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsController;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsTableModel;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.jalsalor.widgets.text.AlphaNumericDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * The dialog is its own DocumentListener for every cell editor's text, its own
 * ListSelectionListener on the table's row selection, and its own KeyEventPostProcessor on the
 * current focus manager.
 */
public class PassiveUnitsView
    extends ManagerDialogView
    implements DocumentListener, ListSelectionListener, KeyEventPostProcessor
{
    /**
     * Built by createTable as an anonymous subclass; initTable replaces its model when the model's
     * table model differs.
     */
    private JTable myPassiveUnitsTable;

    private PassiveUnitsModel myModel;

    private PassiveUnitsController myController;

    /**
     * The Delete button and the popup menu item share this action, so enabling or disabling it
     * affects both.
     */
    private AbstractAction myDeleteAction;

    private boolean myHasScrollPane = false;

    private JPopupMenu myPopup;

    private PPanel myTablePanel;

    private PPanel myDeleteButtonPanel;

    private JScrollPane myScrollPane;

    private PPanel myContentPanel;

    private PLabel myPassiveLabel;

    /**
     * Kept as a field so checkEditing can re-enable it.
     */
    private JButton okButton;

    private KeyListener myKeyListener;

    /**
     * The one balloon on screen, or null; each new balloon closes the previous one first, so at
     * most one is open.
     */
    private Balloon myCurrentBalloon;

    /**
     * Recreated on each initColumns call, together with its cell editor.
     */
    private PComboBox myUnitCombo;

    private PComboBox myProductCodeCombo;

    /**
     * Items appended to the unit combo since the last OK or Cancel. Cancel passes them to the
     * model to undo; OK just clears them.
     */
    private List myAddedUnitComboItems;

    private List myAddedProductCodeComboItems;

    private ResourceBundle myRB;

    /**
     * Column positions used both for the column model lookups in initColumns and for the
     * getValueAt calls in the mismatch checks. Column reordering is disabled, so view and model
     * indices stay the same.
     */
    private static final int COLUMN_INDEX_NAME = 0;

    private static final int COLUMN_INDEX_COMMENT = 1;

    private static final int COLUMN_INDEX_VERSION = 2;

    private static final int COLUMN_INDEX_PRODUCT_CODE = 3;

    private static final int COLUMN_INDEX_SERIAL_NUMBER = 4;

    /**
     * Scroll pane heights picked by getTableMaxHeigth from the look and feel's font size
     * increment.
     */
    private static final int TABLE_MAX_HEIGTH_NORMAL_FONT_SIZE = 420;

    private static final int TABLE_MAX_HEIGTH_MEDIUM_FONT_SIZE = 415;

    private static final int TABLE_MAX_HEIGTH_LARGE_FONT_SIZE = 410;

    /**
     * Passed to the superclass constructor and also used by helpClicked.
     */
    private static final String ONLINE_HELP_ID = "BTS_PassiveUnits";

    /**
     * The order matters here: myRB and myModel are read by buildUI, and the two item lists must
     * exist before buildUI, because initTable leads to initColumns and updateComboBoxItems, which
     * append to them.
     */
    public PassiveUnitsView( PassiveUnitsController controller,
            JFrame parent, PassiveUnitsModel model )
    {
        super( controller, parent, ONLINE_HELP_ID );
        myRB = I18n.getI18n().getBundle( getClass() );
        myModel = model;
        myController = controller;
        // The processor is registered globally, so postProcessKeyEvent sees key events from every
        // component and has to filter on the source.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor( this );

        myAddedUnitComboItems = new LinkedList();
        myAddedProductCodeComboItems = new LinkedList();

        buildUI();
    }

    /**
     * Installs the model's table model only when it is not equal to the current one. On the first
     * call the table still has JTable's default model, so the columns get set up. A repeat call
     * with the same model keeps the existing editors and combos.
     */
    private void initTable()
    {
        // Replace existing model with new one
        if ( !myPassiveUnitsTable.getModel().equals( myModel.getTableModel() ) )
        {
            PassiveUnitsTableModel tableModel = myModel.getTableModel();

            // setModel lets JTable rebuild its columns from the new model, which drops any custom
            // editors and renderers, so initColumns has to run again right after.
            myPassiveUnitsTable.setModel( tableModel );
            initColumns();
        }
    }

    /**
     * Creates the actions, panels and buttons, wires up key and focus handling, lays out the
     * dialog, and then localizes the component tree. The table is created and filled before the
     * scroll pane and focus policy that refer to it.
     */
    private void buildUI()
    {
        setModal( true );
        setResizable( false );
        setPreferredSize( new Dimension( 800, 600 ) );

        // One action backs both the Delete button and the popup item; its mnemonic and text come
        // from the bundle.
        myDeleteAction = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                deleteClicked();
            }
        };
        myDeleteAction.putValue( Action.MNEMONIC_KEY, new Integer(
            myRB.getMnemonic( "PassiveUnits.DeleteButton_Mnemonic" ) ) );
        myDeleteAction.putValue( Action.NAME, myRB.getString( "PassiveUnits.DeleteButton_Text" ) );

        AbstractAction okAction = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                okClicked();
            }
        };

        AbstractAction helpAction = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                helpClicked();
            }
        };
        helpAction.putValue( Action.MNEMONIC_KEY,
            new Integer( myRB.getMnemonic( "HelpButton_Mnemonic" ) ) );
        helpAction.putValue( Action.NAME, myRB.getString( "HelpButton_Text" ) );
        helpAction.putValue( Action.SMALL_ICON, myRB.getImageIcon( "HelpAction_Icon" ) );

        AbstractAction cancelAction = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                cancelClicked();
            }
        };

        // create panels
        myContentPanel = new PPanel( new PVerticalLayout( 3, 6, 12, 6 ) );
        // No text is set on the label here; the whole component tree is later passed to the swing
        // localizer together with this bundle.
        myPassiveLabel = new PLabel();
        myPassiveLabel.setName( "PassiveUnits.Label" );
        myPassiveLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        // createTable has to run before initTable, which compares against the table's current
        // model.
        myPassiveUnitsTable = createTable();
        initTable();

        myTablePanel = new PPanel( new PVerticalLayout( 3, 0, 0, 0 ) );
        myScrollPane = new JScrollPane();
        myScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        myScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

        // Set table for scroll pane
        myScrollPane.setViewportView( myPassiveUnitsTable );

        // Set a fixed size for the scroll pane
        int tableMaxHeigth = getTableMaxHeigth();
        // Width 400 and the font-dependent height are used for minimum, preferred and maximum
        // alike, so the layout can neither stretch nor shrink the table area.
        myScrollPane.setMinimumSize( new Dimension( 400, tableMaxHeigth ) );
        myScrollPane.setPreferredSize( new Dimension( 400, tableMaxHeigth ) );
        myScrollPane.setMaximumSize( new Dimension( 400, tableMaxHeigth ) );

        // remove border
        myScrollPane.setBorder( BorderFactory.createEmptyBorder() );

        // The table header is placed in the vertical panel directly above the scroll pane.
        myTablePanel.add( myPassiveUnitsTable.getTableHeader() );
        myTablePanel.add( myScrollPane );

        myDeleteButtonPanel = new PPanel( new BorderLayout() );

        JButton deleteButton = new JButton();
        deleteButton.setName( "PassiveUnits.DeleteButton" );
        deleteButton.setEnabled( false );
        deleteButton.setAction( myDeleteAction );

        // Delete comes right after the table in the traversal order, so focus moving from here to
        // the table means backward traversal. The last cell is selected, e.g. (2,4) for 3 rows and
        // 5 columns. Temporary focus changes are ignored.
        deleteButton.addFocusListener( new FocusAdapter()
        {
            public void focusLost( FocusEvent e )
            {
                if ( myPassiveUnitsTable.equals( e.getOppositeComponent() ) && !e.isTemporary() )
                {
                    int rowCount = myPassiveUnitsTable.getRowCount();
                    int columnCount = myPassiveUnitsTable.getColumnCount();

                    myPassiveUnitsTable.changeSelection( rowCount - 1, columnCount - 1, false,
                        false );
                }
            }
        } );
        myDeleteButtonPanel.add( deleteButton, BorderLayout.WEST );
        myDeleteButtonPanel.setBorder( BorderFactory.createEmptyBorder( 6, 0, 0, 0 ) );

        // Create button panel
        okButton = new JButton();
        okButton.setName( "PassiveUnits.OKButton" );
        okButton.setEnabled( true );
        okButton.setAction( okAction );

        JButton cancelButton = new JButton();
        cancelButton.setName( "PassiveUnits.CancelButton" );
        cancelButton.setEnabled( true );
        cancelButton.setAction( cancelAction );

        PHelpButton helpButton = new PHelpButton();
        helpButton.setEnabled( true );
        helpButton.setVisible( true );
        helpButton.addActionListener( helpAction );
        // Help is last in the traversal order, so focus passing from it to the table wraps
        // forward, and the first cell (0,0) is selected.
        helpButton.addFocusListener( new FocusAdapter()
        {
            public void focusLost( FocusEvent e )
            {
                if ( myPassiveUnitsTable.equals( e.getOppositeComponent() ) && !e.isTemporary() )
                {
                    myPassiveUnitsTable.changeSelection( 0, 0, false, false );
                }
            }
        } );

        // Initialize context menu
        myPopup = new JPopupMenu();
        // Both menu items share their actions with the buttons, so their labels, mnemonics and
        // enabled states match.
        JMenuItem deleteItem = new JMenuItem( myDeleteAction );
        JMenuItem helpItem = new JMenuItem( helpAction );
        myPopup.add( deleteItem );
        myPopup.addSeparator();
        myPopup.add( helpItem );
        // The mouse adapter shows the popup on a platform popup trigger; the component popup menu
        // is set as well.
        myPassiveUnitsTable.addMouseListener( myMouseAdapter );
        myPassiveUnitsTable.setComponentPopupMenu( myPopup );

        // Escape clicks Cancel. Delete clicks the Delete button and consumes the event, so the key
        // goes no further after the rows are removed.
        myKeyListener = new KeyAdapter()
        {
            public void keyPressed( KeyEvent e )
            {
                if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
                {
                    cancelButton.doClick();
                }
                else if ( e.getKeyCode() == KeyEvent.VK_DELETE )
                {
                    deleteButton.doClick();
                    e.consume();
                }
            }
        };
        // Attached to the table and to the OK, Help and Delete buttons, but not to Cancel.
        myPassiveUnitsTable.addKeyListener( myKeyListener );
        okButton.addKeyListener( myKeyListener );
        helpButton.addKeyListener( myKeyListener );
        deleteButton.addKeyListener( myKeyListener );

        // Tab order is table, Delete, OK, Cancel, Help, with the table as the default; the two
        // focus listeners above rely on this order.
        PListFocusTraversalPolicy policy = new PListFocusTraversalPolicy();
        policy.add( myPassiveUnitsTable );
        policy.add( deleteButton );
        policy.add( okButton );
        policy.add( cancelButton );
        policy.add( helpButton );
        policy.setDefaultComponent( myPassiveUnitsTable );
        setFocusTraversalPolicy( policy );
        setFocusTraversalPolicyProvider( true );

        // build layout hierarchy
        getUpperPanel().setLayout( new BorderLayout() );
        myContentPanel.add( myPassiveLabel );
        myContentPanel.add( myTablePanel );
        myContentPanel.add( myDeleteButtonPanel, BorderLayout.EAST );
        getUpperPanel().add( myContentPanel, BorderLayout.NORTH );

        PButtonRowLayout layout = new PButtonRowLayout();
        getButtonPanel().setLayout( layout );
        getButtonPanel().add( okButton );
        getButtonPanel().add( cancelButton );
        getButtonPanel().add( helpButton );
        getButtonPanel().putClientProperty( "panelType",
            ClientProperties.PANEL_BUTTONAREA_BACKGROUND );
        // Enter activates OK by default, but inside the combo editors Enter is rebound to
        // myEnterAction.
        getRootPane().setDefaultButton( okButton );
        setTitle( myRB.getString( "PassiveUnits.MainTitle_Text" ) );
        pack();

        // Localization runs after pack, on the fully built component hierarchy.
        Localizer lz = LocalizerRegistry.lookup( "swing" );
        lz.setResourceBundle( myRB );
        lz.localizeObjectHierarchy( new SwingHierarchyIterator( this ) );

        // Set default selected cell coordinates
        myPassiveUnitsTable.changeSelection( 0, 0, true, false );
    }

    /**
     * Supplies the superclass's button panel: a row layout with 12-pixel spacing, the button-area
     * background, and a visible upper edge.
     */
    @Override
    protected PPanel createButtonPanel()
    {
        PPanel buttonPanel = new PPanel( new RowAlignLayout( 12, 12, 12 ) );
        buttonPanel.putClientProperty(
                "panelType",
                ClientProperties.PANEL_BUTTONAREA_BACKGROUND );
        buttonPanel.setVisibleUpperEdge( true );
        return buttonPanel;
    }

    /**
     * Increment 1 gives 420, 2 gives 415 and 4 gives 410; any other value falls back to 420.
     */
    private int getTableMaxHeigth()
    {
        int tableMaxHeigth;
        switch ( NetLookAndFeel.getFontSizeIncrement() )
        {
        case 1:
            tableMaxHeigth = TABLE_MAX_HEIGTH_NORMAL_FONT_SIZE;
            break;
        case 2:
            tableMaxHeigth = TABLE_MAX_HEIGTH_MEDIUM_FONT_SIZE;
            break;
        case 4:
            tableMaxHeigth = TABLE_MAX_HEIGTH_LARGE_FONT_SIZE;
            break;
        default:
            tableMaxHeigth = TABLE_MAX_HEIGTH_NORMAL_FONT_SIZE;
            break;
        }
        return tableMaxHeigth;
    }

    /**
     * Builds the table with per-cell tooltips and custom Tab handling at the table's edges. This
     * table is also the selection listener's source for the Delete state.
     */
    private JTable createTable()
    {
        JTable table = new JTable()
        {
            // Returns the string of the cell under the mouse, or null when the value is null or
            // empty, so an empty cell shows no tooltip.
            public String getToolTipText( MouseEvent e )
            {
                String tip = null;
                java.awt.Point p = e.getPoint();
                int rowIndex = myPassiveUnitsTable.rowAtPoint( p );
                int colIndex = myPassiveUnitsTable.columnAtPoint( p );

                if ( rowIndex < myPassiveUnitsTable.getRowCount()
                        && colIndex < myPassiveUnitsTable.getColumnCount() )
                {
                    // Return cell contents as tool tip if any
                    Object value = myPassiveUnitsTable.getValueAt( rowIndex, colIndex );
                    if ( value != null && value.toString().length() > 0 )
                    {
                        tip = value.toString();
                    }
                }

                return tip;
            }

            // On KEY_PRESSED, Shift+Tab at cell (0,0) moves focus to the previous component and
            // Tab at the last cell moves it to the next one. In both cases the event is consumed.
            // Every other Tab press, and every non-Tab key, goes to JTable's normal handling,
            // which moves between cells.
            @Override
            protected void processKeyEvent( KeyEvent event )
            {
                // A hack to handle confused focus traversal, when pressing TAB
                // inside existing passive unit table.

                if ( event.getKeyChar() == KeyEvent.VK_TAB )
                {
                    if ( event.getID() == KeyEvent.KEY_PRESSED )
                    {
                        KeyboardFocusManager manager =
                                KeyboardFocusManager.getCurrentKeyboardFocusManager();

                        int selectedRow = getSelectedRow();
                        int selectedColumn = getSelectedColumn();
                        // These hold the last row and column indices, not counts; with 4 rows and
                        // 5 columns the last cell is (3,4).
                        int rowCount = getRowCount() - 1;
                        int columnCount = getColumnCount() - 1;

                        boolean isLastCell = ( selectedRow == rowCount &&
                                selectedColumn == columnCount );

                        boolean isFirstCell = ( selectedRow == 0 && selectedColumn == 0 );

                        if ( event.isShiftDown() && isFirstCell )
                        {
                            manager.focusPreviousComponent();
                            event.consume();
                            return;
                        }

                        if ( isLastCell && !event.isShiftDown() )
                        {
                            manager.focusNextComponent();
                            event.consume();
                            return;
                        }
                    }

                    // Tab events that are not key presses, and Tab presses away from the two edge
                    // cells, still reach the default handling.
                    super.processKeyEvent( event );
                }
                else
                {
                    super.processKeyEvent( event );
                }
            }
        };

        table.getTableHeader().setResizingAllowed( true );
        table.getTableHeader().setReorderingAllowed( false );
        table.setDragEnabled( false );

        // Selection changes drive updateDeleteButtonState through valueChanged.
        table.getSelectionModel().addListSelectionListener( this );

        // Important for auto filling passive unit data
        table.setSurrendersFocusOnKeystroke( true );
        table.setFocusTraversalKeysEnabled( true );

        return table;
    }

    /**
     * Gives each of the five columns its editor, width and, for the combo columns, a renderer.
     * Every editor document gets this view as its listener, and every editor's length limit comes
     * from the model. The combos are then filled through updateComboBoxItems.
     */
    private void initColumns()
    {
        // Unit combo box
        TableColumn unitColumn = myPassiveUnitsTable.getColumnModel().getColumn( COLUMN_INDEX_NAME );

        DefaultComboBoxModel unitModel = new DefaultComboBoxModel();
        myUnitCombo = new PComboBox( unitModel );
        myUnitCombo.setEditable( true );

        JTextField editorField = (JTextField) myUnitCombo.getEditor().getEditorComponent();
        // The document is replaced before the listener is added below; a listener added before
        // this would stay on the discarded document.
        editorField.setDocument( new AlphaNumericDocument( myModel.getMaxPUNameValueLength() ) );

        unitColumn.setCellEditor( new PDefaultCellEditor( myUnitCombo ) );
        editorField.getDocument().addDocumentListener( this );

        unitColumn.setCellRenderer( new PComboBoxRenderer( true ) );
        unitColumn.setPreferredWidth( 140 );

        // Enter in the editor field runs myEnterAction, which commits the cell and returns focus
        // to the table.
        InputMap editorFieldInput = editorField.getInputMap( JComponent.WHEN_FOCUSED );
        KeyStroke enterKey = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
        editorFieldInput.put( enterKey, "enter" );
        editorField.getActionMap().put( "enter", myEnterAction );

        // Auto filler
        editorField.addFocusListener( myAutoFiller );

        // Comment text field
        TableColumn commentColumn = myPassiveUnitsTable.getColumnModel().getColumn(
            COLUMN_INDEX_COMMENT );

        PTextField commentPTField = TextFieldFactory.createAlphaNumericTextField( myModel
                .getMaxPUCommentValueLength() );
        commentPTField.addDocumentListener( this );
        commentColumn.setCellEditor( new PDefaultCellEditor( commentPTField ) );
        commentColumn.setPreferredWidth( 280 );

        // Software version text field
        TableColumn softwareVersionColumn = myPassiveUnitsTable.getColumnModel().getColumn(
            COLUMN_INDEX_VERSION );

        PTextField softwareVersionPTField = TextFieldFactory
                .createAlphaNumericTextField( myModel.getMaxPUVersionValueLength() );
        softwareVersionPTField.addDocumentListener( this );
        softwareVersionColumn.setCellEditor( new PDefaultCellEditor( softwareVersionPTField ) );
        softwareVersionColumn.setPreferredWidth( 70 );

        // Product code combo box
        TableColumn productCodeColumn = myPassiveUnitsTable.getColumnModel().getColumn(
            COLUMN_INDEX_PRODUCT_CODE );

        DefaultComboBoxModel productNumberModel = new DefaultComboBoxModel();
        myProductCodeCombo = new PComboBox( productNumberModel );
        myProductCodeCombo.setEditable( true );

        JTextField editorField2 = (JTextField) myProductCodeCombo.getEditor().getEditorComponent();
        editorField2.setDocument( new AlphaNumericDocument( myModel
                .getMaxPUProdCodeValueLength() ) );

        // Unlike the other columns, the product code column uses Swing's plain DefaultCellEditor.
        productCodeColumn.setCellEditor( new DefaultCellEditor( myProductCodeCombo ) );
        editorField2.getDocument().addDocumentListener( this );

        productCodeColumn.setCellRenderer( new PComboBoxRenderer( true ) );
        productCodeColumn.setPreferredWidth( 140 );

        editorFieldInput = editorField2.getInputMap( JComponent.WHEN_FOCUSED );
        editorFieldInput.put( enterKey, "enter" );
        editorField2.getActionMap().put( "enter", myEnterAction );

        // Auto filler
        editorField2.addFocusListener( myAutoFiller );

        // Serial number text field
        TableColumn serialNumberColumn = myPassiveUnitsTable.getColumnModel().getColumn(
            COLUMN_INDEX_SERIAL_NUMBER );

        PTextField unitIdPTField = TextFieldFactory.createAlphaNumericTextField( myModel
                .getMaxPUSerNumValueLength() );
        unitIdPTField.addDocumentListener( this );
        serialNumberColumn.setCellEditor( new PDefaultCellEditor( unitIdPTField ) );
        serialNumberColumn.setPreferredWidth( 140 );

        // Adds the model's combo items to both new combos and records them as added since the last
        // OK or Cancel.
        updateComboBoxItems();
    }

    /**
     * Commits the cell being edited. The table is refocused on the event queue, after the editor
     * has been taken down, so that focus traversal starts from the table again.
     */
    private Action myEnterAction = new AbstractAction()
    {
        public void actionPerformed( ActionEvent e )
        {
            if ( myPassiveUnitsTable.isEditing() )
            {
                myPassiveUnitsTable.getCellEditor().stopCellEditing();
                // Force focus to table. Otherwise traversing component not work

                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        myPassiveUnitsTable.requestFocusInWindow();
                    }
                } );
            }
        }
    };

    /**
     * Remembers the cell being edited when a combo editor gains focus. When focus is lost and
     * editing has ended, it autofills the partner column of that cell and checks the row. When
     * editing has moved to another cell, it checks the new cell's row and autofills the old one
     * only if that check passes. Either way it then refreshes the model's relations and the combo
     * items.
     */
    private FocusListener myAutoFiller = new FocusAdapter()
    {
        // -1 means no cell is being tracked.
        private int myEditingRow = -1;

        private int myEditingColumn = -1;

        @Override
        public void focusGained( FocusEvent e )
        {
            if ( !e.isTemporary() )
            {
                myEditingRow = myPassiveUnitsTable.getEditingRow();
                myEditingColumn = myPassiveUnitsTable.getEditingColumn();
            }
        }

        @Override
        public void focusLost( FocusEvent e )
        {
            if ( !e.isTemporary() )
            {
                if ( !myPassiveUnitsTable.isEditing() )
                {
                    checkMismatch( true );

                    myEditingRow = -1;
                    myEditingColumn = -1;

                    myModel.updateObjectRelations();
                    updateComboBoxItems();
                }
                else
                {
                    int tempRow = myPassiveUnitsTable.getEditingRow();
                    int tempColumn = myPassiveUnitsTable.getEditingColumn();

                    // Nothing happens if the editor is still on the same cell.
                    if ( ( myEditingColumn != tempColumn ) || ( myEditingRow != tempRow ) )
                    {
                        if ( checkEditing( tempRow, tempColumn ) )
                        {
                            checkMismatch( false );
                        }
                        myModel.updateObjectRelations();
                        updateComboBoxItems();
                    }
                    // The current cell is remembered so the next focus loss compares against it.
                    myEditingColumn = tempColumn;
                    myEditingRow = tempRow;
                }
            }
        }

        // Name column: if the name is set and the product code is empty, the model's candidate for
        // the name is written into the product code, e.g. name "X" with candidate "P" gives
        // product code "P". Product code column: the same in reverse, using getUnitCandidate. With
        // check true the row is then passed to checkEditing.
        private void checkMismatch( boolean check )
        {
            if ( myEditingColumn == COLUMN_INDEX_NAME )
            {
                String name = myPassiveUnitsTable.getValueAt( myEditingRow, COLUMN_INDEX_NAME )
                        .toString();

                if ( name.length() > 0 )
                {
                    String pCode =
                            myPassiveUnitsTable.getValueAt( myEditingRow,
                                COLUMN_INDEX_PRODUCT_CODE ).toString();

                    if ( ( pCode.length() <= 0 )
                            && ( myModel.getProductCodeCandidate( name ) != null ) )
                    {
                        myPassiveUnitsTable.setValueAt(
                            myModel.getProductCodeCandidate( name ), myEditingRow,
                            COLUMN_INDEX_PRODUCT_CODE );
                    }
                    if ( check )
                    {
                        checkEditing( myEditingRow, COLUMN_INDEX_PRODUCT_CODE );
                    }
                }
            }
            else if ( myEditingColumn == COLUMN_INDEX_PRODUCT_CODE )
            {
                String pCode =
                        myPassiveUnitsTable.getValueAt( myEditingRow, COLUMN_INDEX_PRODUCT_CODE )
                                .toString();

                if ( pCode.length() > 0 )
                {
                    String name = myPassiveUnitsTable.getValueAt( myEditingRow,
                        COLUMN_INDEX_NAME ).toString();

                    if ( ( name.length() <= 0 )
                            && ( myModel.getUnitCandidate( pCode ) != null ) )
                    {
                        myPassiveUnitsTable.setValueAt( myModel.getUnitCandidate( pCode ),
                            myEditingRow, COLUMN_INDEX_NAME );
                    }
                    if ( check )
                    {
                        checkEditing( myEditingRow, COLUMN_INDEX_NAME );
                    }
                }
            }
        }
    };

    /**
     * Commits any open edit first so the last typed value reaches the model before
     * saveObjectRelations. The added-item lists are cleared so a later Cancel does not undo what
     * was accepted here. The dialog is hidden, not disposed.
     */
    private void okClicked()
    {
        if ( myPassiveUnitsTable.isEditing() )
        {
            myPassiveUnitsTable.getCellEditor().stopCellEditing();
        }

        myModel.saveObjectRelations();
        myAddedUnitComboItems.clear();
        myAddedProductCodeComboItems.clear();
        closeBalloon();
        setVisible( false );
    }

    private void helpClicked()
    {
        PHelp help = (PHelp) PoseidonRuntime.getRuntime().getService( PHelp.class );
        help.showHelp( this, ONLINE_HELP_ID );
    }

    /**
     * Deferred to the event queue so the table reopens the editor and gives it focus once the
     * current document event has been handled.
     */
    private void continueEditing( final int editingRow, final int editingColumn )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                myPassiveUnitsTable.editCellAt( editingRow, editingColumn );
                myPassiveUnitsTable.getEditorComponent().requestFocusInWindow();
            }
        } );
    }

    /**
     * Selected rows are read first. Any open edit is then ended through editingStopped, which
     * writes the editor value into the model and removes the editor, so removeRows does not run
     * under an open editor. Afterwards the anchor cell, as the selection model now reports it, is
     * selected again.
     */
    private void deleteClicked()
    {
        int[] selectedRows = myPassiveUnitsTable.getSelectedRows();

        int rowIndex = myPassiveUnitsTable.getEditingRow();
        int columnIndex = myPassiveUnitsTable.getEditingColumn();

        if ( myPassiveUnitsTable.isEditing() )
        {
            TableCellEditor editor = myPassiveUnitsTable.getCellEditor( rowIndex, columnIndex );
            myPassiveUnitsTable.editingStopped( new ChangeEvent( editor ) );
        }
        myModel.getTableModel().removeRows( selectedRows );

        myPassiveUnitsTable.requestFocusInWindow();

        rowIndex = myPassiveUnitsTable.getSelectionModel().getAnchorSelectionIndex();
        columnIndex = myPassiveUnitsTable.getColumnModel().getSelectionModel()
                .getAnchorSelectionIndex();

        myPassiveUnitsTable.changeSelection( rowIndex, columnIndex, false, false );
    }

    /**
     * Editing is cancelled before the units are reverted so the editor's value is not written back
     * afterwards. The combo additions are undone before the table model's units are cancelled.
     */
    private void cancelClicked()
    {
        closeBalloon();
        if ( myPassiveUnitsTable.isEditing() )
        {
            myPassiveUnitsTable.getCellEditor().cancelCellEditing();
        }
        cancelComboBoxItems();
        myModel.getTableModel().cancelUnits();
        setVisible( false );
    }

    /**
     * Both press and release are checked because the popup trigger arrives on a different event
     * depending on the platform.
     */
    private MouseListener myMouseAdapter = new MouseAdapter()
    {
        @Override
        public void mousePressed( MouseEvent me )
        {
            showPopup( me );
        }

        @Override
        public void mouseReleased( MouseEvent me )
        {
            showPopup( me );
        }

    };

    private void showPopup( MouseEvent me )
    {
        if ( me.isPopupTrigger() )
        {
            myPopup.show( me.getComponent(), me.getX(), me.getY() );
        }
    }

    /**
     * Runs on the event queue after the caller's editCellAt, so the balloon attaches to the editor
     * that is now showing; the previous balloon is closed first.
     */
    private void showUnitMismatchBalloon( final JComponent comp )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                closeBalloon();
                myCurrentBalloon = new Balloon(
                    comp,
                    PassiveUnitsView.this,
                    myRB.getString( "PassiveUnits.UnitInformationMismatch_Message_Text" ),
                    myRB.getString( "PassiveUnits.UnitInformationMismatch_Headline_Text" ),
                    0, 0 );
                myCurrentBalloon.showBalloon();
            }
        } );
    }

    /**
     * Safe to call repeatedly; it does nothing when no balloon is open.
     */
    private void closeBalloon()
    {
        if ( myCurrentBalloon != null )
        {
            myCurrentBalloon.close();
            myCurrentBalloon = null;
        }
    }

    /**
     * Same as the unit balloon but with the product code message text; both share the unit
     * mismatch headline.
     */
    private void showProductCodeMismatchBalloon( final JComponent comp )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                closeBalloon();
                myCurrentBalloon = new Balloon(
                    comp,
                    PassiveUnitsView.this,
                    myRB
                            .getString( "PassiveUnits.ProductCodeInformationMismatch_Message_Text" ),
                    myRB.getString( "PassiveUnits.UnitInformationMismatch_Headline_Text" ),
                    0, 0 );
                myCurrentBalloon.showBalloon();
            }
        } );

    }

    /**
     * Returns false if the given row clashes with another row that has both a name and a product
     * code. A clash is the same name with a different code, a different name with the same code,
     * or both equal. The first clashing row wins: the offending cell of this row is opened for
     * editing and a balloon is shown. Example: row 0 (A,P1) and row 1 (A,P2) give equal names, so
     * row 1's name cell is edited. Anything else returns true.
     */
    private boolean checkEditing( int rowIndex, int columnIndex )
    {
        okButton.setEnabled( true );
        // With fewer than two rows there is no other row to compare against.
        if ( myPassiveUnitsTable.getRowCount() < 2 )
        {
            return true;
        }

        if ( ( rowIndex < myPassiveUnitsTable.getRowCount() ) && ( rowIndex > -1 )
                && ( columnIndex < myPassiveUnitsTable.getColumnCount() ) && ( columnIndex > -1 ) )
        {
            // A row that still lacks a name or a product code cannot clash, so it passes.
            if ( myModel.getTableModel().isMissing( rowIndex, COLUMN_INDEX_NAME ) )
            {
                return true;
            }

            if ( myModel.getTableModel().isMissing( rowIndex,
                    COLUMN_INDEX_PRODUCT_CODE ) )
            {
                return true;
            }

            String name = myPassiveUnitsTable.getValueAt( rowIndex, COLUMN_INDEX_NAME )
                    .toString();
            String pcode = myPassiveUnitsTable.getValueAt( rowIndex,
                COLUMN_INDEX_PRODUCT_CODE ).toString();

            String matchingName = null;
            String matchingPCode = null;

            for ( int i = 0; i < myPassiveUnitsTable.getRowCount(); i++ )
            {
                if ( !myModel.getTableModel().isMissing( i, COLUMN_INDEX_NAME )
                        && !myModel.getTableModel().isMissing( i, COLUMN_INDEX_PRODUCT_CODE )
                        && i != rowIndex )
                {
                    matchingName = myPassiveUnitsTable.getModel().getValueAt( i,
                        COLUMN_INDEX_NAME ).toString();
                    matchingPCode = myPassiveUnitsTable.getModel().getValueAt( i,
                        COLUMN_INDEX_PRODUCT_CODE ).toString();

                    boolean equalNames = name.equals( matchingName );
                    boolean equalPCodes = pcode.equals( matchingPCode );

                    if ( equalNames && ( !equalPCodes ) )
                    {
                        myPassiveUnitsTable.editCellAt( rowIndex, COLUMN_INDEX_NAME );
                        showProductCodeMismatchBalloon( (JComponent) myPassiveUnitsTable
                                .getEditorComponent() );

                        return false;
                    }

                    if ( ( !equalNames ) && equalPCodes )
                    {
                        myPassiveUnitsTable.editCellAt( rowIndex, COLUMN_INDEX_PRODUCT_CODE );
                        showUnitMismatchBalloon( (JComponent) myPassiveUnitsTable
                                .getEditorComponent() );

                        return false;
                    }

                    if ( equalNames && equalPCodes )
                    {
                        // An exact duplicate of another row is reported with the product code
                        // mismatch balloon on the name cell.
                        myPassiveUnitsTable.editCellAt( rowIndex, COLUMN_INDEX_NAME );
                        showProductCodeMismatchBalloon( (JComponent) myPassiveUnitsTable
                                .getEditorComponent() );

                        return false;
                    }
                }
            }

        }
        // Out-of-range indices, such as -1 when nothing is being edited, also land here and count
        // as valid.
        return true;
    }

    /**
     * Delete is disabled when the only selected row is the empty row; otherwise it is enabled
     * whenever any row is selected.
     */
    private void updateDeleteButtonState()
    {
        if ( ( myPassiveUnitsTable.getSelectedRowCount() == 1 )
                && ( myModel.getTableModel().isEmptyRow( myPassiveUnitsTable.getSelectedRow() ) ) )
        {
            myDeleteAction.setEnabled( false );
        }
        else
        {
            myDeleteAction.setEnabled( myPassiveUnitsTable.getSelectedRowCount() > 0 );
        }
    }

    /**
     * Lets the model recompute its item lists, then appends the missing items to each combo and
     * records them. Items are never removed here, so the combos only grow until
     * cancelComboBoxItems.
     */
    private void updateComboBoxItems()
    {
        myModel.updateComboItems();
        myAddedUnitComboItems.addAll( updateComboBoxItems( myUnitCombo, myModel
                .getUnitComboItems() ) );
        myAddedProductCodeComboItems.addAll( updateComboBoxItems( myProductCodeCombo, myModel
                .getProductCodeComboItems() ) );

    }

    /**
     * The model undoes the recorded additions, and both combos are emptied and refilled from the
     * model. The refill records every item as added, so the lists are cleared afterwards;
     * otherwise a later Cancel would revert the whole list.
     */
    private void cancelComboBoxItems()
    {
        myModel.cancelComboItems( myAddedUnitComboItems, myAddedProductCodeComboItems );
        myUnitCombo.removeAllItems();
        myProductCodeCombo.removeAllItems();

        updateComboBoxItems();

        myAddedUnitComboItems.clear();
        myAddedProductCodeComboItems.clear();
    }

    /**
     * Compares against a snapshot of the combo's items taken before the loop and appends the
     * missing ones in list order. Example: combo [A,B] with items [B,C] adds C and returns [C].
     */
    private List<String> updateComboBoxItems( JComboBox comboBox, List items )
    {
        List currentItems = new LinkedList();
        List addedItems = new LinkedList();

        for ( int i = 0; i < comboBox.getModel().getSize(); i++ )
        {
            currentItems.add( comboBox.getModel().getElementAt( i ) );
        }

        Iterator iter = items.iterator();
        while ( iter.hasNext() )
        {
            String item = (String) iter.next();
            if ( !currentItems.contains( item ) )
            {
                comboBox.addItem( item );
                addedItems.add( item );
            }
        }
        return addedItems;
    }

    // -------------------------------------------
    // Document listener methods
    // -------------------------------------------
    @Override
    public void insertUpdate( DocumentEvent event )
    {
        // Any edit in any column's editor runs this method.
        int rowIndex = myPassiveUnitsTable.getEditingRow();
        int columnIndex = myPassiveUnitsTable.getEditingColumn();
        boolean isEditing = myPassiveUnitsTable.isEditing();

        // The editing row's model data is still empty while the first character sits only in the
        // editor, so this fires once per new row. It appends the next blank row and enables
        // Delete.
        if ( ( rowIndex > -1 ) && ( myModel.getTableModel().isEmptyRow( rowIndex ) ) )
        {
            // new passive unit added to table, set empty row so that next passive may be added
            myModel.getTableModel().addEmptyRow();
            // set delete button state
            myDeleteAction.setEnabled( true );
        }

        // If table is still in edit mode, then we want to continue editing
        if ( isEditing )
        {
            // isEditing was read before addEmptyRow, so a cell that was being edited is reopened
            // and refocused on the event queue.
            continueEditing( rowIndex, columnIndex );
        }
    }

    @Override
    public void removeUpdate( DocumentEvent event )
    {
        int rowIndex = myPassiveUnitsTable.getEditingRow();
        int columnIndex = myPassiveUnitsTable.getEditingColumn();

        // Reacts only when the editor's text has just become empty.
        if ( rowIndex > -1 && event.getDocument().getLength() == 0 )
        {
            boolean isEmptyRow = true;
            for ( int i = 0; i < myPassiveUnitsTable.getColumnCount(); i++ )
            {
                Object obj;

                // The editing column is skipped because the table still holds that cell's pre-edit
                // text until editing stops.
                if ( i != columnIndex )
                {
                    obj = myPassiveUnitsTable.getValueAt( rowIndex, i );
                    if ( obj != null && obj.toString().length() > 0 )
                    {
                        isEmptyRow = false;
                        break;
                    }
                }
            }

            // Example: a row whose only value was a comment "x"; deleting the x leaves every
            // column empty, so the row is removed.
            if ( isEmptyRow )
            {
                // Editing is stopped before removeRow so the editor is taken down before the row
                // it belongs to is removed.
                myPassiveUnitsTable.getCellEditor().stopCellEditing();
                myModel.getTableModel().removeRow( rowIndex );

                myPassiveUnitsTable.requestFocusInWindow();

                // After removal, the anchor of the adjusted selection picks the cell that is
                // selected next.
                rowIndex = myPassiveUnitsTable.getSelectionModel().getAnchorSelectionIndex();
                columnIndex = myPassiveUnitsTable.getColumnModel().getSelectionModel()
                        .getAnchorSelectionIndex();

                myPassiveUnitsTable.changeSelection( rowIndex, columnIndex, false, false );
                updateDeleteButtonState();
            }
        }
    }

    @Override
    public void changedUpdate( DocumentEvent event )
    {
        // There is no need to take any action.
    }

    // -------------------------------------------
    // List selection listener methods
    // -------------------------------------------
    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        // Intermediate events during a drag are ignored; the state is updated once the selection
        // settles.
        if ( !e.getValueIsAdjusting() )
        {
            updateDeleteButtonState();
        }
    }

    @Override
    public boolean postProcessKeyEvent( KeyEvent e )
    {
        // Events from any component arrive here, so only those aimed at the table itself are
        // handled.
        if ( e.getComponent().equals( myPassiveUnitsTable ) )
        {
            // While a name or product code combo is being edited, unconsumed keys that reached the
            // table are passed on to the combo's text field, so characters typed before the editor
            // took focus still go into the cell.
            if ( !e.isConsumed() && myPassiveUnitsTable.isEditing()
                    && ( myPassiveUnitsTable.getEditingColumn() == COLUMN_INDEX_NAME
                            || myPassiveUnitsTable.getEditingColumn() == COLUMN_INDEX_PRODUCT_CODE ) )
            {
                JComboBox box = (JComboBox) myPassiveUnitsTable.getEditorComponent();

                JTextField field = (JTextField) box.getEditor().getEditorComponent();
                KeyboardFocusManager manager = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();

                manager.redispatchEvent( field, e );
                e.consume();
            }
        }
        // Always returns true, which tells the focus manager that no later post-processor needs to
        // see the event.
        return true;

    }

}
