/*
 * Reads the weight range of QoS scheduler list entries from the BTS-level metadata and stores it
 * in HSPAQosSettingsModel as a two-element int array.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPAQosSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.QosSchedBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;

/**
 * MetaData Initializer for HSPAQosSettingsModel
 */
public class HSPAQosSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {

    /**
     * This interface's method is used to initialize according model
     * 
     * @param bean the bean data is used to initialize the model
     * @param page the page to be initialized
     */
	public void init( BTSSCBean bean, PageModel page )
	{
        RAMLMetaManagedObject btsData = bean.getMetaData();
		RAMLMetaParameter qosSchedObject = btsData.getMetaParameter( QosSchedBean.QOSSCHED_LISTNAME );
	   // A simple-typed list has no inner weight parameter, so in that case no range is set.
	   if( !qosSchedObject.isSimpleType() ) {
            RAMLComplexType qosSched = (RAMLComplexType) qosSchedObject.getValueType();
            RAMLDecimal weight = (RAMLDecimal)qosSched.getParameter(QosSchedBean.QOSLIST_WEIGHT).getValueType();
            // Both bounds must be boxed as Double for these casts to succeed.
            Double wt = (Double)weight.getMinValue();
            Double wt1 = (Double)weight.getMaxValue();
            // The array holds the minimum first and then the maximum, both truncated; bounds of
            // 1.0 and 100.0 give {1, 100}.
            HSPAQosSettingsModel.setRanges( new int[]{wt.intValue(),wt1.intValue()} );
    
	   	}
	}
}
