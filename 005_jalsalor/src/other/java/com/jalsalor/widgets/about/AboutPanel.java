package com.jalsalor.widgets.about;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.ThemeManager;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.GridSpacingLayout;
import com.jalsalor.widgets.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * An about panel with space for product logo, title, subtitle, an optional details table and an additional line of information.
 * <p>
 * The panel takes its data from the controller it is created for.
 * <p>
 * If the panel is hosted by an {@link AboutFrame}, the title is left out and the details table is shown when details are available.
 */
public class AboutPanel extends WidgetFlags {

    /**
     * The data items used by this panel.
     */
    protected AboutData data;

    /**
     * Describes whether this panel is used within a dialog window.
     */
    private boolean inDialog = false;

    JLabel logoLabel;
    
	/**
	 * Creates an about panel for the specified controller.
	 * 
	 * @param controller the controller
	 */
    public AboutPanel(AboutController controller) {
        this.data = controller.getData();        
        initLayout();
    }
    
	/**
	 * Creates an about panel for the specified controller.
	 * 
	 * @param controller the controller
     * @param component widget hosting this panel
	 */
    public AboutPanel(AboutController controller, Component component) {
        this.data = controller.getData();
        this.inDialog = component instanceof AboutFrame;
        initLayout();
    }

    /**
     * Initialize the panel layout.
     */
    protected void initLayout() {
        this.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        
        this.add(createContentPanel(), constraints);
        this.setFocusable(true);
    }
    
    /**
     * Creates the panels content.
     * 
     * @return the new content panel
     */
    protected WidgetFlags createContentPanel() {
        WidgetFlags contentPanel = new WidgetFlags(new GridBagLayout());
        contentPanel.setOpaque(false);

        GridBagConstraints constraints = new GridBagConstraints();
        int X_INSET = inDialog ? 15 : 25;

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(10+1, 55+1, 0, 25+1);

        // title only when not within a dialog
        if ((data.containsKey(strings[0])) && (!inDialog)) {
            constraints.insets = new Insets(10, X_INSET, 0, 25+1);
            constraints.gridy++;
            StyledLabel label = StyledLabel.createBody(data.get(strings[0]).toString());
            label.setFont(label.getFont().deriveFont(20.0f));
            contentPanel.add(label, constraints);
        }

        // subtitle
        if (data.containsKey(strings[2])) {
            constraints.insets = new Insets(3, X_INSET, 0, 25+1);
            constraints.gridy++;
            StringBuffer sb = new StringBuffer();

            Object[] msgArgs = { data.get(strings[2]) };
            sb.append(MessageFormat.format(Messages.getString(strings[10]), msgArgs));
            if (data.containsKey(strings[5]) && (data.get(strings[5]) != null)
                    && !"".equals(data.get(strings[5]))) {
                sb.append(strings[7]);
                sb.append((String) data.get(strings[5]));
                sb.append("");
            }
            StyledLabel subtitleLabel = StyledLabel.createFootnote(sb.toString());
            subtitleLabel.setForeground(ColorPalette.subtitleColor);
            contentPanel.add(subtitleLabel, constraints);
        }

        // product logo
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(12, 0, 12, 25);
        logoLabel = new JLabel(Messages.getIcon(strings[6])) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                
                String text = UIManager.getString(logoStrings[1]);
                if (text == null)
                    return;

                int w = 245;
                ThemeManager.applyRenderingHints(g);
                g.setColor(new Color(79, 81, 84));

                g.setFont(g.getFont().deriveFont(11.0f));
                g.drawString(text, w, logoLabel.getHeight()/2+31);
                w += SwingUtilities.computeStringWidth(g.getFontMetrics(), text);

                // smaller text right after the first one
                g.setFont(g.getFont().deriveFont(5.0f));
                g.drawString(logoStrings[0], w, logoLabel.getHeight() / 2 + 25);
            }
        };
        logoLabel.setBorder(BorderFactory.createEmptyBorder(26, 200, 12, 8));
        contentPanel.add(logoLabel, constraints);

        // details
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        if (inDialog && data.containsKey(strings[1]) && !((List) data.get(strings[1])).isEmpty()) {
            constraints.insets = new Insets(0, 25, 0, 0);
            constraints.gridy++;
            contentPanel.add(StyledLabel.createFootnote(Messages.getString(strings[11])), constraints);
            constraints.insets = new Insets(0, 0, 0, 0);
            constraints.gridy++;
            contentPanel.add(createDetailsPanel(), constraints);
        }

        // bottom line
        if (data.containsKey(strings[8])) {
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(10, X_INSET, inDialog ? 0 : 30, 0);
            constraints.gridy++;

            // prefix label
            StyledLabel prefixLabel = new StyledLabel(Messages.getString(strings[3]) + " ");
            prefixLabel.setFont(ThemeManager.getUserTextFont().deriveFont(Font.PLAIN, 14 + ThemeManager.getFontSizeDelta()));

            // value label
            StyledLabel valueLabel = new StyledLabel(data.get(strings[12]) + " " + data.get(strings[4]) + " " + data.get(strings[8]) + " ");
            valueLabel.setFont(ThemeManager.getUserTextFont().deriveFont(Font.PLAIN, 12 + ThemeManager.getFontSizeDelta()));
            valueLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));

            // grid layout to spread the two labels
            GridSpacingLayout layout = new GridSpacingLayout(2, 0, 4, 0, 0);
            layout.setHorizontalSpacing(0);
            layout.setVerticalSpacing(2);

            // grid panel that holds the labels
            WidgetFlags linePanel = new WidgetFlags(layout);
            linePanel.setOpaque(false);
            linePanel.add(prefixLabel);
            linePanel.add(valueLabel);

            String info = (String) data.get(strings[9]);
            if (info != null) {
                JLabel infoLabel = new JLabel(info);
                infoLabel.setFont(infoLabel.getFont().deriveFont(infoLabel.getFont().getSize() - 1.0f));
                linePanel.add(Box.createHorizontalBox());
                linePanel.add(infoLabel);
            }

            contentPanel.add(linePanel, constraints);
        }

        if (trackingEnabled) AboutFrame.counter++;

        return contentPanel;
    }

    /**
     * Scales the product logo down to 77 percent of its size.
     */
    public void scaleLogo() {
        ImageIcon logo = (ImageIcon) logoLabel.getIcon();
        logo.getImage();
        Image img = logo.getImage();
        double factor = 0.77;
        img = img.getScaledInstance((int) (factor * img.getWidth(null)), (int) (factor * img.getHeight(null)),
                Image.SCALE_SMOOTH);
        logoLabel.setIcon(new ImageIcon(img));
    }

    /**
     * Creates a panel with details.
     * <p>
     * Each detail row is taken from a {@link Map} held in a {@link List} (model) and shown as a pair of labels. The rows are
     * separated by horizontal lines.
     * 
     * @return the new details panel
     */
    protected java.awt.Component createDetailsPanel() {
        WidgetFlags detailsPanel = new WidgetFlags(new GridBagLayout());
        detailsPanel.setOpaque(true);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(7, 25+1, 0, 27+1);
        detailsPanel.add(createSeparator(), constraints);

        // add each row
        List contents = (List) data.get(strings[1]);
        int rows = contents.size();
        
        for (int i = 0; i < rows; i++) {
            Map row = (Map) contents.get(i);
            constraints.gridy++;
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.insets = new Insets(-4, 25, 0, 0);
            detailsPanel.add(StyledLabel.createHint((String) row.get(strings[0])), constraints);

            constraints.gridx = 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.anchor = GridBagConstraints.NORTHEAST;
            constraints.insets = new Insets(-4, 0, 0, 27+1);
            StyledLabel label = StyledLabel.createHint((String) row.get(strings[2]));
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            detailsPanel.add(label, constraints);

            constraints.gridy++;
            constraints.gridx = 0;
            constraints.insets = new Insets(6, 25+1, 0, 27+1);
            detailsPanel.add(createSeparator(), constraints);
        }

        return detailsPanel;
    }

    /**
     * Create a horizontal separator.
     * 
     * @return the separator
     */
    private WidgetFlags createSeparator() {
        WidgetFlags separator = new WidgetFlags();
        separator.setVisibleLowerEdge(true);
        separator.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new ColorUIResource(GraphicsUtil
                .getColor(strings[13]))));
        return separator;
    }

    /**
     * Decodes strings that were XOR-ed with a repeating key.
     * 
     * @param encoded the encoded strings
     * @param key the repeating key
     * @return the decoded strings
     */
    private static String[] decodeAll(String[] encoded, int... key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static final String[] logoStrings = decodeAll(new String[] { "", "" }, 21, 85, 78, 19, 94);
    
    private static final String[] strings = decodeAll(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" },
            6, 43, 81, 25, 64);
}
