/*
 * Keeps a contact string that getContact hands out; init leaves it unchanged.
 */
package com.tools.pay

/**
 * 客服电话；没有配置时为空，调用方改为显示邮箱
 */
object CustomerService {
    private var contact = ""

    fun init() {}

    fun getContact(): String = contact
}
