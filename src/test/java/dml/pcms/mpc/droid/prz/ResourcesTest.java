/*
 * Checks resources in two ways under Robolectric. Every field of the generated R.layout is
 * inflated in a themed context, and failures are collected so all bad layouts are reported at
 * once. Every static int in the committed R classes that the generated R also defines must have
 * the same number there. That number must also resolve to the same entry name and type. Minimum
 * counts keep either check from passing when reflection finds little or nothing.
 */
package dml.pcms.mpc.droid.prz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resources the code names: every layout inflates, and the numbers of the committed
 * R files (which the code uses as literals) resolve to resources of the same names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	private static final String COMMITTED = "dml.pcms.mpc.droid.prz.ui.maskan.R";

	@Test
	public void everyLayoutInflates() throws Exception {
		// The wrapper applies the app's style, so layouts that refer to theme attributes can
		// resolve them while inflating.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.White_MASKAN);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<String>();
		int count = 0;
		for (Field field : R.layout.class.getFields()) {
			try {
				// With a parent and attachToRoot false, layout params resolve without the view
				// being added to the parent.
				assertNotNull(inflater.inflate(field.getInt(null), new FrameLayout(context), false));
			} catch (RuntimeException e) {
				// Only RuntimeException is caught; the failure is recorded with the layout name
				// and the loop goes on.
				failed.add(field.getName() + ": " + e);
			}
			count++;
		}
		assertTrue(failed.toString(), failed.isEmpty());
		// At least 114 layouts must have been tried.
		assertTrue(count >= 114);
	}

	@Test
	public void committedNumbersResolveToTheirNames() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		// Class.forName throws if a committed nested class is missing, which fails the test.
		checked += checkType(res, Class.forName(COMMITTED + "$string"), R.string.class, "string");
		checked += checkType(res, Class.forName(COMMITTED + "$layout"), R.layout.class, "layout");
		checked += checkType(res, Class.forName(COMMITTED + "$drawable"), R.drawable.class, "drawable");
		checked += checkType(res, Class.forName(COMMITTED + "$id"), R.id.class, "id");
		checked += checkType(res, Class.forName(COMMITTED + "$array"), R.array.class, "array");
		checked += checkType(res, Class.forName(COMMITTED + "$style"), R.style.class, "style");
		// The total across all six types must reach 290.
		assertTrue("too few committed names resolved: " + checked, checked >= 290);
		// a number the code passes straight to getString / getStringArray
		assertEquals(res.getString(R.string.MENU_DELETE_FAX), res.getString(2131361974));
		assertEquals(res.getString(R.string.TITLE_MCI), res.getStringArray(2131099660)[1]);
		assertNotNull(res.getDrawable(2130837507, null));
	}

	/** Each committed name that the build defines keeps its committed number and resolves by it. */
	private static int checkType(Resources res, Class<?> committed, Class<?> generated, String type) throws Exception {
		int n = 0;
		for (Field c : committed.getFields()) {
			// Fields that are not static ints are skipped and not counted.
			if (!Modifier.isStatic(c.getModifiers()) || c.getType() != int.class) {
				continue;
			}
			Field g;
			try {
				g = generated.getField(c.getName());
			} catch (NoSuchFieldException notUsed) {
				// Names that the generated R lacks are skipped, not failed, and are not counted.
				continue;
			}
			int number = c.getInt(null);
			// Each name gets three checks. It must have the same number in both R classes, and
			// that number must resolve back to this entry name and to the expected type, so
			// string/MENU_DELETE_FAX must have type string.
			assertEquals(type + "/" + c.getName(), number, g.getInt(null));
			assertEquals(type + "/" + c.getName(), c.getName(), res.getResourceEntryName(number));
			assertEquals(type + "/" + c.getName(), type, res.getResourceTypeName(number));
			n++;
		}
		return n;
	}
}
