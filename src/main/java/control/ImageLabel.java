/*
 * A JLabel that draws its icon scaled to fit the label while keeping the icon's aspect ratio,
 * centred with empty bands on the spare sides. Image data is kept as raw bytes in image. The two
 * icon getters decode those bytes with ImageIO and rescale them to a fixed size; the result can
 * then be set as the label's icon.
 */
package control;

import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageLabel extends JLabel {

    String imagePath;
    /**
     * Encoded image bytes; null means no image, and both icon getters then return null.
     */
    byte[] image = null;
    Image newimg;
    final String pattern = "([^\\s]+(\\.(?i(jpg|png|gif|bmp))$)";

    @Override
    protected void paintComponent(Graphics g) {
        // Don't want to interfere with normal behaviour if no image.
        if (getIcon() == null) {
            return;
        }

        // The cast requires the icon to be an ImageIcon, as the getters below return; any other
        // Icon type throws a ClassCastException.
        ImageIcon icon = (ImageIcon) getIcon();

        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();

        double iconAspect = (double) iconHeight / iconWidth;

        int w = getWidth();
        int h = getHeight();

        double canvasAspect = (double) h / w;

        int x = 0;
        int y = 0;

        // If true, use all the width, else use all the height
        if (iconAspect < canvasAspect) {
            y = h;
            h = (int) (w * iconAspect);
            //What we want is (h - newh) / 2
            y = (y - h) / 2;

        } else {
            x = w;
            w = (int) (h / iconAspect);
            x = (x - w) / 2;
        }

        Image img = icon.getImage();

        // The whole source image, 0,0 to its own size, is stretched into the computed target
        // rectangle, whose corners are given as x,y and x+w,y+h.
        g.drawImage(img, x, y, w + x, h + y, 0, 0, iconWidth, iconHeight, null);
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public Icon getCustomIcon() {

        if (image != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(image);
            try {
                Image tmpImage = ImageIO.read(bais);
                // The 100x100 size ignores the image's aspect ratio, so non-square images are
                // distorted before paintComponent fits them.
                Image scaled = tmpImage.getScaledInstance(100, 100, Image.SCALE_SMOOTH);

                return new ImageIcon(scaled);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        }
        return null;
    }

    public Icon getOrignalIcon() {

        if (image != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(image);
            try {
                Image tmpImage = ImageIO.read(bais);
                // Fixed 1500x800 output, again without keeping the source aspect ratio.
                Image scaled = tmpImage.getScaledInstance(1500, 800, Image.SCALE_SMOOTH);
                return new ImageIcon(scaled);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        }
        return null;
    }
}
