package gui;

import com.sun.awt.AWTUtilities;

import gui.component.RAnimationDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import logic.Language;

/**
 * Dialog đếm ngược từ 3 về 0, sau đó tự đóng
 */
public class RCountDown extends RAnimationDialog {

    private JPanel panel;
    private int count = 3;
    private JLabel label;
    private JLabel tip;
    private Color bgColor = new Color(0, 0, 0, 150);

    public RCountDown(JFrame frame, int width, int height) {
        super(frame, 1000);
        FlowLayout layout = new FlowLayout();
        layout.setVgap(30);
        label = new JLabel();
        label.setForeground(Color.WHITE);
        label.setFont(new Font("Arial", Font.BOLD, 200));
        label.setVerticalAlignment(JLabel.CENTER);
        label.setText(count + "");
        tip = new JLabel();
        tip.setForeground(Color.WHITE);
        tip.setFont(new Font(Frame.fontFamily, Font.BOLD, 18));
        tip.setVerticalAlignment(JLabel.CENTER);
        tip.setText(Language.getDescription(Language.STOP_TIPS));
        panel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D gg = (Graphics2D) g.create();
                gg.setColor(bgColor);
                gg.fillRoundRect(0, 0, width, height, 10, 10);
                gg.dispose();
            }
        };
        panel.setPreferredSize(new Dimension(width, height));
        panel.add(label);
        panel.add(tip);
        setSize(new Dimension(width, height));
        setContentPane(panel);
        setLayout(layout);
        setUndecorated(true);
        setAlwaysOnTop(true);
        AWTUtilities.setWindowOpaque(this, false);
        timer.setRepeats(true);
        timer.setInitialDelay(delay);
        timer.start();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (count > 0) {
            label.setText("" + --count);
        }
        if (count <= 0) {
            timer.stop();
            this.setVisible(false);
            this.dispose();
        }
    }

    public int getCount() {
        return count;
    }

    public static void main(String[] args) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        JFrame f = new JFrame();
        f.setContentPane(new JPanel());
        f.setAlwaysOnTop(true);
        RCountDown cd = new RCountDown(f, 320, 330);
        cd.setVisible(true);
        cd.setLocation((screen.width - cd.getWidth()) / 2, (screen.height - cd.getHeight()) / 2);
        f.setVisible(true);
    }
}
