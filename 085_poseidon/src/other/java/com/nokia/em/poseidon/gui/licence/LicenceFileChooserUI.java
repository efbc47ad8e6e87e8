/*
 * Wraps the file list view and the details view of the look-and-feel file chooser in a panel that
 * puts a blank label, with an empty bottom border, in front of the view. The static block fills
 * chooserStrings once at class load, and wrapWithSpacing uses its two entries as the BorderLayout
 * constraints for the spacer and for the wrapped view. createUI is the static factory through
 * which Swing's UI lookup builds this delegate for a chooser component.
 */
package com.nokia.em.poseidon.gui.licence;

import com.jalsalor.laf.LafFileChooserUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

public class LicenceFileChooserUI extends LafFileChooserUI {
    
    /**
     * Two BorderLayout constraints: slot 0 places the spacer label and slot 1 places the wrapped
     * view.
     */
    private static final String[] chooserStrings;

    static {
        // strings are stored masked and decoded once at class load
        String[] decoded = new String[2];
        int idx = 0;
        int key = -1;
        String chunk = "";
        decode:
        while (true) {
            char[] data = chunk.toCharArray();
            int limit = data.length;
            int i = 0;
            do {
                char c = data[i];
                int mask;
                // Each character is XORed with one of five masks picked by its position modulo 5,
                // so the mask pattern repeats every five characters.
                switch (i % 5) {
                case 0: mask = '1'; break;
                case 1: mask = '2'; break;
                case 2: mask = 'W'; break;
                case 3: mask = 'X'; break;
                default: mask = 'A'; break;
                }
                data[i] = (char) (c ^ mask);
                i++;
            } while (i < limit);
            String result = new String(data).intern();
            // key starts at -1, so the default branch fills slot 0 and sets key to 0; case 0 then
            // fills slot 1 and leaves the labelled loop.
            switch (key) {
            case 0:
                decoded[idx] = result;
                break decode;
            default:
                decoded[idx] = result;
                idx = 1;
                key = 0;
                chunk = "";
                break;
            }
        }
        chooserStrings = decoded;
    }
    
    public LicenceFileChooserUI(JFileChooser chooser) {
        super(chooser);
    }
    
    /**
     * The component is cast without a check, so passing anything other than a JFileChooser throws
     * ClassCastException.
     */
    public static ComponentUI createUI(JComponent component) {
        return new LicenceFileChooserUI((JFileChooser) component);
    }
    
    @Override
    protected JPanel createList(JFileChooser fc) {
        return wrapWithSpacing(super.createList(fc));
    }
    
    @Override
    protected JPanel createDetailsView(JFileChooser fc) {
        return wrapWithSpacing(super.createDetailsView(fc));
    }
    
    private JPanel wrapWithSpacing(final JPanel panel) {
        JPanel wrapper = new JPanel(new BorderLayout());
        JLabel spacer = new JLabel(" ");

        // The label holds one space so it keeps a line of height, and the 7-pixel bottom border
        // adds to that gap.
        spacer.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
        wrapper.add(spacer, chooserStrings[0]);
        wrapper.add(panel, chooserStrings[1]);
        
        return wrapper;
    }
}
