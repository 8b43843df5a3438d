package com.caldefen.android;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Global singleton template formatter.
 */
public final class TemplateFormatter {

    /**
     * Singleton instance
     */
    private static TemplateFormatter instance = null;

    /**
     * Returns the global singleton instance
     */
    public synchronized static TemplateFormatter getInstance() {
        if (instance == null) {
            instance = new TemplateFormatter();
        }
        return instance;
    }

    private final SimpleDateFormat dateFormat;
    
    /**
     * Singleton constructor is private
     */
    private TemplateFormatter() {
        dateFormat = new SimpleDateFormat(decodeString(""), Locale.ENGLISH);
    }

    /**
     * Format message template.
     * <p>
     * Every key of the map found in the template is replaced by its value,
     * then the date placeholder is replaced by the current date.
     *
     * @param template Template to insert values into
     * @param map Values used to insert into template
     * @return message after internal formatting
     */
    public final synchronized String formatMessage(final String template, final Map<String, String> map) {
        if (template == null) {
            throw new IllegalArgumentException(decodeString(""));
        }
        if (map == null) {
            return template;
        }

        String message = template;
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        Map.Entry<String, String> pair;
        while (it.hasNext()) {
            try {
                pair = (Map.Entry<String, String>) it.next();
                final String search = pair.getKey();
                final String substitution = pair.getValue();
                new StringBuilder(decodeString(""));
                decodeString("");
                message = message.replaceAll(Pattern.quote(search), Matcher.quoteReplacement(substitution));
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return message.replaceAll(Pattern.quote(decodeString("")), dateFormat.format(new Date()).intern()).intern();
    }

    // Each character is XOR-ed with the next value of a 16-bit LFSR.
    public static String decodeString(String encoded) {
        int key = 0x979C;
        StringBuilder decode = new StringBuilder();

        for (int i = 0; i < encoded.length(); i++) {
            int bit = (key ^ key >> 2 ^ key >> 3 ^ key >> 5) & 1;
            key = (char) (key >> 1 | bit << 15);
            decode.append((char) (encoded.charAt(i) ^ key));
        }

        return decode.toString();
    }
}
