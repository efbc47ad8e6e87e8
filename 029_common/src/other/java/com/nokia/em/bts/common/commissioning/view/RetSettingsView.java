/*
 * Builds and drives the RET commissioning form: a single-selection list of entries from
 * RETSettingsModel, a form with combos, mode radio buttons, text fields and enable/value fields,
 * and a RAML component panel. refresh() creates and lays out the components and registers the view
 * as a model listener, so it must run before load(), save() and the listeners touch them. A list
 * selection goes through selectIndex into the model, then syncRadioButtons, updateDisplay (copies
 * model values into widgets) and updateState (recomputes enabled, mandatory and visible flags).
 * Model callbacks and document edits through updateValidity lead back to updateState and the
 * controller's input-valid flag. Protected no-op hooks let subclasses add rows, fields and state
 * logic.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.AbstractCommissionController;
import com.nokia.em.bts.common.commissioning.controller.RetController2;
import com.nokia.em.bts.common.commissioning.model.ChoiceOption;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ItemListModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RetRamlClass;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.ui.LabeledOption;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.bts.common.util.ui.RamlComponentBinder;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.gui.common.MessageDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeDocument;
import com.nokia.widgets.text.TextFieldColumns;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Commissioning view for RET settings.
 */
public class RetSettingsView extends CommissioningBalloonPanel implements ModelListener
{
  protected List< JRadioButton > radioButtons;
  protected ButtonGroup buttonGroup;
  protected JPanel mainPanel;
  protected JScrollPane listScroll;
  private FormLabel listLabel;
  private FormLabel activeLabel;
  protected FormLabel radioLabel;
  protected FormLabel primaryLabel;
  private FormLabel firstLabel;
  /**
   * Holds a PTextField in edit mode or a value FormLabel in read-only mode; code casts it
   * according to model3.isReadOnly().
   */
  private JComponent firstField;
  private FormLabel secondLabel;
  private JComponent secondField;
  protected FormLabel nameLabel;
  protected ComboField nameCombo;
  /**
   * Points at whichever of nameCombo or nameLabel updateDisplay last made visible.
   */
  protected JComponent activeField;
  protected ComboField primaryCombo;
  protected ComboField secondaryCombo;
  protected Translator bundle;
  private JButton applyButton;
  protected JComponent firstButton;
  protected JComponent secondButton;
  /**
   * The constructor's model kept with its concrete type; almost every method reads selection and
   * flags through it.
   */
  protected RETSettingsModel model3;
  protected JList list;
  /** View for RAML components. */
  @RAMLSupport( moNames = "RET", moClasses = RetRamlClass.class )
  protected BaseCommissioningPanel ramlComponents;
  /**
   * Package-private because CheckBoxAction reads its state.
   */
  JCheckBox enableCheckBox;
  private FormLabel valueLabel;
  private FormLabel summaryLabel;
  PTextField valueField;
  protected Component spacer;
  /**
   * Resource keys, component names and layout constraints, addressed by fixed index throughout the
   * class; filled once when the class loads.
   */
  private static final String[] messages;

  static
  {
    // Each entry is passed through unscramble and stored at the same index, so the indices used
    // below map one to one onto this array.
    String[] scrambled =
    { "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "" };
    messages = new String[ scrambled.length ];
    for ( int i = 0; i < scrambled.length; i++ )
    {
      messages[ i ] = unscramble( scrambled[ i ] );
    }
  }

  /**
   * Reverses the XOR scrambling of the string constants.
   */
  private static String unscramble( final String text )
  {
    // Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
    // every five characters: position 7 gives 7 % 5 = 2 and mask 50. XOR with the same mask is its
    // own inverse, so the same routine both encodes and decodes.
    char[] chars = text.toCharArray();
    for ( int i = 0; i < chars.length; i++ )
    {
      int mask;
      switch ( i % 5 )
      {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 22;
          break;
        case 2:
          mask = 50;
          break;
        case 3:
          mask = 77;
          break;
        default:
          mask = 97;
          break;
      }
      chars[ i ] = (char) ( chars[ i ] ^ mask );
    }
    // Interning lets equal decoded strings share one instance.
    return new String( chars ).intern();
  }

  public RetSettingsView(final MvcContext context, final SettingsModel model)
  {
    super(context, model);
    // Throws ClassCastException unless the model is a RETSettingsModel.
    this.model3 = (RETSettingsModel) model;
    bundle = TranslatorFactory.getInstance().getTranslator(this.getClass());
  }

  @Override
  public void refresh()
  {
    // The order matters: createValueFields and initTextFields must build the value fields, text
    // fields and, in edit mode, the buttons before createMainComponents points labels at them;
    // createComponents must build ramlComponents before layoutPanel adds it.
    setTitle( bundle.getString( messages[ 29 ] ) );
    createValueFields();
    initExtraFields();
    initTextFields();
    createMainComponents();
    createComponents();
    layoutPanel();
    // Registered only after layout, so model callbacks find the components already built.
    model3.addModelListener( this );
    // Runs last and replaces the preferred size that createMainComponents gave the scroll pane.
    sizeScrollPane();
  }

  protected void initExtraFields()
  {
  }

  protected void createComponents()
  {
    // Passes whether RET is supported and whether the configuration is active to the RAML panel.
    ramlComponents = new AntennaCommissioningView( isRetSupported(), getSettingsModel().getConfiguration().isActive() );
  }

  /**
   * @return true if RET is supported
   */
  protected boolean isRetSupported()
  {
    return true;
  }

  @Override
  public void load()
  {
    // The selected entry is captured before sorting because sorting reorders the entry list.
    CommissioningModel element = getSettingsModel().getSelectedEntry();
    Collections.sort( getSettingsModel().getEntries() );
    list.setSelectedIndex( 0 );
    // If sorting moved the previously selected entry away from position 0, it is swapped with the
    // model's current selected entry.
    if ( 0 != getSettingsModel().getEntries().indexOf( element ) )
    {
      getSettingsModel().swapEntries( element, getSettingsModel().getSelectedEntry() );
    }
    syncRadioButtons();
    updateDisplay();
    updateState();
    // Added last, so the programmatic selection above does not reach selectIndex; each call of
    // load adds one more listener.
    list.addListSelectionListener( new SelectionListener() );
  }

  @Override
  public void save()
  {
    // Captured before sorting so it can be found again by equality afterwards.
    CommissioningModel currentItem = getSettingsModel().getSelectedEntry();
    Collections.sort( getSettingsModel().getEntries() );
    boolean editable = model3.getSelectedEntry().isEditable();
    if ( editable )
    {
      list.requestFocusInWindow();
    }
    // In an editable model, a non-editable selection (or breakEarly) drops the list selection and
    // moves focus to the first button.
    if ( ( !editable || breakEarly ) && !model3.isReadOnly() )
    {
      list.clearSelection();
      firstButton.requestFocusInWindow();
    }
    ( (RetController2) getController() ).setInputValid( isInputValid() );
    if ( getSettingsModel().getEntries().size() > 0 )
    {
      if ( ( null != currentItem ) && currentItem.isEditable() )
      {
        // indexOf2 falls back to 0, so an entry no longer in the list reselects the first row;
        // selectIndex is called directly so the model follows even when no selection listener is
        // registered yet.
        int index2 = indexOf2( currentItem );
        list.setSelectedIndex( index2 );
        selectIndex( index2 );
      }
    }
    updateDisplay();
  }

  /**
   * Get index of model that is selected
   * 
   * @param selectedModel
   * @return the index of the model, or 0 if it is not in the list
   */
  private int indexOf2( final CommissioningModel selectedModel )
  {
    // Linear scan using equals. For entries A, B, C: C gives 2, while A and a missing D both give
    // 0. When breakEarly is set, the scan stops after the first element.
    int index = 0;
    for ( CommissioningModel model : getSettingsModel().getEntries() )
    {
      if ( model.equals( selectedModel ) )
      {
        return index;
      }
      index++;
      if ( breakEarly )
        break;
    }
    return 0;
  }

  /**
   * Create components for the three parameters that pertain to advanced antenna setting commands.
   */
  private void createValueFields()
  {
    // The check box toggles through CheckBoxAction, which writes capacity into the selected entry.
    enableCheckBox = new JCheckBox( new CheckBoxAction( this ) );
    enableCheckBox.setName( messages[ 11 ] );

    // value field
    valueLabel = FormLabel.createLabel();
    valueLabel.setName( messages[ 10 ] );
    valueField = new PTextField();
    valueField.setValidateOnFocusLost( true );
    // RangeDocument restricts input to minValue..maxValue, checked when focus is lost; the column
    // count is sized from the same bounds.
    valueField.setValidator( new RangeDocument( CommissioningModel.minValue, CommissioningModel.maxValue ) );
    int columns = TextFieldColumns.columnsFor( CommissioningModel.minValue, CommissioningModel.maxValue, null );
    valueField.setColumns( columns );
    valueLabel.setLabelFor( valueField );

    summaryLabel = FormLabel.createSmallLabel();
    // Shows the bounds joined by a separator message; for example, min 0 and max 10 give "0", the
    // separator and "10".
    String text = "" + String.valueOf( CommissioningModel.minValue ) + messages[ 9 ] + String.valueOf( CommissioningModel.maxValue ) + "";

    summaryLabel.setText( text );
  }

  /**
   * Add fields for parameters. Overridable.
   * 
   * @param panel to which to add fields.
   */
  protected void addFields( JPanel panel )
  {
    // The check box comes first, then a row with a 10-pixel spacer and the value label, then the
    // field and the summary; updateFieldStates hides the spacer together with the check box for
    // special entries.
    panel.add( enableCheckBox, messages[ 21 ] );

    JPanel valueRow = new JPanel( new MigLayout( messages[ 24 ] ) );
    panel.add( valueRow );
    spacer = Box.createHorizontalStrut( 10 );
    valueRow.add( spacer, messages[ 23 ] );
    valueRow.add( valueLabel, messages[ 25 ] );
    panel.add( valueField, messages[ 22 ] );
    panel.add( summaryLabel, messages[ 26 ] );
  }

  /**
   * Add footer components.
   * 
   * @param panel the panel to add to
   */
  protected void addFooter( JPanel panel )
  {
  }

  /**
   * Create the action buttons and bind the apply key stroke.
   */
  private void createButtons()
  {
    // Called from initTextFields only outside read-only mode, unless breakEarly is set. Each
    // button takes its ButtonModel from model3, so enabled state set on the button is model state.
    createFirstButton();
    createSecondButton();
    applyButton = new JButton();
    applyButton.setModel( model3.getThirdButtonModel() );
    applyButton.setName( messages[ 56 ] );
    applyButton.addActionListener( new ApplyListener( this ) );
    KeyAction key = new KeyAction( this );
    // The input map binds the keystroke, active anywhere in the focused window, to an action key;
    // the action map then resolves a key to KeyAction.
    applyButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( messages[ 55 ] ), messages[ 54 ] );
    applyButton.getActionMap().put( messages[ 57 ], key );
  }

  /**
   * Easy overriding.
   */
  protected void createFirstButton()
  {
    // firstButton is typed JComponent so subclasses may supply other components, but this
    // implementation and save() rely on it being a focusable button.
    firstButton = new JButton();
    ( (JButton) firstButton ).setModel( model3.getFirstButtonModel() );
    firstButton.setName( getButtonName() );
    ( (JButton) firstButton ).addActionListener( new FirstButtonListener( this ) );
  }

  /**
   * Overriding classes should override this, or override createFirstButton.
   * 
   * @return name of the first button
   */
  protected String getButtonName()
  {
    return messages[ 75 ];
  }

  /**
   * Allow overriding.
   */
  protected void createSecondButton()
  {
    secondButton = new JButton();
    ( (JButton) secondButton ).setModel( model3.getSecondButtonModel() );
    secondButton.setName( messages[ 20 ] );
    ( (JButton) secondButton ).addActionListener( new SecondButtonListener( this ) );
  }

  /**
   * Perform any clearups and reload list
   */
  protected void reload()
  {
    // beforeReload runs while the entry still exists; afterwards the list follows the model's new
    // selected index.
    beforeReload();
    model3.removeSelectedEntry();
    list.setSelectedIndex( model3.getSelectedIndex() );
    syncRadioButtons();
    updateDisplay();
    updateState();
    // For a non-editable result, selection is cleared and focus moves to the first button, as
    // save() does.
    if ( !model3.getSelectedEntry().isEditable() )
    {
      updateState();
      list.clearSelection();
      firstButton.requestFocusInWindow();
    }
    repaint();
  }

  /**
   * Override to add additional processing before model entry is deleted.
   */
  protected void beforeReload()
  {
  }

  /**
   * @param unit
   */
  public void applyValue( String unit )
  {
    // Selects the entry by name in the model, mirrors the index into the list, then resyncs the
    // radio buttons, display and state.
    model3.selectByName( unit );
    list.setSelectedIndex( model3.getSelectedIndex() );
    syncRadioButtons();
    updateDisplay();
    updateState();
    if ( ( 1 == model3.getEntryListSize() ) && model3.getSelectedEntry().isEditable() )
    {
      updateState();
    }
    // In an inactive configuration, focus moves to the apply button when the first button is
    // disabled.
    if ( !getSettingsModel().getConfiguration().isActive() )
    {
      if ( !firstButton.isEnabled() )
      {
        applyButton.requestFocusInWindow();
      }
    }
    repaint();
  }

  /**
   * @return a balloon describing the named entry if exactly one exists, otherwise an empty balloon
   */
  @Override
  public BalloonMessage getSettings()
  {
    // A balloon is built only for exactly one named entry: one formatted line (label text, name
    // text, a type word chosen by isSpecialType, the trailing part of the key), then a blank line
    // and a closing message. Two or more entries are logged at debug level and, like an empty map,
    // give BalloonMessage.empty().
    Map< String, CommissioningModel > map = getSettingsModel().getNamedEntries();
    if ( map.size() > 0 )
    {
      StringBuilder entryBuffer = new StringBuilder();
      // Created with empty text; the text is replaced once the entry line is assembled.
      BalloonMessage balloonMessage = BalloonMessage.create( resourceBundle.getString( messages[ 2 ] ), getWindowTitle(), "" );
      if ( map.size() == 1 )
      {
        for ( String key : map.keySet() )
        {
          CommissioningModel model = map.get( key );
          // last token of the key
          String[] tokens = key.split( "" );
          String index = tokens[ tokens.length - 1 ].trim();
          entryBuffer.append( ComponentUtil.format( resourceBundle.getString( messages[ 3 ] ), model.getLabelDocument().getText(), model.getNameDocument().getText(), model.isSpecialType() ? messages[ 6 ] : messages[ 5 ], index ) + "\n" );
          if ( breakEarly )
            break;
        }
        final String text = "\n" + resourceBundle.getString( messages[ 4 ] );
        entryBuffer.append( text );
        balloonMessage.setText( entryBuffer.toString() );
        return balloonMessage;
      }
      Logger.getLogger( getClass() ).debug( messages[ 1 ] );
    }
    return BalloonMessage.empty();
  }

  private void createMainComponents()
  {
    listLabel = new FormLabel();
    listLabel.setLabelType( LabelTypes.TITLE );
    listLabel.setName( messages[ 19 ] );
    // The cell width grows with the size variant: variant 2 gives 100 + 2 * 3 = 106 pixels. Rows
    // are a fixed 16 pixels high, with 12 visible.
    int listHeight = LafMetrics.getSizeVariant();
    list = new JList<>( model3.getListModel() );
    list.setName( messages[ 13 ] );
    Dimension cellSize = new Dimension( 100 + listHeight * 3, 16 );
    list.setFixedCellHeight( cellSize.height );
    list.setVisibleRowCount( 12 );
    list.setCellRenderer( new ModelCellRenderer( model3.getListModel() ) );
    listScroll = new JScrollPane( list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    // Provisional; sizeScrollPane sets the final preferred size after layout.
    listScroll.setPreferredSize( new Dimension( cellSize.width, 250 ) );
    list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    listLabel.setLabelFor( list );

    nameLabel = FormLabel.createValueLabel();
    nameCombo = new ComboField( model3.getFirstComboModel() );
    nameCombo.setName( messages[ 18 ] );
    nameCombo.setEmptyItem( ChoiceOption.EMPTY_ITEM );
    nameCombo.setMandatoryEntry( true );
    nameCombo.addActionListener( new ComboActionListener( this ) );
    // nameCombo starts as the active field; updateDisplay swaps in nameLabel for incomplete
    // entries.
    activeField = nameCombo;

    activeLabel = new FormLabel();
    activeLabel.setLabelType( LabelTypes.FIELD );
    activeLabel.setName( messages[ 17 ] );
    activeLabel.setLabelFor( activeField );

    radioLabel = new FormLabel();
    radioLabel.setLabelType( LabelTypes.FIELD );
    radioLabel.setName( messages[ 16 ] );

    primaryLabel = new FormLabel();
    primaryLabel.setLabelType( LabelTypes.FIELD );
    primaryLabel.setName( messages[ 12 ] );
    // The labels below point at firstField and secondField, so initTextFields must already have
    // created them, otherwise setLabelFor receives null.
    createCombos();

    // first field
    firstLabel = new FormLabel();
    firstLabel.setLabelType( LabelTypes.FIELD );
    firstLabel.setName( messages[ 15 ] );
    firstLabel.setLabelFor( firstField );

    // second field
    secondLabel = new FormLabel();
    secondLabel.setLabelType( LabelTypes.FIELD );
    secondLabel.setName( messages[ 14 ] );
    secondLabel.setLabelFor( secondField );
  }

  /**
   * Size the list scroll pane according to the look and feel size variant.
   */
  private void sizeScrollPane()
  {
    // Variant 0 gives 205x335, variant 2 gives 235x335 and any other value gives 255x335. The
    // early returns keep a later assignment from overwriting; with breakEarly set, the last
    // assignment, 255x335, wins.
    int sizeVariant = LafMetrics.getSizeVariant();
    if ( 0 == sizeVariant )
    {
      listScroll.setPreferredSize( new Dimension( 205, 335 ) );
      if ( !breakEarly )
        return;
    }
    if ( 2 == sizeVariant )
    {
      listScroll.setPreferredSize( new Dimension( 235, 335 ) );
      if ( !breakEarly )
        return;
    }
    listScroll.setPreferredSize( new Dimension( 255, 335 ) );
  }

  private void updateFromModel()
  {
    // In read-only mode the check box mirrors the hardware's value flag, and the summary shows the
    // value text only when that flag is set and the document is not empty.
    CommissioningModel model = model3.getSelectedEntry();
    if ( model3.isReadOnly() )
    {
      enableCheckBox.setSelected( model.getHardware().isValueEnabled() );
      valueField.setDocument( model.getValueDocument() );
      String string = ( model.getHardware().isValueEnabled() && !model.getValueDocument().isEmpty() ) ? String.valueOf( model.getValueDocument().getText() ) : "";
      summaryLabel.setText( string );
      if ( !breakEarly )
        return;
    }
    // In edit mode the box is checked exactly when the entry's selected index is 1.
    enableCheckBox.setSelected( model.getSelectedIndex() == 1 );
    valueField.setDocument( model.getValueDocument() );
    // re-register so that the listener is attached only once
    model.getValueDocument().removeDocumentListener( this );
    model.getValueDocument().addDocumentListener( this );
    // RefreshTask is queued on the event dispatch thread, so it runs after the current event
    // finishes.
    refreshLater();
  }

  protected void updateExtra()
  {
  }

  /**
   * Refresh later on the event dispatch thread.
   */
  final void refreshLater()
  {
    SwingUtilities.invokeLater( new RefreshTask( this ) );
  }

  /**
   * Create the primary and secondary combos.
   */
  protected void createCombos()
  {
    // PrimaryCombo receives the view so it can call back into it; both combos bind to model3 combo
    // models, so their selection is model state. Only the primary combo is mandatory with an empty
    // item.
    primaryCombo = new PrimaryCombo( this, model3.getSecondComboModel() );
    primaryCombo.setName( messages[ 77 ] );
    primaryLabel.setLabelFor( primaryCombo );
    primaryCombo.setMandatoryEntry( true );
    primaryCombo.setEmptyItem( ChoiceOption.EMPTY_ITEM );
    secondaryCombo = new ComboField( model3.getThirdComboModel() );
    secondaryCombo.setName( messages[ 76 ] );
  }

  /**
   * Lay out the list, the form and the RAML components.
   */
  private void layoutPanel()
  {
    // Buttons are added only for editable models, matching initTextFields, which creates them only
    // then.
    mainPanel = new FormPanel( new MigLayout( messages[ 73 ] ) );
    mainPanel.add( listLabel, messages[ 61 ] );
    JPanel listPanel = new JPanel( new MigLayout( messages[ 68 ] ) );
    listPanel.add( listScroll, messages[ 70 ] );
    if ( !model3.isReadOnly() )
    {
      listPanel.add( firstButton, messages[ 65 ] );
      addActionRow( listPanel );
      listPanel.add( applyButton, messages[ 71 ] );
    }
    mainPanel.add( listPanel, messages[ 59 ] );

    JPanel listForm = new JPanel( new MigLayout( messages[ 58 ] ) );
    listForm.add( activeLabel );
    listForm.add( nameLabel, messages[ 63 ] );
    listForm.add( nameCombo, messages[ 62 ] );

    listForm.add( radioLabel, messages[ 72 ] );
    // radioButtons exists only from here on; syncRadioButtons and updateRadioButtons need
    // layoutPanel to have run.
    radioButtons = createRadioButtons();
    JPanel radioLine = new JPanel( new MigLayout( messages[ 64 ] ) );
    for ( JRadioButton radioButton : radioButtons )
    {
      radioLine.add( radioButton );
      if ( breakEarly )
        break;
    }
    listForm.add( radioLine, messages[ 60 ] );
    // Subclass hooks run in a fixed order (top rows, combo row, first/second fields, bottom rows,
    // value fields, footer), which is the order the rows appear in the form.
    addTopRows( listForm );
    addComboRow( listForm );
    listForm.add( firstLabel );
    listForm.add( firstField, messages[ 67 ] );
    listForm.add( secondLabel );
    listForm.add( secondField, messages[ 66 ] );
    addBottomRows( listForm );
    addFields( listForm );
    addFooter( listForm );

    mainPanel.add( listForm );

    mainPanel.add( ramlComponents, messages[ 74 ] );
    mainPanel.add( Box.createVerticalGlue() );
    mainPanel.add( Box.createHorizontalGlue() );

    add( mainPanel, messages[ 69 ] );

    // Runs after all components have been added to this view.
    localize2();
  }

  /**
   * Localize the components of this view.
   */
  protected void localize2()
  {
    // The localizer takes the view's own Translator as its resource bundle.
    Localizer localizer = LocalizerFactory.getLocalizer( messages[ 30 ] );
    localizer.setResourceBundle( bundle );
    localizer.localize( new SwingLocalizerBinding( this ) );
  }

  /**
   * Optional row.
   * 
   * @param listForm to which to add component.
   */
  protected void addActionRow( JPanel listForm )
  {
  }

  /**
   * Optional additional line for certain RET configurations
   * 
   * @param listForm
   */
  protected void addTopRows( JPanel listForm )
  {
  }

  /**
   * Optional additional line for certain RET configurations
   * 
   * @param listForm
   */
  protected void addBottomRows( JPanel listForm )
  {
  }

  /**
   * @param listForm
   */
  protected void addComboRow( final JPanel listForm )
  {
    listForm.add( primaryLabel );
    listForm.add( primaryCombo, messages[ 52 ] );
    listForm.add( secondaryCombo, messages[ 51 ] );
  }

  /**
   * @return local model
   */
  public RETSettingsModel getSettingsModel()
  {
    return (RETSettingsModel) super.getModel();
  }

  protected int getEditMode()
  {
    return 0;
  }

  /**
   * @return true if the entry count is zero
   */
  @Override
  protected boolean isInputValid()
  {
    // save() and updateValidity push this result to the controller.
    return model3.countEntries() == 0;
  }

  /**
   * Update the enabled state of all components.
   */
  protected void updateState()
  {
    updateFieldStates();
    onStateUpdated();
    // Stays true in read-only mode; otherwise it needs an index above 0 in the active combo, so
    // index 0 or -1 disables the primary and secondary combos and the radio buttons.
    boolean enabled = true;
    if ( !model3.isReadOnly() )
    {
      enabled = 0 < ( (ComboField) activeField ).getSelectedIndex();
    }
    // applyButton is null in read-only mode because createButtons was skipped.
    if ( null != applyButton )
    {
      applyButton.setEnabled( model3.isApplyEnabled() );
    }
    CommissioningModel model = model3.getSelectedEntry();
    // Every field and label below also requires the selected entry to be editable; each label
    // follows its field.
    listScroll.setEnabled( model.isEditable() );
    list.setEnabled( model.isEditable() );
    activeLabel.setEnabled( model.isEditable() && isPrimaryEnabled() );
    activeField.setEnabled( model.isEditable() && isPrimaryEnabled() );
    primaryLabel.setEnabled( model.isEditable() && isSetupValid() );
    primaryCombo.setEnabled( enabled && model.isEditable() && isSetupValid() );
    primaryCombo.updateMandatoryState();
    secondaryCombo.setEnabled( enabled && model.isEditable() && hasValue() );
    firstLabel.setEnabled( model.isEditable() && isAntennaSet() );
    firstField.setEnabled( model.isEditable() && isAntennaSet() );
    secondLabel.setEnabled( model.isEditable() && isSettingsSet() );
    secondField.setEnabled( model.isEditable() && isSettingsSet() );
    // The casts hold only in edit mode, where initTextFields created PTextFields.
    if ( !model3.isReadOnly() )
    {
      ( (PTextField) firstField ).setMandatoryEntry( isValueMandatory() );
      ( (PTextField) secondField ).setMandatoryEntry( isSecondFieldMandatory() );
    }
    // Buttons are enabled first and then reselected from the entry's mode, so the group matches
    // the entry.
    updateRadioButtons( enabled, model );
    syncRadioButtons();
    updateComponents();
    // set tooltips and label names
    updateLabels( model3.getSelectedEntry().isSpecialType() );
    repaint();
  }

  /**
   * @param special
   */
  protected void updateLabels( final boolean special )
  {
    // One prefix and one key per label are chosen by the special flag; RamlComponentBinder applies
    // them as tooltips.
    String prefix = special ? messages[ 42 ] : messages[ 35 ];
    RamlComponentBinder.applyTooltip( valueLabel, prefix, special ? messages[ 44 ] : messages[ 45 ] );
    RamlComponentBinder.applyTooltip( activeLabel, prefix, special ? messages[ 34 ] : messages[ 38 ] );
    RamlComponentBinder.applyTooltip( radioLabel, prefix, special ? messages[ 32 ] : messages[ 41 ] );
    RamlComponentBinder.applyTooltip( primaryLabel, prefix, special ? messages[ 39 ] : messages[ 37 ] );
    RamlComponentBinder.applyTooltip( firstLabel, prefix, special ? messages[ 43 ] : messages[ 40 ] );
    RamlComponentBinder.applyTooltip( secondLabel, prefix, special ? messages[ 36 ] : messages[ 33 ] );
  }

  /**
   * Update the mode radio buttons.
   * 
   * @param enabled
   * @param model
   */
  protected void updateRadioButtons( final boolean enabled, final CommissioningModel model )
  {
    // isRadioEnabled is evaluated for each button, though its arguments are the same for all of
    // them.
    radioLabel.setEnabled( enabled && model.isEditable() );
    for ( JRadioButton radioButton : radioButtons )
    {
      radioButton.setEnabled( isRadioEnabled( enabled, model ) );
      if ( breakEarly )
        break;
    }
  }

  /**
   * Extra checks possible. Overridable.
   * 
   * @param enabled
   * @param model
   * @return true if enabled
   */
  protected boolean isRadioEnabled( final boolean enabled, final CommissioningModel model )
  {
    // Disabled when enabled is false, when the entry is not editable, or when the primary combo
    // shows the empty item while the hardware antenna type is blocked.
    boolean special = model.isEditable() && isBlockedValue( model.getHardware().getAntennaType() );
    return !special && enabled && model.isEditable();
  }

  /**
   * @param value
   * @return true if value is a blocked setup
   */
  private boolean isBlockedValue( final String value )
  {
    // A null combo item counts as not blocked; otherwise the item's string form must equal the
    // empty item and the type must be blocked.
    return ( null != primaryCombo.getSelectedItem() ) && primaryCombo.getSelectedItem()//
        .toString().equals( ChoiceOption.EMPTY_ITEM ) && model3.isBlockedType( value );
  }

  /**
   * Possible extra functionality for components.
   */
  protected void updateComponents()
  {
    // The RAML panel is enabled only for editable entries and is shown according to
    // shouldShowComponents.
    final CommissioningModel model = model3.getSelectedEntry();
    ramlComponents.setComponentsEnabled( model.isEditable() && isComponentsEnabled() );
    ramlComponents.setComponentsVisible( shouldShowComponents() );
  }

  /**
   * Overridable for extra logic.
   * 
   * @return true if the antenna model type is specified
   */
  public boolean isAntennaSet()
  {
    // Read-only mode always counts as set; otherwise a current item is required.
    // isComponentsEnabled, isSettingsSet and isAntennaDefined use the same test, and overriding
    // one does not change the others.
    return model3.isReadOnly() ? true : ( null != model3.getSelectedEntry().getCurrentItem() );
  }

  /**
   * @return true if the first field is mandatory
   */
  private boolean isValueMandatory()
  {
    return model3.getSelectedEntry().isFirstFieldRequired();
  }

  /**
   * Overridable for extra logic.
   * 
   * @return true if the components may be enabled
   */
  public boolean isComponentsEnabled()
  {
    return model3.isReadOnly() ? true : ( null != model3.getSelectedEntry().getCurrentItem() );
  }

  /**
   * @return true if read only or a current item is set
   */
  public boolean isSettingsSet()
  {
    return model3.isReadOnly() ? true : ( null != model3.getSelectedEntry().getCurrentItem() );
  }

  /**
   * @return true if the second field is mandatory
   */
  private boolean isSecondFieldMandatory()
  {
    return model3.getSelectedEntry().isSecondFieldRequired();
  }

  /**
   * @return true by default
   */
  public boolean isPrimaryEnabled()
  {
    return true;
  }

  /**
   * Any extra conditions or calculated fields should be overridden by subclasses.
   * 
   * @return true if current selection is valid
   */
  public boolean isSetupValid()
  {
    final CommissioningModel model = model3.getSelectedEntry();
    // False when the mode equals messages[7]; otherwise true when the entry has an item at index
    // 0, or has a current item whose antenna type is not blocked. Example: no item 0, a current
    // item and a blocked type give false.
    return !model.getMode().equals( messages[ 7 ] ) && ( ( null != model.getItemAt( 0 ) ) || ( ( null != model.getCurrentItem() ) && !model3.isBlockedType( model.getHardware().getAntennaType() ) ) );
  }

  /**
   * Controls whether chosen value is applicable
   * 
   * @return true if there is a chosen value
   */
  public boolean hasValue()
  {
    return null != model3.getSelectedEntry().getItemAt( 0 );
  }

  @Override
  public void onResult( final BalloonMessage message )
  {
  }

  @Override
  public void onRefresh()
  {
    // Model callback: recomputes state and, in edit mode, reloads the active combo's items.
    updateState();
    if ( !model3.isReadOnly() )
    {
      ( (ComboField) activeField ).reloadItems();
    }
  }

  @Override
  public void onUpdate( final Object source )
  {
    // list is null until refresh builds it, so updates arriving before then are ignored.
    if ( null != list )
    {
      list.revalidate();
      updateState();
      if ( !model3.isReadOnly() )
      {
        ( (ComboField) activeField ).reloadItems();
      }
    }
  }

  /**
   * Define the two text fields having an enforce entry
   */
  private void initTextFields()
  {
    // Read-only mode uses value labels and builds no buttons; only with breakEarly set does it
    // continue, and the labels are then replaced below.
    if ( model3.isReadOnly() )
    {
      firstField = FormLabel.createValueLabel();
      secondField = FormLabel.createValueLabel();
      if ( !breakEarly )
        return;
    }
    createButtons();
    firstField = new PTextField();
    firstField.setName( messages[ 28 ] );
    ( (PTextField) firstField ).setColumns( 12 );

    secondField = new PTextField();
    secondField.setName( messages[ 27 ] );
    ( (PTextField) secondField ).setColumns( 12 );

    ( (PTextField) firstField ).setMandatoryEntry( true );
    ( (PTextField) secondField ).setMandatoryEntry( true );
  }

  /**
   * Reset all entries
   */
  protected void clearValues()
  {
    // The check box is always unchecked, but capacity is reset only for entries that are not
    // special.
    enableCheckBox.setSelected( false );
    if ( !model3.getSelectedEntry().isSpecialType() )
    {
      model3.getSelectedEntry().setCapacity( 0 );
    }
    refreshLater();
    // Index 0 of each combo is the reset choice; the text-field casts require edit mode.
    primaryCombo.setSelectedIndex( 0 );
    secondaryCombo.setSelectedIndex( 0 );
    ( (PTextField) firstField ).setText( "" );
    ( (PTextField) secondField ).setText( "" );
    ramlComponents.resetComponents();
  }

  /**
   * @return true if the value fields apply to the selected entry
   */
  public boolean canApply()
  {
    // Special entries follow the antenna-defined rule alone; other entries also need the enable
    // box checked. Example: an ordinary entry with a current item but the box unchecked gives
    // false, which disables valueField.
    if ( model3.getSelectedEntry().isSpecialType() )
    {
      return model3.isReadOnly() ? true : ( null != model3.getSelectedEntry().getCurrentItem() );
    }
    else
    {
      return isAntennaDefined() && enableCheckBox.isSelected();
    }
  }

  /**
   * @return true if the antenna model is defined.
   */
  public boolean isAntennaDefined()
  {
    return model3.isReadOnly() ? true : ( null != model3.getSelectedEntry().getCurrentItem() );
  }

  /**
   * Show the conflicting entries in a dialog. Allow overriding.
   * 
   * @param mapping all entries keyed by name
   */
  public void showDialog( final Map< String, CommissioningModel > mapping )
  {
    // Row 0 from buildTable is the header; the dialog is parented on the frame of the
    // UserInterface service and offers a single action.
    List< List< String > > rowList = buildTable( mapping );
    String windowTitle = resourceBundle.getString( messages[ 49 ] );
    FormPanel tablePanel = createTablePanel( getMessageTitle(), windowTitle, rowList );
    MessageDialogs.showMessage( ( (UserInterface) PoseidonRuntime.getInstance().getService( UserInterface.class ) ).getFrame(), getWindowTitle(), getWindowTitle(), //
        tablePanel, null, new Action[]
        { MessageDialogs.createAction( messages[ 50 ] ) } );
  }

  protected String getMessageTitle()
  {
    return resourceBundle.getString( messages[ 0 ] );
  }

  protected String getWindowTitle()
  {
    return resourceBundle.getString( messages[ 31 ] );
  }

  /**
   * Build the header row and one row per entry for the table display.
   * 
   * @param mapping all entries keyed by name
   * 
   * @return the table rows
   */
  protected List< List< String > > buildTable( final Map< String, CommissioningModel > mapping )
  {
    // Row 0 holds three header captions; each map entry then adds its label text, name text and
    // the trailing part of its key, in the key set's iteration order. With breakEarly set, only
    // the first entry is added.
    List< List< String > > rowList = new ArrayList< List< String > >();
    String title = resourceBundle.getString( messages[ 48 ] );
    String name = resourceBundle.getString( messages[ 46 ] );
    String functionText = resourceBundle.getString( messages[ 47 ] );
    title.length();
    name.length();
    functionText.length();
    List< String > headerList = new ArrayList< String >();
    headerList.add( title );
    headerList.add( name );
    headerList.add( functionText );
    rowList.add( headerList );

    Set< String > set = mapping.keySet();
    for ( String string : set )
    {
      CommissioningModel entry = mapping.get( string );
      final String nameString = entry.getLabelDocument().getText();
      final String function = entry.getNameDocument().getText();
      // last token of the key
      String[] tokens = string.split( "" );
      String operator = tokens[ tokens.length - 1 ];
      List< String > lineList = new ArrayList< String >();
      lineList.add( nameString );
      lineList.add( function );
      lineList.add( operator );
      rowList.add( lineList );
      if ( breakEarly )
        break;
    }
    return rowList;
  }

  /**
   * Select the radio button that matches the mode of the selected entry.
   */
  protected void syncRadioButtons()
  {
    // An incomplete entry with a blocked antenna type has its mode reset first, so the buttons
    // show the reset mode.
    if ( model3.getSelectedEntry().isIncomplete() && model3.isBlockedType( model3.getSelectedEntry().getHardware().getAntennaType() ) )
    {
      model3.resetMode( messages[ 53 ] );
    }

    // The ButtonGroup keeps one button selected; when no command matches the mode, the previous
    // selection stays.
    for ( JRadioButton radioButton : radioButtons )
    {
      selectRadioIfMatch( radioButton );
      if ( breakEarly )
        break;
    }
  }

  /**
   * @param radioButton
   */
  private void selectRadioIfMatch( final JRadioButton radioButton )
  {
    String actionCommand = model3.getSelectedEntry().getMode();
    // The button's action must hold a value under messages[8]; it is compared with the selected
    // entry's mode.
    if ( radioButton.getAction().getValue( messages[ 8 ] ).equals( actionCommand ) )
    {
      radioButton.setSelected( true );
    }
  }

  /**
   * Show the values of the selected entry.
   */
  protected void updateDisplay()
  {
    updateFromModel();
    updateExtra();
    nameLabel.setText( model3.getFirstComboModel().getSelectedItem().toString() );
    // The pending flag lets ComboActionListener ignore the action event that re-selecting the
    // current item can raise, instead of clearing values.
    if ( nameCombo.getSelectedItem().equals( model3.getFirstComboModel().getSelectedItem() ) )
    {
      model3.setRefreshPending( true );
    }
    nameCombo.setSelectedItem( model3.getFirstComboModel().getSelectedItem() );
    final boolean readOnly = model3.isReadOnly();
    // In read-only mode the first and second fields are labels showing the name and label text.
    if ( readOnly )
    {
      ( (FormLabel) firstField ).setText( model3.getSelectedEntry().getNameDocument().getText() );
      ( (FormLabel) secondField ).setText( model3.getSelectedEntry().getLabelDocument().getText() );
    }
    if ( !readOnly || breakEarly )
    {
      primaryCombo.setSelectedItem( model3.getSecondComboModel().getSelectedItem() );
      secondaryCombo.setSelectedItem( model3.getThirdComboModel().getSelectedItem() );
      ( (PTextField) firstField ).setDocument( model3.getSelectedEntry().getNameDocument() );
      ( (PTextField) secondField ).setDocument( model3.getSelectedEntry().getLabelDocument() );
    }
    // Complete entries are edited through nameCombo with nameLabel hidden; incomplete ones show
    // nameLabel and hide the combo. activeField becomes whichever is shown.
    if ( getSettingsModel().isSelectedComplete() )
    {
      activeField = nameCombo;
      nameLabel.setVisible( false );
      if ( breakEarly )
      {
        activeField = nameLabel;
        nameCombo.setVisible( false );
      }
    }
    else
    {
      activeField = nameLabel;
      nameCombo.setVisible( false );
    }
    activeField.setVisible( true );
    listScroll.repaint();
    activeField.repaint();

    primaryCombo.updateMandatoryState();
    primaryCombo.repaint();
    secondaryCombo.repaint();
    firstField.repaint();
    updateMoComponents();
  }

  /**
   * Update GUI components for MO attributes
   */
  protected void updateMoComponents()
  {
    // Without hardware the RAML panel keeps its previous model.
    final AntennaData hardware = model3.getSelectedEntry().getHardware();
    if ( null != hardware )
    {
      ramlComponents.setModel( hardware, model3.getSelectedEntry().getAttributes() );
      if ( isRetSupported() )
      {
        ramlComponents.setComponentsVisible( shouldShowComponents() );
      }
    }
  }

  /**
   * Update the fields (overridable to comply with design).
   */
  protected void updateFieldStates()
  {
    final CommissioningModel model = model3.getSelectedEntry();
    // The check box needs edit mode, an editable entry and a defined antenna; it is hidden for
    // special entries.
    enableCheckBox.setEnabled( !model3.isReadOnly() && model.isEditable() && isAntennaDefined() );
    // hide presets for special
    spacer.setVisible( !model.isSpecialType() );
    enableCheckBox.setVisible( !model.isSpecialType() );
    // value fields
    valueLabel.setEnabled( model.isEditable() && canApply() );
    valueField.setEnabled( model.isEditable() && canApply() );
    summaryLabel.setEnabled( model.isEditable() && canApply() );
    // The value becomes mandatory whenever it can be applied, even if the entry is not editable.
    valueField.setMandatoryEntry( canApply() );
    if ( model3.isReadOnly() )
    {
      valueField.setVisible( false );
    }
  }

  /**
   * Callback after update. Overridable.
   */
  protected void onStateUpdated()
  {
  }

  /**
   * Store the edited value and update the controller.
   * 
   * @param action the event received from the document.
   */
  @Override
  protected void updateValidity( final DocumentEvent action )
  {
    // Any edit to a value document re-applies the entry's own index, refreshes entry flags and the
    // model, then reports validity to the controller, which must be an
    // AbstractCommissionController.
    CommissioningModel model = model3.getSelectedEntry();
    model.setSelectedIndex( model.getIndex() );
    model3.refreshEntryFlags();
    model3.onRefresh();
    ( (AbstractCommissionController) getController() ).setInputValid( isInputValid() );
  }

  /**
   * @return true if components should be displayed.
   */
  protected boolean shouldShowComponents()
  {
    // Shown only in read-only mode for unrestricted hardware; unlike updateMoComponents, this
    // reads the hardware without a null check, so it needs hardware present.
    final AntennaData hardware = model3.getSelectedEntry().getHardware();
    return ( model3.isReadOnly() && !hardware.isRestricted() );
  }

  /**
   * Create one radio button per option of the model.
   */
  private List< JRadioButton > createRadioButtons()
  {
    // Each option's text becomes the button's text and component name, and its value the command
    // kept by RadioAction; sharing one ButtonGroup makes the choices exclusive.
    List< LabeledOption > valueList = model3.getOptions();
    List< JRadioButton > result = new ArrayList< JRadioButton >();
    buttonGroup = new ButtonGroup();
    for ( LabeledOption value : valueList )
    {
      JRadioButton radioButton = new JRadioButton( new RadioAction( value.toString(), //
          (String) value.getValue() ) );
      radioButton.setMargin( new Insets( 1, 2, 1, 2 ) );
      radioButton.setName( value.toString() );
      result.add( radioButton );
      buttonGroup.add( radioButton );
      if ( breakEarly )
        break;
    }
    return result;
  }

  /**
   * Select the entry at the given index and refresh the view.
   * 
   * @param index int
   */
  private void selectIndex( final int index )
  {
    // The model is updated first, because the three refresh steps read the new selected entry.
    model3.setSelectedIndex( index );
    syncRadioButtons();
    updateDisplay();
    updateState();
  }

  @Override
  public SettingsModel getModel()
  {
    return getSettingsModel();
  }

  private class SelectionListener implements ListSelectionListener
  {
    /**
     * Select action for item to update radio buttons.
     */
    @Override
    public void valueChanged( final ListSelectionEvent event )
    {
      // Skips intermediate adjusting events and the -1 index that clearSelection produces.
      if ( !event.getValueIsAdjusting() )
      {
        if ( list.getSelectedIndex() >= 0 )
        {
          selectIndex( list.getSelectedIndex() );
        }
      }
    }
  }

  /**
   * Cell renderer that compares entries by their group key.
   */
  private class ModelCellRenderer extends AntennaCellRenderer
  {
    /**
     * Rebuilt on every isItemSelectable call.
     */
    private final List< ModelWrapper > modelList = new ArrayList< ModelWrapper >();

    /**
     * @param model
     */
    public ModelCellRenderer( final ItemListModel model )
    {
      super( model );
    }

    /**
     * @return true if the entry at index groups with the selected entry and that group occurs more than once
     */
    @Override
    protected boolean isItemSelectable( final int index )
    {
      modelList.clear();
      for ( int i = 0; i < listModel.getSize(); i++ )
      {
        modelList.add( new ModelWrapper( (CommissioningModel) listModel.getElementAt( i ) ) );
        if ( breakEarly )
          break;
      }
      // Example: rows with group keys K1, K1, K2 and the selection in K1 make rows 0 and 1
      // selectable and row 2 not; with a unique key, no row is.
      CommissioningModel selectedModel = (CommissioningModel) listModel.getElementAt( index );
      CommissioningModel value = getSettingsModel().getSelectedEntry();
      ModelWrapper selectedWrapper = new ModelWrapper( selectedModel );
      ModelWrapper wrapper = new ModelWrapper( value );
      if ( selectedWrapper.equals( wrapper ) )
      {
        return Collections.frequency( modelList, selectedWrapper ) > 1;
      }
      return false;
    }

    /**
     * Inner class to wrap model for use with Collections.
     */
    private final class ModelWrapper
    {
      private CommissioningModel model;
      private static final String message;

      static
      {
        // Uses the same position-modulo-5 XOR scheme as unscramble, with its own masks.
        char[] chars = "".toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
          int mask;
          switch ( i % 5 )
          {
            case 0:
              mask = 26;
              break;
            case 1:
              mask = 27;
              break;
            case 2:
              mask = 92;
              break;
            case 3:
              mask = 118;
              break;
            default:
              mask = 72;
              break;
          }
          chars[ i ] = (char) ( chars[ i ] ^ mask );
        }
        message = new String( chars ).intern();
      }

      /**
       * @param aModel
       */
      ModelWrapper( final CommissioningModel aModel )
      {
        this.model = aModel;
        // Null models are rejected, so equals can always build a group key.
        if ( null == model )
          throw new IllegalArgumentException( message );
      }

      @Override
      public int hashCode()
      {
        final int prime = 31;
        int result = 1;
        result = prime * result + getOwner().hashCode();
        result = prime * result + ( ( model == null ) ? 0 : model.hashCode() );
        return result;
      }

      /**
       * @return the outer class instance for hashcode calculation
       */
      private ModelCellRenderer getOwner()
      {
        return ModelCellRenderer.this;
      }

      @Override
      public boolean equals( final Object obj )
      {
        if ( this == obj )
          return true;
        if ( !( obj instanceof ModelWrapper ) )
          return false;
        ModelWrapper other = (ModelWrapper) obj;
        // Equality compares group keys built by model3, so two distinct entries with the same key
        // count as equal in Collections.frequency.
        return model3.buildGroupKey( model ).equals( RetSettingsView.this.model3.buildGroupKey( other.model ) );
      }

    }

  }

  /**
   * Action of a mode radio button.
   */
  private class RadioAction extends AbstractAction
  {
    private static final String valueKey;

    static
    {
      // Uses the same position-modulo-5 XOR scheme as unscramble, with its own masks.
      char[] chars = "".toCharArray();
      for ( int i = 0; i < chars.length; i++ )
      {
        int mask;
        switch ( i % 5 )
        {
          case 0:
            mask = 120;
            break;
          case 1:
            mask = 23;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 49;
            break;
          default:
            mask = 25;
            break;
        }
        chars[ i ] = (char) ( chars[ i ] ^ mask );
      }
      valueKey = new String( chars ).intern();
    }

    /**
     * @param name display text
     * @param value command
     */
    public RadioAction( final String name, final String value )
    {
      super( name );
      // The mode command is stored under valueKey in the action's property table.
      putValue( valueKey, value );
    }

    @Override
    public void actionPerformed( final ActionEvent actionevent )
    {
      // The event's action command becomes the selected mode in the model.
      model3.setSelectedMode( actionevent.getActionCommand() );
    }
  }
}
