package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.gui.common.events.CommonEvent;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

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

/**
 * Coordinates the print dialog with the available print services and prints
 * documents.
 */
public class PrintController implements EventHandler {

	/**
	 * The dialog which this controller coordinates data from.
	 */
	private PrintDialog dialog;

	/**
	 * The default printer.
	 */
	private PrintService defaultService;

	/**
	 * Cached printer listings.
	 */
	private PrintService[] services;

	/**
	 * The document that we're going to print.
	 */
	private PrintDocument printDocument;

	/**
	 * Attributes used when looking up the available print services.
	 */
	private HashPrintRequestAttributeSet requestAttributes;

	/**
	 * The set of properties we're utilizing.
	 */
	private Map properties;

	/**
	 * Localized messages.
	 */
	private ResourceNode messages;

	static public int flag;

	/**
	 * Builds a PrintController for working with documents and print dialogs.
	 * 
	 * @param document The document to print.
	 * @param properties Configuration properties.
	 */
	public PrintController(PrintDocument document, Map properties) {
		int mode = flag;
		messages = I18nManager.getInstance().getResourceNode(getClass());

		PoseidonRuntime.getInstance().registerObject(this);

		printDocument = document;
		this.properties = properties;

		// Gather the list of possible print configurations...
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		requestAttributes = new HashPrintRequestAttributeSet();
		defaultService = PrintServiceLookup.lookupDefaultPrintService();
		services = PrintServiceLookup.lookupPrintServices(flavor, requestAttributes);


		if ((properties != null) && (properties.containsKey(strings[4]))) {
			dialog = new PrintDialog(this, (Frame) properties.get(strings[4]));

			if (mode == 0) {
				updatePageCount();
				dialog.initialize();
				dialog.setVisible(true);
				return;
			}

			NamedThread.toggle = !NamedThread.toggle;
		}

		if ((properties != null) && (properties.containsKey(strings[3]))) {
			dialog = new PrintDialog(this, (Dialog) properties.get(strings[3]));

			if (mode == 0) {
				updatePageCount();
				dialog.initialize();
				dialog.setVisible(true);
				return;
			}
		}

		dialog = new PrintDialog(this);

		updatePageCount();
		dialog.initialize();
		dialog.setVisible(true);
	}

	/**
	 * @return The PrintDialog the controller is coordinating.
	 */
	public PrintDialog getDialog() {
		return dialog;
	}

	/**
	 * @param property Property of interest.
	 * @return Value of the property or null.
	 */
	public Object getProperty(String property) {
		return properties.get(property);
	}

	/**
	 * @param property Property of interest.
	 * @param value Value of the property or null.
	 */
	public void setProperty(String property, Object value) {
		properties.put(property, value);
	}

	/**
	 * @param property Property of interest.
	 * @return True if the property is set.
	 */
	public boolean hasProperty(String property) {
		return properties.containsKey(property);
	}

	/**
	 * @return The collection of properties
	 */
	public Map getProperties() {
		return properties;
	}

	/**
	 * Prints the document on the given print service.
	 */
	public void print(PrintService service) {
		DocPrintJob job = service.createPrintJob();
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

		SimpleDoc doc = new SimpleDoc(printDocument, flavor,
				new HashDocAttributeSet());
		new PrintJobThread(this, job, doc).start();
	}

	/**
	 * Disposes of the dialog and frees up any resources associated with it.
	 */
	public void dispose() {
		PoseidonRuntime.getInstance().unregisterObject(this);

		if (dialog != null) {
			dialog.dispose();
		}
	}

	/**
	 * @return The print service for the default printer.
	 */
	public PrintService getDefaultService() {
		return defaultService;
	}

	/**
	 * @return The print services available.
	 */
	public PrintService[] getServices() {
		return services;
	}

	/**
	 * @param index The index the print service we would like.
	 * @return The print service.
	 */
	public PrintService getService(int index) {
		if ((index < services.length) && (index > -1)) {
			return services[index];
		}

		return null;
	}

	/**
	 * Emulates selection of the help item in the menu system, ie. by
	 * displaying an appropriate help context.
	 */
	public void showHelp3() {
		if (hasProperty(strings[7])) {
			Action action = (Action) getProperty(strings[7]);
			action.actionPerformed(null);

			if (flag == 0) {
				return;
			}
		}

		PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(
                PHelp.class);
		help.showHelp(getDialog(), strings[6]);
	}

	/**
	 * Returns the name of the location, or provides a placeholder string.
	 * 
	 * @param service Print service in question.
	 * @return Name of the location of the service.
	 */
	public String getLocation(PrintService service) {
		PrinterLocation location = (PrinterLocation) service
				.getAttribute(PrinterLocation.class);

		return (location != null) ? location.getName() : messages
				.getString(strings[5]);
	}

	/**
	 * Describes the current print service acceptance of jobs.
	 * 
	 * @param service Print service in question.
	 * @return Service status string.
	 */
	public String getAcceptingJobsText(PrintService service) {
		PrinterIsAcceptingJobs isAcceptingJobs = (PrinterIsAcceptingJobs) service
				.getAttribute(PrinterIsAcceptingJobs.class);

		return (isAcceptingJobs == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS) ? messages
                .getString(strings[1])
				: messages.getString(strings[0]);
	}

	/**
	 * @param service Print service in question.
	 * @return Name of the model of printer currently selected.
	 */
	public String getModelName(PrintService service) {

		PrinterMakeAndModel model = (PrinterMakeAndModel) service
				.getAttribute(PrinterMakeAndModel.class);

		return (model != null) ? model.getName() : messages.getString(strings[2]);
	}

	/**
	 * Returns a list of the trays associated with the current print service.
	 * 
	 * @param service Print service in question.
	 * @return Available trays.
	 */
	public Media[] getTrayMedia(PrintService service) {
		return findMedia(service, MediaTray.class);
	}

	/**
	 * Returns a list of the sized media associated with the current print
	 * service.
	 * 
	 * @param service Print service in question.
	 * @return Available sizes.
	 */
	public Media[] getSizeMedia(PrintService service) {
		return findMedia(service, MediaSizeName.class);
	}

	/**
	 * @param service Print service in question.
	 * @return A default media type for the service.
	 */
	public Media getDefaultMedia(PrintService service) {
		return (Media) service.getDefaultAttributeValue(Media.class);
	}

	/**
	 * Forces print controller to update the page count of its
	 * associated dialog.
	 */
	public void updatePageCount() {
		// Figure out how many pages we have:
		PageFormat format = createPageFormat();
		dialog.setPageCount(printDocument.getPageCount(format));
	}


	/**
	 * Collects the print settings from the dialog and produces a new set of
	 * attributes suitable for submission to the print service.
	 * 
	 * @return A new set of print request attributes from the dialog
	 */
	final PrintRequestAttributeSet buildRequestAttributes() {
		PrintRequestAttributeSet run = new HashPrintRequestAttributeSet();

		MediaSizeName sizeName = dialog.getSelectedMediaSizeName();
		Media media = dialog.getSelectedMedia();


		if ((dialog.isAutoSelectMedia()) || (media == null)) {
			run.add((sizeName != null) ? sizeName : MediaSizeName.ISO_A4);
		} else {
			run.add(media);

			if (flag != 0) {
				run.add((sizeName != null) ? sizeName : MediaSizeName.ISO_A4);
			}
		}

		run.add(new Copies(dialog.getCopies()));

		if ((dialog.isPageRangeSelected())
				&& (dialog.getFirstPage() <= dialog.getLastPage())) {
			run.add(new PageRanges(dialog.getFirstPage(), dialog.getLastPage()));
		}

		run.add(dialog.isPortrait() ? OrientationRequested.PORTRAIT
				: OrientationRequested.LANDSCAPE);

		MediaSize mediaSize = (sizeName != null) ? MediaSize
				.getMediaSizeForName(sizeName) : MediaSize
				.getMediaSizeForName(MediaSizeName.ISO_A4);

		// Now we clip to the printable area:
		MediaPrintableArea printableArea = computePrintableArea(mediaSize);
		run.add(printableArea);

		return run;
	}

	/**
	 * Fetches the margins from the dialog and generates new
	 * 'print-clipped' dimensions.
	 * 
	 * @param mediaSize Size of the sheet.
	 * @return A suitable printable area.
	 */
	private MediaPrintableArea computePrintableArea(MediaSize mediaSize) {
		// Sheet dimensions in inches:
		float[] mediaSizeDimensions = mediaSize
				.getSize(MediaSize.INCH);

		// Printable area is the sheet minus the dialog's margins:
		float left = (float) dialog.getLeftMargin();
		float top = (float) dialog.getTopMargin();
		float width = mediaSizeDimensions[0] - (float) dialog.getRightMargin()
				- left;
		float height = mediaSizeDimensions[1] - (float) dialog.getBottomMargin()
				- top;

		if (width <= 0) {
			width = 0.1f;
		}
		if (height <= 0) {
			height = 0.1f;
		}


		return new MediaPrintableArea(left, top, width, height,
				MediaPrintableArea.INCH);
	}

	/**
	 * Constructs a PageFormat corresponding to the current dialog
	 * selections.
	 * 
	 * @return PageFormat corresponding to current dialog state.
	 */
	private PageFormat createPageFormat() {
		PageFormat format = new PageFormat();
		Paper paper = new Paper();

		MediaSizeName sizeName = dialog.getSelectedMediaSizeName();


		int orientation = dialog.isLandscape() ? PageFormat.LANDSCAPE
				: PageFormat.PORTRAIT;
		format.setOrientation(orientation);


		MediaSize mediaSize = (sizeName != null) ? MediaSize
				.getMediaSizeForName(sizeName) : MediaSize
				.getMediaSizeForName(MediaSizeName.ISO_A4);
		float[] mediaSizeDimensions = mediaSize
				.getSize(MediaSize.INCH);

		double left = dialog.getLeftMargin();
		double top = dialog.getTopMargin();
		double width = mediaSizeDimensions[0] - dialog.getRightMargin()
				- left;
		double height = mediaSizeDimensions[1] - dialog.getBottomMargin()
				- top;

		if (width <= 0) {
			width = 0.1;
		}
		if (height <= 0) {
			height = 0.1;
		}

		paper.setSize(mediaSizeDimensions[0], mediaSizeDimensions[1]);
		paper.setImageableArea(left, top, width, height);
		format.setPaper(paper);

		return format;
	}

	/**
	 * Scours the print service for attributes that should match.
	 * 
	 * @param service Print service in question.
	 * @param matchingClass Type of attribute we wish to wrest.
	 * @return Array of media elements common to both.
	 */
	private Media[] findMedia(PrintService service, Class matchingClass) {

		List list = new ArrayList();

		if (service != null) {
			DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
			Media[] allMedia = (Media[]) service.getSupportedAttributeValues(
					Media.class, flavor, null);


			int i = 0;

			while ((allMedia != null) && (i < allMedia.length)) {
				Media choice = allMedia[i];

				if (matchingClass.isAssignableFrom(choice.getClass())) {
					list.add(choice);
				}

				i = i + 1;
			}
		}

		if (list.isEmpty()) {
			return null;
		} else {
			return (Media[]) list.toArray(new Media[list.size()]);
		}
	}

	@Override
	public void processEvent(EventObject event) {
		if (event instanceof CommonEvent) {
			dispose();
		}
	}

	/**
	 * Strings stored XOR-encoded, decoded once when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		char[] key = { 77, 10, 12, 14, 96 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % key.length];
			}
			strings[index] = new String(chars).intern();
		}
	}

}
