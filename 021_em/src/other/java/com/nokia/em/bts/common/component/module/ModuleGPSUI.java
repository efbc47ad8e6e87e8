package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLFont;
import com.nokia.em.bts.common.hwmodel.GPSModel;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * ModuleGPSUI offers the actual drawing of the ModuleGPS component. This
 * is the UI class for the ModuleGPS component and was developed according to the
 * rules for Swing UI Resources.
 */
public class ModuleGPSUI extends ModuleUI {

	/** 
	 * The UI Resource is shared by all instances of ModuleGPS. This static 
	 * factory method creates and returns the (single) shared instance of 
	 * ModuleGPSUI.
	 */
	private static final ModuleGPSUI THE_UI = new ModuleGPSUI();
	
	/**
	 * Private constructor to avoid multiple instances
	 */
	private ModuleGPSUI() {
		super();
	}
 
	/**
	 * Returns the shared Component UI.
	 */
	public static ComponentUI createUI(JComponent c) {

		// The single shared instance is returned for every component; the private constructor
		// keeps it that way.
		return THE_UI;
	}

	/**
	 * Returns the drawn component as a ModuleGPS.
	 */
	@Override
	protected ModuleGPS getObject() {
		return (ModuleGPS) super.getObject();
	}
	
	@Override
	protected void drawName() {
		ModuleGPS moduleGPS = getObject();
		XMLFont font = moduleGPS.getXML().getFont();
		Font basicFont = moduleGPS.getFont();
		GPSModel moduleGPSHwModel = moduleGPS.getHwModel();
		// Nothing is drawn unless both the XML font and the component font are set.
		if (font == null || basicFont == null) {
			return;
		}
		if(moduleGPSHwModel != null) {
			String gpsType = moduleGPSHwModel.getType();
			if (gpsType.equals("")) {
				return;
			}
			String variant = moduleGPSHwModel.getVariant();
			if (variant.equals("Unknown")) {
				variant = "";
			}
                        myGrp.setColor(getFontColor());
			// Unlike the FSP UI, this offset is not scaled.
			int x = 5;				
			int y = moduleGPS.getSize().height / 2 + myFm.getAscent() / 2;	    	
			myGrp.drawString(gpsType + variant, x + myOffset, y + myOffset);
		}		
	
	}

	/**
	 * Overwrite this for identifying the exact Icon Position for the State gif.
	 * 
	 * @param pos the id of the icon to be placed
	 * @param icon the icon to be placed
	 * @return the icon position, or null if the icon is not drawn
	 */
	@Override
	protected Point getIconPosition(int pos, Icon icon) {
		
		if(icon == null) {
			return null;
		}
		
		// Only icon id 1 is drawn, centered on the module
		if (pos == 1) {
			// Icon 1 is centered: a 60x40 module with a 16x16 icon gives (22, 12).
			int x = (myRect.width - icon.getIconWidth()) / 2;
			int y = (myRect.height - icon.getIconHeight()) / 2;
			myPoint.setLocation(x, y);
			return myPoint;
		} else {
			return null;
		}   
	}
	
	@Override
	protected void drawNumber() {
		// GPS modules show no number.
		return;
	}
}
