package com.galsalia.mediplus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: starts the manifest's launcher, answers the permission
 * request, follows every activity the app starts, types, clicks and waits for the server's replies.
 * As a rule ({@code @Rule}) it also waits for them before the test ends, so that none lands in the next test.
 */
public class AppDriver implements TestRule {

    /** Runs the app's AsyncTasks one after another, as AsyncTask.execute does. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "app-tasks");
        thread.setDaemon(true);
        return thread;
    });
    /** The app's AsyncTasks (server calls, mail, local loads) still running in the background. */
    private final AtomicInteger running = new AtomicInteger();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The latest intent the app sent to another app (store, browser, share, mail, camera). */
    public Intent outside;
    /** Every activity started, in order. */
    public final List<Activity> history = new ArrayList<>();

    public AppDriver() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            worker.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    replies();
                }
            }
        };
    }

    /** Waits for every AsyncTask the app started and runs what they hand to the main thread (their
     * onPostExecute), until none is left: a reply may start the next call. */
    private void replies() {
        long end = System.currentTimeMillis() + 30_000;
        do {
            while (running.get() > 0) {
                if (System.currentTimeMillis() > end) throw new AssertionError("the app still waits for a reply");
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (running.get() > 0);
    }

    /** Starts the launcher activity that the manifest names and grants the permissions it asks for. */
    public Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts an activity from an intent, as the system does when the app calls startActivity. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        // An installed app is signed; Robolectric's package manager has no signature unless given one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return top();
        if (intent.getComponent() == null) {
            outside = intent;
            return top();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        int keep = stack.size();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) keep = 0;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) if (type.isInstance(stack.get(i).get())) { keep = i; break; }
        }
        while (stack.size() > keep) stack.remove(stack.size() - 1).destroy();
        if (!stack.isEmpty() && stack.get(stack.size() - 1) == previous && !top().isFinishing()) previous.pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        history.add(controller.get());
        answerPermissions(controller.get());
        return settle();
    }

    private void answerPermissions(Activity activity) {
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked == null) return;
        shadowOf(app).grantPermissions(asked);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
    }

    /** Runs what is due on the main thread once the app's replies are in, follows started activities and drops
     * finished ones. */
    public Activity settle() throws Exception {
        replies();
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                topGone |= i == stack.size() - 1;
                stack.remove(i).destroy();
            }
        }
        // Robolectric hands the started intents back newest first; start them in the order the app sent them.
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, next);
        if (!started.isEmpty()) {
            for (Intent next : started) start(next);
            return top();
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
            return settle();
        }
        return top();
    }

    /** Lets time pass (delayed posts fire) and background replies arrive until the condition holds. */
    public Activity until(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + screen());
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        return top();
    }

    /** Waits until the given activity class is on top. */
    public Activity until(Class<? extends Activity> screen) throws Exception {
        return until(() -> screen.isInstance(top()), 20);
    }

    /** Lets the given number of seconds of app time pass. */
    public Activity pass(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view with this id name in the open dialog, else in the top activity (preferably on a pager's current page). */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View found = dialog() == null ? null : dialog().findViewById(id);
        if (found == null) found = find(top().getWindow().getDecorView(), id);
        return found != null ? found : top().findViewById(id);
    }

    /** The first view with the id that is not on a ViewPager page other than the current one. */
    private static View find(View view, int id) {
        if (view.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) view.getParent();
            if (pager.getWidth() > 0 && view.getLeft() / pager.getWidth() != pager.getCurrentItem()) return null;
        }
        if (view.getId() == id) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    public void type(String idName, String text) throws Exception {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    /** Types at the end of a field, as the keyboard does, keeping what it holds (chips, spans). */
    public void keys(String idName, String text) throws Exception {
        TextView field = (TextView) view(idName);
        field.requestFocus();
        field.append(text);
        settle();
    }

    public Activity click(String idName) throws Exception {
        view(idName).performClick();
        return settle();
    }

    /** Clicks an item of the options menu or of the drawer. */
    public Activity menu(String idName) throws Exception {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        NavigationView drawer = top().findViewById(R.id.nav_view);
        if (drawer != null && drawer.getMenu().findItem(id) != null) {
            drawer.getMenu().performIdentifierAction(id, 0);
        } else {
            shadowOf(top()).clickMenuItem(id);
        }
        return settle();
    }

    /** Taps row {@code position} of a list ("dialog": of the open dialog's list) or tab {@code position} of a tab
     * strip, or picks that item of a spinner. */
    public Activity pick(String idName, int position) throws Exception {
        View list = !"dialog".equals(idName) ? view(idName) : dialog() instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog()).getListView() : ((android.support.v7.app.AlertDialog) dialog()).getListView();
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 1920);
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(position).select();
        } else if (list instanceof AbsListView) {
            AbsListView rows = (AbsListView) list;
            rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getItemIdAtPosition(position));
        } else {
            ((AdapterView<?>) list).setSelection(position);
        }
        return settle();
    }

    /** Swipes row {@code position} of a list off the screen: direction is ItemTouchHelper.LEFT or RIGHT. */
    public Activity swipe(String idName, int position, int direction) throws Exception {
        RecyclerView recycler = (RecyclerView) view(idName);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        ItemTouchHelper helper = null;
        for (int i = 0; i < recycler.getItemDecorationCount(); i++) {
            if (recycler.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) recycler.getItemDecorationAt(i);
        }
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(recycler.findViewHolderForAdapterPosition(position), direction);
        return settle();
    }

    /** Types into the search box of the options menu. */
    public Activity search(String text) throws Exception {
        searchBox(top().getWindow().getDecorView()).setQuery(text, false);
        return settle();
    }

    private static android.support.v7.widget.SearchView searchBox(View view) {
        if (view instanceof android.support.v7.widget.SearchView) return (android.support.v7.widget.SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.SearchView found = searchBox(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the keyboard's Done key in a text field. */
    public Activity done(String idName) throws Exception {
        ((TextView) view(idName)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        return settle();
    }

    /** The texts of each row of a RecyclerView (a row's texts joined by " | "); empty when it has no adapter. */
    public List<String> rows(String idName) {
        RecyclerView list = (RecyclerView) view(idName);
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() == null) return rows;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.findViewHolderForAdapterPosition(i).itemView, row);
            rows.add(row.toString().trim().replace("\n  ", " | "));
        }
        return rows;
    }

    /** Presses a dialog button: which is DialogInterface.BUTTON_POSITIVE / NEGATIVE. */
    public Activity answer(int which) throws Exception {
        Dialog dialog = dialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        return settle();
    }

    public Activity back() throws Exception {
        top().onBackPressed();
        return settle();
    }

    /** The latest toast, once the replies that the app waits for are in. */
    public String toast() {
        replies();
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The screen's name and the texts a user sees on it (and on an open dialog). */
    public String screen() {
        StringBuilder out = new StringBuilder(top() == null ? "(no screen)" : top().getClass().getSimpleName());
        if (top() != null) texts(top().getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.append("\n  [dialog]");
            texts(dialog().getWindow().getDecorView(), out);
        }
        if (toast() != null) out.append("\n  [toast] ").append(toast());
        if (outside != null) out.append("\n  [sent to another app] ").append(outside);
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Launches the app and logs in through the login screen; returns the dashboard. */
    public Activity login(String email, String password) throws Exception {
        launch();
        until(com.galsalia.mediplus.ui.login.LoginActivity.class);
        type("etUserName", email);
        type("etPassword", password);
        click("btnLogin");
        return until(com.galsalia.mediplus.ui.dashboard.DashboardActivity.class);
    }
}
