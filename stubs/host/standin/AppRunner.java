package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host for the start command and the tests (there is no device here): starts the app's
 * activities in Robolectric the way Android would, follows the activities they start and finish,
 * lets the main looper run until the screen settles, and reads or photographs what the screen
 * shows.
 */
public final class AppRunner {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    private AppRunner() {
    }

    /** The user allows what the app asks for (camera, microphone, storage, phone). */
    public static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity start(Intent intent) {
        open(intent);
        settle();
        return current();
    }

    /** Closes every activity still open (between tests). */
    public static void closeAll() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            for (int i = 0; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls) {
                    // a singleTask activity comes back to the front: the ones above it close
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent).restart().resume();
                    return;
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the screen settles: while an answer from the network is awaited
     * the clock stands still (the answer comes at once, in clock time); otherwise the clock goes
     * on in steps of 10 ms, until activities stop starting or finishing and all is quiet for
     * half a second of clock time.
     */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 50 && System.currentTimeMillis() < end) {
            boolean busy = AndroidNetworking.getClient().dispatcher().runningCallsCount() > 0;
            if (busy) {
                shadowOf(Looper.getMainLooper()).idle();
                sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            busy |= followActivities();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Runs the clock on by this much (timers such as retries or auto-hide fire). */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    private static boolean followActivities() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
            Intent started = forResult != null ? forResult.intent : null;
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                shadow.getNextStartedActivityForResult();
                if (forResult.requestCode >= 0) {
                    started.putExtra(REQUEST_CODE, forResult.requestCode);
                }
                open(started);
                return true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    private static final String REQUEST_CODE = "standin.requestCode";

    private static void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity finished = controller.get();
        boolean top = index == stack.size();
        controller.pause().stop().destroy();
        if (top && !stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
            int requestCode = finished.getIntent().getIntExtra(REQUEST_CODE, -1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(finished);
                shadowOf(previous.get()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            previous.restart().resume();
        }
    }

    /** The user presses back on the top activity. */
    public static void back() {
        current().onBackPressed();
        settle();
    }

    /** The user taps a view of the top window that shows it. */
    public static void click(int id) {
        View view = find(id);
        if (view == null) {
            throw new IllegalStateException("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        view.performClick();
        settle();
    }

    /** The user taps a view with a finger (touch down and up at its centre). */
    public static void tap(View view) {
        touch(view, 0);
        advance(Duration.ofMillis(400));
    }

    /** Two quick taps. */
    public static void doubleTap(View view) {
        touch(view, 0);
        touch(view, 100);
        advance(Duration.ofMillis(400));
    }

    private static void touch(View view, long at) {
        long now = android.os.SystemClock.uptimeMillis() + at;
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The user types into a field. */
    public static void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** A view with this id in the topmost window that has one. */
    public static View find(int id) {
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The top activity's window, then the windows shown over it (its dialogs). */
    @SuppressWarnings("unchecked")
    public static List<View> rootViews() {
        List<View> views = new ArrayList<>();
        Activity top = current();
        if (top == null) {
            return views;
        }
        views.add(top.getWindow().getDecorView());
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            for (View view : (List<View>) field.get(instance)) {
                if (view != views.get(0) && view.isShown() && activityOf(view.getContext()) == top) {
                    views.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The texts the screen shows, window by window, and the last toast. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : rootViews()) {
            collect(root, texts);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            texts.add("toast: " + toast);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getWidth() > 0) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the shown windows, dialogs over their dimmed activity, into a PNG. */
    public static File screenshot(String name) throws IOException {
        List<View> roots = rootViews();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int left = 0, top = 0;
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (root != base && params instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wp = (WindowManager.LayoutParams) params;
                if ((wp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (wp.dimAmount * 255), 0, 0, 0));
                }
                left = (bitmap.getWidth() - root.getWidth()) / 2;
                int vertical = wp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                top = vertical == Gravity.BOTTOM ? bitmap.getHeight() - root.getHeight()
                        : vertical == Gravity.TOP ? 0 : (bitmap.getHeight() - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(left, top);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
