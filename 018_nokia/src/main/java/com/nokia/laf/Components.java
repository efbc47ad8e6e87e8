/*
 * Builds and caches the shared Swing borders of this look and feel, and defines the private
 * painter classes those borders wrap. Each public getter creates its border on its first call,
 * stores it in a static field and returns that same object from then on; getColorBorder instead
 * caches one border per Color in a map. Most borders pair a painter with a margin or empty border
 * inside a compound border, and many are marked as UIResource so that UI delegates may replace
 * them on a look-and-feel change. WindowShadowBorder and ShadowCapture share one ShadowCapture:
 * building the border sets the capture size, capture() grabs screen strips beside a window, and
 * painting the border draws those strips under fading shadow lines. None of the caches is
 * synchronized, so the getters rely on being called from one thread.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.BorderUIResource.CompoundBorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders.MarginBorder;
import javax.swing.table.JTableHeader;

import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.borders.ComponentBorder;
import com.nokia.laf.borders.PopupMenuBorder;
import com.nokia.laf.borders.FieldBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import com.nokia.laf.BorderFactory2.ToggleButtonBorder;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;

public class Components
{
    /**
     * Each Border field below is filled by its getter on first use; null only means that getter
     * has not run yet.
     */
    private static Border defaultBorder;
    private static Border buttonBorder;
    private static Border toggleBorder;
    private static Border lineBorder;
    
    private static Border widgetBorder;
    private static Border paletteBorder;
    private static Border raisedBorder;
    private static Border sunkenBorder;
    private static Border emptyMarginBorder;
    private static Border thinBorder;
    private static Border windowShadowBorder;
    
    private static Border emptyBorder;
    /**
     * Raw map from Color to border. Color.equals compares the RGBA value, so two separately built
     * but equal colors share one cached border.
     */
    private static Map colorBorderCache = new HashMap();
    private static Border twoLineBorder;
    private static Border menuBorder;
    private static Border marginBorder;
    private static Border lafBorder;
    private static Border toggleToolBarBorder;
    private static Border toolBarButtonBorder;
    private static Border topLineBorder;
    private static Border doubleLineBorder;
    private static Border tableBorder;
    private static Border parentBackgroundBorder;
    private static Border bevelButtonBorder;
    private static Border outlineBorder;
    private static Border focusRectBorder;
    private static Border progressBarBorder;
    private static Border internalFrameBorder;
    private static Border blackLineBorder;

    /**
     * Single capture shared by every WindowShadowBorder, created by getShadowCapture.
     */
    private static ShadowCapture shadowCapture;

    /**
     * No instances; every member is static or a nested class.
     */
    private Components()
    {
    }

    /**
     * Reverses the XOR scrambling of the string literals; each character is
     * combined with one of the five key values in turn.
     */
    private static String unscramble(String text, int k0, int k1, int k2, int k3, int k4)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats with period five: characters 0, 5, 10 use k0, characters 1, 6, 11
            // use k1, and so on up to k4.
            switch (i % 5)
            {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            // XOR with the same key undoes itself: 65 ^ 3 gives 66, and 66 ^ 3 gives 65 again.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results the same String instance, so every constant built from
        // equal input is shared.
        return new String(chars).intern();
    }

    /**
     * Uses the button border from the borders package, not the nested ButtonBorder below, so the
     * row and column joining of grouped buttons does not happen with this border.
     */
    public static Border getComponentBorder()
    {
        if (defaultBorder == null)
        {
            // The painter is the outer border and the margin the inner one; MarginBorder takes its
            // insets from the button's own margin when the component is a button.
            defaultBorder = new CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(), new MarginBorder());
        }
        return defaultBorder;
    }

    public static Border getBlackLineBorder()
    {
        if (blackLineBorder == null)
        {
            // Not wrapped as a UIResource, so a UI delegate treats it like a border set by the
            // application and leaves it in place.
            blackLineBorder = new BlackLineBorder();
        }
        return blackLineBorder;
    }
    

    public static Border getInternalFrameBorder()
    {
        if (internalFrameBorder == null)
        {
            // Wrapped in BorderUIResource so a look-and-feel change may swap it out.
            internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
        }
        return internalFrameBorder;
    }

    public static Border getFocusRectBorder()
    {
        if (focusRectBorder == null)
        {
            focusRectBorder = new FocusRectBorder();
        }
        return focusRectBorder;
    }

    public static Border getButtonBorder()
    {
        if (buttonBorder == null)
        {
            // The simple name resolves to the nested ButtonBorder of this class, which adds the
            // grouped-button insets and painting.
            buttonBorder = new CompoundBorderUIResource(new ButtonBorder(), new MarginBorder());
        }
        return buttonBorder;
    }

    public static Border getToggleBorder()
    {
        if (toggleBorder == null)
        {
            // The toggle painter comes from BorderFactory2; the margin inside it follows the
            // button's margin.
            toggleBorder =
                new CompoundBorderUIResource(new ToggleButtonBorder(), new MarginBorder());
        }
        return toggleBorder;
    }
    
    public static Border getLineBorder()
    {
        if (lineBorder == null)
        {
            // Despite the getter's name, the painter wrapped here is the popup menu border.
            lineBorder = new BorderUIResource(new PopupMenuBorder());
        }
        return lineBorder;
    }
    
    public static Border getProgressBarBorder() 
    {
        if (progressBarBorder == null)
        {
            // ProgressBarBorder implements UIResource itself, so it needs no wrapper.
            progressBarBorder = new ProgressBarBorder();
        }
        return progressBarBorder;
    }
        
    public static Border getBevelButtonBorder()
    { 
        if (bevelButtonBorder == null)
        {
            // A plain CompoundBorder, not a UIResource, and the painter casts its component to
            // JButton.
            bevelButtonBorder = new CompoundBorder(new BevelButtonBorder(), new MarginBorder());
        }
        
        return bevelButtonBorder;
    }

    public static Border getOutlineBorder()
    {
        if (outlineBorder == null)
        {
            // Plain CompoundBorder; the outline painter adds one pixel on each side on top of the
            // margin.
            outlineBorder = new CompoundBorder(new OutlineBorder(), new MarginBorder());
        }
        return outlineBorder;
    }
    
    public static Border getWidgetBorder()
    {
        if (widgetBorder == null)
        {
            // The border color is read only on this first call; later changes to
            // LafDefaults.getBorderColor() do not reach the cached border.
            widgetBorder = new BorderUIResource(com.nokia.widgets.BorderPainter.createBorder(LafDefaults.getBorderColor()));
        }
        return widgetBorder;
    }
    
    
    public static Border getEmptyBorder()
    {
        if (emptyBorder == null)
        {
            // An empty border with zero insets on every side.
            emptyBorder = BorderFactory.createEmptyBorder();
        }
        return emptyBorder;
    }
    
    
    public static Border getColorBorder(Color aColor)
    {
        // Builds a border the first time a color is asked for and hands out the same object for
        // that color afterwards.
        if (colorBorderCache.containsKey(aColor) == false)
        {
            colorBorderCache.put(aColor, new BorderUIResource(com.nokia.widgets.BorderPainter.createBorder(aColor)));
        }
        return (Border) colorBorderCache.get(aColor);
    }
    
    
    public static Border getPaletteBorder()
    {
        if (paletteBorder == null)
        {
            // Component border painter with the margin inside it.
            paletteBorder = new CompoundBorderUIResource(new ComponentBorder(), new MarginBorder());
        }
        return paletteBorder;
    }
    
    
    public static Border getRaisedBorder()
    {
        if (raisedBorder == null)
        {
            // The raised look uses the field border painter.
            raisedBorder = new CompoundBorderUIResource(new FieldBorder(), new MarginBorder());
        }
        return raisedBorder;
    }

    public static Border getSunkenBorder()
    {
        if (sunkenBorder == null)
        {
            // The sunken look uses the inset border painter.
            sunkenBorder = new CompoundBorderUIResource(new InsetBorder(), new MarginBorder());
        }
        return sunkenBorder;
    }

    public static Border getEmptyMarginBorder()
    {
        if (emptyMarginBorder == null)
        {
            // The empty outer border adds nothing, so only the margin's insets take effect.
            emptyMarginBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new MarginBorder());
        }
        return emptyMarginBorder;
    }
    
    
    public static Border getThinBorder()
    {
        if (thinBorder == null)
        {
            // Uses FocusRectBorder as the outer border, so this border draws the theme's focus
            // color as a rectangle and takes its 6/9/6/11 or compact 4/6/4/6 insets.
            thinBorder = BorderFactory.createCompoundBorder(new FocusRectBorder(), new MarginBorder());
        }
        return thinBorder;
    }
    
    
    public static Border getWindowShadowBorder()
    {
        if (windowShadowBorder==null)
        {
            // Building the no-argument WindowShadowBorder sets the shared capture size to 3; the
            // empty inner border adds no insets.
            windowShadowBorder = new CompoundBorder(new WindowShadowBorder(),getEmptyBorder());
        }
        return windowShadowBorder;
    }
    

    public static Border getMenuBorder()
    {
        if (menuBorder == null)
        {
            // Menu painter outside, margin inside; the painter casts its component to JMenu.
            menuBorder = new CompoundBorderUIResource(new MenuBorder(), new MarginBorder());
        }
        return menuBorder;
    }

    public static Border getMarginBorder()
    {
        if (marginBorder == null)
        {
            // The margin alone, with no painted edge.
            marginBorder = new BorderUIResource(new MarginBorder());
        }
        return marginBorder;
    }

    public static Border getTwoLineBorder()
    {
        if (twoLineBorder == null)
        {
            // Not wrapped as a UIResource.
            twoLineBorder = new TwoLineBorder();
        }
        return twoLineBorder;
    }    

    public static Border getLafBorder()
    {
        if (lafBorder == null)
        {
            lafBorder = new BorderUIResource(new PanelEdgeBorder());
        }
        return lafBorder;
    }
    
    
    public static Border getToggleToolBarBorder()
    {
        if (toggleToolBarBorder==null)
        {
            // Toggle tool bar painter with the ordinary margin inside it.
            toggleToolBarBorder = new BorderUIResource.CompoundBorderUIResource(
                new ToggleToolBarBorder(),
                new MarginBorder());
        }
        
        return toggleToolBarBorder;
    }
    
    public static Border getToolBarButtonBorder()
    {
        if (toolBarButtonBorder==null)
        {
            // Uses ButtonMarginBorder instead of MarginBorder, so buttons without an
            // application-set margin get 6 pixels, or 3 in compact mode.
            toolBarButtonBorder = new BorderUIResource.CompoundBorderUIResource(
                new ToolBarButtonBorder(),
                new ButtonMarginBorder());
        }
        
        return toolBarButtonBorder;
    }
    
    
    public static Border getTopLineBorder()
    {
        if (topLineBorder == null)
        {
            // The top line painter only reserves space; the margin sits inside it.
            topLineBorder = new BorderUIResource.CompoundBorderUIResource(new TopLineBorder(),new MarginBorder());
        }
        
        return topLineBorder;
    }
    
    
    public static Border getDoubleLineBorder()
    {
        if (doubleLineBorder == null)
        {
            // The inner EmptyBorder adds 3 pixels left and right and nothing at top and bottom.
            doubleLineBorder = new BorderUIResource.CompoundBorderUIResource(new DoubleLineBorder(),new EmptyBorder(0, 3, 0, 3));
        }
        
        return doubleLineBorder;
    } 

    public static ShadowCapture getShadowCapture()
    {
        if (shadowCapture == null)
        {
            // Created on first request; the WindowShadowBorder constructor calls this getter too.
            shadowCapture = new ShadowCapture();
        }
        
        return shadowCapture;
    }   

    public static Border getTableBorder()
    {
        if (tableBorder == null)
        {
            // TableBorder implements UIResource itself.
            tableBorder = new TableBorder();
        }
        
        return tableBorder;
    }
    

    public static Border getParentBackgroundBorder()
    {
        if (parentBackgroundBorder == null)
        {
            // Same 3-pixel side padding as the double line border, with a frame in the parent's
            // background color outside it.
            parentBackgroundBorder = new BorderUIResource.CompoundBorderUIResource(new ParentBackgroundBorder(),new EmptyBorder(0, 3, 0, 3));
        }
        return parentBackgroundBorder;
    }

    /**
     * Reserves one pixel at the top and two on the other sides for an internal frame's edge.
     */
    private static class InternalFrameBorder extends AbstractBorder
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            // Meant for JInternalFrame only; any other component fails this cast before the null
            // test below is reached.
            JInternalFrame internalFrame = ((JInternalFrame) c);

            // Moving the origin to x, y lets the drawing below use 0-based coordinates; it is
            // undone before returning.
            g.translate(x, y);
            Color oldColor = g.getColor();
            // A selected, enabled frame gets the normal border color plus a highlight column at x
            // = 1 and a shadow row at y = h - 2; every other state gets the disabled border color
            // only.
            if ( (internalFrame != null) && internalFrame.isSelected() &&
                 internalFrame.isEnabled())
            {
                // Goes through the color cache, so repeated paints reuse one border per color.
                getColorBorder(LafDefaults.getBorderColor()).paintBorder(c, g, 0, 0, w, h);
                g.setColor(LafDefaults.frameHighlight);
                g.drawLine(1, 1, 1, h - 2);
                g.setColor(LafDefaults.frameShadow);
                g.drawLine(2, h - 2, w - 2, h - 2);
            }
            else
            {
                getColorBorder(LafDefaults.getDisabledBorderColor()).paintBorder(c, g, 0, 0, w, h);
            }

            // Undoes the translation and restores the color so later painting on the same Graphics
            // is unaffected.
            g.translate(-x, -y);
            g.setColor(oldColor);
        }

    };
    
    private static class OutlineBorder extends BaseBorder
    {
        /**
         * UIManager key for the outline color.
         */
        private static final String colorKey = unscramble("", 115, 54, 90, 45, 52);

        public OutlineBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }

        public void paintBorder(Component aComponent, Graphics aGraphics, int ax, int ay, int aw, int ah)
        {
            JComponent component = (JComponent) aComponent;

            // A disabled component gets no outline but still keeps the one-pixel insets.
            if (component.isEnabled())
            {
                Color focusOutlineColor = UIManager.getColor(colorKey);

                aGraphics.setColor(focusOutlineColor);

                // the shape starts far to the left so that only its right side is visible
                int maxOffset = 1000;
                int x = ax - maxOffset;
                int y = 1;
                int width = maxOffset + aw - 1;
                int height = ah - 2;
                int topOffset = 10;

                // The shape is drawn as an outline, not filled, in the color set above.
                RectangularShape shape = GraphicsUtil.createRoundedShape(component, x, y, width, height, topOffset);
                ((Graphics2D) aGraphics).draw(shape);
            }
        }
    };
    
    private static class DoubleLineBorder extends BaseBorder
    {
        
        public DoubleLineBorder()
        {
            // Two pixels on each side: one for the outer rectangle and one for the bevel inside
            // it.
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // Outer rectangle spans x to x + width - 1; with width 20 it covers columns 0 to 19.
            GraphicsUtil.drawRectangle(g, LafDefaults.getBorderColor(), x, y, width - 1, height - 1);
            // The bevel starts one pixel in and is two pixels smaller; with width 20 it starts at
            // column 1 with width 17.
            GraphicsUtil.drawBevel(g, NokiaLookAndFeel.getWhite(), LafDefaults.darkShadowColor, x + 1, y + 1, width - 1 - 2, height - 1
                    - 2);
        }
        
    };

    private static class BevelButtonBorder extends BaseBorder
    {
        
        public BevelButtonBorder()
        {
            super( new Insets(1, 1, 1, 1) );
        }
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // Cast to JButton, so this border is only for JButton instances.
            ButtonModel model = ( (JButton) c ).getModel();
            // Pressed counts only while the model is also armed, so a press dragged off the button
            // is drawn as not pressed.
            boolean isPressed = model.isPressed() && model.isArmed();

            ColorUIResource hLColor = NokiaLookAndFeel.getWhite();
            ColorUIResource sDWColor = LafDefaults.darkShadowColor;
            // Idle buttons light the top and left with white and shade the bottom and right.
            if (isPressed)
            {
                // a pressed button draws the dark shadow on top and left
                sDWColor = hLColor;
                hLColor = NokiaLookAndFeel.getControlDarkShadow();
            }

            // drawBevel takes the light color first and the shadow color second, so the swap above
            // inverts the bevel.
            GraphicsUtil.drawBevel(g, hLColor, sDWColor, x, y, width - 1, height - 1);
            g.setColor(sDWColor);

            // A single pixel at the bottom-left corner in the current shadow color.
            g.drawLine(0, height - 1, 0, height - 1);
        }
        
    };

    /**
     * Paints the button border only while the button is rolled over, pressed or
     * selected, if it sits in a tool bar or is marked by its client property.
     */
    public static class ToolBarButtonBorder extends ButtonBorder
    {
        /**
         * Client property key that marks a button for tool bar painting outside a JToolBar.
         */
        private static final String clientKey = unscramble("", 56, 23, 28, 79, 27);

        public ToolBarButtonBorder()
        {
            super();
        }

        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
        {
            // Non-buttons get no border painted.
            if(!(component instanceof AbstractButton))
                return;
            AbstractButton abstractbutton = (AbstractButton)component;
            // Boolean.TRUE.equals is false for a missing or non-Boolean value, so only an explicit
            // TRUE marks the button.
            boolean flag = Boolean.TRUE.equals(abstractbutton.getClientProperty(clientKey));
            Container container = component.getParent();
            // Sitting directly inside a JToolBar marks the button as well.
            flag |=  (container instanceof JToolBar);
            // An unmarked button outside a tool bar always gets the full button border.
            if(!flag)
            {
                super.paintBorder(component, graphics, x, y, width, height);
                return;
            }
            ButtonModel buttonmodel = abstractbutton.getModel();
            boolean flag1 = buttonmodel.isPressed() && buttonmodel.isArmed();
            boolean flag2 = buttonmodel.isRollover();
            boolean flag3 = buttonmodel.isSelected();
            // Example: an idle, unselected button in a tool bar paints no border; rolling over it,
            // pressing it or selecting it brings the border back.
            if(flag2 || flag1 || flag3)
                super.paintBorder(component, graphics, x, y, width, height);
        }
    }

    /**
     * Paints the button border only while the button is rolled over or pressed,
     * if it sits in a tool bar or is marked by its client property.
     */
    public static class ToggleToolBarBorder extends com.nokia.laf.borders.ButtonBorder
    {
        /**
         * Client property key that marks a toggle for tool bar painting outside a JToolBar.
         */
        private static final String clientKey = unscramble("", 13, 22, 70, 111, 87);

        public ToggleToolBarBorder()
        {
        }
        
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
        {
            // Non-buttons get no border painted.
            if (!(component instanceof AbstractButton))
            {
                return;
            }
            AbstractButton abstractbutton = (AbstractButton)component;
            boolean flag = Boolean.TRUE.equals(abstractbutton.getClientProperty(clientKey));
            Container container = component.getParent();
            flag |= (container instanceof JToolBar);
            // An unmarked toggle outside a tool bar always gets the full border.
            if (!flag)
            {
                super.paintBorder(component, graphics, x, y, width, height);
                return;
            }
            ButtonModel buttonmodel = abstractbutton.getModel();
            boolean flag1 = buttonmodel.isPressed() && buttonmodel.isArmed();
            // Unlike ToolBarButtonBorder, selection alone does not show the border here; a
            // selected toggle in a tool bar shows it only while hovered or pressed.
            if(buttonmodel.isRollover() || flag1)
                super.paintBorder(component, graphics, x, y, width, height);
        }
    }
    
    private static class BlackLineBorder extends AbstractBorder
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * One pixel on every side, filled into the passed Insets object.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // Always black, whatever the theme.
            g.setColor(Color.BLACK);
            // Draws at 1, 1 with the size reduced by 2, relative to the current graphics origin,
            // not to x and y.
            GraphicsUtil.drawOutline(g,
                    1,
                    1,
                    width - 2,
                    height - 2);
        }
    }
    
    /**
     * Holds screen captures of the strips below and to the right of a window,
     * painted under its shadow.
     */
    public static class ShadowCapture
    {
        /**
         * Strip along the bottom edge, across the full preferred width.
         */
        private BufferedImage bottomLeftImage;
        /**
         * Strip along the right edge, from the top down to just above the bottom strip.
         */
        private BufferedImage topRightImage;
        /**
         * Strip thickness in pixels; WindowShadowBorder sets it, and it must be positive before
         * capture or the capture fails.
         */
        private int size;
        /**
         * Window and location of the last capture that changed them.
         */
        private Component window;
        private Point location;
        
        /**
         * Drops both strips, so WindowShadowBorder stops drawing captured pixels until the next
         * successful capture.
         */
        public void clear()
        {
            bottomLeftImage = null;
            topRightImage = null;
        }
        
        public Image getTopRightImage()
        {
            return topRightImage;
        }        
        
        public Image getBottomLeftImage()
        {
            return bottomLeftImage;
        }
        
        public void setSize(int newSize)
        {
            size = newSize;
        }
        
        /**
         * Grabs the screen pixels that will sit under the window's shadow, using the window's
         * current position and preferred size.
         */
        public void capture(JWindow window)
        {
            try
            {
                // Robot creation throws in headless or unsupported environments; the catch below
                // then clears both strips.
                Robot robot=new Robot();
                
                final int x=window.getX();
                final int y=window.getY();
                
                // Preferred size, not current size, sets the strip positions.
                Dimension dimension=window.getPreferredSize();
                
                // Example: size 3, window at 100, 50 with preferred size 200 x 120 captures the
                // rectangle 100, 167, 200, 3.
                bottomLeftImage=robot.createScreenCapture(
                    new Rectangle(x,y+dimension.height-size,dimension.width,size));
                // Same example: the rectangle 297, 50, 3, 117, so the corner pixels come only from
                // the bottom strip.
                topRightImage=robot.createScreenCapture(
                    new Rectangle(x+dimension.width-size,y,size,dimension.height-size));                
                Point newLocation = new Point(x, y);
                
                // The strips have already been replaced at this point; only the recorded window
                // and location are left alone when both are unchanged.
                if ( window.equals(this.window) && newLocation.equals(this.location) )
                {
                    return;
                }
                
                this.window = window;
                this.location = newLocation;
                
            }
            catch (Exception e)
            {
                // Any failure, including a zero or negative size that createScreenCapture rejects,
                // leaves both strips null.
                clear();
            }
        }
    }
    
    private static class TwoLineBorder extends BaseBorder
    {
    
        /**
         * Read from UIManager on the first paint of this instance and kept afterwards.
         */
        private Color topColor;
        private Color bottomColor;
        /**
         * UIManager keys for the upper and lower line colors.
         */
        private static final String[] strings = {
            unscramble("", 106, 67, 126, 16, 24),
            unscramble("", 106, 67, 126, 16, 24)
        };
    
        public TwoLineBorder()
        {
            // Two pixels at the bottom for the two lines and 16 on the right, where nothing is
            // painted.
            super(new Insets(0, 0, 2, 16));
        }
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            
            // Both colors are fetched together, so testing topColor alone is enough.
            if (topColor == null)
            {
                topColor = UIManager.getColor(strings[0]);
                bottomColor = UIManager.getColor(strings[1]);
            }
            
            Color oldColor = g.getColor();
            
            g.translate(x, y);
            
            g.setColor(topColor);
            // Upper line, one row above the last, across the full width.
            g.drawLine(0, height - 2, width - 1, height - 2);
            
            g.setColor(bottomColor);
            // Lower line on the last row.
            g.drawLine(0, height - 1, width - 1, height - 1);
            
            g.translate( -x, -y);
            g.setColor(oldColor);                
        }
    };
    
    private static class FocusRectBorder extends BaseBorder
    {
    
        public FocusRectBorder()
        {
            // Insets used when the component is not in compact mode.
            super(new Insets(6, 9, 6, 11));
        }
    
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
    
        public Insets getBorderInsets(Component c, Insets newInsets)
        {      
            // Cast to JComponent, so this border is for Swing components only.
            JComponent component = (JComponent) c;
            
            // Compact components get 4 pixels top and bottom and 6 at the sides.
            if ( ComponentUtil.isCompact(component) )
            {
                newInsets.top = 4;
                newInsets.left = 6;
                newInsets.bottom = 4;
                newInsets.right = 6;
            }
            else
            {
                // Non-compact components get the 6/9/6/11 insets given to the constructor.
                return super.getBorderInsets(c, newInsets);
            }
            
            return newInsets;
        }
    
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The focus color is fetched from the current theme on every paint, so a theme change
            // shows at once.
            Color focusColor = NokiaLookAndFeel.getCurrentTheme().getFocusColor();
            g.setColor(focusColor);
            // A one-pixel rectangle along the outer edge.
            g.drawRect(x, y, width - 1, height - 1);
        }    
        
    };
    
    private static class ProgressBarBorder extends AbstractBorder implements UIResource
    {
        /**
         * Client property keys and an info text read by getBorderInsets.
         */
        private static final String[] strings = {
            unscramble("", 46, 73, 96, 125, 71),
            unscramble("", 46, 73, 96, 125, 71),
            unscramble("", 46, 73, 96, 125, 71)
        };

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
        
        /**
         * Reserves room outside the bar for its label text; nothing is painted, since paintBorder
         * is inherited from AbstractBorder.
         */
        public Insets getBorderInsets(Component c, Insets newInsets)
        {           
            newInsets.top = 0;
            newInsets.right = 0;
            newInsets.left = 0;
            newInsets.bottom = 0;

            // Cast to JProgressBar, so this border is only for progress bars.
            JProgressBar component = (JProgressBar) c;
            
            // Vertical bars get no insets at all.
            if ( component.getOrientation() == SwingConstants.VERTICAL )
            {
                return newInsets;
            }
            
            // The property defaults to true when it is not set.
            boolean paintString = ClientProperties.getBoolean(component, strings[1], true);
            
            FontMetrics fontMetrics = component.getFontMetrics( component.getFont() );
            
            // When the property is false, a line of text plus 3 pixels is kept free above the bar.
            if ( paintString == false )
            {
                newInsets.top += fontMetrics.getHeight() + 3;
            }

            // A second property, only tested for being set, moves extra text outside the bar.
            boolean isOutlimited = ClientProperties.isSet(component, strings[0]);
            
            if ( isOutlimited )
            {
                // outlimited text...
                if (paintString)
                {
                    int infoWidth = c.getFontMetrics( c.getFont() ).stringWidth(strings[2]);
                    // Room at the right for the info text plus 5 pixels.
                    newInsets.right = infoWidth + 5;
                }
                else
                {
                    // put it under...
                    newInsets.bottom = 6 + fontMetrics.getDescent() + fontMetrics.getHeight();
                }
            }            
            
            return newInsets;
        }
    };
    
    public static class WindowShadowBorder extends BaseBorder
    {
        /**
         * Thickness in pixels of the shadow along the bottom and right edges.
         */
        private int shadowSize;
        
        public WindowShadowBorder(int newSize)
        {
            // Only the bottom and right edges get insets, each the shadow size.
            super(new Insets(0, 0, newSize, newSize));
            
            shadowSize = newSize;
            // The capture is shared, so the most recently built WindowShadowBorder decides the
            // strip size for all of them.
            getShadowCapture().setSize(shadowSize);            
        }      
        
        public WindowShadowBorder()
        {
            this(3);                        
        }                
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            g.translate(x, y);
            
            // Captured screen pixels go down first so the semi-transparent lines below show them
            // through.
            if (getShadowCapture().getBottomLeftImage() != null)
            {
                g.drawImage(getShadowCapture().getBottomLeftImage(), x, y + height - shadowSize, c);
            }

            if (getShadowCapture().getTopRightImage() != null)
            {
                g.drawImage(getShadowCapture().getTopRightImage(), x + width - shadowSize, y, c);
            }
            
            // Starting alpha 160; only used by lines with i of 4 or more, so only when the shadow
            // size is at least 4.
            g.setColor(colorAt(160));
            
            int fadeStep = 0;
            // Draws shadowSize + 1 rings, from the innermost (i = shadowSize) out to the outer
            // edge (i = 0).
            for (int i = shadowSize; i >= 0; i--)
            {
                // the lines fade out towards the outer edge
                if (i < 4)
                {
                    fadeStep++;
                    // Example with shadow size 3: i = 3, 2, 1, 0 give alphas 120, 80, 40 and 0;
                    // the clamp keeps larger sizes from going negative.
                    int alpha = 160 - fadeStep * 40;
                    if (alpha < 0)
                    {
                        alpha = 0;
                    }
                    g.setColor(colorAt(alpha));
                }
                
                //bottom
                g.drawLine(shadowSize - 1 + fadeStep, height - i, 
                        width - i - 2, height - i);
                
                //corner
                g.drawLine(width - i - 1, height - i, width - i - 1, height - i - 1);
                
                //right
                g.drawLine(width - i, shadowSize - 1 + fadeStep, 
                        width - i, height - i - 1 );
            }
        }
    
        /**
         * Keeps the red, green and blue of the frame shadow color and uses the argument as alpha,
         * 0 fully clear and 255 opaque.
         */
        private java.awt.Color colorAt(int transparency)
        {
            final Color shadowColor=LafDefaults.frameShadow;
            return new java.awt.Color(shadowColor.getRed(), 
                shadowColor.getGreen(), shadowColor.getBlue(), transparency);
        }    
    
    };

    /**
     * Button border that also joins buttons grouped in a row or a column.
     */
    private static class ButtonBorder extends com.nokia.laf.borders.ButtonBorder
    {
        /**
         * UIManager keys and client property keys, looked up by index; the same meaning always
         * uses the same index.
         */
        private static final String[] strings = {
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85),
            unscramble("", 80, 12, 64, 90, 85)
        };

        /**
         * Private: only this class's getters build it.
         */
        private ButtonBorder()
        {
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Grouped buttons need only one pixel on the edges shared with a neighbour; standalone
         * buttons keep the parent's insets.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            Insets borderInsets = super.getBorderInsets(c, insets);
            if (c instanceof JComponent)
            {
                // An integer property of 0, or a missing one, means a plain button, which keeps
                // the parent's insets.
                boolean isPlain = ClientProperties.getInteger((JComponent) c, strings[13], Integer.valueOf(0)).intValue() == 0;
                if (isPlain)
                {
                    return borderInsets;
                }
                Object position = ((JComponent) c).getClientProperty(strings[14]);
                // The position property names the button's place in a group: first, middle or
                // last.
                boolean isFirst = strings[12].equals(position);
                boolean isMiddle = strings[11].equals(position);
                boolean isLast = strings[15].equals(position);
                if (isFirst)
                {
                    // The first button sets the bottom to 1; the middle one sets top and bottom,
                    // and the last one the top.
                    insets.bottom = 1;
                    return insets;
                }
                if (isMiddle)
                {
                    insets.bottom = 1;
                    insets.top = 1;
                    return insets;
                }
                if (isLast)
                {
                    insets.top = 1;
                }
                // These paths return the passed Insets object with only the named sides changed.
                return insets;
            }
            return borderInsets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            Graphics2D g2 = (Graphics2D) g;
            AbstractButton button = (AbstractButton) c;
            ButtonModel model = button.getModel();
            Object buttonType = button.getClientProperty(strings[5]);
            // Pressed counts only while the model is also armed.
            boolean isPressed = model.isPressed() && model.isArmed();
            boolean isSelected = model.isSelected();
            boolean isRollover = model.isRollover();
            // Focus counts only if the button owns focus and is set to paint it.
            boolean isFocused = button.isFocusOwner() && button.isFocusPainted();
            boolean isOutlined = strings[4].equals(buttonType) || strings[3].equals(buttonType);
            Object position = button.getClientProperty(strings[8]);
            boolean isFirst = strings[0].equals(position);
            boolean isMiddle = strings[7].equals(position);
            boolean isLast = strings[2].equals(position);
            // An integer property of 0, or a missing one, means the group runs horizontally.
            boolean isHorizontal = ClientProperties.getInteger(button, strings[1], Integer.valueOf(0)).intValue() == 0;
            UIManager.getColor(strings[9]);

            Color outlineColor;
            // Disabled buttons always get the disabled border color; enabled ones pick a color
            // from their state.
            if (model.isEnabled())
            {
                outlineColor = getOutlineColor(buttonType, isPressed, isSelected, isRollover, isFocused);
            }
            else
            {
                outlineColor = LafDefaults.getDisabledBorderColor();
            }

            // The outline is sized from the whole button, not from the w and h passed in.
            int width = button.getWidth();
            int height = button.getHeight();
            int outlineX = 0;
            int outlineY = 0;
            int lineX = 0;
            int lineLength = w - 1;
            // Vertical groups extend the outline by 12 pixels past each shared edge; horizontal
            // groups extend it by 1000 so the rounded end lies out of view.
            int overlap = 12;

            // grouped buttons stretch their outline past the edges shared with their neighbours
            if (isFirst)
            {
                if (isHorizontal)
                {
                    width += 1000;
                }
                else
                {
                    height += overlap;
                }
                // Pressed lines of the first button start 5 pixels in and stop at the far edge.
                lineX = 5;
                lineLength -= lineX;
            }
            else if (isMiddle)
            {
                if (isHorizontal)
                {
                    // A middle button pushes both rounded ends out of view.
                    outlineX -= 1000;
                    width += 2000;
                }
                else
                {
                    outlineY -= overlap;
                    height += 2 * overlap;
                }
            }
            else if (isLast)
            {
                if (isHorizontal)
                {
                    outlineX -= 1000;
                    width += 1000;
                }
                else
                {
                    outlineY -= overlap;
                    height += overlap;
                }
                lineLength -= ComponentUtil.isCompact(button) ? 5 : 6;
            }
            else
            {
                // Example: a standalone button with w = 80 draws its pressed lines from 6 to 73,
                // six pixels in from each side.
                lineX += 6;
                lineLength -= 12;
            }

            // Order matters: pressed lines first, then the outline over them, then the highlight,
            // and the separators last on top.
            paintPressedLines(g, model, isPressed, isSelected, isOutlined, isFirst, isHorizontal, width, lineX, lineLength);
            if (outlineColor == null)
            {
                // A null color comes from a pressed or selected state with no matching type; the
                // UIManager color array is used instead.
                GraphicsUtil.paintButtonOutline(g, button, outlineX, outlineY, width, height, (Color[]) UIManager.get(strings[6]));
            }
            else
            {
                GraphicsUtil.paintButtonOutline(g, button, outlineX, outlineY, width, height, new Color[] { outlineColor });
            }
            paintGroupHighlight(x, y, w, h, g2, button, isFirst, isMiddle, isLast, isHorizontal);
            paintSeparators(button, g, h, outlineColor, isFirst, isMiddle, isLast, isHorizontal);
        }

        private static Color getOutlineColor(Object buttonType, boolean isPressed, boolean isSelected, boolean isRollover,
                boolean isFocused)
        {
            // Rollover wins over focus, focus over the idle color, and the type-specific pressed
            // or selected colors come last.
            if (isRollover)
            {
                return LafDefaults.getRolloverColor();
            }
            if (isFocused)
            {
                return UIManager.getColor(strings[19]);
            }
            if (!isPressed && !isSelected)
            {
                return UIManager.getColor(strings[20]);
            }
            if (strings[21].equals(buttonType))
            {
                return UIManager.getColor(strings[17]);
            }
            if (strings[18].equals(buttonType))
            {
                return UIManager.getColor(strings[16]);
            }
            // Null tells paintBorder to use the color array from UIManager.
            return null;
        }

        private void paintPressedLines(Graphics g, ButtonModel model, boolean isPressed, boolean isSelected,
                boolean isOutlined, boolean isFirst, boolean isHorizontal, int width, int lineX, int lineLength)
        {
            // Only buttons that are not outlined get pressed lines, and only while pressed or
            // selected.
            if (!isOutlined && (isPressed || isSelected))
            {
                if (model.isEnabled())
                {
                    if (isHorizontal)
                    {
                        g.setColor(UIManager.getColor(strings[25]));
                        // Two rows at y = 2 and 3; the lower one runs 1 pixel further left and 2
                        // further right.
                        g.drawLine(lineX, 2, lineX + lineLength, 2);
                        g.setColor(UIManager.getColor(strings[23]));
                        g.drawLine(lineX - 1, 3, lineX + lineLength + 2, 3);
                        return;
                    }
                    // In a vertical group the first button's lines move 1 down and 2 in from each
                    // side.
                    int dy = isFirst ? 1 : 0;
                    int dx = isFirst ? 2 : 0;
                    g.setColor(UIManager.getColor(strings[26]));
                    g.drawLine(2 + dx, 1 + dy, width - 3 - 2 * dx, 1 + dy);
                    g.setColor(UIManager.getColor(strings[24]));
                    if (isFirst)
                    {
                        g.drawLine(2 + dx, 2 + dy, width - 1 - 2 * dx, 2 + dy);
                        return;
                    }
                    g.drawLine(2 + dx, 2 + dy, width - 4 - 2 * dx, 2 + dy);
                    return;
                }
                // Disabled buttons get a single line at y = 2 in another color.
                g.setColor(UIManager.getColor(strings[22]));
                g.drawLine(lineX, 2, lineX + lineLength, 2);
            }
        }

        private void paintSeparators(AbstractButton button, Graphics g, int height, Color color, boolean isFirst,
                boolean isMiddle, boolean isLast, boolean isHorizontal)
        {
            boolean isRollover = button.getModel().isRollover();
            boolean isFocused = button.isFocusOwner() && button.isFocusPainted();
            // Falls back to the general border color when the outline color is null.
            g.setColor(color == null ? LafDefaults.getBorderColor() : color);
            int width = button.getWidth();
            // First and middle buttons have a neighbour after them; middle and last ones have one
            // before them.
            boolean hasNext = isFirst || isMiddle;
            boolean hasPrevious = isMiddle || isLast;
            // Buttons side by side are divided by vertical lines, stacked buttons by horizontal
            // ones.
            if (isHorizontal)
            {
                paintVerticalSeparators(button, g, height, isRollover, isFocused, width, hasNext, hasPrevious);
                return;
            }
            paintHorizontalSeparators(button, g, height, isRollover, isFocused, width, hasNext, hasPrevious);
        }

        protected void paintHorizontalSeparators(AbstractButton button, Graphics g, int height, boolean isRollover,
                boolean isFocused, int width, boolean hasNext, boolean hasPrevious)
        {
            if (hasNext)
            {
                // The bottom line toward the next button shows only on rollover, or when the
                // focused button is an inner tab button.
                if (isRollover)
                {
                    g.drawLine(2, height - 1, width - 3, height - 1);
                }
                else if (isFocused && isInnerTabButton(button))
                {
                    g.drawLine(2, height - 1, width - 3, height - 1);
                }
            }
            if (hasPrevious)
            {
                // A selected button draws its top line in the first color of a UIManager array,
                // and that color stays set on the Graphics.
                if (button.isSelected())
                {
                    g.setColor(((Color[]) UIManager.get(strings[10]))[0]);
                }
                // The line toward the previous button is always drawn.
                g.drawLine(2, 0, width - 3, 0);
            }
        }

        protected void paintVerticalSeparators(AbstractButton button, Graphics g, int height, boolean isRollover,
                boolean isFocused, int width, boolean hasNext, boolean hasPrevious)
        {
            if (hasNext)
            {
                if (isRollover)
                {
                    // Right-hand line from y = 1 down to height - 4, shown only on rollover or for
                    // a focused inner tab button.
                    g.drawLine(width - 1, 1, width - 1, height - 4);
                }
                else if (isFocused && isInnerTabButton(button))
                {
                    g.drawLine(width - 1, 1, width - 1, height - 4);
                }
            }
            if (hasPrevious)
            {
                // The left-hand line toward the previous button is always drawn.
                g.drawLine(0, 1, 0, height - 4);
            }
        }

        private boolean isInnerTabButton(AbstractButton button)
        {
            Container parent = button.getParent();
            // True inside a TabButtonPanel whose next button is not hovered; the button must then
            // be a JToggleButton for the cast.
            if (parent instanceof TabButtonPanel
                    && !((TabButtonPanel) parent).isNextHovered((JToggleButton) button))
            {
                return true;
            }
            return false;
        }

        private void paintGroupHighlight(int x, int y, int width, int height, Graphics2D g2, AbstractButton button,
                boolean isFirst, boolean isMiddle, boolean isLast, boolean isHorizontal)
        {
            // Disabled buttons get no highlight.
            if (!button.isEnabled())
            {
                return;
            }
            if (isFirst)
            {
                if (isHorizontal)
                {
                    // Unlike the outline, the highlight is pushed 1000 pixels past shared edges in
                    // both directions, so no rounded end shows.
                    width += 1000;
                }
                else
                {
                    height += 1000;
                }
            }
            else if (isMiddle)
            {
                if (isHorizontal)
                {
                    x -= 1000;
                    width += 2000;
                }
                else
                {
                    y -= 1000;
                    height += 2000;
                }
            }
            else if (isLast)
            {
                if (isHorizontal)
                {
                    x -= 1000;
                    width += 1000;
                }
                else
                {
                    y -= 1000;
                    height += 1000;
                }
            }
            GraphicsUtil.paintHighlight((Graphics) g2, (JComponent) button, x, y, width, height);
        }
    }

    private static class ButtonMarginBorder extends EmptyBorder
    {
    
        /**
         * Default margin of 6 pixels on every side.
         */
        private ButtonMarginBorder()
        {
            super(6, 6, 6, 6);
        }
        
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c,Insets insets)
        {
            
            // An explicit margin set by the application wins over the defaults below.
            Insets _insets=null;
            if (c instanceof AbstractButton)
            {
                _insets=((AbstractButton)c).getMargin();
            }
            // A null margin or one installed by the look and feel counts as not set.
            if (_insets==null || _insets instanceof UIResource)
            {
                // Compact components get 3 pixels on every side.
                if ( ComponentUtil.isCompact(c) )
                {
                    insets.left = 3;
                    insets.top = 3;
                    insets.right = 3;
                    insets.bottom = 3;                    
                }
                else
                {
                    insets.left=left;
                    insets.top=top;
                    insets.right=right;
                    insets.bottom=bottom;
                }
                
                return insets;
                
            }
            else
            {
                // Example: after setMargin(new Insets(2, 4, 2, 4)) the border returns exactly 2,
                // 4, 2, 4.
                insets.left=_insets.left;
                insets.top=_insets.top;
                insets.right=_insets.right;
                insets.bottom=_insets.bottom;
            }            
            
            return insets;
        }
    }
 
    private static class TableBorder extends AbstractBorder implements UIResource
    {
    
        /**
         * Shared insets object with all sides zero, returned for tables inside a viewport.
         */
        private static Insets emptyInsets = new Insets(0, 0, 0, 0);
        /**
         * UIManager color keys for the corners, sides and bottom line.
         */
        private static final String[] strings = {
            unscramble("", 61, 83, 29, 59, 126),
            unscramble("", 61, 83, 29, 59, 126),
            unscramble("", 61, 83, 29, 59, 126),
            unscramble("", 61, 83, 29, 59, 126)
        };
        
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
        
        public Insets getBorderInsets(Component c, Insets insets)
        {
            // Default for non-tables: one pixel left, right and bottom, none on top.
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 0;
            
            if( !(c instanceof JTable) )
            {
                return insets;
            }
            
            // A table inside a viewport gets no border at all; its scroll pane supplies the frame.
            if (c.getParent() instanceof JViewport)
            {
                insets.bottom = 0;
                insets.right = 0;
                insets.left = 0;
                insets.top = 0;
                return emptyInsets;
            }
            
            JTable table = (JTable) c;
            
            // Without a showing header the table needs its own top line; a visible, sized,
            // displayable header already closes the top.
            if (table.getTableHeader() == null)
            {
                insets.top = 1;
            }
            else
            {
                JTableHeader tableHeader = table.getTableHeader();
                if (!tableHeader.isVisible() || tableHeader.getHeight() <= 0 || tableHeader.getWidth() <= 0 ||
                    tableHeader.isDisplayable() == false)
                {
                    insets.top = 1;
                }
                else
                {                        
                    // table header visible, no top border for table
                    insets.top = 0;
                }            
            }
                                
            return insets;
        }
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // Nothing is painted for a table inside a viewport, matching its zero insets.
            if (c.getParent() instanceof JViewport)
            {
                return;
            }

            g.translate(x,y);
            Object hint=GraphicsUtil.enableAntialiasing(g);
            
            Color oldColor = g.getColor();
            
            // Single pixels in the two bottom corners.
            g.setColor(UIManager.getColor(strings[1]));
            g.fillRect(0, height-1, 1, 1);
            g.fillRect(width-1, height-1, 1, 1);
            
            // Left and right sides over the full height.
            g.setColor(UIManager.getColor(strings[2]));
            g.drawLine(0, 0, 0, height-1);
            g.drawLine(width-1, 0, width-1, height-1);
            
            final Insets _insets=getBorderInsets(c, emptyInsets);
            // The top line is drawn only when getBorderInsets reserved a top pixel, which happens
            // when there is no showing header.
            if(_insets.top>0)
            {
                g.drawLine(0, 0, width-1, 0);
            }

            JTable currentTable = (JTable) c;

            // An empty table closes its bottom with a line, since there are no rows to end it.
            if (currentTable.getRowCount() == 0)
            {
                if ( currentTable.getInsets().left > 0 )
                {
                    // table placed only partially horizontally
                    g.setColor(UIManager.getColor(strings[3]));
                }
                else
                {
                    g.setColor(UIManager.getColor(strings[0]));
                }                
                g.drawLine(0, height-1, width-1, height-1);
            }            
            
            g.translate(-x,-y);
            // Antialiasing and color are restored so later painting is unaffected.
            GraphicsUtil.restoreAntialiasing(g, hint);
            g.setColor(oldColor);
        }
    };

    private static class MenuBorder extends AbstractBorder
    {
        
        /**
         * Size in pixels of the curved corner piece drawn below a top-level menu.
         */
        private static int triangleSize = 14;
        private static final String[] strings = { 
            unscramble("", 110, 52, 72, 6, 95),
            unscramble("", 110, 52, 72, 6, 95)
        }; 
        
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
        
        /**
         * Cast to JMenu, so this border is for menus only.
         */
        public Insets getBorderInsets(Component c, Insets newInsets)
        {         
            JMenu menu = (JMenu) c;
            
            // A top-level menu keeps half the corner size on the left, the full size on the right
            // and 2 pixels on top; submenus get no insets.
            if (menu.isTopLevelMenu())
            {
                newInsets.left=triangleSize/2;
                newInsets.right=triangleSize;
                newInsets.top=2;
                newInsets.bottom=2;
                newInsets.bottom=0;
            }
            else
            {
                newInsets.top=0;
                newInsets.left=0;
                newInsets.right=0;
                newInsets.bottom=0;
            }

            return newInsets;            
        }
        
        public void paintBorder(Component c,Graphics g,int x,int y,int width,int height)
        {
            JMenu menu = (JMenu) c;
             
            ButtonModel model = menu.getModel();            
            
            if ( menu.isTopLevelMenu() )
            {
                // Painting happens only for an armed, selected or rolled-over top-level menu whose
                // popup is showing.
                if (model.isArmed() || model.isSelected() || model.isRollover() )
                {                    
                    if (menu.isPopupMenuVisible())
                    {                
                        Object oldRenderingKey = GraphicsUtil.enableAntialiasing(g);
                        
                        Color uiResourcePropertyTable[] = (Color[])UIManager.get(strings[0]); 
                        // The height is extended by 1000 so the shadow runs out below the menu and
                        // its lower edge never shows.
                        GraphicsUtil.paintShadow((Graphics2D) g, uiResourcePropertyTable, new Insets(1,4,8,4), x, y, width-triangleSize/2, height+5*200, triangleSize );
                        
                        g.setColor(menu.getBackground());              
                        GeneralPath path = new GeneralPath();                    
                        // A wedge from 0, 0 down to 0, 14 and across to 14, 14, closed by a curve
                        // back to 0, 0.
                        path.moveTo( 0, 0 );
                        path.lineTo( 0, triangleSize );                    
                        path.lineTo( triangleSize, triangleSize );                    
                        path.quadTo( 0, triangleSize, 0, 0 );                    
                        // Example: width 60 and height 20 move the wedge to 49, 6, so it sits
                        // against the bottom-right corner.
                        path.transform( AffineTransform.getTranslateInstance( width - triangleSize + 3, height - triangleSize ) );
                        uiResourcePropertyTable = (Color[]) UIManager.get(strings[1]);
                        // The gradient goes down before the wedge is filled, so the wedge covers
                        // the gradient where they overlap.
                        GraphicsUtil.paintGradient((Graphics2D) g, uiResourcePropertyTable, width-12+1, height-7, 16, 9);
                          
                        ((Graphics2D) g).fill(path);
                        
                        GraphicsUtil.restoreAntialiasing(g, oldRenderingKey);                        
                    }
                }
            }            
        }
    };        

    private static class TopLineBorder extends AbstractBorder
    {
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Reserves one pixel on top and two at each side; painting is inherited from
         * AbstractBorder, which draws nothing, so this border only adds space.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }
    }

    private static class ParentBackgroundBorder extends BaseBorder
    {
        public ParentBackgroundBorder()
        {
            // Two pixels on every side for the frame.
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The frame takes the parent's background color, so the component needs a parent when
            // it is painted.
            GraphicsUtil.drawFrame(g, c.getParent().getBackground(), x, y, width, height);
        }
    }
}
