package com.tools.pay

import common.ApiResponse
import m5.a_2
import membership.PayChannelConfig

/**
 * 支付渠道配置Response的Token
 */
class PayChannelTypeToken : a_2<ApiResponse<PayChannelConfig>>() {}
