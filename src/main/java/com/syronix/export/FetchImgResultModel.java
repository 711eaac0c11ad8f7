package com.syronix.export;

import java.io.Serializable;

/**
 * The image fetched for a page.
 */
public class FetchImgResultModel implements Serializable {
}
