/*
 * Common contract for sources that return one captured Frame per call.
 */
package logic.grabber;

import entity.Frame;

public interface IGrabber {
	public Frame capture() throws Exception;
}
