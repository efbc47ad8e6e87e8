/*
 * Timer callback: while the tree is still loading and no selection model has been saved, it stores
 * and removes the tree's selection model so nothing shows as selected; otherwise it stops the
 * tree's timer.
 */
package com.jalsalor.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Hides the tree selection while a folder is loading.
class SelectionPauseListener implements ActionListener
{
    final FolderBrowserTree tree;

    SelectionPauseListener( FolderBrowserTree tree )
    {
        this.tree = tree;
    }

    public void actionPerformed( ActionEvent event )
    {
        if ( (tree.loading) && (tree.savedSelectionModel == null) )
        {
            tree.savedSelectionModel = tree.getSelectionModel();
            tree.setSelectionModel( null );

            if((0==BrowserFlags.flag)) 
                return;
        }

        tree.stopTimer();
    }
}
