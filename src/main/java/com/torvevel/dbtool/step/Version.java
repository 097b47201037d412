/*
 * Immutable value built from a list of BigInteger parts: of parses the parts with a regex,
 * compareTo orders versions, and toString joins the parts back with dots.
 */
package com.torvevel.dbtool.step;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Version read from the start of a step's name: the first digits, separated by dots, e.g.
 * "1.2.3-users.sql" gives 1.2.3. Parts compare as numbers, missing parts count as 0, and NULL
 * sorts before every version.
 */
public final class Version implements Comparable<Version> {

    public static final Version NULL = new Version(new ArrayList<>());

    private static final Pattern DIGITS = Pattern.compile("\\d+(\\.\\d+)*");

    private final List<BigInteger> parts;

    private Version(List<BigInteger> parts) {
        this.parts = parts;
    }

    public static Version of(String text) {
        Matcher m = DIGITS.matcher(text);
        // find() takes the first digit run anywhere in the text, so "/1.2_x.sql" still gives 1.2;
        // text with no digits returns the shared NULL.
        if (!m.find()) {
            return NULL;
        }
        List<BigInteger> parts = new ArrayList<>();
        for (String part : m.group().split("\\.")) {
            // BigInteger drops leading zeros, so "001" becomes 1, and it holds parts too long for
            // a long.
            parts.add(new BigInteger(part));
        }
        return new Version(parts);
    }

    @Override
    public int compareTo(Version other) {
        // An empty side decides at once: the empty version sorts first, and two empty versions are
        // equal.
        if (parts.isEmpty() || other.parts.isEmpty()) {
            return Boolean.compare(!parts.isEmpty(), !other.parts.isEmpty());
        }
        for (int i = 0; i < Math.max(parts.size(), other.parts.size()); i++) {
            int c = part(i).compareTo(other.part(i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private BigInteger part(int i) {
        return i < parts.size() ? parts.get(i) : BigInteger.ZERO;
    }

    @Override
    public String toString() {
        return parts.stream().map(BigInteger::toString).collect(Collectors.joining("."));
    }

}
