package com.nokia.em.bts.trs.model.xoh;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.xoh.SoapCmd;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Model operation implementation for running SOAP operation within MAF's Model.
 */
public class SoapOperation extends ModelOperationImpl {

  // the type of command
  private final Class<? extends SoapCmd> myCommandType;

  /**
   * Constructor for SoapOperation within MAF Model framework.
   *
   * @param group Instance that contains this operation.
   * @param cmd SoapCmd instance to execute.
   * @param poseidonOperationKey Resource key for progress bar operation text
   *        (see bundle.properties files to follow the correct key for bundle).
   */
  public SoapOperation( ModelGroupImpl group, SoapCmd cmd, String poseidonOperationKey) {

    // No model object and zero are passed; the command's work is done by the communication
    // operation set up below.
    super(group, null, OPER_TYPE_NOT_DEFINED);

    // Only the command's class is kept, so getCommandType reports the concrete subclass.
    myCommandType = cmd.getClass();

    myCommOper = new Operation();
    myCommOper.setCommand(cmd);
    myCommOper.setStackClass(XohComm.class);
    // Throws if the key is missing from this class's resource bundle.
    myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(poseidonOperationKey));
  }

  /**
   * Returns command type set for operation.
   *
   * @return Soapcommand type.
   */
  public Class<? extends SoapCmd> getCommandType() {
    return myCommandType;
  }
}
