/*
 * Draws a custom window title bar and drives the window's iconify, maximize/restore and close
 * commands from it. The constructor builds a menu bar and buttons according to the root pane's
 * decoration style, and TitleBarLayout places them leftwards from the right edge. addNotify finds
 * the window ancestor, applies its current extended state and attaches listeners. Those listeners
 * and each paintComponent call go through applyWindowState, which swaps the restore button between
 * its maximize and restore roles and adds or removes buttons. The nested actions change the
 * frame's extended state or post a WINDOW_CLOSING event, and the static sharedState counter
 * switches many branches when it is nonzero.
 */
package com.jalsalor.laf.rootpane;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.LafConfig;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.buttons.WidgetButton;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.icons.SpacerIcon;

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
 * Needs the root pane whose decoration style decides which children, colours and icons exist. The
 * style is re-read on every call rather than cached, but the children are built only once, in the
 * constructor.
 */
public class WindowTitleBar extends JComponent {

    /**
     * Read from UIManager at construction. The static block at the end of the class has already
     * filled KEYS by then, because static initialisation runs before any instance exists.
     */
    private Color inactiveTextColor = UIManager.getColor(KEYS[12]);
    /**
     * Set by initTitleColors from the decoration style and used for the title text while the
     * window is active.
     */
    private Color activeTextColor = null;
    /**
     * Shared by all instances and public. While it is zero each guarded branch takes its first
     * path; when nonzero, several methods run on into the following branches or remove buttons.
     * layoutContainer increments it whenever WidgetConfig.sharedState is nonzero.
     */
    public static int sharedState;
    /**
     * Holds 37 entries filled by the static block; they are looked up by index as UIManager keys
     * and client property names.
     */
    private static final String[] KEYS;
    /**
     * Swapped onto restoreButton by configureButton: maximizeIcon while the frame is not
     * maximized, restoreIcon while it is.
     */
    private Icon maximizeIcon;
    private Icon restoreIcon;
    /**
     * closeAction is created for frames and for the listed dialog styles; the other three actions
     * exist only for the FRAME style and stay null otherwise.
     */
    private Action closeAction;
    private Action iconifyAction;
    private Action restoreAction;
    private Action maximizeAction;
    private JButton iconifyButton;
    private JButton restoreButton;
    /**
     * Its ButtonIcon is recoloured at creation and again in paintComponent, depending on
     * activation.
     */
    private WidgetButton closeButton;
    /**
     * Kept so that exactly these listener instances can later be removed from the window.
     */
    private WindowListener windowListener;
    private PropertyChangeListener propertyListener;
    /**
     * Set in addNotify and cleared in removeNotify, so it is null whenever the bar is not in a
     * displayable hierarchy.
     */
    private Window window;
    private JRootPane rootPane;
    /**
     * Last extended state handed to applyWindowState. It starts at -1, which no real Frame state
     * equals, so the first non-forced update always runs.
     */
    private int windowState;
    private JMenuBar menuBar;
    /**
     * Applied to the window only when no minimum size has been set there, so a size chosen by the
     * application wins.
     */
    private static final DimensionUIResource MINIMUM_SIZE = new DimensionUIResource(150, 55);
    /**
     * Fallback button size, and the floor for the menu bar's preferred size.
     */
    private static final int MIN_WIDTH = 18;
    private static final int MIN_HEIGHT = 18;

    /**
     * Children are created before the layout is installed. Listeners are not attached here because
     * the window ancestor is only known once addNotify runs. Cursor type 12 is Cursor.HAND_CURSOR.
     */
    public WindowTitleBar(JRootPane rootPane, LafConfig ui){
        this.rootPane = rootPane;
        windowState = -1;
        installTitleComponents();
        initTitleColors();
        initFont();
        setLayout(createLayout());
        setCursor(Cursor.getPredefinedCursor(12));
    }

    /**
     * Creates new listener objects each time and overwrites the stored references, so
     * removeWindowListeners must run first or the old listeners would stay attached where nothing
     * can remove them.
     */
    private void addWindowListeners(){
        if(window != null){
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyListener = createPropertyListener();
            window.addPropertyChangeListener(propertyListener);
        }
    }

    /**
     * Before any listener has been created, both calls receive null, which AWT ignores without
     * throwing.
     */
    private void removeWindowListeners(){
        if(window != null){
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyListener);
        }
    }

    private WindowListener createWindowListener(){
        return new WindowActivationListener();
    }

    private PropertyChangeListener createPropertyListener(){
        return new WindowPropertyListener();
    }

    public JRootPane getRootPane(){
        return rootPane;
    }

    /**
     * Changing the root pane's style after construction does not rebuild the children, because
     * installTitleComponents runs only from the constructor.
     */
    private int getDecorationStyle(){
        return getRootPane().getWindowDecorationStyle();
    }

    /**
     * Removing first keeps listeners from being registered twice when the bar is added again. A
     * Frame gets its real extended state, or NORMAL when sharedState is nonzero. Other windows get
     * NORMAL, which applyWindowState ignores unless the style is FRAME. setActiveState then syncs
     * the button properties with the window's current focus.
     */
    @Override
    public void addNotify(){
        super.addNotify();
        removeWindowListeners();
        window = SwingUtilities.getWindowAncestor(this);
        if(window != null){
            if(window instanceof Frame){
                updateWindowState(((Frame)window).getExtendedState());
                if(sharedState != 0){
                    updateWindowState(Frame.NORMAL);
                }
            }else{
                updateWindowState(Frame.NORMAL);
            }
            if(!window.isMinimumSizeSet()){
                window.setMinimumSize(MINIMUM_SIZE);
            }
            setActiveState(window.isActive());
            addWindowListeners();
        }
    }

    /**
     * Listeners are detached before the reference is dropped, so a disposed or reparented window
     * stops calling back into this bar.
     */
    @Override
    public void removeNotify(){
        super.removeNotify();
        removeWindowListeners();
        window = null;
    }

    /**
     * Maps window focus changes onto setActiveState, which tags the buttons and repaints the root
     * pane.
     */
    private class WindowActivationListener extends WindowAdapter {

        @Override
        public void windowActivated(WindowEvent e){
            setActiveState(true);
        }

        @Override
        public void windowDeactivated(WindowEvent e){
            setActiveState(false);
        }

    }

    /**
     * Reacts to five watched window properties, held in PROPERTY_NAMES by slot.
     */
    private class WindowPropertyListener implements PropertyChangeListener {
        private static final String[] PROPERTY_NAMES;

        // Decodes the watched property names.
        static {
            PROPERTY_NAMES = new String[5];
            String text = "";
            int i = -1;
            X:
            for(;;){
                // step keeps the value of i from before the inner loop reuses i as its index. The
                // switch then sets i to the next step, so the passes run -1, 0, 1, 2, 3 and fill
                // slots 0 through 4 in order before break X.
                int step = i;
                char[] c = text.toCharArray();
                for(i = 0; i < c.length; i++){
                    c[i] ^= i % 5 == 0 ? 110 : i % 5 == 1 ? 107 : i % 5 == 2 ? 74 : i % 5 == 3 ? 42
                        : 70;
                }
                text = new String(c).intern();
                switch(step){
                case 0:
                    PROPERTY_NAMES[1] = text;
                    text = "";
                    i = 1;
                    continue X;
                case 1:
                    PROPERTY_NAMES[2] = text;
                    text = "";
                    i = 2;
                    continue X;
                case 2:
                    PROPERTY_NAMES[3] = text;
                    text = "";
                    i = 3;
                    continue X;
                case 3:
                    PROPERTY_NAMES[4] = text;
                    break X;
                default:
                    PROPERTY_NAMES[0] = text;
                    text = "";
                    i = 0;
                    continue X;
                }
            }
        }

        /**
         * Slots 0 and 2 re-apply the frame's extended state with force set, so applyWindowState
         * reruns even when the state number equals windowState. Slot 3 repaints the bar, and slot
         * 4 revalidates it and repaints it. While sharedState is zero, the first matching branch
         * ends the handling; when it is nonzero, the later checks also run.
         */
        public void propertyChange(PropertyChangeEvent evt){
            String prop = evt.getPropertyName();
            if((PROPERTY_NAMES[2].equals(prop)) || (PROPERTY_NAMES[0].equals(prop))){
                Frame frame = getFrame();
                if(frame != null){
                    applyWindowState(frame.getExtendedState(), true);
                }
                if(PROPERTY_NAMES[1].equals(prop)){
                    getRootPane().repaint();
                }
                if(sharedState == 0){
                    return;
                }
            }
            if(PROPERTY_NAMES[3].equals(prop)){
                WindowTitleBar.this.repaint();
                if(sharedState == 0){
                    return;
                }
            }
            if(PROPERTY_NAMES[4].equals(prop)){
                WindowTitleBar.this.revalidate();
                WindowTitleBar.this.repaint();
            }
        }

    }

    /**
     * A FRAME gets the menu bar and three buttons. The listed dialog styles get only the close
     * button. Any other style, such as NONE, adds no children and leaves the buttons null.
     */
    private void installTitleComponents(){
        int style = getDecorationStyle();
        if(style == JRootPane.FRAME){
            createActions();
            menuBar = createMenuBar();
            add(menuBar);
            createButtons();
            add(iconifyButton);
            add(restoreButton);
            add(closeButton);
            // When sharedState is nonzero the FRAME case drops into the dialog test, but that test
            // cannot match the FRAME style, so nothing more is added.
            if(sharedState == 0){
                return;
            }
        }
        if(style == JRootPane.PLAIN_DIALOG || style == JRootPane.INFORMATION_DIALOG
                || style == JRootPane.ERROR_DIALOG || style == JRootPane.COLOR_CHOOSER_DIALOG
                || style == JRootPane.FILE_CHOOSER_DIALOG || style == JRootPane.QUESTION_DIALOG
                || style == JRootPane.WARNING_DIALOG){
            createActions();
            createButtons();
            add(closeButton);
        }
    }

    /**
     * Styles without a case of their own, such as PLAIN_DIALOG and INFORMATION_DIALOG, take the
     * default key. For example, a WARNING_DIALOG with sharedState zero ends on KEYS[15], while
     * with sharedState nonzero it moves on to KEYS[16].
     */
    private void initTitleColors(){
        // Each case ends here unless sharedState is set, then it runs on into the next one.
        switch(getDecorationStyle()){
        case JRootPane.FRAME:
            activeTextColor = UIManager.getColor(KEYS[14]);
            if(sharedState == 0){
                return;
            }
        case JRootPane.ERROR_DIALOG:
            activeTextColor = UIManager.getColor(KEYS[17]);
            if(sharedState == 0){
                return;
            }
        case JRootPane.COLOR_CHOOSER_DIALOG:
        case JRootPane.FILE_CHOOSER_DIALOG:
        case JRootPane.QUESTION_DIALOG:
            activeTextColor = UIManager.getColor(KEYS[13]);
            if(sharedState == 0){
                return;
            }
        case JRootPane.WARNING_DIALOG:
            activeTextColor = UIManager.getColor(KEYS[15]);
            if(sharedState == 0){
                return;
            }
            activeTextColor = UIManager.getColor(KEYS[16]);
            break;
        default:
            activeTextColor = UIManager.getColor(KEYS[16]);
        }
    }

    /**
     * The title painting in paintComponent and getPreferredSize derives its fonts from the root
     * pane's font, not from the font set here.
     */
    private void initFont(){
        setFont(UIManager.getFont(KEYS[3], getLocale()));
    }

    /**
     * Assigns the field as well as returning it; the constructor stores the same instance again.
     * The menu bar is not focusable, so clicking it leaves keyboard focus in the window content.
     */
    protected JMenuBar createMenuBar(){
        menuBar = new TitleMenuBar();
        menuBar.setFocusable(false);
        menuBar.setBorderPainted(true);
        menuBar.add(createMenu());
        return menuBar;
    }

    /**
     * Posts WINDOW_CLOSING instead of disposing the window, so the window's default close
     * operation and its listeners decide what happens.
     */
    private void closeWindow(){
        Window w = getWindow();
        if(w != null){
            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * ORs ICONIFIED into the last applied state, so maximisation survives: with windowState
     * MAXIMIZED_BOTH (6), the call sets 6 | 1 = 7.
     */
    private void iconifyWindow(){
        Frame frame = getFrame();
        if(frame != null){
            frame.setExtendedState(windowState | Frame.ICONIFIED);
        }
    }

    /**
     * Keeps any other bits, so from NORMAL (0) the call sets 6, and an iconified frame stays
     * iconified as 7.
     */
    private void maximizeWindow(){
        Frame frame = getFrame();
        if(frame != null){
            frame.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
        }
    }

    /**
     * An iconified frame only loses the ICONIFIED bit, so 7 becomes 6 and stays maximised.
     * Otherwise MAXIMIZED_BOTH is cleared, so 6 becomes 0. While sharedState is nonzero, both
     * calls run one after the other.
     */
    private void restoreWindow(){
        Frame frame = getFrame();
        if(frame != null){
            if((windowState & Frame.ICONIFIED) != 0){
                frame.setExtendedState(windowState & ~Frame.ICONIFIED);
                if(sharedState == 0){
                    return;
                }
            }
            frame.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
        }
    }

    /**
     * Its name is a localised UIManager string looked up with the title bar's locale. The button
     * that uses this action clears its text afterwards, so the name is not shown as a label.
     */
    private class CloseAction extends AbstractAction {
        private static final String NAME_KEY;

        // Decodes the UIManager key of the action name.
        static {
            char[] c = "".toCharArray();
            for(int i = 0; i < c.length; i++){
                c[i] ^= i % 5 == 0 ? 83 : i % 5 == 1 ? 7 : i % 5 == 2 ? 22 : i % 5 == 3 ? 2 : 38;
            }
            NAME_KEY = new String(c).intern();
        }

        /**
         * getLocale here resolves to the enclosing WindowTitleBar, because this is an inner class.
         */
        public CloseAction(){
            super(UIManager.getString(CloseAction.NAME_KEY, getLocale()));
        }

        public void actionPerformed(ActionEvent e){
            closeWindow();
        }

    }

    /**
     * Same pattern as CloseAction; it triggers iconifyWindow.
     */
    private class IconifyAction extends AbstractAction {
        private static final String NAME_KEY;

        // Decodes the UIManager key of the action name.
        static {
            char[] c = "".toCharArray();
            for(int i = 0; i < c.length; i++){
                c[i] ^= i % 5 == 0 ? 97 : i % 5 == 1 ? 42 : i % 5 == 2 ? 69 : i % 5 == 3 ? 120 : 88;
            }
            NAME_KEY = new String(c).intern();
        }

        public IconifyAction(){
            super(UIManager.getString(IconifyAction.NAME_KEY, getLocale()));
        }

        public void actionPerformed(ActionEvent e){
            iconifyWindow();
        }

    }

    /**
     * Same pattern as CloseAction; it is bound to restoreButton while the frame is maximised.
     */
    private class RestoreAction extends AbstractAction {
        private static final String NAME_KEY;

        // Decodes the UIManager key of the action name.
        static {
            char[] c = "".toCharArray();
            for(int i = 0; i < c.length; i++){
                c[i] ^= i % 5 == 0 ? 21 : i % 5 == 1 ? 93 : i % 5 == 2 ? 123 : i % 5 == 3 ? 4 : 20;
            }
            NAME_KEY = new String(c).intern();
        }

        public RestoreAction(){
            super(UIManager.getString(RestoreAction.NAME_KEY, getLocale()));
        }

        public void actionPerformed(ActionEvent e){
            restoreWindow();
        }

    }

    /**
     * Same pattern as CloseAction; configureButton binds it to restoreButton while the frame is
     * not maximised.
     */
    private class MaximizeAction extends AbstractAction {
        private static final String NAME_KEY;

        // Decodes the UIManager key of the action name.
        static {
            char[] c = "".toCharArray();
            for(int i = 0; i < c.length; i++){
                c[i] ^= i % 5 == 0 ? 45 : i % 5 == 1 ? 18 : i % 5 == 2 ? 123 : i % 5 == 3 ? 126 : 53;
            }
            NAME_KEY = new String(c).intern();
        }

        public MaximizeAction(){
            super(UIManager.getString(MaximizeAction.NAME_KEY, getLocale()));
        }

        public void actionPerformed(ActionEvent e){
            maximizeWindow();
        }

    }

    /**
     * For non-FRAME styles the three frame actions stay null. Every later use of them is reached
     * only under a FRAME style check.
     */
    private void createActions(){
        closeAction = new CloseAction();
        if(getDecorationStyle() == JRootPane.FRAME){
            iconifyAction = new IconifyAction();
            restoreAction = new RestoreAction();
            maximizeAction = new MaximizeAction();
        }
    }

    /**
     * The menu has an empty title. TitleMenuBar.paint does not paint its children, so this menu is
     * not drawn inside the bar.
     */
    private JMenu createMenu(){
        JMenu menu = new JMenu("");
        if(getDecorationStyle() == JRootPane.FRAME){
            populateMenu(menu);
        }
        return menu;
    }

    private void populateMenu(JMenu menu){
    }

    /**
     * Not focusable, so a click does not take focus from the window content. Not opaque, so the
     * title bar's painted background shows through.
     */
    private JButton createTitleButton(){
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        return button;
    }

    /**
     * The icon background is the first element of the Color[] stored under the style's background
     * key, so that entry must be a non-empty Color[]. Warning and error dialogs get a white glyph.
     * For frames, restoreButton starts with restoreAction but the maximize icon until
     * applyWindowState calls configureButton.
     */
    private void createButtons(){
        closeButton = new WidgetButton(16, closeAction);
        ButtonIcon ic = closeButton.getIcon();
        closeButton.putClientProperty(KEYS[31], Boolean.TRUE);

        closeButton.setText(null);
        closeButton.putClientProperty(KEYS[28], KEYS[32]);
        ic.setBackgroundColor(((Color[])UIManager.get(getBackgroundKey()))[0]);
        if(getDecorationStyle() == JRootPane.WARNING_DIALOG){
            ic.setForegroundColor(Color.WHITE);
        }
        if(getDecorationStyle() == JRootPane.ERROR_DIALOG){
            ic.setForegroundColor(Color.WHITE);
        }
        if(getDecorationStyle() == JRootPane.FRAME){
            maximizeIcon = UIManager.getIcon(KEYS[30]);
            restoreIcon = UIManager.getIcon(KEYS[22]);
            iconifyButton = createTitleButton();
            iconifyButton.setAction(iconifyAction);
            iconifyButton.setText(null);
            iconifyButton.putClientProperty(KEYS[25], Boolean.TRUE);
            iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            iconifyButton.putClientProperty(KEYS[29], KEYS[21]);
            iconifyButton.setIcon(UIManager.getIcon(KEYS[24]));
            restoreButton = createTitleButton();
            restoreButton.setAction(restoreAction);
            restoreButton.putClientProperty(KEYS[26], Boolean.TRUE);
            restoreButton.setBorder(BorderFactory.createEmptyBorder());
            restoreButton.putClientProperty(KEYS[23], KEYS[27]);
            restoreButton.setIcon(maximizeIcon);
        }
    }

    private LayoutManager createLayout(){
        return new TitleBarLayout();
    }

    /**
     * Ignores the add and remove callbacks and places children directly from the fields.
     */
    private class TitleBarLayout implements LayoutManager {

        public void addLayoutComponent(String name, Component c){
        }

        public void removeLayoutComponent(Component c){
        }

        /**
         * The width returned here is a placeholder. getPreferredSize replaces the width and keeps
         * only this height.
         */
        public Dimension preferredLayoutSize(Container c){
            int h = getPreferredHeight();
            return new Dimension(h, h);
        }

        public Dimension minimumLayoutSize(Container c){
            return preferredLayoutSize(c);
        }

        /**
         * Adds 14 to the root pane font's line height and returns at least 18 for frames. For
         * example, a font height of 16 gives max(30, 18) = 30.
         */
        private int getPreferredHeight(){
            int fontHeight = rootPane.getFontMetrics(rootPane.getFont()).getHeight();
            fontHeight += 5 + 9;
            int iconHeight = 0;
            if(getDecorationStyle() == JRootPane.FRAME){
                iconHeight = MIN_HEIGHT;
            }
            return Math.max(fontHeight, iconHeight);
        }

        /**
         * Orientation comes from the window once attached, otherwise from the root pane. Buttons
         * take the close icon's size unless sharedState is nonzero or there is no close icon, in
         * which case they are 18 by 18.
         */
        public void layoutContainer(Container c){
            boolean leftToRight = (window==null) ?
                    getRootPane().getComponentOrientation().isLeftToRight() :
                    window.getComponentOrientation().isLeftToRight();
            int w = getWidth();
            int buttonHeight;
            int buttonWidth;
            if((closeButton != null) && (closeButton.getIcon() != null)){
                buttonHeight = closeButton.getIcon().getIconHeight();
                buttonWidth = closeButton.getIcon().getIconWidth();
                if(sharedState != 0){
                    buttonHeight = MIN_HEIGHT;
                    buttonWidth = MIN_WIDTH;
                }
            }else{
                buttonHeight = MIN_HEIGHT;
                buttonWidth = MIN_WIDTH;
            }
            int xOffset = leftToRight ? w : 0;
            int spacing = 6;
            int top = 5;
            int left = leftToRight ? spacing : w - buttonWidth - spacing;
            if(menuBar != null){
                menuBar.setBounds(left, top, buttonWidth, buttonHeight);
            }

            // In left-to-right order on a 400-pixel bar with 18-pixel buttons: close at x 377,
            // restore at 377 - 10 - 18 = 349, iconify at 349 - 2 - 18 = 329.
            int buttonY = 5;
            int buttonX = leftToRight ? w : 0;
            buttonX += -5 - buttonWidth;

            if(closeButton != null){
                closeButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
            }

            if(getDecorationStyle() == JRootPane.FRAME){
                // restoreButton is placed only when the platform supports maximising and the
                // button is still a child, because applyWindowState may have removed it.
                if(Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)){
                    if(restoreButton.getParent() != null){
                        buttonX += -10 - buttonWidth;
                        restoreButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
                    }
                }
                if((iconifyButton != null) && (iconifyButton.getParent() != null)){
                    buttonX += -2 - buttonWidth;
                    iconifyButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
                    if(!leftToRight){
                        buttonX += buttonWidth;
                    }
                }
            }
            // Each layout pass with WidgetConfig.sharedState nonzero raises sharedState, which
            // then turns on every branch guarded by sharedState != 0.
            if(WidgetConfig.sharedState != 0){
                sharedState++;
            }
        }
    }

    /**
     * Writes the flag as a client property on each button and repaints the whole root pane.
     * closeButton must exist, which is the case for the FRAME style and the listed dialog styles.
     */
    private void setActiveState(boolean b){
        Boolean value = (b ? Boolean.TRUE : Boolean.FALSE);
        closeButton.putClientProperty(KEYS[36], value);
        if(getDecorationStyle() == JRootPane.FRAME){
            iconifyButton.putClientProperty(KEYS[35], value);
            restoreButton.putClientProperty(KEYS[34], value);
        }
        getRootPane().repaint();
    }

    private void updateWindowState(int state){
        applyWindowState(state, false);
    }

    /**
     * Does nothing unless attached with the FRAME style, and nothing when the state is unchanged
     * and force is false. The root border is cleared on a showing, maximised frame only when it is
     * null or a UIResource, so a border set by the application is kept. windowState is stored
     * last, after the buttons reflect the state.
     */
    private void applyWindowState(int state, boolean force){
        if((getWindow() != null) && (getDecorationStyle() == JRootPane.FRAME)){
            if((windowState != state) || force){
                Frame frame = getFrame();
                if(frame != null){
                    JRootPane rootPane = getRootPane();
                    if((0 != (state & Frame.MAXIMIZED_BOTH))
                            && ((rootPane.getBorder() == null)
                            || (rootPane.getBorder() instanceof UIResource))
                            && (frame.isShowing())){
                        rootPane.setBorder(null);
                    }
                    // On a resizable frame, state 6 gives the restore role with maximize disabled,
                    // and state 0 gives the maximize role. Either way, removed buttons are added
                    // back.
                    boolean resizable = frame.isResizable();
                    if(resizable){
                        if(0 != (state & Frame.MAXIMIZED_BOTH)){
                            configureButton(restoreAction, restoreIcon);
                            maximizeAction.setEnabled(false);
                            restoreAction.setEnabled(true);
                            if(sharedState != 0){
                                configureButton(maximizeAction, maximizeIcon);
                                maximizeAction.setEnabled(true);
                                restoreAction.setEnabled(false);
                            }
                        }else{
                            configureButton(maximizeAction, maximizeIcon);
                            maximizeAction.setEnabled(true);
                            restoreAction.setEnabled(false);
                        }
                        if(restoreButton.getParent() == null
                                || iconifyButton.getParent() == null){
                            add(restoreButton);
                            add(iconifyButton);
                            revalidate();
                            repaint();
                        }
                        restoreButton.setText(null);
                    }
                    // A frame that is not resizable, or any frame when sharedState is nonzero,
                    // loses the restore button and both size actions.
                    if(!resizable || sharedState != 0){
                        maximizeAction.setEnabled(false);
                        restoreAction.setEnabled(false);
                        if(restoreButton.getParent() != null){
                            remove(restoreButton);
                            revalidate();
                            repaint();
                        }
                    }
                }
                // getFrame is null here when the window is not a Frame, even though the style is
                // FRAME. In that case all three frame actions are disabled and both buttons are
                // removed.
                if(frame == null || sharedState != 0){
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
        }
    }

    /**
     * setAction reapplies the action's properties to the button, so the icon and the empty text
     * must be set after it.
     */
    private void configureButton(Action action, Icon icon){
        restoreButton.setAction(action);
        restoreButton.setIcon(icon);
        restoreButton.setText(null);
    }

    /**
     * Returns null for dialogs and whenever the bar is detached.
     */
    private Frame getFrame(){
        Window window = getWindow();
        if(window instanceof Frame){
            return (Frame)window;
        }
        return null;
    }

    private Window getWindow(){
        return window;
    }

    /**
     * Returns null for windows that are neither Frame nor Dialog, and when detached.
     */
    private String getWindowTitle(){
        Window w = getWindow();
        if(w instanceof Frame){
            return ((Frame)w).getTitle();
        }else if(w instanceof Dialog){
            return ((Dialog)w).getTitle();
        }
        return null;
    }

    /**
     * Re-applies the frame state on every paint without forcing, so this costs little while the
     * state is unchanged. The deco icon stays as the 0×0 spacer unless an option pane is present.
     * The text starts at x 13, or 37 for frames, leaving room for the menu bar.
     */
    public void paintComponent(Graphics g){
        PainterUtil.paintBackground(this, g);
        if(getFrame() != null){
            updateWindowState(getFrame().getExtendedState());
        }
        String title = getTitle2();
        final JRootPane rootPane = getRootPane();
        Icon decoIcon = new SpacerIcon(0, 0);
        Window window = getWindow();
        if(hasOptionPane()){
            JOptionPane pane = getOptionPane();
            decoIcon = getIconFor(pane != null ? pane : window);
        }
        PainterUtil.paintGradient(this, g, new Color[]{Color.white,
                Color.white}, 0, 7, getWidth(), 12);
        PainterUtil.paintGradient(this, g, new Color[]{Color.white,
                Color.decode(KEYS[19])}, 0, 12 + 1, getWidth(),
                getHeight() - 12);
        int w = getWidth();
        int h = getHeight();
        int xOffset = 17 - 3 - 1;
        if(getDecorationStyle() == JRootPane.FRAME){
            xOffset += 24;
        }
        // The title is drawn in 14pt bold, but centring and clipping use the metrics of a 16pt
        // font. For example, h 30 with height 19 and ascent 15 gives a baseline at (11 / 2) + 15 +
        // 3 = 23.
        if(title != null){
            boolean active = (window == null) ? true : window.isActive();
            g.setFont(rootPane.getFont().deriveFont(14f).deriveFont(Font.BOLD));
            FontMetrics fm = g.getFontMetrics(rootPane.getFont().deriveFont(16f));
            int yOffset = ((h - fm.getHeight()) / 2) + fm.getAscent() + 3;
            Rectangle tBackBounds = new Rectangle(0, 0, 0, 0);
            if((iconifyButton != null) && (iconifyButton.getParent() != null)){
                tBackBounds = iconifyButton.getBounds();
            }
            // Without a placed iconify button, as in dialogs, the clip limit falls back to the
            // window width minus its right inset minus 30.
            if(tBackBounds.x == 0){
                tBackBounds.x = window.getWidth() - window.getInsets().right - 30;
            }
            String clippedTitle = ColorUtil.clipString(title, fm,
                    tBackBounds.x - xOffset);
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            AppLookAndFeel.applyRenderingHints(g);
            if(decoIcon != null){
                // The icon's bottom sits 2 pixels below the text baseline, and the text moves
                // right by the icon width plus 6.
                decoIcon.paintIcon(this, g, xOffset, yOffset - decoIcon.getIconHeight() + 2);
                if(decoIcon.getIconWidth() > 0){
                    xOffset += decoIcon.getIconWidth() + 6;
                }
            }
            // The shadow copy is drawn one pixel lower, and only for an active window without an
            // option pane.
            if(active){
                if(!hasOptionPane()){
                    g.setColor(LafColors.getTitleShadowColor());
                    g.drawString(clippedTitle, xOffset, yOffset + 1);
                }
            }
            // An inactive window gets a fixed glyph colour from KEYS[20]. A null colour lets the
            // icon fall back to its own colour.
            if(!ColorUtil.isFrameDecorated(rootPane)){
                ButtonIcon ic = closeButton.getIcon();
                if(!active){
                    ic.setForegroundColor(Color.decode(KEYS[20]));
                }else{
                    ic.setForegroundColor(null);
                }
            }
            g.setColor(active ? activeTextColor : inactiveTextColor);
            g.drawString(clippedTitle, xOffset, yOffset);
            paintTitleText(g, w, xOffset, clippedTitle, fm);
        }
        // Raises WidgetConfig.sharedState on each paint while this class's counter is nonzero.
        if(sharedState != 0){
            WidgetConfig.sharedState++;
        }
    }

    /**
     * An option pane whose message is an Object[] with a String first element supplies the title.
     * For example, the message {"Save?", panel} gives "Save?". Anything else falls back to the
     * window title, which may be null.
     */
    protected String getTitle2(){
        if(hasOptionPane()){
            JOptionPane pane = getOptionPane();
            if((pane != null) && (pane.getMessage() instanceof Object[])){
                Object[] messages = (Object[])(pane.getMessage());
                if((messages.length > 0)
                        && (messages[0] instanceof String)){
                    return messages[0].toString();
                }
            }
        }
        return getWindowTitle();
    }

    /**
     * Only the content pane's first child is checked.
     */
    private JOptionPane getOptionPane(){
        Container c = getRootPane().getContentPane();
        if((c.getComponentCount() > 0)
                && (c.getComponent(0) instanceof JOptionPane)){
            return (JOptionPane)c.getComponent(0);
        }
        return null;
    }

    private boolean hasOptionPane(){
        return ColorUtil.hasOptionPane(getRootPane());
    }

    private boolean isFrameDecorated(){
        return ColorUtil.isFrameDecorated(getRootPane());
    }

    /**
     * An option pane's own icon wins, otherwise its message type picks one. A JDialog gets the
     * icon for the root pane's style. Any other container gets null.
     */
    protected Icon getIconFor(Container parent){
        if(parent == null){
            return null;
        }else if(parent instanceof JOptionPane){
            JOptionPane pane = (JOptionPane)parent;
            Icon icon = pane.getIcon();
            if(icon == null){
                icon = getOptionIcon(pane.getMessageType(), pane);
            }
            return icon;
        }else if(parent instanceof JDialog){
            return getDialogIcon(getDecorationStyle(), (JDialog)parent);
        }
        return null;
    }

    /**
     * The range check admits ERROR_MESSAGE (0) through QUESTION_MESSAGE (3), so PLAIN_MESSAGE (-1)
     * returns null.
     */
    protected Icon getOptionIcon(int type, JOptionPane pane){
        if((type < JOptionPane.ERROR_MESSAGE)
                || (type > JOptionPane.QUESTION_MESSAGE)){
            return null;
        }
        String key = null;
        switch(type){
        case JOptionPane.QUESTION_MESSAGE:
            key = KEYS[8];
            break;
        case JOptionPane.INFORMATION_MESSAGE:
            key = KEYS[11];
            break;
        case JOptionPane.WARNING_MESSAGE:
            key = KEYS[10];
            break;
        case JOptionPane.ERROR_MESSAGE:
            key = KEYS[9];
            break;
        }
        return (key == null) ? null : (Icon)UIManager.get(key);
    }

    /**
     * Styles other than the four listed return null. The parent argument is not consulted.
     */
    protected Icon getDialogIcon(int style, JDialog parent){
        Icon icon = null;
        switch(style){
        case JRootPane.INFORMATION_DIALOG:
            icon = IconFactory.getInformationIcon();
            break;
        case JRootPane.ERROR_DIALOG:
            icon = IconFactory.getErrorIcon();
            break;
        case JRootPane.QUESTION_DIALOG:
            icon = (Icon)UIManager.get(KEYS[7]);
            break;
        case JRootPane.WARNING_DIALOG:
            icon = IconFactory.getWarningIcon();
            break;
        }
        return icon;
    }

    /**
     * The width is the title's width in 14pt bold plus 88. computeStringWidth returns 0 for a null
     * title. For example, a 120-pixel title gives 208. The height comes from the layout.
     */
    public Dimension getPreferredSize(){
        Dimension size;
        int width = 0;
        String title = getTitle2();
        JRootPane root = getRootPane();
        Font font = root.getFont();
        FontMetrics fm = getFontMetrics(font.deriveFont(14f).deriveFont(Font.BOLD));
        width += SwingUtilities.computeStringWidth(fm, title);
        size = super.getPreferredSize();
        return new Dimension(width + 55 + 9 + 24, size.height);
    }

    /**
     * titleWidth is xOffset plus text width plus 16, raised to at least 50 and then capped at the
     * window width minus 66. Because the cap is applied last, a narrow window can push it below
     * 50. For example, xOffset 37 and text 100 give 153, and a 180-pixel window caps that at 114.
     */
    private void paintTitleText(Graphics g, int w, int xOffset, String title, FontMetrics fm){
        int textShift = 1;
        int titleWidth = xOffset + fm.stringWidth(title) + 16;
        titleWidth = Math.max(50, titleWidth);
        titleWidth = Math.min(titleWidth, window.getWidth() - 66);
        Shape roundedTitleRect = createTitleShape(g, w, titleWidth);
        g.setColor(UIManager.getColor(KEYS[18]));
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        PainterUtil.paintShape(this, g, this.getBackgroundKey(), roundedTitleRect);

        // The white pass is shifted down one pixel and clipped from y 8, so only its lower edge
        // shows beneath the style's border gradient.
        Shape oldClip = g.getClip();
        java.awt.Rectangle clipBounds = oldClip.getBounds();
        g.clipRect(0, 1 + 7, this.getWidth(), this.getHeight());
        g.translate(0, textShift);
        PainterUtil.paintShapeGradient(this, g, new Color[]{AppLookAndFeel.getWhite(),
                AppLookAndFeel.getWhite()}, roundedTitleRect);
        g.translate(0, -textShift);
        g.setClip(oldClip);

        g.clipRect(0, 1, clipBounds.width + 1, clipBounds.height + 1);
        PainterUtil.paintShapeGradient(this, g, (Color[])UIManager.get(getBorderKey()),
                roundedTitleRect);
        g.setClip(oldClip);
        Window window = getWindow();
        boolean active = (window == null) ? true : window.isActive();
        // The outline is drawn only for an active window whose root pane is not frame-decorated.
        if(active && !isFrameDecorated()){
            int outlineSize = -100;
            paintOutline(g, outlineSize, 5, titleWidth, roundedTitleRect);
        }
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Traces the top edge and the first curve of the title shape three times, with fading
     * gradients and white passes between them. The translations (-1,-1), (0,-1) and (1,2) sum to
     * zero, so the origin is restored. The UIManager entry must be a Color[] of at least three
     * colours to match the three gradient fractions.
     */
    private void paintOutline(Graphics g, int timeOffset, int outlineOffset, int titleWidth,
                              Shape roundedTitleRect){

        final Graphics2D g2d = (Graphics2D)g;

        Shape backupClip = g.getClip();
        g.clipRect(0, 0, titleWidth + 14, 100);

        GeneralPath path = new GeneralPath();
        path.moveTo(0, 6);
        path.lineTo(titleWidth + 2, 6);
        int peakWidth = 38;
        float f = 0.34f;
        path.quadTo(titleWidth + peakWidth / 2 - 6, 6, titleWidth
                + peakWidth / 2, 13 + 14 / 2);

        Point2D edgeFrom = new Point2D.Float(0, 0);
        Point2D edgeTo = new Point2D.Float(titleWidth + 24, 0);
        float[] fractions1 = new float[]{0f, f, 1f};
        Color[] colors1 = (Color[])UIManager
                .get(KEYS[33]);

        g2d.setPaint(new LinearGradientPaint(edgeFrom, edgeTo, fractions1, colors1));
        g2d.draw(path);

        g2d.translate(-1, -1);
        g2d.setColor(AppLookAndFeel.getWhite());
        g2d.draw(path);

        // Option panes get lower alphas (90, then 9) than other windows (130, then 14), so their
        // outline is fainter.
        int alpha = hasOptionPane() ? 90 : 130;
        Color[] colors2 = {ColorUtil.withAlpha(colors1[0], alpha),
                ColorUtil.withAlpha(colors1[1], alpha),
                ColorUtil.withAlpha(colors1[2], alpha)};
        g2d.setPaint(new LinearGradientPaint(edgeFrom, edgeTo, fractions1, colors2));
        g2d.draw(path);

        g2d.translate(0, -1);
        g2d.setColor(AppLookAndFeel.getWhite());
        g2d.draw(path);

        alpha = hasOptionPane() ? 9 : 14;
        Color[] colors3 = {ColorUtil.withAlpha(colors2[0], alpha),
                ColorUtil.withAlpha(colors2[1], alpha),
                ColorUtil.withAlpha(colors2[2], alpha)};
        g2d.setPaint(new LinearGradientPaint(edgeFrom, edgeTo, fractions1, colors3));
        g2d.draw(path);
        g2d.translate(1, 2);
        g.setClip(backupClip);
    }

    /**
     * Warning and error dialogs get their own background keys; every other style shares KEYS[5].
     */
    private String getBackgroundKey(){
        int decorationStyle = getDecorationStyle();
        if(decorationStyle == JRootPane.WARNING_DIALOG){
            return KEYS[4];
        }
        if(decorationStyle == JRootPane.ERROR_DIALOG){
            return KEYS[6];
        }
        return KEYS[5];
    }

    /**
     * Chooses the border gradient key with the same style split as getBackgroundKey.
     */
    private String getBorderKey(){
        int decorationStyle = getDecorationStyle();
        if(decorationStyle == JRootPane.WARNING_DIALOG){
            return KEYS[2];
        }
        if(decorationStyle == JRootPane.ERROR_DIALOG){
            return KEYS[1];
        }
        return KEYS[0];
    }

    /**
     * The path starts at x -2 (-7 + 5 - 7 + 7) and runs down to y 6. It runs right to titleWidth,
     * then curves through (titleWidth + 19, 20) down to y 27 at titleWidth + 38. It then goes
     * across to w, up to 0 and closes.
     */
    private Shape createTitleShape(Graphics g, int w, int titleWidth){
        GeneralPath path = new GeneralPath();
        path.moveTo(-7 + 5 - 7 + 7, 0);
        path.lineTo(-7 + 5 - 7 + 7, 6);
        path.lineTo(titleWidth, 6);

        int peakWidth = 30 + 8;
        int peakHeight = 14;
        int peakOffset = peakWidth / 2;

        path.quadTo(titleWidth + peakOffset - 6, 6, titleWidth + peakOffset,
                13 + peakHeight / 2);
        path.quadTo(titleWidth + peakOffset + 7, 13 + peakHeight + 2, titleWidth
                + peakWidth, 13 + peakHeight);

        path.lineTo(w, 13 + peakHeight);
        path.lineTo(w, 0);
        path.closePath();
        return path;
    }

    // Decodes the UIManager keys and client property names.
    static {
        KEYS = new String[37];
        String text = "";
        int i = -1;
        X:
        for(;;){
            // Same step pattern as PROPERTY_NAMES: passes -1 through 35 fill KEYS[0] through
            // KEYS[36] in order before break X.
            int step = i;
            char[] c = text.toCharArray();
            for(i = 0; i < c.length; i++){
                c[i] ^= i % 5 == 0 ? 84 : i % 5 == 1 ? 83 : i % 5 == 2 ? 108 : i % 5 == 3 ? 30
                    : 126;
            }
            text = new String(c).intern();
            switch(step){
            case 0:
                KEYS[1] = text;
                text = "";
                i = 1;
                continue X;
            case 1:
                KEYS[2] = text;
                text = "";
                i = 2;
                continue X;
            case 2:
                KEYS[3] = text;
                text = "";
                i = 3;
                continue X;
            case 3:
                KEYS[4] = text;
                text = "";
                i = 4;
                continue X;
            case 4:
                KEYS[5] = text;
                text = "";
                i = 5;
                continue X;
            case 5:
                KEYS[6] = text;
                text = "";
                i = 6;
                continue X;
            case 6:
                KEYS[7] = text;
                text = "";
                i = 7;
                continue X;
            case 7:
                KEYS[8] = text;
                text = "";
                i = 8;
                continue X;
            case 8:
                KEYS[9] = text;
                text = "";
                i = 9;
                continue X;
            case 9:
                KEYS[10] = text;
                text = "";
                i = 10;
                continue X;
            case 10:
                KEYS[11] = text;
                text = "";
                i = 11;
                continue X;
            case 11:
                KEYS[12] = text;
                text = "";
                i = 12;
                continue X;
            case 12:
                KEYS[13] = text;
                text = "";
                i = 13;
                continue X;
            case 13:
                KEYS[14] = text;
                text = "";
                i = 14;
                continue X;
            case 14:
                KEYS[15] = text;
                text = "";
                i = 15;
                continue X;
            case 15:
                KEYS[16] = text;
                text = "";
                i = 16;
                continue X;
            case 16:
                KEYS[17] = text;
                text = "";
                i = 17;
                continue X;
            case 17:
                KEYS[18] = text;
                text = "";
                i = 18;
                continue X;
            case 18:
                KEYS[19] = text;
                text = "";
                i = 19;
                continue X;
            case 19:
                KEYS[20] = text;
                text = "";
                i = 20;
                continue X;
            case 20:
                KEYS[21] = text;
                text = "";
                i = 21;
                continue X;
            case 21:
                KEYS[22] = text;
                text = "";
                i = 22;
                continue X;
            case 22:
                KEYS[23] = text;
                text = "";
                i = 23;
                continue X;
            case 23:
                KEYS[24] = text;
                text = "";
                i = 24;
                continue X;
            case 24:
                KEYS[25] = text;
                text = "";
                i = 25;
                continue X;
            case 25:
                KEYS[26] = text;
                text = "";
                i = 26;
                continue X;
            case 26:
                KEYS[27] = text;
                text = "";
                i = 27;
                continue X;
            case 27:
                KEYS[28] = text;
                text = "";
                i = 28;
                continue X;
            case 28:
                KEYS[29] = text;
                text = "";
                i = 29;
                continue X;
            case 29:
                KEYS[30] = text;
                text = "";
                i = 30;
                continue X;
            case 30:
                KEYS[31] = text;
                text = "";
                i = 31;
                continue X;
            case 31:
                KEYS[32] = text;
                text = "";
                i = 32;
                continue X;
            case 32:
                KEYS[33] = text;
                text = "";
                i = 33;
                continue X;
            case 33:
                KEYS[34] = text;
                text = "";
                i = 34;
                continue X;
            case 34:
                KEYS[35] = text;
                text = "";
                i = 35;
                continue X;
            case 35:
                KEYS[36] = text;
                break X;
            default:
                KEYS[0] = text;
                text = "";
                i = 0;
                continue X;
            }
        }
    }

    /**
     * paint replaces all painting with an optional background fill and an icon at the origin, so
     * the menu inside is never drawn.
     */
    private class TitleMenuBar extends JMenuBar {
        private static final String ICON_KEY;

        // Decodes the UIManager key of the menu icon.
        static {
            char[] c = "".toCharArray();
            for(int i = 0; i < c.length; i++){
                c[i] ^= i % 5 == 0 ? 55 : i % 5 == 1 ? 67 : i % 5 == 2 ? 66 : i % 5 == 3 ? 89 : 66;
            }
            ICON_KEY = new String(c).intern();
        }

        public void paint(Graphics g){
            if(isOpaque()){
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            Icon ic = UIManager.getIcon(TitleMenuBar.ICON_KEY);
            if(ic != null){
                ic.paintIcon(this, g, 0, 0);
            }
        }

        public Dimension getMinimumSize(){
            return getPreferredSize();
        }

        /**
         * Never smaller than 18 by 18, and getMinimumSize returns the same value.
         */
        public Dimension getPreferredSize(){
            Dimension size = super.getPreferredSize();
            return new Dimension(Math.max(MIN_WIDTH, size.width), Math.max(
                    size.height, MIN_HEIGHT));
        }

    }

}
