/*
 * Reads the telephony service to tell whether the SIM is ready and which of the listed operators
 * issued it. The channel factory compares getOperatorId with each adapter's getIdOfOperator.
 */
package com.Aries.share.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's state and operator.
 */
public class OperatorUtils {
	public static final int OPERATOR_UNKNOWN = 0;
	public static final int OPERATOR_CM = 1;
	public static final int OPERATOR_UNICOM = 2;
	public static final int OPERATOR_TELECOM = 3;

	/** True when the SIM is ready, so SMS pay can be used. */
	public static boolean checkOperatorAvailability(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** The operator id of the SIM, as the channel adapters' getIdOfOperator gives it. */
	public static int getOperatorId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service or a null operator string gives OPERATOR_UNKNOWN, and so
		// does any operator code not in the lists below.
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null) {
			return OPERATOR_UNKNOWN;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return OPERATOR_CM;
		}
		if (operator.equals("46001")) {
			return OPERATOR_UNICOM;
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return OPERATOR_TELECOM;
		}
		return OPERATOR_UNKNOWN;
	}
}
