/*
 * Converts passive unit entries between a BTSSCFBean and a PassiveUnitsModel. read turns each
 * PassiveUnitBean into a PassiveUnit and records a warning fault for each unit that fails isValid.
 * It keeps invalid units in the list and then fills the model's table and combo items, between
 * initObjectRelations and updateObjectRelations. write rebuilds the bean list from the model's
 * units, leaving out any that fail isValid, and replaces the SCF's list. Both methods cast their
 * arguments, so other SCF or model types throw ClassCastException.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.PassiveUnit;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.PassiveUnitBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

public class BTSPassiveUnitsSCFProcessor implements PageModelSCFProcessor {
    public void read(SCF theBaseSCF, PageModel theModel) {
        myPassiveModel = (PassiveUnitsModel)theModel;
        myPassiveModel.initObjectRelations();
        BTSSCFBean theSCF = (BTSSCFBean)theBaseSCF;
        List<PassiveUnit> aPassiveUnitList = new ArrayList<PassiveUnit>();

        List<PassiveUnitBean> aList = theSCF.getPassiveUnitList();
        ResourceBundle theBundle = I18n.getI18n().getBundle(getClass());
        for (PassiveUnitBean aPassiveUnitBean : aList) {
            PassiveUnit aPassiveUnit = new PassiveUnit(aPassiveUnitBean.getName(),
                                                       aPassiveUnitBean.getComment(),
                                                       aPassiveUnitBean.getVersion(),
                                                       aPassiveUnitBean.getProductCode(),
                                                       aPassiveUnitBean.getSerialNumber());
            
            // An invalid unit is only reported, as a warning against the BTS managed object's
            // distinguished name, and is still added below, so it reaches the table and combo
            // items.
            if (!aPassiveUnit.isValid()) {
            	  myPassiveModel.storeSCFProcessingFault( 
            			  ValidatorBase.createRAMLValidationResult(
            					  false,
                                  theSCF.getManagedObject().
            					  getDistName(), "",
                                  theBundle.getString("Prevalidation.BTSSettings.MissingPassiveUnitInfo_Text"),
                                  RAMLValidationResult.State.WARNING)
                              );
            }
            
            aPassiveUnitList.add(aPassiveUnit);
        }
        // Table and combo items are built from the same list. The relations were initialized
        // before the loop and are updated only after both are filled.
        myPassiveModel.initTableModel(aPassiveUnitList);
        myPassiveModel.initComboItems(aPassiveUnitList);
        myPassiveModel.updateObjectRelations();
    }

    public void write(SCF theBaseSCF, PageModel theModel) {
        BTSSCFBean theSCF = (BTSSCFBean)theBaseSCF;
        myPassiveModel = (PassiveUnitsModel)theModel;

        List<PassiveUnitBean> aPassiveList = new ArrayList<PassiveUnitBean>();
        List<PassiveUnit> passiveUnits = myPassiveModel.getPassiveUnits();

        String aName, aComment, aVersion, aProductCode, aSerialNumber;
        for (PassiveUnit aPassiveUnit : passiveUnits) {
            // Units failing isValid are dropped here, so a unit that was read with a warning
            // disappears on write unless it was completed in the model.
            if(aPassiveUnit.isValid()){
                aName = aPassiveUnit.getName();
                aComment = aPassiveUnit.getComment();
                aVersion = aPassiveUnit.getVersion();
                aProductCode = aPassiveUnit.getProductCode();
                aSerialNumber = aPassiveUnit.getSerialNumber();

                PassiveUnitBean aPassiveUnitBean = new PassiveUnitBean(aName, aComment, aVersion, aProductCode, aSerialNumber);
                aPassiveList.add(aPassiveUnitBean);
            }
        }
        // The whole list is replaced; an empty model list writes an empty list.
        theSCF.setPassiveUnitList(aPassiveList);
    }

    /**
     * Overwritten by each read or write call and holds the last model passed in.
     */
    private PassiveUnitsModel myPassiveModel;
}
