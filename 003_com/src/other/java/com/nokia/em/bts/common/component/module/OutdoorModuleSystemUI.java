/*
 * Swing UI delegate for Rel4ModuleSystemOutdoor units that reuses the ModuleSystemUI painters but
 * replaces the background and always uses the single-line text layout. Its own string table
 * supplies the cabinet property keys, and paintBackground passes its outdoor flag to paintBanner
 * in the layer-open position.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.widgets.util.Scaling;

public class OutdoorModuleSystemUI extends ModuleSystemUI {

	/**
	 * Narrows the module type further, so this delegate works only on Rel4ModuleSystemOutdoor
	 * components.
	 */
	@Override
	protected Rel4ModuleSystemOutdoor getModule() {
		return (Rel4ModuleSystemOutdoor)super.getModule();
	}

	public static ComponentUI createUI(JComponent c) {
		return new OutdoorModuleSystemUI();
	}

	@Override
	protected void paintBackground() {
		ModuleSystem module = getModule();
    	// Reads this class's own encodedStrings; the parent's table is private and is not visible
    	// here.
    	boolean outdoor = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(encodedStrings[1]));
			
		if (module.getBoardModel() != null && module.getBoardModel().isPopulated()) {
			graphics.setColor(UiColors.LIGHT_GRAY);	
			int moduleBannerHeight = getModule().getBannerHeight();
			// Top strip: outdoor cabinets get a square fill starting at x equal to the inner
			// width; other cabinets get a rounded shape starting at half the inner width, skipped
			// while the module is focused.
			top: {
				if (outdoor) {
					graphics.fillRect(module.getWidth()- module.getInsets().left - module.getInsets().right, module.getInsets().top, 
							module.getWidth() - module.getInsets().left - module.getInsets().right, moduleBannerHeight);
					if (AbstractModule.FLAG == 0) break top;
				}
				
				if (!getModule().isFocusOwner()) {
					graphics.fill(com.nokia.laf.util.PaintUtils.roundedShape(null, (module.getWidth()- module.getInsets().left - module.getInsets().right)/2, 
							module.getInsets().top, module.getWidth()- module.getInsets().left - module.getInsets().right, moduleBannerHeight, 10, 5, 7));
				}
			}
				
			// Bottom strip: square for outdoor cabinets, rounded otherwise.
			bottom: {
				if (outdoor) {
					graphics.fillRect(module.getInsets().left, module.getHeight()- moduleBannerHeight - module.getInsets().bottom, 
						module.getWidth() - module.getInsets().left - module.getInsets().right, moduleBannerHeight);
					if (AbstractModule.FLAG == 0) break bottom;
				}
				graphics.fill(com.nokia.laf.util.PaintUtils.roundedRect(null, module.getInsets().left, module.getHeight() - moduleBannerHeight - module.getInsets().bottom, module.getWidth() - module.getInsets().left - module.getInsets().right, 
			moduleBannerHeight, 10, 1));
			}
			// paintBanner's layerOpen receives outdoor, and its outdoor receives the
			// encodedStrings[0] property, so banner text needs both properties TRUE.
			boolean topMounted = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(encodedStrings[0]));
			paintBanner(module, outdoor, moduleBannerHeight, topMounted);
    	}	
    }

    	@Override
    	protected int getTextWidth(BoardModel board, String title) {
    		// Always lays out the name to the right of the title with a scaled 8-pixel gap,
    		// together with the 1-pixel rise and offset 2 below.
    		return fontMetrics.stringWidth(title) + Scaling.scale(8);
    	}

    	@Override
    	protected int getTextHeight(BoardModel board) {
    		return 1;
    	}

    	@Override
    	protected int getTextOffset(BoardModel board) {
		return 2;
	}

    	@Override
    	protected int getStackedHeight() {
    		int count = 0;
    		BoardModel board = getModule().getBoardModel();
    		if (board == null)
    			return count;
    		
    		// Ignores unit count and population: any board gives one scaled FSP height, so
    		// getIconAnchor lifts anchors lying below it by that amount.
    		return (int) Scaling.scale(ComponentSizes.getDefaultBounds(ModuleFSP.class).getHeight());
    	}

	/**
	 * XORs each character with a repeating five-value mask.
	 */
	private static String decode(String value) {
		// Same XOR scheme as ModuleSystemUI, with this class's own masks.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 67;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 91;
				break;
			default:
				mask = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] encodedStrings = {
		decode(""),
		decode("")
	};
}
