/*
 * Writes an edited cross-connection bank back to the device over a Q1 connection, optionally
 * activates it, and returns the edited and the other bank as a two-element list. The writing is
 * built from smaller Q1 commands (create bank, add cross connection, activate, copy), each run at
 * once through the same wrapper. When the edited bank is already active and no activation was
 * asked for, the write goes through the other bank's slot. The edited content is written there,
 * that slot is made active and copied back to the edited bank's slot, the original slot is
 * reactivated and the other bank is rewritten with its own content. The two flags decide whether
 * bank content is written at all and whether an activation is sent on the direct path.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionBankImpl;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionImpl;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.List;

public class RewriteCrossConnectionBanksQ1Command extends Q1CommandEx {

    private CrossConnectionBankImpl editedBank;

    private CrossConnectionBankImpl otherBank;

    private CrossConnectionModelGroup modelGroup;

    /**
     * When false, writeBank sends nothing, so only activation and copy requests reach the device.
     */
    private boolean containsCrossConnectionChanges;

    private boolean containsBankActivation;

    public RewriteCrossConnectionBanksQ1Command(CrossConnectionModelGroup modelGroup,
            CrossConnectionBankImpl editedBank, CrossConnectionBankImpl otherBank,
            boolean containsCrossConnectionChanges, boolean containsBankActivation) {
        super();
        this.editedBank = editedBank;
        this.otherBank = otherBank;
        this.containsCrossConnectionChanges = containsCrossConnectionChanges;
        this.containsBankActivation = containsBankActivation;
        this.modelGroup = modelGroup;

    }

    @Override
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        if (isActiveBankModified()) {
            // The active bank cannot be rewritten in place: write it to the other slot,
            // switch to that slot, copy it back and reactivate the original slot.
            int temp = this.editedBank.getBankId();
            int newBankLocation = this.otherBank.getBankId();
            writeBankToNewLocation(this.editedBank, newBankLocation, wrapper);
            activateBank(newBankLocation, wrapper);
            copyBank(newBankLocation, temp, wrapper);
            activateBank(temp, wrapper);
            // The other slot was overwritten with the edited content in the first step, so its own
            // content is written back here.
            writeBank(this.otherBank, wrapper);

        } else {
            writeBank(this.editedBank, wrapper);
            if (this.containsBankActivation) {
                activateBank(this.editedBank.getBankId(), wrapper);
            }
        }

        // Both banks are returned in a fixed order, edited first, whichever path was taken.
        List<CrossConnectionBankImpl> banks = new ArrayList<CrossConnectionBankImpl>();
        banks.add(this.editedBank);
        banks.add(this.otherBank);
        return banks;
    }

    private boolean isActiveBankModified() {
        // True only for an already active bank that is edited without an activation request; an
        // active bank edited with an activation request takes the direct path.
        return this.editedBank.isActive() && !this.containsBankActivation;
    }

    private void writeBank(CrossConnectionBankImpl bank, Q1Wrapper wrapper) throws PException {
        if (this.containsCrossConnectionChanges) {
            // The bank is created first. Then one add request is sent for each cross connection
            // not marked deleted, in list order.
            new CreateCrossConnectionBankQ1Command(this.modelGroup, bank).sendCommand(wrapper);
            List<AddCrossConnectionQ1Command> commands = getAddCommands(bank.getCrossConnections());
            for (AddCrossConnectionQ1Command command : commands) {
                command.sendCommand(wrapper);
            }
        }
    }

    private void activateBank(int bankId, Q1Wrapper wrapper) throws PException {
        new ActivateCrossConnectionBankQ1Command(this.modelGroup, bankId).sendCommand(wrapper);
        // Whatever bank id was activated, the local otherBank model is marked inactive; the
        // editedBank flag is not touched here.
        this.otherBank.setActive(false);
    }

    private void deleteBank(CrossConnectionBankImpl bank, Q1Wrapper wrapper) throws PException {
        new DeleteCrossConnectionBankQ1Command(this.modelGroup, bank.getBankId()).sendCommand(wrapper);
    }

    private List<AddCrossConnectionQ1Command> getAddCommands(List<CrossConnection> crossConnections) {
        List<AddCrossConnectionQ1Command> commands = new ArrayList<AddCrossConnectionQ1Command>();
        for (CrossConnection cc : crossConnections) {
            if (!cc.isDeleted()) {
                // The cast requires every non-deleted entry to be a CrossConnectionImpl; any other
                // implementation throws ClassCastException.
                CrossConnectionImpl crossConnection = (CrossConnectionImpl) cc;
                commands.add(new AddCrossConnectionQ1Command(this.modelGroup, crossConnection));
            }
        }
        return commands;
    }

    private void renameBank(CrossConnectionBankImpl bank, Q1Wrapper wrapper) throws PException {
        new SetCrossConnectionBankNameQ1Command(this.modelGroup, bank).sendCommand(wrapper);
    }

    private void copyBank(int source, int target, Q1Wrapper wrapper) throws PException {
        new CopyCrossConnectionBankQ1Command(this.modelGroup, source, target).sendCommand(wrapper);
    }

    private void writeBankToNewLocation(CrossConnectionBankImpl bank, int newBankLocation, Q1Wrapper wrapper)
            throws PException {
        int tmp = bank.getBankId();
        // The id is switched to the target slot only for the write, so the create and add commands
        // address that slot; it is then restored, but if writeBank throws the restore line is not
        // reached.
        bank.setBankId(newBankLocation);
        writeBank(bank, wrapper);
        bank.setBankId(tmp);
    }

    @Override
    protected Object sendCancelCommand() {
        return null;
    }

}
