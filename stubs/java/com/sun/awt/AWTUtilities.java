/*
 * Stand-in for com.sun.awt.AWTUtilities, a JDK 8 internal class that Java 11 removed.
 * Only the member the gui calls.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

public class AWTUtilities {

    // not opaque: the window's background becomes fully see-through
    public static void setWindowOpaque(Window window, boolean isOpaque) {
        Color c = window.getBackground() == null ? Color.WHITE : window.getBackground();
        window.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), isOpaque ? 255 : 0));
    }
}
