/*
 * Holds one item's distribution as a fixed number of per-value entries (20 by default) and
 * equal-width range buckets (5 by default), filled by eval and rendered by toMap and toString.
 * eval sorts the distinct-value counts, rebuilds the buckets between min and max when min < max,
 * adds each key's count and bad count into its bucket, and copies keys into value slots in sorted
 * order. toMap and toString skip null slots, so positions eval did not fill are left out.
 */
package com.talreza.dpa.stats.dist;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DistAnalysis {
	String itemId;
	/**
	 * The array length caps how many keys eval records; keys after the last slot are still counted
	 * into the ranges but get no value entry.
	 */
	DistValue[] distValue = new DistValue[20];
	/**
	 * The array length sets how many equal-width buckets eval builds; when min < max every
	 * existing entry is replaced by a fresh DistRange.
	 */
	DistRange[] distRange = new DistRange[5];
	
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public DistValue[] getDistValue() {
		return distValue;
	}
	public void setDistValue(DistValue[] distValue) {
		this.distValue = distValue;
	}
	public DistRange[] getDistRange() {
		return distRange;
	}
	public void setDistRange(DistRange[] distRange) {
		this.distRange = distRange;
	}

	/**
	 * "VALUE" and "RANGE" are always present but may be empty lists; itemId is not part of the
	 * map.
	 */
	public Map<String, Object> toMap() throws Exception {
		Map<String, Object> m = new HashMap();
		List<Map<String, Object>> l1 = new ArrayList();
		if (getDistValue() != null && getDistValue().length > 0) {
			for (DistValue v : getDistValue()) {
				if (v != null) l1.add(v.toMap());
			}
		}
		List<Map<String, Object>> l2 = new ArrayList();
		if (getDistRange() != null && getDistRange().length > 0) {
			for (DistRange v : getDistRange()) {
				if (v != null) l2.add(v.toMap());
			}
		}

		m.put("VALUE", l1);
		m.put("RANGE", l2);

		return m;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getItemId());
		sb.append("->");
		if (getDistValue() != null) {
			for (DistValue dist : getDistValue()) {
				if (dist != null) {
					sb.append(dist.toString());
					sb.append("\n\t");
				}
			}	
		}
		if (getDistRange() != null) {
			for (DistRange rang : getDistRange()) {
				if (rang != null) {
					sb.append(rang.toString());
					sb.append("\n\t");
				}
			}
		}
		sb.append("\n");
		return sb.toString();
	}
	
	/**
	 * Returns without change if either array is null or empty; when min >= max no buckets are
	 * built or updated and only the value slots are filled, overwriting from index 0.
	 */
	public void eval(LinkedHashMap<Object, Integer> distinctTable, Map<String, Integer> badTable, double min, double max) throws Exception {
		if (getDistRange() == null) return;
		if (getDistRange().length == 0) return;
		if (getDistValue() == null) return;
		if (getDistValue().length == 0) return;
		
		LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();
		
		// numeric keys are sorted by value, others lexically
		distinctTable.entrySet().stream().sorted(new Comparator<Map.Entry<Object, Integer>>() {
			@Override
			public int compare(Map.Entry<Object, Integer> comp1, Map.Entry<Object, Integer> comp2) {
				boolean isCalculatable = false;
				String s1 = null;
				String s2 = null;
				Double d1 = null;
				Double d2 = null;
				
				try {
					s1 = (String) comp1.getKey();
					s2 = (String) comp2.getKey();
					d1 = Double.valueOf(s1);
					d2 = Double.valueOf(s2);
					
					isCalculatable = true;
				} catch(Exception e) {
					
				}
				if (isCalculatable && d1 != null && d2!= null) {
					return d1.compareTo(d2);
				}
				if (comp1.getKey() == null || comp2.getKey() == null) return comp1.getKey() == null ? (comp2.getKey() == null ? 0 : -1) : 1;
				return s1.compareTo(s2);
			}
		}).forEachOrdered(m -> map.put(m.getKey(), m.getValue()));
		
		int i = 0;
		int x = 0;
		Object k = null;
		boolean canCalculatable = false;
		if (min < max) {
			canCalculatable = true;
			// Example: min 0, max 10 and 5 buckets give gap 2, so buckets are [0,2), [2,4), [4,6),
			// [6,8) and [8,10].
			double gap = (max-min)/getDistRange().length;
			
			for (x = 0; x < getDistRange().length; x++) {
				DistRange dr = new DistRange();
				getDistRange()[x] = dr;
				
				dr.setStart(min+(gap*x));
				dr.setEnd(min+(gap*(x+1)));
			}
		}
		
		for (Object key : map.keySet()) {
			k = key;
			// Null or empty keys and empty counts are skipped and use no value slot.
			if (k == null || k.equals("")) continue;
			if (map.get(k) == null || map.get(k).toString().equals("")) continue;
			
			int value = (int)map.get(k);
			if (canCalculatable)
			{				
				// With buckets built, a key that does not parse as a double throws
				// NumberFormatException out of eval.
				double itemValue = Double.parseDouble(k.toString());
				for (x = 0; x < getDistRange().length; x++) {

					// Every bucket is checked, but since each non-last bucket excludes its end a
					// value matches at most one; with the example above 2 goes to [2,4), 10 to
					// [8,10], and 11 to none.
					if (itemValue >= getDistRange()[x].getStart()) {
						// only the last range includes its end
						if (x == getDistRange().length -1) {
							if (itemValue <= getDistRange()[x].getEnd()) {
								getDistRange()[x].setValue(getDistRange()[x].getValue() + value);
								if (badTable != null && badTable.size() > 0 && badTable.containsKey(k)) {
									getDistRange()[x].setBad(getDistRange()[x].getBad() + badTable.get(k));
								}								
							}
						} else if (x < getDistRange().length -1) {
							if (itemValue < getDistRange()[x].getEnd()) {
								getDistRange()[x].setValue(getDistRange()[x].getValue() + value);
								if (badTable != null && badTable.size() > 0 && badTable.containsKey(k)) {
									getDistRange()[x].setBad(getDistRange()[x].getBad() + badTable.get(k));
								}								
							}
						}
						
						
					}
				}
			}
			
			if (i < distValue.length) {
				DistValue dv = new DistValue();
				dv.setItemId(k.toString());
				dv.setValue(value);
				if (badTable != null && badTable.size() > 0 && badTable.containsKey(k)) {
					// The bad count comes from badTable under the same key and is added to the new
					// entry's starting bad value.
					dv.setBad(dv.getBad() + badTable.get(k));
				}					
				
				getDistValue()[i] = dv;
				i++;
			}								
		}		
	}	
}
