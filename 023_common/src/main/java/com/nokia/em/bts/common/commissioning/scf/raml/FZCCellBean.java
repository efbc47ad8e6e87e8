/*
 * Represents an LTE cell bean whose antenna assignment lives in a "resourceList" list, where each
 * item carries an antenna line id (antlId) and a txRxUsage value. setAntennas and setResourceList
 * build that list. getAntennaLines reads it back, resolves each antlId to its ANTL bean in the
 * root tree, and sorts the beans by the number after "ANT" in their antenna id. The class also
 * exposes sector id and repeater delay parameters, builds CHANNELGROUP children as
 * ChannelGroupBean, and reports itself as neither copyable nor deletable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FZCCellBean extends CellBean
{
    public static final String LTE_CELL_CLASS_NAME = "LCELL";

    public static final String LTE_CELL_ID = "lCellId";

    public static final String LTE_CELL_SECTOR_ID = "sectorId";

    public static final String REPEATER_DELAY = "repeaterDelay";
    
    public static final String LTE_CHANNEL_GROUP_CLASS_NAME = "CHANNELGROUP";

    public static final String LTE_CHANNEL_GROUP_ID = "channelGroupId";

    /**
     * Constructor.
     *
     * @param _managedObject
     * @param _parentId
     */
    public FZCCellBean(RAMLManagedObject _managedObject, String _parentId)
    {
        super(_managedObject, _parentId);
    }

    /**
     * Constructor.
     *
     * @param _source
     * @param _owner
     */
    public FZCCellBean(FZCCellBean _source, ManagedObjectBean _owner)
    {
        this(_source, _owner, false);
    }

    /**
     * Constructor.
     *
     * @param _source
     * @param _owner
     * @param createOnlyBean <code>true</code> if copy is for bean only, <code>false</code> otherwise.
     */
    public FZCCellBean(FZCCellBean _source, ManagedObjectBean _owner, boolean createOnlyBean)
    {
        super(_source, _owner, createOnlyBean);
    }

    /**
     * Returns list of AntennaLineBean sorted by antenna number.
     */
    @Override
    public List<AntennaLineBean> getAntennaLines()
    {
        // Get antenna list bean for cell
        ListBean listbean = getListBean("resourceList");

        List<AntennaLineBean> antennas = new ArrayList<AntennaLineBean>();

        if (listbean != null)
        {
            Iterator it = listbean.getChilds().iterator();
            while (it.hasNext())
            {
                ListItemBean item = (ListItemBean) it.next();

                // Items without an antlId are skipped. Checking for null here keeps the next line
                // from unboxing a null Integer.
                if (item.getIntParameterValue("antlId") == null)
                {
                    continue;
                }

                int antlId = item.getIntParameterValue("antlId");

                // Resolves the id through the root managed object, so the ANTL bean is found
                // anywhere in the tree rather than among this cell's children.
                AntennaLineBean antBean = (AntennaLineBean) getRootManagedObject().getManagedObjectBean("ANTL", String.valueOf(antlId));
                antennas.add(antBean);
            }
        }

        // Strips the "ANT" prefix and compares the rest as integers, so "ANT2" sorts before
        // "ANT10", unlike plain string order. A pair where either bean or either antId is null
        // compares as equal. A remainder that is not a number makes new Integer throw
        // NumberFormatException.
        Collections.sort(antennas, new Comparator()
        {
            public static final int EQUAL_TO = 0;


            public int compare(Object o1, Object o2)
            {
                AntennaLineBean al1 = (AntennaLineBean) o1;
                AntennaLineBean al2 = (AntennaLineBean) o2;

                if (al1 != null && al2 != null && al1.getAntId() != null && al2.getAntId() != null)
                {
                    return (new Integer(al1.getAntId().substring("ANT".length()))).compareTo(new Integer(al2.getAntId().substring("ANT".length())));
                }

                return EQUAL_TO;
            }
        });

        return antennas;
    }

    @Override
    public void setAntennas(Map<Integer, String> _antennas)
    {

        // Create list for resources
        RAMLItemList list = new RAMLItemList();
        list.setName("resourceList");

        // Create ListBean
        ListBean listBean = this.createListBean((RAMLList) list);

        // Map ordered by antenna key
        Map<Integer, String> orderedAntennas = new TreeMap<Integer, String>(_antennas);
        // Copying into a TreeMap orders entries by ascending antenna key whatever the caller's map
        // type, so keys {3, 1} produce the item for 1 first, then 3.
        Iterator<Map.Entry<Integer, String>> iterator = orderedAntennas.entrySet().iterator();


        // Create and add ListItemBeans to ListBean
        while (iterator.hasNext())
        {
            Map.Entry<Integer, String> entry = iterator.next();

            ListItemBean listItemBean = listBean.addListItemBean();
            // The map key becomes antlId and the map value becomes txRxUsage.
            listItemBean.setIntParameter("antlId", entry.getKey());
            listItemBean.setParameterValue("txRxUsage", entry.getValue());
        }

    }

    /**
     * Set sector id.
     */
    public void setSectorId(int sectorId)
    {
        this.setIntParameter(LTE_CELL_SECTOR_ID, sectorId);
    }

    /**
     * Get sector id.
     *
     * @return sector Id, or -1 if not set
     */
    public int getSectorId()
    {

        // Returns -1 when the sector id parameter is unset, which avoids unboxing null into the
        // int result.
        return this.getIntParameterValue(LTE_CELL_SECTOR_ID) == null ? -1 : this.getIntParameterValue(LTE_CELL_SECTOR_ID);
    }


    /**
     * @return the repeaterDelay
     */
    public Double getRepeaterDelay()
    {
        return getNotGuaranteedDoubleParameterValue(REPEATER_DELAY);
    }


    /**
     * @param repeaterDelay the repeaterDelay to set
     */
    public void setRepeaterDelay(double repeaterDelay)
    {
        this.setDoubleParameter(REPEATER_DELAY, repeaterDelay);
    }


    @Override
    public void setResourceList(List<ResourceListBean> resourceList)
    {
        // Create list for resources
        RAMLItemList list = new RAMLItemList();
        // Uses the same "resourceList" name as setAntennas, but items follow the caller's list
        // order with no sorting.
        list.setName("resourceList");

        // Create ListBean
        ListBean listBean = this.createListBean((RAMLList) list);

        // Create and add ListItemBeans to ListBean
        for (ResourceListBean resource : resourceList)
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("antlId", resource.getAntlId());
            listItemBean.setParameterValue("txRxUsage", resource.getTxRxUsage());
            // subCellId is written only when present. intValue drops any fractional part, so 2.7
            // becomes 2 before it is passed to setDoubleParameter.
            if (resource.getSubCellId() != null)
            {
            	listItemBean.setDoubleParameter("subCellId", resource.getSubCellId().intValue());
            }
        }
    }

    /**
     * Always false for this cell type.
     */
    @Override
    public boolean isCopyable()
    {
        return false;
    }

    /**
     * Always false for this cell type.
     */
    @Override
    public boolean isDeletable()
    {
        return false;
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject source)
    {
        // CHANNELGROUP sources become ChannelGroupBean, with an id from createId and this cell as
        // parent. Other classes go to the superclass.
        if (LTE_CHANNEL_GROUP_CLASS_NAME.equals(source.getMOClass()))
        {
            ChannelGroupBean bean = new ChannelGroupBean(source, ManagedObjectBean.createId(source.getDistName(), source.getMOClass()));
            bean.setParent(this);
            return bean;
        }

        return super.createChildManagedObject(source);
    }

}
