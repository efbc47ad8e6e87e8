/*
 * Drives a print dialog for one PrintDocument and turns the dialog's choices into a print job. The
 * constructor registers the controller with the runtime, looks up the default and available print
 * services for the printable flavor, builds a PrintDialog owned by a Frame, a Dialog or nothing
 * (depending on the parameter map), then sets the page count, starts media loading and shows it.
 * The dialog calls back into the service, media and parameter accessors. print() hands the job to
 * a PrintJobThread, which later reads the view's current selections through
 * createRequestAttributes. A CloseEvent reaches processEvent and calls destroy, which unregisters
 * the controller and disposes the view.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.gui.common.events.CloseEvent;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.swing.Action;

public class PrintController extends BaseController implements EventProcessor
{
	/**
	 * Set by the constructor before any method that reads view settings runs; updatePageCount and
	 * the attribute builders dereference it without a null check.
	 */
	private PrintDialog view;
	private PrintService defaultService;
	private PrintService[] services;
	private PrintDocument document;
	/**
	 * Empty at lookup time, so the service lookup filters on flavor only.
	 */
	private HashPrintRequestAttributeSet requestAttributes;
	/**
	 * Shared with the caller. PrintLauncher reads this same map after construction to save
	 * settings, so values put here through setParameter are what gets stored.
	 */
	private Map parameters;
	private ResourceNode localizer;
	
	public PrintController(PrintDocument document, Map parameters)
	{
		localizer = TranslatorFactory.getInstance().getResourceNode(getClass());
		
		PoseidonRuntime.getInstance().registerObject(this);
		this.document = document;
		this.parameters = parameters;
		
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		requestAttributes = new HashPrintRequestAttributeSet();
		defaultService = PrintServiceLookup.lookupDefaultPrintService();
		services = PrintServiceLookup.lookupPrintServices(flavor, requestAttributes);		
		
		// Branch order matters. A Frame owner stored under z[9] is tried first, then a Dialog
		// owner under z[7], then no owner. Each branch returns unless PrintLauncher.testMode is
		// set, in which case construction falls through and the last, ownerless dialog is the one
		// kept. The stored owner must be of the cast type or a ClassCastException is thrown.
		if(parameters != null && parameters.containsKey(z[8]))
		{
			this.view = new PrintDialog(this, (Frame)parameters.get(z[9]));
			
			if(!PrintLauncher.testMode)
			{
				updatePageCount();
				this.view.startMediaLoad();
				this.view.setVisible(true);
				return;
			}
			
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
		
		if(parameters != null && parameters.containsKey(z[10]))
		{
			this.view = new PrintDialog(this, (Dialog)parameters.get(z[7]));
			
			if(!PrintLauncher.testMode)
			{
				updatePageCount();
				this.view.startMediaLoad();
				this.view.setVisible(true);
				return;
			}
		}
		
		// Reached when neither owner key is present, including when parameters is null.
		this.view = new PrintDialog(this);
		updatePageCount();
		this.view.startMediaLoad();
		this.view.setVisible(true);
	}
	
	@Override
	public PrintDialog getView() {
		return view;
	}
	
	/**
	 * These accessors need a non-null parameter map; with the null map the constructor accepts,
	 * they throw NullPointerException.
	 */
	public Object getParameter(String key)
	{
		return parameters.get(key);
	}

	public void setParameter(String key, Object value)
	{
		parameters.put(key, value);
	}
	
	public boolean hasParameter(String key)
	{
		return parameters.containsKey(key);
	}
	
	public Map getParameters()
	{
		return parameters;
	}
	
	/**
	 * The job is created on the caller's thread with empty document attributes. Request attributes
	 * are built later on the worker thread, so they reflect the view's state when the thread runs.
	 */
	public void print(PrintService service)
	{
		DocPrintJob job = service.createPrintJob();
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		HashDocAttributeSet attributes = new HashDocAttributeSet();
		
		SimpleDoc pdf = new SimpleDoc(document, flavor, attributes);
		PrintJobThread t = new PrintJobThread(this, job, pdf);
		t.start();
	}
	
	@Override
	public void destroy()
	{
		PoseidonRuntime.getInstance().unregisterObject(this);
		if(view != null) view.dispose();
	}

	public PrintService getDefaultService()
	{
		return defaultService;
	}
	
	public PrintService[] getServices()
	{
		return services;
	}
	
	/**
	 * Out-of-range indexes give null rather than an exception, e.g. -1 or services.length.
	 */
	public PrintService getService(int index)
	{
		if(index < services.length && index > -1) return services[index];
		return null;
	}
	
	public void showHelp3()
	{
		// When the key in z[5] is present, the Action stored under z[4] must exist and is fired
		// with a null event. Outside test mode this replaces the help lookup; in test mode both
		// run.
		if(hasParameter(z[5])) 
		{
			((Action)getParameter(z[4])).actionPerformed(null);
			if(!PrintLauncher.testMode) return;
		}
		
		PoseidonRuntime.getInstance().getService(PHelp.class).showHelp(getView(), z[3]);
	}
	
	public String getPrinterLocation(PrintService service)
	{
		PrinterLocation location = (PrinterLocation)service.getAttribute(PrinterLocation.class);
		if(location != null) return location.getName();
		else return localizer.getString(z[6]);
	}
	
	/**
	 * Only an explicit NOT_ACCEPTING_JOBS selects the first message; an ACCEPTING_JOBS value and a
	 * missing attribute both give the second.
	 */
	public String getAcceptingStatus(PrintService service)
	{
		PrinterIsAcceptingJobs jobs = (PrinterIsAcceptingJobs)service.getAttribute(PrinterIsAcceptingJobs.class);
		if(jobs == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS) return localizer.getString(z[0]);
		else return localizer.getString(z[1]);		
	}
	
	public String getPrinterModel(PrintService service)
	{
		PrinterMakeAndModel model = (PrinterMakeAndModel)service.getAttribute(PrinterMakeAndModel.class);
		if(model != null) return model.getName();
		else return localizer.getString(z[2]);		
	}
	
	public Media[] getTrayMedia(PrintService service)
	{
		return getSupportedMedia(service, MediaTray.class);
	}
	
	public Media[] getSizeMedia(PrintService service)
	{
		return getSupportedMedia(service, MediaSizeName.class);
	}
	
	public Media getDefaultMedia(PrintService service)
	{
		return (Media)service.getDefaultAttributeValue(Media.class);
	}
	
	/**
	 * Uses the same size, orientation and margin arithmetic as the print request, so the dialog's
	 * page count follows the current selections.
	 */
	public void updatePageCount()
	{
		PageFormat format = createPageFormat();
		view.setPageCount(document.getPageCount(format));
	}
	
	final PrintRequestAttributeSet createRequestAttributes()
	{
		PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		
		MediaSizeName size = view.getSelectedSize();
		Media tray = view.getSelectedTray();
		
		Object paper = null;
		// MediaTray and MediaSizeName share the Media category, and an attribute set keeps one
		// value per category. Adding the size after a tray would replace the tray, so outside test
		// mode a chosen tray wins and the size is left out. A missing size falls back to ISO A4.
		if(!view.isDefaultTraySelected() && tray != null)
		{
			set.add(tray);
			if(PrintLauncher.testMode) set.add(size != null ? size : MediaSizeName.ISO_A4);
		}
		else set.add(size != null ? size : MediaSizeName.ISO_A4);
		set.add(new Copies(view.getPageCount()));
		
		// PageRanges rejects a lower bound above the upper one, so the range is only added when
		// the start does not exceed the upper value.
		if(view.isPageRange() && view.getPageRangeStart() <= view.getCopies()) set.add(new PageRanges(view.getPageRangeStart(), view.getCopies()));
		
		set.add(view.isPortrait() ? OrientationRequested.PORTRAIT : OrientationRequested.LANDSCAPE);
		set.add(createPrintableArea(size != null ? MediaSize.getMediaSizeForName(size) : MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4)));
		
		return set;
	}
	
	/**
	 * Margins are in inches. For A4 (about 8.27 by 11.69 in) with an X offset of 0.5 and an X-side
	 * reduction (getScaleOffsetY) of 0.5: w = 8.27 - 0.5 - 0.5 = 7.27. Non-positive results are
	 * clamped to 0.1 because MediaPrintableArea rejects a zero or negative width or height.
	 */
	private MediaPrintableArea createPrintableArea(MediaSize size)
	{
		float[] sizeArray = size.getSize(MediaSize.INCH);
		
		float x = (float)view.getScaleOffsetX();
		float y = (float)view.getScaleWidth();
		
		float w = sizeArray[0] - (float)view.getScaleOffsetY() - x;
		float h = sizeArray[1] - (float)view.getScaleHeight() - y;
		
		if(w <= 0) w = 0.1f;
		if(h <= 0) h = 0.1f;
		
		return new MediaPrintableArea(x, y, w, h, MediaPrintableArea.INCH);
	}
	
	/**
	 * Mirrors createPrintableArea's margin arithmetic, including the A4 fallback and the 0.1
	 * clamp, so the page count is computed against the same imageable area the job requests.
	 */
	private PageFormat createPageFormat()
	{
		PageFormat format = new PageFormat();
		Paper paper = new Paper();
		
		MediaSizeName size = view.getSelectedSize();
		
		Object paper2 = null;
		
		// Set orientation
		format.setOrientation(view.isLandscape() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		
		// Init paper size
		MediaSize media = size != null ? MediaSize.getMediaSizeForName(size) : MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
		float[] sizeArray = media.getSize(MediaSize.INCH);
		
		// Init paper area
		double x = (double)view.getScaleOffsetX();
		double y = (double)view.getScaleWidth();
		
		double w = (double)sizeArray[0] - view.getScaleOffsetY() - x;
		double h = (double)sizeArray[1] - view.getScaleHeight() - y;
		
        if(w <= 0) w = 0.1d;
        if(h <= 0) h = 0.1d;
        
		paper.setSize(sizeArray[0], sizeArray[1]);    
		paper.setImageableArea(x, y, w, h);    
		
		// Add paper settings to page format
		format.setPaper(paper);
		
		return format;
	}
	
	/**
	 * Returns null, not an empty array, when the service is null, reports no media, or none of its
	 * media is an instance of mediaClass. In test mode only the first reported media is examined.
	 */
	private Media[] getSupportedMedia(PrintService service, Class mediaClass)
	{
		List media = new ArrayList();
		
		if(service != null)
		{
			DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
			Media[] medias = (Media[])(Media[])service.getSupportedAttributeValues(Media.class, flavor, null);
			
			for(int i = 0; medias != null && i < medias.length; i++)
			{
				Media current = medias[i];
				if(mediaClass.isAssignableFrom(current.getClass())) media.add(current);
				if(PrintLauncher.testMode) break;
			}
		}
		
		if(media.isEmpty()) return null;
		else return (Media[])media.toArray(new Media[media.size()]);
	}
	
	@Override
	public void processEvent(final EventObject event)
	{
		if(event instanceof CloseEvent) this.destroy();
	}
	
	// The following code initializes the string array
	private static final String[] z;
	static
	{
		String[] arrayOfString = { "", "", "", "", "", "", "", "", "", "", "" };
		// Each string is rebuilt by XORing every character with one of five masks, chosen by its
		// position modulo 5, then interned.
		for(int index = 0; index < arrayOfString.length; index++)
		{
			char[] arrayOfChar = arrayOfString[index].toCharArray();
			int m = 0;
			do
			{
				int mask;
				switch(m % 5)
				{
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 94;
					break;
				default:
					mask = 40;
					break;
				}
				arrayOfChar[m] = (char)(arrayOfChar[m] ^ mask);
				m++;
			}
			while(m < arrayOfChar.length);
			arrayOfString[index] = new String(arrayOfChar).intern();
		}
		z = arrayOfString;
	}
}
