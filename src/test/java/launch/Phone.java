package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.apkfuns.jsbridge.JsBridgeConfig;

import stub.StubServer;

/**
 * The host's part: Robolectric plays the phone. It starts the stub server once and points the
 * app's settings at it, starts activities (and the activities and services they start), delivers
 * results, lets pages finish loading, and acts as a user's fingers: click, type, menu, back, wait.
 */
public class Phone {
    private static StubServer server;

    /** The stub server, started once per JVM, with the settings that point the app at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Retrofit hands enqueue() callbacks to the main thread only when it sees Android's VM
            // name while its Platform class initialises; on the JVM host it would call back on
            // OkHttp's threads, which a phone never does.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, Phone.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            String base = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            // https addresses the code names (and no setting replaces) end at the stub too, never outside
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
            System.setProperty("MAIN_URL", base + "portalhome/horizon/workflow/rest/");
            System.setProperty("MAIN_XC_URL", base + "jnsys/cxfservices/rest/");
            System.setProperty("HOWATERWX_NEWS_URL", base + "howaterwx/");
        }
        return server;
    }

    /** What a test swaps in for a route: an error status, with no body. */
    public static final StubServer.Route ERROR = r -> new StubServer.Reply(500, "text/plain", new byte[0]);

    /** The stub server's own route for suffix, to put back once a test has swapped in another. */
    public static StubServer.Route route(String suffix) {
        Map<String, StubServer.Route> routes = ReflectionHelpers.getField(server(), "routes");
        return routes.get(suffix);
    }

    /** The stub server answers suffix with {@link #ERROR} while r runs, then with its own route again. */
    public static void failing(String suffix, Runnable r) {
        StubServer.Route real = route(suffix);
        server().route(suffix, ERROR);
        try {
            r.run();
        } finally {
            server().route(suffix, real);
        }
    }

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<WebView, String> loadedPages = new WeakHashMap<>();
    public final List<Service> services = new ArrayList<>();
    /** What the app asked other apps to do (dialer, composer, permission prompts...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    private int toasts = ShadowToast.shownToastCount();
    private static final String PERMISSION_PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private ShadowActivity.IntentForResult permissionPrompt;
    private Activity permissionAsker;
    private ShadowActivity.IntentForResult asked;
    private Activity askedBy;

    public Phone() {
        server();
    }

    /** Starts an activity as the launcher would and lets it settle. */
    public Phone start(Intent intent) {
        push(intent, -1);
        return settle();
    }

    public Phone start(Class<? extends Activity> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            System.out.println("(not started, no such activity: " + intent + ")");
            outside.add(intent);
            return;
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
    }

    /** Runs the main looper until nothing more happens: new screens, services, results, pages. */
    public Phone settle() {
        return settle(400);
    }

    private Phone settle(long quietMillis) {
        long deadline = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) quietSince = System.currentTimeMillis();
            task();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    /** The phone's running task (ActivityManager.getRunningTasks) has the top screen on top. */
    private void task() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top() == null ? null : top().getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(top() == null ? new ArrayList<>() : Collections.singletonList(task));
    }

    /** Lets time pass on the phone's clock (delayed work runs), then settles. */
    public Phone waitFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle(60);
        }
        return settle();
    }

    private boolean step() {
        boolean busy = false;
        ShadowContextWrapper instrumentation = shadowOf(RuntimeEnvironment.getApplication());
        ShadowActivity.IntentForResult started;
        while ((started = instrumentation.getNextStartedActivityForResult()) != null) {
            busy = true;
            if (started.intent.getComponent() == null) {
                if (PERMISSION_PROMPT.equals(started.intent.getAction())) {
                    permissionPrompt = started;
                    permissionAsker = top();
                } else {
                    asked = started;
                    askedBy = top();
                }
                System.out.println("(outside the app: " + started.intent + ")");
                outside.add(started.intent);
            } else {
                push(started.intent, started.requestCode);
            }
        }
        Intent service;
        while ((service = instrumentation.getNextStartedService()) != null) {
            busy = true;
            startService(service);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.controller.get().isFinishing()) continue;
            busy = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            Activity finished = s.controller.get();
            if (wasTop) s.controller.pause();
            s.controller.stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                if (s.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(s.intent,
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                below.controller.restart().resume();
            }
        }
        for (View root : allRoots()) busy |= finishPages(root);
        int shown = ShadowToast.shownToastCount();
        if (shown != toasts) {
            toasts = shown;
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (Exception e) {
            System.out.println("(service not started: " + intent + ": " + e + ")");
        }
    }

    /** The phone loads each new page of a web view: its client hears the page start and finish. */
    private boolean finishPages(View v) {
        boolean busy = false;
        if (v instanceof WebView) {
            WebView wv = (WebView) v;
            ShadowWebView s = shadowOf(wv);
            String url = s.getLastLoadedUrl();
            if (url != null && !url.startsWith("javascript:") && !url.equals(loadedPages.get(wv))) {
                loadedPages.put(wv, url);
                busy = true;
                if (s.getWebViewClient() != null) {
                    s.getWebViewClient().onPageStarted(wv, url, null);
                    s.getWebViewClient().onPageFinished(wv, url);
                }
                if (s.getWebChromeClient() != null) s.getWebChromeClient().onProgressChanged(wv, 100);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) busy |= finishPages(g.getChildAt(i));
        }
        return busy;
    }

    /** The windows on screen, bottom first: the top activity's, dialogs and popups. */
    public List<View> roots() {
        List<View> views = allRoots();
        for (int i = 0; i < stack.size() - 1; i++) views.remove(stack.get(i).controller.get().getWindow().getDecorView());
        // the activity's own window is the bottom one, even when a dialog was shown before it was added
        if (top() != null && views.remove(top().getWindow().getDecorView())) views.add(0, top().getWindow().getDecorView());
        return views;
    }

    @SuppressWarnings("unchecked")
    private static List<View> allRoots() {
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Object global = c.getMethod("getInstance").invoke(null);
            Field f = c.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(global));
            views.removeIf(v -> v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow());
            return views;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A visible view by id name ("btn_login", "android:id/button1") or by its text, topmost window first. */
    public View find(String idOrText) {
        List<View> roots = roots();
        Collections.reverse(roots);
        Context app = RuntimeEnvironment.getApplication();
        int id = idOrText.contains(":id/") ? app.getResources().getIdentifier(idOrText, null, null)
                : app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        for (boolean exact : new boolean[] {true, false}) {
            for (View root : roots) {
                View found = find(root, id, idOrText, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** On screen: not clipped away, e.g. not a pager's page beside the one shown (zero-size views count). */
    private static boolean onScreen(View v) {
        return v.getWidth() == 0 || v.getHeight() == 0 || v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static View find(View v, int id, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (exact && id != 0 && v.getId() == id) return v;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText());
            if (exact ? t.equals(text) : (!t.isEmpty() && t.contains(text))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id, text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    public View need(String idOrText) {
        View v = find(idOrText);
        if (v == null) throw new AssertionError("nothing on screen is " + idOrText);
        return v;
    }

    /** Taps a view: the nearest clickable one, or the row of a list or grid. */
    public Phone click(String idOrText) {
        View v = need(idOrText);
        while (true) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (v.isClickable() || v.hasOnClickListeners() || !(v.getParent() instanceof View)) {
                v.performClick();
                break;
            }
            v = (View) v.getParent();
        }
        return settle();
    }

    public Phone type(String id, String text) {
        ((EditText) need(id)).setText(text);
        return settle();
    }

    /** Picks an item of the top activity's options menu by its title. */
    public Phone menu(String title) {
        Activity a = top();
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                a.onOptionsItemSelected(item);
                return settle();
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Presses the Back key: the activity's key handling, then (by default) onBackPressed. */
    /** The user's answer to the system's permission prompt: "allow", "deny", or "never" (deny, don't ask again). */
    public Phone permission(String answer) {
        if (permissionPrompt == null) throw new AssertionError("no permission prompt");
        String[] names = permissionPrompt.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            if (answer.equals("allow")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
            results[i] = answer.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            ((ShadowApplicationPackageManager) Shadow.extract(permissionAsker.getPackageManager()))
                    .setShouldShowRequestPermissionRationale(names[i], answer.equals("deny"));
        }
        Intent result = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        int requestCode = permissionPrompt.requestCode;
        permissionPrompt = null;
        ReflectionHelpers.callInstanceMethod(Activity.class, permissionAsker, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(Intent.class, result));
        return settle();
    }

    /** The other app's answer to the last thing asked of it (camera, chooser...): the result reaches the asker. */
    public Phone answer(int resultCode, Intent data) {
        if (asked == null) throw new AssertionError("nothing was asked of another app");
        shadowOf(askedBy).receiveResult(asked.intent, resultCode, data);
        asked = null;
        return settle();
    }

    /**
     * The page in the topmost web view calls the app's bridge: window.PROTOCOL.method(args), sent
     * as the bridge's injected script sends it (prompt(PROTOCOL + {"module","method","args"}), page
     * functions in args given as their callback ids, e.g. "success":"cb1"). Answers prompt()'s value.
     */
    public String page(String method, String args) {
        WebView wv = null;
        for (View root : roots()) wv = webView(root, wv);
        if (wv == null) throw new AssertionError("no web page on screen");
        try {
            Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
            Object none = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (p, m, a) -> null);
            JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, none));
            String message = JsBridgeConfig.getSetting().getProtocol() + "{\"module\":\"@static\",\"method\":\"" + method + "\",\"args\":" + args + "}";
            shadowOf(wv).getWebChromeClient().onJsPrompt(wv, wv.getUrl(), message, "", result);
            settle();
            return result.getStringResult();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static WebView webView(View v, WebView found) {
        if (v.getVisibility() != View.VISIBLE) return found;
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found = webView(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    public Phone back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Prints every visible window's views: class, id, text, bounds. */
    public void print() {
        Activity a = top();
        System.out.println("== " + (a == null ? "(no activity)" : a.getClass().getName()));
        for (View root : roots()) print(root, 1);
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE || !onScreen(v)) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        if (v instanceof WebView) sb.append(" url=").append(loadedPages.get(v));
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }

    /** Draws every visible window, bottom first, into one PNG. */
    public File screenshot(String name) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) return null;
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
