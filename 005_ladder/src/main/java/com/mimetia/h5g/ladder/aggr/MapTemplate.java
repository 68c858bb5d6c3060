/*
 * Plain bean of one map's id, name and type; nothing here checks mapType, so what each value means
 * is kept by the code that reads it.
 */
package com.mimetia.h5g.ladder.aggr;

/**
 * A battle map; map type 2 marks an sce map.
 */
public class MapTemplate {

    private int mapId;
    private String mapName;
    private int mapType;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
}
