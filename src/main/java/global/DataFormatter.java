/*
 * Converts values into fixed-width text fields: strings are padded to a length, numbers are
 * zero-filled on the left, and Long and Short values become uppercase hex. The string formatter
 * does the padding for the BigDecimal and date methods, and it throws when the value is longer
 * than the field.
 */
package global;

import java.math.BigDecimal;

/*
 * This class does data formatting into fixed-length fields.
 * 
 * Extend this class according to your transaction requirements.
 */
public class DataFormatter {

    public static String formatString(String data, int fieldLength) throws Exception {
        return formatString(data, fieldLength, " ", false);
    }

    /**
     * Adds the pad once per missing character, so "AB" right-padded to 5 gives "AB   "; data
     * exactly the field length comes back unchanged.
     */
    public static String formatString(String data, int fieldLength, String pad, boolean leftPad) throws Exception {
        String formattedData = data;
        if (data.length() <= fieldLength) {
            for(int i = fieldLength - data.length(); i > 0; i--) {
                if (leftPad)
                    formattedData = pad + formattedData;
                else
                    formattedData += pad;
            }
            return formattedData;
        } else {
            throw new Exception("Field overflow.  data length is " + data.length() + " but the field length is just "  + fieldLength);
        }
    }

    public static String formatBigDecimal(BigDecimal data, int fieldLength) throws Exception {
        String str = data.toString();
        return formatString(str, fieldLength, "0", true);
    }

    public static String formatFixed2BigDecimal(BigDecimal data, int fieldLength) throws Exception {
        // Shifting two places stores the value in hundredths: 12.34 with length 8 becomes "1234",
        // then "00001234".
        return formatString(data.movePointRight(2).toString(), fieldLength, "0", true);
    }
    
    public static String formatLong(Long data) {
        // Pads to at least 8 hex digits but never truncates, so 255 gives "000000FF" and a
        // negative value gives 16 digits.
        StringBuffer formattedString = new StringBuffer(Long.toHexString(data.longValue()).toUpperCase());
        if (formattedString.length() < 8) {
            for (int i = 8 - formattedString.length(); i > 0; i--) {
                formattedString.insert(0, "0");
            }
        }
        return new String(formattedString);
    }
    
    public static String formatShort(Short data) {
        // Masking with 0xFFFF keeps negative values to four digits, so -1 gives "FFFF".
        StringBuffer formattedString = new StringBuffer(Integer.toHexString(data.shortValue() & 0xFFFF).toUpperCase());
        if (formattedString.length() < 4) {
            for (int i = 4 -formattedString.length(); i > 0; i--) {
                formattedString.insert(0, "0");
            }
        }
        return new String(formattedString);
    }
    
    public static String formatDate (String data) throws Exception {
        return formatString(data, 10);
        
    }    
}
