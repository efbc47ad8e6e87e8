/*
 * Serves as the base for wizard-style commissioning pages: subclasses build and fill the UI and
 * validate input, while the base ties document edits to the controller's Next button. Every text
 * insert, remove or change event runs documentChanged, which enables Next only when the edited
 * field is non-blank and validateAll passes. Validation problems appear as balloons on tables,
 * lists or plain components. Open balloons are tracked in one map keyed by header, and each show
 * call first drops hidden ones and closes the rest, so at most one remains. Modal dialogs and a
 * read-only details-table panel serve confirmations and information.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfoTipTool;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.laf.NetTableHeaderRenderer;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public abstract class PageView extends JPanelViewBase implements DocumentListener
{
  private static Logger theLogger = Logger.getLogger(PageView.class);
  /**
   * Looked up for the runtime class, so a subclass gets its own bundle; doLocalizingUI applies it
   * to this panel.
   */
  protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
  /**
   * Starts empty and changes only through setInfoText.
   */
  private String infoText;
  /**
   * Open balloons keyed by their header; insertion order is kept, and a later balloon with the
   * same header replaces the earlier one.
   */
  private final Map<String, Balloon> balloonMessages;
  private final PageModel myModel;

  public PageView(Controller controller, PageModel model)
  {
    super(controller);
    myModel = model;
    infoText = "";
    // BorderLayout is set up front so subclasses can add their content by region in buildUI.
    this.setLayout(new BorderLayout());
    balloonMessages = new LinkedHashMap<String, Balloon>();
  }

  protected void setInfoText(String text)
  {
    infoText = text;
  }

  public String getInfoText()
  {
    return infoText;
  }

  public abstract void buildUI();

  public final void initRAMLInfo()
  {
    // Hands this page to a shared singleton tool.
    RAMLInfoTipTool.getInstance().initRAMLInfo(this);
  }

  public abstract void initData();

  public abstract void activated();

  public abstract ValidationResult validateUserInput();

  protected void documentChanged(DocumentEvent e)
  {
    // The controller must be a PageController, or this cast fails on the first edit.
    PageController pageController = (PageController) getController();
    // Next is enabled only if both checks pass; e.g. typing only spaces makes the trimmed text
    // empty, so Next is disabled.
    pageController.setNextEnabled(validateFieldBeingEdited(e.getDocument()) && validateAll());
  }

  public boolean validateFieldBeingEdited(Document document)
  {
    boolean hasValue = false;
    try
    {
      // Reads the document's full text, from its start position to its end position offset.
      String value = document.getText( document.getStartPosition().getOffset(),
          document.getEndPosition().getOffset() );
      hasValue = (value != null && value.trim().length() > 0);
    }
    catch (BadLocationException e)
    {
      //Do nothing
    }

    return hasValue;
  }

  /**
   * Default accepts everything; override it to add page-wide checks that gate Next together with
   * the edited field.
   */
  protected boolean validateAll()
  {
    return true;
  }

  //-------------------- Balloon Message --------------------------------------
  /**
   * Show the balloon message for JComponent
   * @param component source component
   * @param validationResult Validation info
   * @return  true if shown successfully
   */
  public boolean showBalloonMessage(JComponent component, ValidationResult validationResult)
  {
    // Hidden balloons are dropped first; any still in the map are then closed and the map cleared,
    // so the new balloon ends up alone.
    removeHideddBalloonMessages();

    if (hasOpenBalloonMessages())
    {
      closeOpenBalloonMessages();
    }

    Balloon balloonMessage = null;

    // If the component is a JTable then make sure the balloon message is showing on the correct cell
    if (component instanceof JTable)
    {
      JTable table = (JTable) component;
      int row = table.getSelectedRow();
      int column = table.getSelectedColumn();
      // The selected cell is used only when the result carries no balloon point and both a row and
      // a column are selected; e.g. row 2, column 1 scrolls to cell (2,1) and anchors the balloon
      // there.
      if (validationResult.getBalloonPoint() == null && row > -1 && column > -1)
      {
        component.scrollRectToVisible(table.getCellRect(row, column, true));
        // The severity argument is 1 for a faulty result and 0 otherwise; the same mapping is used
        // for every balloon below.
        balloonMessage = new Balloon(table, row, column, 
            ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
            validationResult.getText(), validationResult.getHeader(),
            (validationResult.isFaulty()) ? 1 : 0,
            validationResult.getSourceLocation());
      }
      else if (validationResult.getBalloonPoint() != null)
      {
        // The two balloon-point values are passed as row and column, both to getCellRect and to
        // the Balloon.
        int pointX = validationResult.getBalloonPoint()[0];
        int pointY = validationResult.getBalloonPoint()[1];
        
        component.scrollRectToVisible(table.getCellRect(pointX, pointY, true));
        balloonMessage = new Balloon(table, pointX, pointY, 
            ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
            validationResult.getText(), validationResult.getHeader(),
            (validationResult.isFaulty()) ? 1 : 0,
            validationResult.getSourceLocation());
      }
    }
    else if (component instanceof JList)
    {
      JList list = (JList) component;
      int index = list.getSelectedIndex();
      
      // this method doesn't use the component location but the index of the selected element on the list
      // so we remap the locations to the index, in anyway the balloon should point to the index of interest
      if (validationResult.getBalloonPoint() != null)
      {
        int pointX = validationResult.getBalloonPoint()[0];
        int pointY = validationResult.getBalloonPoint()[1];
        
        // The point is converted to a list index; without a point the selected index is used,
        // which is -1 when nothing is selected.
        index = list.locationToIndex(new Point(pointX, pointY));
      }
      balloonMessage = new Balloon((JList) component, index, 
          ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
          validationResult.getText(), validationResult.getHeader(),
          (validationResult.isFaulty()) ? 1 : 0,
          validationResult.getSourceLocation());
    }
    else
    {
      balloonMessage = new Balloon(component, 
          ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
          validationResult.getText(), validationResult.getHeader(),
          (validationResult.isFaulty()) ? 1 : 0,
          validationResult.getSourceLocation());

      // For plain components the point is an offset from the component, and relocateBalloon
      // repositions the balloon to apply it.
      if (validationResult.getBalloonPoint() != null)
      {
        balloonMessage.setLocationOffset(validationResult.getBalloonPoint()[0], validationResult.getBalloonPoint()[1]);
        balloonMessage.relocateBalloon(component);
      }
    }

    // Stays null only for a table with no balloon point and no full selection; in that case just a
    // warning is logged.
    if (balloonMessage != null)
    {
      balloonMessage.showBalloon(true);
      balloonMessages.put(validationResult.getHeader(), balloonMessage);
    }
    else
    {
      theLogger.warn("showBalloonMessage() called with NULL balloonMessage");
    }
    // Returns true even when no balloon was shown.
    return true;
  }

  /**
   * Show the balloon message for JTable cell
   * 
   * @param table               Source table
   * @param row                 Source table's row
   * @param column              Source table's column
   * @param validationResult    Validation info
   * @return  true if shown successfully
   */
  public boolean showBalloonMessage(JTable table, int row, int column, ValidationResult validationResult)
  {
    removeHideddBalloonMessages();

    if (hasOpenBalloonMessages())
    {
      closeOpenBalloonMessages();
    }
    Balloon balloonMessage = null;
    // Unlike the other overload, a set balloon point or a negative row or column shows nothing and
    // only logs a warning.
    if (validationResult.getBalloonPoint() == null && row > -1 && column > -1)
    {
      table.scrollRectToVisible(table.getCellRect(row, column, true));
      balloonMessage = new Balloon(table, row, column, 
          ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
          validationResult.getText(), validationResult.getHeader(),
          (validationResult.isFaulty()) ? 1 : 0,
          validationResult.getSourceLocation());
    }

    if (balloonMessage != null)
    {
      balloonMessage.showBalloon(true);
      balloonMessages.put(validationResult.getHeader(), balloonMessage);
    }
    else
    {
      theLogger.warn("showBalloonMessage() called with NULL balloonMessage");
    }
    return true;
  }

  /**
   * Set to true if there is balloon messages with header equals to given header
   * @param header  Balloon header to be checked
   * @return  true if balloon with given header is in the list
   */
  public boolean isSpecificBalloonMessageExist(String header)
  {
    Balloon balloon = balloonMessages.get(header);
    return (balloon != null);
  }

  /**
   * Set to true if there is balloon message match header and body text of the given one
   * 
   * @param header                    Header to be matched
   * @param bodyText                  Text to be matched
   * @param ignoreRowBreakInBodyText  True to ignore row break while matching the text
   * @return  true if balloon with given info is in the list
   */
  public boolean isSpecificBalloonMessageExist(String header, String bodyText, boolean ignoreRowBreakInBodyText)
  {
    Balloon balloon = balloonMessages.get(header);
    if (balloon == null)
    {
      return false;
    }
    else
    {
      if (ignoreRowBreakInBodyText)
      {
        // Both texts lose every \n and \r before the case-insensitive comparison; e.g.
        // "Bad\nvalue" matches "BADvalue".
        return (balloon.getBalloonMessage() != null
            && balloon.getBalloonMessage().replaceAll("\\n|\\r", "")
                .equalsIgnoreCase(bodyText.replaceAll("\\n|\\r", "")));
      }
      else
      {
        return balloon.getBalloonMessage().equalsIgnoreCase(bodyText);
      }
    }
  }

  public void closeOpenBalloonMessages()
  {
    // Each balloon is closed before the map is emptied.
    for (Balloon balloon : balloonMessages.values())
    {
      balloon.close();
    }
    balloonMessages.clear();
  }

  public void closeOpenBalloonMessage(String header)
  {
    Balloon balloon = balloonMessages.get(header);
    if (balloon != null)
    {
      balloon.close();
      // A match clears the whole map, not only the entry with this header.
      balloonMessages.clear();
    }
  }

  /**
   * Close balloon message matches header & body text of given one
   * @param header    Header to be matched
   * @param bodyText  Text to be matched
   */
  public void closeOpenBalloonMessage(String header, String bodyText)
  {
    Balloon balloon = balloonMessages.get(header);
    // Requires both the header and the case-insensitive body text to match; the whole map is then
    // cleared.
    if (balloon != null && balloon.getBalloonMessage().equalsIgnoreCase(bodyText))
    {
      balloon.close();
      balloonMessages.clear();
    }
  }

  public boolean hasOpenBalloonMessages()
  {
    return balloonMessages.size() > 0;
  }

  public boolean isVisibleBalloonMassage()
  {
    // Loops over a copy of the keys; returns true as soon as any tracked balloon is visible.
    Set<String> balloonKeys = new HashSet<String>(balloonMessages.keySet());
    for (String key : balloonKeys)
    {
      if (balloonMessages.get(key).isVisible())
      {
        return true;
      }
    }
    return false;
  }

  protected void closeComponentRelatedBalloonMessages(JComponent host)
  {
    for (Balloon balloon : balloonMessages.values())
    {
      // Hosts are compared by identity; a match closes that balloon and empties the whole map.
      if (balloon.getHost() == host)
      {
        balloon.close();
        balloonMessages.clear();
      }
    }
  }

  public void removeHideddBalloonMessages()
  {
    // Iterates a copy of the keys, so removing entries does not change the set being looped over.
    Set<String> balloonKeys = new HashSet<String>(balloonMessages.keySet());
    for (String key : balloonKeys)
    {
      if (!balloonMessages.get(key).isVisible())
      {
        balloonMessages.remove(key);
      }
    }
  }

  //-------------------- Message Dialog --------------------------------------
  public void showErrorMessage(ValidationResult validationResult)
  {
    // Passes the result's title, header and text to the error dialog.
    StaticDialogs.getErrorDialog(validationResult.getTitle(), validationResult.getHeader(), validationResult.getText(),
        null);
  }

  public void showInformationMessage(ValidationResult validationResult)
  {
    StaticDialogs.getInformationDialog(validationResult.getTitle(), validationResult.getHeader(),
        validationResult.getText(), null).setVisible(true);
  }

  public boolean showConfirmationMessage(ValidationResult validationResult)
  {
    // The result's custom information becomes the label of the confirm button; the second button
    // is labelled "CancelButton".
    String buttonName = (String) validationResult.getCustomInformation().toString();

    String choice = StaticDialogs.getConfirmationDialog(validationResult.getTitle(), validationResult.getHeader(),
        validationResult.getText(), new String[] { buttonName, "CancelButton" },
        validationResult.getDefaultBtnIndex(), null);

    // True only when the chosen label equals the confirm label.
    if (choice.equals(buttonName))
    {
      return true;
    }
    return false;
  }

  public boolean showConfirmationMessage(String header, PPanel panel)
  {
    // Fixed button labels with the continue button as default; the constant is the receiver of
    // equals, so a null choice gives false.
    String continueButton = "flexi_ContinueButton";
    String choice = StaticDialogs.getConfirmationDialog(header, header, panel,
        new String[] { continueButton, "CancelButton" }, 0, null);

    if (continueButton.equals(choice))
    {
      return true;
    }
    return false;
  }

  public boolean showWarningConfirmationMessage(ValidationResult validationResult)
  {
    // Same flow as showConfirmationMessage, but through the warning dialog.
    String buttonName = (String) validationResult.getCustomInformation().toString();

    String choice = StaticDialogs.getWarningDialog(validationResult.getTitle(), validationResult.getHeader(),
        validationResult.getText(), new String[] { buttonName, "CancelButton" }, validationResult.getDefaultBtnIndex(), null);

    if (choice.equals(buttonName))
    {
      return true;
    }
    return false;
  }
  
  public boolean showConfirmationMessage(ValidationResult validationResult, int defaultBtnIndex)
  {
    String buttonName = (String) validationResult.getCustomInformation().toString();

    // The caller's default button index replaces the one carried by the result.
    String choice = StaticDialogs.getConfirmationDialog(validationResult.getTitle(), validationResult.getHeader(),
        validationResult.getText(), new String[] { buttonName, "CancelButton" }, 
        defaultBtnIndex, null);

    if (choice.equals(buttonName))
    {
      return true;
    }
    return false;
  }
  
	public PageModel getModel()
	{
	  return myModel;
	}

  /**
   * All three document events lead to documentChanged; these are final, so subclasses change
   * behaviour by overriding documentChanged or validateAll.
   */
  public final void insertUpdate(DocumentEvent e)
  {
    documentChanged(e);
  }

  public final void removeUpdate(DocumentEvent e)
  {
    documentChanged(e);
  }

  public final void changedUpdate(DocumentEvent e)
  {
    documentChanged(e);
  }
  
  /**
   * Empty hook that subclasses may override.
   */
  public void notifyChange()
  {
    //default do nothing
  }

	public InfoButton createInfoButton(TemplateToolTip toolTip)
	{
    InfoButton infoTipButton = new InfoButton();
    infoTipButton.setIcon(CommonIcons.getLicenceInfoIcon());
    // Made focusable so the button can take keyboard focus.
    infoTipButton.setFocusable(true);
    infoTipButton.getInfoTip().setTipContent(toolTip);
    return infoTipButton;
  }
	
  protected void doLocalizingUI()
  {
    // The localizer registered under "swing" walks this panel's component tree and applies myRB to
    // it.
    Localizer localizer = LocalizerRegistry.lookup("swing");
    localizer.setResourceBundle(myRB);
    localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
  }

  protected PPanel createInformationDialogTable(String topMessage, String bottomMessage, List<List<String>> details)
  {
    // An empty width array keeps the packed column widths.
    return createInformationDialogTable(topMessage, bottomMessage, details, new int[0]);
  }

  protected PPanel createInformationDialogTable(String topMessage, String bottomMessage, List<List<String>> details,
      int[] columnWidth)
  {
    final PPanel panel = new PPanel();

    // Leaves a 12-pixel vertical gap between the labels and the table.
    final BorderLayout layout = new BorderLayout(0, 12);
    panel.setLayout(layout);

    final JLabel topLabel = new JLabel(topMessage);
    topLabel.setForeground(Color.BLACK);
    panel.add(topLabel, BorderLayout.NORTH);

    // The bottom label is added only when the bottom message is neither null nor empty.
    if (!TextUtils.isNullOrEmpty(bottomMessage))
    {
      final JLabel bottomLabel = new JLabel(bottomMessage);
      bottomLabel.setForeground(Color.BLACK);
      panel.add(bottomLabel, BorderLayout.SOUTH);
    }

    final InfoDialogTableModel tableModel = new InfoDialogTableModel(details);
    final PTable detailsTable = new PTable(tableModel);
    detailsTable.getTableHeader().setReorderingAllowed(false);
    detailsTable.getTableHeader().setReorderingAllowed(false);

    // Casts the header's default renderer so header text can be left-aligned.
    final NetTableHeaderRenderer renderer = (NetTableHeaderRenderer) detailsTable.getTableHeader().getDefaultRenderer();
    renderer.setHorizontalAlignment(SwingConstants.LEFT);

    detailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    detailsTable.packColumns();

    // Runs after packColumns, so these widths override the packed ones for the first
    // columnWidth.length columns; each index must be an existing column.
    for (int i = 0; i < columnWidth.length; i++)
    {
      detailsTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
    }

    final JScrollPane scrollPane = new JScrollPane(detailsTable);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // A preferred viewport height of 77 pixels, together with no horizontal scrollbar, keeps the
    // table short and scrolls extra rows vertically.
    detailsTable.setPreferredScrollableViewportSize(new Dimension(0, 77));
    scrollPane.getViewport().add(detailsTable);
    panel.add(scrollPane, BorderLayout.CENTER);

    return panel;
  }

	/**
	 * Read-only model: the first inner list of details holds the column names, and each later list
	 * is one row.
	 */
	protected class InfoDialogTableModel extends AbstractTableModel
  {
    private final List<List<String>> data;
    private final List<String> myColumnNames;

    public InfoDialogTableModel(List<List<String>> details)
    {
      // details must hold at least the header list, otherwise get(0) throws.
      this.myColumnNames = details.get(0);
      // subList is a view, so the rows share storage with the caller's list.
      this.data = details.subList(1, details.size());
    }

    @Override
    public int getColumnCount()
    {
      return myColumnNames.size();
    }

    @Override
    public int getRowCount()
    {
      return data.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Each row must have at least as many entries as there are header names.
      return data.get(rowIndex).get(columnIndex);
    }

    public String getColumnName(int column)
    {
      return myColumnNames.get(column);
    }

    /**
     * Every column is reported as String.
     */
    public Class getColumnClass(int columnIndex)
    {
      return String.class;
    }
  }
}
