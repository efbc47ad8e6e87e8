/*
 * Marker type for the model operation that refreshes PM data; it adds no members to
 * ModelOperation.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.ModelOperation;

public interface RefreshPmModelOperation extends ModelOperation {

}
