// Stand-in for the server's API: hands each event to the listener methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager
{
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	/**
	 * The plugin is ignored and handlers run in registration order, not by priority as in Bukkit.
	 */
	public void registerEvents(Listener listener, Plugin plugin)
	{
		for (Method m : listener.getClass().getMethods())
		{
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1)
				handlers.add(new Object[]{listener, m});
		}
	}

	// A handler that throws is reported, and the others still get the event
	public void callEvent(Event event)
	{
		for (Object[] h : handlers)
		{
			Method m = (Method) h[1];
			if (!m.getParameterTypes()[0].isInstance(event))
				continue;
			try
			{
				m.invoke(h[0], event);
			}
			catch (IllegalAccessException | InvocationTargetException e)
			{
				Bukkit.getServer().out.println("Could not pass " + event.getClass().getSimpleName() + ": " + (e.getCause() == null ? e : e.getCause()));
			}
		}
	}
}
