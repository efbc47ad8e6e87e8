/*
 * Holds the list of PM configurations under one transport administration and exposes it as model
 * children. Callers add, remove or clear configurations through this object, and reading the list
 * through getPmConfigurations sorts the stored list itself by measurement type. Copies are built
 * in two levels: getCopy carries the tnl id, and getDeepCopy also appends a copy of each
 * configuration. Comparison always reports equal and the modification check always reports
 * modified, so only the configurations' own checks tell real differences.
 */
package com.nokia.em.bts.trs.model.pmconf;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PmAdministrationImpl extends ModelObjectImpl implements PmAdministration {

    /**
     * Starts at 1, and no shown method changes it because setTnlId stores nothing.
     */
    private int myPmTnlId = 1;

    /**
     * Stored in insertion order until getPmConfigurations sorts it in place; the field is never
     * reassigned here, so it stays non-null.
     */
    private List<PmConfigurationImpl> myPmConfigurations = new ArrayList<PmConfigurationImpl>();

    // DefaultConstructor
    public PmAdministrationImpl() {

    }

    // Normal Constructor
    public PmAdministrationImpl(Object relayObj, ModelGroupImpl modelGroup) {
        super(relayObj, modelGroup);
    }

    @Override
    public List<PmConfigurationImpl> getPmConfigurations() {
        return getSortedPmConfList(myPmConfigurations);
    }

    /**
     * Sorts the given list itself and returns the same object, so every later read of the field
     * sees the sorted order. Each configuration needs a non-null measurement type here. Strings
     * compare by character, so types "3", "0", "5" become "0", "3", "5", and "10" would come
     * before "2".
     */
    private List<PmConfigurationImpl> getSortedPmConfList(List<PmConfigurationImpl> pmConfigList) {
        Collections.sort(pmConfigList, new Comparator<PmConfigurationImpl>() {
            @Override
            public int compare(PmConfigurationImpl config1, PmConfigurationImpl config2) {
                return config1.getMeasurementType().compareTo(config2.getMeasurementType());
            }
        });
        return pmConfigList;
    }

    @Override
    public void addPmConfiguration(PmConfigurationImpl pmConfiguration) {
        myPmConfigurations.add(pmConfiguration);
    }

    @Override
    public void addAllPmConfigurations(List<PmConfigurationImpl> pmConfigurations) {
        myPmConfigurations.addAll(pmConfigurations);
    }

    @Override
    public void removePmConfiguration(PmConfigurationImpl pmConfiguration) {
        myPmConfigurations.remove(pmConfiguration);
    }

    /**
     * Removes every element equal to one in the argument, not only the first match as
     * removePmConfiguration does.
     */
    public void removeAllPmConfigurations(List<PmConfigurationImpl> pmConfigurations) {
        myPmConfigurations.removeAll(pmConfigurations);
    }

    @Override
    public void clearAllPmConfigurations() {
        if (null != myPmConfigurations) {
            myPmConfigurations.clear();
        }
    }

    @Override
    public int getTnlId() {
        return myPmTnlId;
    }

    @Override
    public void setTnlId(int tnlId) {
        // Empty
    }


    @Override
    public boolean compare(ModelObject compareTo) {
        // A null argument counts as not equal, while a non-null object of another class throws
        // IllegalArgumentException.
        if (null == compareTo) {
            return false;
        } else if (compareTo instanceof PmAdministrationImpl) {
            return compare((PmAdministrationImpl)compareTo);
        }
        throw new IllegalArgumentException("PmAdministrationImpl can't be compared with " + compareTo.getClass().getName());
    }
    
    @Override
    public boolean isModified(ModelObject another) {
        if (another == null) {
            return false;
        } else if (another instanceof PmAdministrationImpl) {
            return isModified((PmAdministrationImpl)another);
        }
        throw new IllegalArgumentException("PmAdministrationImpl can't be checked for modifications against a(n) " + another.getClass().getName() + "!");
    }

    @Override
    public void destroyImpl() {
        // The parent class is torn down first, then the configuration list is emptied.
        super.destroyImpl();

        // Clear the PmConfiguration list.
        clearAllPmConfigurations();

    }

    @Override
    public ModelObject getDeepCopy() {
        // The result of the parent copy then gets one copied configuration per entry, in the order
        // of the stored list.
        PmAdministrationImpl res = (PmAdministrationImpl)super.getDeepCopy();
        for (PmConfiguration child : getChildCopy()) {
            res.addPmConfiguration((PmConfigurationImpl)child);
        }
        return res;
    }

    @Override
    public ModelObject getCopy() {
        PmAdministrationImpl copy = (PmAdministrationImpl)super.getCopy();
        copy.setTnlId(this.myPmTnlId);

        return copy;
    }

    @Override
    public void setValuesFrom(ModelObjectImpl another) {
        if (another instanceof PmAdministrationImpl) {
            setValuesFrom((PmAdministrationImpl)another);
        } else {
            throw new IllegalArgumentException("PmAdministrationImpl can't set values from a(n) " + another.getClass().getName() + '!');
        }
    }

    @Override
    public Collection<PmConfiguration> getChildCopy() {
        // A fresh collection is returned, so adding to or removing from it leaves this
        // administration's list unchanged.
        Collection<PmConfiguration> res = new ArrayList<PmConfiguration>(myPmConfigurations.size());
        res.addAll(copyPmConfigurations());
        return res;
    }

    @Override
    public Collection<? extends ModelObject> getChildren() {
        // Unlike getPmConfigurations, this does not sort, so the order is whatever the stored list
        // has at that moment.
        Collection<ModelObject> children = new ArrayList<ModelObject>();

        if (null != myPmConfigurations) {
            children.addAll(myPmConfigurations);
        }

        return children;
    }

    @Override
    public String toString() {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("PmAdministrationImpl\n");
        strBuff.append("------------------------------\n");
        strBuff.append('\n');
        strBuff.append("PmTnlId: ");
        strBuff.append(myPmTnlId);
        strBuff.append('\n');

        strBuff.append(super.toString());

        return strBuff.toString();
    }

    /**
     * 
     * @return copies of all Pm configurations; an empty list if there are none
     */
    private List<PmConfiguration> copyPmConfigurations() {
        // Iterates the stored list directly; each element's getCopy fills in parent, activation,
        // interval and measurement type, and an empty list gives an empty result.
        List<PmConfiguration> copyList = new ArrayList<PmConfiguration>(myPmConfigurations.size());
        for (PmConfigurationImpl object : myPmConfigurations) {
            copyList.add((PmConfiguration)object.getCopy());
        }
        return copyList;
    }

    private boolean compare(PmAdministrationImpl compareTo) {

        //Empty method. Nothing need to compare here.
        return true;
    }

    private boolean isModified(PmAdministrationImpl another) {

        // Always reported as modified.
        return true;
    }

    private void setValuesFrom(PmAdministrationImpl another) {
        setTnlId(another.getTnlId());
    }
}
