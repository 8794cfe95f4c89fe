/*
 * Spells cheque amounts in three layers. convert rounds the amount and splits it into whole units
 * and cents. wholeToWords cuts the whole part into three-digit groups from the right and names
 * each group's scale. hundredsToWords spells a single group of 1 to 999 from the ONES and TENS
 * tables.
 */
package common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Spells an amount for a cheque: the whole part in words and the cents as a fraction of 100, e.g.
 * 1234.5 gives "One Thousand Two Hundred Thirty-Four and 50/100".
 */
public class NumberToWordsConverter {

    /**
     * ONES is indexed by the value 0 to 19 directly, with an empty entry at index 0 so that zero
     * adds no word.
     */
    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
        "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    /**
     * Scale names are indexed by group position: 0 for units, 1 for thousands, and so on.
     */
    private static final String[] SCALES = {"", "Thousand", "Million", "Billion", "Trillion", "Quadrillion"};

    /** A null amount gives an empty string. */
    public static String convert(Double amount) {
        if (amount == null) {
            return "";
        }
        // The absolute value is rounded half-up to two places before splitting, so 0.999 becomes
        // 1.00 and yields one whole unit and 0 cents. The sign is taken from the original amount.
        BigDecimal value = BigDecimal.valueOf(Math.abs(amount)).setScale(2, RoundingMode.HALF_UP);
        long whole = value.longValue();
        // The fraction is moved two places right and read as an int, so 1234.50 minus 1234 gives
        // 0.50 and then 50.
        int cents = value.subtract(BigDecimal.valueOf(whole)).movePointRight(2).intValue();

        // wholeToWords returns an empty string for 0, so zero is named here.
        String words = whole == 0 ? "Zero" : wholeToWords(whole);
        return (amount < 0 ? "Minus " : "") + words + " and " + String.format("%02d", cents) + "/100";
    }

    private static String wholeToWords(long number) {
        StringBuilder sb = new StringBuilder();
        int scale = 0;
        while (number > 0) {
            // For 1234 the first pass takes group 234 at scale 0, and the second pass takes group
            // 1 at scale 1, which is "Thousand".
            int group = (int) (number % 1000);
            if (group > 0) {
                // Zero groups are skipped entirely, so 1000000 reads "One Million" with no empty
                // thousands part.
                String part = hundredsToWords(group) + (SCALES[scale].isEmpty() ? "" : " " + SCALES[scale]);
                // Each higher group is prepended with a trailing space, which gives "One Thousand
                // Two Hundred Thirty-Four".
                sb.insert(0, sb.length() == 0 ? part : part + " ");
            }
            number /= 1000;
            scale++;
        }
        return sb.toString();
    }

    private static String hundredsToWords(int number) {
        StringBuilder sb = new StringBuilder();
        if (number >= 100) {
            sb.append(ONES[number / 100]).append(" Hundred");
            number %= 100;
        }
        if (number > 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Values below 20 have their own words, while 20 to 99 join a tens word and a ones
            // word with a hyphen, as in "Thirty-Four".
            if (number < 20) {
                sb.append(ONES[number]);
            } else {
                sb.append(TENS[number / 10]);
                if (number % 10 > 0) {
                    sb.append('-').append(ONES[number % 10]);
                }
            }
        }
        return sb.toString();
    }
}
