/*
 * Empty marker interface that order reward beans implement to share one type.
 */
package com.mimetia.h5g.ww.bean;

public interface OrderRewardsBean {
}
