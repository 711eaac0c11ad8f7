/*
 * Groups short codes that tag data: single-letter key and value type codes, and integer categories
 * for global, event, network and context data.
 */
package com.dradenor.doraemon.common.constant

class DataType {

    class KeyType {
        companion object {
            const val KEY_TYPE_DICT = "d" //字典
            const val KEY_TYPE_ARR = "a"  //数组
        }
    }

    class ValueType {
        companion object {
            const val VALUE_TYPE_STRING = "s" // string
            const val VALUE_TYPE_NUMBER = "n" // number
        }
    }


    companion object {
        const val DATA_TYPE_GLOBAL = 1 //全局数据
        const val DATA_TYPE_EVENT = 2 //事件数据
        const val DATA_TYPE_NETWORK = 3 //网络请求数据
        /**
         * This is the only category without a label comment; it continues the sequence after 3.
         */
        const val DATA_TYPE_CONTEXT = 4
    }

}
