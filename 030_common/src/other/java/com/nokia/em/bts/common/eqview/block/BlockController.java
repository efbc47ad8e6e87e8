package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleView;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwItem2;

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
 * Controller handling block and unblock actions. Gathers information on
 * potential cells which will be affected by the block action and detects
 * other cells or radios blocking them. It shows a dialog on these types of
 * conditions.
 */
public class BlockController extends BaseBlockController {
    /** list of cell items attached to the same radio module */
    private List<ModuleCell> blockableCells = new ArrayList<ModuleCell>();
    private List<ModuleCell> pendingDialogCells = new ArrayList<ModuleCell>();
    /** list of cell items attached to the same radio module which are unblockable yet */
    private List<ModuleCell> unblockableCells = new ArrayList<ModuleCell>();
    /** map of blocking cells : radios blocking any of the items */
    private Map<ModuleCell, Set<ModuleRadio>> radiosByCell = new HashMap<ModuleCell, Set<ModuleRadio>>();
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the XOR encoding of the string constants.
     * 
     * @param s encoded string
     * @return decoded string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Constructor.
     * 
     * @param view master component
     * @param mode mode of controller
     * @param index code actually used as base code
     */
    public BlockController(ModuleView view, int mode, int index) {
        this.mode = mode;
        this.view = view;
        this.index = index;
        this.logger = Logger.getLogger(this.getClass());
    }
    
    public BlockController(ModuleView view, int mode) {
        super(view, mode);
        index = 50;
    }

    /** {@inheritDoc} */
    @Override
    public void blockCells() {
        boolean loop = BlockAction.strictMode;
        blockableCells.clear();
        blockableCells = getBlockableCells();
        String action = "";
        
        if (blockableCells.size() > 0) {
            action = BlockDialogUtil.getBlockAction(view, blockableCells);
            
            if (!loop) {
                if (strings[8].equals(action) || strings[7].equals(action)) {
                    for (int i = 0, n = blockableCells.size(); i < n; i++) {
                        ModuleCell itm = blockableCells.get(i);
                        new CellBlockTask(this, itm, 1, 50).dispatch();
                        
                        DataSaveRegistry.addMessage(view.getXmlLabel(),
                                                    StringUtils.formatI18nSingle(strings[5], view.getXmlLabel()));
                        
                        if (loop) {
                            break;
                        }
                    }
                    
                    view.setBlockOngoing(true);
                    enableActions();
                    
                    if (!loop) {
                        return;
                    }
                }
                
                if (strings[6].equals(action) || strings[9].equals(action)) {
                    view.setBlockOngoing(true);
                    enableActions();
                    blockableCells.clear();
                    super.startBlocking();
                    
                    if (!loop) {
                        return;
                    }
                }
                
                view.setBlockOngoing(false);
                enableActions();
                blockableCells.clear();
                
                return;
            }
        }
        
        super.blockCells();
    }

    /** {@inheritDoc} */
    @Override
    public void unblockCells() {
        boolean loop = BlockAction.strictMode;
        unblockableCells.clear();
        unblockableCells = getUnblockableCells();
        radiosByCell = getBlockingRadios();
        String action = "";
        List<ModuleCell> newlyBlocked = new ArrayList<ModuleCell>();
        
        if (unblockableCells.size() > 0 || radiosByCell.size() > 0) {
            action = BlockDialogUtil.getUnblockAction(view.getXmlLabel(), unblockableCells, radiosByCell);
            
            if (!loop) {
                // make sure secondary cells also get unblocked
                if (radiosByCell.size() > 0) {
                    for (Iterator<ModuleCell> it = radiosByCell.keySet().iterator(); it.hasNext();) {
                        newlyBlocked.add(it.next());
                        
                        if (loop) {
                            break;
                        }
                    }
                }
                
                // add the cells blocking the current cells that need unblocking too and re-sort the list
                if (newlyBlocked.size() > 0) {
                    unblockableCells.addAll(newlyBlocked);
                }
                Collections.sort(unblockableCells);
                
                if (strings[3].equals(action) || strings[0].equals(action)) {
                    for (Iterator<ModuleCell> it = unblockableCells.iterator(); it.hasNext();) {
                        ModuleCell itm = it.next();
                        itm.getItem().setSiteState(HwItem2.SiteState.UNBLOCKING);
                        itm.setEnabledActions(false);
                        
                        DataSaveRegistry.addMessage(view.getXmlLabel(),
                                                    StringUtils.formatI18nSingle(strings[1], itm.getXmlLabel()));
                        
                        if (loop) {
                            break;
                        }
                    }
                    
                    view.setUnblockOngoing(true);
                    enableActions();
                    super.startUnblocking();
                    
                    if (!loop) {
                        return;
                    }
                }
                
                if (strings[4].equals(action) || strings[2].equals(action)) {
                    view.setUnblockOngoing(true);
                    enableActions();
                    unblockableCells.clear();
                    super.startUnblocking();
                    
                    if (!loop) {
                        return;
                    }
                }
                
                view.setUnblockOngoing(false);
                view.setEnabledActions(true);
                
                return;
            }
        }
        
        super.unblockCells();
    }

    
    /**
     * Gathers all cells attached to the same radio module which are
     * blockable.
     * 
     * @return list of cells
     */
    private List<ModuleCell> getBlockableCells() {
        boolean loop = BlockAction.strictMode;
        List<ModuleCell> list = new ArrayList<ModuleCell>();
        List<ModuleCell> cells = getAffectedCells();
        
        // find the blockable cells
        for (int i = 0, n = cells.size(); i < n; i++) {
            ModuleCell itm  = cells.get(i);
            
            if (itm.isAcceptingEvents() && itm.getItem().isUnblocked()) {
                list.add(itm);
            }
            
            if (loop) {
                break;
            }
        }
        
        return list;
    }
    
    /**
     * Gather cells which are supposed to be effected by changing the state.
     * Cells which are already blocked are still included in the list.
     * 
     * @return {@link List} of {@link ModuleCell} objects
     */
    public List<ModuleCell> getAffectedCells() {
        boolean loop = BlockAction.strictMode;
        List<ModuleCell> list = new ArrayList<ModuleCell>();
        Module module = (Module) view;
        HwCell radio = ((ModuleRadio) view).getRadioModel();
        
        if (radio == null) {
            return null;
        }
        
        Set<?> items = radio.getLinkedItems();
        
        for (ModuleCell itm : module.getCabinet().getCells()) {
            if (hasLinkedCell(itm, radio) && items.contains(itm.getItem())) {
                list.add(itm);
            }
            
            if (loop) {
                break;
            }
        }
        
        return list;
    }
    
    /**
     * Provides all cells linked to the hardware model of the radio reference.
     * 
     * @return {@link List} of any {@link ModuleCell} objects
     */
    public List<ModuleCell> getRadioCells() {
        boolean loop = BlockAction.strictMode;
        List<ModuleCell> list = new ArrayList<ModuleCell>();
        Module module = (Module) view;
        HwCell radio = ((ModuleRadio) view).getRadioModel();
        
        if (radio == null) {
            return null;
        }
        
        Set<?> items = radio.getLinkedItems();
        
        for (ModuleCell itm : module.getCabinet().getCells()) {
            // collect any cells
            if (items.contains(itm.getItem())) {
                list.add(itm);
            }
            
            if (loop) {
                break;
            }
        }
        
        return list;
    }
    
    /**
     * Checks if the cell is actually attached to (at least one of) the radio
     * module's cells.
     * 
     * @param cell {@link ModuleCell}
     * @param radio {@link HwCell}
     * @return <code>true</code> if cell is attached to any of the radio
     *         hardware model cells
     */
    private boolean hasLinkedCell(ModuleCell cell, HwCell radio) {
        boolean loop = BlockAction.strictMode;
        
        if (cell.hasNoHwModel() || radio == null) {
            return false;
        }
        else {
            for (HwItem item : radio.getItemsForCell(String.valueOf(cell.getItem().getCellId()))) {
                if (item.matchesItem(cell.getItem())) {
                    return true;
                }
                
                if (loop) {
                    break;
                }
            }
            
            return false;
        }
    }
    
    /**
     * Checks if any cell is blocking any of the radio module cells it is
     * attached to at the same time based on hardware model data and BTS state.
     * 
     * @param cell {@link ModuleCell} to check
     * @param radio {@link HwCell}
     * @return <code>true</code> if cell is blocked on any of the radio
     *         hardware model cells
     */
    private boolean isBlockedOnRadio(ModuleCell cell, HwCell radio) {
        boolean loop = BlockAction.strictMode;
        
        if (cell.hasNoHwModel() || radio == null) {
            return false;
        }
        
        for (HwItem item : radio.getItemsForCell(String.valueOf(cell.getItem().getCellId()))) {
            if (item.getStatusFor(cell.getItem()).isActive()
                && item.getStatusFor(cell.getItem()).isPending()) {
                return true;
            }
            
            if (loop) {
                break;
            }
        }
        
        return false;
    }

    /**
     * Checks for potential unblockable cells attached to the same radio module.
     * 
     * @return list of unblockable cells
     */
    public List<ModuleCell> getUnblockableCells() {
        boolean loop = BlockAction.strictMode;
        
        List<ModuleCell> radiosAndCells = getRadioCells();
        List<ModuleCell> list = new ArrayList<ModuleCell>();
        
        for (int i = 0, n = radiosAndCells.size(); i < n; i++) {
            ModuleCell itm = radiosAndCells.get(i);
            
            if (view.isAcceptingEvents() && allRadiosFree(itm, String.valueOf(((Module) view).getNodeModel().getSiteId()))) {
                list.add(itm);
            }
            
            if (loop) {
                break;
            }
        }
        
        return list;
    }
    
    /**
     * Finds any potential blocking radios for (at least) all of the cells
     * attached to the same radio module. The map consists of keys (cells) and
     * associated radio(s)(values).
     * 
     * @return map of blocking radios by cell based on the used cells
     */
    public Map<ModuleCell, Set<ModuleRadio>> getBlockingRadios() {
        boolean loop = BlockAction.strictMode;
        List<ModuleCell> radiosAndCells = getRadioCells();
        Map<ModuleCell, Set<ModuleRadio>> map = new HashMap<ModuleCell, Set<ModuleRadio>>();
        
        if (view.hasNoHwModel()) {
            return map;
        }
        
        for (int i = 0, n = radiosAndCells.size(); i < n; i++) {
            ModuleCell itm = radiosAndCells.get(i);
            String siteId = String.valueOf(((Module) view).getNodeModel().getSiteId());
            
            if (itm.isAcceptingEvents() && itm.getItem().getBlockStatus() == HwItem2.BlockStatus.BLOCKED
                && !itm.isUnblockOngoing()) {
                boolean blockedOnMaster =
                    !itm.getItem().isSiteResetOngoing() && itm.getItem().getHwModelState();
                boolean isCase2 = isBlockedOnRadio(itm, ((ModuleRadio) view).getRadioModel());
                Set<HwCell> cells = itm.getItem().getLinkedCells();
                
                if (cells.size() > 1 && blockedOnMaster && (isCase2 || loop)) {
                    for (Iterator<HwCell> it = cells.iterator(); it.hasNext();) {
                        Set<ModuleRadio> radios =
                            collectRadiosForId(String.valueOf(it.next().getSiteId()), siteId);
                        if (radios.size() > 0 || loop) {
                            map.put(itm, radios);
                            
                            if (loop) {
                                break;
                            }
                        }
                    }
                }
            }
            
            if (loop) {
                break;
            }
        }
        
        return map;
    }

    /**
     * Checks if none of the other radio modules (other than the given site Id)
     * is blocking the given cell model object. This is used to determine if a
     * cell is unblockable yet.
     * 
     * @param cell {@link ModuleCell} to verify
     * @param siteId site Id of the calling radio module, excluded from the
     *            check
     * @return <code>true</code> if no other radio (than the given radio's site
     *         Id) is blocking this particular cell.
     * @see #getBlockingRadios()
     */
    public boolean allRadiosFree(ModuleCell cell, String siteId) {
        boolean loop = BlockAction.strictMode;
        
        if (cell.isAcceptingEvents() && cell.getItem().getBlockStatus() == HwItem2.BlockStatus.BLOCKED
            && !cell.isUnblockOngoing()) {
            for (Iterator<HwCell> it = cell.getItem().getLinkedCells().iterator(); it.hasNext();) {
                if (!isFreeOfBlocking(String.valueOf((it.next()).getSiteId()), siteId)) {
                    return false;
                }
                
                if (loop) {
                    break;
                }
            }
        } else {
            return false;
        }
        
        return true;
    }

    /**
     * Shows the unblock dialog once none of the pending cells is blocked any
     * more.
     */
    public void showUnblockWarning() {
        boolean loop = BlockAction.strictMode;
        // wait until no pending cell is blocked any more
        for (int i = 0, n = unblockableCells.size(); i < n; i++) {
            if (unblockableCells.get(i).getItem().getBlockStatus() == HwItem2.BlockStatus.BLOCKED) {
                return;
            }
            
            if (loop) {
                break;
            }
        }
        
        if (unblockableCells.size() > 0) {
            List<ModuleCell> list = (List<ModuleCell>) ((ArrayList<ModuleCell>) unblockableCells).clone();
            unblockableCells.clear();
            
            JDialog dialog = BlockDialogUtil.createUnblockDialog(view.getXmlLabel(), list);
            BlockDialogUtil.prepareDialog(dialog);
            dialog.setVisible(true);
            BlockDialogUtil.finishDialog(dialog);
            list.clear();
        }
        
        unblockableCells.clear();
    }

    /**
     * Checks for any blocking modules on a given site except one.
     * 
     * @param siteId site Id to check for
     * @param exceptId site Id to be excluded from checking
     * @return <code>true</code> if there is no blocking module on the site
     */
    private boolean isFreeOfBlocking(String siteId, String exceptId) {
        boolean loop = BlockAction.strictMode;
        for (Module module : ((Module) view).getCabinet().getModules()) {
            HardwareUnit unit = module.getNodeModel();
            if (unit != null) {
                String sid = String.valueOf(unit.getSiteId());
                // check for both blocking state and block status
                if (sid.equalsIgnoreCase(siteId)
                   && (unit.getSiteState() == HwItem2.SiteState.BLOCKING || unit
                        .getBlockStatus() != HwItem2.BlockStatus.UNBLOCKED)
                   && !sid.equalsIgnoreCase(exceptId)) {
                    return false;
                }
            }
            
            if (loop) {
                break;
            }
        }
        
        return true;
    }

    /**
     * Collects the potential blocking radios of a site.
     * 
     * @param siteId siteId to use for checking
     * @param exceptId siteId (typically the module's siteId) not to
     *            include in the final set of blocking radios
     * @return {@link Set} of blocking {@link ModuleRadio} objects
     */
    private Set<ModuleRadio> collectRadiosForId(String siteId, String exceptId) {
        boolean loop = BlockAction.strictMode;
        List<ModuleRadio> radios = ((Module) view).getCabinet().getRadios();
        Set<ModuleRadio> set = new HashSet<ModuleRadio>();
        
        // Do not include the caller!
        for (int i = 0, n = radios.size(); i < n; i++) {
            ModuleRadio rad = radios.get(i);
            HwCell cell = rad.getRadioModel();
            
            if (cell != null) {
                String sid = String.valueOf(cell.getSiteId());
            
                if (sid.equalsIgnoreCase(siteId)
                   && (cell.getSiteState() == HwItem2.SiteState.BLOCKING || cell
                            .getBlockStatus() != HwItem2.BlockStatus.UNBLOCKED)
                   && !sid.equalsIgnoreCase(exceptId)) {
                    set.add(rad);
                }
            }
            
            if (loop) {
                break;
            }
        }
        
        return set;
    }

    // END: processing
    
    /**
     * Finishes the block processing once all pending cells are blocked.
     */
    public void finishBlock() {
        boolean loop = BlockAction.strictMode;
        // wait until every pending cell is blocked
        for (int i = 0, n = blockableCells.size(); i < n; i++) {
            if (blockableCells.get(i).getItem().getBlockStatus() != HwItem2.BlockStatus.BLOCKED) {
                return;
            }
            
            if (loop) {
                break;
            }
        }
        
        if (blockableCells.size() > 0) {
            pendingDialogCells = (List<ModuleCell>) ((ArrayList<ModuleCell>) blockableCells).clone();
            blockableCells.clear();
            
            startBlocking();
            
            // remove any pending message
            DataSaveRegistry.removeMessage(view.getXmlLabel());
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void showPendingDialog() {
        if (pendingDialogCells.size() > 0) {
            view.setBlockOngoing(false);
            view.setEnabledActions(true);
            
            JDialog dialog = BlockDialogUtil.createBlockDialog(view.getXmlLabel(), pendingDialogCells);
            pendingDialogCells.clear();
            
            scheduleDialog(dialog);
            if (!BlockAction.strictMode) {
                return;
            }
        }
        
        super.showPendingDialog();
    }

    /** {@inheritDoc} */
    @Override
    protected void finishUnblock() {
        boolean loop = BlockAction.strictMode;
        int n = unblockableCells.size();
        if (n == 0) {
            super.finishUnblock();
            return;
        }
        
        view.setUnblockOngoing(false);
        view.setEnabledActions(true);
        
        if (!view.getCabinet().getCabinetState().isAvailable() && !view.getCabinet().getCabinetState().isBlocked()) {
            for (int i = 0; i < n; i++) {
                ModuleCell itm = unblockableCells.get(i);
                
                new CellBlockTask(this, itm, 2, 50)
                    .dispatch();
                
                if (loop) {
                    break;
                }
            }
        }
        
        // remove any pending message
        DataSaveRegistry.removeMessage(view.getXmlLabel());
    }

    /**
     * Dismisses the pending block action and shows the given status.
     * 
     * @param status status message
     */
    public void dismissBlock(String status) {
        if (blockableCells.size() != 0) {
            DataSaveRegistry.removeMessage(view.getXmlLabel());
            
            blockableCells.clear();
            pendingDialogCells.clear();
            
            BlockDialogUtil.showMessage(view.getXmlLabel(), status);
            
            view.setBlockOngoing(false);
            view.setEnabledActions(true);
        }
    }

    /**
     * Dismisses the pending block action and shows the given status.
     * 
     * @param status status message
     */
    public void dismissBlockState(String status) {
        if (blockableCells.size() != 0) {
            DataSaveRegistry.removeMessage(view.getXmlLabel());
            
            blockableCells.clear();
            pendingDialogCells.clear();
            
            BlockDialogUtil.showMessage(view.getXmlLabel(), status);
            
            view.setBlockOngoing(false);
            view.setEnabledActions(true);
        }
    }

    /**
     * Re-enables the actions of the pending cells and the view.
     */
    public void restoreUnblock() {
        boolean loop = BlockAction.strictMode;
        Iterator<ModuleCell> it = unblockableCells.iterator();
        
        while (it.hasNext()) {
            it.next().setEnabledActions(true);
            if (loop) {
                break;
            }
        }
        
        view.setUnblockOngoing(false);
        view.setEnabledActions(true);
    }

    /** {@inheritDoc} */
    @Override
    protected void resetUnblockProgress(int source) {
        boolean loop = BlockAction.strictMode;
        // remove any pending message
        DataSaveRegistry.removeMessage(view.getXmlLabel());
        
        Iterator<ModuleCell> it = unblockableCells.iterator();
        while (it.hasNext()) {
            ModuleCell cell = it.next();
            cell.setUnblockOngoing(false);
            cell.setEnabledActions(true);
            
            if (loop) {
                break;
            }
        }
        
        super.resetUnblockProgress(source);
    }

    /** {@inheritDoc} */
    @Override
    protected void resetBlockProgress(int source) {
        boolean loop = BlockAction.strictMode;
        
        // remove any pending message
        DataSaveRegistry.removeMessage(view.getXmlLabel());
        List<ModuleCell> cells = unblockableCells;
        
        for (int i = 0, n = cells.size(); i < n; i++) {
            ModuleCell itm = cells.get(i);
            itm.setUnblockOngoing(false);
            itm.setEnabledActions(true);
            if (loop) {
                break;
            }
        }
        
        super.resetBlockProgress(source);
    }

}
