package gui.component;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

public class RAnimationDialog extends JDialog implements ActionListener {

    public Timer timer;
    public int delay = 25;

    public RAnimationDialog(JFrame owner, int delay) {
        super(owner);
        this.delay = delay;
        timer = new Timer(delay, this);
    }

    public RAnimationDialog(JFrame owner, int delay, Dialog.ModalityType type) {
        super(owner, type);
        this.delay = delay;
        timer = new Timer(delay, this);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    }
}
