package com.nokia.em.bts.gui.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Data model representing parameter in list that are presented in simple table
 * i.e. not only simple parameters but also simple type parameters with
 * supplements can be presented in such way.
 */
public class ListParamBean extends AbstractListEntryBean {
    
    private RAMLParameter myParameter;
    private RAMLMetaParameter myMetaData;
    
    /**
     * Constructor, intended to use with reading information from the file.
     * @param name name of the list param (can be generated default one)
     * @param param actual list param data
     * @param metaData meta data information of the list param
     * @param parent parent of the list param
     */
    public ListParamBean(String name, RAMLParameter param, RAMLMetaParameter metaData, RAMLNode parent){
        super(name, parent);
        
        // A missing parameter is created empty under the metadata's name, so the bean always holds
        // one parameter.
        myParameter = (param == null ? new RAMLParameter(metaData.getName(), null) : param);
        myMetaData = metaData;
        
        if( isAutoDefaultValueSettingSupported() ){
            setDefaultValues();
        }
    }
    
    @Override
    protected void setDefaultValues(){
        for (RAMLMetaParameter mp : getMetaParameters()){
            RAMLParameter p = getParameter(mp.getName());
            // Only mandatory, visible, non-deleted parameters whose value is null or "" get a
            // default; existing values are never overwritten.
            if( (p == null || p.getValue() == null || p.getValue().equals("")) && mp.isMandatory() && 
                !mp.isDeleted() && !mp.isHidden()){
                if( mp.isSimpleType() ){
                    RAMLSimpleType st = (RAMLSimpleType)mp.getValueType();
                    RAMLDefaultValue val = (RAMLDefaultValue)st.getDefaultValue();
                    if( val != null && val.getValue() != null ){
                        // try to override possibly wrong default value type
                        String strVal;
                        // Decimal defaults are rebuilt from the type's own default value so the
                        // string fits the number of digits.
                        if( st instanceof RAMLDecimal ){
                            RAMLDecimal rdec = (RAMLDecimal)st;
                            if( rdec.getDigits() == 0 ){
                                // With zero digits the double is truncated toward zero, so 3.0 is
                                // written as "3" rather than "3.0", and 3.7 as "3".
                                strVal = ((Double)rdec.getDefaultValue().getValue()).intValue()+"";
                            }
                            else{
                                strVal = ""+rdec.getDefaultValue().getValue();
                            }
                        }
                        else if( st instanceof RAMLEnum ){
                            // Enum defaults are written either as the enum text or as the raw
                            // default value, depending on how enums are saved.
                            if( isEnumsSavedAsText() ){
                                RAMLEnum re = (RAMLEnum)st;
                                // The default value must be an Integer index here, otherwise this
                                // cast throws.
                                strVal = ((RAMLEnum)st).getText((Integer)re.getDefaultValue().getValue());
                            }
                            else{
                                strVal = val.getValue().toString();
                            }
                        }
                        else{
                            strVal = val.getValue().toString();
                        }
                        
                        setValue(mp, strVal);
                    }
                }
            }
        }
        
    }
    
    /**
     * Copy constructor (deep copy)
     * @param param List parameter bean to copy
     * @param parent New parent.
     */
    public ListParamBean(ListParamBean param, RAMLNode parent){
        // The parent must be a ListBean; the copy gets a freshly generated entry name.
        super(((ListBean)parent).generateEntryName(), parent);
        
        myParameter = new RAMLParameter(param.getMetaData().getName());
        myMetaData = param.getMetaData();
        // There is one metadata entry, so at most this single value is copied.
        for (RAMLMetaParameter p : param.getMetaParameters()){
            RAMLParameter sp = param.getParameter(p.getName());
            if( sp != null ){
                setParameterValue(sp.getName(), sp.getValue());
            }
        }
    }
    
    /**
     * 
     * @return list parameter's meta data
     */
    public RAMLMetaParameter getMetaData() { return myMetaData; }

    @Override
    public List<RAMLMetaParameter> getMetaParameters(){
        List<RAMLMetaParameter> result = new ArrayList<RAMLMetaParameter>();
        // A list parameter has exactly one metadata entry, itself.
        result.add(myMetaData);
        return result;
    }

    @Override
    public RAMLParameter getParameter(String name) { return getObject(); }

    @Override
    public RAMLParameter getObject() { return myParameter; }

    @Override
    public void copyRelatedParams(AbstractListEntryBean entryBean) {
        try{
            RAMLSimpleType smdType = (RAMLSimpleType)entryBean.getMetaDataForParameter(myMetaData.getName()).getValueType();
            RAMLSimpleType tmdType = (RAMLSimpleType)myMetaData.getValueType();

            // check the base types
            if( smdType.getBaseType().equals(tmdType.getBaseType()) ){
                setValue(myMetaData, ((ListParamBean)entryBean).getObject().getValue());
            }
        }
        catch(Exception e){
            Logger.getLogger(ListParamBean.class).error("[RAML] failed to copy related list param", e);
        }
        
    }

    @Override
    public RAMLMetaParameter getMetaDataForParameter(String name) { return myMetaData; }

    @Override
    protected void insertParameter(RAMLParameter param) {
        // Inserting replaces the single held parameter instead of adding to it.
        myParameter = param;
    }

    @Override
    public void addChildNode(RAMLNode node) { /* not supported */ }
    
    @Override
    public RAMLNode copyInto(RAMLNode node) {
        ListParamBean result = new ListParamBean(this, node);
        node.addChildNode(result);
        return result;
    }
}
