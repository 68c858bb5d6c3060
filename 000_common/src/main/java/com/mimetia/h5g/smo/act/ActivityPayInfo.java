/*
 * Six public payment fields with no behaviour, all ints except type.
 */
package com.mimetia.h5g.smo.act;

public class ActivityPayInfo
{
    public int num;
    public int tid;
    public int coinType;
    public int shopType;
    public int goodsId;
    public String type;
}
