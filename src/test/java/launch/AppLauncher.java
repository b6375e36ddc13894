package launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test: its name keeps it out of `mvn test`). Starts the stub server, then
 * the manifest's launcher activity, or -Dlaunch.activity with -Dlaunch.extras="key=value;…", and
 * plays -Dlaunch.steps="click:ID_OR_TEXT;type:ID=TEXT;menu:TITLE;back;wait[:MS];permission:allow|deny|never;page:METHOD=ARGS"
 * (page: the web page calls the app's bridge, e.g. page:upload={"sourceType":[]})
 * ({stub} in a step is the stub server's address, e.g. type:edt_url={stub}obpm/). After the start
 * and after each step it prints the visible views and writes target/screenshots/stepN.png.
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Phone phone = new Phone();
        System.out.println("Stub server: " + Phone.server().url(""));
        Context app = RuntimeEnvironment.getApplication();
        String activity = System.getProperty("launch.activity", "");
        Intent intent;
        if (activity.isEmpty()) {
            // the manifest's first launcher entry (the package manager's own pick goes by name)
            PackageManager pm = app.getPackageManager();
            List<String> launchers = new ArrayList<>();
            for (ResolveInfo r : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
                launchers.add(r.activityInfo.name);
            }
            intent = null;
            for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (intent == null && launchers.contains(a.name)) intent = new Intent(Intent.ACTION_MAIN).setClassName(app, a.name);
            }
        } else {
            intent = new Intent().setClassName(app, activity);
        }
        for (String kv : System.getProperty("launch.extras", "").split(";")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        System.out.println("Start: " + intent.getComponent().getClassName());
        header(0, "start");
        phone.start(intent);
        show(phone, 0);
        int n = 0;
        for (String step : System.getProperty("launch.steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            n++;
            String s = step.trim().replace("{stub}", Phone.server().url("")); // the stub server's address
            String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
            header(n, s);
            if (s.startsWith("click:")) phone.click(arg);
            else if (s.startsWith("type:")) phone.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            else if (s.startsWith("menu:")) phone.menu(arg);
            else if (s.equals("back")) phone.back();
            else if (s.startsWith("permission:")) phone.permission(arg);
            else if (s.startsWith("page:")) s += "  → prompt() answers " + phone.page(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            else if (s.startsWith("wait")) phone.waitFor(arg.isEmpty() ? 2000 : Long.parseLong(arg));
            else throw new IllegalArgumentException("unknown step " + s);
            show(phone, n);
        }
    }

    /** Printed before the step, so its toasts stand under it. */
    private static void header(int n, String step) {
        System.out.println();
        System.out.println("## step " + n + ": " + step);
    }

    private static void show(Phone phone, int n) throws Exception {
        phone.print();
        File png = phone.screenshot("step" + n);
        if (png != null) System.out.println("Screenshot: " + png.getPath());
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
