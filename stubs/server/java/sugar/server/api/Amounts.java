// Stand-in for the app's back end (part of stubs/server): numbers the app sends as text.
package sugar.server.api;

import sugar.server.ApiException;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Parsing of weights and money the forms send as typed text, and the text the answers give back. */
final class Amounts {

    private Amounts() {
    }

    /** The number in the text, or null when it is empty or no number. */
    static BigDecimal dec(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The number in the text, which must lie in min … max; otherwise a refusal with msg. */
    static BigDecimal require(String s, double min, double max, String msg) {
        BigDecimal d = dec(s);
        if (d == null || d.doubleValue() < min || d.doubleValue() > max) {
            throw ApiException.fail(msg);
        }
        return d;
    }

    /** Two decimals, e.g. "1400.00" (money and tons in totals). */
    static String money(BigDecimal d) {
        return (d == null ? BigDecimal.ZERO : d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number as typed, without trailing zeros ("30.50" → "30.5"). */
    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
