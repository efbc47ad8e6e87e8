package com.jalsalor.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A balloon that points at a component (or a table cell) of a window and shows a titled message
 * above the window's content. It lies in the popup layer of the window's layered pane, can be
 * dragged, and is closed with its close button or the escape key.
 * <p>
 * The type is 0 for information, 1 for a warning and 2 for an error; the position tells where
 * the arrow is: 0 at the bottom (the balloon stands above its anchor), 1 at the bottom left,
 * 2 at the top (the balloon stands below its anchor) and 3 at the side.
 */
public class Balloon extends JInternalFrame {

    /** The composite painting goes back to after the translucent parts. */
    public static Composite defaultComposite = AlphaComposite.SrcOver;

    /** Shared switches of the balloon painting and dragging. */
    public static int mode;
    /**
     * Static like mode: one value for every balloon.
     */
    public static int flags;

    /** Whether the height was already fitted to the arrow-less border after a drag. */
    boolean resized;

    /** Whether the arrow border is still to be replaced once the balloon is dragged. */
    boolean borderPending = true;

    /** Opacity of the title and close button. */
    float opacity = 1.0f;

    /** The insets of the balloon border. */
    Insets insets;

    /**
     * The widest the message text gets, in pixels, before it wraps.
     */
    private static final int MAX_TEXT_WIDTH = 260;
    /**
     * relocateBalloon puts the balloon's left edge this many pixels left of the point it aims at.
     */
    private static final int ARROW_X = 39;

    private final JComponent host;
    private final int tableRow;
    private final int tableColumn;
    private final Component parentComponent;
    private String heading;
    private String message;
    private final int type;
    private int position;
    private Point locationOffset;
    private Action action;
    private JPanel actionPanel;
    private final List<BalloonListener> listeners = new ArrayList<BalloonListener>();
    private Timer closeTimer;

    public Balloon(JComponent host, Component parent, String message) {
        this(host, parent, message, null, 0);
    }

    public Balloon(JComponent host, Component parent, String message, String heading, int type) {
        this(host, -1, -1, parent, message, heading, type, 0);
    }

    public Balloon(JComponent host, Component parent, String message, String heading, int type, int position) {
        this(host, -1, -1, parent, message, heading, type, position);
    }

    public Balloon(JTable table, int row, int column, Component parent, String message, String heading, int type) {
        this(table, row, column, parent, message, heading, type, 0);
    }

    public Balloon(JList list, int index, Component parent, String message, String heading, int type, int position) {
        this(list, index, -1, parent, message, heading, type, position);
    }

    public Balloon(JComponent host, int row, int column, Component parent, String message, String heading,
            int type, int position) {
        // Not resizable, but closable.
        super(heading, false, true);
        this.host = host;
        this.tableRow = row;
        this.tableColumn = column;
        this.parentComponent = parent;
        this.message = message;
        this.heading = heading;
        this.type = type;
        // Positions outside 0 to 3 fall back to 0, the arrow at the bottom.
        this.position = position >= 0 && position <= 3 ? position : 0;
        // Positions 2 and 3 get the wide 11 pixel inset on top, the others at the bottom; the
        // remaining sides are 7.
        this.insets = this.position == 2 || this.position == 3 ? new Insets(11, 7, 7, 7) : new Insets(4, 7, 11, 7);
        setOpaque(false);
        // Not focusable, so showing the balloon leaves the focus with the component it points at.
        setFocusable(false);
        // The JInternalFrame constructor has already called this override while the fields here
        // were still unset; calling it again builds the UI with them in place.
        updateUI();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createMessagePanel(), BorderLayout.CENTER);
        addPropertyChangeListener("title", new Balloon$4(this));
        // Bound for the whole window, since the balloon itself never holds the focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hideBalloon");
        getRootPane().getActionMap().put("hideBalloon", new Balloon$5(this));
        // Only registers the action in the host's action map; no key is bound to it here.
        if (host != null) {
            host.getActionMap().put("showBalloon", new Balloon$7(this));
        }
        // Listens on the frame and on its content pane, because mouse events go to the deepest
        // component under the pointer that has listeners.
        BalloonDragHandler dragHandler = new BalloonDragHandler(this);
        addMouseListener(dragHandler);
        addMouseMotionListener(dragHandler);
        getContentPane().addMouseListener(dragHandler);
        getContentPane().addMouseMotionListener(dragHandler);
    }

    @Override
    public void updateUI() {
        setUI(new BalloonFrameUI(this));
        invalidate();
    }

    private JPanel createMessagePanel() {
        JPanel panel = new JPanel(new BorderLayout(8, 0));
        panel.setOpaque(false);
        // Any type other than 1 or 2 gets the information icon.
        Icon icon = UIManager.getIcon(type == 2 ? "OptionPane.errorIcon"
                : type == 1 ? "OptionPane.warningIcon" : "OptionPane.informationIcon");
        // The icon is shown only with a non-empty heading.
        if (icon != null && heading != null && heading.length() > 0) {
            panel.add(new JLabel(icon), BorderLayout.WEST);
        }
        if (message != null) {
            JTextArea text = new JTextArea(message);
            text.setEditable(false);
            text.setFocusable(false);
            text.setOpaque(false);
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            text.setFont(UIManager.getFont("Label.font"));
            text.setBorder(null);
            text.setSize(MAX_TEXT_WIDTH, Short.MAX_VALUE);
            Dimension size = text.getPreferredSize();
            // As wide as the message on one line plus 2 pixels, at most 260; e.g. a message 150
            // pixels wide gets 152 and stays on one line, while one 400 wide wraps at 260.
            int width = Math.min(MAX_TEXT_WIDTH, text.getFontMetrics(text.getFont()).stringWidth(message) + 2);
            // A wrapping text area reports its preferred height for its current width, so the
            // width is set before the height is asked for.
            text.setSize(width, Short.MAX_VALUE);
            size = text.getPreferredSize();
            // Fixing the preferred size keeps the layout from widening the text again.
            text.setPreferredSize(new Dimension(width, size.height));
            panel.add(text, BorderLayout.CENTER);
        }
        // 12 pixels at each side and 10 below, inside the balloon border's insets.
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 10, 12));
        // Filled by setAction; while empty it takes no height.
        actionPanel = new JPanel(new BorderLayout());
        actionPanel.setOpaque(false);
        panel.add(actionPanel, BorderLayout.SOUTH);
        return panel;
    }

    /** The component the balloon points at. */
    public JComponent getHost() {
        return host;
    }

    public int getTableRow() {
        return tableRow;
    }

    public int getTableColumn() {
        return tableColumn;
    }

    /** Where the arrow is (0 bottom, 1 bottom left, 2 top, 3 side). */
    public int getPosition() {
        return position;
    }

    public String getHeading() {
        return heading;
    }

    public String getBalloonTitle() {
        return heading;
    }

    public String getMessage() {
        return message;
    }

    public String getBalloonMessage() {
        return message;
    }

    /**
     * @return the type: 0 information, 1 warning, 2 error
     */
    public int getBalloonType() {
        return type;
    }

    /**
     * Adds a button for the action under the message; pressing it runs the action and closes
     * the balloon.
     */
    public void setAction(final Action action) {
        this.action = action;
        // A new action replaces the old button; null only removes it.
        actionPanel.removeAll();
        if (action != null) {
            JButton button = new JButton(action);
            // Pressing the button closes the balloon as well as running the action.
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });
            actionPanel.add(button, BorderLayout.EAST);
        }
        // revalidate does not resize the balloon; showBalloon sets its size from the preferred
        // size.
        revalidate();
    }

    public Action getAction() {
        return action;
    }

    public void addBalloonWidgetListener(BalloonListener listener) {
        // Duplicates are kept, so a listener added twice is told twice.
        listeners.add(listener);
    }

    public void removeBalloonWidgetListener(BalloonListener listener) {
        listeners.remove(listener);
    }

    /** Moves the point the balloon points at within its anchor component. */
    public void setLocationOffset(int x, int y) {
        // relocateBalloon shifts the anchor by the offset and cuts its height so it does not reach
        // below the component.
        locationOffset = new Point(x, y);
    }

    public void setLocationOffset(Point offset) {
        // Copied, so later changes to the caller's point do not move the balloon; null drops the
        // offset.
        locationOffset = offset == null ? null : new Point(offset);
    }

    /** Puts the balloon into the layered pane of its window. */
    public void attachBalloon() {
        // The host's window comes first; parentComponent is tried when the host has none, e.g.
        // when the host is not yet in a window.
        JLayeredPane layeredPane = getLayeredPane(host != null ? host : parentComponent);
        if (layeredPane == null && parentComponent != null) {
            layeredPane = getLayeredPane(parentComponent);
        }
        // Already in this layered pane: nothing is moved, so its layer and order stay as they are.
        if (layeredPane != null && getParent() != layeredPane) {
            // Taken out of another window's layered pane first.
            if (getParent() != null) {
                getParent().remove(this);
            }
            // POPUP_LAYER lies above the default, palette and modal layers, so the balloon covers
            // the window's ordinary content.
            layeredPane.add(this, JLayeredPane.POPUP_LAYER);
        }
    }

    private static JLayeredPane getLayeredPane(Component c) {
        if (c == null) {
            return null;
        }
        JRootPane root = c instanceof JRootPane ? (JRootPane) c : SwingUtilities.getRootPane(c);
        // A root pane container that is not inside a root pane is asked for its own.
        if (root == null && c instanceof javax.swing.RootPaneContainer) {
            root = ((javax.swing.RootPaneContainer) c).getRootPane();
        }
        return root == null ? null : root.getLayeredPane();
    }

    /** Shows the balloon at its anchor. */
    public void showBalloon() {
        // Attached first, because relocateBalloon does nothing without a parent.
        attachBalloon();
        setBorder(new BalloonBorder(insets));
        // The size is taken under the one-argument border, before the arrow border goes on, and is
        // not measured again.
        setSize(getPreferredSize());
        BalloonBorder border = new BalloonBorder(this, insets, true, position, 0);
        // The arrow border starts at the current opacity of the title and close button.
        border.setAlpha(opacity);
        setBorder(border);
        // Needs the final size, as it uses the height to stand the balloon above its anchor and to
        // keep it inside the window. It aims at the host even if pointTo chose another component
        // before.
        relocateBalloon(host);
        setVisible(true);
        toFront();
        if (getParent() != null) {
            getParent().repaint();
        }
    }

    /** Shows the balloon; brought in front of the other balloons when asked to. */
    public void showBalloon(boolean toFront) {
        showBalloon();
        if (toFront) {
            moveToFront();
        }
    }

    /** Shows the balloon and closes it after the given milliseconds. */
    public void showBalloon(int millis) {
        showBalloon();
        // A timer from an earlier call is stopped, so only the latest delay closes the balloon.
        if (closeTimer != null) {
            closeTimer.stop();
        }
        closeTimer = new Timer(millis, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        // Fires once.
        closeTimer.setRepeats(false);
        closeTimer.start();
    }

    public void display() {
        showBalloon();
    }

    public void activate() {
        showBalloon();
    }

    /** Points the balloon at the given component. */
    public void pointTo(JComponent component) {
        relocateBalloon(component);
    }

    public void anchorTo(JComponent component) {
        relocateBalloon(component);
    }

    /**
     * Places the balloon at the given component (its table cell when the balloon was made for a
     * cell, moved by the location offset), keeping it inside the window.
     */
    public void relocateBalloon(JComponent component) {
        Container parent = getParent();
        // Nothing to place against before attachment, or while the component is not on screen.
        if (parent == null || component == null || !component.isShowing()) {
            return;
        }
        Rectangle anchor;
        // A table cell needs a row and a column of 0 or more; a list uses the row as its index,
        // and an index with no cell bounds makes the whole list the anchor.
        if (component instanceof JTable && tableRow >= 0 && tableColumn >= 0) {
            anchor = ((JTable) component).getCellRect(tableRow, tableColumn, true);
        } else if (component instanceof JList && tableRow >= 0
                && ((JList) component).getCellBounds(tableRow, tableRow) != null) {
            anchor = ((JList) component).getCellBounds(tableRow, tableRow);
        } else {
            // Otherwise the whole component, in its own coordinates.
            anchor = new Rectangle(0, 0, component.getWidth(), component.getHeight());
        }
        if (locationOffset != null) {
            anchor.x += locationOffset.x;
            anchor.y += locationOffset.y;
            // E.g. a component 30 pixels high with a y offset of 10 leaves an anchor 20 high.
            anchor.height = Math.min(anchor.height, component.getHeight() - locationOffset.y);
        }
        anchor = SwingUtilities.convertRectangle(component, anchor, parent);
        // Aims at the anchor's centre but at most 20 pixels in from its left edge; e.g. 100 wide
        // aims at x+20, 30 wide at x+15.
        int pointX = anchor.x + Math.min(anchor.width / 2, 20);
        int x;
        int y;
        // Position 2 stands below the anchor, 3 to its right near the anchor's middle height, and
        // 0 and 1 above it.
        if (position == 2) {
            x = pointX - ARROW_X;
            y = anchor.y + anchor.height;
        } else if (position == 3) {
            x = anchor.x + anchor.width;
            y = anchor.y + anchor.height / 2 - insets.top;
        } else {
            x = pointX - ARROW_X;
            y = anchor.y - getHeight();
        }
        // Kept inside the parent; a balloon wider or taller than the parent ends up at 0, against
        // the left or top edge.
        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        setLocation(x, y);
    }

    /** Hides the balloon; showBalloon shows it again. */
    public void hideBalloon() {
        // Unlike close, this leaves the balloon in its layered pane, so showBalloon can show it
        // again.
        setVisible(false);
        if (getParent() != null) {
            getParent().repaint();
        }
    }

    /** Closes the balloon and takes it out of its window. */
    public void close() {
        // Stops a pending showBalloon(int) timer, so it cannot fire after the close.
        if (closeTimer != null) {
            closeTimer.stop();
            closeTimer = null;
        }
        // Read before dispose, which can take the internal frame out of its parent; the old area
        // still needs a repaint.
        Container parent = getParent();
        dispose();
        if (parent != null) {
            parent.remove(this);
            parent.repaint();
        }
    }

    /** Closes the balloon as the user did, telling the balloon listeners. */
    public void closeBalloon() {
        // Listeners are told only after the balloon is already out of its window.
        close();
        // Iterates over a copy, so a listener may remove itself or others while being told.
        for (BalloonListener listener : new ArrayList<BalloonListener>(listeners)) {
            listener.userClosedBalloon();
        }
    }

    // The same jobs under the names other callers use.

    public void open() {
        showBalloon();
    }

    public void openBalloon() {
        showBalloon();
    }

    public void popUp() {
        showBalloon();
    }

    public void showTip() {
        showBalloon();
    }

    public void display(boolean toFront) {
        showBalloon(toFront);
    }

    public void showFor(int millis) {
        showBalloon(millis);
    }

    /** Shows or hides the balloon. */
    public void setDisplayed(boolean displayed) {
        if (displayed) {
            showBalloon();
        } else {
            hideBalloon();
        }
    }

    public void showAt(JComponent component) {
        // Shown at the host first, then moved to the given component.
        showBalloon();
        relocateBalloon(component);
    }

    public void attachTo(JComponent component) {
        relocateBalloon(component);
    }

    public void attach(JComponent component) {
        relocateBalloon(component);
    }

    public void updateLocation(JComponent component) {
        relocateBalloon(component);
    }

    public void checkBounds(JComponent component) {
        relocateBalloon(component);
    }

    public void hideTip() {
        hideBalloon();
    }

    public void hidePopup() {
        hideBalloon();
    }

    public void dismiss() {
        close();
    }

    public JComponent getTargetComponent() {
        return host;
    }

    public JComponent getOwnerComponent() {
        return host;
    }

    /**
     * For a list balloon this is the list index.
     */
    public int getRow() {
        return tableRow;
    }

    public String getText() {
        return message;
    }
}
