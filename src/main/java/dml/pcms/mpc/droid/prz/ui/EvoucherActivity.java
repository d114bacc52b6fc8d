/*
 * Builds an e-voucher request from two spinners. The first lists voucher types chosen by MpcInfo's
 * bank, and each pick there refills the second with matching subtypes. The send button gets an
 * EvoucherActivityActionListener built with this activity, and static bridges let outside code
 * reach the private submitRequest and navigateTo. submitRequest turns the selected type and
 * subtype into the request's Parameters and Informations, and applyFilters passes the current
 * command's name and type to a history-filter screen. Branch chains read CommandList.flowFlag:
 * when it is clear the first match wins, and when it is set they run on to their last choice.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENFooterActivity;

public class EvoucherActivity extends ENFooterActivity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Lookup table filled once by the static block below, used for the help resource, bundle keys
	 * and a navigation target.
	 */
	private final static String strings[];

	// Strings are stored XOR-encoded with a five-value repeating key.
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			// The key depends on position modulo 5, so position 6 uses 86 (6 % 5 = 1) and position
			// 4 uses 44.
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 44;
					break;
				}
				chars[position] = (char) (key ^ chars[position]);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	private Spinner typeSpinner;
	private Spinner subtypeSpinner;

	public EvoucherActivity() {
		super(R.layout.evoucher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean reiterate = CommandList.flowFlag;
		super.onCreate(savedInstanceState);

		setTitletypeFace();
		typeSpinner = (Spinner) findViewById(R.id.voucher_type_spinner);
		int spinnerData;
		// With the flag clear, AGRI, POSTBANK and EN each get their own array and other banks get
		// voucher_type; with it set, every path ends on voucher_type, for example AGRI's value is
		// overwritten by the final else.
		selectData: {
			if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
				spinnerData = R.array.voucher_agri;
				if (!reiterate)
					break selectData;
			}
			if (MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK) {
				spinnerData = R.array.voucher_postbank;
				if (!reiterate)
					break selectData;
			}
			if (MpcInfo.getBankName() == Enumeration.eBankName.EN) {
				spinnerData = R.array.voucher_en;
				if (reiterate)
					spinnerData = R.array.voucher_type;
			} else
				spinnerData = R.array.voucher_type;
		}
		// spinner_item draws the closed spinner and spinner_drop_down the open list.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, spinnerData, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_drop_down);
		typeSpinner.setAdapter(adapter);
		subtypeSpinner = (Spinner) findViewById(R.id.voucher_spinner);
		// The spinner also reports its initial selection, so the subtype spinner gets filled
		// without user input.
		typeSpinner.setOnItemSelectedListener(this);
		Button submitBtn = (Button) findViewById(R.id.btnSend);
		submitBtn.setOnClickListener(createClickListener());

	}

	private void updateSubtypes(String type) {
		boolean doWhile = CommandList.flowFlag;
		ArrayAdapter<CharSequence> adapter;
		// Type labels are compared with string resources; with the flag clear, the first match
		// installs its array and returns. With it set, every branch is passed over and the tail
		// installs voucher_amounts_traffic for any type, type_both included.
		if (type.equals(getString(R.string.type_card))) {
			adapter = ArrayAdapter.createFromResource(this,
					R.array.voucher_card, R.layout.spinner_item);
			if (!doWhile) {
				adapter.setDropDownViewResource(R.layout.spinner_drop_down);
				subtypeSpinner.setAdapter(adapter);
				return;
			}
		}
		if (type.equals(getString(R.string.type_check))) {
			adapter = ArrayAdapter.createFromResource(this,
					R.array.voucher_checkPoolNasab, R.layout.spinner_item);
			if (!doWhile) {
				adapter.setDropDownViewResource(R.layout.spinner_drop_down);
				subtypeSpinner.setAdapter(adapter);
				return;
			}
		}
		// The representative subtype list differs only by whether the bank is AGRI.
		if (type.equals(getString(R.string.type_representative))
				&& MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
			adapter = ArrayAdapter.createFromResource(this,
					R.array.voucher_representativeAgri, R.layout.spinner_item);
			if (!doWhile) {
				adapter.setDropDownViewResource(R.layout.spinner_drop_down);
				subtypeSpinner.setAdapter(adapter);
				return;
			}
		}
		if (type.equals(getString(R.string.type_representative))
				&& !(MpcInfo.getBankName() == Enumeration.eBankName.AGRI)) {
			adapter = ArrayAdapter.createFromResource(this,
					R.array.voucher_representative, R.layout.spinner_item);
			if (!doWhile) {
				adapter.setDropDownViewResource(R.layout.spinner_drop_down);
				subtypeSpinner.setAdapter(adapter);
				return;
			}
		}
		if (type.equals(getString(R.string.type_both))) {
			adapter = ArrayAdapter.createFromResource(this,
					R.array.voucher_credit, R.layout.spinner_item);
			if (doWhile)
				adapter = ArrayAdapter.createFromResource(this, R.array.voucher_amounts_traffic,
						R.layout.spinner_item);
		} else
			adapter = ArrayAdapter.createFromResource(this, R.array.voucher_amounts_traffic,
					R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_drop_down);
		subtypeSpinner.setAdapter(adapter);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Each type pick rebuilds the subtype list from the selected label.
		updateSubtypes((String) parent.getItemAtPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private View.OnClickListener createClickListener() {
		return new EvoucherActivityActionListener(this);
	}

	/**
	 * Static bridges let code holding an instance trigger the private submit and navigation.
	 */
	static void submitFromActivity(EvoucherActivity activity) {
		activity.submitRequest();
	}

	static void navigateToScreen(EvoucherActivity activity, String target) {
		activity.navigateTo(target);
	}

	/**
	 * Reads the current items of both spinners, so both need a selection for the comparisons
	 * below.
	 */
	private void submitRequest() {
		boolean anxious = CommandList.flowFlag;
		String params;
		params = "";
		String type = (String) typeSpinner.getSelectedItem();
		String subtype = (String) subtypeSpinner.getSelectedItem();
		// With the flag clear, the first matching type adds its prefix and leaves the block; with
		// it set, every check runs in turn. Representative adds a prefix only for AGRI, EN or
		// MASKAN, so for other banks that type adds nothing here.
		buildParams: {
			if (type.equals(getString(R.string.type_card))) {
				params += "" + "";
				if (!anxious)
					break buildParams;
			}
			if (type.equals(getString(R.string.type_check))) {
				params += "";
				if (!anxious)
					break buildParams;
			}
			if (type.equals(getString(R.string.type_representative))
					&& (MpcInfo.getBankName() == Enumeration.eBankName.AGRI || MpcInfo
							.getBankName() == Enumeration.eBankName.EN)) {
				params += "";
				if (!anxious)
					break buildParams;
			}
			if (type.equals(getString(R.string.type_representative))
					&& MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
				params += "";
				if (!anxious)
					break buildParams;
			}
			if (type.equals(getString(R.string.type_both))) {
				params += "";
				if (!anxious)
					break buildParams;
			}
			if (type.equals(getString(R.string.type_document))) {
				params += "";
				// For the document type, the subtype text is replaced by a fixed value chosen by
				// whether subtype position 0 is selected.
				if (subtypeSpinner.getSelectedItemPosition() == 0) {
					subtype = "";
					if (anxious)
						subtype = "";
				} else
					subtype = "";
			}
		}
		// The separator and subtype come after any prefix, while the type label itself goes into
		// Informations.
		params += "";
		params += subtype + "";
		getRequestInfo().Parameters = params;
		getRequestInfo().Informations = type;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, Menu.FIRST, Menu.FIRST, R.string.Setting).setIcon(
				R.drawable.ic_menu_preferences);
		menu.add(1, Menu.FIRST + 1, Menu.NONE, R.string.mnHome)
				.setIcon(R.drawable.ic_menu_home);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			Intent intentHome = new Intent(this, CommandList.class);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			break;
		case Menu.FIRST:
			Intent intentSetting = new Intent(this, ConfigurationsList.class);
			startActivity(intentSetting);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected String getHelpResource() {
		return strings[0];
	}

	@Override
	protected void applyFilters() {
		// The command name is translated into the user's language and passed as both the service
		// spinner's label and its single option.
		String commandName = new CommandRequestTranslator(getUserInfo()
				.getLanguage()).getCommandName(getRequestInfo().Command);
		byte commandId = getRequestInfo().Type;
		Bundle bundle = new Bundle();
		bundle.putSerializable(strings[1], new ChooseHistoryFilters.ServiceSpinner(commandName,
				new String[] { commandName }));
		// The command's type byte and a zero byte go in under two more keys before moving to the
		// filter screen.
		bundle.putSerializable(strings[2], commandId);
		bundle.putSerializable(strings[3], (byte) 0);
		navigateTo(strings[4], bundle);
	}
}
