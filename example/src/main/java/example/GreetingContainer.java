package example;

import com.talreza.kronos.impl.AbstractWaydServletContainerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The README's example container: it serves HTTP on /GreetingContainer (port 18080) and RMI, and
 * answers every call with a greeting for the "name" it is given.
 */
public class GreetingContainer extends AbstractWaydServletContainerImpl {

	@Override
	public Map<String, Object> execute(Map<String, Object> parameter) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("greeting", "Hello, " + parameter.get("name") + "!");
		getLogger().info("[" + getContainerName() + "] " + result);
		return result;
	}
}
