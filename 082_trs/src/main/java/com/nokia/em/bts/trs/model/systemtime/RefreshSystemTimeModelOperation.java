/*
 * Marker for system time refresh operations; adds no members to ModelOperation.
 */
package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelOperation;

public interface RefreshSystemTimeModelOperation extends ModelOperation
{

}
