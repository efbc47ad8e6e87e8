package com.nokia.laf.rootpane;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.ThemeOptions;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.IconLoader;
import com.nokia.widgets.icons.IconPainter;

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
 * Custom title bar that supersedes the system default for frame window decorations.
 * Draws the default close/iconify/maximize/restore buttons on a custom frame/dialog
 * title bar and handles the actions.
 * The RootPaneTitleBar replaces  the system default frame window decorations for
 * the active look and feel.
 */
public class RootPaneTitleBar extends JComponent {
    private JRootPane rootPane;
    private int windowState;
    /** the containing window */
    private Window window;
    private Color inactiveForeground = UIManager.getColor(stringTable[28]);
    private Color activeForeground = null;
    
    private JMenuBar systemMenuBar;
    
    private IconButton closeButton;
    private JButton iconifyButton;
    private JButton restoreButton;
    
    private Icon maximizeIcon;
    private Icon restoreIcon;
    
    private WindowListener windowListener;
    private PropertyChangeListener propertyListener;
    
    // some of the actions
    private Action closeAction;
    private Action iconifyAction;
    private Action restoreAction;
    private Action maximizeAction;
    
    private final static DimensionUIResource minimumSize =
        new DimensionUIResource(150, 55);
    private final static int BUTTON_WIDTH = 18;
    private final static int BUTTON_HEIGHT = 18;
    public static boolean debugFlag = false;
    
    private static final String[] stringTable;
    
    /**
     * Creates the title bar and the respective child components.
     * @param rootPane parent root pane.
     * @param optionModel option table for the look and feel.
     */
    public RootPaneTitleBar(JRootPane rootPane, ThemeOptions optionModel) {
        this.rootPane = rootPane;
        // set initial value for the frame state restore hook
        windowState = -1;
        createComponents();
        installColors();
        installFont();
        setLayout(createLayout());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    
    /** 
     * Sets up the listeners.
     */
    private void installListeners() {
        if (window != null) {
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            
            propertyListener = createPropertyListener();
            window.addPropertyChangeListener(propertyListener);
        }
    }
    
    /**
     * Cleans up the listeners of the title bar.
     */
    private void uninstallListeners() {
        if (window != null) {
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyListener);
        }
    }
    
    /**
     * Sets up the window listener.
     * @return listener.
     */
    private WindowListener createWindowListener() {
        return new ActivationListener();
    }
    
    /**
     * Sets up the property listener.
     * @return listener.
     */
    private PropertyChangeListener createPropertyListener() {
        return new TitleBarPropertyListener();
    }
    
    /**
     * Listener that handles the property changes of the associated
     * window.
     */
    private class TitleBarPropertyListener implements PropertyChangeListener {
        /** key table for the relevant properties */
        private static final String[] propertyNames;
        
        /**
         * Checks the property changes of the window and performs
         * approprite actions in the case of frame state and title changes.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            boolean check = debugFlag;
            String prop = evt.getPropertyName();
            // check the window state changes
            if (propertyNames[2].equals(prop) || propertyNames[1].equals(prop)) {
                Frame frame = getFrame();
                if (frame != null)
                    updateWindowState(frame.getExtendedState(), true);
                if (propertyNames[4].equals(prop))
                    getRootPane().repaint();
                if (!check)
                    return;
            }
            if (propertyNames[3].equals(prop)) {
                RootPaneTitleBar.this.repaint();
                if (!check)
                    return;
            }
            if (propertyNames[0].equals(prop)) {
                revalidate();
                repaint();
            }
        }
        
        static {
            String[] encoded = { "", "", "", "", "" };
            int[] key = { 112, 2, 45, 48, 110 };
            String[] out = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                out[i] = decode(encoded[i], key);
            }
            propertyNames = out;
        }
    }
    
    /**
     * Listener that handles window activation events. Essentially,
     *  set the active/inactive states of the frame.
     */
    private class ActivationListener extends WindowAdapter {
        public void windowActivated(WindowEvent ev) {
            setActiveState(true);
        }
        
        public void windowDeactivated(WindowEvent ev) {
            setActiveState(false);
        }
    }
    
    /**
     * Retrieves the parent root pane.
     * @return root pane.
     */
    public JRootPane getRootPane() {
        return rootPane;
    }
    
    /**
     * Helper method to convert from the root pane's  actual
     * decoration style.
     * @return decoration style
     */
    private int getDecorationStyle() {
        return getRootPane().getWindowDecorationStyle();
    }
    
    /**
     * From the superclass. Reinstalls the listeners on the ancestor
     * window and takes over its state.
     */
    public void addNotify() {
        super.addNotify();
        uninstallListeners();
        window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            if (window instanceof Frame) {
                setWindowState(((Frame) window).getExtendedState());
                // check for debug mode
                if (debugFlag)
                    setWindowState(Frame.NORMAL);
            } else {
                setWindowState(Frame.NORMAL);
            }
            if (!window.isMinimumSizeSet())
                window.setMinimumSize(minimumSize);
            setActiveState(window.isActive());
            installListeners();
        }
    }
    
    /**
     * From the superclass. Cleans up listeneres and removes
     * container window references.
     */
    public void removeNotify() {
        super.removeNotify();
        uninstallListeners();
        window = null;
    }
    
    /**
     * Builds up the contained components depending on the
     * decoration style.
     */
    private void createComponents() {
        boolean check = debugFlag;
        int decorationStyle = getDecorationStyle();
        if (decorationStyle == JRootPane.FRAME) {
            createActions();
            systemMenuBar = createMenuBar();
            add(systemMenuBar);
            createButtons();
            add(iconifyButton);
            add(restoreButton);
            add(closeButton);
            if (!check)
                return;
        }
        if (decorationStyle == JRootPane.QUESTION_DIALOG ||
            decorationStyle == JRootPane.ERROR_DIALOG ||
            decorationStyle == JRootPane.INFORMATION_DIALOG ||
            decorationStyle == JRootPane.WARNING_DIALOG ||
            decorationStyle == JRootPane.PLAIN_DIALOG ||
            decorationStyle == JRootPane.COLOR_CHOOSER_DIALOG ||
            decorationStyle == JRootPane.FILE_CHOOSER_DIALOG) {
            createActions();
            createButtons();
            add(closeButton);
        }
    }
    
    /**
     * Picks the active title foreground color according to the decoration style.
     */
    private void installColors() {
        boolean check = debugFlag;
        switch (getDecorationStyle()) {
            case JRootPane.FRAME:
                activeForeground = UIManager.getColor(stringTable[32]);
                if (!check) return;
            case JRootPane.ERROR_DIALOG:
                activeForeground = UIManager.getColor(stringTable[33]);
                if (!check) return;
            case JRootPane.COLOR_CHOOSER_DIALOG:
            case JRootPane.FILE_CHOOSER_DIALOG:
            case JRootPane.QUESTION_DIALOG:
                activeForeground = UIManager.getColor(stringTable[35]);
                if (!check) return;
            case JRootPane.WARNING_DIALOG:
                activeForeground = UIManager.getColor(stringTable[34]);
                if (!check) return;
            default:
                activeForeground = UIManager.getColor(stringTable[36]);
        }
    }
    
    /**
     * Sets the title font from the UI defaults.
     */
    private void installFont() {
        setFont(UIManager.getFont(stringTable[5], getLocale()));
    }
    
    /**
     * Creates the system menu bar.
     * @return menu bar with its menu.
     */
    protected JMenuBar createMenuBar() {
        systemMenuBar = new SystemMenuBar();
        systemMenuBar.setFocusable(false);
        systemMenuBar.setBorderPainted(true);
        systemMenuBar.add(createMenu());
        return systemMenuBar;
    }
    
    /**
     * Dispatches the close event to the top level window.
     */
    private void dispatchCloseEvent() {
        Window win = getWindow();
        if (win != null) {
            win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
        }
    }
    
    /**
     * Passes the iconify event to the Window.
     */
    private void iconifyWindow() {
        Frame frame = getFrame();
        if (frame != null) {
            frame.setExtendedState(windowState | Frame.ICONIFIED);
        }
    }
    
    /**
     * Passes the maximize event to the Window.
     */
    private void maximizeWindow() {
        Frame frame = getFrame();
        if (frame != null) {
            frame.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
        }
    }
    
    /**
     * Passes the restore event to the Window.
     */
    private void restoreWindow() {
        Frame frame = getFrame();
        if (frame == null) {
            return;
        }
        boolean check = debugFlag;
        if ((windowState & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(windowState & ~Frame.ICONIFIED);
            if (!check) {
                return;
            }
        }
        frame.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
    }
    
    /**
     * Creates and initialized the title bar actions.
     */
    private void createActions() {
        closeAction = new CloseAction();
        int decorationStyle = getDecorationStyle();
        if (decorationStyle == JRootPane.FRAME) {
            iconifyAction = new IconifyAction();
            restoreAction = new RestoreAction();
            maximizeAction = new MaximizeAction();
        }
    }
    
    /**
     * Creates and initializes the necessary
     * menu stuff.
     */
    private JMenu createMenu() {
        JMenu menu = new JMenu("");
        if (getDecorationStyle() == JRootPane.FRAME)
            addMenuItems();
        return menu;
    }
    
    /**
     * Hook for the system menu items; currently adds nothing.
     */
    private void addMenuItems() {}
    
    /**
     * Builder for the individual title bar button.
     */
    private JButton createTitleButton() {
        JButton result = new JButton();
        result.setFocusPainted(false);
        result.setFocusable(false);
        result.setOpaque(false);
        return result;
    }
    
    /**
     * Creates and configures the title bar controlling buttons.
     */
    private void createButtons() {
        boolean index = debugFlag;
        closeButton = new IconButton(16, closeAction);
        IconPainter icon = closeButton.getIcon();
        closeButton.putClientProperty(stringTable[17], Boolean.TRUE);
        closeButton.setText(null);
        closeButton.putClientProperty(stringTable[12], stringTable[16]);
        Color[] actives = (Color[])UIManager.get(getActiveBackgroundKey());
        icon.setPrimaryColor(actives[0]);
        if (getDecorationStyle() == JRootPane.WARNING_DIALOG) {
            icon.setSecondaryColor(Color.WHITE);
            if (!index) return;
        }
        if (getDecorationStyle() == JRootPane.ERROR_DIALOG)
            icon.setSecondaryColor(Color.WHITE);
        if (getDecorationStyle() == JRootPane.FRAME) {
            maximizeIcon = UIManager.getIcon(stringTable[23]);
            restoreIcon = UIManager.getIcon(stringTable[20]);
            
            iconifyButton = createTitleButton();
            iconifyButton.setAction(iconifyAction);
            iconifyButton.setText(null);
            iconifyButton.putClientProperty(stringTable[22], Boolean.TRUE);
            iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            iconifyButton.putClientProperty(stringTable[21], stringTable[19]);
            iconifyButton.setIcon(UIManager.getIcon(stringTable[15]));
            
            restoreButton = createTitleButton();
            restoreButton.setAction(restoreAction);
            restoreButton.putClientProperty(stringTable[13], Boolean.TRUE);
            restoreButton.setBorder(BorderFactory.createEmptyBorder());
            restoreButton.putClientProperty(stringTable[14], stringTable[18]);
            restoreButton.setIcon(maximizeIcon);
        }
    }
    
    /**
     * Assigns the given layout for the title bar.
     *
     * @return chosen layout.
     */
    private LayoutManager createLayout() {
        return new TitleBarLayout();
    }
    
    /**
     * Companion layout manager for the titlebar. The methods in this
     * implementation manages the positioning of the associated child
     * components.
     */ 
    private class TitleBarLayout implements LayoutManager {
        
        /**
         * This method is empty.
         */
        public void addLayoutComponent(String name, Component comp) {}
        
        /**
         * Disassociates the given component from the layout. This method is empty.
         */
        public void removeLayoutComponent(Component comp) {}
        
        /**
         * Returns the preferred dimensions for the given rootpane.
         *
         * @param c the rootpane.
         * @return the preferred dimensions for the specified container
         */
        public Dimension preferredLayoutSize(Container c) {
            int height = computeHeight();
            return new Dimension(height, height);
        }
        
        /**
         * Returns the minimum dimensions needed to lay out the components contained
         * in the specified target container.
         *
         * @param c the component which needs to be laid out.
         * @return the minimum dimensions to lay out the subcomponent.
         */
        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }
        
        /**
         * Returns the height the titlepane should be. This is derived from
         * the font height and the maximum of the widget heights.
         * @return preferred height.
         */
        private int computeHeight() {
            FontMetrics fm = rootPane.getFontMetrics(rootPane.getFont());
            int fontHeight = fm.getHeight();
            fontHeight += 14;
            int systemHeight = 0;
            // used for both menu and iconify buttons
            if (getDecorationStyle() == JRootPane.FRAME)
                systemHeight = 18;
            fontHeight = Math.max(fontHeight, systemHeight);
            return fontHeight;
        }
        
        /**
         * Lays out the titlepane component.
         * @param c container for the layout.
         */
        public void layoutContainer(Container c) {
            boolean check = debugFlag;
            boolean leftToRight = (window == null) ?
                getRootPane().getComponentOrientation().isLeftToRight() :
                    window.getComponentOrientation().isLeftToRight();
            int height = getWidth();
            int actions = 5;
            int buttonWidth = 18;
            int buttonHeight = 18;
            
            if (closeButton != null && closeButton.getIcon() != null) {
                buttonHeight = closeButton.getIcon().getIconHeight();
                buttonWidth = (closeButton.getIcon().getIconWidth());
                if (check) {
                    buttonHeight = BUTTON_HEIGHT;
                    buttonWidth = BUTTON_WIDTH;
                }
            }
            
            int hspacing = 6;
            int x = leftToRight ? hspacing : height - buttonWidth - hspacing;
            if (systemMenuBar != null)
                systemMenuBar.setBounds(x, actions, buttonWidth, buttonHeight);
            
            x = (leftToRight) ? height : 0;
            x += leftToRight ? -actions - buttonWidth : (-actions) - buttonWidth;
            if (closeButton != null) {
                closeButton.setBounds(x, actions, buttonWidth, buttonHeight);
            }
            
            int dx = -10;
            if (getDecorationStyle() == JRootPane.FRAME) {
                if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
                    if (restoreButton.getParent() != null) {
                        x += dx + -buttonWidth;
                        restoreButton.setBounds(x, actions, buttonWidth, buttonHeight);
                    }
                }
                if (iconifyButton != null && iconifyButton.getParent() != null) {
                    x += -2 + (-buttonWidth);
                    iconifyButton.setBounds(x, actions, buttonWidth, buttonHeight);
                    if (!leftToRight) x += buttonWidth;
                }
            }
            if (GlobalFlags.flipState) {
                debugFlag = !check;
            }
        }
    }
        
    /**
     * Component painting for the title bar. From the superclass.
     * @param g render target.
     */
    public void paintComponent(Graphics g) {
        boolean check = debugFlag;
        BackgroundPainter.paintBackground(this, g);
        
        // Note: the window state changes as well also
        // between maximum and restore.
        if (getFrame() != null) {
            setWindowState(getFrame().getExtendedState());
        }
        String title = getTitleText();
        JRootPane root = getRootPane();
        Icon icon = new EmptyIcon(0, 0);
        Window w = getWindow();
        if (hasOptionPane()) {
            JOptionPane pane = findOptionPane();
            icon = getWindowIcon(pane != null ? pane : w);
        }
        Color[] c = {Color.white, Color.white};
        BackgroundPainter.paintGradient(this, g, c, 0, 7, getWidth(), 12);
        
        int y = 13;
        Color[] d = { Color.white, Color.decode(stringTable[7]) };
        BackgroundPainter.paintGradient(this, g, d, 0, 7 + 6, getWidth(), getHeight() - 12);
        
        int height = getWidth();
        int h = getHeight();
        // leave room for the system menu of frames
        if (getDecorationStyle() == JRootPane.FRAME)
            y += 24;
        if (title != null) {
            boolean active = (w == null) ? true : w.isActive();
            Font f = root.getFont();
            f = f.deriveFont((float)14);
            f = f.deriveFont(Font.BOLD);
            g.setFont(f);
            FontMetrics fm = g.getFontMetrics(root.getFont().deriveFont((float)16));
            int baseline = (h - fm.getHeight()) / 2 + fm.getAscent();
            baseline += 3;
            Rectangle iconBounds = new Rectangle(0, 0, 0, 0);
            if (iconifyButton != null && iconifyButton.getParent() != null)
                iconBounds = iconifyButton.getBounds();
            if (iconBounds.x == 0)
                iconBounds.x = w.getWidth() - w.getInsets().right - 30;
            title = LookAndFeelUtil.clipText(title, fm, iconBounds.x - y);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            NokiaLookAndFeel.applyRenderingHints(g);
            if (icon != null) {
                icon.paintIcon(this, g, y, baseline - icon.getIconHeight() + 2);
                if (icon.getIconWidth() > 0)
                    y += icon.getIconWidth() + 6;
            }
            if (active && !hasOptionPane()) {
                g.setColor(ColorScheme.getTextShadow());
                g.drawString(title, y, baseline + 1);
            }
            if (!LookAndFeelUtil.isPlainBorder(root))
                closeButton.getIcon().setSecondaryColor(active ? null : Color.decode(stringTable[8]));
            g.setColor(active ? activeForeground : inactiveForeground);
            g.drawString(title, y, baseline);
            paintGlow(g, height, y, title, fm);
        }
        if (check) {
            GlobalFlags.flipState = !GlobalFlags.flipState;
        }
    }
    
    /**
     * Returns the first message string of a contained option pane,
     * otherwise the title of the window.
     * @return title for the associated window or null.
     */
    protected String getTitleText() {
        if (hasOptionPane()) {
            JOptionPane pane = findOptionPane();
            if (pane != null) {
                Object tome = pane.getMessage();
                if (tome instanceof Object[]) {
                    Object[] title = (Object[])tome;
                    if (title.length > 0 && title[0] instanceof String)
                        return title[0].toString();
                }
            }
        }
        return getWindowTitle();
    }
    
    /**
     * Utility function to find contained option pane.
     * @return option pane or null.
     */
    private JOptionPane findOptionPane() {
        Container content = getRootPane().getContentPane();
        if (content.getComponentCount() > 0 && content.getComponent(0) instanceof JOptionPane)
            return (JOptionPane)content.getComponent(0);
        return null;
    }
    
    /**
     * Queries the root pane for option pane containment.
     * @return true, if the pane has option pane.
     */
    private boolean hasOptionPane() {
        return LookAndFeelUtil.hasOptionPane(getRootPane());
    }
    
    /**
     * Helper method for determinig the icon border features.
     * @return true, for plain look.
     */
    private boolean isPlainBorder() {
        return LookAndFeelUtil.isPlainBorder(getRootPane());
    }
    
    /**
     * Returns the title string for the associated window or null
     * if not present.
     * @return window title.
     */
    private String getWindowTitle() {
        Window w = getWindow();
        if (w instanceof Frame)
            return ((Frame)w).getTitle();
        if (w instanceof Dialog)
            return ((Dialog)w).getTitle();
        return null;
    }
    
    /**
     * Queries the icon from the container, either from an option pane
     * or according to the dialog decoration style.
     * @param c container.
     * @return icon for the title.
     */
    protected Icon getWindowIcon(Container c) {
        if (c == null)
            return null;
        // read out from option pane, if present
        if (c instanceof JOptionPane) {
            JOptionPane pane = (JOptionPane)c;
            Icon result = pane.getIcon();
            if (result == null)
                result = getMessageIcon(pane.getMessageType(), pane);
            return result;
        }
        if (c instanceof JDialog)
            return getDialogIcon(getDecorationStyle(), (JDialog)c);
        return null;
    }
    
    /**
     * Figures out the icon according to the message type.
     * @param messageType type of the icon.
     * @return icon or null.
     */
    protected Icon getMessageIcon(int messageType, JOptionPane pane) {
        if (messageType < 0 || messageType > 3)
            return null;
        String uiid = null;
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                uiid = stringTable[26];
                break;
            case JOptionPane.INFORMATION_MESSAGE:
                uiid = stringTable[25];
                break;
            case JOptionPane.WARNING_MESSAGE:
                uiid = stringTable[24];
                break;
            case JOptionPane.QUESTION_MESSAGE:
                uiid = stringTable[27];
                break;
        }
        if (uiid != null)
            return (Icon)UIManager.get(uiid);
        return null;
    }
    
    /**
     * Utility method for figuring out dialog icons.
     * @param decorStyle decoration style.
     */
    protected Icon getDialogIcon(int decorStyle, JDialog dlg) {
        Icon result = null;
        switch (decorStyle) {
            case JRootPane.INFORMATION_DIALOG:
                result = IconLoader.getShieldIcon();
                break;
            case JRootPane.ERROR_DIALOG:
                result = IconLoader.getQuestionIcon();
                break;
            case JRootPane.QUESTION_DIALOG:
                result = (Icon)UIManager.get(stringTable[1]);
                break;
            case JRootPane.WARNING_DIALOG:
                result = IconLoader.getInfoIcon();
                break;
            default:
                break;
        }
        return result;
    }
    
    /**
     * Helper method for the frame state toggling.
     * @return frame, if available. Null, if the window is not a frame.
     */
    private Frame getFrame() {
        Window w = getWindow();
        if (w instanceof Frame)
            return (Frame)w;
        return null;
    }
    
    /**
     * Returns the containing window.
     * @return window.
     */
    private Window getWindow() {
        return window;
    }
    
    /**
     * Sets up the prefered size for the title bar.
     * @return preferred size.
     */
    public Dimension getPreferredSize() {
        String title = getTitleText();
        FontMetrics metrics = getFontMetrics(getRootPane().getFont().deriveFont((float)14).deriveFont(Font.BOLD));
        int width = SwingUtilities.computeStringWidth(metrics, title);
        Dimension real = super.getPreferredSize();
        return new Dimension(width + 55 + 9 + 24, real.height);
    }
    
    /**
     * Paints the title tab shape behind the title text and, for active
     * windows, its glowing edge.
     * @param g target device.
     */
    private void paintGlow(Graphics g, int width, int y, String title, FontMetrics metrics) {
        int x = y + metrics.stringWidth(title) + 16;
        x = Math.max(x, 50);
        x = Math.min(x, window.getWidth() - 66);
        Shape clip = createTitleShape(width, x);
        g.setColor(UIManager.getColor(stringTable[6]));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        BackgroundPainter.paintShape(this, g, getActiveBackgroundKey(), clip);
        Shape sprite = g.getClip();
        Rectangle bounds = sprite.getBounds();
        g.clipRect(0, 8, getWidth(), getHeight());
        
        g.translate(0, 1);
        Color[] white = {NokiaLookAndFeel.getWhite(), NokiaLookAndFeel.getWhite() };
        BackgroundPainter.paintGradient(this, g, white, clip);
        g.translate(0, -1);
        
        g.setClip(sprite);
        g.clipRect(0, 1, bounds.width + 1, bounds.height + 1);
        BackgroundPainter.paintGradient(this, g, (Color[])UIManager.get(getInactiveBackgroundKey()), clip);
        g.setClip(sprite);
        Window w = getWindow();
        if ((w == null ? true : w.isActive()) && !isPlainBorder()) {
            paintTitle(g, x);
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    
    /**
     * Paints the glowing edge along the top of the title tab: the curve is
     * stroked three times with gradients of decreasing alpha, each pass
     * shifted up and preceded by a white highlight.
     *
     * @param g render target.
     * @param titleX x position where the tab curve starts.
     */
    private void paintTitle(Graphics g, int titleX) {
        final int HEIGHT = 14;
        int curveWidth = 38;
        int y = 6;
        float z = 13;
        Graphics2D g2d = (Graphics2D)g;
        Shape clip = g.getClip();
        g.clipRect(0, 0, titleX + HEIGHT, 100);
        GeneralPath path;
        path = new GeneralPath();
        int d = 2;
        path.moveTo(0f, y);
        path.lineTo(titleX + d, y);
        path.quadTo(titleX + curveWidth / 2 - 6, y, titleX + curveWidth / 2, z + HEIGHT / 2);
        Point2D.Float pt1 = new Point2D.Float(0f, 0f);
        Point2D.Float pt2 = new Point2D.Float(titleX + 24, 0f);
        float[] fractions = { 0.0f, 0.34f, 1.0f };
        Color[] colors = (Color[])UIManager.get(stringTable[0]);
        g2d.setPaint(new LinearGradientPaint(pt1, pt2, fractions, colors));
        g2d.draw(path);
        g.translate(-1, -1);
        g.setColor(NokiaLookAndFeel.getWhite());
        g2d.draw(path);
        int alpha = (hasOptionPane()) ? 90 : 130;
        Color[] clones = {
            LookAndFeelUtil.withAlpha(colors[0], alpha),
            LookAndFeelUtil.withAlpha(colors[1], alpha),
            LookAndFeelUtil.withAlpha(colors[2], alpha) };
        g2d.setPaint(new LinearGradientPaint(pt1, pt2, fractions, clones));
        g2d.draw(path);
        g.translate(0, -1);
        g.setColor(NokiaLookAndFeel.getWhite());
        g2d.draw(path);
        alpha = (hasOptionPane()) ? 9 : 14;
        Color[] pure = {
            LookAndFeelUtil.withAlpha(clones[0], alpha),
            LookAndFeelUtil.withAlpha(clones[1], alpha),
            LookAndFeelUtil.withAlpha(clones[2], alpha) };
        g2d.setPaint(new LinearGradientPaint(pt1, pt2, fractions, pure));
        g2d.draw(path);
        g.translate(1, 2);
        g.setClip(clip);
    }
    
    private String getActiveBackgroundKey() {
        String keyPrefix;
        int decoStyle = getDecorationStyle();
        if (decoStyle == JRootPane.WARNING_DIALOG)
            keyPrefix = stringTable[4];
        else if (decoStyle == JRootPane.ERROR_DIALOG)
            keyPrefix = stringTable[3];
        else
            keyPrefix = stringTable[2];
        return keyPrefix;
    }
    
    private String getInactiveBackgroundKey() {
        String keyPrefix;
        int decoStyle = getDecorationStyle();
        if (decoStyle == JRootPane.WARNING_DIALOG)
            keyPrefix = stringTable[11];
        else if (decoStyle == JRootPane.ERROR_DIALOG)
            keyPrefix = stringTable[10];
        else
            keyPrefix = stringTable[9];
        return keyPrefix;
    }
    
    /**
     * Used for both glow and the title shape.
     */
    private Shape createTitleShape(int width, int x) {
        final int HEIGHT = 14;
        int curveWidth = 38;
        float z;
        int y;
        GeneralPath path = new GeneralPath();
        // top-left corner
        path.moveTo(-2f, 0);
        // the curved tab edge
        z = 13;
        y = 6;
        path.lineTo(-2f, 6);
        path.lineTo(x, ((float)y));
        path.quadTo(x + curveWidth / 2 - 6, y, x + curveWidth / 2, z + HEIGHT / 2);
        path.quadTo(x + curveWidth / 2 + 7, z + HEIGHT + 2, x + curveWidth, z + HEIGHT);
        path.lineTo(width, z + HEIGHT);
        path.lineTo(width, 0);
        path.closePath();
        return path;
    }
    
    /**
     * Propagates the active/inactive state to the title buttons and
     * repaints the root pane.
     * @param active true for an active window.
     */
    private void setActiveState(boolean active) {
        Boolean b = active ? Boolean.TRUE : Boolean.FALSE;
        closeButton.putClientProperty(stringTable[31], b);
        if (getDecorationStyle() == JRootPane.FRAME) {
            iconifyButton.putClientProperty(stringTable[29], b);
            restoreButton.putClientProperty(stringTable[30], b);
        }
        getRootPane().repaint();
    }
    
    /**
     * Shortcut for the <code>updateWindowState(int,boolean)</code> method
     * without forcing the update.
     * @param state incoming state of the associated frame.
     */
    private void setWindowState(int state) {
        updateWindowState(state, false);
    }
    
    /**
     * Updates the internal value for the frame state maintenance and sets the appropriate
     * properties for the maximize/restore actions.
     * @param state incoming state of the associated frame.
     * @param repaint true to update even if the state is unchanged.
     */
    private void updateWindowState(int state, boolean repaint) {
        boolean index = debugFlag;
        if (getWindow() == null || getDecorationStyle() != JRootPane.FRAME)
            return;
        if (windowState == state && !repaint)
            return;
        Frame frame = getFrame();
        next: {
            if (frame != null) {
                final JRootPane root = getRootPane();
                if (((state & Frame.MAXIMIZED_BOTH) != 0) &&
                    (root.getBorder() == null || root.getBorder() instanceof UIResource) &&
                    frame.isShowing()) {
                    root.setBorder(null);
                }
                resizable: {
                    if (frame.isResizable()) {
                        if ((state & Frame.MAXIMIZED_BOTH) != 0) {
                            configureButton(restoreAction, restoreIcon);
                            maximizeAction.setEnabled(false);
                            restoreAction.setEnabled(true);
                            if (index) { 
                                configureButton(maximizeAction, maximizeIcon);
                                maximizeAction.setEnabled(true);
                                restoreAction.setEnabled(false);
                            }
                        } else {
                            configureButton(maximizeAction, maximizeIcon);
                            maximizeAction.setEnabled(true);
                            restoreAction.setEnabled(false);
                        }
                        if (restoreButton.getParent() == null || iconifyButton.getParent() == null) {
                            add(restoreButton);
                            add(iconifyButton);
                            revalidate();
                            repaint();
                        }
                        restoreButton.setText(null);
                        if (!index) break resizable;
                    }
                    maximizeAction.setEnabled(false);
                    restoreAction.setEnabled(false);
                    if (restoreButton.getParent() != null) {
                        remove(restoreButton);
                        revalidate();
                        repaint();
                    }
                }
                if (!index) break next;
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
     * Subroutine for the title button reconfiguration.
     */
    private void configureButton(Action action, Icon icon) {
        restoreButton.setAction(action);
        restoreButton.setIcon(icon);
        restoreButton.setText(null);
    }

    // Action definitions for the respective actions triggered when a
    // respective button is depressed
   
    /** 
     * Indicates the close event
     */
    private class CloseAction extends AbstractAction {
        private static final String closeKey = decode("", new int[] { 116, 27, 80, 92, 43 });
        
        public CloseAction() {
            super(UIManager.getString(closeKey, getLocale()));
        }
        
        /**
         * Pass the close event to Window.
         * @param e event
         */
        public void actionPerformed(ActionEvent e) {
            dispatchCloseEvent();
        }
    }
    
    /** 
     * Indicates the maximize event
     *
     */
    private class MaximizeAction extends AbstractAction {
        private static final String maximizeKey = decode("", new int[] { 51, 14, 110, 65, 127 });
        
        public MaximizeAction() {
            super(UIManager.getString(maximizeKey, getLocale()));
        }
        
        /**
         * Pass the maximize event to Window.
         * @param e event
         */
        public void actionPerformed(ActionEvent e) {
            maximizeWindow();
        }
    }
    
    /** Indicates the restore event. */
    private class RestoreAction extends AbstractAction {
        private static final String restoreKey = decode("", new int[] { 38, 111, 14, 124, 122 });
        
        public RestoreAction() {
            super(UIManager.getString(restoreKey, getLocale()));
        }
        
        /**
         * Pass the restore event to the Window.
         * @param e event.
         */
        public void actionPerformed(ActionEvent e) {
            restoreWindow();
        }
    }
    
    /**
     * Indicates the iconify event
     * 
     */
    private class IconifyAction extends AbstractAction {
        private static final String iconifyKey = decode("", new int[] { 31, 101, 64, 38, 31 });
        
        public IconifyAction() {
            super(UIManager.getString(iconifyKey, getLocale()));
        }
        
        /**
         * Pass the iconify event to the Window.
         * @param e event.
         */
        public void actionPerformed(ActionEvent e) {
            iconifyWindow();
        }
    }
    
    private class SystemMenuBar extends JMenuBar {
        /** UI key of the menu icon */
        private static final String menuIconKey = decode("", new int[] { 19, 68, 18, 84, 97 });
        
        /**
         * Paints the background, if opaque, and the menu icon.
         * @param g a graphics context
         */
        public void paint(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            Icon icon = UIManager.getIcon(menuIconKey);
            if (icon != null) {
                icon.paintIcon(this, g, 0, 0);
            }
        }
        
        /**
         * From the superclass
         * @see javax.swing.JMenuBar#getMinimumSize()
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
        
        /**
         * returns preferred size
         * @see javax.swing.JMenuBar#getPreferredSize()
         */
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            return new Dimension(Math.max(BUTTON_WIDTH, size.width), Math.max(size.height, BUTTON_HEIGHT));
        }
    }
    
    /**
     * Decodes an obfuscated string by XOR-ing each character with the key,
     * cycling through the key entries.
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] ^= key[i % key.length];
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "" };
        int[] key = { 96, 120, 48, 24, 93 };
        String[] out = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            out[i] = decode(encoded[i], key);
        }
        stringTable = out;
    }
}
