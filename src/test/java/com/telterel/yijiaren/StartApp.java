package com.telterel.yijiaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.login.activity.LoginActivity;
import com.telterel.yijiaren.welcomepage.activity.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the server stand-in, then the launcher activity from the manifest
 * under Robolectric, left running through its own flow. Each screen that opens is printed (its
 * texts) and drawn to target/screens/NN-Name.png. It closes the welcome pages, logs in the seeded user
 * (-Dlogin.phone, -Dlogin.password) and takes his first house. -Dstart.activity=CLASS starts that
 * screen instead, with the seed user logged in and the string extras -Dstart.extras=key=value,...
 * Not a test: surefire runs it only when asked by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /** What the user does on the screens of the start's path: logs in a seeded user, takes his first house. */
    private static void act(Activity activity) {
        if (activity instanceof WelcomePageActivity && !activity.isFinishing()) {
            activity.findViewById(R.id.welcomeclose).performClick();
        } else if (activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.et_phone)).setText(System.getProperty("login.phone", "13800138000"));
            ((EditText) activity.findViewById(R.id.et_password)).setText(System.getProperty("login.password", "123456"));
            activity.findViewById(R.id.btn_login).performClick();
        } else if (activity instanceof ChangeCommunityActivity) {
            ListView houses = activity.findViewById(R.id.listviewcommunity);
            Screens.await(() -> houses.getAdapter().getCount() > 0);
            houses.performItemClick(null, 0, 0);
        }
    }

    @Test
    public void start() throws Exception {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("start.activity");
        Intent intent = screen != null && !screen.isEmpty()
                ? new Intent().setClassName(app, screen)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (screen != null && !screen.isEmpty()) { // a started screen finds the seed user logged in, with its caller's extras
            TestUser.login();
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        if (intent == null) {
            System.out.println("No MAIN/LAUNCHER activity in the manifest.");
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 20; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            act(activity);
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) { // up to 10 s of the app's time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            File png = new File(dir, String.format("%02d-%s.png", n, type.getSimpleName()));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + type.getName() + " (" + png + ")");
            for (String text : Screens.texts(root)) {
                System.out.println("   " + text);
            }
            intent = next;
        }
    }
}
