/*
 * Runs the PIM desensitization RF test and assembles its summary report. startTest turns the
 * model's test points into one TestStep and starts a scenario with this object as the callback.
 * setReportPath moves a report file and queues it in tempFiles. When the scenario reports an OK
 * result, an XML file of the model's RF records is added to the queue, all queued files are
 * combined into the summary file, and then they are deleted.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.rfview.rfdata.RfDataRecord;
import com.nokia.em.bts.common.rfview.rfdata.RfDataXmlFile;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestTransition;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.widgets.text.DateFormatter;
import com.nokia.widgets.text.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * RF test view for the PIM desensitization test; collects the result files
 * into a summary report.
 */
public class RFTestReport extends AbstractRFTest {

    private File summaryFile;
    /**
     * Files waiting to be merged into the summary; filled by setReportPath and by fireError on an
     * OK result.
     */
    private List<File> tempFiles = new ArrayList<File>();

    private static final String[] __strs = { "", "", "", "", "", "", "", "" };

	public RFTestReport(TestModel model) {
		setModel(model);
	}

    @Override
    public String getTitle() {
        return __strs[0];
    }

    /**
     * Creates the summary file on the first call and returns the same File afterwards; if
     * fireError runs first, it creates the file with __strs[6] as the type instead.
     */
    @Override
    public File getOrCreateFile() {
		if (summaryFile == null)
			this.summaryFile = createOutputFile(__strs[1]);
		return summaryFile;
	}
    
    /**
     * Writes the site name joined with the BTS id, the current date and time, the title, the
     * factory instance name and the record entries into the output directory under the name in
     * __strs[2], and returns the written file.
     */
    private File buildRfDataFile() {
            RfDataXmlFile file = new RfDataXmlFile();

            Calendar calendar = Calendar.getInstance();

            String siteName = model.getBtsInfo().getSiteConfig().getSiteName() + "" + model.getBtsInfo().getBtsId();

            String testExecTime = DateFormatter.format(calendar) + " " + TimeFormatter.format(calendar);

            String factoryMode = com.nokia.em.bts.common.factory.FactoryMode.getInstanceName();

            file.setSiteName(siteName);
            file.setExecutionTime(testExecTime);
            file.setTitle(getTitle());
            file.setInstanceName(factoryMode);

            addRfRecords(file);

            return file.write(getOutputDirectory()
                    + System.getProperty(__strs[3]) + __strs[2]);
    }
    
    private void addRfRecords(RfDataXmlFile out) {
            int i = RfViewState.mode;
            for(RfDataRecord record : model.getRecords()) {
                    RfDataXmlFile.Entry entry = new RfDataXmlFile.Entry(record.getName());
                    entry.setFrequency(String.valueOf(record.getFrequency()));
                    entry.setLevel(String.valueOf(record.getLevel()));
                    entry.setLowerLimit(String.valueOf(record.getLowerLimit()));
                    entry.setUpperLimit(String.valueOf(record.getUpperLimit()));

                    out.addEntry(entry);
                    // With RfViewState.mode nonzero, only the first record becomes an entry.
                    if(i!=0) break;
            }
    }

	public void startTest() {
                   scenario=com.nokia.em.bts.common.core.AppContext.getInstance().createScenario(RFTestReport.this, RfTestCallback.TestType.PIMDESENSITIZATION, this.buildTestSteps());
		scenario.start();
	}

           @Override
        public void fireError(RfTestCallback.Result e) {

                int i = RfViewState.mode;
                // Only an OK result builds the summary; every result, OK or not, is then passed to
                // listeners by the superclass call below.
                if(RfTestCallback.Result.OK.equals(e)) {
                    if(summaryFile == null) {
                        summaryFile = createOutputFile(__strs[6]);
                    }
                    try {
                        tempFiles.add(buildRfDataFile());

                        // Combining runs before deletion so the sources still exist while being
                        // merged; any exception in this block is logged, and listeners are still
                        // notified afterwards.
                        FileUtils.combine(summaryFile, tempFiles);

                        for(File f : tempFiles) {
                                FileUtils.delete(f);
                                if(i!=0) break;
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(getClass()).error(__strs[7], ex);
                    }
                }

                super.fireError(e);
        }

	public List<TestStep> buildTestSteps() {
		int i = RfViewState.mode;
		List<TestTransition> transitions = new ArrayList<TestTransition>();

		// Each test-point key becomes a transition with its mapped value, in the map's key
		// iteration order; a nonzero RfViewState.mode keeps only the first.
		for(Integer duration : model.getTestPoints().keySet()) {
			transitions.add(new TestTransition(duration, model.getTestPoints().get(duration)));
			if(i!=0) break;
		}

		/*
		 * use the test unit name if available, otherwise the BTS name; if
		 * neither is set, build a name from the site model.
		 */
               final String tu = model.getBtsInfo().getTestUnitName() != null?
                   model.getBtsInfo().getTestUnitName():
                   model.getBtsInfo().getBtsName();
		final String trxName;
		// A null or blank name falls back to the __strs[5] format template filled with the site
		// model's name and the BTS index.
		if (tu == null || tu.trim().isEmpty()) {
			
			SiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
			String siteName = siteModel.getName();
			String template = __strs[5];
			final String pre = String.format(template, siteName, model.getBtsInfo().getBtsIndex());
			trxName=pre;
		} else	{
			trxName=tu;
		}

		List<TestStep> steps = new ArrayList<TestStep>();
		steps.add(new TestStep(trxName, transitions));
		return steps;
	}

    public void setName(String name) {
        
    }

    @Override
    public void setReportPath(String path, String file) {

        File reportFile = new File(file);
        File subreportFile = new File(path);

                // The file named by the file argument is moved within its own directory to the
                // last name component of path, and the new location is queued for the summary
                // whatever renameTo returns.
                File newSubreportFile = new File(reportFile.getParent()
                                + System.getProperty(__strs[4])
                                + subreportFile.getName());

                reportFile.renameTo(newSubreportFile);
                tempFiles.add(newSubreportFile);
    }
}
