package gui;

import assets.IconManager;

import gui.component.RButton;
import gui.component.RListView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import logic.Language;

public class ComboPopup extends RButton {

    public static class ImgItem {

        public String imgKey;
        public String text;
        public String value;
        public String tip;

        public ImgItem(String key, String text, String value, String tip) {
            this.imgKey = key;
            this.text = text;
            this.value = value;
            this.tip = tip;
        }
    }
    public Color backGround = new Color(0xffffff);
    public Color foreGround = new Color(0x7E8192);
    private JDialog popUp;
    private RListView listView;

    public ComboPopup(JFrame owner) {
        init(owner);
    }

    public ComboPopup(ImgItem[] items, JFrame owner) {
        this(owner);
        int l = items.length;
        for (int i = 0; i < l; i++) {
            addItem(items[i]);
        }
    }

    public void addComponentToItem(int index, Component component) {
        RListView.RListItem item = listView.getItem(index);
        item.add(component);
    }

    public void addItem(ImgItem item) {
        RListView.RListItem label = listView.createAndAddButtonItem(IconManager.getIcon(item.imgKey), item.text, item.tip, item.value);
        label.setPreferredSize(new Dimension(248, 60));
        label.setHorizontalAlignment(LEFT);
        label.setBorder(new EmptyBorder(8, 8, 8, 8));
        label.bgColor = new Color(0xF1F1F1);
        label.setLayout(new FlowLayout(LEFT, 0, 8));
    }

    public void setSelected(int index) {
        listView.setSelectedItem(index);
    }

    public void menuItemSelected(String command) {
    }

    public void alignTo(int x, int y) {
        this.popUp.setLocation(x, y);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (popUp.isVisible()) {
            popUp.setVisible(false);
        } else {
            popUp.setVisible(true);
        }
    }

    public void setPopupVisible(Boolean v) {
        if (popUp != null && popUp.isVisible() != v) {
            popUp.setVisible(v);
        }
    }

    public void disposePopup() {
        if (popUp != null) {
            popUp.dispose();
            popUp = null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(IconManager.getIcon("drop_down").getImage(), 35, 9, null);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    protected void init(JFrame owner) {
        int w = 52;
        int h = 35;
        setPreferredSize(new Dimension(w, h));
        setHorizontalAlignment(LEFT);
        listView = new RListView() {
            @Override
            public void setSelectedItem(int index) {
                super.setSelectedItem(index);
                RListItem item = listView.getSelectedItem();
                onItemSelected(item.getActionCommand());
            }

            @Override
            public void onItemSelected(String command) {
                setIcon(IconManager.getIcon(command + "1"));
                ComboPopup.this.setToolTipText(Language.getDescription(command));
                menuItemSelected(command);
            }
        };
        listView.setBackground(Color.WHITE);
        listView.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 12));
        listView.setPreferredSize(new Dimension(272, 156));
        listView.setBorder(new LineBorder(new Color(0, 0, 0, 0x33), 1));
        popUp = new JDialog(owner);
        popUp.setContentPane(listView);
        popUp.setUndecorated(true);
        popUp.setAlwaysOnTop(true);
        popUp.pack();
        popUp.setVisible(false);
        popUp.setFocusable(true);
        setBackground(backGround);
        setForeground(foreGround);
    }
}
