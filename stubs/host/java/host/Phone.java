package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.apps.hidephonenumber.services.AppLockService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: the host's part of a phone, on Robolectric. It boots the app (its Application, then
 * the launcher activity from the manifest) on a device that has what Robolectric lacks (see
 * installDevice), prints what the screen shows, then carries out the steps given in phone.taps,
 * separated by ';', printing the screen after each:
 *   an id name or a visible text   taps that view (a list row through its list);
 *   id=text                        types text into that field;
 *   back                           presses back;
 *   foreground=package             brings that app to the front;
 *   launch                         taps the app's icon: opens the launcher activity again, or
 *                                  brings the app back to the front if it is still open;
 *   boot                           sends BOOT_COMPLETED.
 * phone.contacts names a file of the phone's contacts, a line each: "Name: number, number".
 * phone.installer names the store that installed the app (none by default), and phone.region the
 * phone's country (e.g. DE; the host's default otherwise).
 * The phone grants neither special permission up front; on the system's overlay-permission and
 * usage-access screens the user allows what the app asks for and comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.AffinityActivity.class)
public class Phone {
    public static final String CONTACTS_APP = "com.android.contacts";

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Application app;
    private int toastsShown;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getException() instanceof IllegalArgumentException ? failure.getMessage() : failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The device parts that Robolectric lacks: the contacts provider, the system's contacts app, and
     * AppLockService created and handed to whoever binds it.
     */
    public static ContactsProvider installDevice(Application app) {
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        PackageInfo contactsApp = new PackageInfo();
        contactsApp.packageName = CONTACTS_APP;
        contactsApp.applicationInfo = new ApplicationInfo();
        contactsApp.applicationInfo.packageName = CONTACTS_APP;
        contactsApp.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(contactsApp);
        Intent bind = new Intent(app, AppLockService.class);
        IBinder binder = Robolectric.buildService(AppLockService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        return contacts;
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContactsProvider contacts = installDevice(app);
        String contactsFile = System.getProperty("phone.contacts", "");
        if (!contactsFile.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(contactsFile))) {
                String[] parts = line.split(":", 2);
                if (parts.length == 2) {
                    contacts.addContact(parts[0].trim(), Arrays.asList(parts[1].trim().split("\\s*,\\s*")));
                }
            }
        }
        // The app has neither special permission until the user allows it.
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        // The store and the region are in place before the app's process starts, as on a phone.
        String installer = System.getProperty("phone.installer", "");
        if (!installer.isEmpty()) {
            shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), installer, installer);
        }
        String region = System.getProperty("phone.region", "");
        if (!region.isEmpty()) {
            RuntimeEnvironment.setQualifiers("+" + app.getResources().getConfiguration().locale.getLanguage() + "-r" + region);
        }
        app.onCreate();
        // Background work finishes before the screen is printed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launch();
        show();
        for (String step : System.getProperty("phone.taps", "").split(";")) {
            if (!step.isBlank()) {
                System.out.println("> " + step.trim());
                act(step.trim());
                follow();
                show();
            }
        }
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void launch() throws ClassNotFoundException {
        if (screens.isEmpty()) {
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else {
            screens.peek().pause().stop().restart().resume();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(screen, intent).setup());
    }

    private void act(String step) throws ClassNotFoundException {
        if (step.equals("back")) {
            if (dialog() != null) {
                dialog().onBackPressed();
            } else {
                screens.peek().get().onBackPressed();
            }
        } else if (step.equals("launch")) {
            launch();
        } else if (step.equals("boot")) {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        } else if (step.startsWith("foreground=")) {
            UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
            shadowOf(usage).addEvent(step.substring("foreground=".length()), System.currentTimeMillis() - 1,
                    UsageEvents.Event.MOVE_TO_FOREGROUND);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } else {
            String[] typed = step.split("=", 2);
            View view = find(window(), typed[0]);
            if (view == null) {
                throw new IllegalArgumentException("nothing on screen is " + typed[0]);
            } else if (typed.length == 2) {
                ((EditText) view).setText(typed[1]);
            } else {
                tap(view);
            }
        }
    }

    private void tap(View view) {
        for (View row = view; !view.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    // Closes finished screens, handing back their results, and opens the app's screens they started.
    private void follow() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            ActivityController<? extends Activity> closed = screens.pop();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && owner(shown) == closed.get()) {
                    shown.dismiss();
                }
            }
            closed.pause().stop().destroy();
            if (!screens.isEmpty()) {
                if (((AffinityActivity) Shadow.extract(closed.get())).finishedAffinity) {
                    // The screens below share its affinity, the package's: they close with it.
                    screens.peek().get().finishAffinity();
                }
                try {
                    shadowOf(screens.peek().get()).receiveResult(closed.getIntent(),
                            shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // started with startActivity: no result to hand back
                }
                screens.peek().restart().resume();
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                open(started);
            } else if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.getAction())
                    || Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(started.getAction())) {
                // The user allows it on the system's screen and comes back; that screen sets no result.
                if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.getAction())) {
                    ShadowSettings.setCanDrawOverlays(true);
                } else {
                    setUsageAccess(AppOpsManager.MODE_ALLOWED);
                }
                System.out.println("(the user allows " + started.getAction() + ")");
                shadowOf(screens.peek().get()).receiveResult(started, Activity.RESULT_CANCELED, null);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                // The user allows what the screen asks for.
                Activity screen = screens.peek().get();
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                shadowOf(app).grantPermissions(request.requestedPermissions);
                System.out.println("(the user allows " + String.join(", ", request.requestedPermissions) + ")");
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            } else {
                System.out.println("(opens outside the app: " + started + ")");
            }
        }
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("(service " + started.getComponent().getShortClassName() + " started or bound)");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The last dialog still shown by the screen on top.
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && owner(shown.get(i)) == screens.peek().get()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Context owner(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private View window() {
        return (dialog() != null ? dialog().getWindow() : screens.peek().get().getWindow()).getDecorView();
    }

    private View find(View view, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id != 0 && view.findViewById(id) != null) {
            return view.findViewById(id);
        }
        if (view.isShown() && view instanceof TextView && Arrays.asList(((TextView) view).getText().toString().split("\n")).contains(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show() {
        if (screens.isEmpty()) {
            System.out.println("== (the app is closed)");
            return;
        }
        System.out.println("== " + screens.peek().get().getClass().getSimpleName());
        print(screens.peek().get().getWindow().getDecorView());
        if (dialog() != null) {
            System.out.println("-- dialog");
            print(dialog().getWindow().getDecorView());
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ImageView && view.getId() > 0 && ((ImageView) view).getDrawable() != null) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("  [" + app.getResources().getResourceEntryName(view.getId()) + "] (image "
                    + (image > 0 ? app.getResources().getResourceEntryName(image) : "") + ")");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String name = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
            if (text.length() > 0 || view instanceof EditText) {
                System.out.println("  [" + name + "] " + text.getText().toString().replace("\n", " / "));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Records which screens end with finishAffinity, which Robolectric treats as a plain finish. */
    @Implements(Activity.class)
    public static class AffinityActivity extends ShadowActivity {
        boolean finishedAffinity;

        @Implementation
        @Override
        protected void finishAffinity() {
            finishedAffinity = true;
            super.finishAffinity();
        }
    }
}
