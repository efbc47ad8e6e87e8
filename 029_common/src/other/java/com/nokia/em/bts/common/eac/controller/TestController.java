/*
 * Controls the hardware test results screen. It obtains a test set model from an opening snapshot
 * or by loading tests, wraps it in a test-mode view model and TestView, and builds a translated
 * tree with one section per alarm direction holding a node per tested item. Summary texts come
 * from the model's per-direction counts. Export and print both set the save status to SUCCESS and
 * go through createSaveDialog, which pairs the summary model with a column-shifted table model for
 * a TableExporter; chooseAndExport exports only when a file name was returned.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.eac.model.ContactModel;
import com.nokia.em.bts.common.eac.model.EacTableModel;
import com.nokia.em.bts.common.eac.model.HwTestSetModel;
import com.nokia.em.bts.common.eac.model.ItemNode;
import com.nokia.em.bts.common.eac.model.ViewModel;
import com.nokia.em.bts.common.eac.snapshot.TestSnapshot;
import com.nokia.em.bts.common.eac.view.TestView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.save.ExportData;
import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.bts.common.test.ModelContext;
import com.nokia.em.bts.common.test.ReportUtil;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AlarmIoTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.saverInitializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Controller class for test related GUI information.
 */
public class TestController extends BaseController implements Action2 {
	/**
	 * Presents the wrapped table's columns shifted by one: each visible index reads the next
	 * underlying column, so the count is one less. Visible column 4 is blanked in both header and
	 * cells. For example, visible column 0 reads underlying column 1, and visible column 4 shows
	 * an empty string instead of underlying column 5.
	 */
	public static class ColumnHidingModel extends EacTableModel {

		public ColumnHidingModel(EacTableModel eacTableModel) {
			// Built on the source model's test set model, with the source rows passed to setRows,
			// so the wrapper shows the same rows as the table it hides columns from.
			super(eacTableModel.getTestSetModel());
			setRows(eacTableModel.getRows());
		}
		
		@Override
		public String getColumnName(int column) {
			if (column == 4) {
				return "";
			}
			return super.getColumnName(column + 1);
		}
		
		@Override
		public Object getValueAt(int rowIndex, int column) {
			if (column == 4) {
				return "";
			}
			return super.getValueAt(rowIndex, column + 1);
		}
		
		@Override
		public int getColumnCount() {
			return super.getColumnCount() - 1;
		}
		
		@Override
		public Class getColumnClass(int column) {
			// Column 4 is not special-cased here, so its reported class is still that of
			// underlying column 5 even though its values are blank.
			return super.getColumnClass(column + 1);
		}

	}
    
    
    /**
     * Counter incremented by {@link #getSummaryCounts()} while <code>ScfUpdateState.enabled</code> is set.
     */
    public static int callCount;

    private Logger logger;

	/** Parametrized view model */
	private ViewModel viewModel;
	/** Hardware test set model */
	private HwTestSetModel eacModel = null;
	/** Status flag for test status **/
	private saverInitializer.Status status = saverInitializer.Status.RUNNING;
	/** Test view */
	private TestView view;

	/** Translator */
	protected Translator messages = null;

	private ModelContext snapshotManager;

	/**
	 * Passed as the third TreeNode2 argument for the root, section and item nodes this controller
	 * creates.
	 */
	private static final int ENABLED_FLAG = 1;
	
    /**
     * Fixed at construction; when true, chooseAndExport uses the chooser variant that also fills
     * in the draw-lines option.
     */
    private boolean withPrompt;

    /**
     * Texts looked up by index throughout the class, both as translator keys and as file chooser
     * arguments; filled once by the static initializer below.
     */
    private static final String[] STRINGS;

    static {
        // Encoded texts, decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        // Each slot is decoded in order, so STRINGS keeps the same indices as the encoded array.
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with a key picked by its position modulo 5, cycling through five fixed
     * keys; positions 0 and 5 both use 33, and positions 4 and 9 both use 103. Because XOR with
     * the same key undoes itself, applying decode twice returns the input.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
	 * Constructor, initialize model
	 * @param prompt selects the file chooser variant used by {@link #chooseAndExport()}
	 */
    public TestController(boolean prompt) {
		logger = Logger.getLogger(getClass());
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        this.withPrompt = prompt;
	
		//snapshot stuff
		snapshotManager = new TestSnapshot(this);
	
		boolean restored = false;
		// Restore is attempted only while a snapshot is opening; when no snapshot is opening or
		// restore fails, a new model is created and its tests loaded.
		if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
			snapshotManager.load();
			restored = ((TestSnapshot)snapshotManager).restore();		
		
			if (restored){
				eacModel = ((TestSnapshot)snapshotManager).getModel();
				
			}
			
		}
		if (!restored){
			eacModel = new HwTestSetModel();
			// Load tests
			eacModel.loadTests();
		} 
		
		viewModel = new ViewModel(eacModel, ViewModel.ViewMode.TESTVIEW);
		// The view is created and registered here already; showView later replaces it with a new
		// TestView on the same view model.
		view = new TestView(this, viewModel);
		setView(view);
		if (callCount != 0) {
	        ScfUpdateState.enabled = !ScfUpdateState.enabled;
        }
	}

    /**
     * Builds one node per item, titled with the translated direction label plus the item number.
     * It holds a TreeRow of three label/value rows: the item label, the activation state text, and
     * the result, where OK gives one text and any other result gives the other.
     */
    private TreeNode2 createItemNode(ItemNode item) {
    	String name = messages.translate(item.getDirection() == AlarmIoTypes.Direction.INPUT ? STRINGS[9] : STRINGS[11]) + " " + item.getNumber();
    	TreeNode2 itemNode = new TreeNode2(name, false, ENABLED_FLAG, null);
    	
        TreeRow tableModel = new TreeRow(false, false);
    	Vector row = new Vector();

    	row.add(messages.translate(STRINGS[8]));
        row.add(item.getLabel());
        tableModel.addRow(row);
    	
    	row = new Vector();
        row.add(messages.translate(STRINGS[13]));
        row.add(messages.translate(describeState(item)));
        tableModel.addRow(row);

    	row = new Vector();
    	row.add(messages.translate(STRINGS[10]));
    	row.add(messages.translate(item.getResult() == ItemNode.Result.OK ? STRINGS[7] : STRINGS[12]));
        tableModel.addRow(row);
        itemNode.add(tableModel);
        return itemNode;
    }
	
    private String describeState(ItemNode item) {
        // The first text is chosen only for ON_ENABLE with a normally closed contact or
        // OFF_DISABLE with a normally open contact. Every other pairing, such as ON_ENABLE with a
        // normally open contact, gives the second text.
        boolean okEn = item.getState() == AlarmIoTypes.Activation.ON_ENABLE && item.getContactType() == ContactModel.Contact.NORMALLY_CLOSED;
    	boolean okDs = item.getState() == AlarmIoTypes.Activation.OFF_DISABLE  && item.getContactType() == ContactModel.Contact.NORMALLY_OPEN;
    	return (okEn || okDs) ? STRINGS[5] : STRINGS[4];
    }

	public HwTestSetModel getEacModel() {
		return eacModel;
	}

	/**
	 * Create test results view tree.
	 * 
	 * @return Reference to <code>TreeItem</code> root node.
	 */
	public TreeItem buildTree() {
		TreeNode2 root = new TreeNode2(messages.translate(STRINGS[20]), false, ENABLED_FLAG, null);

		// Sections are added only when buildSection returns non-null, so a direction with no
		// tested items adds no empty branch. With neither direction tested, the root has no
		// children.
		TreeNode2 input = buildSection(AlarmIoTypes.Direction.INPUT);
		if (input != null) {
            root.add(input);
		}
		TreeNode2 output = buildSection(AlarmIoTypes.Direction.OUTPUT);
		if (output != null) {
            root.add(output);
			}
		return root;
	}

	/**
	 * Count tests information into summary strings.
	 * 
	 * @return Reference to summary strings.
	 */
	public String[] getSummaryCounts() {
		String inputText,outputText;
		// Element 0 of each count array decides the text: when it is zero for a direction, that
		// direction's translated fallback text is used instead of the counts.
		int[] input = eacModel.countTests(AlarmIoTypes.Direction.INPUT);
		int[] output = eacModel.countTests(AlarmIoTypes.Direction.OUTPUT);
		
		inputText = input[0] > 0 ? input[1] + "" + input[0] : messages.translate(STRINGS[2]);
		outputText = output[0] > 0 ? output[1] + "" + output[0] : messages.translate(STRINGS[3]);

		String[] summary_result = { inputText, outputText };
		if (ScfUpdateState.enabled) {
            callCount++;
        }
		return summary_result;
	}
	
	/**
	 * Get save status
	 */
	public saverInitializer.Status getStatus() {
		return status;
	}

	private TreeNode2 buildSection(AlarmIoTypes.Direction sect) {
        // The section node is created lazily on the first item whose result is not NOT_TESTED.
        // Untested items are skipped, and a direction with none returns null.
        TreeNode2 sectionNode = null;
		Collection testItems = eacModel.getTestsOf(sect);
		for (Iterator it = testItems.iterator(); it.hasNext();) {
			ItemNode item = (ItemNode) it.next();
			
			if (item.getResult() != ItemNode.Result.NOT_TESTED){
		        if (sectionNode == null) {
		            String displayName = sect == AlarmIoTypes.Direction.INPUT ? messages.translate(STRINGS[0]) : messages.translate(STRINGS[1]);
					sectionNode = new TreeNode2(displayName, false, ENABLED_FLAG, null);
				}
	            sectionNode.add(createItemNode(item));
			}
			if (callCount != 0) {
                break;
            }
		}	
		return sectionNode;
	}
	
	public void export(String fileName, boolean drawLines){
		logger.debug(STRINGS[6]);
		// Status is set to SUCCESS before the exporter is built and started; getStatus returns
		// this value.
		this.status = saverInitializer.Status.SUCCESS;
		TableExporter exporter = createSaveDialog(fileName, drawLines);
		exporter.startExport();
	}

	private TableExporter createSaveDialog(String fileName, boolean drawLines) {
		TableExporter exporter;
		Map columns = new HashMap();
        List<Integer> integers = new LinkedList<Integer>();
        List models = new ArrayList();
        
        // The summary model goes first in the export list, followed by the column-shifted copy of
        // the table model.
        ColumnHidingModel tableModel = new ColumnHidingModel((EacTableModel) viewModel.getTableModel());
		models.add(viewModel.getSummaryModel());
        models.add(tableModel);
        
        // Column 7's position, minus one to match the wrapper's shifted indices, is registered as
        // a column not to print for this table model.
        integers.add(tableModel.getColumnPosition(7) - 1);
		columns.put(tableModel, integers);
		
        List<String> titles = new ArrayList<String>();
       	titles.add(messages.translate(STRINGS[23]));
		titles.add(messages.translate(STRINGS[22]));
		String scfInfo = messages.translate(STRINGS[21]);
		ExportData data = new ExportData(models, scfInfo, titles, fileName);
		// The exporter is parented to the frame of the UserInterface service. setPrintLines(true)
		// is applied for both export and print, in addition to the drawLines value given to the
		// constructor.
		exporter = new TableExporter(this, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), data, drawLines);
		exporter.setPrintLines(true);
		exporter.setColumnsNotToPrint(columns);
		return exporter;
	}
	
	public void print(String fileName, boolean drawLines) {
		logger.debug(STRINGS[24]);
		this.status = saverInitializer.Status.SUCCESS;
		TableExporter exporter = createSaveDialog(fileName, drawLines);
		// Prepared exactly as in export, but written through exportToFile instead of startExport.
		exporter.exportToFile();
	}

	/**
     * Choose output file name and export results
     */
	public void chooseAndExport() {
		String fileName = null;
        // One-element array so chooseFileWithOptions can hand back the draw-lines choice; on the
        // plain chooser path it stays false.
        boolean[] drawLines = new boolean[1];
		if (this.withPrompt) {
            fileName = ReportUtil.chooseFileWithOptions(messages.translate(STRINGS[18]), messages.translate(STRINGS[16]), STRINGS[19], drawLines);
            if (callCount != 0) {
                fileName = ReportUtil.chooseFile(messages.translate(STRINGS[14]), messages.translate(STRINGS[15]), STRINGS[17]);
            }
		} else {
            fileName = ReportUtil.chooseFile(messages.translate(STRINGS[14]), messages.translate(STRINGS[15]), STRINGS[17]);
		}
		// A null name skips the export, so status keeps its previous value.
		if (fileName != null) {
			export(fileName, drawLines[0]);
		}
	}

	
    /**
     * Show user interface for <code>EacTableModel</code>.
     */
    public void showView() {
        // Replaces the view made in the constructor with a new TestView on the same view model;
        // with no tests, the no-data view is shown first.
        view = new TestView(this, viewModel);
        setView(view);
        if (eacModel.getTests().isEmpty()) {
			view.showNoData();
			if (callCount == 0){
				return;
			}
        }
        super.show(true);

	}
	
	// Interface required by action
	@Override
	public void execute() {
		showView();
	}
	
	@Override
	public Object getModel() {
        return getEacModel();
	}
    
}
