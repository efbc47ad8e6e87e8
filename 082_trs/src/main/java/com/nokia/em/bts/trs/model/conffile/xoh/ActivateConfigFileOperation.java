/*
 * Runs a chain of SOAP child operations as one group: the save command given at construction runs
 * first, and each successful completion reported to operationCompleted starts the next step,
 * activation after save and state modification after activation. Every child registers this object
 * as its progress listener, so operationCompleted is where children are removed, errors are
 * recorded and the next step is chosen. The group finishes through processCompletion once no
 * children remain or it has been cancelled; until then each completion is passed on as an update.
 * run starts the chain by registering the group as ongoing and running the first child in the
 * list.
 */
package com.nokia.em.bts.trs.model.conffile.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.bts.trs.xoh.ActivateSwSoapCmd;
import com.nokia.em.bts.trs.xoh.ModifyStateSoapCmd;
import com.nokia.em.bts.trs.xoh.SaveSwSoapCmd;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivateConfigFileOperation extends ModelGroupOperationImpl {
    /**
     * Table of nine strings filled once by the static block below; indexes 0 to 3 feed the
     * activation command, 4 is the log prefix, 5 the resource key for the progress text, and 6 to
     * 8 the state modification command.
     */
    private static final String[] STRINGS;

    // Decodes the XOR-encoded string table at class load time
    static {
        String[] strings = new String[9];
        String[] target = strings;
        int index = 0;
        String source = "";
        int nextCase = -1;
        // Each pass of this loop converts one source string and stores it at index; the switch at
        // its end picks the next index and case, so the passes fill the table strictly in order.
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key depends only on the character's position modulo 5, so the same
                        // five keys repeat along the string.
                        switch (position % 5) {
                            case 0:
                                key = 116;
                                break;
                            case 1:
                                key = 95;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 111;
                                break;
                            default:
                                key = 50;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    // Interning makes the stored entry share the pooled instance of any equal
                    // string constant.
                    String decoded = new String(buffer).intern();
                    int offset = limit;
                    // currentCase starts at -1, so the first pass takes the default branch and
                    // stores index 0; case k then stores index k+1 and prepares index k+2, e.g.
                    // case 0 stores index 1 and sets up index 2.
                    switch (currentCase) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            source = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            source = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            source = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            source = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            source = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            source = "";
                            nextCase = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            source = "";
                            nextCase = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            // The shared field is set only after case 7 has stored index 8, the
                            // last of the nine slots, and break outer ends the block.
                            STRINGS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            source = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public ActivateConfigFileOperation(ModelGroupImpl modelGroup, List<ModelOperationImpl> daChildren) {
        super(modelGroup, null, daChildren);
        // Progress is marked as not predictable; the chain adds its children one at a time, so no
        // total is fixed up front. The operation text comes from this class's resource bundle.
        myProgress.setPredictable(false);
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(STRINGS[5]));
    }

    @Override
    public void operationCompleted(PProgressEvent progressEvent) {
        // Both casts assume every event arriving here is a ModelProgressEvent whose operation is a
        // ModelOperationImpl; any other type throws ClassCastException.
        ModelProgressEvent modelProgressEvent = (ModelProgressEvent) progressEvent;
        ModelOperationImpl mOperation = (ModelOperationImpl) modelProgressEvent.getModelOperation();
        myProgress.setOperation(modelProgressEvent.getOperation());
        // The finished child is removed before the emptiness check below, so the group completes
        // unless a new step is added or other children remain.
        removeChildOperation(mOperation);
        handleChildEvent(modelProgressEvent);

        // The next step starts only while the group is neither cancelled nor unsuccessful; the
        // finished child's command class picks it: save leads to activation, activation to state
        // modification, and any other command starts nothing.
        if (isCancelled() == false && isSuccessful()) {
            if (mOperation instanceof SoapOperation) {
                SoapOperation soapCommand = (SoapOperation) mOperation;
                if (soapCommand.getCommandType() == SaveSwSoapCmd.class) {
                    startActivation();
                } else if (soapCommand.getCommandType() == ActivateSwSoapCmd.class) {
                    startStateModification();
                }
            }
        }
        // A child added by startActivation or startStateModification keeps the list non-empty, so
        // only an update is fired; after the state modification finishes, or a start method fails
        // before adding its child, the list is empty and the group completes.
        if (getChildOperations().isEmpty() == false && isCancelled() == false) {
            fireOperationUpdated();
        } else {
            processCompletion();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // Only the first child is run here; later steps are started from operationCompleted. An
        // empty child list makes get(0) throw IndexOutOfBoundsException.
        myLogger.debug(STRINGS[4] + this.getClass().getName());
        getModelGroup().getModelRootImpl().addOngoingOperation(this);
        myIsRunning = true;
        getChildOperations().get(0).run();
    }

    private void handleChildEvent(ModelProgressEvent modelProgressEvent) {
        Throwable exception = modelProgressEvent.getError();
        ModelOperationImpl childOperation = (ModelOperationImpl) modelProgressEvent.getModelOperation();
        // Events without an error leave the group and its children unchanged here.
        if (exception != null) {
            updateError(exception);
            // Cancellation is requested only when the child itself failed and the group is set to
            // cancel on error; in both cases children no longer running are then dropped.
            if (childOperation.isSuccessful() == false) {
                if (getCancelOnError()) {
                    this.cancel();
                }
            }
            removeFinishedChildren();
        }
    }

    private void removeFinishedChildren() {
        // Iterates over a copy because removeChildOperation changes the live child list, which
        // would otherwise be modified under its own iterator.
        Collection<ModelOperationImpl> children = new ArrayList<ModelOperationImpl>(getChildOperations());
        for (ModelOperationImpl childOperation : children) {
            // Children still running are kept.
            if (!childOperation.isRunning()) {
                removeChildOperation(childOperation);
            }
        }
    }

    private void startActivation() {
        try {
            // Builds the activation command with empty build name and version, and attaches this
            // group as listener before adding and running it so its completion returns to
            // operationCompleted; any exception is recorded as the group's error instead of
            // propagating.
            ActivateSwSoapCmd command = new ActivateSwSoapCmd();
            command.setActivationOperation(STRINGS[2]);
            command.setBuildName("");
            command.setBuildVersion("");
            command.setFilename(STRINGS[0]);
            command.setFileVersion(STRINGS[1]);
            ModelOperationImpl operation = new SoapOperation(myModelGroup, command, STRINGS[3]);
            operation.addProgressListener(this);
            addChildOperation(operation);
            operation.run();
        } catch (Exception e) {
            updateError(e);
        }
    }

    private void startStateModification() {
        try {
            // State type and new state are both set from the same entry, STRINGS[7]; as in
            // startActivation the listener is attached before run so completion is reported back
            // here.
            ModifyStateSoapCmd command = new ModifyStateSoapCmd();
            command.setStateType(STRINGS[7]);
            command.setNewState(STRINGS[7]);
            command.setObjectId(STRINGS[6]);
            ModelOperationImpl operation = new SoapOperation(myModelGroup, command, STRINGS[8]);
            operation.addProgressListener(this);
            addChildOperation(operation);
            operation.run();
        } catch (Exception e) {
            updateError(e);
        }
    }
}

// vim: et:ts=4:sw=4:softtabstop=0
