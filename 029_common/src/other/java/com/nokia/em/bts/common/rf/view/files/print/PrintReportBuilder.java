package com.nokia.em.bts.common.rf.view.files.print;

import com.nokia.em.bts.common.rf.service.event.ServiceEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizeResult;
import com.nokia.em.bts.common.rf.view.visualize.utils.ImageRenderer;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.print.PrintDialog;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/** Handles update events for a document that is consumed in printing. */
public class PrintReportBuilder {

	// stored obfuscated, decoded when the class loads
	private final static String UNUSED_TEXT = decode("");
	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

	private ImagePagePrinter printable;

	public PrintReportBuilder(ImagePagePrinter printable) {
		this.printable = printable;
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 39; break;
			case 1: key = 59; break;
			case 2: key = 125; break;
			case 3: key = 102; break;
			default: key = 63; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Print the report for this page. */
	public void print() {
		printDocument(printable);
	}

	private String fileNameOf(Path path) {
		Path fileName = path.getFileName();
		return fileName != null ? fileName.toString() : "";
	}
	
	private void renderImage(Supplier<VisualizeResult> graphicSupplier, String imageKey) {
		if (!SwingUtilities.isEventDispatchThread())
			SwingUtilities.invokeLater(() -> {
				BufferedImage image = ImageRenderer.render(graphicSupplier.get(), imageKey);
				printable.addImage(imageKey, image);
			});
		else {
			BufferedImage image = ImageRenderer.render(graphicSupplier.get(), imageKey);
			printable.addImage(imageKey, image);
		}
	}

	/**
	 * Add an image to the printable for an event that has a result.
	 * @param event a service event
	 */
	public void onDocumentReady(ServiceEvent event) {
		if (event.hasResult())
			renderImage(event::getResult, fileNameOf(event.getPath()));
	}
	
	/**
	 * Register a missing image in the printable for the event's file.
	 * @param event a service event
	 */
	public void onDocumentRemoved(ServiceEvent event) {
		Optional.ofNullable(event.getPath().getFileName()).ifPresent(path ->
			printable.addImage(path.toString(), null));
	}

	/** Open print dialog for the report. 
	 * @param printable printable */
	private void printDocument(ImagePagePrinter printable) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		
		attributes.put(TEXTS[0], translator.getText(TEXTS[8]));
		
		final double currentPageMargin = 0.02d;
		attributes.put(TEXTS[5], TEXTS[7]);
		attributes.put(TEXTS[2], currentPageMargin);
		attributes.put(TEXTS[6], currentPageMargin);
		attributes.put(TEXTS[9], currentPageMargin);
		attributes.put(TEXTS[1], currentPageMargin);
		
		attributes.put(TEXTS[3], TEXTS[4]);

		new PrintDialog(printable, attributes);
	}

}
