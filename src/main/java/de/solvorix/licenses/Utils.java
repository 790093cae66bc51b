/*
 * Formats amounts with a comma for decimals and a dot for grouping, and turns UUIDs into the
 * undashed hex form the database layer passes to UNHEX.
 */
package de.solvorix.licenses;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

public class Utils {
    private static final DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(Locale.GERMAN);

    /**
     * Must run before formatCurrency, because it changes the shared symbols object that every
     * later format call reads.
     */
    public static void init() {
        decimalSymbols.setDecimalSeparator(',');
        decimalSymbols.setGroupingSeparator('.');
    }

    public static String formatCurrency(double currency) {
        // The pattern 0.00 has no grouping, so 1234.5 becomes "1234,50".
        return new DecimalFormat("0.00", decimalSymbols).format(currency);
    }

    public static String stripUUID(UUID uuid) {
        return uuid.toString().replace("-", "");
    }
}
