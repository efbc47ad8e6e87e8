package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.CellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ResourceListBean;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;

import java.util.List;

/**
 * The SCF processor of the managers' local cell resources page (FlexiLCRModel). Read: the SCF's
 * cells' resource lists are checked against its antenna lines, and each cell of the model takes
 * the antennas (with their Tx/Rx usage) of the SCF cell of its id. Write: each cell of the model
 * writes its antennas into the resource list of the SCF cell of its id. Cells are matched by id as
 * the local cell settings processor matches them.
 */
public class FlexiLCRModelSCFProcessor extends LCRModelSCFProcessor {

    private LCRModel myLCRModel;

    @SuppressWarnings("unchecked")
    @Override
    public void read(SCF bean, PageModel model) {
        // Kept in a field so that getLCRModle returns the model of the last read or write.
        myLCRModel = (LCRModel) model;
        MRBTSBean mrBean = (MRBTSBean) bean;
        List<CellBean> cellBeans = (List) mrBean.getCells();
        List<AntennaLineBean> antennaLines = mrBean.getAntennaLines();
        // The whole SCF is validated before any antenna is added to the model's cells.
        validateResourceList(cellBeans, antennaLines, model);
        for (AbstractCellModel cell : myLCRModel.getCells()) {
            CellBean cellBean = findCellBean(cellBeans, cell);
            // A model cell with no SCF cell of the same id is left as it is.
            if (cellBean == null) {
                continue;
            }
            for (ResourceListBean resource : cellBean.getResourceList()) {
                AntennaModel antenna = getAntennaModel(findAntennaLine(antennaLines, resource.getAntlId()));
                // A resource is skipped when its antenna line id matches no antenna line, or when
                // that line gives no antenna model.
                if (antenna != null) {
                    cell.addAntennaModel(antenna);
                    cell.setAntennaUsage(antenna, new TxRxUsage(resource.getTxRxUsage()).getUsage().getUsage());
                }
            }
        }
        // Set only after every cell has been processed. An exception on the way leaves the flag
        // unchanged.
        isSCFReadingFinished = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(SCF bean, PageModel model) {
        myLCRModel = (LCRModel) model;
        MRBTSBean mrBean = (MRBTSBean) bean;
        List<CellBean> cellBeans = (List) mrBean.getCells();
        for (AbstractCellModel cell : myLCRModel.getCells()) {
            CellBean cellBean = findCellBean(cellBeans, cell);
            if (cellBean != null) {
                writeCellToAntenna(mrBean, cell, cellBean);
            }
        }
    }

    @Override
    public LCRModel getLCRModle() {
        return myLCRModel;
    }

    private static CellBean findCellBean(List<CellBean> cellBeans, AbstractCellModel cell) {
        if (cellBeans != null) {
            for (CellBean cellBean : cellBeans) {
                // Ids are compared as text, ignoring case. Cell id 12 matches an SCF id "12" but
                // not "012".
                if (cellBean.getId().equalsIgnoreCase(String.valueOf(cell.getCellId()))) {
                    return cellBean;
                }
            }
        }
        return null;
    }

    private static AntennaLineBean findAntennaLine(List<AntennaLineBean> antennaLines, int antlId) {
        for (AntennaLineBean antennaLine : antennaLines) {
            // Exact text match, so antenna line id 3 matches "3" only. The antenna line list must
            // not be null.
            if (String.valueOf(antlId).equals(antennaLine.getManagedObject().getId())) {
                return antennaLine;
            }
        }
        return null;
    }
}
