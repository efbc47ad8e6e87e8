package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;

/**
 * Class responsible for handling the Srcu mo.
 * 
 *
 */
public class SRCUBean extends ManagedObjectBean {
    
    public static final String SRCU_CLASS_NAME = "SRCU";
    public static final String SRCU_ID = "srcuId";
    public static final String ALD_LIST = "aldList";
    
    /**
     * Constructs a newSRCU Bean with the given RAMLManagedObject and ID.
     * @param mo
     * @param id
     */
    public SRCUBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }
    
    /**
     * The id comes from the bean id, not from a parameter; an id that is not a number gives -1.
     */
    public int getSrcuId() {
        
        int id = -1;
        
        try {
            id = Integer.valueOf(getId());
        } catch (Exception e) {
            return id;
        }
        return id;
    }
    
    /**
     * Rebuilds the ALD list from its non-empty entries and appends the given value.
     */
    public void setALDList(String ret) {
        RAMLParameterList antennaList = new RAMLParameterList();
        antennaList.setName(ALD_LIST);

        // The old list is read before being removed so its entries can be copied into the new
        // list.
        RAMLParameterList pList = (RAMLParameterList) getList(ALD_LIST);
        getManagedObject().removeList(ALD_LIST);
        List<RAMLParameter> paras = pList.getListObjects();
        for (RAMLParameter para : paras) {
            // Empty entries are dropped; the new value is appended last even if it is empty or
            // already present.
            if (!para.getValue().isEmpty()) {
                antennaList.add(new RAMLParameter(para.getValue()));
            }
        }
        antennaList.add(new RAMLParameter(ret));
        createListBean((RAMLList) antennaList);
    }
    
    public ListBean getALDList(){
        return getListBean(ALD_LIST);
    }
    
}
