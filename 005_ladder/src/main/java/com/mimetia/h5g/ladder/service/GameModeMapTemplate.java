/*
 * Spreadsheet row bean for a battle map, declared through the StructSheet annotation with its
 * file, sheet and start order. It holds the map's id, name and numeric type, read through plain
 * getters and setters.
 */
package com.mimetia.h5g.ladder.service;

import org.struct.annotation.StructSheet;

/**
 * A battle map of tpl_gamemode.xlsx, sheet "map"; map type 2 marks an sce map.
 */
@StructSheet(fileName = "tpl_gamemode.xlsx", sheetName = "map", startOrder = 2)
public class GameModeMapTemplate {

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
