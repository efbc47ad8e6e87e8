package com.nokia.em.sitemgr.gui;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * {@link OptionDialogListener} serves as a convenient
 * {@link DialogListener} implementation for
 * JOptionPanes. Listener provides {@link #dismiss()} method, which can be used
 * to dismiss the dialog without user interaction.
 * 
 * 
 */
public class OptionDialogListener implements DialogListener {

    private final Logger logger;
    private JDialog dialog;
    private JOptionPane optionPane;
    private static final String[] strings;
    static {
        String[] t = new String[3];
        t[0] = decode("");
        t[1] = decode("");
        t[2] = decode("");
        strings = t;
    }

    /**
     * Constructor.
     */
    public OptionDialogListener() {

        logger = Logger.getLogger(OptionDialogListener.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.sitemgr.gui.DialogListener#onClose(java.lang.Object,
     *      com.nokia.em.sitemgr.gui.DialogHolder)
     */
    @Override
    public void onClose(Object aSource, DialogHolder aDialogHolder) {

        logger.debug(strings[0] + aDialogHolder.getDialog());
        optionPane = null;
        dialog = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.sitemgr.gui.DialogListener#onOpen(java.lang.Object,
     *      com.nokia.em.sitemgr.gui.DialogHolder)
     */
    @Override
    public void onOpen(Object aSource, DialogHolder aDialogHolder) {

        logger.debug(strings[1] + aDialogHolder.getDialog());
        optionPane = (JOptionPane) aSource;
        dialog = aDialogHolder.getDialog();
    }

    /**
     * Sets the given value on the option pane and hides the dialog.
     * 
     * @param aValue
     *            Value as returned by the option dialog
     */
    public void dismissWithValue(Object aValue) {

        if (optionPane != null) {
            optionPane.setValue(aValue);
            optionPane = null;
        }
        if (dialog != null) {
            dialog.setVisible(false);
            dialog = null;
            logger.debug(strings[2] + aValue);
        }
    }

    /**
     * Dismisses the dialog without user interaction.
     */
    public void dismiss() {

        dismissWithValue(null);
    }

    // XOR-decodes an obfuscated string constant.
    private static String decode(String aText) {
        final char[] chars = aText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
