/*
 * Base for Robolectric tests of the SDK against a local AccountServer. Before each test it starts
 * the server, publishes its URL as the sdk.server system property, builds an Activity and calls
 * SdkAPI.init with it. After each test it stops the server and clears the property. Its helpers
 * find a dialog's views by resource name, type into them and click them. waitFor drains the main
 * looper until a condition holds, and GameCallback records what the SDK reported to the game.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obtalor.accountserver.AccountServer;
import com.obtalor.gamecenter.sdk.offline.IUserRetCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** A game's Activity that has started the SDK, with the stand-in account server running. */
public abstract class SdkTestBase {
    protected AccountServer server;
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the port actually bound.
        server = new AccountServer(0);
        // This is cleared again in stopServer, so no test inherits a previous test's server URL.
        System.setProperty("sdk.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAPI.init(activity);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sdk.server");
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This allows at most 500 rounds of 20 ms, about ten seconds, and checks the condition
        // before each round.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking once more after the loop makes a timeout fail the test instead of returning
        // quietly.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(Utils.getId(dialog.getContext(), id));
    }

    protected static String text(Dialog dialog, String id) {
        // The named view must be a TextView or a subclass such as EditText, or the cast throws.
        return ((TextView) view(dialog, id)).getText().toString();
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Idling runs whatever the click handler posted to the main looper, so the caller sees its
        // effect at once; work done on other threads still needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's login callback was told. */
    protected static class GameCallback implements IUserRetCallback {
        public Object result;
        /**
         * A boxed Integer, so null means onFail has not been called.
         */
        public Integer failStatus;
        public String failMessage;

        @Override
        public void onFail(int status, String message) {
            failStatus = status;
            failMessage = message;
        }

        @Override
        public void OnSuccess(Object result) {
            this.result = result;
        }

        public boolean done() {
            // A success whose result is null does not count as done.
            return result != null || failStatus != null;
        }
    }
}
