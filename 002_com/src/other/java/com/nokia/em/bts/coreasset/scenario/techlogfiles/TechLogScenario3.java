/*
 * Builds tech-log scenario requests, sends them over a BtsConnection and reports one result code
 * to a LogRequest through paramsSet. Constructors fix a scenario name from a filter type, plus
 * either LogEntry items, a target name or neither. start28 marks the instance as running and hands
 * off to SetScenariosTask when entries or target is set, otherwise to CreateScenarioTask. Those
 * tasks call back into runSetScenarios or runSingleScenario, and their cleanup resets running.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.ScenarioResult;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.target.TargetType;

public class TechLogScenario3 implements Scenario {

	// Message texts are stored XOR-encoded and decoded once when the class is loaded
	private static final String[] TEXTS;

	static
	{
		// Each entry is decoded into the same index, and code below reads texts by index, so the
		// order must be kept.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", ""
		};
		TEXTS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			TEXTS[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each char is XORed with one of five keys picked by position modulo 5, so the key pattern
	 * repeats every five chars.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			int key;
			switch (pos % 5)
			{
			case 0:
				key = 17;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 100;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * connection, running, logger and scenarioId are package-private so the task classes can use
	 * them in cleanup.
	 */
	BtsConnection connection;
	private LogRequest paramSetter;
	private List<LogEntry> entries;
	private String scenarioName = TEXTS[23];
	boolean running = false;
	private String target = null;
	private TargetType nodeType = TargetType.BTS;
	Logger logger = Logger.getLogger(getClass());
	/**
	 * Set by every createScenario call, then used to match the reply in sendRequest and by the
	 * tasks' cleanup.
	 */
	int scenarioId;
	
	public TechLogScenario3(BtsConnection connection,LogRequest paramReceiver,String technology,int filterType, Map<Long,Long> logModules) 
	{
		this(connection,paramReceiver,filterType,null);
		// This replaces the null list from the delegated constructor. Even an empty map leaves a
		// non-null empty list, so start28 takes the multi path, no request is sent and paramsSet
		// receives -1.
		entries=new ArrayList<LogEntry>();
		if(!technology.equals(TEXTS[19]))
		{
			logger.warn(TEXTS[18]+technology);
		}
		for(long logModule:logModules.keySet())
		{
			long level=logModules.get(logModule);
			// Each map key becomes a module with its mapped value as level; every entry gets the
			// same technology.
			entries.add(new LogEntry(logModule,level,technology));
		}
		
	}

	
	
	public TechLogScenario3(BtsConnection connection,LogRequest paramReceiver,String technology,int filterType, Map<Long,Long> logModules, TargetType nodeType) 
	{
		this(connection,paramReceiver,technology,filterType,logModules);
		this.nodeType = nodeType;
	}
	
	public TechLogScenario3(BtsConnection connection,LogRequest paramSetter,int filterType, List<LogEntry> entries)
	{
		this.connection=connection;
		this.paramSetter=paramSetter;
		this.entries = entries;
		selectScenarioType(filterType);
	}
	
	/**
	 * Neither entries nor target is ever set here, so start28 always takes the single-scenario
	 * path.
	 */
	public TechLogScenario3(BtsConnection connection,LogRequest paramsetter)
	{
		this.connection=connection;
		this.paramSetter=paramsetter;
		target = null;
		entries=null;
		selectScenarioType(1);
	}
	
	public TechLogScenario3(BtsConnection connection,LogRequest paramSetter,int filterType, List<LogEntry> entries, TargetType nodeType)
	{
		this(connection,paramSetter,filterType, entries);
		this.nodeType = nodeType;
	}
	
	public TechLogScenario3(BtsConnection connection,LogRequest paramSetter,
			String targetSystem) 
	{
		this(connection,paramSetter,1,null);
		// With entries null, collectNames yields only this name and filterByName returns an empty
		// filter.
		this.target=targetSystem;
	}

	public TechLogScenario3(BtsConnection connection,LogRequest paramSetter,
			String targetSystem, TargetType nodeType) 
	{
		this(connection,paramSetter,1,null);
		this.target=targetSystem;
		this.nodeType = nodeType;
	}

	/**
	 * Filter types 1 to 4 map to fixed names. Any other value only logs an error and keeps the
	 * name from the field initializer.
	 */
	private void selectScenarioType(int filterType) {
		if(filterType==1)
		{
			scenarioName=TEXTS[9];
		}
		else if(filterType==2)
		{
			scenarioName=TEXTS[5];
		}
		else if(filterType==3)
		{
			scenarioName=TEXTS[3];
		}
		else if(filterType==4){
			scenarioName=TEXTS[8];	
		}
		else
		{
			logger.error(TEXTS[6]+ filterType+TEXTS[4]+TEXTS[10]+TEXTS[7]);
		}
	}
	
	@Override
	public void start28() 
	{

		logger.trace(TEXTS[1]);
		if(running)
		{
			logger.debug(TEXTS[0]);
			throw new IllegalStateException(TEXTS[2]);
		}
		running=true;
		// A non-null entries list, even an empty one, chooses the multi path.
		if(entries!=null || target!=null)
		{
			startMulti();
		}
		else
		{
			startSingle();
		}
	}

	private void startSingle() 
	{
		new CreateScenarioTask(this).start();		
	}
	
	private void startMulti() 
	{
		new SetScenariosTask(this).start();		
	}
	
	@Override
	public boolean stop() 
	{
		logger.debug(TEXTS[11]);
		return true;
	}
	
	/**
	 * With entries null, the set holds just target, which is null if target is unset.
	 */
	private Set<String> collectNames(List<LogEntry> entries)
	{
		Set<String> names = new HashSet<String>();
		if(entries!=null)
		{
			for (LogEntry entry : entries) 
			{
				names.add(entry.getTechnology());
			}
		}
		else
		{
			names.add(target);
		}
		return names;
	}
	
	
	/**
	 * A null entries list gives an empty result; an entry with a null technology would throw.
	 */
	private List<LogEntry> filterByName(String name, List<LogEntry> entries)
	{
		List<LogEntry> result = new LinkedList<LogEntry>();
		if(entries!=null)
		{
			for (LogEntry entry : entries) 
			{
				if(entry.getTechnology().equals(name))
				{
					result.add(entry);
				}
			}
		}
		return result;
	}
	
	// Result codes that end the request loop
	private boolean isValidResult(int paramsSetResult) 
	{	
		// sendRequest returns 68 for an ErrorMessage2 and 28 for any other non-result reply, so
		// both also stop the loop.
		return (paramsSetResult==28 ||
				paramsSetResult==68 ||
				paramsSetResult==117);
	}

	public TargetType getNodeType() {
		return nodeType;
	}

	public void setNodeType(TargetType nodeType) {
		this.nodeType = nodeType;
	}

	// Sends one request per target name and stops at the first conclusive result
	protected Object runSetScenarios()
	{		
		logger.debug(TEXTS[12]);
		// Stays -1 if the name set is empty and nothing is sent.
		int paramsSetResult=-1;
		if(CoreAssetUtil.isCancelled())
		{
			logger.debug(TEXTS[14]);
			// When cancelled, 85 is reported before any scenario id is created.
			paramSetter.paramsSet(85);
			return true;
		}
		Set<String> names = collectNames(entries);
		// HashSet order is unspecified. For names A and B where A returns 28, B may or may not be
		// sent.
		for (String name : names) 
		{
			List<LogEntry> filter = filterByName(name, entries);
			scenarioId = connection.createScenario();
			paramsSetResult=sendRequest(new ScenarioRequest2(scenarioId,name,scenarioName,filter,nodeType));
			if(isValidResult(paramsSetResult))
			{
				break;
			}
		}
		// Only the last result reaches paramsSet, whether or not it stopped the loop.
		paramSetter.paramsSet(paramsSetResult);
		logger.debug(TEXTS[13]);
		return true;
	}
	
	protected Object runSingleScenario()
	{		
		int paramsSetResult=-1;
		logger.debug(TEXTS[15]);
		if(CoreAssetUtil.isCancelled())
		{
			logger.debug(TEXTS[17]);
			paramSetter.paramsSet(85);
			return true;
		}

		scenarioId=connection.createScenario();
		// This form carries no target name or filter entries.
		paramsSetResult=sendRequest(new ScenarioRequest2(scenarioId, scenarioName,nodeType));
		paramSetter.paramsSet(paramsSetResult);
		logger.debug(TEXTS[16]);
		return true;
	}
	
	
	
	
	private int sendRequest(ScenarioRequest2 scenarioRequest2) 
	{
		connection.sendToBTS(scenarioRequest2);
		
		// Any reply that is neither ScenarioResult nor ErrorMessage2, null included, falls to the
		// last branch.
		BtsMessage message = connection.receiveFromBTS(scenarioId,60000L);
		if(message instanceof ScenarioResult)
		{
			ScenarioResult result = (ScenarioResult) message;
			logger.debug(TEXTS[22]);
			return result.getResult();
		}
		else if (message instanceof ErrorMessage2)
		{
			logger.debug(TEXTS[21]);
			return 68;
		}
		else{
		logger.debug(TEXTS[20]);
		return 28;
		}
	}

}
