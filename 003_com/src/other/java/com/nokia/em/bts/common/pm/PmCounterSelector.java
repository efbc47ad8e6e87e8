/*
 * Builds a Swing panel with a sortable three-column table of the value history of one PM counter.
 * setNodeSelection finds the CounterNodeData for the chosen tree node, either from a
 * CounterTreeNode parent or by carrier id from the controller's PmModel. It takes the first
 * selected counter under counterKey and copies its values and dates into arrays sized by the
 * series capacity. These go into the CounterTableModel wrapped by the SortedTableModel. Columns
 * are then rebuilt, and new renderers receive the largest value magnitude. counterKey is used as
 * it stands, so setCounterKey belongs before setNodeSelection.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmCounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmMeasurementData;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.SortableTable;
import com.nokia.widgets.table.SortedTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/* 
    Table view of the PM counter values of a selected measurement node
*/
public class PmCounterSelector
{
    private final int codeTwo = 2;
    private final int codeOne = 1;
    private final int codeZero = 0;

    /**
     * nameWidth is applied to columns 0 and 1, valueWidth to column 2.
     */
    private final int nameWidth = 200;
    private final int valueWidth = 700;

    private JPanel panel;
    private JTable table = null;
    private CounterTableModel counterModel;
    private JScrollPane scrollPane;

    private TableColumn nameColumn;
    private TableColumn typeColumn;
    private TableColumn valueColumn;

    /**
     * Values and dates are null until the first setNodeSelection; they are replaced with new
     * arrays on each selection.
     */
    private Number[] values = null;
    private Date[] dates = null;
    /**
     * Starting value that computeMaxValue resets to before scanning.
     */
    private long maxValue = -112;
    private String counterKey;
    private String displayName;
    /**
     * Replaced by the counter series capacity on each selection.
     */
    private int rowCount = 32;
    /**
     * True until setCounters is called; while true, every selection picks all counter names under
     * counterKey.
     */
    private boolean autoSelect = true;
    private String[] selectedCounters;
    private PmMeasurementData counterData = null;
    private MessageBundle messages;
    private boolean keyboardEnabled = false;
    private MeasurementSelection selection;
    private DefaultMutableTreeNode treeNode;
    private SortedTableModel tableModel;
    private PMMainController mainController;
   
    public PmCounterSelector()
    {
        // Creates a selector with no controller.
        this( null );
    }
    
    public PmCounterSelector( PMService mainController)
    {
        messages = TranslatorFactory.getInstance().getBundle( this.getClass() );
        // Any PMService passed in must be a PMMainController, or the cast throws
        // ClassCastException.
        this.mainController = ( PMMainController ) mainController;

        // The view is built at once with null data; real rows arrive through setNodeSelection.
        initView();
    }

    protected void initView()
    {
        panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        counterModel = new CounterTableModel( values, dates, displayName );
        tableModel = new SortedTableModel( counterModel ); 
        // The initial sort uses column index 2, the value column.
        tableModel.setSortingColumn( codeTwo,codeZero );
        table = new SortableTable( tableModel );
        table.setName( stringTable[3] );
        scrollPane = new JScrollPane( table );
        scrollPane.setPreferredSize(new Dimension( 500, 300 ) );
        // stringTable[4] is the BorderLayout constraint for the scroll pane.
        panel.add( scrollPane, stringTable[4] );
    }

    /**
     * Only Long and Double entries count, and doubles are truncated by longValue. Nulls fail
     * instanceof and are skipped. The result is then made non-negative. Examples: {3L, 7.9} gives
     * 7; {-5L} gives -5, which beats -112 and becomes 5; all nulls gives 112.
     */
    private void computeMaxValue()
    {
        maxValue = -112;
        for(int i = 0; i < values.length; i++)
        {
            if(values[i] instanceof Long)
            {
                if(values[i].longValue() > maxValue)
                {
                    maxValue = values[i].longValue();
                }
            }
            if(values[i] instanceof Double)
            {
                if(values[i].longValue() > maxValue)
                {
                    maxValue = values[i].longValue();
                }
            }
        }
        if(maxValue < 0)
        {
            maxValue*=-1;
        }
    }

    private void configureColumns()
    {
        // With auto-creation off, a later setModel keeps the widths and renderers set here;
        // setNodeSelection rebuilds the columns itself.
        table.setAutoCreateColumnsFromModel( false );
        table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        table.getTableHeader().setReorderingAllowed( false );
        table.getTableHeader().setAlignmentY( Component.CENTER_ALIGNMENT );
        table.getTableHeader().setAlignmentX( Component.CENTER_ALIGNMENT );

        nameColumn = table.getColumnModel().getColumn( 0 );
        nameColumn.setPreferredWidth( nameWidth );
        // New renderers are made on every call so each carries the current maxValue; column 1
        // keeps the default renderer.
        CounterCellRenderer renderer1 = new CounterCellRenderer( maxValue );
        renderer1.setHSupaEDCHPower( isKeyboardEnabled() );
        nameColumn.setCellRenderer( renderer1 );
        typeColumn = table.getColumnModel().getColumn( 1 );
        typeColumn.setPreferredWidth( nameWidth );
        valueColumn = table.getColumnModel().getColumn( 2 );
        valueColumn.setPreferredWidth( valueWidth );
        CounterCellRenderer renderer2 = new CounterCellRenderer( maxValue );
        renderer2.setHSupaEDCHPower( isKeyboardEnabled() );
        valueColumn.setCellRenderer( renderer2 );
    }

    public void setNodeSelection( MeasurementSelection s, DefaultMutableTreeNode node )
    {
        selection = s;
        treeNode = node; 
        CounterNodeData nodeData;
        // A CounterTreeNode parent supplies the data directly; any other parent makes the node's
        // own Carrier id the lookup key.
        TreeNode parent = node.getParent();
        
        if ( parent instanceof CounterTreeNode )
          nodeData = (CounterNodeData)((CounterTreeNode)parent).getUserObject();
        else
        {
          String carrierId = ((Carrier)node.getUserObject()).getId(); 
          nodeData = mainController.getPMModel().getNodeData( carrierId );
        }
        
        counterData = nodeData.getMeasurementData();

        if( autoSelect )
        {
            // In auto mode every counter name under counterKey becomes the selection, replacing
            // any earlier one.
            setSelectedCounters( counterData.getCounterNames( counterKey ) );
        }

        // The Carrier cast runs in both branches, so the node's user object must be a Carrier.
        displayName = nodeData.getDisplayName( ((Carrier)node.getUserObject()).getId() );
        // Only the first selected counter is shown; an empty selection throws
        // ArrayIndexOutOfBoundsException here.
        PmCounterSeries pmCounter = counterData.getCounter(
            counterKey, getSelectedCounters()[0] );
        // Arrays are sized by capacity, not size, so rows past the stored samples stay null.
        rowCount = pmCounter.getCapacity();
        values = new Number[rowCount];
        dates = new Date[rowCount];
        fillValues( pmCounter );
        JPopupMenu menu = new JPopupMenu();
        JMenuItem mi = new JMenuItem( messages.getString( stringTable[2] ) );
        mi.setMnemonic( messages.getMnemonic( stringTable[1] ) );
        mi.setToolTipText( messages.getString( stringTable[0] ) );
        mi.addActionListener( new CounterMenuAction( mainController, selection,treeNode ) );
        menu.add( mi );
        MouseListener listeners[] = table.getMouseListeners();

        // Removes the GuiActionEvent listeners from earlier selections so exactly one popup
        // listener remains; other mouse listeners are kept.
        for( MouseListener lst : listeners )
        {
            if ( lst instanceof GuiActionEvent )
            {
                table.removeMouseListener( lst );
            }
        }

        table.addMouseListener( new GuiActionEvent( menu ) );
        // The new arrays go into the same CounterTableModel that tableModel wraps.
        counterModel.setValues( values, dates );
        counterModel.setDisplayName( displayName );
        // The columns are rebuilt from the model before computeMaxValue and configureColumns apply
        // widths and renderers.
        table.setModel( tableModel );
        table.createDefaultColumnsFromModel();
        // Must run before configureColumns, because the renderers take maxValue when they are
        // built.
        computeMaxValue();
        configureColumns();

    }

    /**
     * Copies samples up to the smaller of size and capacity. Size 10 with capacity 32 fills rows 0
     * to 9 and leaves 22 nulls; size 40 with capacity 32 copies only the first 32. The values and
     * dates arrays must hold at least that many entries.
     */
    public void fillValues( PmCounterSeries counter )
    {
        int j = 0;
        int i = 0;
        while ( i < counter.getSize()  && i < counter.getCapacity() )
        {
            values[j] = counter.getValue( i );

            dates[j] = counter.getDate( i );
            ++j;
            ++i;
        }
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public void setCounters( String[] counters )
    {
        // Switches to manual selection for good; nothing here turns autoSelect back on.
        autoSelect = false;
        setSelectedCounters( counters );
    }

    public void setCounterKey( String key )
    {
        counterKey = key;
    }

    public void setSelectedCounters( String[] selectedCounters )
    {
        this.selectedCounters = selectedCounters;
    }

    public String[] getSelectedCounters()
    {
        return selectedCounters;
    }

    public void setKeyboardEnabled( boolean keyboardEnabled )
    {
        this.keyboardEnabled = keyboardEnabled;
    }

    public boolean isKeyboardEnabled()
    {
        return keyboardEnabled;
    }
    /**
     * Holds 5 strings, built once when the class initializes; they are bundle keys, the table name
     * and the layout constraint.
     */
    private static final String[] stringTable;
static {
// State -1 fills s[0], states 0 to 2 fill s[1] to s[3], and state 3 fills s[4] and ends the loop.
String[] s = new String[5];
String obStr = "";
int state = -1;
decode: while( true ) {
int oldState = state;
char[] decCa = obStr.toCharArray();
int decRes = decCa.length;
int pos = 0;
boolean decodeNext = decRes <= 1;
// XOR each character with a five-byte rolling key
while( true ) {
if( decodeNext ) {
int decB;
switch( pos % 5 ) {
case 0:
decB = 89;
break;
case 1:
decB = 43;
break;
case 2:
decB = 52;
break;
case 3:
decB = 81;
break;
default:
decB = 6;
break;
}
decCa[pos] = ( char ) ( decCa[pos] ^ decB );
pos++;
decodeNext = false;
continue;
}
if( decRes <= pos ) {
break;
}
decodeNext = true;
}
// Interned, so equal decoded strings share one instance.
String str = new String( decCa ).intern();
switch( oldState ) {
case 0:
s[1] = str;
obStr = "";
state = 1;
continue decode;
case 1:
s[2] = str;
obStr = "";
state = 2;
continue decode;
case 2:
s[3] = str;
obStr = "";
state = 3;
continue decode;
case 3:
s[4] = str;
break decode;
default:
s[0] = str;
obStr = "";
state = 0;
continue decode;
}
}
// Assigned only after all five slots are filled.
stringTable = s;
}
}
