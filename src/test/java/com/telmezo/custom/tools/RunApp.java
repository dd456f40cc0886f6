package com.telmezo.custom.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program: the replacement server, then the app under Robolectric as a phone would
 * (see FirstScreen). Run with: mvn -B -q test-compile exec:exec@run-app (and -Dtour=fb-token-giulia
 * for the tour of the screens behind the subscription check)
 */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(FirstScreen.class, "show"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The sandbox leaves non-daemon threads behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
