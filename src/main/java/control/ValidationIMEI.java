package control;

/**
 * Checks on IMEI / batch-number text, used before a scanned or typed IMEI is accepted.
 */
public class ValidationIMEI {

    /** True if the text holds any character that is neither a letter nor a digit. */
    public static boolean HasSpecialCharacter(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetterOrDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** True if the text holds any letter. */
    public static boolean HasCharacter(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** True if the text is at most 15 characters long. */
    public static boolean HasValidIMEILenght(String text) {
        return text.length() <= 15;
    }
}
