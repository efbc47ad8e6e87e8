/*
 * Wraps a cell managed object and exposes its id, its antenna resource list, its intelligent
 * shutdown timeout and its id range taken from metadata. The resource list is read from the
 * "resourceList" child list bean as items of antlId, txRxUsage and optional subCellId.
 * getAntennaLines then resolves each antlId to an ANTL bean under the root managed object and
 * sorts them by the number after "ANT". Both writers build a fresh "resourceList" through
 * createListBean and fill one item per antenna.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.util.Range;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CellBean extends ManagedObjectBean {

   
    /**
     * Parameter and list names this bean reads and writes on its managed object.
     */
    public static final String INT_SHUTDOWN_TIMEOUT = "intShutdownTimeout";
    public static final String CELL_ANTENNA_LIST = "antlIdList";
    public static final String CELL_ID = "lCelwId";

    public static final String FILTER_CENTER_TX = "filterCenterTx";

    public CellBean(RAMLManagedObject object, String id) {
        super(object, id);
    }
    
    /**
     * copy value and list bean
     * @param source
     * @param owner
     */
    public CellBean(CellBean source, ManagedObjectBean owner) {
        // Copies values and list beans from source under the given owner, as used by copyInto.
        super(source, owner);
    }

    /**
     * Returns -1 when the id is not a decimal integer, for example "A1".
     */
    public int getCellId() {
        int id;
        try {
            id = Integer.parseInt(getId());
        } catch (NumberFormatException ex) {
            id = -1;
        }
        return id;
    }
    
    /**
     * The parent must be a ManagedObjectBean or the cast throws ClassCastException; the copy is
     * made modifiable before it is attached as a child.
     */
    @Override
    public RAMLNode copyInto(RAMLNode parent) {
        CellBean copy = new CellBean(this, (ManagedObjectBean) parent);
        copy.setModifiable(true);
        parent.addChildNode(copy);        
        return copy;
    }
    
    /**
     * Looks up "ANTL" under the root managed object by each resource's antlId, so the result
     * follows resource order until sorted below.
     */
    public List<AntennaLineBean> getAntennaLines () {
        List<ResourceListBean> resBeanList = getResourceList();
        List<AntennaLineBean> antennas = new ArrayList<AntennaLineBean>();
        ManagedObjectBean parent = getRootManagedObject();
        if (resBeanList != null) {
            for (int i = 0; i < resBeanList.size(); i++) {
                ResourceListBean resBean = resBeanList.get(i);
                AntennaLineBean antBean = (AntennaLineBean) parent.getManagedObjectBean("ANTL", String.valueOf(resBean.getAntlId()));
                antennas.add(antBean);
            }
        }
        // Sort by antenna id
        Collections.sort(antennas, 
        	new Comparator<Object>() 
			{
				// Returned when either antenna or its id is missing, so such entries are neither
				// moved nor compared.
				public static final int EQUAL_TO = 0;
	            @Override
	            public int compare(Object o1, Object o2)
	            {
	            		AntennaLineBean al1 = (AntennaLineBean)o1;
	            		AntennaLineBean al2 = (AntennaLineBean)o2;
	            		// Null beans or null or empty ids compare equal rather than throwing
	            		// during the sort.
	            		if (al1 == null || al2 == null 
	            				|| al1.getAntId() == null || al2.getAntId() == null
	            				|| al1.getAntId().isEmpty() || al2.getAntId().isEmpty())
	            			return EQUAL_TO;
	            		
	            		// Strips the three-character "ANT" prefix and compares numerically, so
	            		// "ANT2" sorts before "ANT10"; a non-numeric suffix throws
	            		// NumberFormatException.
	            		return new Integer(al1.getAntId().substring("ANT".length()))
	            			.compareTo(new Integer(al2.getAntId().substring("ANT".length())));
	            }
        	}
        );
        return antennas;
    } 
    
	/**
	 * The TreeMap copy puts entries in ascending key order, so items are written by increasing
	 * antlId regardless of the caller's map order.
	 */
	public void setAntennas(Map<Integer, String> antennas) {
		RAMLItemList list = new RAMLItemList();
		list.setName("resourceList");
		ListBean listBean = createListBean((RAMLList) list);
		Map<Integer, String> orderedAntennas = new TreeMap<Integer, String>(antennas);
		
		Iterator<Map.Entry<Integer, String>> iterator = orderedAntennas.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, String> entry = iterator.next();
			ListItemBean listItemBean = listBean.addListItemBean();
			listItemBean.setIntParameter("antlId", entry.getKey());
			listItemBean.setParameterValue("txRxUsage", entry.getValue());
		}		
	}

	/**
	 * Reads min, max and step from the lCelwId metadata, whose value type must be RAMLInteger or
	 * the cast fails.
	 */
	public Range getIdRange() {
		RAMLMetaParameter p = getMetaDataForParameter(CELL_ID);
		RAMLInteger intVal = (RAMLInteger) p.getValueType();
		Integer min = (Integer) intVal.getMinValue();
		Integer max = (Integer) intVal.getMaxValue();
		Integer step = (Integer) intVal.getStep();
		return new Range<Integer> (min, max, step);
	}

	/**
	 * Truncates toward zero, so 12.7 becomes "12"; returns null when the parameter has no value.
	 */
	public String getIntelligentShutdownTimeout() {
		Double timeout = getNotGuaranteedDoubleParameterValue(INT_SHUTDOWN_TIMEOUT);
		if (timeout == null) {
			return null;
		}
		return timeout.intValue()+"";
	}
	
	public void setIntelligentShutdownTimeout(int timeout) {
        setDoubleParameter(INT_SHUTDOWN_TIMEOUT, timeout);
	}

	/**
	 * Reads each item of the "resourceList" list bean; an empty list results when the bean is
	 * absent.
	 */
	public List<ResourceListBean> getResourceList() {
        List<ResourceListBean> resourceList = new ArrayList<ResourceListBean>();
        ListBean listbean = getListBean("resourceList");
        if (listbean != null) {
            for (RAMLNode node : listbean.getChilds()) {
                ListItemBean item = ((ListItemBean) node);
                // A missing antlId unboxes a null into int and throws NullPointerException.
                int antlId = item.getIntParameterValue("antlId");
                String txRxUsage = item.getParameterValue("txRxUsage");
                Integer subCellId = item.getDoubleParameterValueAsInt("subCellId");
                
                ResourceListBean resource;
                // Uses the three-argument constructor only when the item carries a subCellId.
                if (subCellId != null) {
                    resource = new ResourceListBean(antlId, txRxUsage, subCellId);
                } else {
                    resource = new ResourceListBean(antlId, txRxUsage);
                }
                resourceList.add(resource);
            }
        }
        return resourceList;
    }    
    
    /**
     * Convert the given list to a RAML list.
     * @param resourceList - The list to convert
     */
    public void setResourceList(List<ResourceListBean> resourceList) {
		// Each resource becomes one item holding its antlId and txRxUsage, in the order of the
		// given list.
		RAMLItemList list = new RAMLItemList();
		list.setName("resourceList");

		ListBean listBean = createListBean((RAMLList) list);

		for (ResourceListBean resource : resourceList) {
			ListItemBean listItemBean = listBean.addListItemBean();
			listItemBean.setIntParameter("antlId", resource.getAntlId());
			listItemBean.setParameterValue("txRxUsage", resource.getTxRxUsage());
		}
    }
}
