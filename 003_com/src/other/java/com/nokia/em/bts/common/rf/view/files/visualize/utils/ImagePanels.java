/*
 * Builds a Swing panel from a VisualizedImage and paints it into a BufferedImage, so the result is
 * a picture rather than a live component. renderImageWithTitle lays the panel out in a fixed
 * order: the main image, then each extra component (first painted to its own image and wrapped in
 * a label), then an optional title label. Each of these uses a MigLayout constraint taken by index
 * from the labels table, and ComponentImages then paints the whole panel. addCentered works on its
 * own, placing a component between two horizontal boxes on an existing container.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.utils;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizedImage;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.util.ComponentImages;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * Renders visualization panels into images.
 *
 */
public final class ImagePanels {

    /**
     * Constraint strings used by fixed index: 0 for extra components, 1 for the main image, 2 for
     * the title, 3 as the UIManager key for the background colour, 4 as the panel's layout
     * constraints, and 6 and 5 for the boxes before and after the centered component.
     */
    private static final String[] labels = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private ImagePanels() {
    }

    /**
     * Decodes an obfuscated string table entry.
     */
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its index modulo 5, so the key
        // sequence repeats every five characters; interning makes equal results share one String
        // instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static BufferedImage renderImage(VisualizedImage imageData) {
        // Passes a null title, so no title label is added.
        return renderImageWithTitle(imageData, null);
    }

    public static BufferedImage renderImageWithTitle(VisualizedImage imageData, String title) {
        boolean serializing = RenderState.flag != 0;
        JPanel sumPanel = new JPanel(new MigLayout(labels[4]));

        sumPanel.setBackground(UIManager.getColor(labels[3]));

        // The main image is added first, so in MigLayout's add order it comes before the extra
        // components and the title.
        sumPanel.add(imageToLabel(imageData.getImage()), labels[1]);

        addComponents(sumPanel, imageData.getComponents());

        // A null title skips the label entirely; any non-null title, even an empty one, adds a
        // label with a 12-pixel top margin.
        if (Optional.ofNullable(title).isPresent()) {
            FormLabel refLabel = FormLabel.create(title);
            refLabel.setBorder(BorderFactory.createEmptyBorder(12, 6, 6, 6));
            refLabel.setHorizontalTextPosition(SwingConstants.CENTER);

            sumPanel.add(refLabel, labels[2]);
        }
        final BufferedImage dataImage = ComponentImages.createImage(new JComponent[]{sumPanel});

        if (serializing) {
            ScfUpdateState.counter++;
        }
        return dataImage;
    }

    private static void addComponents(JComponent summary, List<JComponent> components) {
        components.forEach(component -> summary.add(toLabel(component), labels[0]));
    }

    /**
     * The component is painted to an image first, so the summary panel holds a static picture of
     * it rather than the component itself.
     */
    private static JComponent toLabel(JComponent component) {
        final Image image = ComponentImages.createImage(new JComponent[]{component});
        return imageToLabel(image);
    }

    private static JComponent imageToLabel(Image image) {
        return new JLabel(new ImageIcon(image));
    }

    public static void addCentered(JComponent main, JComponent component) {
        // Does nothing when either argument is null; otherwise it adds three children in order, so
        // the component sits between two boxes.
        if (Optional.ofNullable(main).isPresent() && Optional.ofNullable(component).isPresent()) {
            main.add(Box.createHorizontalBox(), labels[6]);
            main.add(component);
            main.add(Box.createHorizontalBox(), labels[5]);
        }
    }

}
