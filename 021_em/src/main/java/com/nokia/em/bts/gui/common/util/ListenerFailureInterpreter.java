/*
 * Turns a numeric failure reason reported to a BTS listener into a localized message text.
 * getFailureText(Class, int) first picks a lookup table for the listener through getSourceArrays,
 * then searchFailureType finds the reason code's position in the table's reason row and reads the
 * failure type at the same position in the type row, and getFailureText(int) maps that type to a
 * resource-bundle string. Because each listener has its own table, one reason code can give
 * different types: 27 gives I_UNEX_CODE for FileTransferListener but I_BUSY for
 * ChangeStateListener. An unmatched code or an unrecognized listener class ends as I_UNKNOWN (-1),
 * which selects the generic unknown-failure text. All state is static, and no code in this class
 * reassigns or modifies it after class initialization.
 */
package com.nokia.em.bts.gui.common.util;

import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.EACControlListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class provides failure text matching with failure type on
 * BTSOM listener failures. By using this class it is possible to
 * display user more detailed information on failure.
 */
public final class ListenerFailureInterpreter
{
    /**
     * The <code>ResourceBundle</code> object of this class.
     */
    private static ResourceBundle theRB =
        I18n.getI18n().getBundle(ListenerFailureInterpreter.class);

    // Locations of reason codes and failure constants in "array" array.
    // Reason codes match to constant index in failure array.

    private static final int I_REASON = 0;
    /**
     * Row 1 is indexed with the position found in row 0, so the two rows must stay aligned entry
     * for entry; inserting a reason without its type shifts every later mapping by one.
     */
    private static final int I_TYPE = 1;

    // Failure arrays for each listener. The failure type row has one
    // extra entry which is used when the reason code is not found.

    private static final int[][] fileTransferArrays =
    {
        {
            27, 28, 29, 30, 31, 
            68, 65, 66, 67, 300, 
            301, 302, 303, 
            304, 85
        },
        {
            Const.I_UNEX_CODE, Const.I_BUSY, Const.I_COMM_FAIL, Const.I_EXEC_ERR, Const.I_UNKN_OBJ, 
            Const.I_TIMEOUT, Const.I_INVA_DATA, Const.I_FLNOT_FND, Const.I_PAR_UP_FA, Const.I_PORT_USED, 
            Const.I_FAI_IN_BS, Const.I_BTS_REJ, Const.I_UNKN_HOST, Const.I_NONE_TO_ZIP, Const.I_SNAPSHOT, 
            Const.I_UNKNOWN
        }
    };

    /**
     * Follows the file-transfer table but leaves out reasons 65, 66 and 67, so for commissioning
     * those codes fall through to the trailing I_UNKNOWN; 300 still maps to I_PORT_USED, here at
     * index 6.
     */
    private static final int[][] commissioningArrays =
    {
        {
            27, 28, 29, 30, 31, 
            68, 300, 301, 302, 
            303, 85
        },
        {
            Const.I_UNEX_CODE, Const.I_BUSY, Const.I_COMM_FAIL, Const.I_EXEC_ERR, Const.I_UNKN_OBJ, 
            Const.I_TIMEOUT, Const.I_PORT_USED, Const.I_FAI_IN_BS, Const.I_BTS_REJ, Const.I_UNKN_HOST, 
            Const.I_SNAPSHOT, Const.I_UNKNOWN
        }
    };

    /**
     * Reasons and types pair by position, not by numeric order: 29 at index 0 gives I_COMM_FAIL
     * and 28 at index 1 gives I_INVA_MSG, whereas the file-transfer table maps 28 to I_BUSY.
     */
    private static final int[][] dacWordArrays =
    {
        {
            29, 28, 30, 31, 85
        },
        {
            Const.I_COMM_FAIL, Const.I_INVA_MSG, Const.I_EXEC_ERR, Const.I_UNKN_OBJ, Const.I_SNAPSHOT, Const.I_UNKNOWN
        }
    };

    /**
     * Reason 50 appears only in this table and maps to I_NO_CHANGE; apart from that it matches the
     * DAC-word table, with 50 inserted at index 2 and the later types shifted along with it.
     */
    private static final int[][] eacControlArrays =
    {
        {
            29, 28, 50, 30, 31, 
            85
        },
        {
            Const.I_COMM_FAIL, Const.I_INVA_MSG, Const.I_NO_CHANGE, Const.I_EXEC_ERR, Const.I_UNKN_OBJ, 
            Const.I_SNAPSHOT, Const.I_UNKNOWN
        }
    };

    /**
     * For fast tuning, 27 yields I_BUSY and 28 yields I_INVA_MSG, while the same two codes mean
     * I_UNEX_CODE and I_BUSY to FileTransferListener.
     */
    private static final int[][] fastTuningArrays =
    {
        {
            27, 28, 29, 30, 31, 
            85
        },
        {
            Const.I_BUSY, Const.I_INVA_MSG, Const.I_COMM_FAIL, Const.I_EXEC_ERR, Const.I_UNKN_OBJ, 
            Const.I_SNAPSHOT, Const.I_UNKNOWN
        }
    };

    /**
     * Holds the same pairs as the fast-tuning table; for example 31 gives I_UNKN_OBJ, and an
     * unlisted code such as 40 runs to index 6 and gives I_UNKNOWN.
     */
    private static final int[][] changeStateArrays =
    {
        {
            27, 28, 29, 30, 31, 
            85
        },
        {
            Const.I_BUSY, Const.I_INVA_MSG, Const.I_COMM_FAIL, Const.I_EXEC_ERR, Const.I_UNKN_OBJ, 
            Const.I_SNAPSHOT, Const.I_UNKNOWN
        }
    };

    /**
     * Adds 68 after 85, so for a reset 68 yields I_TIMEOUT at index 6 and the no-match entry moves
     * to index 7.
     */
    private static final int[][] resetArrays =
    {
        {
            27, 28, 29, 30, 31, 
            85, 68
        },
        {
            Const.I_BUSY, Const.I_INVA_MSG, Const.I_COMM_FAIL, Const.I_EXEC_ERR, Const.I_UNKN_OBJ, 
            Const.I_SNAPSHOT, Const.I_TIMEOUT, Const.I_UNKNOWN
        }
    };

    /**
     * Here -1 is a listed reason mapping to I_UNEX_CODE, so a -1 reason gives the unexpected-code
     * text rather than the unknown-failure text; codes 1 and 9 are not listed and fall to
     * I_UNKNOWN.
     */
    private static final int[][] testArrays =
    {
        {
            -1, 2, 3, 4, 5, 
            6, 7, 8, 28, 10, 
            11, 12, 13, 14, 85
        },
        {
            Const.I_UNEX_CODE, Const.I_NO_TEST, Const.I_ACCE_DEN, Const.I_BUSY, Const.I_WRIT_ERR, 
            Const.I_INVA_PAR, Const.I_FTRAN_ERR, Const.I_REPO_IPAR, Const.I_INVA_MSG, Const.I_TELEC_NOT, 
            Const.I_TELEC_REJ, Const.I_INVA_STAT, Const.I_EXIS_TEST, Const.I_USER_INTR, Const.I_SNAPSHOT, 
            Const.I_UNKNOWN
        }
    };
    // Failure arrays for the HSDPA reset test.
    private static final int[][] newTestArrays =
    {
        {
            -1, 2, 3, 4, 5,
            6, 7, 8, 28, 10,
            11, 12, 13, 14, 85
        },
        {
            Const.I_UNEX_CODE, Const.I_NO_TEST, Const.I_ACCE_DEN, Const.I_BUSY, Const.I_WRIT_ERR,
            Const.I_INVA_PAR, Const.I_FTRAN_ERR, Const.I_REPO_IPAR, Const.I_INVA_MSG, Const.I_TELEC_NOT,
            Const.I_TELEC_REJ, Const.I_INVA_STAT, Const.I_EXIS_TEST, Const.I_USER_INTR, Const.I_SNAPSHOT,
            Const.I_UNKNOWN
        }
    };

    /**
     * Only reason 28 is known, giving I_INVA_MSG; every other code, including 85, ends at index 1
     * and gives I_UNKNOWN.
     */
    private static final int[][] testControlArrays =
    {
        {
            28
        },
        {
            Const.I_INVA_MSG,
            Const.I_UNKNOWN
        }
    };

    // Here are methods for getting failure text for listener failure.

    /**
     * Getting the failure text for listener failure.
     */
    public static final String getFailureText(Class listenerClass, int failureCode)
    {
        // retrieve failure type
        int failureType = getFailureType(listenerClass, failureCode);

        // return the failure text.
        return getFailureText(failureType);

    }

    /**
     * Getting failure type for listener.
     * FAILURE TYPES, DIFFERENT FROM RESPECTIVE NACK CODES ARE NEEDED AS ONE NACK MIGTH
     * BE ANNOTATED TO DIFFERENT ERROR MESSAGES =>  one nack might have different meanings
     * depending on which listener fails.
     */
    public static final int getFailureType(Class listenerClass, int failureCode)
    {
        // Null when the class matches none of the listener classes checked in getSourceArrays;
        // searchFailureType turns that case into -1.
        int[][] sourceArrays = getSourceArrays(listenerClass);
        // Example: FileTransferListener.class with code 68 finds 68 at index 5 and returns
        // Const.I_TIMEOUT (26); code 999 runs past all 15 reasons and returns the entry at index
        // 15, I_UNKNOWN.
        return searchFailureType(sourceArrays, failureCode);
    } // getFailureType

    /**
     * Returns failure text for failure type.
     */
    public static final String getFailureText(int failureType)
    {
    	String failureText = null;

    	// Types that no table here produces, such as I_BAD_VAL, I_PROC_FAIL or
    	// I_UI_DEFINED_TIMEOUT, reach their case only when a caller passes them to this method
    	// directly.
    	switch(failureType)
    	{
            case Const.I_ACCE_DEN                 :     failureText = theRB.getString("btsNackAccessDenied_Text");                   break;
            case Const.I_BAD_VAL                  :     failureText = theRB.getString("btsNackBadValue_Text");                       break;
            case Const.I_BUSY                     :     failureText = theRB.getString("btsNackBusy_Text");                           break;
            case Const.I_COMM_FAIL                :     failureText = theRB.getString("btsNackCommunicationFailure_Text");           break;
            case Const.I_ENVI_FAIL                :     failureText = theRB.getString("btsNackEnvironmentFailure_Text");             break;
            case Const.I_EQUI_FAIL                :     failureText = theRB.getString("btsNackEquipmentFailure_Text");               break;
            case Const.I_EXEC_ERR                 :     failureText = theRB.getString("btsNackExecutionError_Text");                 break;
            case Const.I_WRIT_ERR                 :     failureText = theRB.getString("btsNackFileWriteError_Text");                 break;
            case Const.I_INVA_MSG                 :     failureText = theRB.getString("btsNackInvalidMessage_Text");                 break;
            case Const.I_INVA_PAR                 :     failureText = theRB.getString("btsNackInvalidParameter_Text");               break;
            case Const.I_NO_CHANGE                :     failureText = theRB.getString("btsNackNoChange_Text");                       break;
            case Const.I_NO_TEST                  :     failureText = theRB.getString("btsNackNoTest_Text");                         break;
            case Const.I_PROC_FAIL                :     failureText = theRB.getString("btsNackProcessingFailure_Text");              break;
            case Const.I_SERV_QUAL                :     failureText = theRB.getString("btsNackQualityOfService_Text");               break;
            case Const.I_UNKN_OBJ                 :     failureText = theRB.getString("btsNackUnknownObject_Text");                  break;
            case Const.I_FTRAN_ERR                :     failureText = theRB.getString("btsNackFileTransfer_Text");        break;
            case Const.I_REPO_IPAR                :     failureText = theRB.getString("btsNackReportInvalidParameter_Text");         break;
            case Const.I_EXIS_TEST                :     failureText = theRB.getString("btsNackExistingTest_Text");              break;
            case Const.I_FLNOT_FND                :     failureText = theRB.getString("btsNackFileNotFound_Text");                   break;
            case Const.I_USER_INTR                :     failureText = theRB.getString("btsNackUserInterrupted_Text");                break;
            case Const.I_INVA_DATA                :     failureText = theRB.getString("btsNackInvalidData_Text");                    break;
            case Const.I_INVA_STAT                :     failureText = theRB.getString("btsNackInvalidState_Text");                   break;
            case Const.I_PAR_UP_FA                :     failureText = theRB.getString("btsNackParamUpdateFailed_Text");              break;
            case Const.I_TELEC_NOT                :     failureText = theRB.getString("btsNackTelecomNotResp_Text");                 break;
            case Const.I_TELEC_REJ                :     failureText = theRB.getString("btsNackTelecomRejected_Text");                break;
            case Const.I_TIMEOUT                  :     failureText = theRB.getString("btsNackTimeout_Text");                        break;
            case Const.I_UNEX_CODE                :     failureText = theRB.getString("btsNackUnexpectedCode_Text");                 break;
            case Const.I_BTS_REJ                  :     failureText = theRB.getString("btsNackBTSRejecting_Text");                   break;
            case Const.I_FAI_IN_BS                :     failureText = theRB.getString("btsNackFailedInBTS_Text");                    break;
            case Const.I_PORT_USED                :     failureText = theRB.getString("btsNackFTPPortInUse_Text");                   break;
            case Const.I_UNKN_HOST                :     failureText = theRB.getString("btsNackUnknownHost_Text");                    break;
            case Const.I_NONE_TO_ZIP              :     failureText = theRB.getString("btsNackNoFilesToZip_Text");                   break;
            case Const.I_SNAPSHOT                 :     failureText = theRB.getString("snapshotNotSupported_Text");                    break;
            case Const.I_UI_DEFINED_TIMEOUT          : failureText = theRB.getString("TestResetFailedTimeout_Text");      break;
                // Catches I_UNKNOWN from failed lookups and any value outside the listed
                // constants, for example 0 or 35.
                default                                              :     failureText = theRB.getString("btsNackUnknownFailure_Text");                 break;
        } // switch (failuretype)

    	// The result is whatever the bundle returns for the chosen key; this method adds no
    	// fallback of its own.
    	return failureText;

    } // getFailureText

    /**
     * Getting the array containing failure source structure
     * for certain listener.
     */
    private static final int[][] getSourceArrays(Class listenerClass)
    {
        int[][] sourceArrays = null;

        // Class objects compare by identity, so callers must pass the listener interface's own
        // Class; an implementing class does not match and ends in the final else branch.
        if (listenerClass.equals(FileTransferListener.class))
        {
            sourceArrays = fileTransferArrays;
        }
        else if (listenerClass.equals(CommissioningListener.class))
        {
            sourceArrays = commissioningArrays;
        }
        else if (listenerClass.equals(DACWordListener.class) ||
                 listenerClass.equals(DACWordListener.class))
        {
            sourceArrays = dacWordArrays;
        }
        else if (listenerClass.equals(EACControlListener.class))
        {
            sourceArrays = eacControlArrays;
        }
        else if (listenerClass.equals(FastTuningListener.class) ||
                 listenerClass.equals(FastTuningListener.class))
        {
            sourceArrays = fastTuningArrays;
        }
        else if (listenerClass.equals(ChangeStateListener.class))
        {
            sourceArrays = changeStateArrays;
        }
        else if (listenerClass.equals(ResetListener.class) ||
                 listenerClass.equals(ResetListener.class))
        {
            sourceArrays = resetArrays;
        }
        else if (listenerClass.equals(TestListener.class))
        {
            sourceArrays = testArrays;
        }
        else if (listenerClass.equals(TestControlListener.class))
        {
            sourceArrays = testControlArrays;
        }
        else if (listenerClass.equals(TestListener.class))
        {
            sourceArrays = newTestArrays;
        }
        else
        {
            // Logged only at debug level; the null return makes the later lookup yield I_UNKNOWN
            // instead of throwing.
            Logger.getLogger(ListenerFailureInterpreter.class).debug(
                "Unknown listener class: " + listenerClass.getName() + "!");
        }

        return sourceArrays;
    } // getSourceArrays

    /**
     * Searches failure type from given source arrays by reason code.
     */
    private static final int searchFailureType(int[][] sourceArrays,
        int reasonCode)
    {
        // check for failure arrays. if, for some reason, failure array
        // could not be resolved, return unknown failure.

        if(sourceArrays == null)
        {
            Logger.getLogger(ListenerFailureInterpreter.class).debug(
                "No failure array found, continuing with unknown failure.");

            // Same value as Const.I_UNKNOWN, so getFailureText(int) then gives the unknown-failure
            // text.
            return -1;
        } // if

        // Search failure code by reason code. Index is index where matching
        // value is found or length of reasons array if there is no match.

        int index;

        // The linear scan stops at the first match, so if a reason code appeared twice only its
        // first type would be used; with no match, index ends equal to the reason-row length.
        for(index = 0;
            index < sourceArrays[I_REASON].length && reasonCode != sourceArrays[I_REASON][index];
            index++)
        {
            // Do nothing to search right index.
        }

        // When index equals the reason-row length this reads the trailing entry, e.g. index 15 in
        // testArrays gives I_UNKNOWN.
        return sourceArrays[I_TYPE][index];

    } // searchFailureType

} // ListenerFailureInterpreter
