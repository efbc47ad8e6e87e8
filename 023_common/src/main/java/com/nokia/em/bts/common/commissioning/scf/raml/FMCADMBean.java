package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bean for FMCADM that exposes the toggling suppression list as TogglingFaultsBean values.
 */
public class FMCADMBean extends ManagedObjectBean
{

    public static final String FMCADM_CLASS_NAME = "FMCADM";
    
    public static final String ALTOGGSUPPLIST = "alToggSuppList";

    /**
     * Constructor.
     *
     * @param _managedObject
     * @param _parentId
     */
    public FMCADMBean(RAMLManagedObject _managedObject, String _parentId)
    {
        super(_managedObject, _parentId);
    }

    /**
     * Constructor.
     *
     * @param _managedObject
     * @param _parent
     * @param _id
     */
    public FMCADMBean(RAMLManagedObject _managedObject, ManagedObjectBean _parent, String _id)
    {
        super(_managedObject, _parent, _id);
    }

    public FMCADMBean(ManagedObjectBean _source, ManagedObjectBean _owner)
    {
        this(_source, _owner, false);
    }

    public FMCADMBean(ManagedObjectBean _source, ManagedObjectBean _owner, boolean createOnlyBean)
    {
        super(_source, _owner, createOnlyBean);
    }

    /**
     * Returns list of <code>TogglingFaultsBean</code> class instances.
     *
     * @return List of <code>TogglingFaultsBean</code> instances.
     */
    public List<TogglingFaultsBean> getTogglingFaultsList()
    {
        // List of toggling faults to return
        List<TogglingFaultsBean> units = new ArrayList<TogglingFaultsBean>();

        // Get ListBean object
        ListBean unitList = this.getListBean(FMCADMBean.ALTOGGSUPPLIST);

        // With no list present, an empty result list is returned, never null.
        if (null != unitList)
        {
            Iterator it = unitList.getChilds().iterator();

            while (it.hasNext())
            {
                // Get ListItemBean object
                ListItemBean item = (ListItemBean) it.next();
                
                String faultName = item.getEnumParameterValue("faultName");
                boolean inUse = item.getBooleanParameterValue("inUse");
                // These parameters are read as int, so an item where the value is missing would
                // fail on unboxing.
                int tog = item.getIntParameterValue("alToggConditonTime");
                int toggClerence = item.getIntParameterValue("alToggClearenceTime");
                int toggAmount = item.getIntParameterValue("alToggAmount");

                // The fields are passed in this order: name, in use, condition time, clearance
                // time, amount.
                TogglingFaultsBean toggingFaults = new TogglingFaultsBean(faultName, inUse, tog, toggClerence, toggAmount);
                units.add(toggingFaults);
            }
        }

        return units;
    }

    /**
     * Set list of <code>TogglingFaultsBean</code> class instances. If there is current ListBean object it will be
     * removed.
     * A non-empty list of <code>TogglingFaultsBean</code> will create new listBean of collection to this class.
     *
     * @param togglingFaultsList
     */
    public void setTogglingFaultsList(List<TogglingFaultsBean> togglingFaultsList)
    {
        // Remove previous ListBean
        ListBean unitList = this.getListBean(FMCADMBean.ALTOGGSUPPLIST);

        // The old list is always removed first, so the new values replace it rather than merging
        // with it.
        if (unitList != null)
        {
            this.removeChild(unitList);
        }

        // An empty list leaves no list child at all, and the getter then returns an empty list. A
        // null argument throws here, after the old list has already been removed.
        if (togglingFaultsList.size() > 0)
        {
            RAMLItemList list = new RAMLItemList();
            list.setName(FMCADMBean.ALTOGGSUPPLIST);

            // Create ListBean
            ListBean listBean = this.createListBean((RAMLList) list);

            // Create and add ListItemBeans to ListBean
            for (TogglingFaultsBean unit : togglingFaultsList)
            {
                ListItemBean listItemBean = listBean.addListItemBean();
                // The item name is set to the fault name, so each fault appears under its own
                // name.
                listItemBean.setName(unit.getFaultName());

                listItemBean.setEnumParameterValue("faultName", unit.getFaultName());
                listItemBean.setBooleanParameter("inUse", unit.getInUse());
                listItemBean.setIntParameter("alToggConditonTime", unit.getToggConditionTime());
                listItemBean.setIntParameter("alToggClearenceTime", unit.getToggClearenceTime());
                listItemBean.setIntParameter("alToggAmount", unit.getToggAmount());
            }
        }
    }
    
    /**
     * The toggling suppression list is not creatable from metadata.
     */
    @Override
    protected boolean isCreatable(RAMLMetaParameter _metaP)
    {
        // The list is managed only through setTogglingFaultsList, never created from metadata.
        if (ALTOGGSUPPLIST.equals(_metaP.getName()))
        {
            return false;
        }
        return super.isCreatable(_metaP);
    }
}
