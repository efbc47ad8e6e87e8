/*
 * Decides visibility from the hardware and DCN models together, and listens to both groups so that
 * a change in either reruns doCheck. afterStateCheck waits until both groups exist and are
 * complete. It then looks for an Ethernet interface and checks whether the iHSPA IP info has a
 * public address. Only when an address is configured does it search the units for one of six unit
 * types.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelTypeDefinitions;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Visible when an Ethernet interface is present and FHA is not yet configured,
 * or when FHA is configured and an FTIB, FTLB or FTFB unit is present.
 */
public class FtlbOrFtfbOrFtibOrNoFhaEthernetVisibilityRule extends AbstractGuiStateListener 
	implements ModelChangeListener {

    public FtlbOrFtfbOrFtibOrNoFhaEthernetVisibilityRule() {
        EmMainControl emMain =
    		PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        if (emMain != null) {
        	emMain.getModelRoot().getModelGroup(HwModelGroup.class).addChangeListener(this);
        	emMain.getModelRoot().getModelGroup(DcnModelGroup.class).addChangeListener(this);
        }
    }
    
	@Override
	public void modelChanged(ModelChangeEvent event) {
		doCheck();
	}

	@Override
	protected void afterStateCheck(EmMainControl emMain, ModelRoot root) {
		HwModelGroup hw = root.getModelGroup(HwModelGroup.class);
		DcnModelGroup dcn = root.getModelGroup(DcnModelGroup.class);
        
        // If either group is missing or incomplete, visibility is left unchanged.
        if (hw != null && dcn != null && hw.isComplete() && dcn.isComplete()) {
            boolean ethernetFound = false;
            boolean fhaConfigured = false;
            boolean fcFound = false;

            // Any Ethernet interface counts, and the loop stops at the first one found.
            for (Interface i : hw.getInterfaces()) {
                if (i instanceof EthernetInterface) {
                    ethernetFound = true;
                    break;
                }
            }
            
            // Without Ethernet both later flags stay false, so the action is hidden whatever the
            // units or IP info hold.
            if (ethernetFound) {
                IpInfo ip = dcn.findIpInfo("IHspaIpInfo");
                fhaConfigured = (ip != null && !ip.getPublicIpAddress().isEmpty());
                // The unit search runs only when FHA is configured; otherwise fcFound stays false
                // and the Ethernet-only branch decides.
                if (fhaConfigured) {
                    for (Unit u : hw.getUnits()) {
                        if (u.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTIB ||
                        		u.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FIIB ||
                        		u.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTLB ||
                        		u.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FILB ||
								u.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB ||
								u.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB) {
                            fcFound = true;
                            break;
                        }
                    }
                }
            }
            
            // For example, Ethernet with no public address shows the action, and Ethernet with an
            // address plus an FTLB unit also shows it. Ethernet with an address but none of the
            // six unit types hides it.
            setVisible((ethernetFound && !fhaConfigured) || fcFound);
        }
	}
}
