package com.mimetia.h5g.ww.bean;

//物品数据抽象接口， 主要是为了展示不同数据
public interface AcquiredItemBeanData {

}
