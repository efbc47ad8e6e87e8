/*
 * Model group that exposes its SystemTime object; NtpServerImpl casts its group to this type.
 */
package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelGroup;

public interface SystemTimeModelGroup extends ModelGroup
{

    public SystemTime getSystemTime();
}
