package com.talreza.kronos.business;

import java.util.Map;

/**
 * Mapping rules are keyed by name, one ITransformerMap per key.
 */
public interface IMapper {

	/**
	 * @return the mapInfo
	 */
	public Map<String, ITransformerMap> getMapInfo();
	public Map<String, Object> map(Map<String, Object> map);
	/**
	 * @param mapInfo the mapInfo to set
	 */
	public void setMapInfo(Map<String, ITransformerMap> mapInfo);
	
	
}
