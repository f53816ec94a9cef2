/*
 * Keeps a table from names to RouteBindings. register builds a bindings object from a class-keyed
 * map, lookup returns one bound instance by name and class, and bind attaches a registered set to
 * a ConfiguredEdge. A DEFAULT set holding an EdgeTool and a DefaultPathCalculator is built at
 * construction and returned by getDefault, separately from the table. createDefaultBindings
 * returns a fresh map with those same two kinds of objects, which are the two entries register
 * insists on.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named sets of implementation instances
 * that can be bound to edges.
 */
public final class RouteRegistry
{
	private final RouteBindings defaults;
	/**
	 * Maps each registered name to its RouteBindings; registering the same name again replaces the
	 * earlier entry.
	 */
	Map registry;
	/**
	 * Read-only live view of the registry's keys, so getNames shows later register and unregister
	 * calls without copying.
	 */
	Set registeredNames;

	private static final long seed = BitMixer.range(-7935356584611995928L, 3712961455999383991L, null).advance(205385326779167L);

	private RouteRegistry()
	{
		final long diff = seed ^ 0x4524ccb8b1aL;
		defaults = new RouteBindings("DEFAULT");
		defaults.bendHandler = new EdgeTool();
		defaults.pathCalculator = new DefaultPathCalculator();
		registry = new HashMap();
		registeredNames = Collections.unmodifiableSet(registry.keySet());
	}

	public Map createDefaultBindings()
	{
		final long diff = seed ^ 0x2576faf2d6bcL;

		Map result = new HashMap();
		// The Tool and dv entries are the two that register rejects if missing; the other keys may
		// be absent.
		result.put(Tool.class, new EdgeTool());
		result.put(dv.class, new DefaultPathCalculator());

		return result;
	}

	public void register(String name, Map bindings)
	{
		final long diff = seed ^ 0x7dd92894abL;

		RouteBindings injections = new RouteBindings(name);

		// A class missing from the map leaves its slot null.
		injections.f7Instance = (f7) bindings.get(f7.class);
		injections.lTInstance = (lT) bindings.get(lT.class);
		injections.yInstance = (y) bindings.get(y.class);
		injections.i2Instance = (i2) bindings.get(i2.class);
		injections.hzInstance = (hz) bindings.get(hz.class);
		injections.pathCalculator = (dv) bindings.get(dv.class);
		injections.hOInstance = (hO) bindings.get(hO.class);
		injections.gvInstance = (gv) bindings.get(gv.class);
		injections.hiInstance = (hi) bindings.get(hi.class);
		injections.cnInstance = (cn) bindings.get(cn.class);
		injections.bendHandler = (Tool) bindings.get(Tool.class);
		injections.fUInstance = (fU) bindings.get(fU.class);
		injections.kGInstance = (kG) bindings.get(kG.class);
		injections.initializer = (dj) bindings.get(dj.class);
		injections.cmInstance = (cm) bindings.get(cm.class);
		injections.a1Instance = (a1) bindings.get(a1.class);

		// Checked after all slots are filled but before the put, so a rejected registration leaves
		// the table unchanged.
		if(injections.pathCalculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");
		if(injections.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");

		registry.put(name, injections);
	}

	public Object lookup(String symbol, Class objectType)
	{
		final long diff = seed ^ 0x3e6ccb5d67dL;

		// An unknown name yields null here, whereas bind throws for it.
		RouteBindings bindings = (RouteBindings) registry.get(symbol);
		Object obj = null;

		if(bindings == null)
		{
			return null;
		}

		// Matching compares Class objects by identity, so a subclass or any unlisted class falls
		// through and returns null.
		if(objectType == f7.class)
		{
			obj = bindings.f7Instance;
		} else if(objectType == lT.class)
		{
			obj = bindings.lTInstance;
		} else if(objectType == y.class)
		{
			obj = bindings.yInstance;
		} else if(objectType == i2.class)
		{
			obj = bindings.i2Instance;
		} else if(objectType == hz.class)
		{
			obj = bindings.hzInstance;
		} else if(objectType == dv.class)
		{
			obj = bindings.pathCalculator;
		} else if(objectType == hO.class)
		{
			obj = bindings.hOInstance;
		} else if(objectType == gv.class)
		{
			obj = bindings.gvInstance;
		} else if(objectType == hi.class)
		{
			obj = bindings.hiInstance;
		} else if(objectType == cn.class)
		{
			obj = bindings.cnInstance;
		} else if(objectType == Tool.class)
		{
			obj = bindings.bendHandler;
		} else if(objectType == fU.class)
		{
			obj = bindings.fUInstance;
		} else if(objectType == kG.class)
		{
			obj = bindings.kGInstance;
		} else if(objectType == dj.class)
		{
			obj = bindings.initializer;
		} else if(objectType == cm.class)
		{
			obj = bindings.cmInstance;
		} else if(objectType == a1.class)
		{
			obj = bindings.a1Instance;
		}

		return obj;
	}

	RouteBindings getDefault()
	{
		return defaults;
	}

	public void bind(ConfiguredEdge agent, String symbol)
	{
		RouteBindings bindings = (RouteBindings) registry.get(symbol);

		if(bindings == null)
		{
			throw new IllegalArgumentException();
		}

		// Binding the set an edge already has does nothing, so the initializer and
		// refreshConfiguration run only when the bindings change.
		if(ConfiguredEdge.getBindings(agent) == bindings)
		{
			return;
		}

		ConfiguredEdge.setBindings(agent, bindings);

		// The initializer sees the edge with its new bindings already set, and runs before
		// refreshConfiguration.
		if(ConfiguredEdge.getBindings(agent).initializer != null)
		{
			ConfiguredEdge.getBindings(agent).initializer.initialize(agent);
		}

		agent.refreshConfiguration();

		if(Flags.alternate)
		{
			throw new IllegalArgumentException();
		}
	}

	public Set getNames()
	{
		return registeredNames;
	}

	/**
	 * Removing an unknown name has no effect; edges bound earlier keep their bindings objects.
	 */
	public void unregister(String domName)
	{
		registry.remove(domName);
	}

	RouteRegistry(AccessKey key)
	{
		this();
	}

}
