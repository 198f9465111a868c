/*
 * Robolectric tests that drive the start and account screens by clicking views and typing into
 * fields. They then check which screen was started next, what landed in SharedPreferences and what
 * the server object from AppTestSupport recorded or stored. Small static helpers open a started
 * intent as an activity, click by id or by text, and wait for replies that arrive on the main
 * looper. Each test begins in setUp, after the app has been started, the server reset and earlier
 * started intents dropped. facebookLogin stands in for the Facebook activity's reply, so the app's
 * own handling of it can be tested.
 */
package com.welteza.music;

import static com.welteza.music.AppTestSupport.dropStarted;
import static com.welteza.music.AppTestSupport.nextStarted;
import static com.welteza.music.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.welteza.music.artist.Artist_Collection;
import com.welteza.music.basicactivity.Fb_Signup;
import com.welteza.music.basicactivity.ForgotPass;
import com.welteza.music.basicactivity.LoginActivity;
import com.welteza.music.basicactivity.ResetPass;
import com.welteza.music.basicactivity.SignUpActivity;
import com.welteza.music.basicactivity.Signup_screen1;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.profile.Profile_User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;
import standin.Store;

/** Start and account jobs: guest, email sign-in and sign-up, Facebook, forgot/reset password, guest popup. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set again for every test; its requests() log and store() are what the tests inspect besides
     * the UI.
     */
    private StandInServer server;

    /**
     * The order matters: startApp supplies the server, and reset and dropStarted run only after it
     * exists.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
        dropStarted();
    }

    static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE, the mode the app's preference files are read with here.
        return AppTestSupport.context().getSharedPreferences(name, 0);
    }

    static <T extends Activity> T open(Class<T> screen, Intent started) {
        // A null intent fails here with a clear message instead of an exception at getComponent.
        assertNotNull("nothing was started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views and listeners
        // exist when the helper returns.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener is attached, so a view that ignores
        // clicks fails the test.
        assertTrue(a.findViewById(id).performClick());
    }

    /** Clicks the view that shows this text or content description (for views without an id). */
    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches visible text or the content description; when several views match, the first one
        // found is clicked.
        a.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no view shows " + text, found.get(0).performClick());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the next started screen (the replies arrive on the main looper). */
    static Intent started() {
        // A one-element array lets the lambda keep the intent it polled, so the intent that ended
        // the wait is the one returned.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    static boolean toastShown(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison never throws, and
        // only the latest toast counts.
        return waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** LoginActivity "sign in with email" -> SignUpActivity, email and password, "login". */
    static SignUpActivity signInScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.sign_up_email);
        // Taken from nextStarted without waiting, so the click must have started the screen by the
        // time it returns.
        return open(SignUpActivity.class, nextStarted());
    }

    static Intent signIn(SignUpActivity screen, String email, String password) {
        type(screen, R.id.email, email);
        type(screen, R.id.password, password);
        click(screen, R.id.login);
        // Waits, unlike signInScreen, because the next screen starts only after the login reply.
        return started();
    }

    @Test
    public void guestMaybeLaterSavesUserZeroAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.may_be_later);
        assertEquals(Home_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // A guest is stored as USERID "0", the same id the guest popup test signs in with.
        assertEquals("0", prefs("USER_DETAILS").getString("USERID", null));
    }

    @Test
    public void emailSignInRoutesByInterestsAndShowsTheServersErrors() {
        SignUpActivity screen = signInScreen();
        // the app's own check: an empty password sends nothing
        type(screen, R.id.email, "demo@welteza.example");
        click(screen, R.id.login);
        assertTrue(toastShown("Please fill all the mandatory fields!! and password should be 6 character long"));
        // The request log shows that no login call reached the server for the empty password.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("json_login.php")));

        type(screen, R.id.password, "wrong-pass");
        click(screen, R.id.login);
        assertTrue(toastShown("Wrong password"));
        // A failed login leaves the user on the sign-in screen, with nothing started.
        assertNull(nextStarted());

        // interests "1": home, ARTIST_FLAG set
        Intent next = signIn(screen, "demo@welteza.example", "demo1234");
        assertEquals(Home_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", prefs("USER_DETAILS").getString("USERID", null));
        assertEquals("Demo User", prefs("USER_DETAILS").getString("NAME", null));
        // The password itself is not kept in USER_DETAILS.
        assertNull(prefs("USER_DETAILS").getString("password", null));
        assertEquals("1", prefs("ARTIST_SELECT").getString("ARTIST_FLAG", null));

        // interests "0": artist onboarding
        next = signIn(signInScreen(), "meera@welteza.example", "meera1234");
        assertEquals(Artist_Collection.class.getName(), next.getComponent().getClassName());
        assertEquals("4", prefs("USER_DETAILS").getString("USERID", null));
    }

    @Test
    public void emailSignUpAddsTheUserWhoCanThenSignIn() {
        click(signInScreen(), R.id.sign_up);
        Signup_screen1 first = open(Signup_screen1.class, nextStarted());
        click(first, R.id.id_signup_next);
        // Submitting the empty first step only shows a toast and starts nothing, so the fields can
        // then be filled.
        assertTrue(toastShown("Please fill all the mandatory fields!!"));
        type(first, R.id.id_signup_name, "Nisha Rao");
        type(first, R.id.id_signup_email, "nisha@mail.in");
        type(first, R.id.id_signup_password, "nisha123");
        click(first, R.id.id_signup_next);

        Fb_Signup second = open(Fb_Signup.class, nextStarted());
        type(second, R.id.id_location, "Chennai");
        click(second, R.id.id_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog: 1995, 0, 5 is 5 January 1995, which the
        // server stores as "5/1/1995" (day/month/year).
        picker.updateDate(1995, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's callback fill in the date before Done
        // is pressed.
        shadowOf(getMainLooper()).idle();
        click(second, R.id.id_male);
        click(second, "Done");

        assertEquals(Artist_Collection.class.getName(), started().getComponent().getClassName());
        Store.User added = server.store().userByEmail("nisha@mail.in");
        assertNotNull(added);
        assertEquals("Nisha Rao", added.name);
        assertEquals("5/1/1995", added.birthday);
        // The id saved in USER_DETAILS is the one the server gave the new user.
        assertEquals(added.userid, prefs("USER_DETAILS").getString("USERID", null));

        // The new account signs in with the password chosen during sign-up.
        Intent next = signIn(signInScreen(), "nisha@mail.in", "nisha123");
        assertEquals(Artist_Collection.class.getName(), next.getComponent().getClassName());
    }

    /** Delivers what FacebookActivity returns after Facebook's servers accept the login (out of reach here). */
    private LoginActivity facebookLogin(String facebookId, String name) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.sign_up_facebook);
        Intent facebook = nextStarted();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        // The login request travels in the started intent; reflection reaches the non-public
        // getPermissions and createTokenResult methods of the Facebook SDK.
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // the login asks for what setFacebookData reads (email, birthday, location, music likes)
        Method permissions = request.getClass().getDeclaredMethod("getPermissions");
        permissions.setAccessible(true);
        // permissions.invoke is called twice: the first result is only the failure message.
        assertTrue(String.valueOf(permissions.invoke(request)), ((java.util.Set<?>) permissions.invoke(request))
                .containsAll(Arrays.asList("email", "user_birthday", "user_location", "user_likes")));
        AccessToken token = new AccessToken("token-" + facebookId, FacebookSdk.getApplicationId(), facebookId,
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, token));
        // Hands LoginActivity the result intent under the key the SDK's login fragment reads, as
        // if FacebookActivity had finished with RESULT_OK.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, result);
        // the profile the SDK would fetch from the Graph API
        Profile.setCurrentProfile(new Profile(facebookId, name, null, null, name,
                android.net.Uri.parse("https://www.facebook.com/" + facebookId)));
        // The caller waits for the next screen with started(), because the app's server check
        // answers on the main looper.
        return login;
    }

    @Test
    public void facebookSignInKnownIdGoesHomeUnknownIdOpensSignUp() throws Exception {
        facebookLogin("100001", "Demo User");
        // A Facebook id the server knows signs that user in and opens home.
        assertEquals(Home_Activity.class.getName(), started().getComponent().getClassName());
        assertEquals("1", prefs("USER_DETAILS").getString("USERID", null));

        facebookLogin("777", "New Fan");
        // An unknown id opens Fb_Signup carrying the Facebook id, the name and the registration
        // source as extras.
        Intent next = started();
        assertEquals(Fb_Signup.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        assertEquals("777", extras.getString("facebook_id"));
        assertEquals("New Fan", extras.getString("Name"));
        assertEquals("facebook", extras.getString("Registration"));
    }

    @Test
    public void forgotAndResetPasswordChangesThePassword() {
        click(signInScreen(), R.id.forgot_pass);
        ForgotPass forgot = open(ForgotPass.class, nextStarted());
        // a mistyped email: the server's answer is shown and the screen stays
        type(forgot, R.id.email_forgot, "asha@welteza.exampel");
        click(forgot, R.id.send_email_forgot);
        assertTrue(toastShown("This email is not registered"));
        assertNull(nextStarted());

        type(forgot, R.id.email_forgot, "asha@welteza.example");
        click(forgot, R.id.send_email_forgot);
        ResetPass reset = open(ResetPass.class, started());
        // The reset code is read from the server's store, since the test has no inbox to get it
        // from.
        String code = server.store().userByEmail("asha@welteza.example").resetcode;
        assertNotNull(code);

        type(reset, R.id.varification, code);
        type(reset, R.id.pass, "fresh456");
        // a confirmation that differs sends nothing
        type(reset, R.id.confirmpass, "fresh465");
        // The mismatched confirmation is rejected by the screen itself, with a toast and no screen
        // started.
        click(reset, R.id.confirmcode);
        assertTrue(toastShown("Please fill the correct value"));
        assertNull(nextStarted());
        type(reset, R.id.confirmpass, "fresh456");
        click(reset, R.id.confirmcode);
        assertEquals(SignUpActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(toastShown("Your password has been changed, please log in"));

        SignUpActivity screen = signInScreen();
        type(screen, R.id.email, "asha@welteza.example");
        type(screen, R.id.password, "asha1234");
        click(screen, R.id.login);
        // After the reset, the old password is refused, and only the new one below reaches home.
        assertTrue(toastShown("Wrong password"));
        assertEquals(Home_Activity.class.getName(), signIn(screen, "asha@welteza.example", "fresh456")
                .getComponent().getClassName());
    }

    @Test
    public void guestPopupFromFollowOffersLogInSignUpAndCancel() {
        // Signs in as user "0", the guest id, so that following a user has to go through the guest
        // popup.
        AppTestSupport.signIn("0", "");
        Intent profile = new Intent(AppTestSupport.context(), Profile_User.class)
                .putExtra("name", "Asha Menon").putExtra("count_follower", "1").putExtra("count_following", "1")
                .putExtra("Avatar", "").putExtra("created_by_id", "2").putExtra("userid", "0").putExtra("from", "notification");
        Activity user = Robolectric.buildActivity(Profile_User.class, profile).setup().get();
        // Clicks the follow icon only after it becomes enabled, waiting on the main looper for the
        // profile to load.
        assertTrue(waitFor(() -> user.findViewById(R.id.follow_icon).isEnabled()));
        click(user, R.id.follow_icon);
        Intent popup = nextStarted();

        // The one popup intent is opened three times, so each button is tried on its own
        // PopUpGuestUser instance.
        PopUpGuestUser login = open(PopUpGuestUser.class, popup);
        click(login, R.id.login_guest);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());

        PopUpGuestUser signup = open(PopUpGuestUser.class, popup);
        click(signup, R.id.signup_guest);
        assertEquals(Signup_screen1.class.getName(), nextStarted().getComponent().getClassName());

        PopUpGuestUser cancel = open(PopUpGuestUser.class, popup);
        click(cancel, R.id.canceltxt_pop);
        assertTrue(cancel.isFinishing());
        // Cancel only finishes the popup and starts no other screen.
        assertNull(nextStarted());
    }
}
