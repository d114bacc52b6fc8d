package dml.pcms.mpc.droid.prz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePipelineTest {

	@Test
	public void committedNumberResolvesToNamedString() {
		assertEquals(2131361792, R.string.app_name);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
				RuntimeEnvironment.getApplication().getString(2131361792));
	}
}
