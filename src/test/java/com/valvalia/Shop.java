package com.valvalia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalia.Utils.Shared;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support: starts the shop API stand-in once for the run (or uses one already running),
 * waits for Volley's replies on the main looper, and reads what the screens show.
 */
public final class Shop {
    private static final Random RANDOM = new Random();

    private Shop() {
    }

    public static synchronized void ensureServer() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        final Process server = new ProcessBuilder(java, "-cp", classPath, "shopapi.ShopServer")
                .redirectErrorStream(true).redirectOutput(new File("target/stub/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the shop API stand-in did not start", listening());
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The text of the newest MessageBox dialog, or null. */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.txtMessage);
        return text == null ? null : text.getText().toString();
    }

    public static void waitForMessage(String expected) throws InterruptedException {
        waitFor("message " + expected, () -> expected.equals(message()));
    }

    /** Waits for an activity of that class to be started and returns its intent. */
    public static Intent waitForStart(Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor("start of " + activity.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String newMobile() {
        return "7" + (100000000 + RANDOM.nextInt(899999999));
    }

    /** The last OTP the stand-in sent to this mobile. */
    public static String otp(String mobile) throws Exception {
        String otp = null;
        List<String> lines = Files.readAllLines(new File("target/stub/sms.log").toPath());
        for (String line : lines) {
            otp = line.startsWith(mobile + " ") ? line.substring(mobile.length() + 1) : otp;
        }
        return otp;
    }

    /** Posts a form to the stand-in directly, for setting up or checking state. */
    public static JSONObject api(String file, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://shop.example/mobiles/" + file + ".php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Signs in as the stand-in's seeded user (or another) through the login screen. */
    public static Shared login(String mobile, String password) throws Exception {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        type(root, R.id.edt_mobileno_for_user, mobile);
        type(root, R.id.edt_password, password);
        root.findViewById(R.id.btnLogin).performClick();
        Shared shared = new Shared(main);
        waitFor("login", shared::isLoggedIn);
        return shared;
    }

    /** Registers a new customer with the stand-in and signs in as them, so that their cart starts empty. */
    public static Shared newCustomer() throws Exception {
        String mobile = newMobile();
        register(mobile);
        return login(mobile, "pw1234");
    }

    /** Registers a customer with the stand-in, password pw1234, and returns their user id. */
    public static String register(String mobile) throws Exception {
        return api("app_register", "mobile", mobile, "email", mobile + "@example.com", "password", "pw1234", "token", "t")
                .getJSONObject("data").getString("id");
    }
}
