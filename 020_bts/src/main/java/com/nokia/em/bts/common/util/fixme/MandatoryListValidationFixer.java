/*
 * Repairs "mandatory list is missing" validation errors by creating the missing list under the
 * matching bean of the RNW file. fix follows the base class flow but dispatches only results whose
 * source is a managed object, and it can revalidate the model afterwards.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.List;

public class MandatoryListValidationFixer extends AbstractValidationFixer {

 private static final String DEFAULT_VALUE_NEEDED_IN_PARAMETER_CREATION = "defaultValueNeededInParameterCreation";
    @Override
    protected String keywordPattern() {
        // The pattern is matched against the whole details text, so the text must contain
        // "Mandatory list" followed later by "is missing".
        return "Mandatory list.*is missing.*";
    }
    @Override
    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel, List<RAMLValidationResult> results, boolean refreshResults) {
        ManagedObjectBean scfBean = rnwModel.getRNWFile();
        for(RAMLValidationResult result : results){
            String error=result.getDetails();
            if(keywordMatched(error, keywordPattern())){
                Object obj = result.getSource();
                if(obj instanceof RAMLManagedObject){
                    RAMLManagedObject amlObj = (RAMLManagedObject) obj;
                    fixForRAMLManagedObject(amlObj, result, scfBean);
                }
            }
        }

        if(refreshResults){
            RAMLValidationContext context = rnwModel.validate();
            return context.getResults();
        }else
            return results;
    }
    @Override
    protected  void fixForRAMLManagedObject(RAMLManagedObject amlObj, RAMLValidationResult result, ManagedObjectBean scfBean){
           // Acts only when three things hold: the object has no list of that name yet, the RNW
           // file holds a bean with the same distinguished name, and the list's metadata exists
           // and is not locked.
           RAMLItemList pList = (RAMLItemList) amlObj.getList(result.getParameterName());
           if (pList == null) {
               ManagedObjectBean bean = scfBean.getChildByDistName(amlObj.getDistName());
               if (bean != null) {
                   RAMLMetaParameter pMeta = amlObj.getMetaData().getMetaParameter(result.getParameterName());
                   if (pMeta != null && !pMeta.isLocked()) {

                       try {
                           // The runtime flag is raised only around the createChild call. The
                           // finally block lowers it again even if creation throws, so later
                           // creations see it off.
                           PoseidonRuntime.getRuntime().setRuntimeProperty(DEFAULT_VALUE_NEEDED_IN_PARAMETER_CREATION, true);
                           bean.createChild(pMeta.getName(), true);
                       }finally {
                           PoseidonRuntime.getRuntime().setRuntimeProperty(DEFAULT_VALUE_NEEDED_IN_PARAMETER_CREATION, false);
                       }
                   }
               }

           }
    }
}
