package com.nokia.laf;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.text.status.ModifiedStatusHandler;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

/**
 * RadioButtonUI of the Net look and feel, based on the Metal implementation.
 */
public class NetRadioButtonUI extends MetalRadioButtonUI
{
    /**
     * One stateless instance is shared by every radio button, so per-button state must live on the
     * button itself, as the client properties set in installDefaults do.
     */
    private static final NetRadioButtonUI theRadioButtonUI = new NetRadioButtonUI();
    
    /**
     * Returns the shared UI instance.
     */    
    public static ComponentUI createUI(JComponent comp)
    {
        return theRadioButtonUI;
    }
    
    /**
     * Installs defaults for the button: rollover, icon text gap, margin and
     * font, and a ModifiedStatusHandler.
     */
    public void installDefaults( AbstractButton btn )
    {
        super.installDefaults( btn );
        btn.setRolloverEnabled( true );
        btn.setIconTextGap( UIManager.getInt( getPropertyPrefix()+"textIconGap" ) );
        ButtonUtils.setMarginAndFont( btn, getPropertyPrefix() );
        btn.putClientProperty( "OrangeTouch.modifiedValueHandler", 
                               ModifiedStatusHandler.create( btn ) );
    }
    
    /**
     * Uninstalls the ModifiedStatusHandler.
     */
    protected void uninstallDefaults( AbstractButton btn ) {
        super.uninstallDefaults( btn );
        ModifiedStatusHandler handler = 
                (ModifiedStatusHandler)btn.getClientProperty( "OrangeTouch.modifiedValueHandler" );
        if( handler != null )
            handler.uninstallFrom( btn );
        btn.putClientProperty( "OrangeTouch.modifiedValueHandler", 
                               null );
    }
    
    /**
     * Returns the preferred size.
     * @param c RadioButton to get the size for.
     * @return The preferred size.
     */
    public Dimension getPreferredSize( JComponent c ) {
        AbstractButton b = (AbstractButton) c;
        String s = b.getText();
        
        // A child component or non-empty text takes the standard Metal sizing; only an icon-only
        // button is sized here.
        if ( c.getComponentCount() > 0 || ( s != null && s.length() > 0 ) ) {
            return super.getPreferredSize( c );
        } else {
            Icon buttonIcon = b.getIcon();
            if( buttonIcon == null ) {
                buttonIcon = UIManager.getIcon( getPropertyPrefix() + 
                                                ( ComponentUtils.isSmall( b ) ? 
                                                    "smallIcon" : "icon" ) );
            }
            
            // With no button icon and no look-and-feel icon for this size, fall back to the Metal
            // size rather than measuring a null icon.
            if ( buttonIcon == null ) {
                return super.getPreferredSize( c );
            }
            int width = buttonIcon.getIconWidth();
            int height = buttonIcon.getIconHeight();

            // The size is the icon plus the insets, with no text gap; for example, a 16x16 icon
            // with insets of 2 on every side gives 20x20.
            Insets prefInsets = b.getInsets();
            width += prefInsets.left + prefInsets.right;
            height += prefInsets.top + prefInsets.bottom;
            return new Dimension( width, height );
        }
    }
    
    
    /**
     * Paints the background if the RadioButton is opaque, then paints
     * the RadioButton.
     * @param g Graphics context.
     * @param c RadioButton to paint.
     */
    public void update( Graphics g, JComponent c ) {
        if ( c.isOpaque() ) {
            // Inside a CellRendererPane the button is a renderer, so the plain superclass
            // background is used instead of the gradient or a painter.
            if( c.getParent() instanceof CellRendererPane ) {
                super.update( g, c );
            } else {
                // A UIResource background is a look-and-feel default, so it is replaced by the
                // vertical gradient; a color set by the application is painted as given.
                if( c.getBackground() instanceof UIResource ) {
                    GradientUtil.paintBackground( c, g );
                } else if( c.getBackground() instanceof BackgroundPainter ) {
                    BackgroundPainter gc = (BackgroundPainter)c.getBackground();
                    gc.paintBackground( g, c );
                    gc.paintBorderContour( g, c, c.getWidth(), c.getHeight() );
                } else {
                    g.setColor( c.getBackground() );
                    g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
                }
            }
        }
        // The button is painted after any background and also when it is not opaque, so a
        // transparent button still shows its icon and text.
        paint( g, c );
    }
    
    /**
     * Installs the needed listeners for the component.  This method is 
     * protected so that derived classes can substitute different listeners
     * without needing to reimplement the installListeners method.
     * @param button Componet for which to install listeners.
     * @see BasicRadioButtonUI#installListeners
     */
    protected void installListeners( AbstractButton button ) 
    {
        BasicButtonListener listener = createButtonListener( button );
        if( listener != null ) 
        {
            // A read-only button gets no mouse, motion or focus listeners, so it cannot be
            // clicked; property and change listeners are still added so it keeps tracking model
            // and property changes.
            if( !ComponentUtils.isReadOnly( button ) )
            {
                button.addMouseListener( listener );
                button.addMouseMotionListener( listener );
                button.addFocusListener( listener );
            }
            button.addPropertyChangeListener( listener );
            button.addChangeListener( listener );
        }
        // The read-only handler is installed even when no button listener was created.
        LafUpdateListener.getInstance().install( button );
    }
    
    /**
     * Uninstalls listeners for the button.  This method is protected so
     * that subclasses can hook directly into the button listener object
     * without needing to reimplement this method.  If a subclass substitutes
     * another object for the button listener, then this method should be
     * overriden accordingly.
     * @param button Button to uninstall listeners for.
     * @see BasicRadioButtonUI#uninstallListeners
     */
    protected void uninstallListeners( AbstractButton button )
    {
        super.uninstallListeners( button );
        // The read-only handler is taken off after the superclass has removed the button listener,
        // matching what installListeners added.
        LafUpdateListener.getInstance().uninstall( button );
    }
    
    /**
     * Paints the radio button.
     * @param g Graphics context.
     * @param comp RadioButton to paint.
     */
    public synchronized void paint( Graphics g, JComponent comp ) {
        
        NetLookAndFeel.toggleTextAntialiasing( g );
        AbstractButton btn = (AbstractButton) comp;
        // Turning focus painting off on every paint means paintText never reaches paintFocus,
        // because the isFocusPainted check there is always false after this line.
        btn.setFocusPainted( false );
        
        Dimension size = comp.getSize();
        Font font = comp.getFont();
        g.setFont( font ); // XXX Is this needed?
        FontMetrics fm = g.getFontMetrics();
        
        Rectangle viewRect = new Rectangle( size );
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        
        Insets insets = comp.getInsets();
        viewRect.x += insets.left;
        viewRect.y += insets.top;
        // viewRect.x already includes the left inset here, so subtracting it along with the right
        // inset removes both sides from the width; the height does the same with top and bottom.
        viewRect.width -= ( insets.right + viewRect.x );
        viewRect.height -= ( insets.bottom + viewRect.y );
        
        Icon altIcon = btn.getIcon();
        Icon defaultIcon = null;
        
        // The default icon is picked by size here as well as in paintIcon, so the layout and the
        // painted icon use the same size.
        if (ComponentUtils.isSmall( btn )) {
            defaultIcon = UIManager.getIcon( getPropertyPrefix() + "smallIcon" );
        } else {
            defaultIcon = UIManager.getIcon( getPropertyPrefix() + "icon" );
        }
        
        // The returned string may be clipped, for example with an ellipsis, so this is the text
        // that gets painted, not the raw button text.
        String text = SwingUtilities.layoutCompoundLabel(
            comp, 
            fm, 
            btn.getText(), 
            altIcon != null ? altIcon : defaultIcon, 
            btn.getVerticalAlignment(), 
            btn.getHorizontalAlignment(), 
            btn.getVerticalTextPosition(), 
            btn.getHorizontalTextPosition(), 
            viewRect, 
            iconRect, 
            textRect, 
            btn.getIconTextGap() );
        
        paintIcon( g, btn, iconRect );
        paintText( g, btn, text, textRect, fm, iconRect );
    }
    
    /**
     * Paints the button's icon, or the default icon if it has none.
     * @param g Graphics context.
     * @param btn Button to paint.
     * @param iconRect Rectangle where Icon must be painted.
     */
    protected void paintIcon( Graphics g, AbstractButton btn, Rectangle iconRect ) 
    {
        ButtonModel model = btn.getModel();
        Icon altIcon = btn.getIcon();
        // The state-specific icons are only tried when the button has its own icon; otherwise the
        // look-and-feel default icon is painted.
        if( altIcon != null ) {
            if( !model.isEnabled() ) {
                if( model.isSelected() ) {
                    altIcon = btn.getDisabledSelectedIcon();
                } else {
                    altIcon = btn.getDisabledIcon();
                }
            } else if( model.isPressed() && model.isArmed() ) {
                altIcon = btn.getPressedIcon();
                // A pressed button with no pressed icon shows the selected icon.
                if( altIcon == null ) {
                    altIcon = btn.getSelectedIcon();
                }
            } else if( model.isSelected() ) {
                if( btn.isRolloverEnabled() && model.isRollover() ) { 
                    altIcon = btn.getRolloverSelectedIcon();
                    if( altIcon == null ) {
                        altIcon = btn.getSelectedIcon();
                    }
                } else {
                    altIcon = btn.getSelectedIcon();
                }
            } else if( btn.isRolloverEnabled() && model.isRollover() ) {
                altIcon = btn.getRolloverIcon();
            }
            // When the icon for the current state is not set, fall back to the base icon so a null
            // icon is never painted.
            if ( altIcon == null ) {
                altIcon = btn.getIcon();
            }
            altIcon.paintIcon( btn, g, iconRect.x, iconRect.y );
        } else if (ComponentUtils.isSmall( btn )) {
            // The small default icon is looked up directly; this assumes the look and feel defines
            // it.
            UIManager.getIcon( getPropertyPrefix() + 
                    "smallIcon" ).paintIcon( btn, g, iconRect.x, iconRect.y );
        } else {
            getDefaultIcon().paintIcon( btn, g, iconRect.x, iconRect.y );
        }
    }
    
    
    /**
     * Paint the text and focus rectangle.
     * @param g Graphics context.
     * @param btn Button to paint.
     * @param text Text bo be painted.
     * @param textRect Rectangle where text must be painted.
     * @param fm FontMetrics for the text.
     * @param iconRect Rectangle where Icon will be painted.
     */
    protected void paintText( 
            Graphics g, 
            AbstractButton btn, 
            String text, 
            Rectangle textRect, 
            FontMetrics fm, 
            Rectangle iconRect ) 
    {
        if ( text != null ) {

            // HTML text has already been turned into a View, which paints itself; the mnemonic
            // underline and the focus dash are then skipped.
            View v = (View) btn.getClientProperty( BasicHTML.propertyKey );

            if ( v != null ) {
                v.paint( g, textRect );
            } else {
                // A disabled button shows no mnemonic underline, which -1 means here.
                int mnemIndex = btn.isEnabled() ? btn.getDisplayedMnemonicIndex() : -1;
                
                if ( btn.getModel().isEnabled() ) {
                    // *** paint the text normally
                    g.setColor( btn.getForeground() );
                    BasicGraphicsUtils.drawStringUnderlineCharAt( 
                        g, 
                        text, 
                        mnemIndex, 
                        textRect.x, 
                        textRect.y + fm.getAscent() );
                } else {
                    // *** paint the text disabled
                    g.setColor( getDisabledTextColor() );
                    BasicGraphicsUtils.drawStringUnderlineCharAt( 
                        g, 
                        text, 
                        mnemIndex, 
                        textRect.x, 
                        textRect.y + fm.getAscent() );
                }
                
                if ( btn.hasFocus() && btn.isFocusPainted() ) {
                    paintFocus( g, btn, textRect, iconRect );
                }
            }
        }
    }
    
    /**
     * Paint focus rectangle for the component.
     * @param g Graphics context.
     * @param btn Button for which focus will be painted.
     * @param textRect Rectangle wrapping the text if it exists.
     * @param iconRect The icon rectangle.
     */
    private void paintFocus( 
            Graphics g, 
            AbstractButton btn, 
            Rectangle textRect, 
            Rectangle iconRect )
    {
        // With no text area the focus dash goes around the icon instead, grown by one pixel on
        // each side.
        if( textRect.width > 0 && textRect.height > 0 ) {
            // The dash starts 3 pixels left of the text and grows by 5 in width and 1 in height;
            // clipping it to the button's own area keeps it inside the component.
            Rectangle focusRect = new Rectangle(
                    textRect.x - 3, 
                    textRect.y, 
                    textRect.width + 5, 
                    textRect.height + 1 );

            Rectangle bounds = btn.getBounds();
            bounds.y = 0;
            bounds.x = 0;

            focusRect = focusRect.intersection( bounds );
            NetUtils.drawDash( g, focusRect.x, focusRect.y, focusRect.width, focusRect.height );
        } else {
            NetUtils.drawDash( 
                g, 
                iconRect.x - 1, 
                iconRect.y - 1, 
                iconRect.width + 2, 
                iconRect.height + 2 );
        }
    }
}
