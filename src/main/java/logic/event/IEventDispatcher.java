/*
 * Callback that receives an event name and its payload from a dispatcher.
 */
package logic.event;

public interface IEventDispatcher {
	public void handle(String event_type, Object data) throws Exception;
}
