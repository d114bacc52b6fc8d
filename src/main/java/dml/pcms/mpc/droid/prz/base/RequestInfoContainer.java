package dml.pcms.mpc.droid.prz.base;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;

/**
 * A screen that carries the request being built; the navigators hand it on to the next screen.
 */
public interface RequestInfoContainer {
	CommandRequestInfo getRequestInfo();

	void setRequestInfo(CommandRequestInfo requestInfo);
}
