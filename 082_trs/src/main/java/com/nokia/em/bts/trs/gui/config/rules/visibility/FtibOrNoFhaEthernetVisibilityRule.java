/*
 * Decides whether a GUI element is shown, based on the hardware and DCN model groups. The
 * constructor registers the rule as a change listener, and each model change calls the inherited
 * doCheck. afterStateCheck computes visibility from the Ethernet interfaces, the public address of
 * one named IpInfo and the unit types, then passes the result to setVisible. Both registration and
 * evaluation branch on FhaConfiguredVisibilityRule.polarity.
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
import com.nokia.em.poseidon.PoseidonRuntime;

public class FtibOrNoFhaEthernetVisibilityRule  extends AbstractGuiStateListener  implements ModelChangeListener{

    /**
     * Name of the IpInfo that afterStateCheck looks up; it is resolved once, when the class is
     * initialised.
     */
    private static final String ipInfoName = decode("");

    /** Reverses the XOR obfuscation of a string literal. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a key picked by its index mod 5, so the five keys repeat
        // every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public FtibOrNoFhaEthernetVisibilityRule() {
        EmMainControl control = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // The hardware group is observed only when polarity is 0; the DCN group is observed in
        // every case.
        if(FhaConfiguredVisibilityRule.polarity == 0){
            if(control == null){
                return;
            }
            control.getModelRoot().getModelGroup(HwModelGroup.class).addChangeListener(this);
        }
        control.getModelRoot().getModelGroup(DcnModelGroup.class).addChangeListener(this);            
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        doCheck();
    }

    @Override
    protected void afterStateCheck(EmMainControl ctrl, ModelRoot model)  {
        // The polarity value is read again on every check, so the branch follows its current
        // value.
        int coc = FhaConfiguredVisibilityRule.polarity;
        HwModelGroup hw = model.getModelGroup(HwModelGroup.class);
        DcnModelGroup dcn = model.getModelGroup(DcnModelGroup.class);
        if(hw == null || dcn == null){
            return;
        }
        
        boolean complete = hw.isComplete();
        // With polarity 0, nothing is set until both groups are complete. complete is then reused
        // to mean that an Ethernet interface was found.
        if(coc == 0){
            if(!complete || !dcn.isComplete()){
                return;
            }
            complete = false;
        }
        boolean ipInfoAvailable = false;
        boolean isFtib = false;
        boolean hasEthernet = complete;
        for(Interface iface : hw.getInterfaces()){
            boolean isEthernet = iface instanceof EthernetInterface;
            // With nonzero polarity only the first interface is examined. With no interfaces,
            // hasEthernet keeps the value of hw.isComplete().
            if(coc != 0){
                hasEthernet = isEthernet;
                break;
            }
            if(isEthernet){
                complete = true;
                hasEthernet = true;
                break;
            }
        }

        if(hasEthernet) {
            IpInfo ipInfo = dcn.findIpInfo(ipInfoName);
            if(coc == 0 && ipInfo == null){
                ipInfoAvailable = false;
            }else{
                ipInfoAvailable = ipInfo.getPublicIpAddress().isEmpty();
                // With polarity 0 the flag means a non-empty public address; otherwise it means an
                // empty one.
                ipInfoAvailable = coc == 0 ? !ipInfoAvailable : ipInfoAvailable;
            }
            if(ipInfoAvailable) {
                for(Unit unit : hw.getUnits()) {
                    // With nonzero polarity, the first unit ends the check without calling
                    // setVisible.
                    if(coc != 0){
                        return;
                    }
                    if(unit.getActualType() == 16){
                        isFtib = true;
                        break;
                    }
                }
            }
        }
        
        // For nonzero polarity, visibility is just the hardware group's completeness.
        boolean visible = complete;
        if(coc == 0){
            // Ethernet present without a configured FHA address is always shown
            if(complete && !ipInfoAvailable){
                setVisible(true);
                return;
            }
            // Reached only when Ethernet was found and the address is set, or when no Ethernet was
            // found. For example, Ethernet plus an address with a unit of actual type 16 gives
            // true, and no Ethernet gives false.
            visible = isFtib;
        }
        
        setVisible(visible);
    }
}
