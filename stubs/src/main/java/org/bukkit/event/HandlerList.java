// Stand-in for the Bukkit API's HandlerList: each event class names one; the stand-in PluginManager keeps the handlers.
package org.bukkit.event;

public class HandlerList {
}
