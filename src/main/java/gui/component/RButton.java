package gui.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;

import javax.swing.JButton;

@SuppressWarnings("serial")
public class RButton extends JButton implements MouseListener, ActionListener {

    public Boolean allowHoverable = true;
    public Color hoverBgColor = new Color(0xEEEEEE);
    public int round = 0;
    protected Boolean hoverable = false;
    Shape shape;

    public RButton() {
        init();
    }

    public RButton(String label) {
        super(label);
        init();
    }

    protected void init() {
        setContentAreaFilled(false);
        setBorder(null);
        setForeground(new Color(0x7F8393));
        setBorderPainted(false);
        addMouseListener(this);
        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        this.hoverable = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        this.hoverable = false;
        setCursor(Cursor.getDefaultCursor());
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (allowHoverable) {
            Graphics2D gg = (Graphics2D) g.create();
            if (hoverable && this.isEnabled()) {
                gg.setColor(hoverBgColor);
            } else {
                gg.setColor(getBackground());
            }
            gg.fillRoundRect(0, 0, this.getSize().width - 1, this.getSize().height - 1, round, round);
            gg.dispose();
        }
        super.paintComponent(g);
    }

    @Override
    public boolean contains(int x, int y) {
        if (shape == null || !shape.getBounds().equals(getBounds())) {
            shape = new Ellipse2D.Float(0, 0, getWidth(), getHeight());
        }
        return shape.contains(x, y);
    }
}
