/*
 * Resets one unit as a background job. execute gets the unit's configuration from the manager and
 * snapshots its listeners. If resets are disabled, no request is sent and listeners get failure
 * code 85. Otherwise it sends a reset request in a fresh scenario on the manager's connection and
 * waits for one answer. A successful ErrorMessage makes the manager handle the reset and tells
 * listeners it succeeded, a failed one passes its error code on, and any other answer gives code
 * 28.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.UnitResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

/**
 * Unit reset background task.
 */
class UnitResetTask extends BackgroundTask
{
  final UnitManager manager;
  final int unitId;


  /**
   * Creates an unit reset background task.
   *
   * @param manager
   *   manager to which unit belongs
   * @param unitId
   *   id of unit to be reset
   */  
  UnitResetTask(UnitManager manager, int unitId)
  {
    super();

    this.manager = manager;
    this.unitId = unitId;
  }


  /**
   * Performs the background job.
   *
   * @return a Boolean value
   */
  @Override
  protected Object execute()
  {
    // With resets disabled the task returns TRUE even though no reset happens, and listeners are
    // told of failure only if the unit is known.
    if(CoreAsset.isResetDisabled()) {
      manager.logger.debug(lookupStrings[2]);

      UnitConfiguration unit = (UnitConfiguration)manager.getUnitConfiguration(unitId);
      if(unit != null) {
        Vector<ConfigurationListener> listeners;
        // Cloning the vector lets a listener add or remove itself during its callback without
        // upsetting the index loop.
        listeners = (Vector<ConfigurationListener>)unit.
          getListeners().clone();
        
        // no reset is done; listeners get failure code 85
        for(int i=0; i<listeners.size(); i++) {
          ((ConfigurationListener)listeners.elementAt(i)).actionFailed(85);
        }
      }
      return(Boolean.TRUE);
    }


    UnitConfiguration unit = (UnitConfiguration)manager.getUnitConfiguration(unitId);
    if(unit == null) {
      manager.logger.debug(lookupStrings[1] + unitId + lookupStrings[0]);
      return Boolean.FALSE;
    }

    // The snapshot is taken before the request, so listeners that register during the exchange are
    // not notified of its outcome.
    Vector<ConfigurationListener> listeners = (Vector<ConfigurationListener>)unit.
      getListeners().clone();

    // Perform unit reset
    int scId = manager.connection.createScenario();
    UnitResetRequest request = new UnitResetRequest(scId, unitId);
    manager.connection.sendToBTS(request);

    boolean success = false;
    BtsMessage answer = manager.connection.receiveFromBTS(scId);
    // The scenario is deleted right after the single answer arrives, whatever that answer is, so
    // no later branch leaves it open.
    manager.connection.deleteScenario(scId);
    if(answer instanceof ErrorMessage) {
      ErrorMessage error = (ErrorMessage)answer;
      if(error.isSuccess()) {
        success = true;
        // The manager updates its state before any listener hears of the success.
        manager.handleUnitReset(unitId);
        for (int i=0; i < listeners.size(); i++) {
          ((ConfigurationListener)listeners.elementAt(i)).actionSucceeded();
        }
      } else {
        for(int i=0; i < listeners.size(); i++) {
            ((ConfigurationListener)listeners.elementAt(i)).actionFailed(error.getErrorCode());
        }
      }
    }
    else {
      // unexpected answer; listeners get failure code 28
      for(int i=0; i<listeners.size(); i++) {
          ((ConfigurationListener)listeners.elementAt(i)).actionFailed(28);
      }
    }

    // success stays false for a failed or unexpected answer and is autoboxed to the Boolean
    // result.
    return(success);
  }

  private final static String[] lookupStrings;

  /**
   * Decodes an obfuscated string literal.
   */
  private static String decode(String s)
  {
    char ac[] = s.toCharArray();
    for (int j = 0; j < ac.length; j++)
      ac[j] = (char) (ac[j] ^ (j % 5 == 0 ? 29 :
                                j % 5 == 1 ? 49 :
                                    j % 5 == 2 ? 32 :
                                        j % 5 == 3 ? 28 :
                                            58));
    return (new String(ac)).intern();
  }

  static
  {
    // Each entry is decoded once at class load, and execute reads them as lookupStrings[0] to [2]
    // in its debug messages.
    final String encoded[] = { "", "", "" };
    String temp[] = new String[3];
    for (int i = 0; i < temp.length; i++)
      temp[i] = decode(encoded[i]);
    lookupStrings = temp;
  }
}
