/*
 * Lays out an outdoor system module whose plug-in signal-processor children sit in two columns,
 * each about half the inner width. Number 3 goes at the top and the other numbers at the bottom.
 * layoutChildren takes each position from the Y and X location methods and narrows the width when
 * hardware selection shows the processor selector. getPluggableSlotHeight reports a single scaled
 * child height rather than a stack.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Insets;

public class Rel4ModuleSystemOutdoor extends ModuleSystem {
    
    @Override
    public void updateUI() {
        setUI(Rel4ModuleSystemOutdoorUI.createUI(this));
    }
    
    @Override
    public void layoutChildren() {
        if (myTRSSubModule != null)
            myTRSSubModule.setVisible(false);

        for (ModuleFSP fsp : myFSPModules) {
            SignalProcessorModel fspModel = fsp.getHwModel();
            if (fspModel == null) {
                continue;
            }
            int yLocation = getYLocationForPluggableFSP(fspModel.getNumber());
            int xLocation = getXLocationForPluggableFSP(fspModel.getNumber());
            
            Insets insets = SizeUtils.getBorderInsets(this);
            int width = getWidth() - insets.left - insets.right;

            int height = getFSPHeight(fsp);

            // Half the inner width plus one; for example, an inner width of 200 gives 101.
            width = (width / 2) + 1;
            boolean isHWSelection = Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));
            
            boolean fspSelectorVisible = Boolean
                    .TRUE
                    .equals(getCabinet().getClientProperty("hwselection.fspSelectorVisible"));
            if(isHWSelection&&fspSelectorVisible){
                // With both hardware-selection properties true, the width loses a scaled 14 and
                // gains back 1, leaving room for the selector column.
                width = width-ScaleUtils.scale(14)+1;
            }
            
            fsp.scale();

            fsp.setBounds(xLocation,
                    yLocation,
                    width,
                    height);
        }
    }
    
    @Override
    public int getYLocationForPluggableFSP(int fspNumber) {
        if (getHwModel() != null && getHwModel().supportsPluggableSignalProcessors()) {
            double fspHeight = ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight());
            Insets insets = getBorderInsets();
            // Number 3 is placed at the top inset. Every other number is bottom-aligned at height
            // minus the bottom inset minus the child height, one pixel lower when the
            // look-and-feel font size increment is positive.
            return fspNumber == 3 ? insets.top
                  : (int) (getHeight() - insets.bottom - fspHeight)
                      + (NetLookAndFeel.getFontSizeIncrement() > 0 ? 1 : 0);
        }

        return -1000;
    }

    @Override
    public int getXLocationForPluggableFSP(int fspNumber) {
        if (getHwModel() != null && getHwModel().supportsPluggableSignalProcessors()) {
            Insets insets = getInsets();
            int fspPosition = fspNumber;
            // The column index is position minus offset, where the offset is 1 when the flag is on
            // and 2 otherwise. With the flag on, an inner width of 200 and a left inset of 2,
            // number 1 goes to x 2 and numbers 2 and 3 go to 100 - 1 + 2 = 101. With the flag off,
            // numbers 2 and 3 take the left column.
            int offset = FlagManager.isLTE1701Supported() ? 1 : 2;
            int fspWidth = ((getWidth() - insets.left - insets.right)/2);
            // FSP 3 is placed in the same column as FSP 2
            if(fspNumber == 3){
                fspPosition = 2;
            }
            return fspWidth * (fspPosition - offset)-(fspPosition - offset ) + insets.left;
        }
        return -1000;
    }
    
    @Override
    public int getPluggableSlotHeight() {
        int fspHeight = (int) ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight());
        return fspHeight;
    }
    
}
