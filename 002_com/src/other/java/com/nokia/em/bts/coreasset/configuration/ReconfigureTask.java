/*
 * Runs a general reconfiguration request for one CoreAssetConfig on a ScenarioThread. It follows
 * the same exchange as the BTS task: check for a block, open a scenario, map the priority, send,
 * then expect an acknowledgement and a result. Here the request is type 12 with no target type.
 * The task waits for the hardware model after every result, including success. finished waits
 * again and calls onCompleted only when construct returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ReconfigurationRequest;
import com.nokia.em.bts.coreasset.message.ReconfigurationResult;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ReconfigureTask extends ScenarioThread
{
  final ReconfigureListener listener;
  final int intPriority;
  final CoreAssetConfig coreAssetConfig;
  private static final String[] strings;

  ReconfigureTask(CoreAssetConfig config, ReconfigureListener listener, int priority)
  {
    this.coreAssetConfig = config;
    this.listener = listener;
    this.intPriority = priority;
  }

  protected Object construct() {
    int i = AbstractCoreAssetConfiguration.interruptFlag;
    if (CoreAssetUtil.isOperationBlocked()) {
      this.coreAssetConfig.log.debug(strings[1]);
      this.listener.onFailure(85);
      return Boolean.valueOf(false);
    }

    // A scenario is opened before the priority is checked; every reply path below deletes it.
    int scenario = this.coreAssetConfig.btsConnection.createScenario();
    int k;
    // Same mapping as the BTS task: 49 to 69, 50 to 32, 63 to 70; any other priority throws.
    selection: {
      if (this.intPriority == 49) {
        k = 69;
        if (i == 0)
          break selection;
      }
      if (this.intPriority == 50) {
        k = 32;
        if (i == 0)
          break selection;
      }
      if (this.intPriority == 63) {
        k = 70;
        if (i == 0)
          break selection;
      }
      throw new IllegalArgumentException(strings[2] + this.intPriority);
    }

    ReconfigurationRequest request = new ReconfigurationRequest(scenario, this.coreAssetConfig
      .getConfigId(), 12, k);
    this.coreAssetConfig.btsConnection.sendToBTS(request);

    BtsMessage response = this.coreAssetConfig.btsConnection.receiveFromBTS(scenario);
    if ((response instanceof ErrorMessage)) {
      ErrorMessage errorMessage = (ErrorMessage)response;
      if (!errorMessage.isAccepted())
      {
        this.listener.onRejected(errorMessage.getReason());
        this.coreAssetConfig.btsConnection.deleteScenario(scenario);
        return Boolean.valueOf(false);
      }

      this.listener.onAccepted();

      response = this.coreAssetConfig.btsConnection.receiveFromBTS(scenario);
      if ((response instanceof ReconfigurationResult)) {
        int m = ((ReconfigurationResult)response).getResultCode();
        this.coreAssetConfig.btsConnection.deleteScenario(scenario);
        // Waits for the hardware model before the result is examined, so success waits both here
        // and in finished.
        this.coreAssetConfig.waitForHwModel();
        if (m == 36) {
          return Boolean.valueOf(true);
        }
        // Code 62 is reported exactly like any other non-36 result.
        if (m == 62) {
          this.listener.onFailure(m);
          return Boolean.valueOf(false);
        }

        this.listener.onFailure(m);
        return Boolean.valueOf(false); }
    }
    // Reached when a reply has an unexpected type. A null reply reports 87, any other type reports
    // 28.
    this.coreAssetConfig.btsConnection.deleteScenario(scenario);
    this.coreAssetConfig.waitForHwModel();
    if (response == null) {
      this.listener.onFailure(87);
      return Boolean.valueOf(false);
    }
    this.listener.onFailure(28);
    return Boolean.valueOf(false);
  }

  @Override
  protected void finished()
  {
    // Any exception, including from getValue, is logged with strings[0] and reported as failure
    // 30.
    try
    {
      this.coreAssetConfig.waitForHwModel();
      if (((Boolean)getValue()).booleanValue())
        this.listener.onCompleted();
    }
    catch (Exception exception) {
      this.coreAssetConfig.log.error(strings[0], exception);
      this.listener.onFailure(30);
    }
  }

  // Reverses the XOR obfuscation of the embedded string constants
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int j = 0;
    do {
      int c;
      c = chars[j];

      // Same five-key cycle as the other tasks, with this class's own keys; index 3 uses the
      // fourth key.
      switch (j % 5)
      {
      case 0:
        c ^= 22;
        break;
      case 1:
        c ^= 67;
        break;
      case 2:
        c ^= 89;
        break;
      case 3:
        c ^= 19;
        break;
      default:
        c ^= 110;
      }

      chars[j] = (char)c;

      j++;
    } while (j < chars.length);
    return new String(chars).intern();
  }

  static
  {
    String[] stringArray = new String[3];
    stringArray[0] = decode("");
    stringArray[1] = decode("");
    stringArray[2] = decode("");
    strings = stringArray;
  }
}
