/*
 * Exports performance counter data from a PmModel to a user-chosen file, as either a CSV layout or
 * a text layout built through a ReportHelper. Three public entry points each fill shared fields
 * (model, selection, date, entries and others), ask for a file through chooseSaveFile, and then
 * use the CSV writers when the chosen name matches a marker string, otherwise the text writers.
 * execute exports the whole model. exportNodeReport exports one counter for one tree node.
 * exportByDate exports every chart holding a value at one date. Each write builds a fresh
 * PrintWriter through initWriter and closes it when done, and PMMainController.FLAG changes many
 * loops and returns at run time.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterGroup;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterValues;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.gui.savechooser.SaveChoosers;
import com.nokia.em.poseidon.util.file.ExtensionFilter;
import com.nokia.em.poseidon.util.helper.ReportHelper;
import com.nokia.em.poseidon.util.helper.ReportWriterSource;
import com.nokia.em.sitemgr.services.commission.SaveFileValidator;
import com.nokia.widgets.text.DateFormats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Acts as a controller, as an Action2 whose execute exports the service's model, and as the
 * ReportWriterSource that its own ReportHelper is built from. Most writer methods read fields set
 * by the last export call, so an instance holds the state of one export at a time.
 */
public class PmReportExporter extends AbstractMvcController implements Action2, ReportWriterSource
{
  /**
   * Separator characters used to build file names, CSV lines and column headers; toString turns
   * each into a one-character string for replace and split.
   */
  private static final Character colon = ':';
  private static final Character comma = ',';
  private static final Character dash = '-';
  /**
   * Assigned once from the first value produced by the second static block.
   */
  private static final String extraText;
  private static final String space = " ";
  /**
   * Localized texts looked up under keys taken from strings.
   */
  private final MessageBundle messages;
  /**
   * Rebuilt by initWriter for every file written; beginReport, endReport and the CSV header lines
   * delegate to it.
   */
  private ReportHelper helper;
  private String title;
  /**
   * Replaced by openWriter on each write and closed at the end of every section or report method,
   * so it is valid only within one write.
   */
  private PrintWriter writer;
  private String sourceText;
  /**
   * Counter id that the writers pass to getValues, getDates and getValuesAt; formatWith also
   * overwrites it with each counter name it formats.
   */
  private String selection;
  private String objectName;
  /**
   * Counter group used by the single-node writers; the history writers reassign it for each chart
   * entry they visit.
   */
  private CounterGroup counterGroup;
  private PmModel model;
  private Date date;
  /**
   * Chart configuration picked by exportNodeReport; writeCounterInfo and writeCsvValues read its
   * name, unit and object label.
   */
  private ChartConfig currentEntry = null;
  /**
   * ChartConfig objects that exportByDate found to hold a value at the chosen date; the history
   * writers go through it in order.
   */
  private final List entries = new ArrayList();
  /**
   * The instance initializers below can read strings and replacementStrings even though those are
   * declared later, because the static blocks run when the class is initialized, before any
   * constructor.
   */
  private final DateFormat dateFormat = DateUtils.applyTimeZone(DateFormats.createDateFormat());
  private final DateFormat timeFormat = DateUtils.applyTimeZone(new SimpleDateFormat(strings[15]));
  /**
   * Computed once from the date format's time zone and appended after every time written, so all
   * rows carry the same offset.
   */
  private final String timeZone = DateUtils.formatOffset(dateFormat.getTimeZone());
  /**
   * Pattern for the time stamp placed in suggested file names; unlike dateFormat and timeFormat it
   * gets no applyTimeZone call.
   */
  private final SimpleDateFormat stampFormat = new SimpleDateFormat(strings[16]);
  /**
   * Assigned once from the second value produced by the second static block.
   */
  private static final String extraLabel;
  /**
   * Seven search-and-replacement pairs from replacementStrings that applyReplacements applies to
   * column headers and display names; a HashMap gives no fixed order, so pairs whose outputs
   * contain other keys can give results that depend on iteration order.
   */
  private Map<String, String> replacements = new HashMap<String, String>()
  {
    {        put(replacementStrings[6], replacementStrings[13]);
        put(replacementStrings[10], replacementStrings[8]);
        put(replacementStrings[9], replacementStrings[3]);
        put(replacementStrings[7], replacementStrings[12]);
        put(replacementStrings[11], replacementStrings[4]);
        put(replacementStrings[5], replacementStrings[2]);
        put(replacementStrings[1], replacementStrings[0]);
    }};
  /**
   * Filled with 14 entries by the first static block.
   */
  private static final String[] replacementStrings;
  /**
   * Filled with 68 entries by the second static block; used throughout as localization keys, date
   * patterns and line prefixes.
   */
  private static final String[] strings;
  
  /**
   * Builds replacementStrings with a loop that runs as a state machine: each pass XORs the
   * characters of str with a key that repeats every five positions, interns the result and stores
   * it at tempPos.
   */
  static
  {
      String[] tempStrings = 
          new String[14];
          String str = "";
          int tempPos = 0;
          // The state starts at -1, so the default branch runs first and stores index 0; state k
          // then stores index k + 1, until state 12 stores index 13.
          int tempCaseState = -1;
          
          for (;;)
          {
          char[] tempChars = str.toCharArray();
          for (int counter = 0; counter < tempChars.length; counter++)
          {
              int key;
              // The key depends only on the character's position modulo five, so positions 0, 5,
              // 10 and so on share the same key.
              switch (counter % 5)
              {
                  case 0: 
                  key = 64;
                  break;
                  case 1: 
                  key = 45;
                  break;
                  case 2: 
                  key = 89;
                  break;
                  case 3: 
                  key = 103;
                  break;
                  default: 
                  key = 74;
                  break;
              }
              tempChars[counter] = (char) (tempChars[counter] ^ key);
          }
          String decoded = new String(tempChars).intern();
              // Every branch but one ends in continue, which skips the break below and starts the
              // next pass with the new index and state.
              switch (tempCaseState)
          {
                  case 0: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 2;
                  tempCaseState = 1;
                  continue;
                  case 1: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 3;
                  tempCaseState = 2;
                  continue;
                  case 2: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 4;
                  tempCaseState = 3;
                  continue;
                  case 3: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 5;
                  tempCaseState = 4;
                  continue;
                  case 4: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 6;
                  tempCaseState = 5;
                  continue;
                  case 5: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 7;
                  tempCaseState = 6;
                  continue;
                  case 6: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 8;
                  tempCaseState = 7;
                  continue;
                  case 7: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 9;
                  tempCaseState = 8;
                  continue;
                  case 8: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 10;
                  tempCaseState = 9;
                  continue;
                  case 9: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 11;
                  tempCaseState = 10;
                  continue;
                  case 10: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 12;
                  tempCaseState = 11;
                  continue;
                  case 11: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 13;
                  tempCaseState = 12;
                  continue;
                  case 12: 
                  tempStrings[tempPos] = decoded;
                  // This break leaves only the switch; the break after the switch then ends the
                  // for loop once all 14 slots are filled.
                  break;
          default: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 1;
                  tempCaseState = 0;
                  continue;
          }
          break;
          }
      // Published only after the loop, so the static field is set in a single assignment.
      replacementStrings = tempStrings;
  }
  
  /**
   * Builds strings, extraText and extraLabel with the same state-machine loop as the block above
   * but with a different five-key cycle.
   */
  static
  {
      String[] tempStrings = 
          new String[68];
          String textValue = null;
          String labelValue = null;
          String str = "";
          int tempPos = 0;
          // Starting at 67 makes the first two results go to textValue and labelValue; state 68
          // then switches to -1 and leaves tempPos at 0.
          int tempCaseState = 67;
          
          for (;;)
          {
          char[] tempChars = str.toCharArray();
          for (int counter = 0; counter < tempChars.length; counter++)
          {
              int key;
              switch (counter % 5)
              {
                  case 0: 
                  key = 72;
                  break;
                  case 1: 
                  key = 36;
                  break;
                  case 2: 
                  key = 69;
                  break;
                  case 3: 
                  key = 21;
                  break;
                  default: 
                  key = 97;
                  break;
              }
              tempChars[counter] = (char) (tempChars[counter] ^ key);
          }
          String decoded = new String(tempChars).intern();
              switch (tempCaseState)
          {
                  case 0: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 2;
                  tempCaseState = 1;
                  continue;
                  case 1: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 3;
                  tempCaseState = 2;
                  continue;
                  case 2: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 4;
                  tempCaseState = 3;
                  continue;
                  case 3: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 5;
                  tempCaseState = 4;
                  continue;
                  case 4: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 6;
                  tempCaseState = 5;
                  continue;
                  case 5: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 7;
                  tempCaseState = 6;
                  continue;
                  case 6: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 8;
                  tempCaseState = 7;
                  continue;
                  case 7: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 9;
                  tempCaseState = 8;
                  continue;
                  case 8: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 10;
                  tempCaseState = 9;
                  continue;
                  case 9: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 11;
                  tempCaseState = 10;
                  continue;
                  case 10: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 12;
                  tempCaseState = 11;
                  continue;
                  case 11: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 13;
                  tempCaseState = 12;
                  continue;
                  case 12: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 14;
                  tempCaseState = 13;
                  continue;
                  case 13: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 15;
                  tempCaseState = 14;
                  continue;
                  case 14: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 16;
                  tempCaseState = 15;
                  continue;
                  case 15: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 17;
                  tempCaseState = 16;
                  continue;
                  case 16: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 18;
                  tempCaseState = 17;
                  continue;
                  case 17: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 19;
                  tempCaseState = 18;
                  continue;
                  case 18: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 20;
                  tempCaseState = 19;
                  continue;
                  case 19: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 21;
                  tempCaseState = 20;
                  continue;
                  case 20: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 22;
                  tempCaseState = 21;
                  continue;
                  case 21: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 23;
                  tempCaseState = 22;
                  continue;
                  case 22: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 24;
                  tempCaseState = 23;
                  continue;
                  case 23: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 25;
                  tempCaseState = 24;
                  continue;
                  case 24: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 26;
                  tempCaseState = 25;
                  continue;
                  case 25: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 27;
                  tempCaseState = 26;
                  continue;
                  case 26: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 28;
                  tempCaseState = 27;
                  continue;
                  case 27: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 29;
                  tempCaseState = 28;
                  continue;
                  case 28: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 30;
                  tempCaseState = 29;
                  continue;
                  case 29: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 31;
                  tempCaseState = 30;
                  continue;
                  case 30: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 32;
                  tempCaseState = 31;
                  continue;
                  case 31: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 33;
                  tempCaseState = 32;
                  continue;
                  case 32: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 34;
                  tempCaseState = 33;
                  continue;
                  case 33: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 35;
                  tempCaseState = 34;
                  continue;
                  case 34: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 36;
                  tempCaseState = 35;
                  continue;
                  case 35: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 37;
                  tempCaseState = 36;
                  continue;
                  case 36: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 38;
                  tempCaseState = 37;
                  continue;
                  case 37: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 39;
                  tempCaseState = 38;
                  continue;
                  case 38: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 40;
                  tempCaseState = 39;
                  continue;
                  case 39: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 41;
                  tempCaseState = 40;
                  continue;
                  case 40: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 42;
                  tempCaseState = 41;
                  continue;
                  case 41: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 43;
                  tempCaseState = 42;
                  continue;
                  case 42: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 44;
                  tempCaseState = 43;
                  continue;
                  case 43: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 45;
                  tempCaseState = 44;
                  continue;
                  case 44: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 46;
                  tempCaseState = 45;
                  continue;
                  case 45: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 47;
                  tempCaseState = 46;
                  continue;
                  case 46: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 48;
                  tempCaseState = 47;
                  continue;
                  case 47: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 49;
                  tempCaseState = 48;
                  continue;
                  case 48: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 50;
                  tempCaseState = 49;
                  continue;
                  case 49: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 51;
                  tempCaseState = 50;
                  continue;
                  case 50: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 52;
                  tempCaseState = 51;
                  continue;
                  case 51: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 53;
                  tempCaseState = 52;
                  continue;
                  case 52: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 54;
                  tempCaseState = 53;
                  continue;
                  case 53: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 55;
                  tempCaseState = 54;
                  continue;
                  case 54: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 56;
                  tempCaseState = 55;
                  continue;
                  case 55: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 57;
                  tempCaseState = 56;
                  continue;
                  case 56: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 58;
                  tempCaseState = 57;
                  continue;
                  case 57: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 59;
                  tempCaseState = 58;
                  continue;
                  case 58: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 60;
                  tempCaseState = 59;
                  continue;
                  case 59: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 61;
                  tempCaseState = 60;
                  continue;
                  case 60: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 62;
                  tempCaseState = 61;
                  continue;
                  case 61: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 63;
                  tempCaseState = 62;
                  continue;
                  case 62: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 64;
                  tempCaseState = 63;
                  continue;
                  case 63: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 65;
                  tempCaseState = 64;
                  continue;
                  case 64: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 66;
                  tempCaseState = 65;
                  continue;
                  case 65: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 67;
                  tempCaseState = 66;
                  continue;
                  case 66: 
                  tempStrings[tempPos] = decoded;
                  break;
                  // Neither this branch nor the next one stores into the array or moves tempPos,
                  // so the array filling starts at index 0 afterwards.
                  case 67: 
                  textValue = decoded;
                  str = "";
                  tempCaseState = 68;
                  continue;
                  case 68: 
                  labelValue = decoded;
                  str = "";
                  tempCaseState = -1;
                  continue;
          // Stores index 0 and hands over to state 0; states 0 to 65 then store indices 1 to 66,
          // and state 66 stores index 67 and stops.
          default: 
                  tempStrings[tempPos] = decoded;
                  str = "";
                  tempPos = 1;
                  tempCaseState = 0;
                  continue;
          }
          break;
          }
      // The two single values and the array are assigned together once the loop has ended.
      extraText = textValue;
      extraLabel = labelValue;
      strings = tempStrings;
  }
  
 /**
  * Loads the message bundle for this class so that all the key lookups below resolve through it.
  */
 public PmReportExporter()
  {
    messages = TranslatorFactory.getInstance().getBundle(getClass());
  }
  
  /**
   * Exports one counter of one tree node: the node's ChartSeries gives the object name, and the
   * parent node or the model gives the ChartConfig. It returns false when any required value is
   * missing or writing fails, and true after a write or when no file is chosen.
   */
  public boolean exportNodeReport(PmCounterItem counterName, DefaultMutableTreeNode TreeNode, PmModel model)
  {
	// Read once per call; when nonzero, the config lookup by object name always runs, and the text
	// section is written even after a CSV section.
	int bln = PMMainController.FLAG;
    this.model = model;
    selection = counterName.getId();
    objectName = ((ChartSeries)TreeNode.getUserObject()).getObjectName();
    // A parent that is a PmGroupNode carries its ChartConfig directly; any other parent falls back
    // to looking up the config by the node's object name.
    Object localObject = TreeNode.getParent();
    try
    {
      if ((localObject instanceof PmGroupNode)) {
        currentEntry = ((ChartConfig)((PmGroupNode)localObject).getUserObject());
        if (bln != 0) {
          currentEntry = this.model.getChartConfig(objectName);
        }
      } else {
        currentEntry = this.model.getChartConfig(objectName);
      }
    }
    catch (Exception e)
    {
      throw e;
    }
    try
    {
      // Needs currentEntry to be non-null; the checks below test the counter group and the text
      // but not the entry itself.
      counterGroup = currentEntry.getCounterGroup();
      sourceText = counterName.toString();
    }
    catch (Exception e)
    {
      throw e;
    }
    try
    {
      // All four values must be set before a file is chosen; otherwise nothing is shown and the
      // method returns false.
      if ((selection != null) && (objectName != null) && (counterGroup != null) && (sourceText != null))
      {
        File localFile = null;
        String str1 = counterName.getDisplayName();
        // Colons in the counter's display name become dashes before it goes into the suggested
        // file name.
        if (str1.contains(colon.toString())) {
          str1 = str1.replaceAll(colon.toString(), dash.toString());
        }
        String deviceName = getSourceName();
        String MObjectName = ((ChartSeries)TreeNode.getUserObject()).getName();
        String time = stampFormat.format(new Date());
        // The localized pattern gets four arguments in order: source name, cleaned counter name,
        // the node's series name and the current stamp.
        localFile = chooseSaveFile(MessageFormat.format(messages.getString(strings[14]), new Object[] { deviceName, str1, MObjectName, time }));
        // A null file is treated as no file chosen, which still returns true below.
        if (localFile != null) {
          try
          {
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            try
            {
              // The file name, lowercased, decides the format: a name containing the marker gets
              // the CSV section, anything else gets the text section.
              if (isExportFile(localFile))
              {
                writeCsvSection(localFileOutputStream, false);
                // With FLAG at zero the CSV path returns here; with FLAG nonzero it falls through
                // and the text section is also written to the same stream.
                if (bln == 0) {
                  return true;
                }
              }
            }
            catch (Exception e)
            {
              throw e;
            }
            // Reached for names without the marker, or after the CSV section when FLAG is nonzero.
            writeTextSection(localFileOutputStream, false);
            return true;
          }
          catch (Exception e)
          {
            // Failures while opening or writing the file are logged and reported as false instead
            // of being thrown.
            Logger.getLogger(getClass()).error(strings[13], e);
            return false;
          }
        }
        // The dialog closed without a file; the export counts as done and nothing is written.
        return true;
      }
      // Reached when selection, objectName, counterGroup or sourceText is null.
      return false;
    }
    catch (Exception e)
    {
      throw e;
    }
  }
  
  /**
   * Returns the device name from ComponentFactory, or a localized fallback when that name matches
   * a fixed string (ignoring case) or is empty. A null device name is not checked; isEmpty would
   * then throw.
   */
  private String getSourceName()
  {
    String sourceName = ComponentFactory.getDeviceName();
    if (strings[66].equalsIgnoreCase(sourceName) || sourceName.isEmpty()) {
      sourceName = messages.getString(strings[67]);
    }
    return sourceName;
  }
  
  /**
   * Exports, for one counter, every chart that holds a value at the given date. Matching charts
   * are collected into entries first, and the history writers then read them. Return values follow
   * exportNodeReport: false when a required field is null or writing fails, true otherwise.
   */
  public boolean exportByDate(PmCounterItem counterName, Date date, PmModel model)
  {
	int bln = PMMainController.FLAG;
    this.model = model;
    selection = counterName.getId();
    this.date = date;
    sourceText = counterName.toString();
    // Cleared so that entries from an earlier call do not leak into this export.
    entries.clear();
   
    	

		// With FLAG at zero every chart is checked; with FLAG nonzero the loop stops after the
		// first chart and charts without a counter group are not skipped.
		for(ChartConfig chart : this.model.getChartConfigs().values()){
			CounterGroup counterGroup = chart.getCounterGroup();
			try{
				if(counterGroup == null && bln == 0){
					continue;
				}
			}catch(Exception ex){
				throw ex;	
			}
				// binarySearch needs an ascending array, so the dates are sorted in place first; a
				// non-negative result means the exact date is present, and only then is the chart
				// added.
				Date[] dates = chart.getDates(selection);
			try {
				Arrays.sort(dates);		
				if(Arrays.binarySearch(dates, date) >= 0) {	
					entries.add(chart);
				}
			} catch (Exception e) {
				throw e;
			}
			if(bln != 0){
				break;
			}
		}
	  
	// The single-node fields (objectName, currentEntry, counterGroup) are not set here; the
	// history writers work from entries, date and selection instead.
	if(selection!=null && this.date!=null && this.sourceText!=null)
	{
		try
	    {
	      // The file-name stamp for this export uses a pattern from strings instead of
	      // stampFormat.
	      SimpleDateFormat datePhase = new SimpleDateFormat(strings[2]);
	      String counterNameDis = counterName.getDisplayName();
	      if (counterNameDis.contains(colon.toString())) {
	        counterNameDis = counterNameDis.replaceAll(colon.toString(), dash.toString());
	      }
	      String deviceName = getSourceName();
	      String time = datePhase.format(new Date());
	      File localFile = null;
	      
	        // The localized pattern gets three arguments: source name, counter display name with
	        // colons turned into dashes, and the stamp.
	        localFile = chooseSaveFile(MessageFormat.format(messages.getString(strings[0]), new Object[] { deviceName, counterNameDis, time }));
	      if (localFile != null) {
	        try
	        {
	          FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
	          try
	          {
	            // Same format choice as in exportNodeReport, with isHistory true so both sections
	            // go through the history writers.
	            if (isExportFile(localFile))
	            {
	              writeCsvSection(localFileOutputStream, true);
	              if (bln == 0) {
	                return true;
	              }
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }
	          writeTextSection(localFileOutputStream, true);
	          return true;
	        }
	        catch (Exception e)
	        {
	          Logger.getLogger(getClass()).error(strings[1], e);
	          return false;
	        }
	      }
	      // No file was chosen; nothing is written and the call counts as done.
	      return true;
	    }
	    catch (Exception e)
	    {
	      throw e;
	    }
	}
    
	return false;
  }
  
  /**
   * Exports every counter of every group in the model. It returns false when the model or its
   * group list is null or writing fails, and true after a write or when no file is chosen.
   */
  public boolean exportModel(PmModel model)
  {
    try
    {
      this.model = model;
      // Both checks run before any dialog opens, so a model without groups never shows the
      // chooser.
      if ((this.model == null) || (this.model.getCounterGroups() == null)) {
        return false;
      }
      String sourceName = getSourceName();
      String time = stampFormat.format(new Date());
      String name = MessageFormat.format(messages.getString(strings[39]), new Object[] { sourceName, time });
      File returnFile = null;
      try
      {
        returnFile = chooseSaveFile(name);
      }
      catch (Exception e)
      {
        throw e;
      }
      if (returnFile != null) {
        try
        {
          FileOutputStream outputStream = new FileOutputStream(returnFile);
          try
          {
            // Lowercased-name marker check as in the other exports; here it selects the
            // whole-model CSV report over the text report.
            if (isExportFile(returnFile))
            {
              writeCsvReport(outputStream);
              if (PMMainController.FLAG == 0) {
                return true;
              }
            }
          }
          catch (Exception e)
          {
            throw e;
          }
          // Written for non-marker names, and also after the CSV report when FLAG is nonzero.
          writeTextReport(outputStream);
          return true;
        }
        catch (Exception e)
        {
          Logger.getLogger(getClass()).error(strings[38], e);
          return false;
        }
      }
      // A null file from the chooser means nothing was chosen; the method still reports true.
      return true;
    }
    catch (Exception e)
    {
      throw e;
    }
  }
  
  /**
   * True when the lowercased file name contains the marker string anywhere, not only at the end.
   */
  private boolean isExportFile(File returnFile)
  {
    return returnFile.getName().toLowerCase().indexOf(strings[17]) != -1;
  }
  
  /**
   * Opens the save chooser with the suggested name, a localized title, the export directory, a
   * default extension and a two-entry extension filter, parented to the main frame. Callers treat
   * a null result as no file chosen.
   */
  private File chooseSaveFile(String name)
  {
    SaveChooserOptions fileChooser = new SaveChooserOptions();
    fileChooser.setFileName(name);
    fileChooser.setTitle(messages.getString(strings[34]));
    fileChooser.setDirectory(ComponentFactory.getExportDirectory());
    fileChooser.setExtension(strings[36]);
    fileChooser.setParent(PoseidonRuntime.getInstance().getMainFrame());
    ExtensionFilter filter = new ExtensionFilter(new String[] { strings[35], strings[37] });
    fileChooser.setFileFilter(filter);
    // The validator is built from the same options object, so it sees the settings made above.
    fileChooser.setValidator(new SaveFileValidator(fileChooser));
    SaveChooser local1 = SaveChoosers.create(fileChooser);
    local1.showDialog(true);
    return local1.getSelectedFile();
  }
  
  /**
   * Writes the text layout of the whole model; closing the PrintWriter also closes the caller's
   * output stream.
   */
  private void writeTextReport(OutputStream oStream)
  {
    initWriter(oStream);
    writeTxtRows();
    writer.flush();
    writer.close();
  }
  
  /**
   * Writes the CSV layout of the whole model, then flushes and closes the writer and the stream
   * under it.
   */
  private void writeCsvReport(OutputStream oStream)
  {
    initWriter(oStream);
    writeCsvRows();
    writer.flush();
    writer.close();
  }
  
  /**
   * Writes the text layout for one counter: report start, the counter's source line, then either
   * history values or one object's values, and report end.
   */
  private void writeTextSection(OutputStream oStream, boolean isHistory)
  {
    initWriter(oStream);
    beginReport();
    writeSourceLine();
    // Holds just the one object chosen by exportNodeReport.
    String[] objectNames = { objectName };
    if (isHistory)
    {
      writeHistoryTxt();
      // With FLAG nonzero the history output is followed by the single-object block, which uses
      // counterGroup as the history loop left it and the objectName and currentEntry of an earlier
      // call.
      if (PMMainController.FLAG != 0) {
        writeCounterInfo(counterGroup.getValues(selection, objectNames[0]), objectNames[0]);
      }
    }
    else
    {
      writeCounterInfo(counterGroup.getValues(selection, objectNames[0]), objectNames[0]);
    }
    // A blank line separates the values from the report footer written by endReport.
    writer.println();
    endReport();
    writer.flush();
    writer.close();
  }
  
  /**
   * Writes the CSV layout for one counter: the helper's header, the column header built from
   * selection, then history rows or one object's rows. Unlike the text section it calls neither
   * begin nor end on the helper.
   */
  private void writeCsvSection(OutputStream oStream, boolean isHistory)
  {
    initWriter(oStream);
    writer.println();
    writer.println(helper.getHeader());
    writer.println();
    writeColumnHeader();
    String[] objectNames = { objectName };
    if (isHistory)
    {
      writeCsvHistory();
      if (PMMainController.FLAG != 0) {
        writeCsvValues(counterGroup.getValues(selection, objectNames[0]), objectNames[0]);
      }
    }
    else
    {
      writeCsvValues(counterGroup.getValues(selection, objectNames[0]), objectNames[0]);
    }
    writer.flush();
    writer.close();
  }
  
  /**
   * Opens a fresh writer under a localized title before creating the helper, so getWriter and
   * getTitle already return the new writer and title when the helper is built from this object.
   */
  public void initWriter(OutputStream oStream)
  {
    openWriter(oStream, messages.getString(strings[40]));
    helper = new ReportHelper(this);
    helper.initialize();
  }
  
  /**
   * Turns selection into a comma-separated header line: it joins pieces of the counter id with
   * commas, applies the replacement pairs and drops the trailing character.
   */
  private void writeColumnHeader()
  {
    int bln = PMMainController.FLAG;
    StringBuilder counterName = new StringBuilder();
    // An empty pattern splits the id into one-character pieces; the loop starts at index 1, so the
    // first piece is skipped, and dashes inside pieces become commas.
    String[] counterNameStr = selection.split("");
    for (int i = 1; i < counterNameStr.length; i++)
    {
      counterName.append(counterNameStr[i].replace(dash.charValue(), comma.charValue()));
      counterName.append(comma);
      // With FLAG nonzero only the second piece is used.
      if (bln != 0) {
        break;
      }
    }
    // When there are fewer than two pieces, the single piece is cut at its last dash into two
    // comma-joined parts; it must contain a dash, or substring throws.
    if (counterNameStr.length < 2)
    {
      int in = counterNameStr[0].lastIndexOf(dash.toString());
      String part = counterNameStr[0].substring(0, in);
      String counterNameSecond = counterNameStr[0].substring(in + 1);
      counterName.append(part + comma.toString() + counterNameSecond);
      counterName.append(comma);
    }
    String tmpString = applyReplacements(counterName.toString());
    // Both branches end with a comma, and it is removed here; for example "a,b," becomes "a,b".
    tmpString = tmpString.substring(0, tmpString.length() - 1);
    writer.println(tmpString);
    writer.println();
  }
  
  /**
   * Writes the counter's toString text captured by the export call, followed by a blank line.
   */
  private void writeSourceLine()
  {
    writer.println(sourceText);
    writer.println();
  }
  
  /**
   * Writes the text block for one object: chart name, group name when the model shows the group,
   * the object label, then every value line. The variable named unit holds the chart name, and the
   * unit text from getUnit is passed on to writeValues.
   */
  private void writeCounterInfo(CounterValues values, String objectName)
  {
    String unit = currentEntry.getName();
    String objectNameDisplay = currentEntry.getUnit(objectName);
    writer.println(space + messages.getString(strings[32]) + strings[28] + unit);
    String groupName = counterGroup.getName();
    // The group line is written only when a model is set and it marks this group as shown.
    if ((model != null) && (model.isGroupShown(groupName))) {
      writer.println(strings[33] + messages.getString(strings[26]) + strings[27] + groupName);
    }
    writer.println(strings[31] + messages.getString(strings[30]) + strings[29] + currentEntry.getObjectLabel(objectName));
    writer.println();
    writeValues(values, objectNameDisplay);
  }
  
  /**
   * Writes a timestamp line and a value line for each sample, walking from the last index down to
   * 0, so samples come out in reverse of their stored order.
   */
  private void writeValues(CounterValues counterValues, String objectNameDisplay)
  {
    int bln = PMMainController.FLAG;
    // A date list and value list of different lengths would not pair up by index, so nothing is
    // written in that case.
    if (counterValues.getDateCount() == counterValues.getValueCount()) {
      for (int i = counterValues.getDateCount() - 1; i >= 0; i--)
      {
        String date = dateFormat.format(counterValues.getDate(i));
        String time = timeFormat.format(counterValues.getDate(i));
        writer.println(strings[42] + formatTimestamp(date, time));
        writer.println(strings[44] + messages.getString(strings[43]) + strings[41] + counterValues.getValue(i) + " " + objectNameDisplay);
        // With FLAG nonzero only the last stored sample is written.
        if (bln != 0) {
          break;
        }
      }
    }
  }
  
  /**
   * Builds "<localized label><separator><date> <time> <zone>", where zone is the fixed offset
   * string computed at construction.
   */
  private String formatTimestamp(String date, String time)
  {
    StringBuilder stamp = new StringBuilder();
    stamp.append(messages.getString(strings[3]));
    stamp.append(strings[4]);
    stamp.append(date);
    stamp.append(" ");
    stamp.append(time);
    stamp.append(" ");
    stamp.append(timeZone);
    return stamp.toString();
  }
  
  /**
   * CSV version of writeCounterInfo plus writeValues: three heading rows (chart name, optional
   * group, object label), a four-column header row, then one row per sample, last index first.
   */
  private void writeCsvValues(CounterValues counterValues, String objectName)
  {
    int bln = PMMainController.FLAG;
    String unit = currentEntry.getName();
    String formattedObjectNameStr = currentEntry.getUnit(objectName);
    writer.println(messages.getString(strings[6]) + comma.toString() + unit);
    String groupName = counterGroup.getName();
    if ((model != null) && (model.isGroupShown(groupName))) {
      writer.println(messages.getString(strings[5]) + comma.toString() + groupName);
    }
    writer.println(messages.getString(strings[9]) + comma.toString() + currentEntry.getObjectLabel(objectName));
    // Four localized column titles in a fixed order; the rows below follow the same order: date,
    // time with zone, value, unit.
    writer.println(messages.getString(strings[8]) + comma.toString() + messages.getString(strings[10]) + comma.toString() + messages.getString(strings[7]) + comma.toString() + messages.getString(strings[11]));
    if (counterValues.getDateCount() == counterValues.getValueCount()) {
      for (int i = counterValues.getDateCount() - 1; i >= 0; i--)
      {
        String date = dateFormat.format(counterValues.getDate(i));
        String time = timeFormat.format(counterValues.getDate(i));
        // formatDateValue already puts a comma between date and time, so each row has four fields.
        writer.print(formatDateValue(date, time) + comma.toString());
        writer.println(counterValues.getValue(i) + comma.toString() + formattedObjectNameStr);
        if (bln != 0) {
          break;
        }
      }
    }
  }
  
  /**
   * Writes the whole-model CSV: the helper header, then for each distinct counter name across all
   * groups a title row and that counter's rows from every group.
   */
  private void writeCsvRows()
  {
    int bln = PMMainController.FLAG;
    writer.println();
    writer.println(helper.getHeader());
    writer.println();
    List groups = model.getCounterGroups();
    // Used only as a set: keys are counter names already written, values are always null, and
    // containsKey is the only check.
    Map visited = new HashMap();
    for (int i = 0; i < groups.size(); i++)
    {
      CounterGroup ruleGroup = (CounterGroup)groups.get(i);
      String[] counterNameList = ruleGroup.getCounterNames();
      for (int k = 0; k < counterNameList.length; k++) {
        // A counter that appears in several groups is written once, at its first occurrence, and
        // its rows then gather values from all groups.
        if (!visited.containsKey(counterNameList[k]))
        {
          String selection = toDisplayName(counterNameList[k]);
          String groupDisplayName = "";
          String groupName = ruleGroup.getName();
          if ((model != null) && (model.isGroupShown(groupName))) {
            // The extra group column title is added only when the model shows this group, so the
            // number of columns in the title row depends on that setting.
            groupDisplayName = comma.toString() + messages.getString(strings[60]);
          }
          writer.println(selection + comma.toString() + messages.getString(strings[63]) + groupDisplayName + comma.toString() + messages.getString(strings[62]) + comma.toString() + messages.getString(strings[61]) + comma.toString() + messages.getString(strings[59]) + comma.toString() + messages.getString(strings[64]) + comma.toString() + messages.getString(strings[58]));
          visited.put(counterNameList[k], null);
          // Rows are written only after the title row, and a blank line closes the block.
          writeCsvCounterRows(groups, counterNameList[k]);
          writer.println();
        }
        if (bln != 0) {
          break;
        }
      }
      if (bln != 0) {
        break;
      }
    }
  }
  
  /**
   * Writes CSV rows for one counter across every group and every object that has it. For each
   * object the group name comes from the model by object, and the unit column from that group's
   * chart config.
   */
  private void writeCsvCounterRows(List ruleGroups, String counterName)
  {
    int bln = PMMainController.FLAG;
    for (int i = 0; i < ruleGroups.size(); i++)
    {
      CounterGroup ruleGroup = (CounterGroup)ruleGroups.get(i);
      String[] objectNames = ruleGroup.getObjectNames(counterName);
      for (int j = 0; j < objectNames.length; j++)
      {
        CounterValues counterValues = ruleGroup.getValues(counterName, objectNames[j]);
        // Group and chart config are looked up per object, so objects of one CounterGroup can map
        // to different chart configs.
        String groupName = model.getGroupName(objectNames[j]);
        String unit = model.getChartConfigForGroup(groupName).getName();
        // Objects whose date and value counts differ are skipped, because their samples cannot be
        // paired by index.
        if ((objectNames.length != 0) && (counterValues.getDateCount() == counterValues.getValueCount())) {
          writeCsvRow(ruleGroup, counterName, objectNames[j], counterValues, groupName, unit);
        }
        if (bln != 0) {
          break;
        }
      }
      if (bln != 0) {
        break;
      }
    }
  }
  
  /**
   * Writes one CSV line per sample of one object, last index first. It adds the group name after
   * the unit when the model shows the group, and ends each line with the chart config's key.
   */
  private void writeCsvRow(CounterGroup ruleGroup, String selection, String objectName, CounterValues counterValues, String groupName, String unit)
  {
    int bln = PMMainController.FLAG;
    for (int i = counterValues.getDateCount() - 1; i >= 0; i--)
    {
      // Reset on each pass, so a missing model or chart config leaves these columns empty instead
      // of repeating the previous row.
      String selectionKey = "";
      String objName = "";
      String objKey = "";
      String mGroupName = ruleGroup.getName();
      if (model != null)
      {
        objName = model.getObjectAlias(objectName);
        // The shown check here uses the CounterGroup's own name, while the chart config lookup
        // uses the group name that the caller got from the model.
        if (model.isGroupShown(mGroupName)) {
          selectionKey = comma.toString() + mGroupName;
        }
        ChartConfig currentEntry = model.getChartConfigForGroup(groupName);
        if (currentEntry != null) {
          objKey = currentEntry.getKey();
        }
      }
      // formatWith also sets the selection field to this counter name as a side effect.
      String rowText = buildCsvLine(formatWith(selection, PmCounterItem.Format.CSV_FORMAT), unit + selectionKey, objName, dateFormat.format(counterValues.getDate(i)), timeFormat.format(counterValues.getDate(i)), counterValues.getValue(i).toString(), objKey);
      writer.println(rowText);
      if (bln != 0) {
        break;
      }
    }
  }
  
  /**
   * Joins seven values with commas exactly as given, with no quoting, so a value containing a
   * comma adds a column; date and time become two columns through formatDateValue.
   */
  private String buildCsvLine(String selection, String objectNames, String objectAlias, String date, String time, String value, String alterKey)
  {
    StringBuilder rowText = new StringBuilder();
    rowText.append(selection);
    rowText.append(comma.toString());
    rowText.append(objectNames);
    rowText.append(comma.toString());
    rowText.append(objectAlias);
    rowText.append(comma.toString());
    rowText.append(formatDateValue(date, time));
    rowText.append(comma.toString());
    rowText.append(value);
    rowText.append(comma.toString());
    rowText.append(alterKey);
    return rowText.toString();
  }
  
  /**
   * Produces "date,time zone", two CSV fields, with the zone offset after a space in the second
   * field.
   */
  private String formatDateValue(String date, String time)
  {
    StringBuilder stamp = new StringBuilder();
    stamp.append(date);
    stamp.append(comma.toString());
    stamp.append(time);
    stamp.append(" ");
    stamp.append(timeZone);
    return stamp.toString();
  }
  
  /**
   * Builds the display name of a counter for a CSV title row from one-character pieces of the
   * name, joined by commas, with the replacement pairs applied at the end.
   */
  private String toDisplayName(String counterNam)
  {
    int bln = PMMainController.FLAG;
    StringBuilder location = new StringBuilder();
    // As in writeColumnHeader, the loop skips the first piece; each piece is cut at a dash and
    // only the text before it is kept.
    String[] counterNameArr = counterNam.split("");
    for (int i = 1; i < counterNameArr.length; i++)
    {
      String[] arr = counterNameArr[i].split(dash.toString());
      location.append(arr[0] + comma.toString());
      if (bln != 0) {
        break;
      }
    }
    // The trailing comma added by the loop is removed; with FLAG nonzero the name's text before
    // its last dash is appended as well.
    if (location.length() > 0)
    {
      location = location.replace(location.length() - 1, location.length(), "");
      if (bln != 0) {
        location.append(counterNam.substring(0, counterNam.lastIndexOf(dash.toString())));
      }
    }
    else
    {
      // When the loop added nothing, the name up to its last dash is used, e.g. "ab-cd" gives
      // "ab"; a name without a dash makes substring throw.
      location.append(counterNam.substring(0, counterNam.lastIndexOf(dash.toString())));
    }
    String returnString = applyReplacements(location.toString());
    return returnString;
  }
  
  /**
   * Applies each replacement pair in turn to the result of the previous one; with FLAG nonzero
   * only the first pair in iteration order is applied.
   */
  private String applyReplacements(String value)
  {
    int bln = PMMainController.FLAG;
    String result = value;
    for (Map.Entry replacement : replacements.entrySet()) {
      result = result.replace((CharSequence)replacement.getKey(), (CharSequence)replacement.getValue());
      if (bln != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Writes the whole-model text report between begin and end calls on the helper: each distinct
   * counter name once, with its values from every group.
   */
  private void writeTxtRows()
  {
    int bln = PMMainController.FLAG;
    beginReport();
    List groups = model.getCounterGroups();
    Map visited = new HashMap();
    for (int i = 0; i < groups.size(); i++)
    {
      CounterGroup group = (CounterGroup)groups.get(i);
      String[] names = group.getCounterNames();
      // Same duplicate check as writeCsvRows; formatWith here uses the text format and also
      // updates selection.
      for (int j = 0; j < names.length; j++) {
        if (!visited.containsKey(names[j]))
        {
          writer.println(formatWith(names[j], PmCounterItem.Format.TXT_FORMAT));
          writer.println();
          visited.put(names[j], null);
          writeTxtCounters(groups, names[j]);
        }
        if (bln != 0) {
          break;
        }
      }
      if (bln != 0) {
        break;
      }
    }
    endReport();
  }
  
  /**
   * Writes the text block for one counter from every group holding it: a chart line and an
   * optional group line per group, then each object's alias and values.
   */
  private void writeTxtCounters(List groupList, String counterName)
  {
    int bln = PMMainController.FLAG;
    for (int i = 0; i < groupList.size(); i++)
    {
      CounterGroup ruleGroup = (CounterGroup)groupList.get(i);
      String[] objects = ruleGroup.getObjectNames(counterName);
      // Stays empty when the group has no objects for the counter; the object loop then does not
      // run, so the empty name is never used for a lookup.
      String groupName = "";
      if (objects.length != 0)
      {
        groupName = ruleGroup.getName();
        String unit = model.getChartConfigForGroup(groupName).getName();
        writer.println(" " + messages.getString(strings[22]) + strings[19] + unit);
        if (model.isGroupShown(groupName)) {
          writer.println(strings[21] + messages.getString(strings[18]) + strings[24] + groupName);
        }
      }
      for (int j = 0; j < objects.length; j++)
      {
        CounterValues sValues = ruleGroup.getValues(counterName, objects[j]);
        writer.println(strings[20] + messages.getString(strings[25]) + strings[23] + model.getObjectAlias(objects[j]));
        writer.println();
        // The unit for each object comes from the chart config of the group, keyed by the object
        // name held in the values.
        String objectNameDisplay = model.getChartConfigForGroup(groupName).getUnit(sValues.getObjectName());
        writeValues(sValues, objectNameDisplay);
        writer.println();
        if (bln != 0) {
          break;
        }
      }
      if (bln != 0) {
        break;
      }
    }
  }
  
  /**
   * Writes the text history for the date chosen in exportByDate. For each collected chart that has
   * values at that date, it writes the chart name, an optional group line and one line per object
   * that has a sample at exactly that date.
   */
  private void writeHistoryTxt()
  {
    int bln = PMMainController.FLAG;
    writeTxtDateLine(date);
    writer.println();
    for (int i = 0; i < entries.size(); i++)
    {
      ChartConfig chartData = (ChartConfig)entries.get(i);
      // Replaces the shared counterGroup field, so after this loop it refers to the last chart
      // visited.
      counterGroup = chartData.getCounterGroup();
      String name = chartData.getName();
      CounterValues[] sValues = counterGroup.getValuesAt(selection, date);
      if (sValues.length > 0)
      {
        writer.println(strings[50] + messages.getString(strings[54]) + strings[56] + name);
        String groupName = counterGroup.getName();
        if ((model != null) && (model.isGroupShown(groupName))) {
          writer.println(strings[52] + messages.getString(strings[57]) + strings[51] + groupName);
        }
        writer.println();
        for (CounterValues values : sValues) {
          // getValuesAt may return series without a sample at this exact date; those are skipped,
          // and indexOf gives the position of the value to print.
          if (values.indexOf(date) != -1)
          {
            writer.println(strings[55] + chartData.getObjectLabel(values.getObjectName()) + strings[53] + values.getValue(values.indexOf(date)) + " " + chartData.getUnit(values.getObjectName()));
          }
          if (bln != 0) {
            break;
          }
        }
        writer.println();
      }
      // With FLAG nonzero only the first collected chart is written.
      if (bln != 0) {
        return;
      }
    }
  }
  
  /**
   * Writes the history date line: a prefix from strings followed by the same label, date, time and
   * zone text as the value lines.
   */
  private void writeTxtDateLine(Date date)
  {
    String strDate = dateFormat.format(date);
    String strTime = timeFormat.format(date);
    String dateLine = strings[65] + formatTimestamp(strDate, strTime);
    writer.println(dateLine);
  }
  
  /**
   * CSV version of writeHistoryTxt: the date row, then per chart a name row, a header row with an
   * optional group column, and one row per object with a sample at the date.
   */
  private void writeCsvHistory()
  {
    int bln = PMMainController.FLAG;
    writeCsvDateLine(date);
    writer.println();
    for (int i = 0; i < entries.size(); i++)
    {
      ChartConfig chartData = (ChartConfig)entries.get(i);
      counterGroup = chartData.getCounterGroup();
      String name = chartData.getName();
      CounterValues[] sValues = counterGroup.getValuesAt(selection, date);
      if (sValues.length > 0)
      {
        writer.println(messages.getString(strings[47]) + comma.toString() + name);
        String groupName = counterGroup.getName();
        String groupNameDis = "";
        if ((model != null) && (model.isGroupShown(groupName))) {
          // When the group is shown, the group title is added in front of the other three titles.
          groupNameDis = messages.getString(strings[49]) + comma.toString();
        }
        writer.println(groupNameDis + messages.getString(strings[45]) + comma.toString() + messages.getString(strings[48]) + comma.toString() + messages.getString(strings[46]));
        for (CounterValues values : sValues) {
          if (values.indexOf(date) != -1)
          {
            // Every row starts with the group name, even when the header row has no group column
            // because the group is not shown.
            writer.println(counterGroup.getName() + comma.toString() + chartData.getObjectLabel(values.getObjectName()) + comma.toString() + values.getValue(values.indexOf(date)) + comma.toString() + chartData.getUnit(values.getObjectName()));
          }
          if (bln != 0) {
            break;
          }
        }
        writer.println();
      }
      if (bln != 0) {
        return;
      }
    }
  }
  
  /**
   * Writes a localized label followed by the date and time with zone, as one CSV row of three
   * fields.
   */
  private void writeCsvDateLine(Date cellValue)
  {
    String date = dateFormat.format(cellValue);
    String time = timeFormat.format(cellValue);
    StringBuilder dateLine = new StringBuilder();
    dateLine.append(messages.getString(strings[12]));
    dateLine.append(comma.toString());
    dateLine.append(formatDateValue(date, time));
    writer.println(dateLine.toString());
  }
  
  /**
   * Delegates to the helper; initWriter must have run first, because helper is set only there.
   */
  private void beginReport()
  {
    helper.begin();
  }
  
  private void endReport()
  {
    helper.end();
  }
  
  /**
   * Returns the name formatted by a new PmCounterItem in the given format, and also stores the raw
   * name in selection.
   */
  private String formatWith(String name, PmCounterItem.Format counterNameFormat)
  {
    selection = name;
    PmCounterItem item = new PmCounterItem(name, counterNameFormat);
    return item.getFormattedName();
  }
  
  /**
   * Action entry point: looks up PMService from the runtime and exports its whole model through
   * exportModel.
   */
  @Override
  public void execute()
  {
    exportModel(((PMService)PoseidonRuntime.getInstance().getService(PMService.class)).getPMModel());
  }
  
  /**
   * Sets up the writer and title that the helper reaches through the ReportWriterSource methods
   * below; the old writer is simply replaced.
   */
  public void openWriter(OutputStream oStream, String newTitle)
  {
    writer = new PrintWriter(oStream);
    title = newTitle;
  }
  
  /**
   * Returns the writer from the most recent openWriter call, which may already be closed once a
   * section or report has finished.
   */
  public PrintWriter getWriter()
  {
    return writer;
  }
  
  public String getTitle()
  {
    return title;
  }
}
