/*
 * Draws a custom window title bar for a root pane: a gradient background with a curved tab shape
 * behind the title, a title string with an optional dialog or message icon, and minimize,
 * maximize/restore and close buttons laid out from the right edge. The constructor reads the root
 * pane's decoration style and builds the matching actions and buttons. addNotify attaches to the
 * enclosing window and installs a window listener and a property listener. Those listeners feed
 * activation and extended-state changes into setActive and updateState, which enable actions, swap
 * the toggle button's action and icon, and add or remove buttons. The public static
 * alternateLayout flag is shared by every instance and changes several of these branches.
 */
package com.nokia.laf.rootpane;


import com.nokia.widgets.icons.CommonIcons;
import com.nokia.laf.borders.BaseBorder;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.buttons.CloseButton;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.BlankIcon;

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

public class RootPaneTitleBar extends JComponent {

	  /**
	   * Colour used for the title text while the window is not active. It is read in an instance
	   * initializer, so STRINGS is already filled: the static block at the end of the class runs
	   * when the class is initialized, before any constructor.
	   */
	  private Color inactiveForeground = UIManager.getColor(STRINGS[33]);

    /**
     * Set by updateForegroundColor from the decoration style and used for the title text while the
     * window is active.
     */
    private Color activeForeground = null;
    /**
     * Shared by all title bars because it is static. When set, restore, updateState and the
     * property listener take extra branches, paintComponent flips the shared border counting flag,
     * and layoutContainer forces 18 by 18 buttons.
     */
    public static boolean alternateLayout = false;



    private JMenuBar menuBar;
    private Action closeAction;
    private Action minimizeAction;
    private Action restoreAction;
    private Action maximizeAction;
    private JButton toggleButton;
    private JButton minimizeButton;
    private CloseButton closeButton;
    private Icon restoreIcon;
    private Icon maximizeIcon;
    private WindowListener windowListener;
    private Window window;
    private JRootPane rootPane;
    /**
     * Last extended state applied by updateState, using Frame bits such as ICONIFIED (1) and
     * MAXIMIZED_BOTH (6). It starts at -1, which no real state equals, so the first setWindowState
     * call is never skipped as unchanged.
     */
    private int state;

    /**
     * Applied in addNotify only when the window has no minimum size of its own. As a UIResource it
     * is marked as a look-and-feel value, not one chosen by the application.
     */
    private static final DimensionUIResource MINIMUM_SIZE = new DimensionUIResource(150, 55);


    private PropertyChangeListener propertyListener;

    /**
     * Lower bounds used by SystemMenuBar.getPreferredSize and, for frames, by the layout's title
     * bar height.
     */
    private static final int MIN_WIDTH = 18;
    private static final int MIN_HEIGHT = 18;


    /**
     * rootPane must be assigned before addComponents, updateForegroundColor and createControls
     * run, because they read the decoration style through the overridden getRootPane, which
     * returns this field. The theme argument is not used. The window is not known yet, so
     * listeners are installed later, in addNotify.
     */
    public RootPaneTitleBar(JRootPane rootPane, NokiaLookAndFeel theme) {
        this.rootPane = rootPane;
        state = -1;
        addComponents();
        updateForegroundColor();
        setTitleFont();
        setLayout(createLayout());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    }


    /**
     * Does nothing until addNotify has found a window. The created listeners are kept in fields so
     * uninstallListeners can remove the same instances.
     */
    private void installListeners() {
        if(window!=null) {
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyListener = createPropertyListener();
            window.addPropertyChangeListener(propertyListener);
        }
    }


    private void uninstallListeners() {
        if(window!=null) {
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
     * Returns the root pane given to the constructor instead of searching the parent chain. This
     * means the decoration style can be read before the component is added to any hierarchy.
     */
    @Override
    public JRootPane getRootPane() {
        return rootPane;
    }
    
    private int getWindowDecorationStyle(){
      return getRootPane().getWindowDecorationStyle();  
    }
    /*
     * Notification that our parent has changed. This method creates
     * the Window listener and sets the window that we're operating
     * on to be the parent's window.
     */

    @Override
    public void addNotify() {
        // Listeners from an earlier attachment are removed first. Without this, each re-add would
        // register another window and property listener on the same window.
        super.addNotify();
        
        uninstallListeners();
        
        window = SwingUtilities.getWindowAncestor(this);
        if(window!=null) {
            if(window instanceof Frame) {
                // A frame's current extended state drives the buttons. A dialog, or a frame while
                // alternateLayout is set, is treated as state 0 (normal). updateState then returns
                // early for any style other than FRAME.
                setWindowState(((Frame)window).getExtendedState());
                if (alternateLayout){
                    this.setWindowState(0);
                }
            } else {
                setWindowState(0);
            }

            if(!window.isMinimumSizeSet()) {
                window.setMinimumSize(MINIMUM_SIZE); 
            }

            // Matches the button look to the window's focus state at attach time. Later changes
            // arrive through WindowActivationListener.
            setActive(window.isActive());
            
            installListeners();
        }
    }


    @Override
    public void removeNotify() {
        super.removeNotify();
        
        // Clearing window makes getFrame return null, so later updateState calls return early
        // until the bar is added again.
        uninstallListeners();
        
        window = null;
    }


    /**
     * Frames get the system menu bar and three buttons, added in the order minimize, toggle,
     * close. The seven dialog styles get only a close button. Any other style, such as NONE, gets
     * no children.
     */
    private void addComponents() {
        int windowDecorationStyle = getWindowDecorationStyle();            
        if (windowDecorationStyle == JRootPane.FRAME) {
            createActions();
            menuBar = createMenuBar();
            add(menuBar);
            createControls();
            add(minimizeButton);
            add(toggleButton);
            add(closeButton);
        } else if (windowDecorationStyle == JRootPane.PLAIN_DIALOG ||
                windowDecorationStyle == JRootPane.ERROR_DIALOG ||
                windowDecorationStyle == JRootPane.INFORMATION_DIALOG ||
                windowDecorationStyle == JRootPane.QUESTION_DIALOG ||
                windowDecorationStyle == JRootPane.WARNING_DIALOG ||
                windowDecorationStyle == JRootPane.COLOR_CHOOSER_DIALOG ||
                windowDecorationStyle == JRootPane.FILE_CHOOSER_DIALOG) {
            createActions();
            createControls();
            add(closeButton);
        }
    }


    /**
     * Chooses the active title colour by decoration style. Colour and file chooser dialogs share
     * the question dialog colour, and any style not listed uses the default key. When
     * alternateLayout is set, that default colour replaces the choice for every style.
     */
    private void updateForegroundColor() {
        int windowDecorationStyle = getWindowDecorationStyle();
        switch (windowDecorationStyle) {

            case JRootPane.ERROR_DIALOG :
                activeForeground = UIManager.getColor(STRINGS[2]);
                break;
            case JRootPane.COLOR_CHOOSER_DIALOG :
            case JRootPane.FILE_CHOOSER_DIALOG :
            case JRootPane.QUESTION_DIALOG :
                activeForeground = UIManager.getColor(STRINGS[0]);
                break;
            case JRootPane.WARNING_DIALOG :
                activeForeground = UIManager.getColor(STRINGS[4]);
                break;
            case JRootPane.FRAME :
                activeForeground = UIManager.getColor(STRINGS[1]);
                break;
            default :
                activeForeground = UIManager.getColor(STRINGS[3]);
                break;
        }
        if (alternateLayout){
            activeForeground = UIManager.getColor(STRINGS[3]);
        }
    }



    private void setTitleFont() {
        setFont(UIManager.getFont(STRINGS[31], getLocale()));
    }

    /**
     * Assigns the field as well as returning it. The caller in addComponents assigns the same
     * object again. Focus is disabled so clicking the menu icon does not take keyboard focus from
     * the window content.
     */
    protected JMenuBar createMenuBar() {
        menuBar = new SystemMenuBar();
        menuBar.setFocusable(false);
        menuBar.setBorderPainted(true);
        menuBar.add(createSystemMenu());
        return menuBar;
    }

    /**
     * Sends WINDOW_CLOSING instead of disposing. The window's default close operation and its
     * listeners then decide what happens, just as with a native close button.
     */
    private void close() {
        Window window = getWindow();
        if(window != null) {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }

    private void minimize() {
        Frame frame = getFrame();
        if(frame != null) {
            // ORs in the iconified bit so a maximized frame stays maximized underneath. For
            // example, state 6 (MAXIMIZED_BOTH) becomes 7, and restore later clears only the 1 bit
            // to return to 6.
            frame.setExtendedState(state | Frame.ICONIFIED);
        }
    }

    private void maximize() {
        Frame frame = getFrame();
        if(frame != null) {
            frame.setExtendedState(state | Frame.MAXIMIZED_BOTH);
        }
    }

    /**
     * Un-iconifying takes priority. If the ICONIFIED bit is set, only that bit is cleared and the
     * method returns, unless alternateLayout is set. In that case the maximized bits are cleared
     * too, so state 7 ends at 0 instead of 6.
     */
    private void restore() {
        Frame frame = getFrame();
        if(frame == null) {
            return;
        }

        if((state & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(state & ~Frame.ICONIFIED);
            if (!alternateLayout){
                return;
            }
        }
        frame.setExtendedState(state & ~Frame.MAXIMIZED_BOTH);
    }

    /**
     * The minimize, restore and maximize actions exist only for FRAME decoration. updateState
     * returns early for other styles, so it never touches these null fields.
     */
    private void createActions() {
        closeAction = new CloseAction();
        if(getWindowDecorationStyle() == JRootPane.FRAME) {
            minimizeAction = new MinimizeAction();
            restoreAction = new RestoreAction();
            maximizeAction = new MaximizeAction();
        }
    }


    /**
     * Returns an untitled menu. For frames it calls addMenuItems, whose body adds nothing.
     */
    private JMenu createSystemMenu() {
        JMenu m = new JMenu("");
        if(getWindowDecorationStyle() == JRootPane.FRAME) {
            addMenuItems();
        }
        return m;
    }

    private void addMenuItems() {
    }


    /**
     * Buttons are not focusable and paint no focus ring, so clicking them leaves keyboard focus in
     * the window content. They are transparent, so the gradient behind them shows through.
     */
    private JButton createTitleButton() {
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        
        return button;
    }


    private void createControls() {
        // The close icon's foreground is the first entry of the Color[] stored under the same key
        // that paintTitle uses for its fill gradient. Warning and error dialogs get a white icon
        // background.
        closeButton = new CloseButton(16, closeAction); 
        CloseIcon icon = closeButton.getIcon();
        closeButton.putClientProperty(STRINGS[30], Boolean.TRUE);
        closeButton.setText(null);
        closeButton.putClientProperty(STRINGS[21], STRINGS[26]);
        icon.setForeground(
                (( Color[]) UIManager.get(getIconColorKey()))[0]);
        if (getWindowDecorationStyle() == JRootPane.WARNING_DIALOG){
            icon.setBackground(Color.WHITE);
        }else if (getWindowDecorationStyle() == JRootPane.ERROR_DIALOG){
            icon.setBackground(Color.WHITE);
        }

        if(getWindowDecorationStyle() == JRootPane.FRAME) {
            restoreIcon = UIManager.getIcon(STRINGS[25]);
            maximizeIcon = UIManager.getIcon(STRINGS[20]);
            // The toggle button starts bound to restoreAction with restoreIcon. updateState
            // rebinds it to the right action and icon once the frame's real state is known.
            minimizeButton = createTitleButton();  
            minimizeButton.setAction(minimizeAction);
            minimizeButton.setText(null);
            minimizeButton.putClientProperty(STRINGS[28], Boolean.TRUE);
            minimizeButton.setBorder(BorderFactory.createEmptyBorder());  
            minimizeButton.putClientProperty(STRINGS[23], STRINGS[22]);
            minimizeButton.setIcon(UIManager.getIcon(STRINGS[27]));
            toggleButton = createTitleButton();
            toggleButton.setAction(restoreAction);
            toggleButton.putClientProperty(STRINGS[29], Boolean.TRUE);
            toggleButton.setBorder(BorderFactory.createEmptyBorder());  
            toggleButton.putClientProperty(STRINGS[19], STRINGS[24]);
            toggleButton.setIcon(restoreIcon);
        }
    }

    private LayoutManager createLayout() {
        return new TitleBarLayout();
    }

    /**
     * Pushes the active flag into client properties on each existing button. The whole root pane
     * is repainted, not just this bar, so everything it paints picks up the new state.
     */
    private void setActive(boolean flag) {
        Boolean newValue = flag ? Boolean.TRUE : Boolean.FALSE;
        
        closeButton.putClientProperty(STRINGS[7], newValue);
        if(getWindowDecorationStyle() == JRootPane.FRAME) {
            minimizeButton.putClientProperty(STRINGS[6], newValue);
            toggleButton.putClientProperty(STRINGS[5], newValue);
        }
        getRootPane().repaint();
    }


    private void setWindowState(int state) {
        updateState(state, false);
    }



    /**
     * The repaint argument forces an update even when state has not changed, which the property
     * listener needs. Paint-time calls pass false and return at once when nothing changed, so
     * calling this on every paint stays cheap.
     */
    private void updateState(int state, boolean repaint) {
        if(getWindow() == null || getWindowDecorationStyle() != JRootPane.FRAME) {
            return;
        }

        if(this.state == state && !repaint) {
            return;
        }

        Frame frame = getFrame();

        // Inside this labeled block, a resizable frame keeps both buttons and leaves the block
        // after configuring them. A non-resizable frame has both size actions disabled and the
        // toggle removed. A missing frame reaches the final step, which disables all three window
        // actions and removes both buttons. Setting alternateLayout lets each branch fall through
        // to the next one. After the block, close is enabled again and the new state is stored.
        update: {
            if(frame != null) {
                JRootPane rootPane = getRootPane();
                // The root pane border is dropped only for a maximized frame that is showing, and
                // only when the border is null or a UIResource. A border set by the application is
                // left alone.
                if(((state & Frame.MAXIMIZED_BOTH) != 0) &&
                        (rootPane.getBorder() == null ||
                        (rootPane.getBorder() instanceof UIResource)) &&
                        frame.isShowing()) {
                    rootPane.setBorder(null);
                }
                if(frame.isResizable()) {
                    if((state & Frame.MAXIMIZED_BOTH) != 0) {
                        // While maximized, the toggle is bound to restoreAction but shows the icon
                        // stored in maximizeIcon. Otherwise it is bound to maximizeAction with
                        // restoreIcon. The alternateLayout branch reverses this back to the
                        // non-maximized binding.
                        configureRestoreButton(restoreAction, maximizeIcon);    
                        maximizeAction.setEnabled(false);
                        restoreAction.setEnabled(true);
                        if (alternateLayout){
                            configureRestoreButton(maximizeAction, restoreIcon);    
                            maximizeAction.setEnabled(true);
                            restoreAction.setEnabled(false);
                            
                        }
                    } else {
                        configureRestoreButton(maximizeAction, restoreIcon);
                        maximizeAction.setEnabled(true);
                        restoreAction.setEnabled(false);
                    }
                    // A non-resizable or alternate state may have removed the buttons earlier.
                    // Buttons removed that way are added back here, at the end of the child list,
                    // followed by a new layout and repaint.
                    if ((toggleButton.getParent() == null) || (minimizeButton.getParent() == null)) {
                        add(toggleButton);
                        add(minimizeButton);
                        revalidate();
                        repaint();
                    }
                    toggleButton.setText(null);
                    if (!alternateLayout) {
                        break update;
                    }
                }
                maximizeAction.setEnabled(false);
                restoreAction.setEnabled(false);
                // Returns without a layout pass when the toggle is already detached, so repeated
                // paint-time updates do not keep revalidating.
                if (toggleButton.getParent() == null) {
                    break update;
                }
                remove(toggleButton);
                revalidate();
                repaint();
                if (!alternateLayout) {
                    break update;
                }
            }
            maximizeAction.setEnabled(false);
            restoreAction.setEnabled(false);
            minimizeAction.setEnabled(false);
            remove(toggleButton);
            remove(minimizeButton);
            revalidate();
            repaint();
        }
        closeAction.setEnabled(true);
        this.state = state;
    }

    /**
     * Rebinding the action resets the button's icon and text from that action, so the icon is set
     * afterwards and the text is cleared each time.
     */
    private void configureRestoreButton(Action action, Icon icon){
        toggleButton.setAction(action);
        toggleButton.setIcon(icon);
        toggleButton.setText(null);
    }

    private Frame getFrame() {
        Window window = getWindow();

        if(window instanceof Frame) {
            return (Frame)window;
        }
        return null;
    }



    private Window getWindow() {
        return window;
    }



    /**
     * Only Frame and Dialog carry a title. Any other window, or no window, gives null, and
     * paintComponent then skips drawing text.
     */
    private String getWindowTitle() {
        Window w = getWindow();

        if(w instanceof Frame) {
            return ((Frame)w).getTitle();
        } 
        if(w instanceof Dialog) {
            return ((Dialog)w).getTitle();
        }

        return null;
    }


    @Override
    public void paintComponent(Graphics g) {
        
      // Paint order matters. First comes the background, then an update to the frame's current
      // state, which can add or remove buttons. After that come two white-based gradients, the
      // title text, and finally the tab shape from paintTitle drawn over the text.
      GradientUtil.paintBackground(this, g);
        if(getFrame() != null) {
            setWindowState(getFrame().getExtendedState());
        }

        String title = getTitleText();

        JRootPane rootPane = getRootPane();
        Window window = getWindow();
        // A zero-size icon is the default for ordinary windows. getIconFor can return null, which
        // the null check further down handles.
        Icon icon = new BlankIcon(0,0);
        if (hasOptionPane()) {
            JOptionPane op = getOptionPane();
            icon = getIconFor(op != null ? op : window);
        }


        GradientUtil.paintInvertedGradient(this, g,
                new Color[]{Color.white, Color.white},0,7,getWidth(),12 );
        GradientUtil.paintInvertedGradient(this, g,
                new Color[]{Color.white, Color.decode(STRINGS[9])},0,13,getWidth(),getHeight()-12 );


        int width = getWidth();
        int height = getHeight();
        // The title starts 13 pixels from the left. Frames add 24 more (8 + 16) to clear the
        // system menu icon, which the layout places at x 6.
        int x = 13;
        if (getWindowDecorationStyle() == JRootPane.FRAME){
            x += 8+16;

        }

        if(title != null) {

            boolean active = window == null ? true : window.isActive();
            Font font = rootPane.getFont().deriveFont(14f).deriveFont(Font.BOLD);
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics(rootPane.getFont().deriveFont(16f));
            int baseline = 0;
            // Centres the line height of the 16-point metrics and then drops it 3 pixels. For
            // example, with a height of 30, font height 19 and ascent 15, the baseline is (30 -
            // 19) / 2 + 15 + 3 = 23. The text itself is drawn in 14-point bold but clipped using
            // these larger metrics.
            baseline = (height - fm.getHeight()) /2 + fm.getAscent()+3;

            Rectangle maxRect = new Rectangle(0,0,0,0);
            if (minimizeButton != null){
                if (minimizeButton.getParent() != null){
                    maxRect = minimizeButton.getBounds();
                }
            }
            // Without an attached minimize button, the clip limit falls back to 30 pixels inside
            // the window's right inset. The title is then clipped to fit between x and that limit.
            if (maxRect.x==0){
                maxRect.x = window.getWidth() - window.getInsets().right - 30;
            }
            String trimmedString = GraphicsUtil.clipString(title, fm, maxRect.x-x);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

            NokiaLookAndFeel.applyRenderingHints(g);

            if(icon != null) {
              icon.paintIcon(this, g, x, baseline-icon.getIconHeight()+2);
              if(icon.getIconWidth() > 0) {
                  // An icon with zero width, such as the blank default, does not shift the title.
                  x += icon.getIconWidth() + 6;
              }
            }
            
            // The shadow is drawn one pixel below the title, before the title itself, and only for
            // an active window without an option pane.
            if (active){
                if(!hasOptionPane()) {

                	g.setColor(LafDefaults.getShadowColor());
                	g.drawString(trimmedString, x, baseline+1);
            	
              }
            }
            
            if (!GraphicsUtil.isDialog(rootPane)){
                // Outside dialogs, the close icon background is cleared while active and set to a
                // fixed decoded colour while inactive.
                closeButton.getIcon().setBackground(active ? null:Color.decode(STRINGS[10]));
            }
            g.setColor(active ? activeForeground : inactiveForeground); 
            
             
          
            g.drawString(trimmedString, x, baseline);
            paintTitle(g, width, x, trimmedString, fm);
        }
        if (alternateLayout){
            // The shared border counting flag is flipped once per paint while alternateLayout is
            // set. layoutContainer reads it to decide whether to flip alternateLayout in turn.
            BaseBorder.countingEnabled = !BaseBorder.countingEnabled;
        }
    }


    
    /**
     * For an option pane whose message is an Object[] whose first element is a String, that string
     * is used as the title. An empty array, a first element that is not a String, or a missing
     * option pane falls back to the window title.
     */
    protected String getTitleText() {
        if(hasOptionPane()) {
            JOptionPane op = getOptionPane();
            if(op == null || !(op.getMessage() instanceof Object[])) {
                return getWindowTitle();
            }
            Object[] messages = (Object[]) op.getMessage();
            if (messages.length>0){
                if (messages[0] instanceof String){
                    return messages[0].toString();
                } else {
                    return getWindowTitle();
                }
            }

        }

        return getWindowTitle();
    }

    /**
     * Finds the option pane only when it is the first child of the content pane, otherwise null.
     */
    private JOptionPane getOptionPane() {
        Container content = getRootPane().getContentPane();
        if(content.getComponentCount() > 0 && content.getComponent(0) instanceof JOptionPane) {
            return (JOptionPane) content.getComponent(0);
        }
        return null;
    }

    private boolean hasOptionPane() {
        return GraphicsUtil.hasOptionPane(getRootPane());
    }

    private boolean hasDialogTitle() {
        return GraphicsUtil.isDialog(getRootPane());
    }

  /**
   * Gives an option pane's own icon, or a look-and-feel icon for its message type if it has none.
   * Gives a JDialog an icon chosen by this root pane's decoration style. Null or any other
   * container gives null.
   */
  protected Icon getIconFor(Container op) {
        if (op == null) {
            return null;
        }

        if (op instanceof JOptionPane) {
            JOptionPane optionPane = (JOptionPane) op;
            Icon icon = optionPane.getIcon();
            
            if (icon == null) {
                int messageType = optionPane.getMessageType();
                icon = getMessageIcon(messageType, optionPane);
            }
            return icon;
        } else if (op instanceof JDialog) {
             return getDialogIcon(getWindowDecorationStyle(),(JDialog) op);
        }
        return null;
    }

  protected Icon getMessageIcon(int messageType, JOptionPane optionPane){
    String uiDefaultName = null;

    // The range check covers ERROR_MESSAGE (0) to QUESTION_MESSAGE (3). PLAIN_MESSAGE (-1) and any
    // other value give null without a lookup.
    if (messageType >= JOptionPane.ERROR_MESSAGE && messageType <= JOptionPane.QUESTION_MESSAGE){

            switch(messageType) {
        case JOptionPane.ERROR_MESSAGE:
                uiDefaultName = STRINGS[17];
            break;
        case JOptionPane.INFORMATION_MESSAGE:
                uiDefaultName = STRINGS[16];
            break;
        case JOptionPane.WARNING_MESSAGE:
                uiDefaultName = STRINGS[15];
            break;
        case JOptionPane.QUESTION_MESSAGE:
                uiDefaultName = STRINGS[18];
            break;
        default:
            break;
        }


        if (uiDefaultName != null){
            return (Icon)UIManager.get(uiDefaultName);
        }
        return null;
        }
    return null;

  }

    /**
     * Only information, error, question and warning styles have an icon. Every other style returns
     * null.
     */
    protected Icon getDialogIcon(int dialogType, JDialog dialog) {
        Icon icon = null;

        switch (dialogType) {
            case JRootPane.INFORMATION_DIALOG:
                icon = CommonIcons.getInfoIcon();
                break;
            case JRootPane.ERROR_DIALOG:
                icon = CommonIcons.getErrorIcon();
                break;
            case JRootPane.QUESTION_DIALOG:
                icon = (Icon)UIManager.get(STRINGS[11]);
                break;
            case JRootPane.WARNING_DIALOG:
                icon = CommonIcons.getWarningIcon();
                break;
            default:
                break;
        }

        return icon;
    }

    @Override
    public Dimension getPreferredSize() {
        String title = getTitleText();
        // Width is the bold 14-point title width plus 88 (55 + 9 + 24). For example, a 100-pixel
        // title asks for 188. The height comes from the layout, through super.
        int titleWidth = SwingUtilities.computeStringWidth(getFontMetrics(getRootPane().getFont().deriveFont(14f).deriveFont(Font.BOLD)),title);
        Dimension base = super.getPreferredSize();
        return new Dimension(titleWidth+55+9+24, base.height);
    }

    private void paintTitle(Graphics g, int width, int x , String trimmedString, FontMetrics fm){
        // The tab ends 16 pixels past the text, never before x 50, and never past 66 pixels inside
        // the window width. For example, x 37 and text 120 gives 173, which a 400-wide window
        // keeps because 173 is less than 334.
        int end = Math.min(Math.max(x + fm.stringWidth(trimmedString)+16,50),
                window.getWidth()-66);
        Shape shape = createWindowShape(width, end);
        
         
        
        
        g.setColor(UIManager.getColor(STRINGS[8])); 
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The shape is filled with the gradient stored under the icon colour key. Then a white
        // copy is drawn one pixel lower, clipped to y 8 and below. Last, the border gradient is
        // drawn within the original clip from y 1, so a white edge remains visible under it.
        GradientUtil.paintGradient(this, g, getIconColorKey(), shape);

        // The original clip is saved and restored after each clipped pass, so narrowing it here
        // does not affect painting after this method.
        Shape clip = g.getClip();
        Rectangle bounds = clip.getBounds();
        g.clipRect(0, 8, getWidth(), getHeight());
        g.translate(0,1);
        GradientUtil.paintShapeGradient(this, g, new Color[]{NokiaLookAndFeel.getWhite(),NokiaLookAndFeel.getWhite()}, shape);
        g.translate(0,-1);
        g.setClip(clip);
        
        g.clipRect(0, 1, bounds.width+1, bounds.height+1);

        GradientUtil.paintShapeGradient(this, g, (Color[]) UIManager.get(getBorderColorKey()), shape);
        g.setClip(clip);


        Window window = getWindow();
        boolean active = (window == null) ? true : window.isActive();

        boolean hasDialogTitle = false;
    
        hasDialogTitle = hasDialogTitle();
        // The outline is drawn only for an active window whose root pane is not treated as a
        // dialog.
        if(active && !hasDialogTitle){

            paintOutline(g, end);
        }
        
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }


    /**
     * Draws the tab's top line, from (0, 6) to end + 2, then curves down to (end + 19, 20),
     * clipped to x below end + 14. The line is drawn in three gradient passes with white passes
     * between them. The translations total -1 + 0 + 1 = 0 in x and -1 - 1 + 2 = 0 in y, so the
     * Graphics ends back at its starting offset.
     */
    private void paintOutline(Graphics g, int end) {
        Graphics2D g2 = (Graphics2D)g;
        Shape clip = g.getClip();
        g.clipRect(0, 0, end+14, 100);
        
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 6);
        path.lineTo(end+2, 6);
        path.quadTo(end+38/2-6, 6, end+38/2, 13+14/2);

        Point2D.Float start = new Point2D.Float(0,0);
        Point2D.Float finish = new Point2D.Float(end+24,0);

        float[] dist = {0f, 0.34f, 1f};
        // The array under this key must hold exactly three colours, because it is paired with the
        // three stops in dist and its entries 0 to 2 are read below.
        Color[] arr = ( Color[]) UIManager.get(STRINGS[32]);

        g2.setPaint(new LinearGradientPaint(start,finish,dist,arr));
        g2.draw(path);
        g2.translate(-1,-1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(path);

        // Option panes use a smaller colour shift (90, then 9) than other windows (130, then 14).
        // The third gradient shifts the already-shifted second one.
        int ovnull = hasOptionPane()? 90:130;

        Color[] gradient2 = {GraphicsUtil.shiftColor(arr[0], ovnull),
        GraphicsUtil.shiftColor(arr[1],ovnull),GraphicsUtil.shiftColor(arr[2],ovnull)};
        g2.setPaint(new LinearGradientPaint(start,finish,dist,gradient2));
        g2.draw(path);
        g2.translate(0,-1);
        g2.setColor(NokiaLookAndFeel.getWhite());
        g2.draw(path);

        ovnull = hasOptionPane()? 9:14;

        Color[] gradient3 = {GraphicsUtil.shiftColor(gradient2[0], ovnull),
        GraphicsUtil.shiftColor(gradient2[1],ovnull),GraphicsUtil.shiftColor(gradient2[2],ovnull)};
        g2.setPaint(new LinearGradientPaint(start,finish,dist,gradient3));
        g2.draw(path);
        g2.translate(1,2);
        g2.setClip(clip);
    }

    /**
     * Warning and error dialogs have their own gradient keys. Every other style, frames included,
     * shares the third key.
     */
    private String getIconColorKey() {
        int windowDecorationStyle = getWindowDecorationStyle();
        if (windowDecorationStyle == JRootPane.WARNING_DIALOG){
            return STRINGS[34];
        }else if (windowDecorationStyle == JRootPane.ERROR_DIALOG){
                return STRINGS[35];
        } else return STRINGS[36];
    }

    private String getBorderColorKey() {
        int windowDecorationStyle = getWindowDecorationStyle();
        if (windowDecorationStyle == JRootPane.WARNING_DIALOG){
            return STRINGS[14];
        }else if (windowDecorationStyle == JRootPane.ERROR_DIALOG){
            return STRINGS[13];
        } else {
            return STRINGS[12];
        }



    }


    /**
     * The outline runs from x -2 down to y 6, along to end, and curves through (end + 19, 20) to
     * (end + 38, 27). From there it goes straight to the right edge at depth 27 and back up to y
     * 0. This leaves a thin 6-pixel strip over the title and a deeper band from end + 38
     * rightwards.
     */
    private Shape createWindowShape(int width, int end) {
        GeneralPath p = new GeneralPath();
        p.moveTo(-2, 0);
        p.lineTo(-2, 6);
        p.lineTo(end, 6);
        p.quadTo(end+38/2-6, 6, end+38/2, 13+14/2);
        p.quadTo(end+38/2+7, 13+14+2, end+38,      13+14);
        p.lineTo(width,13+14);
        p.lineTo(width, 0);
        p.closePath();
        return p;
    }



    /**
     * Controls only the bar's height and the positions of its children. The preferred width comes
     * from the outer getPreferredSize, so both sizes here simply use the height.
     */
    private class TitleBarLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component c) {}
        @Override
        public void removeLayoutComponent(Component c) {}

        @Override
        public Dimension preferredLayoutSize(Container c) {
            int height = getTitleBarHeight();
            return new Dimension(height, height);
        }

        @Override
        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        private int getTitleBarHeight() {
            FontMetrics fm = rootPane.getFontMetrics(rootPane.getFont());
            int height = fm.getHeight();

            // The title bar is the root pane font's line height plus 14, and at least 18 for
            // frames. For example, a font height of 16 gives 30.
            height += 9 + 5;
            int frameHeight = 0;

            if(getWindowDecorationStyle() == JRootPane.FRAME) {
                frameHeight = MIN_HEIGHT;
            }

            return Math.max(height ,frameHeight);
        }

        @Override
        public void layoutContainer(Container c) {
            boolean leftToRight = (window==null) ? RootPaneTitleBar.this.getRootPane().getComponentOrientation().isLeftToRight() : window.getComponentOrientation().isLeftToRight();

         
            int width = RootPaneTitleBar.this.getWidth();
            int y = 5;
            int buttonHeight;
            int buttonWidth;
          
            // Buttons take the close icon's size, or 18 by 18 when there is no close button or
            // icon, or when alternateLayout is set.
            if (closeButton!=null && closeButton.getIcon()!=null){
                //height, width
                buttonHeight = closeButton.getIcon().getIconHeight();
                buttonWidth =  closeButton.getIcon().getIconWidth();
                if (alternateLayout){
                    buttonWidth = 18;
                    buttonHeight = 18;
                }
                
            } else {
                buttonHeight = 18;
                buttonWidth = 18;
            }

            int x = leftToRight ? width:0;
            int spacing = 6;
            int xSpacing = 2;
            int ySpacing = 10;


            // The menu bar sits 6 pixels from the leading edge: at x 6 left-to-right, or at width
            // - buttonWidth - 6 right-to-left.
            x= leftToRight ? spacing:width-buttonWidth - spacing;

          if(menuBar != null) {
                menuBar.setBounds(x, y,  buttonWidth, buttonHeight);
            }

            // Buttons are placed right to left from the close button. For example, in a
            // left-to-right bar 400 wide with 16-pixel buttons, close goes at 379, the toggle 10
            // pixels further left at 353, and minimize 2 pixels left of that at 335.
            x= (leftToRight ? width:0) + (-5 - buttonWidth);

            if(closeButton != null) {
                closeButton.setBounds(x, y, buttonWidth, buttonHeight);
            }

            if(getWindowDecorationStyle() == JRootPane.FRAME) {
                if (Toolkit.getDefaultToolkit().isFrameStateSupported(
                        Frame.MAXIMIZED_BOTH)) {


                    // The toggle gets bounds only when the toolkit supports MAXIMIZED_BOTH and
                    // updateState has left it attached. Otherwise minimize moves into its slot.
                    if(toggleButton.getParent() != null) {
                        x+= -ySpacing-buttonWidth;
                        toggleButton.setBounds(x, y, buttonWidth, buttonHeight);
                    }
                }

                if((minimizeButton != null) && (minimizeButton.getParent() != null)) {
 
                    x+=-xSpacing-buttonWidth;
                    minimizeButton.setBounds(x, y, buttonWidth, buttonHeight);
                    if (!leftToRight) {
                        x += buttonWidth;
                    }
                }
            }
            // While the shared border counting flag is set, each layout pass flips alternateLayout
            // for every title bar.
            if (BaseBorder.countingEnabled){
                alternateLayout = !alternateLayout;
            }

        }
    }



    /**
     * The property names are compared with equals, so the name strings do not need to be the same
     * instances.
     */
    private class WindowPropertyListener implements PropertyChangeListener {
        private static final String[] PROPERTY_NAMES;

        static {
            // Property names are stored scrambled and restored at class load.
            String[] encoded = {"", "", "", "", ""};
            String[] names = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 64;
                            break;
                        case 1:
                            key = 109;
                            break;
                        case 2:
                            key = 127;
                            break;
                        case 3:
                            key = 36;
                            break;
                        default:
                            key = 65;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                names[index] = new String(chars).intern();
            }
            PROPERTY_NAMES = names;
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Takes one snapshot of the shared flag, so a layout pass that flips it during this
            // event does not change which checks run.
            boolean alternateLayout = RootPaneTitleBar.alternateLayout;
          String propertyName = e.getPropertyName();

            // For either of the first two names, the buttons are brought in line with the frame's
            // extended state, with the update forced. Checking continues to the later names only
            // when alternateLayout is set, and the same holds after each later check.
            if((PROPERTY_NAMES[4].equals(propertyName)) || PROPERTY_NAMES[3].equals(propertyName)) {
                Frame frame = getFrame();
                if (frame != null){
                    updateState(frame.getExtendedState(), true);
                }
                if (!PROPERTY_NAMES[2].equals(propertyName)){
                    return;
                }
                getRootPane().repaint();
                if (!alternateLayout){
                    return;
                }
            }
            if (PROPERTY_NAMES[1].equals(propertyName)){
                RootPaneTitleBar.this.repaint();
                if (!alternateLayout){
                    return;
                }
            }
            // This name needs a new layout and repaint of the bar, not just a repaint.
            if (PROPERTY_NAMES[0].equals(propertyName)){
                RootPaneTitleBar.this.revalidate();
                RootPaneTitleBar.this.repaint();
            }
        }
    }

    /**
     * Turns focus changes of the window into the button state and repaint done by setActive.
     */
    private class WindowActivationListener extends WindowAdapter {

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
     * Paints only its background and a single look-and-feel icon at the origin, never the menus it
     * holds. The icon is what shows at the leading edge of the title bar.
     */
    private class SystemMenuBar extends JMenuBar {
        private static final String ICON_KEY;

        static {
            // The key is stored scrambled and restored at class load.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 93;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            ICON_KEY = new String(chars).intern();
        }

        @Override
        public void paint(Graphics g) {
            if(isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            Icon icon = UIManager.getIcon(ICON_KEY); 
            if(icon != null) {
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
            // Never smaller than 18 by 18, even when the bar's default size is smaller.
            // getMinimumSize returns this same size, so the layout cannot shrink it below the icon
            // slot.
            return new Dimension(Math.max( MIN_WIDTH, size.width),
                    Math.max(size.height, MIN_HEIGHT));
        }
    }

    private class CloseAction extends AbstractAction {
        private static final String TEXT_KEY;

        static {
            // The key is stored scrambled and restored at class load.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            TEXT_KEY = new String(chars).intern();
        }

        public CloseAction() {
            // The action name is a localized string from UIManager. The title buttons clear their
            // text, so this name is not shown on the buttons.
            super(UIManager.getString(TEXT_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            close();
        }
    }

    /**
     * Minimizing keeps the maximized bit, as described in minimize. Only frames build this action.
     */
    private class MinimizeAction extends AbstractAction {
        private static final String TEXT_KEY;

        static {
            // The key is stored scrambled and restored at class load.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            TEXT_KEY = new String(chars).intern();
        }

        public MinimizeAction() {
            super(UIManager.getString(TEXT_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            minimize();
        }
    }

    private class MaximizeAction extends AbstractAction {
        private static final String TEXT_KEY;

        static {
            // The key is stored scrambled and restored at class load.
            char[] chars = ""
                    .toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            TEXT_KEY = new String(chars).intern();
        }

        public MaximizeAction() {
            super(UIManager.getString(TEXT_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            maximize();
        }
    }

    /**
     * Restore bound to the toggle button clears the iconified bit first, and the maximized bits
     * otherwise.
     */
    private class RestoreAction extends AbstractAction {
        private static final String TEXT_KEY;

        static {
            // The key is stored scrambled and restored at class load.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            TEXT_KEY = new String(chars).intern();
        }

        public RestoreAction() {
            super(UIManager.getString(TEXT_KEY, getLocale()));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            restore();
        }
    }



    /**
     * Keys for colours, fonts, icons and client properties, looked up by index throughout the
     * class. Indexes 0 to 36 are used.
     */
    private static final String[] STRINGS;
    static{
       // UI keys and values are stored scrambled and restored at class load.
       String[] encoded = {
               "", "", "", "", "", "", "", "", "", "",
               "", "", "", "", "", "", "", "", "", "",
               "", "", "", "", "", "", "", "", "", "",
               "", "", "", "", "", "", ""
       };
       // The target array has 37 slots, one for each encoded entry across the four rows of 10, 10,
       // 10 and 7.
       String[] strings = new String[37];
       for (int index = 0; index < encoded.length; index++) {
           char[] chars = encoded[index].toCharArray();
           for (int i = 0; i < chars.length; i++) {
               int key;
               // The key depends only on the character's position modulo 5. For example, positions
               // 2 and 7 both use the third key.
               switch (i % 5) {
                   case 0:
                       key = 44;
                       break;
                   case 1:
                       key = 87;
                       break;
                   case 2:
                       key = 19;
                       break;
                   case 3:
                       key = 77;
                       break;
                   default:
                       key = 2;
                       break;
               }
               chars[i] = (char) (chars[i] ^ key);
           }
           strings[index] = new String(chars).intern();
       }

       STRINGS = strings;

    }
}
