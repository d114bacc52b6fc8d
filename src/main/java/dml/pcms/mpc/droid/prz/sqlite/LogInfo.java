/*
 * Holds one logged command exchange as a row that ORMLite maps through its @DatabaseField fields.
 * An entry is built from a CommandRequestInfo and, optionally, a CommandResponseInfo, is stored by
 * LogBc, and is turned back into request and response objects by getCommandRequestInfo and
 * getCommandResponseInfo. Both constructors start every field from the same defaults. Password and
 * chrSpltr are kept in memory only. For command 105 the Description column carries either the
 * account title or the card title, chosen by Type, and the same rule applies in both directions.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.CommandResponseInfo;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

import java.io.Serializable;

public class LogInfo implements Serializable{

	/**
	 * Assigned by the database when the row is created; ORMLite's delete and update in LogBc
	 * locate the row by this id.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String TrackingCode;

	@DatabaseField
	public String CommandName;

	@DatabaseField
	public byte Command;

	@DatabaseField
	public byte Type;

	@DatabaseField
	public String AccountNumber;

	@DatabaseField
	public String CardNumber;

	@DatabaseField
	public String Parameters;

	@DatabaseField
	public String Description;

	@DatabaseField
	public String destinationType;

	@DatabaseField
	public String Informations;

	/**
	 * Not persisted, so a password set on an entry is lost once the entry is written and read
	 * back.
	 */
	@DatabaseField(persisted = false)
	public String Password;

	@DatabaseField
	public String AESKey;

	///////response
	@DatabaseField
	public byte Result;

	@DatabaseField
	public String Response;

	/**
	 * Not persisted, and both constructors leave it as '#'.
	 */
	@DatabaseField(persisted = false)
	public char chrSpltr = '#';

	@DatabaseField
	public String receivedDate;


	@DatabaseField
	public byte PaymentType;

	/**
	 * No-argument constructor that ORMLite uses when it loads rows; stored column values then
	 * overwrite these defaults. When DataBaseHelper.updateFlag is nonzero it also increments
	 * BaseActivity.sharedFlag.
	 */
	public LogInfo() {

		TrackingCode = "";
		CommandName = "";
		Command = 0;
		Type = 4;
		AccountNumber = "";
		CardNumber = "";
		Parameters = "";
		Description = "";
		destinationType = "1";
		Result = 100;
		Response = "";

		receivedDate = "";
		Informations = "";
		Password = "";
		AESKey = "";
		setPaymentType((byte) 8);

		if (DataBaseHelper.updateFlag != 0)
			BaseActivity.sharedFlag = BaseActivity.sharedFlag + 1;

	}


	/**
	 * Either argument may be null. A null request leaves the request fields at their defaults, and
	 * a null response leaves Result at 100 with Response and receivedDate empty.
	 */
	public LogInfo(CommandRequestInfo reqInfo, CommandResponseInfo resInfo) {


		TrackingCode = "";
		CommandName = "";
		Command = 0;
		Type = 4;
		AccountNumber = "";
		CardNumber = "";
		Parameters = "";
		Description = "";
		destinationType = "1";

		Result = 100;
		Response = "";
		chrSpltr = '#';
		receivedDate = "";
		Informations = "";
		Password = "";
		PaymentType = 8;
		AESKey = "";


		// Requests with Command 46 are not copied, so such an entry keeps the default empty
		// tracking code.
		if (reqInfo != null && reqInfo.Command != 46) {

			TrackingCode = reqInfo.TrackingCode;
			Command = reqInfo.Command;
			Type = reqInfo.Type;
			AccountNumber = reqInfo.AccountNumber;
			CardNumber = reqInfo.CardNumber;
			Parameters = reqInfo.Parameters;
			destinationType = reqInfo.destinationType;
			AESKey = reqInfo.AESKey;
			Informations = reqInfo.Informations;
			setPaymentType(reqInfo.paymentType);
			// For command 105, Description takes AccountTitle when Type is 12 (CardTitle instead
			// while updateFlag is nonzero) and CardTitle for any other type; getCommandRequestInfo
			// maps it back the same way.
			if (reqInfo.Command == 105) {

				if (reqInfo.Type == 12) {

					Description = reqInfo.AccountTitle;
					if (DataBaseHelper.updateFlag != 0)
						Description = reqInfo.CardTitle;
				} else
					Description = reqInfo.CardTitle;
			}
		}

		if (resInfo != null) {

			Result = resInfo.Result;
			Response = resInfo.Response;
			// receivedDate takes the response timestamp as it is, even when that is null or empty.
			receivedDate = resInfo.ResponseDateTime;

		}
	}


	public String getAESKey() {
		return AESKey;
	}


	public String getAccountNumber() {
		return AccountNumber;
	}


	public String getCardNumber() {
		return CardNumber;
	}


	public byte getCommand() {
		return Command;
	}


	public String getCommandName() {
		return CommandName;
	}


	/**
	 * Rebuilds a request from the stored columns, including the response fields. CommandName is
	 * not carried over, and neither is Description outside command 105.
	 */
	public CommandRequestInfo getCommandRequestInfo() {

		CommandRequestInfo CommandRequestInfo = new CommandRequestInfo();
		CommandRequestInfo.TrackingCode = TrackingCode;
		CommandRequestInfo.Command = Command;
		CommandRequestInfo.Type = Type;
		CommandRequestInfo.AccountNumber = AccountNumber;
		CommandRequestInfo.CardNumber = CardNumber;
		CommandRequestInfo.Parameters = Parameters;
		CommandRequestInfo.destinationType = destinationType;
		CommandRequestInfo.Informations = Informations;
		CommandRequestInfo.paymentType = getPaymentType();
		CommandRequestInfo.AESKey = AESKey;

		CommandRequestInfo.Result = Result;
		CommandRequestInfo.Response = Response;
		CommandRequestInfo.receivedDate = receivedDate;

		if (Command == 105) {

			if (Type == 12) {

				CommandRequestInfo.AccountTitle = Description;
				if (DataBaseHelper.updateFlag != 0)
					CommandRequestInfo.CardTitle = Description;
			} else
				CommandRequestInfo.CardTitle = Description;
		}
		return CommandRequestInfo;
	}


	/**
	 * Only Command, Response, Result and the received time are restored on the new response
	 * object.
	 */
	public CommandResponseInfo getCommandResponseInfo() {

		CommandResponseInfo CommandResponseInfo = new CommandResponseInfo();
		CommandResponseInfo.Command = Command;
		CommandResponseInfo.Response = Response;
		CommandResponseInfo.Result = Result;
		CommandResponseInfo.ResponseDateTime = receivedDate;
		return CommandResponseInfo;
	}


	public String getDescription() {
		return Description;
	}


	public String getDestinationType() {
		return destinationType;
	}


	public String getInformations() {
		return Informations;
	}


	public String getParameters() {
		return Parameters;
	}

	public String getPassword() {

		return Password;
	}


	public byte getPaymentType() {
		return PaymentType;
	}


	public String getReceivedDate() {
		return receivedDate;
	}


	public String getResponse() {
		return Response;
	}


	public byte getResult() {
		return Result;
	}


	public String getTrackingCode() {
		return TrackingCode;
	}


	/**
	 * The tracking code serves as the entry's unique key.
	 */
	public String getUnique() {
		return getTrackingCode();
	}


	public byte getType() {
		return Type;
	}


	public void setAESKey(String aESKey) {
		AESKey = aESKey;
	}


	public void setAccountNumber(String accountNumber) {
		AccountNumber = accountNumber;
	}


	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}


	public void setCommand(byte command) {
		Command = command;
	}


	public void setCommandName(String commandName) {
		CommandName = commandName;
	}


	public void setDescription(String description) {
		Description = description;
	}


	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}


	public void setInformations(String informations) {
		Informations = informations;
	}


	public void setParameters(String parameters) {
		Parameters = parameters;
	}


	public void setPassword(String password) {

		Password = password;
	}


	public void setPaymentType(byte paymentType) {
		PaymentType = paymentType;
	}


	public void setReceivedDate(String receivedDate) {
		this.receivedDate = receivedDate;
	}


	public void setResponse(String response) {
		Response = response;
	}


	public void setResult(byte result) {
		Result = result;
	}


	public void setTrackingCode(String trackingCode) {
		TrackingCode = trackingCode;
	}


	public void setType(byte type) {
		Type = type;
	}

}
