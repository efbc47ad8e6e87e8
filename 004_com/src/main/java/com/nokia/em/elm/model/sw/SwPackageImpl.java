package com.nokia.em.elm.model.sw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Implementation of SwPackage model element.
 *
 */
public class SwPackageImpl extends ModelObjectImpl implements SwPackage {

    /**
     * Address of unit software
     */
    private String unitSdn;

    /**
     * Current state of task for software
     */
    private SwTaskState state = SwTaskState.NO_TASK;

    /**
     * Current operation of task on software
     */
    private SwOperation currentOperation = null;

    /**
     * Active bank information for units software
     */
    private SwBankInfoImpl activeBank;

    /**
     * All inactive banks related to unit
     */
    private List<SwBankInfoImpl> inactiveBanks = new ArrayList<SwBankInfoImpl>();

    /**
     * C'tor.
     */
    public SwPackageImpl() { }

    /**
     * C'tor
     * @param primaryObjectId
     * @param modelGroup
     */
    public SwPackageImpl(Object primaryObjectId, ModelGroupImpl modelGroup) {
        super(primaryObjectId, modelGroup);
    }

    /**
     * @return Unit related to Software.
     */
    @Override
    public String getUnitSdn() {
        return unitSdn;
    }

    /**
     * Set unit related to Software
     * @param sdn
     */
    public final void setUnitSdn(String sdn) {
        this.unitSdn = sdn;
    }


    /**
     * Activity decides placement: an ACTIVE bank replaces any earlier active bank, all others are
     * appended; null is ignored.
     */
    public void addBank(SwBankInfoImpl bank) {
        if (bank != null) {
            if (bank.getActivity() == SwBankInfo.Activity.ACTIVE) {
                activeBank = bank;
            } else {
                inactiveBanks.add(bank);
            }
        }
    }

    /**
     * Only another SwPackageImpl may be compared; any other type throws instead of returning
     * false.
     */
    @Override
    public boolean compare(ModelObject object) {
        if (null == object) {
            return false;
        }

        boolean equal = false;

        if (object instanceof SwPackageImpl) {
            equal = compareImpl((SwPackageImpl) object);
        } else {
            throw new IllegalArgumentException("Unit can't be compared with "
                    + object.getClass().getName());
        }

        return equal;
    }

    /**
     * Equality means same SDN, the same active bank instance and equal inactive bank counts; bank
     * contents are not compared.
     */
    private boolean compareImpl(SwPackageImpl SwPackageToCompare) {

        boolean equal = false;

        equal = true;

        if (equal) {
            // unitSdn must be set, otherwise this throws NullPointerException.
            if (!unitSdn.equals(SwPackageToCompare.getUnitSdn())) {
                equal = false;
            }
        }

        if (equal) {
            if (activeBank != SwPackageToCompare.activeBank) {
                equal = false;
            }
        }

        if (equal) {
            if (inactiveBanks.size() != SwPackageToCompare.inactiveBanks.size()) {
                equal = false;
            }
        }

        return equal;
    }

    @Override
    public boolean isModified(ModelObject object) {
        // Always false, so this package never reports itself as modified.
        return false;
    }

    /**
     * Bank objects are shared with the copy; only the inactive list is new, so adding banks to one
     * does not affect the other.
     */
    public ModelObject getCopy() {
        SwPackageImpl unitCopy = (SwPackageImpl) super.getCopy();
        unitCopy.setUnitSdn(unitSdn);
        unitCopy.activeBank = activeBank;
        unitCopy.inactiveBanks = new ArrayList<SwBankInfoImpl>(inactiveBanks);

        return unitCopy;
    }


    /**
     * Takes the source's list itself, not a copy, so both packages then share one inactive bank
     * list.
     */
    public void setValuesFrom(ModelObjectImpl modelObject) {

        super.setValuesFrom(modelObject);

        if (modelObject instanceof SwPackageImpl) {
            SwPackageImpl unitModelObject = (SwPackageImpl) modelObject;
            this.setUnitSdn(unitModelObject.getUnitSdn());
            this.activeBank = unitModelObject.activeBank;
            this.inactiveBanks = unitModelObject.inactiveBanks;
        }
    }

    /**
     * @return {@link SwBankInfoImpl} of currently running bank
     */
    @Override
    public SwBankInfoImpl getActiveBank() {
        return activeBank;
    }

    /**
     * Returns the first bank marked INACTIVE; ACTIVE_PENDING banks are skipped, and null means
     * none.
     */
    @Override
    public SwBankInfoImpl getInactiveBank() {

        SwBankInfoImpl next = null;
        for (SwBankInfoImpl bank : inactiveBanks) {
            if (bank.getActivity() == SwBankInfo.Activity.INACTIVE) {
                next = bank;
                break;
            }
        }
        return next;
    }

    /**
     * Clear task related info to start a clean task operation on package
     */
    public void endTask() {
        // Resets both fields so the next task starts from NO_TASK with no operation.
        state = SwTaskState.NO_TASK;
        currentOperation = null;
    }

    /**
     * @return Current Task state of package
     */
    @Override
    public SwTaskState getSwTaskState() {
        return state;
    }

    /**
     * Set Task state of package
     * @param swTaskState2
     */
    public void setSwTaskState(SwTaskState swTaskState2) {
        this.state = swTaskState2;
    }

    /**
     * @return Current operation which is executed
     */
    @Override
    public SwOperation getSwCurrentOperation() {
        return currentOperation;
    }

    /**
     * Set operation that is currently running on package
     * @param swCurrentOperation2
     */
    void setCurrentOperation(SwOperation swCurrentOperation2) {
        this.currentOperation = swCurrentOperation2;
    }

    /**
     * List of All SWBankInfo:s related to package
     * @return active bank followed by inactive banks
     */
    @Override
    public List<SwBankInfoImpl> getBanks() {
        // May start with null when no active bank was added; the list is new on every call.
        List<SwBankInfoImpl> banks = new ArrayList<SwBankInfoImpl>();
        banks.add(activeBank);
        banks.addAll(inactiveBanks);
        return banks;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("activeBank", activeBank)
            .append("swTaskState", this.getSwTaskState())
            .append("deleted", this.isDeleted())
            .append("objectId", this.getObjectId())
            .append("deepCopy", this.isDeepCopy())
            .append("banks", this.getBanks())
            .append("swCurrentOperation", this.getSwCurrentOperation())
            .append("inactiveBank", this.getInactiveBank())
            .append("copy", this.isCopy())
            .append("unitSdn", unitSdn)
            .append("primaryObjectId", this.getPrimaryObjectId())
            .append("destroyed", this.isDestroyed())
        .toString();
    } // end toString()
}
