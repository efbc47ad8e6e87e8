/*
 * Exports performance-measurement samples to a file the user picks, either as indented plain text
 * or as comma-separated lines. Each of the three public entry points (one counter, all counters of
 * a cell at one time, everything in the model) first stores its inputs in instance fields. It then
 * builds a default file name, asks for a file through getChoosedFile, and picks the CSV or text
 * writer by whether the chosen name contains "csv". The write helpers share myWriter and the
 * stored cell, counter, time and group fields, so they only work after an entry point has set them
 * and a save method has opened the writer.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * This class saves PM measurements to a file chosen by the user, as plain text or CSV.
 */
public class PMSave
    extends ControllerBase
    implements BTSExecutable {

    /**
     * Bundle for this class; every label, header text and default-name prefix written to the file
     * is looked up here.
     */
    private final ResourceBundle myRB;

    /**
     * Writer over the chosen file's stream; each save method creates it, the write helpers print
     * through it, and the same save method flushes and closes it, so it is only valid during one
     * save.
     */
    private PrintWriter myWriter;
    /**
     * Text from the cell model's toString, written as the first block of single-cell exports;
     * writeCellToCSV splits it at its last space.
     */
    private String myCellId;
    /**
     * Cell key used to look up counters in a PMResult; getCellModelDisplayedName also overwrites
     * it with each cell name it formats.
     */
    private String myCellName;
    /**
     * Counter ID of the selected tree node; only read when a single counter is exported.
     */
    private String myDisplayedCounterName;
    /**
     * Result holding the samples; savePMData sets it from the selected group, and the time-based
     * writers reassign it to each group's result in turn.
     */
    private PMResult myPMResultData;
    /**
     * Model walked by the save-all writers; only savePMDataAll sets it.
     */
    private PMModel myPMModel;
    /**
     * Time at which the time-based writers export every counter of the cell.
     */
    private Date myDisplayedTime;
	/**
	 * Group models of the cell for the time-based export; cleared and refilled on each
	 * savePMDataTime call, so earlier calls leave no entries behind.
	 */
	private final List myPIGroupModelList = new ArrayList();

    /**
     * Date format to display dates. "dd.MM.yy"
     */
    final public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yy");
    /**
     * Time format to display time stamps. "HH:mm"
     */
    final public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Settings key to store updated path into settings
     */
    private final String mySettingsKeySavingFile = "PMSave.SettingsKey";
    /**
     * Group of the selected counter node, supplying measurement name, counter abbreviations and
     * units to the single-counter writers.
     */
    private PIGroupModel mySelectedPIGroupModel = null;

	/**
     * Local cell model name for local cell
     */
    final private static String CELL_NAME_LOCAL_CELL = "WCEL";
    /**
     * Local cell model name for cell group
     */
    final private static String CELL_NAME_CELL_GROUP = "POOL";

    /**
     * Constructor of the save page
     */
    public PMSave() {
        // The bundle is bound to this class, so every key used below must exist in its resources.
        myRB = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Starts saving the PM measurements
     * @param theCellModel selected cell for which measurements will be saved
     * @param theDefaultMutableTreeNode selected measurement to be saved
     * @param theFrame parent frame object
     * @return true when operation is succesful, false otherwise
     */
    public boolean savePMData(LocalCellModel theCellModel, DefaultMutableTreeNode theDefaultMutableTreeNode, Component theFrame) {
        // The node's user object must be a PIData and its parent a GroupNode holding a
        // PIGroupModel; otherwise these casts throw before the null check below is reached.
        myCellName = theCellModel.getCellName();
        myDisplayedCounterName = ((PIData)theDefaultMutableTreeNode.getUserObject()).getID();
        mySelectedPIGroupModel = (PIGroupModel)((GroupNode)theDefaultMutableTreeNode.getParent()).getUserObject();
        myPMResultData = mySelectedPIGroupModel.getPMResult();
        myCellId = theCellModel.toString();

        // Any missing input returns false before the file dialog is shown.
        if ((myCellName == null) || (myDisplayedCounterName == null) ||
            (myPMResultData == null) || (myCellId == null)) {
            return false;
        }
        // current date for the default file name
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
        // Colons in the displayed cell name become hyphens so the default file name carries none;
        // for example "A:1" becomes "A-1".
        String element = new String(theCellModel.getDisplayedCellName());
        if (element.contains(":")) {
        	element = element.replaceAll(":", "-");
        }
        // A site name equal to "Unknown" in any letter case is replaced by the localized
        // integrated-site text.
        String site = StaticInfo.getSiteName().trim();
        if (site.equalsIgnoreCase("Unknown")) {
        	site = myRB.getString("SiteNameIntegrated");
        }
       
        // Default name is prefix_site_element-label_cell_abbreviation_date.txt, the date being
        // day, month and four-digit year with no separators.
        String newFileName = myRB.getString("PM.SaveFileName") + "_" + site +
				"_" + myRB.getString("PM.SaveFileElement") + "_" + element + "_" +
				((PIData)theDefaultMutableTreeNode.getUserObject()).getAbbreviation() +
				"_" + formatter .format(new Date()) + ".txt";
        FileOutputStream os = null;
        // The user may choose another name or folder; a cancelled dialog gives null, nothing is
        // written and the method still returns true.
        File choosedFile = this.getChoosedFile(newFileName);
		if (choosedFile != null) {
			try {
				os = new FileOutputStream(choosedFile);
				String fileName = choosedFile.getName();
				// The format is chosen by a case-sensitive substring test on the whole name, so
				// "csvdata.txt" gets CSV output and "data.CSV" gets the text layout.
				if (fileName.indexOf("csv") != -1) {
					this.savePMRequestCSV(os, false);
				} else {
					this.savePMRequest(os, false);
				}
			} catch (Exception ape) {
	            // PrintWriter does not throw on write errors, so this catch sees failures such as
	            // opening the stream or runtime exceptions from the model, and reports them as
	            // false.
	            Logger.getLogger(getClass()).error("PMSave: ", ape);
				return false;
			}
		}
		return true;
	}

    /**
     * Starts saving all measurements of the cell at the given time
     * @param theCellModel selected cell for which measurements will be saved
     * @param theDate displayed time of the measurements
     * @param theFrame parent frame object
     * @return true when operation is succesful, false otherwise
     */
    public boolean savePMDataTime(LocalCellModel theCellModel, Date theDate, Component theFrame) {
        myCellName = theCellModel.getCellName();
        myDisplayedTime = theDate;
        myCellId = theCellModel.toString();
		// The cell model's user object must be a Collection of PIGroupModel entries; its elements
		// are copied into the shared list that the time writers iterate.
		Iterator itpr = ((Collection)theCellModel.getUserObject()).iterator();
		myPIGroupModelList.clear();
		while (itpr.hasNext()) {
			myPIGroupModelList.add(itpr.next());
		}
        // Missing name, time or cell id returns false before the dialog is shown.
        if ((myCellName == null) || (myDisplayedTime == null) ||
            (myPIGroupModelList == null) || (myCellId == null)) {
            return false;
        }
        // displayed date and time for the default file name
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy_HHmm");
        // Colons become hyphens here too, keeping the default file name free of them.
        String element = new String(theCellModel.getDisplayedCellName());
        if (element.contains(":")) {
        	element = element.replaceAll(":", "-");
        }
        String site = StaticInfo.getSiteName().trim();
        if (site.equalsIgnoreCase("Unknown")) {
        	site = myRB.getString("SiteNameIntegrated");
        }
        // The default name ends with the displayed time in pattern ddMMyyyy_HHmm, so a time of
        // 14:05 contributes "_1405" after the date digits.
        String newFileName = myRB.getString("PM.SaveFileNameTime") +
				"_" + site + "_" + myRB.getString("PM.SaveFileElement") +
				"_" + element + "_" + formatter.format(theDate) +
				".txt";
        FileOutputStream os = null;
        // As in savePMData, a cancelled dialog writes nothing and still returns true.
        File choosedFile = this.getChoosedFile(newFileName);
		if (choosedFile != null) {
			try {
				os = new FileOutputStream(choosedFile);
				String fileName = choosedFile.getName();
				if (fileName.indexOf("csv") != -1) {
					// true selects the layout that lists every counter of the cell at
					// myDisplayedTime instead of one counter's samples.
					this.savePMRequestCSV(os, true);
				} else {
					this.savePMRequest(os, true);
				}
			} catch (Exception ape) {
	            Logger.getLogger(getClass()).error("PMSave: ", ape);
				return false;
			}
		}
		return true;
	}

    /**
     * Save all measurements to a file
     * @param theCellModel PM model holding the results
     * @param theFrame parent component
     * @return true when success, false otherwise
     */
    public boolean savePMDataAll(PMModel theCellModel, Component theFrame) {
        // Only the model and its result list are checked; the contents of each result are only
        // bounded by the loops in the writers.
        myPMModel = theCellModel;

        if ((myPMModel == null) || (myPMModel.getPMResults() == null)) {
            return false;
        }
        // current date for the default file name
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String site = StaticInfo.getSiteName().trim();
        if (site.equalsIgnoreCase("Unknown")) {
        	site = myRB.getString("SiteNameIntegrated");
        }
        // This default name has no cell or counter part: prefix, site, element label and the
        // current date as year, month, day.
        String newFileName = myRB.getString("PM.SaveFileNameAll") +
				"_" + site + "_" + myRB.getString("PM.SaveFileElement") +
				"_" + formatter.format(new Date()) + ".txt";
        FileOutputStream os = null;
        File choosedFile = this.getChoosedFile(newFileName);
		if (choosedFile != null) {
			try {
				os = new FileOutputStream(choosedFile);
				String fileName = choosedFile.getName();
				// Same substring test on "csv" as the other entry points chooses between the two
				// all-cells layouts.
				if (fileName.indexOf("csv") != -1) {
					this.savePMRequestAllCSV(os);
				} else {
					this.savePMRequestAll(os);
				}
			} catch (Exception ape) {
	            Logger.getLogger(getClass()).error("PMSave: ", ape);
				return false;
			}
		}
		return true;
	}

    /**
     * Displays file chooser dialog for the user to choose the file to be saved
     * @param newFileName default file name
     * @return chosen file if succesful, null otherwise
     */
    private final File getChoosedFile(String newFileName) {
		// A new controller and model are made on each call, so no chooser state carries over apart
		// from what the shared settings keep under the settings key.
		final SaveChooserController scc = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
		SaveChooserModel scm = scc.getModel();
		scm.setDefaultFileName(newFileName);
		scm.setDialogTitleKey(myRB.getString("PM.SaveDialogTitle"));
		scm.setSettings(StaticInfo.getSettings());
		scm.setSettingsKey(mySettingsKeySavingFile);
		// The dialog starts in the user's home directory as given by the runtime.
		scm.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		// The filter offers only txt and csv, the two formats the callers can write.
		PFileFilter file1 = new PFileFilter(new String[] {"txt","csv"});
		scm.setFileFilter(file1);
		// The dialog is shown before selectFile, whose result is the file the callers open, or
		// null when nothing is chosen.
		scc.setVisible(true);
		return scc.selectFile();
	}

    /**
     * Save PM measurement for all elements to a file
     * @param os file to be saved
     */
    private void savePMRequestAll(OutputStream os) {
        // Closing the PrintWriter also closes the wrapped stream, so the caller must not use os
        // afterwards.
        myWriter = new PrintWriter(os);
        writePMInfoAll();
        myWriter.flush();
        myWriter.close();
    }

    /**
     * Save PM measurement for all elements to a CSV file
     * @param os file to be saved
     */
    private void savePMRequestAllCSV(OutputStream os) {
        // Same open, write, flush and close sequence as the text variant, with the CSV writer in
        // between.
        myWriter = new PrintWriter(os);
        writePMInfoAllCSV();
        myWriter.flush();
        myWriter.close();
    }

    /**
     * Saving selected measuremet or all measurements at the displayed time
     * @param os file to be saved
     * @param useTimeInterval true to save all counters at the displayed time, false for saving the displayed counter
     */
    private void savePMRequest(OutputStream os, boolean useTimeInterval) {
        // Header and cell block come first, then either every counter at the stored time or the
        // samples of the stored counter.
        myWriter = new PrintWriter(os);
        writeHeader();
        writeCell();
        // A one-element array; only its first entry is read.
        final String[] displayedCounters = new String[]{myDisplayedCounterName};

        if (useTimeInterval) {
            writePMInfoTime();
        } else {
            // Samples are looked up by the cell name and counter ID stored by savePMData, so this
            // branch relies on that method having run first.
            PMCounterData[] counters = myPMResultData.getCounters(myCellName, displayedCounters[0]);
            writePMInfo(counters, displayedCounters[0]);
        }

        myWriter.flush();
        myWriter.close();
    }

    /**
     * Saving selected measuremet or all measurements at the displayed time as CSV
     * @param os file to be saved
     * @param useTimeInterval true to save all counters at the displayed time, false for saving the displayed counter
     */
    private void savePMRequestCSV(OutputStream os, boolean useTimeInterval) {
        // Same order as savePMRequest, but the cell id is split into two columns and the CSV
        // writers follow.
        myWriter = new PrintWriter(os);
        writeHeader();
        writeCellToCSV();
        final String[] displayedCounters = new String[]{myDisplayedCounterName};

        if (useTimeInterval) {
            writePMInfoTimeCSV();
        } else {
            PMCounterData[] counters = myPMResultData.getCounters(myCellName, displayedCounters[0]);
            writePMInfoCSV(counters, displayedCounters[0]);
        }

        myWriter.flush();
        myWriter.close();
    }

    /**
     * Writes the cell id as CSV, splitting it at the last space
     */
    private void writeCellToCSV() {
        StringBuilder sb = new StringBuilder();
        // Splits at the last space, so an id "A B C" gives "A B,C"; an id with no space leaves the
        // builder empty and only blank lines are written.
        int space_pos = myCellId.lastIndexOf(' ');
        if (space_pos != -1) {
            sb.append(myCellId.subSequence(0, space_pos));
            sb.append(',');
            sb.append(myCellId.substring(space_pos + 1));
        }
        myWriter.println(sb.toString());
        myWriter.println();
    }

    /**
     * Writes the cell id to the file output stream
     */
    private void writeCell() {
        myWriter.println(myCellId);
        myWriter.println();
    }

    /**
     * Writes the samples of one counter to the file output stream
     */
    private void writePMInfo(final PMCounterData[] sampleView, final String counterName) {
        // Measurement name and unit come from the selected group; the unit is looked up once and
        // reused for every sample.
        String measuremetGroupText = mySelectedPIGroupModel.getMeasurementName();
        String yAxis = mySelectedPIGroupModel.getYaxis(counterName);

        myWriter.println(' ' + myRB.getString("PM.MeasurementName") + ':' + ' ' + measuremetGroupText);
        myWriter.println("  " + myRB.getString("PM.CounterGrouptext") + ':' + ' ' + myPMResultData.getGroupMappingName());
        myWriter.println("    " + myRB.getString("PM.Countertext") + ':' + ' ' + mySelectedPIGroupModel.getAbbreviation(counterName));
        myWriter.println();
        // Each sample gives two lines, the time as dd.MM.yy HH:mm and the value followed by the
        // unit; an empty sample array leaves only the three title lines and a blank line.
        for (int i = 0; i < sampleView.length; i++) {
            myWriter.println(
                "    " + myRB.getString("PM.Timetext") + ':' + ' ' +
                DATE_FORMAT.format(sampleView[i].getTime()) + ' ' + TIME_FORMAT.format(sampleView[i].getTime()));
            myWriter.println(
                "    " + myRB.getString("PM.Valuetext") + ':' + ' ' + sampleView[i].getValue() + ' ' + yAxis);
        }
    }

    /**
     * Writes the samples of one counter as CSV to the file output stream
     */
    private void writePMInfoCSV(final PMCounterData[] sampleView, final String counterName) {
        String measuremetGroupText = mySelectedPIGroupModel.getMeasurementName();
        String yAxis = mySelectedPIGroupModel.getYaxis(counterName);

        // Three label,value lines, then a column header whose four columns (date, time, value,
        // unit) match the sample rows below.
        myWriter.println(myRB.getString("PM.MeasurementName") + ',' + measuremetGroupText);
        myWriter.println(myRB.getString("PM.CounterGrouptext") + ',' + myPMResultData.getGroupMappingName());
        myWriter.println(myRB.getString("PM.Countertext") + ',' + mySelectedPIGroupModel.getAbbreviation(counterName));
        myWriter.println(myRB.getString("PM.Datetext") + ',' + myRB.getString("PM.Timetext") +
                         ',' + myRB.getString("PM.Valuetext") + ',' + myRB.getString("PM.Unittext"));
        for (int i = 0; i < sampleView.length; i++) {
			// print followed by println keeps the date, time, value and unit of one sample on a
			// single row.
			myWriter.print(DATE_FORMAT.format(sampleView[i].getTime()) + ',' + TIME_FORMAT.format(sampleView[i].getTime()) + ',');
            myWriter.println(sampleView[i].getValue() + "," + yAxis);
        }
    }

    /**
     * Writes all measurements of all cells as CSV to the file output stream
     */
    private void writePMInfoAllCSV() {
        // Report header is followed by one header row per new cell and one eight-column row per
        // sample.
        String header = myRB.getString("PM.CounterReportHeader") +
            "  " + StaticInfo.getSiteName() + ' '
            + DATE_FORMAT.format(new Date(System.currentTimeMillis()))
            + ' ' + TIME_FORMAT.format(new Date(System.currentTimeMillis()));
        myWriter.println(header);
        myWriter.println();

        List pmRes = myPMModel.getPMResults();

        // Remembers cell names already written; only the keys matter, so a cell found in several
        // results is exported once.
        Map cellNameHash = new HashMap();

        for (int i = 0; i < pmRes.size(); i++) {
            String[] cellNames = ( (PMResult) pmRes.get(i)).getCellNames();

            for (int n = 0; n < cellNames.length; n++) {
                if (!cellNameHash.containsKey(cellNames[n])) {
                    // A name containing "pool" in any letter case gets the cell-group column
                    // header, others the local-cell header; both have eight columns matching the
                    // rows below.
                    if (cellNames[n].toLowerCase().indexOf("pool") != -1) {
                        myWriter.println( myRB.getString("PM.LocalCellGrouptext") + ',' +
                                          myRB.getString("PM.MeasurementName") + ',' +
                                          myRB.getString("PM.CounterGrouptext") + ',' +
                                          myRB.getString("PM.Countertext") + ',' +
                                          myRB.getString("PM.Datetext") + ',' +
                                          myRB.getString("PM.Timetext") + ',' +
                                          myRB.getString("PM.Valuetext") + ',' +
                                          myRB.getString("PM.Unittext"));
                    }
                    else {
                        myWriter.println( myRB.getString("PM.LocalCelltext") + ',' +
                                          myRB.getString("PM.MeasurementName") + ',' +
                                          myRB.getString("PM.CounterGrouptext") + ',' +
                                          myRB.getString("PM.Countertext") + ',' +
                                          myRB.getString("PM.Datetext") + ',' +
                                          myRB.getString("PM.Timetext") + ',' +
                                          myRB.getString("PM.Valuetext") + ',' +
                                          myRB.getString("PM.Unittext"));
                    }
                    cellNameHash.put(cellNames[n], null);

                    // For a new cell every result is searched again, not only the current one, so
                    // all its counters across groups appear under one header.
                    for (int j = 0; j < pmRes.size(); j++) {
                        String[] counterNames = ( (PMResult) pmRes.get(j)).getCounterNames(cellNames[n]);

                        for (int k = 0; k < counterNames.length; k++) {
                            PMCounterData[] sampleView = ( (PMResult) pmRes.get(j)).getCounters(cellNames[n], counterNames[k]);
                            // Group and measurement name are resolved per counter through the
                            // model's counter-to-group lookup.
                            String groupID = myPMModel.getGroup(counterNames[k]);
                            String measuremetGroupText = myPMModel.getPIGroupModel(groupID).getMeasurementName();

                            for (int kk = 0; kk < sampleView.length; kk++) {
                                if (counterNames.length != 0) {
                                    // Row columns: displayed cell name, measurement, group
                                    // mapping, counter abbreviation, date, time, value, unit;
                                    // formatting the name also overwrites myCellName.
                                    myWriter.println(getCellModelDisplayedName(cellNames[n]) + ',' +
                                                     measuremetGroupText + ',' +
                                                     ( (PMResult) pmRes.get(j)).getGroupMappingName() + ',' +
                                                     myPMModel.getAbbreviation(counterNames[k]) + ','
                                                     + DATE_FORMAT.format(sampleView[kk].getTime()) + ',' +
                                                     TIME_FORMAT.format(sampleView[kk].getTime()) + ',' +
                                                     sampleView[kk].getValue() + ',' +
                                                     myPMModel.getPIGroupModel(groupID).getYaxis(sampleView[kk].getName()));
                                }
                            }
                        }
                    }
                }
                // This blank line is printed for every cell name of every result, including names
                // skipped as already written.
                myWriter.println();
            }
        }
    }

    /**
     * Writes all measurements of all cells to the file output stream
     */
    private void writePMInfoAll() {
        // Header line, then one block per distinct cell name, in the order the names first appear
        // across the results.
        String header = myRB.getString("PM.CounterReportHeader") +
            "  " + StaticInfo.getSiteName() + ' '
            + DATE_FORMAT.format(new Date(System.currentTimeMillis()))
            + ' ' + TIME_FORMAT.format(new Date(System.currentTimeMillis()));
        myWriter.println(header);
        myWriter.println();

        List pmRes = myPMModel.getPMResults();

        // Ensures each cell block is written once even when several results list the same cell.
        Map cellNameHash = new HashMap();

        for (int i = 0; i < pmRes.size(); i++) {
            String[] cellNames = ( (PMResult) pmRes.get(i)).getCellNames();

            for (int n = 0; n < cellNames.length; n++) {
                if (!cellNameHash.containsKey(cellNames[n])) {
                    // Cell title first, then for each result holding counters for this cell its
                    // measurement and counter-group lines.
                    myWriter.println(getCellModelDisplayedName(cellNames[n]));
                    myWriter.println();
                    cellNameHash.put(cellNames[n], null);

                    for (int j = 0; j < pmRes.size(); j++) {
                        String[] counterNames = ( (PMResult) pmRes.get(j)).getCounterNames(cellNames[n]);
                        // Here the group ID is the result's group mapping name, whereas the CSV
                        // writer looks it up per counter; it stays empty when the result has no
                        // counters for this cell, and then the counter loop below does not run.
                        String groupID = "";

                        if (counterNames.length != 0) {
                            groupID = ( (PMResult) pmRes.get(j)).getGroupMappingName();
                            String measuremetGroupText = myPMModel.getPIGroupModel(groupID).getMeasurementName();
                            myWriter.println(' ' + myRB.getString("PM.MeasurementName") + ':' + ' ' + measuremetGroupText);
                            myWriter.println("  " + myRB.getString("PM.CounterGrouptext") +
                                             ": " + ( (PMResult) pmRes.get(j)).getGroupMappingName());
                        }

                        for (int k = 0; k < counterNames.length; k++) {
                            PMCounterData[] sampleView = ( (PMResult) pmRes.get(j)).getCounters(cellNames[n], counterNames[k]);
                            myWriter.println("    " + myRB.getString("PM.Countertext") + ':' + ' ' +
                                             myPMModel.getAbbreviation(counterNames[k]));
                            myWriter.println();
                            // Each sample gives a time line and a value line with the unit of the
                            // sample's own counter name.
                            for (int kk = 0; kk < sampleView.length; kk++) {
                                myWriter.println(
                                    "    " + myRB.getString("PM.Timetext") + ':' +
                                    ' ' + DATE_FORMAT.format(sampleView[kk].getTime()) + ' ' +
                                    TIME_FORMAT.format(sampleView[kk].getTime()));
                                myWriter.println(
                                    "    " + myRB.getString("PM.Valuetext") + ':' + ' ' +
                                    sampleView[kk].getValue() + ' ' + myPMModel.getPIGroupModel(groupID).getYaxis(sampleView[kk].getName()));
                            }
                            myWriter.println();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes all counters of the cell at the displayed time to the file output stream
     */
    private void writePMInfoTime() {
        // The stored time is written once at the top, as date and time separated by a space.
        myWriter.println("  " + myRB.getString("PM.Timetext") + ':' + ' ' +
                         DATE_FORMAT.format(myDisplayedTime) + ' ' + TIME_FORMAT.format(myDisplayedTime));
        myWriter.println();
        for (int i = 0; i < myPIGroupModelList.size(); i++) {
			PIGroupModel groupModel = ((PIGroupModel)(myPIGroupModelList.get(i)));
			// Reassigns the shared myPMResultData to each group's result; after the loop it holds
			// the last group's result.
			myPMResultData = groupModel.getPMResult();
			String measuremetGroupText = groupModel.getMeasurementName();
			// Counters are looked up by cell name and the stored time, not by counter name.
			PMCounterData[] counterData = myPMResultData.getCounters(
				myCellName, myDisplayedTime);
			// Groups with no sample at that time are left out completely, titles included.
			if (counterData.length > 0) {
				myWriter.println("  " + myRB.getString("PM.MeasurementName") +
					':' + ' ' + measuremetGroupText);
				myWriter.println(
					"    " + myRB.getString("PM.CounterGrouptext") + ':' + ' ' +
					myPMResultData.getGroupMappingName());
				myWriter.println();
				for (int j = 0; j < counterData.length; j++) {
					// One line per counter: abbreviation, value and unit.
					myWriter.println(
						"      " + groupModel.getAbbreviation(counterData[j].getName())
						+ ": "
						+ counterData[j].getValue() + ' ' + groupModel.getYaxis(counterData[j].getName()));
				}
				myWriter.println();
			}
		}
    }

    /**
     * Writes all counters of the cell at the displayed time as CSV to the file output stream
     */
    private void writePMInfoTimeCSV() {
        // The time line has three columns: label, date and time.
        myWriter.println(myRB.getString("PM.Timetext") + ',' + DATE_FORMAT.format(myDisplayedTime) + ',' + TIME_FORMAT.format(myDisplayedTime));
        myWriter.println();
        for (int i = 0; i < myPIGroupModelList.size(); i++) {
			PIGroupModel groupModel = ((PIGroupModel)(myPIGroupModelList.get(i)));
			myPMResultData = groupModel.getPMResult();
			String measuremetGroupText = groupModel.getMeasurementName();
			PMCounterData[] counterData = myPMResultData.getCounters(
				myCellName, myDisplayedTime);
			if (counterData.length > 0) {
				myWriter.println(myRB.getString("PM.MeasurementName") +
					',' + measuremetGroupText);
				// Column header for the four-column rows below; the group mapping name is repeated
				// on every row.
				myWriter.println(myRB.getString("PM.CounterGrouptext") +
					',' + myRB.getString("PM.Countertext") + ',' +
					myRB.getString("PM.Valuetext") + ',' + myRB.getString("PM.Unittext"));
				for (int j = 0; j < counterData.length; j++) {
					myWriter.println(myPMResultData.getGroupMappingName() + ',' +
						groupModel.getAbbreviation(counterData[j].getName()) + ',' +
						counterData[j].getValue() + ',' + groupModel.getYaxis(
						counterData[j].getName()));
				}
				myWriter.println();
			}
		}
    }

    /**
      * Writes export file header to the file output stream
      */
    private void writeHeader() {
		// Used by both single-cell layouts, so the CSV output also begins with this
		// space-separated line.
		String header = myRB.getString("PM.CounterReportHeader") + ' ' +
			StaticInfo.getSiteName() + ' '
			+ DATE_FORMAT.format(new Date(System.currentTimeMillis()))
			+ ' ' + TIME_FORMAT.format(new Date(System.currentTimeMillis()));
		myWriter.println(header);
		myWriter.println();
	}

    /**
      * Returns the displayed name of a local cell or local cell group
      */
    private String getCellModelDisplayedName(String theBTSName) {
		// Side effect: myCellName is overwritten with the given name.
		myCellName = theBTSName;
		// The cell-group test runs first, so a name containing both "POOL" and "WCEL" is treated
		// as a group; both tests are case-sensitive, and both branches pass the text from index 8
		// onward into the localized template, which throws StringIndexOutOfBoundsException for a
		// matching name shorter than eight characters.
		if (theBTSName.indexOf(CELL_NAME_CELL_GROUP) != -1) {
			// Local Cell Group
			return TextUtils.format(myRB.getString(
				"PM.LocalCellGroup_Text"), theBTSName.substring(8));
		} else if (theBTSName.indexOf(CELL_NAME_LOCAL_CELL) != -1) {
			// Local Cell
			return TextUtils.format(myRB.getString(
				"PM.LocalCell_Text"), theBTSName.substring(8));
		}
		// Names matching neither marker give an empty string, so the title line or first column is
		// left blank.
		return "";
	}

    /**
     * Saves all of the measurements
     */
    public void execute() {
        // Takes the PM model from the main controller service and the frame from the user
        // interface service; the boolean from savePMDataAll is discarded, so failures show up only
        // in the log.
        PMModel pmModel = ((PMMainController)PoseidonRuntime.getRuntime().getService(PMMainController.class)).getPMModel();
        savePMDataAll(pmModel, ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
    }
}
