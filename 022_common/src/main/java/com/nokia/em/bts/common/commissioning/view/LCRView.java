/*
 * Abstract Swing page for setting up local cell resources: a one-column table of cell models on
 * the left, per-radio antenna connector check boxes with optional radio site id fields in the
 * centre, carrier power controls, and a header of check boxes. buildUI must run first because it
 * creates the table, the buttons, the focus policy and the empty antenna panel; initData then
 * binds the table to an LCRTableModel, builds the antenna area and tab order through
 * createFocusPolicy, and localizes the whole component tree. activated refreshes the page when it
 * is shown. Every model notification goes through modelChanged, which re-derives buttons,
 * balloons, Next state, carrier power and the antenna panel from the selected cell. Subclasses
 * supply the header boxes, the antenna connector layout, the MIMO parts and the choice between
 * spinner and combo for power.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LCRController;
import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.LCRTableModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.AntennaProperty;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.CellPower;
import com.nokia.em.bts.common.hwmodel.Power;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ListTableCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.nokia.widgets.ClientProperties;
import com.nokia.laf.NetBorderFactory;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.jalsalor.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.spinner.PSpinner;
import com.jalsalor.widgets.spinner.DecimalSpinnerModel;
import com.nokia.widgets.table.PTable;
import com.jalsalor.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Registered in buildUI as a listener of its own LCRModel, so model events arrive in modelChanged
 * and modelDataValidated. As a ChangeListener it is attached to the carrier power spinner by
 * showPowerComponents.
 */
public abstract class LCRView extends PageView implements PageModelListener, ChangeListener
{

    /**
     * Placed in the tab order straight after the RF chaining check box.
     */
    protected InfoButton myRfChainingLicenceButton;
    /**
     * Same object as the page model, cast once in the constructor so that LCR-specific calls need
     * no further casts.
     */
    protected final LCRModel myLcrModel;
    protected final LCRController myLcrController;
    
    /**
     * Shares its GridBagLayout instance with listPanel (see buildUI). It is cleared and refilled
     * each time the antenna connector components are built.
     */
    protected PPanel myAntennaPanel;

    /**
     * Integer editor for column 0 of the cell table, limited to the smallest..largest valid cell
     * id. Backspace on empty text deletes the row, and Tab ends editing.
     */
    private PTextField myLcrEditor;

    protected JScrollPane myScroller;
    protected JButton myNewCellButton;
    protected JButton myDeleteCellButton;
    protected PSpinner myCarrierPowerSpinner;
    protected PComboBox myCarrierPowerCombo;
    
    protected JCheckBox myActivateRFChainingBox;
    
    protected PListFocusTraversalPolicy myFocusPolicy;
    protected PPanel myHeaderPanel;
    protected PPanel listPanel;

    protected JTable myLocalCells;

    private PLabel myCarrierPowerLabel;
    
    protected ItemListener myCarrierComboListener;

    protected PLabel myCarrierMilliPowerInfoLabel;
    protected PLabel myCarrierPowerInfoLabelValue;
    protected PLabel myCarrierMilliPowerInfoLabelValue;
    
    protected PPanel myCarrierPowerInfoPanel;
    
    private PLabel myCarrierPowerTypeLabel;

    private PLabel myCarrierPowerRangeLabel;
    private PLabel myCarrierPowerInfoLabel;

    protected PLabel myGeneralLicenseInfoLabel;
    private PLabel myInfoLabel;

    /**
     * Connector check boxes of the current antenna area, all AntennaConnectorChBox instances. The
     * list is recreated in createAntennaConnectorComponentsCommonOne and stays null until then;
     * updateCheckBoxInformation tests for null, while updateAntennaPanel iterates it directly.
     */
    protected List<JCheckBox> myChBoxes;

    /**
     * Radio site id fields, one per radio, each a RadioSiteIdTextField. The list is rebuilt by
     * createChkBoxForAntennaPort and stays null until then; every reader treats null, or
     * isLiteBTS, as "no fields".
     */
    protected List<PTextField> myRadioSiteIdTxt;
    
    protected JCheckBox myVAMBox;

    protected JCheckBox mySingleCellInUseBox;
    protected InfoButton mySCSLicenceButton;
    
    protected JCheckBox extendBTSCapacityEnable;

    protected JCheckBox my20wLicensesInUseBox;
    protected boolean my20wLicensesInUseLastStatus;

    /**
     * Result of the last isValidCellId check in validateFieldBeingEdited. updateAntennaPanel uses
     * it to allow antenna boxes for a cell whose id is still -1.
     */
    protected boolean myEditingOk = false;

    protected InfoButton myLcrLicenseInfoButton;
    /**
     * Maps each radio to the MigLayout panel holding its connector rows. A rebuild for the same
     * radio replaces the entry.
     */
    protected Map<RFModel, PPanel> antennaInnerPanel = new HashMap<RFModel, PPanel>();
    
    /**
     * True only while the new-cell button action runs. updateBalloonMessages then leaves an open
     * incorrect-cell-id balloon alone.
     */
    private boolean myIncorrectCellIdBalloonMessageFlag = false;

    protected PLabel myAntennasTitle;
    
    /**
     * Read from StaticInfo in buildUI. When true, no radio site id fields are built and every site
     * id check passes.
     */
    protected boolean isLiteBTS;
    
    /**
     * Set in initData and reused by modelChanged("CREATE") to localize rebuilt components, so
     * initData must run before any CREATE notification arrives.
     */
    private Localizer mylocalizer;

    /**
     * The casts require the controller to be an LCRController and the model an LCRModel, otherwise
     * a ClassCastException is thrown. The bundle is looked up by the runtime class, so each
     * subclass reads its own bundle.
     */
    public LCRView(final Controller controller, final PageModel model)
    {
        super(controller, model);
        myRB = I18n.getI18n().getBundle(getClass());
        myLcrModel = (LCRModel) model;
        myLcrController = (LCRController) controller;
    }

    public boolean isMyIncorrectCellIdBalloonMessageFlag()
    {
        return myIncorrectCellIdBalloonMessageFlag;
    }

    public void setMyIncorrectCellIdBalloonMessageFlag(boolean myIncorrectCellIdBalloonMessageFlag)
    {
        this.myIncorrectCellIdBalloonMessageFlag = myIncorrectCellIdBalloonMessageFlag;
    }
    
    /**
     * Runs after buildUI. myInfoLabel is created only in
     * createAntennaConnectorComponentsCommonOne, so createFocusPolicy (through
     * createAntennaConnectorComponents) has to come before the setText call below.
     */
    @Override
    public void initData()
    {
        createFocusPolicy();
        initTableData();
        
        myInfoLabel.setText("");
        
        // Localization comes last, so every component built so far, the antenna area included,
        // gets its text from myRB.
        mylocalizer = LocalizerRegistry.lookup("swing");
        mylocalizer.setResourceBundle(myRB);
        mylocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Binds the table created in createTableComponents to a fresh table model over myLcrModel.
     */
    private void initTableData()
    {
        LCRTableModel lcrTableModel = new LCRTableModel(myLcrModel);
        myLocalCells.setName("LocalCellsTable");
        // The header is removed because the cellsTitle label above the table acts as its heading.
        myLocalCells.setTableHeader(null); 
        myLocalCells.setModel(lcrTableModel);        
        // Column 0 is the only column used here; it is edited with myLcrEditor and drawn with
        // MyCellRenderer's status icons.
        myLocalCells.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(myLcrEditor));
        myLocalCells.getColumnModel().getColumn(0).setCellRenderer(new MyCellRenderer());
        // Selecting the first row goes through CellListSelectionHandler, which moves the model's
        // selected index to 0 if it differs.
        myLocalCells.changeSelection(0, 0, false, false);
    }
    
    /**
     * Hook with no body at this level. It lets a subclass insert components into the tab order
     * right after the RF chaining box.
     */
    protected void focusToActSuperCell()
    {    	
    }
    
    /**
     * The order of the add calls is the tab order: power safety limit hook, RF chaining box, super
     * cell hook, licence button, single cell box, 20 W box, capacity box, cell table, cell/sector
     * id hook, then antenna connectors. createAntennaConnectorComponents adds its site id fields,
     * check boxes and combos to myFocusPolicy while it builds them, so it must run after the table
     * and before the extra components.
     */
    protected void createFocusPolicy()
    {
    	focusToMaxPowerSafetyLimitCombo();
    	myFocusPolicy.add(myActivateRFChainingBox);
    	focusToActSuperCell();        
    	myFocusPolicy.add(myRfChainingLicenceButton);
    	myFocusPolicy.add(mySingleCellInUseBox);
    	myFocusPolicy.add(my20wLicensesInUseBox);
    	myFocusPolicy.add(extendBTSCapacityEnable);
    	myFocusPolicy.add(myLocalCells);
    	focusToCellSectorId();
    	createAntennaConnectorComponents();
    	for (Component tmp : getExtraFocusableComponents())
    	{
    		myFocusPolicy.add(tmp);
    	}
    	
    	// Marking this panel as a focus traversal policy provider makes Swing apply myFocusPolicy
    	// to its descendants instead of the window's policy.
    	this.setFocusTraversalPolicy(myFocusPolicy);
    	this.setFocusTraversalPolicyProvider(true);
    }
 
    protected void focusToMaxPowerSafetyLimitCombo()
    {    	
    }
    
    protected abstract void focusToCellSectorId();
    
    protected abstract void createAntennaConnectorComponents();
    
    /**
     * Resets the site id list before getAntennaPanel fills it again, so fields from an earlier
     * build are dropped from the Next and mandatory checks.
     */
    protected void createChkBoxForAntennaPort(ExtendedGridBagConstraints antennaGc)
	{
        myRadioSiteIdTxt = new ArrayList<PTextField>();
		
	    PPanel antennaPanel = getAntennaPanel();
	    
	    myAntennaPanel.add(antennaPanel, antennaGc);
	};
	
	/**
	 * For each radio of the model it adds three rows: a title with the radio name (plus the site
	 * id field, title and range label when shown and not a lite BTS), the connector area, and
	 * horizontal glue. Each site id field also joins myFocusPolicy and myRadioSiteIdTxt in radio
	 * order.
	 */
	protected PPanel getAntennaPanel()
	{
	    PPanel antennaPanel = new PPanel(new GridBagLayout());
	    ExtendedGridBagConstraints antGc = new ExtendedGridBagConstraints();
	    antennaPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	    
	    for (RFModel radio : myLcrModel.getRadios())
	    {
	        antGc.useSpecificInsets(new Insets(6, 0, 0, 0));
	        antGc.setAnchor(ExtendedGridBagConstraints.FIRST_LINE_START);
	        
	        PPanel titlePanel = new PPanel();
	        titlePanel.setLayout(new MigLayout("insets 0 0 0 0", "[]12[]"));
	    
	        titlePanel.add(PLabel.createSystemText(radio.getInstanceName() + ":"));
	        
	        if (!isLiteBTS)
	        {
	            if (myLcrModel.isRadioSiteIDShown()) 
	            {    
	                PTextField radioSiteIdTxt = getRadioSiteIdTextField(radio);	            
	                RadioSiteIdTextField idTxt = (RadioSiteIdTextField)radioSiteIdTxt;

	                myRadioSiteIdTxt.add(radioSiteIdTxt);
	                myFocusPolicy.add(radioSiteIdTxt);
	                
	                // Evaluated per field as it is created, so the mandatory flags and the Next
	                // button reflect every field added up to this one.
	                checkRadioSiteIdEmpty(idTxt, idTxt.getText());
	                updateNextButtonState();
	                
	                titlePanel.add(idTxt.getTitleLabel());
	                
	                PPanel panel = new PPanel();
	                panel.setLayout(new MigLayout("insets 0 0 0 0", "[]12[]"));	                
	                panel.add(radioSiteIdTxt);
	                panel.add(idTxt.getRangeLabel());	                
	                titlePanel.add(panel);
	            }	       
	        }        
	        
	        antennaPanel.add(titlePanel, antGc);
	        
	        antGc.nextRow();
	        createAntennaCheckBoxArea(antennaPanel, antGc, radio);
	        
	        // A zero-width glue with horizontal weight 1.0 takes the spare width, which keeps the
	        // radio rows pinned to the left.
	        antGc.setColumnWidth(0);
	        antGc.setColumnHorizontalWeigth(1.0);
	        Component glueRight = Box.createHorizontalGlue();
	        antennaPanel.add(glueRight, antGc);
	        antGc.nextRow();
	    }
	    
	    return antennaPanel;
    }
	
	/**
	 * The antennas are copied into a new list before sorting, so only the copy is put into
	 * AntennaModel's natural order and the radio's own collection keeps its order. Rows appear in
	 * that sorted order.
	 */
	protected void createAntennaCheckBoxArea(PPanel antennaPanel, ExtendedGridBagConstraints antGc, RFModel radio)
	{
	    // No column constraints and a 6 px gap between rows. Each connector fills one row, ended
	    // by "wrap" in addAntennaDetailToPanel.
	    PPanel innerPanel = new PPanel(new MigLayout("insets 0 0 0 0", "", "[]6[]"));
		
        List<AntennaModel>  connectors = new ArrayList<AntennaModel>(radio.getAntennas());
        Collections.sort(connectors);
 
        for (int index = 0; index < connectors.size(); index++)
        {
        	getAntennaConnectorChBox(connectors.get(index));
        	
            addAntennaDetailToPanel(innerPanel, connectors.get(index));
		}
	    
	    antennaPanel.add(innerPanel, antGc);
	    
	    antennaInnerPanel.put(radio, innerPanel);
	}
	
	/**
	 * One MigLayout row per connector: check box, TX/RX usage label, usage combo and info label.
	 * The box is appended to myChBoxes, so that list must already exist, and it joins the tab
	 * order followed by its combo.
	 */
	protected void addAntennaDetailToPanel(PPanel innerPanel,AntennaModel antennaModel)
	{		
		AntennaConnectorChBox antennaCheckBox = getAntennaConnectorChBox(antennaModel);
		innerPanel.add(antennaCheckBox);

		innerPanel.add(antennaCheckBox.getTxrxUsageLabel());
		innerPanel.add(antennaCheckBox.getTxRxComboBox());
		innerPanel.add(antennaCheckBox.getInfoLabel(), "wrap");
		
		myChBoxes.add(antennaCheckBox);

		myFocusPolicy.add(antennaCheckBox);
		myFocusPolicy.add(antennaCheckBox.getTxRxComboBox());
	}
	
	/**
	 * Builds a site id field limited to the field's min..max range. The range validator both
	 * listens to the field and watches the IntegerDocument's property changes. Each document edit
	 * re-derives the mandatory flags, the Next button and the balloons. The RF model receives the
	 * value only on focus loss, so model site ids lag behind typing.
	 */
	protected PTextField getRadioSiteIdTextField(RFModel radioModel)
	{
	    final RadioSiteIdTextField txt = new RadioSiteIdTextField(radioModel);
	    
	    txt.setValidateOnFocusLost(true);

	    NumberRangeValidator rangeValidator = new NumberRangeValidator(txt.getMinValue(), txt.getMaxValue());
	    txt.addValidationListener(rangeValidator);
	    
	    IntegerDocument doc = new IntegerDocument(txt.getMinValue(), txt.getMaxValue());    
	    doc.addPropertyChangeListener(rangeValidator);	    
	    txt.setDocument(doc);

	    DocumentListener documentListener = new DocumentListener()
	    {

            public void insertUpdate(DocumentEvent e)
            {
                update();
            }

            public void removeUpdate(DocumentEvent e)
            {
                update();
            }

            public void changedUpdate(DocumentEvent e)
            {
                update();
            }
            
            private void update()
            {
                String value = txt.getText();

                checkRadioSiteIdEmpty(txt, value);    
                updateNextButtonState();
                updateBalloonMessages();
            }
	        
	    };
	    txt.addDocumentListener(documentListener);
	    
	    txt.addFocusListener(new FocusAdapter()
	    {
            @Override
            public void focusLost(FocusEvent e)
            {
                String value = txt.getText();
                
                // An empty field stores 0 in the RF model, and 0 is also the value that leaves the
                // field blank when it is built below.
                if ((value == null) || ("".equals(value)))
                {
                    txt.getFRModel().setSiteId(0);
                    return;
                }                 

                // Non-empty text is parsed with Integer.parseInt, which throws
                // NumberFormatException for text that is not an integer.
                txt.getFRModel().setSiteId(Integer.parseInt(value));               
            }	        
	    });
	    
	    // Site id 0 stands for "not set": for example, a radio with id 0 gets an empty field,
	    // while id 12 gets the text "12".
	    int siteId = txt.getFRModel().getSiteId();	    
	    
	    if (siteId != 0)
	    {
	        txt.setText(Integer.toString(siteId));
	    }
    
	    return txt;
	}
	
	/**
	 * Each call returns a new box bound to the connector, this view and the model; subclasses can
	 * override it to supply another box type.
	 */
	protected AntennaConnectorChBox getAntennaConnectorChBox(AntennaModel connector)
	{
		return new AntennaConnectorChBox(connector, this, myLcrModel);
	}
	 
    /**
     * The header gaps differ by BTS type: 6 px between columns and 0 px between rows normally, 12
     * px and 6 px for a lite BTS. Subclass header boxes go into that panel. The view registers as
     * a model listener only at the end, after every component that modelChanged touches exists,
     * apart from the antenna area built later in initData.
     */
    @Override
    public void buildUI()
    {
    	isLiteBTS = StaticInfo.isLiteBTS();
    	myRB = I18n.getI18n().getBundle(getClass());
        myFocusPolicy = new PListFocusTraversalPolicy();
        if (! isLiteBTS)
        {
            myHeaderPanel = new PPanel(new MigLayout("insets 6 12 0 0", "[]6[]", "[]0[]"));
        }
        else
        {
            myHeaderPanel = new PPanel(new MigLayout("insets 6 12 0 0", "[]12[]", "[]6[]"));
        }
    	        
        createHeaderCheckBoxes();
        
        
        final PLabel cellsTitle = new PLabel();
        cellsTitle.setName("cellTableHeader");
        cellsTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myAntennasTitle = new PLabel(myRB.getString("antennaListHeader_Text"));
        myAntennasTitle.setLabelType(ClientProperties.LABEL_TITLE);
        GridBagLayout layout = new GridBagLayout();
        ExtendedGridBagConstraints cellGc = new ExtendedGridBagConstraints();
        cellGc.setColumnVerticalWeigth(0);
        cellGc.setColumnHorizontalWeigth(0);
        cellGc.setAnchor(ExtendedGridBagConstraints.NORTHWEST);
        
        createTableComponents();

        myNewCellButton = new JButton();
        myNewCellButton.setName("newCellButton");
        myNewCellButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {		
            	// The flag is set only for the duration of createNewLocalCell, so an
            	// incorrect-cell balloon raised while adding a row stays open, and later edits can
            	// close it again.
            	myIncorrectCellIdBalloonMessageFlag = true;
                createNewLocalCell();
                myIncorrectCellIdBalloonMessageFlag = false;
            }
        });

        myDeleteCellButton = new JButton();
        myDeleteCellButton.setName("deleteCellButton");
        myDeleteCellButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                deleteLocalCell();
            }
        });


        // Bound WHEN_IN_FOCUSED_WINDOW on the delete button, so Delete deletes the selected cell
        // anywhere in the window unless the focused component consumes the key first.
        Action delete = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	deleteLocalCell();
            }
        };

        // Backspace anywhere in the window starts editing the selected row. invokeLater lets the
        // current key event finish before the editor opens, and with no selection editCellAt(-1,
        // 0) returns false and nothing opens.
        Action edit = new AbstractAction() {
        	public void actionPerformed(ActionEvent e) {
        		SwingUtilities.invokeLater(new Runnable()
        		{

        			public void run()
        			{
        				myLocalCells.editCellAt(myLocalCells.getSelectedRow(), 0);
        				myLocalCells.requestFocusInWindow();
        			}
        		});
        	}
        };

        myDeleteCellButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"), "delete");
        myDeleteCellButton.getActionMap().put("delete", delete);
        myNewCellButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('\b') , "edit");
        myNewCellButton.getActionMap().put("edit", edit);
 
        listPanel = new PPanel(layout);

        cellGc.useSpecificInsets(new Insets(6, 12, 0, 0));
        listPanel.add(cellsTitle, cellGc);
        cellGc.nextRow();        
        cellGc.fillBoth();
        cellGc.setColumnHorizontalWeigth(1);
        cellGc.useSpecificInsets(new Insets(6, 12, 0, 0));
        listPanel.add(myLocalCells, cellGc);
        // Wrapping the table in a JScrollPane moves it into the viewport, because a Swing
        // component has only one parent; the table is therefore shown only inside myScroller.
        myScroller = new JScrollPane(myLocalCells);
        myScroller.getViewport().setBackground(Color.WHITE);
        myLocalCells.setBorder(BorderFactory.createEmptyBorder());
        listPanel.add(myScroller, cellGc);
        // Runs after myScroller exists, because the preferred size is set on the scroll pane.
        setCellListSize();
        
        cellGc.setColumnVerticalWeigth(0);
        cellGc.nextRow();        
        cellGc.useSpecificInsets(new Insets(0, 12, 6, 0));

        // Shows the accepted id range under the list, for example "[1...N]" with the model's
        // smallest and largest valid cell ids.
        PLabel constraintLabel = PLabel.createSystemText("[" + LCRModel.getSmallestValidCell() + "..." + LCRModel.getLargestValidCell() + "]");
        constraintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        listPanel.add(constraintLabel, cellGc);

        cellGc.useNormalInsets();

        cellGc.nextRow();
        listPanel.add(myNewCellButton, cellGc);
        cellGc.nextRow();
        listPanel.add(myDeleteCellButton, cellGc);
        cellGc.nextRow();

        // A bottom glue with vertical weight 1 absorbs the remaining height, so the title, table,
        // range and buttons stay at the top.
        Component glueBottom = Box.createGlue();
        cellGc.setColumnVerticalWeigth(1);
        listPanel.add(glueBottom, cellGc);
        // Reuses the GridBagLayout object of listPanel; each panel's components keep their own
        // constraints inside that one layout instance.
        myAntennaPanel = new PPanel(layout);

        layoutSetting();
        
        setInfoText(myRB.getString("localCellResourcesInfoText"));
        myLcrModel.addPageModelListener(this);
    }

	/**
	 * BorderLayout slots: header north, cell list west, antennas centre. Subclasses can override
	 * this to arrange the three panels differently.
	 */
	protected void layoutSetting() 
	{
		add(myHeaderPanel, BorderLayout.NORTH);
        add(listPanel, BorderLayout.WEST);
        add(myAntennaPanel, BorderLayout.CENTER);
	}
    
    /**
     * Creates the table and its editor. The PTable subclass sends Tab and Shift+Tab presses to the
     * keyboard focus manager, so focus leaves the table instead of moving between cells. Other
     * keys, and Tab events that are not KEY_PRESSED, go to normal table handling.
     */
    protected void createTableComponents()
    {
        myLocalCells = new PTable()
        {
            @Override
            protected void processKeyEvent(KeyEvent ke)
            {
                if (ke.getKeyChar() == KeyEvent.VK_TAB)
                {
                    if (ke.getID() == KeyEvent.KEY_PRESSED)
                    {
                        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                        if (ke.isShiftDown())
                        {
                            focusManager.focusPreviousComponent();
                            ke.consume();
                            return;
                        }
                        else if (!ke.isShiftDown())
                        {
                            focusManager.focusNextComponent();
                            ke.consume();
                            return;
                        }

                    }

                    super.processKeyEvent(ke);
                }
                else
                {
                    super.processKeyEvent(ke);
                    return;
                }

            }           
        };
        
        myLocalCells.setShowGrid(false);
        myLocalCells.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A standard JTable client property: editing stops when focus leaves the table, which
        // commits or drops the typed cell id.
        myLocalCells.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        myLcrEditor = TextFieldFactory.createIntegerTextField(LCRModel.getSmallestValidCell(), LCRModel.getLargestValidCell());        
        myLcrEditor.setName("LocalCellsItem");

        myLcrEditor.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE)
                {
                    // Backspace on an already empty editor deletes the row, but only when
                    // isDeleteCellEnabled allows it. Editing is stopped first so the table is not
                    // left editing a row that is about to be removed.
                    if ("".equals(myLcrEditor.getText()) && isDeleteCellEnabled())
                    {
                        e.consume();

                        myLocalCells.editingStopped(new ChangeEvent(myLcrEditor));

                        deleteLocalCell();
                    }
                }
                
                if ((e.getKeyChar() == KeyEvent.VK_ENTER) || 
                		(e.getKeyChar() == KeyEvent.VK_TAB))
                {
                	// Enter or Tab clears the model's check box balloon flag;
                	// validateFieldBeingEdited sets it back to true on the next validation.
                	myLcrModel.setMyCheckBoxShowBalloonMessageFlag(false);
                }
            }
        });

        // Tab inside the editor maps to "stop", which ends editing through editingStopped before
        // focus moves on.
        InputMap im = myLcrEditor.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        im.put(tab, "stop");



        Action stop = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                myLocalCells.editingStopped(new ChangeEvent(myLcrEditor));
            }
        };

        
        myLcrEditor.getActionMap().put("stop", stop);

        myLcrEditor.getDocument().addDocumentListener(this);

        myLocalCells.setRowSelectionAllowed(true);

        addListSelectionListner();

        // Typing while the table has focus hands focus to the cell editor, so the keystroke goes
        // into myLcrEditor.
        myLocalCells.setSurrendersFocusOnKeystroke(true);
        myLocalCells.setFocusTraversalKeysEnabled(true);

        myLocalCells.setBorder(NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5));
    }
    
    /**
     * With two or more rows any cell can be deleted. A single row can be deleted only if its cell
     * id is not -1, the id of an undefined placeholder row. With no rows it returns false. For
     * example, one row with id 5 gives true, and one row with id -1 gives false.
     */
    public boolean isDeleteCellEnabled()
    {
    	if (myLocalCells.getRowCount() > 1)
    	{
    		return true;
    	}
    	
    	if (myLocalCells.getRowCount() == 1)
    	{
    		CellModel cell = (CellModel) myLocalCells.getValueAt(0, 0);
    		
    		return (cell.getCellId() != -1);
    	}
    	
    	return false;
    };
    
    /**
     * If an undefined cell already exists, no new one is created and that existing row is edited
     * instead. The mixed-configuration limit is checked only when a cabinet model exists and does
     * not support sector-based grouping; if the limit is reached, a balloon is shown and no cell
     * is added.
     */
    protected void createNewLocalCell()
    {
        if (!myLcrModel.hasUndefinedCells())
        {
        	 // check if max number of LCGs is reached in case of mixed configurations
    		 if (myLcrModel.getCabinetModel() != null &&
    				 !myLcrModel.getCabinetModel().isSectorBasedGroupingSupported() &&
    				 myLcrModel.hasMaximumLCRsWithMixedConfigTypes())
    		 {
    			 showMixedConfigurationsBalloonError(myLcrModel.getCellCount(), myLcrModel.getUsedRxCount(),
    	        		 myLcrModel.getCabinetModel().getSmallestMaxTxCount(), myLcrModel.getCabinetModel().getSmallestMaxRxCount());
    			 return;
    		 }
    		 
            // -1 marks the new cell as an undefined placeholder, the same id that
            // isDeleteCellEnabled and updateAntennaPanel test for.
            myLcrModel.createCellModel(-1);
        }
       
        // Row count is read after creation and the last row is edited, so the new or reused
        // undefined cell is expected to be the last row of the table model.
        int rowCount = myLocalCells.getRowCount();
        
        myLocalCells.changeSelection(rowCount - 1, 0, false, false);
        myLocalCells.editCellAt(rowCount - 1, 0);
        myLocalCells.getEditorComponent().requestFocusInWindow();

        scrollRectToVisible(myLocalCells.getCellRect(rowCount, 0, false).getBounds());
    }

    private void deleteLocalCell()
    {
        // Balloons are re-evaluated before removal, against the cell list as it still is.
        updateBalloonMessages();
        
        int selectedRow = myLocalCells.getSelectedRow();
        Object obj = myLocalCells.getValueAt(selectedRow, 0);
        if (!(obj instanceof CellModel))
        {
            return;
        }

        CellModel cell = (CellModel)obj;        
        myLcrModel.removeCell((AbstractCellModel)cell);
        // Deleting the last cell leaves a fresh placeholder row in edit mode with Next disabled,
        // so the table is never left empty.
        if (myLocalCells.getRowCount() == 0)
        {
            myLcrModel.createCellModel(-1);
            ((PageController)getController()).setNextEnabled(false);            
            myLocalCells.editCellAt(myLocalCells.getRowCount() - 1, 0);
            myLcrModel.setSelectedCellIndex(myLocalCells.getRowCount() - 1);
            myLocalCells.getEditorComponent().requestFocusInWindow();
        }
        else
        {
            // When the deleted row was the last one, selection moves to the new last row. For
            // example, deleting row 2 of 3 leaves rows 0..1, and since 2 >= 2, row 1 is selected.
            // Stopping the edit right away commits the editor so the row shows the selected cell's
            // value.
            if (selectedRow >= myLocalCells.getRowCount())
            {
                myLocalCells.changeSelection(myLocalCells.getRowCount() - 1, 0, false, false);
                myLocalCells.editCellAt(myLocalCells.getRowCount() - 1, 0);
                myLcrModel.setSelectedCellIndex(myLocalCells.getRowCount() - 1);
                myLocalCells.getEditorComponent().requestFocusInWindow();
                myLocalCells.editingStopped(new ChangeEvent(myLcrEditor));

            }
            else
            {
                // Otherwise the row that moved into the deleted index is selected. For example,
                // deleting row 0 of 3 selects the former row 1, now at index 0.
                myLocalCells.changeSelection(selectedRow, 0, false, false);
                myLocalCells.editCellAt(selectedRow, 0);
                myLcrModel.setSelectedCellIndex(selectedRow);
                myLocalCells.getEditorComponent().requestFocusInWindow();
                
                myLocalCells.editingStopped(new ChangeEvent(myLcrEditor));
            }
            
            // After deleting row 0, the model's selected index is synced again from the table's
            // actual selection.
            if (selectedRow == 0)
            {
                myLcrModel.setSelectedCellIndex(myLocalCells.getSelectedRow());                
            }
            
        }
        
    }

    /**
     * Width is 1.3 × (width of eight 'W' characters + font size increment). For example, 80 px
     * text and an increment of 2 give (int)(1.3 × 82) = 106 px. Height is half the screen height,
     * so 540 px on a 1080 px screen.
     */
    private void setCellListSize()
    {
        int w = (int) (1.3 * (Tools.getStringWidth(getFont(), "WWWWWWWW") + NetLookAndFeel.getFontSizeIncrement()));

        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        int h = (scrSize.height)/2;

        Dimension dimNewSize = new Dimension(w, h);

        myScroller.setPreferredSize(dimNewSize);
    }
    
    /**
     * Subclass hooks: extra tab-order components, header boxes, cell-specific and MIMO rows of the
     * antenna panel, and a MIMO refresh that activated runs last.
     */
    protected abstract List<Component> getExtraFocusableComponents();
    protected abstract void createHeaderCheckBoxes();
    protected abstract void createCellSpecificComponents(ExtendedGridBagConstraints antennaGc);
    protected abstract void createMimoComponents(ExtendedGridBagConstraints antennaGc);
    protected abstract void updateMimo();
    
    /**
     * Connects table selection to CellListSelectionHandler, which copies the selected row into the
     * model.
     */
    protected void addListSelectionListner()
    {
        ListSelectionModel listSelctionModel = myLocalCells.getSelectionModel();
        listSelctionModel.addListSelectionListener(new CellListSelectionHandler());
    }
    
    /**
     * Returns currently selected cell model.
     * 
     * @return Cell model selected in the local cell resources table.
     */
    public CellModel getSelectedCell()
    {
        int row = myLocalCells.getSelectedRow();
        int col = myLocalCells.getSelectedColumn();

        if (row > -1 && col > -1) // Check that we actually have current
                                  // selection
        {
            Object valueAt = myLocalCells.getValueAt(row, col);

            if (valueAt instanceof CellModel)
            {
                return (CellModel) valueAt;
            }
        }

        return null;
    }

    /**
     * Page entry refresh. It guarantees at least one row, recomputes TX/RX usage, then derives
     * Next, the check box texts and both button states. Carrier power is updated for the selected
     * cell. When only one row exists, focus moves to the table later, and into the editor if that
     * cell is undefined.
     */
    @Override
    public void activated()
    {
        if (myLocalCells.getRowCount() == 0)
        {
            myLcrModel.createCellModel(-1);
        }
                
        myLcrModel.setCellsTXRXUsage();

        updateNextButtonState();
        updateCheckBoxInformation();
        
        myNewCellButton.setEnabled(isNewCellButtonEnabled());
        
        myDeleteCellButton.setEnabled(isDeleteCellEnabled());

        Object o = myLcrModel.getValue(myLocalCells.getSelectedRow(), myLocalCells.getSelectedRow());
        
        if (o instanceof CellModel)
        {
            final CellModel cell = (CellModel) o;

            updateCarrierPower(cell);

            
		    // Deferred with invokeLater so focus is requested after the page is shown; any
		    // exception there is caught and ignored, so activation still completes.
		    if (myLocalCells.getRowCount() == 1)
		    {
		    	SwingUtilities.invokeLater(new Runnable()
		    	{
		    		public void run()
		    	    {
		    			try
		    			{
		    			  myLocalCells.requestFocusInWindow();
		    		      
		                  if (!cell.isDefined())
		                  {
		                	  myLocalCells.editCellAt(0, 0);
		                      myLocalCells.getEditorComponent().requestFocusInWindow();
		                  }
		    			}		
		    			catch (Exception ex)
		    			{		    				
		    			}
		    	    }		    	
		    	});
		    }
        }
        else
        {
        	// A non-cell value whose text is empty clears and disables the power controls through
        	// updateCarrierPower(null).
        	if ("".equals(o.toString()))
        	{
        		updateCarrierPower(null);
        	}
        }
        
        updateMimo();
    }

    /**
     * Returns early until the power components exist, so pages without them are unaffected. The
     * item listener is detached while the combo is refilled, so the programmatic changes do not
     * reach it; it is re-attached at the end. On the no-cell path it returns before that step, so
     * the listener stays detached until a later call with a cell.
     */
    protected void updateCarrierPower(final CellModel cell)
    {
        if (myCarrierPowerCombo == null || myCarrierPowerLabel == null || myCarrierPowerTypeLabel == null || myCarrierPowerInfoPanel == null)
        {
            return;
        }

        myCarrierPowerCombo.removeItemListener(myCarrierComboListener);
        myCarrierPowerCombo.removeAllItems();
        
        boolean cellExist = (cell != null);

        myCarrierPowerLabel.setEnabled(cellExist);
        myCarrierPowerCombo.setEnabled(cellExist);        
        myCarrierPowerSpinner.setEnabled(cellExist);
        
        myCarrierPowerTypeLabel.setEnabled(cellExist);
        myCarrierPowerInfoPanel.setVisible(cellExist);

        if (!cellExist)
        {
        	myCarrierPowerInfoLabelValue.setText("");
            myCarrierMilliPowerInfoLabel.setText("");
            myCarrierMilliPowerInfoLabelValue.setText("");
        	
            return;
        }

        if (cell.hasPower())
        {
        	// In spinner mode, the spinner model's BigDecimal dBm value is copied into the cell's
        	// power, and the combo stays empty.
        	if (shouldPowerSpinnerShown() && cell.getPowerSpinnerModel().getValue() != null)
        	{        		
        		double powerDbm = ((BigDecimal)cell.getPowerSpinnerModel().getValue()).doubleValue();        		
                cell.getPower().changePowerValue(powerDbm);
        	}
        	else
        	{
                List<ListItem<Double>> powerList = cell.getPowerList(false);

                for (ListItem<Double> p : powerList)
                {
                    myCarrierPowerCombo.addItem(p);
                }

                // An empty power list still leaves one entry, the cell's current power, so the
                // combo is never blank.
                if (powerList.isEmpty())
                {
                    myCarrierPowerCombo.addItem(cell.getPower().getPowerListItem());
                }

                myCarrierPowerCombo.setSelectedItem(cell.getPower().getPowerListItem());

                // If the current power is not among the allowed values, the cell takes the value
                // of whichever entry the combo kept selected. For example, with allowed values 20
                // and 40 and a current 30, the power becomes the selected entry's value.
                if (!powerList.contains(cell.getPower().getPowerListItem()))
                {
                    cell.getPower().changePowerValue(((ListItem<Double>) myCarrierPowerCombo.getSelectedItem()).getValue());
                }
            }
        }
        else
        {
            myCarrierPowerLabel.setEnabled(false);
            myCarrierPowerCombo.setEnabled(false);
            myCarrierPowerTypeLabel.setEnabled(false);
            myCarrierPowerInfoPanel.setVisible(false);
        }

        showPowerComponents(cell);
        
        myCarrierPowerCombo.addItemListener(myCarrierComboListener);
    }
    
    /**
     * Next is enabled only when the model allows it and every radio site id field passes
     * validRadioSiteId.
     */
    public void updateNextButtonState()
    
    {
        myLcrController.setNextEnabled(myLcrModel.shouldNextButtonEnable() && validRadioSiteId());
    }
    
    /**
     * A field fails when its text is outside its min..max range, or when it is mandatory and
     * empty. With no fields, or on a lite BTS, the check always passes.
     */
    protected boolean validRadioSiteId()
    {
        if (isLiteBTS || null == myRadioSiteIdTxt)
        {
            return true;
        }
        
        for (PTextField txtId : myRadioSiteIdTxt)
        {
            if (! ((RadioSiteIdTextField)txtId).checkRange())
            {
                return false;
            }
            
            if (txtId.isMandatoryEntry() && (txtId.getText() == null || "".equals(txtId.getText())))
            {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Rebinds each connector box and its usage combo to the selected cell's AntennaProperty
     * models, so the same widgets show and edit that cell's antenna choices. Nothing happens when
     * no cell is selected.
     */
    public void updateAntennaPanel()
    {
        CellModel selectedCell = getSelectedCell();
        if (selectedCell == null)
        {
            return;
        }

        for (JCheckBox checkbox : myChBoxes)
        {
            AntennaConnectorChBox antennaChBox = (AntennaConnectorChBox) checkbox;
            AntennaModel ant = antennaChBox.getAntennaConnector();
            AntennaProperty antennaProperty = myLcrModel.getAntennaProperty(
                    (AbstractCellModel)selectedCell, ant);

            antennaChBox.setModel(antennaProperty.getCheckBoxModel());
            antennaChBox.getTxRxComboBox().setModel(
                    antennaProperty.getUsageModel());

            // For a placeholder cell (id -1) only the check box can be enabled, and only after a
            // valid id has been typed and the antenna is enabled for the cell; the usage label,
            // combo and info stay disabled.
            if (selectedCell.getCellId() == -1)
            {
                boolean enabled = myEditingOk && selectedCell.isAntennaEnabled(ant);
                antennaChBox.getModel().setEnabled(enabled);
                antennaChBox.getTxrxUsageLabel().setEnabled(false);
                antennaChBox.getTxRxComboBox().setEnabled(false);
                antennaChBox.setInfoEnabled(false);
            }
            else
            {
                // For a defined cell, the info is shown only when the antenna is both enabled and
                // selected, the usage label follows selection, and the combo follows
                // isAntennaUsageEnabled.
                boolean enabled = selectedCell.isAntennaEnabled(ant);
                boolean selected = selectedCell.isAntennaSelected(ant);

                antennaChBox.setInfoEnabled(enabled && selected);
                antennaChBox.getTxrxUsageLabel().setEnabled(selected);
                boolean comboEnabled = selectedCell.isAntennaUsageEnabled(ant);
                antennaChBox.getTxRxComboBox().setEnabled(comboEnabled);
                antennaChBox.getTxRxComboBox().updateIsRequiredAndMissingProperty();
            }

            if (antennaChBox.shouldUpdateInfoText())
            {
                antennaChBox.updateInfoText();
            }
        }
    }
    
    /**
     * Refreshes the info text of every box that asks for it; does nothing before myChBoxes is
     * created.
     */
    protected void updateCheckBoxInformation()
    {
    	if (myChBoxes != null)
    	{
    		for (JCheckBox chBox : myChBoxes)
    		{
    			if (((AntennaConnectorChBox)chBox).shouldUpdateInfoText())
    			{
    				((AntennaConnectorChBox)chBox).updateInfoText();
    			}
    		}
    	}
    }
    
    public ValidationResult validateUserInput()
    {
        return myLcrModel.confirmRadioWithoutCell();
    }
    
    /**
     * Validates the typed cell id. It returns true only when the text is non-blank, no cell is
     * invalid and the id is valid. myEditingOk records id validity alone, and the selected cell's
     * antenna status is recomputed. A BadLocationException leaves the result false.
     */
    public boolean validateFieldBeingEdited(Document document)
    {
    	myLcrModel.setMyCheckBoxShowBalloonMessageFlag(true);
    	
        boolean hasValue = false;

        try
        {
            // The end position lies after the document's implied trailing newline, which is why
            // newlines are replaced and the text trimmed before checking.
            String value = document.getText(document.getStartPosition().getOffset(), document.getEndPosition().getOffset()).replace('\n', ' ').trim();

            hasValue = value != null && value.trim().length() > 0
                    && myLcrModel.getInvalidCellCount() == 0
                    && myLcrModel.isValidCellId(value);

            myEditingOk = myLcrModel.isValidCellId(value);
            myLcrModel.updateAntennaStatus((AbstractCellModel)getSelectedCell());
            myAntennaPanel.repaint();
        }
        catch (BadLocationException e1) 
        {
        }

        return hasValue;
    }
    
    /**
     * Scans the table rows in order and returns the first row whose cell id matches, or -1 when
     * none matches; every row value must be a CellModel.
     */
    public int calculateRowByCellID(int cellId)
    {
    	for (int r=0; r<myLocalCells.getRowCount(); r++)
    	{
    		CellModel cell = (CellModel)myLocalCells.getValueAt(r, 0);
    		
    		if (cell.getCellId() == cellId)
    		{
    			return r;
    		}
    	}
    	
    	return -1;
    }
    
    public abstract void showAntTxRxPowerErrorBalloon(AntennaModel antennaModel);
    
    /**
     * Fills the limit text with the four numbers in the order given and shows the balloon at the
     * cell table; the result status is set to 2 before display.
     */
    public void showMixedConfigurationsBalloonError(int usedTx, int usedRx, int maxTx, int maxRx)
    {    	    	
    	String text = TextUtils.format(myRB.getString("LCRView.LCGLimitsExceeded.Text"), usedTx, usedRx, maxTx, maxRx);
    	
    	ValidationResult res = ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"),
    			myRB.getString("LCRView.LCGLimitsExceeded.Title"), text);
    	
    	res.setStatus(2);
    	
    	showBalloonMessage(myLocalCells, res);
    }    
    
    /**
     * A cell counts as wrong if it is undefined, or if it is valid yet fails a TX/RX per-cell
     * limit, a MIMO/VAM TX/RX check, the same-frequency check, or the model's maximum power safety
     * limit. A defined cell that is not valid is not counted here.
     */
    protected boolean isCellConfigureWrong(CellModel cell)
    {    
        boolean isTxRxPerCellNotValid = (!cell.isMaxTxRxPerCellVaild() || !cell.isMinTxRxPerCellValid());
        boolean isTxRxNotValidForMimo = (!cell.checkTxRxNotEnoughForMimoVam() || !cell.checkTxRxEnoughForMimoVam());

        return ((!cell.isDefined()) || (cell.isValid() && (isTxRxPerCellNotValid || isTxRxNotValidForMimo 
        		|| !cell.isAntsOnSameFrequency() || myLcrModel.isExceedMaxPowerSafetyLimit())));
    }
    
    /**
     * Balloons are closed only when no non-empty cell is wrongly configured. An incorrect-cell-id
     * balloon is kept while myIncorrectCellIdBalloonMessageFlag is set, for example during the
     * new-cell action.
     */
    protected void updateBalloonMessages()    
    {
        if (hasOpenBalloonMessages())
        {
            if (isSpecificBalloonMessageExist(myRB.getString("lcrIncorrectCell_Headline")) && isMyIncorrectCellIdBalloonMessageFlag())
            {
            	// Information Message about not valid CellId shall not be closed by removing a cell
            	return;
            }

            boolean isRemovable = true;
            
            for (CellModel cell : myLcrModel.getCells())
            {
                if (!cell.isEmpty())
                {                
                    if (isCellConfigureWrong(cell))
                    {
                        isRemovable = false;
                        break;
                    }
                }
            }

            if (isRemovable)
            {
                closeOpenBalloonMessages();
            }                
        }
    }
    
    /**
     * Disabled only when the model allows no new cell and there is no undefined cell to reuse. An
     * existing undefined cell keeps the button enabled, because createNewLocalCell then edits that
     * row.
     */
    protected boolean isNewCellButtonEnabled()
    {
        if ((!myLcrModel.isNewCellAllowed()) && (!myLcrModel.hasUndefinedCells()))
        {
            return false;    	
        }    	
  
        return true;
    }
    
    /**
     * The label and button are shown together when the licence text is non-empty and hidden
     * together when it is empty. The whole update is skipped while the button is null.
     */
    protected void updateGeneralLicenceInfo()
    {
        if (myLcrLicenseInfoButton == null)
        {
            return;
        }

        String generalInfo = myLcrModel.getConfigurationLicenceInfo();
        
        if ("".equals(generalInfo))
        {
            myGeneralLicenseInfoLabel.setVisible(false);
            myLcrLicenseInfoButton.setVisible(false);            
        }
        else
        {
            myGeneralLicenseInfoLabel.setVisible(true);
            myLcrLicenseInfoButton.setVisible(true);
        }
    }

    /**
     * Shows the validation balloon at the cell table. Later on the event thread, it refocuses the
     * table and re-applies the current row's selection when it differs from the model's selected
     * index. Exceptions there are ignored.
     */
    public void modelDataValidated(ValidationResult validationResult)
    {
        validationResult.setCustomInformation(myLocalCells);
        showBalloonMessage(myLocalCells, validationResult);  

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            	try
            	{
                    myLocalCells.requestFocusInWindow();		    		     

                    if ((myLocalCells.getSelectedRow() != -1) && (myLocalCells.getSelectedRow() != myLcrModel.getSelectedLcrIndex()))
                    {
                        myLocalCells.changeSelection(myLocalCells.getSelectedRow(), 0, false, false);                    
                    }
            	}		
                catch (Exception ex)
                {		    		                   	
                }
            }
        });      
    }

    public void modelChanged()
    {
    	modelChanged(null);    	
    }
    
    /**
     * A "CREATE" notification, matched by toString, rebuilds the antenna connector area and
     * localizes the new components. Every notification then refreshes balloons, button states, the
     * table icons, check box texts, Next, carrier power and the antenna panel for the selected
     * cell, in that order.
     */
    public void modelChanged(Object changedData)
    {
    	if ((changedData != null) && (changedData.toString().equals("CREATE")))
    	{
    		createAntennaConnectorComponents();
    		mylocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    	}
    	
    	updateBalloonMessages();
    	  
       	myNewCellButton.setEnabled(isNewCellButtonEnabled());
    	myDeleteCellButton.setEnabled(isDeleteCellEnabled());
    	
    	myLocalCells.repaint();
    	updateCheckBoxInformation();
    	updateNextButtonState();
   	
    	updateCarrierPower(getSelectedCell());
    	updateAntennaPanel();
    } 
    
    public JTable getMyLocalCells()
    {
        return myLocalCells;
    }
    
    /**
     * With shouldBeTypeS true, the same SCS-chained text as showTxRxToMuchBalloonForSCSChainedCell
     * is shown; otherwise the general too-much text.
     */
    public void showTxRxTooMuchBalloon(CellModel cell, boolean shouldBeTypeS)
    {
        if (shouldBeTypeS)
        {
            showIncorrectConfgurationBalloonMsg(cell, myRB.getString("LCRView.TxRxTooMuch.SCSChained.Text"));
        }
        else
        {
            showIncorrectConfgurationBalloonMsg(cell, myRB.getString("LCRView.TxRxTooMuch.Text"));
        }        
    }

    public void showBalloonForWrongSCSChainedCellConfiguration(CellModel cell)
    {
        showIncorrectConfgurationBalloonMsg(cell, myRB.getString("LCRView.WrongSCSChainedCellConfiguration.Text"));
    }
     
    public void showTxRxToMuchBalloonForSCSChainedCell(CellModel cell)
    {
        showIncorrectConfgurationBalloonMsg(cell, myRB.getString("LCRView.TxRxTooMuch.SCSChained.Text"));    	
    }
    
    /**
     * The balloon points at the cell's row, found by cell id, so it gives row -1 when the id is
     * not in the table. The cell travels with the result as custom information.
     */
    private void showIncorrectConfgurationBalloonMsg(CellModel cell, String text)
    {
    	ValidationResult res = ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"),
    															   myRB.getString("LCRView.IncorrectConfiguation.Header"),
    															   text);
    	res.setCustomInformation(cell);
    	
    	int row = calculateRowByCellID(cell.getCellId());
    	res.setBalloonPoint(row, 0);
    	
    	showBalloonMessage(myLocalCells, res);
    }
    
    public void showTxRxNotEnoughBalloon(CellModel cell)
    {
        showIncorrectConfgurationBalloonMsg(cell, myRB.getString("LCRView.TxRxNotEnough.Text"));    	
    }
    
    public void showTxRxNotEnoughForMimoVamBalloon(CellModel cell)
    {
    	showIncorrectConfgurationBalloonMsg(cell, myRB.getString("LCRView.TxRxNotEnoughForMimoOrVAM.Text"));    	
    }
    
    /**
     * Returns the watt value passed through Tools.subZeroAndDot followed by the localized unit, or
     * an empty string when the power is not defined.
     */
    protected String getPowerText(CellModel cell)
    {
    	CellPower power = cell.getPower();
        
        if (power.isDefined())
        {
            String wattValue = Tools.subZeroAndDot(String.valueOf(power.getWattValue()));
            return wattValue + myRB.getString(power.getUnitString());
        }

        return "";
    }
    
    /**
     * The local named noValue is true when the text is non-empty. A non-empty value makes the
     * empty fields mandatory. An empty one makes them mandatory only if another radio already has
     * a site id above 0. For example, typing 5 for radio A makes B's empty field mandatory.
     */
    protected void checkRadioSiteIdEmpty(RadioSiteIdTextField txt, final String value)
    {
        boolean noValue = ((value != null) && (!"".equals(value)));
        boolean isMandatory = noValue ? true : isRadioSiteIdNeedMandatory(txt);
        setRadioSiteIdTextsMandatory(isMandatory);
    }
    
    /**
     * Only empty fields are changed; filled fields keep their current mandatory setting.
     */
    protected void setRadioSiteIdTextsMandatory(boolean mandatory)
    {
        if (isLiteBTS || myRadioSiteIdTxt == null)
        {
            return;
        }
        
        for (PTextField txtId : myRadioSiteIdTxt)
        {
            String id = txtId.getText();
            
            if (id != null && (! id.isEmpty()))
            {
                continue;
            }
            
            txtId.setMandatoryEntry(mandatory);
        }        
    }

    /**
     * Uses the site ids stored in the RF models, which change only on focus loss. The field's own
     * radio is skipped through compareTo.
     */
    protected boolean isRadioSiteIdNeedMandatory(RadioSiteIdTextField txt)
    {
        for (RFModel radio : myLcrModel.getRadios())
        {
            if ((radio.getSiteId() > 0) && (radio.compareTo(txt.getFRModel()) != 0))
            {
                return true;
            }                
        }
        
        return false;
    }
    
    /**
     * Shows the balloon on the radio's site id field; nothing is shown when the radio has no
     * field.
     */
    public void showInvalidRadioSiteIdError(RFModel model)
    {
        PTextField txtField = getRadioSiteIdTextFromRF(model);
        
        if (txtField != null)
        {            
            ValidationResult res = ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"),
                    myRB.getString("LCRView.InvalidRadioSiteId_Header"),
                    myRB.getString("LCRView.InvalidRadioSiteId_Text"));
            showBalloonMessage(txtField, res);
        }
    }    
    
    /**
     * Finds the field whose radio compares equal to the given model; returns null on a lite BTS,
     * before the fields exist, or when there is no match.
     */
    protected PTextField getRadioSiteIdTextFromRF(RFModel model)
    {
        if (isLiteBTS || myRadioSiteIdTxt == null)
        {
            return null;
        }
        
        for (PTextField idTxt : myRadioSiteIdTxt)
        {
            RadioSiteIdTextField txt = (RadioSiteIdTextField)idTxt;
            RFModel txtModel = txt.getFRModel();
            
            if (txtModel.compareTo(model) == 0)
            {
                return txt;
            }
        }
        
        return null;
    }
    
    /**
     * Two-column text field tied to one radio, holding that radio's accepted range. The component
     * name is the radio instance name without spaces plus "EditBox".
     */
    private class RadioSiteIdTextField extends PTextField
    {
        private final RFModel rfModel;
        private final PLabel titleLabel;
        private final PLabel rangeLabel;
        private final int minValue;
        private final int maxValue;
        
        public RadioSiteIdTextField(RFModel radioModel)
        {
            super(null, 2);
            setName(radioModel.getInstanceName().replace(" ", "") + "EditBox");
            // A model minimum of 0 is raised to 1, because 0 stands for "no site id". For example,
            // a model range 0..99 gives 1..99.
            minValue = (myLcrModel.getMinRadioSiteId() == 0 ? 1 : myLcrModel.getMinRadioSiteId());
            maxValue = myLcrModel.getMaxRadioSiteId();
            
            rfModel = radioModel;
            titleLabel = new PLabel();
            titleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            
            titleLabel.setText(myRB.getString("radioSiteIdTitle_Text") + ":");
                        
            rangeLabel = new PLabel();
            rangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

            rangeLabel.setText(TextUtils.format("radioSiteIdRangeTitle_Text", minValue, maxValue));            
        }
        
        public RFModel getFRModel()
        {
            return rfModel;
        }
        
        public PLabel getTitleLabel()
        {
            return titleLabel;
        }
                
        public PLabel getRangeLabel()
        {
            return rangeLabel;
        }
                
        public int getMinValue()
        {
            return minValue;
        }
        
        public int getMaxValue()
        {
            return maxValue;
        }
        
        /**
         * Empty text passes. Otherwise the text must parse as an integer within min..max; for a
         * range of 1..99, "100" and "0" both fail. Text that is not an integer throws
         * NumberFormatException.
         */
        public boolean checkRange()
        {
            String value = this.getText();
            
            if ((value != null) && (!"".equals(value)))
            {
                int ivalue = Integer.valueOf(value);
                
                if (ivalue > maxValue ||  ivalue < minValue)
                {
                    return false;
                }
            }
            
            return true;
        }
    }
    
    public void showTxRxEnoughForMimoVamBalloon(CellModel cell)
    {
    	showIncorrectConfgurationBalloonMsg(cell, myRB.getString("LCRView.TxRxEnoughForMimoOrVAM.Text"));    	
    }
    
    /**
     * The balloon carries the radio as custom information and points at the row of the given first
     * cell.
     */
    public void showSymmetricPowerLevelsErrorBalloon(RFModel rf, CellModel firstCell)
    {
    	String text = TextUtils.format(myRB.getString("LCRView.SymmetricPowerLevelsError.Text"), rf.getInstanceName());
    	
    	ValidationResult res = ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"),
    															   myRB.getString("LCRView.IncorrectConfiguation.Header"),
    															   text);
    	res.setCustomInformation(rf);
    	
    	int row = calculateRowByCellID(firstCell.getCellId());
    	res.setBalloonPoint(row, 0);
    	
    	showBalloonMessage(myLocalCells, res);    	
    }
    
    public void showInvalidMixedConfigurationsError(ValidationResult res)
    {    	    	    	    	
    	showBalloonMessage(myLocalCells, res);
    }
    
    /**
     * First power-building step: returns the header label for createPowerComponentsCommonTwo and
     * creates the label, combo and spinner that step lays out. It must run before step two.
     */
    protected PLabel createPowerComponentsCommonOne()
    {
    	PLabel carrierPowerHeaderLabel = new PLabel(myRB.getString("LCRView.Carrier.Power.Header"));
        carrierPowerHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myCarrierPowerLabel = new PLabel();
        myCarrierPowerLabel.setName("LCRView.Carrier.Power");
        myCarrierPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myCarrierPowerCombo = new PComboBox();

        myCarrierPowerSpinner = new PSpinner();
        
        myCarrierPowerLabel.setLabelFor(myCarrierPowerCombo);

        myCarrierPowerCombo.setMandatoryEntry(true);
        myCarrierPowerCombo.setName("CarrierMaxPowerSelector");
        myCarrierPowerCombo.setMaximumRowCount(6);        
        myCarrierPowerCombo.setAutoscrolls(false);
        
        return carrierPowerHeaderLabel;
    }
    
    /**
     * myCarrierComboListener must be assigned before this call; Swing ignores a null listener, so
     * otherwise the combo gets no listener here. Combo width is measured on "WWWWWII", or
     * "WWWWWWWI" for lite BTS and small cell; the spinner always uses "WWWWWWWI".
     */
    protected void createPowerComponentsCommonTwo(ExtendedGridBagConstraints antennaGc, PLabel carrierPowerHeaderLabel)
    {
        myCarrierPowerCombo.addItemListener(myCarrierComboListener);

        int width = 0; 
        if(!StaticInfo.isLiteBTS() && !StaticInfo.isSmallCell())
        	width = Tools.getStringWidth(getFont(), "WWWWWII") + NetLookAndFeel.getFontSizeIncrement();
        else
        	width = Tools.getStringWidth(getFont(), "WWWWWWWI") + NetLookAndFeel.getFontSizeIncrement();
        
        int height = myCarrierPowerCombo.getPreferredSize().height + NetLookAndFeel.getFontSizeIncrement();
        myCarrierPowerCombo.setPreferredSize(new Dimension(width, height));
        
        height = myCarrierPowerSpinner.getPreferredSize().height +  NetLookAndFeel.getFontSizeIncrement();
        width = Tools.getStringWidth(getFont(), "WWWWWWWI") + NetLookAndFeel.getFontSizeIncrement();
        myCarrierPowerSpinner.setPreferredSize(new Dimension(width, height));

        myCarrierPowerTypeLabel = PLabel.createValueText();
        
        myCarrierPowerInfoLabel = PLabel.createSystemText();
        myCarrierPowerInfoLabel.setName("PowerInfoLabel");

        myCarrierPowerRangeLabel = PLabel.createRangeLabel();
        
        myCarrierMilliPowerInfoLabel = PLabel.createSystemText();
        myCarrierMilliPowerInfoLabel.setText("");
            
        myCarrierPowerInfoLabelValue = PLabel.createValueText();
        myCarrierPowerInfoLabelValue.setName("CarrierPowerInfoLabelValue");
        
        myCarrierMilliPowerInfoLabelValue = PLabel.createValueText();
        

        // A 2×2 grid: the first row pairs a heading with a dBm or watt value, the second a
        // milliwatt heading with its value.
        myCarrierPowerInfoPanel = new PPanel(new GridLayout(2, 2, 6, 3));
        myCarrierPowerInfoPanel.add(myCarrierPowerInfoLabel);
        myCarrierPowerInfoPanel.add(myCarrierPowerInfoLabelValue);
        
        myCarrierPowerInfoPanel.add(myCarrierMilliPowerInfoLabel);
        myCarrierPowerInfoPanel.add(myCarrierMilliPowerInfoLabelValue);
        
        antennaGc.useSpecificInsets(new Insets(12, 12, 0, 0));
        myAntennaPanel.add(carrierPowerHeaderLabel, antennaGc);

        antennaGc.setColumnWidth(1);
        antennaGc.useNormalInsets();
        antennaGc.nextRow();

        PPanel powerPanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints powerGc = new ExtendedGridBagConstraints();

        powerGc.setAnchor(ExtendedGridBagConstraints.FIRST_LINE_START);
        powerGc.useSpecificInsets(new Insets(6, 0, 6, 0));
        powerPanel.add(myCarrierPowerLabel, powerGc);

        powerGc.nextColumn();
        powerGc.setTopInset(3);
        powerGc.setLeftInset(12);
        // Combo and spinner share the same grid cell, and so do the type and range labels further
        // on; showPowerComponents keeps only one of each pair visible.
        powerPanel.add(myCarrierPowerCombo, powerGc);
        powerPanel.add(myCarrierPowerSpinner, powerGc);

        powerGc.nextColumn();
        powerGc.setTopInset(6);
        powerGc.setLeftInset(12);
        powerPanel.add(myCarrierPowerTypeLabel, powerGc);
        powerPanel.add(myCarrierPowerRangeLabel, powerGc);
        
        powerGc.nextRow();
        powerGc.setColumnWidth(3);
        powerGc.anchor = ExtendedGridBagConstraints.FIRST_LINE_START;        	
        powerGc.useSpecificInsets(new Insets(6, 0, 0, 0));
        powerPanel.add(myCarrierPowerInfoPanel, powerGc);

        antennaGc.anchor = ExtendedGridBagConstraints.FIRST_LINE_START;
        antennaGc.useSpecificInsets(new Insets(6, 12, 6, 3)); 
        myAntennaPanel.add(powerPanel, antennaGc);
        // Advancing two columns leaves the constraints past the power panel for the caller's next
        // components.
        antennaGc.nextColumn();
        antennaGc.nextColumn();
    }
    
    /**
     * Clears the antenna panel and lays out its title, the per-radio connector rows, the info
     * label spanning four columns and the subclass cell-specific rows. It returns the constraints
     * already moved to the next free row, ready for createAntennaConnectorComponentsCommonTwo.
     */
    protected ExtendedGridBagConstraints createAntennaConnectorComponentsCommonOne()
    {
        ExtendedGridBagConstraints antennaGc = new ExtendedGridBagConstraints();

        myAntennaPanel.removeAll();
        antennaGc.setAnchor(ExtendedGridBagConstraints.NORTHWEST);
        antennaGc.useSpecificInsets(new Insets(6, 12, 0, 0));
        antennaGc.setColumnWidth(0);

        createAntennaTitlePanel(antennaGc);
        
        antennaGc.nextRow();
        antennaGc.setColumnVerticalWeigth(0);
        antennaGc.setColumnHorizontalWeigth(0);

        // myChBoxes is recreated here, before any box is added to it, so each rebuild starts with
        // an empty list.
        myChBoxes = new ArrayList<JCheckBox>();
        createChkBoxForAntennaPort(antennaGc);

        antennaGc.nextRow();

        myInfoLabel = new PLabel();
        myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        antennaGc.useSpecificInsets(new Insets(6, 18, 6, 0));
        antennaGc.setColumnWidth(4);
        myAntennaPanel.add(myInfoLabel, antennaGc);
        antennaGc.useNormalInsets();

        antennaGc.nextRow();

        createCellSpecificComponents(antennaGc);

        antennaGc.nextRow();
        
        return antennaGc;
    }
    
    protected void createAntennaTitlePanel(ExtendedGridBagConstraints antennaGc) 
    {
        PPanel antennaTitlePanel = new PPanel(); 
        antennaTitlePanel.add(myAntennasTitle);
        myAntennaPanel.add(antennaTitlePanel, antennaGc);
	}
    
    /**
     * Closing step of the antenna layout: licence and repeater delay hooks, then a right glue with
     * horizontal weight 1 and a bottom glue with vertical weight 1, which keep the content in the
     * top-left corner.
     */
    protected void createAntennaConnectorComponentsCommonTwo(ExtendedGridBagConstraints antennaGc)
    {
        createGeneralLicenceComponents(antennaGc);
        createRepeaterDelayComponents(antennaGc);
        

        antennaGc.nextColumn();
        antennaGc.setTopInset(12);
        antennaGc.setColumnWidth(0);
        antennaGc.setColumnHorizontalWeigth(1);

        Component glueRight = Box.createHorizontalGlue();
        myAntennaPanel.add(glueRight, antennaGc);

        antennaGc.nextRow();

        Component glueBottom = Box.createGlue();
        antennaGc.setColumnHeight(0);
        antennaGc.setColumnVerticalWeigth(1);
        myAntennaPanel.add(glueBottom, antennaGc);
    }
    
    protected void createGeneralLicenceComponents(ExtendedGridBagConstraints antennaGc)
    {    	
    }
    
    protected void createRepeaterDelayComponents(ExtendedGridBagConstraints antennaGc)
    {    	
    }
    
    /**
     * Chooses between the spinner, when true, and the combo, when false, in both
     * updateCarrierPower and showPowerComponents.
     */
    protected abstract boolean shouldPowerSpinnerShown(); 
    
    /**
     * Copies the table's selected row into the model only when a row is selected and it differs
     * from the model's index, so an unchanged selection does not reach the model again.
     */
    protected class CellListSelectionHandler implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent e)
        {
        	if ((myLocalCells.getSelectedRow() != -1) && (myLcrModel.getSelectedLcrIndex() != myLocalCells.getSelectedRow()))
            {
                myLcrModel.setSelectedCellIndex(myLocalCells.getSelectedRow());
            }
        	
            CellModel cell = getSelectedCell();

            if (cell == null)
            {
                return;
            }
        }
    }
    
    /**
     * The selected row, undefined cells, and cells whose TX/RX check returns "validCell" get the
     * "InUse" icon; every other row shows the warning icon.
     */
    private class MyCellRenderer extends ListTableCellRenderer
    {
        @Override
        public Icon generateIcon(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            CellModel cell = (CellModel) table.getValueAt(row, column);
            
            if ((row == myLocalCells.getSelectedRow()) ||
                (!cell.isDefined()) || 
                ("validCell".equals(((AbstractCellModel)cell).isTxRxResourceValid(myLcrModel.isSingleCellInUse(), myLcrModel.isTypeSSupport((AbstractCellModel)cell), myLcrModel))))
            {
                return myRB.getImageIcon("InUse");
            }
            
            return CommonIcons.getWarningIcon();
        }
    }
    
    /**
     * Shows either the spinner or the combo. The spinner's change listener is removed before it
     * may be re-added, so this view is registered at most once. The info panel then shows the
     * cell's power as watts or milliwatts in spinner mode, or as dBm plus milliwatts in combo
     * mode.
     */
    protected void showPowerComponents(CellModel cell)
    {
        boolean shouldSpinnerShown = shouldPowerSpinnerShown();        

        myCarrierPowerSpinner.setVisible(shouldSpinnerShown);
        myCarrierPowerCombo.setVisible(!shouldSpinnerShown);
        
        myCarrierPowerSpinner.setMandatoryEntry(false);
        myCarrierPowerSpinner.removeChangeListener(this);
        
        if (shouldSpinnerShown)
        {
            myCarrierPowerLabel.setLabelFor(myCarrierPowerSpinner);            
            myCarrierPowerSpinner.setMandatoryEntry(true);
            myCarrierPowerSpinner.addChangeListener(this);

            myCarrierPowerInfoLabel.setText(myRB.getString("LCRView.Carrier.Power.Watts.Info"));
            
            DecimalSpinnerModel spinnerModel = cell.getPowerSpinnerModel();
            myCarrierPowerSpinner.setModel(spinnerModel);
            
            String minValue = String.format("%.1f", spinnerModel.getMinimum());
            String maxValue = String.format("%.1f", spinnerModel.getMaximum());
            // The values are formatted with one decimal in the default locale, so for example min
            // 1.0, step 0.5 and max 40.0 give "1.0", "1.5" and "40.0". The minimum and step must
            // be Double values for the casts to work.
            String maxPlusStep = String.format("%.1f", (Double)spinnerModel.getMinimum() + (Double)spinnerModel.getStepSize());
            
            String range = TextUtils.format("LCRView.Carrier.Power.Range.Info", minValue, maxPlusStep, maxValue);
            
            myCarrierPowerRangeLabel.setVisible(true);
            myCarrierPowerRangeLabel.setText(range);
            myCarrierPowerTypeLabel.setVisible(false);
        }
        else
        {
            myCarrierPowerLabel.setLabelFor(myCarrierPowerCombo);            
            // The unit text takes two lookups: the bundle value of the unit key is itself used as
            // a key.
            String powerUnit = myRB.getString(myRB.getString("LCRView.Carrier.Power.Unit.Watts"));
            myCarrierPowerTypeLabel.setText(powerUnit);
            
            myCarrierPowerInfoLabel.setText(myRB.getString("LCRView.Carrier.Power.Dbm.Info"));
            myCarrierPowerRangeLabel.setVisible(false);
            myCarrierPowerTypeLabel.setVisible(true);
        }
               
        // Only cells that have a power object fill the info values; otherwise the texts from
        // earlier calls remain.
        if (cell.getPower() != null)
        {
        	if (shouldSpinnerShown)
        	{
                myCarrierPowerInfoLabelValue.setText(Power.convertDbmToWattsMilliWatts3digit(cell.getPower().getDbm()));
                
                if (cell.getPower().isMilliWattsInUse())
                {
                    myCarrierPowerInfoLabel.setText(myRB.getString("LCRView.Carrier.Power.mW.Info"));
                }    
                
                myCarrierMilliPowerInfoLabel.setText("");
                myCarrierMilliPowerInfoLabelValue.setText("");
        	}
        	else
        	{
        		myCarrierPowerInfoLabelValue.setText("" + cell.getPower().getDbm());
        
        		if (cell.getPower().isMilliWattsInUse())
        		{
        			myCarrierMilliPowerInfoLabel.setText(myRB.getString("LCRView.Carrier.Power.mW.Info"));
        			myCarrierMilliPowerInfoLabelValue.setText("" + cell.getPower().getWattValue());
        		}
        		else
        		{
        			myCarrierMilliPowerInfoLabel.setText("");
        			myCarrierMilliPowerInfoLabelValue.setText("");
        		}	
        	}
        }
    }
    
	/**
	 * Receives changes of the carrier power spinner registered in showPowerComponents; the body is
	 * empty here, so a subclass overrides it to react to spinner edits.
	 */
	public void stateChanged(ChangeEvent e)
	{ 		
	}
}
