/*
 * Lets the user pick a transaction type, a month period and a service from three spinners, then
 * opens the screen named by table entry 11 with those choices packed in a Bundle. On create it
 * reads the stored language from the first UserInfo row through ORMLite. Every spinner row layout
 * is then chosen from that language. Picking a type sets the request type on the base activity and
 * reloads the service list from the active bank for that type code. navigateWithFilters, reached
 * through applyFilters, reads all three spinners and builds the navigation bundle.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.ResourceManager;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChooseHistoryFilters extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	private static final String[] stringTable;

	// Decodes the obfuscated string table (XOR with a repeating 5-value key).
	static {
		String[] source = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		String[] strings = new String[source.length];

		for (int index = 0; index < source.length; index++) {
			char[] ch = source[index].toCharArray();
			for (int pos = 0; pos < ch.length; pos++) {
				int key;
				// The key repeats every five characters: for example, the character at position 7
				// uses 7 % 5 = 2, which gives key 79.
				switch (pos % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 95;
					break;
				}
				ch[pos] = (char) (key ^ ch[pos]);
			}
			// Each decoded entry is interned, so equal strings share one instance.
			strings[index] = new String(ch).intern();
		}

		stringTable = strings;
		// language starts non-null, so the layout chooser can call equals on it before the
		// database has been read.
		language = "";
	}

	private Spinner typeSpinner;
	private Spinner periodSpinner;
	private Spinner serviceSpinner;

	/**
	 * Current type code. It starts at 8, the code for the type spinner's first position, and
	 * onCreate loads services for that code.
	 */
	private byte type = 8;
	String[] typeTitles = new String[0];
	ServiceSpinner[] services = new ServiceSpinner[0];
	String[] Months = new String[0];
	String[] status = { stringTable[1], stringTable[2], stringTable[5],
			stringTable[4] };
	/**
	 * MyAdapter3 sets an image only for month positions below this length, so with no entries no
	 * month row gets an image.
	 */
	int[] statusImages = {};
	String[] type_t = { stringTable[6], stringTable[0], stringTable[3] };
	/**
	 * MyAdapter1 indexes this array by type spinner position, so each position the spinner shows
	 * needs an icon here.
	 */
	int[] typeImages = { R.drawable.ic_payment, R.drawable.ic_map_cancel,
			R.drawable.ic_credit_good };
	int[] typeStatusImages = new int[0];

	ListAdapter adapter = null;
	private UserInfo info;
	private DataBaseHelper dbHelper;
	/**
	 * Gives access to UserInfo rows; loadLanguage reads the first row each time the services are
	 * reloaded.
	 */
	private Dao UserInfos_dao;
	/**
	 * Static, so all adapters and instances share the language that was last read from the
	 * database.
	 */
	static String language;

	public ChooseHistoryFilters() {
		super(R.layout.service_list);
	}

	/**
	 * Fills the type spinner from type_number_array and the period spinner from months.
	 * periodSpinner must already be looked up, which onCreate does before calling this.
	 */
	public void addItemsOnSpinner() {
		typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
		typeTitles = getResources().getStringArray(R.array.type_number_array);
		typeSpinner.setAdapter(new MyAdapter1(this, this, getcustomespinnerwithoutsubtitleLayout(),
				typeTitles));

		Months = getResources().getStringArray(R.array.months);
		periodSpinner.setAdapter(new MyAdapter3(this, this, getcustomespinnerwithoutsubtitleLayout(),
				Months));
	}

	/**
	 * Picks the row layout for every spinner: the plain layout when the stored language equals
	 * table entry 12, and the default layout for any other value.
	 */
	public static int getcustomespinnerwithoutsubtitleLayout() {
		if (language.equals(stringTable[12])) {
			return R.layout.customespinnerwithoutsubtitle;
		}
		return R.layout.customespinnerwithoutsubtitle_default;
	}

	/**
	 * Asks the active bank for the services of this type code in the current language, then
	 * replaces the service spinner's adapter. services is assigned before the adapter is set
	 * because MyAdapter2 reads rows from it by position.
	 */
	private void loadServices(byte type) {
		ServiceSpinner[] data = BankSingleton.getActiveBank()
				.createFilterBank(type, this.getBaseContext(), loadLanguage());

		serviceSpinner = (Spinner) findViewById(R.id.serviceSpinner);
		services = data;

		serviceSpinner.setAdapter(new MyAdapter2(this, this,
				getcustomespinnerwithoutsubtitleLayout(), services));
	}

	private View.OnClickListener createClickListener() {
		return new ChooseHistoryFiltersClickListener(this);
	}

	/**
	 * Turns the spinner positions into the codes the next screen expects and passes them, with the
	 * chosen service, in a Bundle.
	 */
	private void navigateWithFilters() {
		int typeIndex = typeSpinner.getSelectedItemPosition();
		int periodIndex = periodSpinner.getSelectedItemPosition();

		byte type = 0;
		int service;

		ServiceSpinner serviceSpinner = (ServiceSpinner) this.serviceSpinner
				.getSelectedItem();

		// Type positions 0, 1 and 2 give codes 8, 12 and 4, the same mapping onItemSelected uses.
		// Any other position leaves type at 0.
		switch (typeIndex) {
		case 0:
			type = 8;
			break;
		case 1:
			type = 12;
			break;
		case 2:
			type = 4;
			break;
		}

		// Period positions 0, 1 and 2 give 10, 11 and 100, and any other position gives 0. All of
		// these fit a signed byte (maximum 127), so the cast below keeps the value; position 2,
		// for example, stores 100.
		switch (periodIndex) {
		case 0:
			service = 10;
			break;
		case 1:
			service = 11;
			break;
		case 2:
			service = 100;
			break;
		default:
			service = 0;
			break;
		}

		Bundle bundle = new Bundle();

		// When the selection equals the localized name looked up for table entry 7, the service is
		// sent as null instead of the selected object.
		if (ResourceManager.getResourceName(language, stringTable[7]).equals(
				serviceSpinner))
			serviceSpinner = null;
		bundle.putSerializable(stringTable[9], serviceSpinner);
		bundle.putSerializable(stringTable[8], type);
		bundle.putSerializable(stringTable[10], new Byte((byte) service));

		this.navigateTo(stringTable[11], bundle);
	}

	/**
	 * Reads the language again from the first UserInfo row and updates the static field. On
	 * SQLException it logs the error and returns the language it already held.
	 */
	private String loadLanguage() {
		try {
			info = (UserInfo) UserInfos_dao.queryForAll().get(0);
			language = info.getLanguage();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return language;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The database is read first so language is set before any spinner layout is chosen. On
		// SQLException, language keeps its previous value.
		try {
			dbHelper = new DataBaseHelper(this);
			UserInfos_dao = dbHelper.getUserInfoDao();

			Dao UserInfosDao = dbHelper.getUserInfoDao();

			// The request type starts at 8 to match the default type and the first load of
			// services.
			super.getRequestInfo().Type = 8;
			UserInfo info = (UserInfo) UserInfosDao.queryForAll().get(0);
			language = info.getLanguage();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Looked up here because addItemsOnSpinner uses periodSpinner without looking it up
		// itself.
		periodSpinner = (Spinner) findViewById(R.id.periodSpinner);
		addItemsOnSpinner();
		loadServices(type);

		((Button) findViewById(R.id.btnSubmitFilters))
				.setOnClickListener(createClickListener());

		// Registered after the first load. The handler reads typeSpinner, which addItemsOnSpinner
		// assigned.
		typeSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the type spinner's own position instead of the position argument; in this class
		// the listener is set only on that spinner. Each case keeps type, the request Type and the
		// service list in step.
		switch (typeSpinner.getSelectedItemPosition()) {
		case 0:
			type = 8;
			super.getRequestInfo().Type = 8;

			loadServices(type);
			break;
		case 1:
			type = 12;
			super.getRequestInfo().Type = 12;

			loadServices(type);
			break;
		case 2:
			type = 4;
			super.getRequestInfo().Type = 4;

			loadServices(type);
			break;
		// Any other position reloads services for the type already held.
		default:
			loadServices(type);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 1 opens the configuration list and item 2 goes home. Order 0 puts Home ahead of
		// Configuration.
		menu.add(1, 1, 1, R.string.mnu_Configuration).setIcon(
				R.drawable.ic_setting);
		menu.add(1, 2, 0, R.string.mnu_Home).setIcon(R.drawable.ic_home);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = true;
		Intent i;
		switch (item.getItemId()) {
		case 1:
			i = new Intent(this, ConfigurationsList.class);
			startActivity(i);
			break;
		case 2:
			i = new Intent(this, CommandList.class);
			// CLEAR_TOP brings an existing CommandList forward and closes the activities above it,
			// instead of stacking a new copy.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		default:
			status = super.onOptionsItemSelected(item);
		}
		return status;
	}

	/**
	 * Static entry point that lets other classes in the package run navigateWithFilters on a given
	 * instance.
	 */
	static void applyFilters(ChooseHistoryFilters chooseHistoryFilters) {
		chooseHistoryFilters.navigateWithFilters();
	}

	/**
	 * Type spinner adapter. Each row's text and icon come from typeTitles and typeImages at the
	 * same position, and every call inflates a new row rather than reusing convertView.
	 */
	public static class MyAdapter1 extends ArrayAdapter {

		final ChooseHistoryFilters filters;

		public MyAdapter1(ChooseHistoryFilters chooseHistoryFilters,
				Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			this.filters = chooseHistoryFilters;
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			convertView = filters
					.getLayoutInflater()
					.inflate(
							ChooseHistoryFilters
									.getcustomespinnerwithoutsubtitleLayout(),
							parent, false);

			TextView textView = (TextView) convertView
					.findViewById(R.id.txtname);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imgservice);

			textView.setText(filters.typeTitles[position]);

			imageView.setImageResource(filters.typeImages[position]);

			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
	}

	public static class MyAdapter2 extends ArrayAdapter {

		final ChooseHistoryFilters filters;

		public MyAdapter2(ChooseHistoryFilters chooseHistoryFilters,
				Context context, int textViewResourceId,
				ServiceSpinner[] object) {
			super(context, textViewResourceId, object);
			this.filters = chooseHistoryFilters;
		}

		/**
		 * Inflates a row only when no recycled view is supplied, and caches its icon and title
		 * views in a ServiceNameHolder kept as the view's tag. Recycled rows then skip the
		 * findViewById lookups.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			ServiceNameHolder holder;

			if (convertView == null) {
				convertView = filters
						.getLayoutInflater()
						.inflate(
								ChooseHistoryFilters
										.getcustomespinnerwithoutsubtitleLayout(),
								parent, false);

				holder = new ServiceNameHolder(this);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.imgservice);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.txtname);
			} else {
				holder = (ServiceNameHolder) convertView.getTag();
			}

			holder.titleView.setText(filters.services[position].getTitle());
			holder.iconView.setImageResource(filters.services[position]
					.getIcon());
			// The tag is set on every call, so a newly inflated row carries its holder when it is
			// reused.
			convertView.setTag(holder);

			return (convertView);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public static class ServiceNameHolder {
			final MyAdapter2 adapter;
			ImageView iconView;
			TextView titleView;

			public ServiceNameHolder(MyAdapter2 serviceAdapter) {
				this.adapter = serviceAdapter;
			}
		}
	}

	public static class MyAdapter3 extends ArrayAdapter {

		final ChooseHistoryFilters filters;

		public MyAdapter3(ChooseHistoryFilters chooseHistoryFilters,
				Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			this.filters = chooseHistoryFilters;
		}

		/**
		 * Month rows: the text is taken from Months at this position, and the image only when
		 * statusImages has an entry for it.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			convertView = filters
					.getLayoutInflater()
					.inflate(
							ChooseHistoryFilters
									.getcustomespinnerwithoutsubtitleLayout(),
							parent, false);

			TextView txtname = (TextView) convertView.findViewById(R.id.txtname);
			ImageView imgservice = (ImageView) convertView
					.findViewById(R.id.imgservice);

			txtname.setText(filters.Months[position]);
			if (position < filters.statusImages.length)
				imgservice.setImageResource(filters.statusImages[position]);

			return convertView;

		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
	}

	/**
	 * One service choice, made of a title, an icon resource and a list of codes. It is
	 * Serializable so navigateWithFilters can put it in a Bundle. Both constructors copy the codes
	 * into a fresh list, and the title-only constructor leaves icon at 0.
	 */
	public static class ServiceSpinner implements Serializable {
		String title;
		List codes = new ArrayList<String>();
		int icon;

		public ServiceSpinner(String title, String[] codes) {
			super();
			this.title = title;
			for (String code : codes) {
				this.codes.add(code);
			}
		}

		public ServiceSpinner(String title, int icon, String[] codes) {
			super();
			this.title = title;
			this.icon = icon;
			for (String code : codes) {
				this.codes.add(code);
			}
		}

		public List getCodes() {
			return codes;
		}

		public int getIcon() {
			return icon;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Replaces the list with the caller's own list instead of copying it.
		 */
		public void setCodes(List codes) {
			this.codes = codes;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}
}
