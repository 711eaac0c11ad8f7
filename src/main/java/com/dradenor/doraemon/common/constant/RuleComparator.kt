/*
 * Defines short operator codes for rule comparisons.
 */
package com.dradenor.doraemon.common.constant

class RuleComparator {
    companion object {
        /**
         * Unlike the other constant holders, these are plain vals, not const.
         */
        val COMPARATOR_EQUAL = "eq" //等于
        val COMPARATOR_NEQ = "neq" //不等于
        val COMPARATOR_GT = "gt" //大于
        val COMPARATOR_LT = "lt" //小于
        val COMPARATOR_LIKE = "lk" //包含
        val COMPARATOR_EXIST = "ex" //存在
    }
}
