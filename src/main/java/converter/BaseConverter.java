package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * A binding converter between stored codes and the words shown for them. getModel gives the
 * words as a fresh combo model, so a combo box bound through the converter lists exactly what the
 * converter can map back.
 */
public abstract class BaseConverter extends Converter<Object, Object> {

    public abstract ComboBoxModel getModel();
}
