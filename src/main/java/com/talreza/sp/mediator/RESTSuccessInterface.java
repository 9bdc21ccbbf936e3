/*
 * A single-method callback that receives a list of result maps.
 */
package com.talreza.sp.mediator;

import java.util.List;
import java.util.Map;

@FunctionalInterface
public interface RESTSuccessInterface {
	public void success(List<Map<String,Object>> maps);
}
