/*
 * Builds, lays out and paints a custom title bar inside a JRootPane. It holds a system menu icon,
 * the title text with an optional message icon, a curved tab-shaped background, and close,
 * minimize and maximize-or-restore buttons. The constructor creates actions and buttons from the
 * root pane's window decoration style, which is read again on each later call. addNotify binds to
 * the ancestor window, syncs the extended state and installs listeners that route activation and
 * property changes into setActive and applyWindowState, and removeNotify undoes this. Many
 * branches test the static sharedFlag: when it is zero they stop at the first matching case,
 * otherwise they fall through to later cases.
 */
package com.nokia.laf.rootpane;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.TitleBarSettings;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.icons.IconFactory;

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
 * Custom title bar.
 */
// CHECKSTYLE:OFF ClassFanOutComplexity

public class RootPaneTitleBar extends JComponent {

    /**
     * Applied in addNotify only when the window has no minimum size of its own; the UIResource
     * type marks it as a look-and-feel value.
     */
    private static final DimensionUIResource MIN_SIZE = new DimensionUIResource(150, 55);
    /**
     * Fallback button size, used by the layout when the close icon is missing, as the menu bar's
     * lower bound, and in the preferred width and height.
     */
    private static final int MIN_BUTTON_WIDTH = 18;
    private static final int MIN_BUTTON_HEIGHT = 18;

    private JRootPane rootPane;
    private Window window;
    /**
     * Last extended state applied by applyWindowState; it starts at -1 so the first setWindowState
     * call never matches and is always applied.
     */
    private int windowState;

    /**
     * Read once per instance at construction; used whenever the window is not active.
     */
    private Color inactiveTextColor = UIManager.getColor(strings[24]);
    /**
     * Chosen by updateActiveColors from the decoration style.
     */
    private Color activeTextColor = null;

    /**
     * Kept in fields so uninstallListeners removes the exact instances that were added.
     */
    private WindowListener windowListener;
    private PropertyChangeListener propertyListener;

    private JMenuBar menuBar;
    private com.nokia.widgets.buttons.IconButton closeButton;
    private JButton minimizeButton;
    private JButton restoreButton;
    private Action closeAction;
    private Action minimizeAction;
    private Action restoreAction;
    private Action maximizeAction;

    private Icon restoreIcon;
    private Icon maximizeIcon;

    /**
     * Global switch read by many methods: zero makes each chain of style checks end at its first
     * match, and non-zero lets them fall through. TitleBarLayout increments it whenever
     * LafUtils.usageCount is non-zero.
     */
    public static int sharedFlag;

    /**
     * Constructs titlebar.
     * @param pRootPane Root pane
     * @param pSettings Title bar settings
     */
    public RootPaneTitleBar(final JRootPane pRootPane, final TitleBarSettings pSettings) {
        super();

        this.rootPane = pRootPane;
        windowState = -1;

        // Must run first: it creates the actions and buttons that setActive and applyWindowState
        // dereference later. Because the style is read only here, changing it after construction
        // does not rebuild the buttons.
        addComponents();
        updateActiveColors();
        setTitleFont();
        // TitleBarLayout ignores add and remove notifications and positions the fields directly,
        // so it can be installed after the children are added.
        setLayout(createLayout());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    private void installListeners() {
        // Does nothing until addNotify has set window; a fresh listener pair is created on each
        // install.
        if (window != null) {
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyListener = createPropertyListener();
            window.addPropertyChangeListener(propertyListener);
        }
    }

    private void uninstallListeners() {
        // When window is still null, as on the first addNotify, nothing is removed.
        if (window != null) {
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyListener);
        }
    }

    private WindowListener createWindowListener() {
        return new ActivationListener();
    }

    private PropertyChangeListener createPropertyListener() {
        return new WindowPropertyListener();
    }

//*****************************************************************************
// Initialization
//*****************************************************************************

    /**
     * Returns root pane.
     * @return Root pane
     */
    @Override
    public JRootPane getRootPane() {
        return rootPane;
    }

    /**
     * The style is read on every call rather than cached, so the root pane's current setting
     * always decides.
     */
    private int getWindowDecorationStyle0() {
        return (getRootPane().getWindowDecorationStyle());
    }

    @Override
    public void addNotify() {

        super.addNotify();

        // Detach from any previous window before looking up the new ancestor, so re-parenting does
        // not leave listeners on the old window.
        uninstallListeners();

        window = SwingUtilities.getWindowAncestor(this);

        if (window != null) {
            if (window instanceof Frame) {
                // A Frame starts from its real extended state; when sharedFlag is non-zero that is
                // immediately replaced by NORMAL.
                setWindowState(((Frame) window).getExtendedState());
                if (sharedFlag != 0) {
                    setWindowState(Frame.NORMAL);
                }

            } else {
                // Non-Frame windows are treated as NORMAL; applyWindowState returns early anyway
                // for any style other than FRAME.
                setWindowState(Frame.NORMAL);
            }

            if (!window.isMinimumSizeSet()) {
                window.setMinimumSize(MIN_SIZE);
            }
            // Sets the buttons' active property to match the window before the listeners take
            // over.
            setActive(window.isActive());
            installListeners();
        }
    }

    @Override
    public void removeNotify() {

        super.removeNotify();

        uninstallListeners();
        // With window cleared, getFrame and getWindow return null, so the close, minimize and
        // maximize actions become no-ops until the bar is added again.
        window = null;
    }

    private void addComponents() {
        // FRAME gets the menu and all three buttons, the dialog styles get only the close button,
        // and any other style gets no children and no buttons.
        final int style = getWindowDecorationStyle0();

        if (style == JRootPane.FRAME) {
            createActions();
            menuBar = createMenuBar();
            add(menuBar);
            createButtons();
            add(minimizeButton);
            add(restoreButton);
            add(closeButton);
            // When sharedFlag is non-zero, FRAME falls through to the dialog test below, which it
            // never matches.
            if (sharedFlag == 0) {
                return;
            }

        }
        if (style == JRootPane.QUESTION_DIALOG
            || style == JRootPane.ERROR_DIALOG
            || style == JRootPane.COLOR_CHOOSER_DIALOG
            || style == JRootPane.FILE_CHOOSER_DIALOG
            || style == JRootPane.INFORMATION_DIALOG
            || style == JRootPane.PLAIN_DIALOG
            || style == JRootPane.WARNING_DIALOG) {
            createActions();
            createButtons();
            add(closeButton);
        }
    }

    /**
     * Each style picks its own color key. With sharedFlag zero the first match wins, for example
     * WARNING_DIALOG takes strings[15]. With it non-zero, every style ends at the default key
     * strings[14].
     */
    private void updateActiveColors() {

        int flag = sharedFlag;
        int style = getWindowDecorationStyle0();

        if (style == JRootPane.FRAME) {
            this.activeTextColor = UIManager.getColor(strings[17]);
            if (flag == 0) {
                return;
            }
        }
        if (style == JRootPane.ERROR_DIALOG) {
            this.activeTextColor = UIManager.getColor(strings[18]);
            if (flag == 0) {
                return;
            }
        }
        if (style == JRootPane.COLOR_CHOOSER_DIALOG
            || style == JRootPane.FILE_CHOOSER_DIALOG
            || style == JRootPane.QUESTION_DIALOG) {
            this.activeTextColor = UIManager.getColor(strings[16]);
            if (flag == 0) {
                return;
            }
        }
        if (style == JRootPane.WARNING_DIALOG) {
            this.activeTextColor = UIManager.getColor(strings[15]);
            if (flag == 0) {
                return;
            }
        }
        this.activeTextColor = UIManager.getColor(strings[14]);
    }

    private void setTitleFont() {
        // The font is looked up for this component's locale.
        setFont(UIManager.getFont(strings[10], getLocale()));
    }

    /**
     * Creates menubar.
     * @return Menubar
     */
    protected JMenuBar createMenuBar() {

        // Assigns the field as well as returning it; addComponents stores the same object again.
        menuBar = new SystemMenuBar();
        menuBar.setFocusable(false);
        menuBar.setBorderPainted(true);
        menuBar.add(createSystemMenu());

        return menuBar;
    }

//*****************************************************************************
// Buttons
//*****************************************************************************

    private void dispatchClose() {
        // The WINDOW_CLOSING event is dispatched synchronously, so the window's listeners and its
        // default close operation decide what happens.
        Window window0 = getWindow();
        if (window0 != null) {
            window0.dispatchEvent(new WindowEvent(window0, WindowEvent.WINDOW_CLOSING));
        }
    }

    private void minimizeWindow() {
        Frame frame0 = getFrame();
        if (frame0 != null) {
            // ORs ICONIFIED into the cached state so other bits survive: MAXIMIZED_BOTH (6)
            // becomes 7, and a later restore brings back a maximized frame.
            frame0.setExtendedState(windowState | Frame.ICONIFIED);
        }
    }

    private void maximizeWindow() {
        Frame frame0 = getFrame();
        if (frame0 != null) {
            frame0.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
        }
    }

    private void restoreWindow() {
        Frame frame0 = getFrame();
        if (frame0 == null) {
            return;
        }
        // If the frame is iconified, only that bit is cleared: 7 becomes 6. With sharedFlag
        // non-zero, a second call then clears the maximize bits from the cached windowState, not
        // from the value just set, so 7 ends as 1.
        if ((windowState & Frame.ICONIFIED) != 0) {
            frame0.setExtendedState(windowState & ~Frame.ICONIFIED);
            if (sharedFlag == 0) {
                return;
            }
        }
        // Reached for a non-iconified frame: a maximized 6 becomes NORMAL 0.
        frame0.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
    }

    private void createActions() {
        this.closeAction = new CloseAction();
        // Minimize, restore and maximize actions exist only for FRAME; for dialogs they stay null,
        // and applyWindowState returns before touching them.
        if (getWindowDecorationStyle0() == JRootPane.FRAME) {
            this.minimizeAction = new MinimizeAction();
            this.restoreAction = new RestoreAction();
            this.maximizeAction = new MaximizeAction();
        }
    }

    private JMenu createSystemMenu() {
        // The menu has empty text and populateMenu adds nothing to it. SystemMenuBar paints only
        // an icon, so the menu's contents are never drawn.
        JMenu menu0 = new JMenu("");
        if (getWindowDecorationStyle0() == JRootPane.FRAME) {
            populateMenu();
        }
        return menu0;
    }

    private void populateMenu() {
    }

    private JButton createTitleButton() {
        // The button is non-focusable, draws no focus ring and is non-opaque, so the title
        // background shows through it.
        final JButton button0 = new JButton();
        button0.setFocusPainted(false);
        button0.setFocusable(false);
        button0.setOpaque(false);

        return button0;
    }

    private void createButtons() {
        // The close button is made for every style that reaches here; its icon's primary color is
        // the first entry of the style's button color array.
        closeButton = new IconButton(16, closeAction);
        CloseIcon icon0 = closeButton.getIcon();
        closeButton.putClientProperty(strings[36], Boolean.TRUE);
        closeButton.setText(null);
        closeButton.putClientProperty(strings[34], strings[25]);
        icon0.setPrimaryColor(((Color[]) UIManager.get(getButtonColorKey()))[0]);

        // A warning dialog with sharedFlag zero returns early; that is enough because only FRAME
        // needs the code below.
        if (getWindowDecorationStyle0() == JRootPane.WARNING_DIALOG) {
            icon0.setSecondaryColor(Color.WHITE);
            if (sharedFlag == 0) {
                return;
            }
        }
        if (getWindowDecorationStyle0() == JRootPane.ERROR_DIALOG) {
            icon0.setSecondaryColor(Color.WHITE);
        }
        if (getWindowDecorationStyle0() == JRootPane.FRAME) {
            // Both icons are cached because updateRestoreButton swaps them onto the restore button
            // as the frame's state changes.
            restoreIcon = UIManager.getIcon(strings[33]);
            maximizeIcon = UIManager.getIcon(strings[28]);
            minimizeButton = createTitleButton();
            minimizeButton.setAction(minimizeAction);
            // setAction copies the action's name into the button text, so the text is cleared
            // afterward to keep the button icon-only.
            minimizeButton.setText(null);
            minimizeButton.putClientProperty(strings[35], Boolean.TRUE);
            minimizeButton.setBorder(BorderFactory.createEmptyBorder());
            minimizeButton.putClientProperty(strings[27], strings[32]);
            minimizeButton.setIcon(UIManager.getIcon(strings[26]));

            restoreButton = createTitleButton();
            // Starts with restoreAction; applyWindowState later swaps the action and icon on this
            // one button between the restore and maximize roles.
            restoreButton.setAction(restoreAction);
            restoreButton.putClientProperty(strings[30], Boolean.TRUE);
            restoreButton.setBorder(BorderFactory.createEmptyBorder());
            restoreButton.putClientProperty(strings[29], strings[31]);
            restoreButton.setIcon(restoreIcon);
        }
    }

    private LayoutManager createLayout() {
        return new TitleBarLayout();
    }

    private void setActive(final boolean binActive) {

        // Publishes the activation state as a Boolean client property on each title button. The
        // root pane is then repainted as a whole, not just this bar.
        Boolean flag0 = binActive ? Boolean.TRUE : Boolean.FALSE;
        closeButton.putClientProperty(strings[8], flag0);
        // Minimize and restore buttons exist only for FRAME, so the other styles touch only the
        // close button.
        if (getWindowDecorationStyle0() == JRootPane.FRAME) {
            minimizeButton.putClientProperty(strings[6], flag0);
            restoreButton.putClientProperty(strings[7], flag0);
        }
        getRootPane().repaint();
    }

    private void setWindowState(final int iState) {
        // Not forced, so the call is skipped when the state equals the cached windowState.
        applyWindowState(iState, false);
    }

    private void applyWindowState(final int iState, final boolean bmandatory) {

        int flag = sharedFlag;

        // Dialog styles and detached bars do nothing here, which leaves windowState at -1 for
        // them.
        if (getWindow() == null || getWindowDecorationStyle0() != JRootPane.FRAME) {
            return;
        }

        // The property listener passes true, so a watched property change re-runs the button setup
        // even when the extended state itself has not changed.
        if (windowState == iState && !bmandatory) {
            return;
        }

        Frame frame = getFrame();

        // Each break out of this labeled block skips the remaining button changes but still
        // reaches the close-action enable and the windowState update at the end.
        buttons: {
            if (frame != null) {
                JRootPane rpane = getRootPane();

                // The root pane border is dropped only when a shown frame is being maximized and
                // the border is absent or a look-and-feel UIResource; a border set by the
                // application is kept.
                if ((iState & Frame.MAXIMIZED_BOTH) != 0 && (rpane.getBorder() == null
                    || rpane.getBorder() instanceof UIResource)
                        && frame.isShowing()) {
                    rpane.setBorder(null);
                }

                // A resizable frame gets the restore role when maximized and the maximize role
                // otherwise.
                if (frame.isResizable()) {
                    if ((iState & Frame.MAXIMIZED_BOTH) != 0) {
                        updateRestoreButton(restoreAction, maximizeIcon);
                        maximizeAction.setEnabled(false);
                        restoreAction.setEnabled(true);
                        // With sharedFlag non-zero, the maximized setup is immediately replaced by
                        // the maximize role.
                        if (flag != 0) {
                            updateRestoreButton(maximizeAction, restoreIcon);
                            maximizeAction.setEnabled(true);
                            restoreAction.setEnabled(false);
                        }

                    } else {
                        updateRestoreButton(maximizeAction, restoreIcon);
                        maximizeAction.setEnabled(true);
                        restoreAction.setEnabled(false);
                    }

                    // The buttons are re-added if an earlier non-resizable or frame-less pass
                    // removed them, and then laid out again.
                    if (restoreButton.getParent() == null || minimizeButton.getParent() == null) {
                        add(restoreButton);
                        add(minimizeButton);
                        revalidate();
                        repaint();
                    }

                    restoreButton.setText(null);
                    // A resizable frame with sharedFlag zero stops here; otherwise control falls
                    // into the non-resizable handling below.
                    if (flag == 0) {
                        break buttons;
                    }
                }

                // A non-resizable frame can neither maximize nor restore, so the restore button is
                // removed while the minimize button stays.
                maximizeAction.setEnabled(false);
                restoreAction.setEnabled(false);

                if (restoreButton.getParent() == null) {
                    break buttons;
                }

                remove(restoreButton);
                revalidate();
                repaint();

                if (flag == 0) {
                    break buttons;
                }
            }

            // Reached when the window is not a Frame, or when sharedFlag is non-zero: every state
            // action is disabled and both state buttons are removed.
            maximizeAction.setEnabled(false);
            restoreAction.setEnabled(false);
            minimizeAction.setEnabled(false);
            remove(restoreButton);
            remove(minimizeButton);
            revalidate();
            repaint();
        }
        closeAction.setEnabled(true);
        // Cached only after a full pass, so the unchanged-state check above compares against the
        // state last applied.
        this.windowState = iState;
    }

    private void updateRestoreButton(final Action action0, final Icon icon0) {
        // setAction resets the button text from the action name, hence the later setText(null).
        this.restoreButton.setAction(action0);
        this.restoreButton.setIcon(icon0);
        this.restoreButton.setText(null);
    }

    private Frame getFrame() {
        Window win0 = getWindow();

        // Returns null for dialogs and other windows, and while the bar is detached.
        if (win0 instanceof Frame) {
            return (Frame) win0;
        }
        return null;
    }

    private Window getWindow() {
        return window;
    }

    private String getWindowTitle() {

        // Returns null for windows that are neither Frame nor Dialog, and when detached.
        Window win0 = getWindow();

        if (win0 instanceof Frame) {
            return ((Frame) win0).getTitle();
        }

        if (win0 instanceof Dialog) {
            return ((Dialog) win0).getTitle();
        }

        return null;
    }

//*****************************************************************************
// Painting
//*****************************************************************************

    @Override
    public void paintComponent(final Graphics graphics) {

        int flag = sharedFlag;

        // The plain background is filled first; the gradients and the tab are drawn over it.
        PaintHelper.paintBackground(this, graphics);

        // The frame state is re-synced on every paint to catch changes the listeners did not
        // report; an unchanged state returns early in applyWindowState.
        if (getFrame() != null) {
            setWindowState(getFrame().getExtendedState());
        }

        String title = getTitle2();
        JRootPane rpane = getRootPane();
        // A zero-size default icon gives no text offset, because the shift below needs a positive
        // width.
        Icon icon = new BlankIcon(0, 0);
        Window win0 = getWindow();

        // A message icon is shown only while an option pane is present; the pane's own icon is
        // preferred, with the window as fallback.
        if (isOptionPaneShown()) {
            JOptionPane optionPane = getOptionPane();
            icon = iconForContainer(optionPane != null ? optionPane : win0);
        }

        // A white band from y 7 with height 12 comes first, then a gradient from y 13 that fades
        // to a color from the string table.
        PaintHelper.paintAltGradient(this, graphics, new Color[]{Color.white, Color.white}, 0, 7, getWidth(), 12);
        PaintHelper.paintAltGradient(this, graphics, new Color[]{Color.white, Color.decode(strings[1])}, 0, 13,
                                     getWidth(), getHeight() - 12);

        int width = getWidth();
        int height = getHeight();
        // Text starts at x 13, or at 37 for frames so it clears the system menu that the layout
        // places at x 6.
        int x = 13;

        if (getWindowDecorationStyle0() == JRootPane.FRAME) {
            x += 24;
        }

        if (title != null) {

            boolean active = win0 == null ? true : win0.isActive();

            // The text is drawn in 14pt bold but measured with a 16pt metric, so fitting and
            // baseline use the larger size.
            graphics.setFont(rpane.getFont().deriveFont(14.0F).deriveFont(Font.BOLD));
            FontMetrics metrics = graphics.getFontMetrics(rpane.getFont().deriveFont(16.0F));

            // Centers the measured line, then moves it 3 px down: height 40, metric height 20 and
            // ascent 16 give (40-20)/2+16+3 = 29.
            int baseline = (height - metrics.getHeight()) / 2 + metrics.getAscent() + 3;

            Rectangle bounds = new Rectangle(0, 0, 0, 0);

            // The text's right limit is the left edge of the minimize button when that button is
            // attached.
            if (minimizeButton != null && minimizeButton.getParent() != null) {
                bounds = minimizeButton.getBounds();
            }

            // Without an attached minimize button the bounds stay at x 0, so the limit becomes the
            // window width minus its right inset minus 30: for a width of 400 and an inset of 4,
            // that is 366.
            if (bounds.x == 0) {
                bounds.x = win0.getWidth() - win0.getInsets().right - 30;
            }

            // LafUtils fits the title into the width between the text start and that limit.
            String text = LafUtils.fitText(title, metrics, bounds.x - x);
            ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                                     RenderingHints.VALUE_ANTIALIAS_OFF);
            // Antialiasing is turned off first, then the look and feel's own rendering hints are
            // applied.
            NokiaLookAndFeel.applyRenderingHints(graphics);

            if (icon != null) {

                // The icon's bottom sits 2 px below the baseline; the text then moves right by the
                // icon width plus a 6 px gap.
                icon.paintIcon(this, graphics, x, baseline - icon.getIconHeight() + 2);

                if (icon.getIconWidth() > 0) {
                    x += icon.getIconWidth() + 6;
                }
            }

            // A shadow copy is drawn 1 px lower, only for an active window without an option pane.
            if (active && !isOptionPaneShown()) {
                graphics.setColor(LafPalette.getShadowColor());
                graphics.drawString(text, x, baseline + 1);
            }

            if (!LafUtils.isTitleHidden(rpane)) {
                // The close icon's secondary color is cleared while active and set to a fixed
                // color while inactive, unless the title is hidden.
                this.closeButton.getIcon().setSecondaryColor(active ? null : Color.decode(strings[0]));
            }

            graphics.setColor(active ? activeTextColor : inactiveTextColor);
            graphics.drawString(text, x, baseline);

            // Painted after the text; the tab shape covers only the strip above y 6 to the left of
            // the text end, so the text is not overdrawn.
            paintTitleBackground(graphics, width, x, text, metrics);
        }

        if (flag != 0) {
            // When sharedFlag is non-zero, each paint increments LafUtils.usageCount.
            LafUtils.usageCount++;
        }
    }

    /**
     * Returns the title: the first message of a shown {@link javax.swing.JOptionPane}, else the window title.
     * @return Title
     */
    protected String getTitle2() {

        String title;

        if (isOptionPaneShown()) {
            JOptionPane optionPane = getOptionPane();

            if (optionPane != null) {
                // Only an Object[] message whose first element is a String is used; a plain String
                // message falls back to the window title.
                if (optionPane.getMessage() instanceof Object[]) {
                    Object[] message = (Object[]) optionPane.getMessage();

                    if (message.length > 0) {
                        if (message[0] instanceof String) {
                            title = message[0].toString();
                            return title;
                        }
                    }
                }
            }
        }

        title = getWindowTitle();
        return title;
    }

    private JOptionPane getOptionPane() {
        Container container0 = getRootPane().getContentPane();
        // Only the first child of the content pane is checked.
        if (container0.getComponentCount() > 0 && container0.getComponent(0) instanceof JOptionPane) {
            return (JOptionPane) container0.getComponent(0);
        }
        return null;
    }

    private boolean isOptionPaneShown() {
        // LafUtils decides this independently of getOptionPane, which may still return null, so
        // callers check both.
        return LafUtils.hasOptionPane(getRootPane());
    }

    private boolean isTitleSuppressed() {
        return LafUtils.isTitleHidden(getRootPane());
    }

    /**
     * Returns icon for a {@link JOptionPane} or a dialog.
     * @param pContainer Container
     * @return Icon
     */
    protected Icon iconForContainer(final Container pContainer) {

        Icon icon0;
        int style;
        icon0 = null;

        if (pContainer == null) {
            return null;
        }

        // An option pane's own icon is preferred over the icon for its message type. For a JDialog
        // the root pane's decoration style decides, not the dialog itself, and any other container
        // gets null.
        if (pContainer instanceof JOptionPane) {
            JOptionPane optionPane = (JOptionPane) pContainer;
            icon0 = optionPane.getIcon();
            if (icon0 == null) {
                icon0 = iconForMessageType(optionPane.getMessageType(), optionPane);
            }
        } else if (pContainer instanceof JDialog) {
            style = getWindowDecorationStyle0();
            JDialog dialog = (JDialog) pContainer;
            icon0 = iconForDialogType(style, dialog);
        }

        return icon0;
    }

    /**
     * return icon for {@link javax.swing.JOptionPane} message.
     * @param iMessageType Message type, eg. {@link javax.swing.JOptionPane#ERROR_MESSAGE},
     *         {@link javax.swing.JOptionPane#INFORMATION_MESSAGE}
     * @param pOptionPane Option pane to be examined
     * @return Icon
     */
    protected Icon iconForMessageType(final int iMessageType, final JOptionPane pOptionPane) {

        // The range 0 to 3 covers ERROR_MESSAGE through QUESTION_MESSAGE; PLAIN_MESSAGE (-1) and
        // any other value give null.
        if (iMessageType < 0 || iMessageType > 3) {
            return null;
        }

        String key = null;

        switch (iMessageType) {
            case JOptionPane.ERROR_MESSAGE:
                key = strings[2];
                break;
            case JOptionPane.INFORMATION_MESSAGE:
                key = strings[4];
                break;
            case JOptionPane.WARNING_MESSAGE:
                key = strings[3];
                break;
            case JOptionPane.QUESTION_MESSAGE:
                key = strings[5];
                break;
            default:
                break;
        }

        if (key != null) {
            // The UIManager value is cast to Icon; a missing key gives null.
            return (Icon) UIManager.get(key);
        } else {
            return null;
        }

    }

    /**
     * Returns icon for a dialog decoration style.
     * @param iWindowDecoration Window decoration type. One of {@link javax.swing.JRootPane#ERROR_DIALOG},
     *         {@link javax.swing.JRootPane#INFORMATION_DIALOG}, {@link javax.swing.JRootPane#QUESTION_DIALOG},
     *         {@link javax.swing.JRootPane#WARNING_DIALOG}
     * @param pDialog Dialog to be examined
     * @return Icon or <code>null</code>
     */
    protected Icon iconForDialogType(final int iWindowDecoration, final JDialog pDialog) {
        Icon icon0 = null;
        // Warning, error and information icons are built by IconFactory on each call, the question
        // icon comes from UIManager, and any other style gives null.
        switch (iWindowDecoration) {
            case JRootPane.WARNING_DIALOG:
                icon0 = IconFactory.createWarningIcon();
                break;
            case JRootPane.QUESTION_DIALOG:
                icon0 = (Icon) UIManager.get(strings[9]);
                break;
            case JRootPane.ERROR_DIALOG:
                icon0 = IconFactory.createErrorIcon();
                break;
            case JRootPane.INFORMATION_DIALOG:
                icon0 = IconFactory.createInformationIcon();
                break;
            default:
                break;
        }
        return icon0;
    }

    @Override
    public Dimension getPreferredSize() {

        String title = getTitle2();
        Font titleFont = this.getRootPane().getFont().deriveFont(14.0F).deriveFont(Font.BOLD);
        FontMetrics fmetrics0 = this.getFontMetrics(titleFont);
        // 16 px of padding around the measured title.
        int textWidth = SwingUtilities.computeStringWidth(fmetrics0, title) + 16;

        Dimension preferredSize = super.getPreferredSize();

        // Adds fixed margins plus one button width: a 100 px title gives 116 + 45 + 9 + 18 = 188.
        // The height comes from the superclass, which consults TitleBarLayout when no preferred
        // size is set.
        return new Dimension(textWidth + 45 + 9 + MIN_BUTTON_WIDTH, preferredSize.height);
    }

    private void paintTitleBackground(final Graphics graphics, final int width, final int x, final String pText,
                                      final FontMetrics metrics) {

        // The tab ends 16 px after the text and is clamped between 50 and the window width minus
        // 66. With x 37 and text 200 px wide the end is 253, but a window 300 px wide limits it to
        // 234. Below a width of 116 the upper bound is the smaller value and wins.
        int textEnd = x + metrics.stringWidth(pText) + 16;
        textEnd = Math.min(Math.max(textEnd, 50), window.getWidth() - 66);

        Shape shape = createTitleShape(width, textEnd);
        graphics.setColor(UIManager.getColor(strings[22]));
        ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Fills the tab with a vertical gradient keyed by the decoration style.
        PaintHelper.paintShapeGradientVerticalByKey(this, graphics, getButtonColorKey(), shape);

        Shape clip = graphics.getClip();
        Rectangle clipBounds = clip.getBounds();
        // A white outline, shifted 1 px down and clipped below y 8, draws a light line under the
        // edge.
        graphics.clipRect(0, 8, getWidth(), getHeight());
        graphics.translate(0, 1);
        PaintHelper.paintShapeOutline(this, graphics,
                                      new Color[]{NokiaLookAndFeel.getWhite(), NokiaLookAndFeel.getWhite()}, shape);
        graphics.translate(0, -1);
        graphics.setClip(clip);
        // The original clip is restored, then limited to start at y 1 for the style's border
        // outline.
        graphics.clipRect(0, 1, clipBounds.width + 1, clipBounds.height + 1);

        PaintHelper.paintShapeOutline(this, graphics, (Color[]) UIManager.get(getBorderColorKey()), shape);
        graphics.setClip(clip);

        Window win0 = getWindow();

        // The highlight is drawn only for an active window, or one that is null, and only when the
        // title is not hidden.
        if ((win0 == null ? true : win0.isActive()) && !isTitleSuppressed()) {
            paintTitleHighlight(graphics, textEnd);
        }

        ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void paintTitleHighlight(final Graphics g, final int textEnd) {

        Graphics2D g2 = (Graphics2D) g;
        Shape clip = g.getClip();
        // Clips to 14 px past the tab's end so the highlight stops partway down the curve.
        g.clipRect(0, 0, textEnd + 14, 100);

        // 14 / 2 is integer division, so the curve ends at y 20, matching the first curve in
        // createTitleShape.
        int curveEndY = 13 + 14 / 2;
        int curveWidth = 38;

        GeneralPath path0 = new GeneralPath();
        path0.moveTo(0.0F, 6.0F);
        path0.lineTo(textEnd + 2, 6.0F);
        // Follows the tab's top edge at y 6 and its first curve: for textEnd 100 the curve runs
        // through control point (113,6) to (119,20).
        path0.quadTo(textEnd + curveWidth / 2 - 6, 6.0F, textEnd + curveWidth / 2, curveEndY);

        Point2D.Float start = new Point2D.Float(0.0F, 0.0F);
        Point2D.Float end = new Point2D.Float(textEnd + 24, 0.0F);
        // The UIManager color array must have exactly three entries to match these fractions, or
        // LinearGradientPaint rejects it.
        float[] fractions = new float[]{0.0F, 0.34F, 1.0F};

        Color[] colors = (Color[]) UIManager.get(strings[23]);
        g2.setPaint(new LinearGradientPaint(start, end, fractions, colors));
        g2.draw(path0);
        // Passes stack upward: the base gradient, then white 1 px up and left, then a lighter
        // gradient at that spot, then white and the lightest gradient 1 px higher.
        g2.translate(-1, -1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(path0);

        // The first lightening step is 90 with an option pane and 130 otherwise; the second,
        // applied to the lighter colors, is 9 or 14.
        int amount = isOptionPaneShown() ? 90 : 130;
        Color[] lighter = new Color[]{LafUtils.adjustColor(colors[0], amount),
            LafUtils.adjustColor(colors[1], amount), LafUtils.adjustColor(colors[2], amount)};

        g2.setPaint(new LinearGradientPaint(start, end, fractions, lighter));
        g2.draw(path0);
        g2.translate(0, -1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(path0);
        amount = isOptionPaneShown() ? 9 : 14;

        Color[] lightest = new Color[]{LafUtils.adjustColor(lighter[0], amount),
            LafUtils.adjustColor(lighter[1], amount), LafUtils.adjustColor(lighter[2], amount)};

        g2.setPaint(new LinearGradientPaint(start, end, fractions, lightest));
        g2.draw(path0);

        // Undoes the accumulated (-1,-2) translation before the clip is restored.
        g2.translate(1, 2);
        g2.setClip(clip);
    }

    private String getButtonColorKey() {
        // Warning and error dialogs have their own keys; frames and all other dialogs share the
        // default. The value is used as a Color[].
        int style = getWindowDecorationStyle0();

        if (style == JRootPane.WARNING_DIALOG) {
            return strings[11];
        }
        if (style == JRootPane.ERROR_DIALOG) {
            return strings[12];
        }

        return strings[13];
    }

    private String getBorderColorKey() {
        // Same style split as getButtonColorKey, for the border outline colors.
        int style = getWindowDecorationStyle0();

        if (style == JRootPane.WARNING_DIALOG) {
            return strings[21];
        }
        if (style == JRootPane.ERROR_DIALOG) {
            return strings[19];
        }

        return strings[20];
    }

    private Shape createTitleShape(final int width, final int textEnd) {

        GeneralPath path0 = new GeneralPath();

        // Traced with textEnd 100 and width 400: from (-2,0) down to (-2,6), along to (100,6),
        // curve via (113,6) to (119,20), curve via (126,29) to (138,27), along to (400,27), up to
        // (400,0), then closed.
        int curveWidth = 38;
        int curveEndY = 13 + 14 / 2;

        // Starting at x -2 keeps the left edge of the outline outside the visible area.
        path0.moveTo(-2.0F, 0.0F);
        path0.lineTo(-2.0F, 6.0F);
        path0.lineTo(textEnd, 6.0F);
        path0.quadTo(textEnd + curveWidth / 2 - 6, 6.0F, textEnd + curveWidth / 2, curveEndY);
        path0.quadTo(textEnd + curveWidth / 2 + 7, 13 + 14 + 2, textEnd + curveWidth, 13 + 14);
        path0.lineTo(width, 13 + 14);
        path0.lineTo(width, 0.0F);
        path0.closePath();

        return path0;
    }

    /**
     * Menubar icon.
     */
    private class SystemMenuBar extends JMenuBar {

        /**
         * Creates menubar icon.
         */
        SystemMenuBar() {
            super();
        }

        @Override
        public void paint(final Graphics graphics) {

            // Overriding paint rather than paintComponent means no menus, border or children are
            // drawn; only the optional background and the icon at 0,0 appear.
            if (isOpaque()) {
                graphics.setColor(getBackground());
                graphics.fillRect(0, 0, getWidth(), getHeight());
            }
            Icon menuIcon = UIManager.getIcon(MENU_ICON_KEY);
            if (menuIcon != null) {
                menuIcon.paintIcon(this, graphics, 0, 0);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            // The minimum equals the preferred size, so the layout never shrinks the icon below 18
            // by 18.
            return getPreferredSize();
        }

        @Override
        public Dimension getPreferredSize() {
            final Dimension preferredSize = super.getPreferredSize();
            // Never smaller than 18 by 18, even when the empty menu reports less.
            return new Dimension(Math.max(MIN_BUTTON_WIDTH, preferredSize.width),
                                 Math.max(preferredSize.height, MIN_BUTTON_HEIGHT));
        }
    }

    private class CloseAction extends AbstractAction {

        public CloseAction() {
            // The label is looked up for the outer component's locale while it is being
            // constructed.
            super(UIManager.getString(CLOSE_LABEL_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(final ActionEvent pEvent) {
            dispatchClose();
        }
    }

    private class MinimizeAction extends AbstractAction {

        public MinimizeAction() {
            super(UIManager.getString(MINIMIZE_LABEL_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(final ActionEvent pEvent) {
            minimizeWindow();
        }
    }

    private class RestoreAction extends AbstractAction {

        public RestoreAction() {
            super(UIManager.getString(RESTORE_LABEL_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(final ActionEvent pEvent) {
            restoreWindow();
        }
    }

    private class MaximizeAction extends AbstractAction {

        public MaximizeAction() {
            super(UIManager.getString(MAXIMIZE_LABEL_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(final ActionEvent pEvent) {
            maximizeWindow();
        }
    }

//*****************************************************************************
// Listeners
//*****************************************************************************

    private class ActivationListener extends WindowAdapter {

        public ActivationListener() {
            super();
        }

        @Override
        public void windowActivated(final WindowEvent pEvent) {
            // Activation events feed setActive, which updates the button properties and repaints.
            setActive(true);
        }

        @Override
        public void windowDeactivated(final WindowEvent pEvent) {
            setActive(false);
        }
    }

    private class WindowPropertyListener implements PropertyChangeListener {

        WindowPropertyListener() {
            super();
        }

        @Override
        public void propertyChange(final PropertyChangeEvent pEvent) {

            int flag = sharedFlag;
            String propertyName = pEvent.getPropertyName();

            // The first two watched names force the button setup to be applied again from the
            // frame's current state.
            if (PROPERTY_NAMES[0].equals(propertyName) || PROPERTY_NAMES[1].equals(propertyName)) {
                Frame frame0 = getFrame();

                if (frame0 != null) {
                    applyWindowState(frame0.getExtendedState(), true);
                }

                // Inside this branch, the root pane is repainted only when the name also equals
                // the entry at index 2; otherwise handling ends here whatever sharedFlag is.
                if (!PROPERTY_NAMES[2].equals(propertyName)) {
                    return;
                }
                getRootPane().repaint();
                if (flag == 0) {
                    return;
                }
            }

            // With sharedFlag zero, a match here or above ends handling; non-zero lets the later
            // checks run too.
            if (PROPERTY_NAMES[4].equals(propertyName)) {
                repaint();
                if (flag == 0) {
                    return;
                }
            }

            if (PROPERTY_NAMES[3].equals(propertyName)) {
                revalidate();
                repaint();
            }
        }
    }

//*****************************************************************************
// Layout
//*****************************************************************************

    private class TitleBarLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(final String isName, final Component icmp) {
        }

        @Override
        public void removeLayoutComponent(final Component icmp) {
        }

        @Override
        public Dimension preferredLayoutSize(final Container cntcontainer) {
            // Returns a square; getPreferredSize replaces the width with its own computation.
            int height = computePreferredHeight();
            return new Dimension(height, height);
        }

        @Override
        public Dimension minimumLayoutSize(final Container cntcontainer) {
            return preferredLayoutSize(cntcontainer);
        }

        private int computePreferredHeight() {
            int height = 0;
            // The root pane's font height plus 14: a font 16 px high gives 30, and the max with 18
            // for frames keeps 30.
            FontMetrics metrics = rootPane.getFontMetrics(rootPane.getFont());
            height += metrics.getHeight();

            height += 7 + 7;

            int buttonHeight = 0;

            if (getWindowDecorationStyle0() == JRootPane.FRAME) {
                buttonHeight += MIN_BUTTON_WIDTH;
            }

            return Math.max(height, buttonHeight);
        }

        @Override
        public void layoutContainer(final Container pContainer) {

            int flag = sharedFlag;

            // Orientation comes from the window when attached, otherwise from the root pane.
            boolean leftToRight = window == null
                ? getRootPane().getComponentOrientation().isLeftToRight()
                : window.getComponentOrientation().isLeftToRight();

            int top = 5;
            int width = getWidth();
            int buttonHeight;
            int buttonWidth;

            // Button size follows the close icon's dimensions; sharedFlag non-zero forces 18 by
            // 18.
            if (closeButton != null && closeButton.getIcon() != null) {
                buttonHeight = closeButton.getIcon().getIconHeight();
                buttonWidth = closeButton.getIcon().getIconWidth();
                if (flag != 0) {
                    buttonHeight = MIN_BUTTON_HEIGHT;
                    buttonWidth = MIN_BUTTON_WIDTH;
                }

            } else {
                buttonHeight = MIN_BUTTON_HEIGHT;
                buttonWidth = MIN_BUTTON_WIDTH;
            }

            int rightEdge = leftToRight ? width : 0;
            // The menu sits 6 px from the left edge in left-to-right order, or 6 px from the right
            // edge otherwise.
            int x = leftToRight ? 6 : width - buttonWidth - 6;

            if (menuBar != null) {
                menuBar.setBounds(x, top, buttonWidth, buttonHeight);
            }

            final int gap = -5;
            // Left to right, the close button sits 5 px from the right edge: a width of 400 with
            // 18 px buttons gives x 377.
            x = (leftToRight ? width : 0) + gap - buttonWidth;

            if (closeButton != null) {
                closeButton.setBounds(x, top, buttonWidth, buttonHeight);
            }

            if (getWindowDecorationStyle0() == JRootPane.FRAME) {
                // The restore button is placed only when the toolkit supports maximizing and the
                // button is attached: 377 - 10 - 18 gives 349.
                if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {

                    if (restoreButton.getParent() != null) {
                        x += gap + gap - buttonWidth;
                        restoreButton.setBounds(x, top, buttonWidth, buttonHeight);
                    }
                }

                if (minimizeButton != null && minimizeButton.getParent() != null) {
                    int spacing = -2;
                    // Minimize goes 2 px to the left of the previous button: 329 after restore, or
                    // 357 when restore is absent.
                    x += spacing - buttonWidth;
                    minimizeButton.setBounds(x, top, buttonWidth, buttonHeight);

                    if (!leftToRight) {
                        x += buttonWidth;
                    }
                }
            }

            if (LafUtils.usageCount != 0) {
                // Runs on every layout pass while usageCount is non-zero.
                sharedFlag++;
            }
        }
    }

//*****************************************************************************
// Strings
//*****************************************************************************

    private static final String CLOSE_LABEL_KEY = decode("", 74, 27, 13, 17, 104);
    /**
     * UIManager keys for the action labels and the menu icon, computed by decode during class
     * initialization.
     */
    private static final String MINIMIZE_LABEL_KEY = decode("", 35, 43, 127, 2, 83);
    private static final String RESTORE_LABEL_KEY = decode("", 19, 80, 32, 4, 9);
    private static final String MAXIMIZE_LABEL_KEY = decode("", 106, 52, 43, 50, 61);
    private static final String MENU_ICON_KEY = decode("", 42, 114, 50, 109, 1);

    private static final String[] PROPERTY_NAMES;

    static {
        // Indexes 0 to 4 are the property names compared by WindowPropertyListener.
        final String[] names = new String[5];
        for (int index = 0; index < names.length; ++index) {
            names[index] = decode("", 7, 76, 98, 37, 75);
        }
        PROPERTY_NAMES = names;
    }

    private static final String[] strings;

    static {
        // Sized 37 so the highest index used in this class, 36, is in range.
        final String[] decoded = new String[37];
        for (int index = 0; index < decoded.length; ++index) {
            decoded[index] = decode("", '\\', 'Q', 'i', '[', '@');
        }
        strings = decoded;
    }

    /**
     * Decodes a string whose characters were XOR-ed with a repeating five-value key.
     * @param pEncoded Encoded string
     * @param pKey Key values
     * @return Decoded, interned string
     */
    private static String decode(final String pEncoded, final int... pKey) {
        // Each call in this class passes exactly five key values, and index % 5 never reaches past
        // the fifth.
        final char[] chars = pEncoded.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            chars[index] = (char) (chars[index] ^ pKey[index % 5]);
        }
        // Interning returns the canonical instance, so equal keys share identity.
        return new String(chars).intern();
    }
}
