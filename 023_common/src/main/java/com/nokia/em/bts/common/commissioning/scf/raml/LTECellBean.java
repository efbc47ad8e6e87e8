/*
 * Represents an LTE cell managed object on top of CellBean, keeping its antenna assignment in a
 * list parameter named resourceList. setAntennas and setResourceList build that list, one item per
 * antenna line holding its id and tx/rx usage. getAntennaLines reads it back by resolving each
 * antenna line id to an ANTL bean in the root tree and sorting the result by antenna number.
 * CHANNELGROUP children are wrapped in ChannelGroupBean; channel groups cannot be created under
 * the cell, and the cell itself cannot be copied or deleted.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This bean represent LTECell MO
 * 
 * 
 */
public class LTECellBean extends CellBean {
    
    public static final String LTE_CELL_CLASS_NAME          =  "LCELL";  
    public static final String LTE_CELL_ID                  =  "lCellId";    
    public static final String LTE_CELL_SECTOR_ID           =  "sectorId";
    
    /**
     * Kept as a plain field rather than through setParameterValue; null means no band has been
     * recorded, which is what hasUsedEutraBand checks.
     */
    private String myUsedEutraBand;

    public LTECellBean(RAMLManagedObject bean, String id) {
        super(bean, id);
    }   
    
   public LTECellBean(LTECellBean bean, ManagedObjectBean parentMOBean) {
    	this(bean, parentMOBean, false);   	
    }   

   public LTECellBean(LTECellBean bean, ManagedObjectBean parentMOBean, boolean copyBeanOnly) {
       super(bean, parentMOBean, copyBeanOnly);    
   }   
   
    public String getMyUsedEutraBand() {
		return myUsedEutraBand;
	}

	public void setMyUsedEutraBand(String myUsedEutraBand) {
		this.myUsedEutraBand = myUsedEutraBand;
	}

	public boolean hasUsedEutraBand() {
		return this.myUsedEutraBand != null;
	}

	/**
     * get the antenna lines
     * @return List<AntennaLineBean> 
     */
    @Override  
    public List<AntennaLineBean> getAntennaLines() {
        // Without a resourceList the method still returns an empty list rather than null.
        ListBean listbean = getListBean("resourceList");
        List<AntennaLineBean> antennas = new ArrayList<AntennaLineBean>();
        if (listbean != null) {       
            
            List<RAMLNode> resourcesList=listbean.getChilds();
            for(RAMLNode node:resourcesList)  {
                ListItemBean item = (ListItemBean) node;
                // Items lacking antlId are skipped; each remaining id is looked up as an ANTL bean
                // in the root tree and added.
                if(item.getIntParameterValue("antlId")==null){
                    continue;// skip items without an antenna line id
                }
                int antlId =item.getIntParameterValue("antlId");
                AntennaLineBean antBean = (AntennaLineBean)getRootManagedObject().getManagedObjectBean("ANTL", String.valueOf(antlId));
                antennas.add(antBean);
            }      
        }
        
        // Sorts by the number after the "ANT" prefix of the antenna id, so ANT2 comes before
        // ANT10, where text order would put ANT10 first. Null beans or null ids compare as equal
        // to everything.
        Collections.sort(antennas, new Comparator(){
     		public static final int EQUAL_TO=0;
			@Override
			public int compare(Object objLeft, Object objRight) {
				AntennaLineBean left = (AntennaLineBean) objLeft;
				AntennaLineBean right = (AntennaLineBean) objRight;
				
				if (left==null ||right == null || left.getAntId()==null||right.getAntId() == null){
					return EQUAL_TO;				
				}
				
				return new Integer(left.getAntId().substring("ANT".length())).compareTo(new Integer(right.getAntId().substring("ANT".length())));					
			}}	
        );
        return antennas;
    }
    
    /**
     * set antennas, antenna Id and tx/rx usage
     * @param antennas
     */
    @Override 
    public void setAntennas(Map<Integer, String> antennas) {
        RAMLItemList list= new RAMLItemList();
        list.setName("resourceList");
        ListBean listBean = createListBean((RAMLList) list);

        // Copying into a TreeMap writes items in ascending antenna line id: {3: "TX", 1: "RX"}
        // becomes the item for antlId 1, then the item for antlId 3.
        Map<Integer, String> orderedAntennas = new TreeMap<Integer, String>(antennas);
        Iterator<Map.Entry<Integer, String>> iterator = orderedAntennas.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("antlId", entry.getKey().intValue());
            listItemBean.setParameterValue("txRxUsage", entry.getValue());           
        }         
    }
    
    /**
     * set sectorId
     * @param sectorId
     */ 
    
    public void setSectorId(int sectorId) {
        setIntParameter(LTE_CELL_SECTOR_ID, sectorId);
    }
    
    public int getSectorId() {
        
       // Returns -1 when the sectorId parameter is unset.
       return  getIntParameterValue(LTE_CELL_SECTOR_ID) == null? -1: getIntParameterValue(LTE_CELL_SECTOR_ID);
    }
    
    /**
     *  set resourceList, antenna Id, tx/rx usage, subcell Id
     * @param resourceList
     */
    @Override
    public void setResourceList(List<ResourceListBean> resourceList) {
        RAMLItemList list= new RAMLItemList();
        list.setName("resourceList");
        ListBean listBean = createListBean((RAMLList) list);
        
        // Items follow the order of the given list; subCellId is written only when present, as a
        // double-typed parameter holding its integer value.
        for (ResourceListBean resource : resourceList) {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("antlId", resource.getAntlId());
            listItemBean.setParameterValue("txRxUsage", resource.getTxRxUsage());
            if( resource.getSubCellId() != null ){
                listItemBean.setDoubleParameter("subCellId", resource.getSubCellId().intValue());
            }
        }      
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject lmo) {
        // Channel groups get a ChannelGroupBean whose id is built from the DN and class, with this
        // cell as parent; every other class goes to CellBean.
        if ("CHANNELGROUP".equals(lmo.getMOClass())) {
            ChannelGroupBean bean = new ChannelGroupBean(lmo, ManagedObjectBean.createId(lmo.getDistName(), lmo.getMOClass()));
            bean.setParent(this);
            return bean;
        } else {
            return super.createChildManagedObject(lmo);
        }
    }
    
    
     @Override
     public boolean isCopyable(){
         return false;
     }
     
      @Override
      public boolean isDeletable(){
          return false;
      }

      /**
       * @return false Channel Group is not creatable for LTE Cell
       */
      @Override
      public boolean isCreatable(RAMLChildManagedObject mo) {
          // CHANNELGROUP children cannot be created here; other classes fall back to the parent
          // rule.
          if (mo.getClassName().equals("CHANNELGROUP")) {
              return false;
          }else{
              return super.isCreatable(mo);
          }

      }


    
}
