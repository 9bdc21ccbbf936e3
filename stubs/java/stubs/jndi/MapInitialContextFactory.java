/*
 * Stand-in for an application server's JNDI naming service (what SQLProcessImpl's jndi name is
 * looked up in): names bound with bind() are found by lookup(). Select it with the system
 * property java.naming.factory.initial=stubs.jndi.MapInitialContextFactory.
 */
package stubs.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class MapInitialContextFactory implements InitialContextFactory {

	static final Map<String, Object> NAMES = new ConcurrentHashMap<>();

	public static void bind(String name, Object object) {
		NAMES.put(name, object);
	}

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		return new InitialContext(true) {
			@Override
			public Object lookup(String name) throws NamingException {
				Object object = NAMES.get(name);
				if (object == null) throw new NameNotFoundException(name);
				return object;
			}
		};
	}
}
