/*
 * A tabbed pane type with a nested, empty subclass of the basic tab UI.
 */
package gui.component;

import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

@SuppressWarnings("serial")
public class RTabbedPane extends JTabbedPane {

    public static class RTabbedPaneUI extends BasicTabbedPaneUI {
    }
}
