/*
 * Holds state that screens share through static fields, which any screen may read or overwrite.
 * The values last until the process ends or a screen clears them.
 */
package com.torvonix.trainee.app.login;

/**
 * The signed-in user and the choices shared between screens.
 */
public class UserInfo {

    /** The user's id, sent as "user"; saved under "shareperference_logoname". */
    public static String loginName;
    /**
     * Logout sets this to false at the same time as it sets loginName to null.
     */
    public static boolean isLogin;
    public static String userId;
    public static String nickname;
    public static String twoCode;
    public static String headPortraits;

    /**
     * Order details kept for later screens; nothing in this class clears them.
     */
    public static String orderId;
    public static String orderTime;
    public static String orderPhone;
    public static String orderSchoolName;
    public static String orderNo;
    public static String orderHour;
    public static String orderCoachName;
    public static boolean hasPaid;

    /**
     * Flags passed between the account screens. The account list sets fromMyAccount before it
     * starts the add flow.
     */
    public static boolean addAccountSuccess;
    public static boolean fromMyAccount;
    public static String withdrawAccount;
    public static boolean withdrawSuccess;

    /** Chosen school filter, -1 for none. */
    public static int selectedFilterId = -1;

    /** The booking slot chosen. */
    public static String selectedId;
    public static String selectedTime;
    public static String selectedName;
    public static String selectedState;
    public static String selectedStartTime;
    public static String selectedHour;
    public static String selectedFmtTime;

    /**
     * Resets the seven booking-slot fields only. selectedFilterId and the order fields keep their
     * values.
     */
    public static void clearSelection() {
        selectedId = null;
        selectedTime = null;
        selectedName = null;
        selectedState = null;
        selectedStartTime = null;
        selectedHour = null;
        selectedFmtTime = null;
    }
}
