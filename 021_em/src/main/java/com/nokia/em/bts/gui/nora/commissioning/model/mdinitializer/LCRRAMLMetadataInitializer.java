package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;

/**
 * MetaData Initializer for local cell resource settings
 */
public class LCRRAMLMetadataInitializer implements RAMLMetadataInitializer {

    /**
     * This interface's method is used to initialize according model
     * 
     * @param bean the bean data is used to initialize the model
     * @param page the page to be initialized
     */
    public void init(BTSSCBean bean, PageModel page) {
        final String lcelMOCName = "LCEL";
        RAMLMetaManagedObject mt = bean.getMetaData(lcelMOCName);

        // Cell ids stay Double in the model and are set after the enum lists; the two steps do not
        // depend on each other.
        RAMLNumber cellId = (RAMLNumber) mt.getMetaParameter("lCelId")
            .getValueType();
        Double cellIdMax = (Double) cellId.getMaxValue();
        Double cellIdMin = (Double) cellId.getMinValue();
        
        // The MIMO type and concept choices are the enum texts in metadata order, so they offer
        // only values the metadata defines.
        LCRModel.setMimoTypes(((RAMLEnum) mt.getMetaParameter(
                "mimoType").getValueType()).getTexts());

        LCRModel.setConcepts(((RAMLEnum) mt.getMetaParameter(
                "concept").getValueType()).getTexts());
        
        LCRModel.setMinCellId(cellIdMin);
        LCRModel.setMaxCellId(cellIdMax);
    }
}
