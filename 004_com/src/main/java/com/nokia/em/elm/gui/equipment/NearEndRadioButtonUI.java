/*
 * Paints a NearEndRadioButton as one row centred at half height. The row holds a status icon, the
 * unit label, a "TX/RX" level string and a centred type icon, followed by the alarm highlight. The
 * enabled, pressed and selected state of the model, together with the installed/present flags,
 * decides the shift, status and text colour. The label, levels and icon are drawn in every state.
 */
package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class NearEndRadioButtonUI extends AbstractToggleButtonUI {

    /**
     * One delegate is shared by every single-unit button. Per-button data is read from the button
     * at paint time.
     */
    private static final NearEndRadioButtonUI THE_INSTANCE = new NearEndRadioButtonUI();

    private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils.getAntiAliasing();

    public static NearEndRadioButtonUI createUI(NearEndRadioButton b) {
        return THE_INSTANCE;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        Graphics2D g2 = (Graphics2D) g.create();
        NearEndRadioButton b = (NearEndRadioButton) c;
        JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) b.getModel();

        if (model.isEnabled()) {
            boolean pressed = model.isPressed() && model.isArmed();

            // Only a unit that is both present and installed gets the 1 px pressed/selected shift,
            // its real status and black text.
            if (b.isPresent() && b.isInstalled()) {
                if (pressed || model.isSelected()) {
                    g2.translate(1, 1);
                }
                paintStatusIcon(c, g2, b.getStatus(), 9, b.getHeight() / 2 + 2);
                g2.setColor(NokiaPalette.BLACK);
            } else if (b.isPresent() || b.isInstalled()) { // Only present or only installed
                paintStatusIcon(c, g2, null, 9, b.getHeight() / 2 + 2);
                g2.setColor(NokiaPalette.GRAY14);
            }
        } else {
            paintStatusIcon(c, g2, null, 9, b.getHeight() / 2 + 2);
            g2.setColor(NokiaPalette.GRAY14);
        }

        int height2 = b.getHeight() / 2;
        int width2 = b.getWidth() / 2;

        g2.setRenderingHints(renderingHints);
        g2.setFont(UIManager.getFont("Label.font"));

        // The baseline is the row centre plus half the ascent. For example, with a height of 41
        // and an ascent of 12, the text is drawn at y=26.
        int fontAscent = g2.getFontMetrics().getAscent();
        g2.drawString(b.getUnitText(), 20, height2 + fontAscent / 2);

        String text = "TX/RX";

        // This fills "TX/RX" the same way as the protected button. A level of Integer.MIN_VALUE
        // becomes "-".
        if (b.getRxLevel() > Integer.MIN_VALUE) {
            text = text.replace("RX", String.valueOf(b.getRxLevel()));
        } else {
            text = text.replace("RX", "-");
        }

        if (b.getTxLevel() > Integer.MIN_VALUE) {
            text = text.replace("TX", String.valueOf(b.getTxLevel()));
        } else {
            text = text.replace("TX", "-");
        }

        g2.drawString(text, width2 + 15, height2 + fontAscent / 2);

        // The type icon is centred on the point (width/2, height/2).
        Icon icon = CommonIconCache.getIcon(b.getIconKey());

        icon.paintIcon(b, g2,
                          width2 - (icon.getIconWidth() / 2),
                          height2 - (icon.getIconHeight() / 2));

        // The copy is disposed before the alarm highlight. The highlight therefore paints on the
        // original Graphics, without the pressed shift or the colour set above.
        g2.dispose();

        paintAlarmHilight(g, b);
    }
}
