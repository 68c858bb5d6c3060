package com.mimetia.h5g.smo.members;

import java.util.HashMap;

/** Relayed from the ladder channel to the others: a map keeps every property the sender put in. */
public class MemberAllOnlineStatSMO extends HashMap<String, Object> {
    public Boolean getLadder() { return (Boolean) get("ladder"); }
    public void setLadder(Boolean ladder) { put("ladder", ladder); }
}
