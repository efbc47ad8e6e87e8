package com.nokia.widgets.notification;

import com.nokia.laf.NokiaInternalFrameUI;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.infotip.InfoTipBorder;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.util.ImageFactory;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A visual component that shows a notification text similar to the infotip.
 * This component is shown in the lower right corner of the layered pane of
 * the owner's root pane container.
 * A <code>NotificationFrame</code> fades out after the dismiss delay, when its visibility
 * is set to <code>true</code>. This behaviour can be modified with a call to {@link #setDismissDelay(int)}.
 * A close button on the frame allows the user to close the frame.
 * <p/>
 * An example of using the notification frame:
 * <pre>
 * AbstractAction myCallBack = new AbstractAction() {
 * public void actionPerformed(ActionEvent e) {
 * System.out.println(&quot;hi!&quot;);
 * }
 * };
 * NotificationFrame frame = new NotificationFrame(this, "Title", "Message", NotificationFrame.LEVEL_ERROR, myCallBack);
 * frame.setDismissDelay(10000); // Set the auto-close delay to 10 seconds.
 * frame.setVisible(true);
 * </pre>
 */
public class NotificationFrame extends JInternalFrame {

    /**
     * Informational notification level.
     */
    public static final int LEVEL_INFO = 0;
    /**
     * Warning notification level.
     */
    public static final int LEVEL_WARNING = 1;
    /**
     * Error notification level.
     */
    public static final int LEVEL_ERROR = 2;
    /**
     * The default dismiss delay in milliseconds.
     */
    public static final int DEFAULT_DISMISS_DELAY = 9000;
    private int level;
    private String title, message;
    private Component owner;
    private Timer dismissTimer, fadeInTimer, fadeOutTimer;
    private Action action;
    private float opacity = 1.0f;
    private BufferedImage buffer;
    private boolean dragging = false;
    private ComponentListener parentResizeListener;
    private final static int MARGIN = 16;
    /**
     * Shared counter consulted by the visibility, dismiss delay and fade logic.
     */
    public static int instanceCount;
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    /**
     * Constructs a new instance of the <code>NotificationFrame</code> class
     * with the specified notification level and message.
     *
     * @param owner   window to which notification frame is positioned
     * @param title   title of the actual message
     * @param message message to be shown
     */
    public NotificationFrame(final Component owner, final String title,
                             final String message) {

        this(owner, title, message, LEVEL_INFO, null);
    }

    /**
     * Constructs a new instance of the <code>NotificationFrame</code> class
     * with the specified notification level and message.
     *
     * @param owner   window to which notification frame is positioned
     * @param title   title of the actual message
     * @param message message to be shown
     * @param level   level of the notification
     */
    public NotificationFrame(final Component owner, final String title,
                             final String message, final int level) {
        this(owner, title, message, level, null);
    }

    /**
     * Constructs a new instance of the <code>NotificationFrame</code> class
     * with the specified notification level and message.
     *
     * @param owner   window to which notification frame is positioned
     * @param title   title of the actual message
     * @param message message to be shown
     * @param level   level of notification
     * @param action  action to be taken when hyperlink is clicked
     */
    public NotificationFrame(final Component owner, final String title,
                             final String message, final int level, final Action action) {
        super();
        this.title = title;
        this.message = message;
        this.level = level;
        this.owner = owner;
        this.action = action;
        this.fadeInTimer = new Timer(90, new FadeListener(false));
        this.fadeOutTimer = new Timer(90, new FadeListener(true));
        this.parentResizeListener = new ParentResizeListener();

        setDismissDelay(NotificationFrame.DEFAULT_DISMISS_DELAY);

        setOpaque(false);
        setClosable(false);
        setBorder(new InfoTipBorder());
        DragHandler handler = new DragHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);

        buildContent();
        if (LafUtils.counter != 0) {
            instanceCount += 1;
        }
    }

    /**
     * Restores a string constant stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns notification level. Level can be of type {@link #LEVEL_INFO},
     * {@link #LEVEL_WARNING} or {@link #LEVEL_ERROR}.
     *
     * @return the level
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * Returns heading text that is shown above the actual message.
     *
     * @return the title of the message
     */
    public String getHeading() {
        return this.title;
    }

    /**
     * Returns the actual message notification.
     *
     * @return the message body
     */
    public String getMessage() {
        return this.message;
    }

    // ----- Disabled InternalFrame methods --------------------------------

    /**
     * {@inheritDoc}
     * Always returns null for this internal frame.
     */
    public Component getMostRecentFocusOwner() {
        return null;
    }

    /**
     * {@inheritDoc}
     * Does nothing for this internal frame.
     */
    public void restoreSubcomponentFocus() {
    }

    /**
     * {@inheritDoc}
     * Always returns null for this internal frame.
     */
    public Component getFocusOwner() {
        return null;
    }

    /**
     * {@inheritDoc}
     * Always returns false for this internal frame.
     */
    public boolean isSelected() {
        return false;
    }

    /**
     * Sets the visibility of this notification frame. Showing the frame adds it
     * to the layered pane of the owner and starts fading it in; hiding it
     * removes it from its parent.
     *
     * @param bln true for <code>setVisible(true)</code>, false otherwise
     */
    public void setVisible(boolean bln) {
        if (bln == isVisible()) {
            super.setVisible(bln);
            return;
        }

        if (bln) {
            pack();
            RootPaneContainer top = null;
            if (owner instanceof RootPaneContainer) {
                top = (RootPaneContainer) owner;
            } else {
                top = (RootPaneContainer) SwingUtilities.getAncestorOfClass(
                        RootPaneContainer.class, owner);
            }
            if (top == null) {
                super.setVisible(bln);
                return;
            }
            final JLayeredPane layeredPane = top.getLayeredPane();
            setLocation(layeredPane.getWidth() - getWidth() - MARGIN,
                    layeredPane.getHeight()
                            - getHeight() - MARGIN);
            layeredPane.add(NotificationFrame.this);
            layeredPane.addComponentListener(parentResizeListener);

            toFront();

            opacity = 0.0f;
            fadeInTimer.start();
            dismissTimer.start();

            if (NotificationFrame.instanceCount == 0) {
                super.setVisible(bln);
                return;
            }
        }
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            ((JComponent) parent).revalidate();
            ((JComponent) parent).repaint();
            parent.removeComponentListener(parentResizeListener);

        }
        super.setVisible(bln);
    }

    /**
     * Set a dismiss delay for the notification popup. This is the value after
     * which the notification frame starts fading out when it is not hovered
     * over with the pointer.
     *
     * @param dismissDelay timeout value in milliseconds.
     */
    public void setDismissDelay(int dismissDelay) {
        int previousValue = -1;
        if (dismissTimer == null) {
            dismissTimer =
                    new Timer(dismissDelay, new FadeRestartAction());
            dismissTimer.setRepeats(false);
            if (NotificationFrame.instanceCount != 0) {
                previousValue = dismissTimer.getInitialDelay();
                dismissTimer.setInitialDelay(dismissDelay);
            }
        } else {
            previousValue = dismissTimer.getInitialDelay();
            dismissTimer.setInitialDelay(dismissDelay);
        }
        firePropertyChange(STRINGS[2], previousValue,
                dismissDelay);
    }

    /**
     * Sets the UI delegate for this component.
     */
    public void updateUI() {
        setUI(new FrameUI(this));
    }

    /**
     * Prepares the translucency buffer and paints the frame.
     */
    public void paint(Graphics g) {
        if (buffer == null || buffer.getWidth() != getWidth()
                || buffer.getHeight() != getHeight()) {
            if (buffer != null) {
                buffer.flush();
            }
            buffer = ImageFactory.createImage(getWidth(), getHeight());
        }

        Graphics2D gg = (Graphics2D) buffer.createGraphics();
        if (opacity > 1)
            opacity = 1.0f;
        if (opacity < 0)
            opacity = 0.0f;
        gg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, opacity));
        super.paint(g);
    }

    /**
     * Paints the component using gradient painter.
     */
    protected void paintComponent(Graphics g) {
        Insets insets = getInsets();
        RectangularShape shape = LafUtils.createShape(this);

        shape.setFrame(insets.left, insets.top, shape.getWidth() -
                (insets.left + insets.right) + 1, shape.getHeight() -
                (insets.top + insets.bottom) + 1);
        PaintHelper.paintShapeGradientVerticalByKey(this, g,
                STRINGS[1], shape);
    }

    /**
     * Constructs the UI components.
     */
    protected void buildContent() {
        ExtendedGridBagConstraints gb =
                new ExtendedGridBagConstraints();

        gb.insets = new Insets(11, 15, 0, 5);

        Container cp = getContentPane();
        ((JComponent) cp).setOpaque(false);
        cp.setLayout(new GridBagLayout());

        final HighlightLabel l = HighlightLabel.createQLabel(title);
        cp.add(l, gb);

        gb.nextColumn();

        JButton button = new JButton(new CloseAction());
        button.setContentAreaFilled(false);
        CloseIcon closeIcon = new CloseIcon();
        closeIcon.setFilled(true);
        closeIcon.setSize(16);
        closeIcon.setPadding(5);
        closeIcon.setLineWidth(2);
        button.setIcon(closeIcon);
        button.setRolloverIcon(closeIcon);
        button.setMargin(new Insets(0, 0, 0, 2));
        button.putClientProperty(STRINGS[0], Boolean.TRUE);
        button.setFocusable(false);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);

        cp.add(button, gb);

        gb.nextRow();
        final HighlightLabel messageLabel = HighlightLabel.createQLabel(
                message);
        gb.setAnchor(10);
        gb.setGridWidth(4);
        cp.add(messageLabel, gb);

        if (action != null) {
            gb.newRow();
            cp.add(new HyperlinkButton(action), gb);
        }

        if (NotificationFrame.instanceCount != 0) {
            LafUtils.counter += 1;
        }
    }

    private final class FadeListener implements ActionListener {

        private boolean fadingOut;

        private static final float FADE_STEP = 0.07f;

        public FadeListener(boolean fadingOut) {
            this.fadingOut = fadingOut;
        }

        public void actionPerformed(ActionEvent e) {
            int count = NotificationFrame.instanceCount;
            if (fadingOut) {
                if (opacity > 0.05) {
                    opacity -= FADE_STEP;
                    if (count == 0) {
                        repaint();
                        return;
                    }
                }
                opacity = 0;
                fadeInTimer.stop();
                fadeOutTimer.stop();
                setVisible(false);
                if (count == 0) {
                    repaint();
                    return;
                }
            }
            if (opacity < 0.95f) {
                opacity += FADE_STEP;
                if (count != 0) {
                    opacity = 1;
                    fadeInTimer.stop();
                }
            } else {
                opacity = 1;
                fadeInTimer.stop();
            }
            repaint();
        }
    }

    private class CloseAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    }

    private class DragHandler
            extends MouseAdapter
            implements MouseMotionListener {

        private Point lastPoint;

        public void mouseEntered(MouseEvent e) {
            fadeOutTimer.stop();
            dismissTimer.stop();
            opacity = 1;
            repaint();
        }

        public void mouseExited(MouseEvent e) {
            if (dragging)
                return;
            dismissTimer.restart();
            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            lastPoint =
                    null;
        }

        public void mousePressed(MouseEvent e) {
            lastPoint = e.getPoint();
        }

        public void mouseDragged(MouseEvent e) {
            dragging = true;
            fadeOutTimer.stop();
            int x = (int) (e.getX() - lastPoint.getX() +
                    getX());
            int y = (int) (e.getY() - lastPoint.getY() +
                    getY());
            setLocation(x, y);
            repaint();
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

    private class ParentResizeListener extends ComponentAdapter {

        public void componentResized(ComponentEvent e) {
            final RootPaneContainer top =
                    (RootPaneContainer) SwingUtilities.getAncestorOfClass(
                            RootPaneContainer.class, owner);
            if (top == null)
                return;
            final JLayeredPane layeredPane = top.getLayeredPane();
            setLocation(layeredPane.getWidth() - getWidth() - MARGIN,
                    layeredPane.getHeight() - getHeight() - MARGIN);
            repaint();
        }
    }

    private class FadeRestartAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fadeOutTimer.restart();
        }
    }

    private static class FrameUI
            extends NokiaInternalFrameUI {

        public FrameUI(JInternalFrame f) {
            super(f);
        }

        protected JComponent createNorthPane(JInternalFrame w) {
            return null;
        }
    }
}
