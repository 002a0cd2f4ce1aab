/*
 * Captures ApiResponse<PaymentOrder> at runtime so Gson can parse generic order replies.
 */
package com.tools.pay

import common.ApiResponse
import com.google.gson.reflect.TypeToken
import membership.PaymentOrder

class PayOrderTypeToken : TypeToken<ApiResponse<PaymentOrder>>() {}
