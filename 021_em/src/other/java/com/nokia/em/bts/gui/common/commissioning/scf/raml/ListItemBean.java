/*
 * Wraps one RAML item, a set of named parameters, as a list entry whose allowed parameters come
 * from the complex value type of its metadata. An entry is built either from file data or by
 * copying into another list, where it takes a fresh name from that list. Values are set through
 * inherited setters and stored in the item. Related-parameter copying finds the entry with the
 * same id in the same-named list of a related managed object, or takes values from another entry
 * directly.
 */
package com.nokia.em.bts.gui.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * RAML model class that represents single list item
 */
public class ListItemBean extends AbstractListEntryBean{
    
    private RAMLItem myItem;
    private RAMLMetaParameter myMetaData;
    
    /**
     * Constructor, intended to use with reading information from the file.
     * @param name name of the item (can be generated default one)
     * @param item actual item data
     * @param metaData meta data information of the item
     * @param parent parent of the item
     */
    public ListItemBean(String name, RAMLItem item, RAMLMetaParameter metaData, RAMLNode parent){
        super(name, parent);
        
        // A null item is replaced by an empty one, so later parameter lookups and inserts always
        // have an item to work on.
        myItem = (item == null ? new RAMLItem() : item);
        myMetaData = metaData;
        
        // Both fields must be assigned before defaults are applied, because filling defaults goes
        // through getMetaParameters and getParameter, which read them.
        if( isAutoDefaultValueSettingSupported() ){
            setDefaultValues();
        }
    }
    
    /**
     * Copy constructor (copies only single-valued simple type parameters, no lists or other child nodes)
     * @param toCopy item to copy
     * @param parent new parent
     */
    public ListItemBean(ListItemBean toCopy, RAMLNode parent){
        // The parent must be a ListBean; the copy takes a newly generated name from it rather than
        // the source's name.
        super(((ListBean)parent).generateEntryName(), parent);
        
        myItem = new RAMLItem();
        myMetaData = toCopy.getMetaData();
        for (RAMLMetaParameter p : toCopy.getMetaParameters()){
            // Only simple-type parameters with maxOccurs of 1 are copied; multi-valued or complex
            // parameters are skipped, and absent source parameters are left unset.
            if( p.isSimpleType() && p.getMaxOccurs() == 1 ){
                RAMLParameter sp = toCopy.getParameter(p.getName());
                if( sp != null )
                    setParameterValue(sp.getName(), sp.getValue());
            }
        }
    }
    
    /**
     * Returns the id of the list item, i.e. part after last dash ('-')
     * @return id of the list item, i.e. part after last dash ('-')
     */
    @Override
    public String getId(){
        // For example, "entry-12" gives "12"; a name without a dash gives the whole name, since
        // lastIndexOf returns -1 and substring starts at 0.
        return getName().substring(getName().lastIndexOf("-")+1);
    }
    
    /**
     * Copies parameters from another list of the parent managed objects defined by
     * related parameter attribute.
     *  
     */
    public void copyRelatedParameters(){
        for (RAMLMetaParameter mp : getMetaParameters()){
            // Deleted or hidden target parameters are never filled from their source.
            if( mp.isCopyTargetParameter() && !mp.isDeleted() && !mp.isHidden()){
                copyRelatedParameter(mp);
            }
        }
    }
    
    private void copyRelatedParameter(RAMLMetaParameter mp){
        try{
            RAMLRelatedParameter rp = mp.getCopySourceParameter();
            ListBean lb = (ListBean)getParent();
            ManagedObjectBean mob = (ManagedObjectBean)lb.getParent();

            // Looks up, from the root, the managed object of the source class name that has the
            // same id as this entry's owning object; a missing one ends the copy quietly.
            mob = (ManagedObjectBean)mob.getRootManagedObject().getManagedObjectBean(rp.getClassName(), mob.getId());
            if( mob == null ) return;

            lb = (ListBean)mob.getListBean(((ListBean)getParent()).getMetaData().getName());
            if( lb == null ) return;
            
            // The matching entry in the related list must have the same id, the part of the name
            // after the last dash.
            ListItemBean lib = (ListItemBean)lb.getEntryById(getId());
            if( lib == null ) return;

            RAMLParameter par = lib.getParameter(rp.getParamName());
            
            setParameterValue(mp.getName(), par.getValue());
        }
        catch(Exception e){
            // Any exception from the casts or lookups is logged, and the target parameter keeps
            // its previous value.
            Logger.getLogger(ListItemBean.class).error("Failed to copy related parameter "+
                    mp.getName(), e);
        }
    }
    
    protected void setItem(RAMLItem item){
        myItem = item;
    }
    
    @Override
    public List<RAMLMetaParameter> getMetaParameters(){
        // Assumes the metadata's value type is complex; its parameters define what this item may
        // hold.
        return ((RAMLComplexType)myMetaData.getValueType()).getParameters();
    }

    /**
     * 
     * @return list item's meta data
     */
    public RAMLMetaParameter getMetaData() { return myMetaData; }

    @Override
    public RAMLItem getObject() { return myItem; }

    @Override
    public RAMLParameter getParameter(String name){
        return myItem.getParameter(name);
    }
    
    @Override
    public RAMLMetaParameter getMetaDataForParameter(String name){
        return ((RAMLComplexType)myMetaData.getValueType()).getParameter(name);
    }

    @Override
    public int getEnumParameterIndex(String name) {
        RAMLMetaParameter mp = getMetaDataForParameter(name);
        // Returns -1 when the name has no metadata; otherwise the stored value is mapped to its
        // enum index.
        if( mp != null )
            return ((RAMLEnum)mp.getValueType()).getIndex(getParameterValue(name));
        
        return -1;
    }

    @Override
    public String getEnumParameterText(String name, int index) {
        RAMLMetaParameter mp = getMetaDataForParameter(name);
        if( mp != null )
            return ((RAMLEnum)mp.getValueType()).getText(index);
        
        return null;
    }

    @Override
    public void setEnumParameterValue(String name, int enumIndex) {
        RAMLParameter param = getParameter(name);
        // The stored value is the enum text for the index, not the number; a missing parameter is
        // created, an existing one is updated in place.
        if( param == null ){
            insertParameter(new RAMLParameter(name, getEnumParameterText(name, enumIndex)));
        }
        else{
            param.setValue(getEnumParameterText(name, enumIndex));
        }
    }

    @Override
    protected void insertParameter(RAMLParameter param) {
        myItem.addParameter(param);    
    }
    
    @Override
    public void addChildNode(RAMLNode node){ /* not supported */ }

    @Override
    public void copyRelatedParams(AbstractListEntryBean entryBean) {
        try{
            for (RAMLMetaParameter mp : getMetaParameters()){
                if( mp.isCopyTargetParameter() ){
                    RAMLRelatedParameter rp = mp.getCopySourceParameter();
                    String val = entryBean.getParameterValue(rp.getParamName());
                    // Source parameters without a value are skipped rather than clearing the
                    // target.
                    if( val != null ){
                        RAMLComplexType pmd = (RAMLComplexType)myMetaData.getValueType();
                        RAMLSimpleType smdType = (RAMLSimpleType)entryBean.getMetaDataForParameter(rp.getParamName()).getValueType();
                        RAMLSimpleType tmdType = (RAMLSimpleType)pmd.getParameter(mp.getName()).getValueType();

                        // check the base types
                        if( smdType.getBaseType().equals(tmdType.getBaseType()) ){
                            setValue(mp, val);
                        }
                    }
                }
            }
        }
        catch(Exception e){  /* just log an error */
            Logger.getLogger(ListItemBean.class).error("[RAML] failed to copy related list param", e);
        }
    }
    
    @Override
    public RAMLNode copyInto(RAMLNode node) {
        // The copy is attached to the new parent as its child, and that copy is returned.
        ListItemBean result = new ListItemBean(this, node);
        node.addChildNode(result);
        return result;
    }
}
