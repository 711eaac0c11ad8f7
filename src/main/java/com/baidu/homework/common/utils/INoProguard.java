package com.baidu.homework.common.utils;

/**
 * Marks a class whose names must survive obfuscation (it is read by reflection, e.g. Gson).
 */
public interface INoProguard {
}
