/*
 * Acts as the internal-frame look-and-feel delegate for a Balloon and replaces the standard title
 * bar with a header panel. The header holds a title label and, if the balloon is closable, a close
 * button wired to closeBalloon. update paints a background shape, inset by the component insets,
 * before the normal paint. Each inner component draws with the balloon's current alpha and then
 * resets the composite to Balloon.defaultComposite. The lookup keys are produced once, at class
 * load, by decode.
 */
package com.jalsalor.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.labels.FillerLabel;

/**
 * Provides the BasicInternalFrameUI implementation for the
 * <code>Balloon</code> framework.
 */
public class BalloonUI extends BasicInternalFrameUI {
    /**
     * The template title text if there is any.
     */
    private String title = null;

    /**
     * The <code>Balloon</code> component managed by this UI.
     */
    private Balloon balloonPane;

    /**
     * Encoded strings used as UIManager keys and action name.
     */
    private static final String[] strings = decode(new String[] { "", "", "" });

    /**
     * Creates a new <code>BalloonUI</code> for the specified
     * <code>Balloon</code>.
     * 
     * @param b
     *            the <code>Balloon</code>.
     */
    public BalloonUI(Balloon b) {
        // The superclass is given the balloon as its frame, and the typed reference is kept so the
        // balloon-specific getters and close() can be reached without casting.
        super(b);
        this.balloonPane = b;
        // Grab any title
        title = b.getTitleText();
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        // The header panel built below takes the place of the default north pane.
        return createHeaderPanel();
    }

    /**
     * Creates the UI delegate for the specified component.
     * 
     * @param c
     *            the <code>JComponent</code> to create a UI for.
     * @return the <code>BalloonUI</code>.
     */
    public static ComponentUI createUI(JComponent c) {
        // The cast means this factory only works for Balloon instances; any other JComponent fails
        // with a ClassCastException.
        return new BalloonUI((Balloon) c);
    }

    public String getActionName() {
        return strings[2];
    }

    /**
     * Invokes <code>Balloon#close()</code>.
     * 
     */
    public void closeBalloon() {
        this.balloonPane.close();
    }

    public void update(final Graphics g, final JComponent c) {
        Insets insets = c.getInsets();

        // Example: a 200-wide component with left and right insets of 7 gets a frame 200 - 14 + 1
        // = 187 wide, starting at x = 7.
        RectangularShape shape = GraphicsUtil.getShape(c);
        shape.setFrame(insets.left, insets.top, shape.getWidth() - (insets.left + insets.right) + 1, shape.getHeight()
                - (insets.top + insets.bottom) + 1);
        BackgroundPainter.paintBackground(c, g, strings[0], shape);
        paint(g, c);
    }

    /**
     * Creates the header panel
     */
    private JPanel createHeaderPanel() {
        // Listeners are uninstalled before the header is built, because creating the north pane is
        // the point where this delegate sets up its own header in place of the default one.
        uninstallListeners();

        JPanel panel = new ContentPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.00;
        c.insets = new Insets(10, 10, 8, 10);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        // create the title label
        JLabel titleLabel = new TitleLabel(null);
        titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
        // A non-empty title gets the UIManager font and white text, but when Balloon.mode is
        // non-zero the message text still replaces it. A null or empty title always shows the
        // message text.
        if (title != null && title.length() > 0) {
            titleLabel.setFont(UIManager.getFont(strings[1]));
            titleLabel.setForeground(Color.WHITE);
            titleLabel.setText(title);
            if (Balloon.mode != 0) {
                titleLabel.setText(balloonPane.getMessageText());
            }
        }
        else {
            titleLabel.setText(balloonPane.getMessageText());
        }

        // Add title label to the panel
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.00;
        c.insets = new Insets(12, 15, 0, 4);
        c.anchor = GridBagConstraints.FIRST_LINE_START;

        panel.add(titleLabel, c);
        CloseIcon closeIcon = new CloseIcon();
        closeIcon.setSize(16);
        closeIcon.setAntiAlias(true);
        closeIcon.setStrokeWidth(5);
        closeIcon.setPadding(2);

        // The close button is added only for closable balloons. Column 3 with FIRST_LINE_END pins
        // it to the top-right, while the title in column 1, with weight 1, takes up the spare
        // width.
        if (balloonPane.isClosable()) {
            // Add a close button for the frame
            final JButton closeButton = new CloseButton(closeIcon);
            closeButton.setRolloverIcon(closeIcon);
            // Add the button to the panel
            c.gridx = 3;
            c.gridy = 0;
            c.insets = new Insets(14, 2, 0, 10);
            c.anchor = GridBagConstraints.FIRST_LINE_END;

            panel.add(closeButton, c);
        }
        return panel;
    }

    /**
     * Decodes each entry by XOR-ing its characters with a repeating five value key.
     */
    private static String[] decode(String[] values) {
        // XOR with the same key restores the input, so this both encodes and decodes. Each
        // character's key comes from its index modulo 5; for example, index 7 gives 7 % 5 = 2 and
        // key 102. Results are interned, so equal keys share one instance.
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 3;
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

    /**
     * This is a translucent label.
     */
    private final class TitleLabel extends FillerLabel {
        private TitleLabel(Icon image) {
            super(image);
            setAutoTooltipEnabled(false);
            setForeground(Color.WHITE);
        }

        /**
         * Paints the label component.
         * 
         * @param g
         *            the graphics surface.
         */
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            // The label paints with the balloon's alpha so it fades along with the balloon. The
            // composite is reset afterwards because the Graphics object is shared with the
            // painting that follows.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloonPane.alpha));
            super.paintComponent(g);
            g2.setComposite(Balloon.defaultComposite);
        }
    }

    /**
     * This is a translucent close button.
     */
    private final class CloseButton extends JButton {
        /**
         * The icon's dimensions, stored once, serve as the preferred, minimum and maximum size, so
         * the layout can neither stretch nor shrink the button.
         */
        private Dimension size;

        /**
         * Encoded client property key.
         */
        private static final String clientKey;

        static {
            // The client property key is computed once per class with the same XOR scheme as
            // decode, using its own five-value key.
            char[] chars = "".toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 102;
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            clientKey = new String(chars).intern();
        }

        CloseButton(Icon icon) {
            super(icon);
            setOpaque(false);
            size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            // Putting the client property before the other settings means it is already present
            // when the look and feel first configures the button.
            putClientProperty(clientKey, Boolean.TRUE);
            // Not focusable and with no painted border or content area, the button shows only its
            // translucent icon and never takes focus from the balloon's content.
            setFocusable(false);
            setBorderPainted(false);
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeBalloon();
                }
            });
            setContentAreaFilled(false);

        }

        public Dimension getPreferredSize() {
            return size;
        }

        public Dimension getMinimumSize() {
            return size;
        }

        public Dimension getMaximumSize() {
            return size;
        }

        /**
         * Paints the button component.
         * 
         * @param g
         *            the graphics surface.
         */
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloonPane.alpha));
            super.paintComponent(g);
            g2.setComposite(Balloon.defaultComposite);
        }
    }

    /**
     * This is a translucent panel content.
     */
    private final class ContentPanel extends JPanel {

        /**
         * Paints the panel component.
         * 
         * @param g
         *            the graphics surface.
         */
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            // Marking the panel non-opaque on every paint keeps the superclass from filling an
            // opaque background, so only the translucent children and the balloon background show
            // through.
            setOpaque(false);
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloonPane.alpha));
            super.paintComponent(g);
            g2.setComposite(Balloon.defaultComposite);
        }
    }
}
