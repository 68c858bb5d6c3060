/*
 * Subclass that adds nothing to the template package's CharacterArchiveBean.
 */
package com.mimetia.h5g.ww.bean;

public class CharacterArchiveBean extends com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean {
}
