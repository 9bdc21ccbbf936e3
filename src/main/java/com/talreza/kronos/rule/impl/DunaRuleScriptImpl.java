/*
 * Turns rule rows read through SQLMapperImpl queries into one JavaScript program and compiles it
 * with a JSR-223 script engine. compile calls getRootScript, which runs the root query and calls
 * getChildScript for each row. getChildScript reads that rule's row, writes its body as a function
 * fun_<seq> into the shared scriptBuilder field, and recurses through addTrueOrFalseScript and
 * getTrueOrFalseScript into the rows of the true and false queries. getRootScript must run first:
 * it assigns the data source to most mappers and fills the shared builder that its own output
 * begins with. compile then joins helper functions, before/after hooks, the rule functions and a
 * fire function into one script ending with fire();, and every generated rule function adds result
 * maps to the top-level ruleResultList that fire returns.
 */
package com.talreza.kronos.rule.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.util.SEQUtil;
import com.talreza.kronos.business.util.SimpleKeyUtil;
import com.talreza.kronos.business.util.Utils;
import com.talreza.kronos.nlp.util.ScriptUtil;
import com.talreza.kronos.nlp.util.SimpleNlpUtil;
import com.talreza.kronos.rule.DunaRuleScript;
import com.talreza.sp.clark.util.TraceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the query mappers, the data source they receive and the builder that collects generated
 * functions. The shared builder is made in the constructor and keeps everything each getRootScript
 * call appends to it.
 */
public class DunaRuleScriptImpl implements DunaRuleScript {
    static Logger logger = LoggerFactory.getLogger(DunaRuleScriptImpl.class);
    /**
     * Name prefixes of generated JavaScript functions: fun_<seq> holds a rule's body, while
     * fun_before_<seq> and fun_after_<seq> hold the hook scripts that getBeforeAfterScript defines
     * from scriptSQL rows.
     */
    public static String FUNCTION_PREFIX = "fun_";
    public static String FUNCTION_BEFORE = "fun_before_";
    public static String FUNCTION_AFTER = "fun_after_";
    /**
     * Given to each mapper before it runs. getRootScript sets it on the root, current, function,
     * script, true and false mappers, and the vars and child mappers receive it inside their own
     * methods.
     */
    BasicDataSource dataSource;

    /**
     * Rows with RULE_SEQ, RULE_BEFORE_SCRIPT and RULE_AFTER_SCRIPT columns, read by
     * getBeforeAfterScript.
     */
    SQLMapperImpl scriptSQL;
    /**
     * Run with a rule's row as parameter; its rows are the child rules called when the rule
     * expression compares == false.
     */
    SQLMapperImpl falseSQL;
    /**
     * Same as falseSQL for the == true side, whose calls are emitted only when the rule's message
     * is empty.
     */
    SQLMapperImpl trueSQL;
    /**
     * Top-level rows; each row's seq starts a trace, and the row map is the parameter passed to
     * getChildScript.
     */
    SQLMapperImpl rootSQL;
    /**
     * Run with a row map as parameter; only its first result row is turned into the rule's
     * function.
     */
    SQLMapperImpl currentSQL;
    /**
     * Rows with function_name and rule_function columns, each emitted as a global variable holding
     * that script text.
     */
    SQLMapperImpl functionSQL;
    /**
     * Rows with a name column, each emitted as a bare var declaration by getVarsScript.
     */
    SQLMapperImpl varsSQL;

    /**
     * Child-rule queries used by addTrueOrFalseChildScript, which sets their data source itself.
     */
    SQLMapperImpl falseChildSQL;
    SQLMapperImpl trueChildSQL;

    /**
     * Shared accumulator: every newFunction call from getChildScript and getTrueOrFalseScript
     * appends a function declaration here, and getRootScript places this text ahead of the fire
     * function.
     */
    ScriptBuilder scriptBuilder;
    ScriptEngine scriptEngine;
    /**
     * Root script text as produced by the last compile call, without the helper, hook and fire();
     * parts.
     */
    String originalScript;
    String clientId;
    String secretKey;

    /**
     * Chooses how a rule's child calls are emitted in addTrueOrFalseScript; its name is also
     * copied into each returned map under 'rule.flow.type'.
     */
    RULE_FLOW_TYPE ruleFlowType = RULE_FLOW_TYPE.ALL_SELECT;


    public RULE_FLOW_TYPE getRuleFlowType() {
        return ruleFlowType;
    }

    public void setRuleFlowType(RULE_FLOW_TYPE ruleFlowType) {
        this.ruleFlowType = ruleFlowType;
    }

    @Override
    public SQLMapperImpl getScriptSQL() {
        return scriptSQL;
    }

    @Override
    public void setScriptSQL(SQLMapperImpl scriptSQL) {
        this.scriptSQL = scriptSQL;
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

    public String getOriginalScript() {
        return originalScript;
    }

    public void setOriginalScript(String originalScript) {
        this.originalScript = originalScript;
    }

    public ScriptEngine getScriptEngine() {
        return scriptEngine;
    }

    public void setScriptEngine(ScriptEngine scriptEngine) {
        this.scriptEngine = scriptEngine;
    }

    /**
     * Builds the statement that calls a rule function: seq 12 gives fun_12();. getChildScript
     * returns this text, and the fire function and the wrapper functions paste it in.
     */
    public static String getFunctionCallName(String functionName){
        return getPureFunctionCallName(functionName) + "();";
    }

    public static String getBeforeFunctionCallName(String functionName){
        return getPureBeforeFunctionCallName(functionName) + "();";
    }

    public static String getAfterFunctionCallName(String functionName){
        return getPureAfterFunctionCallName(functionName) + "();";
    }

    /**
     * Bare name without parentheses, used with isFunctionAndCall, whose typeof test needs the name
     * alone.
     */
    public static String getPureFunctionCallName(String functionName){

        return FUNCTION_PREFIX + functionName;
    }

    public static String getPureBeforeFunctionCallName(String functionName){

        return FUNCTION_BEFORE + functionName;
    }

    public static String getPureAfterFunctionCallName(String functionName){

        return FUNCTION_AFTER + functionName;
    }

    public ScriptBuilder getScriptBuilder() {
        return scriptBuilder;
    }

    public void setScriptBuilder(ScriptBuilder scriptBuilder) {
        this.scriptBuilder = scriptBuilder;
    }

    public BasicDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(BasicDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DunaRuleScriptImpl() {
        scriptBuilder = new ScriptBuilder();
    }


    public void setFalseSQL(SQLMapperImpl falseSQL) {
        this.falseSQL = falseSQL;
    }

    public void setTrueSQL(SQLMapperImpl trueSQL) {
        this.trueSQL = trueSQL;
    }

    public void setRootSQL(SQLMapperImpl rootSQL) {
        this.rootSQL = rootSQL;
    }

    public void setCurrentSQL(SQLMapperImpl currentSQL) {
        this.currentSQL = currentSQL;
    }

    public void setFunctionSQL(SQLMapperImpl functionSQL) {
        this.functionSQL = functionSQL;
    }

    public SQLMapperImpl getFalseSQL() {
        return falseSQL;
    }

    public SQLMapperImpl getCurrentSQL() {
        return currentSQL;
    }

    public SQLMapperImpl getTrueSQL() {
        return trueSQL;
    }

    public SQLMapperImpl getFunctionSQL() {
        return functionSQL;
    }

    public SQLMapperImpl getRootSQL() {
        return rootSQL;
    }

    public SQLMapperImpl getVarsSQL() {
        return varsSQL;
    }

    public void setVarsSQL(SQLMapperImpl varsSQL) {
        this.varsSQL = varsSQL;
    }

    public SQLMapperImpl getFalseChildSQL() {
        return falseChildSQL;
    }

    public void setFalseChildSQL(SQLMapperImpl falseChildSQL) {
        this.falseChildSQL = falseChildSQL;
    }

    public SQLMapperImpl getTrueChildSQL() {
        return trueChildSQL;
    }

    public void setTrueChildSQL(SQLMapperImpl trueChildSQL) {
        this.trueChildSQL = trueChildSQL;
    }

    /**
     * Appends JavaScript text to one StringBuilder. and prefixes a space, line adds a newline and
     * lineEnd adds a semicolon plus newline, so and("var").and("x").lineEnd() yields " var x;" and
     * a newline. Values are pasted in without escaping, so callers escape quotes first.
     */
    class ScriptBuilder {
        StringBuilder sb;

        public ScriptBuilder() {
            sb = new StringBuilder();
        }

        public ScriptBuilder log(String s) {
            // Double and single quotes become &quot; and &rsquo; so the text cannot close the
            // single-quoted literal. The output ends in ";\n" plus an extra newline.
            append("console.log('" + s.replace("\"", "&quot;").replace("'", "&rsquo;") + "')").lineEnd().append("\n");
            return this;
        }

        public ScriptBuilder println(String s) {
            append(s).lineEnd().append("\n");
            return this;
        }
        /**
         * Adds text with no separator, unlike and, so the trace and log calls start directly after
         * the previous newline.
         */
        public ScriptBuilder append(String line) {
            sb.append(line);
            return this;
        }

        public ScriptBuilder and(String line) {
            sb.append(" " + line);
            return this;
        }

        public ScriptBuilder lineEnd() {
            line(";");
            return this;
        }

        public ScriptBuilder braketStart() {
            line("{");
            return this;
        }

        public ScriptBuilder braketEnd() {
            line("}");
            return this;
        }


        public ScriptBuilder line(String line) {
            sb.append(line).append("\n");
            return this;
        }

        /**
         * Emits " var <var> = new java.util.ArrayList();". It relies on the engine's Java interop
         * so the script can call add on the list; newHashMap does the same for map.put.
         */
        public ScriptBuilder newArrayList(String var) {
            and("var").and(var).and("=").and("new").and("java.util.ArrayList()").line(";");
            return this;
        }

        public ScriptBuilder newHashMap(String var) {
            and("var").and(var).and("=").and("new").and("java.util.HashMap()").line(";");
            return this;
        }


        /**
         * The value is wrapped in double quotes as is, so it must hold no raw double quote or line
         * break. getChildScript replaces those in the message, SQL, attachments and REST fields
         * before calling this.
         */
        public ScriptBuilder newString(String var, String val) {
            and("var").and(var).and("=").and("\"" + val + "\"").lineEnd();
            return this;
        }
        public ScriptBuilder newVar(String var) {
            and("var").and(var).lineEnd();
            return this;
        }
        /**
         * Emits " var <var> = <val>;" with val as raw script text, so a row's rule_function can be
         * any expression, such as a function literal.
         */
        public ScriptBuilder defineFunction(String var, String val) {
            and("var").and(var).and("=").and(val).lineEnd();
            return this;
        }

        /**
         * Emits " return <var>;". It is used with a list name or, for LAST_SELECT, with a call
         * statement such as fun_12();, which still parses as a return followed by an empty
         * statement.
         */
        public ScriptBuilder newReturn(String var) {
            and("return").and(var).line(";");
            return this;
        }


        /**
         * Calls the named function only if it is defined, so a rule whose seq has no hook row in
         * scriptSQL raises no ReferenceError; typeof on an undeclared name yields 'undefined'
         * without throwing. For fun_after_12 the output is " if ( typeof fun_after_12 ===
         * 'function' ){", then " fun_after_12();" and "}" on their own lines.
         */
        public ScriptBuilder isFunctionAndCall(String functionName) {
            and("if").and("(").and("typeof").and(functionName).and("===").and("'function'").and(")").braketStart();

            and(functionName + "()").lineEnd();
            braketEnd();
            return this;
        }


        /**
         * Wraps codes in " function fun_<seq>(){" ... "}" on this builder and returns the call
         * statement fun_<seq>(); for the caller to paste elsewhere. A second call with the same
         * seq emits a second declaration of that name, and in JavaScript the later declaration
         * replaces the earlier.
         */
        public String newFunction(String seq, String codes) {

            and("function").and(FUNCTION_PREFIX + seq + "()").braketStart();
            and(codes).braketEnd();

            return getFunctionCallName(seq);

        }

        /**
         * Same shape with the fun_before_ prefix. An empty codes string still yields an empty
         * function, so every scriptSQL row defines both of its hooks.
         */
        public String newBeforeFunction(String seq, String codes) {

            and("function").and(FUNCTION_BEFORE + seq + "()").braketStart();
            and(codes).braketEnd();

            return getBeforeFunctionCallName(seq);

        }

        public String newAfterFunction(String seq, String codes) {

            and("function").and(FUNCTION_AFTER + seq + "()").braketStart();
            and(codes).braketEnd();

            return getAfterFunctionCallName(seq);

        }
        @Override
        public String toString() {
            return sb.toString();
        }
    }

    /**
     * Holds one current-rule row as strings. getChildScript fills it and then reads it to write
     * the rule function; the escaping there replaces fields in place, so later reads see the
     * escaped text.
     */
    class Rule {

        String message;
        String rule;
        String script;

        String trueScript;
        String falseScript;

        String sqlStatement;
        String attachments;

        String restUrl;
        String restResult;
        String restHeader;
        String restBody;

        String seq;
        String QCode;

        String refSeq;
        String anacondaDbSeq;
        String ruleCondition;
        String priority;
        String childSeq;
        String delimeter;
        String score;
        String serviceName;
        String trinityCommand;

        public String getTrinityCommand() {
            return trinityCommand;
        }

        public void setTrinityCommand(String trinityCommand) {
            this.trinityCommand = trinityCommand;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDelimeter() {
            return delimeter;
        }

        public void setDelimeter(String delimeter) {
            this.delimeter = delimeter;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getChildSeq() {
            return childSeq;
        }

        public void setChildSeq(String childSeq) {
            this.childSeq = childSeq;
        }

        public String getRuleCondition() {
            return ruleCondition;
        }

        public void setRuleCondition(String ruleCondition) {
            this.ruleCondition = ruleCondition;
        }

        public String getAnacondaDbSeq() {
            return anacondaDbSeq;
        }

        public void setAnacondaDbSeq(String anacondaDbSeq) {
            this.anacondaDbSeq = anacondaDbSeq;
        }

        public String getRefSeq() {
            return refSeq;
        }

        public void setRefSeq(String refSeq) {
            this.refSeq = refSeq;
        }

        public Rule() {
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public String getTrueScript() {
            return trueScript;
        }

        public void setTrueScript(String trueScript) {
            this.trueScript = trueScript;
        }

        public String getFalseScript() {
            return falseScript;
        }

        public void setFalseScript(String falseScript) {
            this.falseScript = falseScript;
        }

        public String getSqlStatement() {
            return sqlStatement;
        }

        public void setSqlStatement(String sqlStatement) {
            this.sqlStatement = sqlStatement;
        }

        public String getAttachments() {
            return attachments;
        }

        public void setAttachments(String attachments) {
            this.attachments = attachments;
        }

        public String getRestUrl() {
            return restUrl;
        }

        public void setRestUrl(String restUrl) {
            this.restUrl = restUrl;
        }

        public String getRestResult() {
            return restResult;
        }

        public void setRestResult(String restResult) {
            this.restResult = restResult;
        }

        public String getRestHeader() {
            return restHeader;
        }

        public void setRestHeader(String restHeader) {
            this.restHeader = restHeader;
        }

        public String getRestBody() {
            return restBody;
        }

        public void setRestBody(String restBody) {
            this.restBody = restBody;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getQCode() {
            return QCode;
        }

        public void setQCode(String QCode) {
            this.QCode = QCode;
        }
    }

    /**
     * Reads a column as text: null becomes null when n is true and an empty string otherwise. Any
     * other value is cast, so a non-String column throws ClassCastException.
     */
    public String nvl(Object object, boolean n) {
        if (object == null) return n ? null : "";
        return (String) object;
    }

    /**
     * Runs the vars query with no parameter and emits " var <name>;" for each row; a null or empty
     * result yields an empty string.
     */
    public String getVarsScript() throws Exception {
        DunaRuleScriptImpl.ScriptBuilder builder = new ScriptBuilder();
        getVarsSQL().setDataSource(getDataSource());
        List<Map<String, Object>> varList = getVarsSQL().execute(null);
        if (varList != null && varList.size() > 0) {
            varList.forEach(varMap -> {
                String name = (String) varMap.get("name");
                builder.newVar(name);
            });
        }
        return builder.toString();
    }

    @Override
    public String getFunctionScript() throws Exception {

        DunaRuleScriptImpl.ScriptBuilder builder = new ScriptBuilder();
        SQLMapperImpl sql = getFunctionSQL();
        sql.setDataSource(getDataSource());
        List<Map<String, Object>> result = sql.execute(null);

        if (result != null && result.size() > 0) {
            result.forEach(m -> {
                String name = nvl(m.get("function_name"), false);
                String func = nvl(m.get("rule_function"), false);
                builder.defineFunction(name, func);
            });
        }
        return builder.toString();
    }

    /**
     * Sets data sources, runs the root query and emits, after the shared builder's functions, a
     * global ruleResultList and a fire function whose body calls each root rule's function in row
     * order. getChildScript appends to the shared builder during the loop, so
     * getScriptBuilder().toString() has to be read after the loop, as the return does.
     */
    public String getRootScript() throws Exception {


        // These assignments also serve getBeforeAfterScript and the true/false queries, which set
        // no data source themselves, so this method must run before them.
        getRootSQL().setDataSource(getDataSource());
        getCurrentSQL().setDataSource(getDataSource());
        getFunctionSQL().setDataSource(getDataSource());
        getScriptSQL().setDataSource(getDataSource());
        getTrueSQL().setDataSource(getDataSource());
        getFalseSQL().setDataSource(getDataSource());
        logger.debug("start Execute getRootSQL....");
        List<Map<String, Object>> result = getRootSQL().execute(null);

        if (result != null && result.size() > 0 ) {
            logger.debug("end Execute getRootSQL....{}", result.size());
        } else {
            logger.debug("end Execute getRootSQL.... null or size = 0");
        }

        DunaRuleScriptImpl.ScriptBuilder builder = new ScriptBuilder();
        // Declared outside fire, so every rule function adds to and returns this same list. Each
        // evaluation of the script runs this declaration again and starts a new list.
        builder.newArrayList("ruleResultList");
        builder.and("var").and("fire").and("=").line("function ()").braketStart();





        for (Map<String, Object> map : result) {


            // Each root rule starts its own trace, keyed by its seq when present, before its
            // function call is pasted.
            if (map.get("seq") != null)  builder.append("trace.init(\""+map.get("seq")+"\")").lineEnd();
            else                         builder.append("trace.init()").lineEnd();
            // getChildScript returns fun_<seq>(); or an empty string, so a root rule with no
            // usable row leaves only a blank line.
            builder.line(getChildScript(map));

        }
        builder.newReturn("ruleResultList").braketEnd();

        return getScriptBuilder().toString() + builder.toString();
    }

    /**
     * Defines fun_before_<RULE_SEQ> and fun_after_<RULE_SEQ> for every scriptSQL row, turning <BR>
     * and <br> markers into newlines so stored one-line text becomes multi-line script. It relies
     * on getRootScript having set this mapper's data source.
     */
    @Override
    public String getBeforeAfterScript() throws Exception {

        List<Map<String, Object>> result = getScriptSQL().execute(null);
        ScriptBuilder builder = new ScriptBuilder();
        result.forEach(m-> {

            String seq = nvl(m.get("RULE_SEQ"), false);
            String before = nvl(m.get("RULE_BEFORE_SCRIPT"), false);
            String after = nvl(m.get("RULE_AFTER_SCRIPT"), false);


            builder.newBeforeFunction(seq, before.replace("<BR>", "\n").replace("<br>", "\n"));
            builder.newAfterFunction(seq, after.replace("<BR>", "\n").replace("<br>", "\n"));


        });
        return builder.toString();
    }


    /**
     * Runs sqlMapper with the parent's row and builds each result row's rule function through
     * getChildScript. If any call comes back, it wraps the calls plus "return ruleResultList;" in
     * a new function named from SEQUtil.key(); for child rows 5 and 7 the wrapper body is fun_5();
     * and fun_7(); then the return. Returns the wrapper's call statement, or an empty string when
     * no row yields a call.
     */
    public String getTrueOrFalseScript(SQLMapperImpl sqlMapper, Map<String, Object> param) throws Exception {

        String seq  = SEQUtil.key();

        StringBuilder sb = new StringBuilder();
        List<Map<String, Object>> result = sqlMapper.execute(param);
        if (result != null && result.size() > 0) {
            for (Map<String, Object> m : result) {
                String script = getChildScript(m);
                // Empty results come from rows with no current rule or from the abnormal branch;
                // skipping them keeps the wrapper from being made for nothing.
                if (script != null && script.trim().length() > 0) {
                    sb.append(script);
                    sb.append("\n");
                }
            }
        }

        if (sb.length() > 0) {
            sb.append("return ruleResultList;\n");
            String functionName = getScriptBuilder().newFunction(seq, sb.toString());
            return functionName;
        }

        return "";
    }


    /**
     * Turns the first current-rule row for param into a function fun_<seq> on the shared builder
     * and returns its call statement. It returns an empty string when no row is found or the rule
     * takes the abnormal branch. Inside the function the rule expression is evaluated several
     * times: to set LAST_RULE, to guard the before and after hooks, and to decide whether the
     * result map joins ruleResultList.
     */
    public String getChildScript(Map<String, Object> param) throws Exception {
        DunaRuleScriptImpl.ScriptBuilder builder = new ScriptBuilder();
        logger.debug("getChildScript....{}", param);

        // These trace calls are emitted into the script, so they record what was found at build
        // time each time the function runs.
        builder.append("trace.append(\""+param.get("seq")+"\")").lineEnd();
        List<Map<String, Object>> result = getCurrentSQL().execute(param);

        builder.append("trace.append(\"retrive current rule by SQL\")").lineEnd();

        if( result != null && result.size() > 0) {
            builder.append("trace.append(\"SQL result exist\")").lineEnd();
            logger.debug("getChildScript's result....{}", result.size());
        } else {
            builder.append("trace.append(\"SQL result does not exist\")").lineEnd();
            logger.debug("getChildScript's result....null or size == 0");
        }


        String functionName = "";

        builder.append("trace.append(\"Execut rule number("+param.get("seq")+")\")").lineEnd();

        Rule rule = new Rule();
        if( result != null && result.size() > 0) {

            builder.append("trace.append(\""+param.get("seq")+"'s child rule : "+result.size()+"\")").lineEnd();

            // Only the first row is used; further rows show up only in the count traced above.
            Map<String, Object> map = result.get(0);


            builder.append("trace.append(\"select one map of child rule result\")").lineEnd();

            if(map != null) {

                rule.setSeq(nvl(map.get("seq"), false));
                // Unlike the other columns, msg stays null when absent; it becomes an empty string
                // when it is escaped in the normal branch.
                rule.setMessage(nvl(map.get("msg"), true));
                rule.setQCode(nvl(map.get("q_code"), false));

                rule.setSqlStatement(nvl(map.get("sql_statement"), false));
                rule.setAttachments(nvl(map.get("attachments"), false));
                rule.setRestUrl(nvl(map.get("rest_url"), false));

                rule.setRestUrl(nvl(map.get("rest_url"), false));

                rule.setRule(nvl(map.get("rule"), false));
                rule.setPriority(nvl(map.get("priority"), false));
                // child_seq fills both fields: refSeq picks the child path, and childSeq is copied
                // into the result map.
                rule.setRefSeq(nvl(map.get("child_seq"), false));
                rule.setChildSeq(nvl(map.get("child_seq"), false));
                rule.setDelimeter(nvl(map.get("delimeter"), false));
                rule.setAnacondaDbSeq(nvl(map.get("anaconda_db_seq"), false));
                rule.setServiceName(nvl(map.get("service_name"), false));
                rule.setTrinityCommand(nvl(map.get("trinity_command"), false));
                rule.setScore("0");


                builder.append("trace.append(\"one map's seq : "+rule.getSeq()+"\")").lineEnd();

                // When Utils.checkNull is false for every one of these eight fields, the rule gets
                // only an "abnormal" trace line and no function, so the method returns an empty
                // string.
                if(!Utils.checkNull(rule.getRule()) && !Utils.checkNull(rule.getMessage()) && !Utils.checkNull(rule.getSqlStatement()) &&
                        !Utils.checkNull(rule.getRestUrl()) && !Utils.checkNull(rule.getQCode()) && !Utils.checkNull(rule.getAttachments()) &&
                        !Utils.checkNull(rule.getServiceName()) &&    !Utils.checkNull(rule.getTrinityCommand())
                ) {
                    builder.append("trace.append(\"one map's seq : "+rule.getSeq()+" is abnormal rule\")").lineEnd();

                } else {

                    builder.append("trace.append(\"one map's seq : "+rule.getSeq()+" is normal rule\")").lineEnd();

                    builder.log("RuleScript will be executed ["+rule.getSeq()+"]");

                    rule.setRestResult(nvl(map.get("rest_result"), false));
                    rule.setRestHeader(nvl(map.get("rest_header"), false));
                    rule.setRestBody(nvl(map.get("rest_body"), false));
                    rule.setRefSeq(nvl(map.get("child_seq"), false));

                    rule.setRuleCondition(nvl(map.get("rule_condition"), false));

                    // Backslashes are doubled, quotes become &quot;, CR is dropped and LF becomes
                    // <BR>, so the message fits both the double-quoted msg literal and the
                    // single-quoted check in addTrueOrFalseScript. For He said "hi" the result is
                    // He said &quot;hi&quot;.
                    rule.setMessage(nvl(rule.getMessage(), false).replace("\\", "\\\\").replace("\"", "&quot;").replace("\r", "").replace("\n", "<BR>").replace("\'", "&quot;" ));

                    // map and RULE_SEQ are locals of the function being built, so each rule fills
                    // its own result map.
                    builder.newHashMap("map");
                    builder.newString("RULE_SEQ", rule.getSeq());
                    builder.append("trace.append(\"fire rule [one map's seq : "+rule.getSeq()+"]\")").lineEnd();

                    // A child_seq other than blank or -1 sends the children to the fun_after_ hook
                    // of that seq and writes child_seq back into param, which is the caller's row
                    // map. That hook is called unconditionally, before the rule expression is
                    // checked; otherwise the true and false queries supply the children.
                    if(rule.getRefSeq().trim().length() > 0 && !"-1".equals(rule.getRefSeq()) ) {
                        param.put("child_seq", rule.getRefSeq());
                        builder.isFunctionAndCall(getPureAfterFunctionCallName(rule.getRefSeq()));


                    } else {



                        // Runs the true and false queries now, at build time, so their rule
                        // functions are on the shared builder before this function's text is
                        // finished.
                        addTrueOrFalseScript(param, builder, rule);
                    }

                    logger.debug("룰 스크립트에서 에러가 발생하므로, 룰 정보를 읽어 온 내용에 quot 혹은 enter 가 있으면, 공백혹은 특수문자로 치환해 줌");
                    logger.debug("하위 룰이 없어도, 룰의 흐름 유형에 따라 실행 될 수도 있으므로, 아래 내용은 항상 실행 되어야 함.");
                    // Copies every non-blank String column into the JS map, trimmed, with " as
                    // &quot; and newlines as spaces so each value fits one double-quoted line.
                    // Non-String column values are left out.
                    for (String k : map.keySet()) {
                        if (k != null && map.get(k) != null && map.get(k) instanceof String && ((String)map.get(k)).trim().length() > 0) {
                            builder.and("map.put('" + k + "',\"" + ((String)map.get(k)).trim().replace("\\", "\\\\").replace("\"","&quot;").replace("\n", " ").replace("\r", " ") + "\")").lineEnd();
                        }
                    }

                    logger.debug("룰 스크립트에서 스크립트 조건이 참/거짓인지  LAST_RULE 에 값은 넣어 둔다 ");
                    // LAST_RULE records the expression's result as T or F, and a rule with no
                    // expression gets no LAST_RULE here. With loose equality, an expression
                    // yielding 1 counts as true, while one yielding 'yes' does not, because true
                    // is compared as the number 1.
                    if(rule.getRule().trim().length() > 0) {
                        builder.and("if((").and(rule.getRule()).and(")").and("==").and("true").and(")").braketStart();
                        builder.and("map.put('LAST_RULE','T')").and(";").braketEnd();
                        builder.and("else").braketStart();
                        builder.and("map.put('LAST_RULE','F')").and(";").braketEnd();
                    }





                    // These locals feed the map.put calls further down. They are not escaped, so
                    // their values must be free of double quotes.
                    builder.newString("seq", rule.getSeq());
                    builder.newString("q_code", rule.getQCode());
                    builder.newString("priority", rule.getPriority());
                    builder.newString("childSeq", rule.getChildSeq());

                    builder.append("trace.append(\" rule [one map's seq : "+rule.getSeq()+"]'s child ["+rule.getChildSeq()+"]\")").lineEnd();
                    builder.append("trace.append(\" rule [one map's seq : "+rule.getSeq()+"]'s priority ["+rule.getPriority()+"]\")").lineEnd();


                    rule.setMessage(rule.getMessage().replace("\"", "&quot;").replace("\n", "<BR>"));
                    // The before hook runs only when the expression holds, and before msg is
                    // declared; the after hook below runs after msg is set.
                    if(rule.getRule().trim().length() > 0) {
                        builder.and("if((").and(rule.getRule()).and(")").and("==").and("true").and(")").braketStart();
                        builder.isFunctionAndCall(getPureBeforeFunctionCallName(rule.getSeq()));
                        builder.braketEnd();
                    }

                    // msg 를 delimeter 로 자른 후 그 중 하나를 랜덤하게 고름
                    builder.newString("msg", rule.getMessage());

                    if(rule.getRule().trim().length() > 0) {
                        builder.and("if((").and(rule.getRule()).and(")").and("==").and("true").and(")").braketStart();
                        builder.isFunctionAndCall(getPureAfterFunctionCallName(rule.getSeq()));
                        builder.braketEnd();
                    }

                    builder.and("map.put('SEQ',seq)").lineEnd();
                    builder.and("map.put('priority',priority)").lineEnd();
                    builder.and("map.put('childSeq',childSeq)").lineEnd();
                    builder.and("map.put('QCode',q_code)").lineEnd();
                    builder.newString("anaconda_db_seq", rule.getAnacondaDbSeq());
                    // With delimiter | and message A|B|C, msgs holds three entries; without a
                    // delimiter it is a one-entry array. The delimiter sits unescaped inside a
                    // single-quoted literal, and split treats a string argument literally.
                    builder.and(rule.getDelimeter().length() > 0 ? "var msgs = msg.split('"+rule.getDelimeter()+"')" : "var msgs = [msg]").lineEnd();
                    // This reduces to Math.floor(Math.random() * msgs.length), an index from 0 to
                    // length-1. With three entries, 0, 1 and 2 are all possible; the - 0 and + 0
                    // terms change nothing.
                    builder.and("msg = msgs[(Math.floor(Math.random() * ((msgs.length-1) - 0 + 1)) + 0)]").lineEnd();

                    builder.and("map.put('MSG',msg)").lineEnd();


                    builder.append("trace.append(msg)").lineEnd();

                    logger.debug("룰 정보에서 읽어온 값들을 결과 맵에 입력해준다 특시  MSG 변수는 실제 리턴해주는 문장이다.");


                    logger.debug("SQL 문장을 실행해야 할 경우 필요한 정보를 맵에 넣어준다.");
                    // The SQL text goes into the map under SQL, and ANACONDA_DB_SEQ is added only
                    // when that column is non-empty. Nothing in this script runs the SQL itself.
                    if(rule.getSqlStatement()!=null && rule.getSqlStatement().trim().length() > 0)  {
                        // SQL, ANACONDA_DB_SEQ 항목을 추가함
                        rule.setSqlStatement(rule.getSqlStatement().replace("\\", "\\\\").replace("\"", "&quot;").replace("\n", " ").replace("\r", " "));
                        builder.newString("sql", rule.getSqlStatement());

                        if(rule.getAnacondaDbSeq()!=null && rule.getAnacondaDbSeq().length() > 0 ) {
                            builder.and("map.put('ANACONDA_DB_SEQ',anaconda_db_seq)").lineEnd();
                        }

                        builder.and("map.put('SQL',sql)").lineEnd();

                        builder.append("trace.append(sql)").lineEnd();

                    }

                    logger.debug("서비스를 실행해야 할 경우 필요한 정보를 맵에 넣어준다.");
                    // Service name and command go unescaped into single-quoted literals. An empty
                    // string is stored when they are absent, so both keys are present in every map
                    // this branch builds.
                    if(rule.getServiceName() !=null && rule.getServiceName().trim().length() > 0 ) {
                        builder.and("map.put('SERVICE','"+rule.getServiceName()+"')").lineEnd();
                    } else {
                        builder.and("map.put('SERVICE','')").lineEnd();
                    }

                    if(rule.getTrinityCommand() !=null && rule.getTrinityCommand().trim().length() > 0 ) {
                        builder.and("map.put('TRINITY_COMMAND','"+rule.getTrinityCommand()+"')").lineEnd();
                    } else {
                        builder.and("map.put('TRINITY_COMMAND','')").lineEnd();
                    }

                    logger.debug("JSON을 추가해야 할 경우 필요한 정보를 맵에 넣어준다.");
                    // Attachments, REST URL, result, header and body get the same escaping as the
                    // SQL and are added only when non-blank.
                    if(rule.getAttachments() !=null && rule.getAttachments().trim().length() > 0 ) {
                        rule.setAttachments(rule.getAttachments().replace("\\", "\\\\").replace("\"", "&quot;").replace("\n", " ").replace("\r", " "));
                        builder.newString("attachments", rule.getAttachments());
                        builder.and("map.put('ATTACHMENTS',attachments)").lineEnd();

                        builder.append("trace.append(attachments)").lineEnd();

                    }

                    logger.debug("API를 실행해야 할 경우 필요한 정보를 맵에 넣어준다.");
                    if(rule.getRestUrl() !=null && rule.getRestUrl().trim().length() > 0 ) {
                        rule.setRestUrl(rule.getRestUrl().replace("\\", "\\\\").replace("\"", "&quot;").replace("\n", " ").replace("\r", " "));
                        builder.newString("rest_url", rule.getRestUrl());
                        builder.and("map.put('REST_URL',rest_url)").lineEnd();
                        builder.append("trace.append(rest_url)").lineEnd();
                    }


                    if(rule.getRestResult() !=null && rule.getRestResult().trim().length() > 0 ) {
                        rule.setRestResult(rule.getRestResult().replace("\\", "\\\\").replace("\"", "&quot;").replace("\n", " ").replace("\r", " "));
                        builder.newString("rest_result", rule.getRestResult());
                        builder.and("map.put('REST_RESULT',rest_result)").lineEnd();

                        builder.append("trace.append(rest_result)").lineEnd();
                    }

                    if(rule.getRestHeader() !=null && rule.getRestHeader().trim().length() > 0 ) {
                        rule.setRestHeader(rule.getRestHeader().replace("\\", "\\\\").replace("\"", "&quot;").replace("\n", " ").replace("\r", " "));
                        builder.newString("rest_header", rule.getRestHeader());
                        builder.and("map.put('REST_HEADER',rest_header)").lineEnd();
                        builder.append("trace.append(rest_header)").lineEnd();
                    }

                    if(rule.getRestBody() !=null && rule.getRestBody().trim().length() > 0 ) {
                        rule.setRestBody(rule.getRestBody().replace("\\", "\\\\").replace("\"", "&quot;").replace("\n", " ").replace("\r", " "));
                        builder.newString("rest_body", rule.getRestBody());
                        builder.and("map.put('REST_BODY',rest_body)").lineEnd();
                        builder.append("trace.append(rest_body)").lineEnd();
                    }

                    logger.debug("만약 룰 조건식이 없다면, 실행할 내용들을 어떻게 할 것인가?");

                    logger.debug("룰 조건식이 없어도, 앞에서 저장했던 모든 내용들을 결과 리스트에 넣어 준다.");





                    // With an expression, the map joins ruleResultList only when the expression
                    // holds, and a false result sets LAST_RULE to F; without an expression the map
                    // is always added.
                    if(rule.getRule().trim().length() > 0) {
                        builder.and("if((").and(rule.getRule()).and(")").and("==").and("true").and(")").braketStart();

                        builder.and("map.put('rule.flow.type','" + getRuleFlowType()+"')").lineEnd();

                        builder.and("ruleResultList.add( map )").lineEnd();
                        builder.log("this rule will be returned ["+getClientId()+":" + rule.getSeq()+"]");
                        builder.append("trace.append(\" rule [one map's seq : "+rule.getSeq()+"]'s message will be sended\")").lineEnd();
                        builder.braketEnd();
                        builder.and("else").braketStart();
                        builder.append("trace.append(\" rule [one map's seq : "+rule.getSeq()+"]'s message will not be sended\")").lineEnd();
                        builder.and("map.put('LAST_RULE','F')").and(";").braketEnd();
                    } else {
                        builder.log("this rule will be returned ["+getClientId()+":" + rule.getSeq()+"] , because of No rule condition");
                        builder.and("ruleResultList.add( map )").lineEnd();
                    }

                    // The body ends with the return and is then wrapped as fun_<seq> on the shared
                    // builder, whose call statement becomes this method's result.
                    builder.newReturn("ruleResultList");
                    functionName = getScriptBuilder().newFunction(rule.getSeq(), builder.toString());

                }
            }

        }

        return functionName;
    }

    /**
     * Runs the true and false child queries for this rule and emits guarded calls to their wrapper
     * functions, shaped by ruleFlowType. Both queries run before the expression is checked, so
     * their functions reach the shared builder even when the rule has no expression and no call is
     * emitted.
     */
    private void addTrueOrFalseScript(Map<String, Object> param, ScriptBuilder builder, Rule rule) throws Exception {

        String scriptTrue = getTrueOrFalseScript(getTrueSQL(), param);

        // A call needs both a non-empty expression and at least one child row that produced a
        // function.
        if(rule.getRule().trim().length() > 0 && scriptTrue.length() > 0) {   //하위 SQL 실행을 하기전에 true인 경우에만 함.

            builder.and("if").and("((").and(rule.getRule()).and(")").and("==").and("true").and(")").braketStart();
            // Runs the true-side child rules only when this rule has no message, meaning the
            // message text is empty or the literal "null". The message is pasted into a
            // single-quoted literal here, which is why getChildScript turns single quotes into
            // &quot; before calling this method.
            builder.and("if('" + rule.getMessage() + "'== 'null'").and("||'" + rule.getMessage() + "'==").and("'')").braketStart();

            // ALL_SELECT and any other type paste the call, so child results are added and this
            // rule goes on. FIRST_SELECT emits no call. LAST_SELECT returns the child's result at
            // once, which is the same global ruleResultList, so this rule's own map is not added
            // on that path.
            if (getRuleFlowType() == RULE_FLOW_TYPE.ALL_SELECT) builder.append(scriptTrue).lineEnd();
            else if (getRuleFlowType() == RULE_FLOW_TYPE.FIRST_SELECT)
                logger.debug("본 룰에서 리턴할 결과가 없으면, 하위룰을 리턴하고, 그렇지 않으면, 상위 룰을 리턴함.");
            else if (getRuleFlowType() == RULE_FLOW_TYPE.LAST_SELECT) builder.newReturn(scriptTrue);
            else builder.append(scriptTrue).lineEnd();

            builder.braketEnd();

            builder.braketEnd();
        }

        // The false branch has no empty-message check, unlike the true branch.
        String scriptFalse = getTrueOrFalseScript(getFalseSQL(), param);
        if(rule.getRule().trim().length() > 0 && scriptFalse.length() > 0) {



            // By loose equality, (expr) == false also matches 0 and the empty string, but not null
            // or undefined.
            builder.and("if").and("((").and(rule.getRule()).and(")").and("==").and("false").and(")").braketStart();



            if(getRuleFlowType() == RULE_FLOW_TYPE.ALL_SELECT) builder.append(scriptFalse).lineEnd();
            else if(getRuleFlowType() == RULE_FLOW_TYPE.FIRST_SELECT) logger.debug("본 룰에서 리턴할 결과가 없으면, 하위룰을 리턴하고, 그렇지 않으면, 상위 룰을 리턴함.");
            else if(getRuleFlowType() == RULE_FLOW_TYPE.LAST_SELECT) builder.newReturn(scriptFalse);
            else builder.append(scriptFalse).lineEnd();



            builder.braketEnd();
        }
    }



    /**
     * Same steps as addTrueOrFalseScript but with the child mappers, whose data source it sets
     * itself because getRootScript leaves them unset.
     */
    private void addTrueOrFalseChildScript(Map<String, Object> param, ScriptBuilder builder, Rule rule) throws Exception {


        getTrueChildSQL().setDataSource(getDataSource());
        getFalseChildSQL().setDataSource(getDataSource());

        String scriptTrue = getTrueOrFalseScript(getTrueChildSQL(), param);
        if(rule.getRule().trim().length() > 0 && scriptTrue.length() > 0) {   //하위 SQL 실행을 하기전에 true인 경우에만 함.

            builder.and("if").and("((").and(rule.getRule()).and(")").and("==").and("true").and(")").braketStart();
            builder.and("if('" + rule.getMessage() + "'== 'null'").and("||'" + rule.getMessage() + "'==").and("'')").braketStart();

            if (getRuleFlowType() == RULE_FLOW_TYPE.ALL_SELECT) builder.append(scriptTrue).lineEnd();
            else if (getRuleFlowType() == RULE_FLOW_TYPE.FIRST_SELECT)
                logger.debug("본 룰에서 리턴할 결과가 없으면, 하위룰을 리턴하고, 그렇지 않으면, 상위 룰을 리턴함.");
            else if (getRuleFlowType() == RULE_FLOW_TYPE.LAST_SELECT) builder.newReturn(scriptTrue);
            else builder.append(scriptTrue).lineEnd();

            builder.braketEnd();

            builder.braketEnd();
        }

        String scriptFalse = getTrueOrFalseScript(getFalseChildSQL(), param);
        if(rule.getRule().trim().length() > 0 && scriptFalse.length() > 0) {



            builder.and("if").and("((").and(rule.getRule()).and(")").and("==").and("false").and(")").braketStart();



            if(getRuleFlowType() == RULE_FLOW_TYPE.ALL_SELECT) builder.append(scriptFalse).lineEnd();
            else if(getRuleFlowType() == RULE_FLOW_TYPE.FIRST_SELECT) logger.debug("본 룰에서 리턴할 결과가 없으면, 하위룰을 리턴하고, 그렇지 않으면, 상위 룰을 리턴함.");
            else if(getRuleFlowType() == RULE_FLOW_TYPE.LAST_SELECT) builder.newReturn(scriptFalse);
            else builder.append(scriptFalse).lineEnd();



            builder.braketEnd();
        }
    }



    /**
     * Builds the root script, binds the Java helpers the script calls, joins helpers, hooks, rule
     * functions and the fire(); call into one text and compiles it. On success the engine is kept
     * and the text is saved; on any exception an error row is written and null is returned, so
     * callers must check for null.
     */
    @Override
    public CompiledScript compile() throws Exception {
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();

        ScriptUtil util = new ScriptUtil();
        TraceUtil trace = new TraceUtil();
        SimpleNlpUtil NLP = SimpleNlpUtil.getInstance();
        SimpleKeyUtil sku = SimpleKeyUtil.getInstance();
        ScriptBuilder script = new ScriptBuilder();
        try {

            // If no engine is registered under this name, the lookup returns null and the first
            // put below throws into the catch.
            ScriptEngine engine = scriptEngineManager.getEngineByName("javascript");

            // Must come before getBeforeAfterScript, because it sets the data source on the script
            // mapper.
            String wholeScript = getRootScript();
            setOriginalScript(wholeScript);

            engine.put("system", System.out);


            // The console.log calls emitted by ScriptBuilder.log reach this ScriptUtil.
            engine.put("console", util);
            engine.put("NLP", NLP);
            // Bound under the name SEQUtil but holding a SimpleKeyUtil instance.
            engine.put("SEQUtil", sku);

            // Receives the trace.init and trace.append calls emitted throughout the generated rule
            // functions.
            engine.put("trace", trace);

            // fire is first bound to the script text; the script text itself also assigns fire, to
            // the function it defines.
            engine.put("fire", wholeScript);
            {
                // Order matters: helper vars and hooks come first, then rule functions,
                // ruleResultList and fire, and the fire(); call last. Helpers are var assignments,
                // so they hold their values only once their statements have run.
                script.line(getFunctionScript());
                script.line(getBeforeAfterScript());
                script.line(wholeScript);
                script.line("fire();");
                logger.debug("[SCRIPT]----------- Rule Script ["+getClientId()+"] -----------------");
                logger.debug("[SCRIPT]" + script.toString());
                logger.debug("[SCRIPT]----------- Rule Script ["+getClientId()+"] -----------------");
            }
            //Convert above script to Compile for faster executing

            CompiledScript compiledScript = ((Compilable)engine).compile(script.toString());

            // Keeps the engine that compiled the script, together with its helper bindings,
            // reachable through getScriptEngine.
            setScriptEngine(engine);

            // 컴파일된 스크립트를 보관용으로 저장함.
            saveCompiledScript(script);
            return compiledScript;
        } catch (Exception e) {

            try {
                logger.error("[SCRIPT]----------- Rule Script [" + getClientId() + "] -----------------");
                logger.error("[SCRIPT]" + script.toString());
                logger.error("[SCRIPT]----------- Rule Script [" + getClientId() + "] -----------------");

                // Records the failure as a rule-execution row with seq -1, a fixed compile-error
                // parameter, the exception text and the client id as channel. A failure here is
                // printed and does not replace the original error's logging.
                SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("insertRuleExecute");
                mapper.setDataSource(getDataSource());
                Map<String, Object> parameter = new HashMap<>();
                parameter.put("seq", "-1");
                parameter.put("parameter", "{compile: 'error'}");
                parameter.put("result", com.talreza.sp.clark.util.Utils.exceptionToString(e));
                parameter.put("channel", getClientId());

                mapper.execute(parameter);


            } catch (Exception ee) {
                ee.printStackTrace();
            }
            logger.error(e.toString(), e);
            // null tells the caller that compilation failed.
            return null;
        }
    }

    /**
     * Stores the full compiled script text through the saveCompiledScript service. A failure is
     * only logged, so compile still returns the compiled script.
     */
    private void saveCompiledScript(ScriptBuilder script) {
        try {
            IService svc = (IService) SpringContainerHelper.getBean("saveCompiledScript");
            svc.setDataSource(getDataSource());
            Map<String, Object> p = new HashMap<>();
            p.put("script", script.toString());
            svc.execute(p);
        } catch (Exception ee) {
            logger.debug("Can not save compiledScript in DataBase");
            logger.error("Save CompiledScript in DataBase , Error !!!!!", ee);
        }


    }

    /**
     * Lets an instance serve as the script's console, as main does: text passed to console.log is
     * written at debug level.
     */
    public void log(String data) {
        logger.debug(data);
    }



    /**
     * Standalone check of engine bindings: System.out as system, an instance of this class as
     * console, and a binding with a non-ASCII name used in a condition. It builds no rules.
     */
    public static void main(String[] args) {
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
        ScriptEngine engine = scriptEngineManager.getEngineByName("javascript");
        try {
            DunaRuleScriptImpl script = new DunaRuleScriptImpl();
            engine.put("system", System.out);
            engine.put("console", script);
            engine.eval("system.println(\"test\");");
            engine.eval("console.log(\"test111111111111111\");");
            engine.put("상태", "S");
            engine.eval("if(상태 =='S')console.log('hi');");
        } catch (ScriptException e) {
            e.printStackTrace();
        }
    }
}
