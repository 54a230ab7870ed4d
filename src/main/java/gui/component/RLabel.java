package gui.component;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * White text on a dark, half see-through box, readable over any screen content
 */
@SuppressWarnings("serial")
public class RLabel extends JLabel {

    public Color bgColor = new Color(0, 0, 0, 160);

    public RLabel() {
        setForeground(Color.WHITE);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }
}
