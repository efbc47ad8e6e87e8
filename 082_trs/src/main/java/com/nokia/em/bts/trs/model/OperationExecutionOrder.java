/*
 * Ranks model operations by the order in which they are meant to run: the constants are declared
 * with per-object deletes first, then creates, then modifies, then group-level reads, deletes,
 * creates and modifies, and UNDEFINED last. The static methods map a model group and an operation
 * type to one constant. getReadOrder picks a read constant from the group's class. getOfflineOrder
 * turns the group's class into a name prefix and passes it to get, which adds an operation tag and
 * resolves the joined name through getTag with valueOf.
 */
package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;

/**
 * Enumeration to control the order in which operations shall be executed.
 * <p>
 * TODO: Add rules as new model objects are added.
 */
@SuppressWarnings("javadoc")
public enum OperationExecutionOrder {
    IVMP_MODIFY_IVIF_DELETED,
    IVIF_DELETE, IAIF_DELETE, IPSLK_DELETE,

    A2UT_DELETE, A2ST_DELETE, ANBA_DELETE,
    PWMP_MODIFY_DETACH_VC, VCTT_DELETE, VCCT_DELETE, VPTT_DELETE, VPCT_DELETE, TCTT_DELETE, TRDE_DELETE,
    FRLI_DELETE, IMAG_DELETE,

    SECK_DELETE, SRCK_DELETE,
    PWTIP_MODIFY_DETACH_PWMP, PWMP_DELETE, PWTIP_DELETE,

    CESPW_DELETE, CESPWT_DELETE, P3ML_DELETE, P3SL_DELETE,
    
    /** IKESA is deleted before SADB. */
    IKESA_DELETE,
    SADB_DELETE,
    IPSECC_DELETE,
    
    PPTT_MODIFY,
    /**
     * IPSECC, SADB and IKESA are created in the reverse of their delete order above, where
     * IKESA_DELETE comes first and IPSECC_DELETE last.
     */
    IPSECC_CREATE,
    SADB_CREATE,
    IKESA_CREATE,

    PWTIP_CREATE, PWMP_CREATE, CESPWT_CREATE, CESPW_CREATE,
    
    SRCK_CREATE, SECK_CREATE,

    IMAG_CREATE, FRLI_CREATE,

    /**
     * VPCT_MODIFY sits among the creates, after VPTT_CREATE and before VCCT_CREATE, apart from
     * VPCT_MODIFY_DECREASE_CAPACITY in the modify block.
     */
    TRDE_CREATE, TCTT_CREATE, VPCT_CREATE, VPTT_CREATE, VPCT_MODIFY, VCCT_CREATE, VCTT_CREATE,

    ANBA_CREATE, A2ST_CREATE, A2UT_CREATE,

    IPSLK_CREATE, IAIF_CREATE,

    IVIF_CREATE,

    FTM_MODIFY, 
    IPSECC_MODIFY,
    SADB_MODIFY,
    IKESA_MODIFY,
    CERTH_MODIFY,
    AMGR_MODIFY, UNIT_MODIFY,
    SDHIF_MODIFY, ETHLK_MODIFY_NOT_IN_USE, ETHLK_MODIFY_IN_USE, P3SL_MODIFY, P3ML_MODIFY,
    IPNO_MODIFY, INTP_MODIFY, IHCP_MODIFY,
    IPRT_MODIFY,
    PWNE_MODIFY,
    PWTIP_MODIFY, PWMP_MODIFY, CESIF_MODIFY, CESPWT_MODIFY, CESPW_MODIFY, SYNC_MODIFY, STPG_MODIFY, 
    
    SRCK_MODIFY, SECK_MODIFY, 

    IMAG_MODIFY, FRLI_MODIFY, CCFA_MODIFY,

    A2NE_MODIFY, TRDE_MODIFY, TCTT_MODIFY, ACCP_MODIFY, VPTT_MODIFY, VCCT_MODIFY,
    VPCT_MODIFY_DECREASE_CAPACITY,
    VCTT_MODIFY,
    
    ANBA_MODIFY, A2ST_MODIFY, A2UT_MODIFY,

    IPSLK_MODIFY, TOPIK_MODIFY,

    TMPAR_MODIFY, IPRM_MODIFY, QOS_MODIFY, SCTP_MODIFY, GTPU_MODIFY, BFD_MODIFY,

    IVMP_MODIFY,
    IDSVM_MODIFY, IEIF_MODIFY,

    P3SL_CREATE, P3ML_CREATE,

    IVIF_MODIFY,

    HW_READ,
    IMA_READ,
    ATM_READ,
    DCN_READ, SYNC_READ, READ,

    /**
     * These group-level names are the ones getTag builds as prefix, '_' and tag. Each of the six
     * prefixes used in getOfflineOrder (ATM, IMA, FRACTIONAL, DCN, HW, PW) has DELETE, CREATE and
     * MODIFY forms, and HW_MODIFY ranks ahead of every group-level create.
     */
    DCN_DELETE, ATM_DELETE, FRACTIONAL_DELETE, PW_DELETE, IMA_DELETE, HW_DELETE, DELETE,

    HW_MODIFY, HW_CREATE,
    FRACTIONAL_CREATE, IMA_CREATE, PW_CREATE, ATM_CREATE, DCN_CREATE, CREATE,

    DCN_MODIFY, ATM_MODIFY, FRACTIONAL_MODIFY, PW_MODIFY, IMA_MODIFY, MODIFY,

    UNDEFINED,
    ;

    /**
     * The instanceof checks run in sequence and the first match wins. A null group or a group of
     * any other class falls through to READ.
     */
    public static OperationExecutionOrder getReadOrder(ModelGroup group) {
        if (group instanceof HwModelGroup) {
            return HW_READ;
        }
        else if (group instanceof AtmModelGroup) {
            return ATM_READ;
        }
        else if (group instanceof ImaModelGroup) {
            return IMA_READ;
        }
        else if (group instanceof SyncModelGroup) {
            return SYNC_READ;
        }
        else if (group instanceof DcnModelGroup) {
            return DCN_READ;
        }

        return READ;
    }

    /**
     * If one of the six listed group classes matches, an unknown operation type reaches get and
     * throws an Error. Only groups that match none of them can return UNDEFINED, as can a null
     * group, since instanceof is false for null.
     */
    public static OperationExecutionOrder getOfflineOrder(ModelGroup group, int operationType) {
        if (group instanceof AtmModelGroup) {
            return OperationExecutionOrder.get("ATM", operationType);
        }
        else if (group instanceof ImaModelGroup) {
            return OperationExecutionOrder.get("IMA", operationType);
        }
        else if (group instanceof FractionalModelGroup) {
            return OperationExecutionOrder.get("FRACTIONAL", operationType);
        }
        else if (group instanceof DcnModelGroup) {
            return OperationExecutionOrder.get("DCN", operationType);
        }
        else if (group instanceof HwModelGroup) {
            return OperationExecutionOrder.get("HW", operationType);
        }
        else if (group instanceof PseudowireModelGroup) {
            return OperationExecutionOrder.get("PW", operationType);
        }
        else if (operationType == ModelOperationImpl.OPER_TYPE_CREATE) {
            return CREATE;
        }
        else if (operationType == ModelOperationImpl.OPER_TYPE_DELETE) {
            return DELETE;
        }
        else if (operationType == ModelOperationImpl.OPER_TYPE_MODIFY) {
            return MODIFY;
        }
        return UNDEFINED;
    }

    /**
     * For example, ("ATM", OPER_TYPE_DELETE) builds "ATM_DELETE" and returns ATM_DELETE. Any type
     * other than the three handled ones throws an Error.
     */
    public static OperationExecutionOrder get(String prefix, int operationType) {
        // 2 = create, 4 = delete, 3 = modify
        if (operationType == ModelOperationImpl.OPER_TYPE_CREATE) {
            return getTag(prefix, "CREATE");
        }
        else if (operationType == ModelOperationImpl.OPER_TYPE_DELETE) {
            return getTag(prefix, "DELETE");
        }
        else if (operationType == ModelOperationImpl.OPER_TYPE_MODIFY) {
            return getTag(prefix, "MODIFY");
        }
        else {
            throw new Error("unknown operation type: \"" + operationType + "\"");
        }
    }

    /**
     * Matching is case-sensitive, and "update" maps to the MODIFY tag. A null or unlisted
     * operation string throws an Error.
     */
    public static OperationExecutionOrder get(String prefix, String operation) {
        if ("create".equals(operation)) {
            return getTag(prefix, "CREATE");
        }
        else if ("delete".equals(operation)) {
            return getTag(prefix, "DELETE");
        }
        else if ("update".equals(operation)) {
            return getTag(prefix, "MODIFY");
        }
        else {
            throw new Error("unknown operation type: \"" + operation + "\"");
        }
    }

    /**
     * valueOf throws IllegalArgumentException when the joined name is not a constant. For example,
     * "SYNC" with "CREATE" fails because only SYNC_READ and SYNC_MODIFY exist, and a null prefix
     * yields "null_CREATE". The capacity of 15 is only an initial size, so longer names still fit.
     */
    private static OperationExecutionOrder getTag(String prefix, String tag) {
        StringBuilder b = new StringBuilder(15);
        b.append(prefix).append('_').append(tag);

        return OperationExecutionOrder.valueOf(b.toString());
    }
}
