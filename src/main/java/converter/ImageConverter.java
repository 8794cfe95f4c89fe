package converter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jdesktop.beansbinding.Converter;

/**
 * Stored image bytes to a label icon and back. Forward always gives an ImageIcon (ImageLabel
 * casts to it), or null when there are no bytes or they are not a readable image. Reverse
 * encodes the icon as PNG.
 */
public class ImageConverter extends Converter<Object, Object> {

    @Override
    public Object convertForward(Object value) {
        if (!(value instanceof byte[]) || ((byte[]) value).length == 0) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream((byte[]) value));
            return image == null ? null : new ImageIcon(image);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Object convertReverse(Object value) {
        if (!(value instanceof Icon)) {
            return null;
        }
        Icon icon = (Icon) value;
        if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
