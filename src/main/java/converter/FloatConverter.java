package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Float property to a formatted field's value and back, without scaling (a percent pattern on the
 * field already scales by 100 both ways). Reverse gives 0 for an empty value because the bound
 * property is a primitive float.
 */
public class FloatConverter extends Converter<Object, Object> {

    @Override
    public Object convertForward(Object value) {
        return value;
    }

    @Override
    public Object convertReverse(Object value) {
        if (value == null) {
            return 0f;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String text = value.toString().replace(",", "").trim();
        return text.isEmpty() ? 0f : Float.valueOf(text);
    }
}
