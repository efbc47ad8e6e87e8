/*
 * Marks the local cell under modification and the other local cells on the equipment view. The
 * cell under modification is highlighted only when the RNC type is "other", or when intelligent
 * shutdown is in use outside a lite BTS. Every other local cell whose intelligent shutdown
 * parameters the page model reports as not valid gets an error mark.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * LocalCellSettingsEQView handles EqViews for LocalCellSettings
 */
public class LocalCellSettingsEQView extends PageEQView {

    /**
     * Create an instance of LocalCellSettingsEQView
     * @param pageModel - page model
     */
    public LocalCellSettingsEQView( PageModel pageModel) {
        super( pageModel);
    }

    @Override
    public void updateEQView() {

        // The page model must be a LocalCellSettingsModel, or this cast throws.
        LocalCellSettingsModel pageModel = (LocalCellSettingsModel) getPageModel();

        getEQView().clearAll();

        AbstractCellModel localCell = pageModel.getCellUnderModification();

        if(localCell != null) {
            // For example, on a lite BTS with a non-other RNC type, nothing is highlighted even if
            // intelligent shutdown is in use.
            if(pageModel.isRNCTypeOther() || (
                    ! StaticInfo.isLiteBTS() && pageModel.isIntelligentShutdownInUse())) {
                int[] highlight = { localCell.getId() };
                getEQView().showHighlighted( highlight);
                if (highlight.length > 0) {
                    ((EqViewController)getEQView()).getOperationalCabinet().expandAll();            
                }
            }
        }

        List<Integer> errorIds = new ArrayList<Integer>();

        for ( AbstractCellModel otherCell : pageModel.getLocalCells()) {
            // Cells are compared by id. With no cell under modification, every local cell is
            // checked, so a list of cells 1, 2 and 3 with only 3 invalid gives error ids {3}.
            if((localCell == null || otherCell.getId() != localCell.getId()) && !(pageModel.isValid( otherCell.getIntelligenShutdownParameters()))){
                errorIds.add( otherCell.getId());
            }
        }

        int[] ids = new int[errorIds.size()];
        for ( int i = 0; i < errorIds.size(); i++) {
            ids[i] = errorIds.get( i);
        }

        getEQView().showError( ids);
    }
}
