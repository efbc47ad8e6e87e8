/*
 * Saves the simulation tab as a PNG file. A save chooser opens with a localized title, a .png
 * filter, a default name built from the site name and the current time, and the last-used folder.
 * If a file is chosen, the graph header and graphs are rendered into one image and written with
 * ImageIO. mySaveFolder lives as long as this action instance, so each later save dialog opens in
 * the folder of the previous save.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.rf.view.action.AbstractSaveAction;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Saves the contents of RF Simulation page as PNG file.
 */
public class RFSimulationViewSaveAction extends AbstractSaveAction {

    /**
     * The first %s takes the site name and the second the time formatted with DATE_FORMAT.
     */
    private static final String FILENAME_FORMAT = "RFMonitoring_%s_Simulation_%s.png";

    private static final String DATE_FORMAT = "yyyyMMdd-hhmm";
    
    private RFSimulationTabView myTabView;

    private File mySaveFolder;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(RFSimulationViewSaveAction.class);
    
    private final Logger myLogger = Logger.getLogger(getClass());

    private static final String PNG = "png";
    
    public RFSimulationViewSaveAction(RFSimulationTabView simulationTabView) {

        myTabView = simulationTabView;

    }

 
    /**
     * @see com.nokia.em.bts.common.rf.view.action.AbstractSaveAction#save()
     */
    @Override
    public void save() {
        SaveChooserController saveChooser = createSaveChooser();
        saveChooser.setVisible(true);

        File file = saveChooser.selectFile();
        // A null file means no file was chosen; nothing is rendered or written, and the remembered
        // folder stays unchanged.
        if (file == null) {
            return;
        }

        // The folder is recorded before writing, so it becomes the next default even if the write
        // then fails.
        mySaveFolder = file.getParentFile();
        BufferedImage image = RFVisualizationUtils.createRFSimulationImage(myTabView.getGraphHeader(), myTabView.getGraphs());

        try {
            ImageIO.write(image, PNG, file);
        } catch (Exception e) {
            myLogger.error("Error in saving PIM simulation image", e);

        } finally {
            saveChooser.destroy();
        }
    }

   
    private SaveChooserController createSaveChooser() {
        SaveChooserController saveChooser = SaveChooserFactory.createFileChooserController(myTabView.getHeadTabComponent());
        saveChooser.getModel().setDialogTitle(myRB.getString("RFSimulationTabPanel_SaveChooser_Title"));
        saveChooser.getModel().setFileFilter(new PFileFilter(".png"));
        
        // The default path is set only after a successful selection, so the first dialog uses the
        // chooser's own default folder.
        if (mySaveFolder != null) {
            saveChooser.getModel().setDefaultPath(mySaveFolder.toString());
        }
        
        String siteName = UnitHelper.getSiteNameFromSiteModel();
        
        // A new SimpleDateFormat is created on each call, so no formatter instance is shared
        // between calls.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        saveChooser.getModel().setDefaultFileName(String.format(FILENAME_FORMAT, siteName, format.format(new Date())));
        
        return saveChooser;
    }
}
