/*
 * Round-trips each transaction status code through its word, and shows ItemTypeConverter passing
 * an unmapped code through unchanged.
 */
package converter;

import static org.junit.Assert.*;

import org.junit.Test;

/** Codes to words and back, as the bound status combos use them. */
public class StatusConverterTest {

    @Test
    public void transactionStatusMapsEachCodeToItsWordAndBack() {
        TransactionStatusConverter c = new TransactionStatusConverter();
        String[][] pairs = {{"N", "New"}, {"P", "Pre-Approved"}, {"A", "Approved"}, {"C", "Cancelled"}};
        for (String[] p : pairs) {
            // Codes go in as Character through the autoboxed charAt, and convertReverse must give
            // back an equal Character.
            assertEquals(p[1], c.convertForward(p[0].charAt(0)));
            assertEquals(p[0].charAt(0), c.convertReverse(p[1]));
        }
        assertEquals(4, c.getModel().getSize());
        assertNull(c.convertForward('X'));
        // A String " " is not a mapped code, so it gets null just like 'X'.
        assertNull(c.convertForward(" "));
        assertNull(c.convertReverse("Posted"));
    }

    @Test
    public void itemTypeKeepsAnUnmappedCodeBothWays() {
        ItemTypeConverter c = new ItemTypeConverter();
        assertEquals("Goods", c.convertForward('G'));
        assertEquals('G', c.convertReverse("Goods"));
        // The unmapped 'S' comes back as the text "S" and reverses to 'S', while the word
        // "Service" maps to nothing.
        assertEquals("S", c.convertForward('S'));
        assertEquals('S', c.convertReverse("S"));
        assertNull(c.convertReverse("Service"));
    }
}
