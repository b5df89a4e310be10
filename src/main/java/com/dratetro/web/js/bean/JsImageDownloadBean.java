/*
 * Holds a list of image strings in a public field, null until assigned.
 */
package com.dratetro.web.js.bean;

import java.util.List;

public class JsImageDownloadBean {
    public List<String> imageList;
}
