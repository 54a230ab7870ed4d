package entity;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Frame {

    public enum Type {

        AUDIO, VIDEO, NATIVE_AUDIO
    }

    public Type type;
    public long timeStamp;
    public Object data;
    public Boolean mouseDown;
    public int byteRead;

    public boolean copyImageToData(BufferedImage img, int w, int h) {
        try {
            this.data = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g = (Graphics2D) ((BufferedImage) this.data).getGraphics();
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
}
