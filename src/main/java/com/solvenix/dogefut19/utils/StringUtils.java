package com.solvenix.dogefut19.utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Drops accents: "Mbappé" gives "Mbappe".
     */
    public static String deAccent(String text) {
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return DIACRITICS.matcher(decomposed).replaceAll("");
    }

    /**
     * Splits on every occurrence of sep, keeping empty parts, so the list always has at least one
     * element: "a b" gives [a, b], "ab" gives [ab].
     */
    public static List<String> splitBySep(String text, String sep) {
        List<String> result = new ArrayList<>();
        int start = 0;
        int idx;
        while ((idx = text.indexOf(sep, start)) != -1) {
            result.add(text.substring(start, idx));
            start = idx + sep.length();
        }
        result.add(text.substring(start));
        return result;
    }
}
