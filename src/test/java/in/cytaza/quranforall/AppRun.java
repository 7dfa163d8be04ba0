package in.cytaza.quranforall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start: Robolectric is the device. This class does the device's part and no more: the
 * launcher opens StartActivity; the screens and services the app starts are run as the system
 * does; the text-to-speech voice check passes; background work finishes before the next step.
 * Each tap of -Dtaps="A;B" is handed to the app as the list row or menu item showing that text
 * ("Back" is the device's back button). After each step it prints the screen's title and texts.
 * Not a test: surefire's default run leaves it out, and it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<Activity, ShadowActivity.IntentForResult>();
	private final Map<Activity, Activity> requesters = new HashMap<Activity, Activity>();
	private final Map<Activity, Menu> menus = new HashMap<Activity, Menu>();

	@Test
	public void run() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open(null, new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName()));
		settle();
		print();
		String taps = System.getProperty("taps", "");
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
			System.out.println("\n> tap \"" + tap + "\"");
			tap(top(), tap);
			settle();
			print();
		}
	}

	private Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void open(Activity requester, Intent intent) throws Exception {
		if (requester != null) {
			screens.get(screens.size() - 1).pause().stop();
		}
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		screens.add(Robolectric.buildActivity(screen, intent).setup());
		requesters.put(top(), requester);
	}

	/** Runs what the app started and closes what it finished, until nothing is left to do. */
	@SuppressWarnings("unchecked")
	private void settle() throws Exception {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(service.getComponent().getClassName());
				Robolectric.buildIntentService(type, service).create().handleIntent().destroy();
			}
			// The screen on top started what comes next; a screen it opens then starts what follows.
			ShadowActivity.IntentForResult started;
			while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				changed = true;
				if (TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(started.intent.getAction())) {
					shadowOf(top()).receiveResult(started.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
				} else if (started.intent.getComponent() != null) {
					open(top(), started.intent);
					requests.put(top(), started);
				} else {
					System.out.println("(the system handles " + started.intent + ")");
				}
			}
			for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(screens)) {
				Activity activity = controller.get();
				if (activity.isFinishing()) {
					changed = true;
					boolean wasTop = activity == top();
					screens.remove(controller);
					(wasTop ? controller.pause().stop() : controller).destroy();
					ShadowActivity.IntentForResult request = requests.get(activity);
					if (wasTop && !screens.isEmpty() && !top().isFinishing()) {
						screens.get(screens.size() - 1).restart().start();
						if (request != null && request.requestCode >= 0 && requesters.get(activity) == top()) {
							shadowOf(top()).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
						}
						screens.get(screens.size() - 1).resume();
					}
				}
			}
		}
	}

	private void tap(Activity activity, String text) {
		if (text.equals("Back")) {
			activity.onBackPressed();
			return;
		}
		for (ListView list : views(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>())) {
			for (int position = 0; position < list.getAdapter().getCount(); position++) {
				View row = list.getAdapter().getView(position, null, list);
				for (TextView textView : views(row, TextView.class, new ArrayList<TextView>())) {
					if (text.contentEquals(textView.getText())) {
						list.performItemClick(row, position, list.getAdapter().getItemId(position));
						return;
					}
				}
			}
		}
		Menu menu = menu(activity);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible() && text.contentEquals(item.getTitle())) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		System.out.println("(nothing shows \"" + text + "\" here)");
	}

	/** The menu the screen's action bar holds, or one built once from the screen's own code. */
	private Menu menu(Activity activity) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		if (menu == null && !menus.containsKey(activity)) {
			menus.put(activity, new RoboMenu(activity));
			activity.onCreateOptionsMenu(menus.get(activity));
		}
		return menu != null ? menu : menus.get(activity);
	}

	private void print() {
		Activity activity = top();
		CharSequence title = activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle();
		System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
		for (TextView textView : views(activity.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
			if (textView.isShown() && textView.getText().length() > 0) {
				System.out.println(textView.getText());
			}
		}
	}

	/** The views of a type under root, in the order they are drawn. */
	private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			views(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}
}
