package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Implementation of the Pseudowire model group.
 */
public class PseudowireModelGroupImpl extends ModelGroupImpl implements
                                                                PseudowireModelGroup {

    private PseudowireNeImpl myPseudowireNe;

    /**
     * Constructor which creates a pseudowire model group implementation.
     *
     * @param modelRoot the associated root of the PseudowireModelGroupImpl
     * @param modelOperationFactory the associated model operation factory which will be responsible for this model group
     * @param modelDataMapper the associated model data mapper which will be responsible for this model group
     */
    public PseudowireModelGroupImpl(ModelRootImpl modelRoot,
                                    ModelOperationFactory modelOperationFactory,
                                    ModelDataMapper modelDataMapper) {
        super(modelRoot, modelOperationFactory, modelDataMapper);
    }

    
    /**
     * Setter which sets the pseudowire NE.
     * @param pseudowireNe the new pseudowire NE
     */
    public void setPseudowireNe(PseudowireNeImpl pseudowireNe) {
        myPseudowireNe = pseudowireNe;
    }

    
    /**
     * Gets the first pwTunnelId unused for a new pwTunnel.
     * 
     * @param startFrom The pseudowire Tunnel Id from which to start the search.
     * 
     * @return The next available pseudowire Tunnel Id starting from the one in parameter.
     */
    public int getNextFreePwTunnelId(int startFrom) {
        // Returns the larger of startFrom and the highest existing tunnel id plus one. For
        // example, startFrom 1 with ids 3 and 5 gives 6. With no tunnels it gives startFrom. Gaps
        // below the highest id are never reused.
        int id = (startFrom - 1);
        Collection<PseudowireTunnel> pseudowireTunnels = myPseudowireNe.getPseudowireTunnels();
        for (PseudowireTunnel currentTunnel : pseudowireTunnels) {
           if (currentTunnel.getPwTunnelId() > id) {
               id = currentTunnel.getPwTunnelId();
           }
        }
        return ++id;
    }

    
    /**
     * Gets the first pwId unused for a new pseudowire.
     * 
     * @param startFrom The ID of the first PW to search for.
     * 
     * @return The next available pseudowire ID starting from the one in parameter.
     */
    public int getNextFreePwId(int startFrom) {
        // Returns the lowest id from startFrom upwards that no pseudowire uses, whatever the
        // iteration order. For example, startFrom 1 with ids 1, 2, 5 gives 3.
        Set<Integer> usedIds = new HashSet<Integer>();
        for (PseudowireTunnel currentTunnel : myPseudowireNe.getPseudowireTunnels()) {
            for (Pseudowire currentPw : currentTunnel.getPseudowires()) {
                usedIds.add(currentPw.getPwId());
            }
        }
        int id = startFrom;
        while (usedIds.contains(id)) {
            id++;
        }
        return id;
    }

    
    /**
     * Gets the first pwDlLabel unused for a new MPLS pseudowire.
     * 
     * @param startFrom The label from which the search must start.
     *  
     * @return The next available pseudowire Downlink Label starting from the one in parameter.
     */
    public int getNextFreePwDlLabel(int startFrom) {
        // Only MPLS pseudowires count. The result is the larger of startFrom and the highest DL
        // label plus one. For example, startFrom 16 with labels 20 and 18 gives 21.
        int label = (startFrom - 1);
        for (PseudowireTunnel currentTunnel : myPseudowireNe.getPseudowireTunnels()) {
            for (Pseudowire currentPw : currentTunnel.getPseudowires()) {
                if (currentPw instanceof PseudowireMplsImpl) {
                    if (((PseudowireMplsImpl) currentPw).getLabelDl() > label) {
                        label = ((PseudowireMplsImpl) currentPw).getLabelDl();
                    }
                }
            }
        }
        return ++label;
    }


    /**
     * Gets the first pwUlLabel unused for a new MPLS pseudowire.
     * 
     * @param startFrom The label from which the search must start.
     *  
     * @return The next available pseudowire Uplink Label starting from the one in parameter.
     */
    public int getNextFreePwUlLabel(int startFrom) {
        // Works the same as getNextFreePwDlLabel, but over the UL labels.
        int label = (startFrom - 1);
        for (PseudowireTunnel currentTunnel : myPseudowireNe.getPseudowireTunnels()) {
            for (Pseudowire currentPw : currentTunnel.getPseudowires()) {
                if (currentPw instanceof PseudowireMplsImpl) {
                    if (((PseudowireMplsImpl) currentPw).getLabelUl() > label) {
                        label = ((PseudowireMplsImpl) currentPw).getLabelUl();
                    }
                }
            }
        }
        return ++label;
    }

    
    /**
     * Search for a PseudowireTunnel in the model group implementation.
     *
     * @param atm ATM the {@link AtmInterfaceImpl} associated with the 
                  {@link PseudowireTunnel} that must be returned.
     *
     * @return the PwTunnel found, null otherwise.
     */
    public PseudowireTunnelImpl findPseudowireTunnel(AtmInterfaceImpl atm) {
        Collection<PseudowireTunnel> tunnelsColl = myPseudowireNe.getPseudowireTunnels();
        Iterator<PseudowireTunnel> it = tunnelsColl.iterator();
        
        while(it.hasNext())    {
           PseudowireTunnel tmpTunnel = it.next();
           // Returns the first tunnel whose ATM interface equals the given one. Every tunnel must
           // have a non-null ATM interface, or equals() is called on null.
           if(tmpTunnel.getAtmInterface().equals(atm))
           {
               return (PseudowireTunnelImpl) tmpTunnel;
           }
        }
        return null;

    }

    
    /**     
     * {@inheritDoc}
     */
    public PseudowireNe getPseudowireNe() {
        return myPseudowireNe;
    }


    /**     
     * {@inheritDoc}
     */
    public Collection<ModelObjectImpl> getChildren() {
        // Contains at most one child, the pseudowire NE, and is empty when none is set.
        Collection<ModelObjectImpl> ret = new ArrayList<ModelObjectImpl>(1);
        if (myPseudowireNe != null) {
            ret.add(myPseudowireNe);
        }
        return ret;
    }


    /**
     * Implementation of clear to delete all model objects.
     */
    public void clearImpl() {
        if (null != myPseudowireNe) {
            // Destroys the whole NE subtree before dropping the reference and before the
            // superclass clear runs.
            myPseudowireNe.deepDestroyImpl();
            myPseudowireNe = null;
        }
        super.clearImpl();
    }


    /**
     * Method to destroy the model group.
     */
    public void destroy() {
        // Clears the model objects before the group itself is destroyed.
        clear();
        super.destroy();
    }

}
