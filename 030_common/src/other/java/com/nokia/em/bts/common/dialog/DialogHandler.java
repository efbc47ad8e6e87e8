package com.nokia.em.bts.common.dialog;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This class helps case the dialog to be closed from another controller, given
 * enough information about the dialog. It uses the JDialog.setVisible(false)
 * method to close the dialog, similar to pressing the keyboard escape key or
 * the dialog close button.
 * 
 */
public class DialogHandler implements DialogListener {

    // XOR key of the obfuscated log messages
    private static final char[] KEY = { 95, 8, 48, 71, 41 };

    private static final String[] messages = { decode(""), decode(""), decode("") };

    private final Logger logger = Logger.getLogger(DialogHandler.class);
    
    private JDialog dialog;
    private JOptionPane optionPane;

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= KEY[i % KEY.length];
        }
        return new String(chars).intern();
    }

    /**
     * @see com.nokia.em.bts.common.dialog.DialogListener#dialogClosed(java.lang.Object, com.nokia.em.bts.common.dialog.DialogEvent)
     */
    @Override
    public void dialogClosed(Object caller, DialogEvent event) {
        logger.debug(messages[1] + event.getDialog());
        dialog = null;
        optionPane = null;
    }

    /**
     * @see com.nokia.em.bts.common.dialog.DialogListener#dialogOpened(java.lang.Object, com.nokia.em.bts.common.dialog.DialogEvent)
     */
    @Override
    public void dialogOpened(Object caller, DialogEvent event) {

        logger.debug(messages[0] + event.getDialog());
        
        optionPane = (JOptionPane) caller;
        dialog = event.getDialog();
    }

    /**
     * Closes the dialog
     * 
     * @param value
     *            result value of the dialog, either
     *            Integer/JButton/selected-object, or even null
     */
    public void closeDialog(Object value) {

        // mimic pushing a button of the option pane
        if (null!=optionPane) {
            optionPane.setValue(value);
            optionPane = null;
        }
        
        // hide the dialog
        if (null!=dialog) {
            dialog.setVisible(false);
            dialog = null;
            logger.debug(messages[2] + value);
        }
    }

    /**
     * Closes the dialog using a null value
     */
    public void close() {
        closeDialog(null);
    }
}
