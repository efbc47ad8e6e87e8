package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.ToolXmlReader;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels;
import com.nokia.em.poseidon.util.NotificationManager;
import com.nokia.em.poseidon.util.file.FileStreamUtils;
import com.jalsalor.widgets.progress.models.ProgressItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Controller class for AutoConnect snapshot task operations. 
 * 
 */
public class AutoConnectSnapshotTask extends BaseController implements ActionTask, SnapshotSaver {	

	// Encoded string table, decoded at class initialisation.
	private static final String[] STRINGS = {
		decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""),
		decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""),
		decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""),
		decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""),
		decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""),
		decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""),
		decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""), decodeEntry(""),
		decodeEntry(""), decodeEntry("")
	};
	private static final String EXECUTE_TEXT = decode("", 66, 115, 30, 96, 95);
	private static final String SAVE_TIMER_TEXT = decode("", 71, 84, 50, 94, 105);
	private static final String CANCEL_TIMER_TEXT = decode("", 112, 79, 34, 53, 82);

	private AutoConnectModel model;
	private Logger logger;
	private AutoConnectView view;
	
	private MessageBundle bundle;
	private Timer cancelTimer = null;
	private Timer saveTimer = null;
	private Thread saveThread = null;
	private Thread cancelThread = null;
	private boolean saveDone = false;
	private boolean saving = false;
	private boolean cancelling = false;
	
	private String rootTag = STRINGS[23];
	private String tagC = STRINGS[27];
	private String tagD = STRINGS[28];
	private String tagE = STRINGS[26];
	private String tagF = STRINGS[25];
	private String tagG = STRINGS[24];
	private List savingTasks;
	private Map tagMap;
	
	public AutoConnectSnapshotTask() { 
		super();
		logger = Logger.getLogger(this.getClass());
		bundle = MessageBundleFactory.a().a(this.getClass());
		tagMap = buildTagMap();
		
		model = new AutoConnectModel();
		c(model);
		
		view = new AutoConnectView(AutoConnectSnapshotTask.this);
		a(view);
		((AutoConnectModel)getModel()).w();

		savingTasks = new ArrayList();
		savingTasks.add(bundle.f(STRINGS[29]));
		
		//Register this controller to the session manager services.
		SessionManager.a().a(this);
		if(SessionManager.a().b()) {
			loadConfig();
		}
	
	}

	/**
	 * Decodes an entry of the string table.
	 */
	private static String decodeEntry(String encoded) {
		return decode(encoded, 109, 26, 92, 54, 47);
	}

	/**
	 * XORs every character with a five-value repeating key.
	 */
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = k0;
				break;
			case 1:
				key = k1;
				break;
			case 2:
				key = k2;
				break;
			case 3:
				key = k3;
				break;
			default:
				key = k4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Build a Map, which is TagName/TagValue
	 * @return a Map contains key(tag)/value(tagValue) pair.
	 */
	public Map buildTagMap() {
		Map tagMap = new HashMap();
		tagMap.put(ConnectionTable.C, tagC);
		tagMap.put(ConnectionTable.D, tagD);
		tagMap.put(ConnectionTable.E, tagE);
		tagMap.put(ConnectionTable.F, tagF);
		tagMap.put(ConnectionTable.G, tagG);
		return tagMap;
	}
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.action.ActionTask#execute()
     */
	@Override
	public void execute() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				b(true);
				NotificationManager.a().b(EXECUTE_TEXT, false);
			}
		});
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.poseidon.frameworks.mvc.BaseController#destroy()
	 */
	@Override
	public void destroy() {
		super.destroy();
		a((ModelEvent)null); // remove the view
		((AutoConnectModel)getModel()).b();
		c((Object)null); // remove the model
	}

	public boolean isViewReady(){
	    AutoConnectView view = (AutoConnectView)getView();
	    return view != null && view.F();
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#getSavingTasks(com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels.SavingContext)
	 */
	@Override
	public Collection getSavingTasks(SnapshotDataLevels.SavingContext context) {
		return savingTasks;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#save(java.lang.String, com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels.SavingContext, com.nokia.em.bts.rp.master.snapshot.SnapshotListener)
	 */
	@Override
	public void save(final String url, SnapshotDataLevels.SavingContext context,
			final SnapshotListener listener) {
		
		listener.a(bundle.f(STRINGS[36]),7,15000,false);
		//Create new thread for saving
		saveThread = new Thread(){
			public void run() {
				saving = true;
				saveDone = false;
				//Create new timer for saving
				saveTimer = new Timer(20000, new ActionListener(){
					public void actionPerformed(ActionEvent evt) {
						listener.a(bundle.f(SAVE_TIMER_TEXT),5, isLocalisationRequired());
					}
				});
				saveTimer.start();
				while(saving){
					stopSaving(url, listener);
				}
			}
		};
		saveThread.start();
	}
	
	/**
	 * Refreshes AutoConnect view.
	 */
	public void refreshView(){
		AutoConnectView view = (AutoConnectView)getView();
		if(view != null){
			view.A();
		}
	}
    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#cancel(com.nokia.em.bts.rp.master.snapshot.SnapshotListener)
     */
	@Override
	public void cancel(final SnapshotListener sp) {
		if (!saveDone){
			//Create new thread for canceling
			cancelThread = new Thread(){
				public void run() {
					cancelling = true;
					//Create new timer for canceling
					cancelTimer = new Timer(20000, new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							sp.a(bundle.f(CANCEL_TIMER_TEXT), 5, isLocalisationRequired());
						}
					});
					cancelTimer.start();
					while(cancelling){
						finishSaving(sp);
					}
				}
			};
			cancelThread.start();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#getSavingPriority()
	 */
	@Override
	public int getSavingPriority() {
		return 2;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#stopProcess(int)
	 */
	@Override
	public void stopProcess(int state) {
		if (state == 13) {
            saveTimer.stop();
			saving = false;
		} 
		else if (state == 14){
			cancelTimer.stop();
			cancelling = false;
			if((saveThread != null) && saveThread.isAlive()){
				saving = false;
			}
			if ((saveTimer != null) && saveTimer.isRunning()) {
				saveTimer.stop();
			}
		}
		else {
			logger.debug(STRINGS[30] + state);
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#isLocalisationRequired()
	 */
	@Override
	public boolean isLocalisationRequired() {
		return false;
	}		
	
    /**
     * This method if the for cancelling currently active save task execution.
     * @param listener - the {@link SnapshotListener} instance.
     */
	private void finishSaving(final SnapshotListener listener) {
		saving = false;
		cancelling = false;
        saveTimer.stop();
        cancelTimer.stop();
        listener.b(this);
	}
	
    /**
     * This method if the for currently active save task execution.
     * @param url - the directory where the report is written.
     * @param listener - the {@link SnapshotListener} instance where notifications are sent.
     */
	private void stopSaving(final String url, final SnapshotListener listener){
		if(saving){
			writeReport(url);
			saveDone = true;
			saveTimer.stop();
			listener.a(bundle.f(STRINGS[1]),3,isLocalisationRequired());
			logger.debug(STRINGS[0]);
			listener.a(this);
		}
		saving = false;
	}

	/**
	 * Writes AutoConnect information to a xml report file.
	 * @param directory the directory where report will be stored.
	 */
	private void writeReport(String directory){
		
		OutputStreamWriter writer = null;
		
		if( !directory.endsWith("") && !directory.endsWith("") ){ //$NON-NLS-1$ //$NON-NLS-2$
			directory = directory + File.separator;
		}
		final String path = directory + bundle.f(STRINGS[15]);	
		
		if(!new File(path).mkdir()){
			logger.error(STRINGS[11] + path);
		}
		
		File file = new File(path + File.separator + bundle.f(STRINGS[18]));			
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file));
			
			String lineSep = ""; //$NON-NLS-1$
			String entrySeparator = ""; //$NON-NLS-1$
			StringBuilder sb = new StringBuilder();
			sb.append(STRINGS[19]);
			sb.append(STRINGS[17]);
			sb.append(STRINGS[14]);

			ConnectionTable ct = view.D();
			Iterator it = ct.A().iterator();
			while (it.hasNext()) {
				ProgressItem item = (ProgressItem)it.next();
				int status = item.a();//statusIndex
				String value = item.d();//item value
				String key = item.c();//item key
				String result = statusMessage(status);
				
				if ((bundle.f(STRINGS[12]).equals(key))
						|| (bundle.f(STRINGS[7]).equals(key))
						|| (bundle.f(STRINGS[16]).equals(key))
						|| (bundle.f(STRINGS[9]).equals(key) && status != 0)) {
					sb.append(formatEntry(value,key));
				} else {
					if(result != null && !"".equals(result)){ //$NON-NLS-1$
					    if(status==6){
					        sb.append(formatEntry(value,result));
					    }
					    else if(isKnownTag(value)){
					        sb.append(formatEntry(value,result));
					    }
					}
				}
			}
			sb.append(STRINGS[10]);
			sb.append(STRINGS[13]);
			writer.write(sb.toString());
			writer.flush();
		} catch (Exception e) {
			logger.debug(STRINGS[8] + e.getMessage());
		} finally {
			if (null != writer) {
				FileStreamUtils.a(writer);
			}
		}
	}

	private boolean isKnownTag(String value) {
        return (value.equals(ConnectionTable.C) || value.equals(ConnectionTable.E) || value.equals(ConnectionTable.D) || value.equals(ConnectionTable.F) || value.equals(ConnectionTable.G) );        
    }

    /**
	 * Generates current status message for AutoConnect process.
	 * @param i the status index.
	 * @return current status message for AutoConnect process as a string.
	 */
    private String statusMessage(int i) {
        switch (i) {
        case 0:
        case 1:
        case 5:
            return ""; //$NON-NLS-1$

        case 2:
        case 3:
            return bundle.f(STRINGS[21]);
            
        case 4:
            return bundle.f(STRINGS[22]);

        case 6:
            return bundle.f(STRINGS[20]);
        default:
            return ""; //$NON-NLS-1$ 
        }
    }

	/**
	 * Finds a key from a value in the tag map.
	 * @param val the value that is be used to find the key. 
	 * @return the key to the specified value.
	 */
	private String findKeyForValue(String val) {
		String key = ""; //$NON-NLS-1$
		Set set = tagMap.entrySet(); 
		if(set != null){
			Iterator it = set.iterator(); 
			while(it.hasNext()){ 
				Map.Entry me = (Map.Entry)it.next();
				Object keyObject = me.getKey(); 
				String tmp = me.getValue().toString(); 
				if(val.equals(tmp)){ 
					key = keyObject.toString();
					break;
				}
			} 
		}
		return key;
	}
	
	/**
	 * Generates formatted string for an entry in the report file.
	 * @param value the entry whose tag is looked up.
	 * @param key the value to be written in the file.
	 * @return formatted string containing tag and value for an entry in the report file.
	 */
	private String formatEntry(String value, String key){
		String tag = tagMap.get(value).toString();
		return ""+ tag + "" + key + STRINGS[3] + tag + STRINGS[2]; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Loads AutoConnect configuration from XML file and sets it to AutoConnect UI.
	 */
	private void loadConfig(){
		String sep = System.getProperty(STRINGS[4]);
		String path = SessionManager.a().d().getPath() + sep
			+ bundle.f(STRINGS[5]) + sep + bundle.f(STRINGS[6]);
		
		Element rootElement = ToolXmlReader.c(path);
		
		if (rootElement == null){
			return;
		}
		for(int i=0; i<rootElement.getChildNodes().getLength(); i++ ){
			Node configNode = rootElement.getChildNodes().item(i);
			if(rootTag.equals(configNode.getNodeName()) ){
				for(int j=0;j<configNode.getChildNodes().getLength() ; j++){
					Node entryNode = configNode.getChildNodes().item(j);
					applyNode(view.D(), entryNode);
				}
			}
		}		
	}
	
	/**
	 * Parses configuration xml data from input node. Sets data to UI.
	 * @param node Node object which contains xml data.
	 */
	private void applyNode(ConnectionTable ct,Node node){
		String connect = node.getTextContent();
		String name = node.getNodeName();
		String tag = findKeyForValue(name);
		
		if( bundle.f(STRINGS[35]).equals(connect)) {
			setResult(ct,tag,true,AutoConnectModel.ConnectState.COMPLETED);
		}
		else if( bundle.f(STRINGS[32]).equals(connect)) {
			setResult(ct,tag,false,AutoConnectModel.ConnectState.FAILED);
		}
		else if( bundle.f(STRINGS[33]).equals(connect)) {
			model.a(AutoConnectModel.ConnectState.STOPPING);
		}
		else if( bundle.f(STRINGS[34]).equals(connect)) {
			setResult(ct,tag,true,AutoConnectModel.ConnectState.STOPPED);
		}
		else if( bundle.f(STRINGS[31]).equals(connect)) {
			ct.n(tag);
		}
	}

	private boolean isTagG(String tag) {
		return (ConnectionTable.G.equals(tag));
	}

	private void setResult(ConnectionTable ct, String tag, boolean  connect,
			AutoConnectModel.ConnectState state) {
		ct.b(tag,connect);
		if(isTagG(tag)){
			model.a(state);
		}
	}
}
