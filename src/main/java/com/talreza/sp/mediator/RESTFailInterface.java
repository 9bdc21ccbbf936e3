/*
 * A single-method callback that receives a list of maps as errors.
 */
package com.talreza.sp.mediator;

import java.util.List;
import java.util.Map;

@FunctionalInterface
public interface RESTFailInterface {
	public void fail(List<Map<String,Object>> errors);
}
