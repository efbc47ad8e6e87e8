/*
 * Draws and lays out a custom title bar for a JRootPane that has a window decoration style set,
 * with a system-menu icon, a close button and, for frames, iconify and maximize/restore buttons.
 * The constructor builds the components from the decoration style. addNotify finds the ancestor
 * window, syncs button state from its extended state and installs window and property listeners,
 * which removeNotify takes off again. Button actions call closeWindow, iconifyWindow,
 * maximizeWindow and restoreWindow, and updateState swaps the toggle button's action and icon as
 * the frame state changes. paintComponent paints gradients, the clipped title, an optional icon
 * and a curved tab shape; the shared static layoutFlag, raised by the layout once
 * WidgetConfig.paintCount is non-zero, switches branches in several methods.
 */
package com.nokia.laf.rootpane;


import com.nokia.widgets.icons.CommonIcons;
import com.nokia.laf.util.GradientUtil;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.WidgetConfig;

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

public class WindowTitlePane extends JComponent
{
    // -- the minimum window size
    private static final DimensionUIResource MIN_SIZE = new DimensionUIResource(150, 55);
    // Preferred width of the menu icon
    private static final int ICON_WIDTH = 18;
    // Preferred height of the menu icon
    private static final int ICON_HEIGHT = 18;
    // -- PropertyChangeListener installed on the Window.
    private PropertyChangeListener propertyListener;
    // JMenuBar containing the system menu.
    private JMenuBar systemMenuBar;
    // Action used to close the Window
    private Action closeAction;
    // Action used to iconifiy the Frame
    private Action iconifyAction;
    // Action to restore the Frame size.
    private Action restoreAction;
    // Action used to maximize the Frame.
    private Action maximizeAction;
    // Button used to maximize or restore the Frame.  Based on the
    // state of the window (i.e. maximized already), the appropriate
    // Action will be set on the button.
    private JButton maxRestoreButton;
    // Button used to minimize the window.
    private JButton iconifyButton;
    // Button used to close the window.
    private com.nokia.widgets.buttons.CloseButton closeButton;
    // Icon used for maxRestoreButton when the window is normal size.
    private Icon maximizeIcon;
    // Icon drawn in maxRestoreButton when the window is maximized.
    private Icon restoreIcon;

    /**
     * Kept so that uninstallListeners can remove the same instance that installListeners added.
     */
    private WindowListener windowListener;
    /**
     * Ancestor window found in addNotify and cleared in removeNotify; getWindow, getFrame, the
     * title lookup and painting all read this field, so it is null while the pane is not
     * displayable.
     */
    private Window window;
    /**
     * Root pane passed to the constructor; its decoration style picks the components, and its font
     * drives painting and the title bar height.
     */
    private JRootPane rootPane;
    /**
     * Last frame state applied by updateState. Starting at -1 means the first setState never
     * matches and always runs the update. Iconify, maximize and restore combine their bit with
     * this cached value rather than reading the frame again.
     */
    private int extendedState;

    /**
     * Read once per instance from UIManager; static fields are initialised when the class loads,
     * so the keys table already exists when this instance field is set.
     */
    private Color inactiveTextColor = UIManager.getColor(keys[17]);
    /**
     * Filled by updateColors in the constructor according to the decoration style.
     */
    private Color activeTextColor = null;
    /**
     * Shared by every title pane. It stays 0 until layoutContainer runs while
     * WidgetConfig.paintCount is non-zero, and from then on other methods take their non-zero
     * branches.
     */
    public static int layoutFlag =0;

    /**
     * Strings used throughout the class, decoded once when the class loads; every keys[n] lookup
     * depends on the position of its entry, so inserting or reordering entries changes which key
     * each call reads.
     */
    private static final String[] keys = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
    }, 56, 123, 59, 103, 47);

    /**
     * Decodes a string literal that is stored XOR-encoded with a key of five values.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
    {
        // Works on a copy of the characters. Each one is XORed with the key value chosen by its
        // position modulo 5, so the key repeats every five characters; for example index 7 uses k2
        // and index 10 uses k0 again.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int k;
            switch (i % 5)
            {
                case 0:
                    k = k0;
                    break;
                case 1:
                    k = k1;
                    break;
                case 2:
                    k = k2;
                    break;
                case 3:
                    k = k3;
                    break;
                default:
                    k = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        // Interning returns the canonical instance, so equal decoded strings are the same object
        // wherever they are used.
        return new String(chars).intern();
    }

    /**
     * Decodes every literal of <code>encoded</code> with the same key.
     */
    private static String[] decodeAll(String[] encoded, int k0, int k1, int k2, int k3, int k4)
    {
        // The result keeps the input order and length, and every entry is decoded with the same
        // five key values.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i], k0, k1, k2, k3, k4);
        }
        return decoded;
    }

    public WindowTitlePane(JRootPane root, NokiaLookAndFeel theme)
    {
        // Must be set before addComponents, since getDecorationStyle reads the style through
        // getRootPane.
        this.rootPane = root;
        this.extendedState = -1;
        
        // Components, colors and font are chosen only here, from the decoration style at
        // construction time; later style changes do not rebuild them.
        addComponents();
        updateColors();
        updateFont();

        setLayout(createLayout());
        // The hand cursor covers the whole title bar, buttons included unless they set their own.
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Installs the necessary listeners.
     */
    private void installListeners()
    {
        // New listener instances are made on every install, so uninstallListeners must run before
        // the window reference changes, or the old listeners would stay on the old window.
        if (window != null)
        {
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyListener = createPropertyChangeListener();
            window.addPropertyChangeListener(propertyListener);
        }
    }

    /**
     * Uninstalls the necessary listeners.
     */
    private void uninstallListeners()
    {
        if (window != null)
        {
            // Removes the instances saved by the last install; before any install the fields are
            // null, and AWT ignores null listeners.
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyListener);
        }
    }

    /**
     * Returns the <code>WindowListener</code> to add to the <code>Window</code>.
     */
    private WindowListener createWindowListener()
    {
        return new WindowHandler();
    }

    /**
     * Returns the <code>PropertyChangeListener</code> to install on
     * the <code>Window</code>.
     */
    private PropertyChangeListener createPropertyChangeListener()
    {
        return new PropertyChangeHandler();
    }

    /**
     * Returns the <code>JRootPane</code> this was created for.
     */
    public JRootPane getRootPane()
    {
        return rootPane;
    }

    /**
     * Returns the decoration style of the <code>JRootPane</code>.
     */
    private int getDecorationStyle()
    {
        // Read on each call rather than cached, so a style change on the root pane affects colors,
        // icons and branching here, though not the components built earlier.
        return getRootPane().getWindowDecorationStyle();
    }

    /**
     * Updates the state from the window ancestor and installs the listeners
     * on it.
     */
    public void addNotify()
    {
        super.addNotify();

        // Detaches from any previous window before the field is replaced, so a re-added pane never
        // leaves listeners on two windows.
        uninstallListeners();

        window = SwingUtilities.getWindowAncestor(this);
        if (window != null)
        {
            if (window instanceof Frame)
            {
                // Frames pass their current extended state so the toggle button starts with the
                // right action and icon; when layoutFlag is non-zero the state is then set back to
                // NORMAL.
                setState(((Frame)window).getExtendedState());
                if (layoutFlag != 0)
                {
                	setState(Frame.NORMAL);
                }
            }
            else
            {
                // Non-frame windows use NORMAL; updateState acts only for the FRAME style, so this
                // mostly seeds the cached state.
                setState(Frame.NORMAL);
            }
            if (!window.isMinimumSizeSet())
            {
                // Keeps the window from being shrunk below the space the title bar's buttons and
                // title need.
                window.setMinimumSize(MIN_SIZE);
            }
            // setActive dereferences closeButton, which addComponents creates only for the frame
            // and dialog styles.
            setActive(window.isActive());
            installListeners();
        }
    }

    /**
     * Uninstalls the listeners and forgets the window.
     */
    public void removeNotify()
    {
        super.removeNotify();

        // Clearing the window makes getFrame and getWindow return null, so later updateState calls
        // do nothing until the pane is added again.
        uninstallListeners();
        window = null;
    }

    /**
     * Adds the necessary <code>Component</code>s for the
     * particular <code>getWindowDecorationStyle</code>.
     */
    private void addComponents()
    {
        // Frames get the system menu bar and the iconify, maximize/restore and close buttons,
        // added in that order. With layoutFlag at 0 the method returns here; otherwise it goes on
        // to the dialog test, which FRAME never matches.
        int style = getDecorationStyle();
        if (style == JRootPane.FRAME)
        {
            createActions();
            systemMenuBar = createSystemMenuBar();
            add(systemMenuBar);
            createButtons();
            add(iconifyButton);
            add(maxRestoreButton);
            add(closeButton);
            if (layoutFlag == 0)
            {
            	return;
            }
        }
        // Each of the seven dialog styles gets only a close button; NONE and any other style get
        // no components, so closeButton stays null.
        if ((style == JRootPane.PLAIN_DIALOG) || (style == JRootPane.INFORMATION_DIALOG)
                || (style == JRootPane.ERROR_DIALOG)
                || (style == JRootPane.COLOR_CHOOSER_DIALOG)
                || (style == JRootPane.FILE_CHOOSER_DIALOG)
                || (style == JRootPane.QUESTION_DIALOG)
                || (style == JRootPane.WARNING_DIALOG))
        {
            createActions();
            createButtons();
            add(closeButton);
        }
    }

    private void updateColors()
    {
        int style = getDecorationStyle();

        // Sets the active title text color by style. With layoutFlag at 0 each case stops after
        // its own lookup; when it is non-zero the cases fall through, so every style ends with the
        // default key's color. PLAIN_DIALOG and INFORMATION_DIALOG have no case and take the
        // default.
        switch (style)
        {
            case JRootPane.FRAME:
                activeTextColor = UIManager.getColor(keys[33]);
                if(layoutFlag == 0)
                {
                	break;
                }
            case JRootPane.ERROR_DIALOG:
                activeTextColor = UIManager.getColor(keys[30]);
                if(layoutFlag == 0)
                {
                	break;
                }
            case JRootPane.COLOR_CHOOSER_DIALOG:
            case JRootPane.FILE_CHOOSER_DIALOG:
            case JRootPane.QUESTION_DIALOG:
                activeTextColor = UIManager.getColor(keys[32]);
                if(layoutFlag == 0)
                {
                	break;
                }
            case JRootPane.WARNING_DIALOG:
                activeTextColor = UIManager.getColor(keys[31]);
                if(layoutFlag == 0)
                {
                	break;
                }
            default:
                activeTextColor = UIManager.getColor(keys[34]);
                break;
        }
    }

    private void updateFont()
    {
        // Painting and sizing below derive their fonts from the root pane's font, not from this
        // one.
        setFont(UIManager.getFont(keys[8], getLocale()));
    }

    /**
     * Creates and returns the <code>JMenuBar</code> placed in the
     * <code>JRootPane</code>.
     */
    protected JMenuBar createSystemMenuBar()
    {
        // Also stores the bar in the field that TitlePaneLayout reads when positioning it.
        systemMenuBar = new SystemMenuBar();
        // Not focusable, so clicking the icon does not take keyboard focus from the window's
        // content.
        systemMenuBar.setFocusable(false);
        systemMenuBar.setBorderPainted(true);
        systemMenuBar.add(createMenu());
        return systemMenuBar;
    }

    /**
     * Closes the Window.
     */
    private void closeWindow()
    {
        Window window = getWindow();
        if (window != null)
        {
            // Sends WINDOW_CLOSING instead of disposing, so the window's default close operation
            // and any closing listeners decide what happens.
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Iconifies the Frame.
     */
    private void iconifyWindow()
    {
        Frame frame = getFrame();
        if (frame != null)
        {
            // Adds ICONIFIED to the cached state so a maximized frame is still maximized when
            // restored; for example a cached MAXIMIZED_BOTH (6) becomes 7.
            frame.setExtendedState(extendedState | Frame.ICONIFIED);
        }
    }

    /**
     * Maximizes the Frame.
     */
    private void maximizeWindow()
    {
        Frame frame = getFrame();
        if (frame != null)
        {
            // From NORMAL (0) this requests 6; any bit already in the cached state, such as
            // ICONIFIED, stays set.
            frame.setExtendedState(extendedState | Frame.MAXIMIZED_BOTH);
        }
    }

    /**
     * Restores the Frame size.
     */
    private void restoreWindow()
    {
        Frame frame = getFrame();
        if (frame == null)
        {
            return;
        }

        // An iconified frame is first de-iconified while keeping its maximized bit, so 7 becomes
        // 6; with layoutFlag at 0 that is all it does.
        if ((extendedState & Frame.ICONIFIED) != 0)
        {
            frame.setExtendedState(extendedState & ~Frame.ICONIFIED);
            if(layoutFlag == 0)
            {
	            return;
            }
        }
        // Clears MAXIMIZED_BOTH from the cached value, not from the state the call above
        // requested; for example a cached 6 becomes 0 and a cached 7 becomes 1.
        frame.setExtendedState(extendedState & ~Frame.MAXIMIZED_BOTH);
    }

    /**
     * Create the <code>Action</code>s that get associated with the
     * buttons and menu items.
     */
    private void createActions()
    {
        // The close action always exists; the other three are created only for frames and stay
        // null otherwise, so updateState touches them only under the FRAME style.
        closeAction = new CloseAction();
        if (getDecorationStyle() == JRootPane.FRAME)
        {
            iconifyAction = new IconifyAction();
            restoreAction = new RestoreAction();
            maximizeAction= new MaximizeAction();
        }
    }

    /**
     * Returns the <code>JMenu</code> placed in the system menu bar.
     */
    private JMenu createMenu()
    {
        // Only createSystemMenuBar calls this, and only for frames; the menu has an empty label,
        // so the bar shows just the icon SystemMenuBar paints.
        JMenu menu = new JMenu("");
        if (getDecorationStyle() == JRootPane.FRAME)
        {
            addMenuItems();
        }
        return menu;
    }

    private void addMenuItems()
    {
    }

    /**
     * Creates and returns a <code>JButton</code> for use in the
     * <code>JRootPane</code>.
     */
    private JButton createButton()
    {
        // Transparent, non-focusable and without a focus ring, so the title gradient shows behind
        // the icon and clicks leave focus where it was.
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        return button;
    }

    /**
     * Creates the Buttons.
     */
    private void createButtons()
    {
        // The close action goes straight into the close button; its icon is then recolored below.
        closeButton = new com.nokia.widgets.buttons.CloseButton(16, closeAction);
        com.nokia.widgets.icons.CloseIcon icon = closeButton.getIcon();
        closeButton.putClientProperty(keys[21], Boolean.TRUE);
        closeButton.setText(null);
        closeButton.putClientProperty(keys[20], keys[19]);
        // Uses the first color of the array stored under the style's active color key, so that
        // UIManager entry must be a non-empty Color array.
        icon.setPrimaryColor(((Color[])UIManager.get(getActiveColorKey()))[0]);
        // Warning and error dialogs get a white highlight; paintComponent later overwrites the
        // highlight for every non-palette window.
        if(getDecorationStyle() == JRootPane.WARNING_DIALOG)
        {
        	icon.setHighlightColor(Color.WHITE);
        }
        else if(getDecorationStyle() == JRootPane.ERROR_DIALOG)
        {
        	icon.setHighlightColor(Color.WHITE);
        }

        if (getDecorationStyle() == JRootPane.FRAME)
        {
            // Both toggle icons are looked up once here; setToggleButton switches between them as
            // the frame state changes.
            maximizeIcon = UIManager.getIcon(keys[29]);
            restoreIcon = UIManager.getIcon(keys[18]);
            iconifyButton = createButton();
            iconifyButton.setAction(iconifyAction);
            iconifyButton.setText(null);
            iconifyButton.putClientProperty(keys[24], Boolean.TRUE);
            iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            iconifyButton.putClientProperty(keys[26], keys[28]);
            iconifyButton.setIcon(UIManager.getIcon(keys[25]));
            maxRestoreButton = createButton();
            // Starts with the restore action and the maximize icon; updateState replaces both
            // through setToggleButton on the first state it applies.
            maxRestoreButton.setAction(restoreAction);
            maxRestoreButton.putClientProperty(keys[27], Boolean.TRUE);
            maxRestoreButton.setBorder(BorderFactory.createEmptyBorder());
            maxRestoreButton.putClientProperty(keys[22], keys[23]);
            maxRestoreButton.setIcon(maximizeIcon);
        }
    }

    /**
     * Returns a <code>LayoutManager</code> that should be used on
     * this title pane.
     */
    private LayoutManager createLayout()
    {
        return new TitlePaneLayout();
    }

    /**
     * Updates state dependant upon the Window's active state.
     */
    private void setActive(boolean active)
    {
        // Passes the active flag to each button as a client property so its painting can follow;
        // the two frame-only buttons exist only under the FRAME style, hence the check.
        Boolean activeB = active ? Boolean.TRUE : Boolean.FALSE;
        
        closeButton.putClientProperty(keys[12], activeB);
        if (getDecorationStyle() == JRootPane.FRAME)
        {
        	iconifyButton.putClientProperty(keys[11], activeB);
        	maxRestoreButton.putClientProperty(keys[13], activeB);
        }
        // Repaints the whole root pane because the title colors, shadow and border all depend on
        // window.isActive().
        getRootPane().repaint();
    }

    /**
     * Sets the state of the window.
     */
    private void setState(int state)
    {
        // Not forced, so a state equal to the cached one is ignored.
        updateState(state, false);
    }

    /**
     * Sets the state of the window. If <code>changed</code> is
     * true and the state has not changed, this will update anyway.
     */
    private void updateState(int state, boolean changed) {
    	// Snapshot of the shared flag that every branch below uses.
    	int layoutFlag1 = layoutFlag;
        // Only frame-style panes attached to a window are updated; otherwise nothing changes, the
        // cached state included.
        if((getWindow() != null) && (getDecorationStyle() == JRootPane.FRAME)){
        	// Skips the work when the state matches the cached one, unless the caller forces it as
        	// the property listener does.
        	if((extendedState != state) || changed) {
        		Frame f = getFrame();
            	if (f != null) {
            		JRootPane rootPane = getRootPane();
            		// A showing maximized frame drops a look-and-feel border (null or UIResource)
            		// so the content fills the screen; a border the application set is kept.
            		if (((state & Frame.MAXIMIZED_BOTH) != 0) &&
                     (rootPane.getBorder() == null ||
                      (rootPane.getBorder() instanceof UIResource)) &&
                     f.isShowing()) {
            			rootPane.setBorder(null);            
            		}
            		if(f.isResizable()) {
            			// For a resizable frame with layoutFlag at 0, a maximized state shows
            			// restore and any other state shows maximize, and exactly one of the two
            			// actions is enabled.
            			if((state & Frame.MAXIMIZED_BOTH) != 0){
            				setToggleButton(restoreAction, restoreIcon);
            				maximizeAction.setEnabled(false);
            				restoreAction.setEnabled(true);
            				if (layoutFlag1 != 0){
            					setToggleButton(maximizeAction, maximizeIcon);
            					maximizeAction.setEnabled(true);
            					restoreAction.setEnabled(false);
            				}
            			}
            			else{
            				setToggleButton(maximizeAction, maximizeIcon);
            				maximizeAction.setEnabled(true);
            				restoreAction.setEnabled(false);
            			}
            			// Puts the buttons back after a non-resizable state removed the toggle;
            			// add appends them, but TitlePaneLayout places them by field, so their
            			// order among the children does not matter.
            			if ((maxRestoreButton.getParent() == null) || (iconifyButton.getParent() == null)){
            				add(maxRestoreButton);
            				add(iconifyButton);
            				revalidate();
            				repaint();
            			}
            			maxRestoreButton.setText(null);
            			
            			if(layoutFlag1 == 0)	{}
            			else {
            			// With a non-zero layoutFlag the resizable case ends up like the
            			// non-resizable one: both toggle actions disabled and the toggle button
            			// removed.
            			maximizeAction.setEnabled(false);
            			restoreAction.setEnabled(false);
            			if(maxRestoreButton.getParent() != null){
            				remove(maxRestoreButton);
            				revalidate();
            				repaint();
            			}	
            			}
            		}
            		else{
            			// A non-resizable frame cannot be maximized or restored, so both actions
            			// are disabled and the toggle button is removed while the iconify button
            			// stays.
            			maximizeAction.setEnabled(false);
            			restoreAction.setEnabled(false);
            			if(maxRestoreButton.getParent() != null){
            				remove(maxRestoreButton);
            				revalidate();
            				repaint();
            			}
            		}
            	}
            	// Runs after every branch above: with no frame, or a non-zero layoutFlag, all
            	// three frame actions are disabled and both buttons are removed, leaving only the
            	// close button.
            	if (f == null || layoutFlag1 != 0) {
            		maximizeAction.setEnabled(false);
            		restoreAction.setEnabled(false);
            		iconifyAction.setEnabled(false);
            		remove(maxRestoreButton);
            		remove(iconifyButton);
            		revalidate();
            		repaint();
            	}
            	closeAction.setEnabled(true);
            	// Caching the state makes the next identical setState, such as the one on every
            	// paint, a no-op.
            	extendedState = state;
        	}
        }
    }

    private void setToggleButton(Action action, Icon icon)
    {
        // setAction resets the button's text and icon from the action, so the icon and the empty
        // text have to be applied after it.
        maxRestoreButton.setAction(action);
        maxRestoreButton.setIcon(icon);
        maxRestoreButton.setText(null);
    }

    /**
     * Returns the <code>Frame</code> of the <code>JRootPane</code>, or
     * null if one can't be found.
     */
    private Frame getFrame()
    {
        // Null for dialogs and whenever the pane is not attached to a window.
        Window window = getWindow();
        if (window instanceof Frame)
        {
            return (Frame) window;
        }
        return null;
    }

    /**
     * Returns the <code>Window</code> the <code>JRootPane</code> is
     * contained in, or null if one can't be found.
     */
    private Window getWindow()
    {
        return window;
    }

    /**
     * Returns the title String dependant upon the window.
     */
    private String getWindowTitle()
    {
        // Null when there is no window or it is neither a Frame nor a Dialog.
        Window window = getWindow();
        if (window instanceof Frame)
        {
            return ((Frame) window).getTitle();
        }
        if (window instanceof Dialog)
        {
            return ((Dialog) window).getTitle();
        }
        return null;
    }

    /**
     * Paints the Title using the specified graphics object. This paints the
     * icon, title and sets the Font and foreground color from the the Graphics
     * object to that of the rootpane.
     */
    public void paintComponent(Graphics g)
    {
        // Snapshot of the shared flag, read before anything is painted.
        int layoutFlag1 = layoutFlag;
        GradientUtil.paintBackground(this, g);

        // Resyncs the buttons with the frame's current state on every paint; updateState returns
        // early when nothing changed.
        if (getFrame() != null)
        {
            setState(getFrame().getExtendedState());
        }

        String theTitle = getTitleText();
        JRootPane rootPane = getRootPane();

        // A 0 by 0 icon, so frames and other non-dialog windows paint no icon and x is not
        // advanced.
        Icon icon = new com.nokia.widgets.icons.BlankIcon(0, 0);
        
        Window window = getWindow();
        
        if (isDialogRoot())
        {
            JOptionPane optionPane = getOptionPane();
            // Message dialogs take the icon from their JOptionPane; other dialogs pass the window,
            // and getWindowIcon returns a style icon only for a JDialog and null otherwise.
            icon = getWindowIcon(optionPane != null ? optionPane : window);
        }

        GradientUtil.paintGradient(this, g, new Color[] { Color.white, Color.white }, 0, 7, getWidth(), 12);
        GradientUtil.paintGradient(this, g, new Color[] { Color.white, Color.decode(keys[10]) }, 0, 13, getWidth(), getHeight() - 12);

        int w = getWidth();
        int h = getHeight();
        // The title starts 13 px in; frames add the 18 px system icon and a 6 px gap, so x becomes
        // 37.
        int x = 13;

        if (getDecorationStyle() == JRootPane.FRAME) {
            x += ICON_WIDTH + 6;
        }
        String title = theTitle;
        if (title != null)
        {
            // A pane with no window paints as active.
            boolean active = window == null ? true : window.isActive();
            // -- paint the description text
            g.setFont(rootPane.getFont().deriveFont(14.0F).deriveFont(Font.BOLD));
            // The baseline is measured with a 16-point font even though the text is drawn in
            // 14-point bold. For example, height 20 and ascent 15 in a 40 px pane give y1 = 10 +
            // 15 + 3 = 28.
            FontMetrics fm1 = g.getFontMetrics(rootPane.getFont().deriveFont(16.0F));
            int y1 = (h - fm1.getHeight()) / 2 + fm1.getAscent() + 3;

            // truncate titlebar text to maximum possible size
            Rectangle closeRect = new Rectangle(0,0,0,0);
            // Text may run up to the iconify button's left edge when it is shown; otherwise, or if
            // that edge is 0, the limit is 30 px inside the window's right inset, e.g. 400 - 4 -
            // 30 = 366.
            if((iconifyButton != null) && (iconifyButton.getParent() != null)){
            	closeRect = iconifyButton.getBounds();
            }
            if(closeRect.x == 0){ 
            	closeRect.x = window.getWidth()-window.getInsets().right-30;
            }
            // Clipped against the 16-point metrics to the space between the text start and that
            // limit.
            title = com.nokia.laf.util.GraphicsUtil.clipString(title, fm1,
                    closeRect.x - x);

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            // Applied after antialiasing is switched off, so the look and feel's own hints decide
            // how the text is rendered.
            NokiaLookAndFeel.applyRenderingHints(g);

            // -- paint the icon
            if (icon != null) {
                // The icon's bottom sits 2 px below the baseline; a non-empty icon pushes the text
                // right by its width plus 6 px.
                icon.paintIcon(this, g, x, y1 - icon.getIconHeight() + 2);
                if (icon.getIconWidth() > 0) {
                    x += icon.getIconWidth() + 6;
                }
            }
            // -- paint a title drop-shadow
            if (active && !isDialogRoot()) {
                // The shadow is the same string one pixel lower, drawn only for active non-dialog
                // windows so the text drawn next sits on top of it.
                g.setColor(LafDefaults.getShadowColor());
                g.drawString(title, x, y1+1);
            }

            // -- change the highlight color of the close icon for windows that are no palettes.
            if (!com.nokia.laf.util.GraphicsUtil.isPalette(rootPane)) {
                // Active windows clear the close icon's highlight and inactive ones get a fixed
                // color, overriding the white highlight createButtons gave warning and error
                // dialogs; palettes keep theirs.
                closeButton.getIcon().setHighlightColor(active ? null : java.awt.Color.decode(keys[9]));
            }

            // -- paint the title text.
            g.setColor(active ? activeTextColor : inactiveTextColor);
            g.drawString(title, x, y1);
            
            // -- Paint lines etc.
            
            paintTitleBackground(g, w, x, title, fm1);
        }
        if(layoutFlag1 != 0){
            // Counted only once layoutFlag is non-zero.
            WidgetConfig.paintCount++;
        }
    }

    /**
     * Obtains the title text to use in painting the title.
     */
    protected String getTitleText()
    {
        // For a dialog whose content pane starts with a JOptionPane whose message is an array
        // beginning with a String, that string becomes the title; otherwise the window title is
        // used.
        if (isDialogRoot())
        {
            JOptionPane optionPane = getOptionPane();
            if (optionPane != null && optionPane.getMessage() instanceof Object[])
            {
                Object[] messages = (Object[]) optionPane.getMessage();
                if(messages.length > 0 && messages[0] instanceof String) {
                    return messages[0].toString();
                }
            }
        }
        return getWindowTitle();
    }

    /**
     * Returns the JOptionPane of the contained JRootPane.
     */
    private JOptionPane getOptionPane()
    {
        Container dialog = getRootPane().getContentPane();
        // Only the first child of the content pane is checked; an option pane anywhere else is not
        // found.
        if(dialog.getComponentCount() > 0 && dialog.getComponent(0) instanceof JOptionPane) {
            return (JOptionPane)dialog.getComponent(0);
        }
        return null;
    }

    /**
     * Returns true if the contained <code>JRootPane</code> is in a dialog context.
     */
    private boolean isDialogRoot() {
        return com.nokia.laf.util.GraphicsUtil.isDialog(getRootPane());
    }

    /**
     * Returns true if the contained <code>JRootPane</code> is in a palette context
     */
    private boolean isPaletteRoot() {
        return com.nokia.laf.util.GraphicsUtil.isPalette(getRootPane());
    }

    /** Determine the window icon based on the decoration style.
     * 
     * @param containerComponent the owner of the window.
     * @return icon the requested window icon.
     */
    protected Icon getWindowIcon(Container containerComponent)
    {
        Icon windowIcon = null;
        
        // The option pane's own icon wins, then the icon for its message type; a JDialog gets the
        // icon for the decoration style, and any other container gets null.
        if(containerComponent == null) {
            return null;
        }
        
        if(containerComponent instanceof JOptionPane)
        {
            JOptionPane pane = (JOptionPane)containerComponent;
            windowIcon = pane.getIcon();
            if(windowIcon == null) {
                windowIcon = getMessageTypeIcon(pane.getMessageType(), pane);
            }
        }
        else if(containerComponent instanceof JDialog) {
            windowIcon= getDialogTypeIcon(getDecorationStyle(), (JDialog) containerComponent);
        }
        
        return windowIcon;
    }

    /** Returns the icon associated to a message type.
     * 
     * @param messageType the message type of the JOptionPane.
     * @param pane the JOptionPane.
     * @return messageIcon the window icon associated to the message type.
     */
    protected Icon getMessageTypeIcon(int messageType, JOptionPane pane)
    {
        Icon messageIcon = null;
        
        // Only ERROR (0) through QUESTION (3) map to an icon; PLAIN_MESSAGE (-1) and any other
        // value give null.
        if(messageType < 0 || messageType > 3) {
            return null;
        }

        String imagePropertyName = null;

        switch(messageType)
        {
            case JOptionPane.ERROR_MESSAGE:
                imagePropertyName = keys[2];
            break;
            
            case JOptionPane.INFORMATION_MESSAGE:
                imagePropertyName = keys[4];
            break;

            case JOptionPane.WARNING_MESSAGE:
                imagePropertyName = keys[1];
            break;

            case JOptionPane.QUESTION_MESSAGE:
                imagePropertyName = keys[3];
            break;
        }

        if(imagePropertyName != null) {
            // The cast requires the UIManager entry to be an Icon or absent.
            messageIcon = (Icon)UIManager.get(imagePropertyName);
        }
        
        return messageIcon;
    }

    /** Returns the icon associated to a dialog decoration style.
     * 
     * @param dialogType the specific dialog style.
     * @param dialog the JDialog component for which the icon is needed.
     * @return the window icon.
     */
    protected Icon getDialogTypeIcon(int dialogType, JDialog dialog)
    {
        Icon windowIcon = null;
        
        // Only the warning, question, error and information styles have an icon; every other style
        // gives null.
        switch (dialogType)
        {
            case JRootPane.WARNING_DIALOG:
                windowIcon = CommonIcons.getWarningIcon();
                break;
            case JRootPane.QUESTION_DIALOG:
                windowIcon = (Icon) UIManager.get(keys[35]);
                break;
            case JRootPane.ERROR_DIALOG:
                windowIcon = CommonIcons.getErrorIcon();
                break;
            case JRootPane.INFORMATION_DIALOG:
                windowIcon = CommonIcons.getInfoIcon();
                break;
        }
        
        return windowIcon;
    }

    /**
     * Returns a <code>Dimension</code> object indicating the
     * preferred size of this title pane.
     */
    public Dimension getPreferredSize()
    {
        // A null title counts as 0 width in computeStringWidth.
        String labelString = getTitleText();
        
        FontMetrics fm = getFontMetrics(getRootPane().getFont().deriveFont(14.0F).deriveFont(Font.BOLD));

        int labelWidth = SwingUtilities.computeStringWidth(fm, labelString);
        
        Dimension dim = super.getPreferredSize();
        
        // Width is the title in 14-point bold plus 88 px of fixed space (55 + 9 + 24), so a 120 px
        // title gives 208; the height comes from TitlePaneLayout through the superclass.
        return new Dimension(labelWidth + 55 + 9 + 24,  dim.height);
    }

    /**
     * Paints the title.
     * Displays the painting of lines, drop shadow, etc.
     */
    private void paintTitleBackground(Graphics g, int rightX, int titleX, String title, FontMetrics fm) {
        // -- calculate the right edge of the title:
        int titleW = Math.max(titleX + fm.stringWidth(title) + 16, 50);
        // titleW starts 16 px past the end of the text and is at least 50; this caps it 66 px
        // short of the window width, so text ending at 137 gives 153, and a 200 px window caps it
        // at 134.
        titleW = Math.min(titleW, window.getWidth() - 66);
        Shape titleShape = createTitleShape(rightX, titleW);
        // -- Background
        g.setColor(UIManager.getColor(keys[36]));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Main fill of the tab shape with the style's active gradient.
        com.nokia.laf.util.GradientUtil.paintGradient(this, g,
                getActiveColorKey(), titleShape);
        // -- top white highlight
        Shape old = g.getClip();
        // The bounds of the original clip are saved for the shadow pass below.
        Rectangle clip = old.getBounds();
        // The highlight pass is limited to y 8 and below and drawn one pixel lower, leaving a
        // light edge along the curve.
        g.clipRect(0, 8, getWidth(), getHeight());
        g.translate(0, 1);
        GradientUtil.paintGradient(this, g,
                new Color[] { com.nokia.laf.NokiaLookAndFeel.getWhite(),
                        com.nokia.laf.NokiaLookAndFeel.getWhite() }, titleShape);
        g.translate(0, -1);
        // Restores the clip before the shadow pass, so the highlight's clip does not carry over.
        g.setClip(old);
        // -- bottom shadow
        g.clipRect(0, 1, clip.width+1, clip.height+1);
        GradientUtil.paintGradient(this, g,
                (Color[]) UIManager.get(getInactiveColorKey()), titleShape);
        g.setClip(old);
        // -- Border
        Window window = getWindow();
        // The border arch is drawn only for active windows that are not palettes.
        if((window == null ? true : window.isActive()) && !isPaletteRoot()){
        	paintTitleBorder(g, titleW);
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /** Paint the arch starting at the top-left corner of the titlepane.
     * 
     * @param g Graphics object used to paint.
     * @param titleW the right edge of the title.
     */
    private void paintTitleBorder(Graphics g, int titleW)
	{
		Graphics2D g2D = (Graphics2D) g;
		Shape old = g.getClip();
		// The clip limits the arch to the title's edge plus 14 px, cutting off the end of the
		// curve.
		g.clipRect(0, 0, titleW + 7 * 2, 100);
		
		GeneralPath shape = new GeneralPath();
		// A horizontal line at y 6 up to titleW + 2, then a quadratic curve through control point
		// (titleW + 13, 6) down to (titleW + 19, 20).
		shape.moveTo(0, 6);
		shape.lineTo(titleW + 2, 6);
		int ramp = 38;
		shape.quadTo(titleW + ramp / 2 - 6, 6, titleW + ramp / 2, 13 + 14 / 2);
		
		Point2D start = new Point2D.Float(
				0, 0);
		Point2D end = new Point2D.Float(titleW + 24,
				0);

		// LinearGradientPaint needs as many colors as fractions, so the UIManager entry read next
		// must hold exactly three colors.
		float[] dist = { 0.0f, 0.34f, 1.0f };
		java.awt.Color[] colors = ((java.awt.Color[]) UIManager.get(keys[0]));
		LinearGradientPaint white = new LinearGradientPaint(start, end, dist,
				colors);
		g2D.setPaint(white);

		g2D.draw(shape);
		// Each redraw shifts the path: up-left one pixel for white, then the shifted gradient,
		// then one more pixel up for white and the second shift; translate(1, 2) at the end undoes
		// the net (-1, -2).
		g2D.translate(-1, -1);
		g2D.setColor(com.nokia.laf.NokiaLookAndFeel.getWhite());
		g2D.draw(shape);
		// Shift amounts passed to shiftColor: 130 for frames and palettes and 90 for dialogs; the
		// second pass shifts those already shifted colors again by 14 or 9.
		int D1_percent = 130;
		if(isDialogRoot())
		{
			D1_percent = 90;
		}
		java.awt.Color[] d1_colors = { com.nokia.laf.util.GraphicsUtil.shiftColor(colors[0], D1_percent),
				com.nokia.laf.util.GraphicsUtil.shiftColor(colors[1], D1_percent),
				com.nokia.laf.util.GraphicsUtil.shiftColor(colors[2], D1_percent) };
		white = new LinearGradientPaint(start, end, dist, d1_colors);
		g2D.setPaint(white);
		g2D.draw(shape);
		g2D.translate(0, -1);
		g2D.setColor(com.nokia.laf.NokiaLookAndFeel.getWhite());
		g2D.draw(shape);
		D1_percent = 14;
		if(isDialogRoot())
		{
			D1_percent = 9;
		}
		java.awt.Color[] d2_colors = { com.nokia.laf.util.GraphicsUtil.shiftColor(d1_colors[0], D1_percent),
				com.nokia.laf.util.GraphicsUtil.shiftColor(d1_colors[1], D1_percent),
				com.nokia.laf.util.GraphicsUtil.shiftColor(d1_colors[2], D1_percent) };
		white = new LinearGradientPaint(start, end, dist, d2_colors);
		g2D.setPaint(white);
		g2D.draw(shape);
		g2D.translate(1, 2);
		// Restores the caller's clip so later painting is not limited to the arch area.
		g2D.setClip(old);
	}

    /**
     * Warning and error dialogs have their own key and every other style shares one; createButtons
     * casts the value stored under it to Color[].
     */
    private String getActiveColorKey() {
        int style = getDecorationStyle();
        if(style == JRootPane.WARNING_DIALOG) {
            return keys[5];
        }
        else if(style == JRootPane.ERROR_DIALOG) {
            return keys[6];
        }
        return keys[7];
    }

    /**
     * Same style split as getActiveColorKey; the shadow pass in paintTitleBackground casts the
     * value to Color[].
     */
    private String getInactiveColorKey() {
        int style = getDecorationStyle();
        if(style == JRootPane.WARNING_DIALOG) {
            return keys[16];
        }
        else if(style == JRootPane.ERROR_DIALOG) {
            return keys[15];
        }
        return keys[14];
    }

    /**
     * @param rightX The right pixel of totally painted area.
     * @param widthTitle The right edge of the title.
     * Creates the title area shape for painting our custom look title.
     */
    private Shape createTitleShape(int rightX, int widthTitle) {
        // Encloses the strip from y 0 to 6 on the left, then from the title edge an S-curve over
        // 38 px down to y 27, then everything right of it up to rightX; for widthTitle 100 it
        // passes through (119, 20) and reaches (138, 27).
        int desc_radius = 14;
        int Y = 13;
        int D1_len = 38;
        GeneralPath shape = new GeneralPath();
        shape.moveTo(-2, 0);
        shape.lineTo(-2, 6);
        shape.lineTo(widthTitle, 6);
        shape.quadTo(widthTitle + D1_len / 2 - 6, 6, widthTitle + D1_len / 2, Y + desc_radius / 2);
        shape.quadTo(widthTitle + D1_len / 2 + 7, Y + desc_radius + 2,
                widthTitle + D1_len, Y + desc_radius);
        shape.lineTo(rightX, Y + desc_radius);
        shape.lineTo(rightX, 0);
        shape.closePath();
        return shape;
    }

    /**
     * Class responsible for drawing the system menu.  Looks up the
     * image to draw from the <code>UIManager</code>.
     */
    private class SystemMenuBar extends JMenuBar {
        /**
         * UIManager key for the system icon, decoded once per class load.
         */
        private static final String key = decode("", 58, 38, 31, 10, 6);

        /**
         * Replaces the menu bar's normal painting: only the background (when opaque) and the icon
         * are drawn, and a missing icon leaves just the background.
         */
        public void paint(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            Icon icon = UIManager.getIcon(key);
            if (icon != null) {
                icon.paintIcon(this, g, 0, 0);
            }
        }

        public Dimension getMinimumSize() {
            // Minimum equals preferred, so a layout cannot squeeze the bar below the icon size.
            return getPreferredSize();
        }

        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();

            // At least 18 by 18 even when the empty menu needs less.
            return new Dimension(Math.max(ICON_WIDTH, size.width), Math.max(size.height, ICON_HEIGHT));
        }
    }

    private class CloseAction extends AbstractAction {

        private static final String key = decode("", 37, 82, 101, 12, 102);

        public CloseAction()
        {
            // The action name is a localized UIManager string looked up with the title pane's
            // locale.
            super(UIManager.getString(key, getLocale()));
        }

        public void actionPerformed(ActionEvent e)
        {
            closeWindow();
        }
    }

    private class IconifyAction extends AbstractAction {

        private static final String key = decode("", 114, 23, 74, 117, 35);

        public IconifyAction()
        {
            // Only created for frames; its button shows an icon, as createButtons clears the text.
            super(UIManager.getString(key, getLocale()));
        }

        public void actionPerformed(ActionEvent e)
        {
            iconifyWindow();
        }
    }

    private class MaximizeAction extends AbstractAction {

        private static final String key = decode("", 126, 58, 57, 51, 4);

        public MaximizeAction()
        {
            // updateState enables this action only when the frame is resizable and not maximized,
            // and layoutFlag is 0.
            super(UIManager.getString(key, getLocale()));
        }

        public void actionPerformed(ActionEvent e)
        {
            maximizeWindow();
        }
    }

    private class RestoreAction extends AbstractAction {

        private static final String key = decode("", 51, 13, 90, 81, 12);

        public RestoreAction()
        {
            // Enabled only while a resizable frame is maximized and layoutFlag is 0.
            super(UIManager.getString(key, getLocale()));
        }

        public void actionPerformed(ActionEvent e)
        {
            restoreWindow();
        }
    }

    /**
     * Listens for property changes on the <code>Window</code>.
     */
    private class PropertyChangeHandler implements PropertyChangeListener {

        /**
         * This table hides the outer keys array, so keys[n] inside this class reads these entries,
         * not the outer class's.
         */
        private static final String keys[] = decodeAll(new String[] { "", "", "", "", "" }, 54, 41, 102, 118, 89);

        // -- This method is called whenever a property of the window changes.
        public void propertyChange(PropertyChangeEvent pce) {
            // Snapshot of the shared flag for this event.
            int layoutFlag1 = layoutFlag;
            String name = pce.getPropertyName();
            // Two property names force an updateState so the buttons follow the frame even when
            // the cached state matches, and one of them also repaints the root pane; with
            // layoutFlag at 0 handling stops here.
            if (keys[2].equals(name) || keys[1].equals(name)) { 
                Frame frame = getFrame();
                if (frame != null) {
                    updateState(frame.getExtendedState(), true);
                }
                if (keys[0].equals(name)) {
                    getRootPane().repaint();
                }
                if (layoutFlag1 == 0) {
                    return;
                }
            }
            // This property only needs the title repainted.
            if (keys[3].equals(name)) {
                repaint();
                if (layoutFlag1 == 0) {
                    return;
                }
            }
            if (keys[4].equals(name)) {
                // This property can change the pane's size, so it is laid out again before
                // repainting.
                revalidate();
                repaint();
            }
        }
    }

    // -- This class is responsible for updating the title-pane on the basis of window activation/deactivation

    private class WindowHandler extends WindowAdapter {

        public void windowActivated(WindowEvent ev) {
            // Both events go through setActive, which updates the buttons' client properties and
            // repaints the root pane.
            setActive(true); 
        }

        public void windowDeactivated(WindowEvent ev) {
            setActive(false);
        }
    }

    private class TitlePaneLayout implements LayoutManager {

        /**
         * Positions come from the pane's fields, so no per-component bookkeeping is needed.
         */
        public void addLayoutComponent(String name, Component c) {
        }

        public void removeLayoutComponent(Component c) {
        }

        public Dimension preferredLayoutSize(Container c) {
            // The computed height is used for both dimensions.
            int h = computeTitleBarHeight();
            return new Dimension(h, h);
        }

        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        private int computeTitleBarHeight() {
            // Root pane font height plus 14, at least 18 for frames; a 16 px font height gives 30.
            int fontHeight = rootPane.getFontMetrics(rootPane.getFont()).getHeight();

            fontHeight += 14;

            int minHeight = 0;
            int style = getDecorationStyle();

            if(style == JRootPane.FRAME) {
                minHeight = ICON_HEIGHT;
            }
            
            return Math.max(fontHeight, minHeight);
        }

        public void layoutContainer(Container c) {
            int layoutFlag1 = layoutFlag;
            // Orientation comes from the window, or from the root pane when the title pane is not
            // attached.
            boolean leftToRight = (window == null) ? getRootPane().getComponentOrientation().isLeftToRight() :
                      window.getComponentOrientation().isLeftToRight();

            int w = WindowTitlePane.this.getWidth();
            int full_button_w = 0;
            int full_button_h = 0;
            // Buttons take the close icon's size; with a non-zero layoutFlag, no icon or no close
            // button they are 18 by 18.
            if(closeButton != null) {
            	if(closeButton.getIcon() != null) { 
            		full_button_h = closeButton.getIcon().getIconHeight();
            		full_button_w = closeButton.getIcon().getIconWidth();
            		if (layoutFlag1!= 0){
            			full_button_h = ICON_HEIGHT;
            			full_button_w = ICON_WIDTH;            			
            		}
            	} else { 
            		full_button_h = ICON_HEIGHT;
            		full_button_w = ICON_WIDTH;
            	}
            } else { 
            	full_button_h = ICON_HEIGHT;
            	full_button_w = ICON_WIDTH;
            }

            // Maximum height the button can be in pixels
            int b_h = full_button_h;

            // Determine where the next button should go, adjusting it as necessary
            // according to the window style
            int b_x = (leftToRight) ? w : 0;
            // Every button shares y 5 and the same width and height.
            int b_y = 5;
            int b_w = full_button_w;
            
            // The system menu sits 6 px in from the leading edge.
            b_x = (leftToRight) ? 6 : w - b_w - 6;
            
            if(systemMenuBar != null) {
                systemMenuBar.setBounds(b_x, b_y, b_w, b_h);
            }
                
            // In left-to-right the close button sits 5 px inside the right edge, so a 400 px pane
            // with a 16 px icon puts it at 379.
            b_x = (leftToRight ? w : 0) + (-5 - b_w);
            if(closeButton != null)
                closeButton.setBounds(b_x, b_y, b_w, b_h);
            if (getDecorationStyle() == JRootPane.FRAME) { 
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                // The toggle goes 10 px left of the close button, at 353 in that example, only
                // when the toolkit supports maximizing and the button is still attached.
                if(toolkit.isFrameStateSupported(Frame.MAXIMIZED_BOTH)){
                    if(maxRestoreButton.getParent() != null){
                        b_x = b_x + (-10 - b_w);
                        maxRestoreButton.setBounds(b_x, b_y, b_w, b_h);
                    }
                }
                if((iconifyButton != null) && (iconifyButton.getParent() != null))
                {
                        // The iconify button goes 2 px left of the previous button, at 335 in that
                        // example.
                        b_x = b_x + (-2 - b_w);
                        iconifyButton.setBounds(b_x, b_y, b_w, b_h);
                        if (!leftToRight) {
                            b_x += b_w;
                        }
                }
            }
            
            // Once WidgetConfig.paintCount is non-zero, each layout sets the shared layoutFlag to
            // this call's snapshot plus one, moving every pane onto the non-zero branches.
            if(WidgetConfig.paintCount != 0)
            {
                layoutFlag1++;
                layoutFlag = layoutFlag1;
            }
        }
    }
}
