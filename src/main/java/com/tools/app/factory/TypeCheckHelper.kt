/*
 * Tells whether a type code is one of the counting types in `CountTypeTable`.
 */
package com.tools.app.factory

object TypeCheckHelper {
    fun isCountType(type: String): Boolean = CountTypeTable.typeCodes.contains(type)
}
