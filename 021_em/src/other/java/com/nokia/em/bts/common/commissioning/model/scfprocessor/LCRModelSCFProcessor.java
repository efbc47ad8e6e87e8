package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.CellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.ArrayList;
import java.util.List;

public class LCRModelSCFProcessor implements PageModelSCFProcessor {

    private LCRModel myLCRModel;

    @Override
    public void read(SCF scf, PageModel page) {
    }

    @Override
    public void write(SCF scf, PageModel page) {
        if (scf instanceof SCFBean) {
            // The guard checks SCFBean but the cast is to BTSSCFBean, so a different SCFBean
            // subtype would fail here. The null check after it can never be false.
            BTSSCFBean btsSCFBean = (BTSSCFBean) scf;
            // Get scf model from page
            myLCRModel = (LCRModel) page;
            if (btsSCFBean != null) {
                // Keep proper sequence. First write all configured antennas
                // into ANTL MOs, the cells refer to them
                writeAllAntennas(btsSCFBean);
                // Write LCR cell bean from LCRModel
                List<CellModel> cells = myLCRModel.getCells();
                for (CellModel cellModel : cells) {
                    // Cells with id -1 are not configured and are left out of the SCF.
                    if (cellModel.getCellId() != -1) {
                        writeCell(btsSCFBean, cellModel, (CellBean) btsSCFBean.createChildManagedObjectBean("LCEL",
                                String.valueOf(cellModel.getCellId())));
                    }
                }
            }
        }
    }

    /**
     * This method writes the cell settings to the scf bean.
     * 
     * @param btsSCFBean
     *            The btsScfBean corresponding to the managed object
     * @param cellModel
     *            The cell model corresponding to the cell bean
     * @param cellBean
     *            The target cell bean.
     */
    protected void writeCell(BTSSCFBean btsSCFBean, CellModel cellModel, CellBean cellBean) {
        List<String> antennaIds = new ArrayList<String>();
        List<AntennaModel> antennas = cellModel.getAntennas();
        for (AntennaModel antennaModel : antennas) {
            AntennaLineBean antennaLineBean = getAntennaLine(btsSCFBean, antennaModel);
            // getAntennaLine can return null, so an antenna with no matching line makes this
            // throw.
            antennaIds.add(antennaLineBean.getId());
        }
        cellBean.setAntennas(antennaIds);
    }

    /**
     * This method writes all configured antennas to SCF.
     * 
     * @param btsSCFBean
     *            The btsScfBean corresponding to the managed object
     */
    protected void writeAllAntennas(BTSSCFBean btsSCFBean) {
        // ANTL ids start at 1 and follow the model's antenna order; they are not stable across
        // changes to that order.
        int counter = 1;
        List<AntennaModel> antennaModels = myLCRModel.getAntennas();
        for (AntennaModel antennaModel : antennaModels) {
            AntennaLineBean antennaLineBean = (AntennaLineBean) btsSCFBean.createChildManagedObjectBean(
                    "ANTL", String.valueOf(counter));
            antennaLineBean.setRfId(antennaModel.getOwner().getCommissioningName());
            antennaLineBean.setAntId(antennaModel.getName());
            antennaLineBean.setFeederVoltage("Automatic"); // Default value
            // Every line starts at the lowest value of the RTT delay range.
            antennaLineBean.setAntennaRoundTripDelay(RTTMeasurements.getRTTDRange()[0]);
            counter++;
        }
    }

    /**
     * This method searches an antenna line corresponding to an antenna model.
     * 
     * @param btsSCFBean
     *            The btsScfBean corresponding to the managed object
     * @param antennaModel
     *            The antennaModel to be searched.
     * @return the corresponding antenna line bean.
     */
    protected AntennaLineBean getAntennaLine(BTSSCFBean btsSCFBean, AntennaModel antennaModel) {
        List<AntennaLineBean> antennaLineBeans = btsSCFBean.getAntennaLines();
        for (AntennaLineBean antennaLineBean : antennaLineBeans) {
            String antennaId = antennaLineBean.getAntId();
            String rFId = antennaLineBean.getRFId();
            String name = antennaModel.getName();
            String commName = antennaModel.getOwner().getCommissioningName();
            // Matches on both antenna name and owning unit's commissioning name; null on either
            // side means no match.
            if (antennaId != null && name != null && antennaId.equals(name) && rFId != null && commName != null
                    && rFId.equals(commName)) {
                return antennaLineBean;
            }
        }
        return null;
    }
}
