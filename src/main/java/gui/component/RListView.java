package gui.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class RListView extends JPanel {

    public static Color selectedColor = new Color(0x1a91ed);
    public static Stroke selectedLineStroke = new BasicStroke(2f);
    public static Color lineColor = new Color(0x7F8393);
    protected int selectedIndex = -1;
    protected ArrayList<RListItem> listItems;
    protected int count = 0;

    public RListView() {
        setFocusable(true);
        listItems = new ArrayList<RListItem>();
    }

    public RListItem createAndAddButtonItem(Icon icon, String text, String tip, String command) {
        RListItem item = new RListItem(count, icon, text, tip, command);
        add(item);
        count++;
        listItems.add(item);
        return item;
    }

    public RListItem createAndAddButtonItem(Icon icon, String tip, String command) {
        RListItem item = new RListItem(count, icon, tip, command);
        add(item);
        count++;
        listItems.add(item);
        return item;
    }

    public RListItem createAndAddButtonItem(String text, String tip, String command) {
        RListItem item = new RListItem(count, text, tip, command);
        add(item);
        count++;
        listItems.add(item);
        return item;
    }

    public void setSelectedItem(int index) {
        if (index > -1) {
            RListItem item = listItems.get(index);
            if (item != null) {
                if (selectedIndex > -1) {
                    listItems.get(selectedIndex).repaint();
                }
                selectedIndex = index;
                item.repaint();
            }
        }
    }

    public RListItem getItem(int index) {
        return listItems.get(index);
    }

    public RListItem getSelectedItem() {
        return selectedIndex > -1 ? listItems.get(selectedIndex) : null;
    }

    public void onItemSelected(String command) {
    }

    public class RListItem extends RButton {

        public Color bgColor = new Color(0xd4d7e1);
        private int index;

        public RListItem(int index, Icon icon, String text, String tip, String command) {
            this(index, tip, command);
            setText(text);
            setIcon(icon);
        }

        public RListItem(int index, Icon icon, String tip, String command) {
            this(index, tip, command);
            setIcon(icon);
        }
        
        public RListItem(int index, String text, String tip, String command) {
            this(index, tip, command);
            setText(text);
        }

        public RListItem(int index, String tip, String command) {
            this.allowHoverable = false;
            this.index = index;
            setBackground(bgColor);
            setToolTipText(tip);
            setActionCommand(command);
        }

        @Override
        public void paintComponent(Graphics g) {
            g.setColor(bgColor);
            g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
            super.paintComponent(g);
        }

        @Override
        protected void paintBorder(Graphics g) {
            Graphics2D gg = (Graphics2D) g.create();
            if (selectedIndex == index) {
                gg.setStroke(selectedLineStroke);
                gg.setColor(selectedColor);
                gg.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
            } else if (hoverable) {
                gg.setColor(lineColor);
                gg.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
            gg.dispose();
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (selectedIndex != index) {
                if (selectedIndex > -1) {
                    listItems.get(selectedIndex).repaint();
                }
                selectedIndex = index;
            }
            onItemSelected(getActionCommand());
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
        }
    }
}
