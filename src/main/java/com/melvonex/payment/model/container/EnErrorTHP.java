/*
 * Defines a fixed set of error kinds, each with a numeric code kept as a string, an English label,
 * and a Persian message meant for display. Each entry's English label is the same text as the
 * constant's own name. Nothing here changes after construction, and the values are read only
 * through the three getters.
 */
package com.melvonex.payment.model.container;

public enum EnErrorTHP {

    //special error
    CONNECTION_ERROR("1", "CONNECTION_ERROR", "خطا در برقراری ارتباط"),
    TIMEOUT_ERROR("2", "TIMEOUT_ERROR", "خطا در دریافت اطلاعات"),
    PRINTER_ERROR("3", "PRINTER_ERROR", "خطا در چاپگر"),
    USER_CANCEL_ERROR("4", "USER_CANCEL_ERROR", "عملیات توسط کاربر لغو شد"),
    KEY_NOT_INJECTED_ERROR("5", "KEY_NOT_INJECTED_ERROR", "دستگاه راه اندازی نشده"),
    DEVICE_NOT_READY_ERROR("6", "DEVICE_NOT_READY_ERROR", "دستگاه راه اندازی نشده"),

    INVALID_AMOUNT_ERROR("7", "INVALID_AMOUNT_ERROR", "مبلغ نامعتبر است"),
    INVALID_SESSION_ID_ERROR("8", "INVALID_SESSION_ID_ERROR", "مقدار پارامتر ارسالی نامعتبر است"),
    INVALID_PACKAGE_NAME_ERROR("9", "INVALID_PACKAGE_NAME_ERROR", "مقدار پارامتر ارسالی نامعتبر است"),
    INVALID_RETURN_TIMEOUT_ERROR("10", "INVALID_RETURN_TIMEOUT_ERROR", "مقدار پارامتر ارسالی نامعتبر است"),
    INVALID_BITMAP_ERROR("11", "INVALID_BITMAP_ERROR", "مقدار پارامتر ارسالی نامعتبر است"),
    UNABLE_RECEIVE_REQUEST_ERROR("12", "UNABLE_RECEIVE_REQUEST_ERROR", "مقدار پارامتر ارسالی نامعتبر است"),
    UNABLE_PARSE_REQUEST_ERROR("13", "UNABLE_PARSE_REQUEST_ERROR", "مقدار پارامتر ارسالی نامعتبر است"),
    FAILED_TRANSACTION_ERROR("14", "FAILED_TRANSACTION_ERROR", "خطا در انجام تراکنش"),
    NOT_EXIST_TRANSACTION_ERROR("15", "NOT_EXIST_TRANSACTION_ERROR", "تراکنش یافت نشد"),
    GENERAL_ERROR("16", "GENERAL_ERROR", "خطایی رخ داده است"),
    ADVISE_EXIST_ERROR("17", "ADVISE_EXIST_ERROR", "تراکنش تسویه نشده وجود دارد"),
    CONNECT_TO_SWITCH_ERROR("18", "CONNECT_TO_SWITCH_ERROR", "خطا در برقراری ارتباط");


    /**
     * Codes run from "1" to "18" in declaration order, one per entry with no repeats, so this
     * string alone can tell the entries apart. Because it is a String and not an int, compare it
     * with equals.
     */
    private final String error;
    /**
     * For every entry this equals name(), so it adds no information beyond the constant itself.
     */
    private final String desc;
    /**
     * This text is not unique. The entries with codes "8" through "13" share one message, "5" and
     * "6" share another, and "1" and "18" share a third, so this text cannot be mapped back to a
     * single entry.
     */
    private final String descFa;

    private EnErrorTHP(String error, String desc, String descFa) {
        this.error = error;
        this.desc = desc;
        this.descFa = descFa;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescFa() {
        return descFa;
    }

    public String getError() {
        return error;
    }
}
