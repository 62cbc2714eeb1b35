/*
 * Formats throwables as "SimpleName: message" and follows getCause links to find the deepest
 * cause, stopping at a repeat.
 */
package com.renratra.pnlclass.specx.diagnostics;

import java.util.ArrayList;
import java.util.List;

public class ThrowableUtils {
    public static String describe(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        String simpleName = throwable.getClass().getSimpleName();
        String message = throwable.getMessage();
        // A null message gives "Name: ".
        return simpleName + ": " + (message != null ? message : "");
    }

    public static Throwable rootCause(Throwable throwable) {
        List<Throwable> chain = causeChain(throwable);
        // A null input gives an empty chain, so null is returned, and describeRootCause then
        // returns "".
        return chain.isEmpty() ? null : chain.get(chain.size() - 1);
    }

    public static String describeRootCause(Throwable throwable) {
        Throwable root = rootCause(throwable);
        return describe(root != null ? root : throwable);
    }

    public static List<Throwable> causeChain(Throwable throwable) {
        List<Throwable> chain = new ArrayList<>();
        Throwable current = throwable;
        // Stops when a throwable repeats. Example: A caused by B caused by A yields [A, B], with B
        // as the root.
        while (current != null && !chain.contains(current)) {
            chain.add(current);
            current = current.getCause();
        }
        return chain;
    }
}
