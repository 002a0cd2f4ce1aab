package com.tools.pay

import common.ApiResponse
import m5.a_2
import membership.StatusInfo

/**
 * 查询支付单Response的Token
 */
class PaymentStatusTypeToken : a_2<ApiResponse<StatusInfo>>() {}
