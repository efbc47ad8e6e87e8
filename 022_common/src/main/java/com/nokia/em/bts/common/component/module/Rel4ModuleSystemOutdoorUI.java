/*
 * Paints the Rel4 outdoor system module. When the hardware model supports pluggable signal
 * processors, drawChildren fills a top strip and a bottom strip in the default colour, each one
 * pluggable slot high. It uses plain rectangles when the cabinet's "hwselection" client property
 * is TRUE and rounded shapes otherwise, and skips the top strip while the component owns focus. It
 * then hands over to drawChildrenHWSelection. The remaining overrides supply fixed offsets for the
 * name and an icon offset of one scaled FSP height.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * User interface for the Rel4 outdoor system module.
 */
public class Rel4ModuleSystemOutdoorUI extends ModuleSystemUI {
    /**
     * Each call returns a new UI instance, so no painting state is shared between components.
     */
    public static ComponentUI createUI(JComponent b) {
        return new Rel4ModuleSystemOutdoorUI();
    }

    @Override
    protected Rel4ModuleSystemOutdoor getObject() {
        return (Rel4ModuleSystemOutdoor)super.getObject();
    }

    protected void drawChildren() {
        ModuleSystem eq = getObject();
        // Only Boolean.TRUE counts as selection mode, so a missing or null property gives false.
        boolean isHWSelection = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection"));
        if (eq.getHwModel() != null && eq.getHwModel().supportsPluggableSignalProcessors()) {
            myGrp.setColor(EqColors.C_B_DEFAUT);
            // Both strips use this one height, so they always match.
            int fspSlotHeight = getObject().getPluggableSlotHeight();

            if (isHWSelection) {
                // In selection mode the top slot is a plain rectangle that starts in the middle
                // of the inner area, like the rounded one below.
                myGrp.fillRect(
                    (eq.getWidth() - eq.getInsets().left - eq.getInsets().right)/2,
                    eq.getInsets().top,
                    eq.getWidth() - eq.getInsets().left - eq.getInsets().right,
                    fspSlotHeight);
            }
            // Do not draw top fsp rectangle with focus
            else if (!getObject().isFocusOwner()){
                myGrp.fill(NetUtils.getRoundedRect(
                        null,
                        (eq.getWidth() - eq.getInsets().left - eq.getInsets().right)/2,
                        eq.getInsets().top,
                        eq.getWidth() - eq.getInsets().left - eq.getInsets().right,
                        fspSlotHeight,
                        10,
                        5, 7));
            }

            if (isHWSelection) {
                // The bottom strip sits just inside the bottom inset: with height 200, slot height
                // 24 and bottom inset 3, it starts at y 173.
                myGrp.fillRect(
                    eq.getInsets().left,
                    eq.getHeight()-fspSlotHeight-eq.getInsets().bottom,
                    eq.getWidth() - eq.getInsets().left - eq.getInsets().right,
                    fspSlotHeight);
            }
            else {
                myGrp.fill(NetUtils.getRoundedRect(
                        null,
                        eq.getInsets().left,
                        eq.getHeight()-fspSlotHeight-eq.getInsets().bottom,
                        eq.getWidth() - eq.getInsets().left - eq.getInsets().right,
                        fspSlotHeight,
                        10,
                        1));
            }
            
            boolean fspSelectorVisible = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection.fspSelectorVisible"));
            // This runs in both modes; the selection flag and the FSP selector flag are passed
            // along for the callee to act on.
            drawChildrenHWSelection(eq, isHWSelection, fspSlotHeight, fspSelectorVisible);
        }
    }
    
    @Override
	protected int getNameOffsetDrawName(BBModel hwModel, String name) {
    	// The name offset is the text width plus a scaled 8 pixels, so a name 40 pixels wide gives
    	// 48 at scale 1.
    	return myFm.stringWidth(name) + ScaleUtils.scale(8); 
	}
    
    @Override
	protected int getNameOffsetDrawName(BBModel hwModel) {
		return 1;
	}
    
    @Override
	protected int getYOffsetDrawName(BBModel hwModel) {
		return 2;
	}
    
    @Override
	protected int getIconYOffsetForPluggableFSPs() {
    	int result = 0;
    	BBModel systemModule = getObject().getHwModel();
        if (systemModule == null) {
            return result;
        }
		// This is the scaled normal height of a ModuleFSP. Without a hardware model the method
		// returns 0 before this point.
		int fspHeight = (int)ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight());
		return fspHeight;
	}
}
