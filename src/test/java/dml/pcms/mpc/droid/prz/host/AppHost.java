package dml.pcms.mpc.droid.prz.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the phone's part for the app under Robolectric: starts the launcher activity, lets the main looper run the
 * app's own delays, follows the activities that the app starts (and hands results back), prints what each screen
 * shows, and types, clicks and picks on the user's behalf. All behaviour stays in the app's own code.
 */
public class AppHost {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final PrintStream out;
	private Dialog shownDialog;

	public AppHost(PrintStream out) {
		this.out = out;
		// a phone with a SIM: the default SmsManager gets a subscription (Robolectric's has none)
		org.robolectric.util.ReflectionHelpers.setField(android.telephony.SmsManager.getDefault(), "mSubId", 1);
	}

	/** Starts the launcher activity that the manifest names, as a phone does. */
	public Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).pause();
			stack.add(controller);
			controller.setup();
			settle();
			return current();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The activity on top after the app's pending work and started activities have run. */
	public Activity current() {
		return stack.isEmpty() ? null : top();
	}

	/** Runs the main looper for the given time (the app's own delays), then follows what the app started. */
	public void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/** Follows started activities, finished activities and results until the screen stays the same. */
	public void settle() {
		for (int guard = 0; guard < 50 && !stack.isEmpty(); guard++) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = top();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next == null)
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
				return;
			}
			if (!top.isFinishing())
				return;
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			done.pause().stop().destroy();
			if (stack.isEmpty())
				return;
			Activity below = top();
			try { // hands the result back where the screen below started this one for a result
				shadowOf(below).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
						shadowOf(done.get()).getResultIntent());
			} catch (RuntimeException notStartedForResult) {
			}
			stack.get(stack.size() - 1).resume();
		}
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			shownDialog = dialog;
			return dialog.getWindow().getDecorView();
		}
		return top().getWindow().getDecorView();
	}

	/** Finds a view by its id name, or by the text it shows. */
	public View find(String key) {
		View root = root();
		int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
		View view = id == 0 ? null : root.findViewById(id);
		if (view == null)
			id = top().getResources().getIdentifier(key, "id", "android");
		if (view == null && id != 0)
			view = root.findViewById(id);
		if (view == null)
			view = findText(root, key);
		if (view == null)
			throw new IllegalArgumentException("no view '" + key + "' on " + top().getClass().getSimpleName());
		return view;
	}

	private View findText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup && !(view instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++)
				if (text.equals(itemText(list, i))) {
					pick(list, i);
					return list;
				}
		}
		return null;
	}

	public void type(String key, String text) {
		((EditText) find(key)).setText(text);
	}

	public void click(String key) {
		View view = find(key);
		if (!(view instanceof AdapterView)) {
			if (view instanceof CompoundButton)
				((CompoundButton) view).setChecked(true);
			else
				view.performClick();
		}
		settle();
	}

	/** Picks row N (from 0) of the list or spinner with the given id, or of the screen's list. */
	public void pick(String key, int row) {
		AdapterView<?> list = key == null ? findList(root()) : (AdapterView<?>) find(key);
		pick(list, row);
		settle();
	}

	private void pick(AdapterView<?> list, int row) {
		if (list instanceof Spinner)
			((Spinner) list).setSelection(row);
		else
			list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the button of the dialog on screen: positive, negative or neutral; or picks a dialog item. */
	public void dialog(String which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog) {
			AlertDialog alert = (AlertDialog) dialog;
			if (which.matches("\\d+")) {
				shadowOf(alert).clickOnItem(Integer.parseInt(which));
			} else {
				int button = which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE
						: which.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE;
				alert.getButton(button).performClick();
			}
		} else {
			click(which);
		}
		settle();
	}

	public void menu(String title) {
		shadowOf(top()).clickMenuItem(menuId(title));
		settle();
	}

	private int menuId(String title) {
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(top());
		top().onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle()) || String.valueOf(i).equals(title))
				return menu.getItem(i).getItemId();
		throw new IllegalArgumentException("no menu item '" + title + "'");
	}

	public void back() {
		top().onBackPressed();
		settle();
	}

	private AdapterView<?> findList(View view) {
		if (view instanceof ListView && view.isShown())
			return (AdapterView<?>) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static String itemText(AdapterView<?> list, int row) {
		View item = list.getAdapter().getView(row, null, list);
		StringBuilder text = new StringBuilder();
		collect(item, text);
		return text.toString().trim();
	}

	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text);
	}

	/** Prints the screen: its title, the texts, fields, buttons and list rows that show. */
	public void print() {
		Activity top = top();
		out.println("=== " + top.getClass().getSimpleName() + (top.getTitle() == null ? "" : " \"" + top.getTitle() + "\""));
		print(top.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.println("  --- dialog");
			print(dialog.getWindow().getDecorView(), "    ");
		}
	}

	private void print(View view, String indent) {
		if (!view.isShown())
			return;
		String id = view.getId() > 0 ? name(view) : "";
		if (view instanceof EditText)
			out.println(indent + "[field " + id + "] " + ((EditText) view).getText()
					+ (((EditText) view).getHint() == null ? "" : " (" + ((EditText) view).getHint() + ")"));
		else if (view instanceof CompoundButton)
			out.println(indent + "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText()
					+ " (" + id + ")");
		else if (view instanceof Button)
			out.println(indent + "[button " + id + "] " + ((Button) view).getText());
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.println(indent + ((TextView) view).getText());
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			if (list instanceof Spinner)
				out.println(indent + "[spinner " + id + "] "
						+ (list.getSelectedItemPosition() < 0 ? "" : itemText(list, list.getSelectedItemPosition())));
			else
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
					out.println(indent + "(" + i + ") " + itemText(list, i));
			return;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}

	private static String name(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return String.valueOf(view.getId());
		}
	}

	/** Carries out one step of a script: type ID TEXT | click ID-OR-TEXT | pick [ID] ROW | dialog BUTTON-OR-ROW |
	 * menu TITLE | back | wait MILLIS | print. */
	public void step(String line) {
		String[] words = line.trim().split("\\s+", 3);
		switch (words[0]) {
		case "type":
			type(words[1], words.length > 2 ? words[2] : "");
			break;
		case "click":
			click(line.trim().substring(6).trim());
			break;
		case "pick":
			if (words.length > 2)
				pick(words[1], Integer.parseInt(words[2]));
			else
				pick((String) null, Integer.parseInt(words[1]));
			break;
		case "dialog":
			dialog(words[1]);
			break;
		case "menu":
			menu(line.trim().substring(5).trim());
			break;
		case "back":
			back();
			break;
		case "wait":
			idle(Long.parseLong(words[1]));
			break;
		case "print":
			print();
			break;
		default:
			if (!words[0].isEmpty() && !words[0].startsWith("#"))
				throw new IllegalArgumentException("unknown step: " + line);
		}
	}
}
