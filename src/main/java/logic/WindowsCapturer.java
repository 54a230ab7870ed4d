/*
 * Finds the screen bounds of the visible, non-minimized top-level window under a mouse point by
 * calling user32 through JNA, and falls back to the whole screen when no window matches. Windows
 * are visited from the top of the Z-order downward, so the first match is the frontmost window at
 * that point.
 */
package logic;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

import gui.Frame;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * 
 * 描述：捕捉窗口大小
 * 
 */
public class WindowsCapturer {

	/**
	 * 
	 * windows api 
	 *
	 */
	public interface User32 extends StdCallLibrary {
		/**
		 * Loaded only on systems other than Linux and Mac. There it is null, so
		 * getWindowRectFromPoint may be called only on Windows.
		 */
		User32 INSTANCE = Frame.system == Frame.OS.LINUX || Frame.system == Frame.OS.MAC?null:Native.loadLibrary("user32",User32.class, W32APIOptions.DEFAULT_OPTIONS);

		int GetSystemMetrics(int index);

		boolean GetClientRect(WinDef.HWND hWnd,WinDef.RECT r);

		boolean IsWindowVisible(WinDef.HWND hWnd);

		int GetWindowRect(WinDef.HWND hWnd,WinDef.RECT rect);

		WinDef.HWND GetTopWindow(WinDef.HWND hWnd);

		WinDef.HWND GetWindow(WinDef.HWND hWnd,int relation);

		boolean IsIconic(WinDef.HWND hWnd);
	}

	/**
	 * 
	 * 获取窗口区域
	 * 
	 * @param point
	 *            鼠标位置
	 * @param screen
	 *            屏幕尺寸
	 * @return 鼠标所在的窗口区域，找不到时为整个屏幕
	 */
	public static Rectangle getWindowRectFromPoint(Point point, Dimension screen) throws Exception {
		Rectangle rect = new Rectangle(0, 0, screen.width, screen.height);
		WinDef.HWND top = null;
		int borderWidth = 0;
		Boolean windows7OrPrevious = false;
		// On systems other than WIN_7 and WIN_XP, the SM_CXFRAME width is read here so the matched
		// rectangle can be shrunk by it later.
		if (Frame.system != Frame.OS.WIN_7 && Frame.system != Frame.OS.WIN_XP){
			windows7OrPrevious = false;
			borderWidth = User32.INSTANCE.GetSystemMetrics(WinUser.SM_CXFRAME);
		}else{
			windows7OrPrevious = true;	
		}
		top = User32.INSTANCE.GetTopWindow(null);
		WinDef.RECT r = new WinDef.RECT();
		WinDef.RECT spareRect = new WinDef.RECT();

		while (top != null) {
			if (!User32.INSTANCE.IsWindowVisible(top) || (User32.INSTANCE.IsIconic(top))) { //判断句柄是否在屏幕显示
				top = User32.INSTANCE.GetWindow(top, WinUser.GW_HWNDNEXT);
				continue;
			}
			User32.INSTANCE.GetWindowRect(top, r);
			// Skips windows that reach the right or bottom screen edge, since they are treated as
			// full-screen, and windows with zero or negative size.
			if(r.right == screen.width || r.bottom == screen.height || (r.right - r.left) <= 0 || (r.bottom - r.top) <= 0){ //默认窗口句柄占满全屏
				top = User32.INSTANCE.GetWindow(top, WinUser.GW_HWNDNEXT);
				continue;
			}
			else if( r.right > 0 && r.bottom > 0 && //右下方大于0
					(r.left < point.x) && (r.right > point.x) &&//鼠标点在左右边界内
					(r.top < point.y) && (r.bottom > point.y) ){
				// Trims only the left, right and bottom edges. For example, rect
				// (100,50)-(900,650) with a border of 8 becomes (108,50)-(892,642), which gives x
				// 108, y 50, width 784 and height 592.
				if(!windows7OrPrevious){
					// 去掉窗口边框
					r.left += borderWidth;
					r.right -= borderWidth;
					r.bottom -= borderWidth;
				}
				rect.x = r.left >= 0 ? r.left : 0;
				rect.y = r.top >= 0 ? r.top : 0;
				
				// A window with left -10 and right 500 gives x 0 and width 500. A right edge past
				// the screen width is cut to screen.width - x.
				rect.width = r.right > screen.width ? screen.width - rect.x: r.right - rect.x;
				rect.height = r.bottom > screen.height ? screen.height - rect.y : r.bottom - rect.y;
				
				break;
			}
			top = User32.INSTANCE.GetWindow(top, WinUser.GW_HWNDNEXT);
		}
		return rect;
	}
}
