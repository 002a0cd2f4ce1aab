/*
 * Gson maps one bank card recognition response into these fields, and the string fields default to
 * empty text rather than null.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 银行卡识别结果
 */
class BankCardResult {
    @SerializedName("bank_card_number")
    val cardNumber: String = ""

    @SerializedName("valid_date")
    val validDate: String = ""

    /**
     * 1 借记卡，2 信用卡，0 不能识别
     */
    @SerializedName("bank_card_type")
    val cardType: Int = 0

    @SerializedName("bank_name")
    val bankName: String = ""

    @SerializedName("holder_name")
    val holderName: String = ""
}
