package com.solvezo.solvezo.sgen.logic.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the logic classes.
 */
public final class LogicUtils {

    private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^}]+)\\}");

    private LogicUtils() {
    }

    /**
     * Replaces each ${name} with the system property of that name; unknown names are left as they
     * are.
     */
    public static String fixSystemProperties(String value) {
        if (value == null) {
            return null;
        }
        Matcher matcher = PROPERTY.matcher(value);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String property = System.getProperty(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(property != null ? property : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
