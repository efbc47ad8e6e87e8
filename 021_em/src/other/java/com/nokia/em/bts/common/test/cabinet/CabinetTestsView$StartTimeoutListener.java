/*
 * Timer listener that runs when the wait for a start response ends. It stops the view's timer
 * first, and if the model still reports no start response, it shows an error anchored at the start
 * button.
 */
package com.nokia.em.bts.common.test.cabinet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CabinetTestsView$StartTimeoutListener implements ActionListener 
{    
    final CabinetTestsView view;

    // Encoded string constants
    private static final String[] STRINGS;

    static {
        // Both entries of STRINGS are built with this one key; index 1 supplies the error title
        // and index 0 the hint.
        int[] key = {31, 103, 103, 97, 17};
        String[] encoded = {"", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = CabinetTestsView.decode(encoded[i], key);
        }
    }

    CabinetTestsView$StartTimeoutListener(CabinetTestsView view)
    {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        view.timer.stop() ;
        if(!view.myModel.getStartResponse())
        {
            String title = CabinetTestsView.getViewText( view, STRINGS[1] );
            String text =CabinetTestsView.getViewHint( view, STRINGS[0] );
            view.showErrorMessage( title, text, view.myStartTestsButton, 0, true );
        } 
    }
}
