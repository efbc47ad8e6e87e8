/*
 * Applies fixed replacement values to parameters whose validation errors match known rules. fix
 * checks each validation result against the HardcodeData rules through isMatched and writes the
 * first matching rule's target value into the named parameter of the result's source object. It
 * can then revalidate the whole model.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

public class HardcodeFixer extends AbstractValidationFixer {

    /**
     * Rules are tried in list order for each result; the list is public and mutable, so entries
     * can be added after construction.
     */
    public List<HardcodeData> hardcodeDataList = new ArrayList<>();

    public HardcodeFixer(){
        // The one built-in rule: an RMOD object whose digitalCombinerMode error text contains
        // "must not be set" gets the empty string as its new value.
        hardcodeDataList.add(new HardcodeData("RMOD", "digitalCombinerMode", ".*must not be set.*", ""));
    }


    @Override
    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel, List<RAMLValidationResult> results, boolean refreshResults) {
        for(RAMLValidationResult result : results){
            for(HardcodeData hardcodeData : hardcodeDataList){
                // isMatched has already checked that the source is a RAMLManagedObject and that
                // the named parameter exists, so the cast and lookup below rely on those checks.
                if(hardcodeData.isMatched(result)){
                    RAMLManagedObject amlObj = (RAMLManagedObject) result.getSource();
                    RAMLParameter p = amlObj.getParameter(result.getParameterName());
                    p.setValue(hardcodeData.getTargetValue());
                    // Stops at the first matching rule, so each result changes its parameter at
                    // most once.
                    break;
                }
            }
        }

        // Revalidating gives results that reflect the new values; otherwise the same list comes
        // back, including the entries that were just fixed.
        if(refreshResults){
            RAMLValidationContext context = rnwModel.validate();
            return context.getResults();
        }else
            return results;
    }



    public class HardcodeData{

        public String moName;

        public String paramName;

        public String keyword;

        public String targetValue;

        public HardcodeData(String moName, String paramName, String keyword, String targetValue){
            this.moName=moName;
            this.paramName = paramName;
            this.keyword=keyword;
            this.targetValue=targetValue;
        }

        public String getMoName() {
            return moName;
        }

        public void setMoName(String moName) {
            this.moName = moName;
        }

        public String getParamName() {
            return paramName;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(String targetValue) {
            this.targetValue = targetValue;
        }


        /**
         * Matches only when all of these hold: the source is a managed object of class moName, the
         * parameter named by the result exists and is called paramName, and the details match
         * keyword as a whole-string regular expression through the outer fixer's keywordMatched.
         */
        public boolean isMatched(RAMLValidationResult result){
            String error = result.getDetails();
            Object obj = result.getSource();
            if(obj instanceof RAMLManagedObject){
                RAMLManagedObject amlObj = (RAMLManagedObject)obj;
                RAMLParameter p = amlObj.getParameter(result.getParameterName());
                if(p==null)
                    return false;
                if(amlObj.getMetaData().getClassName().equals(moName) && p.getName().equals(paramName)
                        && keywordMatched(error, keyword)){
                    return true;
                }
            }
            return false;
        }
    }
}
