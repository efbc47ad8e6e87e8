/*
 * Runs an RF scan for one requested cell and turns its results into a report file. startScan
 * builds a single RfTestCase from the request settings and hands it to a scenario created by the
 * application context. generateRfData gathers site, cell, time, version and serial details and
 * passes them with the view file to RfDataReport, then opens the view file. getOrCreateFile
 * generates the report only while secondaryFile is null, so repeated calls reuse the same file
 * until setOutputFile replaces it.
 */
package com.nokia.em.bts.common.rfview;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.rfview.rfdata.RfDataReport;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestManagement;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.widgets.text.DateFormats;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementation of RfScanView which is a RF scan View.
 * 
 */
public class RfScanView extends AbstractRFTest
{/**
  * Number of scan reading
  */
  private final static int SCAN_COUNT = 10;

	/**
	 * The title, report name and name format are decoded once, at class load, by decode.
	 */
	private static final String VIEW_TITLE = decode("");

	private static final String REPORT_NAME = decode("");

	private static final String DEFAULT_NAME_FORMAT = decode("");

	/**
	 * Decodes a string stored in XOR-encoded form.
	 */
	private static String decode(String encoded)
	{
		// Each character is XORed with a key picked by its index modulo 5, so the keys repeat
		// every five characters; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 24;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 119;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RfScanView(RfRequest model) {
		super();
		setModel(model);
	}

	public void startScan() {
		scenario = AppContext.getInstance().createScenario(this, RfTest.Type.RFSCANNING, buildScanTests());
		scenario.start();
	}

	public List<RfTestCase> buildScanTests() {
		
		final RfTestManagement management = new RfTestManagement(model.getCellId());
		RfTestCase t = null;
		
		
		String testName = null;
		// An explicit name wins over the default name. If the chosen name is null or blank, the
		// name is built from the site name and the cell number using DEFAULT_NAME_FORMAT.
		if (model.getSettings().getName() != null)
		{
			testName = model.getSettings().getName();
		} else {
			testName = model.getSettings().getDefaultName();
		}
		
		if (testName == null || testName.trim().isEmpty())
		{
			testName = String.format(DEFAULT_NAME_FORMAT, PoseidonRuntime.getInstance().getService(BTSHwModelService.class)
						.getSiteModel(SiteModel.class).getSiteName(), model.getSettings().getCellNumber());
		}
		
		
		// RX_CARRIER scans take the per-cell RfTestManagement built above, and every other scan
		// type passes the scan type itself; both use SCAN_COUNT readings.
		switch (model.getScanType())
		{
		case RX_CARRIER:
			t =  new RfTestCase(testName, management,
					SCAN_COUNT);
			
			break;

		default:
			t =  new RfTestCase(testName, 
					SCAN_COUNT,
					model.getScanType());
			break;
			
		}
		
		// The returned list holds exactly one test case.
		List<RfTestCase> tsts = new ArrayList<RfTestCase>();
		
		tsts.add(t);
	    return tsts;
	}

	@Override
	public String getTitle() {
		return VIEW_TITLE;
	}

	public void setName(String name) {
		
	}

	public void generateRfData() throws MWException {
		// secondaryFile is set before the report is written, so if writing throws, getOrCreateFile
		// will still return this file without regenerating it.
		secondaryFile = createReportFile(REPORT_NAME);
		
		// get details that will be edited in the file
		String site_name = model.getSettings().getSiteName();
		String cell_name = model.getSettings().getCellName();
		String cell_label = getCellLabel();
		String cell_id;
		try {
			// A cell id of -1 is written as an empty string.
			cell_id = (model.getCellId() != -1) ? String.valueOf(model
					.getCellId()) : "";
		} catch (final MWException e) {
			throw e;
		}

		
		// time is the moment the report is generated, while start_time comes from getTimestamp.
		String time = DateFormats.format(Calendar.getInstance());
		String start_time = getTimestamp();

		String amRelease = model.getSettings().getAm().getRelease();
		String calibration_version = model.getSettings().getAm().getCalibrationVersion();
		String rifi_serial = model.getSettings().getAm().getSerialNumber();

		String reporter_software = FactoryMode.getSoftwareVersion();
		
		RfDataReport.write(getFile(), secondaryFile,
				reporter_software,reporter_software, cell_id, cell_label, cell_name, site_name,
				time, start_time, amRelease, calibration_version, rifi_serial);


		FileUtils.open(getFile());

	}
	
	/**
	 * Returns the label of the cell matching the selected cell id.
	 * @return cell label if a matching cell exists, otherwise an empty string.
	 */
	private String getCellLabel(){
		
		// The first cell with a matching id and a non-null label wins, and later matches are
		// ignored.
		List<CellHwModel> cellList = model.getSettings().getCells();
		for(CellHwModel cell : cellList){
			if(cell.getCellId() == model.getCellId() && cell.getLabel(model.getSettings()) != null){
				return cell.getLabel(model.getSettings()).toString();
			}
		}
		
		return "";
	}

	
	@Override
	public File getOrCreateFile() throws MWException {

		try {
			if (secondaryFile == null) {
					generateRfData();
			}
		} catch (MWException e) {
			throw e;
		}
		

		return secondaryFile;
	}

	@Override
	public void setOutputFile(File f) {
		secondaryFile = f;
	}
}
