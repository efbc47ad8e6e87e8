/*
 * Builds a white header with a title, an icon and a close button in one GridBagLayout row. It
 * paints a light gradient across its top 24 pixels and a filled header shape below that. The close
 * button is created here and exposed through getCloseButton, so callers attach their own actions
 * to it.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.util.LocalizedText;

/**
 * TitledHeaderPanel shows a heading with a title, an icon and a close button.
 */
public class TitledHeaderPanel extends BasePanel
{

    private JLabel titleLabel;
    private JLabel iconLabel;
    private JButton closeButton;
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] values = { "", "", "" };
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            values[i] = new String(chars).intern();
        }
        strings = values;
    }

    public TitledHeaderPanel(String title)
    {
        super();
        setLayout(new GridBagLayout());
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));

        titleLabel = HighlightLabel.createMLabel(title);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(22, 0, 4, 12));

        iconLabel = new JLabel(LocalizedText.getIcon(strings[2]));
        iconLabel.setBorder(BorderFactory.createEmptyBorder(6, 64, 2, 12));

        CloseIcon icon = new CloseIcon();
        icon.setStyle(2);

        closeButton = new JButton(icon);
        closeButton.setFocusable(false);
        closeButton.putClientProperty(strings[1], true);
        closeButton.setPreferredSize(new Dimension(22, 22));
        

        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();

        // The same constraints object is reused for all three children, so each add sees whatever
        // values the earlier steps left, changed only by the lines here and by nextColumn. weightx
        // 1.0, weighty 0.0 and an EAST anchor are set before markDefaults is called.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.setAnchor(GridBagConstraints.EAST);
        gbc.markDefaults();
        gbc.weighty = 1.0;
        gbc.setAnchor(GridBagConstraints.WEST);
        add(titleLabel, gbc);
        gbc.nextColumn();

        gbc.setAnchor(GridBagConstraints.EAST);
        add(iconLabel, gbc);
        gbc.nextColumn();

        // The close button gets weightx 0.0, so GridBagLayout gives the extra width to the title
        // and icon columns. It anchors NORTH so it sits at the top of its cell.
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 0.0;
        add(closeButton, gbc);
    }

    public JButton getCloseButton()
    {
        return closeButton;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        PaintHelper.paintAltGradient(this, g, new Color[] {
                                    new Color(0xe6, 0xe6, 0xe6), new Color(0xff, 0xff, 0xff)
                                    },
                            0, 0, getWidth(), 24);

        // The rendering state is saved before the shape is built and filled and restored
        // afterwards. Later painting on the same Graphics then starts from the saved state.
        Object hint = LafUtils.saveRenderingState(g);

        // The shape is at least half the panel width minus 10 pixels, and never narrower than the
        // title. A 500-pixel panel with a 180-pixel title gives max(180, 240) = 240. Its height is
        // what lies below the 24-pixel gradient, so an 80-pixel panel gives 56.
        int shapeWidth = Math.max(titleLabel.getWidth(), getWidth() / 2 - 10);
        int shapeHeight = getHeight() - 24;

        GeneralPath p = LafUtils.createHeaderShape(g, this, shapeWidth, shapeHeight);
        g.setColor(UIManager.getColor(strings[0]));
        ((Graphics2D) g).fill(p);

        LafUtils.restoreRenderingState(g, hint);
    }
}
