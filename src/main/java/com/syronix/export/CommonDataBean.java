package com.syronix.export;

import java.io.Serializable;

/**
 * Common data that the app hands to pages.
 */
public class CommonDataBean implements Serializable {
}
