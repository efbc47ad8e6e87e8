package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Opens a feedback dialog after performing a blocking operation.
 */
public class BlockUnblockDialogs {
    /**
     * Held per instance but never read by the static methods shown here.
     */
    StaticDialogs fd;

    /**
     * Shared by every dialog built here, both to localize button names and to read the texts
     * returned when a dialog is closed without a button.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
    private static Logger theLogger = Logger.getLogger(BlockUnblockDialogs.class);

    /**
     * Keep track which dialogs are opened, so that they can be closed
     */
    public static ArrayList myOpenDialogs = new ArrayList();

    /**
     * Type codes passed as the int argument of the show methods. In formatCells only MODULE
     * produces real cell ids.
     */
    public static final int CELL = 100;
    public static final int BTS = 200;
    public static final int UNIT = 300;
    public static final int REJECTED_BY_RNC = 400;
    public static final int MODULE = 500;
    public static final int HW_RESOURCE = 600;
    public static final int SNAPSHOT = 700;

    /**
     * Show confirmation dialog for unblocking cell.
     *
     * @param name the name of the cell to be unblocked.
     * @return The button that was pressed.
     */
    public static String showCellUnblock(String name) {

        final String title = theRB.getString("BU.UnblockCellConfirm_Title");
        final String headline = TextUtils.format("BU.UnblockCellConfirm_Headline", name);
        final String msg = TextUtils.format("BU.UnblockCellConfirm_Text", name);
        final String buttons[] = new String[]{
                "BU.UnblockCellButton",
                "CancelButton"
        };

        return getConfirmationDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Show confirmation dialog for blocking whole site.
     *
     * @param name the name of the BTS to be blocked.
     * @return The button that was pressed.
     */

    public static String showBTSBlock(String name) {

        final String title = theRB.getString("BU.BTSBlockConfirm_Title");
        final String headline = TextUtils.format("BU.BTSBlockConfirm_Headline", name);
        final String msg = TextUtils.format("BU.BTSBlockConfirm_Text", name);
        final String buttons[] = new String[]{
                "BU.BTSBlockButton",
                "CancelButton"
        };

        return getConfirmationDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Show confirmation dialog for unblocking whole site.
     *
     * @param name the name of the BTS to be unblocked.
     * @return The button that was pressed.
     */
    public static String showBTSUnblock(String name) {

        final String title = theRB.getString("BU.BTSUnblockConfirm_Title");
        final String headline = TextUtils.format("BU.BTSUnblockConfirm_Headline", name);
        final String msg = TextUtils.format("BU.BTSConfirmUnblock_Text", name);
        final String buttons[] = new String[]{
                "BU.BTSUnblockButton",
                "CancelButton"
        };

        return getConfirmationDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Show confirmation dialog for site reset.
     *
     * @param name the name of the BTS to be reset.
     * @return The button that was pressed.
     */
    public static String showSiteReset(String name, boolean active) {

        final String title = theRB.getString("BU.SiteReset_Title");
        final String headline = TextUtils.format("BU.SiteReset_Headline", name);
        String msg = TextUtils.format("BU.SiteReset_Text", name);
        String buttons[] = new String[]{
                "BU.SiteResetButton",
                "CancelButton"
        };

        // With active cells a third button is offered, placed first, so index 0 becomes the
        // default.
        if (active) {
            msg = TextUtils.format("BU.SiteResetActiveCells_Text", name);
            buttons = new String[]{
                    "BU.SiteResetActiveCellsButton",
                    "BU.SiteResetButton",
                    "CancelButton"
            };
        }

        // The snapshot check runs after the user answers. Cancel still passes through unchanged,
        // while either reset choice is replaced by an error dialog and "".
        String res = getConfirmationDialog(title, headline, msg, buttons, 0, null);
        // The null check lets equals be called safely on res.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening() && res != null) {
            if (res.equals("BU.SiteResetButton") || res.equals("BU.SiteResetActiveCellsButton")) {
                StaticDialogs.showSnapshotModeError(title);
                res = "";
            }
        }

        return res;
    }

    /**
     * Show confirmation dialog for unblocking unit.
     *
     * @param name the name of the unit to be unblocked.
     * @return The button that was pressed.
     */
    public static String showHwResourceUnblock(String name) {

        String title = theRB.getString("BU.UnblockConfirm_Title");
        String headline = TextUtils.format("BU.UnblockConfirm_Headline", name);
        String msg = TextUtils.format("BU.UnblockUnitConfirm_Text", name);
        String buttons[] = new String[]{
                "BU.UnblockUnitConfirmButton",
                "CancelButton"
        };

        return getConfirmationDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Show confirmation dialog for unblocking module/unit with cells.
     *
     * @param resourceName the name of the unit to be unblocked.
     * @param cells        array of blocked cells which are going to be unlocked.
     * @param blockedCells blocked cells which cannot be unlocked, with their blocked modules.
     * @return The button that was pressed.
     */
    public static String showHwResourceUnblockWithCells
    (String resourceName,
     ArrayList
             cells,
     HashMap<ModuleCell, Set<ModuleRadio>> blockedCells,
     int type) {

        String title = theRB.getString("BU.UnblockConfirmWithCells_Title");
        String headline = TextUtils.format("BU.UnblockConfirmWithCells_Headline", resourceName);
        String msg = null;
        String[] buttons = null;
        ArrayList allCells = new ArrayList();
        String blockedCellText = "";
        String blockedModuleText = "";
        String unblockedCellText = "";

        // The keys of blockedCells are the cells that stay blocked. The sets of radio modules
        // holding them are merged into one set, so a module shared by several cells is named once.
        if (blockedCells.size() > 0) { // Some cells cannot be unlocked
            ArrayList c = new ArrayList();
            Set d = new HashSet();
            for (ModuleCell cell : blockedCells.keySet()) {
                c.add(cell);
                d.addAll(blockedCells.get(cell));
            }
            // The element type must be Comparable, or sorting throws ClassCastException.
            Collections.sort(c); // Sort in ascending order before formatting
            // allCells gathers both the cells that stay blocked and the cells that will be
            // unblocked. Only the MODULE message uses its text.
            allCells.addAll(c);
            blockedCellText = formatCells(c, type, false);
            blockedModuleText = formatModules(d);
        }

        if (cells.size() > 0) { // Some cells can be unlocked
            allCells.addAll(cells);
            Collections.sort(cells); // Sort in ascending order before formatting
            unblockedCellText = formatCells(cells, type, false);

        }

        Collections.sort(allCells); // Sort in ascending order before formatting
        String allCellText = formatCells(allCells, type, false);
        // This text is used for UNIT and for unknown types. MODULE replaces it below.
        msg = TextUtils.format("BU.UnblockUnitConfirmWithCells_Text",
                new String[]{resourceName, unblockedCellText});

        switch (type) {

            case UNIT:
                buttons = new String[]{
                        "BU.UnitUnblockConfirmWithCellsButton",
                        "BU.UnitUnblockConfirmWithCellsButtonUnit",
                        "CancelButton"
                };
                break;

            case MODULE:
                // The MODULE message is built from up to three parts. The part for unblockable
                // cells is added only when there are such cells, and likewise the part for cells
                // that stay blocked. The summary with all cells is always added.
                msg = "";
                if (cells.size() > 0) { // Some cells can be unlocked
                    msg += TextUtils.format("BU.UnblockModuleConfirmWithCellsWithoutUnblockedModule_Text",
                            unblockedCellText);
                }
                if (blockedCells.size() > 0) { // Some cells cannot be unlocked
                    msg += TextUtils.format("BU.UnblockModuleConfirmWithCellsWithBlockedModule_Text",
                            new String[]{blockedCellText, blockedModuleText});
                }
                msg += TextUtils.format("BU.UnblockModuleConfirmWithCells_Text",
                        new String[]{resourceName, allCellText});

                buttons = new String[]{
                        "BU.ModuleUnblockConfirmWithCellsButton",
                        "BU.ModuleUnblockConfirmWithCellsButtonModule",
                        "CancelButton"
                };
                break;

            default:
                buttons = new String[]{
                        "BU.UnitUnblockConfirmWithCellsButton",
                        "BU.UnitUnblockConfirmWithCellsButtonUnit",
                        "CancelButton"
                };
                break;
        }
        // A warning dialog is used instead of a confirmation dialog. If the x is used, the
        // localized CloseButton_Text comes back rather than a key.
        return getWarningDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Show confirmation dialog for blocking unit.
     *
     * @param name the name of the unit to be blocked.
     * @return The button that was pressed.
     */
    public static String showHwResourceBlock(String name) {

        String title = theRB.getString("BU.BlockConfirm_Title");
        String headline = TextUtils.format("BU.BlockConfirm_Headline", name);
        String msg = TextUtils.format("BU.BlockConfirm_Text", name);
        String buttons[] = new String[]{
                "BU.BlockConfirmButton",
                "CancelButton"
        };


        // In snapshot mode the dialog is never shown, and "" matches none of the button keys.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(title);
            return "";
        }
        return getConfirmationDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Show warning dialog for blocking unit which blocks the BTS.
     *
     * @param name the name of the unit to be blocked.
     * @return The button that was pressed.
     */
    public static String showHwResourceBTSBlock(String name) {

        String title = theRB.getString("BU.BlockConfirmBTSBlock_Title");
        String headline = TextUtils.format("BU.BlockConfirmBTSBlock_Headline", name);
        String msg = TextUtils.format("BU.BlockConfirmBTSBlock_Text", name);
        String buttons[] = new String[]{
                "BU.BlockConfirmBTSBlockButton",
                "CancelButton"
        };

        return getWarningDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Format cell information for dialog.
     *
     * @param cells      array of blocked cells.
     * @param myObjectId id of object, (Cell, BTS etc)
     * @param cellText   show "cell" to the left of Id
     * @return - string containing cell information
     */
    private static String formatCells(ArrayList<ObjectOperational> cells, int myObjectId, boolean cellText) {

        int nofCells = cells.size();
        String result = "";

        if (nofCells > 0) {

            // Building cell-specific string
            for (int cc = 0; cc < nofCells; cc++) {

                String cellId = "-1";
                if (myObjectId == MODULE) {
                    cellId = String.valueOf(((ModuleCell) cells.get(cc)).getHwModel().getCellId());
                }
                // This if-else building comma/and separated list, like cell is now more than 2, use ',', except at last place, use 'and'
                if (nofCells > 1 && cc < nofCells - 2) {
                    if (cellText) {
                        result += theRB.getString("BU.CellLowerCase_Text") + " " +
                                cellId + " " + theRB.getString("BU.BlockingComma_Text") + " ";
                    } else {
                        result += cellId + " " + theRB.getString("BU.BlockingComma_Text") + " ";
                    }
                } else if (nofCells != 1 && cc != nofCells - 1) {
                    if (cellText) {
                        result += theRB.getString("BU.CellLowerCase_Text") + " " +
                                cellId + " " + theRB.getString("BU.BlockingAnd_Text") + " ";
                    } else {
                        result += cellId + " " + theRB.getString("BU.BlockingAnd_Text") + " ";
                    }
                } else {
                    if (cellText) {
                        result += theRB.getString("BU.CellLowerCase_Text") + " " +
                                cellId;
                    } else {
                        result += cellId;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Format module information for dialog.
     *
     * @param modules array of blocked modules.
     * @return - string containing module information
     */
    private static String formatModules(Set<ModuleRadio> modules) {

        // The items are copied into a list so they can be read by index. Their order comes from
        // the HashSet iteration and is not sorted.
        List _modules = new ArrayList();
        for (Module m : modules) {
            _modules.add((ModuleRadio) m);
        }
        int nofModules = _modules.size();
        String result = "";

        if (nofModules > 0) {

            // Building String
            for (int cc = 0; cc < nofModules; cc++) {

                String moduleName;

                moduleName = ((ModuleRadio) _modules.get(cc)).getHwModel().getName();

                // Uses the same comma/"and" joining rule as formatCells, applied to module names.
                if (nofModules > 1 && cc < nofModules - 2) {
                    result += moduleName + " " + theRB.getString("BU.BlockingComma_Text") + " ";
                } else if (nofModules != 1 && cc != nofModules - 1) {
                    result += moduleName + " " + theRB.getString("BU.BlockingAnd_Text") + " ";
                } else {
                    result += moduleName;
                }
            }
        }
        return result;
    }

    /**
     * Show confirmation dialog for blocking unit with cells.
     *
     * @param name   the name of the unit to be blocked.
     * @param cells  the cells to be blocked.
     * @param myType type of resource which is trying to be blocked (hw or cell)
     * @return The button that was pressed.
     */
    public static String showHwResourceBlockWithCells(String name, ArrayList cells, int myType) {

        String title = theRB.getString("BU.BlockConfirm_Title");
        String headline = TextUtils.format("BU.BlockConfirm_Headline", name);
        // The cell text is built before the type check, so for any type except MODULE it shows
        // "-1" for each cell.
        String cellText = formatCells(cells, myType, false);
        String message = TextUtils.format("BU.BlockConfirmWithCells_Text", new String[]{name, cellText});
        String buttons[] = null;

        switch (myType) {

            case UNIT:
                buttons = new String[]{
                        "BU.UnitBlockConfirmWithCellsButton",
                        "BU.UnitBlockConfirmWithCellsButtonUnit",
                        "CancelButton"
                };
                break;

            case MODULE:
                buttons = new String[]{
                        "BU.ModuleBlockConfirmWithCellsButton",
                        "BU.ModuleBlockConfirmWithCellsButtonModule",
                        "CancelButton"
                };
                break;

            default:

                // Use unit as default
                buttons = new String[]{
                        "BU.UnitBlockConfirmWithCellsButton",
                        "BU.UnitBlockConfirmWithCellsButtonUnit",
                        "CancelButton"
                };
        }

        // The four blocking choices are replaced by "" when a snapshot is opening. Cancel, and the
        // close text returned by the x, pass through unchanged.
        String res = getWarningDialog(title, headline, message, buttons, 0, null);
        // The null check lets equals be called safely on res.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening() && res != null) {
            if (res.equals("BU.ModuleBlockConfirmWithCellsButton") ||
                    res.equals("BU.UnitBlockConfirmWithCellsButtonUnit") ||
                    res.equals("BU.ModuleBlockConfirmWithCellsButtonModule") ||
                    res.equals("BU.UnitBlockConfirmWithCellsButton")) {
                StaticDialogs.showSnapshotModeError(title);
                res = "";
            }
        }
        return res;

    }

    /**
     * Show information dialog when the blocking operation has succeeded.
     *
     * @param name   name of the object e.g. title
     * @param myType type of the blocked object (BTS, CELL, HW_RESOURCE)
     */
    public static JDialog showBlockCompleted(String name, int myType) {

        final String title = theRB.getString("BU.BlockSucceeded_Title");
        final String headline = TextUtils.format("BU.BlockSucceeded_Headline", name);
        String msg = "";

        switch (myType) {
            case BTS:
                msg = TextUtils.format("BU.SiteBlockSucceeded_Text", name);
                break;
            case CELL:
                msg = TextUtils.format("BU.CellBlockSucceeded_Text", name);
                break;
            case HW_RESOURCE:
                msg = TextUtils.format("BU.BlockSucceeded_Text", name);
                break;
            default:
                msg = "";
        }

        // The dialog is only created here, not shown. The caller must make it visible.
        return getInformationDialog(title, headline, msg, null);
    }

    /**
     * Show error dialog when the blocking operation has been rejected.
     *
     * @param object   name of the rejected object.
     * @param priority priority level
     * @param myType   type of the blocked object (BTS, CELL, HW_RESOURCE)
     */

    public static String showBlockRejected(String object, String priority, int myType) {

        final String title = theRB.getString("BU.BlockRejected_Title");
        final String headline = TextUtils.format("BU.BlockRejected_Headline", object);
        String msg = "";
        final String names[] = new String[]{priority, object};

        // In snapshot mode only the snapshot error is shown, and "" is returned.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(title);
            return "";
        }
        switch (myType) {
            case BTS:
                msg = TextUtils.format("BU.SiteBlockRejected_Text", object);
                break;
            case CELL:
                // The format arguments go in the order priority first, then name.
                msg = TextUtils.format("BU.CellBlockRejected_Text", names);
                break;
            case HW_RESOURCE:
                msg = TextUtils.format("BU.BlockRejected_Text", names);
                break;
            default:
                msg = "";
        }

        return getErrorDialog(title, headline, msg, null);

    }

    /**
     * Show dialog when cell priority selection has been cancelled.
     */
    public static JDialog showCellBlockCancelled(String name) {
        // The dialog is created but not shown, and the caller shows it.
        return getInformationDialog(theRB.getString("BU.CellBlockCancelled_Title"),
                theRB.getString("BU.CellBlockCancelled_Headline"),
                TextUtils.format("BU.CellBlockCancelled_Text", name), null);
    }

    /**
     * Show dialog when site reset-action has been cancelled.
     */
    public static JDialog showSiteResetCancelled() {
        return getInformationDialog(theRB.getString("BU.SiteResetCancelled_Title"),
                theRB.getString("BU.SiteResetCancelled_Headline"),
                theRB.getString("BU.SiteResetCancelled_Text"), null);
    }

    /**
     * Show error dialog when site reset-action has failed.
     *
     * @param name name of the object e.g. title.
     */
    public static void showSiteResetFailed(String name) {

        final String title = theRB.getString("BU.SiteResetFailed_Title");
        final String headline = theRB.getString("BU.SiteResetFailed_Headline");
        final String msg = TextUtils.format("BU.SiteResetFailed_Text", new String[]{name});

        // Only one of the two dialogs is ever shown.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(title);
        } else {
            getErrorDialog(title, headline, msg, null);
        }
    }

    /**
     * Show error dialog when the unblocking has been rejected.
     *
     * @param name     name of the object e.g. title
     * @param priority priority level
     * @param myType   type of the unblocked object (BTS, CELL, HW_RESOURCE)
     * @return String  which is the ID of the button clicked by user
     */

    public static String showUnblockRejected(String name, String priority, int myType) {

        final String title = theRB.getString("BU.UnblockRejected_Title");
        final String headline = TextUtils.format("BU.UnblockRejected_Headline", name);
        final String names[] = new String[]{priority, name};
        String msg = "";

        // In snapshot mode only the snapshot error is shown, and "" is returned.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(title);
            return "";
        }
        switch (myType) {
            case BTS:
                msg = TextUtils.format("BU.SiteUnblockRejected_Text", name);
                break;
            case CELL:
                msg = TextUtils.format("BU.CellUnblockRejected_Text", names);
                break;
            case HW_RESOURCE:
                msg = TextUtils.format("BU.UnblockRejected_Text", names);
                break;
            default:
                msg = "";
        }

        return getErrorDialog(title, headline, msg, null);
    }

    /**
     * Show information dialog when the Unblocking has been successful
     *
     * @param name   name of the object e.g. title
     * @param myType type of the unblocked object (BTS, CELL, HW_RESOURCE)
     */
    public static JDialog showUnblockCompleted(String name, int myType) {

        final String title = theRB.getString("BU.UnblockSucceeded_Title");
        final String headline = TextUtils.format("BU.UnblockSucceeded_Headline", name);
        String msg = "";

        switch (myType) {
            case BTS:
                msg = TextUtils.format("BU.SiteUnblockSucceeded_Text", name);
                break;
            case CELL:
                msg = TextUtils.format("BU.CellUnblockSucceeded_Text", name);
                break;
            case HW_RESOURCE:
                msg = TextUtils.format("BU.UnblockSucceeded_Text", name);
                break;
            default:
                msg = "";
        }

        // The dialog is created but not shown, and the caller shows it.
        return getInformationDialog(title, headline, msg, null);
    }

    /**
     * Show error dialog when the unblocking operation has failed.
     *
     * @param name   name of the object e.g. title.
     * @param myType type of the unblocked object (BTS, CELL, HW_RESOURCE, REJECTED_BY_RNC)
     */
    public static String showUnblockFailed(String name, int myType) {

        final String title = theRB.getString("BU.UnblockFailed_Title");
        final String headline = TextUtils.format("BU.UnblockFailed_Headline", name);
        String msg = "";

        // The snapshot check comes before the type switch, so in snapshot mode no failure text is
        // built.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(title);
            return "";
        }
        switch (myType) {
            case BTS:
                msg = TextUtils.format("BU.SiteUnblockFailed_Text", name);
                break;
            case CELL:
                msg = TextUtils.format("BU.CellUnblockFailed_Text", name);
                break;
            case HW_RESOURCE:
                msg = TextUtils.format("BU.UnblockFailed_Text", name);
                break;
            case REJECTED_BY_RNC:
                msg = TextUtils.format("BU.CellUnlockFailedRNC_Text", name);
                break;
            default:
                msg = "";
        }

        return getErrorDialog(title, headline, msg, null);
    }

    /**
     * Show error dialog when the blocking operation has failed.
     *
     * @param name   name of the object e.g. title
     * @param myType type of the blocked object (BTS, CELL, HW_RESOURCE, REJECTED_BY_RNC)
     * @return String  which is the ID of the button clicked by user
     */
    public static String showBlockFailed(String name, int myType) {

        final String title = theRB.getString("BU.BlockFailed_Title");
        final String headline = TextUtils.format("BU.BlockFailed_Headline", name);
        String msg = "";

        // Same snapshot rule as showUnblockFailed.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(title);
            return "";
        }
        switch (myType) {
            case BTS:
                msg = TextUtils.format("BU.SiteBlockFailed_Text", name);
                break;
            case CELL:
                msg = TextUtils.format("BU.CellBlockFailed_Text", name);
                break;
            case HW_RESOURCE:
                msg = TextUtils.format("BU.BlockFailed_Text", name);
                break;
            case REJECTED_BY_RNC:
                msg = TextUtils.format("BU.CellBlockFailedRNC_Text", name);
                break;
            default:
                msg = "";
        }

        return getErrorDialog(title, headline, msg, null);
    }

    /**
     * Show error dialog when blocking of HW resource with cells has failed.
     */
    public static String showHWResourceBlockWithCellsFailed(String name, String priority) {
        // This dialog is shown even in snapshot mode, because no snapshot check is made here.
        return getErrorDialog(theRB.getString("BU.BlockFailed_Title"),
                TextUtils.format("BU.BlockFailed_Headline", name),
                TextUtils.format("BU.HwResourceAndCellBlockFailed_Text", new String[]{priority, name}),
                new String[]{"CloseButton"}, 0, null);
    }

    /**
     * Show information dialog when unblocking of HW resource with cells has succeeded.
     *
     * @param name       name of the parent object e.g. the site.
     * @param cells      the cells that were unblocked.
     * @param myObjectId id of the object, e.g. MODULE
     */
    public static JDialog showHWResourceUnblockWithCellsCompleted(String name, ArrayList cells, int myObjectId) {

        final String title = theRB.getString("BU.UnblockSucceeded_Title");
        final String headline = TextUtils.format("BU.UnblockSucceeded_Headline", name);
        // Cell ids are real only when myObjectId is MODULE.
        String cellText = formatCells(cells, myObjectId, false);
        final String msg = TextUtils.format("BU.HwResrouceUnblockWithCellsSucceeded_Text", new String[]{name, cellText});

        return getInformationDialog(title, headline, msg, null);
    }

    /**
     * Show information dialog when blocking of HW resource with cells has succeeded.
     *
     * @param name       name of the parent object e.g. the site.
     * @param cells      the cells that were blocked.
     * @param myObjectId id of the object, e.g. MODULE
     */
    public static JDialog showHWResourceBlockWithCellsCompleted(String name, ArrayList cells, int myObjectId) {

        final String title = theRB.getString("BU.BlockSucceeded_Title");
        final String headline = TextUtils.format("BU.BlockSucceeded_Headline", name);
        // Cell ids are real only when myObjectId is MODULE.
        String cellText = formatCells(cells, myObjectId, false);
        final String msg = TextUtils.format("BU.HwResourceBlockWithCellsSucceeded_Text", new String[]{name, cellText});

        return getInformationDialog(title, headline, msg, null);
    }

    /**
     * Create a error dialog (with one label string) based on the title and message
     * strings passed to this method with default button list, with default button and
     * null button handler
     */
    public static final String getErrorDialog(String title, String headline, String msg, ActionListener buttonHandler) throws IllegalArgumentException {

        // A null headline is allowed. Only title and msg are required.
        if (title == null || msg == null) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getErrorDialog(title, headline, msg, new String[]{"CloseButton"}, 0, buttonHandler);
    }

    /**
     * Create a error dialog (with one label string) based on the title and message
     * strings passed to this method, with optional buttons and optional button handler.
     * In addition one button is pre-selected.
     *
     * @param title         The dialog title
     * @param headline      The headline above the message
     * @param message       The label under the title area
     * @param buttons       The list of "enum" like string identifiers of the buttons, localized
     *                      from the resource bundle.
     *                      This list should start with the "left-most" button and contain as many
     *                      buttons as necessary.
     * @param defaultButton Index of the button in the buttons array which will
     *                      be selected by default.
     * @param buttonHandler Button handler as a standard ActionListener.
     * @throws IllegalArgumentException
     */
    public static String getErrorDialog(String title, String headline, String message,
                                        String[] buttons, int defaultButton, ActionListener
                                                buttonHandler) throws IllegalArgumentException {

        // A null buttons array is not checked here, so buttons.length below throws
        // NullPointerException.
        if (title == null || message == null) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        String[] messagearray = null;
        final Object array[];
        final JOptionPane errorOptionPane;

        // Combine message strings
        messagearray = new String[2]; // Combine strings
        // The option pane shows array elements as separate lines, with the headline above the
        // message.
        messagearray[0] = headline;
        messagearray[1] = message;

        errorOptionPane = new JOptionPane(messagearray, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        int index = 0;
        if (buttonHandler != null) {
            // One extra slot is kept for the help button, which always sits last.
            array = new Object[buttons.length + 1];
        } else {
            array = new Object[buttons.length];
        }

        for (int ii = 0; ii <= buttons.length - 1; ii++) {

            // use UI-Component to get the actual value
            final JButton button = new JButton();
            // The key is set as the component name. The swing localizer uses that name to look up
            // the text shown on the button.
            button.setName(buttons[ii]);
            Localizer swing = LocalizerRegistry.lookup("swing");
            swing.setResourceBundle(theRB);
            swing.localizeObjectHierarchy(new SwingHierarchyIterator(button));
            array[index++] = button;
            // Setting the value on the pane closes the dialog and records which button was
            // pressed. The result is later found by identity.
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    errorOptionPane.setValue(button);
                }
            });
        }

        if (buttonHandler != null) {
            final PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(buttonHandler);
            array[index] = helpButton;
        }

        errorOptionPane.setOptions(array);
        // defaultButton must be a valid index into array, or ArrayIndexOutOfBoundsException is
        // thrown.
        errorOptionPane.setInitialValue(array[defaultButton]);

        final JDialog dialog = errorOptionPane.createDialog(((UserInterface) PoseidonRuntime.
                getRuntime().getService(UserInterface.class)).getFrame(), title);

        // The dialog is registered before setVisible, because the modal setVisible blocks until
        // the dialog closes.
        myOpenDialogs.add(dialog);
        // Open dialog
        errorOptionPane.selectInitialValue();
        // Blocks here until a button or the window close ends the modal dialog.
        dialog.setVisible(true);

        final String returnValue;
        int choice = -1;
        // Matching is by reference. A pane closed by the x or by dispose holds no matching value,
        // so choice stays -1.
        for (int cc = 0; cc <= array.length - 1; cc++) {
            if (errorOptionPane.getValue() == array[cc]) {
                choice = cc;
            }
        }
        if (choice != -1) {
            myOpenDialogs.remove(dialog);

            // The unlocalized key is returned, so callers compare it against their key constants.
            returnValue = buttons[choice]; // Returns button name

        } else {
            myOpenDialogs.remove(dialog);
            // In this case the localized close text is returned, not a key.
            returnValue = theRB.getString("CloseButton_Text"); // Returns little x close
        }

        return (returnValue);
    }

    /**
     * Create a warning dialog based on the title and message
     * strings passed to this method with default button list, with default button and
     * null button handler
     */
    public static final String getWarningDialog(String title, String headline, String msg, ActionListener buttonHandler) throws IllegalArgumentException {

        // Delegates with a single Close button as the default.
        if (title == null || msg == null) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getWarningDialog(title, headline, msg, new String[]{"CloseButton"}, 0, buttonHandler);
    }

    /**
     * Create a information dialog (with one label string) based on the title and message
     * strings passed to this method with buttons and button handler.
     * In addition one button is pre-selected.
     *
     * @param title         The dialog title
     * @param headline      The headline above the message
     * @param message       The label under the title area
     * @param buttons       The list of "enum" like string identifiers of the buttons, localized
     *                      from the resource bundle.
     *                      This list should start with the "left-most" button and contain as many
     *                      buttons as necessary.
     * @param defaultButton Index of the button in the buttons array which will
     *                      be selected by default.
     * @param buttonHandler Button handler as a standard ActionListener.
     * @throws IllegalArgumentException
     */
    public static JDialog getInformationDialog(String title, String headline, String message,
                                               String[] buttons, int defaultButton, ActionListener
                                                       buttonHandler) throws IllegalArgumentException {

        // Unlike the other builders, this one neither shows the dialog nor adds it to
        // myOpenDialogs.
        if (title == null || message == null) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }

        String[] messagearray = null;
        final Object array[];
        final JOptionPane informationOptionPane;

        // Combine message strings
        messagearray = new String[2];
        messagearray[0] = headline;
        messagearray[1] = message;

        informationOptionPane = new JOptionPane(messagearray, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        int index = 0;
        // One extra slot is kept for the help button, which always sits last.
        if (buttonHandler != null) {
            array = new Object[buttons.length + 1];
        } else {
            array = new Object[buttons.length];
        }

        for (int ii = 0; ii <= buttons.length - 1; ii++) {

            // use UI-Component to get the actual value
            final JButton button = new JButton();
            // The key becomes the component name, which the localizer turns into the button text.
            button.setName(buttons[ii]);
            Localizer swing = LocalizerRegistry.lookup("swing");
            swing.setResourceBundle(theRB);
            swing.localizeObjectHierarchy(new SwingHierarchyIterator(button));
            array[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    informationOptionPane.setValue(button);
                }
            });
        }

        if (buttonHandler != null) {
            final PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(buttonHandler);
            array[index] = helpButton;
        }

        informationOptionPane.setOptions(array);
        // defaultButton must be a valid index into array.
        informationOptionPane.setInitialValue(array[defaultButton]);
        informationOptionPane.selectInitialValue();

        // The returned dialog is not visible yet, so the caller decides when to show it.
        return (informationOptionPane.createDialog(((UserInterface) PoseidonRuntime.
                getRuntime().getService(UserInterface.class)).getFrame(), title));
    }

    /**
     * Create a information dialog based on the title and message
     * strings passed to this method with default button list, with default button and
     * null button handler
     */
    public static final JDialog getInformationDialog(String title, String headline, String msg, ActionListener buttonHandler) throws IllegalArgumentException {

        if (title == null || msg == null) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        return getInformationDialog(title, headline, msg, new String[]{"CloseButton"}, 0, buttonHandler);
    }

    /**
     * Create a confirmation dialog based on the title and message
     * strings passed to this method with optional buttons and optional button handler.
     * In addition one button is pre-selected.
     *
     * @param title         The dialog title
     * @param headline      The headline above the message
     * @param message       The label under the title area
     * @param buttons       The list of "enum" like string identifiers of the buttons, localized
     *                      from the resource bundle.
     *                      This list should start with the "left-most" button and contain as many
     *                      buttons as necessary.
     * @param defaultButton Index of the button in the buttons array which will
     *                      be selected by default.
     * @param buttonHandler Button handler as a standard ActionListener.
     * @throws IllegalArgumentException
     */
    public static String getConfirmationDialog(String title, String headline, String message,
                                               String[] buttons, int defaultButton, ActionListener
                                                       buttonHandler) throws IllegalArgumentException {

        String returnValue = null;

        // Verify arguments
        if (title == null || message == null || buttons == null || buttons.length == 0) {
            throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
        }
        int index = 0;
        final Object array[];

        // Combine strings
        final String[] messagearray = new String[2];
        messagearray[0] = headline;
        messagearray[1] = message;

        // The help button takes the last slot, after all named buttons.
        if (buttonHandler != null) {        // Add help button
            array = new Object[buttons.length + 1];
        } else {
            array = new Object[buttons.length];
        }

        final JOptionPane confirmationOptionPane = new JOptionPane
                (messagearray, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);


        // Create buttons
        for (int ii = 0; ii <= buttons.length - 1; ii++) {
            final JButton button = new JButton();
            // The key becomes the component name, which the localizer turns into the button text.
            button.setName(buttons[ii]);
            Localizer swing = LocalizerRegistry.lookup("swing");
            swing.setResourceBundle(theRB);
            swing.localizeObjectHierarchy(new SwingHierarchyIterator(button));
            array[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Setting the value closes the modal dialog. The pressed button is found
                    // afterwards by identity.
                    confirmationOptionPane.setValue(button);
                }
            });
        }

        if (buttonHandler != null) {
            final PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(buttonHandler);
            array[index] = helpButton;
        }

        confirmationOptionPane.setOptions(array);
        // defaultButton must be a valid index into array.
        confirmationOptionPane.setInitialValue(array[defaultButton]);

        // Get dialog and add it to list of open dialogs
        final JDialog dialog = confirmationOptionPane.createDialog(((UserInterface) PoseidonRuntime.
                getRuntime().getService(UserInterface.class)).getFrame(), title);

        // The dialog is registered before the blocking show, so it can be disposed from elsewhere
        // while open.
        myOpenDialogs.add(dialog);
        // Open dialog
        confirmationOptionPane.selectInitialValue();
        // Blocks until the user answers or the dialog is disposed.
        dialog.setVisible(true);

        // Get selected button then allow a frame to close
        int choice = -1;
        // Matching is by reference. Closing by the x or by dispose leaves choice at -1.
        for (int cc = 0; cc <= array.length - 1; cc++) {
            if (confirmationOptionPane.getValue() == array[cc]) {
                choice = cc;
            }
        }
        if (choice != -1) {
            myOpenDialogs.remove(dialog);
            returnValue = buttons[choice];                            // buttons[choice] is a String.
            return (returnValue);
        } else {      // Little 'x'
            myOpenDialogs.remove(dialog);
            // Get string from resource bundle directly
            returnValue = theRB.getString("CancelButton_Text"); // Little 'x' returns Cancel string
            return (returnValue);
        }

    }

    /**
     * Create a warning dialog (with one label string) based on the title and message
     * strings passed to this method with buttons and button handler.
     * In addition one button is pre-selected.
     *
     * @param title         The dialog title
     * @param headline      The headline above the message
     * @param message       The label under the title area
     * @param buttons       The list of "enum" like string identifiers of the buttons, localized
     *                      from the resource bundle.
     *                      This list should start with the "left-most" button and contain as many
     *                      buttons as necessary.
     * @param defaultButton Index of the button in the buttons array which will
     *                      be selected by default.
     * @param buttonHandler Button handler as a standard ActionListener.
     * @throws IllegalArgumentException
     */
    public static String getWarningDialog(String title, String headline, String message,
                                          String[] buttons, int defaultButton,
                                          ActionListener buttonHandler) throws
            IllegalArgumentException {

        String[] messagearray = null;

        // A null buttons array is not checked here, so buttons.length below throws
        // NullPointerException.
        if (title == null || message == null) {
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        }
        final Object array[];
        final JOptionPane warningOptionPane;

        // Combine message strings
        messagearray = new String[2];
        messagearray[0] = headline;
        messagearray[1] = message;

        warningOptionPane = new JOptionPane(messagearray, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

        int index = 0;
        // One extra slot is kept for the help button, which always sits last.
        if (buttonHandler != null) {
            array = new Object[buttons.length + 1];
        } else {
            array = new Object[buttons.length];
        }

        for (int ii = 0; ii <= buttons.length - 1; ii++) {

            // use UI-Component to get the actual value
            final JButton button = new JButton();
            button.setName(buttons[ii]);
            Localizer swing = LocalizerRegistry.lookup("swing");
            swing.setResourceBundle(theRB);
            swing.localizeObjectHierarchy(new SwingHierarchyIterator(button));
            array[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    warningOptionPane.setValue(button);
                }
            });
        }

        if (buttonHandler != null) {
            final PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(buttonHandler);
            array[index] = helpButton;
        }

        warningOptionPane.setOptions(array);
        // defaultButton must be a valid index into array.
        warningOptionPane.setInitialValue(array[defaultButton]);

        final JDialog dialog = warningOptionPane.createDialog(((UserInterface) PoseidonRuntime.
                getRuntime().getService(UserInterface.class)).getFrame(), title);

        // The dialog is registered before the blocking show, so closeOpenDialogs can dispose it.
        myOpenDialogs.add(dialog);

        // Open dialog
        warningOptionPane.selectInitialValue();
        // Blocks until the user answers or the dialog is disposed.
        dialog.setVisible(true);

        final String returnValue;
        int choice = -1;
        for (int cc = 0; cc <= array.length - 1; cc++) {
            if (warningOptionPane.getValue() == array[cc]) {
                choice = cc;
            }
        }
        if (choice != -1) {
            myOpenDialogs.remove(dialog);
            returnValue = buttons[choice];
        } else {      // Little 'x'
            myOpenDialogs.remove(dialog);
            // For a warning dialog the x returns the localized close text, not the cancel text.
            returnValue = theRB.getString("CloseButton_Text"); // Little 'x' returns Close string
        }
        return (returnValue);
    }

    /**
     * Called from the radio button listeners so each choice writes its value onto the cell.
     */
    private static void setPriority(ObjectOperational object, int p) {
        ((ObjectOperational) object).setPriority(p);
    }

    /**
     * Show confirmation dialog for blocking cell without priority selection. Priority is set to NORMAL.
     *
     * @param object the cell to be blocked.
     * @return The button that was pressed.
     */
    public static String showCellBlockNoConfirmation(ObjectOperational object) {

        String msg = "";
        // The object must be a ModuleCell, or the cast throws ClassCastException.
        String name = String.valueOf(((ModuleCell) object).getHwModel().getCellId());
        // The priority is fixed at 50, the same value the normal radio button sets in
        // showCellBlock.
        object.setPriority(50);

        final String title = theRB.getString("BU.CellBlockConfirm_Title");
        final String headline = TextUtils.format("BU.CellBlockHeadline_Text", name);
        msg = TextUtils.format("BlockCellConfirm_Text", name);

        final String buttons[] = new String[]{
                "BU.CellBlockButton",
                "CancelButton"
        };

        return getConfirmationDialog(title, headline, msg, buttons, 0, null);

    }

    /**
     * Show confirmation dialog for blocking of cell with priority selection.
     *
     * @param object the cell to be blocked.
     * @return The button that was pressed.
     */
    public static String showCellBlock(ObjectOperational object) {

        String title;

        // The object must be a ModuleCell.
        String name = String.valueOf(((ModuleCell) object).getHwModel().getCellId());
        // The priority starts at 50 to match the normal button, which is preselected. If the user
        // never changes the selection, the cell still carries the value the dialog shows.
        object.setPriority(50);

        PPanel localPanel = new PPanel();
        localPanel.setLayout(new BorderLayout());
        PPanel top = new PPanel(new GridBagLayout());
        final Insets topInsets = new Insets(0, 0, 9, 0);
        final Insets notopInsets = new Insets(0, 0, 0, 0);

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;


        PPanel left = new PPanel();
        // Three rows, matching the three priority radio buttons on the right.
        left.setLayout(new GridLayout(3, 0));

        PPanel right = new PPanel();
        right.setLayout(new GridLayout(3, 0));

        PLabel heading = PLabel.createTitle();
        PLabel s2 = new PLabel();
        PLabel s3 = new PLabel();

        heading.setText(TextUtils.format("BU.CellBlockHeadline_Text", name));
        s2.setText(TextUtils.format("BU.CellBlockMessageStart_Text", name));
        s3.setText(theRB.getString("BU.CellBlockMessageQuestion_Text"));

        // Layout top panel
        gbc.insets = topInsets;
        top.add(heading, gbc);
        gbc.gridy++;
        gbc.insets = notopInsets;
        top.add(s2, gbc);
        gbc.gridy++;
        // Extra space above and below separates the question from the text and the choices.
        gbc.insets = new Insets(3, 0, 6, 0);
        top.add(s3, gbc);

        // Layout left panel
        left.add(PLabel.createSystemText(theRB.getString("BU.CellBlockExistingCalls_Text")));

        // Layout right panel
        ButtonGroup group = new ButtonGroup();

        JRadioButton high = new JRadioButton(theRB.getString("BU.CellBlockHighPriority_Text"), false);
        JRadioButton normal = new JRadioButton(theRB.getString("BU.CellBlockNormalPriority_Text"), true);
        JRadioButton low = new JRadioButton(theRB.getString("BU.CellBlockLowPriority_Text"), false);

        // Select mnemonic
        high.setMnemonic(theRB.getString("BU.CellBlockHighPriority_Text").charAt(0));
        normal.setMnemonic(theRB.getString("BU.CellBlockNormalPriority_Text").charAt(0));
        low.setMnemonic(theRB.getString("BU.CellBlockLowPriority_Text").charAt(0));

        // The group keeps exactly one priority selected at a time.
        group.add(high);
        group.add(normal);
        group.add(low);

        right.add(high);
        right.add(normal);
        right.add(low);

        high.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The values are high 63, normal 50 and low 49. They are written on selection,
                // before the user confirms, so pressing Cancel leaves the last chosen value on the
                // object.
                setPriority(object, 63);
            }
        });
        normal.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setPriority(object, 50);
            }
        });
        low.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setPriority(object, 49);
            }
        });

        // Combine panels
        localPanel.add(top, BorderLayout.NORTH);
        localPanel.add(left, BorderLayout.WEST);
        localPanel.add(right, BorderLayout.EAST);

        String[] buttons = new String[]{
                "BU.CellBlockButton",
                "CancelButton"
        };
        title = theRB.getString("BU.CellBlockConfirm_Title");
        final int defaultButton = 0;
        // There is no help button here, so array holds only the two named buttons.
        ActionListener buttonHandler = null;
        int index = 0;
        final Object array[];

        if (buttonHandler != null) {
            array = new Object[buttons.length + 1];
        } else {
            array = new Object[buttons.length];
        }
        // The custom panel replaces the two-line message used by the other builders.
        final JOptionPane confirmationOptionPane = new JOptionPane
                (localPanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
        for (int ii = 0; ii <= buttons.length - 1; ii++) {
            final JButton button = new JButton();
            // The key becomes the component name, which the localizer turns into the button text.
            button.setName(buttons[ii]);
            Localizer swing = LocalizerRegistry.lookup("swing");
            swing.setResourceBundle(theRB);
            swing.localizeObjectHierarchy(new SwingHierarchyIterator(button));
            array[index++] = button;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    confirmationOptionPane.setValue(button);
                }
            });
        }
        if (buttonHandler != null) {
            final PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(buttonHandler);
            array[index] = helpButton;
        }
        confirmationOptionPane.setOptions(array);
        confirmationOptionPane.setInitialValue(array[defaultButton]);
        final JDialog dialog = confirmationOptionPane.createDialog(((UserInterface) PoseidonRuntime.
                getRuntime().getService(UserInterface.class)).getFrame(), title);
        // Add dialog to array of open dialogs
        myOpenDialogs.add(dialog);
        confirmationOptionPane.selectInitialValue();
        dialog.setVisible(true);

        String returnValue = null;
        int choice = -1;
        for (int cc = 0; cc <= array.length - 1; cc++) {
            if (confirmationOptionPane.getValue() == array[cc]) {
                choice = cc;
            }
        }
        if (choice != -1) {
            // Remove dialog from array of open dialogs
            myOpenDialogs.remove(dialog);
            returnValue = buttons[choice];                            // buttons[choice] is a String.

        } else {      // Little 'x'
            // Remove dialog from array of open dialogs
            myOpenDialogs.remove(dialog);
            // The x returns the localized cancel text, not the key.
            returnValue = theRB.getString("CancelButton_Text"); // Little 'x' returns Cancel string
        }
        return (returnValue);
    }

    /**
     * Close all open dialogs.
     * The dialogs must be removed from the open dialogs array
     */
    public static void closeOpenDialogs() {

        // Every registered dialog is disposed, which also ends the wait in any builder that is
        // blocked in setVisible.
        Iterator i = new ArrayList(myOpenDialogs).iterator();
        while (i.hasNext()) {
            try {

                JDialog dialog = (JDialog) i.next();
                dialog.dispose();

            } catch (Exception e) {
                // If a dispose or cast fails, the list is emptied at once.
                myOpenDialogs.clear();
            }
        }
        // However the loop ends, the list is left empty.
        myOpenDialogs.clear();
    }

    /**
     * Get the array of open dialogs
     *
     * @return myOpenDialogs array
     */
    public static ArrayList<JDialog> getOpenDialogs() {
        // The live shared list is returned, not a copy, so changes made by callers affect the
        // tracking.
        return myOpenDialogs;
    }

    /**
     * Adds a dialog to the array of myOpenDialogs.
     *
     * @param dialog dialog
     */
    public static void addOpenDialog(JDialog dialog) {
        // Prevents duplicates, so one dispose covers each dialog.
        if (!myOpenDialogs.contains(dialog)) {
            myOpenDialogs.add(dialog);
        }
    }


    /**
     * Removes dialog from the array of myOpenDialogs.
     *
     * @param dialog dialog.
     */

    public static void removeOpenDialog(JDialog dialog) {
        // The contains check is redundant, because removing an absent element is a no-op. Only the
        // first occurrence is removed.
        if (myOpenDialogs.contains(dialog)) {
            myOpenDialogs.remove(dialog);
        }
    }

}
