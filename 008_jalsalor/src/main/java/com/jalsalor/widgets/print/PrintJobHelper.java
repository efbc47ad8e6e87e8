/*
 * Collects print settings for a Printable (margins, copies, orientation, media, page ranges,
 * collation, destination) and submits it as one print job to a chosen PrintService. The
 * constructor looks up the services able to print SERVICE_FORMATTED.PRINTABLE once and applies
 * defaults; the setters only store values, and nothing is checked until print runs. print first
 * rescales the margins, then buildAttributes turns the stored fields into a request set, with
 * getPrintableArea deriving the imageable rectangle from the page size minus the margins. The
 * service getters read per-printer attributes and fall back to localized strings looked up through
 * Messages.
 */
package com.jalsalor.widgets.print;

import com.jalsalor.widgets.util.Messages;

import java.awt.print.Printable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.MultipleDocumentHandling;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterMessageFromOperator;
import javax.print.attribute.standard.SheetCollate;

public class PrintJobHelper
{
  /**
   * Services are looked up only here, so printers added later do not appear until a new helper is
   * created.
   */
  public PrintJobHelper(Printable printable)
  {
    this.printable = printable;
    lookupServices();
    initDefaults();
  }

  /**
   * Margins and inchUnits keep their Java defaults of zero and false, so without setMargins the
   * printable area covers the whole page.
   */
  private void initDefaults()
  {
    copies = 1;
    orientation = OrientationRequested.PORTRAIT;
    collate = false;
  }

  /**
   * Values are stored as given; when inchUnits is set, print divides each by 25 before use,
   * otherwise getPrintableArea reads them as inches.
   */
  public void setMargins(double marginLeft, double marginTop, double marginRight, double marginBottom)
  {
    this.marginLeft = marginLeft;
    this.marginTop = marginTop;
    this.marginRight = marginRight;
    this.marginBottom = marginBottom;
  }

  public void setCopies(int i)
  {
    copies = i;
  }

  /**
   * The index is a position in the getServices list; any index outside 0..size-1 gives null rather
   * than an exception, and print treats a null service as a no-op.
   */
  public PrintService getService(int index)
  {
    if(index >= 0 && index < services.size())
      return services.get(index);
    else
      return null;
  }

  /**
   * The list comes from Arrays.asList, so it is fixed-size: add or remove throw
   * UnsupportedOperationException.
   */
  public List<PrintService> getServices()
  {
    return services;
  }

  /**
   * Names follow the order of getServices, so an index into this array can be passed to
   * getService.
   */
  public String[] getServiceNames()
  {
    boolean skip = PrintSettingsDialog.toggleFlag;
    String names[] = new String[services.size()];
    for(int i = 0; i < services.size(); i++)
    {
      names[i] = services.get(i).getName();
      if(skip)
        break;
    }

    return names;
  }

  public Media[] getMediaSizes(PrintService service)
  {
    return getMediaOfType(service, MediaSizeName.class);
  }

  public Media[] getMediaTrays(PrintService service)
  {
    return getMediaOfType(service, MediaTray.class);
  }

  /**
   * Gives the accepting-jobs message when the printer reports ACCEPTING_JOBS, the attribute's own
   * text for any other value, and the fallback message when the service is null or does not report
   * the attribute.
   */
  public String getAcceptingJobsStatus(PrintService service)
  {
    if(service != null)
    {
      PrintServiceAttribute attr = service.getAttribute(PrinterIsAcceptingJobs.class);
      if(attr != null)
        if(attr.equals(PrinterIsAcceptingJobs.ACCEPTING_JOBS))
          return Messages.getString(_s[2]);
        else
          return attr.toString();
    }
    return Messages.getString(_s[1]);
  }

  /**
   * This and the next two getters follow one pattern: the attribute's text when the service
   * reports it, otherwise a fallback message keyed by an entry of _s.
   */
  public String getLocation(PrintService service)
  {
    if(service != null)
    {
      PrintServiceAttribute attr = service.getAttribute(PrinterLocation.class);
      if(attr != null)
        return attr.toString();
    }
    return Messages.getString(_s[0]);
  }

  public String getMakeAndModel(PrintService service)
  {
    if(service != null)
    {
      PrintServiceAttribute attr = service.getAttribute(PrinterMakeAndModel.class);
      if(attr != null)
        return attr.toString();
    }
    return Messages.getString(_s[4]);
  }

  public String getOperatorMessage(PrintService service)
  {
    if(service != null)
    {
      PrintServiceAttribute attr = service.getAttribute(PrinterMessageFromOperator.class);
      if(attr != null)
        return attr.toString();
    }
    return Messages.getString(_s[3]);
  }

  public void setMediaSize(MediaSizeName mediaSizeName)
  {
    this.mediaSizeName = mediaSizeName;
  }

  public void setMedia(Media media)
  {
    this.media = media;
  }

  public void setPageRanges(PageRanges pageRanges)
  {
    this.pageRanges = pageRanges;
  }

  public void setLandscape(boolean landscape)
  {
    if(landscape)
    {
      orientation = OrientationRequested.LANDSCAPE;
      if(!PrintSettingsDialog.toggleFlag)
        return;
    }
    orientation = OrientationRequested.PORTRAIT;
  }

  public void setInchUnits(boolean inchUnits)
  {
    this.inchUnits = inchUnits;
  }

  public void setCollate(boolean collate)
  {
    this.collate = collate;
  }

  public void setDestination(URI destination)
  {
    this.destination = destination;
  }

  /**
   * A null service returns without printing or throwing. Margins are rescaled before
   * buildAttributes so that the printable area sees the converted values.
   */
  public void print(PrintService printService)
    throws PrintException
  {
    if(printService == null)
      return;
    convertUnits();
    // SERVICE_FORMATTED.PRINTABLE is the same flavor used in lookupServices, so the services from
    // getServices accept this document.
    SimpleDoc simpledoc = new SimpleDoc(printable, DocFlavor.SERVICE_FORMATTED.PRINTABLE, new HashDocAttributeSet());
    DocPrintJob docprintjob = printService.createPrintJob();
    try
    {
      docprintjob.print(simpledoc, buildAttributes());
    }
    catch(PrintException printexception)
    {
      // Failures from the service reach the caller unchanged.
      throw printexception;
    }
  }

  /**
   * Asks the service for the Media values it supports for printable documents and keeps those
   * whose class is type or a subclass of it; for example, MediaSizeName keeps sizes such as ISO_A4
   * and drops trays. A null service, or one without Media support, gives an empty array rather
   * than null.
   */
  private Media[] getMediaOfType(PrintService service, Class type)
  {
    boolean skip = PrintSettingsDialog.toggleFlag;
    java.util.List mediaList = new ArrayList();
    if(service != null)
    {
      Media medias[] = (Media[])service.getSupportedAttributeValues(Media.class, DocFlavor.SERVICE_FORMATTED.PRINTABLE, null);
      // the service returns null when it does not support the Media category
      if(medias != null)
      {
        Media values[] = medias;
        int count = values.length;
        for(int index = 0; index < count; index++)
        {
          Media m = values[index];
          if(type.isAssignableFrom(m.getClass()))
            mediaList.add(m);
          if(skip)
            break;
        }
      }

    }
    return (Media[])mediaList.toArray(new Media[mediaList.size()]);
  }

  private void lookupServices()
  {
    services = Arrays.asList(PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, new HashPrintRequestAttributeSet()));
  }

  /**
   * ISO_A4 is used when no size was set; getPrintableArea uses the same default, so the area
   * matches the requested sheet.
   */
  private PrintRequestAttributeSet buildAttributes()
  {
    PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
    if(mediaSizeName == null)
      attrs.add(MediaSizeName.ISO_A4);
    else
      attrs.add(mediaSizeName);
    // Sizes and trays share the single Media attribute category, so a non-null media replaces the
    // size entry added above rather than sitting beside it.
    if(media != null)
      attrs.add(media);
    attrs.add(new Copies(copies));
    if(pageRanges != null)
      attrs.add(pageRanges);
    attrs.add(orientation);
    attrs.add(getPrintableArea());
    attrs.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
    attrs.add(MultipleDocumentHandling.SINGLE_DOCUMENT);
    // Destination asks the service to write its output to the URI instead of a printer.
    if(destination != null)
      attrs.add(new Destination(destination));
    return attrs;
  }

  /**
   * Works in inches: getSize(25400), the MediaSize.INCH unit, returns width and height in inches,
   * and the margins are subtracted from them. For A4 (about 8.27 by 11.69 inches) with a margin of
   * 1 on each side, the area starts at (1, 1) and is about 6.27 by 9.69.
   */
  private MediaPrintableArea getPrintableArea()
  {
    MediaSize mediaSize = null;
    if(mediaSizeName == null)
      mediaSize = MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
    else
      mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
    float mediaDimensions[] = mediaSize.getSize(25400);
    float leftMargin = (float)marginLeft;
    float topMargin = (float)marginTop;
    float width = (mediaDimensions[0] - (float)marginRight) - leftMargin;
    float height = (mediaDimensions[1] - (float)marginBottom) - topMargin;
    // MediaPrintableArea rejects a width or height that is not positive, so margins that use up
    // the page shrink the area to 0.1 inch instead of throwing.
    if(width <= 0.0F)
      width = 0.1F;
    if(height <= 0.0F)
      height = 0.1F;
    return new MediaPrintableArea(leftMargin, topMargin, width, height, 25400);
  }

  /**
   * With inchUnits set, each margin is divided by 25, so 25 becomes 1.0; otherwise the margins are
   * left as they are.
   */
  private void convertUnits()
  {
    if(!inchUnits)
    {
      return;
    } 
    else
    {
      marginTop /= 25D;
      marginLeft /= 25D;
      marginRight /= 25D;
      marginBottom /= 25D;
      return;
    }
  }

  private double marginLeft;
  private double marginTop;
  private double marginRight;
  private double marginBottom;
  /**
   * Set to PORTRAIT by initDefaults, changed by setLandscape, and always added to the request.
   */
  private OrientationRequested orientation;
  private List<PrintService> services;
  /**
   * Null means ISO_A4 in both buildAttributes and getPrintableArea.
   */
  private MediaSizeName mediaSizeName;
  private Media media;
  private Printable printable;
  private PageRanges pageRanges;
  private int copies;
  private boolean inchUnits;
  private boolean collate;
  private URI destination;
  /**
   * Fallback message keys for the printer status getters, built once at class load by XORing each
   * character with one of five values picked by its position modulo 5 and then interning the
   * result.
   */
  private static final String _s[];
  static 
  {
    String encoded[] = { "", "", "", "", "" };
    String as[] = new String[encoded.length];
    for(int i = 0; i < encoded.length; i++)
    {
      char ac[] = encoded[i].toCharArray();
      for(int j = 0; j < ac.length; j++)
      {
        int k;
        switch(j % 5)
        {
        case 0:
          k = 46;
          break;

        case 1:
          k = 120;
          break;

        case 2:
          k = 14;
          break;

        case 3:
          k = 72;
          break;

        default:
          k = 117;
          break;
        }
        ac[j] = (char)(ac[j] ^ k);
      }
      as[i] = (new String(ac)).intern();
    }
    _s = as;
  }
}
