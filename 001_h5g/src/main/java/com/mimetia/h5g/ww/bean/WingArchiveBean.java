/*
 * Makes the template wing archive usable under a name in this package, adding nothing.
 */
package com.mimetia.h5g.ww.bean;

public class WingArchiveBean extends com.mimetia.h5g.template.aggr.bean.WingArchiveBean {
}
