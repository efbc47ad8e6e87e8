/*
 * Lays out and paints the title bar of a root pane that draws its own window decorations. The
 * constructor reads the root pane's decoration style and builds components from it. Frame style
 * gets a system menu bar and minimize, maximize/restore and close buttons. The seven listed dialog
 * styles get only a close button. addNotify binds to the ancestor window, seeds the cached window
 * state and installs activation and property listeners, and removeNotify detaches them. State
 * changes go through applyWindowState, which rebinds the toggle button and adds or removes
 * buttons. paintComponent draws the gradient background, the clipped title and a curved tab shape.
 * UI strings and UIManager keys come from a table decoded once when the class loads.
 */
package com.nokia.laf.rootpane;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.CloseIcon;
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

/**
 * Title bar of a decorated root pane.
 */
public class TitleBarPane
    extends JComponent {

    /* ---------------- Constants -------------- */

    /** Minimum size applied to the window */
    private final static DimensionUIResource minimumSize = new DimensionUIResource(150, 55);

    /** Strings used by the title bar, stored XOR-encoded. */
    private static final String[] LAF_KEYS = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""
    }, 63, 66, 79, 4, 53);

    /* ---------------- Fields -------------- */

    private PropertyChangeListener propertyListener;
    /**
     * Created only for FRAME style and placed at the leading edge by TitleBarLayout; stays null
     * for every other style.
     */
    private JMenuBar menuBar;
    private Action closeAction;
    /**
     * Minimize, restore and maximize actions exist only for FRAME style, so applyWindowState
     * touches them only after confirming that style.
     */
    private Action minimizeAction;
    private Action restoreAction;
    private Action maximizeAction;
    /**
     * A single button that updateToggleButton rebinds between the maximize and restore actions;
     * applyWindowState removes it from this container when the frame is not resizable.
     */
    private JButton maximizeRestoreButton;
    private JButton minimizeButton;
    /**
     * Created for FRAME and the listed dialog styles; setActive and paintComponent dereference it
     * directly.
     */
    private com.nokia.widgets.buttons.CloseButton closeButton;
    private Icon maximizeIcon;
    private Icon restoreIcon;
    private WindowListener windowListener;
    /**
     * Set in addNotify and cleared in removeNotify, so it is null whenever the title bar is not in
     * a displayed hierarchy.
     */
    private Window window;
    private JRootPane rootPane;
    /**
     * Last extended state applied by applyWindowState. The constructor sets it to -1, which no
     * valid state bit mask equals, so the first update always goes through.
     */
    private int windowState;

    /**
     * Chosen per decoration style by updateColors; paintComponent uses it while the window is
     * active.
     */
    private Color activeTextColor = null;

    /**
     * Read from UIManager once, when the instance is created, so a later change to that default
     * does not reach existing title bars.
     */
    private Color inactiveTextColor = UIManager.getColor(LAF(7));

    /** Counter consulted by the alternative code paths; stays 0 in normal use. */
    public static int layoutCount;

    /* ----------------- Methods -------------------- */

    private static String LAF(int index) {
        // Plain index into the decoded table; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        return LAF_KEYS[index];
    }

    /** Reverses the XOR encoding of a stored string. */
    private static String decode(String encoded, int... key) {
        // XORs each character with the key entry at index modulo key length; with a five-int key,
        // character 7 uses key[2]. A non-empty string with an empty key would divide by zero.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Decodes every entry with the same key and keeps array order, so LAF(i) maps to the i-th
     * encoded entry.
     */
    private static String[] decodeAll(String[] encoded, int... key) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], key);
        }
        return decoded;
    }

    /**
     * Constructor
     */
    public TitleBarPane(JRootPane rootPane, NokiaLookAndFeel lookAndFeel) {
        // Must come first, because initComponents and updateColors read the decoration style
        // through getRootPane, which returns this field.
        this.rootPane = rootPane;
        windowState = -1;
        // Components must exist before the layout manager is installed to position them; colors
        // and font do not depend on them.
        initComponents();
        updateColors();
        updateFont();
        setLayout(createLayoutManager());
        // The hand cursor covers the whole bar, buttons included unless they set their own.
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Registers the window and property listeners on the current window.
     */
    private void installListeners() {
        // Fresh listener instances are created on each install and kept in fields, so
        // uninstallListeners removes exactly the ones that were added.
        if (window != null) {
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyListener = createPropertyListener();
            window.addPropertyChangeListener(propertyListener);
        }
    }

    private void uninstallListeners() {
        // Works on whatever window the field still holds, which is why addNotify calls this before
        // reassigning the field.
        if (window != null) {
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyListener);
        }
    }

    private WindowListener createWindowListener() {
        return new WindowActivationListener();
    }

    private PropertyChangeListener createPropertyListener() {
        return new WindowPropertyListener();
    }

    /**
     * @return the rootPane.
     */
    @Override
    public JRootPane getRootPane() { return rootPane; }

    /**
     * Asks the root pane on every call, so paint picks up a later style change, but the components
     * built in the constructor do not.
     */
    private int getDecorationStyle() {
        return getRootPane().getWindowDecorationStyle();
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // If this method is called and already has a parent frame, these
        // listeners were already installed, but now we
        // need to install them for a different Window.
        uninstallListeners();

        // The new ancestor window replaces the old one, whose listeners were removed just above.
        window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            if (window instanceof Frame) {
                // Seeds the cached state from the frame's extended state. Because windowState
                // starts at -1, this always applies on the first add.
                updateWindowState(((Frame)window).getExtendedState());

                // When layoutCount is nonzero, the seeded state is replaced by NORMAL.
                if (layoutCount != 0) {
                    updateWindowState(Frame.NORMAL);
                }
            } else {
                // applyWindowState acts only for FRAME decoration, so for a dialog style this call
                // changes nothing.
                updateWindowState(Frame.NORMAL);
            }
            // Keeps any minimum size the application already set, and otherwise imposes 150 by 55.
            if (!window.isMinimumSizeSet()) {
                window.setMinimumSize(minimumSize);
            }

            // Syncs the active look before listeners exist, so the first paint matches the
            // window's real focus state.
            setActive(window.isActive());
            installListeners();
        }
    }

    @Override
    public void removeNotify() {
        // Detaching listeners and nulling the window makes getFrame return null, which turns the
        // close, iconify, maximize and restore helpers into no-ops.
        super.removeNotify();

        uninstallListeners();
        window = null;
    }

    /**
     * Creates the actions and buttons for the current decoration style.
     */
    private void initComponents() {
        // Read once; the set of child components never changes afterwards except for the buttons
        // that applyWindowState removes and re-adds.
        final int decorationStyle = getDecorationStyle();

        // Frames get the system menu bar plus all three window buttons. Layout positions them by
        // explicit bounds, so the add order does not affect placement.
        if (decorationStyle == JRootPane.FRAME) {
            createActions();

            menuBar = createMenuBar();
            add(menuBar);

            createButtons();
            add(minimizeButton);
            add(maximizeRestoreButton);
            add(closeButton);
            return;
        }
        // Any other style, such as NONE, leaves the bar with no children and all actions null.
        if (decorationStyle == JRootPane.PLAIN_DIALOG ||
                decorationStyle == JRootPane.INFORMATION_DIALOG ||
                decorationStyle == JRootPane.ERROR_DIALOG ||
                decorationStyle == JRootPane.COLOR_CHOOSER_DIALOG ||
                decorationStyle == JRootPane.FILE_CHOOSER_DIALOG ||
                decorationStyle == JRootPane.QUESTION_DIALOG ||
                decorationStyle == JRootPane.WARNING_DIALOG) {
            createActions();
            createButtons();
            add(closeButton);
        }
    }

    /**
     * With layoutCount at 0, each case sets one key and returns: FRAME uses 36, ERROR_DIALOG 33,
     * the color, file and question dialogs 32, WARNING_DIALOG 35, and every other style 34. With a
     * nonzero count, the cases fall through and end on key 34.
     */
    private void updateColors() {
        switch(getDecorationStyle()) {
        case JRootPane.FRAME:
            activeTextColor = UIManager.getColor(LAF(36));
            if (layoutCount == 0) return;
            // falls through
        case JRootPane.ERROR_DIALOG:
            activeTextColor = UIManager.getColor(LAF(33));
            if (layoutCount == 0) return;
            // falls through
        case JRootPane.COLOR_CHOOSER_DIALOG:
        case JRootPane.FILE_CHOOSER_DIALOG:
        case JRootPane.QUESTION_DIALOG:
            activeTextColor = UIManager.getColor(LAF(32));
            if (layoutCount == 0) return;
            // falls through
        case JRootPane.WARNING_DIALOG:
            activeTextColor = UIManager.getColor(LAF(35));
            if (layoutCount == 0) return;
            activeTextColor = UIManager.getColor(LAF(34));
            break;
        default:
            activeTextColor = UIManager.getColor(LAF(34));
            break;
        }
    }

    private void updateFont() {
        // Sets this component's font from key 12 for its locale, but paintComponent,
        // getPreferredSize and TitleBarLayout measure with the root pane's font instead.
        setFont(UIManager.getFont(LAF(12), getLocale()));
    }

    protected JMenuBar createMenuBar() {
        // Assigns the field itself as well as returning it, and initComponents stores the same
        // instance again.
        menuBar = new SystemMenuBar();
        // Not focusable, so clicking the menu bar does not pull keyboard focus out of the content.
        menuBar.setFocusable(false);
        menuBar.setBorderPainted(true);
        menuBar.add(createSystemMenu());

        return menuBar;
    }

    /**
     * Posts WINDOW_CLOSING instead of disposing, so the window's default close operation and its
     * listeners decide what happens.
     */
    private void closeWindow() {
        Window window = getWindow();
        if (window != null)
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * ORs ICONIFIED into the cached state and so keeps the maximized bits: MAXIMIZED_BOTH (6)
     * becomes 7.
     */
    private void iconifyWindow() {
        Frame frame = getFrame();
        if (frame != null)
            frame.setExtendedState(windowState | Frame.ICONIFIED);
    }

    /**
     * Keeps the other bits of the cached state; for example NORMAL (0) becomes 6.
     */
    private void maximizeWindow() {
        Frame frame = getFrame();
        if (frame != null)
            frame.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
    }

    /**
     * Restore undoes iconify first and only then undoes maximize. Example: from state 7, ICONIFIED
     * is cleared, leaving 6, and with layoutCount 0 the method returns while the frame stays
     * maximized.
     */
    private void restoreWindow() {
        Frame frame = getFrame();
        if (frame == null)
            return;

        if ((windowState & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(windowState & ~Frame.ICONIFIED);
            if (layoutCount == 0) return;
        }

        // Clears both maximize bits, so 6 becomes 0.
        frame.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
    }

    /**
     * The close action is always created; the other three are created only for frames, matching
     * the buttons createButtons builds.
     */
    private void createActions() {
        closeAction = new CloseAction();
        if (getDecorationStyle() == JRootPane.FRAME) {
            minimizeAction = new MinimizeAction();
            restoreAction = new RestoreAction();
            maximizeAction = new MaximizeAction();
        }
    }

    private JMenu createSystemMenu() {
        // An empty-label menu; populateSystemMenu adds nothing, and SystemMenuBar paints an icon
        // instead of its menus.
        JMenu menu = new JMenu("");

        if (getDecorationStyle() == JRootPane.FRAME) {
            populateSystemMenu();
        }

        return menu;
    }

    private void populateSystemMenu() {
    }

    /**
     * Focus is disabled and focus painting is off so the title buttons never take or show focus.
     * Non-opaque lets the bar's gradient show through.
     */
    private JButton createTitleButton() {
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);

        return button;
    }

    private void createButtons() {
        // A close button sized 16 and bound to the close action; the action's name would become
        // its label, so the text is cleared.
        closeButton = new com.nokia.widgets.buttons.CloseButton(16, closeAction);
        CloseIcon icon = closeButton.getIcon();
        closeButton.putClientProperty(LAF(13), Boolean.TRUE);

        closeButton.setText(null);
        closeButton.putClientProperty(LAF(24), LAF(23));
        // Tints the close icon with the first color of this style's background array. That
        // UIManager value must be a non-empty Color[], or the cast or index throws.
        icon.setColor(((Color[])UIManager.get(getBackgroundKey()))[0]);

        // Warning and error dialogs both get a white close-icon fill.
        if (getDecorationStyle() == JRootPane.WARNING_DIALOG) {
            icon.setFillColor(Color.WHITE);
        }
        else if (getDecorationStyle() == JRootPane.ERROR_DIALOG) {
            icon.setFillColor(Color.WHITE);
        }

        if (getDecorationStyle() == JRootPane.FRAME) {
            // Both icons are cached so updateToggleButton can swap them without another UIManager
            // lookup.
            maximizeIcon = UIManager.getIcon(LAF(22));
            restoreIcon = UIManager.getIcon(LAF(19));

            minimizeButton = createTitleButton();
            // setAction copies the action's name into the button text, so the text is cleared
            // right after it.
            minimizeButton.setAction(minimizeAction);
            minimizeButton.setText(null);
            minimizeButton.putClientProperty(LAF(20), Boolean.TRUE);
            minimizeButton.setBorder(BorderFactory.createEmptyBorder());
            minimizeButton.putClientProperty(LAF(21), LAF(18));
            minimizeButton.setIcon(UIManager.getIcon(LAF(15)));

            maximizeRestoreButton = createTitleButton();
            // Starts bound to restore with the maximize icon. The first applyWindowState call
            // rebinds it to the pair that matches the frame's state.
            maximizeRestoreButton.setAction(restoreAction);
            maximizeRestoreButton.putClientProperty(LAF(14), Boolean.TRUE);
            maximizeRestoreButton.setBorder(BorderFactory.createEmptyBorder());
            maximizeRestoreButton.putClientProperty(LAF(17), LAF(16));
            maximizeRestoreButton.setIcon(maximizeIcon);
        }
    }

    private LayoutManager createLayoutManager() {
        return new TitleBarLayout();
    }

    /**
     * Stores the active flag as client properties that the buttons' painting can read, then
     * repaints the whole root pane so the title and borders redraw too.
     */
    private void setActive(boolean active) {
        Boolean flag = (active ? Boolean.TRUE : Boolean.FALSE);

        closeButton.putClientProperty(LAF(0), flag);

        if (getDecorationStyle() == JRootPane.FRAME) {
            minimizeButton.putClientProperty(LAF(2), flag);
            maximizeRestoreButton.putClientProperty(LAF(1), flag);
        }

        getRootPane().repaint();
    }

    /**
     * Non-forced update: it is skipped when the state equals the cached one.
     */
    private void updateWindowState(int windowState) {
        applyWindowState(windowState, false);
    }

    private void applyWindowState(int windowState, boolean force) {
        // Does nothing without a window or for non-FRAME decoration, so dialogs never touch the
        // frame-only actions, which are null there.
        if (getWindow() != null && getDecorationStyle() == JRootPane.FRAME) {
            // The property listener forces this path, because a change such as resizability leaves
            // the extended state unchanged but still needs the buttons rebuilt.
            if (this.windowState == windowState && !force)
                return;

            // Null when the window is not a Frame, for instance a dialog whose root pane uses
            // FRAME decoration.
            Frame frame = getFrame();
            // Each break update jumps past the remaining button changes to the close-action and
            // state-caching steps at the end.
            update: {
                if (frame != null) {
                    JRootPane rootPane = getRootPane();
                    // While the frame is showing and maximized, drops a root pane border that is
                    // absent or installed by the UI, so the maximized frame carries no decorated
                    // edge. A border the application set is kept.
                    if (((windowState & Frame.MAXIMIZED_BOTH) != 0) &&
                            (rootPane.getBorder() == null || (rootPane.getBorder() instanceof UIResource)) && frame.isShowing()) {
                        rootPane.setBorder(null);
                    }

                    // Enable the maximized/(restore) button
                    if (frame.isResizable()) {
                        // Resizable and maximized: the toggle shows and fires restore, and
                        // maximize is disabled.
                        if ((windowState & Frame.MAXIMIZED_BOTH) != 0) {
                            updateToggleButton(restoreAction, restoreIcon);
                            maximizeAction.setEnabled(false);
                            restoreAction.setEnabled(true);
                            // With a nonzero layoutCount, the toggle is then switched back to
                            // maximize.
                            if (layoutCount != 0) {
                                updateToggleButton(maximizeAction, maximizeIcon);

                                // Enable the maximized/(restore) action
                                maximizeAction.setEnabled(true);
                                restoreAction.setEnabled(false);
                            }
                        } else {
                            // Resizable and not maximized: the toggle shows and fires maximize.
                            updateToggleButton(maximizeAction, maximizeIcon);

                            // Enable the maximized/(restore) action
                            maximizeAction.setEnabled(true);
                            restoreAction.setEnabled(false);
                        }

                        // Re-adds buttons that an earlier non-resizable pass removed, then
                        // revalidates so TitleBarLayout places them again.
                        boolean addMaximize = maximizeRestoreButton.getParent() == null;
                        boolean addIconify = minimizeButton.getParent() == null;
                        if (addMaximize || addIconify) {
                            add(maximizeRestoreButton);
                            add(minimizeButton);
                            revalidate();
                            repaint();
                        }

                        maximizeRestoreButton.setText(null);
                        // With layoutCount 0, a resizable frame stops here, keeping the action
                        // states chosen above.
                        if (layoutCount == 0) break update;
                    }
                    // Non-resizable frame: both maximize and restore are disabled and the toggle
                    // button is taken out, while minimize stays.
                    maximizeAction.setEnabled(false);
                    restoreAction.setEnabled(false);
                    // The toggle is already detached, so there is nothing left to remove.
                    if (maximizeRestoreButton.getParent() == null) break update;
                    remove(maximizeRestoreButton);
                    revalidate();
                    repaint();
                    if (layoutCount == 0) break update;
                }
                // Reached when the window is not a Frame, or by fall-through when layoutCount is
                // nonzero. All three window actions are disabled and both buttons removed.
                maximizeAction.setEnabled(false);
                restoreAction.setEnabled(false);
                minimizeAction.setEnabled(false);
                remove(maximizeRestoreButton);
                remove(minimizeButton);
                revalidate();
                repaint();
            }

            // Close stays available in every state.
            closeAction.setEnabled(true);

            // Cached last, so the next non-forced call with the same state returns early.
            this.windowState = windowState;
        }
    }

    /**
     * setAction resets the button's icon and text from the action, so the icon and text are set
     * after it.
     */
    private void updateToggleButton(Action action, Icon icon) {
        maximizeRestoreButton.setAction(action);
        maximizeRestoreButton.setIcon(icon);
        maximizeRestoreButton.setText(null);
    }

    /**
     * Returns null when there is no window or it is not a Frame; callers treat that as nothing to
     * do.
     */
    private Frame getFrame() {
        Window window = getWindow();

        if (window instanceof Frame) {
            return (Frame)window;
        }

        return null;
    }

    private Window getWindow() {
        return window;
    }

    /**
     * Returns null when there is no window or it is neither a Frame nor a Dialog.
     */
    private String getTitle2() {
        Window window = getWindow();

        if (window instanceof Frame) {
            return ((Frame)window).getTitle();
        } else if (window instanceof Dialog) {
            return ((Dialog)window).getTitle();
        }
        return null;
    }

    @Override
    public void paintComponent(Graphics g) {
        // The background is painted first so that the bands, title and tab shape draw over it.
        GradientUtil.paintBackground(this, g);
        // Polls the frame's extended state on every paint. This catches state changes no listener
        // reported, and an unchanged state returns at once.
        if (getFrame() != null) {
            updateWindowState(getFrame().getExtendedState());
        }
        final String title = getTitleText();

        JRootPane rootPane = getRootPane();
        // A zero-size default icon, so for plain windows the icon paints nothing and the title is
        // not shifted.
        Icon icon = new com.nokia.widgets.icons.EmptyIcon(0, 0);

        Window window = getWindow();
        // Only root panes holding an option pane get an icon. It comes from the option pane when
        // it is the first content child, and otherwise from the window.
        if (hasOptionPane()) {
            JOptionPane optionPane = getOptionPane();
            Container container = optionPane != null ? optionPane : window;

            icon = getTitleIcon(container);
        }

        // Two bands: solid white from y 7, then white fading to the color from key 9, starting at
        // y 13.
        GradientUtil.paintGradient(this, g, new Color[]{Color.white, Color.white}, 0, 7, getWidth(), 12);
        GradientUtil.paintGradient(this, g, new Color[]{Color.white, Color.decode(LAF(9))}, 0,
                13, getWidth(), getHeight() - 12);

        int w = getWidth();
        int h = getHeight();
        // The title starts 13 pixels in, plus 24 for frames to clear the system menu bar.
        int x = 13;
        if (getDecorationStyle() == JRootPane.FRAME) {
            x += 24;
        }

        if (title != null) {
            // Without a window the bar is drawn as active.
            final boolean active = (window == null) ? true : window.isActive();
            // Draws in 14-point bold but measures with 16-point metrics, so clipping and centring
            // use the larger font.
            g.setFont(rootPane.getFont().deriveFont(14f).deriveFont(Font.BOLD));
            FontMetrics fontMetrics = g.getFontMetrics(rootPane.getFont().deriveFont(16f));
            // Centres the metrics height and adds 3. For h 30, height 19 and ascent 15:
            // (30-19)/2+15+3 = 5+18 = 23.
            int y = (h - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent() + 3;

            Rectangle maximumAreaRect = new Rectangle(0,0,0,0);

            // When the minimize button is attached, its left edge bounds the title.
            if (minimizeButton != null && minimizeButton.getParent() != null) {
                maximumAreaRect = minimizeButton.getBounds();
            }

            // Otherwise the limit is 30 pixels inside the window's right inset. The window field
            // is dereferenced here, so it must be set.
            if (maximumAreaRect.x == 0) {
                maximumAreaRect.x = window.getWidth() - window.getInsets().right - 30;
            }
            // Turns the limit into the width available after the title start: a minimize button at
            // x 400 with the title at 37 leaves 363.
            maximumAreaRect.x -= x;
            final int maximumAreaWidth = maximumAreaRect.x;

            final String finalTitle = GraphicsUtil.clipString(title, fontMetrics,
            maximumAreaWidth);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);

            // Antialiasing is switched off first, and applyRenderingHints then sets the look and
            // feel's own text hints on top.
            NokiaLookAndFeel.applyRenderingHints(g);
            // The icon's bottom sits 2 pixels below the baseline. The text then moves right by the
            // icon width plus 6 only when the icon has positive width.
            if (icon != null) {
                icon.paintIcon(this, g, x, y - icon.getIconHeight() + 2);
                if (icon.getIconWidth() > 0) {
                    x += icon.getIconWidth() + 6;
                }
            }
            // An active window without an option pane gets a shadow copy one pixel lower, drawn
            // before the main text so it stays underneath.
            if (active && !hasOptionPane()) {
                g.setColor(LafDefaults.getTitleShadowColor());
                g.drawString(finalTitle, x, y + 1);
            }
            // Sets the shared close icon's fill during paint: no fill while active, and the color
            // from key 8 while inactive. Custom-decorated frames are left alone.
            if (!usesCustomFrame()) {
                closeButton.getIcon().setFillColor(active ? null : Color.decode(LAF(8)));
            }
            g.setColor(active ? activeTextColor : inactiveTextColor);

            g.drawString(finalTitle, x, y);

            // The tab shape drawn next covers only the top six rows and the area right of maxX, so
            // it stays clear of the text just drawn.
            paintTitle(g, w, x, finalTitle, fontMetrics);
            }
        // Runs on every paint while layoutCount is nonzero.
        if (layoutCount != 0) NokiaLookAndFeel.abortFlag++;
    }

    protected String getTitleText() {
        if (hasOptionPane()) {
            JOptionPane optionPane = getOptionPane();
            // An option pane whose message is an array with a String first element supplies the
            // title; any other case uses the window's title.
            if (optionPane != null && optionPane.getMessage() instanceof Object[]) {

                Object[] objects = (Object[])optionPane.getMessage();
                if (objects.length > 0 && objects[0] instanceof String)
                    return objects[0].toString();
            }
        }
        return getTitle2();
    }

    private JOptionPane getOptionPane() {
        Container container = getRootPane().getContentPane();
        // Only the first content child is checked, so an option pane nested deeper is not found.
        if (container.getComponentCount() > 0 && container.getComponent(0) instanceof JOptionPane) {
            return (JOptionPane)container.getComponent(0);
        } else {
            return null;
        }
    }

    private boolean hasOptionPane() {
        return GraphicsUtil.hasOptionPane(getRootPane());
    }

    private boolean usesCustomFrame() {
        return GraphicsUtil.isCustomDecorated(getRootPane());
    }

    /**
     * A null container yields no icon. A JDialog maps its decoration style to an icon, and any
     * other container gets none.
     */
    protected Icon getTitleIcon(Container container) {
        if (container == null) {
            return null;
        } else if (container instanceof JOptionPane) {
            JOptionPane optionPane = (JOptionPane)container;
            Icon icon = optionPane.getIcon();

            // An icon set on the option pane wins, and otherwise the icon follows the message
            // type.
            if (icon == null) {
                icon = getMessageIcon(optionPane.getMessageType(), optionPane);
            }
            return icon;
        } else if (container instanceof JDialog) {
            return getDialogIcon(getDecorationStyle(), (JDialog)container);
        }

        return null;
    }

    protected Icon getMessageIcon(int messageType, JOptionPane optionPane) {
        String iconKey = null;
        // Accepts ERROR (0), INFORMATION (1), WARNING (2) and QUESTION (3); PLAIN_MESSAGE (-1)
        // gets no icon.
        if (messageType < 0 || messageType > 3)
            return null;

        switch(messageType) {
        case JOptionPane.ERROR_MESSAGE: iconKey = LAF(5); break;
        case JOptionPane.INFORMATION_MESSAGE: iconKey = LAF(4); break;
        case JOptionPane.WARNING_MESSAGE: iconKey = LAF(6); break;
        case JOptionPane.QUESTION_MESSAGE: iconKey = LAF(3); break;
        }

        if (iconKey != null) {
            // The UIManager value is cast, so a non-Icon value under that key throws
            // ClassCastException.
            return (Icon)UIManager.get(iconKey);
        }

        return null;
    }

    protected Icon getDialogIcon(int decorationStyle, JDialog dialog) {
        Icon icon = null;
        // Plain, color chooser and file chooser dialogs fall through with no icon.
        switch (decorationStyle) {
            case JRootPane.INFORMATION_DIALOG: icon = CommonIcons.getInfoIcon(); break;
            case JRootPane.ERROR_DIALOG: icon = CommonIcons.getErrorIcon(); break;
            case JRootPane.QUESTION_DIALOG: icon = (Icon)UIManager.get(LAF(10)); break;
            case JRootPane.WARNING_DIALOG: icon = CommonIcons.getWarningIcon(); break;
        }
        return icon;
    }

    @Override
    public Dimension getPreferredSize() {
        final String title = getTitleText();
        // Measures with the same 14-point bold derivation that paintComponent draws with.
        FontMetrics fontMetrics = getFontMetrics(getRootPane().getFont().deriveFont(14f).deriveFont(Font.BOLD));
        int titleWidth = SwingUtilities.computeStringWidth(fontMetrics, title);

        Dimension size = super.getPreferredSize();
        // Width is the title width plus 88 pixels for the margins and the menu area, so a
        // 200-pixel title asks for 288. Height comes from the layout's preferred size.
        size = new Dimension(titleWidth+55+9+24, size.height);
        return size;
    }

    private void paintTitle(Graphics g, int w, int x, String title, FontMetrics fontMetrics) {
        // The tab starts 16 pixels past the title end, at least at 50, but no further right than
        // the window width minus 66. With x 37, a 120-pixel title and a 600-pixel window, that
        // gives 173. The minimum is applied last, so a narrow window can push it below 50.
        int maxX = Math.min(Math.max(x + fontMetrics.stringWidth(title) + 16, 50), window.getWidth() - 55 - 11);

        Shape shape = createTitleShape(w, maxX);

        /* Paint innermost arc */

        g.setColor(UIManager.getColor(LAF(11)));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

        // Paints the tab shape with this decoration style's background gradient.
        GradientUtil.paintGradient(this, g, getBackgroundKey(), shape);

        /* Paint white inside border */
        Shape clip = g.getClip();
        // The clip bounds are kept to size the border clip later.
        Rectangle bounds = clip.getBounds();
        // Limits the white pass to rows from y 8 down, so the flat top edge is not whitened.
        g.clipRect(0, 8, getWidth(), getHeight());

        // Do the inner one
        g.translate(0, 1);
        // Paints the shape in white one pixel lower, leaving a thin white line along the curve
        // once the border pass covers the rest.
        GradientUtil.paintGradient(this, g, new Color[]{NokiaLookAndFeel.getWhite(), NokiaLookAndFeel.getWhite()}, shape);

        g.translate(0, -1);
        g.setClip(clip);

        // The border colors for this style are painted over the shape from y 1, with the clip
        // widened by one pixel.
        g.clipRect(0, 1, bounds.width + 1, bounds.height + 1);

        /* Paint border */
        GradientUtil.paintGradient(this, g, (Color[])UIManager.get(getBorderKey()), shape);

        /* Restore clip */
        g.setClip(clip);

        Window window = getWindow();
        boolean active = (window == null) ? true : window.isActive();
        // The highlight stroke along the top edge is drawn only for active, non-custom-decorated
        // windows.
        if (active && !usesCustomFrame())
            paintBorderGradient(g, maxX);

        /* Restore previous AA hint */
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void paintBorderGradient(Graphics g, int maxX) {
        // The three strokes are drawn through translations of (-1,-1), then (0,-1), then (1,2),
        // which sum to zero and restore the origin.
        Graphics2D g2 = (Graphics2D) g;

        /* Save original clip */
        Shape clip = g.getClip();
        // Clips to maxX plus 14 and 100 rows, cutting the curve off before its end at maxX plus
        // 19.
        g.clipRect(0, 0, maxX + 14, 100);

        // Follows the tab's top edge at y 6 and bends down to (maxX+19, 20), the same first curve
        // as createTitleShape.
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 6);
        path.lineTo(maxX + 2, 6);
        path.quadTo(maxX + 13, 6, maxX + 19, 13 + 14 / 2);
        Point2D.Float p1 = new Point2D.Float(0, 0);
        Point2D.Float p2 = new Point2D.Float(maxX+24, 0);
        float[] fractions = new float[]{0.0f, 0.34f, 1.0f};
        // The array from key 31 must hold three colors to match the three fractions, or
        // LinearGradientPaint throws.
        Color[] colors = (Color[])UIManager.get(LAF(31));
        g2.setPaint(new LinearGradientPaint(p1, p2, fractions, colors));
        g2.draw(path);
        g2.translate(-1, -1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(path);
        // Option panes use smaller shift amounts, 90 and then 9, than other windows, which use 130
        // and then 14. Each pass shifts the colors of the pass before it.
        int alpha = hasOptionPane() ? 90 : 130;
        Color[] colors1 = new Color[]{
                GraphicsUtil.shiftColor(colors[0], alpha),
                GraphicsUtil.shiftColor(colors[1], alpha),
                GraphicsUtil.shiftColor(colors[2], alpha)
        };
        g2.setPaint(new LinearGradientPaint(p1, p2, fractions, colors1));
        g2.draw(path);
        g2.translate(0, -1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(path);
        int alpha2 = hasOptionPane() ? 9 : 14;
        colors = new Color[]{
                GraphicsUtil.shiftColor(colors1[0], alpha2),
                GraphicsUtil.shiftColor(colors1[1], alpha2),
                GraphicsUtil.shiftColor(colors1[2], alpha2)
        };
        g2.setPaint(new LinearGradientPaint(p1, p2, fractions, colors));
        g2.draw(path);
        g2.translate(1, 2);

        /* Restore clip */
        g2.setClip(clip);
    }

    /**
     * The key selects a Color[] value (createButtons casts it so). Warning dialogs use key 28,
     * error dialogs 29 and every other style 30.
     */
    private String getBackgroundKey() {
        int decorationStyle = getDecorationStyle();
        if (decorationStyle == JRootPane.WARNING_DIALOG) {
            return LAF(28);
        } else if (decorationStyle == JRootPane.ERROR_DIALOG) {
            return LAF(29);
        } else {
            return LAF(30);
        }
    }

    /**
     * Border gradient key by style: warning 27, error 25, others 26.
     */
    private String getBorderKey() {
        int decorationStyle = getDecorationStyle();
        if (decorationStyle == JRootPane.WARNING_DIALOG) {
            return LAF(27);
        } else if (decorationStyle == JRootPane.ERROR_DIALOG) {
            return LAF(25);
        } else {
            return LAF(26);
        }
    }

    /**
     * Runs along y 6 from just left of 0 to maxX, then drops through two curves to (maxX+38, 27),
     * then runs right to w and back up to y 0. 13+14/2 is 20 by integer division.
     */
    private Shape createTitleShape(int w, int maxX) {
        GeneralPath path = new GeneralPath();
        path.moveTo(-2, 0);
        path.lineTo(-2, 6);
        path.lineTo(maxX, 6);
        path.quadTo(maxX + 13, 6, maxX + 19, 13 + 14 / 2);
        // The control point at y 29 dips below the end height of 27, giving the curve a soft
        // landing into the bottom edge.
        path.quadTo(maxX + 26, 13 + 14 + 2, maxX + 38, 13 + 14);
        path.lineTo(w, 13 + 14);
        path.lineTo(w, 0);
        path.closePath();
        return path;
    }

    /**
     * Each action takes its display name from UIManager for the component's locale at
     * construction, so a later locale change does not rename it.
     */
    private class CloseAction
        extends AbstractAction {

        /**
         * Each action class decodes its own name key with its own XOR key.
         */
        private static final String NAME_KEY = decode("", 75, 6, 109, 91, 68);

        public CloseAction() {
            super(UIManager.getString(NAME_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Closing goes through a WINDOW_CLOSING event, not a direct dispose.
            closeWindow();
        }
    }

    /**
     * Bound to the minimize button and fires iconifyWindow.
     */
    private class MinimizeAction
        extends AbstractAction {

        private static final String NAME_KEY = decode("", 60, 102, 46, 95, 109);

        public MinimizeAction() {
            super(UIManager.getString(NAME_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            iconifyWindow();
        }
    }

    /**
     * Bound to the toggle button while the frame is maximized.
     */
    private class RestoreAction
        extends AbstractAction {

        private static final String NAME_KEY = decode("", 106, 39, 60, 112, 46);

        public RestoreAction() {
            super(UIManager.getString(NAME_KEY, getLocale()));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            restoreWindow();
        }
    }

    /**
     * Bound to the toggle button while the frame is not maximized.
     */
    private class MaximizeAction
        extends AbstractAction {

        private static final String NAME_KEY = decode("", 97, 71, 34, 101, 111);

        public MaximizeAction() {
            super(UIManager.getString(NAME_KEY, getLocale()));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            maximizeWindow();
        }
    }

    /**
     * Ignores constraints and places children by fixed offsets from the edges rather than by their
     * preferred sizes.
     */
    private class TitleBarLayout
        implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component c) {}

        @Override
        public void removeLayoutComponent(Component c) {}

        /**
         * Returns a square, but getPreferredSize in the outer class replaces the width with one
         * based on the title.
         */
        @Override
        public Dimension preferredLayoutSize(Container c) {
            int h = getPreferredHeight();
            return new Dimension(h, h);
        }

        @Override
        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        private int getPreferredHeight() {
            int contentHeight = rootPane.getFontMetrics(rootPane.getFont()).getHeight();
            // Root pane font height plus 14, and at least 18 for frames; a 16-pixel font height
            // gives 30.
            int titleHeight = contentHeight + 14;
            int buttonHeight = 0;

            if (getDecorationStyle() == JRootPane.FRAME) {
                buttonHeight = 18;
            }
            return Math.max(titleHeight, buttonHeight);
        }

        @Override
        public void layoutContainer(Container c) {
            // Orientation comes from the window when there is one, and otherwise from the root
            // pane.
            boolean leftToRight = (window == null) ? getRootPane().getComponentOrientation().isLeftToRight() :
                window.getComponentOrientation().isLeftToRight();

            int w = getWidth();
            int x;
            int y = 5;
            int buttonHeight;
            int buttonWidth;

            // Buttons take the close icon's size, except that a nonzero layoutCount or a missing
            // close button or icon forces 18 by 18.
            if (closeButton != null && closeButton.getIcon() != null) {
                buttonHeight = closeButton.getIcon().getIconHeight();
                buttonWidth = closeButton.getIcon().getIconWidth();
                if (layoutCount != 0) {
                    buttonHeight = 18;
                    buttonWidth = 18;
                }
            } else {
                buttonHeight = 18;
                buttonWidth = 18;
            }

            x = leftToRight ? w : 0;

            int gap = 6;

            // The menu bar sits 6 pixels from the leading edge, at y 5 like every button.
            x = leftToRight ? gap : w - buttonWidth - gap;
            if (menuBar != null) {
                menuBar.setBounds(x, y, buttonWidth, buttonHeight);
            }

            // Left to right, the close button ends 5 pixels from the right edge: with width 400
            // and 16-pixel buttons it lands at x 379.
            x = leftToRight ? w : 0;
            x += -5 - buttonWidth;
            if (closeButton != null) {
                closeButton.setBounds(x, y, buttonWidth, buttonHeight);
            }

            if (getDecorationStyle() == JRootPane.FRAME) {
                // The toggle is placed only if the toolkit supports full maximizing and the button
                // is attached. It sits 10 pixels left of close, at x 353 in the example.
                if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
                    if (maximizeRestoreButton.getParent() != null) {
                        x += -10 - buttonWidth;
                        maximizeRestoreButton.setBounds(x, y, buttonWidth, buttonHeight);
                    }
                }

                if (minimizeButton != null) {
                    if (minimizeButton.getParent() != null) {
                        // Minimize sits 2 pixels left of the toggle (335 in the example), or of
                        // close when the toggle is absent.
                        x += -2 - buttonWidth;
                        minimizeButton.setBounds(x, y, buttonWidth, buttonHeight);
                        x += leftToRight ? 0 : buttonWidth;
                    }
                }
            }

            // Runs on every layout while the look and feel's abortFlag is nonzero.
            if (NokiaLookAndFeel.abortFlag != 0) layoutCount++;
        }
    }

    /**
     * Paints only an optional background and one icon at the origin, never its menus, and reports
     * at least 18 by 18 so layout leaves room for the icon.
     */
    private class SystemMenuBar
        extends JMenuBar {

        private static final String ICON_KEY = decode("", 26, 31, 17, 127, 19);

        @Override
        public void paint(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            // Looked up on every paint, so a changed UIManager icon shows at the next repaint.
            final Icon icon = UIManager.getIcon(ICON_KEY);
            if (icon != null) {
                icon.paintIcon(this, g, 0, 0);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            // Grows each dimension to at least 18 and keeps larger values from the superclass.
            return new Dimension(Math.max(18, size.width), Math.max(size.height, 18));
        }
    }

    /**
     * Activation and deactivation only toggle the active flags and repaint, through setActive.
     */
    private class WindowActivationListener
        extends WindowAdapter {

        @Override
        public void windowActivated(WindowEvent ev) {
            setActive(true);
        }

        @Override
        public void windowDeactivated(WindowEvent ev) {
            setActive(false);
        }
    }

    private class WindowPropertyListener
        implements PropertyChangeListener {

        /**
         * A table of property names, indexed by the branches below.
         */
        private final static String[] eventNames = decodeAll(new String[] {
            "", "", "", "", ""
            }, 29, 57, 40, 70, 118);

        @Override
        public void propertyChange(PropertyChangeEvent pce) {
            String name = pce.getPropertyName();
            // Entries 4 and 1 force a state re-apply even when the extended state did not change.
            if (eventNames[4].equals(name) || eventNames[1].equals(name)) {
                Frame frame = getFrame();
                if (frame != null)
                    applyWindowState(frame.getExtendedState(), true);

                // The root pane repaint is reached only when the name also equals entry 3.
                if (!eventNames[3].equals(name))
                    return;

                getRootPane().repaint();
                // With layoutCount 0 handling stops here; otherwise the later checks run too.
                if (layoutCount == 0)
                    return;
            }

            // Entry 2 needs only a repaint of the bar.
            if (eventNames[2].equals(name)) {
                repaint();
                if (layoutCount == 0)
                    return;
            }

            // Entry 0 can change the bar's size, so it revalidates before repainting.
            if (eventNames[0].equals(name)) {
                revalidate();
                repaint();
            }
        }
    }
}
