/*
 * Base for DHCP configurations, holding the default, maximum and minimum lease times in seconds
 * and the list of active leases. Leases enter and leave through the Impl add and remove methods,
 * while readers get snapshot lists from getActiveLeases and getChildren. Subclasses chain to
 * compare, isModified, getCopy, setValuesFrom and destroyImpl here. compare and isModified look
 * only at the three lease times and never at the leases.
 */
package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Owns its active leases: destroying the configuration deep-destroys every lease it holds. A copy
 * holds the original's leases, so destroying it only empties its own list.
 */
public abstract class DhcpConfigurationImpl extends  ModelObjectImpl implements DhcpConfiguration {

    /**
     * Starts empty, so a newly built configuration reports no leases rather than null.
     */
    private Collection myActiveLeases = new ArrayList();
    
    private int myDefaultLeaseTime;
    private int myMaxLeaseTime;
    private int myMinLeaseTime;
    
    private static final char NEW_LINE = '\n';
    

    public DhcpConfigurationImpl() {
        super();
    }
    
    public DhcpConfigurationImpl(Object groupregistrationKey, ModelGroupImpl parentGroup) {
        super(groupregistrationKey, parentGroup);
    }
    
    public void setDefaultLeaseTimeImpl(int timeInSec){
        
        myDefaultLeaseTime = timeInSec;
    }

    
    public void setMaxLeaseTimeImpl(int timeInSec){
        
        myMaxLeaseTime = timeInSec;
    }

    
    public void setMinLeaseTimeImpl(int timeInSec){
        
        myMinLeaseTime = timeInSec;
    }

    /**
     * Stores the given collection itself, not a copy, so later add and remove calls change the
     * caller's collection too.
     */
    public void setActiveLeasesImpl(Collection activeLeases){
        
        myActiveLeases = activeLeases;
    }

    /**
     * Removing before adding keeps at most one equals-equal entry per lease and moves a re-added
     * lease to the end; a null lease is ignored. For example, [A, B] plus A again becomes [B, A].
     */
    public void addDhcpActiveLeaseImpl(DhcpActiveLeaseImpl activeLease){
        
        if(null != activeLease){
            myActiveLeases.remove(activeLease);
            myActiveLeases.add(activeLease);
        }
    }

    public void removeDhcpActiveLeaseImpl(DhcpActiveLeaseImpl activeLease){
        
        if(null != activeLease){
            myActiveLeases.remove(activeLease);
        }
    }

    /**
     * Returns a new list on each call, so callers can change it without affecting this
     * configuration.
     */
    public Collection getActiveLeases() {
        return new ArrayList(myActiveLeases);
    }
    
    public int getDefaultLeaseTime() {
        return myDefaultLeaseTime;
    }

    /**
     * Runs checkIsModifiable before assigning; no range is checked, so a minimum larger than the
     * maximum is stored as given.
     */
    public void setDefaultLeaseTime(int timeInSec) {
        checkIsModifiable(); 
        setDefaultLeaseTimeImpl(timeInSec);
    }

    public int getMaxLeaseTime() {
        return myMaxLeaseTime;
    }

    public void setMaxLeaseTime(int timeInSec) {
        checkIsModifiable(); 
        setMaxLeaseTimeImpl(timeInSec);
    }

    public int getMinLeaseTime() {
        return myMinLeaseTime;
    }

    public void setMinLeaseTime(int timeInSec) {
        checkIsModifiable(); 
        setMinLeaseTimeImpl(timeInSec);
    }

    /**
     * Subclasses reach this through super.setValuesFrom, so the instanceof test passes for them
     * and the private overload does the copying.
     */
    public void setValuesFrom(ModelObjectImpl modelObjectImpl) {
        
        if (modelObjectImpl instanceof DhcpConfigurationImpl) {
            setValuesFrom((DhcpConfigurationImpl) modelObjectImpl);
            return;
        }

        throw new IllegalArgumentException("DhcpConfiguration can't set the values of the " +
                modelObjectImpl.getClass().getName());

    
    }

    /**
     * The copy gets its own list of the original's leases, so adding a lease to one does not show
     * in the other, and clearing one list leaves the other intact.
     */
    public ModelObject getCopy() {
        
        DhcpConfigurationImpl copy  = (DhcpConfigurationImpl) super.getCopy();
     
        copy.myActiveLeases = new ArrayList(myActiveLeases);
        copy.myDefaultLeaseTime = myDefaultLeaseTime;
        copy.myMaxLeaseTime = myMaxLeaseTime; 
        copy.myMinLeaseTime = myMinLeaseTime;
        
        return copy;
    }
    
    
    /**
     * Null gives false, and a non-configuration argument throws IllegalArgumentException.
     */
    public boolean isModified(ModelObject modelObject) {
        
        if (null == modelObject) {
            return false;
        }
        
        if (modelObject instanceof DhcpConfigurationImpl) {
            return isModified((DhcpConfigurationImpl) modelObject);
        }
        
        throw new IllegalArgumentException("DhcpConfiguration can't be checked for modifications against " +
                                            modelObject.getClass().getName());
        
    }

    public boolean compare(ModelObject modelObject) {
        
        if (null == modelObject) {
            return false;
        }
        
        if (modelObject instanceof DhcpConfigurationImpl) {
            return compare((DhcpConfigurationImpl) modelObject);
        }
        
        throw new IllegalArgumentException("DhcpConfiguration can't be compared with " +
                                           modelObject.getClass().getName());

    }
    
    /**
     * The base teardown comes first; on both branches the list ends up empty, so getActiveLeases
     * afterwards returns an empty list.
     */
    public void destroyImpl() {
        super.destroyImpl();
        if (isCopy()) {
            myActiveLeases.clear();
        } else {
            clearActiveLeases();
        }

    }
    
    /**
     * Exposes the leases as this object's children, again as a snapshot list.
     */
    public Collection getChildren() {
        
        return new ArrayList(myActiveLeases);
    }
    
    /**
     * The lease list is printed with the list's own toString, which calls each lease's toString.
     */
    public String toString() {
        
        StringBuffer modelObjectBuffer = new StringBuffer();
        
        modelObjectBuffer.append("Active Leases: ");
        modelObjectBuffer.append(myActiveLeases);
        modelObjectBuffer.append(NEW_LINE);
        
        modelObjectBuffer.append("DefaultLeaseTime: ");
        modelObjectBuffer.append(myDefaultLeaseTime);
        modelObjectBuffer.append(NEW_LINE);
        
        modelObjectBuffer.append("MaxLeaseTime: ");
        modelObjectBuffer.append(myMaxLeaseTime);
        modelObjectBuffer.append(NEW_LINE);
        
        modelObjectBuffer.append("MinLeaseTime: ");
        modelObjectBuffer.append(myMinLeaseTime);
        modelObjectBuffer.append(NEW_LINE);
        modelObjectBuffer.append(NEW_LINE);
        
        modelObjectBuffer.append(super.toString());
        
        return modelObjectBuffer.toString();
    }

    /**
     * getActiveLeases returns a fresh list, so this object gets its own list of the same lease
     * objects rather than sharing the source's list.
     */
    private void setValuesFrom(DhcpConfigurationImpl modelObjectImpl) {
        
        super.setValuesFrom(modelObjectImpl);
        
        myActiveLeases = modelObjectImpl.getActiveLeases();
        myDefaultLeaseTime = modelObjectImpl.getDefaultLeaseTime();
        myMaxLeaseTime = modelObjectImpl.getMaxLeaseTime(); 
        myMinLeaseTime = modelObjectImpl.getMinLeaseTime();

    }

    /**
     * For example, default times of 3600 and 7200 seconds with equal maximum and minimum give
     * true, while a changed lease list alone gives false.
     */
    private boolean isModified(DhcpConfigurationImpl modelObject) {
        
        if((myDefaultLeaseTime != modelObject.getDefaultLeaseTime())
                ||(myMaxLeaseTime != modelObject.getMaxLeaseTime()) 
                ||(myMinLeaseTime != modelObject.getMinLeaseTime())) {
            
            return true;        
        }
        
        return false;
    }

    /**
     * Exact negation of isModified: all three lease times must match.
     */
    private boolean compare(DhcpConfigurationImpl modelObject) {
            
        return( (myDefaultLeaseTime == modelObject.getDefaultLeaseTime())
            &&(myMaxLeaseTime == modelObject.getMaxLeaseTime()) 
            &&(myMinLeaseTime == modelObject.getMinLeaseTime()));

    }

    /**
     * Each lease is deep-destroyed while it is still in the list, and the list is cleared only
     * after the loop ends.
     */
    private void clearActiveLeases() {
        
        // delete all the active leases of this configuration
        for (Iterator activeLeasesIt = myActiveLeases.iterator();
                activeLeasesIt.hasNext();) {
        
            ((DhcpActiveLeaseImpl) activeLeasesIt.next()).deepDestroyImpl();
        }
        
        myActiveLeases.clear();
    }   
}
