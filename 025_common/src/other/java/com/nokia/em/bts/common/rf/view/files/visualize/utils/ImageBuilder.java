/*
 * Composes a view's header, its component lines and an optional caption into one MigLayout panel,
 * then renders that panel to a BufferedImage through ImageUtils. Each view piece is first rendered
 * to an image and shown as a JLabel, so the result shows the components as they were at build
 * time. Layout and colour strings come from the TXT table, which decode fills at class load.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.utils;

import com.nokia.em.bts.common.rf.view.files.visualize.ViewContent;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.util.ImageUtils;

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
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public final class ImageBuilder {

    private ImageBuilder() {
        // NOP
    }

    public static BufferedImage build(final ViewContent viewContent) {
        return build(viewContent, null);
    }

    /**
     * The caption, when not null, is added after every component line, so it is the last child of
     * the panel.
     */
    public static BufferedImage build(final ViewContent viewContent, final String header) {

        // image BufferedImage builder
        final JPanel builderPane = new JPanel(new MigLayout(TXT[5]));
        builderPane.setBackground(UIManager.getColor(TXT[2]));

        builderPane.add(wrap(viewContent.getHeader()), TXT[4]);

        // add viewContent components to image
        addComponents(builderPane, viewContent.getComponents());

        if (header != null) {
            final LabelWidget headerLabel = LabelWidget.create(header);
            // Gives the caption more room on top (12 pixels) than on the other sides (6); the 0
            // below is SwingConstants.CENTER.
            headerLabel.setBorder(BorderFactory.createEmptyBorder(12, 6, 6, 6));
            headerLabel.setHorizontalTextPosition(0);
            builderPane.add(headerLabel, TXT[3]);
        }

        // render image
        return ImageUtils.toImage(new JComponent[]{builderPane});
    }

    private static void addComponents(final JComponent container, final List<JComponent> components) {

        // Lines are wrapped and added in list order, each with the same constraint string.
        components.forEach(line -> container.add(wrap(line), TXT[6]));
    }

    /**
     * Renders the component to an image and wraps it in a label, so later changes to the component
     * do not show in the built image.
     */
    private static JComponent wrap(final JComponent component) {

        return toLabel(ImageUtils.toImage(new JComponent[]{component}));
    }

    private static JComponent toLabel(final  Image image) {
        return new JLabel(new ImageIcon(image));
    }

    /**
     * Does nothing when either argument is null; otherwise adds comp between two horizontal boxes,
     * each added with its own constraint string.
     */
    public static void addWithSpacers(final JComponent cont, final JComponent comp) {

        if (Optional.ofNullable(cont).isPresent()
                && Optional.ofNullable(comp).isPresent()) {

            cont.add(Box.createHorizontalBox(), TXT[1]);

            cont.add(comp);

            cont.add(Box.createHorizontalBox(), TXT[0]);
        }
    }

    // XOR-obfuscated strings
    private static final String[] TXT = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Each char is XORed with the key entry at its index modulo 5, so the key repeats every five
     * chars; the result is interned so equal strings share one instance.
     */
    private static String decode(final String encoded) {
        final int[] key = {74, 78, 64, 122, 100};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
