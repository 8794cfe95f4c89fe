package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Double property to a formatted field's value and back. The field's DecimalFormat hands back a
 * Long for whole numbers, so reverse turns any Number into a Double.
 */
public class DoubleConverter extends Converter<Object, Object> {

    @Override
    public Object convertForward(Object value) {
        return value;
    }

    @Override
    public Object convertReverse(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = value.toString().replace(",", "").trim();
        return text.isEmpty() ? null : Double.valueOf(text);
    }
}
