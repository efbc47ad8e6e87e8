/*
 * Builds a modify operation that cannot be cancelled and whose SOAP set/get command carries a RAML
 * 2.0 document updating one PM_ScheduleItemXC managed object. The update sets the measurement type
 * list and PM_isActive true, without the reset-on-read parameter. The group's refresh runs it
 * ahead of the refresh operation.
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

public class NE3SPmSetOperation extends SoapModelOperation
{
  public NE3SPmSetOperation(ElmPmModelGroupImpl_XC group)
  {
      super(group,null,OPER_TYPE_MODIFY);
      SoapCommandWithAttachment command = new NE3SSetGetCommand();
      command.setMessageAttachment(createRAML());
      setSoapCommand(command, "Reading Current Measurements");
      myIsCancellable= false;
      getProgress().setPredictable(false);
  }
  
  /**
   * Fills the managed object through setters after constructing it with null arguments, then
   * writes the file into a buffer. If writing throws, the error is logged and the possibly empty
   * buffer content is still returned as the attachment.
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
