/*
 * Wraps a DunaRuleEngine in a per-message conversation pipeline. init reads container properties,
 * looks up the engine bean, sets its rule-flow type through start and schedules data-source
 * refresh. For each message, the caller stores a request map with setParameter. The parameter and
 * result fields then carry state through test, refresh, callback, remember, fire and arrange. When
 * the engine yields no contents_list, arrange can store a new rule built from training tables and
 * append a small-talk reply.
 */
package com.talreza.kronos.rule.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.Container;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.util.ELUtil;
import com.talreza.kronos.business.util.SEQUtil;
import com.talreza.kronos.common.ConstantContext;
import com.talreza.kronos.nlp.util.RedundancyUtils;
import com.talreza.kronos.nlp.util.SimpleNlpUtil;
import com.talreza.kronos.rule.DUNA;
import com.talreza.kronos.rule.DunaRuleEngine;
import com.talreza.kronos.rule.DunaRuleScript;
import com.talreza.sp.clark.util.DateUtil;
import com.talreza.sp.clark.util.Utils;
import com.talreza.sp.just.chat.JustChatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DUNAImpl implements DUNA {
	
	static Logger logger = LoggerFactory.getLogger(DUNAImpl.class);

	/**
	 * Request map shared by every pipeline step; each step reads flags from it and several write
	 * replies or conversation markers back into it.
	 */
	Map<String, Object> parameter;
	/**
	 * Last engine result; test, remember and fire set it, fire skips the full script when it is
	 * non-empty, and arrange passes it to the engine.
	 */
	List<Map<String, Object>> result;
	DunaRuleEngine engine;
	String dunaBeanName = "DunaEngine";
	String previousConversations = "previousConversations";
	String elapssedMinutes = "elapssedMinutes";
	/**
	 * The clientId and secretKey values are used as keys into parameter, so setClientId and
	 * setSecretKey change which entries are read as credentials for every engine call.
	 */
	String clientId = "clientId";
	String secretKey = "secretKey";
	/**
	 * Scratch state filled by checkTimeAndGap and reused by arrange; the values persist between
	 * calls on the same instance, so a missing pre_conv_minute leaves iTime at its earlier value.
	 */
	Object oTime = null;
	Object oGap = null;
	int iTime = 0;
	int iGap = 0;
	boolean appendMyIntent = false;
	/**
	 * The string "true" enables online training in arrange; any other value disables it.
	 */
	String needToTraining = "false";

	long period;
	

	/**
	 * Default flow type; it is passed to start only by newDuna.
	 */
	DunaRuleScript.RULE_FLOW_TYPE ruleFlowType = DunaRuleScript.RULE_FLOW_TYPE.ALL_SELECT;
	
	@Override
	public DUNA newDuna() {
		// The new instance shares this engine object, and start pushes the flow type onto that
		// shared engine, so it affects every instance using it.
		DUNA duna = new DUNAImpl();
		duna.start(engine,ruleFlowType, needToTraining);
		return duna;
	}
	
	@Override
	public void init(Container container, String dunaBeanName) throws Exception {
		// Local default handed to start below; a missing duna.needToTraining property leaves
		// training off.
		String needToTraining = "false";
		if(container.getProperty("duna.needToTraining")!=null){
			needToTraining =((String)container.getProperty("duna.needToTraining"));
		}

		if(container.getProperty("duna.clientId")!=null){
			setClientId((String)container.getProperty("duna.clientId"));
		}
		if(container.getProperty("duna.secretKey")!=null){
			setSecretKey((String)container.getProperty("duna.secretKey"));
		}
		// An explicit bean name wins over the duna.engine property; with neither, the default
		// "DunaEngine" is used.
		if(dunaBeanName!=null){
			this.dunaBeanName =dunaBeanName;
		}else{
			if(container.getProperty("duna.engine")!=null){
				this.dunaBeanName=(String)container.getProperty("duna.engine");
			}
		}
		
		logger.debug("DunaRuleContainer's clientkey, secretKey, engineName is oK");
		
		// Matching is case-insensitive on "all", "first" or "last". Only these branches call
		// start, and getEngine() below needs the engine that start set, or one set earlier through
		// setEngine.
		if(container.getProperty("duna.rule.flow.type")!=null){
			if("all".equalsIgnoreCase((String)container.getProperty("duna.rule.flow.type"))){
				start((DunaRuleEngine)SpringContainerHelper.getBean(this.dunaBeanName),DunaRuleScript.RULE_FLOW_TYPE.ALL_SELECT, needToTraining);
			}else if("first".equalsIgnoreCase((String)container.getProperty("duna.rule.flow.type"))){
				start((DunaRuleEngine)SpringContainerHelper.getBean(this.dunaBeanName),DunaRuleScript.RULE_FLOW_TYPE.FIRST_SELECT, needToTraining);
			}else if("last".equalsIgnoreCase((String)container.getProperty("duna.rule.flow.type"))){
				start((DunaRuleEngine)SpringContainerHelper.getBean(this.dunaBeanName),DunaRuleScript.RULE_FLOW_TYPE.LAST_SELECT, needToTraining);
			}
		}

		logger.debug("DunaRuleContainer's schedulable was casted");

		// Starts periodic data-source refresh on the engine using ConstantContext.REFRESH_PERIOD.
		getEngine().scheduleDataSource(ConstantContext.REFRESH_PERIOD);
		logger.debug("DunaRuleContainer's scheduling was started");
	}
	
	@Override

	public DunaRuleScript.RULE_FLOW_TYPE getRuleFlowType() {
		return ruleFlowType;
	}

	@Override
	public void setRuleFlowType(DunaRuleScript.RULE_FLOW_TYPE ruleFlowType) {
		this.ruleFlowType = ruleFlowType;
	}

	public String getNeedToTraining() {
		return needToTraining;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	@Override
	public DunaRuleEngine getEngine() {
		return engine;
	}

	@Override
	public void setEngine(DunaRuleEngine engine) {
		this.engine = engine;
	}

	@Override
	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	@Override
	public Map<String, Object> getParameter() {
		return parameter;
	}

	@Override
	public List<Map<String, Object>> getResult() {
		return result;
	}

	@Override
	public void setResult(List<Map<String, Object>> result) {
		this.result = result;
	}

	@Override
	public void start(DunaRuleEngine engine,DunaRuleScript.RULE_FLOW_TYPE ruleFlowType, String needToTraining) {
		// The engine must be stored first, because the next steps reach it through getEngine().
		setEngine(engine);
		this.needToTraining = needToTraining;
		logger.debug("DunaRuleContainer's rule flow type is {}",ruleFlowType);
		getEngine().setRuleFlowType(ruleFlowType);
		logger.debug("DunaRuleContainer's DunaEngine was created");

	}

	@Override
	public Map<String, Object> test() throws Exception {
		// Runs only when ruleTest is the string "true" and ruleSeq is present. It fires just that
		// rule, stores the list under TestResult and returns the map; in every other case it
		// returns null.
		if (parameter.containsKey("ruleTest") && parameter.get("ruleTest") != null) {
			if (parameter.get("ruleSeq") != null) {
				String ruleTest = (String) parameter.get("ruleTest");
				if ("true".equals(ruleTest)) {
					logger.debug("Now, Let's Test Rule");
					result = getEngine().fire((String)parameter.get(clientId),(String)parameter.get(secretKey), (String) parameter.get("ruleSeq"), parameter);
					parameter.put("TestResult", result);
					return parameter;
				}

			}
		}
		return null;
	}
	
	@Override
	public Map<String, Object> refresh() throws Exception {
		// Only the string "true" triggers a reload of the client's rule scripts, after which the
		// map is returned; otherwise it returns null.
		if (parameter.containsKey("ruleRefresh") && parameter.get("ruleRefresh") != null) {
			logger.debug("You request the rule engine refreshing " + parameter.get("ruleRefresh"));
			String ruleRefresh = (String) parameter.get("ruleRefresh");
			if ("true".equals(ruleRefresh)) {
				logger.debug("Now, compile rule script because of Rule Refresh request");
				getEngine().reload((String)parameter.get(clientId),(String)parameter.get(secretKey));
				logger.debug("OK, compiled");
				appendMyIntent = false;
				return parameter;
			}
		}
		return null;
	}

	
	@Override
	public void callback() throws Exception {
		// The flag is accepted either as the String "true" or as Boolean true, and callback.data
		// must also be present.
		if (parameter.containsKey("isCallBackMessage") && parameter.get("isCallBackMessage") != null
				&& (
					(parameter.get("isCallBackMessage") instanceof String && "true".equals((String) parameter.get("isCallBackMessage")))
					||
					(parameter.get("isCallBackMessage") instanceof Boolean && (Boolean) parameter.get("isCallBackMessage"))
				)
				&& 
				parameter.get("callback.data") != null) {
			logger.debug("--------------callback----------------");
			String QCCode = (String) parameter.get("callback.data");
			logger.debug("CallBack Data : " + QCCode);
			// Points the callback query bean at this client's data source, then looks up the row
			// for the code.
			SQLMapperImpl sql = (SQLMapperImpl) SpringContainerHelper.getBean("getCallBackContents");
			
			sql.setDataSource(getEngine().getDunaDataSource((String)parameter.get(clientId),(String)parameter.get(secretKey)));
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("QCCode", QCCode);
			List<Map<String, Object>> qcList = sql.execute(p);
			if (qcList != null && qcList.size() > 0) {
				logger.debug("CallBack result : " + qcList);
				// Only the first row is used; its Subject is bound against the parameter values by
				// ELUtil.bind and becomes both contents and MY_THOUGHT.
				String callBackMsg = ("" + qcList.get(0).get("Subject"));
				callBackMsg = ELUtil.bind(callBackMsg, parameter);
				parameter.put("contents", callBackMsg);
				parameter.put("MY_THOUGHT",callBackMsg);
				// Setting pre_conv_id to the row's RuleSeq with pre_conv_minute "0" makes remember
				// treat it as a fresh previous conversation: iTime 0 is not greater than the
				// default iGap 0, so the check passes.
				parameter.put("pre_conv_id", "" + qcList.get(0).get("RuleSeq"));
				parameter.put("pre_conv_minute", "0");
			} else {
				logger.debug("CallBack result : null of size == 0");
			}
			logger.debug("--------------callback----------------");
		} else {
			logger.debug("No Callback");
		}
	}

	@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
	@Override
	public void remember() throws Exception {
		// When the previous conversation is still current, only the rule named by pre_conv_id is
		// fired. A non-empty result then makes fire skip the full script unless areYouGoingToStart
		// says otherwise.
		if (checkElapsedChat()) {
			logger.debug("Previous Conversation exists");
			result = getEngine().fire((String)parameter.get(clientId),(String)parameter.get(secretKey),(String) parameter.get("pre_conv_id"), parameter);
			logger.debug("Previous Conversation result : [" + result + "]");
		}

	}

	/**
	 * 시간이 지나면 무시해라 :
	 * 잡담이면서 100이 넘으면 무시해라 : 지금은 잡담에 대한 대화 수행기능을 구현하지 않으므로 고려하지 않음
	 */

	private boolean checkElapsedChat() {
			// Refreshes iTime and iGap before the check. It then requires a pre_conv_id that is
			// not null, "null" or empty, and iTime no greater than iGap; for example, minute "5"
			// with ignore "10" passes and "23" with "10" fails.
			checkTimeAndGap();
			logger.debug("Before fire previous rule parameter {} ",parameter.get("contents_list")+"");
			return (parameter.get("pre_conv_id") != null && !"null".equals((String) parameter.get("pre_conv_id")) && !"".equals((String) parameter.get("pre_conv_id")) && checkBeforeConversationTime(iTime, iGap));
	}

	private void checkTimeAndGap() {
		// pre_conv_minute may arrive as a list of maps, in which case the first map's
		// pre_conv_minute is used. An empty list stays as is, prints as "[]", fails to parse and
		// sets iTime to 0.
		oTime = parameter.get("pre_conv_minute");
		if(oTime!=null){
			if(oTime instanceof List){
				List<Map<String,Object>> iList = (List<Map<String,Object>>)oTime;
				if(iList.size()>0){
					oTime =  iList.get(0).get("pre_conv_minute");
				}
			 }
		}
		if (oTime != null) {
			if (!"".equals(String.valueOf(oTime)) && !"null".equals(String.valueOf(oTime))) {
				String sTime = String.valueOf(oTime);
				try {
					iTime = Integer.parseInt(sTime);
				} catch (Exception ee) {
					iTime = 0;
				}
			}
		}
		// An unparsable pre_conv_ignore_minute sets iGap to 0; an absent one keeps the previous
		// iGap, which arrange may have overwritten.
		oGap = parameter.get("pre_conv_ignore_minute");
		if (oGap != null) {
			logger.debug("pre_conv_ignore_minute is {} ",oGap);
			String sGap = String.valueOf(oGap);
			try {
				iGap = Integer.parseInt(sGap);
			} catch (Exception ee) {
				iGap = 0;
			}
		}
	}
	

	@Override
	@SuppressWarnings({ "rawtypes","deprecation" })
	public void fire() throws Exception {
		logger.info("are you going to start ? {} ",areYouGoingToStart());
		logger.info("never go to previous ? {} ",("true".equals(parameter.get("never_goto_previous_conv_id"))));
		logger.info("do you get result of rule ? {} ",(result != null && result.size() != 0));
		      // The full script runs when a restart is requested or when no earlier step produced
		      // a result.
		      if(areYouGoingToStart() ||
			     result == null || result.size() == 0) {
				  logger.info("Now we'll execute Rule script.......");
				  logger.info("Current Rule Engine Script is \n"+getEngine().getDunaRuleScript());
				// This overload takes no rule sequence, so the engine runs its script under the
				// flow type set in start.
				result = getEngine().fire((String)parameter.get(clientId), (String)parameter.get(secretKey),parameter);
				logger.info("Rule Result :[" + result + "]");
				if (result != null && result.size() > 0) {
					
					// Only a non-empty result marks hasRuleResult; an empty one leaves the key
					// untouched.
					parameter.put("hasRuleResult", true);
				} else {
					logger.info("Rule Result : No");
					logger.info("Finally no result");
				}
			}
			
	}
	/**
	 * Fallback prefixes; arrange picks one at random and prepends it to a forced small-talk reply.
	 */
	static String[] dontKnow = {
		"죄송합니다 제가 이해 할 수 없는 대화 입니다.\n",
		"원하시는 정보가 맞나요?\n",
		"이럴땐 어떻게 말해야 하나요?\n",
		"-_-; 죄송합니다.\n"
	};
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map<String, Object> arrange() throws Exception {
		// The engine post-processes the rule result into the parameter map first; the
		// contents_list check below runs afterwards.
		getEngine().arrangeRuleResult((String)parameter.get(clientId), (String)parameter.get(secretKey),parameter, result);
		
		Map<String,Object> msgMap = new HashMap<String,Object>();
		// Training and small talk happen only when contents_list is absent, null or empty.
		if (!parameter.containsKey("contents_list") || parameter.get("contents_list") == null || ((List)parameter.get("contents_list")).size() == 0) {
			//향후 학습해야 할 대상임
			if("true".equals(getNeedToTraining())){
				needToTraining((String)parameter.get(clientId), (String)parameter.get(secretKey),""+parameter.get("contents"));
			}
			
			if(parameter.get("just_chat")!=null 
			   && "true".equals((String)parameter.get("just_chat"))){
				JustChatter chatter = new JustChatter();
	        	String tmpChat = chatter.decide(""+parameter.get("contents"));
	        	logger.debug("---------JustChatter(NO LIST)-------------");
	        	logger.debug(tmpChat);
	        	logger.debug("---------JustChatter(NO LIST)-------------");
	        	// iGap is reused here as a window in seconds, default 10, read from
	        	// chat_redunduncy_ignore_milisec and multiplied by 1000, so "5" gives 5000. This
	        	// overwrites the shared field that checkElapsedChat later compares against.
	        	iGap = 10;
				oGap = parameter.get("chat_redunduncy_ignore_milisec");
				if (oGap != null) {
					String sGap = (String) oGap;
					try {
						iGap = Integer.parseInt(sGap);
					} catch (Exception ee) {
						iGap = 10;
					}
				}				        	
	        	// A false answer from the redundancy check for this channel and reply returns an
	        	// empty map without appending anything.
	        	if(!RedundancyUtils.getInstance().check(
						 (String)parameter.get("channelId"), //user address userKey,applicationKey,channelKey,v(value) 
						 tmpChat, //내가 볼 값 
						 1000 * iGap)){
	        		return msgMap;
	        	}else{
	        		if(parameter.get("force_append_chat")!=null && "true".equals((String)parameter.get("force_append_chat"))){
	        			// The random index always falls in 0 to 3; for example, 0.12345 gives
	        			// 12345, and 12345 % 4 = 1 picks the second entry.
	        			Utils.appendMessage(parameter, dontKnow[(int)(Math.random()*100000)%dontKnow.length]+tmpChat);
	        		}
	        	}

			}
		}else{
			logger.debug("" + parameter.get("contents_list"));
		}
		
		// All other paths return null, so only the redundancy-suppressed path returns the empty
		// map.
		return null;

	}

	public boolean areYouGoingToStart() {
        // Returns true when pre_conv_id is missing or checkNull reports false for it; otherwise
        // the result depends only on never_goto_previous_conv_id being the string "true".
        boolean isNgpc = false;
		if("true".equals(parameter.get("never_goto_previous_conv_id"))){
			isNgpc = true;
		}
		if(parameter.get("pre_conv_id")==null){
			return true;
		}else{
			if(!com.talreza.kronos.business.util.Utils.checkNull((String)parameter.get("pre_conv_id"))){
				//잡담을 수행했을 때는 conv_id가 null임
				//이상황에서 무조건 Start(rule)을 실행하면 잡담이 같이 수행될 수 있음
				return true;
			}
		}
		return isNgpc;	
		
	
	}

	public boolean checkBeforeConversationTime(int iTime, int iGap) {
		/**
		 * 처음 대화 ==> pre_conv_minute 0 메모리에 조회 ==> pre_conv_minute 23, 100이 넘으면 무시 ==> pre_conv_minute
		 * -23 모니터에서 조회 ==> pre_conv_minute ...
		 */
		logger.debug("previous elapsed time is {} vs {}",iTime,iGap);
		try {
			// A plain comparison: 23 against 100 returns true, 123 against 100 returns false, and
			// equal values return true.
			if (iTime <= iGap) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ee) {
		}
		return false;
	}
	
	/**
	 * rule engine에서 최적으로 처리하지 못하는 부분을 분석하여,
	 * rule script 를 추가함
	 * 
	 * @param clientId
	 * @param secretKey
	 * @param contents
	 * @throws Exception
	 */
	
	public void needToTraining(String clientId,String secretKey,String contents) throws Exception{
		try{
			logger.debug("############# start dialog training online ###################");
			// Splits the message into tokens; when there are no tokens, nothing is learned.
			List<String> sentence = SimpleNlpUtil.getInstance().morph(contents);

			if(sentence.size()==0){
				logger.debug("sentence is not proper["+contents+"] : "+sentence);	
				return;
			}
			logger.debug("extract the sentence from message");

			// The AND-of-LIKE lookups are tried in order (dialog, then saying, then proverb), and
			// the first hit supplies the reply text.
			String dialogs = getDialog(sentence);
			logger.debug("get dialog : "+dialogs);
			if(dialogs==null){
				dialogs = getSaying(sentence);
				if(dialogs==null){
					dialogs = getProverb(sentence);
				}
			}
			
			if(dialogs!=null){
				// On a first-pass hit, the stored rule fires when maybe on the escaped message
				// scores above 20.
				String script = "maybe('"+escapeScriptLiteral(contents)+"') > 20";
				logger.debug("rule script : "+script);	
				applyRule(clientId,secretKey,script,dialogs);
			}else{
				// Fallback pass: tokens from morph with true, OR-of-LIKE lookups in the same
				// order, and a stored threshold of 30 or more.
				sentence = SimpleNlpUtil.getInstance().morph(contents,true);
				dialogs = getDialogMore(sentence);
				logger.debug("get dialog more : "+dialogs);
				if(dialogs==null){
					dialogs = getSayingMore(sentence);
					if(dialogs==null){
						dialogs = getProverbMore(sentence);
					}
				}
				if(dialogs!=null){
					String script = "maybe('"+escapeScriptLiteral(contents)+"') >= 30";
					logger.debug("rule script : "+script);
					applyRule(clientId,secretKey,script,dialogs);
				}
			}
			logger.debug("############# end dialog training online ###################");
		}catch(Exception e){
			// Errors are logged and swallowed, so arrange continues after a failed training
			// attempt.
			logger.error(e.toString());
		}
	}
	// escapes a value for use inside a single-quoted rule script string literal
	private static String escapeScriptLiteral(String value){
		if(value==null){
			return null;
		}
		// Backslashes are doubled first so the backslashes added by later replacements are not
		// doubled again; for example, it's becomes it\'s and a newline becomes \n.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}
	// escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value){
		if(value==null){
			return null;
		}
		// Doubles single quotes and backslashes; for example, it's becomes it''s.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	public String likeStatement(String column,List<String> sentence){
		// Joins one LIKE test per token with "and"; for column c and tokens a, b this gives c like
		// '%a%' and c like '%b%'. An empty list yields an empty string.
		StringBuilder sb = new StringBuilder();
		sentence.forEach(s->{
			if(sb.length()==0){
				sb.append(column+" like '%"+escapeSql(s)+"%'");	
			}else{
				sb.append(" and "+column+" like '%"+escapeSql(s)+"%'");
			}
		});
		return sb.toString();
	}
	public String likeOrStatement(String column,List<String> sentence){
		// Same shape as likeStatement but joined with "or", so any single token match suffices.
		StringBuilder sb = new StringBuilder();
		sentence.forEach(s->{
			if(sb.length()==0){
				sb.append(column+" like '%"+escapeSql(s)+"%'");	
			}else{
				sb.append(" or "+column+" like '%"+escapeSql(s)+"%'");
			}
		});
		return sb.toString();
	}
	public String inStatement(String column,List<String> sentence){
		StringBuilder sb = new StringBuilder();
		sentence.forEach(s->{
			if(sb.length()==0){
				sb.append("'"+escapeSql(s)+"'");	
			}else{
				sb.append(" , '"+escapeSql(s)+"'");
			}
		});
		// Produces c in ('a' , 'b') for tokens a, b, with each value escaped.
		return column+" in ("+sb.toString()+")";
	}
	
	public String getLikeSql(String table,String column,String target,List<String> sentence){
		// Selects the target column from one random matching row, using order by rand() with limit
		// 0,1.
		return "select "+target+" from "+table+" where "+likeStatement(column,sentence)+" order by rand() limit 0,1";
	}
	public String getInSql(String table,String column,String target,List<String> sentence){
		// Despite its name, this builds the OR-of-LIKE condition through likeOrStatement, not an
		// IN list.
		return "select "+target+" from "+table+" where "+likeOrStatement(column,sentence)+" order by rand() limit 0,1";
	}
	
	public String getDialogLikeSql(List<String> sentence){
		// The dialog table is matched on DialogSecond and returns DialogCorpus; the proverb
		// variant returns the meaning column instead of saying.
		return getLikeSql("Dialog","DialogSecond","DialogCorpus",sentence);
	}
	
	
	public String getSayingLikeSql(List<String> sentence){
		return getLikeSql("wise_saying","saying","saying",sentence);
	}
	public String getProverbLikeSql(List<String> sentence){
		return getLikeSql("proverb_saying","saying","meaning",sentence);
	}
	
	
	public String getDialogInSql(List<String> sentence){
		return getInSql("Dialog","DialogSecond","DialogCorpus",sentence);
	}
	public String getSayingInSql(List<String> sentence){
		return getInSql("wise_saying","saying","saying",sentence);
	}
	public String getProverbInSql(List<String> sentence){
		return getInSql("proverb_saying","saying","meaning",sentence);
	}
	public String getDialog(List<String> sentence) throws Exception{	
		return getSentenceLike(getDialogLikeSql(sentence),"DialogCorpus");		
	}
	public String getSaying(List<String> sentence) throws Exception{
		return getSentenceLike(getSayingLikeSql(sentence),"saying");
	}
	public String getProverb(List<String> sentence) throws Exception{
		return getSentenceLike(getProverbLikeSql(sentence),"meaning");
	}
	
	public String getDialogMore(List<String> sentence) throws Exception{
		return getSentenceIn(getDialogInSql(sentence),"DialogCorpus");		
	}
	public String getSayingMore(List<String> sentence) throws Exception{
		return getSentenceIn(getSayingInSql(sentence),"saying");
	}
	public String getProverbMore(List<String> sentence) throws Exception{
		return getSentenceIn(getProverbInSql(sentence),"meaning");
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String getSentenceLike(String statement,String column) throws Exception{
		// Sets the statement on the training-data mapper bean and runs it without parameters. It
		// returns the named column of the first row, or null when nothing matches.
		SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("SQLMapperForTrainingData");
		logger.debug("SQL = ["+statement+"]");
		mapper.setStatement(statement);
		List<Map<String, Object>> result = mapper.execute(null);
		if(result!=null && result.size()>0){
			return (String)(result.get(0).get(column));
		}
		return null;	
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String getSentenceIn(String statement,String column) throws Exception{
		// Same steps as getSentenceLike, applied to the OR-of-LIKE statements.
		SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("SQLMapperForTrainingData");
		logger.debug("SQL = ["+statement+"]");
		mapper.setStatement(statement);
		List<Map<String, Object>> result = mapper.execute(null);
		if(result!=null && result.size()>0){
			return (String)(result.get(0).get(column));
		}
		return null;
	}
	
	public void applyRule(String clientId,String secretKey,String script,String dialogs) throws Exception{
		
		logger.debug("------------ applyRuleScript ----------------");
		logger.debug("clientId :["+clientId+"]");
		logger.debug("secretKey :["+secretKey+"]");
		logger.debug("script :["+script+"]");
		logger.debug("dialogs :["+dialogs+"]");
		logger.debug("------------ applyRuleScript ----------------");
		
		// Inserts a new top-level MSG rule into the client's data source. rule_condition and
		// parent_seq are "-1", msg holds the reply text, and rule_group is a fresh key from
		// SEQUtil.key("RC").
		SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("SQLMapperForRuleCreate");
		Map<String,Object> pm = new HashMap<String,Object>();
		pm.put("context_name", "["+DateUtil.getDate()+"] - auto");
		pm.put("rule", script);
		pm.put("rule_condition", "-1");
		pm.put("parent_seq", "-1");
		pm.put("context_desc", DateUtil.getDate()+"- auto");
		pm.put("msg",dialogs);
		pm.put("kind","MSG");
		pm.put("rule_group",SEQUtil.key("RC"));
		mapper.setDataSource(getEngine().getDunaDataSource(clientId, secretKey));
		mapper.execute(pm);
	}
	
	@SuppressWarnings("unused")
	public List<Map<String, Object>> newListMapResult(String defaultName, String defaultValue) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(defaultName, defaultValue);
		result.add(map);
		return result;
	}
	@Override
	public List<Map<String, Object>> test(String clientKey, String secretKey, String seq, String msg) throws Exception {
		// Wraps msg in a chat map keyed by Utils.getKey("chat") and Utils.getKey("handler"), then
		// fires only the rule with sequence seq.
		return getEngine().fire(clientKey, secretKey, seq, Utils.getChatMap(Utils.getKey("chat"), msg, Utils.getKey("handler")));
	}

}
