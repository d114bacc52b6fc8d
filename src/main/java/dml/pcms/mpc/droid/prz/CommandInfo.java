package dml.pcms.mpc.droid.prz;

import java.io.Serializable;

public class CommandInfo implements Serializable {
	/* Global flag checked while building commands, zero by default */
	public static int sharedFlag = 0;
	public static int counter = 0;
	public static int sharedVar = 0;
	/* The command code */
	public byte Command = 0;
	/* The command name */
	public String CommandName = "";
	/*
	 * Type of card or account ( 4 otherwise, 8 :card , 12 account , 13 loan
	 * account)
	 */
	public byte Type = 4;

	public byte CardAccountType = 1;// 1 = credit, 2 = payment, 3 = javanan

	public byte paymentType = 4;

	/* Parameters needed for the command splitted by '#' sign */
	public String Parameters = "";
	/* Tracking code sent for the command (unique number) */
	public String TrackingCode = "";
	/* Enc/Mac the command before send it */
	public boolean Encrypt = true;

	public String Informations = "";
	/* This is a splitter char for different field of data */
	protected char chrSpltr = "#".charAt(0);

	/*
	 * Add a value to the information field of the object Note that the
	 * different values are splitted by "#" sign
	 * 
	 * @param str
	 * 
	 * @param clearPrv
	 */

	public void AddInformation(String str) {
		if (!Informations.equals(""))
			Informations += chrSpltr;
		Informations += str;
	}

	public void AddInformation(String str, boolean clearPrv) {
		if (clearPrv)
			Informations = "";
		if (!Informations.equals(""))
			Informations += chrSpltr;
		Informations += str;
	}

	/*
	 * Add a value to the parameters field of the object Note that the different
	 * values are splitted by "#" sign
	 */
	public void AddParameter(String param) {
		if (!Parameters.equals(""))
			Parameters += chrSpltr;
		Parameters += param;
	}

	/*
	 * Get the information value at the given index, or an empty string if
	 * there is none
	 */
	public String getInformation(int index) {
		return getInformations().length > index ? getInformations()[index] : "";
	}

	/**
	 * Get the list of informations splitted by the splitter ("#")
	 * 
	 * @return array of information values
	 */
	public String[] getInformations() {
		return Informations != null ? Informations.split(String
				.valueOf(chrSpltr)) : null;
	}

	/**
	 * Get the list of parameters splitted by the splitter ("#")
	 * 
	 * @return list of string
	 */
	public String[] getParameters() {
		return Parameters != null ? Parameters
				.split(String.valueOf(chrSpltr)) : null;
	}

	public String getPatameter(int index) {
		return getParameters().length > index ? getParameters()[index] : "";
	}
}
