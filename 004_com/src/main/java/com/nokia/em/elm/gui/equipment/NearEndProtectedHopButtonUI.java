/*
 * Paints a NearEndProtectedHopButton as two rows: unit 1 centred at a quarter of the height and
 * unit 2 at three quarters. Each row shows a status icon, the unit label, a "TX/RX" level string
 * and a centred type icon. Row colour and status come from the button's installed/present flags
 * and the model's enabled, pressed and selected state. One delegate instance serves every button,
 * so all per-button data is read from the button during paint.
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

public class NearEndProtectedHopButtonUI extends AbstractToggleButtonUI {

    /**
     * Shared by every button. Its only state is the rendering-hint map, which paint reads and
     * never changes.
     */
    private static final NearEndProtectedHopButtonUI THE_INSTANCE = new NearEndProtectedHopButtonUI();

    private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils.getAntiAliasing();

    private NearEndProtectedHopButtonUI() {
        // EMPTY
    }

    public static NearEndProtectedHopButtonUI createUI(NearEndProtectedHopButton b) {
        return THE_INSTANCE;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Turns off opacity so the parent's background shows around the painted rows.
        c.setOpaque(false);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        // Works on a copy so the translate, hints and colour set below do not leak into the
        // caller's Graphics. The copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        NearEndProtectedHopButton b = (NearEndProtectedHopButton) c;
        JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) b.getModel();

        // A unit's row is painted if it is installed or present. When the button is enabled and a
        // unit is neither, its half stays blank.
        boolean showUnit1Content = b.isInstalled1() || b.isPresent1();
        boolean showUnit2Content = b.isInstalled2() || b.isPresent2();

        g2.setFont(UIManager.getFont("Label.font"));
        g2.setRenderingHints(renderingHints);

        if (model.isEnabled()) {
            // A press counts only while the model is also armed, that is, while the mouse is still
            // over the button.
            boolean pressed = model.isPressed() && model.isArmed();

            if (pressed || model.isSelected()) {
                // The 1 px shift gives the pushed-in look and applies to both rows.
                g2.translate(1, 1);
            }

            if (showUnit1Content) {
                // A fully available unit gets its real status and black text. A unit that is only
                // installed or only present gets a null status and gray text.
                if (b.isInstalled1() && b.isPresent1()) {
                    // The status icon is placed 2 px below the row centre. For a height of 73,
                    // that is y=20 for unit 1 and y=56 for unit 2.
                    paintStatusIcon(c, g2, b.getUnit1Status(), 9, b.getHeight() / 4 + 2);
                    g2.setColor(NokiaPalette.BLACK);
                } else {
                    paintStatusIcon(c, g2, null, 9, b.getHeight() / 4 + 2);
                    g2.setColor(NokiaPalette.GRAY14);
                }

                paintUnit1Content(g2, b);
            }

            if (showUnit2Content) {
                if (b.isInstalled2() && b.isPresent2()) {
                    paintStatusIcon(c, g2, b.getUnit2Status(), 9, 3 * b.getHeight() / 4 + 2);
                    g2.setColor(NokiaPalette.BLACK);
                } else {
                    paintStatusIcon(c, g2, null, 9, 3 * b.getHeight() / 4 + 2);
                    g2.setColor(NokiaPalette.GRAY14);
                }

                paintUnit2Content(g2, b);
            }

        } else {
            // When disabled, both rows are painted gray with a null status whatever the flags say.
            // The content methods still skip a unit whose label is null.
            paintStatusIcon(c, g2, null, 9, b.getHeight() / 4 + 2);
            paintStatusIcon(c, g2, null, 9, 3 * b.getHeight() / 4 + 2);
            g2.setColor(NokiaPalette.GRAY14);

            paintUnit1Content(g2, b);
            paintUnit2Content(g2, b);
        }

        g2.dispose();
    }

    private void paintUnit1Content(Graphics2D g2, NearEndProtectedHopButton b) {

        if (b.getOutdoorUnit1Text() != null) {
            // Half the ascent is added to the row centre so the text baseline roughly centres the
            // glyphs on that row. heightThird actually holds a quarter of the height.
            int fontAscent = g2.getFontMetrics().getAscent() / 2;
            int heightThird = b.getHeight() / 4;
            int width2 = b.getWidth() / 2;

            g2.drawString(b.getOutdoorUnit1Text(), 20, heightThird + fontAscent);

            String text = "TX/RX";

            // Levels fill the template "TX/RX". For example, rx -45 and tx 20 give "20/-45", and
            // unknown levels give "-/-". RX is replaced first, and a number or "-" never contains
            // "TX", so the second replace only hits the template.
            if (b.getUnit1RxLevel() > Integer.MIN_VALUE) {
                text = text.replace("RX", String.valueOf(b.getUnit1RxLevel()));
            } else {
                text = text.replace("RX", "-");
            }

            if (b.getUnit1TxLevel() > Integer.MIN_VALUE) {
                text = text.replace("TX", String.valueOf(b.getUnit1TxLevel()));
            } else {
                text = text.replace("TX", "-");
            }

            // The level text starts 15 px right of the horizontal centre.
            g2.drawString(text, width2 + 15, heightThird + fontAscent);

            // The type icon is centred on the point (width/2, height/4). The icon key picks the
            // enabled or disabled image from unit 1's flags.
            Icon icon = CommonIconCache.getIcon(b.getUnit1IconKey());
            icon.paintIcon(b, g2,
                           width2 - (icon.getIconWidth() / 2),
                           heightThird - (icon.getIconHeight() / 2));
        }
    }

    /**
     * Mirrors paintUnit1Content for unit 2, using the row at three quarters of the height.
     */
    private void paintUnit2Content(Graphics2D g2, NearEndProtectedHopButton b) {
        if (b.getOutdoorUnit2Text() != null) {

            int fontAscent = g2.getFontMetrics().getAscent() / 2;
            int heightThird = b.getHeight() / 4;
            int width2 = b.getWidth() / 2;

            g2.drawString(b.getOutdoorUnit2Text(),
                          20,
                          3 * heightThird + fontAscent);

            String outdoorText = "TX/RX";
            if (b.getUnit2RxLevel() > Integer.MIN_VALUE) {
                outdoorText = outdoorText.replace("RX", String.valueOf(b.getUnit2RxLevel()));
            } else {
                outdoorText = outdoorText.replace("RX", "-");
            }

            if (b.getUnit2TxLevel() > Integer.MIN_VALUE) {
                outdoorText = outdoorText.replace("TX", String.valueOf(b.getUnit2TxLevel()));
            } else {
                outdoorText = outdoorText.replace("TX", "-");
            }

            g2.drawString(outdoorText,
                          width2 + 15,
                          3 * heightThird + fontAscent);

            Icon icon = CommonIconCache.getIcon(b.getUnit2IconKey());
            icon.paintIcon(b, g2,
                           width2 - icon.getIconWidth() / 2,
                           3 * heightThird - icon.getIconHeight() / 2);
        }
    }
}
