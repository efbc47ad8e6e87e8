/*
 * Model group that owns the PM administration and answers per-type questions about activation and
 * interval for the rest of the model. Configurations are added and removed through the
 * administration, and lookups by type scan its sorted list. Activation is served from a cache that
 * is filled only when a complete PM model group reports a change on an LN product. Clearing
 * empties the administration's list, and destroy clears before dropping the administration.
 */
package com.nokia.em.bts.trs.model.pmconf;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PmconfModelGroupImpl extends ModelGroupImpl implements PmconfModelGroup, ModelChangeListener {

    private PmAdministrationImpl myPmAdministration;

    // Activation state per measurement type.
    private Map<String, Boolean> myMeasurementMap = new HashMap<String, Boolean>();

    /**
     * Constructor
     */
    public PmconfModelGroupImpl(ModelRootImpl modelRoot, ModelOperationFactory factory,
                                ModelDataMapper modelDataMapper) {
        super(modelRoot, factory, modelDataMapper);

    }

    @Override
    public PmAdministrationImpl getAdministration() {
        return myPmAdministration;
    }

    public void setPmAdministration(PmAdministrationImpl pmAdministration) {
        myPmAdministration = pmAdministration;
    }

    public void addPmConfiguration(PmConfigurationImpl pmConfiguration) {
        // A null configuration or no administration makes this call do nothing.
        if ((null != pmConfiguration) && (null != myPmAdministration)) {
            myPmAdministration.addPmConfiguration(pmConfiguration);
        }
    }

    public void removePmConfiguration(PmConfigurationImpl pmConfiguration) {
        if ((null != pmConfiguration) && (null != myPmAdministration)) {
            myPmAdministration.removePmConfiguration(pmConfiguration);
        }
    }

    public PmConfiguration getPmConfiguration(String measurementType) {
        // Needs an administration to be set. Reading the list also sorts it, and the match is
        // case-sensitive, unlike PmConfigurationImpl.compare, so the first configuration whose
        // type equals the argument is returned and null when none does.
        for (PmConfigurationImpl configuration : myPmAdministration.getPmConfigurations()) {
            if (configuration.getMeasurementType().equals(measurementType)) {
                return configuration;
            }
        }
        return null;
    }

    public boolean isActivated(String measurementType) {
        // Reads only the cache; for a type that has no entry yet, such as any type before the
        // first refresh, the answer is true. A cached false for type "3" gives false.
        Boolean activation = myMeasurementMap.get(measurementType);
        if (null != activation) {
            return activation;
        }
        return true;

    }

    public int getInterval(String measurementType) {
        PmConfiguration pmconf = getPmConfiguration(measurementType);
        if (null != pmconf) {
            return pmconf.getInterval();
        } else {
            // With no configuration for the type the answer is 15.
            return PmConfiguration.DEFAULT_INTERVAL;
        }  
    }


    @Override
    public Collection<? extends ModelObject> getChildren() {
        List<ModelObject> children = new ArrayList<ModelObject>();

        if (myPmAdministration != null) {
            children.addAll(myPmAdministration.getPmConfigurations());
        }
        return children;
    }

    @Override
    public void clearImpl() {
        if (myPmAdministration != null) {
            // The configuration list is emptied before the parent class clears its own state.
            myPmAdministration.clearAllPmConfigurations();
        }

        super.clearImpl();
    }

    @Override
    public void destroy() {
        // Clearing runs while the administration is still set, so its configurations are emptied
        // before the reference is dropped.
        clear();
        myPmAdministration = null;

        super.destroy();
    }

    @Override
    public String toString()
    {
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder strBld = new StringBuilder();

        strBld.append("PmconfModelGroupImpl");
        strBld.append(lineSeparator);
        strBld.append("------------------------------");
        strBld.append(lineSeparator);
        strBld.append("Num of PmConfigurations: ");
        // Prints "-" when there is no administration; otherwise the count comes from
        // getPmConfigurations, which also sorts the list.
        strBld.append(myPmAdministration == null ? "-" : String.valueOf(myPmAdministration.getPmConfigurations().size()));
        strBld.append(lineSeparator);
        strBld.append(lineSeparator);

        strBld.append(super.toString());
        strBld.append(lineSeparator);

        return strBld.toString();
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        // Refresh the measurement map once the pm model group is complete.
        if (event.getModelGroup() instanceof PmModelGroup) {
            if (event.getModelGroup().isComplete()) {
                updateMeasurementMap();
            }
        }
    }

    private void updateMeasurementMap() {
        // Runs only for LN products. Entries are overwritten per type and never removed, so a type
        // whose configuration was removed keeps its last cached value.
        if (getModelRootImpl().isLnProduct() && (myPmAdministration != null)) {
            // Cache the activation state per measurement type.
            for (PmConfigurationImpl pmconfiguration : myPmAdministration.getPmConfigurations()) {
                myMeasurementMap.put(pmconfiguration.getMeasurementType(), pmconfiguration.getActivation());
            }
        }

    }

}
