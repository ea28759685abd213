// Stand-in of the Paper API: an event the server hands to listeners.
package org.bukkit.event;

public abstract class Event {
    public Event() {
    }

    public Event(boolean isAsync) {
    }

    public abstract HandlerList getHandlers();
}
