/*
 * Localizes a Swing button from a resource bundle. Keys are built by appending fixed suffixes to
 * the button's component name, and the code looks up one text and seven icons with them. Each
 * value is applied only when the lookup succeeded. For the text, success means the result differs
 * from the key. For an icon, it means the result is not equal to the cache manager's not-found
 * placeholder. Lookups that miss leave the button's current text or icon in place.
 */
package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Object localizer class for navigation item buttons.
 * <p/>
 * Localizes icons and texts.
 */
public class ButtonLocalizer implements IObjectLocalizer {

    @Override
    public void localize(Object object, Localizer localizer) {
        ResourceBundle messages = localizer.getResourceBundle();
        // Only AbstractButton instances are accepted; any other object fails here with
        // ClassCastException.
        AbstractButton button = (AbstractButton) object;
        // The component name is the prefix of every key, so it must be set before localization.
        String name = button.getName();
        ImageIcon icon = messages.getImageIcon(name + suffixes[3]);
        ImageIcon pressedIcon = messages.getImageIcon(name + suffixes[2]);
        ImageIcon selectedIcon = messages.getImageIcon(name + suffixes[6]);
        ImageIcon disabledIcon = messages.getImageIcon(name + suffixes[1]);
        ImageIcon disabledSelectedIcon = messages.getImageIcon(name + suffixes[0]);
        ImageIcon rolloverIcon = messages.getImageIcon(name + suffixes[7]);
        ImageIcon rolloverSelectedIcon = messages.getImageIcon(name + suffixes[4]);
        // This is the placeholder that the cache hands out for icons it cannot find; each
        // looked-up icon is compared against it.
        ImageIcon missingIcon = (ImageIcon) localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);
        // Although held in variables named for a tooltip, the resolved string is applied as the
        // button's text.
        final String toolTipKey = name + suffixes[5];
        String toolTip = messages.getString(toolTipKey);

        if (!toolTip.equals(toolTipKey)) {
            button.setText(toolTip);
        }
        // equals is called on the lookup result, so each icon lookup must return a non-null value,
        // such as the placeholder itself.
        if (!icon.equals(missingIcon)) {
            button.setIcon(icon);
        }
        if (!pressedIcon.equals(missingIcon)) {
            button.setPressedIcon(pressedIcon);
        }
        if (!selectedIcon.equals(missingIcon)) {
            button.setSelectedIcon(selectedIcon);
        }
        if (!disabledIcon.equals(missingIcon)) {
            button.setDisabledIcon(disabledIcon);
        }
        if (!disabledSelectedIcon.equals(missingIcon)) {
            button.setDisabledSelectedIcon(disabledSelectedIcon);
        }
        if (!rolloverIcon.equals(missingIcon)) {
            button.setRolloverIcon(rolloverIcon);
        }
        if (!rolloverSelectedIcon.equals(missingIcon)) {
            button.setRolloverSelectedIcon(rolloverSelectedIcon);
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 99;
                    break;
            }
            // The masks cycle by index mod 5, so characters 0, 5 and 10 share a mask; XORing again
            // with the same sequence restores the input.
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static final String keyD;
    private static final String keyE;
    private static final String keyF;
    private static final String keyG;
    private static final String keyH;
    /**
     * Eight suffixes, read at indexes 0 to 7 in an order that differs from the icon variables: for
     * example, the plain icon uses index 3 and the text uses index 5.
     */
    private static final String[] suffixes;

    static {
        keyH = decode("");
        keyA = decode("");
        keyF = decode("");
        keyD = decode("");
        keyB = decode("");
        keyG = decode("");
        keyC = decode("");
        keyE = decode("");
        suffixes = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
        };
    }
}
