/*
 * Takes screenshots of a settable rectangle with AWT Robot. The rectangle starts empty, so setRect
 * must run before capture, because Robot rejects a zero-size area.
 */
package logic.grabber;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

public class ScreenGrabber {
	public Rectangle screen;
	
	private Robot robot;
	
	public ScreenGrabber() throws Exception {
		robot = new Robot();
		screen = new Rectangle();
	}
	
	public BufferedImage capture() {
		return robot.createScreenCapture(screen);
	}
	
	public void setRect(int x, int y, int width, int height) {
		screen.x = x;
		screen.y = y;
		screen.width = width;
		screen.height = height;
	}
}
