/*
 * Dispatches requests to open RF test result files: it works out each file's test type, then
 * starts a matching visualizer or reports why the file can't be shown. processRequest picks the
 * type, either from the file name or by inspecting the file, and looks up a handler in a map
 * filled by the constructor. Each start handler stores a visualizer under its path and links it to
 * the shared listener list. cancel and pollVisualizers then act on those stored visualizers, and
 * every outcome reaches listeners as a ServiceEvent.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.RfTestTypes;
import com.nokia.em.bts.common.rf.service.RfService;
import com.nokia.em.bts.common.rf.service.event.ServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.ServiceListener;
import com.nokia.em.bts.common.rf.service.util.EventType;
import com.nokia.em.bts.common.rf.service.util.FileInfo;
import com.nokia.em.bts.common.rf.service.util.FileInspector;
import com.nokia.em.bts.common.rf.service.visualizer.DesensVisualizer;
import com.nokia.em.bts.common.rf.service.visualizer.DtpCalibrateVisualizer;
import com.nokia.em.bts.common.rf.service.visualizer.DtpVisualizer;
import com.nokia.em.bts.common.rf.service.visualizer.RfScanVisualizer;
import com.nokia.em.bts.common.rf.utils.exceptions.RfException;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.ListenerForwarder;
import com.nokia.em.bts.common.rf.view.files.visualize.FileEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.Visualizer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;

public class RfServiceImpl implements RfService {
	
	/**
	 * Shared by all notifications and passed to each visualizer's ListenerForwarder, so listeners
	 * added here also hear visualizer events.
	 */
	private List<ServiceListener> listeners = new ArrayList<>();
	/**
	 * Keyed by test type; NO_TEST maps to read-error reporting, so every path through
	 * processRequest ends in a handler.
	 */
	private Map<RfConstants, Consumer<FileEvent>> handlers;
	/**
	 * Keyed by file path, so registering a second visualizer for the same path replaces the first
	 * one in this map.
	 */
	private Map<Path, Visualizer>	visualizers;
	private Logger logger = Logger.getLogger(getClass());
	private static final String[] strings;

	// Decodes the string table: every char is XORed with a repeating five-value key
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int position = 0;
		do {
			int key;
			switch (position % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 114;
					break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * The handler map must be filled here, before any processRequest call, because processRequest
	 * looks handlers up without a null check.
	 */
	public RfServiceImpl() {
		visualizers = new HashMap<>();
		initHandlers();
	}

	private void initHandlers() {
		handlers = new HashMap<>();
		handlers.put(RfConstants.RFSCAN, this::startRfScan);
		handlers.put(RfConstants.DESENS, this::startDesens);
		handlers.put(RfConstants.DTP, this::startDtp);
		handlers.put(RfConstants.DTP_CALIBRATE, this::startDtpCalibrate);
		handlers.put(RfConstants.NO_TEST, this::reportReadError);
	}


	@Override
	public void notifyRequested(FileEvent event) {
		// Only announces the request, with a fresh ServiceEvent for each listener; no visualizer
		// is created here.
		listeners.forEach(l -> l.onEvent(new ServiceEvent(EventType.REQUESTED, event.getPath())));
	}
	
	@Override
	public void processRequest(FileEvent event) {
		// Starts as NO_TEST so that, if resolving throws an error that is not ignorable, the
		// lookup below reaches reportReadError.
		RfConstants	testType = RfConstants.NO_TEST;

		try {
			testType = resolveTestType(event.getPath());
			// Null means the file inspection returned nothing, or its bundle key matched no test
			// type.
			if (testType == null) {
				reportIncorrectFile(event);
				return ;
			}
		}
		catch (Exception e){
			// Ignorable errors are reported as an incorrect file, not as a failed read.
			if (isIgnorable(e)){
				logger.error(strings[1], e);
				reportIncorrectFile(event);
				return ;
			}
			logger.error(strings[0], e);
			// For example, a non-ignorable IOException leaves testType at NO_TEST, and this new
			// event carries the exception on to reportReadError.
			event = new FileEvent(event.getPath(), e);
		}
		handlers.get(testType).accept(event);
	}
	 
	/**
	 * Any RfException is ignorable; a ZipException is ignorable unless its message contains one
	 * table string, and an IllegalArgumentException only when its message contains another.
	 */
	private boolean isIgnorable(Exception e) {
		if (e instanceof RfException
		|| e instanceof ZipException && !((ZipException)e).getMessage().contains(strings[3])
		|| e instanceof IllegalArgumentException && ((IllegalArgumentException)e).getMessage().contains(strings[2])){
			return true;
		}
		return false;
	}

	@Override
	public void cancel(FileEvent event) {
		Path path = event.getPath();
		var visualizer = visualizers.get(path);
		// A path with no registered visualizer is silently ignored.
		if (!Optional.ofNullable(visualizer).isPresent()) {
			return ;
		}
		
		boolean cancelled = visualizer.cancel();
		// Listeners hear CANCELLED only when the visualizer reports that it actually stopped.
		if (cancelled) {
			listeners.forEach(l -> l.onEvent(new ServiceEvent(EventType.CANCELLED, path)));
		}
	}
	
	@Override
	public void addListener(ServiceListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(ServiceListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public void pollVisualizers() {
		// Stops every running visualizer but, unlike cancel, sends no CANCELLED events.
		visualizers.forEach((path, visualizer) -> {
			if (visualizer.isRunning()) {
				visualizer.cancel();
			}
		});
	}
	
	private RfConstants resolveTestType(Path path) throws Exception {
		// The suffix check runs on the lowercased path, so it ignores case; only files without
		// that suffix are opened and inspected.
		return path.toString().toLowerCase().endsWith(strings[6]) ? RfConstants.RFSCAN : detectTestType(path); 
	}
	
	private RfConstants detectTestType(Path path) throws Exception {
		FileInfo bundleInfo = FileInspector.inspect(path);
		// A null FileInfo gives null, which processRequest reports as an incorrect file.
		return bundleInfo != null ? RfTestTypes.findByBundleKey(bundleInfo.getBundleKey()) : null;
	}
	
	private void startRfScan(FileEvent event) {
		register(new RfScanVisualizer(event.getPath()));
	}
	
	private void startDesens(FileEvent event) {
		register(new DesensVisualizer(event.getPath()));
	}
	
	private void startDtp(FileEvent event) {
		register(new DtpVisualizer(event.getPath()));
	}

	private void startDtpCalibrate(FileEvent event) {
		register(new DtpCalibrateVisualizer(event.getPath()));
	}
	
	private void register(Visualizer visualizer) {
		visualizers.put(visualizer.getPath(), visualizer);
		// The forwarder is handed the service's listener list object, not a single listener.
		visualizer.addListener(new ListenerForwarder(listeners));
	}
	
	private void reportReadError(FileEvent event) {
		// The event carries the error attached in processRequest, so the log entry includes its
		// cause.
		logger.error(strings[4] + event.getPath(), event.getError());
		listeners.forEach(l -> l.onEvent(new ServiceEvent(EventType.FAILED_READING_FILE, event.getPath(), event.getError())));
	}
	
	private void reportIncorrectFile(FileEvent event) {
		logger.error(strings[5]);
		// When reached because the test type was null, the event carries no attached error, so the
		// error passed on may be null.
		listeners.forEach(l -> l.onEvent(new ServiceEvent(EventType.FAILED_INCORRECT_FILE, event.getPath(), event.getError())));
	}

}
