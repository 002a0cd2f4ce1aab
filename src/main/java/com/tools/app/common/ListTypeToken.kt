package com.tools.app.common

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Gson 用的 List<clazz> 类型
 */
class ListTypeToken(private val clazz: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)
    override fun getRawType(): Type = List::class.java
    override fun getOwnerType(): Type? = null
}
