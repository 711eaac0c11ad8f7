/*
 * Wraps one string key; a DataPage holds one as its contexts.
 */
package com.dradenor.doraemon.common.data

class ContextsDataPool(val key: String)
