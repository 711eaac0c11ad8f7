package com.syronix.export;

import java.io.Serializable;

/**
 * A page's request for an image from the camera or gallery.
 */
public class FetchImgToAppModel implements Serializable {
}
