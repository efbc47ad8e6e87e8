/*
 * Builds a read operation that asks for a measurement-type upload for object id "*". The start and
 * end of the request are set only when given, so a null bound leaves that side open. The group
 * passes its last refresh time as the start and null as the end.
 */
package com.nokia.em.elm.model.pm.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SUploadRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

import java.util.Calendar;

public class NE3SPmRefreshOperation extends SoapModelOperation
{

    public NE3SPmRefreshOperation(ElmPmModelGroupImpl_XC group, Calendar fromTime, Calendar toTime)
    {

        super(group,null,OPER_TYPE_READ);
        getProgress().setPredictable(false);
        NE3SUploadRequest upload = new NE3SUploadRequest(180);
        if (fromTime != null)
        {
            upload.setStartDateTime(fromTime);
        }
        if (toTime != null)
        {
            upload.setEndDateTime(toTime);
        }
        upload.setUploadType(UploadType.measurement);
        setObjectId("*");
        setSoapCommand(upload, "Requesting Performance Information");
    }
}
