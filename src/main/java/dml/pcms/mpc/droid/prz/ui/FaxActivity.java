/*
 * Adds or edits one fax entry, a title and a number, through an ORMLite FaxInfo DAO. onCreate
 * opens the database, binds the two fields and, when the intent carries a non-blank id extra,
 * loads that row into them and keeps it as currentFax. Submit checks that both fields are
 * non-blank, then uses the title and number lookups to reject duplicates before creating a row or
 * updating the row found by the current title. By use, strings holds the extra key (0), the id
 * column (1), the log tag (2), the title column (3) and the number column (4).
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.FaxInfo;

import java.sql.SQLException;
import java.util.List;

public class FaxActivity extends BaseActivity {
	private final static String[] strings = {
			/* 0 */decode(""),
			/* 1 */decode(""),
			/* 2 */decode(""),
			/* 3 */decode(""),
			/* 4 */decode(""), };

	private DataBaseHelper dbHelper;
	private Dao faxInfoDao;
	private TextView titleView4;
	private TextView numberView;
	private FaxInfo currentFax;

	public FaxActivity() {
		super(R.layout.fax);
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		// Same cycling five-mask XOR as in the other activities, with different masks; index 6
		// uses mask 38.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 61;
				break;
			case 3:
				mask = 12;
				break;
			default:
				mask = 109;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		return new String(chars).intern();
	}

	private boolean validateInput() {
		// Each blank field throws so that one catch shows its message. The title is checked first,
		// so only its message appears when both are blank.
		boolean isValid = true;

		try {
			if (titleView4.getText().toString().trim().length() == 0) {
				throw new Exception(getString(R.string.fax_title_blank));
			}

			if (numberView.getText().toString().trim().length() == 0) {
				throw new Exception(getString(R.string.fax_number_blank));
			}
		} catch (Exception ex) {
			Toast.makeText(getBaseContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();
			isValid = false;
		}

		return isValid;
	}

	private boolean titleExists() {
		boolean isNameRegistered = false;

		try {
			// Exact match on the title column; this also matches the row being edited. Any
			// exception is logged and reported as no match.
			List titleList = faxInfoDao.query(faxInfoDao
					.queryBuilder()
					.where()
					.eq(strings[3], titleView4.getText().toString())
					.prepare());

			if (titleList.size() != 0) {
				isNameRegistered = true;
			}

		} catch (Exception e) {
			Log.e(strings[2], e.getMessage());
		}

		return isNameRegistered;
	}

	private boolean numberExists() {
		boolean isNumberRegistered = false;
		try {
			// queryForFirst yields null when no row has this number.
			FaxInfo fax = (FaxInfo) faxInfoDao.queryForFirst(faxInfoDao.queryBuilder()
					.where().eq(strings[4], numberView.getText().toString())
					.prepare());

			if (fax != null) {
				isNumberRegistered = true;
			}

		} catch (SQLException | RuntimeException ex) { // also the blank (hidden) column name's IllegalArgumentException
			ex.printStackTrace();
		}
		return isNumberRegistered;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		try {
			dbHelper = new DataBaseHelper(this);
			faxInfoDao = dbHelper.getFaxInfoDao();

		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		titleView4 = (TextView) findViewById(R.id.fax_title);
		numberView = (TextView) findViewById(R.id.fax_number);

		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(createClickListener());
		Bundle extras = getIntent().getExtras();
		// A missing or blank id means a new entry, so currentFax stays null.
		String id = (String) extras.get(strings[0]);

		if (id != null && id.trim().length() != 0) {
			try {
				// Takes the first row with that id.
				currentFax = (FaxInfo) faxInfoDao.query(
						faxInfoDao.queryBuilder().where()
								.eq(strings[1], id).prepare()).get(0);

				titleView4.setText(currentFax.getTitle());
				numberView.setText(currentFax.getNumber());
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	static boolean validateInput(FaxActivity activity) {
		return activity.validateInput();
	}

	static boolean titleExists(FaxActivity activity) {
		return activity.titleExists();
	}

	static boolean numberExists(FaxActivity activity) {
		return activity.numberExists();
	}

	static FaxInfo getCurrentFax(FaxActivity activity) {
		return activity.currentFax;
	}

	static TextView getTitleView(FaxActivity activity) {
		return activity.titleView4;
	}

	static TextView getNumberView(FaxActivity activity) {
		return activity.numberView;
	}

	static Dao getFaxInfoDao(FaxActivity activity) {
		return activity.faxInfoDao;
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				boolean isValid = validateInput();
				if (!isValid) {
					return;
				}

				// && binds tighter than ||. When editing, it passes if the title is unused or
				// unchanged, and the number is not checked. For a new entry, both title and number
				// must be unused. Editing "A" and keeping "A" passes even though titleExists is
				// true.
				if (currentFax != null && (!titleExists() || titleView4.getText().toString().equals(currentFax.getTitle()))
						|| currentFax == null && !titleExists()
						&& !numberExists()) {
					try {
						if (currentFax == null) {
							FaxInfo newFax = new FaxInfo(
									titleView4.getText().toString(),
									numberView.getText().toString());
							faxInfoDao.create(newFax);
						} else {
							// The row is fetched again by the title it had before this edit.
							// currentFax is then replaced, so a later save looks it up by the new
							// title.
							FaxInfo fax = (FaxInfo) faxInfoDao.query(
									faxInfoDao
											.queryBuilder()
											.where()
											.eq(strings[3],
													currentFax.getTitle())
											.prepare()).get(0);

							fax.setTitle(titleView4.getText().toString());
							fax.setNumber(numberView.getText().toString());
							faxInfoDao.update(fax);
							currentFax = fax;
						}
						Toast.makeText(getBaseContext(),
								getString(R.string.fax_message),
								Toast.LENGTH_SHORT).show();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					// Runs both lookups again to pick the message shown for the rejected save.
					if (titleExists() || numberExists()) {
						Toast.makeText(getBaseContext(), getString(R.string.existing_information),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(), getString(R.string.add_information),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Same two menu items and ids as the other activities, handled by onOptionsItemSelected
		// below.
		menu.add(1, 1, 1, R.string.menu_configurations)
				.setIcon(R.drawable.icon_configs);
		menu.add(1, 2, 0, R.string.menu_commands).setIcon(
				R.drawable.icon_commands);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent intentConfiguration = new Intent(this,
					ConfigurationsList.class);
			startActivity(intentConfiguration);
			break;
		case 2:
			Intent intentCommand = new Intent(this, CommandList.class);
			intentCommand.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentCommand);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
