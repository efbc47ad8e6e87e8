/*
 * Drives blocking and unblocking of the cells served by one radio module in a cabinet. It works
 * out which cells qualify, asks the user to confirm through BlockDialogs, and then either starts a
 * BlockCellTask per cell or hands over to the inherited proceedBlock/proceedUnblock flow. block()
 * fills blockingCells, and confirmBlock() moves them into pendingDialogCells once the cells it
 * checks report BLOCKED, so that showBlockDialog() can present them. unblock() fills unblockCells,
 * and finishUnblock(), showUnblockDialog(), enableCellActions() and the reset methods act on
 * whatever it left there. Dialog answers are compared against the DIALOGS table, which decode()
 * builds once at class load.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.BaseHwComponent;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.AbstractModule;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwUnit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * The cast (Module) module and the cast (ModuleRadio) module are used throughout, so the module
 * passed in must be both a Module and a ModuleRadio, or the lookups throw ClassCastException.
 */
public class ModuleBlockController extends AbstractBlockAction
{
    /** Cells which are waiting for being blocked */
    private List<ModuleCell> blockingCells = new ArrayList<ModuleCell>();

    /** Cells which are waiting for displaying a dialog */
    private List<ModuleCell> pendingDialogCells = new ArrayList<ModuleCell>();

    /** Cells which are waiting for being unblocked */
    private List<ModuleCell> unblockCells = new ArrayList<ModuleCell>();

    /** Radio modules which blocking has to be removed */
    private Map<ModuleCell, Set<ModuleRadio>> radiosByCell = new HashMap<ModuleCell, Set<ModuleRadio>>();

    /**
     * @param module Which creates this class.
     * @param type Type of the action.
     */
    public ModuleBlockController(AbstractModule module, int type, int seqId)
    {
        // No explicit super call, so the superclass no-argument constructor runs first, and this
        // constructor then sets the inherited fields itself.
        this.type = type;
        this.module = module;
        // The caller's seqId goes into limit here, whereas the two-argument constructor fixes
        // limit at 50.
        this.limit = seqId;
        this.translator = Logger.getLogger(this.getClass());
    }

    public ModuleBlockController(AbstractModule module, int type)
    {
        super(module, type);
        this.limit = 50;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void block()
    {
	    int flag = ControlFlags.value;

        int i = 0;

        // Empty the collection just in case.
        blockingCells.clear();

        // findBlockableCells returns a new list, so blockingCells now refers to that list instead
        // of the one cleared above.
        blockingCells = findBlockableCells();

        String txt = "";

        // With no qualifying cells, or when the flag is nonzero, control skips the dialog and
        // falls to super.block().
        if (blockingCells.size() > 0)
        {
            String answer = BlockDialogs.confirmBlock(module, blockingCells);

            if (flag == 0)
            {
                // First answer group: each cell gets its own BlockCellTask with arguments 1 and
                // 50, and confirmBlock later collects the results from blockingCells.
                if (DIALOGS[1].equals(answer) ||
                    DIALOGS[3].equals(answer))
                {
                    int size = blockingCells.size();

                    for (; i < size; i++)
                    {
                        ModuleCell cell = blockingCells.get(i);
                        // One task and one log entry are made per cell, so three cells give three
                        // tasks and three log lines.
                        new BlockCellTask(this, cell, 1, 50).start();


                        // Log the block command.
                        ActionLog.log(module.getLabel(), ComponentText.formatSingle(DIALOGS[4],
                                                                                    module.getLabel()));


                        if (flag != 0)
                            break;
                    }

                    // The block-ongoing mark is set only after every task has been started, and
                    // refresh() then redraws with that state.
                    module.setBlockOngoing(true);
                    refresh();

                    if (flag == 0)
                        return;
                }
                // Second answer group: the per-cell list is dropped before proceedBlock, so
                // confirmBlock and reportBlockError find nothing to act on and the inherited flow
                // handles the module alone.
                if (DIALOGS[0].equals(answer) ||
                    DIALOGS[2].equals(answer))
                {
                    module.setBlockOngoing(true);
                    refresh();
                    blockingCells.clear();
                    super.proceedBlock();

                    if (flag == 0)
                        return;
                }

                // Any other answer, such as a cancelled dialog, clears the ongoing mark and the
                // pending cells without starting anything.
                module.setBlockOngoing(false);
                refresh();
                blockingCells.clear();
                return;
            }

        }

        super.block();
    }

    @Override
    public void unblock()
    {
	    int flag = ControlFlags.value;

        unblockCells.clear();
        // Both lookups run before the dialog, so the user is asked about the cells that qualify at
        // this moment.
        unblockCells = getUnblockableCells();
        radiosByCell = findBlockedRadios();

        List<ModuleCell> unblockCellsCopy = new ArrayList<ModuleCell>();
        String txt = "";

        // Initiate unblock only if radios exist with blocking or when cells with blocking exist to be unblocked
        if (unblockCells.size() > 0 || radiosByCell.size() > 0)
        {
            String answer = BlockDialogs.confirmUnblock(module.getLabel(), unblockCells, radiosByCell);

            if (flag == 0)
            {
                // Cells that only appear as keys of radiosByCell are merged into unblockCells, so
                // the unblock covers them too.
                if (radiosByCell.size() > 0)
                {
                    for (ModuleCell moduleCell : radiosByCell.keySet())
                    {
                        unblockCellsCopy.add(moduleCell);
                        if(flag!=0)
                            break;
                    }
                }

                if (unblockCellsCopy.size() > 0)
                    unblockCells.addAll(unblockCellsCopy);
                // Collections.sort relies on ModuleCell's natural ordering, so cells are logged
                // and later processed in that order instead of lookup order.
                Collections.sort(unblockCells);

                // First answer group: each cell is marked UNBLOCKING and locked before
                // proceedUnblock, and finishUnblock later starts one task per cell.
                if (DIALOGS[7].equals(answer) ||
                    DIALOGS[5].equals(answer))
                {
                    for (ModuleCell cell : unblockCells)
                    {
                        cell.getCellUnit().setOperation(HwModel.Operation.UNBLOCKING);
                        cell.setEnabledActions(false);

                        ActionLog.log(module.getLabel(), ComponentText.formatSingle(DIALOGS[8],
                                                                                    cell.getLabel()));


                        if (flag != 0)
                            break;
                    }

                    module.setUnblockOngoing(true);
                    refresh();
                    super.proceedUnblock();

                    if (flag == 0)
                        return;
                }
                // Second answer group: unblockCells is emptied, so finishUnblock takes its
                // size-zero branch and defers to the superclass.
                if (DIALOGS[6].equals(answer) ||
                    DIALOGS[9].equals(answer))
                {
                    module.setUnblockOngoing(true);
                    refresh();
                    unblockCells.clear();
                    super.proceedUnblock();

                    if (flag == 0)
                        return;
                }

                // Any other answer releases the module: the ongoing mark is cleared and its
                // actions are enabled again.
                module.setUnblockOngoing(false);
                module.setEnabledActions(true);
                return;
            }
        }

        super.unblock();
    }

    /**
     * Keeps the connected cells that have a pending action and whose cell unit reports it can be
     * blocked; the input order is preserved.
     */
    private List<ModuleCell> findBlockableCells()
    {
	    int flag = ControlFlags.value;

        List<ModuleCell> modCells = new ArrayList<ModuleCell>();

        List<ModuleCell> radioCells = getRadioCells();

        int i = 0;
        int size = radioCells.size();

        for (; i < size; i++)
        {
            ModuleCell cell = (ModuleCell) radioCells.get(i);

            if (cell.hasPendingAction() && cell.getCellUnit().canBeBlocked())
            {
                modCells.add(cell);
            }

            if (flag != 0)
                break;
        }

        return modCells;
    }

    /**
     * Method which returns the radio cells connected to the given radio.
     * @return List where is the associated radio cell(s) or null if the radio unit is missing.
     */
    public List<ModuleCell> getRadioCells()
    {
	    int flag = ControlFlags.value;

        List<ModuleCell> connectedCells = new ArrayList<ModuleCell>();

        Module module1 = (Module) module;

        // A module without a radio gives null instead of an empty list, and callers of this method
        // must handle that.
        HwUnit2 rudUnit = ((ModuleRadio) module).getRadio();

        if(rudUnit == null){
            return null;
        }
        // getObtsArea gives the cell units this radio covers; a cell qualifies only if it is in
        // this set and isCellInConfig also accepts it.
        Set<?> radios = rudUnit.getObtsArea();

        /*
         * Loop the cells and check if the given radio is connected to it.
         */
        for (ModuleCell cell : module1.getCabinet().getCells())
        {
            /*
             * Check if the given radio is connected to the cell.
             */
            if (isCellInConfig(cell, rudUnit) && radios.contains(cell.getCellUnit()))
                connectedCells.add(cell);

            if (flag != 0)
                break;
        }

        return connectedCells;
    }

    /**
     * Method which returns from the cabinet radio cells connected to the given radio.
     * @return List where is the associated radio cell(s) or null if the radio unit is missing.
     */
    public List<ModuleCell> getCabinetRadioCells()
    {
	    int flag = ControlFlags.value;

        List<ModuleCell> connectedCells = new ArrayList<ModuleCell>();

        Module module1 = (Module) module;
        HwUnit2 rudUnit = ((ModuleRadio) module).getRadio();

        if(rudUnit == null){
            return null;
        }
        Set<?> radios = rudUnit.getObtsArea();

        /*
         * Loop the cells and check if the given radio is connected to it.
         */
        for (ModuleCell cell : module1.getCabinet().getCells())
        {
            /*
             * Check if the given radio is connected to the cell.
             */
            if (radios.contains(cell.getCellUnit()))
                connectedCells.add(cell);
            if (flag != 0)
                break;
        }

        return connectedCells;
    }
    
    /**
     * Method which provides knowledge if the RUD module is connected to the given
     * module cell. 
     * @param cell Which is checked for connection to the RUD.
     * @param rudUnit rudUnit of RUD or this ModuleRadio.
     * @return True if the given cell is connected to the RUD, otherwise false.
     */
    private boolean isCellInConfig(ModuleCell cell, HwUnit2 rudUnit)
    {
	    int flag = ControlFlags.value;

        // A detached cell is rejected before any unit lookup, so its cell unit is never queried.
        if(cell.isDetached()){
            return false;
        }

        if(rudUnit == null ){
            return false;
        }

        // The cell id is turned into a String key, for example id 3 becomes "3", and a single unit
        // serving the cell is enough to return true.
        for(HardwareUnit rud : rudUnit.getUnitsForCell(String.valueOf(cell.getCellUnit().getCellId()))) {
        	if(rud.servesCell(cell.getCellUnit())) {
        		return true;
        	}
        	if (flag != 0)
                break;
        }
        return false;
    }

    private boolean canBlockCell(ModuleCell cell, HwUnit2 rudUnit)
    {
	    int flag = ControlFlags.value;

        if(cell.isDetached()){
            return false;
        }

        if(rudUnit == null ){
            return false;
        }

        for(HardwareUnit rud : rudUnit.getUnitsForCell(String.valueOf(cell.getCellUnit().getCellId()))) {
        	// The cell counts as blockable as soon as one unit has a link to it that is both
        	// active and blockable; a unit with an active but unblockable link does not count.
        	if(rud.getCellLink(cell.getCellUnit()).isActive() && rud.getCellLink(cell.getCellUnit()).isBlockable()) {
        		return true;
        	}
            if (flag != 0)
                break;
        }
        return false;
    }

    public List<ModuleCell> getUnblockableCells()
    {
	    int flag = ControlFlags.value;

        List<ModuleCell> cabinetRadioCells = getCabinetRadioCells();
        List<ModuleCell> filteredCellList = new ArrayList<ModuleCell>();
        for (ModuleCell mCell : cabinetRadioCells) {
            // The pending-action test is on the module, not on the cell, so a module with no
            // pending action yields an empty list whatever the cells' state; per cell,
            // allRadiosAllowed decides using this module's hardware id.
            if (module.hasPendingAction() && allRadiosAllowed(mCell, String.valueOf(((Module) module).getHwUnit().getId()))) {
                filteredCellList.add(mCell);
            }
            if (flag != 0)
                break;
        }
        return filteredCellList;
    }

    /**
     * Method which returns blocked radio cells having more than one radio,
     * together with the other radio modules which are blocked.
     */
    public Map<ModuleCell, Set<ModuleRadio>> findBlockedRadios()
    {
	    int flag = ControlFlags.value;

        List<ModuleCell> cabinetRadioCells = getCabinetRadioCells();
        Map<ModuleCell, Set<ModuleRadio>> cellsRadiosMap = new HashMap<ModuleCell, Set<ModuleRadio>>();

        // A detached module gives an empty map, even though the cabinet cells have already been
        // looked up.
        if(module.isDetached()){
            return cellsRadiosMap;
        }

        Iterator<ModuleCell> iter = cabinetRadioCells.iterator();

        while (iter.hasNext())
        {
            ModuleCell mCell = iter.next();
            String moduleId = String.valueOf(((Module) module).getHwUnit().getId());

            // Only cells that have a pending action, are BLOCKED and are not already being
            // unblocked are considered.
            if (mCell.hasPendingAction() && mCell.getCellUnit().getBlockState() == HwModel.BlockState.BLOCKED &&
                !mCell.isUnblockOngoing())
            {
                // True when the cell unit is not in connection mode and has a reserved radio; the
                // conditional adds nothing to that boolean.
                boolean noConnectionMode = !mCell.getCellUnit().isConnectionMode() && mCell.getCellUnit().isRadioReserved() ? true : false;
                boolean canBlockCell = canBlockCell(mCell, ((ModuleRadio) module).getRadio());
                Set<HwUnit2> cellRadios = mCell.getCellUnit().getRadios();
                // A cell qualifies only if it has at least two radios, so one radio from another
                // module can still hold it blocked while this module's radio is released.
                if (cellRadios.size() > 1 && noConnectionMode && (canBlockCell || flag != 0))
                {
                    Iterator<HwUnit2> radios = cellRadios.iterator();

                    while (radios.hasNext())
                    {
                        HwUnit2 radio = radios.next();
                        String radioId = String.valueOf(radio.getId());
                        // Looks for other cabinet radio modules that carry this radio id and are
                        // blocking or not UNBLOCKED, leaving out this module.
                        Set<ModuleRadio> radio1 = findRadiosWithId(radioId, moduleId);
                        if ((radio1.size() != 0 || flag != 0))
                        {
                            // Each put replaces the earlier value for the same cell, so the map
                            // keeps the set from the last radio, in set iteration order, whose
                            // lookup found any module.
                            cellsRadiosMap.put(mCell, radio1);
                        }
                        if (flag != 0)
                            break;
                    }
                }
            }
            if (flag != 0)
                break;
        }
        return cellsRadiosMap;

    }

    /**
     * Checks that the given blocked cell has no radio which is blocked by another module.
     */
    public boolean allRadiosAllowed(ModuleCell moduleCell, String moduleId)
    {
	    int flag = ControlFlags.value;

        boolean allowed = true;

        // A cell that is not pending, not BLOCKED, or already unblocking returns false and is left
        // out of the unblock list.
        if (moduleCell.hasPendingAction() && moduleCell.getCellUnit().getBlockState() == HwModel.BlockState.BLOCKED &&
                !moduleCell.isUnblockOngoing())
        {
            Iterator<HwUnit2> cellRadios = moduleCell.getCellUnit().getRadios().iterator();

            while (cellRadios.hasNext())
            {
                HwUnit2 radio = cellRadios.next();
                String radioId = String.valueOf(radio.getId());

                // One radio held by another module is enough to refuse. For example, with radios 5
                // and 7 and module 5, the cell is refused if module 7 is still BLOCKED.
                if (!isNoOtherBlocking(radioId, moduleId))
                {
                    allowed = false;
                    break;
                }
                if (flag != 0)
                    break;
            }

            return allowed;
        }

        return false;
    }

    public void showUnblockDialog()
    {
	    int flag = ControlFlags.value;

        int i = 0;

        // If any listed cell is still BLOCKED, the method returns and leaves the list intact, so a
        // later call can show the dialog once the last cell has changed state.
        for (int size = unblockCells.size(); i < size; i++)
        {
            ModuleCell cell = (ModuleCell) unblockCells.get(i);

            if (cell.getCellUnit().getBlockState() == HwModel.BlockState.BLOCKED)
            {
                return;
            }

            if (flag != 0)
                break;
        }
        int size1 = unblockCells.size();

        if (size1 > 0)
        {
            @SuppressWarnings("unchecked")
            List<ModuleCell> cells1 = (List<ModuleCell>) ((ArrayList<ModuleCell>) unblockCells).clone();

            unblockCells.clear();

            JDialog dialog = BlockDialogs.createUnblockDialog(module.getLabel(), cells1);
            // The dialog is attached before it is shown and detached afterwards, so BlockDialogs
            // tracks it only while it is visible.
            BlockDialogs.attachDialog(dialog);
            dialog.setVisible(true);
            BlockDialogs.detachDialog(dialog);
            cells1.clear();
        }
        unblockCells.clear();
    }

    /**
     * Checks whether a cabinet module with the given radio id is blocking or
     * blocked while not being the module itself.
     * @return False if such a module exists, otherwise true.
     */
    private boolean isNoOtherBlocking(String cellRadioId, String moduleId)
    {
	    int flag = ControlFlags.value;

        // Hardware ids are compared case-insensitively as Strings, and modules without a hardware
        // unit are skipped.
        for (Module cab : ((Module) module).getCabinet().getModules())
        {
            HardwareUnit2 hw = cab.getHwUnit();

            if (hw != null)
            {
                String cabHwId = String.valueOf(hw.getId());

                // A match must be blocking or not UNBLOCKED, and it must not be this module
                // itself; so this module's own blocked radio does not stop its cells from being
                // unblocked.
                if (cabHwId.equalsIgnoreCase(cellRadioId)
                    && (hw.getOperation() == HwModel.Operation.BLOCKING
                        || hw.getBlockState() != HwModel.BlockState.UNBLOCKED)
                    && !cabHwId.equalsIgnoreCase(moduleId))
                {
                    // Blocking is going on for another module radio or
                    // the radio is in blocked state.
                    return false;
                }
            }

            if (flag != 0)
                break;
        }

        return true;
    }

    private Set<ModuleRadio> findRadiosWithId(String radioId, String moduleId)
    {
	    int flag = ControlFlags.value;

        // Walks the cabinet's radio modules rather than all of its modules, and a module without a
        // radio is skipped.
        List <ModuleRadio> modules = ((Module) module).getCabinet().getRadioModules();

        // A HashSet, so a module is never listed twice for one radio id.
        Set<ModuleRadio> listToUnblock = new HashSet<ModuleRadio>();

        Iterator<ModuleRadio> iter = modules.iterator();

        while (iter.hasNext())
        {
            ModuleRadio rud = iter.next();
            HwUnit2 hw = rud.getRadio();

            if (hw == null)
            {
                continue;
            }

            String cabHwId = String.valueOf(hw.getId());

            if (cabHwId.equalsIgnoreCase(radioId))
            {
                if (hw.getOperation() == HwModel.Operation.BLOCKING
                    || hw.getBlockState() != HwModel.BlockState.UNBLOCKED)
                {
                    // Blocking is going on for the radio or
                    // the radio is in blocked state.

                    // Skip the radio of this module itself.
                    if (!cabHwId.equalsIgnoreCase(moduleId))
                        listToUnblock.add(rud);
                }
            }
            if (flag != 0)
                break;
        }

        return listToUnblock;
    }

    /**
     * Confirms the block once all blocking cells are blocked.
     */
    public void confirmBlock()
    {
	    int flag = ControlFlags.value;

        int i = 0;

        // Meant to be called repeatedly: it returns while any cell it checks is not yet BLOCKED,
        // and acts only when that check passes.
        for (int size = blockingCells.size(); i < size; i++)
        {
            ModuleCell cell = blockingCells.get(i);

            if (cell.getCellUnit().getBlockState() != HwModel.BlockState.BLOCKED)
            {
                return;
            }

            if (flag != 0)
                break;
        }

        int size = blockingCells.size();

        // An empty list does nothing, so a call after reportBlockError or the second answer group
        // of block() has no effect.
        if (size > 0)
        {
            @SuppressWarnings("unchecked")
            List<ModuleCell> cells1 = (List<ModuleCell>) ((ArrayList<ModuleCell>) blockingCells).clone();
            pendingDialogCells = cells1;
            blockingCells.clear();
            proceedBlock();
            // The log entries gathered for this block are written out for the module once the
            // block is confirmed.
            ActionLog.flush(module.getLabel());
        }
    }

    /**
     * Shows confirmation dialog after successful block.
     */
    @Override
    @SuppressWarnings("javadoc")
	protected void showBlockDialog()
    {
        // With pending cells, the module is released first, the dialog is built from those cells,
        // and the list is cleared before the dialog is shown, so the same cells are never listed
        // twice.
        if (pendingDialogCells.size() > 0)
        {
            module.setBlockOngoing(false);
            module.setEnabledActions(true);
            JDialog dialog = BlockDialogs.createBlockDialog(module.getLabel(), pendingDialogCells);
            pendingDialogCells.clear();
            showDialog(dialog);
            // Reads ControlFlags.value directly, unlike the other methods, which read it once into
            // a local at entry.
            if (ControlFlags.value == 0)
                return;
        }

        super.showBlockDialog();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finishUnblock()
    {
	    int flag = ControlFlags.value;

        int i = 0;

        int size = unblockCells.size();

        // An empty list means the second answer group of unblock() or no cells at all, and the
        // superclass completes the unblock instead.
        if(size == 0){
            super.finishUnblock();
            return;
        }

        module.setUnblockOngoing(false);
        module.setEnabledActions(true);

        /*
         * Do not unblock the individual cells when the cabinet has already handled the unblock.
         */
        if (module.getCabinet().getSiteState().isUnblockHandled() ||
            module.getCabinet().getSiteState().isUnblockSuppressed())
        {
            ActionLog.flush(module.getLabel());
            return;
        }


        for (i = 0; i < size; i++)
        {
            ModuleCell cell = unblockCells.get(i);
            // Tasks get argument 2 here, where block() passes 1, with the same 50 as the second
            // argument.
            new BlockCellTask(this, cell, 2, 50).start();

            if (flag != 0)
                break;
        }

        ActionLog.flush(module.getLabel());

    }

    /**
     * Report problems what happened during blocking.
     * @param errorText Text which is displayed to user.
     */
    @SuppressWarnings("javadoc")
    public void reportBlockError(String errorText)
    {
        // Returns at once when no block is waiting, so a second error report after the state is
        // cleared shows no dialog.
        if (blockingCells.size() == 0)
            return;

        ActionLog.flush(module.getLabel());
        // Both lists are cleared before the error dialog, so a late confirmBlock call finds
        // nothing and no success dialog follows.
        blockingCells.clear();
        pendingDialogCells.clear();
        BlockDialogs.showError(module.getLabel(), errorText);
        module.setBlockOngoing(false);
        module.setEnabledActions(true);
    }

    /**
     * Report problems what happened during unblocking.
     * @param errorText Text which is displayed to user.
     */
    @SuppressWarnings("javadoc")
    public void reportUnblockError(String errorText)
    {
        // Checks and clears the block lists and block-ongoing mark, with the same steps as
        // reportBlockError; unblockCells is left as it is.
        if (blockingCells.size() == 0)
            return;

        ActionLog.flush(module.getLabel());
        blockingCells.clear();
        pendingDialogCells.clear();
        BlockDialogs.showError(module.getLabel(), errorText);
        module.setBlockOngoing(false);
        module.setEnabledActions(true);
    }

    /**
     * Enable actions.
     */
    @SuppressWarnings("javadoc")
    public void enableCellActions()
    {
	    int flag = ControlFlags.value;

        // Re-enables each cell left in unblockCells and then the module, releasing the locks set
        // during unblock().
        for (BaseHwComponent cell : unblockCells)
        {
            cell.setEnabledActions(true);
            if (flag != 0)
                break;
        }

        module.setUnblockOngoing(false);
        module.setEnabledActions(true);
    }

    @Override
    protected void resetUnblockState(int type)
    {
	    int flag = ControlFlags.value;

        // The log is flushed before the cell marks are cleared and the superclass reset runs.
        ActionLog.flush(module.getLabel());
        for(BaseHwComponent bt : unblockCells){
            bt.setUnblockOngoing(false);
            bt.setEnabledActions(true);
            if(flag != 0)
                break;
        }
        super.resetUnblockState(type);
    }

    @Override
    protected void resetBlockState(int type) {
	    int flag = ControlFlags.value;

        ActionLog.flush(module.getLabel());
        // The cells reset here are the unblock cells, the same as in resetUnblockState, before the
        // superclass handles the block state.
        for(ModuleCell bt : (List<ModuleCell>)unblockCells){
            bt.setUnblockOngoing(false);
            bt.setEnabledActions(true);
            if(flag != 0)
                break;
        }
        super.resetBlockState(type);
    }

	/**
	 * Filled once in the static block; the indices used by block() and unblock() must stay within
	 * its ten entries.
	 */
	private static final String[] DIALOGS;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
		DIALOGS = new String[encoded.length];
		// Each stored text goes through decode, and the results are interned strings held in the
		// same order as the source array.
		for (int i = 0; i < encoded.length; i++)
			DIALOGS[i] = decode(encoded[i]);
	}

	/**
	 * Reverses the character scrambling of the stored texts.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// The mask cycles with the character position modulo 5, so characters 0 and 5 use the
			// same mask; XOR is its own inverse, so running the function twice returns the input.
			switch (i % 5)
			{
			case 0:
				mask = 20;
				break;
			case 1:
				mask = 127;
				break;
			case 2:
				mask = 126;
				break;
			case 3:
				mask = 81;
				break;
			default:
				mask = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern() makes equal texts share one instance, although the answers are still compared
		// with equals().
		return new String(chars).intern();
	}
}
