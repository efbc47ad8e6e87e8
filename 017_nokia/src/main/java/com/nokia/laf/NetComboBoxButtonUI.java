/*
 * Paints the arrow button of a combo box, reusing the gradient painting of NetButtonUI with
 * combo-box gradient keys and the "ComboBox.Button." property prefix. One shared delegate serves
 * every such button. Focus and pressed state come from the owning combo box, and rollover is
 * suppressed while pressed. The fill outline is shaped by the combo's editability, segment
 * position and popup direction. Buttons given to it must be NetComboBoxButton instances, since
 * several methods cast to that type.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.NetComboBoxButton;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 * 
 * This is some kind of a replacement for BasicComboBoxButtonUI.
 * 
 */
public class NetComboBoxButtonUI extends NetButtonUI {
    
    private static NetComboBoxButtonUI theComboBoxButtonUI = new NetComboBoxButtonUI(); 
    
    /**
     * Looked up from UIManager on the first installDefaults call only, then reused for every later
     * button.
     */
    private static Border theComboBoxBorder;
   
    public NetComboBoxButtonUI () {
    	// Only these keys change; the focused, disabled and default-button gradient keys stay as
    	// inherited.
    	myGradientKey = "ComboBox.nsnGradient";
    	myRolloverGradientKey = "Button.nsnRolloverGradient";
    	myPressedGradientKey = "ComboBox.nsnPressedGradient";
    }
    
    public static ComponentUI createUI(JComponent comp) {
        return theComboBoxButtonUI;
    }
    
    @Override
    protected String getPropertyPrefix() {
        return "ComboBox.Button.";
    }

    @Override
    public void installDefaults(AbstractButton button) {
    	super.installDefaults(button);
    	NetComboBoxButton cmbButton = (NetComboBoxButton) button; 
    	if(theComboBoxBorder == null) {
    		theComboBoxBorder = UIManager.getBorder("ComboBox.Button.border");
    	}
    	cmbButton.setRolloverEnabled(true);
    	cmbButton.setBorder(theComboBoxBorder);
    }
    

    
    @Override
    protected Shape getOutlineForFill(JComponent comp) {
    	NetComboBoxButton button = (NetComboBoxButton) comp;
    	JComboBox combo = button.getComboBox();

    	int h = comp.getHeight();
    	int w = comp.getWidth();
    	int x = 0;

    	// An editable combo pushes the shape's left edge far outside the button so its rounded
    	// left corners are clipped away; for a 20x24 button x becomes -1000 and w 1020, so the
    	// right edge still sits at 20.
    	if (combo.isEditable() && !ComponentUtils.isReadOnly(combo)) {
    	    x -= 1000;
    	    w += 1000;
    	}

    	// segmented combo boxes get an outline matching their segment position
    	String segmentPosition = (String) combo.getClientProperty("JToggleButton.segmentPosition");
    	// Values other than the four handled below fall through to the generic outline.
    	if (segmentPosition != null) {
    		int rounding = NetTheme.getComponentOutlineRounding(button);
        	if ("first".equals(segmentPosition)) {
        		return NetUtils.getRoundedRect(button, x, 0, w, h, rounding, 5, 7);
        	} else if ("middle".equals(segmentPosition)) {
        		return new Rectangle(x , -1, w - 1, h + 1);
        	} else if ("last".equals(segmentPosition)) {
                // While the popup is open the last segment is drawn square rather than rounded.
                return combo.isPopupVisible() ? 
                        new Rectangle(x, -1, w - 1, h + 1) :
                            NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding, 1, 7);
        	} else if ("only".equals(segmentPosition)) {
        		boolean popupAboveCombo = ClientPropertyUtil.booleanValue(combo,
                        "OrangeTouch.popupAboveCombo");
                return combo.isPopupVisible() ?
                    (popupAboveCombo ? 
                        NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding, 7, 1) :
                            NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding, 7, 5)) :
                            NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding, 7);
        	} 
        }

        RectangularShape outlineForFill = NetUtils.getOutline(comp);
        // The generic outline starts one pixel down and is one pixel shorter than the button.
        outlineForFill.setFrame(x, 1, w, h - 1);
        if (combo.isPopupVisible()) {
            boolean popupAboveCombo = ClientPropertyUtil.booleanValue(combo,
                    "OrangeTouch.popupAboveCombo");
            // A half-height rectangle on the side facing the popup squares those corners; for h =
            // 24 with the popup below, it spans y 12 to 24.
            int y = popupAboveCombo ? 0 : h / 2;
            Shape bottomRect = new Rectangle2D.Double(0, y, w, h / 2);
            Area result = new Area(bottomRect);
            result.add(new Area(outlineForFill));
            return result;
        }
        return outlineForFill;    
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
    	super.paint(g, c);
    }
    
    @Override
    protected boolean isFocused(AbstractButton btn) {
        NetComboBoxButton cbbtn = (NetComboBoxButton) btn;
        JComboBox comboBox = cbbtn.getComboBox();
        return NetUtils.isFocused(comboBox);
    }
    
    @Override
    protected boolean isPressed(AbstractButton btn) {
        NetComboBoxButton cbbtn = (NetComboBoxButton)btn;
        JComboBox comboBox = cbbtn.getComboBox(); 
        // An open popup counts as pressed, so the pressed gradient is used while the list shows.
        return super.isPressed(btn) || comboBox.isPopupVisible();
    }
    
    @Override
    protected boolean isRollover(AbstractButton btn) {
    	// This keeps update from taking its rollover branch over the pressed look while the popup
    	// is open.
    	return super.isRollover(btn) && !isPressed(btn);
    }

}
