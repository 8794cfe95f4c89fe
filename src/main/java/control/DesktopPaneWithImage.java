package control;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JDesktopPane;

/**
 * Desktop pane that draws an image (the company logo) centred on its background, shrunk to fit
 * when the pane is smaller than the image. A null image gives a plain desktop.
 */
public class DesktopPaneWithImage extends JDesktopPane {

    private final Image image;

    public DesktopPaneWithImage(Image image) {
        this.image = image;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        double scale = Math.min(1d, Math.min((double) getWidth() / imageWidth, (double) getHeight() / imageHeight));
        int w = (int) (imageWidth * scale);
        int h = (int) (imageHeight * scale);
        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
    }
}
