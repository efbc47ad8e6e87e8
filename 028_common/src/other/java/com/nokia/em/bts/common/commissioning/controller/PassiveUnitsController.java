package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.PassiveUnitsDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Point;

/**
 * Controller for PassiveUnitsDialog
 * 
 */
public class PassiveUnitsController extends MvcController
{

        private PassiveUnitsDialog dialog;

        private PassiveUnitsModel passiveUnitsModel;

        /**
         * Constructor
         * 
         * @param model
         */
        public PassiveUnitsController(PassiveUnitsModel model)
        {
                super();
                dialog = new PassiveUnitsDialog(this, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), model);
                registerView(dialog);
                passiveUnitsModel = model;
        }

        /**
         * Method handles the processing of showing the dialog
         */
        public final void show()
        {
                // Set position
                final Point dialogPos = dialog.getLocation();
                if (dialogPos.x == 0 && dialogPos.y == 0)
                {
                        // Set dialog position if first show
                        dialog.setLocationRelativeTo(dialog.getOwner());
                }

                // Set the correct data for the table
                passiveUnitsModel.getTableModel().reloadData();

                // Set us into a mode where OK button is not enabled initially
                dialog.setOKButton(false);
                dialog.setVisible(true);
        }

}
