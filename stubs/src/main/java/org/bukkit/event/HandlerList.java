// Stand-in of the Paper API: the handlers of one event type (the stand-in server keeps them itself).
package org.bukkit.event;

public class HandlerList {
}
