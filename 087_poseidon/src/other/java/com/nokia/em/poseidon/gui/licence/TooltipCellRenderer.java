/*
 * List cell renderer that lets FileCellRenderer build each cell and then, for the one entry equal
 * to lookupStrings[1], sets a tooltip taken from the owning dialog's messages.
 */
package com.nokia.em.poseidon.gui.licence;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import com.nokia.em.poseidon.gui.common.file.FileCellRenderer;

/**
 * A renderer that adds a localized tooltip to one particular list entry.
 */
    class TooltipCellRenderer extends FileCellRenderer {

        /**
         * Used at render time, so the tooltip text is fetched from the dialog's messages on each
         * render of the matching cell.
         */
        final LicenceDialog licenceDialog;

        /** Create a new instance of TooltipCellRenderer */
        TooltipCellRenderer(LicenceDialog dialog)
        {
            this.licenceDialog = dialog;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
        {
            Component c = super.getListCellRendererComponent(list, value, index, 
                isSelected, cellHasFocus);
            // The tooltip is set only when the parent renderer returns a JLabel; any other
            // component is returned unchanged.
            if(c instanceof JLabel) {
                JLabel l = (JLabel) c;
                // Calling equals on the constant means a null list value gives false instead of
                // throwing.
                if(lookupStrings[1].equals(value)) {
                    l.setToolTipText(licenceDialog.messages.getString(lookupStrings[0]));
                }
            }
            return c;
        }
        /**
         * Two entries decoded once at class load with the same position-cycled XOR scheme and a
         * different key cycle; for example, position 4 falls to the default branch and uses 67.
         */
        private static final String[] lookupStrings;
        static {
            String[] encoded = { "", "" };
            String[] strings = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] cs = encoded[index].toCharArray();
                for (int pos = 0; pos < cs.length; pos++) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 67;
                            break;
                        case 1:
                            key = 80;
                            break;
                        case 2:
                            key = 106;
                            break;
                        case 3:
                            key = 57;
                            break;
                        default:
                            key = 67;
                            break;
                    }
                    cs[pos] = (char) (cs[pos] ^ key);
                }
                strings[index] = new String(cs).intern();
            }
            lookupStrings = strings;
        }
    }
