/*
 * Refreshes licence data as a group operation. It has one child per unit SDN that reads licence
 * statuses, plus a final child that reads licence file names for all those SDNs.
 * processChildResponse turns each child's response into licence objects in a per-SDN map. Once the
 * whole refresh succeeds, the model group takes that map through getLicenceMap.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.elm.comm.q1.licence.LicenceFileInfoQ1Bean;
import com.nokia.em.elm.comm.q1.licence.LicenceInfoQ1Bean;
import com.nokia.em.elm.comm.q1.licence.RefreshLicenceFilenamesQ1Cmd;
import com.nokia.em.elm.comm.q1.licence.RefreshLicenceStatusesQ1Cmd;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LMRefreshOperation extends LMGroupOperation implements RefreshOperation
{
    /**
     * Filled only by processChildResponse; the SDN keys are as passed in, without prefix removal.
     */
    private Map<String, List<LMModelObjectImpl>> licences = new HashMap<String, List<LMModelObjectImpl>>();
    private List<String> sdnList;
    private boolean isFullRefresh;

    public LMRefreshOperation(LMModelGroupFxFA modelGroup, List<String> sdnList, boolean isFullRefresh)
    {
        super(modelGroup);

        this.sdnList = sdnList;
        this.isFullRefresh = isFullRefresh;

        List<LMOperation> subOperations = new ArrayList<LMOperation>();

        // The filenames child is added after every per-unit child, and its response is matched
        // against the map that those children fill.
        for (String sdn : sdnList)
        {
            subOperations.add(new SingleUnitOperation(this, sdn));
        }

        // Finally read the licence filenames of all units
        subOperations.add(new ReadFilenamesOperation(this, sdnList));

        setChildOperations(subOperations);
        // Failures still stop the refresh, because processChildResponse cancels it when any child
        // is unsuccessful.
        setCancelOnError(false);

        this.getProgress().setPredictable(true);
        this.getProgress().setOperation("");
    }

    public Map<String, List<LMModelObjectImpl>> getLicenceMap()
    {
        return this.licences;
    }

    public boolean isFullRefresh()
    {
        return isFullRefresh;
    }

    /**
     * Returning true tells the group that the response was consumed here, so it is not handled as
     * a top-level response.
     */
    public boolean processChildResponse(LMOperation subOperation)
    {
        if (isCancelled() || subOperation.isCancelled())
        {
            return true;
        }

        if (!subOperation.isSuccessful())
        {
            cancel();
            return true;
        }
        else
        {
            if (subOperation instanceof SingleUnitOperation)
            {
                SingleUnitOperation op = (SingleUnitOperation)subOperation;
                String sdn = ((SingleUnitOperation)op).getSDN();

                List<LMModelObjectImpl> licencesPerSDN = new ArrayList<LMModelObjectImpl>();
                // The list is stored before it is filled; the objects point to the group but are
                // not registered with the root until the group merges the map.
                this.licences.put(sdn, licencesPerSDN);

                Collection<LicenceInfoQ1Bean> beans = (Collection<LicenceInfoQ1Bean>)subOperation.getResponse();
                Iterator<LicenceInfoQ1Bean> itResult = beans.iterator();

                while (itResult.hasNext())
                {
                    LicenceInfoQ1Bean bean = itResult.next();

                    LMModelObjectImpl licenceObject = new LMModelObjectImpl(
                                getModelGroup(),
                                sdn,
                                bean.getFeatureId(),
                                bean.getFeatureName(),
                                bean.getLicenceType(),
                                bean.isFeatureInUse(),
                                bean.getLicenceTimeLeft());

                    licenceObject.clearCopyFlag();
                    licencesPerSDN.add(licenceObject);
                }

                // A unit with no licences is removed from the map, so in a partial refresh the
                // group keeps that unit's old list.
                if (licencesPerSDN.isEmpty())
                {
                    this.licences.remove(sdn);
                }

                return true;
            }
            else if (subOperation instanceof ReadFilenamesOperation)
            {
                // Each file is attached to every licence object of its unit with the same feature
                // id; the unit must already be in the map.
                Collection<LicenceFileInfoQ1Bean> beans = (Collection<LicenceFileInfoQ1Bean>)subOperation.getResponse();
                Iterator<LicenceFileInfoQ1Bean> itResult = beans.iterator();

                while (itResult.hasNext())
                {
                    LicenceFileInfoQ1Bean bean = itResult.next();

                    long featureId = bean.getFeatureId();
                    List<LMModelObjectImpl> licencesForUnit = licences.get(bean.getSDN());

                    for(LMModelObjectImpl lio : licencesForUnit)
                    {
                        if (lio.getFeatureId() == featureId)
                        {
                            lio.addLicenceFile(new LicenceFileDescriptor(
                                    bean.getFilename(),
                                    bean.getFileSerialNumber(),
                                    bean.getTimerValue()));
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    public List<String> getSDNList()
    {
        return sdnList;
    }

    /**
     * Reads file names for the listed SDNs with one command; its progress is not predictable.
     */
    public class ReadFilenamesOperation extends LMSingleOperation
    {
        public ReadFilenamesOperation(LMRefreshOperation refreshOp, List<String> sdns)
        {
            super(refreshOp, new RefreshLicenceFilenamesQ1Cmd(sdns));
            this.getProgress().setPredictable(false);
            this.getProgress().setOperation("");
        }
    }

    /**
     * Reads one unit's licence statuses; the SDN is kept so the response can be stored under it.
     */
    public class SingleUnitOperation extends LMSingleOperation
    {
        private String sdn;

        public SingleUnitOperation(LMRefreshOperation refreshOp, String sdn)
        {
            super(refreshOp, new RefreshLicenceStatusesQ1Cmd(sdn));
            this.sdn = sdn;
            this.getProgress().setPredictable(false);
            this.getProgress().setOperation("");
        }

        public String getSDN()
        {
            return sdn;
        }
    }
}
