/*
 * Parses a small SELECT text into a QL and runs it over in-memory rows. The rows can be maps,
 * through execute, or plain objects read through public getters, through invoke. parse matches the
 * query with regexes in extractQL. QL.parse then turns the column list into Column entries (plain,
 * or COUNT/MAX/MIN/AVG with an optional alias) and the WHERE text into AND-joined Condition
 * entries. Each run first picks between one output map per matching row and a single aggregate
 * map, then tests every row against all conditions and folds each matched row into the result.
 * Aggregate state (rows, sums) lives on the QL and is reset at the start of each aggregate run.
 */
package com.talreza.kronos.socialproject.query;

import com.talreza.kronos.socialproject.Schedule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * QL, Condition and Column are inner classes, so each needs an enclosing MQL instance; parse
 * creates a new one for every query.
 */
public class MQL {
	
	static Logger logger = LoggerFactory.getLogger(MQL.class);
	/**
	 * NORMAL marks a plain column; any other value turns the whole query into a single-row
	 * aggregate (see checkMultiRow).
	 */
	static public enum FUN {
		COUNT, MAX, MIN, AVG, NORMAL
	};

	static public enum SIGN {
		EQ, LTE, GTE, LT, GT, NE, LIKE
	};
	
	/**
	 * Key added to output maps; calculateColumns and invokeColumns raise it by one for every
	 * column of every matched row.
	 */
	static public String CNT = "@MAP_CNT";
	
	Map<String, String> stringMap;
	QL query;
	
	
	
	public QL getQuery() {
		return query;
	}



	public void setQuery(QL query) {
		this.query = query;
	}



	public Map<String, String> getStringMap() {
		return stringMap;
	}



	public void setStringMap(Map<String, String> stringMap) {
		this.stringMap = stringMap;
	}



	/**
	 * Builds the QL with extractQL, stores it on the MQL, then splits its column and condition
	 * text. On any exception the stack trace is printed and whatever ql holds is returned, which
	 * is null if extractQL itself threw.
	 */
	public static QL parse(String query) {
		QL ql = null;
		MQL mql = new MQL();
		try {
			ql =  mql.extractQL(query);
			mql.setQuery(ql);
			ql.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ql;
		
		
	}
	public class QL {
		String table;
		String column;
		String condition;
		List<Column> columns;
		List<Condition> conditions;
		/**
		 * True means one output map per matched row; false means one shared aggregate map.
		 * checkMultiRow recomputes it at the start of every execute or invoke.
		 */
		boolean isMultiRows = true;
		// Aggregate rows matched so far, and the running sums behind AVG.
		int rows;
		Map<String, Long> sums;

		

		public boolean isMultiRows() {
			return isMultiRows;
		}

		/**
		 * A single non-NORMAL column makes the query aggregate, so "SELECT count(id), name" yields
		 * one map in which name holds the last matched row's value.
		 */
		public void checkMultiRow() {
			setMultiRows(true);
			getColumns().forEach(c->{
				if(c.getFunName() != MQL.FUN.NORMAL) {
					setMultiRows(false);
		
				}
			});
		}
		public void setMultiRows(boolean isMultiRows) {
			this.isMultiRows = isMultiRows;
		}

		public String getTable() {
			return table;
		}

		public void setTable(String table) {
			this.table = table;
		}

		public String getColumn() {
			return column;
		}

		public void setColumn(String column) {
			this.column = column;
		}

		public String getCondition() {
			return condition;
		}

		public void setCondition(String condition) {
			this.condition = condition;
		}

		public List<Column> getColumns() {
			return columns;
		}

		public void setColumns(List<Column> columns) {
			this.columns = columns;
		}

		public List<Condition> getConditions() {
			return conditions;
		}

		public void setConditions(List<Condition> conditions) {
			this.conditions = conditions;
		}

		/**
		 * Needs column, table and condition set first, as extractQL does. A null column or table
		 * gives an empty column list, and a null condition gives an empty condition list.
		 */
		public void parse() {
			setColumns(extractColumn(getTable(), getColumn()));
			setConditions(extractCondition(getCondition()));
		}

		
		/**
		 * Runs the query over map rows, where each row's values are looked up by column name. In
		 * aggregate mode the result is one map; otherwise it holds one map per matched row, in
		 * input order.
		 */
		public List<Map<String, Object>> execute(List<Map<String, Object>> target) {
			this.checkMultiRow();
			List<Map<String, Object>> result = new ArrayList<>();
			if (!isMultiRows()) {
				// not multi row 
				result.add(new HashMap<>());
				// Seeds every output key and CNT with 0 and resets rows and sums. COUNT adds 1 to
				// the stored Integer and AVG merges into sums, so both rely on these values being
				// present before the first row.
				getColumns().forEach(c->{
					result.get(result.size()-1).put(c.getRealColumn(), new Integer(0));
				});
				result.get(result.size()-1).put(MQL.CNT, new Integer(0));
				rows = 0;
				sums = new HashMap<>();
			} 
			
			// With no conditions every row goes straight to calculateColumns; otherwise
			// applyConditions decides. Exceptions from either one leave execute uncaught.
			target.forEach(m->{
				if (getConditions() != null && getConditions().size() > 0) {
					applyConditions(result, m);
				} else {
					calculateColumns(result, m);
				}
			});
			
			return result;
		}
				

		/**
		 * All conditions must hold. The first one that fails stops the loop and the row is
		 * skipped, and an empty branch means the condition passed. Comparison signs parse both
		 * sides as double. EQ and NE compare the value's text with the condition's text. LIKE is a
		 * plain substring test, so 'name-2' also matches name-20 to name-29.
		 */
		private void applyConditions(List<Map<String, Object>> result, Map<String,Object> m) {
			ConditionResult cr = new ConditionResult();
			for(Condition c: getConditions()) {
				String k = c.getColumn();
				Object v = m.get(k);
				if(k.equals(c.getColumn())) {
					if(c.getSign() == MQL.SIGN.GT && Double.parseDouble(v+"") > Double.parseDouble(c.getValue()+"")) {
						
					} else if(c.getSign() == MQL.SIGN.LT && Double.parseDouble(v+"") < Double.parseDouble(c.getValue()+"")) {
						
					} else if(c.getSign() == MQL.SIGN.GTE && Double.parseDouble(v+"") >= Double.parseDouble(c.getValue()+"")) {
						
					} else if(c.getSign() == MQL.SIGN.LTE && Double.parseDouble(v+"") <= Double.parseDouble(c.getValue()+"")) {
						
					} else if(c.getSign() == MQL.SIGN.EQ && (v+"").equals(c.getValue()+"")) {
						
					} else if(c.getSign() == MQL.SIGN.NE && !(v+"").equals(c.getValue()+"")) {
						
					} else if(c.getSign() == MQL.SIGN.LIKE && (v+"").indexOf(c.getValue()+"") >= 0) {
						
					} else {
						cr.setAllTrue(false);
						break;
					}
				}
			}
			if(cr.isAllTrue()) {
				this.calculateColumns(result, m);
			}
		}
		
		/**
		 * Starts true; the first failing condition clears it and ends the loop.
		 */
		class ConditionResult {
			boolean isAllTrue = true;

			public boolean isAllTrue() {
				return isAllTrue;
			}

			public void setAllTrue(boolean isAllTrue) {
				this.isAllTrue = isAllTrue;
			}
		}

		/**
		 * Object version of execute. Values come from getMemberValue instead of map lookups, and
		 * an exception while testing one object is logged so the remaining objects are still
		 * processed.
		 */
		public List<Map<String, Object>> invoke(List<?> target) {
			this.checkMultiRow();
			
			logger.debug("### is multirow ? {}" , this.isMultiRows());
			List<Map<String, Object>> result = new ArrayList<>();
			if (!isMultiRows()) {
				// not multi row 
				result.add(new HashMap<>());
				getColumns().forEach(c->{
					result.get(result.size()-1).put(c.getRealColumn(), new Integer(0));
				});
				result.get(result.size()-1).put(MQL.CNT, new Integer(0));
				rows = 0;
				sums = new HashMap<>();
			} 
			
			target.forEach(o->{
				logger.debug("### Condition is {}", this.getCondition());
				if (getConditions() != null && getConditions().size() > 0) {

					try {
					    logger.debug("### condition exists");

						// If this throws, for example when Double.parseDouble meets non-numeric
						// text, the object is skipped and not added to the result.
						invokeCondition(result,o);
					} catch(Exception e) {
						logger.error(e.toString(), e);
					}
				} else {
					logger.debug("### There is no condition...");

					invokeColumns(result,o);
				}
			});
			
			return result;
		}
				

		/**
		 * Applies the same rules as applyConditions, using values read through getMemberValue. A
		 * missing getter or null value becomes "", so a numeric sign on it throws
		 * NumberFormatException, which invoke logs.
		 */
		private void invokeCondition(List<Map<String, Object>> result, Object o) throws Exception {
			ConditionResult cr = new ConditionResult();
			for(Condition c: getConditions()) {
				String k = c.getColumn();
				
				Object v = getMemberValue(o, k);
				
				logger.debug("Key = {} , Value= {}, Sign = {}, ColumnValue = {}", k, v, c.getSign(), c.getValue());
				
				if(k.equals(c.getColumn())) {
					if(c.getSign() == MQL.SIGN.GT) {
						if(Double.parseDouble(v+"") > Double.parseDouble(c.getValue()+"")) {

						} else {
							cr.setAllTrue(false);break;
						}
					} else if(c.getSign() == MQL.SIGN.LT ) {
						if(Double.parseDouble(v+"") < Double.parseDouble(c.getValue()+"")) {
							
						} else {
							cr.setAllTrue(false);break;
						}
					} else if(c.getSign() == MQL.SIGN.GTE ) {
						if(Double.parseDouble(v+"") >= Double.parseDouble(c.getValue()+"")) {

						} else {
							cr.setAllTrue(false);break;
						}
					} else if(c.getSign() == MQL.SIGN.LTE ) {
						if(Double.parseDouble(v+"") <= Double.parseDouble(c.getValue()+"")) {

						} else {
							cr.setAllTrue(false);break;
						}
					} else if(c.getSign() == MQL.SIGN.EQ ) {
						if((v+"").equals(c.getValue()+"")) {

						} else {
							cr.setAllTrue(false);break;
						}
					} else if(c.getSign() == MQL.SIGN.NE ) {
						if((v+"").equals(c.getValue()+"")) {
							cr.setAllTrue(false);break;
						} else {
							
						}
					} else if(c.getSign() == MQL.SIGN.LIKE ) {
						if((v+"").indexOf(c.getValue()+"") >= 0) {
			
						} else {
							cr.setAllTrue(false);break;
						}
					} else {
						// unknown sign never matches
						cr.setAllTrue(false);break;
					}
				}
			}
			if(cr.isAllTrue()) {
				this.invokeColumns(result,o);
			}
		}



		/**
		 * Searches only the methods declared on the object's own class, not inherited ones. It
		 * invokes the first one named "get"+k, ignoring case, with no arguments: k "ScheduleCode"
		 * matches getScheduleCode or getschedulecode.
		 */
		private Object getMemberValue(Object o, String k) throws IllegalAccessException, InvocationTargetException {
			Object v = null;
			Method[] methods = o.getClass().getDeclaredMethods();
			for(Method method : methods ) {
				
				// A modifiers value of exactly 1 means public and nothing else, so a public static
				// or public final getter is not matched.
				if(method.getModifiers() == 1 && method.getName().equalsIgnoreCase("get"+k)) {
					v = method.invoke(o);
					break;
				}
			} 
			// A null property or an unmatched name both yield "", which then compares as empty
			// text.
			if(v == null) {
				v = "";
			}
			return v;
		}
		/**
		 * Folds one matched map row into the result. In multi-row mode it appends a fresh map; in
		 * aggregate mode it updates the single seeded map. Non-integer text in MAX, MIN or AVG
		 * makes valueOf throw, and the exception reaches the caller.
		 */
		public void calculateColumns(List<Map<String, Object>> result, Map<String, Object> m) {
			
			// rows is raised before any column is computed, so it is already 1 while the first
			// matched row is handled.
			if (this.isMultiRows) {
				Map<String, Object> map = new HashMap<>();
				result.add(map);
				
			} else {
				rows++;
			}
			if(getColumns() != null && getColumns().size() > 0) {
				getColumns().forEach(col -> {
					Object v = m.get(col.getColName());
					
					// With two columns and three matched rows the aggregate map's CNT ends at 6;
					// in multi-row mode each row map's CNT equals the column count.
					result.get(result.size() - 1).put(CNT,
							result.get(result.size() - 1).get(CNT) == null ? new Integer(1)
									: (Integer) result.get(result.size() - 1).get(CNT) + 1);
					if (col.getFunName() == MQL.FUN.NORMAL) {
						result.get(result.size() - 1).put(col.getRealColumn(), v);

					} else if (col.getFunName() == MQL.FUN.COUNT) {
						// Adds 1 to the Integer seeded by execute or invoke, counting matched rows
						// no matter what the value is.
						result.get(result.size() - 1).put(col.getRealColumn(),
								(Integer) result.get(result.size() - 1).get(col.getRealColumn()) + 1);

					} else if (col.getFunName() == MQL.FUN.MAX) {
						// The first matched row (rows == 1) replaces the seeded 0 outright, so a
						// column of negative values keeps its real maximum. Values must be integer
						// text, so "12.5" throws NumberFormatException.
						result.get(result.size() - 1).put(col.getRealColumn(),
								rows == 1 ? Integer.valueOf(v + "") : Math.max((Integer) result.get(result.size() - 1).get(col.getRealColumn()),
										Integer.valueOf(v + "")));

					} else if (col.getFunName() == MQL.FUN.MIN) {
						result.get(result.size() - 1).put(col.getRealColumn(),
								rows == 1 ? Integer.valueOf(v + "") : Math.min((Integer) result.get(result.size() - 1).get(col.getRealColumn()),
										Integer.valueOf(v + "")));

					} else if (col.getFunName() == MQL.FUN.AVG) {
						// The sum of the matched values divided by their count, using integer
						// division: 10, 20 and 40 give 23.
						result.get(result.size() - 1).put(col.getRealColumn(),
								(int) (sums.merge(col.getRealColumn(), Long.valueOf(v + ""), Long::sum) / rows));

					}
				});
				
			}
			
			
			
		}


/**
 * Same folding as calculateColumns, with values read through getMemberValue. Exceptions are caught
 * and logged for each column, so a failing column leaves the others of the same object intact. A
 * failure in getMemberValue happens before CNT is raised for that column.
 */
public void invokeColumns(List<Map<String, Object>> result, Object o) {
			
	if (this.isMultiRows) {
		Map<String, Object> map = new HashMap<>();
		result.add(map);
		
	} else {
		rows++;
	}
	if(getColumns() != null && getColumns().size() > 0) {
		getColumns().forEach(col -> {
			Object v = null;
			try {
				
				v = getMemberValue(o, col.getColName());
				
				result.get(result.size() - 1).put(CNT,
						result.get(result.size() - 1).get(CNT) == null ? new Integer(1)
								: (Integer) result.get(result.size() - 1).get(CNT) + 1);
				if (col.getFunName() == MQL.FUN.NORMAL) {
					result.get(result.size() - 1).put(col.getRealColumn(), v);

				} else if (col.getFunName() == MQL.FUN.COUNT) {
					result.get(result.size() - 1).put(col.getRealColumn(),
							(Integer) result.get(result.size() - 1).get(col.getRealColumn()) + 1);

				} else if (col.getFunName() == MQL.FUN.MAX) {
					result.get(result.size() - 1).put(col.getRealColumn(),
							rows == 1 ? Integer.valueOf(v + "") : Math.max((Integer) result.get(result.size() - 1).get(col.getRealColumn()),
									Integer.valueOf(v + "")));

				} else if (col.getFunName() == MQL.FUN.MIN) {
					result.get(result.size() - 1).put(col.getRealColumn(),
							rows == 1 ? Integer.valueOf(v + "") : Math.min((Integer) result.get(result.size() - 1).get(col.getRealColumn()),
									Integer.valueOf(v + "")));

				} else if (col.getFunName() == MQL.FUN.AVG) {
					result.get(result.size() - 1).put(col.getRealColumn(),
							(int) (sums.merge(col.getRealColumn(), Long.valueOf(v + ""), Long::sum) / rows));

				}
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}
			
		});
		
	}
	
	
	
}




		/**
		 * Column text is split on commas, so a comma inside parentheses also splits. Every piece
		 * adds a Column, even a blank one.
		 */
		public List<Column> extractColumn(String table, String column) {

			List<Column> columnList = new ArrayList();
			if (table != null && column != null) {
				table = table.trim();

				String[] columns = column.split(",");
				Pattern funPattern = null;
				Matcher funMatcher = null;
				for (String col : columns) {
					Column c = new Column();
					columnList.add(c);
					
					String alias = null;
					
					// Splits on the word AS in any case. Only the first two pieces are used, as
					// name and alias.
					String[] cols = col.split("(?i)\\bAS\\b");
					
					if(cols.length > 1) {
						col = cols[0].trim();
						alias = cols[1].trim();
						
						c.setAlias(alias);
					}
					
					col = col.trim();
					
					// Each function pattern must match the whole trimmed piece and is tried in the
					// order count, max, min, avg. For example, "count(id) AS total" becomes COUNT
					// on id, with total as its alias and output key.
					funPattern = Pattern.compile("(count\\()\\s*(.+)(\\))", Pattern.CASE_INSENSITIVE);
					funMatcher = funPattern.matcher(col);
					if (funMatcher.matches()) {
						String countColumn = funMatcher.group(2);
						MQL.logger.debug("Count column : " + countColumn);
						c.setFunName(MQL.FUN.COUNT);
						c.setColName(countColumn);
					} else {
						funPattern = Pattern.compile("(max\\()\\s*(.+)(\\))", Pattern.CASE_INSENSITIVE);
						funMatcher = funPattern.matcher(col);
						if (funMatcher.matches()) {
							String maxColumn = funMatcher.group(2);
							MQL.logger.debug("max column : " + maxColumn);
							c.setFunName(MQL.FUN.MAX);
							c.setColName(maxColumn);

						} else {
							funPattern = Pattern.compile("(min\\()\\s*(.+)(\\))", Pattern.CASE_INSENSITIVE);
							funMatcher = funPattern.matcher(col);
							if (funMatcher.matches()) {
								String minColumn = funMatcher.group(2);
								MQL.logger.debug("min column : " + minColumn);
								c.setFunName(MQL.FUN.MIN);
								c.setColName(minColumn);

							} else {
								funPattern = Pattern.compile("(avg\\()\\s*(.+)(\\))", Pattern.CASE_INSENSITIVE);
								funMatcher = funPattern.matcher(col);
								if (funMatcher.matches()) {
									String avgColumn = funMatcher.group(2);
									MQL.logger.debug("avg column : " + avgColumn);
									c.setFunName(MQL.FUN.AVG);
									c.setColName(avgColumn);

								} else {
									// Anything that is not one of the four function forms becomes
									// a plain column named by the trimmed text.
									MQL.logger.debug("Not function column : " + col);
									c.setFunName(MQL.FUN.NORMAL);
									c.setColName(col);

								}

							}

						}

					}

				}
			}

			
			return columnList;
		}

		/**
		 * "name like 'name-2' and age > 1000000" gives two conditions: name LIKE 'name-2' and age
		 * GT 1000000.
		 */
		public List<Condition> extractCondition(String condition) {
			List<Condition> conditionList = new ArrayList();

			if (condition != null) {
				// Pieces are split on the word AND in any case. A piece the pattern rejects is
				// logged and adds no Condition.
				String[] conditions = condition.split("(?i)\\bAND\\b");
				for (String con : conditions) {
					Condition c = new Condition();

					Pattern conPattern = null;
					Matcher conMatcher = null;
					// The operator is one of >= <= != <> > < = or the word LIKE, and it must be
					// followed by whitespace, so "age >1" is rejected.
					conPattern = Pattern.compile("\\s*(.+?)\\s*(>=|<=|!=|<>|>|<|=|LIKE)\\s+(.+)\\s*",
							Pattern.CASE_INSENSITIVE);
					conMatcher = conPattern.matcher(con);
					if (conMatcher.matches()) {
						MQL.logger.debug("Left = " + conMatcher.group(1));
						MQL.logger.debug("Center = " + conMatcher.group(2));
						MQL.logger.debug("Right = " + conMatcher.group(3));
						// The lazy left group stops at the first operator that the rest of the
						// piece allows, so "age >= 5" yields column age and sign >=, not >.
						c.setColumn(conMatcher.group(1).trim());

						String s = conMatcher.group(2).trim();
						if (">".equals(s)) {

							c.setSign(MQL.SIGN.GT);
						} else if ("<".equals(s)) {

							c.setSign(MQL.SIGN.LT);
						} else if (">=".equals(s)) {

							c.setSign(MQL.SIGN.GTE);
						} else if ("<=".equals(s)) {

							c.setSign(MQL.SIGN.LTE);
						} else if ("=".equals(s)) {

							c.setSign(MQL.SIGN.EQ);
						} else if ("!=".equals(s)) {

							c.setSign(MQL.SIGN.NE);
						} else if ("<>".equals(s)) {

							c.setSign(MQL.SIGN.NE);
						} else if ("LIKE".equals(s.toUpperCase())) {

							c.setSign(MQL.SIGN.LIKE);
						}

						// Quotes are kept here; getValue removes them when read.
						c.setValue(conMatcher.group(3).trim());
						conditionList.add(c);

					} else {
						MQL.logger.debug("Where condition is Error");
					}
				}
			}

			return conditionList;
		}

	}

	/**
	 * One WHERE test holding a column name, a sign and the right-hand text.
	 */
	class Condition {
		String column;
		MQL.SIGN sign;
		String value;
		public String getColumn() {
			return column;
		}
		public void setColumn(String column) {
			this.column = column;
		}
		public MQL.SIGN getSign() {
			return sign;
		}
		public void setSign(MQL.SIGN sign) {
			this.sign = sign;
		}
		public String getValue() {
			// Removes one surrounding pair of matching double or single quotes and stores the
			// result back in value, so each call can remove another pair: 'x' becomes x.
			if((value.startsWith("\"") && value.endsWith("\"")) || (value.startsWith("'") && value.endsWith("'"))) {
				value = value.substring(1,value.length()-1);
			}
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		} 
		
	}

	/**
	 * One selected column: its source name, its function, and an optional alias.
	 */
	class Column {
		MQL.FUN funName;
		public MQL.FUN getFunName() {
			return funName;
		}

		public void setFunName(MQL.FUN funName) {
			this.funName = funName;
		}

		public String getColName() {
			return colName;
		}

		public void setColName(String colName) {
			this.colName = colName;
		}

		String colName;
		String alias;

		/**
		 * The output key for this column, and the key used in sums for AVG.
		 */
		public String getRealColumn() {
			return getAlias() == null ? getColName() : getAlias();
		}

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

	}

	/**
	 * Tries three patterns in turn: no WHERE, WHERE without ORDER BY, and WHERE with ORDER BY. The
	 * table name must be letters only. If none of them matches, the QL gets null column, table and
	 * condition; each of its map rows then adds an empty map to execute's result.
	 */
	public QL extractQL(String query) {
		String column = null;
		String table = null;
		String condition = null;
		// Must match the whole string, so any text after the table name, such as a WHERE clause,
		// makes this fail.
		Pattern p1 = Pattern.compile("\\s*(SELECT)\\s+(.+)\\s+(FROM)\\s+([a-zA-Z]+)", Pattern.CASE_INSENSITIVE);
		Matcher m = p1.matcher(query);
		boolean result = m.matches();
		MQL.logger.debug("Match count : " + result);
		if (!result) {
			// The condition may not run into an ORDER BY, so such a query goes on to the third pattern.
			Pattern p2 = Pattern.compile("\\s*(SELECT)\\s+(.+)\\s+(FROM)\\s+([a-zA-Z]+)\\s+(WHERE)\\s+((?:(?!\\s+ORDER BY\\s).)+)",
					Pattern.CASE_INSENSITIVE);
			m = p2.matcher(query);
			result = m.matches();
			MQL.logger.debug("Second Match count : " + result);
			if (!result) {
				// The condition group is greedy and ends at the last ORDER BY. The ordering text
				// is matched but never stored or applied.
				Pattern p3 = Pattern.compile(
						"\\s*(SELECT)\\s+(.+)\\s+(FROM)\\s+([a-zA-Z]+)\\s+(WHERE)\\s+(.+)\\s+(ORDER BY)\\s+(.+)",
						Pattern.CASE_INSENSITIVE);
				m = p3.matcher(query);
				result = m.matches();
				MQL.logger.debug("Third Match count : " + result);
				if (result) {
					column = m.group(2);
					table = m.group(4);
					condition = m.group(6);
				}
			} else {
				column = m.group(2);
				table = m.group(4);
				condition = m.group(6);
			}
		} else {
			column = m.group(2);
			table = m.group(4);
		}
		if (condition == null) {
			MQL.logger.debug("NO where");
		} else
			MQL.logger.debug("Exist Where");
		MQL.logger.debug("Table : " + table);
		MQL.logger.debug("Column : " + column);

		// QL is an inner class, so it is created through this MQL instance.
		MQL.QL ql = this.new QL();
		ql.setColumn(column);
		ql.setTable(table);
		ql.setCondition(condition);
		
		return ql;
	}
	
	
	


	/**
	 * Shows both paths: map rows through execute and Schedule objects through invoke.
	 */
	public static void main(String[] args) {
		

//				Map Test
				try {
					// age is drawn from 0 to 9999, so no row passes age > 1000000 and the result
					// list is empty.
					String sql = "SELECT name FROM Member Where name like 'name-2' and age > 1000000";
					MQL.QL ql = MQL.parse(sql);
					
					
						List<Map<String, Object>> table = new ArrayList<>();
						for(int i=0;i<100;i++) {
							table.add(new HashMap<>());
							table.get(table.size()-1).put("id", "member-"+i);
							table.get(table.size()-1).put("name", "name-"+i);
							table.get(table.size()-1).put("amt", (int)(Math.random()*10000));
							table.get(table.size()-1).put("age", (int)(Math.random()*10000));
							table.get(table.size()-1).put("width", (int)(Math.random()*10000));
							
						}
						List<Map<String, Object>> result = ql.execute(table);
						MQL.logger.debug("MultiRow ? {}" , ql.isMultiRows());
						MQL.logger.debug("Result : {}", result);
					
				}catch(Exception e) {
					e.printStackTrace();
				}

//				Object Test
		try {
			// Every ScheduleCode built below contains "Code", so the LIKE test passes for each
			// object.
			String sql = "SELECT ScheduleCode,Day,Progress FROM Schedule Where ScheduleCode like 'Code'";
			MQL.QL ql = MQL.parse(sql);
			
			
				List<Object> table = new ArrayList<>();
				for(int i=0;i<100;i++) {
					Schedule s = new Schedule();
					s.setDay((int)(Math.random()*100));
					s.setScheduleCode("Code-"+i);
					
					s.setProgress((Math.random()*10000));
					table.add(s);
					
				}
				List<Map<String, Object>> result = ql.invoke(table);
				MQL.logger.debug("MultiRow ? {}" , ql.isMultiRows());
				MQL.logger.debug("Result : {}", result);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
