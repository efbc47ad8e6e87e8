package com.nokia.widgets.about;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The content of the about box: the application icon and name, the product code, version, build
 * and release date, and the copyright, as the controller's {@link AboutBoxModel} gives them.
 */
public class AboutView extends JPanel {

    private final AboutBoxController controller;
    private final Window owner;

    public AboutView(AboutBoxController controller, Window owner) {
        super(new BorderLayout(12, 12));
        this.controller = controller;
        this.owner = owner;
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // The icon is added only when the model gives an Icon. Any other value, or a missing
        // model, leaves the WEST area empty.
        Object icon = property(AboutBoxModel.APPLICATION_ICON);
        if (icon instanceof Icon) {
            add(new JLabel((Icon) icon), BorderLayout.WEST);
        }
        // Zero rows means one column that grows by a row for each line added, every row the same
        // height.
        JPanel texts = new JPanel(new GridLayout(0, 1, 0, 4));
        texts.setOpaque(false);
        JLabel name = new JLabel(text(AboutBoxModel.APPLICATION_NAME));
        // The name is bold and 4 points larger than the default label font.
        name.setFont(name.getFont().deriveFont(Font.BOLD, name.getFont().getSize2D() + 4f));
        texts.add(name);
        addLine(texts, null, AboutBoxModel.PRODUCT_FAMILY);
        addLine(texts, null, AboutBoxModel.PRODUCT_CODE);
        addLine(texts, text(AboutBoxModel.VERSION_LABEL), AboutBoxModel.VERSION);
        addLine(texts, null, AboutBoxModel.BUILD_NUMBER);
        addLine(texts, null, AboutBoxModel.RELEASE_DATE);
        add(texts, BorderLayout.CENTER);
        if (!Boolean.TRUE.equals(property(AboutBoxModel.COPYRIGHT_BOTTOM_ALIGNED))) {
            add(generateCopyrightPanel(), BorderLayout.SOUTH);
        }
    }

    private Object property(String key) {
        // The model is read on every call. A null model makes every property null, and so every
        // text empty.
        return controller.getModel() == null ? null : controller.getModel().getProperty(key);
    }

    private String text(String key) {
        Object value = property(key);
        return value == null ? "" : value.toString();
    }

    private void addLine(JPanel panel, String label, String key) {
        String value = text(key);
        // Lines with empty values are left out, so the grid has no blank rows. A label is joined
        // with one space, e.g. "Version 2.1".
        if (value.length() > 0) {
            panel.add(new JLabel(label == null || label.length() == 0 ? value : label + " " + value));
        }
    }

    /** The copyright lines: the text, year and company, and the additional copyrights. */
    public JPanel generateCopyrightPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setOpaque(false);
        // trim removes the spaces left by empty outer parts. An empty middle part still leaves two
        // spaces between the other two.
        String line = (text(AboutBoxModel.COPYRIGHT_TEXT) + " " + text(AboutBoxModel.COPYRIGHT_YEAR) + " "
                + text(AboutBoxModel.COPYRIGHT_COMPANY)).trim();
        if (line.length() > 0) {
            panel.add(new JLabel(line));
        }
        String additional = text(AboutBoxModel.ADDITIONAL_COPYRIGHTS);
        if (additional.length() > 0) {
            panel.add(new JLabel(additional));
        }
        return panel;
    }

    /** Makes the view at least as large as the application icon, the background of the box. */
    public void scaleBackgroundImage() {
        Object icon = property(AboutBoxModel.APPLICATION_ICON);
        if (icon instanceof Icon) {
            Dimension size = getPreferredSize();
            // Each dimension takes the larger of the preferred size and the icon size.
            setMinimumSize(new Dimension(Math.max(size.width, ((Icon) icon).getIconWidth()),
                    Math.max(size.height, ((Icon) icon).getIconHeight())));
        }
        if (owner != null) {
            // The owner is validated again so its layout picks up the new minimum size.
            owner.validate();
        }
    }
}
