/*
 * Sets the record's type to the SfpParameter whose toString matches the text exactly, with case
 * counting; text that matches none sets SfpParameter.EMPTY.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecord;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class DiagnosticEnumSetter extends FieldSetter {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setValue(final SfpRecord record, final String value) {
        for (SfpParameter sfpParameter : SfpParameter.values()) {
            if (sfpParameter.toString().equals(value)) {
                record.setType(sfpParameter);
                return;
            }
        }
        // A null value matches no parameter and also ends up here.
        record.setType(SfpParameter.EMPTY);

    }

}
