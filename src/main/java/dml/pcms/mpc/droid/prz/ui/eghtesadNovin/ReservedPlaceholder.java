package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

public class ReservedPlaceholder {
}
