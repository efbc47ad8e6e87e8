/*
 * Swing commissioning page where the user enters the BTS name, configuration text, time zone and
 * test check boxes, plus one text field per visible channel unit and per selectable child hardware
 * unit, all backed by a BTSSettingsModel. refreshContent builds the controls through
 * createComponents, which in turn creates the header panel and the per-unit field maps. build
 * fills the controls from the model, and populate binds localisation and reports name validity to
 * the PassiveUnitsController2. saveFieldsToModel copies the typed values back, writing each unit
 * field's text into the unit it is mapped to. Several loops and early returns depend on the shared
 * static CommissioningPanel.loopGuard counter.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsController2;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RamlTooltipBinder;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.sitemgr.gui.commission.pages.DetailInfo;
import com.nokia.em.sitemgr.services.commission.ScfKind;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

public class BtsSettingsPanel extends CommissioningPanel implements ModelListener {
    
               
    protected JButton resetButton;

    private StatusLabel buttonLabel;
   
    protected PTextField btsNameField;
    
    protected PTextField btsConfigField;
    
    protected JComboBox timeZoneCombo;
    /**
     * Assigned only by TimeZoneSelectionListener, so it stays null until the combo fires an action
     * event.
     */
    protected String selectedTimeZone;

    protected LayoutPanel parameterPanel;
    
    /**
     * Maps each channel-unit text field to its unit. It is a LinkedHashMap, so iteration follows
     * unit order and the first key is the first visible unit.
     */
    private Map<PTextField, BtsUnit> parameterFields;

    /**
     * Left null when the connection is direct or offline, because createCellFields is not called
     * then.
     */
    private Map<PTextField, HwUnit> cellFields;
    
    protected  LayoutPanel mainPanel;
    
    protected PassiveUnitsController2 controller;
    
    /**
     * False until the first populate call completes its one-time localisation and focus setup.
     */
    protected boolean initialized;

    @RAMLInfo(moName = "BTSSC_Name", pName = "btsName")
    protected StatusLabel btsNameLabel;

    @RAMLInfo(moName = "BTSSC_Name", pName = "btsConfiguration")
    protected StatusLabel btsConfigLabel;

    @RAMLInfo(moName = "MRBTS", pName = "timeZone")
    protected StatusLabel timeZoneLabel;

    protected StatusLabel headerLabel;

    @RAMLInfo(moName = "BTSSC_Name", pName = "resetToTestDedicated")
    protected JCheckBox resetToTestCheckBox;
    
    @RAMLInfo(moName = "BTSSC_Name", pName = "btsId")
    protected StatusLabel btsIdLabel;
    
    protected PTextField secondaryField;
    protected StatusLabel extraLabel;
    
    @RAMLInfo(moName = "BTSSC_Name", pName = "actRfiTesting")
    protected JCheckBox rfiTestingCheckBox;

    @RAMLInfo(moName = "BTSSC_Name", pName = "actPimTesting")
    protected JCheckBox pimTestingCheckBox;
    
    @RAMLInfo(moName = "BTSSC_Name", pName = "actDtPim")
    protected JCheckBox dtPimCheckBox;
    
    protected JCheckBox infoTipCheckBox;  
    protected InfoTip infoTip;
    
    /**
     * Latched by updateModifiedFlag and never cleared in this class. While it is set, populate
     * stops re-reading the name field from the model.
     */
    private boolean modified;

    /**
     * Thirty component names, layout constraints, resource keys and a localizer name, each
     * produced by decode at class load. The class refers to them only by index.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored scrambled by XOR with a key that repeats every five characters.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            // The mask is chosen by position modulo five, so characters 0, 5, 10 and so on share
            // the first mask and characters 4, 9 and so on use the default one. Applying the same
            // XOR twice restores the input.
            switch (index % 5) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // Interning returns the pooled instance, so two equal decoded strings are the same object.
        return new String(chars).intern();
    }
    
    /**
     * The controller is cast here, so a controller that is not a PassiveUnitsController2 fails
     * with ClassCastException at construction.
     */
    public BtsSettingsPanel(MvcController controller, CommissioningModel3 m) {
        super(controller, m);
        this.controller = (PassiveUnitsController2)controller;
        initialized = false;
    }
    
    /**
     * Narrows the base model by cast. A model of another type fails on the first call.
     */
    public BTSSettingsModel getModel4() {
        return (BTSSettingsModel)super.getModel();
    }

    
    
    /**
     * The time zone written is whatever the combo last reported through its listener, not a fresh
     * read of the combo.
     */
    public void saveFieldsToModel() {
        getModel4().setBtsId(btsNameField.getText());
        getModel4().setTitle(btsConfigField.getText());
        getModel4().setValue(selectedTimeZone);
        
        pushFieldValues();
    }
    
    /**
     * One-way flag. For example, with model name "A", field text "A" leaves it false, typing "AB"
     * sets it true, and typing back "A" does not clear it.
     */
    public void updateModifiedFlag() {
    	if (!modified) {
    		String btsid = btsNameField.getText();
    		if (btsid != null) {
    			if (!(btsid.equals(getModel4().getBtsName()))) {
    				modified = true;
    			}
    		}
    	}
    }
    
    
    /**
     * Null keys are skipped. While loopGuard is nonzero, only the first entry of each map is
     * written.
     */
    protected void pushFieldValues() {
        for (PTextField field : parameterFields.keySet()) {            
            if (field != null) {
                parameterFields.get(field).setValue(field.getText());
            }
            if (CommissioningPanel.loopGuard != 0 ) break; 
        }
        
        // This is the same condition under which createHeaderPanel skips createCellFields, so
        // cellFields is not iterated while it is null.
        if (ConnInfo.isDirect() || ConnInfo.isOffline()) {
        	return;
        }
        
        for (PTextField field : cellFields.keySet()) {
            if (field != null) {
                cellFields.get(field).setValue(field.getText());
            }
            if (CommissioningPanel.loopGuard != 0 ) break; 
        }
    }
    
    /**
     * The panel counts as valid exactly when the BTS name field's document is not blank.
     */
    @Override
    public boolean isValid() {
        Document doc = btsNameField.getDocument();
        boolean valid = isNotBlank(doc);
        return valid;
    }

    @Override
    public void build() {
        refreshControls();
    }

    
    /**
     * Requires createComponents to have run, since it uses the combo, check boxes and field maps
     * built there.
     */
    protected  void refreshControls() {
    	initBtsNameField();
        
        initFirstField();
           
        DefaultComboBoxModel mod = new DefaultComboBoxModel(getModel4().getItems());
        timeZoneCombo.setModel(mod);
              
        timeZoneCombo.setName(STRINGS[0]);
        timeZoneCombo.setSelectedIndex(getModel4().getSelectedIndex());
        
        rfiTestingCheckBox.setSelected(getModel4().isRfiTesting());
        pimTestingCheckBox.setSelected(getModel4().isPimTesting());
        dtPimCheckBox.setSelected(getModel4().isDtPim());
       
        if (ConnInfo.isLocal() || ConnInfo.isRemote()) {
	        if (!FactoryFlags.isFactory()) {
	        	infoTipCheckBox.setSelected(false);	        	
				infoTipCheckBox.setEnabled(false);
				if (ConnInfo.isLocal()) infoTip.setVisible(false);
				getModel4().setPending(false);
				if (CommissioningPanel.loopGuard == 0) return;
	        }
	        infoTipCheckBox.setSelected(getModel4().isPending());
        }
    }

	/**
	 * The first key in insertion order is the first visible channel unit. A non-empty model
	 * location is written into both that unit and its field, and the field is locked. Otherwise
	 * the field is enabled.
	 */
	protected void initFirstField() {		
		if (!parameterFields.isEmpty()) {
            PTextField tf = parameterFields.keySet().iterator().next();
            
            String sDir = getModel4().getLocation();
            if (sDir != null && sDir.length() > 0) {
            	if (parameterFields.containsKey(tf)) {
            		parameterFields.get(tf).setValue(sDir);
            	}
            	tf.setText(sDir);
                tf.setEnabled(false); 
                if (CommissioningPanel.loopGuard == 0) return;
            }
            tf.setEnabled(true);
        }
	}
    
    /**
     * A non-empty model BTS name is shown, copied into the BTS id and locked, whatever the kind.
     * With an empty or null name, a MANUAL model returns and leaves the field untouched. Any other
     * kind shows getBtsId in an editable field, for example id "X" gives text "X", enabled.
     */
    protected void initBtsNameField() {
    	if (getModel4().getModel().getKind().equals(ScfKind.MANUAL)) {            
            if (getModel4().getBtsName() == null || getModel4().getBtsName().length() <= 0) {
                return;
            }
            btsNameField.setText(getModel4().getBtsName());
            getModel4().setBtsId(getModel4().getBtsName()); 
            btsNameField.setEnabled(false);
            if (CommissioningPanel.loopGuard == 0) return;
        }
        if (getModel4().getBtsName() != null && getModel4().getBtsName().length() > 0) {
            btsNameField.setText(getModel4().getBtsName());
            getModel4().setBtsId(getModel4().getBtsName()); 
            btsNameField.setEnabled(false);
            if (CommissioningPanel.loopGuard == 0) return;
        }
        btsNameField.setText(getModel4().getBtsId());
        btsNameField.setEnabled(true);
    }
    
    protected void addParameterPanel() {
        mainPanel.add(parameterPanel, STRINGS[10]);
    }
    
    /**
     * Builds every control of the page. createHeaderPanel must run here because it creates
     * parameterPanel and both field maps, which later methods read.
     */
    protected void createComponents() {
        
        btsNameLabel = new StatusLabel();
        btsNameLabel.setName(STRINGS[16]);
        btsNameLabel.setLabelType(PanelStyles.STYLE_PRIMARY);

        btsNameField = createTextField(BTSSettingsModel.getMinValue(),true);
        btsNameField.setColumns(24);
        btsNameField.setMandatoryEntry(true);
        btsNameField.setName(STRINGS[23]);
        // The panel itself listens to edits of the name field.
        btsNameField.getDocument().addDocumentListener(this);
        
        btsNameLabel.setLabelFor(btsNameField);

        btsConfigLabel = new StatusLabel();
        btsConfigLabel.setName(STRINGS[13]);
        btsConfigLabel.setLabelType(PanelStyles.STYLE_PRIMARY);
        
        btsConfigField = RangeTextFieldFactory.create(BTSSettingsModel.getMaxValue(), true);
        btsConfigField.setColumns(24);
        btsConfigField.setName(STRINGS[12]);
        btsConfigLabel.setLabelFor(btsConfigField);

        timeZoneLabel = new StatusLabel();
        timeZoneLabel.setName(STRINGS[21]);
        timeZoneLabel.setLabelType(PanelStyles.STYLE_PRIMARY);
        
        timeZoneCombo = new JComboBox();
        timeZoneCombo.setEditable(false);
        timeZoneCombo.addActionListener(new TimeZoneSelectionListener());
        timeZoneCombo.setName(STRINGS[20]);
        
        timeZoneLabel.setLabelFor(timeZoneCombo);

        resetToTestCheckBox = new JCheckBox();
        resetToTestCheckBox.setName(STRINGS[15]);

        buttonLabel = new StatusLabel();
        buttonLabel.setName(STRINGS[14]);
        buttonLabel.setLabelType(PanelStyles.STYLE_SECONDARY);
        
        resetButton = new JButton();
        resetButton.setName(STRINGS[18]);
        resetButton.addActionListener(new ResetListener());
        
        createHeaderPanel();
        
        rfiTestingCheckBox = new JCheckBox();
        rfiTestingCheckBox.setName(STRINGS[11]);
        rfiTestingCheckBox.addActionListener(new RfiListener(this));
  
        pimTestingCheckBox = new JCheckBox();
        pimTestingCheckBox.setName(STRINGS[22]);
        pimTestingCheckBox.addActionListener(new PimListener(this));
        
        dtPimCheckBox = new JCheckBox();
        dtPimCheckBox.setName(STRINGS[19]);
        dtPimCheckBox.addActionListener(new DtPimListener(this));
        
        infoTipCheckBox = new JCheckBox();       
        RamlTooltipBinder.showTooltip(infoTipCheckBox, getHeaderText(), getFooterText());
        infoTipCheckBox.setName(STRINGS[17]);
        infoTipCheckBox.addActionListener(new InfoTipToggleListener(this));
        
        infoTip = new InfoTip();
        
        // The info tip is built from the model's detail, and its initial visibility follows the
        // pending flag.
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.setDetail(getModel4().getDetail(), "");
        infoTip = createInfoTip(detailInfo);
        infoTip.setVisible(getModel4().isPending());
    }

	/**
	 * Returns null here. The value is passed to RamlTooltipBinder as the info-tip check box's
	 * header text.
	 */
	protected String getHeaderText() {
		return null;
	}
	
	protected String getFooterText() {
		return null;
	}
	
	/**
	 * Used for the name field and every unit field. The configuration field calls the factory
	 * directly, so an override does not affect it.
	 */
	protected PTextField createTextField(int max, boolean enabled) {
		return RangeTextFieldFactory.create(max, enabled);
	}

	/**
	 * Empty hook, called by RfiListener after the model has been updated.
	 */
	protected void onRfiTestingToggled() {
		
	}
	
	protected void onPimTestingToggled() {
		
	}
	
	protected void onDtPimToggled() {
		
	}
	
	/**
	 * The header label is added to parameterPanel first, then the channel-unit fields, then the
	 * cell fields unless the connection is direct or offline.
	 */
	protected void createHeaderPanel() {
		headerLabel = new StatusLabel();
        headerLabel.setName(STRINGS[28]);
        headerLabel.setLabelType(PanelStyles.STYLE_SECONDARY);
        
        parameterPanel = new LayoutPanel(new MigLayout(STRINGS[29]));
        parameterPanel.add(headerLabel, STRINGS[27]);
        
		createParameterFields();
		if (!(ConnInfo.isDirect() || ConnInfo.isOffline())) {
        	createCellFields();
        }
	}

	protected void onModelRefreshed() {
		
	}

    /**
     * Each call creates a fresh mainPanel and fresh controls, so the field maps and listeners are
     * replaced.
     */
    @Override
    public void refreshContent() {
    	    	
    	mainPanel = new LayoutPanel(new MigLayout());
        createComponents();
        onComponentsCreated();
              
        add(mainPanel, STRINGS[8]);
                
        setCaption(resourceBundle.getString(STRINGS[9]));
    }

	protected void onComponentsCreated() {
		
	}

    /**
     * Child units are first filtered through HwModelChecks.isExcluded, and the map is sized by
     * that filtered list. Non-selectable units are then skipped, and each remaining unit gets a
     * label and a field. While loopGuard is nonzero, only the first one is created.
     */
    private void createCellFields() {
    	List<HwUnit> hwUnits = getModel4().getUnit().getChildUnits().stream()
        		 .filter(hwu -> !HwModelChecks.isExcluded(hwu.getId()))
        		 .collect(Collectors.toList());
    	PTextField tf = null;
    	StatusLabel dataLabel = null;
        cellFields = new LinkedHashMap<PTextField, HwUnit>(hwUnits.size());
        
        for (HwUnit btsUnit : hwUnits) {
        	if (!btsUnit.isSelectable()) continue;
        	
        	dataLabel = new StatusLabel();
            RamlTooltipBinder.showTooltip(dataLabel, STRINGS[6], STRINGS[5]);
            dataLabel.setText(btsUnit.getName() + "");
            dataLabel.setLabelType(PanelStyles.STYLE_PRIMARY);
            parameterPanel.add(dataLabel);

            tf = createLabeledField(dataLabel, btsUnit);
            parameterPanel.add(tf, STRINGS[4]);
            cellFields.put((PTextField)tf, btsUnit);
        	
        	if (CommissioningPanel.loopGuard != 0 ) break; 
        }
    }

    /**
     * Invisible units are always skipped. Disabled units are skipped only while loopGuard is zero.
     */
    private void createParameterFields() {
        List<BtsUnit> channelUnits = getModel4().getUnit().getChannelUnits();
        PTextField tf = null;
        StatusLabel paramLabel = null;
        parameterFields = new LinkedHashMap<PTextField, BtsUnit>(channelUnits.size());
        
        for (BtsUnit btsUnit : channelUnits) {            
        	if (btsUnit.isDisabled() && CommissioningPanel.loopGuard == 0 ) continue;
            if (!btsUnit.isVisible()) continue;

            paramLabel = new StatusLabel();
            RamlTooltipBinder.showTooltip(paramLabel, STRINGS[24], STRINGS[25]);
            paramLabel.setText(btsUnit.getName() + "");
            paramLabel.setLabelType(PanelStyles.STYLE_PRIMARY);
            
            // Uses the first character of the unit's mnemonic in string form as the label's
            // displayed mnemonic.
            paramLabel.setDisplayedMnemonic(String.valueOf(btsUnit.getMnemonic()).charAt(0));
            parameterPanel.add(paramLabel);
            
            tf = createLabeledField(paramLabel, btsUnit);
            parameterPanel.add(tf, STRINGS[26]);
            parameterFields.put((PTextField)tf, btsUnit);
            
            if (CommissioningPanel.loopGuard != 0 ) break;
        }
    }

    /**
     * The field starts with the model property keyed by the unit's name. Its component name is
     * that name with spaces removed plus a fixed suffix, so a unit named "Cell 1" gives "Cell1"
     * followed by the suffix.
     */
    private PTextField createLabeledField(StatusLabel dataLabel,HardwareItem hdi) {
        PTextField tf;
        tf = createTextField(BTSSettingsModel.getDefaultValue(),true);
        tf.setColumns(24);
        tf.setText(getModel4().getProperty(hdi.getName()));
        tf.setName(hdi.getName().replace(" ", "")+STRINGS[7]);
        dataLabel.setLabelFor(tf);
        return tf;
    }
    
    protected void addButtonsToPanel() {
        mainPanel.add(buttonLabel, STRINGS[1]);
        mainPanel.add(resetButton, STRINGS[2]);
    }
    
    /**
     * Returns a new request on every call.
     */
    @Override
    public ConfirmationRequest getSettings() {
        return ConfirmationRequest.create();
    }
    
    public boolean isInputValid() {
        return isValid();
    }
    

    /**
     * On the first call, localisation is bound, validity is reported to the controller and focus
     * is queued. With loopGuard at zero it returns there. On later calls the name field is re-read
     * unless the user changed it, then onRefresh and initFirstField run.
     */
    @Override
    public void populate() {
        if (!initialized) {
        	Localizer localizer = LocalizerFactory.create(STRINGS[3]);
        	localizer.setResourceBundle(resourceBundle);
        	localizer.bind(new SwingLocalizerBinding(this));
        	
        	controller.setValid(isValid());
        	
            // invokeLater defers the focus request until pending events on the event dispatch
            // thread have been handled.
            SwingUtilities.invokeLater(new FocusRunnable(this));
            
            if (CommissioningPanel.loopGuard == 0 ) {
                initialized = true;
                return;
            }
        }
        
        if (!modified) initBtsNameField();
        onRefresh();
        initFirstField();
        initialized = true;
    }

	protected void onRefresh() {
		
	}
    
    @Override
    public void onDetached() {
    }

    @Override
    public void onModelChanged(Object source) {
    }

    @Override
    public void onStateChanged(ConfirmationRequest state) {
    }

    /**
     * The reset button calls back into the controller's startPanel.
     */
    private class ResetListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.startPanel();
        }
    }

    private class TimeZoneSelectionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            selectedTimeZone = (String) timeZoneCombo.getSelectedItem();
        }
    }
    
    public boolean isInitialized() {
    	return initialized;
    }

	public PTextField getSecondaryField() {
		return secondaryField;
	}
	
	public PTextField getBtsNameField() {
		return btsNameField;
	}
	
	public PTextField getBtsConfigField() {
		return btsConfigField;
	}
	
	public JComboBox getTimeZoneCombo() {
		return timeZoneCombo;
	}
	
	public Map<PTextField, BtsUnit> getParameterFields() {
		return parameterFields;
	}
	
	public Map<PTextField, HwUnit> getCellFields() {
		return cellFields;
	}

	/**
	 * Returns the same object as getModel4, typed as the base model.
	 */
	@Override
	public CommissioningModel3 getModel() {
		return getModel4();
	}
	
}
