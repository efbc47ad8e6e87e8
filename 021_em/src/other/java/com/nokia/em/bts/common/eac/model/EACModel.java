/*
 * Holds every EAC line as a sub-model and sits between the hardware model service and the table
 * models. createEACLines reads the line models from the cabinet model, wraps each in an
 * EACTestLine, resolves its unit name, sorts the lines and adds them. The table models then read
 * and edit those lines, and sendData pushes edited lines back through each line's hardware model
 * and clears their modified flag. isLinesModifield, isChanginStates, isStatesChangeSuccess and
 * sendData treat a null type as all lines.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class EACModel extends ModelBase
{

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Looks the unit up through the runtime's hardware model service on every call and returns "-"
     * when no unit has that id.
     */
    public static String getUnitName(int unitId)
    {
        BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        CabinetModel cabModel = service.getCabinetModel(CabinetModel.class);
        UnitModel unitModel = cabModel.getUnitModel(unitId);
        if (unitModel == null)
        {
            return "-";
        }
        return unitModel.getName();
    }

    /**
     * Same lookup as getUnitName, but returns the unit's UI name, with "-" for an unknown id.
     */
    public static String getUnitUIName(int unitId)
    {
        BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        CabinetModel cabModel = service.getCabinetModel(CabinetModel.class);
        UnitModel unitModel = cabModel.getUnitModel(unitId);
        if (unitModel == null)
        {
            return "-";
        }
        return unitModel.getUIName();
    }

    /**
     * add EAC line to line array
     * 
     * @param line
     *            EAC Line
     */
    public void addEACLine( EACLine line )
    {
        // A failure to add is logged and swallowed, so callers cannot tell whether the line was
        // added.
        try
        {
            addModel(line);
        }
        catch (Exception e)
        {
            // ignore if cannot add
            myLogger.fatal("Can not add EACLine!", e);

        }
    }

    /**
     * adds all EAC lines in the list as submodels
     * 
     * @param lines
     *            list of EAC lines
     */
    @SuppressWarnings("unchecked")
    private void addEACLinesToModel( List<EACLineModel> lines )
    {
        List<EACLine> eacLines = new ArrayList<EACLine>();
        for (EACLineModel eacLineModel : lines)
        {
            EACLine eacLine = new EACTestLine(eacLineModel);
            // The unit name is resolved right after wrapping because both the sort below and
            // EACLine hashing read it.
            eacLine.setUnitName(getUnitName(eacLine.getUnitId()));
            eacLines.add(eacLine);
        }
        // Sorting before adding fixes the sub-model order, and so the index order of getEACLine,
        // to unit name and then id.
        Collections.sort(eacLines, EACLine.ORDER_UNITNAME);
        for (EACLine line : eacLines)
        {
            addEACLine(line);
        }
    }

    /**
     * Change the state of an EAC line to 'state'.
     * 
     * @param line
     * @param state
     */
    public void changeState( EACTestLine line, EACStateChangeListener.EAC_STATE state )
    {
        // Delegates to the line's hardware line model; nothing on the line object itself changes
        // here.
        EACLineModel lineModel = line.getEACLineModel();
        lineModel.changeState(state);
    }

    /**
     * loop through all EAC lines to count tested and faulty lines
     * 
     * @return counter array where 1st element is tested lines, 2nd is faulty lines
     */
    public int[] countTestedLines( EACStateChangeListener.EAC_TYPE type )
    {
        // Example: three lines of the given type with statuses NOT_TESTED, OK and FAULTY give {2,
        // 1}. Lines of other types are skipped, and a null type matches only lines whose type is
        // null.
        int[] arr =
        { 0, 0 };
        List<EACTestLine> eacLines = getEACLines();
        for (EACTestLine line : eacLines)
        {
            if (line.getType() == type
                    && line.getTestStatus() != EACTestLine.TestStatus.NOT_TESTED)
            {
                arr[0]++;

                if (line.getTestStatus() == EACTestLine.TestStatus.FAULTY)
                {
                    arr[1]++;
                }
            }
        }

        return arr;
    }

    /**
     * create EAC Lines from EAC line models
     */
    public void createEACLines()
    {
        try
        {
            BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
            CabinetModel cabModel = service.getCabinetModel(CabinetModel.class);
            List<EACLineModel> models = cabModel.getEACLineModels();
            // A null or empty list adds nothing; any exception is logged at error level rather
            // than thrown.
            if (models != null && !models.isEmpty())
            {
                addEACLinesToModel(models);
            }
        }
        catch (Exception e)
        {
            myLogger.error("Failed to get EAC lines", e);
        }
    }

    public EACLine getEACLine( int index )
    {
        // The index follows the sorted insertion order from addEACLinesToModel.
        return (EACLine)mySubModels.get(index);
    }

    @SuppressWarnings("unchecked")
    public List<EACTestLine> getEACLines()
    {
        // Builds a fresh list on each call, so callers may change the list without touching the
        // sub-models; every sub-model must be an EACTestLine or the cast throws.
        List<EACTestLine> lines = new ArrayList<EACTestLine>();
        List<Model> subModels = (List<Model>)(List)mySubModels;
        for (Model line : subModels)
        {
            lines.add((EACTestLine)line);
        }
        return lines;
    }

    /**
     * Get a list of EAC Lines of the given type.
     */
    public List<EACTestLine> getEACLines( EACStateChangeListener.EAC_TYPE type )
    {
        List<EACTestLine> lines = new ArrayList<EACTestLine>();
        List<EACTestLine> allLines = getEACLines();
        for (EACTestLine line : allLines)
        {
            if (line.getType() == type)
            {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * if some EACline has been modifield.
     * 
     * @return true:has been modifield. false,not modifield.
     */
    public boolean isLinesModifield( EACStateChangeListener.EAC_TYPE type )
    {
        List<EACTestLine> lines = null;
        if (type == null)
        {
            lines = getEACLines();
        }
        else
        {
            lines = getEACLines(type);
        }

        // Returns true at the first modified line, and false when there are no lines.
        for (EACTestLine eacLine : lines)
        {
            if (eacLine.isModified())
                return true;
        }
        return false;
    }

    /**
     * Check if there exists some EACLine in SendingProgress.
     * 
     * @return true: there is EACLine in SendingProgress.IN_PROGRESS
     */
    public boolean isChanginStates( EACStateChangeListener.EAC_TYPE type )
    {
        List<EACTestLine> lines = null;
        if (type == null)
        {
            lines = getEACLines();
        }
        else
        {
            lines = getEACLines(type);
        }
        for (EACTestLine eacLine : lines)
        {
            // IN_PROGRESS on any matching line means a send is still running; the table models
            // call this with a null type to lock their editable columns.
            if (eacLine.getProgress() == EACLineModel.SendingProgress.IN_PROGRESS)
                return true;
        }
        return false;
    }

    /**
     * Check if some EACLine is in SendingProgress.OK
     * 
     * @return true: some EACLine is in SendingProgress.OK
     */
    public boolean isStatesChangeSuccess( EACStateChangeListener.EAC_TYPE type )
    {
        List<EACTestLine> lines = null;
        if (type == null)
        {
            lines = getEACLines();
        }
        else
        {
            lines = getEACLines(type);
        }
        for (EACTestLine eacLine : lines)
        {
            // True as soon as one line reports OK, even if others are not sent or still in
            // progress.
            if (eacLine.getProgress() == EACLineModel.SendingProgress.OK)
                return true;
        }
        return false;
    }

    public void sendData( EACStateChangeListener.EAC_TYPE type )
    {
        List<EACTestLine> lines = null;
        if (type == null)
        {
            lines = getEACLines();
        }
        else
        {
            lines = getEACLines(type);
        }
        for (EACTestLine line : lines)
        {
            if (!line.isModified())
            {
                continue;
            }

            // Output lines send the state set in the table, while input lines send ON_ENABLE when
            // in use and OFF_DISABLE otherwise; for example an unused input line sends
            // OFF_DISABLE.
            if (line.getType() == EACStateChangeListener.EAC_TYPE.OUTPUT)
            {
                changeState(line, line.getState());
            }
            else if (line.getType() == EACStateChangeListener.EAC_TYPE.INPUT)
            {
                changeState(line, line.isUsed() ? EACStateChangeListener.EAC_STATE.ON_ENABLE
                        : EACStateChangeListener.EAC_STATE.OFF_DISABLE);
            }

            // The flag is cleared for each modified line once its change is handed on, so a second
            // call sends nothing until lines are edited again.
            line.setModified(false);
        }
    }
}
