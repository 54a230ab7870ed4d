package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

@SuppressWarnings("serial")
public class Counter extends JLabel implements ActionListener {

    private Timer timer;
    private long time = 0, hour = 0, minute = 0, seconds = 0;
    private int delay = 1000;
    private String temp = "";

    public Counter(int delay) {
        this.delay = delay;
        this.timer = new Timer(this.delay, this);
        this.setText("00:00:00");
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        time += delay;
        hour = time / 3600000;
        minute = (time / 1000 - hour * 3600) / 60;
        seconds = time / 1000 - hour * 3600 - minute * 60;
        temp = "";
        if (hour < 10) {
            temp += "0";
        }
        temp += hour + ":";
        if (minute < 10) {
            temp += "0";
        }
        temp += minute + ":";
        if (seconds < 10) {
            temp += "0";
        }
        temp += seconds;
        this.setText(temp);
    }

    public void start() {
        time = 0;
        this.setText("00:00:00");
        timer.start();
    }

    public void resume() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }
}
