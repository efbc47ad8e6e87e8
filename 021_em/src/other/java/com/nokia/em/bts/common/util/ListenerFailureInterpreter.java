package com.nokia.em.bts.common.util;

import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.EACControlListener;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Utility class for listener failure interpretation. Each sent listener has own failure
 * value-mapping. An failure code received from BTS is interpreted with correct mapping and listener
 * failure type is returned.
 */
public final class ListenerFailureInterpreter
{
	/** Constant for failure source. */
	private static final int I_REASON = 0;

	/**
	 * Constant for listener failure type. One failure value may be mapped multiple times but it
	 * will be interpreted in only one way (informed to operator).
	 */
	private static final int I_TYPE = 1;

	private static ResourceBundle theRB = I18n.getI18n().getBundle(ListenerFailureInterpreter.class);
	/**
	 * This variable contains failure code value and interpreted failure type mapping. Each row
	 * indexed by I_REASON contains the failure code - I_TYPE is related type constant. The I_TYPE
	 * row has one extra trailing entry used when the failure code is not found.
	 */

	private static final int[][] fileTransferArrays = { new int[] { Const.I_UNEX_CODE,
			Const.I_BTS_REJ, Const.I_FAI_IN_BS, Const.I_PORT_USED, Const.I_UNKN_HOST, 68,
			65, 66, 67, 300, 301, 302, 303, 304, 85 }, // 0 (I_REASON)
			new int[] { Const.I_BUSY, Const.I_INVA_MSG, Const.I_BAD_VAL,
					Const.I_EXEC_ERR, Const.I_UNKN_OBJ, Const.I_TIMEOUT, Const.I_INVA_DATA,
					Const.I_FLNOT_FND, Const.I_PAR_UP_FA, Const.I_PORT_USED,
					Const.I_FAI_IN_BS, Const.I_BTS_REJ, Const.I_UNKN_HOST,
					Const.I_NONE_TO_ZIP, Const.I_SNAPSHOT, -1 } }; // 1

	/**
	 * Each row pair follows one rule: I_TYPE[i] is the type for the failure code I_REASON[i], and
	 * I_TYPE carries exactly one extra trailing -1 for unmatched codes. Adding a code without its
	 * type shifts every later mapping. For example, here code 68 (index 5) maps to I_TIMEOUT.
	 */
	private static final int[][] commissioningArrays = { new int[] { Const.I_UNEX_CODE,
			Const.I_BTS_REJ, Const.I_FAI_IN_BS, Const.I_PORT_USED, Const.I_UNKN_HOST, 68,
			300, 301, 302, 303, 85 }, // 0 (I_REASON)

			new int[] { Const.I_BUSY, Const.I_INVA_MSG, Const.I_BAD_VAL,
					Const.I_EXEC_ERR, Const.I_UNKN_OBJ, Const.I_TIMEOUT, Const.I_PORT_USED,
					Const.I_FAI_IN_BS, Const.I_BTS_REJ, Const.I_UNKN_HOST,
					Const.I_SNAPSHOT, -1 } }; // 1

	private static final int[][] dacWordArrays = { new int[] { // 0 (I_REASON)
			Const.I_FAI_IN_BS, Const.I_BTS_REJ, Const.I_PORT_USED, Const.I_UNKN_HOST,
			85 }, new int[] {

		// 1
		// Failure items for dacWordArrays.I_TYPE, must match to I_REASON values
		Const.I_BAD_VAL, Const.I_INVA_MSG, Const.I_EXEC_ERR, Const.I_UNKN_OBJ,
				Const.I_SNAPSHOT, -1 } };

	private static final int[][] eacControlArrays = { new int[] { // 0 (I_REASON)
			Const.I_FAI_IN_BS, Const.I_BTS_REJ, 50, Const.I_PORT_USED,
			Const.I_UNKN_HOST, 85 }, new int[] {

		// 1
		// Failure items for eacControlArrays.I_TYPE, must match to I_REASON values
		Const.I_BAD_VAL, Const.I_INVA_MSG, Const.I_NO_CHANGE, Const.I_EXEC_ERR,
				Const.I_UNKN_OBJ, Const.I_SNAPSHOT, -1 } };

	private static final int[][] fastTuningArrays = { new int[] { // 0 (I_REASON)
			Const.I_UNEX_CODE, Const.I_BTS_REJ, Const.I_FAI_IN_BS, Const.I_PORT_USED,
			Const.I_UNKN_HOST, 85 }, new int[] {

		// 1
		// Failure items for fastTuningArrays.I_TYPE, must match to I_REASON values
		Const.I_BUSY, Const.I_INVA_MSG, Const.I_BAD_VAL, Const.I_EXEC_ERR,
				Const.I_UNKN_OBJ, Const.I_SNAPSHOT, -1 } };

	private static final int[][] changeStateArrays = { new int[] { // 0 (I_REASON)
			Const.I_UNEX_CODE, Const.I_BTS_REJ, Const.I_FAI_IN_BS, Const.I_PORT_USED,
			Const.I_UNKN_HOST, 85 }, new int[] {

		// 1
		// Failure items for ChangeState listener. I_TYPE array must match with the I_REASON values
		Const.I_BUSY, Const.I_INVA_MSG, Const.I_BAD_VAL, Const.I_EXEC_ERR,
				Const.I_UNKN_OBJ, Const.I_SNAPSHOT, -1 } };

	private static final int[][] resetArrays = { new int[] { // 0 (I_REASON)
			Const.I_UNEX_CODE, Const.I_BTS_REJ, Const.I_FAI_IN_BS, Const.I_PORT_USED,
			Const.I_UNKN_HOST, 85, 68 },

		new int[] {
				// 1
				// Failure items for Reset listener. I_TYPE array must match with the
				// I_REASON values
				Const.I_BUSY, Const.I_INVA_MSG, Const.I_BAD_VAL, Const.I_EXEC_ERR,
				Const.I_UNKN_OBJ, Const.I_SNAPSHOT, Const.I_TIMEOUT, -1 } };

	/**
	 * Here -1 is a real failure code at index 0 and maps to I_UNEX_CODE. It should not be confused
	 * with the trailing -1 type for unmatched codes.
	 */
	private static final int[][] testArrays = { new int[] { 
			// 0 (I_REASON)
		-1, Const.I_BAD_VAL, Const.I_BUSY, Const.I_COMM_FAIL, Const.I_ENVI_FAIL,
			Const.I_EQUI_FAIL, Const.I_EXEC_ERR, Const.I_WRIT_ERR, Const.I_BTS_REJ,
			Const.I_INVA_PAR, Const.I_NO_CHANGE, Const.I_NO_TEST, Const.I_PROC_FAIL,
			Const.I_SERV_QUAL, 85 }, new int[] {

		// 1
		// Failure items for Test Listener. I_TYPE array must match with the I_REASON values
		Const.I_UNEX_CODE, Const.I_NO_TEST, Const.I_ACCE_DEN, Const.I_BUSY,
				Const.I_WRIT_ERR, Const.I_INVA_PAR, Const.I_FTRAN_ERR,
				Const.I_REPO_IPAR, Const.I_INVA_MSG, Const.I_TELEC_NOT, Const.I_TELEC_REJ,
				Const.I_INVA_STAT, Const.I_EXIS_TEST, Const.I_USER_INTR,
				Const.I_SNAPSHOT, -1 } };

	private static final int[][] newTestArrays = { new int[] { 
			// 0 (I_REASON)
		-1, Const.I_BAD_VAL, Const.I_BUSY, Const.I_COMM_FAIL, Const.I_ENVI_FAIL,
			Const.I_EQUI_FAIL, Const.I_EXEC_ERR, Const.I_WRIT_ERR, Const.I_BTS_REJ,
			Const.I_INVA_PAR, Const.I_NO_CHANGE, Const.I_NO_TEST, Const.I_PROC_FAIL,
			Const.I_SERV_QUAL, 85 }, new int[] {

		// 1
		// Failure items for Test Listener. I_TYPE array must match with the I_REASON values
		Const.I_UNEX_CODE, Const.I_NO_TEST, Const.I_ACCE_DEN, Const.I_BUSY,
				Const.I_WRIT_ERR, Const.I_INVA_PAR, Const.I_FTRAN_ERR,
				Const.I_REPO_IPAR, Const.I_INVA_MSG, Const.I_TELEC_NOT, Const.I_TELEC_REJ,
				Const.I_INVA_STAT, Const.I_EXIS_TEST, Const.I_USER_INTR,
				Const.I_SNAPSHOT, -1 } };

	/**
	 * Code 28 maps to I_INVA_MSG (9). Any other code reaches index 1 and gives -1, which produces
	 * the unknown-failure text.
	 */
	private static final int[][] testControlArrays = { new int[] { // 0 (I_REASON)
			Const.I_BTS_REJ }, new int[] {

		// 1
		// Failure items for Test Control Listener. I_TYPE array must match with the I_REASON
		// values
		Const.I_INVA_MSG, -1 } };

	/**
	 * Get failure text mapped to last given failure code by failure type. Only failures mapped to
	 * failure value and listener object class are given.
	 * 
	 * @param aListenerClass
	 *            Listener source class
	 * @param aFailureCode
	 *            Received failure code
	 * @return Failure description text
	 */
	public static final String getFailureText(Class aListenerClass, int aFailureCode)
	{
		// Unknown listener classes and unmatched codes both resolve to -1 and then to the default
		// text.
		return getFailureText(getFailureType(aListenerClass, aFailureCode));
	}

	/**
	 * Get API failure type by given source class and failure code. Only failures mapped to failure
	 * value and listener object class are given.
	 * 
	 * @param aListenerClass
	 *            Listener source class
	 * @param aFailureCode
	 *            Received failure code, which is mapped to listener failure type
	 * @return Interpreted failure type
	 */
	public static final int getFailureType(Class aListenerClass, int aFailureCode)
	{
		return searchFailureType(getSourceArrays(aListenerClass), aFailureCode);
	}

	/**
	 * Get API failure type description text.
	 * 
	 * @param aFailureType
	 *            Failure type constant
	 * @return Failure description text
	 */
	public static final String getFailureText(int aFailureType)
	{
		String failureText = null;

		// Any value without a case, including -1, falls to the unknown-failure text.
		switch (aFailureType)
		{
		case Const.I_ACCE_DEN:
			failureText = theRB.getString("btsNackAccessDenied_Text");
		break;
		case Const.I_BAD_VAL:
			failureText = theRB.getString("btsNackBadValue_Text");
		break;
		case Const.I_BUSY:
			failureText = theRB.getString("btsNackBusy_Text");
		break;
		case Const.I_COMM_FAIL:
			failureText = theRB.getString("btsNackCommunicationFailure_Text");
		break;
		case Const.I_ENVI_FAIL:
			failureText = theRB.getString("btsNackEnvironmentFailure_Text");
		break;
		case Const.I_EQUI_FAIL:
			failureText = theRB.getString("btsNackEquipmentFailure_Text");
		break;
		case Const.I_EXEC_ERR:
			failureText = theRB.getString("btsNackExecutionError_Text");
		break;
		case Const.I_WRIT_ERR:
			failureText = theRB.getString("btsNackFileWriteError_Text");
		break;
		case Const.I_INVA_MSG:
			failureText = theRB.getString("btsNackInvalidMessage_Text");
		break;
		case Const.I_INVA_PAR:
			failureText = theRB.getString("btsNackInvalidParameter_Text");
		break;
		case Const.I_NO_CHANGE:
			failureText = theRB.getString("btsNackNoChange_Text");
		break;
		case Const.I_NO_TEST:
			failureText = theRB.getString("btsNackNoTest_Text");
		break;
		case Const.I_PROC_FAIL:
			failureText = theRB.getString("btsNackProcessingFailure_Text");
		break;
		case Const.I_SERV_QUAL:
			failureText = theRB.getString("btsNackQualityOfService_Text");
		break;
		case Const.I_UNKN_OBJ:
			failureText = theRB.getString("btsNackUnknownObject_Text");
		break;
		case Const.I_FTRAN_ERR:
			failureText = theRB.getString("btsNackFileTransfer_Text");
		break;
		case Const.I_REPO_IPAR:
			failureText = theRB.getString("btsNackReportInvalidParameter_Text");
		break;
		case Const.I_EXIS_TEST:
			failureText = theRB.getString("btsNackExistingTest_Text");
		break;
		case Const.I_FLNOT_FND:
			failureText = theRB.getString("btsNackFileNotFound_Text");
		break;
		case Const.I_USER_INTR:
			failureText = theRB.getString("btsNackUserInterrupted_Text");
		break;
		case Const.I_INVA_DATA:
			failureText = theRB.getString("btsNackInvalidData_Text");
		break;
		case Const.I_INVA_STAT:
			failureText = theRB.getString("btsNackInvalidState_Text");
		break;
		case Const.I_PAR_UP_FA:
			failureText = theRB.getString("btsNackParamUpdateFailed_Text");
		break;
		case Const.I_TELEC_NOT:
			failureText = theRB.getString("btsNackTelecomNotResp_Text");
		break;
		case Const.I_TELEC_REJ:
			failureText = theRB.getString("btsNackTelecomRejected_Text");
		break;
		case Const.I_TIMEOUT:
			failureText = theRB.getString("btsNackTimeout_Text");
		break;
		case Const.I_UNEX_CODE:
			failureText = theRB.getString("btsNackUnexpectedCode_Text");
		break;
		case Const.I_BTS_REJ:
			failureText = theRB.getString("btsNackBTSRejecting_Text");
		break;
		case Const.I_FAI_IN_BS:
			failureText = theRB.getString("btsNackFailedInBTS_Text");
		break;
		case Const.I_PORT_USED:
			failureText = theRB.getString("btsNackFTPPortInUse_Text");
		break;
		case Const.I_UNKN_HOST:
			failureText = theRB.getString("btsNackUnknownHost_Text");
		break;
		case Const.I_NONE_TO_ZIP:
			failureText = theRB.getString("btsNackNoFilesToZip_Text");
		break;
		case Const.I_SNAPSHOT:
			failureText = theRB.getString("snapshotNotSupported_Text");
		break;
		case Const.I_UI_DEFINED_TIMEOUT:
			failureText = theRB.getString("TestResetFailedTimeout_Text");
		break;
		default:
			failureText = theRB.getString("btsNackUnknownFailure_Text");
		break;
		}

		return failureText;
	}

	/**
	 * Get failure array source mapped to given class.
	 * 
	 * @param aListenerClass
	 *            Listener source class
	 * @return Failure value - type mapping array
	 */
	private static final int[][] getSourceArrays(Class aListenerClass)
	{
		// Classes are matched by exact equality, so a subclass or implementing class gets no array
		// and resolves to I_UNKNOWN. A null class throws a NullPointerException.
		int[][] sourceArrays = null;

		if (aListenerClass.equals(FileTransferListener.class))
		{
			sourceArrays = fileTransferArrays;
		}
		else if (aListenerClass.equals(CommissioningListener.class))
		{
			sourceArrays = commissioningArrays;
		}
		else if (aListenerClass.equals(DACWordListener.class)
				|| aListenerClass.equals(DACWordListener.class))
		{
			sourceArrays = dacWordArrays;
		}
		else if (aListenerClass.equals(EACControlListener.class))
		{
			sourceArrays = eacControlArrays;
		}
		else if (aListenerClass.equals(FastTuningListener.class)
				|| aListenerClass.equals(FastTuningListener.class))
		{
			sourceArrays = fastTuningArrays;
		}
		else if (aListenerClass.equals(ChangeStateListener.class))
		{
			sourceArrays = changeStateArrays;
		}
		else if (aListenerClass.equals(ResetListener.class)
				|| aListenerClass.equals(ResetListener.class))
		{
			sourceArrays = resetArrays;
		}
		else if (aListenerClass.equals(TestListener.class))
		{
			sourceArrays = testArrays;
		}
		else if (aListenerClass.equals(TestControlListener.class))
		{
			sourceArrays = testControlArrays;
		}
		else if (aListenerClass.equals(TestListener.class))
		{
			sourceArrays = newTestArrays;
		}
		else
		{
			Logger.getLogger(ListenerFailureInterpreter.class).debug(
					"Unknown listener class: " + aListenerClass.getName() + "!");
		}

		return sourceArrays;
	}

	/**
	 * Search correct failure code index from given failure array. Found type is located in I_TYPE
	 * array index mapped to failure code.
	 * 
	 * @param aSourceArrays
	 *            Array including failure mapping related to one listener class
	 * @param aFailureCode
	 *            Failure code from BTS
	 * @return Listener failure type
	 */
	private static final int searchFailureType(int[][] aSourceArrays, int aFailureCode)
	{
		int currentFailureCodeIndex = 0;

		if (aSourceArrays == null)
		{
			Logger.getLogger(ListenerFailureInterpreter.class).debug(
					"No failure array found, continuing with unknown failure.");

			return Const.I_UNKNOWN;
		}
		// Linear scan in which the first match wins. If nothing matches, the index stops at
		// I_REASON.length, which is exactly the trailing -1 slot of I_TYPE. For example, in
		// dacWordArrays a code of 99 ends at index 5, which gives -1.
		while (currentFailureCodeIndex < aSourceArrays[I_REASON].length)
		{
			if (aFailureCode == aSourceArrays[I_REASON][currentFailureCodeIndex])
			{
				break;
			}
			currentFailureCodeIndex++;
		}

		// This relies on I_TYPE being one entry longer than I_REASON. If I_TYPE were any shorter,
		// an unmatched code would throw ArrayIndexOutOfBoundsException.
		return aSourceArrays[I_TYPE][currentFailureCodeIndex];
	}
}
