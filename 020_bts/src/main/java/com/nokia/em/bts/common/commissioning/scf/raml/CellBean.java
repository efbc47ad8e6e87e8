/*
 * Builds and reads the cell's antenna data: getResourceList walks the CHANNELGROUP and CHANNEL
 * children and merges the channels into one record per antenna line DN. getAntennaLines turns
 * those records into ANTL beans found under the root managed object, sorted by antenna number.
 * setAntennas and setResourceList go the other way and write the same data as a "resourceList"
 * parameter list of antlId/txRxUsage items. The remaining methods read and write single cell
 * parameters through the ManagedObjectBean accessors, and copyInto handles copying the cell into
 * another node.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.util.Range;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CellBean extends ManagedObjectBean
{
	/**
	 * Parameter names used as keys for the inherited parameter and metadata accessors.
	 */
	public static final String INT_SHUTDOWN_TIMEOUT = "intShutdownTimeout";
	public static final String CELL_ANTENNA_LIST = "antlIdList";
	public static final String CELL_ID = "lCelwId";	
	public static final String FILTER_CENTER_TX = "filterCenterTx";
	public static final String CELL_NAME_KEY = "LCEL_Name";
	public static final String ACTIVATE_SUPER_CELL = "actSuperCell";
	public static final String ACTIVATE_COMBINED_SUPER_CELL = "actCombSuperCell";
	public static final String ACTIVATE_LIQUID_CELL = "actLiquidCell";
	public static final String CELL_TECHNOLOGY = "cellTechnology";
	
    public CellBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }
    
    public CellBean(CellBean source, ManagedObjectBean owner) 
	{
		super(source, owner);
	}

	public CellBean(ManagedObjectBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
	{
		super(source, owner, copyBeanOnlyWithoutParams);
	}

	/**
	 * The bean id is parsed as a decimal number, so an id of "12" gives 12, and a non-numeric id
	 * such as "A" gives -1 instead of an exception.
	 */
	public int getCellId() 
    {
		int id;
		try
		{
			id = Integer.parseInt(getId());
		}
		catch (NumberFormatException ex)
		{
			id = -1;
		}
		return id;
    }

	/**
	 * No copy is made and null is returned while the instance parameter cannot be changed. The
	 * parent must be a ManagedObjectBean, because it is cast to one and used as the owner of the
	 * copy. The copy is marked modifiable before it is attached to the parent.
	 */
	@Override
	public RAMLNode copyInto(RAMLNode parent)
	{
		if (isInstanceParamUnchangeable())
		{
			return null;
		}
		CellBean copy = new CellBean(this, (ManagedObjectBean) parent);
		copy.setModifiable(true);
		parent.addChildNode(copy);
		return copy;
	}

	public List<AntennaLineBean> getAntennaLines() 
	{
		// The records come from the CHANNEL children, not from a stored list, so the result
		// follows the current channel configuration.
		List<ResourceListBean> resBeanList = getResourceList();
       
        List<AntennaLineBean> antennas = new ArrayList<AntennaLineBean>();
        ManagedObjectBean parent = getRootManagedObject();
        if (resBeanList != null)
        {
        	for (int i = 0; i < resBeanList.size(); i++)
        	{
        		ResourceListBean resBean = resBeanList.get(i);
        		// Each record is looked up by its antlId under the root managed object. A record
        		// with no matching ANTL still adds its lookup result, which the comparator below
        		// treats as equal to everything.
        		AntennaLineBean antBean = (AntennaLineBean)parent.getChildManagedObject("ANTL", String.valueOf(resBean.getAntlId()));
        		antennas.add(antBean);
        	}
        }
        
		//Sort antennas: ANT1,ANT2...ANTn
		Collections.sort(antennas, new Comparator<Object>() 
		{
                public final static int EQUAL_TO = 0;

                public int compare(Object o1, Object o2) 
                {
                    AntennaLineBean al1 = (AntennaLineBean)o1;
                	AntennaLineBean al2 = (AntennaLineBean)o2;
                	// Only pairs where both beans and both antenna ids are present and non-empty
                	// are ordered; any other pair counts as equal, so its relative order is left
                	// to the stable sort.
                	if (al1 != null && al2 != null && al1.getAntId() != null && al2.getAntId() != null && !al1.getAntId().isEmpty() && !al2.getAntId().isEmpty())
                	{
                		// The text after the "ANT" prefix is compared as an integer, so "ANT2"
                		// sorts before "ANT10", whereas a plain string comparison would put
                		// "ANT10" first.
                		return new Integer(al1.getAntId().substring("ANT".length())).compareTo(new Integer(al2.getAntId().substring("ANT".length())));
                	}
                	else
                	{
                		return EQUAL_TO;
                	}
                }
        });
        
        return antennas;
	}

	
	public AntennaLineBean getAntennaLine(String antId)
	{
		ManagedObjectBean parent = getRootManagedObject();
		return (AntennaLineBean)parent.getChildManagedObject("ANTL", antId);
	}
	
	/**
	 * The map goes from antenna line id to txRxUsage. Copying it into a TreeMap writes the items
	 * in ascending id order whatever the input map type, e.g. {3="X", 1="Y"} is stored as item
	 * antlId=1 first, then antlId=3.
	 */
	public void setAntennas(Map<Integer, String> antennas)
	{
        RAMLItemList list = new RAMLItemList();
        list.setName("resourceList");
        
        ListBean listBean = createListBean((RAMLList)list);
       
        // make sure the antennas are stored in order of their ID.
        Map<Integer, String> orderedAntennas = new TreeMap<Integer, String>(antennas);
        for (Iterator<Map.Entry<Integer, String>> iterator = orderedAntennas.entrySet().iterator(); iterator.hasNext(); ) 
        {
            Map.Entry<Integer, String> entry = iterator.next();
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("antlId", entry.getKey().intValue());
            listItemBean.setParameterValue("txRxUsage", entry.getValue());
        }
	}

	/**
	 * The range comes from the metadata of the lCelwId parameter, so its value type must be a
	 * RAMLInteger. The min, max and step are passed through unchanged.
	 */
	public Range getIdRange() 
    {
		RAMLMetaParameter p = getMetaDataForParameter(CellBean.CELL_ID);
		RAMLInteger intVal = (RAMLInteger) p.getValueType();
		Integer min = (Integer) intVal.getMinValue();
		Integer max = (Integer) intVal.getMaxValue();
		Integer step = (Integer) intVal.getStep();
		return new Range<Integer>(min, max, step);
    }
	
    /**
     * Returns null when the parameter has no value. Otherwise the double is truncated to a whole
     * number, e.g. 30.7 becomes "30".
     */
    public String getIntelligentShutdownTimeout()
    {
    	Double timeout = getNotGuaranteedDoubleParameterValue(CellBean.INT_SHUTDOWN_TIMEOUT);
    	if (timeout == null)
    	{
    		return null;
    	}
    	else
    	{
    		return String.valueOf(timeout.intValue());
    	}
    }

	public void setIntelligentShutdownTimeout(int timeout)
	{
		setDoubleParameter(INT_SHUTDOWN_TIMEOUT, timeout);
	}


	/**
	 * generates resource list as a collection of ResourceListBeans.<br>
	 * This collection is generated from DN and direction parameters that belong to
	 * CHANNEL MOs.
	 */
	public List<ResourceListBean> getResourceList() {
		// collecting data about CHANNEL MOs that belong to THIS Cell.
		List<ResourceListBean> resourceList = new ArrayList<ResourceListBean>();
	
		// get CHANNELGROUP children of this CELL.
		List<ManagedObjectBean> channelGroups = (List) getChilds("CHANNELGROUP");
	
		// for each CHANNELGROUP of this CELL
		for (ManagedObjectBean channelGroup : channelGroups) {
			String channelGroupid = channelGroup.getId();
			// Channel groups with a blank id are skipped, because the id is later parsed as the
			// record's number.
			if (TextUtils.isNullOrBlank(channelGroupid)) {
				continue;
			}
	
			// get a list of CHANNELs from current CHANNEL GROUP
			List<ChannelBean> channels = (List) channelGroup.getChilds(ChannelBean.CHANNEL_CLASS_NAME);
	
			// for each CHANNEL within current CHANNELGROUP of THIS CELL
			for (ChannelBean channel : channels) {
				// Channels with a blank id are skipped entirely.
				if (TextUtils.isNullOrBlank(channel.getId())) {
					continue;
				}
				String direction = channel.getParameter(ChannelBean.DIRECTION).getValue();
				// The ANTL reference is preferred. When it is empty, the channel's resource DN is
				// used as the key instead.
				String antlDN = channel.getAntlDN();
				if (antlDN == null || antlDN.isEmpty()) {
					antlDN = channel.getResourceDN();
				}
	
				boolean isTxrxUpdated = false;
				// an antenna line used in both directions becomes TXRX
				for (ResourceListBean res : resourceList) {
					// Records are matched by antenna line DN. Two channels on the same DN with
					// different directions collapse into the first record, whose usage becomes
					// "TXRX". A match with the same direction leaves the flag false, so another
					// record is appended.
					if (antlDN != null && antlDN .equals(res.getAntlDN())) {
						if (!direction.equals(res.getTxRxUsage())) {
							res.setTxRxUsage("TXRX");
							isTxrxUpdated = true;
						}
					}
				}
				// new unique result, hence new record
				if (!isTxrxUpdated) {
					// The channel group id becomes the record's number, and a non-numeric id makes
					// Integer.valueOf throw NumberFormatException.
					ResourceListBean resListBean = new ResourceListBean(antlDN,direction,Integer.valueOf(channelGroupid));
					resourceList.add(resListBean);
				}
			}
		}
		return resourceList;
	}

	
	/**
	 * sets resource list as a collection of ResourceListBeans.
	 */
	public void setResourceList(List<ResourceListBean> resourceList)
	{
        // Unlike setAntennas, the items are written in the order of the given list, with no
        // sorting and no merging of equal antlIds.
        RAMLItemList list = new RAMLItemList();
        list.setName("resourceList");
        
        ListBean listBean = createListBean((RAMLList)list);
       
        for (ResourceListBean resource : resourceList) 
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("antlId", resource.getAntlId());
            listItemBean.setParameterValue("txRxUsage", resource.getTxRxUsage());
        }
	}
	
	@Override
	public boolean isRNWManagedObject()
	{
		return false;
	}
}
