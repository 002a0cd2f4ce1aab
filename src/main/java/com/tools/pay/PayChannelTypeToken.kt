package com.tools.pay

import common.ApiResponse
import com.google.gson.reflect.TypeToken
import membership.PayChannelConfig

/**
 * 支付渠道配置Response的Token
 */
class PayChannelTypeToken : TypeToken<ApiResponse<PayChannelConfig>>() {}
