/*
 * Drives blocking and unblocking of the cells served by one radio module in the equipment view. A
 * block or unblock request first collects the affected cells and asks the user to confirm.
 * Depending on the answer, it either starts one CellBlockTask per cell or hands off to
 * BlockController's whole-module block or unblock. Later callbacks read the shared lists
 * blockedCells, pendingBlockCells and unblockCells to show results and restore the widget's action
 * state. Loops over cells, radios, antennas and modules stop early when
 * PowerControlController.stopFlag, read at method entry, is set.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleWidget;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class CellBlockController extends BlockController{
    /**
     * Cells of the current block request; it is replaced by getCellsForBlock in applyBlock and
     * emptied once the result is taken over by showBlockDialog or a failure.
     */
    private List<ModuleCell> blockedCells = new ArrayList<ModuleCell>();
    /**
     * Copy of blockedCells held from showBlockDialog until onBlockDialogClosed shows the result
     * dialog for it.
     */
    private List<ModuleCell> pendingBlockCells = new ArrayList<ModuleCell>();
    /**
     * Cells of the current unblock request, including cells added for radios on other units; later
     * callbacks use it to restore each cell's actions.
     */
    private List<ModuleCell> unblockCells = new ArrayList<ModuleCell>();
    /**
     * For each cell shared with other hardware units, the radios on those units that are still
     * blocked or blocking.
     */
    private Map<ModuleCell, Set<ModuleRadio>> cellRadioMap = new HashMap<ModuleCell, Set<ModuleRadio>>();

    /**
     * Sets the inherited fields directly instead of passing them to a superclass constructor, so
     * localizer, flags, timeoutMs and the logger come only from these arguments.
     */
    public CellBlockController(ModuleWidget widget, int flag, int timeout){
        this.flags = flag;
        localizer = widget;
        timeoutMs = timeout;
        translator = Logger.getLogger(this.getClass());
    }
    
    public CellBlockController(ModuleWidget moduleWidget, int c_bts) {
        // The superclass constructor runs first, so the timeoutMs of 50 assigned next replaces
        // whatever it set.
        super(moduleWidget, c_bts);
        this.timeoutMs = 50;
    }

    @Override
    public void applyBlock() {
        // Read once: the whole flow below uses this snapshot, not later changes of the static
        // flag.
        boolean stopflag = PowerControlController.stopFlag;
        // Empties the previous list object before the field is pointed at the radio's new block
        // list.
        blockedCells.clear();
        blockedCells = ((ModuleRadio)localizer).getCellsForBlock();
        String confirm = "";
            
        if (blockedCells.size() > 0) {
            // The confirmation is asked whenever there are cells, even if stopflag is set; in that
            // case the answer is ignored and super.applyBlock runs.
            confirm = ModuleHelper.confirmBlock(localizer, blockedCells);
            if(!stopflag) {
                // The answer is compared with entries of the decoded string table; this answer
                // starts a separate CellBlockTask for every cell, each given the same progress
                // text.
                if(strings[9].equals(confirm) || strings[6].equals(confirm))
                {
                    int i=0;
                    for(final int totalBlockable=blockedCells.size();i<totalBlockable; i++){
                        ModuleCell cell = blockedCells.get(i);
                        CellBlockTask blkTask = new CellBlockTask(this, cell, 1, 50);
                        blkTask.execute();
                        LoopGuard.showProgress(localizer.getName(), ComponentUtil.format(strings[5], localizer.getName()));
                        
                        if(stopflag) break;
                    }
                    localizer.setBlockOngoing(true);
                    refreshActions();
                    // stopflag is false inside this branch, so this return is always taken and the
                    // later answer checks are not reached.
                    if(!stopflag) return;
                }

                // This answer blocks the whole module instead; the cell list is cleared first so
                // showBlockDialog and onBlockFailed find nothing to report per cell.
                if(strings[8].equals(confirm) || strings[7].equals(confirm))
                {
                    localizer.setBlockOngoing(true);
                    this.refreshActions();
                    blockedCells.clear();
                    super.blockModule();
                    if(!stopflag) return;
                }
                // Any other answer, such as a cancel, restores the widget state and drops the cell
                // list.
                localizer.setBlockOngoing(false);
                this.refreshActions();
                blockedCells.clear();
                return;
            }
        }
        // Reached when the radio has no cells to block or stopflag was set.
        super.applyBlock();
    }

    @Override
    public void applyUnblock() {
        boolean stopflag = PowerControlController.stopFlag;
        unblockCells.clear();
        // Both lookups call getBlockableCells, which returns null when the radio has no hardware
        // unit.
        unblockCells = getCellsToUnblock();
        cellRadioMap = getRadiosToUnblock();
        String confirm = "";
        List<ModuleCell> addRadioToList = new ArrayList<ModuleCell>();
        if (unblockCells.size() > 0 || cellRadioMap.size() > 0) {
            confirm = ModuleHelper.confirmUnblock(localizer.getName(), unblockCells, cellRadioMap);
            if(!stopflag) {
                if(cellRadioMap.size() > 0){
                    // Cells that need radios on other units unblocked are appended to
                    // unblockCells; no duplicate check is made against cells already there.
                    for(ModuleCell radioCell: cellRadioMap.keySet()){
                        addRadioToList.add(radioCell);    
                        
                        if (stopflag) break;
                    }
                }

                if(addRadioToList.size() > 0){
                    unblockCells.addAll(addRadioToList);
                }
                // Sorts by ModuleCell's natural ordering so progress and later dialogs handle
                // cells in a stable order.
                Collections.sort(unblockCells);
                
                // This answer marks every cell as UNBLOCKING and disables its actions before the
                // module unblock starts; onUnblockStarted later runs the per-cell tasks for these
                // cells.
                if (strings[2].equals(confirm) || strings[1].equals(confirm)) {
                    for(ModuleCell blockingCell : unblockCells){
                        blockingCell.getModel().setTransition(HwModel.BlockTransition.UNBLOCKING);
                        blockingCell.setEnabledActions(false);
                        LoopGuard.showProgress(localizer.getName(), ComponentUtil.format(strings[0], blockingCell.getName()));
                        if(stopflag) break;                    
                    }
                    localizer.setUnblockOngoing(true);
                    this.refreshActions();
                    super.unblockModule();
                    if(!stopflag) return;
                }

                // This answer unblocks only the module; clearing the list makes onUnblockStarted
                // fall through to the superclass behaviour.
                if (strings[3].equals(confirm) || strings[4].equals(confirm)) {
                    localizer.setUnblockOngoing(true);
                    this.refreshActions();
                    unblockCells.clear();
                    super.unblockModule();
                    if(!stopflag) return;
                }
                // Any other answer leaves the module as it was and re-enables its actions.
                localizer.setUnblockOngoing(false);
                localizer.setEnabledActions(true);
                return;
            }
        } 
        super.applyUnblock();        
    }

    
    /** Get the cabinet's cells that belong to the hardware unit of this radio
     * @return list of those cells, or null if the radio has no hardware unit
     */
    public List<ModuleCell> getBlockableCells(){
 
        boolean stopflag = PowerControlController.stopFlag;
        List<ModuleCell> blockableEntityRadio = new ArrayList<ModuleCell>();
        // localizer is cast to both Module and ModuleRadio here, so it must be both.
        Module cabinetWidget = (Module)localizer;      
        HardwareUnit hardwareUnit = ((ModuleRadio)localizer).getHardwareUnit();
        if(hardwareUnit == null){
            return null;
        }
        // A cell belongs to this radio when its model is among the cell models of the radio's
        // hardware unit; cells are taken from the whole cabinet and filtered.
        Set<?> unitAntennaSet = hardwareUnit.getCellModels();
        List<ModuleCell> cellList = cabinetWidget.getCabinet().getCells();

        for(ModuleCell cell: cellList){
            if(unitAntennaSet.contains(cell.getModel())){
                blockableEntityRadio.add(cell);
            }
            if(stopflag) return blockableEntityRadio;
        }
        return blockableEntityRadio;
    }

    /** Check if the cell has any operational antenna on the given unit
     * @param cell the cell whose antennas (by cell id) are checked
     * @return true if an assigned antenna port of the cell is operational
     * else false
     */
    private boolean isCellBlockable(ModuleCell cell, HardwareUnit unit){
        // A cell qualifies only if it is enabled, the unit exists, and at least one antenna listed
        // for the cell id (as a string, such as "3" for cell id 3) has an assigned and operational
        // port for this cell.
        boolean stopflag = PowerControlController.stopFlag;
        if(cell.isDisabled()){
            return false;
        }
        if(unit == null){
            return false;
        }
        for(AntennaEntry entry: unit.getAntennas(String.valueOf(cell.getModel().getCellId()))){
            if(entry.getPort(cell.getModel()).isAssigned()){
                    if (entry.getPort(cell.getModel()).isOperational()) {
                     return true;
                }
            }
            if(stopflag) return false;
        }
        return false; 
    }      
    
    /** Get list of the cells which are unblockable
     * @return list of unblockable cells
     */
    public List<ModuleCell> getCellsToUnblock(){
        boolean stopflag = PowerControlController.stopFlag;        
        // Null is not handled here: a radio without a hardware unit fails in the loop below.
        List<ModuleCell> cells = getBlockableCells();
        List<ModuleCell> toUnblock = new ArrayList<ModuleCell>();

        for (ModuleCell cell : cells) {
            // The cabinet position of this radio's own unit is passed as cabId, so units at that
            // position never keep a cell blocked.
            if(localizer.isOnline() && isCellUnblockable(cell, String.valueOf(((Module) localizer).getHwUnit().getPosition()))){
                toUnblock.add(cell);
            }
            if(stopflag) return toUnblock;
        }
        return toUnblock;
    }

    
    /** Get the radios of other units that have to be unblocked together with a cell
     * @return Map of cell and the radios to unblock with it
     */
    public Map<ModuleCell, Set<ModuleRadio>> getRadiosToUnblock(){
        boolean stopflag = PowerControlController.stopFlag;
        List<ModuleCell> cells = getBlockableCells();
        Map<ModuleCell, Set<ModuleRadio>> toUnblock = new HashMap<ModuleCell, Set<ModuleRadio>>();
        
        // A disabled radio asks for no extra radios.
        if(localizer.isDisabled()){
            return toUnblock;
        }

        for (ModuleCell cell : cells) {
            String cabId = String.valueOf(((Module) localizer).getHwUnit().getPosition());
            // Only cells that are online, BLOCKED and not busy are considered, the same gate as
            // isCellUnblockable.
            if (cell.isOnline() && (cell.getModel().getBlockState() == HwModel.BlockState.BLOCKED && !cell.isBusy())){
                
                // A cell counts as redundant when it is shared and not standalone; only such cells
                // served by more than one hardware unit pull in radios from other units.
                boolean isRedundant = (!cell.getModel().isStandalone() && cell.getModel().isShared());
                boolean cellBlockStatus = isCellBlockable(cell,((ModuleRadio)localizer).getHardwareUnit()); //operational status check
                                
                Set<?> antennaList = cell.getModel().getHardwareUnits();        
                // When stopflag is set the operational check is bypassed, so the loop below runs
                // once and returns after a single put.
                if (antennaList.size() > 1 && isRedundant && (cellBlockStatus || stopflag)) {
                    for (Object adnRe : antennaList) {
                        Set<ModuleRadio> radiosToUnblocks = getRadiosForCell(String.valueOf(((HardwareUnit) adnRe).getPosition()), cabId);
                        if(radiosToUnblocks.size() == 0 && !stopflag) continue;
                        // put replaces any earlier set for the same cell, so the map ends with the
                        // radios of the last unit that had any.
                        toUnblock.put(cell, radiosToUnblocks);
                         if(stopflag) return toUnblock;
                    }
                }            
            }    
            if(stopflag) return toUnblock;
            
        }
        return toUnblock;
    }
    
    /** Check if the cell is unblockable or not
     * @param rfCellRadio the cell to check its unblockability
     * @return true if the cell is unblockable
     * else false
     */
    public boolean isCellUnblockable(ModuleCell rfCellRadio, String cabId){
        boolean stopflag = PowerControlController.stopFlag;
        // True only for an online, BLOCKED, not busy cell whose every hardware unit position
        // passes isCabinetClear; a cell with no hardware units is then unblockable.
        if (rfCellRadio.isOnline() && (rfCellRadio.getModel().getBlockState() == HwModel.BlockState.BLOCKED && !rfCellRadio.isBusy())){
            Set<?> antennaList = rfCellRadio.getModel().getHardwareUnits();
            for(Object adnRe : antennaList){
               
                if(!isCabinetClear(String.valueOf(((HardwareUnit) adnRe).getPosition()), cabId)){
                    return false;
                }         
                // With stopflag set the answer is false, so the cell is treated as not
                // unblockable.
                if(stopflag) return false;
            }
            return true;
        }
        return false;
    }            

    /**
     * Show the unblock result once none of the cells is blocked any more
     */    
    public void showUnblockDialog(){
        boolean stopflag = PowerControlController.stopFlag;
        // Called repeatedly as cells change state; it does nothing until no cell in unblockCells
        // is BLOCKED.
        final int cellCount = unblockCells.size();
            
            
        int i=0;
        for(i=0; i<cellCount; i++){
                if(unblockCells.get(i).getModel().getBlockState() == HwModel.BlockState.BLOCKED){
                    return;
                }
                if(stopflag) break;
        } 
            
        if(cellCount > 0){
                // The copy lets unblockCells be emptied before the dialog is shown, while the
                // dialog still gets the cell list; the cast needs unblockCells to be an ArrayList.
                List<ModuleCell> tList = (List<ModuleCell>)(((ArrayList<ModuleCell>)unblockCells).clone());
                unblockCells.clear();
                final JDialog unblockDialog = ModuleHelper.createUnblockDialog(localizer.getName(), tList);
                ModuleHelper.attachDialog(unblockDialog);
                unblockDialog.setVisible(true);
                ModuleHelper.detachDialog(unblockDialog);
                tList.clear();
        }
        // Also clears the list when it was already empty, leaving no leftover for onUnblockDone.
        unblockCells.clear();                                 
    }
    
    /**
     * Returns false if any module in the cabinet at position cabPos is blocking or not UNBLOCKED,
     * unless that position equals cabId; for example cabPos "2", cabId "1" and a BLOCKED module at
     * 2 gives false, while cabPos "1" always gives true.
     */
    private boolean isCabinetClear(String cabPos, String cabId){
        boolean stopflag = PowerControlController.stopFlag;
        List<Module> cabs = localizer.getCabinet().getModules();

        for(Module cab: cabs){
            HwUnit unit = cab.getHwUnit();
            if(unit != null){
                String pos = String.valueOf(unit.getPosition());
                if(
                    pos.equalsIgnoreCase(cabPos)
                    && (
                            unit.getTransition() == HwModel.BlockTransition.BLOCKING || unit.getBlockState() != HwModel.BlockState.UNBLOCKED
                       )
                    && !pos.equalsIgnoreCase(cabId))
                {
                        return false;
                }                    
            }
            if(stopflag) break;
        }        
        return true;
    }
    
    /**
     * Same position and state test as isCabinetClear, but over the cabinet's radios, collecting
     * every matching radio instead of stopping at the first.
     */
    private Set<ModuleRadio> getRadiosForCell(String cabPos, String cabId){
        boolean stopflag = PowerControlController.stopFlag;
        List<ModuleRadio> radios = localizer.getCabinet().getRadios();
        Set<ModuleRadio> tList =new HashSet<ModuleRadio>();

            for(ModuleRadio radio: radios){
                HardwareUnit unit = radio.getHardwareUnit();
                if(unit != null){
                    String pos = String.valueOf(unit.getPosition());
                    if(
                        pos.equalsIgnoreCase(cabPos)
                        && (
                                unit.getTransition() == HwModel.BlockTransition.BLOCKING || unit.getBlockState() != HwModel.BlockState.UNBLOCKED
                           )
                        && !pos.equalsIgnoreCase(cabId))
                    {
                            tList.add(radio);                         
                    }
                }
                if(stopflag) return tList;
            }        
        return tList;
    }
    
    /**
     * Does nothing until every cell in blockedCells is BLOCKED, so it can be called on each state
     * change.
     */
    public void showBlockDialog(){
        boolean stopflag = PowerControlController.stopFlag;
        final int cellCount = blockedCells.size();
        for(int i=0; i<cellCount; i++){
                if(blockedCells.get(i).getModel().getBlockState() != HwModel.BlockState.BLOCKED){
                    return;
                }
                if(stopflag) break;
        }    
        if(cellCount > 0){
                // The copy survives the clear below and is read by onBlockDialogClosed; the cast
                // needs blockedCells to be an ArrayList.
                pendingBlockCells = (List<ModuleCell>)(((ArrayList<ModuleCell>)blockedCells).clone());
                blockedCells.clear(); //reuse the list
                blockModule();
                LoopGuard.clearProgress(localizer.getName());
        }
    }

    @Override
    protected void onBlockDialogClosed() {
        if(pendingBlockCells.size() > 0){
                localizer.setBlockOngoing(false);
                localizer.setEnabledActions(true);
                final JDialog blockDialog = ModuleHelper.createBlockDialog(localizer.getName(), pendingBlockCells);
                pendingBlockCells.clear();
                showResultDialog(blockDialog);
                if(!PowerControlController.stopFlag) return;
        }   
        super.onBlockDialogClosed();
    }

    @Override
    protected void onUnblockStarted() {
        boolean stopflag = PowerControlController.stopFlag;
        int cellCount=unblockCells.size();
        // An unblock with no cell list, such as a module-only unblock, is left to the superclass.
        if(cellCount == 0){
            super.onUnblockStarted();
            return;
        }
        localizer.setUnblockOngoing(false);
        localizer.setEnabledActions(true);
        // Per-cell tasks start only while the BTS is neither locked nor resetting; otherwise the
        // widget is just re-enabled.
        if(!localizer.getCabinet().getBts().isLocked() && !localizer.getCabinet().getBts().isResetting()){
            for(int i=0;i<cellCount; i++){              
                ModuleCell cell = unblockCells.get(i);
                 CellBlockTask blkTask = new CellBlockTask(this, cell, 2, 50);
                 blkTask.execute();
                 if(stopflag) break;
             }
        }
        LoopGuard.clearProgress(localizer.getName());
    }

    /**
     * Ignored when no per-cell block is active; otherwise drops both block lists, clears progress,
     * shows the reason and re-enables the widget.
     */
    public void onBlockFailed(String reason){
        if(blockedCells.size() == 0){
            return;
        }
        LoopGuard.clearProgress(localizer.getName());
        blockedCells.clear();
        pendingBlockCells.clear();
        ModuleHelper.showError(localizer.getName(),reason);
        localizer.setBlockOngoing(false);
        localizer.setEnabledActions(true);
    }
    
    public void onUnblockFailed(String reason){
        // Checks blockedCells, not unblockCells, and resets the block state, not the unblock
        // state.
        if(blockedCells.size() == 0){
            return;
        }
        LoopGuard.clearProgress(localizer.getName());
        blockedCells.clear();
        pendingBlockCells.clear();
        ModuleHelper.showError(localizer.getName(),reason);
        localizer.setBlockOngoing(false);
        localizer.setEnabledActions(true);
    }   

    /**
     * Re-enables the actions of each cell in unblockCells without emptying the list.
     */
    public void resetUnblockState() {
        boolean stopflag = PowerControlController.stopFlag;   
        for(BaseComponent cell : unblockCells){
            cell.setEnabledActions(true);
            if(stopflag) break;
        }
        localizer.setUnblockOngoing(false);
        localizer.setEnabledActions(true);        
    }

    @Override
    protected void onUnblockDone(int bts) {
        boolean stopflag = PowerControlController.stopFlag;   
        LoopGuard.clearProgress(localizer.getName());
        for(BaseComponent cell : unblockCells){
            cell.setUnblockOngoing(false);
            cell.setEnabledActions(true);
            if(stopflag) break;
        }
        super.onUnblockDone(bts);        
    }

    @Override
    protected void onBlockDone(int bts) {
        boolean stopflag = PowerControlController.stopFlag;   
        LoopGuard.clearProgress(localizer.getName());
        // Walks unblockCells, not blockedCells, marking each as no longer unblocking.
        for(ModuleCell cell : unblockCells){
            cell.setUnblockOngoing(false);
            cell.setEnabledActions(true);
            if(stopflag) break;
        }
        super.onBlockDone(bts);        
    }

    /**
     * Ten-entry table filled by the static initializer; entries are compared with confirmation
     * answers and used as format patterns for progress text.
     */
    private static final String[] strings;

    // decodes the string table
    static{
        // Each pass decodes one entry and stores it at index; index starts at 0 and state at -1,
        // so entries fill slots 0 to 9 in order, and state 8 publishes the table.
        String[] decoded = new String[10];
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean xorPending = length <= 1;
            while (true) {
                if (xorPending) {
                    int at = pos;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        // The key for each character depends on its position modulo 5; for example
                        // position 7 uses the third key of the five-key cycle.
                        switch (pos % 5) {
                        case 0:
                                key = 2;
                                break;
                        case 1:
                                key = 78;
                                break;
                        case 2:
                                key = 80;
                                break;
                        case 3:
                                key = 50;
                                break;
                        default:
                                key = 93;
                                break;
                        }
                        // Each character is XORed once with its key, then pos advances so the
                        // outer loop moves to the next character.
                        chars[at] = (char) (ch ^ key);
                        pos++;
                        if (length != 0)
                                break;
                        at = length;
                    }
                    xorPending = false;
                    continue;
                }
                // When every character has been processed, the decoded text is interned and
                // stored, and the state switch picks the next slot.
                if (length <= pos) {
                    decoded[index] = new String(chars).intern();
                    switch (state) {
                    case 0:
                            index = 2;
                            state = 1;
                            break;
                    case 1:
                            index = 3;
                            state = 2;
                            break;
                    case 2:
                            index = 4;
                            state = 3;
                            break;
                    case 3:
                            index = 5;
                            state = 4;
                            break;
                    case 4:
                            index = 6;
                            state = 5;
                            break;
                    case 5:
                            index = 7;
                            state = 6;
                            break;
                    case 6:
                            index = 8;
                            state = 7;
                            break;
                    case 7:
                            index = 9;
                            state = 8;
                            break;
                    case 8:
                            strings = decoded;
                            break decode;
                    default:
                            index = 1;
                            state = 0;
                            break;
                    }
                    encoded = "";
                    continue decode;
                }
                xorPending = true;
            }
        }
    }
}
