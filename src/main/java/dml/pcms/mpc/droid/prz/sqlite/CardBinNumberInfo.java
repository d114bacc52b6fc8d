/*
 * Maps one stored card BIN number as an ORMLite row. The default BIN is decoded in a static block
 * when the class loads, before any constructor can read it, and the no-argument constructor copies
 * it in.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

public class CardBinNumberInfo extends InfoBase 
{
	private final static String defaultCardBinNumber;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String cardBinNumber;


	public CardBinNumberInfo()
	{
		cardBinNumber = defaultCardBinNumber;
	}

	public CardBinNumberInfo(String cardBinNumber)
	{
		this.cardBinNumber = cardBinNumber;
	}

	public String getCardBinNumber()
	{
		return cardBinNumber;
	}

	@Override
	public String getUnique()
	{
		// Every instance returns the same value, so this unique key does not tell rows apart.
		return "";
	}


	public void setCardBinNumber(String cardBinNumber)
	{
		this.cardBinNumber = cardBinNumber;
	}

	static
	{
		// the default is stored XOR-masked with a five-value repeating key
		char[] array = "".toCharArray();

		for (int i = 0; i < array.length; i++)
		{
			int j = i % 5;
			int d = (j == 0) ? 126: (j == 1) ? 13: (j == 2) ? 102: (j == 3) ? 13: 75;
			array[i] = (char)(array[i] ^ d);
		}

		defaultCardBinNumber = new String(array).intern();
	}
}
