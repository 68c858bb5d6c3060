/*
 * Makes the template prop archive usable under a name in this package, adding nothing.
 */
package com.mimetia.h5g.ww.bean;

public class PropArchiveBean extends com.mimetia.h5g.template.aggr.bean.PropArchiveBean {
}
