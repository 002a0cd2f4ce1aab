package com.tools.pay

import common.ApiResponse
import m5.a_2
import membership.PaymentOrder

class PayOrderTypeToken : a_2<ApiResponse<PaymentOrder>>() {}
