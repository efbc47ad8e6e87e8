package com.nokia.em.bts.gui.common.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Base class of the commissioning page views.
 * Provides the functionality to tell all the listeners of the
 * view that something has happened in it. like input fields data.
 */
public abstract class PageView extends JPanelViewBase implements DocumentListener {
  private ResourceBundle myRB;

  private String infoText;

  // Keeps record of all open balloon messages
  private Map<String, Balloon> balloonMessages;

  private PageModel myModel;

  /**
   * Constructs the PageView.  
   * @param aController The controller to know the changes in this view
   * @param aModel The model that this view is related to
   */
  public PageView(Controller aController,PageModel aModel) {
	super(aController);
    
    // The bundle is resolved from the runtime subclass, so each concrete view reads its own
    // strings, mnemonics and icons.
    myRB = I18n.getI18n().getBundle(getClass());
    myModel = aModel;
    infoText = "";
    setLayout(new BorderLayout());

    // Insertion order is kept, so closing iterates balloons in the order they were opened.
    balloonMessages = new LinkedHashMap<String, Balloon>();    
  }

    /**
     * True once myLocalizer has been initialized, false otherwise.
     */
    private boolean localizerInitialised = false;

    /**
     * The localizer used to translate texts inside the view/s.
     */
    private Localizer myLocalizer;
  
  // ------------- Public interface towards user of PageView ----------------- //
  
  /**
   * Sets the value of help information text.
   */
  protected void setInfoText(String theInfoText) {
	  infoText = theInfoText;
  }
  
  /**
   * @return value of help information text.
   */
  public String getInfoText() {
    return infoText;
  }
  
  /**
   * Called ONCE by controller before data initialization and showing the view.
   * Put here all kind of setting for the GUI.
   */
  public abstract void buildUI();
  
  /**
   * Called every time when the view is shown.
   * Put here all the data initalization.
   */
  public abstract void initData();
  
  /**
   * Called every time when the view is shown.
   */
  public abstract void activated();

  /**
   * This callback happens in case of update in some input document.
   * The next control will be enabled only if the document
   * is not empty and all verifications pass.
   * @param theEvent The event of the updated document.
   */
  private void documentChanged(DocumentEvent theEvent) {
    ((PageController)getController()).setNextEnabled(validateFieldBeingEdited(theEvent.getDocument()) &&
                                             validateAll());
  }
  
  /**
   * Validates value of one View input field based on different criteria.
   */
  public boolean validateFieldBeingEdited(Document theDocument) {
    boolean validationResult = false;
    
    try {
      // Reads from the start offset with the end offset as length, which takes in the newline that
      // a Swing document keeps after its text; trim drops it.
      String docContent = theDocument.getText(theDocument.getStartPosition().getOffset(),
                                                   theDocument.getEndPosition().getOffset());
      // Whitespace-only content counts as empty, so a field holding only spaces keeps the next
      // control disabled.
      validationResult = docContent != null && docContent.trim().length() > 0;
    } 
    catch (BadLocationException e) {
      // Do nothing, validationResult is alredy set to false
    } 

    return validationResult;
  }
  
  /**
   * Verifies whether all the required fields have values.
   * By default most of the views pass it.
   * @return True if all the required fields have values, false otherwise.
   */
  protected boolean validateAll() {
    // Do nothing and return true.
    return true;
  }

  /**
   * Shows a balloon message according validation result.
   * Field is specified by theComponent and the balloon pop-up is at certain point:  
   * - over specific row and column in JTable - in case of theComponent is JTable,  
   * - ...or otherwise at the center of the component - in case of theComponent is different than JTable.
   * No new balloon is shown while another balloon is still open.
   * @param theComponent Component on which PageView field data that balloon will cover.
   * @param theValidResult The validation result, the result contains all needed data for given vaildation type.
   * @return always true.
   */
  public boolean showBalloonMessage(JComponent theComponent, ValidationResult theValidResult) {
    // remove hidden balloons from 'balloonMessages'
    removeHideddBalloonMessages();
    // showNewBalloon starts as whether a balloon is still open, so an open balloon makes the
    // method skip creation and return true without showing anything.
    boolean showNewBalloon = hasOpenBalloonMessages();
    if (!showNewBalloon) {
      // If field is table then balloon must be on the table cell, in other case balloon must be on component center. 
      Balloon balloon = null;
      if (theComponent instanceof JTable) {
        JTable table = (JTable) theComponent;
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
               
        // With no explicit point, the balloon goes on the selected cell; a table with no selection
        // and no point leaves balloon null, and then nothing is shown.
        if (theValidResult.getBalloonPoint() == null && row > -1 && column > -1) {
        	balloon = new Balloon(table, row, column,
                    				  PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    				  theValidResult.getText(), theValidResult.getHeader(), theValidResult.isFaulty() ? 1 : 0, theValidResult.getSourceLocation());      	  
        }
        else if(theValidResult.getBalloonPoint() != null){
        	// An explicit balloon point wins over the selection; index 0 is taken as the row and
        	// index 1 as the column.
        	balloon = new Balloon(table, theValidResult.getBalloonPoint()[0], theValidResult.getBalloonPoint()[1],
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    theValidResult.getText(), theValidResult.getHeader(), theValidResult.isFaulty() ? 1 : 0, theValidResult.getSourceLocation());
        }
      }
      else {
        balloon = new Balloon(theComponent,
                              PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
            		          theValidResult.getText(), theValidResult.getHeader(), theValidResult.isFaulty() ? 1 : 0, theValidResult.getSourceLocation());
      }
      
      // Show a balloon
      if (balloon != null) {
        balloon.showBalloon();
        // Balloons are keyed by header, so a second result with the same header replaces the earlier
        // entry without closing it.
        balloonMessages.put(theValidResult.getHeader(), balloon);
      }
      showNewBalloon = true;
    }
    
    return showNewBalloon;
  }
  
  /**
   * Close open balloon messages
   */
  public void closeOpenBalloonMessages() {
  	for(Balloon balloon: balloonMessages.values()){
  		balloon.close();
  	}
  	balloonMessages.clear();
  }
  
  /**
   * Close the specified balloon message
   */
  public void closeOpenBalloonMessage(String theKey) {
  	Balloon balloon = balloonMessages.get(theKey);
  	if(balloon != null) {
    	balloon.close();
    	// Closes only the balloon under theKey but clears every entry, so other still-open
    	// balloons drop out of tracking and closeOpenBalloonMessages can no longer reach them.
    	balloonMessages.clear();
  	}
  }
  
  public boolean hasOpenBalloonMessages() {
    return balloonMessages.size() > 0;
  }
  
  public boolean isVisibleBalloonMessage(){
	  // Iterates over a copy of the keys; removeHideddBalloonMessages removes from the map inside
	  // the same kind of loop, and a copy keeps that from failing mid-iteration.
	  for(String key : new HashSet<String>( balloonMessages.keySet() )){
		  if(balloonMessages.get(key).isVisible()){
			  return true;
		  }
	  }

	  return false;
  }
  
  public void removeHideddBalloonMessages(){
	  // Prunes balloons the user already dismissed, so hasOpenBalloonMessages counts only visible
	  // ones and a new balloon can be shown.
	  for(String key : new HashSet<String>( balloonMessages.keySet() )){
		  if(!balloonMessages.get(key).isVisible()){
			  balloonMessages.remove(key);
		  }
	  }
  }
  
  /**
   * Shows an error message according validation result.
   * @param theValidResult The validation result, the result contains all needed data for given vaildation type.
   */
  public void showErrorMessage(ValidationResult theValidResult) {
    StaticDialogs.getErrorDialog(theValidResult.getTitle(), theValidResult.getHeader(), theValidResult.getText(), null);
  }
  
  /**
   * Shows an information message according validation result.
   * @param theValidResult The validation result, the result contains all needed data for given vaildation type.
   */
  public void showInfoMessage(ValidationResult theValidResult) {
    StaticDialogs.getInformationDialog(theValidResult.getTitle(), theValidResult.getHeader(), theValidResult.getText(), null).setVisible(true);
  }  
  
  /**
   * Shows a confirmation message according validation result.
   * @param theValidResult The validation result, the result contains all needed data for given vaildation type.
   */
  public boolean showConfirmationMessage(ValidationResult theValidResult) {
  	boolean isConfirmed=false;
  	// Uses the custom information as the first button label; picking that button is what counts as
  	// confirmation.
  	String noButton = theValidResult != null?theValidResult.getCustomInformation().toString() : "";
  	String selection = StaticDialogs.getConfirmationDialog(theValidResult.getTitle(), theValidResult.getHeader(), theValidResult.getText(), new String[]{noButton, "CancelButton"}, 0, null);
  	// Any other selection, including the "CancelButton" label, returns false.
  	if (selection.equals(noButton))
  	   isConfirmed=true;
  	return isConfirmed;
  }
  
  public PageModel getModel(){
	  return myModel;
  }
  
  
  /**
   * Called by document itself, final since the implementation need to be unique.
   */
  final public void insertUpdate(DocumentEvent theEvent) {
    // All three document callbacks funnel into the same check, so insert, remove and attribute
    // changes all re-evaluate the next control.
    documentChanged(theEvent);
  }

  /**
   * Called by document itself, final since the implementation need to be unique.
   */
  final public void removeUpdate(DocumentEvent theEvent) {
    documentChanged(theEvent);
  }

  /**
   * Called by document itself, final since the implementation need to be unique.
   */
  final public void changedUpdate(DocumentEvent theEvent) {
    documentChanged(theEvent);
  }  


  // ------------- For child usage to help ---------------------------------- //

  /**
   * Get the message text from the Resource Bundle.
   */
  protected String getString(String id) {
    return myRB.getString(id);
  }  

  /**
   * Get the message mnemonic from the Resource Bundle.
   */
  protected int getMnemonic(String id) {
    return myRB.getMnemonic(id);
  }  
  
  /**
   * Get the image icon from the Resource Bundle.
   */
  protected ImageIcon getImageIcon(String id) {
    return myRB.getImageIcon(id);
  }  


  /**
   * Closes matching balloons but leaves them in the map; they are pruned later as hidden by
   * removeHideddBalloonMessages.
   */
  protected void closeExistBalloons(int theRow, int theColumn){
	  for(Balloon balloon : balloonMessages.values()){
		  if(balloon.isVisible() && balloon.getTableRow() == theRow && balloon.getTableColumn() == theColumn){
			  balloon.close();
		  }
	  }
  }
  
    /**
     * Localize view components by the means of component hierarchy iteration
     * and localizer. Use case of this method is normally after some dynamic model data
     * has arrived and there is need to localize text according to it and then
     * setting the text to the component.
     * 
     * @param localized_component Component hierarchy root component. 
     *        The lowest in the hierarchy to update this view use a panel.
     */
    protected void localise(Container localized_component)
    {
        // Localizer initialization if not yet done for this component.
        if(!localizerInitialised) {
            
            // The localizer is looked up and bound to this view's bundle once; later calls reuse
            // it for any container.
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myRB);
            localizerInitialised = true;
        }
        
        // Component hierarchy loop and localization of each component.
        myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator(localized_component));
    }  
}
