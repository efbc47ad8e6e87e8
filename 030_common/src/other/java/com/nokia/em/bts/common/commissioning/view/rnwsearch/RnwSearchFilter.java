/*
 * Returns true only for a non-fixed parameter that is a reference, may occur more than once, or is
 * not editable for the given review, action and activation state, and only when review is not an
 * ScfElement. RnwSearchMatcher skips parameters for which this returns true unless
 * RnwSearchHandler.searchAll is set.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ParameterValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValue;
import com.nokia.em.poseidon.gui.raml.edit.EditPermissions;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;

public class RnwSearchFilter {
    public static boolean matches(EditableItem review, EditableItem action, RamlMetadata2 meta, boolean activated) {
        ParameterValue value = (ParameterValue) meta.getValue();

        return !meta.isFixed() && ((Object) value instanceof ReferenceValue || meta.getMaxOccurs() > 1 ||
                !EditPermissions.isEditable(review, action, meta, activated)) &&
                !(review instanceof ScfElement);
    }
}
