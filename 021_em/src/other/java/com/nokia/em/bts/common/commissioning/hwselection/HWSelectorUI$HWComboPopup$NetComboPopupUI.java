/*
 * Popup-menu UI delegate for the hardware-selector combo popup. It runs the parent's default
 * installation and then replaces the popup menu's border with the UIManager border stored under a
 * fixed key. Instances are built through the two-argument constructor, whose second argument is
 * ignored; the owning popup is kept in a field.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.jalsalor.laf.NetPopupMenuUI;

import javax.swing.LookAndFeel;

class HWSelectorUI$HWComboPopup$NetComboPopupUI extends NetPopupMenuUI {
    final HWSelectorUI$HWComboPopup popup;
    /**
     * Resolved once, when the class loads, and reused by every installDefaults call.
     */
    private static final String borderKey = decode("");

    private HWSelectorUI$HWComboPopup$NetComboPopupUI(HWSelectorUI$HWComboPopup popup) {
        this.popup = popup;
    }

    HWSelectorUI$HWComboPopup$NetComboPopupUI(HWSelectorUI$HWComboPopup popup, HWSelectorUI$1 marker) {
        this(popup);
    }

    public void installDefaults() {
        super.installDefaults();
        
        // Runs after super.installDefaults, so this border replaces whatever border the parent UI
        // just installed.
        LookAndFeel.installBorder(popupMenu, borderKey);
    }

    // Restores a string literal stored XOR-encoded with a five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
