package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;

import java.util.List;

/**
 * Value object for one Pseudowire.
 */
public interface Pseudowire extends ModelObject {

    /**
     * Adds an association to a virtual channel.
     * 
     * @param virtualChannel ToAdd. The virtual ATM channel to be associated with the pseudowire.
     */
    public void addVirtualChannel(VirtualChannel virtualChannel);

    
    /**
     * Removes an association to a virtual channel.
     * 
     * @param virtualChannel ToRemove. The virtual ATM channel to be removed 
     *                       from the pseudowire associations.
     */
    public void removeVirtualChannel(VirtualChannel virtualChannel);

    
    /**
     * Getter for the list of associated virtual channels.
     *  
     * @return List of virtual channels. If none virtual channels are 
     *         associated then the list will be empty.
     */
    public List<VirtualChannel> getVirtualChannels();


    /**
     * Adds an association to a virtual path.
     *  
     * @param virtualPath ToAdd. The virtual ATM path to be associated with the pseudowire.
     */
    public void addVirtualPath(VirtualPath virtualPath);

    
    /**
     * Removes an association to a virtual path.
     *  
     * @param virtualPath ToRemove. The virtual ATM link to be removed of the 
     *                    pseudowire associations.
     */
    public void removeVirtualPath(VirtualPath virtualPath);


    /**
     * Getter for the list of associated virtual paths.
     *  
     * @return List of virtual paths. If none virtual paths are 
     *         associated then the list will be empty.
     */
    public List<VirtualPath> getVirtualPaths();
    
    
    /**
     * Getter for the associated pseudowire tunnel.
     * 
     * @return PseudowireTunnel. The associated pseudowire tunnel object.
     */
    public PseudowireTunnelImpl getPwTunnel();

    
    /**
     * Setter for the maximum cells per UL frame.
     */
    public void setMaxCellsPerFrameUl(int maxCellsPerFrameUl);

    
    /**
     * Getter for the maximum cells per UL frame.
     * 
     * @return maxCellsPerFrameUl.
     */
    public int getMaxCellsPerFrameUl();

    
    /**
     * Setter for the maximum cells per DL frame.
     */
    public void setMaxCellsPerFrameDl(int maxCellsPerFrameDl);

    
    /**
     * Getter for the maximum cells per DL frame.
     *  
     * @return maxCellsPerFrameDl.
     */
    public int getMaxCellsPerFrameDl();

    
    /**
     * Setter for the PHB for DiffServ.
     */
    public void setPerHopBehaviour(PseudowireNe.PerHopBehaviour perHopBehaviour);

    
    /**
     * Getter for the PHB for DiffServ.
     * 
     * @return perHopBehaviour.
     */
    public PseudowireNe.PerHopBehaviour getPerHopBehaviour();


    /**
     * Setter for the Packetisation timer.
     */
    public void setPkTimer(int packetisationTimerInMilliSeconds);

    
    /**
     * Getter for the Packetisation timer.
     * 
     * @return packetisationTimerInMilliSeconds.
     */
    public int getPkTimer();


    /**
     * Flag that holds if Bi-Directional Forwarding Detection (BFD) is in use or not.
     */
    public void setBfdEnabled(boolean isBfdEnabled);

    
    /**
     * Getter flag if Bi-Directional Forwarding Detection (BFD) is in use.
     * 
     * @return true, if Bi-Directional Forwarding Detection (BFD) is switched on,
     *         false, if Bi-Directional Forwarding Detection (BFD) is switched off.
     */
    public boolean isBfdEnabled();
    
    
    /**
     * Getter for the pwId.
     * 
     * @return pwId.
     */
    public int getPwId();


    /**
     * Flag if the BFD alarms are must be enabled/disabled.
     */
    public void setBfdAlarmsEnabled(boolean bfdAlarmsEnabled);

    
    /**
     * Getter flag for the BFD alarms configuration.
     * 
     * @return true, if BFD alarms are enabled.
     */
    public boolean isBfdAlarmsEnabled();

}
