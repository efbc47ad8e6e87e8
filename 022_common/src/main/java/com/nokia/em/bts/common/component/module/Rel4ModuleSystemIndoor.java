/*
 * Builds and lays out an indoor system module that holds up to three plug-in signal-processor
 * children (ModuleFSP), stacked above the module's own body. getPluggableSlotHeight gives the
 * height of that stack, which getNormalSize and the paired UI delegate build on. layoutChildren
 * places each child using the Y and X location methods, keyed by the child's model number. A
 * cabinet client property "hwselection" switches the border, child width and size rules for a
 * hardware-selection view. The slot string and the selected-module flag are plain state that the
 * UI delegate reads while painting.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.BorderFactory;

public class Rel4ModuleSystemIndoor extends  ModuleSystem {

    private String mySlot;
    private boolean mySelectedModule;
    
    /**
     * Maps port numbers 1 to 3 onto constants; getPort returns null for any other value, so
     * callers must check the result before using it.
     */
    public static enum SmodPort {
        PORT1(1), PORT2(2), PORT3(3);
    
        int myPort = 0;
    
        SmodPort(int port) {
            myPort = port;
        }
    
        public int getValue() {
            return myPort;
        }
    
        public static SmodPort getPort(int portValue) {
            SmodPort port;
            switch (portValue) {
                case 1:
                    port = PORT1;
                    break;
                case 2:
                    port = PORT2;
                    break;
                case 3:
                    port = PORT3;
                    break;
                default:
                    port = null;
                    break;
            }
            return port;
        }
    }
    
    /**
     * Membership test against the inherited child list, so the answer depends on how ModuleFSP
     * implements equals.
     */
    public boolean isConnectedSignalProcessor(ModuleFSP moduleFSP) {
        return myFSPModules.contains(moduleFSP);
    }
    
    @Override
    public int getPluggableSlotHeight() {
        BBModel bbModel = getHwModel();
        
        if (bbModel != null && (bbModel.supportsPluggableSignalProcessors() || bbModel.isAnotherTechnology())) {
            int fspHeight = (int) ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight()) - 1;
            int maxNumberOfPluggableFSPs = bbModel.isAnotherTechnology() ?  3: bbModel.getMaxNumberOfPluggableFSPs();
            int result = fspHeight * maxNumberOfPluggableFSPs;
            return result;
        }
        
        return 0;
    }
    
    /**
     * Uses the unscaled preferred height minus one, unlike getPluggableSlotHeight, which scales;
     * the UI delegate spaces its separator lines with this value.
     */
    public int getFspHight() {
        return SizeUtils.getPreferredSize(ModuleFSP.class).getSize().height - 1;
    }
    
    
    public void setSlot(String slot) {
        mySlot = slot;
    }
    
    public String getSlot() {
        return mySlot;
    }
    
    public void setSelectedModule(boolean selectedModule) {
        mySelectedModule = selectedModule;
    }
    
    public boolean isSelectedModule() {
        return mySelectedModule;
    }

    @Override
    public Dimension getNormalSize() {
        
        // Works on a copy, so the height changes below never touch the Dimension that SizeUtils
        // returned.
        Dimension result = new Dimension(SizeUtils.getNormalSize(getClass()));
        
        boolean isHWSelection = Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));
        
        if(getHwModel() != null && getHwModel().supportsPluggableSignalProcessors() && !isHWSelection){
            
            // Adds a third of the stack height, then takes off a fixed scaled 23 for SIMO models
            // or half the stack height for rel4 indoor units. For example, with a stack of 90 an
            // indoor unit gains 30 and then loses 45, a net change of -15. A model that is only
            // another-technology skips this branch.
            result.height += getPluggableSlotHeight() / 3;
            
            if (getHwModel().isSIMO()) {
                result.height -= ScaleUtils.scale(23);
            } else if (getHwModel().isRel4IndoorUnit()) {
                result.height -= getPluggableSlotHeight()/2;       
            }
        }
        
        
        return result;
    }

    @Override
    public void updateUI() {
        setUI(Rel4ModuleSystemIndoorUI.createUI(this));
    }

    @Override
    public void setBorder() {
        // The equipment border is set first and is then replaced by an empty border in
        // hardware-selection mode.
        setBorder(new Rel4SystemModuleEqBorder(this));
        
        boolean isHWSelection = Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));
        if (isHWSelection) {
            setBorder(BorderFactory.createEmptyBorder());
        }
    }

    @Override
    public void layoutChildren() {
        if (myTRSSubModule != null) {
            myTRSSubModule.setVisible(false);
        }

        for (ModuleFSP fsp : myFSPModules) {
            SignalProcessorModel fspModel = fsp.getHwModel();
            if (fspModel == null) {
                continue;
            }
            
            int yLocation = getYLocationForPluggableFSP(fspModel.getNumber());
            int xLocation = getXLocationForPluggableFSP(fspModel.getNumber());

            // In hardware-selection mode the width is reduced by a scaled 14 pixels, matching the
            // column the UI delegate separates with a vertical line at width minus scale(14) minus
            // 1.
            int width = isHWSelection()?getWidth() - ScaleUtils.scale(14):getWidth();            
            int height = getFSPHeight(fsp);
            // Scaling happens before setBounds, so the bounds apply to the already scaled child.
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
            int fspHeight = (int) ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight()) - 1;
            Insets insets = getBorderInsets();
            // Children stack from the bottom up: number 3 sits at the top inset and number 1
            // lowest. For example, with a slot height of 30 and a top inset of 2, number 1 goes to
            // 62 and number 3 to 2. The value -1000 places a child out of view when pluggable
            // processors are not supported.
            return fspHeight * (3 - fspNumber) + insets.top;
        }

        return -1000;
    }
    
    @Override
    public int getXLocationForPluggableFSP(int fspNumber) {
        if (getHwModel() != null && getHwModel().supportsPluggableSignalProcessors()) {
            // Every child gets the same left edge; this method reads getInsets, while the Y method
            // reads getBorderInsets.
            Insets insets = getInsets();
            return insets.left;
        }
        return -1000;
    }
    
    public void removeAllFSP() {
        // Removes through the iterator so the list can shrink during the loop. Each removal also
        // takes the child out of the Swing container, evicts the cabinet factory's cached instance
        // for its model, and lays out the remaining children again.
        Iterator<ModuleFSP> iter = myFSPModules.iterator();
        while (iter.hasNext()) {
            ModuleFSP fsp = iter.next();
            iter.remove();
            remove(fsp);
            getCabinet().getFactory().removeCachedInstance(fsp.getHwModel());
            layoutChildren();
        }
    }
}
