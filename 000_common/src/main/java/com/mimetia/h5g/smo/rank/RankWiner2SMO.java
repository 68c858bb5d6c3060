package com.mimetia.h5g.smo.rank;

import java.util.HashMap;

/** Relayed unchanged from winertoRace2 to winertoRace3: a map keeps every property the sender put in. */
public class RankWiner2SMO extends HashMap<String, Object> {
}
