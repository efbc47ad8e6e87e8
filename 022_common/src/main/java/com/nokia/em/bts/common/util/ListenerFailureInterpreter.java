package com.nokia.em.bts.common.util;

import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.EACControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <code>ListenerFailureInterpreter</code> searches
 * correct text message according to the failure value
 * what is parameter for failure call back method.
 * Failure is presented by integer format. Get this
 * integer and return the message string what user sees
 * in failure dialogs.
 */
public final class ListenerFailureInterpreter
{

  /**
   * Only static lookups are offered, so instances are not created.
   */
  private ListenerFailureInterpreter()
  {
  }

  /**
   * Gets the correct failure text that user can
   * see in the screen. Instead of integer user can
   * see the failed message as a string.
   *
   * @param listClass   Listener class what error
   *                    failure messages are needed
   * @param intReason   Integer value of failure which
   *                    reason text are needed.
   * @return right string for failure integer value
   */
  public static String getFailureText(Class listClass, int intReason)
  {
    // Search right error type
    int type = getFailureType(listClass,intReason);

    // Map correct message to error type
    return getFailureText(type);
  }

  /**
   * Gets the correct failure type integer. From this value
   * can search the right correct message.
   *
   * @param listClass   Listener class what error
   *                    failure messages are needed
   * @param intReason   Integer value of failure which
   *                    type are needed.
   * @return right failure type
   */
  public static int getFailureType(Class listClass, int intReason)
  {
    // Get source arrays to search failure type according to the listener class
    int[][] arrSources = getSourceArrays(listClass);

    // Do search
    return searchFailureType(arrSources, intReason);
  }

  /**
   * Gets the correct failure text that user can
   * see in the screen. Instead of integer user can
   * see the failed message as a string.
   *
   * @param reasonType  Integer value of failure which
   *                    reason text are needed.
   * @return right string for failure integer value
   */
  public static String getFailureText(int reasonType)
  {
    // Holds the text for the type; values outside 1 to 34, including the -1 that the search
    // returns, fall to the unknown-failure text.
    String reasonText = null;

    // Map the returned Reason-value to String
    switch (reasonType)
    {
      // Each case number is a failure type as stored in the second row of the source arrays, not a
      // raw reason value from a listener.
      case 1:
        reasonText = theRB.getString("btsNackAccessDenied_Text");
        break;
      case 2:
        reasonText = theRB.getString("btsNackBadValue_Text");
        break;
      case 3:
        reasonText = theRB.getString("btsNackBusy_Text");
        break;
      case 4:
        reasonText = theRB.getString("btsNackCommunicationFailure_Text");
        break;
      case 5:
        reasonText = theRB.getString("btsNackEnvironmentFailure_Text");
        break;
      case 6:
        reasonText = theRB.getString("btsNackEquipmentFailure_Text");
        break;
      case 7:
        reasonText = theRB.getString("btsNackExecutionError_Text");
        break;
      case 8:
        reasonText = theRB.getString("btsNackFileWriteError_Text");
        break;
      case 9:
        reasonText = theRB.getString("btsNackInvalidMessage_Text");
        break;
      case 10:
        reasonText = theRB.getString("btsNackInvalidParameter_Text");
        break;
      case 11:
        reasonText = theRB.getString("btsNackNoChange_Text");
        break;
      case 12:
        reasonText = theRB.getString("btsNackNoTest_Text");
        break;
      case 13:
        reasonText = theRB.getString("btsNackProcessingFailure_Text");
        break;
      case 14:
        reasonText = theRB.getString("btsNackQualityOfService_Text");
        break;
      case 15:
        reasonText = theRB.getString("btsNackUnknownObject_Text");
        break;
      case 16:
        reasonText = theRB.getString("btsNackFileTransfer_Text");
        break;
      case 17:
        reasonText = theRB.getString("btsNackReportInvalidParameter_Text");
        break;
      case 18:
        reasonText = theRB.getString("btsNackExistingTest_Text");
        break;
      case 19:
        reasonText = theRB.getString("btsNackFileNotFound_Text");
        break;
      case 20:
        reasonText = theRB.getString("btsNackUserInterrupted_Text");
        break;
      case 21:
        reasonText = theRB.getString("btsNackInvalidData_Text");
        break;
      case 22:
        reasonText = theRB.getString("btsNackInvalidState_Text");
        break;
      case 23:
        reasonText = theRB.getString("btsNackParamUpdateFailed_Text");
        break;
      case 24:
        reasonText = theRB.getString("btsNackTelecomNotResp_Text");
        break;
      case 25:
        reasonText = theRB.getString("btsNackTelecomRejected_Text");
        break;
      case 26:
        reasonText = theRB.getString("btsNackTimeout_Text");
        break;
      case 27:
        reasonText = theRB.getString("btsNackUnexpectedCode_Text");
        break;
      case 28:
        reasonText = theRB.getString("btsNackBTSRejecting_Text");
        break;
      case 29:
        reasonText = theRB.getString("btsNackFailedInBTS_Text");
        break;
      case 30:
        reasonText = theRB.getString("btsNackFTPPortInUse_Text");
        break;
      case 31:
        reasonText = theRB.getString("btsNackUnknownHost_Text");
        break;
      case 32:
        reasonText = theRB.getString("btsNackNoFilesToZip_Text");
        break;
      case 33:
        reasonText = theRB.getString("snapshotNotSupported_Text");
        break;
      case 34:
        reasonText = theRB.getString("TestResetFailedTimeout_Text");
        break;
      default:
        reasonText = theRB.getString("btsNackUnknownFailure_Text");
        break;
    }
    return reasonText;
  }

  /**
   * Gets the correct source arrays according to the
   * listener class. Decides which source array should
   * used depending on the listener class.
   *
   * @param listClass  Class instance of listener what needs arrays
   * @return arrays of searched failure integer data
   */
  private static int[][] getSourceArrays(Class listClass)
  {
    // Stays null when the class has no table, and searchFailureType then answers -1.
    int[][] arrSources = null;

    // Decide arrays according to the class
    if (listClass.equals(FileTransferListener.class))
    {
      arrSources = fileTransferArrays;
    }
    else if (listClass.equals(CommissioningListener.class))
    {
      arrSources = commissioningArrays;
    }
    else if (listClass.equals(DACWordListener.class))
    {
      arrSources = dacWordArrays;
    }
    else if (listClass.equals(EACControlListener.class))
    {
      arrSources = eacControlArrays;
    }
    else if (listClass.equals(FastTuningListener.class))
    {
      arrSources = fastTuningArrays;
    }
    else if (listClass.equals(ChangeStateListener.class))
    {
      arrSources = changeStateArrays;
    }
    else if (listClass.equals(ResetListener.class))
    {
      arrSources = resetArrays;
    }
    else if (listClass.equals(TestListener.class))
    {
      arrSources = testArrays;
    }
    else if (listClass.equals(TestControlListener.class))
    {
      arrSources = testControlArrays;
    }
    else if (listClass.equals(TestListener.class))
    {
      arrSources = newTestArrays;
    }
    else
    {
      // An unmatched class is logged at debug level only and yields null rather than an exception.
      Logger.getLogger(ListenerFailureInterpreter.class).debug("Unknown listener class: " + listClass.getName() + "!");
    }
    return arrSources;
  }

  /**
   * Searches the failure type from arrays
   * according to the integer value. When doing
   * search needs also right arrays to get correct
   * failure type. This method returns type what failure reason text
   * can get from the string array.
   *
   * @param arrSources  Arrays from where failure type is searched by
   *                    using integer value. Whole array table consist
   *                    from integer failure value in first layer and
   *                    corresponding failure type value in second layer.
   *
   * @param reason      Integer value of failure which
   *                    type are needed.
   * @return right failure type.
   */
  private static int searchFailureType(int[][] arrSources, int reason)
  {
    // No arrays known for the listener
    if (arrSources == null)
    {
      // A missing table is treated like an unknown reason instead of throwing.
      Logger.getLogger(ListenerFailureInterpreter.class).debug("No failure array found, continuing with unknown failure.");
      return -1;
    }
    int i;
    // Search right value
    for (i = 0; i < arrSources[I_REASON].length; i++)
    {
      if (reason == arrSources[I_REASON][i])
      {
        break;
      }
    }

    // Return failure type; the extra last type is used when the value is not found
    return arrSources[I_TYPE][i];
  }

  /**
   * Resolved once when the class loads; all failure texts come from this bundle.
   */
  private static ResourceBundle theRB = I18n.getI18n().getBundle(ListenerFailureInterpreter.class);
  /**
   * Row index of raw reason values inside each source array.
   */
  private static final int I_REASON = 0;
  /**
   * Row index of failure types; entry i maps the reason at the same index, plus one trailing
   * fallback.
   */
  private static final int I_TYPE = 1;

  /* File Transfer Failure Message Reference */

  private static final int[] [] fileTransferArrays =
  {
    {27, 28, 29, 30, 31, 68, 65, 66, 67, 300, 301, 302, 303, 304, 85},

    { 3, 9, 2, 7, 15, 26, 21, 19, 23, 30, 29, 28, 31, 32, 33, -1 }
  };

  /* Commissioning Failure Message Reference */

  private static final int[] [] commissioningArrays =
  {{27, 28, 29, 30, 31, 68, 300, 301, 302, 303, 85},
   {3, 9, 2, 7, 15, 26, 30, 29, 28, 31, 33, -1 }};

  /* Dac Word Failure Message Reference */

  private static final int[] [] dacWordArrays =
  {{29, 28, 30, 31, 85},
   {2, 9, 7, 15, 33, -1}};

  /* Eac Control Failure Message Reference */

  private static final int[] [] eacControlArrays =
  {{29, 28, 50, 30, 31, 85 },
   { 2, 9, 11, 7, 15, 33, -1}};

  /* Fast Tuning Failure Message Reference */

  private static final int[] [] fastTuningArrays =
  {{27, 28, 29, 30, 31, 85},
   { 3, 9, 2, 7, 15, 33, -1}};

  /* Change State Failure List Message Reference */

  private static final int[] [] changeStateArrays =
  {{27, 28, 29, 30, 31, 85 },
   { 3, 9, 2, 7, 15, 33, -1 }};

  /* Reset Listener Message Reference */

  private static final int[] [] resetArrays =
  {{27, 28, 29, 30, 31, 85, 68},
   { 3, 9, 2, 7, 15, 33, 26, -1}};

  /* Old Test Listener Message Reference */

  private static final int[] [] testArrays =
  {{-1, 2, 3, 4, 5, 6, 7, 8, 28, 10, 11, 12, 13, 14, 85},
   {27, 12, 1, 3, 8, 10, 16, 17, 9, 24, 25, 22, 18, 20, 33, -1}
  };

  /* New Test Listener Message Reference */

  private static final int[] [] newTestArrays =
  {{-1, 2, 3, 4, 5, 6, 7, 8, 28, 10, 11, 12, 13, 14, 85},
   {27, 12, 1, 3, 8, 10, 16, 17, 9, 24, 25, 22, 18, 20, 33, -1}
  };

  /* Test Control Listener Message Reference */

  private static final int[] [] testControlArrays =
  {{28},
   {9,
    -1 }};
}
