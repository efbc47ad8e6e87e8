package com.jalsalor.widgets.text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetUtils;

/**
 * Mouse listener that shows an info tip below a text component while the pointer
 * is over the arrow area at the right end of the component.
 */
class InfoTipMouseHandler extends MouseAdapter implements MouseMotionListener {

    private final JTextComponent textComponent;
    private InfoTip infoTip;
    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded on class load.
    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public InfoTipMouseHandler(JTextComponent textComponent, String infoTipText) {
        super();
        this.textComponent = textComponent;
        this.setTip(infoTipText);

    }

    /**
     * To change the tip while the widget is up.
     * @param text the tip text
     */
    public void setTip(String text) {
        if(infoTip != null) {
            infoTip.setVisible(false);
        }
        infoTip = new InfoTip(textComponent, text.toString());
        infoTip.setDisplayStrategy(3);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
       mouseMoved(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (infoTip != null)
            infoTip.setVisible(false);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (infoTip != null)
            infoTip.setVisible(false);
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        // nothing to do if tips are off, the field is disabled or the tip is already up over the arrow
        if( WidgetUtils.getBooleanProperty( this.textComponent, strings[1], true ) == false
            || infoTip == null || textComponent.isEnabled() == false
            || (infoTip.isVisible() && isInArrowArea( e.getPoint() ) )  ) {
            return;
        }

        if( infoTip != null) {
            // change the cursor if we were over the bottom right hand corner
            if( isInArrowArea( e.getPoint() ) 
                && WidgetUtils.isPropertyTrue( textComponent, strings[0])
                && ComponentUtils.hasArrowIndicator(this.textComponent)
                && GraphicsUtil.isExcluded((Component) this.textComponent) == false ) {
                textComponent.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ) );

                // now move the InfoTip to the correct location and also move the arrow!
                Insets borderInsets = infoTip.getInsets();
                infoTip.setPreferredLocation( new Point( 
                    ( -infoTip.getPreferredSize().width
                      + textComponent.getWidth() + borderInsets.left + borderInsets.right + 4 )  // shift it back left
                    , textComponent.getHeight()+1  ) );            // just at bottom of text box
                infoTip.setArrowXLocation( textComponent.getWidth() - 10 );           // line up the arrow

                infoTip.show();
                return;
            }

            infoTip.setVisible(false);
            textComponent.setCursor( Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR ) );
        }
      
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Whether the point lies in the arrow area at the right end of the component.
     * @param aPoint the point to test
     * @return true if the point is in the arrow area
     */
    protected boolean isInArrowArea( Point aPoint ) {

        if( ComponentUtils.hasArrowIndicator(this.textComponent) == false )
            return false;
        return ( ( aPoint.x > textComponent.getWidth() - textComponent.getHeight() + 2) );
    }
}
