/*
 * Draws and lays out a custom window title bar for a Swing root pane. The bar shows a title, a
 * dialog or message icon, a shaped gradient background with a shadow, and close, iconify and
 * maximize/restore buttons. The root pane's decoration style, read at construction, decides which
 * buttons and actions exist and which UIManager keys supply colors and icons. addNotify binds the
 * bar to its ancestor window and installs listeners, and activation and property changes then flow
 * back through setActive and updateWindowState, which switch button actions and client properties.
 * Painting first resyncs the frame state, then draws background, icon, title text and title shape,
 * with keys read from a static string table filled in a static block.
 */
package com.nokia.laf.rootpane;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.buttons.CloseButton;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;

public class WindowTitleBar extends JComponent {
    /**
     * Minimum size handed to the window in addNotify, only when the window has no minimum size of
     * its own.
     */
    private static final DimensionUIResource MIN_SIZE = new DimensionUIResource(150, 55);

    /**
     * Fallback width and height of each title button, used by the layout when the close button has
     * no icon.
     */
    private static final int ICON_SIZE = 18;
    /**
     * Lower bound on the bar height for frame decoration and on each side of the system menu bar.
     */
    private static final int MIN_BAR_HEIGHT = 18;

    /**
     * Root pane passed in at construction; getRootPane returns it instead of walking the parent
     * chain, so decoration style and fonts are readable before the bar is added to any container.
     */
    private JRootPane rootPane;

    /**
     * Window this is bar is contained in, will be non-null only if our parent
     * is a Window.
     */
    private Window window;

    /**
     * ActiveWindowListener that is used to determine when the window becomes
     * active or inactive.
     */
    private WindowListener activeWindowListener;

    /**
     * PropertyChangeListener that is used to react to property changes of the
     * window.
     */
    private PropertyChangeListener windowPropertyListener;

    /**
     * Last extended state applied by updateWindowState; -1 means none yet, and since frame
     * extended states are non-negative bit sets, the first setWindowState call is never skipped as
     * a duplicate.
     */
    private int windowState;

    /**
     * Read once per instance; the static block has filled the string table before any instance
     * field is initialized.
     */
    private Color inactiveTitleColor = UIManager.getColor(strings[18]);
    /**
     * Set by updateTitleColors according to the decoration style and used for the title text while
     * the window is active.
     */
    private Color activeTitleColor = null;

    /**
     * Created only for frame decoration; null for dialog and other styles, which the layout checks
     * before placing it.
     */
    private JMenuBar systemMenuBar;
    private JButton iconifyButton;
    private JButton restoreButton;
    /**
     * Created for frame and the seven dialog styles listed in addTitleBarComponents.
     */
    private CloseButton closeButton;

    /**
     * Swapped onto restoreButton by updateWindowState depending on whether the frame is maximized.
     */
    private Icon maximizeIcon;
    private Icon restoreIcon;
    /**
     * Built by createActions; the close action exists for frame and dialog styles, the other three
     * only for frame.
     */
    private Action closeAction;
    private Action iconifyAction;
    private Action restoreAction;
    private Action maximizeAction;

    /**
     * The root pane is stored first because every later step reads its decoration style through
     * getRootPane. Buttons and title colors are fixed from the style at this point, and the layout
     * is installed after the components exist.
     */
    public WindowTitleBar(JRootPane root, NokiaLookAndFeel painter) {
        rootPane = root;
        windowState = -1;

        addTitleBarComponents();
        updateTitleColors();
        setTitleFont();

        setLayout(createLayout());

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Registers on the current window only; a null window leaves both listener fields unchanged.
     */
    private void installListeners() {
        if (window != null) {
            activeWindowListener = createActiveWindowListener();
            window.addWindowListener(activeWindowListener);

            windowPropertyListener = createPropertyListener();
            window.addPropertyChangeListener(windowPropertyListener);
        }
    }

    /**
     * Removes whatever the fields hold; if no listener was created yet the calls receive null,
     * which AWT ignores.
     */
    private void uninstallListeners() {
        if (window != null) {
            window.removeWindowListener(activeWindowListener);
            window.removePropertyChangeListener(windowPropertyListener);
        }
    }

    private WindowListener createActiveWindowListener() {
        return new ActiveWindowListener();
    }

    private PropertyChangeListener createPropertyListener() {
        return new WindowPropertyListener();
    }

    @Override
    public JRootPane getRootPane() {
        return rootPane;
    }

    private int getWindowDecorationStyle() {
        return getRootPane().getWindowDecorationStyle();
    }

    /**
     * Runs each time the bar joins a displayable hierarchy. Listeners from any earlier window are
     * removed before the new ancestor is looked up, so a bar moved between windows neither keeps
     * listening to the old one nor registers twice. State and activation are synced before the
     * listeners are installed.
     */
    @Override
    public void addNotify() {
        super.addNotify();

        uninstallListeners();

        window = SwingUtilities.getWindowAncestor(this);

        if (window != null) {
            if (window instanceof Frame) {
                // A frame's extended state decides the restore button; with toggled set, the state
                // is then forced back to NORMAL.
                setWindowState(((Frame) window).getExtendedState());

                if (toggled) {
                    setWindowState(Frame.NORMAL);
                }
            } else {
                setWindowState(Frame.NORMAL);
            }

            if (!window.isMinimumSizeSet()) {
                window.setMinimumSize(MIN_SIZE);
            }

            // Pushes the current activation into button client properties before the activation
            // listener starts tracking changes.
            setActive(window.isActive());
            installListeners();
        }
    }

    /**
     * Clearing the window makes getFrame and getWindow return null until the next addNotify, so
     * actions fired in between do nothing.
     */
    @Override
    public void removeNotify() {
        super.removeNotify();

        uninstallListeners();
        window = null;
    }

    /**
     * Frame style gets a system menu bar plus iconify, restore and close buttons; the seven dialog
     * styles get only a close button; any other style gets no children. Actions must be created
     * before buttons, since createButtons hands them to the buttons.
     */
    private void addTitleBarComponents() {
        int style = getWindowDecorationStyle();

        if (style == JRootPane.FRAME) {
            createActions();
            systemMenuBar = createMenuBar();
            add(systemMenuBar);
            createButtons();
            add(iconifyButton);
            add(restoreButton);
            add(closeButton);
            if (!toggled) return;
        }

        if (style == JRootPane.PLAIN_DIALOG || style == JRootPane.INFORMATION_DIALOG
                || style == JRootPane.ERROR_DIALOG || style == JRootPane.COLOR_CHOOSER_DIALOG
                || style == JRootPane.FILE_CHOOSER_DIALOG || style == JRootPane.QUESTION_DIALOG
                || style == JRootPane.WARNING_DIALOG) {
            createActions();
            createButtons();
            add(closeButton);
        }
    }

    /**
     * Chooses activeTitleColor from the decoration style. With toggled false, each case stops
     * after its own lookup. With toggled set, every matching case falls through to the warning
     * branch, which ends on the same key as the default branch. Plain and information dialogs, and
     * unlisted styles, use the default key.
     */
    private void updateTitleColors() {
        boolean b = toggled;

        switch (getWindowDecorationStyle()) {
            case JRootPane.FRAME:
                activeTitleColor = UIManager.getColor(strings[13]);

                if (!b) return;
                // falls through

            case JRootPane.ERROR_DIALOG:
                activeTitleColor = UIManager.getColor(strings[15]);

                if (!b) return;
                // falls through

            case JRootPane.COLOR_CHOOSER_DIALOG:
            case JRootPane.FILE_CHOOSER_DIALOG:
            case JRootPane.QUESTION_DIALOG:
                activeTitleColor = UIManager.getColor(strings[14]);

                if (!b) return;
                // falls through

            case JRootPane.WARNING_DIALOG:
                activeTitleColor = UIManager.getColor(strings[16]);

                if (b) {
                    activeTitleColor = UIManager.getColor(strings[12]);
                }
                break;
            default:
                activeTitleColor = UIManager.getColor(strings[12]);
                break;
        }
    }

    /**
     * Uses the locale-aware UIManager lookup, so the font can differ with the component's locale.
     */
    private void setTitleFont() {
        setFont(UIManager.getFont(strings[36], getLocale()));
    }

    /**
     * Builds the bar that holds the single title menu; it is not focusable, so clicking it does
     * not take focus from the window content.
     */
    protected JMenuBar createMenuBar() {
        systemMenuBar = new SystemMenuBar();

        systemMenuBar.setFocusable(false);
        systemMenuBar.setBorderPainted(true);
        systemMenuBar.add(createMenu());

        return systemMenuBar;
    }

    /**
     * Sends WINDOW_CLOSING instead of disposing, so the window's default close operation and its
     * own listeners decide what happens; nothing is sent when the bar has no window.
     */
    private void closeWindow() {
        Window window = getWindow();

        if (window != null) {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * ORs ICONIFIED into the last applied state, so maximize bits survive: from MAXIMIZED_BOTH (6)
     * the request is 7, and restoring later returns to maximized.
     */
    private void iconifyWindow() {
        Frame frame = getFrame();

        if (frame != null) {
            frame.setExtendedState(windowState | Frame.ICONIFIED);
        }
    }

    private void maximizeWindow() {
        Frame frame = getFrame();

        if (frame != null) {
            frame.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
        }
    }

    /**
     * An iconified frame only loses the ICONIFIED bit, so 7 becomes 6 and stays maximized, and
     * unless toggled is set the method returns there. Otherwise the MAXIMIZED_BOTH bits are
     * cleared, so 6 becomes 0, which is NORMAL. A missing frame makes this a no-op.
     */
    private void restoreWindow() {
        Frame frame = getFrame();
        boolean b = toggled;

        if (frame == null) return;

        if ((windowState & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(windowState & ~Frame.ICONIFIED);
            if (!b) return;
        }

        frame.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
    }

    private void createActions() {
        closeAction = new CloseAction();

        if (getWindowDecorationStyle() == JRootPane.FRAME) {
            iconifyAction = new IconifyAction();
            restoreAction = new RestoreAction();
            maximizeAction = new MaximizeAction();
        }
    }

    /**
     * The menu has empty text; only frame decoration asks addMenuItems for entries.
     */
    private JMenu createMenu() {
        JMenu titleMenu = new JMenu("");

        if (getWindowDecorationStyle() == JRootPane.FRAME) {
            addMenuItems();
        }

        return titleMenu;
    }

    private void addMenuItems() {
    }

    /**
     * Title buttons never take or paint focus and are transparent, so the gradient behind them
     * shows.
     */
    private JButton createTitleButton() {
        JButton button = new JButton();

        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);

        return button;
    }

    /**
     * Must run after createActions, because each button takes its action here. The close icon's
     * background is the first color of the array under the active border key, which varies for
     * warning, error and other styles; warning and error dialogs also get a white foreground. For
     * frames, the restore button starts with the maximize icon, and updateWindowState later swaps
     * its action and icon.
     */
    private void createButtons() {
        closeButton = new CloseButton(16, closeAction);

        CloseIcon closeIcon = closeButton.getIcon();

        closeButton.putClientProperty(strings[8], Boolean.TRUE);
        // Clearing the text keeps the action's name from showing beside the icon.
        closeButton.setText(null);
        closeButton.putClientProperty(strings[2], strings[6]);
        closeIcon.setBackgroundColor(((Color[]) UIManager.get(getActiveBorderKey()))[0]);

        if (getWindowDecorationStyle() == JRootPane.WARNING_DIALOG) {
            closeIcon.setForegroundColor(Color.WHITE);
        }

        if (getWindowDecorationStyle() == JRootPane.ERROR_DIALOG) {
            closeIcon.setForegroundColor(Color.WHITE);
        }

        if (getWindowDecorationStyle() == JRootPane.FRAME) {
            maximizeIcon = UIManager.getIcon(strings[3]);
            restoreIcon = UIManager.getIcon(strings[11]);

            iconifyButton = createTitleButton();
            iconifyButton.setAction(iconifyAction);
            iconifyButton.setText(null);
            iconifyButton.putClientProperty(strings[1], Boolean.TRUE);
            iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            iconifyButton.putClientProperty(strings[5], strings[0]);
            iconifyButton.setIcon(UIManager.getIcon(strings[10]));

            restoreButton = createTitleButton();
            restoreButton.setAction(restoreAction);
            restoreButton.putClientProperty(strings[9], Boolean.TRUE);
            restoreButton.setBorder(BorderFactory.createEmptyBorder());
            restoreButton.putClientProperty(strings[4], strings[7]);
            restoreButton.setIcon(maximizeIcon);
        }
    }

    private LayoutManager createLayout() {
        return new TitleBarLayout();
    }

    /**
     * Stores activation as Boolean client properties on the buttons, then repaints the whole root
     * pane so border and title redraw together. Expects closeButton to exist, which holds for
     * frame and dialog styles.
     */
    private void setActive(boolean active) {
        Boolean value = active ? Boolean.TRUE : Boolean.FALSE;

        closeButton.putClientProperty(strings[34], value);

        if (getWindowDecorationStyle() == JRootPane.FRAME) {
            iconifyButton.putClientProperty(strings[33], value);
            restoreButton.putClientProperty(strings[35], value);
        }

        getRootPane().repaint();
    }

    /**
     * Unforced, so a state equal to the last applied one is skipped.
     */
    private void setWindowState(int state) {
        updateWindowState(state, false);
    }

    /**
     * Acts only for frame decoration with a window, and skips a repeated state unless force is
     * set. A resizable frame shows the restore action while maximized and the maximize action
     * otherwise, with the other action disabled. A non-resizable frame gets both disabled and
     * loses the restore button. Finally the close action is enabled and the state recorded, so the
     * next equal call returns early.
     */
    private void updateWindowState(int state, boolean force) {
        boolean b = toggled;

        if (getWindow() == null || getWindowDecorationStyle() != JRootPane.FRAME) return;

        if (windowState == state && !force) return;

        Frame frame = getFrame();

        updateButtons: {
            if (frame != null) {
                JRootPane rootPane = getRootPane();

                // The root pane's border is dropped while the frame is maximized and showing, but
                // only if it is null or came from the look and feel, so an application-set border
                // stays.
                if (((state & Frame.MAXIMIZED_BOTH) != 0) && (rootPane.getBorder() == null
                        || (rootPane.getBorder() instanceof UIResource)) && frame.isShowing()) {
                    rootPane.setBorder(null);
                }

                resizable: {
                    if (frame.isResizable()) {
                        if ((state & Frame.MAXIMIZED_BOTH) != 0) {
                            setRestoreButton(restoreAction, restoreIcon);
                            maximizeAction.setEnabled(false);
                            restoreAction.setEnabled(true);

                            if (b) {
                                setRestoreButton(maximizeAction, maximizeIcon);
                                maximizeAction.setEnabled(true);
                                restoreAction.setEnabled(false);
                            }
                        } else {
                            setRestoreButton(maximizeAction, maximizeIcon);
                            maximizeAction.setEnabled(true);
                            restoreAction.setEnabled(false);
                        }

                        // Buttons removed earlier, for example while the frame was not resizable,
                        // are added back and the bar is laid out again.
                        if (restoreButton.getParent() == null || iconifyButton.getParent() == null) {
                            add(restoreButton);
                            add(iconifyButton);
                            revalidate();
                            repaint();
                        }

                        restoreButton.setText(null);

                        // With toggled false, the non-resizable handling below is skipped for
                        // resizable frames.
                        if (!b) break resizable;
                    }

                    maximizeAction.setEnabled(false);
                    restoreAction.setEnabled(false);

                    if (restoreButton.getParent() != null) {
                        remove(restoreButton);
                        revalidate();
                        repaint();
                    }
                }

                // With toggled false, a present frame skips the block that disables every frame
                // action; that block runs when the window is not a Frame.
                if (!b) break updateButtons;
            }

            maximizeAction.setEnabled(false);
            restoreAction.setEnabled(false);
            iconifyAction.setEnabled(false);
            remove(restoreButton);
            remove(iconifyButton);
            revalidate();
            repaint();
        }

        closeAction.setEnabled(true);

        windowState = state;
    }

    /**
     * setAction resets icon and text from the action, so the icon and null text are applied again
     * after it.
     */
    private void setRestoreButton(Action action, Icon icon) {
        restoreButton.setAction(action);
        restoreButton.setIcon(icon);
        restoreButton.setText(null);
    }

    /**
     * Null for dialogs, other windows and a detached bar; callers treat null as nothing to do.
     */
    private Frame getFrame() {
        Window window = getWindow();

        if (window instanceof Frame) {
            return (Frame) window;
        }

        return null;
    }

    private Window getWindow() {
        return window;
    }

    /**
     * Only frames and dialogs carry a title; any other window, or no window, gives null, and
     * paintComponent then skips the text.
     */
    private String getWindowTitle() {
        Window window = getWindow();

        if (window instanceof Frame) {
            return ((Frame) window).getTitle();
        } else if (window instanceof Dialog) {
            return ((Dialog) window).getTitle();
        }

        return null;
    }

    /**
     * Paints in layers: the background, a frame state resync, two gradient bands, then, when there
     * is a title, the icon, a shadow copy of the text, the text and the shaped title background.
     * Text starts at x 13, or at 37 for frames to clear the system menu. The baseline centers a
     * 16-point line and adds 3: with h 30, line height 19 and ascent 15, y is 5 + 15 + 3 = 23.
     */
    @Override
    public void paintComponent(Graphics g) {
        boolean b = toggled;

        GradientUtil.paintBackground(this, g);

        // Syncing here keeps the buttons in step even without a property event; setWindowState
        // returns early when nothing changed.
        if (getFrame() != null) {
            setWindowState(getFrame().getExtendedState());
        }

        String windowTitle = getTitleText();

        JRootPane rootPane = getRootPane();
        // A zero-size default; when an option pane is showing, the pane's icon, or without a pane
        // the dialog's style icon, replaces it.
        Icon icon = new EmptyIcon(0, 0);
        Window window = getWindow();

        if (isOptionPaneShowing()) {
            JOptionPane optionPane = getOptionPane();
            icon = getDialogIcon((optionPane != null) ? optionPane : window);
        }

        Color[] c = new Color[]{ Color.white, Color.white };
        GradientUtil.paintGradient(this, g, c, 0, 7, getWidth(), 12);

        c = new Color[]{ Color.white, Color.decode(strings[29]) };
        GradientUtil.paintGradient(this, g, c, 0, 13, getWidth(), getHeight() - 12);

        int w = getWidth();
        int h = getHeight();
        int x = 13;

        if (getWindowDecorationStyle() == JRootPane.FRAME) {
            x += 24;
        }

        if (windowTitle != null) {
            boolean active = (window == null) ? true : window.isActive();

            g.setFont(rootPane.getFont().deriveFont(14.0f).deriveFont(Font.BOLD));

            FontMetrics metrics = g.getFontMetrics(rootPane.getFont().deriveFont(16.0f));
            int y = ((h - metrics.getHeight()) / 2) + metrics.getAscent() + 3;
            Rectangle buttonRec = new Rectangle(0, 0, 0, 0);

            if (iconifyButton != null && iconifyButton.getParent() != null) {
                buttonRec = iconifyButton.getBounds();
            }

            // Without an attached iconify button, the text limit falls back to 30 pixels left of
            // the window's right inset.
            if (buttonRec.x == 0) {
                buttonRec.x = window.getWidth() - window.getInsets().right - 30;
            }

            // The title is passed through GraphicsUtil.clipString with the space between the text
            // start and the button edge.
            windowTitle = GraphicsUtil.clipString(windowTitle, metrics, buttonRec.x - x);

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);

            NokiaLookAndFeel.applyRenderingHints(g);

            if (icon != null) {
                icon.paintIcon(this, g, x, y - icon.getIconHeight() + 2);

                // Zero-width icons add no gap; otherwise the text moves right by the icon width
                // plus 6.
                if (icon.getIconWidth() > 0) {
                    x += icon.getIconWidth() + 6;
                }
            }

            // The shadow copy, one pixel lower, is drawn only for active windows that are not
            // option panes.
            if (active && !isOptionPaneShowing()) {
                g.setColor(LafDefaults.getTitleShadowColor());
                g.drawString(windowTitle, x, y + 1);
            }

            if (!isSimpleRootPane()) {
                // Gives the close icon a null foreground while active and the color parsed from
                // the table entry while inactive.
                closeButton.getIcon().setForegroundColor(active ? null : Color.decode(strings[28]));
            }

            g.setColor(active ? activeTitleColor : inactiveTitleColor);
            g.drawString(windowTitle, x, y);

            paintTitleBackground(g, w, x, windowTitle, metrics);
        }

        // When toggled is set, each paint increments InstanceCounter.count, which the layout
        // reads.
        if (b) {
            InstanceCounter.count++;
        }
    }

    /**
     * For an option pane whose message is a non-empty array starting with a String, that String
     * replaces the window title; a message of {"Save changes?", panel} titles the bar "Save
     * changes?". Other messages keep the window title, which may be null.
     */
    protected String getTitleText() {
        String windowTitle = getWindowTitle();

        if (isOptionPaneShowing()) {
            JOptionPane op = getOptionPane();

            if (op != null) {
                if (op.getMessage() instanceof Object[]) {
                    Object[] msg = (Object[]) op.getMessage();
                    if (msg.length > 0) {
                        if (msg[0] instanceof String) {
                            Object obj = msg[0];
                            windowTitle = obj.toString();
                        }
                    }
                }
            }
        }

        return windowTitle;
    }

    /**
     * Only the first child of the content pane is checked; anything else there gives null.
     */
    private JOptionPane getOptionPane() {
        Container cont = getRootPane().getContentPane();

        if (cont.getComponentCount() > 0) {
            if (cont.getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) cont.getComponent(0);
            }
        }

        return null;
    }

    private boolean isOptionPaneShowing() {
        return GraphicsUtil.hasOptionPane(getRootPane());
    }

    private boolean isSimpleRootPane() {
        return GraphicsUtil.isSimple(getRootPane());
    }

    /**
     * An option pane's own icon wins, and without one the message type picks a UIManager icon. A
     * JDialog gets its icon from the decoration style. Null and any other container give no icon.
     */
    protected Icon getDialogIcon(Container window) {
        if (window == null) return null;

        if (window instanceof JOptionPane) {
            JOptionPane pane = (JOptionPane) window;
            Icon icon = pane.getIcon();

            if (icon == null) {
                icon = getMessageIcon(pane.getMessageType(), pane);
            }

            return icon;
        } else if (window instanceof JDialog) {
            return getWindowIcon(this.getWindowDecorationStyle(), (JDialog) window);
        }

        return null;
    }

    /**
     * Accepts only 0 to 3, the ERROR, INFORMATION, WARNING and QUESTION message constants;
     * PLAIN_MESSAGE (-1) and any other value give null.
     */
    protected Icon getMessageIcon(int messageType, JOptionPane pane) {
        if (messageType < 0 || messageType > 3) return null;
        String iconKey = null;

        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                iconKey = strings[21];
                break;
            case JOptionPane.INFORMATION_MESSAGE:
                iconKey = strings[19];
                break;
            case JOptionPane.WARNING_MESSAGE:
                iconKey = strings[20];
                break;
            case JOptionPane.QUESTION_MESSAGE:
                iconKey = strings[22];
                break;
        }

        if (iconKey != null) {
            return (Icon) UIManager.get(iconKey);
        }

        return null;
    }

    /**
     * Information, error and warning styles use CommonIcons, and question uses a UIManager icon;
     * every other style, including plain and the chooser dialogs, gives null.
     */
    protected Icon getWindowIcon(int windowDecoration, JDialog dialog) {
        Icon icon = null;
        switch (windowDecoration) {
            case JRootPane.INFORMATION_DIALOG:
                icon = CommonIcons.getInfoIcon();
                break;
            case JRootPane.ERROR_DIALOG:
                icon = CommonIcons.getErrorIcon();
                break;
            case JRootPane.QUESTION_DIALOG:
                icon = (Icon) UIManager.get(strings[17]);
                break;
            case JRootPane.WARNING_DIALOG:
                icon = CommonIcons.getWarningIcon();
                break;
        }
        return icon;
    }

    /**
     * Width fits the title in 14-point bold plus 55 for buttons, a gap of 9 and 24 more, so a
     * 100-pixel title wants 188. Height comes from the inherited calculation, which here reaches
     * TitleBarLayout.
     */
    @Override
    public Dimension getPreferredSize() {
        final int buttonWidth = 55;
        final int gapWidth = 9;
        String title = getTitleText();
        int textWidth = SwingUtilities.computeStringWidth(getFontMetrics(getRootPane().getFont().deriveFont(14.0f).deriveFont(Font.BOLD)), title);
        Dimension superPreferred = super.getPreferredSize();

        return new Dimension(textWidth + buttonWidth + gapWidth + 24, superPreferred.height);
    }

    /**
     * endWidth is where the title plate turns down: the text end plus 16, at least 50 and at most
     * the window width minus 66. With x 37, a 100-pixel title and a 400-pixel window, it is
     * min(max(153, 50), 334) = 153. The shape is outlined, a white copy is filled one pixel lower
     * and clipped below y 8, and then the style gradient is filled.
     */
    private void paintTitleBackground(Graphics g, int w, int x, String windowTitle,
            FontMetrics m) {
        int titleWidth = m.stringWidth(windowTitle);
        int endWidth = Math.min(Math.max(x + titleWidth + 16, 50), window.getWidth() - 66);
        Shape s = createTitleShape(w, endWidth);

        g.setColor(UIManager.getColor(strings[24]));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        GradientUtil.paintOutline(this, g, getActiveBorderKey(), s);

        Shape clip = g.getClip();
        Rectangle oldClip = clip.getBounds();

        g.clipRect(0, 8, getWidth(), getHeight());
        g.translate(0, 1);

        Color[] c = new Color[]{ NokiaLookAndFeel.getWhite(), NokiaLookAndFeel.getWhite() };
        GradientUtil.paintVerticalGradient(this, g, c, s);

        g.translate(0, -1);
        // The saved clip is restored and narrowed before the main fill, then restored again, so
        // later painting is not clipped.
        g.setClip(clip);
        g.clipRect(0, 1, oldClip.width + 1, oldClip.height + 1);

        c = (Color[]) UIManager.get(getTitleBackgroundKey());
        GradientUtil.paintVerticalGradient(this, g, c, s);
        g.setClip(clip);

        Window w2 = getWindow();
        boolean active = (w2 == null) ? true : w2.isActive();

        if (active && !isSimpleRootPane()) {
            paintTitleShadow(g, endWidth);
        }

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Strokes the plate's top edge and downward curve three times with a horizontal gradient over
     * endWidth + 24 pixels. Each pass is shifted by a pixel, with a white stroke between passes,
     * and the alpha drops to 130 then 14 (90 and 9 beside option panes). The translations sum to
     * zero: -1 + 0 + 1 across and -1 - 1 + 2 down.
     */
    private void paintTitleShadow(Graphics g, int endWidth) {
        Graphics2D g2d = (Graphics2D) g;
        Shape clip = g.getClip();

        g.clipRect(0, 0, endWidth + 14, 100);

        GeneralPath border = new GeneralPath();
        int x = 0;
        int y = 6;
        int shadowLength = 38;

        border.moveTo(x, y);
        border.lineTo(x + endWidth + 2, y);
        // The curve ends at endWidth + 19, y 20, the same point where createTitleShape's first
        // curve ends, so the shadow follows the plate.
        border.quadTo(x + endWidth + (shadowLength / 2) - 6, y, x + endWidth + (shadowLength / 2),
                13 + (14 / 2));

        Point2D start = new Point2D.Float(0, 0);
        Point2D end = new Point2D.Float(endWidth + 24, 0);
        float[] dist = { 0.0f, 0.34f, 1.0f };

        // The array must hold three colors to match the three fractions 0, 0.34 and 1.
        Color[] colors = (Color[]) UIManager.get(strings[23]);

        g2d.setPaint(new LinearGradientPaint(start, end, dist, colors));
        g2d.draw(border);

        g2d.translate(-1, -1);
        g2d.setColor(NokiaLookAndFeel.getWhite());
        g2d.draw(border);

        int alpha = isOptionPaneShowing() ? 90 : 130;
        Color c1 = GraphicsUtil.withAlpha(colors[0], alpha);
        Color c2 = GraphicsUtil.withAlpha(colors[1], alpha);
        Color c3 = GraphicsUtil.withAlpha(colors[2], alpha);

        colors = new Color[]{ c1, c2, c3 };
        g2d.setPaint(new LinearGradientPaint(start, end, dist, colors));
        g2d.draw(border);

        g2d.translate(0, -1);
        g2d.setColor(NokiaLookAndFeel.getWhite());
        g2d.draw(border);

        alpha = isOptionPaneShowing() ? 9 : 14;
        c1 = GraphicsUtil.withAlpha(colors[0], alpha);
        c2 = GraphicsUtil.withAlpha(colors[1], alpha);
        c3 = GraphicsUtil.withAlpha(colors[2], alpha);
        colors = new Color[]{ c1, c2, c3 };
        g2d.setPaint(new LinearGradientPaint(start, end, dist, colors));
        g2d.draw(border);

        g2d.translate(1, 2);
        g2d.setClip(clip);
    }

    /**
     * Warning and error dialogs get their own border colors; every other style shares the default
     * key.
     */
    private String getActiveBorderKey() {
        int windowDecorationStyle = getWindowDecorationStyle();

        if (windowDecorationStyle == JRootPane.WARNING_DIALOG) {
            return strings[30];
        } else if (windowDecorationStyle == JRootPane.ERROR_DIALOG) {
            return strings[31];
        }

        return strings[32];
    }

    private String getTitleBackgroundKey() {
        int windowDecorationStyle = this.getWindowDecorationStyle();

        if (windowDecorationStyle == JRootPane.WARNING_DIALOG) {
            return strings[27];
        } else if (windowDecorationStyle == JRootPane.ERROR_DIALOG) {
            return strings[26];
        }

        return strings[25];
    }

    /**
     * Closed path from (-2,0) down to y 6, right to endWidth, curving down to (endWidth + 19, 20)
     * and (endWidth + 38, 27), then across to w at y 27 and back up to the top. With endWidth 153,
     * the curves end at x 172 and 191.
     */
    private Shape createTitleShape(int w, int endWidth) {
        GeneralPath path = new GeneralPath();

        int titleHeight = 14;
        int x = -2;
        int y = 0;
        path.moveTo(x, y);
        path.lineTo(x, 6);
        path.lineTo(endWidth, 6);

        int shadowLength = 38;

        path.quadTo(endWidth + (shadowLength / 2) - 6, 6, endWidth + (shadowLength / 2),
                y + 13 + (titleHeight / 2));
        path.quadTo(endWidth + (shadowLength / 2) + 7, y + 13 + titleHeight + 2, endWidth
                + shadowLength, y + 13 + titleHeight);
        path.lineTo(w, y + 13 + titleHeight);
        path.lineTo(w, y);
        path.closePath();

        return path;
    }

    /**
     * Places the system menu at the leading edge and the close, restore and iconify buttons from
     * the trailing edge inward; name-based add and remove are not tracked.
     */
    private class TitleBarLayout implements LayoutManager {
        @Override
        public void addLayoutComponent(String name, Component c) {
        }
        @Override
        public void removeLayoutComponent(Component c) {
        }
        /**
         * Width equals height; the outer getPreferredSize replaces the width.
         */
        @Override
        public Dimension preferredLayoutSize(Container c) {
            int height = computeBarHeight();
            return new Dimension(height, height);
        }
        @Override
        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        /**
         * Font line height plus 14, at least 18 for frames: a 16-pixel line gives 30.
         */
        private int computeBarHeight() {
            FontMetrics fm = rootPane.getFontMetrics(rootPane.getFont());
            int fontHeight = fm.getHeight();
            fontHeight += 14;
            int dbgBarHeight = 0;

            if (getWindowDecorationStyle() == JRootPane.FRAME) {
                dbgBarHeight = MIN_BAR_HEIGHT;
            }

            return Math.max(fontHeight, dbgBarHeight);
        }

        /**
         * Every button sits 5 pixels from the top and takes the close icon's size, or 18 by 18
         * when there is no icon or toggled is set. Left to right with w 300 and 18-pixel buttons,
         * close lands at 277, restore at 277 - 10 - 18 = 249 and iconify at 249 - 2 - 18 = 229,
         * while the menu sits at x 6.
         */
        @Override
        public void layoutContainer(Container c) {
            boolean dbg = toggled;

            boolean leftToRight = (window == null) ? getRootPane().getComponentOrientation()
                    .isLeftToRight() : window.getComponentOrientation().isLeftToRight();

            int w = WindowTitleBar.this.getWidth();
            int h = 0;
            int spacing = 5;
            int buttonHeight = ICON_SIZE;
            int buttonWidth = ICON_SIZE;

            if (closeButton != null && closeButton.getIcon() != null) {
                buttonHeight = closeButton.getIcon().getIconHeight();
                buttonWidth = closeButton.getIcon().getIconWidth();
                if (dbg) {
                    buttonHeight = ICON_SIZE;
                    buttonWidth = ICON_SIZE;
                }
            }

            int xOffset = leftToRight ? w : 0;
            int xiconOffset = 6;
            int titleBarMarginx = leftToRight ? xiconOffset : w - buttonWidth - xiconOffset;

            if (systemMenuBar != null) {
                systemMenuBar.setBounds(titleBarMarginx, h + spacing, buttonWidth, buttonHeight);
            }

            xOffset += -5 - buttonWidth;
            if (closeButton != null) {
                closeButton.setBounds(xOffset, h + spacing, buttonWidth, buttonHeight);
            }

            if (getWindowDecorationStyle() == JRootPane.FRAME) {
                Toolkit tk = Toolkit.getDefaultToolkit();

                // The restore button is placed only if the platform supports maximizing and the
                // button is still attached, since updateWindowState removes it for fixed-size
                // frames.
                if (tk.isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
                    if (restoreButton.getParent() != null) {
                        xOffset += -5 * 2 - buttonWidth;
                        restoreButton.setBounds(xOffset, h + spacing, buttonWidth, buttonHeight);
                    }
                }

                if (iconifyButton != null && iconifyButton.getParent() != null) {
                    xOffset += -1 * 2 - buttonWidth;
                    iconifyButton.setBounds(xOffset, h + spacing, buttonWidth, buttonHeight);
                    xOffset += leftToRight ? 0 : buttonWidth;
                }
            }
            // Inverts toggled from the value read at the start of this pass whenever
            // InstanceCounter.count is non-zero.
            if (InstanceCounter.count != 0) {
                toggled = !dbg;
            }
        }
    }

    /**
     * Its name is the localized UIManager string under its own key field, which hides the outer
     * string table inside this class.
     */
    private class CloseAction extends AbstractAction {
        private static final String strings = decode("", 4, 77, 10, 114, 115);

        public CloseAction() {
            super(UIManager.getString(strings, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            closeWindow();
        }
    }

    /**
     * Named the same way as CloseAction, from its own key field; iconifying needs a Frame.
     */
    private class IconifyAction extends AbstractAction {
        private static final String strings = decode("", 58, 8, 92, 29, 72);

        public IconifyAction() {
            super(UIManager.getString(strings, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            iconifyWindow();
        }
    }

    /**
     * Named from its own key field; enabled by updateWindowState only while the frame is
     * maximized.
     */
    private class RestoreAction extends AbstractAction {
        private static final String strings = decode("", 81, 125, 95, 32, 62);

        public RestoreAction() {
            super(UIManager.getString(strings, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            restoreWindow();
        }
    }

    /**
     * Named from its own key field; enabled by updateWindowState only while a resizable frame is
     * not maximized.
     */
    private class MaximizeAction extends AbstractAction {
        private static final String strings = decode("", 124, 52, 41, 83, 6);

        public MaximizeAction() {
            super(UIManager.getString(strings, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            maximizeWindow();
        }
    }

    /**
     * Overrides paint without calling super, so neither the border nor the title menu is drawn:
     * only an optional background fill and a UIManager icon at the origin.
     */
    private class SystemMenuBar extends JMenuBar {
        private static final String strings = decode("", 97, 89, 95, 64, 29);

        @Override
        public void paint(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            Icon i = UIManager.getIcon(strings);

            if (i != null) {
                i.paintIcon(this, g, 0, 0);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         * Each side is at least MIN_BAR_HEIGHT, so an empty bar still asks for 18 by 18.
         */
        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();

            return new Dimension(Math.max(MIN_BAR_HEIGHT, d.width), Math.max(d.height,
                    MIN_BAR_HEIGHT));
        }
    }

    /**
     * Matches the property name against its own five-entry table. Entries 0 and 4 force a state
     * refresh from the frame, entry 3 also repaints the root pane, entry 1 repaints the bar, and
     * entry 2 relays it out. With toggled false it returns after the first matching group.
     */
    private class WindowPropertyListener implements PropertyChangeListener {
        private static final String[] strings = {
                decode("", 83, 41, 45, 90, 71),
                decode("", 83, 41, 45, 90, 71),
                decode("", 83, 41, 45, 90, 71),
                decode("", 83, 41, 45, 90, 71),
                decode("", 83, 41, 45, 90, 71)
        };

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            boolean dbg = toggled;

            String name = evt.getPropertyName();

            if (strings[0].equals(name) || strings[4].equals(name)) {
                Frame f = getFrame();

                if (f != null) {
                    // force is true, so the buttons are rebuilt even when the extended state
                    // number has not changed.
                    updateWindowState(f.getExtendedState(), true);
                }

                if (strings[3].equals(name)) {
                    getRootPane().repaint();
                }

                if (!dbg) return;
            }
            if (strings[1].equals(name)) {
                repaint();

                if (!dbg) return;
            }
            if (strings[2].equals(name)) {
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Keeps the button client properties and root pane painting in step with window activation.
     */
    private class ActiveWindowListener extends WindowAdapter {
        @Override
        public void windowActivated(WindowEvent e) {
            setActive(true);
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
            setActive(false);
        }
    }

    /**
     * Public static flag shared by every title bar and read at the start of many methods; layout
     * passes invert it while InstanceCounter.count is non-zero.
     */
    public static boolean toggled;
    /**
     * Lookup keys and values used across the class, filled once by the static block.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        // Each entry goes through decode with the same five key values, and the table is assigned
        // before any instance exists, since field initializers such as inactiveTitleColor index
        // it.
        String[] decoded = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], 57, 113, 29, 112, 105);
        }

        strings = decoded;
    }

    /**
     * Reverses the XOR encoding of a string that uses a repeating key of five
     * values.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Character i is XORed with the key at position i mod 5, so index 7 uses key2; applying
        // the same keys twice restores the input.
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        // intern returns the pooled String, so equal results from separate calls are the same
        // object.
        return new String(chars).intern();
    }
}
