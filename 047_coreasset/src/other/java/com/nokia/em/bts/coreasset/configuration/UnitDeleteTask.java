/*
 * Runs as a scenario thread that deletes one unit, found by id through the unit manager, and
 * reports the outcome to that unit's configuration listeners. When the core asset is operationally
 * disabled no message is sent and listeners get lifecycle code 85 directly. Otherwise a delete
 * message goes over a fresh BTS scenario: a successful error response removes the unit and signals
 * deletion, a failed one forwards its status code, and any other response yields code 28. The
 * result is true in the disabled case and otherwise true only after a confirmed delete.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.UnitMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.Vector;

/**
 * Deletes a unit at the BTS and informs the unit's listeners about the result.
 *
 */
class UnitDeleteTask extends ScenarioThread
{
  final UnitManager unitManager;

  UnitDeleteTask(UnitManager unitManager, int unitId)
  {
    this.unitManager = unitManager;
    this.unitId = unitId;
  }

  final int unitId;

  @Override
  protected Object execute()
  {
    if (CoreAssetState.isOperationallyDisabled())
    {
      // No delete message is sent in this state, the listeners are informed directly.
      unitManager.log.debug(strings[0]);
      UnitConfiguration config = (UnitConfiguration) unitManager.findUnit(unitId);
      if (config != null)
      {
        // The listener list is cloned so a listener that adds or removes itself during
        // notification cannot shift the indexes this loop walks.
        Vector<ConfigurationListener> myListeners = (Vector<ConfigurationListener>) config.getListeners().clone();
        for (int i = 0; i < myListeners.size(); i++)
        {
          ConfigurationListener listener = (ConfigurationListener) myListeners.elementAt(i);
          listener.lifecycleChanged(85);
        }
      }
      // Reported as done even when no unit with this id exists, since nothing had to be sent.
      return true;
    }
    else
    {
      UnitConfiguration config = (UnitConfiguration) unitManager.findUnit(unitId);
      boolean deleteDone = false;
      if (config != null)
      {
        // The copy is taken before the exchange with the BTS, so the same listener set is notified
        // on every outcome, including after the unit is removed.
        Vector<ConfigurationListener> myListeners = (Vector<ConfigurationListener>) config.getListeners().clone();
        int scenarioId = unitManager.btsConnection.createScenario();
        UnitMessage delete = new UnitMessage(scenarioId, unitId);
        unitManager.btsConnection.sendToBTS(delete);
        Message scenarioResponse = unitManager.btsConnection.receiveFromBTS(scenarioId);
        // The scenario is deleted as soon as its single response arrives, before the response is
        // examined, so each path that receives a response releases it.
        unitManager.btsConnection.deleteScenario(scenarioId);
        if (scenarioResponse instanceof ErrorResponse)
        {
          ErrorResponse error = (ErrorResponse) scenarioResponse;
          // An ErrorResponse carries both success and failure; only its success flag decides
          // whether the unit is really removed.
          if (error.isSuccessful())
          {
            deleteDone = true;
            unitManager.removeUnit(unitId);
            // Inform change listeners about the unit deletion.
            for (int i = 0; i < myListeners.size(); i++)
            {
              ConfigurationListener listener = (ConfigurationListener) myListeners.elementAt(i);
              listener.configurationDeleted();
            }
          }
          else
          {
            // Delete failed, pass the response's code to the listeners.
            for (int i = 0; i < myListeners.size(); i++)
            {
              ConfigurationListener listener = (ConfigurationListener) myListeners.elementAt(i);
              listener.lifecycleChanged(error.getStatusCode());
            }
          }
        }
        else
        {
          // Any other response: inform listeners about the failed scenario.
          for (int i = 0; i < myListeners.size(); i++)
          {
            ConfigurationListener listener = (ConfigurationListener) myListeners.elementAt(i);
            listener.lifecycleChanged(28);
          }
        }
      }
      else
      {
        // No unit with this id: nothing is sent, no listener is told, and the result stays false.
        unitManager.log.debug(strings[2] + unitId + strings[1]);
      }
      return deleteDone;
    }
  }




  private static final String[] strings;

  /**
   * The three strings used in debug logging are decoded once, when the class loads.
   */
  static
  {
    String[] encoded = { "", "", "" };
    String[] decoded = new String[3];
    for (int index = 0; index < decoded.length; index++)
    {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
  }

  /**
   * Decodes a protected string constant.
   * 
   * @param encoded
   *          the encoded text
   * @return the decoded text
   */
  private static String decode(String encoded)
  {
    char[] charArray = encoded.toCharArray();
    // Each character is XORed with a key picked by its position modulo 5, so the keys repeat every
    // five characters; for example, index 7 gives 7 % 5 = 2 and uses key 70.
    for (int index = 0; index < charArray.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 109;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 70;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 123;
          break;
      }
      charArray[index] = (char) (charArray[index] ^ key);
    }
    return new String(charArray).intern();
  }

}
