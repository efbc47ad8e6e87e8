/*
 * Turns Swing components into one static picture. ComponentImages snapshots each component into an
 * image, which is wrapped in a JLabel and placed on a MigLayout panel, and then the panel itself
 * is snapshotted. The panel shows the original and the first two list components, with an optional
 * path label below them. Layout constraints and the background colour key come from the strings
 * table, and fileNameOf gives the last path element as text.
 */
package com.nokia.em.bts.common.rfview.filevisualization;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.util.ComponentImages;

import net.miginfocom.swing.MigLayout;

/**
 * Renders thumbnail images for files visualization.
 */
public class ThumbnailRenderer {

    /**
     * Same picture as the three-argument form, without the path label.
     */
    public static BufferedImage renderComparison(final JComponent original,
            final List<JComponent> components) {
        return renderComparison(original, components, null);
    }

    public static BufferedImage renderComparison(final JComponent original,
            final List<JComponent> components, final String filePath) {
        // strings[4] holds the panel layout constraints and strings[2] the UIManager key for the
        // background colour.
        final JPanel panel = new JPanel(new MigLayout(strings[4]));
        panel.setBackground(UIManager.getColor(strings[2])); 
        // strings[1] and strings[0] are the cell constraints of the first two thumbnails; the
        // third one gets none.
        panel.add(createThumbnail(original), strings[1]); 
        // The list must hold at least two components, or get throws IndexOutOfBoundsException; any
        // further components are left out.
        panel.add(createThumbnail(components.get(0)), strings[0]); 
        panel.add(createThumbnail(components.get(1))); 
        if (filePath != null) {
            final FormLabel text = FormLabel.create(filePath);
            text.setBorder(BorderFactory.createEmptyBorder(12, 6, 6, 6));
            // 0 is SwingConstants.CENTER.
            text.setHorizontalTextPosition(0);
            panel.add(text, strings[3]); 
        }
        return ComponentImages.toImage(new JComponent[] { panel });
    }

    /**
     * Because of the snapshot, the label shows a fixed picture of the component as it looked at
     * that moment, not a live copy.
     */
    private static Component createThumbnail(final JComponent original) {
        return new JLabel(new ImageIcon(ComponentImages.toImage(new JComponent[] { original })));
    }

    /**
     * Returns the last path element, such as data.txt for /tmp/data.txt; a root path such as /,
     * which has no file name, gives an empty string instead of null.
     */
    public static String fileNameOf(final Path path) {
        String fileName = ""; //$NON-NLS-1$
        if (getFileName(path) != null) {
            fileName =  getFileName(path).toString();
        }
        return fileName;
    }

    private static Path getFileName(final Path path) {
        return path.getFileName();
    }
    /**
     * Five texts: two cell constraints, the background colour key, the label constraint and the
     * panel layout constraints.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Slots 0 to 4 are filled on the passes with state -1 to 3 in turn; strings is assigned
        // only after slot 4.
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] buffer = encoded.toCharArray();
            int limit = buffer.length;
            int position = 0;
            int phase;
            if (limit <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int cursor = position;
                    while (true) {
                        char c = work[cursor];
                        int key;
                        // Each character is XORed with a key chosen by its position modulo 5.
                        switch (position % 5) {
                            case 0:
                                key = 40;
                                break;
                            case 1:
                                key = 122;
                                break;
                            case 2:
                                key = 3;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 98;
                                break;
                        }
                        work[cursor] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        cursor = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once every character has been processed, the string is interned and stored in
                // the current slot.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
