/*
 * Samples the pointer position on demand and tracks the button state from global native mouse
 * hooks. It returns both in a Frame stamped relative to startCapture.
 */
package logic.grabber;

import entity.Frame;

import java.awt.MouseInfo;

import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseListener;

public class MouseGrabber implements NativeMouseListener{
	private long startCapture;
	/**
	 * Written by the hook callbacks and read by capture, which may run on different threads.
	 */
	private volatile Boolean is_mouse_down = false;
	public MouseGrabber() throws Exception {
		
	}
	
	public void setStartCapture(long s)
	{
		startCapture = s;
	}
	
	public Frame capture()
	{
		Frame f = new Frame();
		f.data = MouseInfo.getPointerInfo().getLocation();
		// Uses milliseconds, so setStartCapture needs a currentTimeMillis value, unlike the
		// nanosecond stamps of the audio grabbers.
		f.timeStamp = System.currentTimeMillis() - startCapture;
		f.mouseDown = is_mouse_down;
		return f;
	}

	@Override
	public void nativeMouseClicked(NativeMouseEvent e) {
		
	}

	@Override
	public void nativeMousePressed(NativeMouseEvent e) {
		is_mouse_down = true;
	}

	@Override
	public void nativeMouseReleased(NativeMouseEvent e) {
		is_mouse_down = false;
	}

}
