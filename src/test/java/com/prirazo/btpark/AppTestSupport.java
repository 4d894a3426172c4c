package com.prirazo.btpark;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResRegister;
import com.prirazo.btpark.bean.ResSmsCode;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.util.CommonUtility;

import org.json.JSONObject;

import stubs.backend.BackendServer;

/**
 * Shared test support: a fresh replacement backend on a free loopback port for each test class, the
 * app pointed at it through the btpark.server setting, and a wait that runs the main looper while
 * answers come back from the network threads.
 */
public abstract class AppTestSupport {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        System.setProperty("btpark.server", "http://127.0.0.1:" + server.port());
    }

    private final List<Activity> created = new ArrayList<>();

    /** Records each screen the test opens, so that it can be closed at the end. */
    @Before
    public void recordScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                created.add(a);
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /**
     * Destroys the screens the test left open, as Android would, so that their timers (the main
     * screen polls the current order every 20 s) stop before the next test.
     */
    @After
    public void closeScreens() {
        for (Activity a : created) {
            if (!a.isDestroyed()) {
                try {
                    ((android.app.Instrumentation) org.robolectric.util.ReflectionHelpers.getField(a, "mInstrumentation"))
                            .callActivityOnDestroy(a);
                } catch (RuntimeException e) {
                    // a screen half torn down by its own test
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    private static int toastsSeen;
    private static Object toastsOf;

    /**
     * Waits until a toast with this text is shown, among those shown since the last toast this
     * waited for (a later toast from another answer may already stand on top of it).
     */
    public static void waitForToast(final String text) {
        waitFor(() -> {
            java.util.List<android.widget.Toast> shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
            if (toastsOf != shown) {
                toastsOf = shown;
                toastsSeen = 0;
            }
            for (int i = toastsSeen; i < shown.size(); i++) {
                if (text.equals(org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(i)), "text"))) {
                    toastsSeen = i + 1;
                    return true;
                }
            }
            return false;
        });
    }

    /** Starts the activity that the given one started last, the way Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
        return c.get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.performClick()) {
            fail("nothing handled the click on " + a.getResources().getResourceEntryName(id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int lastMobile = 0;

    /**
     * Posts to the API through the app's own client and waits for the answer; returns the parsed
     * bean, or throws with the failure message.
     */
    @SuppressWarnings("unchecked")
    public static <T> T call(String path, T bean, Object... keysAndValues) {
        try {
            JSONObject params = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            final AtomicReference<Object> answer = new AtomicReference<>();
            OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                @Override
                public void onSuccess(Object response) {
                    answer.set(response);
                }

                @Override
                public void onFailure(String error) {
                    answer.set(new AssertionError(path + ": " + error));
                }
            }, "http://203.0.113.10:7010/api/" + path, bean, params, null);
            waitFor(() -> answer.get() != null);
            if (answer.get() instanceof AssertionError) {
                throw (AssertionError) answer.get();
            }
            return (T) answer.get();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs up a new mobile number (password "123456") and signs it in; returns the number. */
    public static String newUser() {
        String mobile = String.format("139%08d", (System.nanoTime() / 1000 + ++lastMobile) % 100000000);
        ResSmsCode code = call("Users/Smscode", new ResSmsCode(), "MobilePhone", mobile, "msgtype", "Register");
        ResRegister reg = call("Users/Register", new ResRegister(), "MobilePhone", mobile,
                "Password", CommonUtility.md5("123456"), "AuthCode", code.Data.AuthCode);
        UserInfo.buildLoginInfo(mobile, reg.Data.AccessToken, 1);
        return mobile;
    }

    /** Gives the signed-in user a pay password. */
    public static void setPayPassword(String password) {
        call("Users/SetPayPassword", new ResBase<String>(), "AccessToken", UserInfo.sharedUserInfo().AccessToken,
                "PayPsw", CommonUtility.md5(password));
        UserInfo.sharedUserInfo().PayPswState = 2;
    }

    /** Registers a plate for the signed-in user. */
    public static void addPlate(String plate) {
        call("Cars/Create", new ResBase<String>(), "AccessToken", UserInfo.sharedUserInfo().AccessToken, "CarNo", plate);
    }
}
