/*
 * Runnable that builds a one-button dialog from the given title, header and message, records it in
 * the owner's dialogs list and then shows it. The dialog is created for instance, while owner only
 * holds the list, so the two views may differ.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.dialog.Dialogs;

import javax.swing.JDialog;

class ShowDialogTask implements Runnable {
    private static final String label;
    static {
        // XOR-decodes the button label
        final int[] key = { 22, 117, 106, 60, 101 };
        final char[] chars = "".toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            chars[i] = (char) ( chars[i] ^ key[i % 5] );
        }
        label = new String( chars ).intern();
    }

    ShowDialogTask( final CurrentValuesView owner_p, final CurrentValuesView instance_p,
            final String title_p, final String header_p, final String msg_p ) {
        super();
        owner = owner_p;
        instance = instance_p;
        title = title_p;
        header = header_p;
        msg = msg_p;
    }

    final CurrentValuesView instance;
    final String title;
    final String header;
    final String msg;
    final CurrentValuesView owner;

    @Override
    public void run() {
        // The single button carries the label decoded in the static initializer.
        final JDialog dialog = Dialogs.createDialog( instance, title, header, msg,
                new String[]{ label }, 0, null );
        // If the dialog is modal, setVisible blocks until it closes, so adding it first lets the
        // owner reach it while it is open.
        owner.dialogs.add( dialog );
        dialog.setVisible( true );
    }
}
