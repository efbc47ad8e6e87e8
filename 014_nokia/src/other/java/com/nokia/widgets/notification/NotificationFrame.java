/*
 * Shows a draggable, translucent notification panel in the bottom-right corner of the owner's
 * layered pane, with a heading, a close button, a message and an optional hyperlink. Showing it
 * packs it, places it, then starts two timers together: fadeInTimer raises alpha in steps and
 * dismissTimer counts down to starting fadeOutTimer, which lowers alpha and finally hides the
 * frame. MouseHandler pauses that countdown while the pointer is over the frame and lets the user
 * drag it. ResizeListener is added to the layered pane on show and removed on hide, so the corner
 * placement follows resizes only while the frame is attached.
 */
package com.nokia.widgets.notification;

import com.nokia.laf.NokiaInternalFrameUI;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.hyperlink.Hyperlink;
import com.nokia.widgets.icons.IconPainter;
import com.nokia.widgets.infotip.InfoTipBorder;
import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.layout.LayoutConstraints;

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

public class NotificationFrame extends JInternalFrame 
{
    public static final int KIND_INFO       = 0;
    public static final int KIND_WARNING    = 1;
    public static final int KIND_ERROR      = 2;
   
    /**
     * Delay in milliseconds, as javax.swing.Timer expects, from showing (or from the pointer
     * leaving) until the fade-out begins.
     */
    public static final int DISMISS_DELAY   = 9000;   
    /**
     * Only stored and returned by getKind; nothing else in this class reads it.
     */
    private int              kind;            // info, warning, error
    private String           heading;         // heading text
    private String           message;         // main message text

    private Component        owner;
    private Timer            dismissTimer;    // dismisses popup after a delay
    private Timer            fadeInTimer;
    private Timer            fadeOutTimer;
    private Action           action;
    /**
     * Opacity shared by both FadeListener instances and MouseHandler; paint clamps it to 0..1
     * before it reaches AlphaComposite.
     */
    private float            alpha;
    /**
     * Offscreen image kept between paints and recreated only when the frame's size changes.
     */
    private BufferedImage    buffer;
    /**
     * Set by mouseDragged; while it is true, mouseExited leaves the dismiss countdown stopped.
     */
    private boolean          dragging;
    private ComponentListener resizeListener;
    /**
     * Gap in pixels kept between the frame and the right and bottom edges of the layered pane.
     */
    private final static int MARGIN         = 16;
    /**
     * Shared by every instance; the constructor increments it only while GlobalFlags.enabled is
     * set, and several branches in setVisible, setDismissDelay, buildLayout and FadeListener act
     * differently when it is non-zero.
     */
    public static int        openCount;
    private static final String[] strings = { decode(""), decode(""), decode("") };
    
    public NotificationFrame(Component owner, String heading, String message) 
    {
        this(owner, heading, message, KIND_INFO, null);
    }

    public NotificationFrame(Component owner, String heading, String message, int kind) 
    {
        this(owner, heading, message, kind, null);
    }
    
    /**
     * The shorter constructors delegate here with KIND_INFO and a null action; a null action means
     * no hyperlink row is built.
     */
    public NotificationFrame(Component owner, String heading, String message, int kind, Action action) 
    {
        super();
        alpha               = 1.0F;
        dragging            = false;
        
        this.heading        = heading;
        this.message        = message;
        this.kind           = kind;
        this.owner          = owner;
        this.action         = action;
        // Each tick is 90 ms; the boolean tells a FadeListener whether it lowers or raises alpha.
        fadeInTimer         = new Timer(90, new FadeListener(false));
        fadeOutTimer        = new Timer(90, new FadeListener(true));
        resizeListener      = new ResizeListener();
        
        // dismissTimer is still null here, so this call creates it rather than just changing its
        // delay.
        setDismissDelay(DISMISS_DELAY);
        setOpaque(false);
        setClosable(false);
        setBorder(new InfoTipBorder());
        
        MouseHandler mouseHandler = new MouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        
        // Runs after heading, message and action are assigned, because buildLayout reads all
        // three.
        buildLayout();

        if (GlobalFlags.enabled)
        {
            openCount++;
        }
    }

    /**
     * Reverses the XOR scrambling of an embedded string.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key cycles through five values by index mod 5; XOR is its own inverse, so one
            // pass restores each character.
            switch (index % 5)
            {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical String, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    // accessors -------------------------------------------------------------

    /**
     * Get the kind of notification. 
     */
    public int getKind()
    {
        return kind;
    }

    /**
     * Gets the heading for the notification
     * 
     * @return the heading text
     */
    public String getHeading() 
    {
        return heading;
    }

    /**
     * Gets the message for the notification
     * 
     * @return the message text
     */
    public String getMessage() 
    {
        return message;
    }

    // no subcomponent focus is tracked, hence the following behavior:
    @Override
    public Component getMostRecentFocusOwner() 
    {
        return null;
    }
    // we don't restore focus to subcomponent
    @Override
    public void restoreSubcomponentFocus() 
    {
    }

    /**
     * Returns null like getMostRecentFocusOwner, so the frame never claims a focused child.
     */
    @Override
    public Component getFocusOwner() 
    {
        return null;
    }

    // the notification never reports itself as selected
    @Override
    public boolean isSelected() 
    {
        return false;
    }

    @Override
    public void setVisible(boolean visible) 
    {
        // Only a real change of state attaches or detaches the frame; super.setVisible is still
        // called either way.
        if (visible != isVisible()) 
        {
            if (visible) 
            {
                // Packing first gives getWidth and getHeight their preferred values before they
                // are used in the placement below.
                pack();
                
                RootPaneContainer rootPaneContainer = null;
                // An owner that is itself a RootPaneContainer is used directly; otherwise the
                // nearest ancestor of that type is searched for.
                if (owner instanceof RootPaneContainer)
                    rootPaneContainer = (RootPaneContainer) owner; 
                else
                    rootPaneContainer = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, owner);
                
                if (rootPaneContainer != null)
                {
                    // Placement example: a 800x600 layered pane and a 300x100 frame give x = 800 -
                    // 300 - 16 = 484 and y = 600 - 100 - 16 = 484.
                    JLayeredPane layeredPane = rootPaneContainer.getLayeredPane();

                    // attach the notification to the bottom right of the layered pane
                    setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight() - getHeight() - MARGIN);
                    
                    layeredPane.add(this);
                    layeredPane.addComponentListener(resizeListener);
                
                    // bring notification to front
                    toFront(); 
                    
                    // Starting fully transparent lets fadeInTimer bring the frame up; dismissTimer
                    // starts at the same moment, so the countdown begins when the frame is shown.
                    alpha = 0.0F;
                    fadeInTimer.start();
                    dismissTimer.start();
                }
                // with a non-zero openCount the frame is detached again right away
                if (openCount != 0)
                {
                    Container nfc = getParent();
                    if (nfc != null)
                    {
                        nfc.remove(this);
                        ((JComponent)nfc).revalidate();
                        ((JComponent)nfc).repaint();
                        nfc.removeComponentListener(resizeListener);
                    }
                }
            } 
            else 
            {
                // Hiding detaches the frame and drops the resize listener, so a hidden frame is no
                // longer moved when the pane resizes.
                Container nfc = getParent();
                if (nfc != null)
                {
                    nfc.remove(this);
                    ((JComponent)nfc).revalidate();
                    ((JComponent)nfc).repaint();
                    nfc.removeComponentListener(resizeListener);
                }

            }
        }
        super.setVisible(visible);
    }

    public void setDismissDelay(int delay)
    {
        int oldvalue = -1;
        // On the first call the Timer constructor uses delay as both the initial and the repeat
        // delay; setRepeats(false) makes it fire once.
        if (dismissTimer == null)
        {
            dismissTimer = new Timer(delay, new DismissAction());
            dismissTimer.setRepeats(false);

            if (openCount != 0)
            {
                oldvalue = dismissTimer.getInitialDelay();
                dismissTimer.setInitialDelay(delay);
            }
        }
        else
        {
            // Later calls change only the initial delay, which is the one a non-repeating timer
            // waits for.
            oldvalue = dismissTimer.getInitialDelay();
            dismissTimer.setInitialDelay(delay);
        }
        
        // On first creation the old value reported is -1 unless the openCount branch above read
        // the timer's delay.
        firePropertyChange(strings[2], oldvalue, delay);
    }
    
    @Override
    public void updateUI() 
    {
        setUI(new NotificationFrameUI(this));
    }

    @Override
    public void paint(Graphics g)
    {
        // A new image is made only when none exists or the frame's size differs from the image's;
        // the old one is flushed first to release its resources.
        if (buffer == null || 
            buffer.getWidth() != getWidth() || 
            buffer.getHeight() != getHeight())
        {
            if (buffer != null)
            {
                buffer.flush();
            }

            buffer = com.nokia.widgets.util.IconTinter.createImage(getWidth(), getHeight());
        }
        
        Graphics2D bg2 = buffer.createGraphics();
        
        // AlphaComposite.getInstance throws IllegalArgumentException for alpha outside 0..1, and
        // repeated FADE_STEP additions can overshoot either end.
        if (alpha > 1.0F)
        {
            alpha = 1.0F; // just make sure that we don't go overboard
        }
        
        if (alpha < 0.0F)
        {
            alpha = 0.0F; // just make sure that we don't go overboard
        }
        
        bg2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, alpha));
       
        super.paint(g);
    }

    /**
     * Paints the component.
     * 
     * @param g graphics context
     */
    @Override
    protected void paintComponent(Graphics g) 
    {
        Insets i = getInsets();
        // Example: with a shape 200 wide and left and right insets of 5, the width becomes 200 -
        // 10 + 1 = 191, drawn from x = 5.
        RectangularShape shape = LookAndFeelUtil.createShape(this);

        shape.setFrame(i.left, i.top, shape.getWidth() - (i.left + i.right) + 1, shape.getHeight() - (i.top + i.bottom) + 1);

        BackgroundPainter.paintBackground(this, g, strings[0],shape);
    }

    // protected methods -----------------------------------------------------    
 
    /**
     * Builds the heading, the close button, the message and the optional hyperlink.
     */
    protected void buildLayout()
    {
        LayoutConstraints gbc = new LayoutConstraints();
        // Top 11, left 15, bottom 0, right 5 apply to the heading row; the message row later
        // changes only its top and bottom insets.
        gbc.insets = new Insets(11, 15, 0, 5);
        
        Container c = getContentPane();
        ((JComponent)c).setOpaque(false);
        // Cells fill in order: heading and close button on the first row, the message on the next,
        // and the hyperlink on a further row only if an action was given.
        c.setLayout(new GridBagLayout());
        
        Labels heading = Labels.create(this.heading);
        c.add(heading, gbc);

        //----------------------------------------------------------------------
                
        gbc.nextColumn();
        JButton closeButton = new JButton(new CloseAction());
        closeButton.setContentAreaFilled(false);
        
        IconPainter closeX = new IconPainter();
        closeX.setFilled(true);
        closeX.setIconSize(16);
        closeX.setColour(5);
        closeX.setStrokeWidth(2);
        
        closeButton.setIcon(closeX);
        // Using the same icon for rollover means the close button does not change its look on
        // hover.
        closeButton.setRolloverIcon(closeX);
        closeButton.setMargin(new Insets(0, 0, 0, 2));
        closeButton.putClientProperty(strings[1], Boolean.TRUE);
        closeButton.setFocusable(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);
        c.add(closeButton, gbc);
        
        //----------------------------------------------------------------------
        
        gbc.newRow();
        Labels message = Labels.create(this.message);

        gbc.setTopInset(10);
        gbc.setBottomInset(4);
        c.add(message, gbc);
        
        if (action != null)
        {
            gbc.startRow();
            c.add(new Hyperlink(action), gbc);
        }
        if (openCount != 0)
        {
            GlobalFlags.enabled = !GlobalFlags.enabled;
        }
    }
      
    /**
     * Listens to the built-in timer to provide the fading effect.
     */
    private final class FadeListener implements ActionListener
    {
        private boolean fadingOut;
        /**
         * From alpha 0, adding 0.07 per 90 ms tick reaches about 0.98 on the 14th tick; the next
         * tick sets it to 1 and stops the timer, about 1.35 s in all.
         */
        private static final float FADE_STEP = 0.07f;
        
        /**
         * Constructor for FadeListener.
         * 
         * @param fadingOut true for fading out
         */
        public FadeListener(boolean fadingOut)
        {
            this.fadingOut = fadingOut;
        }

        @Override
        public void actionPerformed(ActionEvent ae) 
        {
            if (fadingOut) 
            {
                // From alpha 1 the value falls by 0.07 per tick to about 0.02 after 14 ticks; the
                // next tick sets it to 0, stops the timer and hides the frame.
                if (alpha > 0.05) 
                {
                    alpha -= FADE_STEP;
                    if (openCount == 0)
                    {    
                        repaint();
                        return;
                    }
                }
                alpha = 0.0F;
                fadeOutTimer.stop();
                setVisible(false);
                if (openCount == 0)
                {
                    repaint();
                    return;
                }
            }
            if (alpha < 0.95F) 
            {
                alpha += FADE_STEP;
                if (openCount != 0)
                {
                    alpha = 1F;
                    fadeInTimer.stop();
                }
            } 
            else
            {
                alpha = 1F;
                fadeInTimer.stop();
            }
            repaint();            
        }
    }

    // private inner classes -------------------------------------------------

    /** 
     * The close action
     */
    private class CloseAction extends AbstractAction 
    {
        @Override
        public void actionPerformed(ActionEvent e) 
        {
            setVisible(false);
        }
    }

    private class DismissAction extends AbstractAction 
    {
        @Override
        public void actionPerformed(ActionEvent e) 
        {
            // restart rather than start begins the fade-out from its first tick even if the timer
            // was already running.
            fadeOutTimer.restart();
        }
    }

    // mouse handler
    private class MouseHandler extends MouseAdapter implements MouseMotionListener 
    {
        private Point p;
        
        @Override
        public void mouseEntered(java.awt.event.MouseEvent e) 
        {
            // Entering stops any fade-out and the countdown and restores full opacity, so the user
            // can read the message without it vanishing.
            fadeOutTimer.stop();
            dismissTimer.stop();
            alpha = 1.0F;
            repaint();
        }    

        @Override
        public void mouseExited(java.awt.event.MouseEvent e) 
        {    
            if (dragging)
                return;

            // Leaving starts the full dismiss delay again rather than resuming the remaining time.
            dismissTimer.restart();
            repaint();  
        }

        @Override
        public void mouseReleased(java.awt.event.MouseEvent e) 
        {  
            p = null;
        } 
        
        @Override
        public void mousePressed(java.awt.event.MouseEvent e) 
        {
            // Press position in frame coordinates; mouseDragged needs it, so a drag has to start
            // with a press on this frame.
            p = e.getPoint();
        }
        
        @Override
        public void mouseDragged(java.awt.event.MouseEvent e)
        {
            dragging = true;
            fadeOutTimer.stop();
            
            // Example: pressed at (10,5), dragged to (30,12) with the frame at (100,200), the
            // frame moves to (120,207), keeping the pressed point under the cursor.
            int nlocx = (int) (e.getX() - p.getX() + getX());
            int nlocy = (int) (e.getY() - p.getY() + getY());
            setLocation(nlocx, nlocy);     
            repaint();
        }

        @Override
        public void mouseMoved(java.awt.event.MouseEvent e)
        {
        }
    }
    
    /**
     * Keeps the notification at the bottom right when the layered pane is resized.
     */
    private class ResizeListener extends ComponentAdapter 
    {
        @Override
        public void componentResized(ComponentEvent e) 
        {
            // Repeats the bottom-right placement arithmetic used in setVisible, with the layered
            // pane's new size.
            RootPaneContainer rootPaneContainer = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, owner);
            if (rootPaneContainer != null)
            {
                JLayeredPane layeredPane = rootPaneContainer.getLayeredPane();
                setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight() - getHeight() - MARGIN);
                repaint();
            }
        }
    }
    
    private static class NotificationFrameUI extends NokiaInternalFrameUI
    {
        public NotificationFrameUI(JInternalFrame w) 
        {
            super(w);
        }

        @Override
        protected JComponent createNorthPane(JInternalFrame w) 
        {
            // Returning null leaves the internal frame without a title bar pane, so the only close
            // control is the button built in buildLayout.
            return null;
        }
    }
}
