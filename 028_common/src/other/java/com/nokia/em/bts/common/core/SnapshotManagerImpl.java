/*
 * Builds the list of modules offered for a snapshot from the connected factory's site cabinet, and
 * answers one kind of app-comm message. The constructor registers the instance as an app-comm
 * listener, which is how processMessage receives messages. Each getModules call that passes the
 * offline and read-only check rebuilds moduleNameMap. processMessage reads that map, so its answer
 * reflects the latest such call. Returned modules are ordered common, then RF, then site.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnapshotManagerImpl extends AbstractSnapshotManager implements MessageHandler
{
	/**
	 * Maps a TRS hardware item ID to the label used for it in the snapshot list. It is null until
	 * getModules first passes the offline and read-only check.
	 */
	private Map<String,String> moduleNameMap;
	private boolean useNameIds;
	
	public SnapshotManagerImpl() {
		// The service is cast and used without a null check, so the proxy must be registered
		// before this is constructed.
		AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getInstance().
				getService(AppCommProxy.class);
		proxy.addAppCommListener( this );
	}
	
	@Override
	public List<SnapshotModule> getModules() {
        boolean flowControl = CoreUtils.flowControl;
        List<SnapshotModule> result = new ArrayList<SnapshotModule>();
        List<SnapshotModule> commonModules = new ArrayList<SnapshotModule>();
        List<SnapshotModule> rfModules = new ArrayList<SnapshotModule>();
        List<SnapshotModule> siteModules = new ArrayList<SnapshotModule>();
        
        // Returning here, before the map is reset, leaves any map from an earlier call in place
        // for processMessage.
        if (FactoryFlags.isOffline() || FactoryFlags.isReadOnly())
        	return result;
        
        moduleNameMap = new HashMap<>();
        
    	// From here on, a missing application, factory or site module gives an empty list and an
    	// empty map.
    	BTSApplication app = FactoryFlags.getApplication();
        if (app == null)
        	return result;

		ModuleBTSFactoryConnected factory = 
			(ModuleBTSFactoryConnected)app.getCurrentFactory();
		if (factory == null)
			return result;

		ModuleSite siteModule = factory.getSiteModule();
		if (siteModule == null)
			return result;

		List<Module> modules = siteModule.getCabinet().getModules();
		
		// When the site name contains keys[3], the list is empty.
		useNameIds = factory.getSiteName().indexOf(keys[3]) != -1;
		if (useNameIds)
			return result;

		for (Module module : modules) {
			HardwareItem item = module.getHardwareItem();
			ModuleConfiguration model = module.getConfiguration();

			moduleChecks: {
				if( useNameIds ) {
					String moduleName = item.getModuleName();
					nameChecks: {
						if( !moduleName.isEmpty()) {
							if (HwModelChecks.isRfModule(model)) {
								rfModules.add( new SnapshotModule(item.getId(), moduleName, true) );
								if (!flowControl)
									break nameChecks;
							}
							if ( model.getTypeName().equals(keys[2]) && 
									!HwModelChecks.isExcluded(model)) {
								commonModules.add( new SnapshotModule(item.getId(), moduleName, true) );
								if (!flowControl)
									break nameChecks;
							}
							if (HwModelConstants.SITE_TYPES.contains(model.getTypeName())) {
								siteModules.add( new SnapshotModule(item.getId(), moduleName, true) );
							}
						}
					}
					if (!flowControl)
						break moduleChecks;
				}
				// With flowControl false, each module goes into at most one list: RF first, then a
				// non-excluded module whose type name equals keys[4], then site types. The label
				// is the item number as text, for example 3 gives "3".
				if (HwModelChecks.isRfModule(model)) {
					rfModules.add( new SnapshotModule(item.getId(), String.valueOf(item.getNumber()), true) );
					if (!flowControl)
						break moduleChecks;
				}
				if (model.getTypeName().equals(keys[4]) && 
						!HwModelChecks.isExcluded(model)) {
					commonModules.add( new SnapshotModule(item.getId(), String.valueOf(item.getNumber()), true) );
					if (!flowControl)
						break moduleChecks;
				}
				if (HwModelConstants.SITE_TYPES.contains(model.getTypeName())) {
					siteModules.add( new SnapshotModule(item.getId(), String.valueOf(item.getNumber()), true) );
				}
			}

			/* handle TRS module */
			if( module instanceof ModuleSystem ) {
				// A system module's TRS submodule that has a hardware model is listed as a site
				// module and recorded in moduleNameMap under its ID, with its number as the label.
				ModuleSystemSubTRS ms = ((ModuleSystem)module).getTrsSubModule();
				if( ms != null ) {
					HardwareItem trsItem = ms.getModuleModel();
					if( trsItem != null ) {
						trsChecks: {
							if( useNameIds ) {
								String moduleName = trsItem.getModuleName();
								if( !moduleName.isEmpty()) {
									siteModules.add( new SnapshotModule(trsItem.getId(), moduleName, true) );
									moduleNameMap.put(trsItem.getId(), moduleName);
								}
								if (!flowControl)
									break trsChecks;
							}
							siteModules.add( new SnapshotModule(trsItem.getId(), String.valueOf(trsItem.getNumber()), true) );
							moduleNameMap.put(trsItem.getId(), String.valueOf(trsItem.getNumber()));
						}
					}
				}
			}
			// With flowControl set, the loop ends after the first module.
			if (flowControl)
				break;
		}

        result.addAll(commonModules);
        result.addAll(rfModules);
        result.addAll(siteModules);

        return result;
    }

	@Override
	public Object processMessage( AppCommMessage message ) {
		// Only messages from source keys[0] with type ID 17 are handled here; any other message
		// gets null.
		if( message.getSourceId().equals( keys[0] ) &&
				message.getTypeId() == 17 ) {
			log.debug( keys[1] + message.getContent() );
			// When not connected, the answer is TRUE without asking the snapshot service.
			if (!FactoryFlags.isConnected()) {
				return Boolean.TRUE;
			}
			PSnapshotServiceImpl pss = (PSnapshotServiceImpl) PoseidonRuntime.getInstance().
					getService(PSnapshotServiceImpl.class);
			// Snapshot module IDs are compared with the map's values, not its keys. For example, a
			// map {id → "2"} and modules ["5", "2"] give TRUE at "2", while a null or empty map,
			// or no match, gives FALSE.
			if( moduleNameMap != null && moduleNameMap.size() > 0 ) {
				for( String moduleId : pss.getSnapshotModules() ) {
					if( moduleNameMap.values().contains(moduleId) ) {
						return Boolean.TRUE;
					}
					if (CoreUtils.flowControl)
						break;
				}
				return Boolean.FALSE;
			} else {
				return Boolean.FALSE;
			}
		}
		return null;
	}

	// Strings are stored XOR-encoded.
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0: key = 66; break;
				case 1: key = 72; break;
				case 2: key = 9; break;
				case 3: key = 24; break;
				default: key = 15; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] keys = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
}
