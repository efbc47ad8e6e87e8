/*
 * Base class for validation fixers. fix picks the results whose details match keywordPattern as a
 * whole string and routes each one to a hook chosen by the type of its source, then it can
 * revalidate the RNW model. Here the hooks and the pattern do nothing, and subclasses override
 * them. The other methods are shared helpers for picking free ids, choosing default parameter
 * values and pulling values out of error text.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

import java.util.List;

import org.apache.log4j.Logger;

public class AbstractValidationFixer {

    /**
     * The logger is static, so every subclass logs under this class's name.
     */
    protected static Logger logger = Logger.getLogger(AbstractValidationFixer.class);

    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel, List<RAMLValidationResult> results, boolean refreshResults) {
        ManagedObjectBean scfBean = rnwModel.getRNWFile();
        for(RAMLValidationResult result : results){
            String error=result.getDetails();
            if(keywordMatched(error, keywordPattern())){
                Object obj = result.getSource();
                // Sources of any other type are skipped without change.
                if(obj instanceof RAMLManagedObject){
                    RAMLManagedObject amlObj = (RAMLManagedObject) obj;
                    fixForRAMLManagedObject(amlObj, result, scfBean);
                }else if(obj instanceof RAMLItem){
                    RAMLItem item = (RAMLItem)obj;
                    fixForRAMLItem(item, result);
                }else if(obj instanceof RAMLParameterList){
                    RAMLParameterList parameterList = (RAMLParameterList) obj;
                    fixForRAMLParameterList(parameterList, result);
                }
            }
        }

        // Revalidation builds a fresh result list from the edited model; without it the caller
        // gets back the same list it passed in.
        if(refreshResults){
            RAMLValidationContext context = rnwModel.validate();
            return context.getResults();
        }else
            return results;
    }



    /**
     * Uses String.matches, so the pattern must cover the whole details text; null or empty details
     * never match.
     */
    protected boolean keywordMatched(String errorDetail, String pattern){
        if(errorDetail==null || errorDetail.isEmpty())
            return false;
        return errorDetail.matches(pattern);
    }

    /**
     * The empty default matches only an empty string, and keywordMatched rejects empty text first,
     * so the base fix changes nothing unless a subclass overrides this.
     */
    protected String keywordPattern(){
        return "";
    }

    protected void fixForRAMLManagedObject(RAMLManagedObject amlObj, RAMLValidationResult result, ManagedObjectBean scfBean){

    }

    protected void fixForRAMLItem(RAMLItem item, RAMLValidationResult result){

    }


    protected void fixForRAMLParameterList(RAMLParameterList parameterList, RAMLValidationResult result){

    }



    /**
     * Returns the smallest id from 1 upward whose decimal string is not in ids, comparing by
     * string equality. For example, ids 1, 2 and 4 give 3, and an empty list gives 1.
     */
    protected int getNextId(List<String> ids){
        int currentId=1;
        while(true){
            if(ids.contains(String.valueOf(currentId))){
                currentId++;
                continue;
            }else
                break;
        }
        return currentId;
    }

    /**
     * Picks a value for a simple-type parameter by type. Enums give the first enum text, decimals
     * and integers give their minimum, and booleans give "true". Strings give a fixed address-like
     * text when the error mentions IPv4 or the full name mentions IP address, and "1" otherwise.
     * Other types are logged at debug level and give an empty string.
     */
    protected String getDefaultValueForParameter(RAMLMetaParameter pMeta, String error){
        String defaultText ="";
        if(pMeta.isSimpleType()){
            if(pMeta.getValueType() instanceof RAMLEnum){
                RAMLEnum valueEnum=(RAMLEnum)pMeta.getValueType();
                // Relies on the enum having at least one index.
                int[] indexes=valueEnum.getIndexes();
                defaultText = valueEnum.getText(indexes[0]);
            }else if(pMeta.getValueType() instanceof RAMLDecimal){
                RAMLDecimal valueDecimal=(RAMLDecimal)pMeta.getValueType();
                Double d=(Double)valueDecimal.getMinValue();
                defaultText =d.toString();
            }else if(pMeta.getValueType() instanceof RAMLInteger){
                RAMLInteger valueInteger=(RAMLInteger)pMeta.getValueType();
                Integer i=(Integer)valueInteger.getMinValue();
                defaultText =i.toString();
            }else if(pMeta.getValueType() instanceof RAMLBoolean) {
                defaultText ="true";
            }else if(pMeta.getValueType() instanceof RAMLString) {
                if(keywordMatched(error, ".*IPv4.*") || keywordMatched(pMeta.getFullName(), ".*IP address.*")){
                    defaultText = "192.168.0.11";
                }else {
                    defaultText = "1";
                }
            }else{
                logger.debug("getDefaultValueForParameter not handled:"+error +"\n");
            }
        }else{
            logger.debug("getDefaultValueForParameter not handled:"+error +"\n");
        }


        return defaultText;
    }

    /**
     * Works like getDefaultValueForParameter but steps away from exceptValue. It uses the second
     * enum text when the first equals exceptValue and a second exists, the maximum when the
     * minimum equals it, and "false" instead of "true". The string case ignores exceptValue. For
     * an integer range 0 to 10 with exceptValue "0", the result is "10".
     */
    protected String getDefaultValueExceptForParameter(RAMLMetaParameter pMeta, String error, String exceptValue){
        String defaultText ="";
        if(pMeta.isSimpleType()){
            if(pMeta.getValueType() instanceof RAMLEnum){
                RAMLEnum valueEnum=(RAMLEnum)pMeta.getValueType();
                int[] indexes=valueEnum.getIndexes();
                defaultText = valueEnum.getText(indexes[0]);
                if(defaultText.equals(exceptValue) && indexes.length>1){
                    defaultText = valueEnum.getText(indexes[1]);
                }

            }else if(pMeta.getValueType() instanceof RAMLDecimal){
                RAMLDecimal valueDecimal=(RAMLDecimal)pMeta.getValueType();
                Double d=(Double)valueDecimal.getMinValue();
                defaultText =d.toString();
                if(defaultText.equals(exceptValue) ){
                    d=(Double)valueDecimal.getMaxValue();
                    defaultText =d.toString();
                }
            }else if(pMeta.getValueType() instanceof RAMLInteger){
                RAMLInteger valueInteger=(RAMLInteger)pMeta.getValueType();
                Integer i=(Integer)valueInteger.getMinValue();
                defaultText =i.toString();
                if(defaultText.equals(exceptValue) ){
                    i=(Integer)valueInteger.getMaxValue();
                    defaultText =i.toString();
                }
            }else if(pMeta.getValueType() instanceof RAMLBoolean) {
                defaultText ="true";
                if(defaultText.equals(exceptValue)){
                    defaultText ="false";
                }
            }else if(pMeta.getValueType() instanceof RAMLString) {
                if(keywordMatched(error, ".*IPv4.*") || keywordMatched(pMeta.getFullName(), ".*IP address.*")){
                    defaultText = "192.168.0.11";
                }else {
                    defaultText = "1";
                }
            }else{
                logger.debug("getDefaultValueForParameter not handled:"+error +"\n");
            }
        }else{
            logger.debug("getDefaultValueForParameter not handled:"+error +"\n");
        }


        return defaultText;
    }

    /**
     * Returns the last space-separated word before the first separator. For detail "value abc
     * must" and separator " must", the prefix is "value abc" and the result is "abc". A missing
     * separator, or one at the very start, gives an empty string.
     */
    protected String extractTargetValue(String detail, String separator){
        int idx=detail.indexOf(separator);
        if(idx<0) {
            return "";
        }
        else{
            String str= detail.substring(0, idx);
            String subStrs[] = str.split(" ");
            if(subStrs!=null && subStrs.length>0){
                return subStrs[subStrs.length-1];
            }else
                return "";
        }
    }

    /**
     * Takes the last space-separated word, then its last dot-separated part, and strips "]" and
     * ")". For "range [0..255]" this gives "255".
     */
    protected String getNumberFromText(String range){
        String subs[] = range.split(" ");
        subs=subs[subs.length-1].split("\\.");
        return subs[subs.length-1].replace("]","").replace(")","");
    }

    /**
     * Returns the direct LNBTS children exactly as getChilds gives them, with no copying or
     * filtering.
     */
    protected List<ManagedObjectBean> getLNBTSBeans(ManagedObjectBean scfBean){
        return (List) scfBean.getChilds("LNBTS");
    }

    protected boolean childMOExist(ManagedObjectBean bean, String childMOName){
        List<ManagedObjectBean> children = (List)bean.getChilds(childMOName);
        // A null child list and an empty one both count as absent.
        return children!=null && !children.isEmpty();
    }

    /**
     * Accepts anything Double.parseDouble accepts, including forms such as "1e3" and "NaN". Null,
     * empty and unparsable text give false.
     */
    protected boolean isNumber(String value){
        if(value==null || value.isEmpty())
            return false;
        try{
            Double.parseDouble(value);
            return true;
        }catch(Exception e){
            return false;
        }
    }
}
