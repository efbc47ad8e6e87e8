package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * User interface for RF model in single box system.
 */
public final class SingleBoxModuleRadioUI extends ModuleRadioUI {

	/**
	 * One shared delegate serves every radio, so per-paint state must not be kept between calls.
	 */
	private static final SingleBoxModuleRadioUI THE_UI = new SingleBoxModuleRadioUI();
	
    private SingleBoxModuleRadioUI() {
    }
    
	public static ComponentUI createUI(JComponent b) {
		return THE_UI;
	}

	@Override
    protected void drawName() {
		SingleBoxModuleRadio radio = getObject();
		if(radio == null) {
			return;
		}
		RFModel rfModel = radio.getHwModel();
		if(rfModel == null) {
			return;
		}
		
		// Paint radio name
		String type = rfModel.getType();
		// An empty type means nothing is painted, including the connections text.
		if("".equals(type)) {
			return;
		}

		myGrp.setColor(getFontColor());
		int x = Tools.MODULE_TEXT_INSETS_LEFT + getOffset(); 
		// y is the text baseline; 5 pixels below the vertical centre.
		paintText(type, x, myRect.height/2 + 5); //Anchor is bottom left corner
		
		// Paint radio commissioned connections
		String commRadioConnections = rfModel.getIPAddressUsage();
		
		if(commRadioConnections != null) {
			if(commRadioConnections.equals(myRB.getString("Unit_CommissionedRadioConnections_Shared_Text"))) {
				Font oldFont = myGrp.getFont();
				// The shared-connections label is drawn in 11-point text and the previous font is
				// restored afterwards.
				myGrp.setFont(new Font(oldFont.getName(), oldFont.getStyle(), 11));
				paintText(commRadioConnections, x, x + ScaleUtils.scale(20));
				myGrp.setFont(oldFont);
			} 
		}
	}
	
	@Override
	protected void drawNumber() {
		// Do nothing. Radio number is not painted.
	}
	
	@Override
	protected Point getIconPosition(int iconID, Icon icon) {

		if(icon == null) {
			return null;
		}
		
        // Icon 0 is vertically centered just left of the antenna area
        if(iconID == 0) {
        	Point point = new Point();
        	// Right-aligned 2 pixels left of the antenna background.
        	point.x = myRect.width - this.getAntennaBgWidth() - icon.getIconWidth() - 2;
        	point.y = (myRect.height/2 - icon.getIconHeight()/2);
            return point;
        } 
        
        // Icon 1 is centered in the area left of the antenna
        if(iconID == 1) {
        	
        	int x = (myRect.width - getAntennaBgWidth()-icon.getIconWidth()) /2 + ScaleUtils.scale(1);
        	int y = (myRect.height/2 - icon.getIconHeight()/2);
        	// Reuses the shared myPoint, so callers must not keep the returned point.
        	myPoint.setLocation(x, y);
            return myPoint;
        }
        
        return null;
    }

	@Override
	protected SingleBoxModuleRadio getObject() {
		return (SingleBoxModuleRadio) super.getObject();
	}
	
}
