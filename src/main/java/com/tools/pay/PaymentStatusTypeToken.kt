package com.tools.pay

import common.ApiResponse
import com.google.gson.reflect.TypeToken
import membership.StatusInfo

/**
 * 查询支付单Response的Token
 */
class PaymentStatusTypeToken : TypeToken<ApiResponse<StatusInfo>>() {}
