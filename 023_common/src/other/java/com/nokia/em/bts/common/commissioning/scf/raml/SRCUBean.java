/*
 * Wraps an SRCU managed object whose numeric id comes from the bean id and whose aldDNList
 * parameter list holds DN strings. setALDList appends one DN per call, creating the list if it is
 * absent and first dropping entries with empty values. The bean refuses copying, deletion and
 * creation of any child object or parameter.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

public class SRCUBean extends ManagedObjectBean {

    public static final String SRCU_CLASS_NAME = "SRCU";
    public static final String SRCU_ID = "srcuId";
    public static final String ALD_DN_LIST = "aldDNList";

    public SRCUBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    public int getSrcuId() {
        // The id string is parsed; for example, "5" gives 5, while a non-numeric or null id gives
        // -1 through the caught exception.
        int id = -1;
        try {
            id = Integer.valueOf(getId());
        } catch (Exception e) {
            return -1;
        }
        return id;
    }

    public void setALDList(String aldDN) {
        ListBean aldList = getListBean(ALD_DN_LIST);
        if (aldList == null) {
            RAMLList paramList = new RAMLParameterList();
            paramList.setName(ALD_DN_LIST);
            aldList = (ListBean)createListBean(paramList);
        }
        // Empty entries are removed before the append, so a DN added as empty in this call stays
        // until the next call.
        removeEmptyListItemBean();
        aldList.addListParamBean(aldList.generateEntryName(),
                new RAMLParameter(aldDN));
    }
    
    private void removeEmptyListItemBean(){
        ListBean aldList = getListBean(ALD_DN_LIST);
        // Iterates over a copy so that removing children does not change the collection being
        // looped over.
        List<AbstractListEntryBean> entries = new ArrayList<AbstractListEntryBean>(aldList.getEntries());
        entries.stream().forEach(entry -> {
            // Every entry is cast to ListParamBean, so the list is expected to hold only parameter
            // entries.
            ListParamBean paramBean = (ListParamBean)entry;
            if (paramBean.getObject().getValue().isEmpty()){
               aldList.removeChild(entry);
            }            
        });      
    }

    public ListBean getALDList() {
        return getListBean(ALD_DN_LIST);
    }

    @Override
    public boolean isCopyable() {
        return false;
    }
    
    @Override
    public boolean isDeletable() {
        return false;
    }

    /**
     * Both isCreatable overloads return false, so neither child objects nor parameters can be
     * created under this bean.
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject childManagedObject) {
        return false;
    }

    @Override
    protected boolean isCreatable(RAMLMetaParameter metaParameter) {
        return false;
    }
}
