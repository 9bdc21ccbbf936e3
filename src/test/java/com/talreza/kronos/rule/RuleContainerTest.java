/*
 * Runs a rule container built on AbstractRuleContainerImpl over the DUNA rule beans and the Spring
 * "dataSource". start inserts rules 9101–9104 and configures the container's name, RMI off,
 * parameter names, and thread pool and configuration manager beans. It then runs the container on
 * its own thread and waits until a compiled script exists. Each call goes through doExecute, and
 * the overridden execute evaluates the compiled script and arranges the result into contents_list.
 * The last test compiles another database's rules on the shared DunaRuleScriptBuilder bean and
 * checks the container still answers from its own rules after a reload.
 */
package com.talreza.kronos.rule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.ConfigurationManager;
import com.talreza.kronos.ThreadPoolManager;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.kronos.rule.impl.AbstractRuleContainerImpl;
import com.talreza.kronos.rule.impl.DunaRuleScriptImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * A rule container on the shipped DUNA rule beans, started and called through its lifecycle.
 */
class RuleContainerTest {
	static JdbcTemplate db;
	/**
	 * Started once in start and shut down in stop; all tests call this one instance.
	 */
	static TreeRules container = new TreeRules();

	/**
	 * Each getter names the bean process used for one rule step. The ones returning null name
	 * none.
	 */
	public static class TreeRules extends AbstractRuleContainerImpl {
		public String getFirstRootRuleProcess() { return "DunaRootRule"; }
		public String getRootRuleProcess() { return "DunaCurrentRule"; }
		public String getTrueRuleProcess() { return "DunaTrueRule"; }
		public String getFirstRuleProcess() { return "DunaFalseRule"; }
		public String getRuleFunctionProcess() { return "DunaRuleFunction"; }
		public String getBaseSQLMapperProcess() { return "saveRuleExecute"; }
		public String getRuleProcess() { return null; }
		public String getRestHistProcess() { return null; }
		public String getRuleExecuteProcess() { return null; }
		public String getCurrentRuleScriptProcess() { return null; }
		public String getRuleMethodInfo() { return null; }

		@Override
		public Map<String, Object> execute(Map<String, Object> parameter) throws Exception {
			// The evaluated rules are arranged into the parameter map, which is returned as the
			// result.
			arrangeRuleResult(parameter, executeRuleScript(parameter));
			return parameter;
		}
	}

	static void rule(int seq, int parent, String condition, String rule, String msg) {
		db.update("insert into duna_rule (seq, parent_seq, rule_condition, rule, msg) values (?, ?, ?, ?, ?)", seq, "" + parent, condition, rule, msg);
	}

	@BeforeAll
	static void start() throws Exception {
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty()) ClassLoaderManager.getInstance().addLoader(RuleContainerTest.class.getClassLoader());
		db = new JdbcTemplate((DataSource) SpringContainerHelper.getBean("dataSource"));
		rule(9101, -1, "-1", "contents == 'tree'", "");
		// 9102 is the true child and 9103 the false child of 9101. The buttons JSON uses single
		// quotes.
		rule(9102, 9101, "T", "", "yes {=name}");
		rule(9103, 9101, "F", "", "{'Message':'Pick','Buttons':[{'Type':'callback','Text':'A','CallBack':'a'},{'Type':'callback','Text':'B','CallBack':'b'}]}");
		// A root rule with no children, answering on its own condition.
		rule(9104, -1, "-1", "contents == 'track'", "Parcel code is on its way");
		container.setContainerName("TreeRules");
		container.setRmiDisabled(true);
		// The names under which the rule script sees its inputs.
		container.setProperties(new HashMap<String, Object>(Map.of("rule.parameter.name.1", "param", "rule.parameter.name.2", "items")));
		container.setThreadPoolManager((ThreadPoolManager) SpringContainerHelper.getBean("threadPoolManager"));
		container.setConfigurationManager((ConfigurationManager) SpringContainerHelper.getBean("configurationManager"));
		// run goes on a separate thread. The loop waits up to 300 × 100 ms = 30 s for the first
		// compiled script.
		new Thread(container::run).start();
		for (int i = 0; i < 300 && container.getCompiledScript() == null; i++) {
			Thread.sleep(100);
		}
	}

	@AfterAll
	static void stop() {
		// Stops the container before its rules are removed.
		container.shutdown();
		db.update("delete from duna_rule where seq between 9101 and 9199");
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> say(String contents) throws Exception {
		// name fills {=name} in rule 9102.
		Map<String, Object> parameter = new HashMap<String, Object>(Map.of("contents", contents, "name", "Lee"));
		return (List<Map<String, Object>>) container.doExecute(parameter).get("contents_list");
	}

	@Test
	void answersWithTheTrueOrFalseChildOfTheRuleTree() throws Exception {
		assertNotNull(container.getCompiledScript());
		List<Map<String, Object>> contents = say("tree");
		assertEquals(1, contents.size());
		assertEquals("yes Lee", contents.get(0).get("contents"));

		contents = say("forest");
		assertEquals(1, contents.size());
		assertEquals("Pick", contents.get(0).get("contents"));
		assertArrayEquals(new String[][] { { "A" }, { "B" } }, (String[][]) contents.get(0).get("inline_buttons"));
		assertArrayEquals(new String[][] { { "a" }, { "b" } }, (String[][]) contents.get(0).get("inline_datas"));
	}

	@Test
	void aLeafRuleAnswersOnlyWhenItsConditionHolds() throws Exception {
		// For "track", 9101 is false, so its false child answers "Pick", then 9104 answers too.
		// For "ship", only the false child answers.
		assertEquals(List.of("Pick", "Parcel code is on its way"), say("track").stream().map(m -> m.get("contents")).toList());
		assertEquals(List.of("Pick"), say("ship").stream().map(m -> m.get("contents")).toList());
	}

	@Test
	void readsItsOwnDatabaseAfterDunaCompiledAnotherClientsRules() throws Exception {
		BasicDataSource other = new BasicDataSource();
		other.setDriverClassName("org.hsqldb.jdbc.JDBCDriver");
		other.setUrl("jdbc:hsqldb:mem:otherClient");
		other.setUsername("SA");
		// A second in-memory database with the DUNA schema and one rule of its own.
		new ResourceDatabasePopulator(new ClassPathResource("sql/duna.sql")).execute(other);
		new JdbcTemplate(other).update("insert into duna_rule (parent_seq, rule_condition, rule, msg) values ('-1', '-1', 'true', 'other client')");
		DunaRuleScriptImpl duna = (DunaRuleScriptImpl) SpringContainerHelper.getBean("DunaRuleScriptBuilder");
		duna.setDataSource(other);
		// Compiles the other database's rules on the shared builder bean.
		duna.getRootScript();

		// reload makes the container recompile. It must still answer from its own rules, not the
		// other database's.
		container.executeRuleScript(new HashMap<String, Object>(Map.of("reload", "true")));
		assertEquals(List.of("yes Lee"), say("tree").stream().map(m -> m.get("contents")).toList());
		other.close();
	}
}
