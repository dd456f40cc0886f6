/*
 * Drives the account screens against the test server. It covers signing in from the main menu
 * through the Facebook button, and the terms screen that opens while a signed-in account has terms
 * to accept and closes once they are accepted. It also checks that the terms screen stays open on
 * pages without its exit markers, and the error line of a validated form field. _location plays
 * the browser's part in the terms flow by sending requests and returning where they redirect.
 */
package com.telmezo.custom.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.login.LoginManager;
import com.telmezo.custom.form.EditText;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.data.managers.UserManager;
import com.telmezo.managers.ServerAppTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signing in from the main menu, the terms update screen, the form field.
 */
public class AccountScreensTest extends ServerAppTest {

    @Before
    public void ready() throws Exception {
        subscribe();
    }

    /**
     * The sign-in token is a system property, which outlives the test, so it is cleared after each
     * test.
     */
    @After
    public void clearSignInToken() {
        System.clearProperty(LoginManager.TOKEN_PROPERTY);
    }

    @Test
    public void signsInFromTheMainMenu() throws Exception {
        final UserManager userManager = app(UserManager.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Menu items exist only once the activity has built its options menu, so the test waits
        // for the login item before using it.
        await("main menu", () -> menu.findItem(R.id.action_login) != null);

        menu.performIdentifierAction(R.id.action_login, 0);
        // The login item starts the auth screen for a result. The same intent builds the auth
        // screen and later delivers its result to main.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), login.intent.getComponent().getClassName());

        // The sign-in stand-in hands back the token of a known account of the server.
        System.setProperty(LoginManager.TOKEN_PROPERTY, "fb-token-paolo");
        final AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, login.intent).setup().get();
        auth.findViewById(R.id.auth_wall_facebook).performClick();
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.auth_frame) instanceof AuthFacebookFragment);

        await("signed in", () -> auth.isFinishing());
        assertTrue(userManager.isUserLogged());
        assertEquals("Paolo Rinaldi", userManager.getLoggedUser().getFullname());
        // This result code is the one handed to main below, after which the menu swaps login for
        // logout.
        assertEquals(2, shadowOf(auth).getResultCode());

        shadowOf(main).receiveResult(login.intent, 2, shadowOf(auth).getResultIntent());
        await("logout in the menu", () -> menu.findItem(R.id.action_logout).isVisible() && !menu.findItem(R.id.action_login).isVisible());
    }

    @Test
    public void pendingTermsOpenTheTermsScreenUntilAccepted() throws Exception {
        final UserManager userManager = app(UserManager.class);
        // This account comes back from the server with terms still to accept, which makes main
        // open the terms screen first.
        userManager.loginWithFacebook("fb-token-giulia").test();
        await("signed in", () -> userManager.isUserLogged());
        assertNotNull(userManager.getLoggedUser().getAcceptLatestTosUrl());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AcceptTosUpdateActivity.class.getName(), next.getComponent().getClassName());

        final AcceptTosUpdateActivity tos = Robolectric.buildActivity(AcceptTosUpdateActivity.class, next).setup().get();
        final WebView webview = tos.findViewById(R.id.tos_webview);
        await("terms page", () -> shadowOf(webview).getLastLoadedUrl() != null);
        // Back does not close the terms screen while the terms are pending.
        tos.onBackPressed();
        assertFalse(tos.isFinishing());

        // What the page does in a browser: sign in the web session, submit the form, land on the
        // redirect URL.
        Uri terms = Uri.parse(userManager.getLoggedUser().getAcceptLatestTosUrl());
        // The GET of the loaded page answers with a redirect whose session query parameter names
        // the web session used by the form post.
        String session = Uri.parse(_location("GET", shadowOf(webview).getLastLoadedUrl(), null)).getQueryParameter("session");
        // The form carries the session and the URL-encoded redirect_url taken from the terms URL.
        // The server's redirect after the post is the address the screen treats as done.
        String done = _location("POST", server.baseUrl() + "/web/tos/accept",
            "session=" + session + "&redirect_url=" + URLEncoder.encode(terms.getQueryParameter("redirect_url"), "UTF-8"));
        // Reporting that address as finished closes the screen and clears the account's pending
        // terms URL, as checked below.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, done);

        await("terms screen closed", () -> tos.isFinishing());
        assertEquals(null, userManager.getLoggedUser().getAcceptLatestTosUrl());
    }

    @Test
    public void termsWithoutExitMarkersStayOpenWhileBrowsed() throws Exception {
        final UserManager userManager = app(UserManager.class);
        userManager.loginWithFacebook("fb-token-giulia").test();
        await("signed in", () -> userManager.isUserLogged());
        String terms = server.baseUrl() + "/web/tos";
        // Set directly on the signed-in user, this URL carries no redirect_url query parameter.
        userManager.getLoggedUser().setAcceptLatestTosUrl(terms);

        AcceptTosUpdateActivity tos = Robolectric.buildActivity(AcceptTosUpdateActivity.class).setup().get();
        WebView webview = tos.findViewById(R.id.tos_webview);
        await("terms page", () -> shadowOf(webview).getLastLoadedUrl() != null);
        shadowOf(webview).getWebViewClient().onPageFinished(webview, terms);
        // A false result from shouldOverrideUrlLoading leaves the web view to load the other page
        // itself, and the screen stays open.
        assertFalse(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, server.baseUrl() + "/web/privacy"));
        assertFalse(tos.isFinishing());
    }

    @Test
    public void formFieldShowsTheFirstFailingRule() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both rules are on. The assertions below show that an empty field reports the required
        // rule, not the e-mail rule.
        AttributeSet attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.validateRequired, "true")
            .addAttribute(R.attr.validateEmail, "true")
            .build();
        EditText field = new EditText(activity, attrs);
        TextView error = field.findViewById(R.id.form_edit_text_error);

        assertFalse(field.validate());
        assertEquals(activity.getString(R.string.form_validator_required_error), error.getText().toString());

        field.setText("not-an-email");
        assertFalse(field.validate());
        assertEquals(activity.getString(R.string.form_validator_email_error), error.getText().toString());

        field.setText("listener@show.example");
        assertTrue(field.validate());
        // A field that passes every rule shows an empty error text.
        assertEquals("", error.getText().toString());
    }

    /**
     * Sends a request to the replacement server and returns where it redirects to.
     */
    private static String _location(String method, String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(302, connection.getResponseCode());
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        // A relative Location is made absolute against the server: /web/x becomes the base URL
        // followed by /web/x. An absolute one is returned as it is.
        return location.startsWith("/") ? server.baseUrl() + location : location;
    }
}
