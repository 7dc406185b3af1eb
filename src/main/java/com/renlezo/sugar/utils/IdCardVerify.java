package com.renlezo.sugar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码格式校验
 *
 * Checks the form of a mainland ID-card number only, not whether it was issued. An 18-digit number
 * needs a real birth date (yyyyMMdd, not in the future) at positions 7-14 and the ISO 7064
 * MOD 11-2 check character at the end ('X' or 'x' for 10). An old 15-digit number needs digits
 * only and a real birth date (yyMMdd, 19yy) at positions 7-12.
 */
public class IdCardVerify {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean verifyIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        if (id.matches("\\d{17}[\\dX]")) {
            if (!isBirthday(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES[sum % 11] == id.charAt(17);
        }
        if (id.matches("\\d{15}")) {
            return isBirthday("19" + id.substring(6, 12));
        }
        return false;
    }

    /**
     * yyyyMMdd that names a real day between 1900 and today, e.g. "19900230" is refused.
     */
    private boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
