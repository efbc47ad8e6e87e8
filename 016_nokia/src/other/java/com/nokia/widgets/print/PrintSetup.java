package com.nokia.widgets.print;

import com.nokia.widgets.util.Messages;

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

/**
 * 打印设置：保存打印属性（纸张、份数、方向、页边距等），并通过所选的打印服务打印
 */
public class PrintSetup {

	private static final double unitScale = 25.0;
		
	private OrientationRequested orientation;    
		
	private double marginLeft;                   
	private double marginTop;                    
	private double marginRight;                  
	private double marginBottom;             
 
	/**
	 * 当前的印刷服务的列表
	 */
	private List<PrintService> services;
	
	/**
	 * 当前选择的媒体大小(根据名称)
	 */
	private MediaSizeName mediaSizeName;
	
	/**
	 * 当前选择的媒体(按重量、类型等)
	 */
	private Media media;
	
	/**
	 * 要打印的对象
	 */
	private Printable printable;
	
	/**
	 * The should-be pages to print
	 */
	private PageRanges pageRanges;
	
	/**
	 * 要打印的副本数量
	 */
	private int copies;

	/**
	 * Flag indicating whether margins should be divided by 25
	 */
	private boolean marginsScaled;

	/**
	 * Flag indicating whether pages should be sorted
	 */
	private boolean collated;

	/**
	 * Location of file to print to (if FILE destination is used)
	 */
	private URI destination;
	
	/**
	 * Construct a print setup
	 * @param printable the printable to use for the printing
	 */
	public PrintSetup(Printable printable) {
		this.printable = printable;

		loadServices();
		resetDefaults();
	}
	
	/**
	 * Set the default values
	 */
	private void resetDefaults() {
		copies = 1;
		orientation = OrientationRequested.PORTRAIT;
		collated = false;
	}
	
	/**
	 * Set the margins
	 * @param left the left margin
	 * @param top the top margin
	 * @param right the right margin
	 * @param bottom the bottom margin
	 */
	public void setMargins(double left, double top, double right, double bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}
		
	/**
	 * Set the number of the document copies to print
	 * @param copies the number of copies
	 */
	public void setCopies(int copies) {
		this.copies = copies;
	}

	/**
	 * Gets print service at selected index
	 * @param index the index of the print service
	 * @return the print service
	 */
	public PrintService getService(int index) {
		PrintService selectedService = null;
		if (index >= 0 && index < services.size()) {
			selectedService = services.get(index);    
		}
		return selectedService;
	}
		
	/**
	 *  Retrieve the list of services
	 *  @return the list of services
	 */
	public List<PrintService> getServices() {
		return services;
	}
	
	/**
	 * Retrieve the array of names of services found
	 * @return all printer names
	 */
	public String[] getServiceNames() {                
		int mode = PrintSupport.mode;
		String[] names = new String[services.size()];
		for (int i = 0; i < services.size(); i++) {
			names[i] = services.get(i).getName();
			// a non-zero mode stops after the first name
			if (mode != 0) {
				break;
			}
		}
		return names;
	}
	
	/**
	 * Retrieve an array of supported media sizes
	 * @param selectedService the service with supported media sizes
	 * @return all supported media sizes
	 */
	public Media[] getMediaSizes(PrintService selectedService) {
		//Retrieve the media sizes
		return getMediaOfType(selectedService, MediaSizeName.class);
	}
	
	/**
	 * Get all supported media trays for a service
	 * @param selectedService the service to use
	 * @return the array of supported media trays
	 */
	public Media[] getMediaTrays(PrintService selectedService) {
		//Retrieve the media trays
		return getMediaOfType(selectedService, MediaTray.class);
	}
	
	/**
	 * Gets the attribute from a selected print service
	 * @param printerService the print service
	 * @return the attribute
	 */
	public String getAcceptingJobsStatus(PrintService printerService) {
		String status;
		if (printerService != null) {
			
			PrintServiceAttribute psa = printerService.getAttribute(PrinterIsAcceptingJobs.class);
			if (psa != null) {
				if (psa.equals(PrinterIsAcceptingJobs.ACCEPTING_JOBS)) {
					status = Messages.getMessage(labels[0]);
				} else {
					status = psa.toString();
				}
			} else {
				status = Messages.getMessage(labels[1]);
			}
		} else {
			status = Messages.getMessage(labels[1]);
		}
		return status;
	}
	
	/**
	 * Gets the attribute from a selected print service
	 * @param printerService the print service
	 * @return the attribute
	 */
	public String getLocation(PrintService printerService) {
		String attribute;

		if (printerService != null) {
			PrintServiceAttribute psa = printerService.getAttribute(PrinterLocation.class);

			if (psa != null) {
				attribute = psa.toString();
			} else {
				attribute = Messages.getMessage(labels[4]);
			}
		} else {
			attribute = Messages.getMessage(labels[4]);
		}
		return attribute;
	}
	
	/**
	 * Gets the attribute from a selected print service
	 * @param printerService the print service
	 * @return the attribute
	 */
	public String getMakeAndModel(PrintService printerService) {
		String attribute;
		if (printerService != null) {
			PrintServiceAttribute psa = printerService.getAttribute(PrinterMakeAndModel.class);
			if (psa != null) {
				attribute = psa.toString();
			} else {
				attribute = Messages.getMessage(labels[3]);
			}
		} else {
			attribute = Messages.getMessage(labels[3]);
		}
		return attribute;
	}
	
	/**
	 * Gets the attribute from a selected print service
	 * @param printerService the print service
	 * @return the attribute
	 */
	public String getOperatorMessage(PrintService printerService) {
		String attribute;
		if (printerService != null) {
			PrintServiceAttribute psa = printerService.getAttribute(PrinterMessageFromOperator.class);
			if (psa != null) {
				attribute = psa.toString();
			} else {
				attribute = Messages.getMessage(labels[2]);
			}
		} else {
			attribute = Messages.getMessage(labels[2]);
		}
		return attribute;
	}
	
	/**
	 * Sets the media sizes
	 * @param mediaSizeName new media size
	 */
	public void setMediaSizeName(MediaSizeName mediaSizeName) {
		this.mediaSizeName = mediaSizeName;
	}
	
	/**
	 * Sets the medias
	 * @param media new medai
	 */
	public void setMedia(Media media) {
		this.media = media;
	}
	
	/**
	 * Sets the page ranges
	 * @param pageRanges new page ranges
	 */
	public void setPageRanges(PageRanges pageRanges) {
		this.pageRanges = pageRanges;
	}

	/**
	 * Sets the printer to print in landscape mode (or not)
	 * @param select whether or not to select landscape mode
	 */
	public void setLandscape(boolean select) {
		if (select) {
			this.orientation = OrientationRequested.LANDSCAPE;
			if (PrintSupport.mode == 0) {
				return;
			}
		}
		this.orientation = OrientationRequested.PORTRAIT;
	}
	
	/**
	 * Set whether the margins are scaled or not
	 * @param marginsScaled <code>true</code> for scaled margins
	 */
	public void setMarginsScaled(boolean marginsScaled) {
		this.marginsScaled = marginsScaled;
	}

	/**
	 * Set whether the pages are sorted or not
	 * @param collated <code>true</code> for sorted pages (collation)
	 */
	public void setCollated(boolean collated) {
		this.collated = collated;
	}
	
	/**
	 * Set the destination of the printed document
	 * @param destination URI of the printed document
	 */
	public void setDestination(URI destination) {
		this.destination = destination;
	}
	
	/**
	 * Prints the document with a provided print service
	 * @param selectedService print service
	 * @throws PrintException on error
	 */
	public void print(PrintService selectedService) throws PrintException {
		if (selectedService == null) return;
		applyMarginScale();
		
		//Create the print job
		DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		HashDocAttributeSet documentAttributes = new HashDocAttributeSet();
		SimpleDoc simpledoc = new SimpleDoc(printable, docFlavor, documentAttributes);
		DocPrintJob printJob = selectedService.createPrintJob();
	
		try {
			//Print the document
			PrintRequestAttributeSet printAttributes = createRequestAttributes();
			printJob.print(simpledoc, printAttributes);
		} catch (PrintException e) {
			throw e;
		}

	}
	
	/**
	 * Find all supported media of a certain type from a print service
	 * @param service print service to search supported media from
	 * @param type desired media type
	 * @return all found media types
	 */
	private Media[] getMediaOfType(PrintService service, Class type) {
		int mode = PrintSupport.mode;
		List list = new ArrayList();
		if (service != null) {
		
			//Retrieve the supported media
			DocFlavor docFlavor= DocFlavor.SERVICE_FORMATTED.PRINTABLE;
			Media[] sizes = (Media[]) service.getSupportedAttributeValues(Media.class, docFlavor, null);
			for (int i = 0; i < sizes.length; i++) {                
				if (type.isAssignableFrom(sizes[i].getClass())) {
					list.add(sizes[i]);                                        
				}
				// a non-zero mode checks only the first entry
				if (mode != 0) {
					break;
				}
			}
		} 
		return (Media[]) list.toArray(new Media[list.size()]);     
	}	
	
	/**
	 * Find and initialize all printers available
	 */
	private void loadServices() {
		PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
		DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		PrintService[] printServices = PrintServiceLookup.
				lookupPrintServices(docFlavor, attr);
		services = Arrays.asList(printServices);
	}

	/**
	 * Create the final printing attributes
	 * @return printing attributes
	 */
	private PrintRequestAttributeSet createRequestAttributes() {
		PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
		//Media Size
		if (mediaSizeName != null) {
			attr.add(mediaSizeName);
		} else {
			attr.add(MediaSizeName.ISO_A4);
		}
		
		//Media
		if (media != null) {
			attr.add(media);
		}
			
		//Copies
		attr.add(new Copies(copies));
			
		//Page ranges
		if (this.pageRanges != null) {
			attr.add(this.pageRanges);
		}
	
		//Orientation
		attr.add(orientation);
	
		//Margins
		MediaPrintableArea area = createPrintableArea();
		attr.add(area);

		//Collation 
		attr.add(collated ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
		
		//Multiple copies handling
		attr.add(MultipleDocumentHandling.SINGLE_DOCUMENT);
		
		//Destination for file
		if (destination != null) {
			attr.add(new Destination(destination));
		}
		
		return attr; 
	}
		
	/**
	 * Construct the printable area
	 * @return the printable area after calculations
	 */
	private MediaPrintableArea createPrintableArea() {
		MediaSize mediaSize;
		if (mediaSizeName != null) {
			mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
		} else {
			mediaSize = MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
		}
		int unit = MediaPrintableArea.INCH;
		float[] size = mediaSize.getSize(unit);
		
		float x = (float) marginLeft;
		float y = (float) marginTop;
		float w = (size[0] - (float) marginRight - x);
		float h = (size[1] - (float) marginBottom - y);
		if (w <= 0.0f) w = 0.1f;
		if (h <= 0.0f) h = 0.1f;
		MediaPrintableArea area = new MediaPrintableArea(x, y, w, h, unit); 		
		return area;
	}
	
	/**
	 * Apply the unit scaling for the margins if scaling is used at the moment
	 */
	private void applyMarginScale() {
		if (this.marginsScaled) {
			marginTop = marginTop / unitScale;
			marginLeft = marginLeft / unitScale;
			marginRight = marginRight / unitScale;
			marginBottom = marginBottom / unitScale;		
		}
	}

	private static final String[] labels;
	static {
		// the message keys are stored XOR-encoded
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			decoded[k] = decode(encoded[k]);
		}
		labels = decoded;
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
