/*
 * Turns the monitoring model's parsed link measurements into an XML document and writes it, with a
 * summary report, into a directory derived from an export path. exportToPath resolves the target
 * directory, and exportToFile creates it, writes the XML built by toXml and then the summary
 * produced by the ReportGenerator. run works in the other direction: it reads an XML element from
 * MonitoringUtils.buildOutputPath into the model as SFP data. The XML text is built by static
 * helpers that append nested elements to one StringBuilder. Element names come from a string table
 * decoded once at class load, and tag names for keys come from a shared ConfigLoader.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.ExportStatus;
import com.nokia.em.bts.common.test.Exporter;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AttributeKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CellRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ConfigLoader;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Endpoint;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LabelValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LinkPair;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParameterKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParsedMeasurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ReportTags;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportGenerator;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoring;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.widgets.text.DateFormats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Exports measurements to the xml file.
 */
public class RxTxExportController implements Exporter
  {
  private static final String EMPTY = "";
  /**
   * Source of the parsed link values written by toXml and of the data handed to the report
   * generator; run also stores SFP data into it.
   */
  private MonitoringModel model;
  private Logger logger;
  /**
   * Writes the summary file; it receives the whole model and the open stream.
   */
  private ReportGenerator reporter;
  /**
   * Shared by every static append helper to map field, parameter and attribute keys to XML tag
   * names; it is created once in the static initializer.
   */
  private static ConfigLoader parser;

  /**
   * Runs once when the class loads, before any static helper can read the string table, so every
   * strings[n] used below refers to a decoded entry at the same position as its encoded source.
   */
  static
    {
    String[] encoded =
            { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
              "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    String[] decoded = new String[encoded.length];

    for ( int index = 0; index < encoded.length; index++ )
      {
      decoded[index] = decode( encoded[index] );
      }

    // The table is assigned exactly once here, which the final declaration at the end of the class
    // requires.
    strings = decoded;
    parser = new ConfigLoader();
    }

  public RxTxExportController(MonitoringModel model, ReportGenerator reporter)
    {
    this.model = model;
    this.logger = Logger.getLogger( getClass() );
    this.reporter = reporter;
    }

  @Override
  public void run()
    {
    try
      {
      Element element =
              XmlTools.readElement( MonitoringUtils.buildOutputPath() );

      SfpDataMonitoring sfpData = new SfpDataMonitoring( element );

      model.setSfpData( sfpData );
      }
    catch ( Exception ex )
      {
      logger.error( strings[30], ex );
      }
    }

  @Override
  public boolean exportToPath( String exportPath, SnapshotListener listener, boolean silent )
    {
    // The directory is only computed here; it may not exist yet, and exportToFile creates it.
    File exportDirectory = toDirectory( exportPath );

    return exportToFile( exportDirectory, listener, silent );
    }

  /**
   * Returns true both after a successful write and when the model reports empty; returns false if
   * the directory cannot be created (without notifying the listener) or if writing fails (after
   * notifying it).
   */
  private boolean exportToFile( File directory, SnapshotListener listener, boolean silent )
    {
    try
      {
      // An empty model produces no files at all, not even the directory.
      if ( model.isEmpty2() )
        {
        return true;
        }

      if ( !directory.exists() )
        {
        if ( !directory.mkdirs() )
          {
          return false;
          }
        }

      String directoryName = directory.getAbsolutePath();

      // The XML is written before the summary, so if writing the XML throws, no summary file is
      // created.
      writeXml( directoryName );
      writeSummary( directoryName );
      }
    catch ( IOException ex )
      {
      listener.notifyStatus( ExportStatus.FAILED, 4, silent );
      logger.error( strings[3], ex );
      return false;
      }

    return true;
    }

  private void writeXml( String directoryName ) throws IOException
    {
    File xmlFile = new File( directoryName + File.separator +
            MonitoringUtils.formatText( strings[20] ) );

    OutputStreamWriter writer = null;
    // OutputStreamWriter without a charset argument encodes with the platform default charset.
    writer = new OutputStreamWriter( new FileOutputStream( xmlFile ) );

    // The whole document is built in memory by toXml before anything is written to the file.
    writer.write( toXml( model.getParsedValues() ) );

    writer.flush();

    writer.close();
    }

  private File toDirectory( String path )
    {
    boolean needSeparator = !path.endsWith( "" ) && !path
            .endsWith( "" );

    // The result is the export path followed by two nested subdirectory names taken from the
    // string table after MonitoringUtils.formatText.
    String directoryName = needSeparator ? path + File.separator : path;

    return MonitoringUtils.toFile( directoryName
            + MonitoringUtils.formatText( strings[5] ) + File.separator
            + MonitoringUtils.formatText( strings[4] ) );
    }

  private void writeSummary( String directoryName ) throws FileNotFoundException
    {
    OutputStream summaryStream =
            MonitoringUtils.openOutputFile( directoryName + File.separator + MonitoringUtils
                    .formatText( strings[27] ) );

    writeTo( summaryStream );
    }

  private void writeTo( OutputStream stream )
    {
    reporter.writeReport( model, stream );
    }

  /**
   * For each pair, the endpoints that are present are written as separate groups. The link record
   * follows only when both endpoints exist, because appendRecord reads the names of both. Example:
   * a pair whose second endpoint is null yields one endpoint group and no link record.
   */
  public static String toXml( List<LinkPair> links )
    {
    int link = ControllerFlags.mode;

    StringBuilder report = new StringBuilder( strings[22] );

    for ( LinkPair pair : links )
      {
      Endpoint first = pair.getFirst();
      Endpoint second = pair.getSecond();

      boolean firstPresent = isPresent( first );
      boolean secondPresent = isPresent( second );

      if ( firstPresent )
        {
        appendGroup( report, first );
        }

      if ( secondPresent )
        {
        appendGroup( report, second );
        }

      if ( firstPresent && secondPresent )
        {
        appendRecord( report, pair );
        }

      if ( link != 0 )
        {
        break;
        }
      }

    report.append( strings[21] );

    return report.toString();
    }

  private static boolean isPresent( Endpoint group )
    {
    return null != group;
    }

  /**
   * Writes the link state, both endpoint names (null names become empty) and the link's fields;
   * the caller must ensure that neither endpoint is null.
   */
  private static void appendRecord( StringBuilder report, LinkPair pair )
    {
    report.append( "" + ReportTags.LINK + "" );

    // formatValue appends the Boolean through StringBuilder.append(Object), so the state appears
    // as its string form, such as true.
    report.append( formatValue( ReportTags.LINK_STATE,
            defaultIfNull( Boolean.valueOf( pair.isLinked() ) ) ) );

    report.append( formatEntry( ReportTags.FIRST_ENDPOINT, nullToEmpty( pair
            .getFirst().getName() ) ) );

    report.append( formatEntry( ReportTags.SECOND_ENDPOINT, nullToEmpty( pair.getSecond()
            .getName() ) ) );

    appendFields( report, pair );

    report.append( strings[14] + ReportTags.LINK + "" );
    }

  /**
   * Each field key produces two elements: one holding the value and one from formatTag holding the
   * unit. A key with no tag, value or unit still produces both elements, with empty text in place
   * of whatever is missing.
   */
  private static void appendFields( StringBuilder report, LinkPair pair )
    {
    int link = ControllerFlags.mode;

    Iterator<FieldKey> iterator = pair.getFields().iterator();

    while ( iterator.hasNext() )
      {
      FieldKey key = iterator.next();

      String tag = parser.findTag( key ).orElse( EMPTY );

      String value = pair.getValue( key ).orElse( EMPTY );

      String unit = pair.getUnit( key ).orElse( EMPTY );

      report.append( formatEntry( tag, value ) );
      report.append( formatTag( tag, unit ) );

      if ( link != 0 )
        {
        break;
        }
      }
    }

  /**
   * An endpoint group holds its name, then its parameters, then its measured attributes, in that
   * order.
   */
  private static void appendGroup( StringBuilder report, Endpoint endpoint )
    {
    report.append( "" + ReportTags.ENDPOINT + "" );

    report.append( formatEntry( ReportTags.ENDPOINT_NAME, nullToEmpty( endpoint
            .getName() ) ) );

    appendGroupFields( report, endpoint );

    appendItems( report, endpoint );

    report.append( strings[0] + ReportTags.ENDPOINT + "" );
    }

  /**
   * Works like appendFields but reads parameter keys, values and units from the endpoint instead
   * of the link.
   */
  private static void appendGroupFields( StringBuilder report, Endpoint endpoint )
    {
    int link = ControllerFlags.mode;

    Iterator<ParameterKey> iterator = endpoint.getParameters().iterator();

    while ( iterator.hasNext() )
      {
      ParameterKey key = iterator.next();

      String tag = parser.findTag( key ).orElse( EMPTY );

      String value = endpoint.getValue( key ).orElse( EMPTY );

      String unit = endpoint.getUnit( key ).orElse( EMPTY );

      report.append( formatEntry( tag, value ) );
      report.append( formatTag( tag, unit ) );

      if ( link != 0 )
        {
        break;
        }
      }
    }

  /**
   * Writes one element per attribute containing duration, limits, range, time range, text, date,
   * minimum, maximum and the row table, in that order. The measurement and each of its label/value
   * parts are dereferenced without null checks, so the endpoint must supply all of them for every
   * attribute it lists.
   */
  private static void appendItems( StringBuilder report, Endpoint endpoint )
    {
    int link = ControllerFlags.mode;

    Iterator<AttributeKind> iterator = endpoint.getAttributes().iterator();

    while ( iterator.hasNext() )
      {
      AttributeKind key = iterator.next();

      String tag = parser.findTag( key ).orElse( EMPTY );

      ParsedMeasurement measurement = endpoint.getMeasurement( key );

      report.append( "" + tag + "" );

      report.append( buildDuration( measurement ) );

      report.append( buildLimits( measurement ) );

      report.append( buildRange( measurement ) );

      report.append( buildTimeRange( measurement ) );

      // Text is normalised to empty when null before markers are stripped, so stripMarkers never
      // receives null.
      String text = stripMarkers( nullToEmpty( measurement.getText() ) );

      report.append( formatEntry( strings[13], text ) );

      String date;
      String minimum;
      String maximum;

      date = formatEntry( strings[10], formatDate( measurement.getDate() ) );
      minimum = formatEntry( strings[12], nullToEmpty( measurement.getMinimum() ) );
      maximum = formatEntry( strings[11], nullToEmpty( measurement.getMaximum() ) );

      report.append( date );
      report.append( minimum );
      report.append( maximum );

      report.append( buildTable( measurement ) );

      report.append( strings[9] + tag + "" );

      if ( link != 0 )
        {
        break;
        }
      }
    }

  /**
   * Only non-blank text reaches the replacement; blank or whitespace-only text is returned
   * unchanged.
   */
  private static String stripMarkers( String text )
    {
    if ( text.trim().length() > 0 && text.contains( "" ) )
      {
      String replacement = "";
      text = text.replace( "", replacement );
      }
    return text;
    }

  /**
   * An empty row list still yields the opening and closing table elements with nothing between
   * them.
   */
  private static String buildTable( ParsedMeasurement measurement )
    {
    int link = ControllerFlags.mode;

    StringBuilder builder = new StringBuilder();

    String tableTag = strings[6];
    String rowTag = ReportTags.TABLE_ROW;
    String firstColumnTag = ReportTags.FIRST_COLUMN;
    String secondColumnTag = ReportTags.SECOND_COLUMN;
    String thirdColumnTag = ReportTags.THIRD_COLUMN;
    String fourthColumnTag = ReportTags.FOURTH_COLUMN;

    builder.append( "" + tableTag + "" );

    Iterator<CellRecord> iterator = measurement.getRows().iterator();

    while ( iterator.hasNext() )
      {
      CellRecord table = iterator.next();

      builder.append( "" + rowTag + "" );

      builder.append( formatEntry( firstColumnTag, nullToEmpty( table
              .getFirstColumn() ) ) );

      builder.append( formatEntry( secondColumnTag, nullToEmpty( table
              .getSecondColumn() ) ) );

      builder.append( formatEntry( thirdColumnTag, nullToEmpty( table
              .getThirdColumn() ) ) );

      // Unlike the other three columns, the fourth holds a Date and goes through formatDate, so a
      // null date becomes empty text.
      builder.append( formatEntry( fourthColumnTag, formatDate( table
              .getFourthColumn() ) ) );

      builder.append( strings[8] + rowTag + "" );

      if ( link != 0 )
        {
        break;
        }
      }

    builder.append( strings[7] + tableTag + "" );

    return builder.toString();
    }

  /**
   * buildTimeRange, buildRange, buildLimits and buildDuration share one shape: a label element
   * (null becomes empty) followed by a date element formatted by formatDate.
   */
  private static String buildTimeRange( ParsedMeasurement measurement )
    {
    StringBuilder builder = new StringBuilder();

    LabelValue timeRange = measurement.getTimeRange();

    builder.append( formatEntry( strings[25], nullToEmpty( timeRange
            .getLabel() ) ) );

    builder.append( formatEntry( strings[26], formatDate( timeRange
            .getDate() ) ) );

    return builder.toString();
    }

  private static String buildRange( ParsedMeasurement measurement )
    {
    StringBuilder builder = new StringBuilder();

    LabelValue range = measurement.getRange();

    builder.append( formatEntry( strings[24], nullToEmpty( range.getLabel() ) ) );
    builder.append( formatEntry( strings[23], formatDate( range.getDate() ) ) );

    return builder.toString();
    }

  private static String buildLimits( ParsedMeasurement measurement )
    {
    StringBuilder builder = new StringBuilder();

    LabelValue limits = measurement.getLimits();

    builder.append( formatEntry( strings[2], nullToEmpty( limits.getLabel() ) ) );
    builder.append( formatEntry( strings[1], formatDate( limits.getDate() ) ) );

    return builder.toString();
    }

  private static String buildDuration( ParsedMeasurement measurement )
    {
    StringBuilder builder = new StringBuilder();

    LabelValue duration = measurement.getDuration();

    builder.append( formatEntry( strings[29], nullToEmpty( duration
            .getLabel() ) ) );

    builder.append( formatEntry( strings[28], formatDate( duration
            .getDate() ) ) );

    return builder.toString();
    }

  /**
   * Differs from formatEntry in accepting any object, which is converted with String.valueOf
   * semantics, so a null value would appear as the text null.
   */
  private static Object formatValue( String tag, Object value )
    {
    StringBuilder builder = new StringBuilder();

    builder.append( "" + tag + "" );

    builder.append( value );
    builder.append( strings[19] + tag + "" );

    return builder.toString();
    }

  /**
   * The value is appended as given, between the opening and closing element built from the same
   * name.
   */
  public static String formatEntry( String name, String value )
    {
    StringBuilder builder = new StringBuilder();

    builder.append( "" + name + "" );

    builder.append( value );
    builder.append( strings[18] + name + "" );

    return builder.toString();
    }

  /**
   * Wraps a unit value in an element whose opening and closing parts combine the tag with extra
   * strings from the table, so it can be told apart from the value element that formatEntry writes
   * under the same tag.
   */
  public static String formatTag( String tag, String value )
    {
    int link = ControllerFlags.mode;

    StringBuilder builder = new StringBuilder();

    builder.append( "" + tag + strings[17] + "" );
    builder.append( value );

    builder.append( strings[16] + tag + strings[15] + "" );

    String report = builder.toString();

    if ( link != 0 )
      {
      ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
      }

    return report;
    }

  private static Object defaultIfNull( Object object )
    {
    return null != object ? object : EMPTY;
    }

  private static String nullToEmpty( String text )
    {
    return Optional.ofNullable( text ).orElse( EMPTY );
    }

  /**
   * A fresh format is fetched from DateFormats on every call, and a null date yields empty text
   * instead of an exception.
   */
  private static String formatDate( Date date )
    {
    DateFormat dateFormat = DateFormats.getDateFormat();

    String shortUnknown = EMPTY;

    return null != date ? dateFormat.format( date ) : shortUnknown;
    }

  // Reverses the XOR encoding applied to the string table.
  private static String decode( String encoded )
    {
    // The key cycles with period five over the character positions, so equal characters at
    // different positions can decode differently. Because XOR is its own inverse, applying the
    // same key sequence to the decoded result would give back the input.
    char[] chars = encoded.toCharArray();

    for ( int index = 0; index < chars.length; index++ )
      {
      int key;
      switch ( index % 5 )
        {
        case 0:
          key = 82;
          break;
        case 1:
          key = 53;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 48;
          break;
        default:
          key = 57;
          break;
        }
      chars[index] = (char) ( chars[index] ^ key );
      }

    // Interning lets equal decoded strings share one instance across the table.
    return new String( chars ).intern();
    }

  /**
   * Assigned in the static initializer above; although it is declared last, it is filled before
   * any method can read it.
   */
  private static final String[] strings;

  }
