/*
 * Keeps a list of name and target pairs and, when an event is dispatched, calls the target of each
 * pair whose name matches, passing the data unchanged. Registration keeps only the first target
 * added for a name.
 */
package logic.event;

import java.util.ArrayList;
import java.util.List;

public class EventTrigger {
	private List<Event> handlers = new ArrayList<>(9600);
	
	public void addEventListener(String eventName, IEventDispatcher target) {
		// A later listener for a name that findByName already finds is dropped without notice, so
		// one event name never gets a second target.
		if (findByName(eventName) == null) {
			handlers.add(new Event(eventName, target));
		}
	}
	
	public void dispatchEvent(String eventName, Object data) throws Exception {
		int length = handlers.size();
		for (int i = 0; i < length; ++i) {
			Event e = handlers.get(i);
			if (e.name == eventName) {
				// An exception thrown by a handler ends the loop and propagates to the caller, so
				// the pairs after it are not called.
				e.target.handle(e.name, data);
			}
		}
	}
	
	private Event findByName(String eventName) {
		int length = handlers.size();
		Event e = null;
		for (int i = 0; i < length; ++i) {
			e = handlers.get(i);
			if (e.name == eventName) {
				return e;
			}
		}
		return null;
	}
	
	public class Event {
		public String name;
		public IEventDispatcher target;
		public Event(String name, IEventDispatcher target) {
			this.name = name;
			this.target = target;
		}
	}
}
