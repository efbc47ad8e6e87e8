/*
 * Builds a modify operation that cannot be cancelled and whose SOAP set/get command carries a RAML
 * 2.0 document. The document holds one update of a PM_ScheduleItemXC managed object, setting its
 * measurement type list, PM_isActive true and PM_resetOnRead true. Apart from PM_resetOnRead and
 * the progress text, it builds the same document as NE3SPmSetOperation.
 */
package com.nokia.em.elm.model.pm.xc.r22;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetGetCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class NE3SPmResetCountersOperation extends SoapModelOperation
{
  public NE3SPmResetCountersOperation(ElmPmModelGroupImpl_XC group)
  {
      super(group,null,OPER_TYPE_MODIFY);
      SoapCommandWithAttachment command = new NE3SSetGetCommand();
      // The attachment is built in the constructor, so its content is fixed when the operation is
      // created.
      command.setMessageAttachment(createRAML());
      setSoapCommand(command, "Reseting Current Measurements");
      myIsCancellable= false;
      getProgress().setPredictable(false);
  }
  
  /**
   * Builds the single managed object through setters, adds it to the CM data and writes the whole
   * file into a byte buffer. If writing throws, the error is logged and whatever reached the
   * buffer, possibly nothing, is returned.
   */
  private String createRAML()
  {
      RAMLFile raml = new RAMLFile();
      raml.setVersion(2.0);
      RAMLCMData cmData = raml.createCMData();
      
      RAMLManagedObject mo = new RAMLManagedObject(null, null, null);
      mo.setOperation("update");
      mo.setDistName("FHXC-1/PM_Schedule-100/PM_ScheduleItemXC-1");
      mo.setAttribute("version", "1.0");
      mo.setMOClass("PM_ScheduleItemXC");
      mo.setParameter(new RAMLParameter("PM_measurementTypeList", "RTXCCU;RTXCIU;G826;CCU_stat;rfpw_prt;rfpw;RTXFBU"));
      mo.setParameter(new RAMLParameter("PM_isActive", "true"));
      mo.setParameter(new RAMLParameter("PM_resetOnRead", "true"));
      cmData.addMO(mo);
              
      ByteArrayOutputStream baos = new ByteArrayOutputStream(100);
      try
      {
          raml.writeTo(baos);
      }
      catch (IOException e)
      {
          Logger.getLogger(this.getClass()).error("IOException", e);
      }
      catch (Exception e)
      {
          Logger.getLogger(this.getClass()).error("Exception", e);
      }
      
      // toString decodes the bytes with the platform default charset.
      return baos.toString();
  }
  
  
 
}
