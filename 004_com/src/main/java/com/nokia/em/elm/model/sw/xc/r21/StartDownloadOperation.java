package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSwmStartDownload;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;

public class StartDownloadOperation extends SoapModelOperation {

  public StartDownloadOperation(SwModelGroupImpl swModelGroup,String host,String username,String password,String path,String buildDescriptor) { 
	  // OPER_TYPE_MODIFY is passed to the SoapModelOperation constructor. The command itself is set on the
	  // next line.
	  super(swModelGroup, null, OPER_TYPE_MODIFY, null, null);
	  setSoapCommand(new MWRSwmStartDownload(host,username,password,path,buildDescriptor), null);
	  // Progress is unpredictable because the start command gives no byte or module counts.
	  getProgress().setPredictable(false);
	  getProgress().setOperation("Downloading Software"); 
  }

}
