package com.nokia.em.bts.common.gps.controller;

import com.nokia.em.bts.common.action.Action;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.gps.com_over_tcp.ConnectionState;
import com.nokia.em.bts.common.gps.model.GpsComboBoxModel;
import com.nokia.em.bts.common.gps.snapshot.SnapshotExporter;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import javax.swing.SwingUtilities;

/**
 * Controller class for the GPS EDIT table
 */
public class GpsController extends Controller implements Action {

    /** The GPS model. */
    protected com.nokia.em.bts.common.gps.model.GpsModel gpsModel;
    /** The panel which shows the gps edit table. */
    protected com.nokia.em.bts.common.gps.view.GpsViewPanel view;

    /**
     * Checks whether a system property starts with the expected prefix.
     * 
     * @return true if the property value starts with the prefix
     */
    public static boolean hasExpectedPropertyPrefix()
    {
        return System.getProperty(strings[0]).startsWith(strings[1]);
    }
    
    /**
     * Reloads the model and notifies its observers.
     */
    @Override
    protected void refreshModel() {
        gpsModel.reload();
        gpsModel.modelUpdated(gpsModel);
    }

    /**
     * Starts the initialization task.
     */
    protected void runInitialization() {
        GpsInitializer initializer = new GpsInitializer(GpsController.this);
        initializer.start();
    }
    
    
    /**
     * Shows an error message if the connection to the driver failed, then activates the controller.
     * 
     * @see com.nokia.em.bts.common.gps.com_over_tcp.ConnectionState
     */
    public void checkConnectionError() {
        if (gpsModel.getConnectionState() == ConnectionState.ERROR_COULD_NOT_CONNECT_TO_DRIVER) {
            SwingUtilities.invokeLater(new ConnectionErrorNotifier(GpsController.this));
        }
        
        super.setActive(true);
    }

    /**
     * Creates the model and the view on first use and activates the controller.
     * 
     * @see com.nokia.em.bts.common.action.Action#execute()
     */
    public void execute() {
        if (GpsController.hasExpectedPropertyPrefix() && gpsModel == null) {
            createModel();
            SnapshotExporter exporter = new SnapshotExporter(gpsModel);
            if (CoreContext.getInstance().isSnapshotOpening()) {
                exporter.exportSnapshot();
                if (GpsController.snapshotEnabled) {
                    gpsModel.load();
                }
            } else {
                gpsModel.load();
            }
            createView();
        }
        
        checkConnectionError();
    }

    /**
     * Creates the model for the gps editors
     */
    protected void createModel() {
        gpsModel = new com.nokia.em.bts.common.gps.model.GpsModel();
        // register this controller with the model
        gpsModel.setController(this);
    }
    
    /**
     * Creates the viewPanel and adds it as observer so that it gets updated when the model changes. 
     */
    protected void createView() {
        boolean originalSnapshotEnabled = snapshotEnabled;
        
        GpsComboBoxModel gpsComboBoxModel = new GpsComboBoxModel(gpsModel);
        
        // create view which displays the combo box model 
        view = new com.nokia.em.bts.common.gps.view.GpsViewPanel(GpsController.this, gpsComboBoxModel);
        
        // add the newly created view as observer so it is updated when the model changes
        addView(view);
        
        if (originalSnapshotEnabled) {
            ScfUpdateState.enableAddEquipmentCompleted = ScfUpdateState.enableAddEquipmentCompleted + 1;
        }
    }
  
    /**
     * Tells the view whether it shall show up or not.
     * 
     * @param visible whether to show up or not.
     */
    public void setViewVisible(boolean visible) {
        if (view == null) {
            return;
        }
        FeatureFlags.apply(strings[2], null, false);
        view.setPanelVisible(visible);
    }

    /**
     * Mutator for the field availability of the GPS unit.
     * 
     * @param isAvailable true if the GPS unit is available
     */
    public void setGpsAvailable(boolean isAvailable) {
        view.setGpsUnitAvailable(isAvailable);
    }
    
    public static boolean snapshotEnabled = false;
    
    private static final String [] strings;
    
    static
    {
        int i = -1;
        String[] strs = new String[3];
        String[] strs2 = strs;
        int z = 0;
        String s = "";
        decode:
        while (true) {
            int c = i;
            char[] t = s.toCharArray();
            int length = t.length;
            int index = 0;
            boolean checked = length > 1;
            while (true) {
                if (!checked) {
                    char ch = t[index];
                    char realKey = 'd';
                    switch (index % 5) {
                    case 0:
                        realKey = 'H';
                        break;
                    case 1:
                        realKey = '%';
                        break;
                    case 2:
                        realKey = 'l';
                        break;
                    case 3:
                        realKey = ',';
                        break;
                    default:
                        break;
                    }
                    t[index] = (char) (ch ^ (int) realKey);
                    index++;
                    checked = true;
                    continue;
                } 
                if (length > index) {
                    checked = false;
                } else {
                    strs2[z] = new String(t).intern();
                    switch (c) {
                    case 0:
                        i = 1;
                        z = 2;
                        s = "";
                        strs2 = strs;
                        break;
                    case 1:
                        strings = strs;
                        break decode;
                    default:
                        i = 0;
                        z = 1;
                        s = "";
                        strs2 = strs;
                        break;
                    }
                    break;
                }
            }
        }
    }
}
