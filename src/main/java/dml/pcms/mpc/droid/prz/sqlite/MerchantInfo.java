/*
 * ORMLite entity holding one merchant id per row with a database-assigned id; the no-argument
 * constructor starts MerchantId empty and the other sets it directly.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

public class MerchantInfo {

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField	
	public String MerchantId;



	public MerchantInfo() {
	
	MerchantId  = "";
	}


	public MerchantInfo( String merchnat) {

	MerchantId = merchnat;
	}

	public String getMerchantId() {
		return MerchantId;
	}

	public void setMerchantId(String merchantId) {
		MerchantId = merchantId;
	}

	
}
