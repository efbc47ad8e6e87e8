/*
 * Builds a fixed demo tree of five top-level title nodes for a tree view, filled with table leaf
 * nodes from three private builders: a populated table, a table with headers but no rows, and a
 * label table without headers. The constructor assembles the whole tree and starts a Swing timer.
 * getMainLevelNodes hands the same array to the view. Each timer tick moves the first node's data
 * state from 1 to 2, from 2 to 0, or from 0 to 1, swapping its children along the way. clearModel
 * stops the timer and clears every node.
 */
package com.nokia.em.poseidon.demos.components.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;
import com.nokia.widgets.ClientProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.Timer;

/**
 * This is a simple model class demonstrating a tree view.
 */
public class DemoTreeViewModel
    implements PTreeViewModel, ActionListener
{

    /**
     * Top-level nodes, returned as-is by getMainLevelNodes; the constructor fills all five slots,
     * and clearModel relies on that.
     */
    private PTitleNode[] myNodes = null;
    /**
     * Drives actionPerformed; clearModel sets it to null, so a second clear skips the stop call.
     */
    private Timer myTimer = null;

    public DemoTreeViewModel()
    {

	myNodes = new PTitleNode[5];

	// create a two level node structure
	PAbstractNode firstSublevelNode = buildNode( "First level sub node", buildNodeContent(), 1 );
	PAbstractNode secondSublevelNode = buildNode( "Second level sub node", buildNodeContent(), 1 );
	// This nesting gives node 2 a two-level subtree: node 2 holds the first sub node, which holds
	// its table plus the second sub node with its own table.
	firstSublevelNode.addChild( secondSublevelNode );

	// Node 0 starts with no content; actionPerformed later fills and empties it.
	myNodes[0] = buildNode( "First node", null, 0 );
	myNodes[1] = buildNode( "Second node", buildNodeContent(), 0 );
	myNodes[2] = buildNode( "Third node", buildNodeContent(), 0 );

	myNodes[2].addChild( firstSublevelNode );

	// create an empty table leaf node
	myNodes[3] = buildNode( "Fourth node", buildEmptyTableNodeContent(), 0 );

	// node holding label rows and empty tables
	myNodes[4] = buildNode( "Fifth node", buildEmptyLabelNodeContent(), 0 );
	myNodes[4].addChild( buildEmptyTableNodeContent() );
	myNodes[4].addChild( buildEmptyLabelNodeContent() );
	myNodes[4].addChild( buildEmptyTableNodeContent() );

	// Nodes 3 and 4 are put in data state 2 with a fixed message and no icon; only node 0 is
	// changed by the timer.
	myNodes[4].setDataState( 2, "Data unavailable", null, true );
	myNodes[3].setDataState( 2, "Data unavailable", null, true );

	// used for demonstrating the dynamic tree updates
	myTimer = new Timer( 50000, this );
	// The timer fires every 50000 ms (50 seconds) on the Swing event thread and repeats until
	// clearModel stops it.
	myTimer.start();

    }

    /**
     * Creates a title node at the given depth with a warning icon, attaches the content node only
     * when it is non-null, and marks the node printable and saveable.
     */
    private PTitleNode buildNode( String aTitle, PAbstractNode aChildNode, int aLevel )
    {
	Icon warningIcon = I18n.getI18n().getBaseBundle().getImageIcon("WarningAlarm_Icon");

	PTitleNode node = new PTitleNode( aTitle, true, aLevel, warningIcon );
	if( aChildNode != null )
	    node.addChild( aChildNode );

	node.setPrintable( true );
	node.setSaveAvailability( true );

	return node;
    }

    // test the situation with headers but without rows
    private PTableLeafNode buildEmptyTableNodeContent()
    {

	PTableLeafNode leafNode = new PTableLeafNode( true );
	String[] headers = { "First Name", "Last Name", "Sport", "# of Years", "Vegetarian" };

	leafNode.setHeaders( headers );

	return leafNode;
    }


    // test the situation without headers
    private PTableLeafNode buildEmptyLabelNodeContent()
    {

	PTableLeafNode leafNode = new PTableLeafNode( true );

	// Two rows of two cells each; the value cells are null, so the rows show labels with empty
	// values.
	Object[][] data =
	{
	    {
		"BTS IP:", null },
	    {
		"TRS IP:", null }
	};

	// convert to vector format
	for( int row=0; row < data[0].length; row++ )
	{
	    Vector rowData = new Vector();
	    for( int col=0; col < data.length; col++ )
	    {
		// Column 0 becomes a styled label cell, while column 1 is added unchanged (here null), so
		// toString is only ever called on column 0.
		if( col == 0 )
		    rowData.add( new PTableCellWrapper( data[row][col].toString(), ClientProperties.LABEL_SYSTEM_TEXT ) );
		else
		    rowData.add( data[row][col] );
	    }
	    leafNode.addRow( rowData );
	}

	// No headers were set on this table, so header display is turned off.
	leafNode.setShowHeaders( false );

	return leafNode;
    }


    /**
     * Returns a new titled table on each call, so every node gets its own instance;
     * actionPerformed also calls it on each 2 to 0 tick to refill node 0.
     */
    private PTableLeafNode buildNodeContent()
    {

	// setup test table node
	PTableLeafNode leafNode = new PTableLeafNode( "Special title for table", true );
	leafNode.setShowTitle( true );

	// test headers
	String[] headers = { "First Name", "Last Name", "Sport", "# of Years", "Vegetarian" };

	leafNode.setHeaders( headers );

	// content
	Object[][] data =
	{
	    {
		"Anna", "Berg", "Snowboarding", new Integer( 5 ), new Boolean( false ) },
	    {
		"Beth", "Lund", "Rowing", new Integer( 3 ), new Boolean( true ) },
	    {
		"Carla", "Moss", "Knitting", new Integer( 2 ), new Boolean( false ) },
	    {
		"Dora", "Nyberg", "Speed reading", new Integer( 20 ), new Boolean( true ) },
	    {
		"Erik", "Holm", "Pool", new Integer( 10 ), new Boolean( false ) }
	};

	// convert to vector format
	for( int row=0; row < data[0].length; row++ )
	{
	    Vector<String> rowData = new Vector<String>();
	    for( int col=0; col < data.length; col++ )
	    {
		// Every cell, including the Integer and Boolean values, is stored as a string; for
		// example, 5 becomes "5" and false becomes "false".
		rowData.add( data[row][col].toString() );
	    }
	    leafNode.addRow( rowData );
	}

	return leafNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewModel#initialise(java.lang.Object[])
     */
    public void initialise( Object[] aConstraints )
    {

    }


    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewModel#getMainLevelNodes()
     */
    public PAbstractNode[] getMainLevelNodes()
    {
	return myNodes;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewModel#clearModel()
     */
    public void clearModel()
    {
	if( myTimer != null )
	    myTimer.stop();
	myTimer = null;
	// Each of the five nodes is cleared, but the array itself is kept, so getMainLevelNodes still
	// returns it.
	for( int i = 0; i < myNodes.length; i++ )
	    myNodes[i].clear();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent aEvent )
    {
	// Cycle for node 0: state 1 goes to 2 with a parsing message; state 2 goes to 0 with a fresh
	// table as its only child; state 0 goes to 1 after its children are removed. Any other state
	// leaves the node unchanged.
	if( myNodes[0].getDataState() == 1 )
	    myNodes[0].setDataState( 2, "Data ok, parsing",
		I18n.getI18n().getBaseBundle().getImageIcon("ProgressTask.ongoing") );
	else if( myNodes[0].getDataState() == 2 )
	{
	    myNodes[0].setDataState( 0, "",
		I18n.getI18n().getBaseBundle().getImageIcon("WarningAlarm_Icon") );
	    // Children are removed before the new table is added, so repeated cycles never stack up
	    // tables.
	    myNodes[0].removeChildren();
	    myNodes[0].addChild( buildNodeContent() );
	}
	else if( myNodes[0].getDataState() == 0 )
	{
	    myNodes[0].removeChildren();
	    myNodes[0].setDataState( 1, "Reading",
		I18n.getI18n().getBaseBundle().getImageIcon("ProgressTask.ongoing") );
	}

    }

}
