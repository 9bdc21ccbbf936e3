/*
 * Holds a list of RangeDimen trees and finds nodes in them by itemId in order to read a
 * probability. searchRangeDimen walks each root depth first: type "R" nodes descend through their
 * RangeCond children, type "V" nodes through the RangeDimen values of their distinct table, and
 * both recurse into each child's child dimension. getProbability uses that search, then scans the
 * found node's ValueDimen list for the requested result, returning -1 when anything is missing.
 */
package com.talreza.dpa.stats.multi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimenAnalysis {
	static Logger logger = LoggerFactory.getLogger(DimenAnalysis.class);
	
	List<RangeDimen> rangeDimenList = new ArrayList();
	List<Map<String, Object>> dimenInf  = new ArrayList();
	List<Map<String, Object>> factInf  = new ArrayList();

	/**
	 * Mutable holder that lets the lambda in getProbability record a match, since a lambda can
	 * only capture effectively final locals.
	 */
	class Find {
		boolean ok = false;
		ValueDimen valueDimen;
		
		public boolean isOk() {
			return ok;
		}

		public void setOk(boolean ok) {
			this.ok = ok;
		}

		public ValueDimen getValueDimen() {
			return valueDimen;
		}

		public void setValueDimen(ValueDimen valueDimen) {
			this.valueDimen = valueDimen;
		}
	}
	
	public List<RangeDimen> getRangeDimenList() {
		return rangeDimenList;
	}

	public void setRangeDimenList(List<RangeDimen> rangeDimenList) {
		this.rangeDimenList = rangeDimenList;
	}
	
	public List<Map<String, Object>> getDimenInf() {
		return dimenInf;
	}

	public void setDimenInf(List<Map<String, Object>> dimenInf) {
		this.dimenInf = dimenInf;
	}


	public List<Map<String, Object>> getFactInf() {
		return factInf;
	}

	public void setFactInf(List<Map<String, Object>> factInf) {
		this.factInf = factInf;
	}

	public List<Map<String, Object>> toList() throws Exception
	{
		// Serializes only the first root; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		return getRangeDimenList().get(0).toList(null);
	}

	public Map<String, Object> toMap() throws Exception
	{
		Map<String, Object> m = new HashMap();
		
		// An exception from one root is printed and that root's key is left out, while the other
		// roots are still added.
		getRangeDimenList().forEach(rd -> {
			try {
				m.put(rd.getItemId(),  rd.toList(null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		
		return m;
	}

	public double getProbability(String var, String result)
	{
		Find find = new Find();
		RangeDimen rd = searchRangeDimen(var);
		if (rd != null) {
			logger.debug(rd.toString());
			if (rd.getValueDimen() != null) {
				// forEach does not stop at a match, so if several ValueDimen share the itemId the
				// last one's probability is returned.
				rd.getValueDimen().forEach(vd -> {
					logger.debug(vd.getItemId());
					if (result.equals(vd.getItemId())) {
						logger.debug("find result("+result+")");
						find.setOk(true);
						find.setValueDimen(vd);						
					}
				});	

				if (find.isOk()) {
					return find.getValueDimen().getProb();
				}

			} else {
				logger.debug("ValueDimen is null");
			}
		} else {
			logger.debug("rd is null");
		}
		
		// -1 means no node matched var, the node had no ValueDimen list, or no entry matched
		// result.
		return -1;
	}
	public RangeDimen searchRangeDimen(String var) {
		RangeDimen result = null;
		
		for (RangeDimen rd : getRangeDimenList()) {
			result = searchRangeDimen(rd, var);
			if (result != null) return result;
		}
		// Roots are searched in list order and the first hit wins; null means no tree contains
		// var.
		return result;
	}
	
	public RangeDimen searchRangeDimen(RangeDimen rd, String var) {
		logger.debug("{} equals {}", rd.getItemId(), var);
		if (rd.getItemId().equals(var)) return rd;

		// Nodes whose type is neither "R" nor "V" match only on their own itemId.
		if (rd.getType().equals("R")) {
			for (RangeCond child : rd.getRangeCond()) {
				if (child.getRangeDimen().getItemId().equals(var)) {
					return child.getRangeDimen();
				}
				
				if (child.getRangeDimen().getChildRangeDimen() != null) {
					RangeDimen r = searchRangeDimen(child.getRangeDimen().getChildRangeDimen(), var);
					if (r != null) return r;
				}
			}
		} else if (rd.getType().equals("V")) {
			for (String k : rd.getDistinctTable().keySet()) {
				// Distinct-table values are cast to RangeDimen, so any other value type throws
				// ClassCastException.
				RangeDimen child = (RangeDimen) rd.getDistinctTable().get(k);
				if (child.getItemId().equals(var)) {
					return child;
				}
				
				if (child.getChildRangeDimen() != null) {
					RangeDimen r = searchRangeDimen(child.getChildRangeDimen(), var);
					if (r != null && r.getItemId().equals(var)) return r;
				}
			}
		}
		return null;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		RangeDimen r = null;
		for (int i=0; i<getRangeDimenList().size(); i++) {			
			r = (RangeDimen)getRangeDimenList().get(i);
			sb.append(r.toString());
			sb.append("\n");
		}
		
		return sb.toString();
	}
}
