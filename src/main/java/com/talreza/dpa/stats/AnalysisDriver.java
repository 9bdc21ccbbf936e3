/*
 * Implements Analysis by keeping per-item statistics in analysisMap and delegating dimension work
 * to a DimenAnalysis. Items, dimensions and facts are registered as small maps keyed by the
 * Analysis constants. preAnalysisDimention then links the dimensions into one parent-child
 * RangeDimen chain, with each link given a fact template. For each record, analysisLevelOne
 * updates item statistics and analysisDimenOneRecord walks the chain. totalCount and errCount are
 * shared counters updated by those per-record methods.
 */
package com.talreza.dpa.stats;

import com.talreza.dpa.Analysis;
import com.talreza.dpa.stats.multi.DimenAnalysis;
import com.talreza.dpa.stats.multi.RangeDimen;
import com.talreza.dpa.stats.multi.ValueDimen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisDriver implements Analysis {
	static Logger logger = LoggerFactory.getLogger(AnalysisDriver.class);
	/**
	 * Each entry holds ITEM_ID, ITEM_TYPE and optionally SPECIAL_VALUE. The list stays null until
	 * addItem or setItemInf creates it.
	 */
	List<Map<String, Object>> itemInf;
	int analysisType = 0;

	/**
	 * Candidate values for analysisType, which starts at 0 (BASIC).
	 */
	public static int BASIC = 0;
	public static int DIMEN = 1;

	/**
	 * Per-item statistics keyed by the item id's string form, created lazily in analysisLevelOne
	 * the first time an item is evaluated.
	 */
	Map<String, AnalysisInfo> analysisMap;
	DimenAnalysis dimenAnalysis;
	int totalCount = 0, errCount = 0;
	/**
	 * Reused by toString, which clears it at each call before appending.
	 */
	StringBuilder sb = new StringBuilder();

	/**
	 * Mutable holder so the forEach lambda in addItem can report a match, since a lambda cannot
	 * assign a captured local variable.
	 */
	class FinalBoolean {
		boolean find;
		public boolean isFind() {
			return find;
		}

		public void setFind(boolean find) {
			this.find = find;
		}

	}

	/**
	 * Starts with an empty statistics map and a fresh DimenAnalysis; itemInf is left null.
	 */
	public AnalysisDriver() {
		this.analysisMap = new HashMap<String, AnalysisInfo>();
		this.dimenAnalysis = new DimenAnalysis();
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getErrCount() {
		return errCount;
	}

	public void setErrCount(int errCount) {
		this.errCount = errCount;
	}

	@Override
	public DimenAnalysis getDimenAnalysis() {
		return dimenAnalysis;
	}

	@Override
	public void setDimenAnalysis(DimenAnalysis dimenAnalysis) {
		this.dimenAnalysis = dimenAnalysis;
	}

	public List<Map<String, Object>> getItemInf() {
		return itemInf;
	}

	public void setItemInf(List<Map<String, Object>> itemInf) {
		this.itemInf = itemInf;
	}

	public Map<String, AnalysisInfo> getAnalysisMap() {
		return analysisMap;
	}

	public void setAnalysisMap(Map<String, AnalysisInfo> analysisMap) {
		this.analysisMap = analysisMap;
	}

	public int getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(int analysisType) {
		this.analysisType = analysisType;
	}

	@Override
	public String toString() {
		sb.setLength(0);
		// One line per item, in HashMap key order, which is not stable.
		for (String k : getAnalysisMap().keySet()) {
			sb.append(getAnalysisMap().get(k).toString());
			sb.append("\n");
		}
		return sb.toString();
	}

	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> m = new HashMap<String, Object>();
		// An item whose toMap throws is printed and left out, so the result can have fewer keys
		// than analysisMap.
		getAnalysisMap().forEach((k, v) -> {
			try {
				m.put(k, v.toMap() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		
		return m;
	}

	/**
	 * Registers an item only if no existing entry has the same ITEM_ID, so repeated calls with one
	 * id keep the first type given. A null itemInf is replaced by an empty list first.
	 */
	public void addItem(String item, String type) {
		FinalBoolean find = new FinalBoolean();
		if (getItemInf() == null)
			setItemInf(new ArrayList<Map<String, Object>>());
		getItemInf().forEach(m -> {
			if (m.get(Analysis.ITEM_ID) != null
					&& item.equals((String) m.get(Analysis.ITEM_ID))) {
				find.setFind(true);
			}
		});
		if (!find.isFind()) {
			getItemInf().add(new HashMap<String, Object>());
			getItemInf().get(getItemInf().size() - 1).put(Analysis.ITEM_ID, item);
			getItemInf().get(getItemInf().size() - 1).put(Analysis.ITEM_TYPE,
					type);
		}
	}

	/**
	 * Appends a range dimension whose RANGE value is a single nested map; preAnalysisDimention
	 * accepts either this form or a list of such maps.
	 */
	@Override
	public void addRangeDimenItem(String item, String type,
			String range_name, String high_cond, String high_val,
			String low_cond, String low_val) {
		// The empty map is appended first, and every later put addresses the last element of the
		// list, so these steps must stay in this order.
		getDimenAnalysis().getDimenInf().add(new HashMap<String, Object>());
		try {
			getDimenAnalysis()
			.getDimenInf()
			.get(getDimenAnalysis().getDimenInf().size() - 1)
			.put(Analysis.ITEM_ID, item);
			getDimenAnalysis()
			.getDimenInf()
			.get(getDimenAnalysis().getDimenInf().size() - 1)
			.put(Analysis.DIMEN_TYPE, Analysis.DIMEN_RANGE);
			getDimenAnalysis()
			.getDimenInf()
			.get(getDimenAnalysis().getDimenInf().size() - 1)
			.put(Analysis.ITEM_TYPE, type);
	 		getDimenAnalysis()
			.getDimenInf()
			.get(getDimenAnalysis().getDimenInf().size() - 1)
			.put(Analysis.RANGE, new HashMap<String, Object>());
			// The map just stored is fetched back so that the range name and both bounds go into
			// that same nested map.
			List<Map<String, Object>> dimList = getDimenAnalysis()
					.getDimenInf();
			Map<String, Object> r = (Map<String, Object>) dimList
					.get(dimList.size() - 1).get(Analysis.RANGE);
			r.put(Analysis.ITEM_ID, range_name);
			r.put(Analysis.HIGH_COND, high_cond);
			r.put(Analysis.HIGH_VALUE, high_val);
			r.put(Analysis.LOW_COND, low_cond);
			r.put(Analysis.LOW_VALUE, low_val);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Map<String, Object>> getDimenInf() {
		return getDimenAnalysis().getDimenInf();
	}

	@Override
	public List<Map<String, Object>> getFactInf() {
		return getDimenAnalysis().getFactInf();
	}

	/**
	 * Appends a value dimension ("V") with no RANGE entry, so no range conditions are added for it
	 * when the chain is built.
	 */
	@Override
	public void addValueDimenItem(String item, String type) {
		getDimenAnalysis().getDimenInf().add(new HashMap<String, Object>());
		try {
			getDimenAnalysis()
					.getDimenInf()
					.get(getDimenAnalysis().getDimenInf().size() - 1)
					.put(Analysis.ITEM_ID, item);
			getDimenAnalysis()
					.getDimenInf()
					.get(getDimenAnalysis().getDimenInf().size() - 1)
					.put(Analysis.DIMEN_TYPE, Analysis.DIMEN_VALUE);
			getDimenAnalysis()
					.getDimenInf()
					.get(getDimenAnalysis().getDimenInf().size() - 1)
					.put(Analysis.ITEM_TYPE, type);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a fact entry; each one later becomes a ValueDimen in the fact template given to
	 * every dimension.
	 */
	@Override
	public void addFactItem(String item, String type) {
		getDimenAnalysis().getFactInf().add(new HashMap<String, Object>());
		getDimenAnalysis().getFactInf()
				.get(getDimenAnalysis().getFactInf().size() - 1)
				.put(Analysis.ITEM_ID, item);
		getDimenAnalysis().getFactInf()
				.get(getDimenAnalysis().getFactInf().size() - 1)
				.put(Analysis.ITEM_TYPE, type);
	}

	/**
	 * Does nothing unless at least one dimension and one fact are registered. Every dimension
	 * entry must carry DIMEN_TYPE, ITEM_ID and ITEM_TYPE, because a missing key throws on toString
	 * and is caught and printed below.
	 */
	@Override
	public void preAnalysisDimention() {
		RangeDimen root = null; 
		try {
			if (getDimenAnalysis().getDimenInf().size() == 0)
				return;
			if (getDimenAnalysis().getFactInf().size() == 0)
				return;
			List<RangeDimen> rangeDimenList = getDimenAnalysis().getRangeDimenList();
			List<RangeDimen> rdList = new ArrayList();
			for(Map<String, Object> dm : getDimenAnalysis().getDimenInf()) {
				RangeDimen rd = new RangeDimen();
				String type = dm.get(Analysis.DIMEN_TYPE).toString();
				String item_id = dm.get(Analysis.ITEM_ID).toString();
				String item_type = dm.get(Analysis.ITEM_TYPE).toString();
				logger.debug(">>> RangeDimen Node sequence : "+item_id);
				rd.setItemId(item_id);
				rd.setItemType(item_type);
				rd.setType(type);
				// Each dimension gets its own fact list built from the current fact registry, so
				// facts added after this call are not in any template.
				rd.setFactTemplate(getNewValueDimen(getDimenAnalysis().getFactInf()));
				if(type.equals(Analysis.DIMEN_RANGE) && dm.containsKey(Analysis.RANGE) ) {
					List<Map<String, Object>> list;
					// A single map, as stored by addRangeDimenItem, is wrapped in a one-element
					// list so both stored forms are handled by one loop.
					if(dm.get(Analysis.RANGE) instanceof Map) {
						list = new ArrayList<Map<String, Object>>();
						list.add((Map<String, Object>)dm.get(Analysis.RANGE));
					} else {
						list = (List<Map<String, Object>>)dm.get(Analysis.RANGE);
					}
					for(int i = 0 ; i < list.size() ; i++) {
						Map<String, Object> range = list.get(i);
						String range_id = range.get(Analysis.ITEM_ID).toString();
						String upper_tp = range.get(Analysis.HIGH_COND).toString();
						String upper_vl = range.get(Analysis.HIGH_VALUE).toString();
						String lower_tp = range.get(Analysis.LOW_COND).toString();
						String lower_vl = range.get(Analysis.LOW_VALUE).toString();
						rd.addRangeCondTemplate(range_id,item_id,upper_tp,upper_vl,lower_tp,lower_vl);
					}
				}
				rdList.add(rd);
			}

			StringBuilder sb = new StringBuilder();
			// Chain the dimensions: each one becomes the child of the previous
			for(int i = 0 ; i < rdList.size() ; i++) {
				// The first clone is the only one added to the range dimension list; later clones
				// hang beneath it. For dimensions A, B, C the list gets A, A's child is B and B's
				// child is C, and root ends pointing at C.
				if(root == null) {
					root = (RangeDimen)rdList.get(i).clone();
					rangeDimenList.add(root);
				
				} else {
					RangeDimen rd = (RangeDimen)rdList.get(i).clone();
					logger.debug("RangeDimen Node name(RootNode) : "+rd.getItemId()+"("+root.getItemId()+")");
					root.setChildRangeDimen(rd);
					rd.setParentRangeDimen(root);
					if(root.getType().equals(Analysis.DIMEN_RANGE) || root.getType().equals(Analysis.DIMEN_VALUE)) {
					}
					root = root.getChildRangeDimen();
				}
	
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Convenience overloads that default env to null and isSave to true.
	 */
	public boolean analysis(boolean isDifferent) throws Exception {
		return analysis(isDifferent, (String) null);
	}

	public boolean analysis(boolean isDifferent, String env) throws Exception {
		return analysis(isDifferent, env, true);
	}

	public boolean analysis(boolean isDifferent, String env, boolean isSave) throws Exception {
		return true;
	}	
	/**
	 * Errors are counted in errCount and printed instead of rethrown, and true is returned in
	 * every case. On success the stored total ends up equal to the totalCount argument.
	 */
	@Override
	public boolean analysisOneRecord(boolean isDifferent,Map<String, Object> rs,int totalCount) throws Exception {
		try {
			setTotalCount(getTotalCount()+1);
			analysisLevelOne(rs);
			setTotalCount(totalCount);
		} catch (Exception e) {
			setErrCount(getErrCount()+1);
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs level one on this record and then recomputes level two across every item seen so far.
	 */
	@Override
	public void analysisLevelOneTwo(Map<String, Object> rs) throws Exception {
		analysisLevelOne(rs);
		analysisLevelTwo();
	}

	/**
	 * For each item, level two is first evaluated from level one's total, min and max. The
	 * distribution step then reads the distinct and bad-count tables that this evaluation left in
	 * level two.
	 */
	@Override
	public void analysisLevelTwo() throws Exception {
		for (String k : getAnalysisMap().keySet()) {
			AnalysisInfo v = (AnalysisInfo) getAnalysisMap().get(k);
			v.getLevelTwo().eval(
					v.getLevelOne().getTotalCount(),
					v.getLevelOne().getMin(),
					v.getLevelOne().getMax());
			v.getDistAnalysis().setItemId(k);
			v.getDistAnalysis().eval(v.getLevelTwo().getDistinctTable(),
					v.getLevelTwo().getBadCountTable() ,
					v.getLevelOne().getMin(),
					v.getLevelOne().getMax() );
		}
	}

	/**
	 * Does nothing when itemInf is null or empty. For each item, rs is looked up with the ITEM_ID
	 * value itself, while analysisMap is keyed by its string form.
	 */
	@Override
	public void analysisLevelOne(Map<String, Object> rs) throws Exception {
		if (getItemInf() != null && getItemInf().size() > 0) {
			for (Map<String, Object> item : getItemInf()) {
				String svs = null;
				String[] sva = null;
				// Special value process
				if (item.containsKey(Analysis.SPECIAL_VALUE)) {
					// svs and sva are declared inside the loop, so each item sees only its own
					// special values; for "-1,999" sva is ["-1", "999"].
					if (item.get(Analysis.SPECIAL_VALUE) != null) {
						svs = (String) item.get(Analysis.SPECIAL_VALUE);
						sva = svs.split(",");
					} else {
						svs = null;
						sva = null;
					}
				}
				
				// Of all the item's keys, only ITEM_ID triggers work.
				for (String k : item.keySet()) {
					Object v = item.get(k);
					if (k.equals(Analysis.ITEM_ID)) {
						if (v != null) {
							if (getAnalysisMap().get(v.toString()) == null)
								getAnalysisMap().put(v.toString(),
										new AnalysisInfo());
							// Level one is evaluated even when the record has no value for the
							// item, while level two only receives non-null values.
							getAnalysisMap().get(v.toString()).getLevelOne()
									.eval(rs.get(v), sva);
							if(rs.get(v) != null)
								getAnalysisMap().get(v.toString()).getLevelTwo()
									.preAnalysis(rs.get(v));
						}
					}
				}
			}
		}
	}

	/**
	 * Convenience overloads that default env to null and isSave to true.
	 */
	public boolean analysisDimention() throws Exception {
		return analysisDimention(null);
	}

	public boolean analysisDimention(String env) throws Exception {
		return analysisDimention(env,true);
	}

	public boolean analysisDimention(String env, boolean isSave) throws Exception {
		return true;
	}

	/**
	 * Evaluates every chain root against the record, with no parent, and stores the result under
	 * the root's id plus a 1-based position, for example "AGE-1". Any failure is printed and
	 * rethrown as a plain Exception carrying the cause's text.
	 */
	@Override
	public Map<String, List<List<ValueDimen>>> find(Map<String, Object> rs) throws Exception {
		Map<String, List<List<ValueDimen>>> map = new HashMap<String, List<List<ValueDimen>>>();
		List<List<ValueDimen>> result = new ArrayList();
		try {
			if(getDimenAnalysis().getRangeDimenList() != null && getDimenAnalysis().getRangeDimenList().size() > 0) {
				int i = 0;
				for(RangeDimen rd : getDimenAnalysis().getRangeDimenList()) {
					rd.eval(rs, null, result);
					map.put(rd.getItemId()+"-"+(++i), result);
						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("MultiDimension Exception : reading record and evaluating : "+e.toString());
		}
		return map;
	}
	/**
	 * Walks every chain root for the record and logs why nothing ran when the list is missing or
	 * empty. totalCount rises only when evaluation succeeds; on failure errCount rises and the
	 * error is rethrown wrapped.
	 */
	@Override
	public boolean analysisDimenOneRecord(Map<String, Object> rs,int totalCount) throws Exception {
		List<List<ValueDimen>> result = new ArrayList();
		try {

			
			if(getDimenAnalysis().getRangeDimenList() != null && getDimenAnalysis().getRangeDimenList().size() > 0) {
				for(RangeDimen rd : getDimenAnalysis().getRangeDimenList()) {
					rd.eval(rs, null, result);
				}
			}
			else {
				logger.debug("#############################");
				logger.debug(getDimenAnalysis()==null ? "getDimenAnalysis is NULL" : getDimenAnalysis().getRangeDimenList()==null ? "getRangeDimenList is NULL" : "RangeDimenList size is 0" );
				logger.debug("#############################");
			}
			setTotalCount(getTotalCount()+1);
						
		} catch (Exception e) {
			setErrCount(getErrCount()+1);
			e.printStackTrace();
			throw new Exception("MultiDimension Exception : reading record and evaluating : "+e.toString());
		}
		
		return true;
	}

	/**
	 * Builds one ValueDimen per fact entry, using ITEM_ID as both id and name, with count, max,
	 * min, average and sum all enabled. A fact without ITEM_ID or ITEM_TYPE throws here.
	 */
	private List<ValueDimen> getNewValueDimen(List<Map<String, Object>> ftItemInf) {
		List<ValueDimen> vm = new ArrayList<ValueDimen>();
		ftItemInf.forEach(m -> {
			vm.add(new ValueDimen());
			vm.get(vm.size() - 1).setItemId(m.get(Analysis.ITEM_ID).toString());
			vm.get(vm.size() - 1).setItemName(m.get(Analysis.ITEM_ID).toString());
			vm.get(vm.size() - 1).setType(m.get(Analysis.ITEM_TYPE).toString());
			vm.get(vm.size() - 1).setEnableCount(true);
			vm.get(vm.size() - 1).setEnableMax(true);
			vm.get(vm.size() - 1).setEnableMin(true);
			vm.get(vm.size() - 1).setEnableAvg(true);
			vm.get(vm.size() - 1).setEnableSum(true);
		});     
		return vm;
	}
}
