/*
 * Declares navigation operations: opening a screen named by class with arguments and flags,
 * processing an account message, sending a command then switching screens, and a context-only
 * call.
 */
package dml.pcms.mpc.droid.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;

public interface INavigator {
	void navigateTo(Activity activity, String ClassName, Bundle args,
			boolean endPrevious, int flag, boolean backWard);

	String processMsg(Context context, String account, String MsgId);

	void sendCommandAndSwitch(Activity activity, CommandRequestInfo rI,
			Context context);

	void NavigateConst(Context context);
}
