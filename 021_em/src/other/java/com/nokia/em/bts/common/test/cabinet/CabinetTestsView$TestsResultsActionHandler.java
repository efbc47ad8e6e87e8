/*
 * Turns save and print commands from the test results tree into CabinetTestsGuiEvent objects sent
 * to the view. Save picks a dialog title from the file filter and asks TestUtils for a file name;
 * only if one comes back does it fire an event with the path, a dialog flag and the node's scope.
 * Print sends the node scope alone, and both paths share addNodeParameters.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;

import java.awt.Component;

public class CabinetTestsView$TestsResultsActionHandler implements PTreeViewCommandHandler 
{
        final CabinetTestsView view;

        // Encoded string constants
        private static final String[] STRINGS;

        static {
            // All eighteen entries are built with one key, and the methods below pick them by
            // fixed index. Reordering the array would change which title, event name or parameter
            // key each call uses.
            int[] key = {10, 66, 32, 115, 5};
            String[] encoded = {
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", ""
            };
            STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                STRINGS[i] = CabinetTestsView.decode(encoded[i], key);
            }
        }
        
        public CabinetTestsView$TestsResultsActionHandler(CabinetTestsView view)
        {
            this.view = view;
        }

    public void handleSaveAction( PTreeViewFileWriter writer, Component component, PAbstractNode node, String filter,
                                  String filter2 )
    {
        String title_ = null;
        // A null filter and an unmatched filter both take their title from STRINGS[3], though
        // through different view accessors. Matching ignores case, and the first matching branch
        // wins.
        if ( filter == null )
        {
            title_ = CabinetTestsView.getViewString( view, STRINGS[3] );
        }
        else if ( filter.equalsIgnoreCase( STRINGS[2] ) )
        {
            title_ = CabinetTestsView.getViewLabel( view, STRINGS[13] );
        }
        else if ( filter.equalsIgnoreCase( STRINGS[11] ) )
        {
            title_ = CabinetTestsView.getViewMessage( view, STRINGS[4] );
        }
        else if ( filter.equalsIgnoreCase( STRINGS[5] ) )
        {
            title_ = CabinetTestsView.getViewTitle( view, STRINGS[9] );
        }
        else if ( filter.equalsIgnoreCase( STRINGS[14] ) )
        {
            title_ = CabinetTestsView.getViewCaption( view, STRINGS[7] );
        }
        else
        {
            String text = CabinetTestsView.getViewTooltip( view, STRINGS[3] );
            title_ = text;
        }

        // The one-element array acts as an output argument: getSaveFileName may set afilter[0],
        // which is then sent as a Boolean parameter.
        boolean afilter[] = new boolean[1];
        String title = CabinetTestsView.getViewName( view, STRINGS[6] );
        String filterTxt = STRINGS[10];
        String saveStr = TestUtils.getSaveFileName( view, title_, title, filterTxt, afilter );
        // A null name means the dialog returned no file, so no event is fired.
        if ( saveStr != null )
        {
            CabinetTestsGuiEvent cabinettestsguievent = new CabinetTestsGuiEvent( ( Object ) this, STRINGS[12] );
            cabinettestsguievent.addParameter( STRINGS[1], saveStr );
            cabinettestsguievent.addParameter( STRINGS[8], Boolean.valueOf( afilter[0] ) );
            addNodeParameters( cabinettestsguievent, node );
            CabinetTestsView.fireViewEvent( view, cabinettestsguievent );
        }
    }

    private void addNodeParameters( CabinetTestsGuiEvent cabinettestsguievent, PAbstractNode node )
    {
        // A node titled STRINGS[17] gets no scope parameter at all. A summary node gets a true
        // flag, and any other node gets its test group from the tree model.
        if ( node.getTitle().equals( STRINGS[17] ) )
            return;
        if ( view.myTestResultsTreeModel.isSummaryNode( node ) )
            cabinettestsguievent.addParameter( STRINGS[16], Boolean.valueOf( true ) );
        else
            cabinettestsguievent.addParameter( STRINGS[15], view.myTestResultsTreeModel.getTestGroup( node ) );
    }

    public void handlePrintAction( PTreeViewPrinter ptreeviewprinter, PAbstractNode node,
                                   String s )
    {
        CabinetTestsGuiEvent cabinettestsguievent = new CabinetTestsGuiEvent( ( Object ) this, STRINGS[0] );
        addNodeParameters( cabinettestsguievent, node );
        // Print goes through fireViewNotification, whereas save uses fireViewEvent.
        CabinetTestsView.fireViewNotification( view, cabinettestsguievent );
    }

}
