/*
 * Spells a decimal money amount in Chinese capital numerals. toChinese rounds it and splits yuan
 * from cents. integerPart spells the yuan in groups of four digits, starting from the lowest
 * group, and uses sectionText for each group and SECTIONS for the group unit.
 */
package com.weltavex.base.framework.common;

import java.math.BigDecimal;

/**
 * 金额转中文大写，如 "1205.5" 转 "壹仟贰佰零伍元伍角"
 */
public class FonYuanMoneyConvertUtils {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * 空或非数字返回""; 0 返回"零元整"
     */
    public static String toChinese(String money) {
        if (money == null || money.trim().length() == 0) {
            return "";
        }
        BigDecimal value;
        try {
            // Rounds half up to two places, so "1.005" becomes 1.01; unparsable text gives "".
            value = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        String sign = "";
        if (value.signum() < 0) {
            sign = "负";
            value = value.negate();
        }
        long yuan = value.longValue();
        // For 1205.50 the fraction 0.50 moved two places gives 50: jiao 5, fen 0.
        int cents = value.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        StringBuilder sb = new StringBuilder();
        if (yuan > 0) {
            sb.append(integerPart(yuan)).append("元");
        }
        int jiao = cents / 10;
        int fen = cents % 10;
        if (jiao == 0 && fen == 0) {
            if (yuan == 0) {
                return "零元整";
            }
            sb.append("整");
        } else {
            if (jiao > 0) {
                sb.append(DIGITS[jiao]).append("角");
            } else if (yuan > 0) {
                sb.append("零");
            }
            if (fen > 0) {
                sb.append(DIGITS[fen]).append("分");
            }
        }
        return sign + sb.toString();
    }

    private static String integerPart(long number) {
        StringBuilder sb = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (number > 0) {
            int part = (int) (number % 10000);
            if (part != 0) {
                String text = sectionText(part) + SECTIONS[section];
                if (needZero) {
                    text = text + "零";
                }
                sb.insert(0, text);
            }
            // Decides the 零 after the next higher group: a nonzero group under 1000 sets it, and
            // so does a zero group that lies below digits already written. For 100000005, 5 sets
            // it, the zero group keeps it, and 1 gives 壹亿零伍.
            needZero = part > 0 && part < 1000 || (part == 0 && sb.length() > 0 && sb.charAt(0) != '零');
            number /= 10000;
            section++;
        }
        String result = sb.toString();
        while (result.startsWith("零")) {
            result = result.substring(1);
        }
        return result;
    }

    private static String sectionText(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // Digits go from thousands down; zeros after a written digit become one 零 before the next
        // nonzero digit, so 1205 gives 壹仟贰佰零伍.
        for (int i = 3; i >= 0; i--) {
            int digit = (part / (int) Math.pow(10, i)) % 10;
            if (digit == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
